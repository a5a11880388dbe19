/*
 * Robolectric tests that drive the dashboard's My Account tab and the screens it opens, against
 * the StubServer obtained from TestSupport. They also cover the sign-in path of a member whose
 * membership has expired. Each test writes session state to Preferences or signs in, then starts
 * activities through start, which records their controllers so tearDown can destroy them.
 * Robolectric only records launched intents, so open takes the next intent the previous screen
 * started, checks its class and starts it by hand. Server answers are awaited with
 * TestSupport.waitFor and settle, and stored reads the server's tables to check what a screen
 * sent.
 */
package com.zaldeto.arccustomerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yourdeadlift.creatorgymnasium.R;
import com.zaldeto.arccustomerapp.stubserver.StubServer;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.view.dashboard.AppHomePageActitvity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.FCInfoActivity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.FCRulesNoticesActivity;
import com.zaldeto.arccustomerapp.view.dashboard.general.ArcWebViewActivity;
import com.zaldeto.arccustomerapp.view.dashboard.settings.ChangePasswordActivity;
import com.zaldeto.arccustomerapp.view.dashboard.settings.ContactActivity;
import com.zaldeto.arccustomerapp.view.dashboard.settings.FeedbackActivity;
import com.zaldeto.arccustomerapp.view.dashboard.subscriptions.FCMembershipsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.subscriptions.SubscriptionCategoryActivity;
import com.zaldeto.arccustomerapp.view.dashboard.subscriptions.UserSubscriptionsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.WorkoutDaysActivity;
import com.zaldeto.arccustomerapp.view.signin.ArcSignIn;
import com.zaldeto.arccustomerapp.view.signin.MemberIdSignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** My Account (dashboard tab) and the fitness-center information and subscription screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Holds every controller that start created, in order. tearDown destroys them and comeBack
     * searches them, so an activity not started through start is neither cleaned up nor resumable.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private StubServer server;

    @Before
    public void setUp() {
        // The handle that stored() reflects into, obtained before each test.
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        // Only the password test sets this property. Clearing it keeps mobile-login mode from
        // reaching later tests in the same JVM.
        System.clearProperty("arc.loginType");
        for (ActivityController<?> c : opened) {
            // An activity that already finished itself, for example after logout, can make this
            // chain throw. Catching per controller lets the remaining ones still be torn down.
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    // ---- helpers ----

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() carries the activity through create, start and resume, so it is showing before
        // the test touches its views.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Starts the activity that from started last, as the system would. */
    private <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so two opens from one
        // screen take its first and second launches in order. If nothing was started, next is null
        // and the following line fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Checking the intended class before starting makes a wrong navigation fail here rather
        // than later as a missing view.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** Waits until the screen's progress dialog is gone, i.e. the server has answered. */
    private static <T extends Activity> T answered(T screen) {
        TestSupport.settle();
        return screen;
    }

    /** The member leaves the screen and comes back to it. */
    private void comeBack(Activity screen) {
        for (ActivityController<?> c : opened) {
            if (c.get() == screen) {
                // pause then resume reruns onResume without recreating the activity. The password
                // test relies on this to rebuild the rows after changing arc.loginType.
                c.pause().resume();
            }
        }
    }

    /** The state the member-id sign-in stores, then the dashboard's My Account tab. */
    private AppHomePageActitvity myAccount(String customerId, String name) {
        // Written before the dashboard starts so its creation sees a signed-in member. Later calls
        // overwrite the same keys, which is how a second member replaces the first.
        Preferences p = Preferences.getInstance();
        p.putBoolean(Preferences.KEY_IS_LOGGED_IN, true);
        p.putString(Preferences.CUSTOMER_ID, customerId);
        p.putString(Preferences.KEY_FULL_NAME, name);
        p.putString(Preferences.KEY_USER_IMAGE, "http://localhost/media/profile-" + customerId + ".jpg");
        return myAccount(start(AppHomePageActitvity.class, null));
    }

    /**
     * Used for a dashboard that is already started, such as one taken by open after signIn.
     */
    private static AppHomePageActitvity myAccount(AppHomePageActitvity home) {
        TestSupport.waitFor("the My Account tab", () -> home.findViewById(R.id.settings) != null);
        // The home tab has its answers (an empty list of live trainers would reach any list screen).
        TestSupport.settle();
        // Switching to the tab fills settingsTable, so rows is polled until it has entries.
        home.findViewById(R.id.settings).performClick();
        TestSupport.waitFor("the rows", () -> !rows(home).isEmpty());
        return home;
    }

    private static List<String> rows(Activity home) {
        RecyclerView list = home.findViewById(R.id.settingsTable);
        // An exact width of 1000 and an UNSPECIFIED height let the list measure to its full
        // content, so layout binds every row rather than only those that fit a screen. Without a
        // layout pass the RecyclerView has no child views to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return TestSupport.texts(list);
    }

    private static void click(View root, String text) {
        View view = find(root, text);
        assertTrue("no view shows " + text, view != null);
        // Walks up from the matching TextView to the nearest ancestor with a click listener, since
        // the listener may sit on a containing row rather than on the text. Some ancestor must
        // have one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        TestSupport.waitFor("the click", () -> true);
    }

    private static TextView find(View view, String text) {
        // Requires an exact whole-text match, searched depth-first in child order. The first match
        // wins, so a duplicated text resolves to its earliest view.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickRow(Activity home, String title) {
        // Lays the list out again first, so rows added or changed since the last pass exist as
        // views before the search.
        rows(home);
        click(home.findViewById(R.id.settingsTable), title);
    }

    private static List<String> screen(Activity a) {
        return TestSupport.texts(a.getWindow().getDecorView());
    }

    /** The message of the alert on top, or "" when none is showing. */
    private static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is examined. An earlier alert still showing beneath it is not
        // seen, and a dismissed one reads as "".
        if (!(d instanceof AlertDialog) || !d.isShowing()) {
            return "";
        }
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        TestSupport.waitFor("the button", () -> true);
    }

    /** Signs in on the member-id screen; it then has started the next screen or shows a refusal. */
    private Activity signIn(String id, String password) {
        MemberIdSignInActivity signIn = start(MemberIdSignInActivity.class, null);
        ((EditText) signIn.findViewById(R.id.etUserId)).setText(id);
        ((EditText) signIn.findViewById(R.id.etPassword)).setText(password);
        signIn.findViewById(R.id.btnSignIn).performClick();
        // peekNextStartedActivity leaves the intent queued so open can still take it. The wait
        // also ends on the refusal alert, after which getNextStartedActivity returns null.
        TestSupport.waitFor("the sign-in answer", () -> shadowOf(signIn).peekNextStartedActivity() != null
                || alert().equals("Wrong password or user id"));
        return signIn;
    }

    /** The stand-in server's stored rows of a table. */
    @SuppressWarnings("unchecked")
    private List<JsonObject> stored(String table) throws Exception {
        // Reaches the private field db and its all(String) method by name, so renaming either in
        // StubServer makes these lookups throw.
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        Object store = db.get(server);
        Method all = store.getClass().getDeclaredMethod("all", String.class);
        all.setAccessible(true);
        return (List<JsonObject>) all.invoke(store, table);
    }

    // ---- screens ----

    @Test
    public void myAccountShowsTheMemberAndRowsFollowTheirPlans() {
        // Member 101 has both plans, so both plan rows are present; member 102 below has neither.
        AppHomePageActitvity home = myAccount("101", "Asha Verma");
        // The home tab stored the goal after My Account was built; it shows when the tab is shown.
        assertEquals("Asha Verma", ((TextView) home.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals("Improve stamina", ((TextView) home.findViewById(R.id.txtGoal)).getText().toString());
        // Only a ColorDrawable is accepted in the image view, not a bitmap from the stored image
        // URL.
        assertTrue(((ImageView) home.findViewById(R.id.userImage)).getDrawable() instanceof ColorDrawable);
        assertTrue(((TextView) home.findViewById(R.id.copyRightLabel)).getText().toString().endsWith("Version 1.0"));
        List<String> rows = rows(home);
        assertTrue(rows.toString(), rows.containsAll(List.of("My Subscriptions", "My Timeline", "My Workout Plan",
                "My Diet Plan", "Change Password", "Log out")));
        // The row starts WorkoutDaysActivity; its intent is checked, but that screen is never
        // started.
        clickRow(home, "My Workout Plan");
        assertEquals(WorkoutDaysActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Rohan has neither plan: both rows offer a personalized one.
        rows = rows(myAccount("102", "Rohan Mehta"));
        // The second dashboard was started after member 102's values overwrote the preferences, so
        // these rows belong to that member.
        assertTrue(rows.toString(), rows.containsAll(List.of("Get a personalized workout plan", "Get a personalized diet plan")));
        assertFalse(rows.contains("My Workout Plan") || rows.contains("My Diet Plan"));
    }

    @Test
    public void termsOpenTheTermsPage() throws Exception {
        AppHomePageActitvity home = myAccount("101", "Asha Verma");
        home.findViewById(R.id.btnTerms).performClick();
        ArcWebViewActivity web = open(home, ArcWebViewActivity.class);
        assertEquals(AppConstants.TERMS_URL, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // Makes a real HTTP request to that URL, so the address must answer during the test with
        // status 200 and a page containing the expected title.
        HttpURLConnection page = (HttpURLConnection) new URL(AppConstants.TERMS_URL).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes()).contains("Terms and Privacy Policy"));
    }

    @Test
    public void changedPasswordSignsInAndTheOldOneNoLonger() {
        // Signs in with member id and password, takes the dashboard that sign-in launched, then
        // switches it to My Account.
        AppHomePageActitvity home = myAccount(open(signIn("ARC102", "pass102"), AppHomePageActitvity.class));
        clickRow(home, "Change Password");
        ChangePasswordActivity change = open(home, ChangePasswordActivity.class);
        EditText password = change.findViewById(R.id.etPassword);
        password.setText("abc");
        change.findViewById(R.id.btnSubmit).performClick();
        // A three-letter password is refused on the screen with an error on the field.
        assertEquals("Enter a valid password", password.getError().toString());
        password.setText("fresh102");
        change.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitFor("the server's answer", () -> alert().equals("Your password has been changed"));
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming the success alert closes the change-password screen.
        assertTrue(change.isFinishing());

        // A null intent means the old password started no screen, so that sign-in was refused.
        assertNull(shadowOf(signIn("ARC102", "pass102")).getNextStartedActivity());
        assertEquals(AppHomePageActitvity.class.getName(),
                shadowOf(signIn("ARC102", "fresh102")).getNextStartedActivity().getComponent().getClassName());

        // Mobile-number members have no password to change.
        System.setProperty("arc.loginType", "MOBILE_LOGIN");
        // The property set just above takes effect only when onResume rebuilds the rows, which
        // comeBack forces.
        comeBack(home);
        assertFalse(rows(home).contains("Change Password"));
    }


    @Test
    public void logOutYesClearsTheSessionAndOpensSignIn() {
        AppHomePageActitvity home = myAccount("101", "Asha Verma");
        clickRow(home, "Log out");
        // Logging out first asks the member to confirm.
        assertEquals("Are you sure?", alert());
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(Preferences.getInstance().getBoolean(Preferences.KEY_IS_LOGGED_IN, false));
        // The default "0" passes whether the id was removed or reset to "0".
        assertEquals("0", Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ArcSignIn.class.getName(), next.getComponent().getClassName());
        // The sign-in screen must receive the isSignIn extra set to true.
        assertTrue(next.getBooleanExtra("isSignIn", false));
        assertTrue(home.isFinishing());
    }

    @Test
    public void logOutNoKeepsTheMemberSignedIn() {
        AppHomePageActitvity home = myAccount("101", "Asha Verma");
        clickRow(home, "Log out");
        // Declining leaves the session, the id and the screen untouched.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(Preferences.getInstance().getBoolean(Preferences.KEY_IS_LOGGED_IN, false));
        assertEquals("101", Preferences.getInstance().getString(Preferences.CUSTOMER_ID, ""));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void feedbackIsStoredByTheServer() throws Exception {
        AppHomePageActitvity home = myAccount("101", "Asha Verma");
        clickRow(home, "Feedback or Complaints");
        FeedbackActivity feedback = open(home, FeedbackActivity.class);
        EditText input = feedback.findViewById(R.id.inputField);
        // Submitting an empty field shows an error on it.
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Enter your feedback", input.getError().toString());
        // Spaces around the text check that the server receives it trimmed.
        input.setText("  The showers are cold  ");
        feedback.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitFor("the server's answer", () -> alert().equals("Thank you for your feedback"));
        // The last stored row is the newest; stored is called twice, once for the list and once
        // for its size.
        JsonObject last = stored("feedback").get(stored("feedback").size() - 1);
        assertEquals("101", last.get("CustomerUserId").getAsString());
        assertEquals("The showers are cold", last.get("Feedback").getAsString());
    }

    @Test
    public void rulesAndNoticesFollowTheType() {
        AppHomePageActitvity home = myAccount("101", "Asha Verma");
        clickRow(home, "Rules");
        // Rules and notices share one activity class, and the clicked row decides the content.
        FCRulesNoticesActivity rules = open(home, FCRulesNoticesActivity.class);
        TestSupport.waitFor("the rules", () -> screen(rules).contains("Carry a towel"));
        assertTrue(screen(rules).containsAll(List.of("Rules", "Wipe the equipment after every use.")));
        clickRow(home, "Notices");
        // open takes the notices launch here, because the rules launch was already removed from
        // the queue.
        FCRulesNoticesActivity notices = open(home, FCRulesNoticesActivity.class);
        TestSupport.waitFor("the notices", () -> screen(notices).contains("Holiday hours"));
        assertTrue(screen(notices).containsAll(List.of("Notices", "New rowing machines")));
        // Checks that the notices screen does not also show the rules.
        assertFalse(screen(notices).contains("Carry a towel"));
    }

    @Test
    public void fitnessCenterInfoAndContactFromMyAccount() {
        AppHomePageActitvity home = myAccount("101", "Asha Verma");
        clickRow(home, "Fitness Center Info");
        // answered waits for the server's reply before the screen is read.
        FCInfoActivity info = answered(open(home, FCInfoActivity.class));
        assertTrue(screen(info).containsAll(List.of("Arc Fitness Club", "Downtown", "12 Main Street, Pune", "+91 20 4000 1000")));
        // Reached from My Account, the membership button is hidden; in the expired-member flow
        // below it is shown and clicked.
        assertEquals(View.GONE, info.findViewById(R.id.btnMembership).getVisibility());
        clickRow(home, "Contact");
        ContactActivity contact = answered(open(home, ContactActivity.class));
        assertTrue(screen(contact).containsAll(List.of("Arc Fitness Club - Downtown", "+91 20 4000 1000", "hello@arcfitness.example")));
    }

    @Test
    public void mySubscriptionsListsTheMembersPlans() {
        AppHomePageActitvity home = myAccount("101", "Asha Verma");
        clickRow(home, "My Subscriptions");
        UserSubscriptionsActivity subs = answered(open(home, UserSubscriptionsActivity.class));
        List<String> texts = screen(subs);
        assertTrue(texts.toString(), texts.containsAll(List.of("Gym Monthly", "Gym Workout - 1 Month")));
        // Only the prefix is checked, because the end date comes from the data.
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Active - Ends on ")));
    }

    @Test
    public void expiredMemberBrowsesPlansAndReadsAPlan() {
        // Kiran's membership has expired: sign-in opens the centre's information with the plans button.
        FCInfoActivity info = answered(open(signIn("ARC103", "pass103"), FCInfoActivity.class));
        assertTrue(screen(info).contains("Riverside"));
        info.findViewById(R.id.btnMembership).performClick();
        SubscriptionCategoryActivity categories = answered(open(info, SubscriptionCategoryActivity.class));
        List<String> texts = screen(categories);
        assertTrue(texts.toString(), texts.containsAll(List.of("Gym Workout", "Group Classes")));
        assertFalse(texts.contains("Cardio"));
        // click searches only inside the category list, so a view with the same text elsewhere
        // cannot be hit.
        click(categories.findViewById(R.id.recyclerView), "Group Classes");
        FCMembershipsActivity plans = answered(open(categories, FCMembershipsActivity.class));
        assertTrue(screen(plans).contains("Yoga Monthly"));
        assertFalse(screen(plans).contains("Gym Monthly"));
        click(plans.findViewById(R.id.plansLayout), "Yoga Monthly");
        // The plan's details appear in an alert rather than a new screen, and the message begins
        // with the plan's name.
        TestSupport.waitFor("the plan's details", () -> alert().contains("All yoga classes."));
        assertTrue(alert().startsWith("Yoga - 1 Month"));
    }

}
