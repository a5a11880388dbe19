/*
 * Validates a non-blank message, sends it trimmed through a FeedbackRepository created for the one
 * call, and waits on the event bus for the ApiResponse. The success handler hides the progress and
 * shows the server's message; onDestroy hides the progress in any case.
 */
package com.zaldeto.arccustomerapp.view.dashboard.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.viewModel.feedback.service.FeedbackRepository;
import com.yourdeadlift.creatorgymnasium.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Sends a feedback or complaint text. The server's message is shown and OK closes the screen.
 */
public class FeedbackActivity extends AppCompatActivity {

    private ImageButton backButton;
    private EditText inputField;
    private TextView submitButton;

    private void sendFeedback() {
        // A message of only spaces counts as empty, e.g. "   " is refused with a field error and
        // nothing is sent.
        if (!inputField.getText().toString().trim().isEmpty()) {
            // FeedbackRepository only logs a failure and posts nothing, so the progress can be
            // dismissed with Back.
            ViewUtils.showProgress(this, false);
            // The trimmed text is sent, the same text the check tested.
            new FeedbackRepository(this).sendFeedback(inputField.getText().toString().trim());
        } else {
            inputField.setError("Enter your feedback");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        backButton = findViewById(R.id.backBtn);
        inputField = findViewById(R.id.inputField);
        submitButton = findViewById(R.id.btnSubmit);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFeedback();
            }
        });
    }

    @Subscribe
    public void onSuccess(ApiResponse apiResponse) {
        // Any ApiResponse posted while this screen is registered ends up here and is taken as the
        // feedback reply.
        ViewUtils.hideLoader(this);
        ViewUtils.showConfirmDialog(this, apiResponse.getMessage(), "Alert", "Ok", "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader is hidden on destroy too, so it is cleared when Back closes the screen while
        // a send is pending.
        ViewUtils.hideLoader(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop; the reply reaches this screen only while it is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
