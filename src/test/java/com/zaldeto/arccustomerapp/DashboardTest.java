/*
 * Drives the signed-in member's dashboard end to end under Robolectric against the server from
 * TestSupport. setUp reaches that server's JSON state by reflection, so tests can edit gym,
 * customer, trainer, blog and check-in records before screens load and read back what the app
 * stored. Screens opened through dashboard() and follow() are recorded in opened, and tearDown
 * unregisters them and their fragments from the default EventBus. Asynchronous loading is awaited
 * by polling visible text or stored records. Started intents are checked through shadows, peeked
 * first when a later step still needs the same intent.
 */
package com.zaldeto.arccustomerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.db.chart.view.ChartView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.yourdeadlift.creatorgymnasium.R;
import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.network.RetrofitProvider;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.view.dashboard.AppHomePageActitvity;
import com.zaldeto.arccustomerapp.view.dashboard.chatbot.FitBotActivity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.FCInfoActivity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.PlansActivity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.TrainerProfileActivity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.TrainersListActivity;
import com.zaldeto.arccustomerapp.view.dashboard.general.ArcWebViewActivity;
import com.zaldeto.arccustomerapp.view.dashboard.home.FCTrafficActivity;
import com.zaldeto.arccustomerapp.view.dashboard.home.GoalListsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.home.QRScanner;
import com.zaldeto.arccustomerapp.view.dashboard.home.WeightListsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.subscriptions.SubscriptionCategoryActivity;
import com.zaldeto.arccustomerapp.view.dashboard.subscriptions.UserSubscriptionsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.ExercisesActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.WorkoutDetailsActivity;
import com.zaldeto.arccustomerapp.view.starter.SplashScreen;
import com.zaldeto.arccustomerapp.viewModel.home.interfaces.HomeInterface;
import com.zaldeto.arccustomerapp.viewModel.home.secondary.HomeService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;


/** The dashboard a signed-in member reaches from the launcher: tabs, Home, check-in, traffic, trainers, chat, push token. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Every activity a test opens, plus, during tearDown, their fragments; used only to unregister
     * them from the EventBus.
     */
    private final List<Object> opened = new ArrayList<>();
    /**
     * The same JsonObject reference the server's store holds, not a copy, so edits here change
     * what the server answers and records the app posts show up here.
     */
    private JsonObject state;

    @Before
    public void setUp() throws Exception {
        Object server = TestSupport.server();
        // Reflection through the private fields "db" and then "root"; renaming either field breaks
        // every test in this class.
        Field db = server.getClass().getDeclaredField("db");
        db.setAccessible(true);
        Object store = db.get(server);
        Field root = store.getClass().getDeclaredField("root");
        root.setAccessible(true);
        state = (JsonObject) root.get(store);
        // The gym is open all day, so the Home tab's check-in line does not depend on the clock.
        state.getAsJsonObject("gym").addProperty("OpenHour", 0);
        state.getAsJsonObject("gym").addProperty("CloseHour", 24);
        // A static flag that outlives a single test; reset so the Home tab reads "Not checked in"
        // and the QR test can prove it turns true.
        AppApplication.checkedIn = false;
    }

    /** Screens never stopped stay on the global EventBus; drop them so later tests see only their own. */
    @After
    public void tearDown() {
        // Loops over a copy because fragments are appended to opened inside the loop; iterating
        // opened itself would throw ConcurrentModificationException.
        for (Object a : new ArrayList<>(opened)) {
            if (a instanceof FragmentActivity) {
                opened.addAll(((FragmentActivity) a).getSupportFragmentManager().getFragments());
            }
        }
        for (Object o : opened) {
            // Screens that were stopped may already be unregistered, so only objects still
            // subscribed are removed.
            if (EventBus.getDefault().isRegistered(o)) {
                EventBus.getDefault().unregister(o);
            }
        }
    }

    // ---- helpers ----

    private JsonObject record(String list, String key, String value) {
        // Linear scan of the named array, comparing the key's value as a string; the first match
        // wins, and null means no record matches.
        for (JsonElement e : state.getAsJsonArray(list)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Adds the started screen to opened so tearDown can unregister it.
        T next = TestSupport.follow(from, cls);
        opened.add(next);
        return next;
    }

    /** What the sign-in stores, then the launcher, which opens the dashboard. */
    private AppHomePageActitvity dashboard(String customerId, String name) {
        // Writes the preferences a sign-in leaves behind, then starts SplashScreen; follow returns
        // the dashboard that the splash screen started.
        Preferences.getInstance().putBoolean(Preferences.KEY_IS_LOGGED_IN, true);
        Preferences.getInstance().putString(Preferences.CUSTOMER_ID, customerId);
        Preferences.getInstance().putString(Preferences.KEY_FULL_NAME, name);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        return follow(splash, AppHomePageActitvity.class);
    }

    private AppHomePageActitvity homeTab() {
        AppHomePageActitvity home = dashboard("101", "Asha Verma");
        // Waits for both the fragment tagged "1" and a non-empty weight text, so callers get the
        // Home tab already filled with the member's data, not merely attached.
        TestSupport.waitFor("the Home tab", () -> home.getSupportFragmentManager().findFragmentByTag("1") != null
                && text(tab(home), R.id.weightTxt).length() > 0);
        return home;
    }

    private static BottomNavigationView nav(Activity a) {
        return a.findViewById(R.id.bottomNavigationView);
    }

    /** The Home tab's views (other tabs reuse some of its ids). */
    private static View tab(AppHomePageActitvity home) {
        // Tag "1" is Home; the tests also use "2" for Fitness and "4" for My Account. Searching
        // inside this view avoids hitting the same id in another tab.
        return home.getSupportFragmentManager().findFragmentByTag("1").getView();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View row(Activity a, int listId, int position) {
        return row(a.getWindow().getDecorView(), listId, position);
    }

    private static View row(View v, int listId, int position) {
        RecyclerView list = v.findViewById(listId);
        // A fixed 1080x1920 measure and layout pass makes the RecyclerView bind its holders;
        // without it findViewHolderForAdapterPosition returns null and the next line throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String snackbar(Activity a) {
        // Uses the design library's snackbar text id; null means no snackbar is on screen.
        TextView t = a.findViewById(android.support.design.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    private static Intent started(Activity a) {
        // Peeks without consuming, so the caller can still read or pop the same intent.
        TestSupport.waitFor("a screen to start", () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).peekNextStartedActivity();
    }

    private static String component(Intent i) {
        return i.getComponent().getClassName();
    }

    private static void scan(QRScanner scanner, String code) {
        CodeScannerView view = scanner.findViewById(R.id.scanner_view);
        view.performClick();
        // deliver must return true, so a scan the scanner refuses fails the test right here.
        assertTrue(view.getCodeScanner().deliver(new Result(code, null, null, BarcodeFormat.QR_CODE)));
    }

    // ---- the dashboard ----

    @Test
    public void dashboardBuildsTheTabsAndBackReturnsHome() {
        AppHomePageActitvity home = dashboard("101", "Asha Verma");
        // The menu stays empty until the configuration arrives, so the test polls for its first
        // item.
        TestSupport.waitFor("the tabs", () -> nav(home).getMenu().size() > 0);
        Menu menu = nav(home).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        assertEquals(List.of("Home", "Fitness", "Chat", "My Account"), titles);
        assertEquals(View.VISIBLE, nav(home).getVisibility());

        // Selecting the settings item shows fragment "4"; idling the main looper runs the pending
        // fragment transaction before its hidden state is checked.
        nav(home).findViewById(R.id.settings).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("4").isHidden());
        // Back from a tab other than Home returns to Home instead of finishing the dashboard.
        home.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.home, nav(home).getSelectedItemId());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("4").isHidden());
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("1").isHidden());
        assertFalse(home.isFinishing());
    }

    @Test
    public void anHourOnTheDashboardBuildsItsTabsAgainOnce() {
        Preferences.getInstance().putBoolean(Preferences.KEY_IS_LOGGED_IN, true);
        Preferences.getInstance().putString(Preferences.CUSTOMER_ID, "101");
        // Started directly rather than via the splash screen, so follow is not used and the screen
        // is added to opened by hand.
        ActivityController<AppHomePageActitvity> controller = Robolectric.buildActivity(AppHomePageActitvity.class).setup();
        AppHomePageActitvity home = controller.get();
        opened.add(home);
        TestSupport.waitFor("the tabs", () -> nav(home).getMenu().size() == 4);

        // 2 * 60 * 60 * 1000 = 7,200,000 ms, which is older than the hour the test name allows, so
        // resuming must fetch the configuration again.
        long twoHoursAgo = System.currentTimeMillis() - 2 * 60 * 60 * 1000;
        Preferences.getInstance().putLong("Features_API_Time_In_MilliSec", twoHoursAgo);
        controller.pause().resume();
        // The stored fetch time moving past twoHoursAgo shows the new fetch happened; settle then
        // lets the rebuilt tabs finish.
        TestSupport.waitFor("the configuration again", () -> Preferences.getInstance().getLong("Features_API_Time_In_MilliSec", 0) > twoHoursAgo);
        TestSupport.settle();
        assertEquals(4, nav(home).getMenu().size());
        // Exactly one fragment tagged "1" shows the rebuild replaced the Home tab instead of
        // adding a second one.
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream().filter(f -> "1".equals(f.getTag())).count());
    }

    @Test
    public void theGymsAndTheCustomersRecordsGateTheFitnessTabAndMyTimeline() {
        // AllowWorkout "0" on the gym removes the Fitness item, leaving three tabs; FeatureStatus
        // "0" on the customer removes My Timeline from the account list.
        state.getAsJsonObject("gym").addProperty("AllowWorkout", "0");
        record("customers", "CustomerUserId", "101").addProperty("FeatureStatus", "0");
        AppHomePageActitvity home = dashboard("101", "Asha Verma");
        TestSupport.waitFor("the tabs", () -> nav(home).getMenu().size() > 0);
        assertNull(nav(home).getMenu().findItem(R.id.workout));
        assertEquals(3, nav(home).getMenu().size());
        nav(home).findViewById(R.id.settings).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The returned row is ignored; the call is made only for its layout pass, so that texts
        // can read every row.
        row(home, R.id.settingsTable, 0); // lays the rows out
        List<String> titles = TestSupport.texts(home.findViewById(R.id.settingsTable));
        assertTrue(titles.toString(), titles.contains("My Subscriptions"));
        assertFalse(titles.contains("My Timeline"));
    }

    @Test
    public void compulsoryUpdateAndServerFailureShowTheStatusScreen() {
        // A minimum version of "2" makes the dashboard show the upgrade prompt instead of building
        // any tabs.
        state.getAsJsonObject("gym").addProperty("MinAppVersion", "2");
        AppHomePageActitvity home = dashboard("101", "Asha Verma");
        TestSupport.waitFor("the update prompt", () -> text(home, R.id.statusTxt).equals("Woah! Upgrade your App"));
        assertEquals("Please update the app to version 2 or later", text(home, R.id.statusDescrptnTxt));
        assertEquals(0, nav(home).getMenu().size());
        home.findViewById(R.id.retryBtn).performClick();
        // On the upgrade prompt, the retry button opens the store page for this package.
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        state.getAsJsonObject("gym").addProperty("MinAppVersion", "1");
        // HomeService.api is static, so it is saved and restored in finally; leaving the
        // unreachable client in place would break every later test.
        HomeInterface api = HomeService.api;
        // Nothing listens on port 1 of localhost, so the request fails and the server-failure text
        // appears.
        HomeService.api = RetrofitProvider.getRetrofit().newBuilder().baseUrl("http://localhost:1/").build()
                .create(HomeInterface.class);
        AppHomePageActitvity failed;
        try {
            failed = dashboard("101", "Asha Verma");
            TestSupport.waitFor("the failure", () -> text(failed, R.id.statusDescrptnTxt)
                    .equals("Failed to load data from server. Please try again."));
        } finally {
            // Restored before Retry is pressed, so the retry reaches the working server and builds
            // all four tabs.
            HomeService.api = api;
        }
        assertEquals("Retry", text(failed, R.id.retryBtn));
        failed.findViewById(R.id.retryBtn).performClick();
        TestSupport.waitFor("the tabs after Retry", () -> nav(failed).getMenu().size() == 4);
    }

    @Test
    public void noMembershipLeadsToCenterInfoOrToThePlans() {
        // Dev never had a membership: straight to the fitness center's information.
        AppHomePageActitvity dev = dashboard("104", "Dev Patel");
        // The intent is read by peeking, then popped on the next line so later checks start from
        // an empty queue.
        Intent info = started(dev);
        shadowOf(dev).getNextStartedActivity();
        assertEquals(FCInfoActivity.class.getName(), component(info));
        // showMembershipBtn true makes the info screen offer a membership.
        assertTrue(info.getBooleanExtra("showMembershipBtn", false));
        assertTrue(dev.isFinishing());

        // Kiran's membership has expired: a notice whose button opens the plans.
        AppHomePageActitvity kiran = dashboard("103", "Kiran Rao");
        TestSupport.waitFor("the notice", () -> text(kiran, R.id.retryBtn).equals("Browse Plans"));
        assertTrue(text(kiran, R.id.statusDescrptnTxt).startsWith("Your fitness center subscription has expired."));
        // With an expired membership nothing starts by itself; only the button opens the plans,
        // and the dashboard then finishes.
        assertNull(shadowOf(kiran).getNextStartedActivity());
        kiran.findViewById(R.id.retryBtn).performClick();
        assertEquals(SubscriptionCategoryActivity.class.getName(), component(shadowOf(kiran).getNextStartedActivity()));
        assertTrue(kiran.isFinishing());
    }

    // ---- the Home tab ----

    @Test
    public void homeTabShowsTheMembersDayAndTheSurvey() {
        // Trainer 202 works "0-24" and every other trainer "0-0", so exactly one trainer is on
        // shift at any hour and the live list holds one item.
        for (JsonElement t : state.getAsJsonArray("trainers")) {
            t.getAsJsonObject().addProperty("Shift", t.getAsJsonObject().get("TrainerId").getAsString().equals("202") ? "0-24" : "0-0");
        }
        AppHomePageActitvity home = homeTab();
        View tab = tab(home);
        assertEquals("Hi Asha Verma", text(tab, R.id.welcomeTxt));
        assertEquals("63.1 Kg", text(tab, R.id.weightTxt));
        assertEquals("Improve stamina", text(tab, R.id.txtGoal));
        // This line does not depend on the clock, thanks to the 0 to 24 opening hours set in
        // setUp.
        assertEquals("Not checked in. Total check-ins: 4", text(tab, R.id.txtCheckInTime));
        // One entry per day, so seven in all.
        assertEquals(7, ((RecyclerView) tab.findViewById(R.id.statsDaysRV)).getAdapter().getItemCount());
        assertTrue(TestSupport.texts(row(tab, R.id.sponsoredFeedRV, 1)).contains("Protein week"));
        assertEquals(List.of("Neha Kapoor"), TestSupport.texts(row(tab, R.id.starTrainersRV, 0)));
        TestSupport.waitFor("the live trainers", () -> ((RecyclerView) tab.findViewById(R.id.liveTrainersRV)).getAdapter() != null);
        assertEquals(1, ((RecyclerView) tab.findViewById(R.id.liveTrainersRV)).getAdapter().getItemCount());

        TestSupport.waitFor("the survey", () -> text(tab, R.id.surveyQuestion).equals("How often do you train?"));
        ViewGroup choices = tab.findViewById(R.id.choicesLayout);
        assertEquals("3-4 times a week", ((TextView) choices.getChildAt(1)).getText().toString());
        // Choosing an answer shows the next question at once, but the answer reaches the server
        // asynchronously, so its record with ChoiceId "2" is awaited.
        choices.getChildAt(1).performClick();
        assertEquals("How crowded does the gym feel?", text(tab, R.id.surveyQuestion));
        TestSupport.waitFor("the stored answer", () -> state.has("surveyAnswers") && record("surveyAnswers", "ChoiceId", "2") != null);
        assertEquals("101", record("surveyAnswers", "ChoiceId", "2").get("CustomerUserId").getAsString());

        int[] buttons = {R.id.weightCard, R.id.goalCard, R.id.dietPlansBtn, R.id.workoutPlansBtn};
        Class<?>[] screens = {WeightListsActivity.class, GoalListsActivity.class, PlansActivity.class, PlansActivity.class};
        // Each click's intent is peeked and checked, then popped so that the next click's intent
        // heads the queue. Diet and workout plans both open PlansActivity; only the fourth click
        // is checked for Type "WORKOUT_PLANS".
        for (int i = 0; i < buttons.length; i++) {
            tab.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), component(shadowOf(home).peekNextStartedActivity()));
            if (i == 3) {
                assertEquals("WORKOUT_PLANS", shadowOf(home).peekNextStartedActivity().getStringExtra("Type"));
            }
            shadowOf(home).getNextStartedActivity();
        }
        // The Home tab's own button switches to Fitness, fragment "2".
        tab.findViewById(R.id.workoutTabBtn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.workout, nav(home).getSelectedItemId());
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("2").isHidden());
    }

    // ---- a sponsored card ----

    @Test
    public void sponsoredCardIsTrackedAndOpensInTheWebView() {
        // Blog 1 becomes an external sponsored link, so its card opens ACTION_VIEW with its URL
        // instead of the in-app web view.
        JsonObject external = record("blogs", "BlogId", "1");
        external.addProperty("Kind", "SPONSORED");
        external.addProperty("IsExternalLink", "1");
        external.addProperty("WebURL", "https://example.com/warm-up");
        AppHomePageActitvity home = homeTab();
        row(tab(home), R.id.sponsoredFeedRV, 0).findViewById(R.id.container).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/warm-up", browser.getDataString());

        row(tab(home), R.id.sponsoredFeedRV, 1).findViewById(R.id.container).performClick();
        ArcWebViewActivity web = follow(home, ArcWebViewActivity.class);
        // The Auth value varies, so everything after "Auth=" is cut before comparing; the URL
        // carries customer 101 and item 3.
        assertEquals("https://example.com/pt?CustomerUserId=101&Id=3&Auth=",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl().replaceAll("Auth=.*", "Auth="));
        TestSupport.waitFor("the stored click", () -> state.has("clicks") && record("clicks", "ActionId", "3") != null);
        assertEquals("OFFER", record("clicks", "ActionId", "3").get("LogType").getAsString());

        row(tab(home), R.id.sponsoredFeedRV, 2).findViewById(R.id.container).performClick();
        web = follow(home, ArcWebViewActivity.class);
        // The third card carries HTML only, so it is loaded as data, not as a URL.
        assertEquals("<p>Show the app at the cafe.</p>",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        // Clicks on items 4 and 1, including the external link, are logged as well.
        TestSupport.waitFor("the other clicks", () -> record("clicks", "ActionId", "4") != null
                && record("clicks", "ActionId", "1") != null);
    }

    // ---- check in by QR code ----

    @Test
    public void qrCheckInMarksTheMemberCheckedIn() {
        // Granted before the scanner opens, so it does not stop at the camera rationale.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppHomePageActitvity home = homeTab();
        tab(home).findViewById(R.id.checkInQABtn).performClick();
        QRScanner scanner = follow(home, QRScanner.class);
        // The padded code still checks the member in, so surrounding spaces are tolerated.
        scan(scanner, " ARC-CHECKIN ");
        TestSupport.waitFor("the check-in", scanner::isFinishing);
        // The scanner finishes with result code 0.
        assertEquals(0, shadowOf(scanner).getResultCode());
        assertTrue(AppApplication.checkedIn);
        // The new check-in, id 10, has no "Out" field, so the member is still inside.
        JsonObject checkin = record("checkins", "CheckedInId", "10");
        assertEquals("101", checkin.get("CustomerUserId").getAsString());
        assertFalse(checkin.has("Out"));
    }

    @Test
    public void qrCodesRouteByTypeAndAnUnknownCodeFails() {
        // No camera permission is granted yet, so the scanner shows the rationale snackbar; it is
        // destroyed right away so it leaves no subscriber behind.
        ActivityController<QRScanner> denied = Robolectric.buildActivity(QRScanner.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(denied.get().getString(R.string.permission_camera_rationale), snackbar(denied.get()));
        denied.pause().stop().destroy();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Preferences.getInstance().putString(Preferences.CUSTOMER_ID, "101");
        QRScanner scanner = Robolectric.buildActivity(QRScanner.class).setup().get();
        opened.add(scanner);
        // Each code is paired with the screen it opens; the chest code also carries ids "1",
        // exercise 5 carries excerciseId "5", and the timetable code carries its url.
        String[] codes = {"ARC-PLANS", "ARC-CHEST", "ARC-EXERCISE-5", "ARC-TIMETABLE"};
        Class<?>[] screens = {UserSubscriptionsActivity.class, ExercisesActivity.class, WorkoutDetailsActivity.class, ArcWebViewActivity.class};
        for (int i = 0; i < codes.length; i++) {
            scan(scanner, codes[i]);
            Intent next = started(scanner);
            shadowOf(scanner).getNextStartedActivity();
            assertEquals(screens[i].getName(), component(next));
            if (i == 1) {
                assertEquals("1", next.getStringExtra("ids"));
            } else if (i == 2) {
                assertEquals("5", next.getStringExtra("excerciseId"));
            } else if (i == 3) {
                assertEquals("https://example.com/timetable", next.getStringExtra("url"));
            }
        }
        // An unknown code starts no screen and shows the generic error snackbar instead.
        scan(scanner, "NOT-A-GYM-CODE");
        TestSupport.waitFor("the failure", () -> "Something went wrong!. Try again.".equals(snackbar(scanner)));
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    // ---- traffic ----

    @Test
    public void trafficMeterShowsTheChartsAndSwitchesSessions() {
        // Without "Out", check-in 7 counts as a member inside now, which gives 1 in total, 1 male
        // and 0 female.
        record("checkins", "CheckedInId", "7").remove("Out");  // Rohan is in the gym, doing cardio
        AppHomePageActitvity home = homeTab();
        tab(home).findViewById(R.id.trafficBtn).performClick();
        started(home);
        FCTrafficActivity traffic = follow(home, FCTrafficActivity.class);
        TestSupport.waitFor("the traffic", () -> text(traffic, R.id.trafficInfo).length() > 0);
        assertEquals("1", text(traffic, R.id.totalCount));
        assertEquals("1", text(traffic, R.id.txtMalesCount));
        assertEquals("0", text(traffic, R.id.txtFemalesCount));
        // 24 points, one per hour of the day.
        assertEquals(24, ((ChartView) traffic.findViewById(R.id.chart)).getData().get(0).size());
        ChartView bars = traffic.findViewById(R.id.horizontalBarChart);
        assertEquals(24, bars.getData().get(0).size());
        // Hour index 7 holds three check-ins.
        assertEquals("3", String.valueOf((int) bars.getData().get(0).getValue(7)));  // 7 AM: three check-ins
        assertEquals("SORT", text(traffic, R.id.sessionTxt));
        assertTrue(TestSupport.texts(row(traffic, R.id.sessionsRV, 1)).containsAll(List.of("Cardio", "1")));

        // A RoboMenuItem sends the context-menu choice without opening the menu; title "Cardio"
        // limits the bars to that session, so hour 20 shows Rohan's single check-in.
        RoboMenuItem cardio = new RoboMenuItem(1);
        cardio.setTitle("Cardio");
        assertTrue(traffic.onContextItemSelected(cardio));
        assertEquals("Cardio", text(traffic, R.id.sessionTxt));
        assertEquals(1, (int) bars.getData().get(0).getValue(20));  // 8 PM: Rohan's cardio
    }

    // ---- trainers ----

    @Test
    public void trainersOpenTheirProfiles() {
        AppHomePageActitvity home = homeTab();
        row(tab(home), R.id.starTrainersRV, 0).performClick();
        TrainerProfileActivity profile = follow(home, TrainerProfileActivity.class);
        TestSupport.waitFor("the profile", () -> text(profile, R.id.txtSpecialization).length() > 0);
        assertEquals("Neha Kapoor", text(profile, R.id.txtTrainerName));
        assertEquals("Yoga and Zumba", text(profile, R.id.txtSpecialization));
        assertEquals("5 years", text(profile, R.id.txtExperience));

        TestSupport.settle();  // the Home tab's lists are answered before the trainers list listens
        TrainersListActivity list = Robolectric.buildActivity(TrainersListActivity.class).setup().get();
        opened.add(list);
        TestSupport.waitFor("the trainers", () -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter() != null);
        // Three trainers are listed; position 2 opens Arjun's profile.
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        row(list, R.id.recyclerView, 2).performClick();
        TrainerProfileActivity arjun = follow(list, TrainerProfileActivity.class);
        TestSupport.waitFor("Arjun's profile", () -> text(arjun, R.id.txtAbout).equals("Endurance athlete."));
    }

    // ---- chat ----

    @Test
    public void chatTabOpensFitBotAndClosingItRestoresTheTab() {
        AppHomePageActitvity home = homeTab();
        // Fitness is selected first so that closing the chat has to restore it, not Home.
        nav(home).findViewById(R.id.workout).performClick();
        nav(home).findViewById(R.id.chat).performClick();
        // The chat item starts FitBotActivity for a result with request code 123 instead of
        // switching tabs.
        Intent chat = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(123, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        assertEquals("Home", chat.getStringExtra("from"));
        FitBotActivity bot = follow(home, FitBotActivity.class);
        bot.findViewById(R.id.backBtn).performClick();
        assertTrue(bot.isFinishing());
        assertEquals(123, shadowOf(bot).getResultCode());
        // The bot's result is handed back by hand through the shadow; the dashboard then reselects
        // the tab that was active before chat, here Fitness.
        shadowOf(home).receiveResult(chat, shadowOf(bot).getResultCode(), shadowOf(bot).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.workout, nav(home).getSelectedItemId());
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("2").isHidden());
    }

    // ---- push token ----

    @Test
    public void theInstallsPushTokenIsSentOnceACustomerIsSignedIn() {
        dashboard("101", "Asha Verma");
        String token = Preferences.getInstance().getString(Preferences.NOTIFICATION_TOKEN_KEY, "");
        // The token is saved during startup; a non-empty value shows there is one to send.
        assertFalse(token.isEmpty());
        TestSupport.waitFor("the stored token", () -> record("customers", "CustomerUserId", "101").has("DeviceToken"));
        assertEquals(token, record("customers", "CustomerUserId", "101").get("DeviceToken").getAsString());
        // The sent flag is awaited after the stored token, showing the app records a successful
        // send.
        TestSupport.waitFor("the sent flag", () -> Preferences.getInstance().getBoolean(Preferences.NOTIFICATION_TOKEN_SENT, false));
    }
}
