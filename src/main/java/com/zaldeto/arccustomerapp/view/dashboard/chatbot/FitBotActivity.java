/*
 * Shows the chat screen and closes on its back button, always handing its caller result 123.
 */
package com.zaldeto.arccustomerapp.view.dashboard.chatbot;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.yourdeadlift.creatorgymnasium.R;

/**
 * The chat screen of the Chat tab and of WorkoutActivity. No chat service exists, so it only shows
 * its greeting. However it closes (back or the close button), it returns result 123, on which the
 * caller restores the tab that was showing.
 */
public class FitBotActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fit_bot);
        // Set at creation rather than in the click handler, so the system back key also returns
        // 123 instead of RESULT_CANCELED, because it finishes without going through this listener.
        setResult(123);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
