/*
 * One screen serves both phone sign-in and sign-up, chosen by the "isSignIn" extra. The submit
 * button calls signIn or signUp, which check the fields, call AuthService and show the loader. The
 * profile reply reaches onDataRecieved, which stores it in Preferences and replaces the task with
 * the home page or the gym info page; an error reaches onError as an alert. The EventBus handlers
 * run only between onStart and onStop, and onDestroy hides any loader still showing.
 */
package com.zaldeto.arccustomerapp.view.signin;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.customer.CustomerProfile;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.AppHomePageActitvity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.FCInfoActivity;
import com.zaldeto.arccustomerapp.viewModel.authentication.service.AuthService;
import com.yourdeadlift.creatorgymnasium.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Phone sign-in ("isSignIn" true) and sign-up ("isSignIn" false) screen. The phone flow arrives
 * with "isOtpFlow" and the number in "phone" and signs in at once; "applyOffer" marks a sign-up
 * that claims the current offer. Either way the profile is stored like the other sign-in screens.
 */
public class ArcSignIn extends AppCompatActivity {

    private ScrollView mainContainer;
    private ImageButton backButton;
    private TextView navBarTitle, submitButton;
    private EditText firstNameInput, lastNameInput, mobileInput, emailInput, dobInput;
    private RadioGroup genderGroup;
    /**
     * Read once in onCreate and checked on every submit tap.
     */
    private boolean isSignIn = true;
    private boolean applyOffer = false;

    private void signIn() {
        String mobile = mobileInput.getText().toString().trim();
        // An invalid number only marks the field: no request is sent and no loader is shown.
        if (ViewUtils.isValidMobile(mobile)) {
            // The reply to this request is handled in onDataRecieved, or in onError on failure.
            new AuthService(this).loginByMobile(mobile);
            ViewUtils.showProgress(this);
        } else {
            mobileInput.setError("Enter a valid mobile number");
        }
    }

    private void signUp() {
        String firstName = firstNameInput.getText().toString().trim();
        String lastName = lastNameInput.getText().toString().trim();
        String mobile = mobileInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        String dob = dobInput.getText().toString().trim();
        // One field error per tap, checked in the order the fields are shown.
        if (firstName.isEmpty()) {
            firstNameInput.setError("Enter your first name");
        } else if (lastName.isEmpty()) {
            lastNameInput.setError("Enter your last name");
        } else if (!ViewUtils.isValidMobile(mobile)) {
            mobileInput.setError("Enter a valid mobile number");
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.setError("Enter a valid email");
        } else if (genderGroup.getCheckedRadioButtonId() == -1) {
            ViewUtils.showSnackbar(mainContainer, "Select your gender", Snackbar.LENGTH_LONG);
        } else if (dob.isEmpty()) {
            dobInput.setError("Enter your date of birth");
        } else {
            // Any checked button other than R.id.rbMale is sent as "Female".
            String gender = genderGroup.getCheckedRadioButtonId() == R.id.rbMale ? "Male" : "Female";
            // applyOffer goes to the server as "1" or "0".
            new AuthService(this).signUpCustomer(firstName, lastName, mobile, email, gender, dob, applyOffer ? "1" : "0");
            ViewUtils.showProgress(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arc_sign_in);
        // All of onCreate sits in one try, so an exception is only logged and the screen keeps
        // whatever was set up before it.
        try {
            mainContainer = findViewById(R.id.mainContainer);
            backButton = findViewById(R.id.backBtn);
            navBarTitle = findViewById(R.id.navBarTitle);
            firstNameInput = findViewById(R.id.etFirstName);
            lastNameInput = findViewById(R.id.etLastName);
            mobileInput = findViewById(R.id.etPhoneNumber);
            emailInput = findViewById(R.id.etEmail);
            genderGroup = findViewById(R.id.genderGroup);
            dobInput = findViewById(R.id.etDob);
            submitButton = findViewById(R.id.btnSubmit);

            // Without these extras the screen is a plain sign-in that does not claim the offer.
            isSignIn = getIntent().getBooleanExtra("isSignIn", true);
            applyOffer = getIntent().getBooleanExtra("applyOffer", false);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isSignIn) {
                        signIn();
                    } else {
                        signUp();
                    }
                }
            });

            if (isSignIn) {
                navBarTitle.setText("Sign In");
                submitButton.setText("Sign In");
                // Sign-in needs only the mobile field, so the sign-up fields are hidden.
                ViewUtils.hide(firstNameInput, lastNameInput, emailInput, genderGroup, dobInput);
                String phone = getIntent().getStringExtra("phone");
                if (phone != null) {
                    mobileInput.setText(phone);
                }
                // The phone flow hands over a number that SlidersSignInActivity has already
                // validated, so it is sent at once.
                if (getIntent().getBooleanExtra("isOtpFlow", false) && phone != null) {
                    // signIn still runs isValidMobile, so a number it rejects only marks the field
                    // and sends nothing.
                    signIn();
                }
            } else {
                // Sign-up keeps every field visible.
                navBarTitle.setText("Sign Up");
                submitButton.setText("Sign Up");
            }
        } catch (Exception ex) {
            Logger.logError(ex.getLocalizedMessage());
        }
    }

    /**
     * Stores the profile under the same keys as MemberIdSignInActivity and routes the same way.
     */
    @Subscribe
    public void onDataRecieved(CustomerProfile event) {
        // The loader is hidden before the try, so it goes away even if storing the profile throws.
        ViewUtils.hideLoader(this);
        try {
            // SplashScreen reads KEY_IS_LOGGED_IN on the next launch to send the user straight to
            // the home page.
            Preferences.getInstance().putBoolean(Preferences.KEY_IS_LOGGED_IN, true);
            Preferences.getInstance().putString(Preferences.CUSTOMER_ID, event.getUserId());
            // getCheckList() is read here and again below; if it throws, the exception is logged
            // and the user stays on this screen.
            Preferences.getInstance().putString(Preferences.KEY_MEMBERSHIP_STATUS, event.getCheckList().getIsSubscribed());
            Preferences.getInstance().putString(Preferences.KEY_FULL_NAME, event.getFirstName() + " " + event.getLastName());
            Preferences.getInstance().putString(Preferences.KEY_FIRST_NAME, event.getFirstName());
            Preferences.getInstance().putString(Preferences.KEY_USER_IMAGE, event.getProfilePic());
            Preferences.getInstance().putString(Preferences.KEY_MOTIVATION_STATUS, event.getMotivationStatus());
            Preferences.getInstance().putString(Preferences.KEY_COVER_PIC, event.getCoverPic());
            Preferences.getInstance().putString(Preferences.KEY_PROFILE_STATUS, event.getCheckList().getProfileStatus());
            Preferences.getInstance().putString(Preferences.KEY_MOBILE, event.getMobile());
            Preferences.getInstance().putString(Preferences.KEY_EMAIL, event.getEmail());

            Intent intent;
            // Only "1" counts as subscribed; any other status opens the gym info page with its
            // membership button.
            if (event.getCheckList().getIsSubscribed().equals("1")) {
                intent = new Intent(this, AppHomePageActitvity.class);
            } else {
                intent = new Intent(this, FCInfoActivity.class);
                intent.putExtra("from", "signup");
                intent.putExtra("isFromSignUp", true);
                intent.putExtra("showMembershipBtn", true);
            }
            finish();
            // NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back from the
            // next screen does not return to sign-in.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception ex) {
            Logger.logError(ex.getLocalizedMessage());
        }
    }

    @Subscribe
    public void onError(ErrorEvent event) {
        // The server's own message is shown, e.g. an unknown number or an already registered one.
        if (event.getTag().equals(getClass().getName())) {
            // Errors that other screens tagged are ignored, and only this screen's own failures
            // raise the alert.
            ViewUtils.hideLoader(this);
            ViewUtils.showAlert(this, event.getMessage(), "Alert");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loader that is still up when the activity goes away, for example when Back is
        // pressed while a request is out.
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
