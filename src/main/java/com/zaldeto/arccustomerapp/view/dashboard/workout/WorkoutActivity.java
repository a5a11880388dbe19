/*
 * Hosts the workout screen. onCreate reads an optional categoryId from the launching Intent,
 * passes it as the "categoryId" argument to a new WorkoutCallbacks fragment in the fragment
 * container, and makes the back button finish the activity. The activity also implements
 * WorkoutCallbacks.WorkoutListListener through openFitBot, which starts FitBotActivity with "from"
 * set to "Home" and waits for a result under requestCode 123.
 */
package com.zaldeto.arccustomerapp.view.dashboard.workout;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zaldeto.arccustomerapp.view.dashboard.chatbot.FitBotActivity;
import com.yourdeadlift.creatorgymnasium.R;

public class WorkoutActivity extends AppCompatActivity implements WorkoutCallbacks.WorkoutListListener{

    private RelativeLayout mainContainer;
    private FrameLayout fragmentContainer;
    private ImageButton backButton;
    FragmentManager fragmentManager;
    /**
     * Passed to startActivityForResult, so the result coming back from FitBotActivity carries 123
     * as its request code.
     */
    int requestCode = 123;

    @Override
    public void openFitBot() {
        Intent intent = new Intent(this, FitBotActivity.class);
        intent.putExtra("from", "Home");
        ActivityOptions.makeCustomAnimation(this, R.anim.slide_up, R.anim.slide_down);
        startActivityForResult(intent, requestCode);
        // Called right after the start call, which is when a transition override applies: slide_up
        // animates the entering screen and slide_down the exiting one.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    /**
     * Stays empty unless the Intent carries a non-null "categoryId"; the fragment always gets this
     * value, so it sees an empty string rather than null.
     */
    private String categoryId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout);

        mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragmentContainer);
        backButton = (ImageButton)findViewById(R.id.backBtn);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (getIntent().getStringExtra("categoryId") != null) {
            categoryId = getIntent().getStringExtra("categoryId");
        }

        fragmentManager = getSupportFragmentManager();
        WorkoutCallbacks fragment = new WorkoutCallbacks();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        fragment.setArguments(bundle);
        // The fragment is added under the tag "111"; any lookup by tag must use the same string. A
        // recreated activity gets the fragment back from its saved state.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment, "111").commit();
        }
    }

}
