/*
 * Shows a horizontally snapping slider of workout items with a page indicator above a sign-in
 * form. The "Type" intent extra picks the form: member id and password, or phone number. onCreate
 * binds the views and wires the buttons. It then builds the slider from the shared
 * AppApplication.workoutList, or requests the app config when that list is null, and in both cases
 * requests the offer. Replies arrive as EventBus events, delivered only between onStart and
 * onStop, and the loading and loginSubmitted flags carry request state into those handlers.
 */
package com.zaldeto.arccustomerapp.view.signin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.model.fitnesscenter.Offer;
import com.zaldeto.arccustomerapp.model.fitnesscenter.SliderConfigEvent;
import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.SessionManager;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.customer.CustomerProfile;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.view.dashboard.AppHomePageActitvity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.FCInfoActivity;
import com.zaldeto.arccustomerapp.view.dashboard.settings.ContactActivity;
import com.zaldeto.arccustomerapp.view.signin.adapter.SliderAdapter;
import com.zaldeto.arccustomerapp.view.starter.FCListingActivity;
import com.zaldeto.arccustomerapp.viewModel.authentication.service.AuthService;
import com.zaldeto.arccustomerapp.viewModel.fitnesscenter.service.FitnessCenterViewModel;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.rd.PageIndicatorView;
import com.yourdeadlift.creatorgymnasium.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SlidersSignInActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private PageIndicatorView pageIndicator;
    private TextView welcomeText, signInButton, notAMemberButton, needHelpButton, changeBranchButton, branchName, phoneNoUseLabel, offerTitle, offerDescription;
    private EditText phoneNumberInput, passwordInput;
    /**
     * Set true when the offer request goes out and cleared by offerRecieved or onErrorEvent.
     */
    boolean loading = false;
    private CardView offerCard;
    /**
     * Index of the first visible slide, written by the scroll listener and read by pauseVideo;
     * starts at 0, the first slide.
     */
    int selectedPosition = 0;
    /**
     * Holds the "Type" extra, which can be null when the extra is absent, so every comparison
     * below checks for null first.
     */
    String loginType = "";
    private TextInputLayout phoneNoLayout;
    private TextInputLayout passwordLayout, userIdLayout;
    private EditText userIdInput;
    private LinearLayout memberIdLayout;
    /**
     * Set when a member id login is sent; onErrorEvent uses it to report bad credentials instead
     * of a generic server error, and onDataRecieved clears it.
     */
    boolean loginSubmitted = false;
    private LinearLayout changeBranchLayout;

    /**
     * Builds the slider from AppApplication.workoutList; it runs from onCreate when the list is
     * already loaded and from onSuccessEvent after the config arrives.
     */
    private void setupSlider() {

        // Horizontal, not reversed, so slides page sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is created before the null check, so it receives the list as it stands.
        recyclerView.setAdapter(new SliderAdapter(this, AppApplication.workoutList));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The snap helper makes a fling settle on exactly one whole slide.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        // With a null list the indicator's visibility is left untouched; with, say, 5 items the
        // indicator gets 5 dots and is shown, and with 0 it is hidden.
        if (AppApplication.workoutList != null) {
            if (AppApplication.workoutList.size() > 0) {
                pageIndicator.setCount(AppApplication.workoutList.size());
                ViewUtils.show(pageIndicator);

            } else {

                ViewUtils.hide(pageIndicator);
            }
        }
        // Keep the page indicator in sync with the visible slide
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
                // The indicator is set again once a fling settles, not only while scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // findFirstVisibleItemPosition counts a partly visible item, so a slider
                    // resting between slides 2 and 3 reports 2.
                    selectedPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    pageIndicator.setSelection(selectedPosition);

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                // Updating on every scroll step moves the dot while the finger is still dragging.
                selectedPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                pageIndicator.setSelection(selectedPosition);

            }
        });
        // Each call vibrates for 500 ms; API 26 and above use a one-shot VibrationEffect, older
        // releases the plain duration overload.
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(500);
        }
    }

    /**
     * Requests the app config and shows progress; onSuccessEvent stores the reply and rebuilds the
     * slider.
     */
    private void loadFitnessCenter() {
        new FitnessCenterViewModel(this).fetchAppConfig(true);
        ViewUtils.showProgress(this);
    }

    /**
     * Fetches the offer for the offer card and marks loading until offerRecieved or onErrorEvent
     * arrives.
     */
    private void loadFitnessCenterDetails() {
        new FitnessCenterViewModel(this).fetchOffer();
        ViewUtils.showProgress(this);
        loading = true;
    }

    /**
     * Both inputs are trimmed before they are checked and sent. The user id must be non-empty and
     * the password longer than 3 characters, so "abc" is rejected and "abcd" is sent.
     */
    private void signInWithUserId() {

        if (!userIdInput.getText().toString().trim().isEmpty()) {
            if (!passwordInput.getText().toString().trim().isEmpty() && passwordInput.getText().toString().trim().length() > 3) {
                new AuthService(this).loginByMemberId(userIdInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                ViewUtils.showProgress(this);
                // Flagged after the request so that an ErrorEvent reports wrong credentials.
                loginSubmitted = true;
            } else {
                passwordInput.setError("Enter a valid password");
            }
        } else {
            userIdInput.setError("Enter a valid User Id");
        }
    }

    /**
     * Called from onPause to stop playback of the slide last reported by the scroll listener.
     */
    private void pauseVideo() {

        if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0
                && recyclerView.getLayoutManager().findViewByPosition(selectedPosition) != null) {
            // The view is looked up by the last settled position; a slide not laid out has no
            // player to pause.
            PlayerView view = recyclerView.getLayoutManager().findViewByPosition(selectedPosition).findViewById(R.id.videoView);
            // The slide may hold no player yet; setPlayWhenReady(false) pauses without releasing
            // the player.
            if (view.getPlayer() != null) {
                ((SimpleExoPlayer) view.getPlayer()).setPlayWhenReady(false);
            }
        }
    }

    /**
     * Stores the offer for the whole app. The card stays hidden, as set in onCreate, unless both
     * title and description are non-empty, and the title is shown with a leading space.
     */
    @Subscribe
    public void offerRecieved(Offer offer) {

        loading = false;
        ViewUtils.hideLoader(this);
        AppApplication.offer = offer;
        if (!offer.getTitle().equals("") && !offer.getDescription().equals("")) {
            ViewUtils.show(offerCard);
            offerTitle.setText(" " + offer.getTitle());
            offerDescription.setText(offer.getDescription());
        }

    }

    /**
     * All view binding and wiring sits in one try block. An exception logs its message and skips
     * every step after the one that failed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliders_sign_in);
        try {
            memberIdLayout = findViewById(R.id.memberIdLayout);
            passwordLayout = findViewById(R.id.etPasswordLayout);
            passwordInput = findViewById(R.id.etPassword);
            userIdLayout = findViewById(R.id.etUserIdLayout);
            userIdInput = findViewById(R.id.etUserId);
            offerCard = findViewById(R.id.offerLayout);
            offerDescription = findViewById(R.id.offerDescription);
            offerTitle = findViewById(R.id.offerTxt);
            signInButton = findViewById(R.id.btnSigin);
            pageIndicator = findViewById(R.id.pageIndicator);
            notAMemberButton = findViewById(R.id.notAMemberBtn);
            needHelpButton = findViewById(R.id.needHelpBtn);
            changeBranchLayout = findViewById(R.id.changeBranchLayout);
            changeBranchButton = findViewById(R.id.changeBranchBtn);
            branchName = findViewById(R.id.branchName);
            phoneNoUseLabel = findViewById(R.id.phoneNoUseLabel);
            phoneNoLayout = findViewById(R.id.etPhoneNoLayout);
            phoneNumberInput = findViewById(R.id.etPhoneNumber);
            welcomeText = findViewById(R.id.welcomeTxt);
            recyclerView = findViewById(R.id.recyclerView);
            // The greeting uses AppConstants.APP_NAME.
            welcomeText.setText("Welcome to " + AppConstants.APP_NAME);
            ViewUtils.hide(offerCard);
            ViewUtils.applyTextStyle(this, signInButton, changeBranchButton, welcomeText, offerTitle);
            ViewUtils.applyTextStyle(this, phoneNoUseLabel);
            ViewUtils.applyTextStyle(this, phoneNumberInput, notAMemberButton, needHelpButton, offerDescription);

            try {
                // getStringExtra returns null when the extra is missing, which leaves loginType
                // null and selects the phone number flow.
                loginType = getIntent().getStringExtra("Type");
            } catch (Exception ignored) {

            }
            // In member id mode the button logs in here. Otherwise it only checks the number with
            // ViewUtils.isValidMobile and passes it to ArcSignIn with isSignIn and isOtpFlow set.
            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (loginType != null && loginType.equals("SLIDER_MEMBER_ID_LOGIN")) {
                        signInWithUserId();
                    } else {
                        if (ViewUtils.isValidMobile(phoneNumberInput.getText().toString().trim())) {
                            Intent intent = new Intent(SlidersSignInActivity.this, ArcSignIn.class);
                            intent.putExtra("isSignIn", true);
                            intent.putExtra("isOtpFlow", true);
                            intent.putExtra("phone", phoneNumberInput.getText().toString().trim());
                            startActivity(intent);
                        } else {
                            phoneNumberInput.setError("Enter a valid mobile number");
                        }

                    }
                }
            });
            // The button is relabelled in onCreate to match the mode. As "Forgot Password" it
            // shows a dialog whose positive action opens ContactActivity; as "Sign Up" it opens
            // ArcSignIn with isSignIn false.
            notAMemberButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (loginType != null && loginType.equals("SLIDER_MEMBER_ID_LOGIN")) {
                        ViewUtils.showConfirmDialog(SlidersSignInActivity.this, "Contact your fitness center for renewing your password", "Forgot Password",
                                "Contact Now", "", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(SlidersSignInActivity.this, ContactActivity.class));
                                    }
                                });
                    } else {
                        Intent intent = new Intent(SlidersSignInActivity.this, ArcSignIn.class);
                        intent.putExtra("isSignIn", false);
                        startActivity(intent);
                    }

                }
            });
            // Opens the fitness center info screen marked as coming from sign-up.
            needHelpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SlidersSignInActivity.this, FCInfoActivity.class);
                    intent.putExtra("isFromSignUp", true);
                    startActivity(intent);

                }
            });
            // Opens the branch list; when the user comes back, onResume shows the branch name
            // again.
            changeBranchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    startActivity(new Intent(SlidersSignInActivity.this, FCListingActivity.class));
                }
            });
            // Tapping the offer starts sign-up with applyOffer set.
            offerCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SlidersSignInActivity.this, ArcSignIn.class);
                    intent.putExtra("isSignIn", false);
                    intent.putExtra("applyOffer", true);
                    startActivity(intent);

                }
            });
            // The slider is built now only if the list is already held; otherwise it is built when
            // SliderConfigEvent arrives.
            if (AppApplication.workoutList != null) {
                setupSlider();
            } else {
                loadFitnessCenter();
            }
            // The offer is requested whether or not the config had to be fetched.
            loadFitnessCenterDetails();
            // Member id login shows user id/password fields, otherwise the phone number flow
            if (loginType != null && loginType.equals("SLIDER_MEMBER_ID_LOGIN")) {
                ViewUtils.show(memberIdLayout);
                ViewUtils.hide(phoneNoLayout, phoneNoUseLabel);
                notAMemberButton.setText("Forgot Password");
                // Masks the password characters in member id mode.
                passwordInput.setTransformationMethod(new PasswordTransformationMethod());
            } else {
                ViewUtils.show(phoneNoLayout, phoneNumberInput, phoneNoUseLabel);
                ViewUtils.hide(memberIdLayout);
                notAMemberButton.setText("Sign Up");
            }

        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }


    }

    /**
     * Runs when a customer profile arrives after login. It copies the profile into Preferences,
     * then routes on the subscription status.
     */
    @Subscribe
    public void onDataRecieved(CustomerProfile customerProfile) {

        ViewUtils.hideLoader(this);
        try {
            // Cleared first so that any later error shows the generic server alert.
            loginSubmitted = false;
            // A profile with no checklist throws here. The catch below then signs the member out
            // again and says so, leaving this activity open.
            Preferences.getInstance().putBoolean(Preferences.KEY_IS_LOGGED_IN, true);
            Preferences.getInstance().putString(Preferences.CUSTOMER_ID, customerProfile.getUserId());
            Preferences.getInstance().putString(Preferences.KEY_MEMBERSHIP_STATUS, customerProfile.getCheckList().getIsSubscribed());
            // First and last name joined with one space, for example "Ana" and "Ruiz" give "Ana
            // Ruiz".
            Preferences.getInstance().putString(Preferences.KEY_FULL_NAME, (customerProfile.getFirstName() + " " + customerProfile.getLastName()));
            Preferences.getInstance().putString(Preferences.KEY_FIRST_NAME, customerProfile.getFirstName());
            Preferences.getInstance().putString(Preferences.KEY_USER_IMAGE, customerProfile.getProfilePic());
            Preferences.getInstance().putString(Preferences.KEY_MOTIVATION_STATUS, customerProfile.getMotivationStatus());
            Preferences.getInstance().putString(Preferences.KEY_COVER_PIC, customerProfile.getCoverPic());
            Preferences.getInstance().putString(Preferences.KEY_PROFILE_STATUS, customerProfile.getCheckList().getProfileStatus());
            Preferences.getInstance().putString(Preferences.KEY_MOBILE, customerProfile.getMobile());
            Preferences.getInstance().putString(Preferences.KEY_EMAIL, customerProfile.getEmail());
            // A checklist IsSubscribed of "1" goes straight to the home page; any other value goes
            // to the fitness center info screen with the sign-up extras. Both routes finish this activity
            // and clear the task, so Back does not return to sign-in.
            if (customerProfile.getCheckList().getIsSubscribed().equals("1")) {
                // finish() only marks this activity to close; the startActivity call after it
                // still runs.
                finish();
                Intent intent = new Intent(this, AppHomePageActitvity.class);
                // NEW_TASK with CLEAR_TASK removes every activity below the home page as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                finish();
                Intent intent = new Intent(this, FCInfoActivity.class);
                intent.putExtra("from", "signup");
                intent.putExtra("isFromSignUp", true);
                intent.putExtra("showMembershipBtn", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }

        } catch (Exception ignored
        ) {
            // Undoes the logged-in flag written at the top of the try, so a partly saved profile
            // does not count as a login.
            Preferences.getInstance().putBoolean(Preferences.KEY_IS_LOGGED_IN, false);
            ViewUtils.showAlert(this, "Something went wrong!", "Server Error");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the loader so it does not outlive the activity.
        ViewUtils.hideLoader(this);
    }

    /**
     * Handles failures from every request this screen makes.
     */
    @Subscribe
    public void onErrorEvent(ErrorEvent event) {

        if (loading) {
            loading = false;
        }
        ViewUtils.hideLoader(this);
        // After a member id login the user sees "Wrong password or user id"; an error from the
        // config or offer fetch shows "Server Error" instead.
        if (loginSubmitted) {
            loginSubmitted = false;
            ViewUtils.showAlert(this, "Wrong password or user id", "Alert");
        } else ViewUtils.showAlert(this, "Something went wrong!", "Server Error");

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing here stops the visible slide's video while the activity is in the background.
        pauseVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The branch row appears only when the YDL_MULTI_BRANCH_KEY string resource is non-empty.
        // Checking in onResume picks up a branch chosen on another screen.
        if (!getString(R.string.YDL_MULTI_BRANCH_KEY).equals("")) {
            ViewUtils.show(changeBranchLayout);
            branchName.setText("Your selected branch is " + AppConstants.SELECTED_BRANCH);
        } else {
            ViewUtils.hide(changeBranchLayout);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the pair balanced. EventBus throws
        // when an object that is already registered registers again.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // After this, events posted while the activity is stopped are not delivered to it.
        EventBus.getDefault().unregister(this);

    }


    @Subscribe
    public void onSuccessEvent(SliderConfigEvent data) {
        // The branch info and its settings are stored before the workout list is replaced and the
        // slider rebuilt.
        AppApplication.branchInfo = data;
        SessionManager.getInstance().setGymId(data.getGymId());
        SessionManager.getInstance().setGymName(data.getGymName());
        SessionManager.getInstance().setBranchId(data.getBranchId());
        SessionManager.getInstance().setBranchName(data.getBranchName());
        SessionManager.getInstance().setBranchAddress(data.getBranchAddress());
        SessionManager.getInstance().setAppTheme(data.getAppTheme());
        // setupSlider reads AppApplication.workoutList, so the list must be replaced before the
        // call below.
        AppApplication.workoutList = data.getWorkoutList();
        setupSlider();
    }


}
