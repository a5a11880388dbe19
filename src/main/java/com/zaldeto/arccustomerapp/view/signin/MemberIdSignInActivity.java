/*
 * Signs a member in from a user id and password form. attemptSignIn validates the fields and calls
 * AuthService.loginByMemberId. The reply comes back as a CustomerProfile, which is stored field by
 * field in Preferences before the app routes on subscription status, or as an ErrorEvent, which is
 * shown as a credentials error. Two links open a forgot-password dialog leading to ContactActivity
 * and the fitness center info screen.
 */
package com.zaldeto.arccustomerapp.view.signin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.customer.CustomerProfile;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.SessionManager;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.AppHomePageActitvity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.FCInfoActivity;
import com.zaldeto.arccustomerapp.view.dashboard.settings.ContactActivity;
import com.zaldeto.arccustomerapp.viewModel.authentication.service.AuthService;
import com.yourdeadlift.creatorgymnasium.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Signs a member in with a user id and password. The profile or error arrives through EventBus,
 * which is registered from onCreate to onDestroy, so an answer that comes while the screen is
 * stopped is still handled.
 */
public class MemberIdSignInActivity extends AppCompatActivity implements View.OnClickListener {

    //region Fields

    private Button signInButton;
    private NestedScrollView mainContainer;
    private TextInputLayout passwordInputLayout, userIdInputLayout;
    private EditText passwordInput, userIdInput;
    private TextView forgotPasswordButton, goToFcDetailsButton;
    private ImageView fcLogoImage;

    //endregion Fields


    private void attemptSignIn() {
        // The user id must be non-blank after trimming. The password must be longer than 3
        // characters after trimming, e.g. " abc " (3) is rejected and "abcd" passes. Only one
        // field's error is set per attempt, user id first.
        if (!(userIdInput.getText().toString().trim().isEmpty())) {
            if(!(passwordInput.getText().toString().trim().isEmpty()) && passwordInput.getText().toString().trim().length() > 3) {
                AuthService authService = new AuthService(MemberIdSignInActivity.this);
                // Trimmed values are sent, so spaces around the password never reach the server.
                authService.loginByMemberId(userIdInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                // Hidden again by onDataRecieved, or by onError when the error carries this
                // class's tag.
                ViewUtils.showProgress(this);
            } else {
                passwordInput.setError("Enter a valid password");
            }
        } else {
            userIdInput.setError("Enter a valid User Id");
        }
    }


    //region Overridden methods

    @Override
    public void onClick(View view) {
        // Dispatches the three clickable views that onCreate registers with this listener.
        switch (view.getId()) {
            case R.id.btnSignIn:
                attemptSignIn();
                break;
            case R.id.btnForgotPassword:
                // The dialog's listener ignores which button was pressed and always opens
                // ContactActivity.
                ViewUtils.showConfirmDialog(this, "Contact your fitness center for renewing " +
                        "your password", "Forgot Password", "Contact Now", "",
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MemberIdSignInActivity.this, ContactActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.btnGoToFCDetails:
                Intent intent = new Intent(MemberIdSignInActivity.this, FCInfoActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_id_sign_in);
        try {
            mainContainer = findViewById(R.id.mainContainer);
            signInButton = findViewById(R.id.btnSignIn);
            passwordInputLayout = findViewById(R.id.passwordInputLayout);
            passwordInput = findViewById(R.id.etPassword);
            userIdInputLayout = findViewById(R.id.userIdInputLayout);
            userIdInput = findViewById(R.id.etUserId);
            fcLogoImage = findViewById(R.id.fcLogoImg);
            goToFcDetailsButton = findViewById(R.id.btnGoToFCDetails);
            forgotPasswordButton = findViewById(R.id.btnForgotPassword);

            ViewUtils.applyTitleStyle(this, signInButton);
            ViewUtils.applyTextStyle(this, passwordInput, userIdInput, forgotPasswordButton, goToFcDetailsButton);
            // The logo comes from the fitness center stored in SessionManager.
            ViewUtils.loadImage(this, fcLogoImage, SessionManager.getInstance().getFcLogo(), false, false);

            signInButton.setOnClickListener(this);
            forgotPasswordButton.setOnClickListener(this);
            goToFcDetailsButton.setOnClickListener(this);

            // Masks the password characters as they are typed.
            passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        } catch (Exception ex) {
            Logger.debug(ex.getLocalizedMessage());
        }
        // Placed after the try block, so registration happens even when view setup throws.
        EventBus.getDefault().register(this);
    }

    /**
     * Saves the profile to Preferences before leaving this screen. A profile that cannot be read
     * leaves the member signed out, with a message.
     */
    @Subscribe
    public void onDataRecieved(CustomerProfile event) {
        ViewUtils.hideLoader(this);
        try {
            // The logged-in flag is written first. If a later read throws, for example when
            // getCheckList() returns null, the catch resets it to false, but the fields already
            // saved stay stored.
            Preferences.getInstance().putBoolean(Preferences.KEY_IS_LOGGED_IN, true);
            Preferences.getInstance().putString(Preferences.CUSTOMER_ID, event.getUserId());
            Preferences.getInstance().putString(Preferences.KEY_MEMBERSHIP_STATUS, event.getCheckList().getIsSubscribed());
            // Joined with one space; a null part is written as the text "null" by Java string
            // concatenation.
            Preferences.getInstance().putString(Preferences.KEY_FULL_NAME, event.getFirstName() + " " + event.getLastName());
            Preferences.getInstance().putString(Preferences.KEY_FIRST_NAME, event.getFirstName());
            Preferences.getInstance().putString(Preferences.KEY_USER_IMAGE, event.getProfilePic());
            Preferences.getInstance().putString(Preferences.KEY_MOTIVATION_STATUS, event.getMotivationStatus());
            Preferences.getInstance().putString(Preferences.KEY_COVER_PIC, event.getCoverPic());
            Preferences.getInstance().putString(Preferences.KEY_PROFILE_STATUS, event.getCheckList().getProfileStatus());
            Preferences.getInstance().putString(Preferences.KEY_MOBILE, event.getMobile());
            Preferences.getInstance().putString(Preferences.KEY_EMAIL, event.getEmail());

            Intent intent;

            // "1" sends the member to the home page, anything else to the fitness center info with
            // signup extras. NEW_TASK with CLEAR_TASK empties the task, so back cannot return to
            // sign-in.
            if (event.getCheckList().getIsSubscribed().equals("1")) {
                finish();
                intent = new Intent(this, AppHomePageActitvity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                finish();
                intent = new Intent(this, FCInfoActivity.class);
                intent.putExtra("from", "signup");
                intent.putExtra("isFromSignUp", true);
                intent.putExtra("showMembershipBtn", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        } catch (Exception ex) {
            Preferences.getInstance().putBoolean(Preferences.KEY_IS_LOGGED_IN, false);
            ViewUtils.showAlert(this, "Something went wrong!", "Alert");
        }
    }

    @Subscribe
    public void onError(ErrorEvent event) {
        // Errors tagged for other screens are ignored and leave the loader showing. Any matching
        // error is reported as wrong credentials.
        if(event.getTag().equals(getClass().getName())) {
            ViewUtils.hideLoader(this);
            ViewUtils.showAlert(this, "Wrong password or user id", "Alert");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }

    //endregion Overridden methods
}
