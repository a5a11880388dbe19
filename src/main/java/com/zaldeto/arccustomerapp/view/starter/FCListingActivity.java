/*
 * Lists the gyms to pick a branch from. onCreate sets loading and requests the gym list.
 * onDataRecieved takes the first List<GymItem> reply that arrives while loading is set, and either
 * fills the list or shows the empty state. onError clears loading and shows the same empty state.
 * EventBus delivery runs only between onStart and onStop.
 */
package com.zaldeto.arccustomerapp.view.starter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.model.gym.GymItem;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.starter.gymlist.GymListAdapter;
import com.zaldeto.arccustomerapp.viewModel.fitnesscenter.service.FitnessCenterViewModel;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Branch picker, opened from the sign-in screen's change-branch button. A tap on a row saves the
 * gym and restarts SplashScreen (GymListAdapter).
 */
public class FCListingActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView emptyText;
    private ImageButton backButton;
    /** True while the list request is out, so only its reply is taken as the gym list. */
    private boolean loading = false;

    private void showEmptyState() {
        ViewUtils.hide(recyclerView);
        ViewUtils.show(emptyText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_listing);

        recyclerView = findViewById(R.id.recyclerView);
        emptyText = findViewById(R.id.emptyText);
        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Set before the request so that the reply finds it true.
        loading = true;
        ViewUtils.showProgress(this);
        new FitnessCenterViewModel(this).getFCs();
    }

    @Subscribe
    public void onDataRecieved(List<GymItem> gyms) {
        // Replies after the first one are ignored, and so are lists of other types meant for other
        // screens.
        if (!loading || !ViewUtils.isListOf(gyms, GymItem.class)) {
            return;
        }
        // Cleared at once so that a later list on the bus cannot replace this one.
        loading = false;
        ViewUtils.hideLoader(this);
        if (gyms.size() > 0) {
            // GymListAdapter casts its Context to Activity, so this screen is passed.
            recyclerView.setAdapter(new GymListAdapter(this, gyms));
        } else {
            // Zero gyms and a failed request end in the same view: the list is hidden and the
            // empty text is shown.
            showEmptyState();
        }
    }

    @Subscribe
    public void onError(ErrorEvent event) {
        if (event.getTag().equals(getClass().getName())) {
            // Clearing loading here also drops any list that arrives after the failure.
            loading = false;
            ViewUtils.hideLoader(this);
            showEmptyState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loader still showing if the screen is left while the request is out.
        ViewUtils.hideLoader(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
