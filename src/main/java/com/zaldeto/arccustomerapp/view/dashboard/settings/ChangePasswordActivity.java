/*
 * Takes one new password, checks its length locally and sends it through AuthService; the outcome
 * comes back over the event bus. A success arrives as an ApiResponse, and its message is shown in
 * a dialog whose button closes the screen. An error carrying this class's tag is shown as an alert
 * and leaves the screen open for another try.
 */
package com.zaldeto.arccustomerapp.view.dashboard.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.viewModel.authentication.service.AuthService;
import com.yourdeadlift.creatorgymnasium.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Sets a new password (customer-change-password/). Offered only for the member id sign-in types.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    private ImageButton backButton;
    private EditText passwordInput;
    private TextView submitButton;

    private void changePassword() {
        // The same rule as at sign-in, which refuses a trimmed password of 3 characters or fewer.
        if (passwordInput.getText().toString().trim().length() > 3) {
            ViewUtils.showProgress(this);
            // The check counts trimmed characters while the text is sent as typed, so "abc" is
            // refused and "abcd" is accepted, spaces included.
            new AuthService(this).changePassword(passwordInput.getText().toString());
        } else {
            // Nothing is sent and no progress is shown; the message appears on the field itself.
            passwordInput.setError("Enter a valid password");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        backButton = findViewById(R.id.backBtn);
        passwordInput = findViewById(R.id.etPassword);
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
                changePassword();
            }
        });
    }

    @Subscribe
    public void onSuccess(ApiResponse apiResponse) {
        // Any ApiResponse posted while this screen is registered is treated as success here.
        ViewUtils.hideLoader(this);
        // The dialog's positive button finishes the activity; the empty string is passed as the
        // second button label.
        ViewUtils.showConfirmDialog(this, apiResponse.getMessage(), "Alert", "Ok", "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Subscribe
    public void onError(ErrorEvent event) {
        // Errors tagged for other screens are ignored here.
        if (event.getTag().equals(getClass().getName())) {
            ViewUtils.hideLoader(this);
            ViewUtils.showAlert(this, event.getMessage(), "Alert");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader is hidden on destroy as well, which covers a screen closed before any result
        // arrived.
        ViewUtils.hideLoader(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration in onStart is paired with unregistration in onStop, so results only reach a
        // started screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
