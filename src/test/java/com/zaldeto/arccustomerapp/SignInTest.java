/*
 * Drives the app's sign-in and onboarding screens under Robolectric, from the launcher intent
 * through each screen it starts, against the StubServer. Each test calls launch to choose a login
 * type through the arc.loginType system property and follow to step to the next screen. It then
 * types into fields, clicks, and uses awaitStart or awaitAlert to wait for the server's
 * asynchronous answer. setUp clears preferences and the cached workout list so every test starts
 * signed out with no config loaded, and tearDown removes the property and unregisters every
 * followed screen from the default EventBus. Assertions check the started intent and its extras,
 * saved preferences, and what the server stored, which state() reads through reflection.
 */
package com.zaldeto.arccustomerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rd.PageIndicatorView;
import com.yourdeadlift.creatorgymnasium.R;
import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.SessionManager;
import com.zaldeto.arccustomerapp.view.dashboard.AppHomePageActitvity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.FCInfoActivity;
import com.zaldeto.arccustomerapp.view.dashboard.settings.ContactActivity;
import com.zaldeto.arccustomerapp.view.signin.ArcSignIn;
import com.zaldeto.arccustomerapp.view.signin.MemberIdSignInActivity;
import com.zaldeto.arccustomerapp.view.signin.SlidersSignInActivity;
import com.zaldeto.arccustomerapp.view.starter.FCListingActivity;
import com.zaldeto.arccustomerapp.view.starter.SplashScreen;
import com.zaldeto.arccustomerapp.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Sign-in and onboarding, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Every screen reached through follow, or added by hand, so tearDown can unregister it; the
     * splash is never added because follow unregisters the screen it leaves.
     */
    private final List<Activity> opened = new ArrayList<>();
    private StubServer server;

    @Before
    public void setUp() {
        // state() and storedCustomer read this instance's data, so the checks see what the app's
        // requests actually changed.
        server = TestSupport.server();
        // With preferences cleared, KEY_IS_LOGGED_IN falls back to false, so a later assertFalse
        // proves that only this test's requests failed to save a sign-in.
        Preferences.getInstance().clear();
        // Some tests wait for workoutList to become non-null as their sign that the app config
        // arrived, so it must start null.
        AppApplication.workoutList = null;
    }

    @After
    public void tearDown() {
        // launch sets the property only when given a login type; clearing it keeps a MOBILE_LOGIN
        // or MEMBER_ID_LOGIN run from reaching a later test that passes null.
        System.clearProperty("arc.loginType");
        for (Activity a : opened) {
            // The check skips screens that are no longer registered, such as ones follow has
            // already left.
            if (EventBus.getDefault().isRegistered(a)) {
                EventBus.getDefault().unregister(a);
            }
        }
    }

    // ---- helpers ----

    /** Starts the launcher with the given login type and follows it to the sign-in screen. */
    private <T extends Activity> T launch(String loginType, Class<T> screen) {
        // With null the property stays unset, and the slider tests rely on the launcher then
        // leading to SlidersSignInActivity.
        if (loginType != null) {
            System.setProperty("arc.loginType", loginType);
        }
        Context app = RuntimeEnvironment.getApplication();
        // The package manager resolves the launcher entry, so the splash receives the same intent
        // a real launch would deliver.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the whole create, start and resume sequence, so the splash is live and may
        // start its next screen at once.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
        return follow(splash, screen);
    }

    /** Follows to the next screen; the one left behind is stopped, as the system would. */
    private <T extends Activity> T follow(Activity from, Class<T> screen) {
        // TestSupport.follow returns the instance of the requested screen that was started from
        // the given one.
        T next = TestSupport.follow(from, screen);
        // Unregistering the screen left behind matches it being stopped, so a late answer posted
        // on EventBus is handled by the new screen and not by both.
        EventBus.getDefault().unregister(from);
        opened.add(next);
        return next;
    }

    /**
     * setText puts the text in exactly, surrounding spaces included, which the member id test uses
     * to check trimming (" ARC101 ").
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns null when no error is set, so a missing error fails the assertEquals cleanly instead
     * of throwing.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the screen starts another one, and returns that intent. */
    private static Intent awaitStart(Activity a) {
        // peekNextStartedActivity leaves the intent queued, so the second peek returns the same
        // intent the wait condition saw.
        TestSupport.waitFor("the next screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).peekNextStartedActivity();
    }

    /** Waits for an alert dialog and returns its message. */
    private static String awaitAlert() {
        // Both checks are needed: a dismissed earlier alert, or a dialog that is not an
        // AlertDialog, must not end the wait.
        TestSupport.waitFor("an alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // android.R.id.message is the framework id of the alert's message view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds no view holders until it is measured and laid out; a fixed 1080 by
        // 1920 exact size gives room for the rows tested (positions 0 and 1). A position that is
        // not laid out yields a null holder, and .itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertSignedInAs(String customerId, Intent next, Class<?> screen) {
        // The started intent carries only a component, so class names are compared.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(Preferences.getInstance().getBoolean(Preferences.KEY_IS_LOGGED_IN, false));
        // The default "0" keeps a missing customer id from matching any expected id.
        assertEquals(customerId, Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0"));
    }

    /** The stand-in server's stored state, to check what it saved or to change the seed. */
    private JsonObject state() throws ReflectiveOperationException {
        // db and root are private, so reflection reaches them; Field.get returns the object
        // itself, so changes to the returned JsonObject change what the server answers next, as
        // the offer test relies on.
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        Object store = db.get(server);
        // The store's class is read at runtime because its type is not named here.
        Field root = store.getClass().getDeclaredField("root");
        root.setAccessible(true);
        return (JsonObject) root.get(store);
    }

    private JsonObject storedCustomer(String mobile) throws ReflectiveOperationException {
        // Returns the first customer whose CustomerMobile matches, or null; callers dereference
        // the result at once, so a missing customer fails there.
        for (JsonElement c : state().getAsJsonArray("customers")) {
            if (c.getAsJsonObject().get("CustomerMobile").getAsString().equals(mobile)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** Fills ArcSignIn's sign-up form and submits it. */
    private static void signUp(ArcSignIn a, String mobile) {
        // Only the mobile number varies, so callers can submit a valid, too short or already
        // registered number; the other values are what the sign-up test expects to find stored.
        type(a, R.id.etFirstName, "Meera");
        type(a, R.id.etLastName, "Shah");
        type(a, R.id.etPhoneNumber, mobile);
        type(a, R.id.etEmail, "meera@example.com");
        a.<RadioButton>findViewById(R.id.rbFemale).setChecked(true);
        type(a, R.id.etDob, "02/04/1995");
        a.findViewById(R.id.btnSubmit).performClick();
    }

    // ---- member id sign-in ----

    @Test
    public void memberIdSignInOpensTheHomePage() {
        // The padded user id still signs in as customer 101, so the screen trims the id before
        // sending it.
        MemberIdSignInActivity a = launch("MEMBER_ID_LOGIN", MemberIdSignInActivity.class);
        type(a, R.id.etUserId, " ARC101 ");
        type(a, R.id.etPassword, "pass101");
        a.findViewById(R.id.btnSignIn).performClick();

        assertSignedInAs("101", awaitStart(a), AppHomePageActitvity.class);
        assertEquals("Asha Verma", Preferences.getInstance().getString(Preferences.KEY_FULL_NAME, ""));
        assertEquals("1", Preferences.getInstance().getString(Preferences.KEY_MEMBERSHIP_STATUS, ""));
    }

    @Test
    public void aMemberIdSignInAnsweredWhileTheScreenIsAwayStillOpensTheHomePage() {
        // Built directly rather than through launch, so the screen is added to opened by hand for
        // tearDown.
        ActivityController<MemberIdSignInActivity> screen = Robolectric.buildActivity(MemberIdSignInActivity.class).setup();
        MemberIdSignInActivity a = screen.get();
        opened.add(a);
        type(a, R.id.etUserId, "ARC101");
        type(a, R.id.etPassword, "pass101");
        // The member leaves while the server is still answering.
        synchronized (server) {
            a.findViewById(R.id.btnSignIn).performClick();
            screen.pause().stop();
        }
        assertSignedInAs("101", awaitStart(a), AppHomePageActitvity.class);
    }

    @Test
    public void memberIdSignInChecksItsInputAndRoutesAnExpiredMember() {
        MemberIdSignInActivity a = launch("MEMBER_ID_LOGIN", MemberIdSignInActivity.class);
        // With both fields empty, only the user id is flagged.
        a.findViewById(R.id.btnSignIn).performClick();
        assertEquals("Enter a valid User Id", error(a, R.id.etUserId));

        type(a, R.id.etUserId, "ARC101");
        // A valid id with a padded, short password fails only the password check, before any
        // request is sent.
        type(a, R.id.etPassword, " abc ");
        a.findViewById(R.id.btnSignIn).performClick();
        assertEquals("Enter a valid password", error(a, R.id.etPassword));

        // A well-formed pair that the server refuses shows an alert and saves no sign-in.
        type(a, R.id.etPassword, "pass102");
        a.findViewById(R.id.btnSignIn).performClick();
        assertEquals("Wrong password or user id", awaitAlert());
        assertFalse(Preferences.getInstance().getBoolean(Preferences.KEY_IS_LOGGED_IN, false));

        type(a, R.id.etUserId, "ARC103");
        type(a, R.id.etPassword, "pass103");
        a.findViewById(R.id.btnSignIn).performClick();
        // Customer 103 signs in but goes to FCInfoActivity instead of the home page, carrying the
        // sign-up extras.
        Intent next = awaitStart(a);
        assertSignedInAs("103", next, FCInfoActivity.class);
        assertEquals("signup", next.getStringExtra("from"));
        assertTrue(next.getBooleanExtra("isFromSignUp", false));
        assertTrue(next.getBooleanExtra("showMembershipBtn", false));
    }

    // ---- slider screen with member id, and its slider ----

    @Test
    public void sliderSignInShowsTheAppConfigSlidesAndSignsIn() {
        SlidersSignInActivity a = launch(null, SlidersSignInActivity.class);
        RecyclerView slider = a.findViewById(R.id.recyclerView);
        PageIndicatorView indicator = a.findViewById(R.id.pageIndicator);
        // The adapter is set only once the app config arrives, so the wait checks both that it
        // exists and that it holds the two slides.
        TestSupport.waitFor("the slides", () -> slider.getAdapter() != null && slider.getAdapter().getItemCount() == 2);
        assertEquals(2, indicator.getCount());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // A player attached to the first row's PlayerView shows that the first slide's video was
        // bound; row forces the layout that binds it.
        assertNotNull(((com.google.android.exoplayer2.ui.PlayerView) row(slider, 0).findViewById(R.id.videoView)).getPlayer());
        // Before any branch is picked, the session holds the config's first branch; the
        // change-branch test replaces it.
        assertEquals("Downtown", SessionManager.getInstance().getBranchName());
        assertEquals("1", SessionManager.getInstance().getGymId());

        type(a, R.id.etUserId, "ARC102");
        // ARC102 with customer 101's password is refused, so passwords are checked per user.
        type(a, R.id.etPassword, "pass101");
        // This screen's button id is btnSigin, unlike the btnSignIn of the member id screen.
        a.findViewById(R.id.btnSigin).performClick();
        assertEquals("Wrong password or user id", awaitAlert());
        type(a, R.id.etPassword, "pass102");
        a.findViewById(R.id.btnSigin).performClick();
        assertSignedInAs("102", awaitStart(a), AppHomePageActitvity.class);
    }

    // ---- the offer card ----

    @Test
    public void offerCardOpensSignUpWithTheOffer() throws Exception {
        SlidersSignInActivity a = launch(null, SlidersSignInActivity.class);
        View card = a.findViewById(R.id.offerLayout);
        // The card stays hidden until the offer has been loaded.
        TestSupport.waitFor("the offer", () -> card.getVisibility() == View.VISIBLE);
        // The expected title starts with a space, so the text view's content must match it
        // exactly.
        assertEquals(" Free trial week", text(a, R.id.offerTxt));
        assertEquals("Train free for 7 days with a personal trainer's intro session.", text(a, R.id.offerDescription));

        card.performClick();
        ArcSignIn signUp = follow(a, ArcSignIn.class);
        // The default of true means the sign-up screen must receive isSignIn explicitly set to
        // false.
        assertFalse(signUp.getIntent().getBooleanExtra("isSignIn", true));
        assertTrue(signUp.getIntent().getBooleanExtra("applyOffer", false));
        signUp(signUp, "9000000777");
        // Waiting for the next screen ensures the sign-up and offer claim have finished before the
        // server state is read.
        awaitStart(signUp);
        String id = storedCustomer("9000000777").get("CustomerUserId").getAsString();
        // get(0) assumes offerClaims holds no entry before this test's claim.
        JsonObject claim = state().getAsJsonArray("offerClaims").get(0).getAsJsonObject();
        assertEquals(id, claim.get("CustomerUserId").getAsString());

        // An offer without a title leaves the card hidden.
        state().getAsJsonObject("gym").getAsJsonObject("Offer").addProperty("Title", "");
        // Clearing the cached offer lets the wait below tell when the changed offer has been
        // fetched, and clearing preferences lets the second launch start signed out.
        AppApplication.offer = null;
        Preferences.getInstance().clear();
        SlidersSignInActivity other = launch(null, SlidersSignInActivity.class);
        // Only after the empty-titled offer has arrived can the hidden card be a result rather
        // than the initial state.
        TestSupport.waitFor("the empty offer", () -> AppApplication.offer != null);
        assertEquals(View.GONE, other.findViewById(R.id.offerLayout).getVisibility());
    }

    // ---- phone sign-in ----

    @Test
    public void phoneSignInThroughArcSignIn() {
        // With MOBILE_LOGIN the slider screen asks for a phone number instead of a member id.
        SlidersSignInActivity a = launch("MOBILE_LOGIN", SlidersSignInActivity.class);
        type(a, R.id.etPhoneNumber, "9000000101");
        a.findViewById(R.id.btnSigin).performClick();
        ArcSignIn signIn = follow(a, ArcSignIn.class);
        // ArcSignIn receives the number and isOtpFlow, and signs in from those extras with no
        // further input.
        assertTrue(signIn.getIntent().getBooleanExtra("isOtpFlow", false));
        assertEquals("9000000101", signIn.getIntent().getStringExtra("phone"));

        assertSignedInAs("101", awaitStart(signIn), AppHomePageActitvity.class);
        assertEquals("9000000101", Preferences.getInstance().getString(Preferences.KEY_MOBILE, ""));
    }

    @Test
    public void phoneAndSignUpChecksAndRefusals() {
        SlidersSignInActivity a = launch("MOBILE_LOGIN", SlidersSignInActivity.class);
        // Five digits are rejected on the screen, with no request and no new screen.
        type(a, R.id.etPhoneNumber, "12345");
        a.findViewById(R.id.btnSigin).performClick();
        assertEquals("Enter a valid mobile number", error(a, R.id.etPhoneNumber));

        // A well-formed but unknown number opens ArcSignIn, where the server's refusal shows as an
        // alert.
        type(a, R.id.etPhoneNumber, "9999999999");
        a.findViewById(R.id.btnSigin).performClick();
        ArcSignIn signIn = follow(a, ArcSignIn.class);
        assertEquals("No account is registered with this mobile number", awaitAlert());
        assertFalse(Preferences.getInstance().getBoolean(Preferences.KEY_IS_LOGGED_IN, false));

        // Dev (104) has no membership: routed to the center's info with the sign-up extras.
        type(signIn, R.id.etPhoneNumber, "9000000104");
        // btnSubmit on ArcSignIn resends with the new number.
        signIn.findViewById(R.id.btnSubmit).performClick();
        Intent next = awaitStart(signIn);
        assertSignedInAs("104", next, FCInfoActivity.class);
        assertTrue(next.getBooleanExtra("showMembershipBtn", false));
        // Clearing here means the assertFalse at the end checks only the refused sign-up.
        Preferences.getInstance().clear();

        // The slider screen left earlier still takes clicks; in MOBILE_LOGIN, notAMemberBtn opens
        // ArcSignIn for sign-up.
        a.findViewById(R.id.notAMemberBtn).performClick();
        ArcSignIn signUp = follow(a, ArcSignIn.class);
        // The short number is rejected on the form before any request.
        signUp(signUp, "90000");
        assertEquals("Enter a valid mobile number", error(signUp, R.id.etPhoneNumber));

        // An already registered number passes the form check, but the server refuses it.
        type(signUp, R.id.etPhoneNumber, "9000000101");
        signUp.findViewById(R.id.btnSubmit).performClick();
        assertEquals("This mobile number is already registered", awaitAlert());
        assertFalse(Preferences.getInstance().getBoolean(Preferences.KEY_IS_LOGGED_IN, false));
    }

    // ---- sign up ----

    @Test
    public void signUpCreatesAndSignsInTheCustomer() throws Exception {
        SlidersSignInActivity a = launch("MOBILE_LOGIN", SlidersSignInActivity.class);
        a.findViewById(R.id.notAMemberBtn).performClick();
        ArcSignIn signUp = follow(a, ArcSignIn.class);
        signUp(signUp, "9000000555");

        Intent next = awaitStart(signUp);
        // The server assigns the customer id, so it is read from the stored record instead of
        // being known in advance.
        JsonObject stored = storedCustomer("9000000555");
        assertSignedInAs(stored.get("CustomerUserId").getAsString(), next, FCInfoActivity.class);
        assertEquals("Meera Shah", Preferences.getInstance().getString(Preferences.KEY_FULL_NAME, ""));
        assertEquals("Female", stored.get("CustomerGender").getAsString());
        assertEquals("02/04/1995", stored.get("CustomerDOB").getAsString());
        assertEquals("meera@example.com", stored.get("CustomerEmail").getAsString());
    }

    // ---- change branch ----

    @Test
    public void changeBranchSavesThePickAndRestarts() {
        SlidersSignInActivity a = launch(null, SlidersSignInActivity.class);
        // Waits for the app config before opening the branch list.
        TestSupport.waitFor("the app config", () -> AppApplication.workoutList != null);

        a.findViewById(R.id.changeBranchBtn).performClick();
        FCListingActivity listing = follow(a, FCListingActivity.class);
        RecyclerView list = listing.findViewById(R.id.recyclerView);
        TestSupport.waitFor("the branches", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        View riverside = row(list, 1);
        assertEquals("Riverside", ((TextView) riverside.findViewById(R.id.branchTxt)).getText().toString());
        // Clicking a branch saves it in SessionManager and restarts from SplashScreen.
        riverside.performClick();

        assertEquals("Riverside", SessionManager.getInstance().getBranchName());
        assertEquals("2", SessionManager.getInstance().getGymId());
        AppApplication.workoutList = null; // as in a new process, so the config is asked for again
        SplashScreen splash = follow(listing, SplashScreen.class);
        SlidersSignInActivity again = follow(splash, SlidersSignInActivity.class);
        assertEquals("Your selected branch is Riverside", text(again, R.id.branchName));
        // the restarted app asks for the picked branch's config, and it answers that branch
        TestSupport.waitFor("the config", () -> AppApplication.branchInfo != null);
        assertEquals("Riverside", SessionManager.getInstance().getBranchName());
        assertEquals("4 River Road, Pune", AppApplication.branchInfo.getBranchAddress());
    }

    // ---- forgot password ----

    @Test
    public void forgotPasswordOpensTheContactDetails() {
        SlidersSignInActivity a = launch(null, SlidersSignInActivity.class);
        TestSupport.waitFor("the app config", () -> AppApplication.workoutList != null);
        // Without MOBILE_LOGIN, this button shows the forgot-password alert instead of opening
        // sign-up.
        a.findViewById(R.id.notAMemberBtn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Contact your fitness center for renewing your password",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posted, which starts
        // ContactActivity.
        shadowOf(Looper.getMainLooper()).idle();

        ContactActivity contact = follow(a, ContactActivity.class);
        // The fields fill only after the contact details arrive, so the wait is on a non-empty
        // contact text.
        TestSupport.waitFor("the contact details", () -> text(contact, R.id.txtContact).length() > 0);
        assertEquals("Arc Fitness Club - Downtown", text(contact, R.id.txtName));
        assertEquals("+91 20 4000 1000", text(contact, R.id.txtContact));
        assertEquals("hello@arcfitness.example", text(contact, R.id.txtEmail));
    }

    // ---- fitness-center details before sign-in ----

    @Test
    public void needHelpShowsTheFitnessCenterInfo() {
        SlidersSignInActivity a = launch(null, SlidersSignInActivity.class);
        a.findViewById(R.id.needHelpBtn).performClick();
        FCInfoActivity info = follow(a, FCInfoActivity.class);
        TestSupport.waitFor("the center's info", () -> text(info, R.id.txtName).length() > 0);
        // Gathers every text shown in the window; containsAll ignores order, and the failure
        // message lists what was shown.
        List<String> shown = TestSupport.texts(info.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Arc Fitness Club", "Downtown", "12 Main Street, Pune",
                "+91 20 4000 1000", "hello@arcfitness.example",
                "A friendly neighbourhood gym with strength, cardio and group classes.")));
        // Reached through needHelpBtn, with no sign-up extras, the membership button stays hidden.
        assertEquals(View.GONE, info.findViewById(R.id.btnMembership).getVisibility());
    }
}
