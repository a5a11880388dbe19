/*
 * Drives the profile area in Robolectric against the StubServer returned by TestSupport.server():
 * the My Account profile card, UserProfileActivity's save, picture upload and links,
 * ProfileStatisticsActivity with its detail and log screens, MedicalHistoryActivity and
 * NotificationsActivity. Sign-in is done by writing Preferences directly. Results are checked both
 * on screen and in the server's stored JSON, which state() reaches by reflection. Each screen a
 * test starts goes into screens through start or follow, and tearDown unregisters the ones still
 * on the global EventBus, then clears Preferences. open() stops the screen it leaves, so going
 * back to that screen needs restart().resume().
 */
package com.zaldeto.arccustomerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yourdeadlift.creatorgymnasium.R;
import com.zaldeto.arccustomerapp.stubserver.StubServer;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.view.dashboard.AppHomePageActitvity;
import com.zaldeto.arccustomerapp.view.dashboard.general.ZoomImageActivity;
import com.zaldeto.arccustomerapp.view.dashboard.profile.BodyStatsDetailsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.profile.DetailedStatsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.profile.MedicalHistoryActivity;
import com.zaldeto.arccustomerapp.view.dashboard.profile.NotificationsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.profile.ProfileStatisticsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.profile.UserProfileActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.ExercisesActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.OtherFitnessDetailsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.log.TrackWOActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The profile, the statistics, the medical history and the notifications. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Set in setUp, so state() reads the current test's server.
     */
    private StubServer server;
    /** Screens the tests start; EventBus is global, so those still registered are let go after each test. */
    private static final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        for (Activity screen : screens) {
            if (EventBus.getDefault().isRegistered(screen)) {
                EventBus.getDefault().unregister(screen);
            }
        }
        screens.clear();
        // Preferences keeps the first test's SharedPreferences in a static field: sign out
        Preferences.getInstance().clear();
    }

    /** TestSupport.follow, keeping the screen for tearDown. */
    private static <T extends Activity> T follow(Activity from, Class<T> next) {
        T screen = TestSupport.follow(from, next);
        screens.add(screen);
        return screen;
    }

    /**
     * Passing null builds the activity without an intent, as myAccount and myProfile do.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen.get());
        return screen;
    }

    /** The state sign-in stores for a member. */
    private static void signIn(String id, String name) {
        // Writes the same preferences sign-in stores. An empty name, as myProfile passes, leaves
        // the profile screen to fill its fields from the server.
        Preferences.getInstance().putBoolean(Preferences.KEY_IS_LOGGED_IN, true);
        Preferences.getInstance().putString(Preferences.CUSTOMER_ID, id);
        Preferences.getInstance().putString(Preferences.KEY_FULL_NAME, name);
    }

    /** The stand-in server's stored state (its Store's JSON root). */
    private JsonObject state() {
        try {
            // Reads StubServer's private db field, then that store's private root field. If either
            // field is renamed, the ReflectiveOperationException becomes an AssertionError. The
            // object returned is the store's own JsonObject, so adding to it, as the notifications
            // test does, changes what the server answers.
            Field db = StubServer.class.getDeclaredField("db");
            db.setAccessible(true);
            Object store = db.get(server);
            Field root = store.getClass().getDeclaredField("root");
            root.setAccessible(true);
            return (JsonObject) root.get(store);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A field of the stored row whose key has the given value; "" when absent. */
    private String stored(String table, String key, String value, String field) {
        // Returns the field of the first row whose key matches. For example, stored("customers",
        // "CustomerUserId", "101", "CustomerFirstName") gives customer 101's first name. A missing
        // table, or a row without the key, throws NullPointerException.
        for (JsonElement e : state().getAsJsonArray(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get(key).getAsString().equals(value)) {
                return row.has(field) ? row.get(field).getAsString() : "";
            }
        }
        return "";
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dashboard on its My Account tab. */
    private static ActivityController<AppHomePageActitvity> myAccount() {
        // visible() attaches the window, so views have a decor view to be found from.
        ActivityController<AppHomePageActitvity> home = start(AppHomePageActitvity.class, null).visible();
        BottomNavigationView nav = home.get().findViewById(R.id.bottomNavigationView);
        // Waits until the bottom navigation has its settings item before selecting it.
        TestSupport.waitFor("the tabs", () -> nav.getMenu().findItem(R.id.settings) != null);
        nav.setSelectedItemId(R.id.settings);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** My profile of a signed-in member, as My Account's profile card opens it. */
    private static ActivityController<UserProfileActivity> myProfile(String id) {
        signIn(id, "");
        ActivityController<UserProfileActivity> profile = start(UserProfileActivity.class, null);
        // A filled first-name field shows the profile answer has arrived.
        TestSupport.waitFor("the profile", () -> text(profile.get(), R.id.etFirstName).length() > 0);
        return profile;
    }

    /** Clicks a view and follows to the screen it opens; the screen left behind stops, as on a device. */
    private static <T extends Activity> T open(ActivityController<?> from, int view, Class<T> next) {
        from.get().findViewById(view).performClick();
        // Stopping the screen left behind matches what a device does, which is why returning to it
        // later takes restart().resume().
        from.pause().stop();
        return follow(from.get(), next);
    }

    /** Lays out a list and returns its rows' views. */
    private static List<View> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // Width exactly 1080 and height at most 5000, so every row in a list that fits is laid
        // out. findViewHolderForAdapterPosition returns null for a position outside the layout,
        // and reading itemView from it would throw NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return out;
    }

    /** Clicks the text view showing the given text in one of the rows. */
    private static void clickText(List<View> rows, String text) {
        for (View row : rows) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches text that contains the search text, ignoring case. The
            // equals check keeps only an exact match, so a row reading "Notifications settings"
            // would be skipped when looking for "Notifications".
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                if (((TextView) v).getText().toString().equals(text)) {
                    v.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void myProfileShowsSavesAndUploadsAndMyAccountShowsTheNewName() throws Exception {
        signIn("101", "Asha Verma");
        ActivityController<AppHomePageActitvity> home = myAccount();
        // Before any change, the card shows the full name stored by signIn.
        assertTrue(TestSupport.texts(home.get().findViewById(R.id.profileCard)).contains("Asha Verma"));
        home.get().findViewById(R.id.profileCard).performClick();
        home.pause().stop();
        UserProfileActivity profile = follow(home.get(), UserProfileActivity.class);
        TestSupport.waitFor("the profile", () -> text(profile, R.id.etFirstName).length() > 0);
        assertEquals("Asha", text(profile, R.id.etFirstName));
        assertEquals("Member Id: ARC101", text(profile, R.id.txtMemberId));
        // These values come from customer 101's record on the server.
        assertEquals("Total Check-ins: 4", text(profile, R.id.checkIns));

        ((EditText) profile.findViewById(R.id.etFirstName)).setText("Ashalata");
        ((EditText) profile.findViewById(R.id.etCity)).setText("Nashik");
        profile.findViewById(R.id.btnSubmit).performClick();
        // The name shown at the top changes only after the save, so waiting on it ensures the
        // store has been written before stored() reads it.
        TestSupport.waitFor("the saved profile", () -> text(profile, R.id.txtUserName).startsWith("Ashalata"));
        assertEquals("Ashalata", stored("customers", "CustomerUserId", "101", "CustomerFirstName"));
        assertEquals("Nashik", stored("customers", "CustomerUserId", "101", "CustomerCity"));

        // the picture: the gallery hands back an image
        profile.findViewById(R.id.btnChangePic).performClick();
        // The button asks for a result, so the gallery request is taken from
        // getNextStartedActivityForResult.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The picked uri is made to yield the bytes of an 8 by 8 PNG, so the screen can read an
        // image from it.
        shadowOf(profile.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Hands the uri back as the gallery's successful result.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        TestSupport.waitFor("the uploaded picture", () -> !stored("customers", "CustomerUserId", "101", "CustomerProfilePic").isEmpty());
        String url = stored("customers", "CustomerUserId", "101", "CustomerProfilePic");
        // The upload's address is also saved in Preferences under KEY_USER_IMAGE, and the test
        // waits for that value to match what the server stored.
        TestSupport.waitFor("the new picture's address", () -> url.equals(Preferences.getInstance().getString(Preferences.KEY_USER_IMAGE, "")));

        // its ways on: the picture, the medical history, the statistics
        profile.findViewById(R.id.userImage).performClick();
        ZoomImageActivity zoom = follow(profile, ZoomImageActivity.class);
        assertEquals(url, zoom.getIntent().getStringExtra("url"));
        assertTrue(((ImageView) zoom.findViewById(R.id.imageContainer)).getDrawable() instanceof ColorDrawable);
        profile.findViewById(R.id.btnMedicalHistory).performClick();
        assertEquals(MedicalHistoryActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(R.id.btnStats).performClick();
        assertEquals(ProfileStatisticsActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        // back on My Account
        profile.finish();
        // home was stopped when the profile opened, so it is restarted and resumed. The card then
        // shows the new first name with the old last name.
        home.restart().resume();
        View card = home.get().findViewById(R.id.profileCard);
        assertTrue(TestSupport.texts(card).contains("Ashalata Verma"));
        assertTrue(((ImageView) card.findViewById(R.id.userImage)).getDrawable() instanceof ColorDrawable);
    }

    @Test
    public void aRefusedSaveShowsTheServersMessageAfterTheStatistics() {
        ActivityController<UserProfileActivity> profile = myProfile("101");
        ProfileStatisticsActivity stats = open(profile, R.id.btnStats, ProfileStatisticsActivity.class);
        TestSupport.waitFor("the statistics", () -> stats.findViewById(R.id.dataLayout).getVisibility() == View.VISIBLE);
        stats.finish();
        // profile was stopped by open(), so it is restarted and resumed, and settle lets it finish
        // what its return started.
        profile.restart().resume();
        TestSupport.settle();
        ((EditText) profile.get().findViewById(R.id.etFirstName)).setText("");
        profile.get().findViewById(R.id.btnSubmit).performClick();
        TestSupport.settle();
        View bar = profile.get().getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("First name is required", ((TextView) bar).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Asha", stored("customers", "CustomerUserId", "101", "CustomerFirstName"));
    }

    @Test
    public void statisticsAreComputedFromTheCheckInsOrShowTheEmptyLayout() {
        ProfileStatisticsActivity stats = open(myProfile("101"), R.id.btnStats, ProfileStatisticsActivity.class);
        TestSupport.waitFor("the statistics", () -> stats.findViewById(R.id.dataLayout).getVisibility() == View.VISIBLE);
        // Customer 101 has 4 check-ins, 3 recorded workouts and 1 missed, and 3 + 1 = 4.
        assertEquals("4", text(stats, R.id.totalCheckins));
        assertEquals("3", text(stats, R.id.recordedWO));
        assertEquals("1", text(stats, R.id.missedWorkouts));
        assertEquals("1.0 hrs", text(stats, R.id.avgWOTime));
        assertTrue(text(stats, R.id.competitiveInfo).startsWith("This month you trained more often than"));
        // Moves the main looper's clock on 2.1 seconds, so an update posted with a delay has run
        // before workoutHrs is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("3", text(stats, R.id.workoutHrs));
        List<String> days = new ArrayList<>();
        for (View day : rows(stats.findViewById(R.id.statsDaysRV))) {
            days.addAll(TestSupport.texts(day));
        }
        assertEquals(Arrays.asList("M", "T", "W", "T", "F", "S", "S"), days);
        List<String> parts = new ArrayList<>();
        for (View cell : rows(stats.findViewById(R.id.bodyPartsRV))) {
            parts.addAll(TestSupport.texts(cell));
        }
        // Each grid cell gives a body part's name followed by its session count.
        assertEquals(Arrays.asList("Chest", "1", "Back", "1", "Legs", "1", "Core", "1"), parts);
        assertEquals(Arrays.asList("Yoga", "1"), TestSupport.texts(rows(stats.findViewById(R.id.sessionsRV)).get(0)));
        TestSupport.waitFor("the sponsored cards", () -> stats.findViewById(R.id.horizontalSponsoredFeedLayout).getVisibility() == View.VISIBLE);
        assertEquals(2, ((RecyclerView) stats.findViewById(R.id.horizontalRV)).getAdapter().getItemCount());

        // For customer 104 the statistics screen shows emptyLayout and hides dataLayout.
        ProfileStatisticsActivity none = open(myProfile("104"), R.id.btnStats, ProfileStatisticsActivity.class);
        TestSupport.waitFor("the empty layout", () -> none.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.dataLayout).getVisibility());
    }

    private static void assertPeriods(Activity details, String name, String total) {
        TestSupport.waitFor(name, () -> text(details, R.id.bodyPart).equals(name));
        assertEquals(total, text(details, R.id.total));
    }

    @Test
    public void aStatisticInDetailCountsItsSessionsPerPeriod() {
        ActivityController<UserProfileActivity> profile = myProfile("101");
        ProfileStatisticsActivity stats = open(profile, R.id.btnStats, ProfileStatisticsActivity.class);
        TestSupport.waitFor("the statistics", () -> stats.findViewById(R.id.dataLayout).getVisibility() == View.VISIBLE);

        stats.findViewById(R.id.totalCheckins).performClick();
        BodyStatsDetailsActivity total = follow(stats, BodyStatsDetailsActivity.class);
        assertPeriods(total, "TOTAL CHECKINS", "4");
        // Counts the day cells whose background colour equals dayActive. The detail screen's
        // lastWeek must show the same number, so if two days are active it reads "2".
        int activeDays = 0;
        for (View day : rows(stats.findViewById(R.id.statsDaysRV))) {
            activeDays += ((ColorDrawable) day.findViewById(R.id.txtDay).getBackground()).getColor() == stats.getColor(R.color.dayActive) ? 1 : 0;
        }
        assertEquals(text(total, R.id.lastWeek), String.valueOf(activeDays));
        stats.findViewById(R.id.recordedWOTitle).performClick();
        assertPeriods(follow(stats, BodyStatsDetailsActivity.class), "RECORDED WORKOUTS", "3");
        stats.findViewById(R.id.missedWorkouts).performClick();
        assertPeriods(follow(stats, BodyStatsDetailsActivity.class), "MISSED WORKOUTS", "1");
        // Position 2 is Legs, following the grid order Chest, Back, Legs, Core.
        rows(stats.findViewById(R.id.bodyPartsRV)).get(2).performClick();
        assertPeriods(follow(stats, BodyStatsDetailsActivity.class), "LEGS", "1");
        rows(stats.findViewById(R.id.sessionsRV)).get(0).performClick();
        assertPeriods(follow(stats, BodyStatsDetailsActivity.class), "YOGA", "1");
    }

    private static List<View> sessions(DetailedStatsActivity log, int expected) {
        RecyclerView list = log.findViewById(R.id.recyclerView);
        // Waits for exactly the expected count, so rows() reads the complete list.
        TestSupport.waitFor(expected + " sessions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == expected);
        return rows(list);
    }

    private static Intent opened(Activity from, View row, Class<?> expected) {
        // Clicks the row's container, checks the class of the started activity, and returns its
        // intent so the caller can check its extras.
        row.findViewById(R.id.container).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void aSessionLogListsThePeriodPickedAndOpensItsSessions() {
        // Only the customer id is set, and the detail screen is started directly with the type
        // extra.
        Preferences.getInstance().putString(Preferences.CUSTOMER_ID, "101");
        Intent total = new Intent().putExtra("type", "TOTAL_CHECKINS");
        ActivityController<BodyStatsDetailsActivity> details = start(BodyStatsDetailsActivity.class, total);
        assertPeriods(details.get(), "TOTAL CHECKINS", "4");
        String thisMonth = text(details.get(), R.id.thisMonth);
        DetailedStatsActivity log = open(details, R.id.totalSessionLayout, DetailedStatsActivity.class);
        List<View> rows = sessions(log, 4);
        // Sessions come newest first. Session 4 has nothing recorded, so its row asks for a
        // workout and opens TrackWOActivity. Session 3, a category session, opens
        // OtherFitnessDetailsActivity, and session 2, a body-part session, opens
        // ExercisesActivity.
        assertEquals(Arrays.asList("Record your workout now", "Yoga", "Legs, Core", "Chest, Back"),
                Arrays.asList(text(rows.get(0), R.id.title), text(rows.get(1), R.id.title), text(rows.get(2), R.id.title), text(rows.get(3), R.id.title)));
        assertEquals("4", opened(log, rows.get(0), TrackWOActivity.class).getStringExtra("checkInID"));
        assertEquals("3", opened(log, rows.get(1), OtherFitnessDetailsActivity.class).getStringExtra("checkInID"));
        assertEquals("2", opened(log, rows.get(2), ExercisesActivity.class).getStringExtra("checkInID"));

        RecyclerView.Adapter<?> all = ((RecyclerView) log.findViewById(R.id.recyclerView)).getAdapter();
        // A menu item with id 2 and title "This Month" is passed to onContextItemSelected, just as
        // picking it from the context menu would pass it.
        RoboMenuItem month = new RoboMenuItem(2);
        month.setTitle("This Month");
        assertTrue(log.onContextItemSelected(month));
        assertEquals("This Month", text(log, R.id.logType));
        // The period's log arrives as a new adapter. Its count must then equal the This Month
        // total read from the detail screen.
        TestSupport.waitFor("this month's log", () -> ((RecyclerView) log.findViewById(R.id.recyclerView)).getAdapter() != all);
        sessions(log, Integer.parseInt(thisMonth));

        // entered on a period, that period is the one picked, and All Sessions reloads
        String thisWeek = text(details.get(), R.id.thisWeek);
        details.get().findViewById(R.id.thisWeekLayout).performClick();
        DetailedStatsActivity week = follow(details.get(), DetailedStatsActivity.class);
        assertEquals("This Week", text(week, R.id.logType));
        sessions(week, Integer.parseInt(thisWeek));
        RoboMenuItem allSessions = new RoboMenuItem(0);
        allSessions.setTitle("All Sessions");
        assertTrue(week.onContextItemSelected(allSessions));
        assertEquals("All Sessions", text(week, R.id.logType));
        sessions(week, 4);

        // a body part and a category from the statistics' grids
        String chest = "{\"BodyPartName\":\"Chest\",\"BodyPartId\":\"1\",\"CustomerSessions\":1}";
        // The data extra carries one body part as JSON, and clicking its total opens a log of that
        // part's single session.
        ActivityController<BodyStatsDetailsActivity> part = start(BodyStatsDetailsActivity.class, new Intent().putExtra("data", chest));
        assertEquals("Chest, Back", text(sessions(open(part, R.id.total, DetailedStatsActivity.class), 1).get(0), R.id.title));
        Intent yoga = new Intent().putExtra("title", "Yoga").putExtra("catId", "4");
        ActivityController<BodyStatsDetailsActivity> category = start(BodyStatsDetailsActivity.class, yoga);
        assertPeriods(category.get(), "YOGA", "1");
        assertEquals("Yoga", text(sessions(open(category, R.id.total, DetailedStatsActivity.class), 1).get(0), R.id.title));

        // none: Kiran recorded every session
        Preferences.getInstance().putString(Preferences.CUSTOMER_ID, "103");
        // Asks for missed workouts in every category (empty catId) over All, for customer 103.
        Intent missed = new Intent().putExtra("type", "MISSED_WORKOUTS").putExtra("catId", "").putExtra("StatsParam", "All");
        DetailedStatsActivity empty = start(DetailedStatsActivity.class, missed).get();
        sessions(empty, 0);
        // An empty log shows emptyText.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyText).getVisibility());
        assertEquals("No sessions found", text(empty, R.id.emptyText));
    }

    @Test
    public void medicalHistoryTakesOnePointAndANoteOrAsksForOne() {
        MedicalHistoryActivity history = open(myProfile("101"), R.id.btnMedicalHistory, MedicalHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        TestSupport.waitFor("the points", () -> list.getAdapter() != null);
        List<View> points = rows(list);
        // The server offers three medical history points.
        assertEquals(3, points.size());

        // Submitting with no point chosen shows only a snackbar that asks for one.
        history.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select any points which are suitable for your medical history",
                text(history.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));

        // Clicking two points leaves only the second checked, so one point at most is kept.
        rows(list).get(0).findViewById(R.id.pointBtn).performClick();
        rows(list).get(1).findViewById(R.id.pointBtn).performClick();
        points = rows(list);
        assertFalse(((RadioButton) points.get(0).findViewById(R.id.pointBtn)).isChecked());
        assertTrue(((RadioButton) points.get(1).findViewById(R.id.pointBtn)).isChecked());
        ((EditText) history.findViewById(R.id.inputField)).setText("Since 2019");
        history.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitFor("the answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Thank you! Your medical history has been saved", ((TextView) answer.findViewById(android.R.id.message)).getText().toString());
        // The second point's MedicalId and the typed note are what the server stored.
        assertEquals("2", stored("medicalHistory", "CustomerUserId", "101", "MedicalId"));
        assertEquals("Since 2019", stored("medicalHistory", "CustomerUserId", "101", "Note"));
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK on the thank-you alert closes the screen.
        assertTrue(history.isFinishing());
    }

    @Test
    public void notificationsFromMyAccountListTheMembersOrSayNone() {
        signIn("101", "Asha Verma");
        ActivityController<AppHomePageActitvity> home = myAccount();
        RecyclerView menu = home.get().findViewById(R.id.settingsTable);
        // Clicking the row that reads exactly "Notifications" starts NotificationsActivity from
        // home.
        clickText(rows(menu), "Notifications");
        NotificationsActivity screen = follow(home.get(), NotificationsActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TestSupport.waitFor("the notifications", () -> list.getAdapter() != null);
        List<View> rows = rows(list);
        assertEquals(3, rows.size());
        assertEquals("New rowing machines", ((TextView) rows.get(0).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Your plan is ready", ((TextView) rows.get(1).findViewById(R.id.txtTitle)).getText().toString());

        // JsonObject.add replaces the stored notifications with an empty array, so a newly started
        // screen gets none and shows its empty text.
        state().add("notifications", new com.google.gson.JsonArray());
        NotificationsActivity empty = start(NotificationsActivity.class, null).get();
        TextView emptyText = empty.findViewById(R.id.emptyText);
        TestSupport.waitFor("the empty text", () -> emptyText.getVisibility() == View.VISIBLE);
        assertEquals("No Notifications found", emptyText.getText().toString());

        // An answer that comes while the screen is not subscribed is asked for again once it is.
        ActivityController<NotificationsActivity> away = Robolectric.buildActivity(NotificationsActivity.class).create();
        screens.add(away.get());
        TestSupport.settle();
        away.start().resume();
        TestSupport.waitFor("the empty text once started", () -> away.get().findViewById(R.id.emptyText).getVisibility() == View.VISIBLE);
    }
}
