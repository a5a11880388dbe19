/*
 * Tests the body weight log and goal history screens, which are opened from the dashboard's home
 * tab cards, against the shared StubServer. Each test gets fresh server data and Preferences from
 * TestSupport.server(), writes a login for a member and drives the screens through clicks, dialogs
 * and swipe callbacks, waiting on the main looper for Retrofit's answers. Results are checked on
 * screen by binding every adapter row to text, and on the server by posting to its api/v1
 * endpoints directly. Every activity opened is kept in opened so tearDown can unregister it and
 * its fragments from EventBus.
 */
package com.zaldeto.arccustomerapp;

import static com.zaldeto.arccustomerapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.db.chart.view.LineChartView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yourdeadlift.creatorgymnasium.R;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.view.dashboard.AppHomePageActitvity;
import com.zaldeto.arccustomerapp.view.dashboard.general.AddWeightDialog;
import com.zaldeto.arccustomerapp.view.dashboard.general.GoalPickerFragment;
import com.zaldeto.arccustomerapp.view.dashboard.home.GoalListsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.home.WeightListsActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Body weight and goals: from the home tab's weight and goal cards, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WeightGoalTest {

    /**
     * Runs before every test, so each starts with the server's seed data, empty Preferences and a
     * fresh EventBus.
     */
    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** The screens of a test stay registered on the global EventBus unless they are let go here. */
    @After
    public void tearDown() {
        // Both the fragments and their activity may be subscribers; unregister skips any that are
        // no longer registered.
        for (AppCompatActivity screen : opened) {
            for (Object subscriber : screen.getSupportFragmentManager().getFragments()) unregister(subscriber);
            unregister(screen);
        }
    }

    private static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber);
    }

    /**
     * Filled by home and open, which also add the dashboard behind each opened screen.
     */
    private final List<AppCompatActivity> opened = new ArrayList<>();

    // ---- helpers ----

    /** The state sign-in stores, then the dashboard until its home tab is up. */
    private AppHomePageActitvity home(String customerId) {
        // The flags are written before the dashboard is built, so it starts already signed in as
        // the given member.
        Preferences.getInstance().putBoolean(Preferences.KEY_IS_LOGGED_IN, true);
        Preferences.getInstance().putString(Preferences.CUSTOMER_ID, customerId);
        AppHomePageActitvity home = Robolectric.buildActivity(AppHomePageActitvity.class).setup().get();
        opened.add(home);
        // The weight card exists only once the home tab is in place, so its presence marks the
        // cards as ready for clicks.
        waitFor("the home tab", () -> home.findViewById(R.id.weightCard) != null);
        return home;
    }

    private <T extends AppCompatActivity> T open(String customerId, int card, Class<T> screen) {
        AppHomePageActitvity home = home(customerId);
        // The click only records a start intent; follow then builds the target screen from it.
        home.findViewById(card).performClick();
        T opened = TestSupport.follow(home, screen);
        this.opened.add(opened);
        return opened;
    }

    /** The stand-in server's own answer, to check what it stored (or to give it more state). */
    static JsonObject api(String path, String... keyValues) {
        try {
            StringBuilder form = new StringBuilder();
            // keyValues are read as name, value pairs: ("CustomerUserId", "101", "PageNo", "2")
            // becomes CustomerUserId=101&PageNo=2; an odd count throws on the missing value.
            for (int i = 0; i < keyValues.length; i += 2) {
                // Only values are URL-encoded; names are appended as they are.
                form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            // arc.server is used as a prefix ending in a slash, so path list-customer-weight posts
            // to arc.server + api/v1/list-customer-weight/.
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("arc.server") + "api/v1/" + path + "/").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            JsonObject reply = new JsonParser().parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // The full reply is the assertion message, so a refused call shows what the server
            // said; only its data object is returned.
            assertEquals(reply.toString(), "success", reply.get("status").getAsString());
            return reply.getAsJsonObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Always queries member 101, starting at page 1 and stopping at the first page whose array is
     * empty: three weights on page 1 and none on page 2 give a list of three.
     */
    private static List<String> serverList(String path, String listKey, String nameKey) {
        List<String> out = new ArrayList<>();
        for (int page = 1; ; page++) {
            JsonArray rows = api(path, "CustomerUserId", "101", "PageNo", String.valueOf(page)).getAsJsonArray(listKey);
            if (rows.size() == 0) return out;
            rows.forEach(r -> out.add(r.getAsJsonObject().get(nameKey).getAsString()));
        }
    }

    /**
     * A fixed 320 by 400 pixel layout so the RecyclerView creates holders for the rows it shows;
     * without a layout findViewHolderForAdapterPosition finds nothing.
     */
    private static RecyclerView list(Activity screen, int id) {
        RecyclerView rv = screen.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 400);
        return rv;
    }

    /** Each row's texts as the screen's adapter binds them, joined by " | ". */
    @SuppressWarnings("unchecked")
    private static List<String> rows(Activity screen, int id) {
        RecyclerView rv = list(screen, id);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for every position, so rows below the 400-pixel
            // viewport are read as well.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // texts keeps only visible, non-empty texts, so a row reads like "63.1 KG | Logged on
            // " followed by its date.
            out.add(String.join(" | ", TestSupport.texts(holder.itemView)));
        }
        return out;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Swipes row `position` away: the ItemTouchHelper's callback is told, as a finished swipe tells it. */
    private static void swipe(Activity screen, int id, int position) throws Exception {
        RecyclerView rv = list(screen, id);
        // The ItemTouchHelper is attached to the list as an item decoration, which is how it is
        // found here.
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The helper keeps its callback in the private mCallback field; calling onSwiped
                // on it skips the drag gesture and its animation.
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(rv.getItemDecorationAt(i)))
                        .onSwiped(rv.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
                return;
            }
        }
        // Reached only when no decoration on the list is an ItemTouchHelper.
        throw new AssertionError("no swipe helper on the list");
    }

    private static <T extends Fragment> T sheet(AppCompatActivity screen, Class<T> type) {
        // Showing a dialog fragment commits asynchronously, so the fragment manager is polled
        // until one of the type is present.
        waitFor("the sheet", () -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError();
    }

    private static String today() {
        // The dd/MM/yyyy form in the JVM's default zone, compared with the date after "Logged on"
        // in the rows.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    private static float[] graph(Activity screen) {
        LineChartView chart = screen.findViewById(R.id.chart);
        // No data set yet gives an empty array, so waitFor can poll before the graph loads.
        if (chart.getData().isEmpty()) return new float[0];
        // Only the first line series is read, in the chart's own point order.
        float[] out = new float[chart.getData().get(0).size()];
        for (int i = 0; i < out.length; i++) out[i] = chart.getData().get(0).getValue(i);
        return out;
    }

    // ---- weight ----

    @Test
    public void weightLogListsNewestFirstWithTheCurrentWeightAndGraph() {
        WeightListsActivity screen = open("101", R.id.weightCard, WeightListsActivity.class);
        // Rows and graph load separately, so each is waited for before asserting.
        waitFor("the weights", () -> rows(screen, R.id.recyclerWeightList).size() == 3);
        waitFor("the graph", () -> graph(screen).length == 3);

        List<String> rows = rows(screen, R.id.recyclerWeightList);
        // The newest weight is first; only the start of each row is compared because the date part
        // comes from the seed.
        assertTrue(rows.toString(), rows.get(0).startsWith("63.1 KG | Logged on "));
        assertTrue(rows.toString(), rows.get(1).startsWith("63.8 KG") && rows.get(2).startsWith("64.5 KG"));
        assertEquals("63.1", text(screen, R.id.weightL));
        assertEquals("Kg", text(screen, R.id.weightUnitL));
        // The graph runs oldest first and drops the fraction: 64.5, 63.8 and 63.1 become 64, 63
        // and 63, so 63.8 is truncated rather than rounded.
        assertTrue(Arrays.toString(graph(screen)), Arrays.equals(new float[]{64, 63, 63}, graph(screen)));
    }

    @Test
    public void addWeightChecksTheEntryThenSavesItWithTodaysDate() {
        WeightListsActivity screen = open("101", R.id.weightCard, WeightListsActivity.class);
        waitFor("the weights", () -> rows(screen, R.id.recyclerWeightList).size() == 3);
        // The graph arrives, is drawn, and its entry animation ends before the member adds a weight.
        TestSupport.settle();
        LineChartView chart = screen.findViewById(R.id.chart);
        // A pre-draw is dispatched by hand because no real frame is drawn under Robolectric.
        chart.getViewTreeObserver().dispatchOnPreDraw();
        waitFor("the graph's entry animation", () -> {
            // Each poll advances the main looper's clock by 50 ms, so an animation timed on it can
            // run to its end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return !chart.getChartAnimation().isPlaying();
        });

        screen.findViewById(R.id.fabAddWeight).performClick();
        AddWeightDialog dialog = sheet(screen, AddWeightDialog.class);
        EditText weight = dialog.getView().findViewById(R.id.etWeight);
        View submit = dialog.getView().findViewById(R.id.btnSubmit);
        // Submitting an empty field sets an error on it.
        submit.performClick();
        assertEquals("Enter Weight", weight.getError().toString());
        weight.setText("0");
        submit.performClick();
        // The expected message is compared exactly as the screen sets it.
        assertEquals("Weight Not conatins 0", weight.getError().toString());
        // Still three weights on the server after both rejected entries, so neither one was
        // posted.
        assertEquals(3, serverList("list-customer-weight", "ClientMeasurements", "WeightKG").size());

        weight.setText("61.4");
        submit.performClick();
        waitFor("the new weight", () -> rows(screen, R.id.recyclerWeightList).size() == 4);
        // The new weight goes to the top with today's date and becomes the current weight.
        assertEquals("61.4 KG | Logged on " + today(), rows(screen, R.id.recyclerWeightList).get(0));
        assertEquals("61.4", text(screen, R.id.weightL));
        waitFor("the graph", () -> graph(screen).length == 4);
        // The new point is last on the graph and truncated: 61.4 becomes 61.
        assertEquals(61f, graph(screen)[3], 0f);
        // The server lists weights newest first, with 61.4 ahead of the three seeded ones.
        assertEquals(Arrays.asList("61.4", "63.1", "63.8", "64.5"), serverList("list-customer-weight", "ClientMeasurements", "WeightKG"));
    }

    @Test
    public void swipingAWeightDeletesIt() throws Exception {
        WeightListsActivity screen = open("101", R.id.weightCard, WeightListsActivity.class);
        waitFor("the weights", () -> rows(screen, R.id.recyclerWeightList).size() == 3);

        // Row 0 is the newest weight, 63.1; once it is gone 63.8 is first and becomes the current
        // weight.
        swipe(screen, R.id.recyclerWeightList, 0);
        waitFor("the list without it", () -> rows(screen, R.id.recyclerWeightList).size() == 2);
        assertTrue(rows(screen, R.id.recyclerWeightList).get(0).startsWith("63.8 KG"));
        assertEquals("63.8", text(screen, R.id.weightL));
        assertEquals(Arrays.asList("63.8", "64.5"), serverList("list-customer-weight", "ClientMeasurements", "WeightKG"));
    }

    /** Twelve older weights for member 101, so the log has 15 and pages. */
    private static void twelveMoreWeights() {
        // Starts 40 days back and steps one more day back per entry, so i = 0 is 41 days ago at 70
        // kg and i = 11 is 52 days ago at 81 kg; older days carry higher weights.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -40);
        for (int i = 0; i < 12; i++) {
            day.add(Calendar.DAY_OF_MONTH, -1);
            api("add-measurements", "CustomerUserId", "101", "WeightKG", String.valueOf(70 + i),
                    "RecordDate", new SimpleDateFormat("dd/MM/yyyy").format(day.getTime()));
        }
    }

    @Test
    public void weightLogPagesOnScrollUntilTheTotal() {
        twelveMoreWeights();
        WeightListsActivity screen = open("101", R.id.weightCard, WeightListsActivity.class);
        // At least ten rows counts as the first page having arrived.
        waitFor("page 1", () -> screen.<RecyclerView>findViewById(R.id.recyclerWeightList).getAdapter().getItemCount() >= 10);

        RecyclerView rv = list(screen, R.id.recyclerWeightList);
        // Three passes scroll to the last row; once all 15 are loaded each later pass still waits
        // for exactly 15, so a page appended twice would make the wait time out.
        for (int i = 0; i < 3; i++) {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            // scrollToPosition takes effect only on the next layout, so the list is laid out again
            // before the looper runs.
            list(screen, R.id.recyclerWeightList);
            shadowOf(Looper.getMainLooper()).idle();
            waitFor("the next page", () -> rv.getAdapter().getItemCount() == 15);
        }
        List<String> rows = rows(screen, R.id.recyclerWeightList);
        assertEquals(15, rows.size());
        assertTrue(rows.get(0).startsWith("63.1 KG"));
        // Row 14 is the oldest extra weight, 81 kg from the last loop of twelveMoreWeights.
        assertTrue(rows.get(14).startsWith("81 KG"));
        // All fifteen rows differ, so no page was added twice.
        assertEquals(15, rows.stream().distinct().count());
    }

    @Test
    public void scrollingWhileAListReloadsOnReturnKeepsTheScreen() {
        twelveMoreWeights();
        // Eight added goals on top of the two seeded ones give ten goals; the twelve extra weights
        // give fifteen weights, of which page 1 shows ten.
        for (int i = 0; i < 8; i++) api("add-customer-goal", "CustomerUserId", "101", "CustomerGoalId", "1");
        // Written directly because these screens are built without the dashboard.
        Preferences.getInstance().putBoolean(Preferences.KEY_IS_LOGGED_IN, true);
        Preferences.getInstance().putString(Preferences.CUSTOMER_ID, "101");
        for (Class<? extends AppCompatActivity> type : Arrays.asList(WeightListsActivity.class, GoalListsActivity.class)) {
            // Each screen type is checked with its own list id.
            int id = type == WeightListsActivity.class ? R.id.recyclerWeightList : R.id.recyclerGoalList;
            // The controller is kept so the screen can be paused and resumed below.
            ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(type).setup();
            AppCompatActivity screen = controller.get();
            opened.add(screen);
            waitFor("page 1", () -> rows(screen, id).size() == 10);
            RecyclerView rv = list(screen, id);

            // Back on the screen the list reloads; the member scrolls before it arrives.
            controller.pause().resume();
            // The scroll comes before the reloaded answer is delivered; the wait then requires ten
            // rows again, neither fewer nor doubled.
            rv.scrollBy(0, 300);
            waitFor("page 1 again", () -> rows(screen, id).size() == 10);
        }
    }

    @Test
    public void listsShowNoDataOrAFailureWithRetry() {
        // Measurements 4 and 5 of member 102 are deleted on the server, leaving that member with
        // no weights.
        api("delete-measurements", "CustomerUserId", "102", "MeasurementId", "4");
        api("delete-measurements", "CustomerUserId", "102", "MeasurementId", "5");
        WeightListsActivity empty = open("102", R.id.weightCard, WeightListsActivity.class);
        waitFor("the empty text", () -> empty.findViewById(R.id.errorL).getVisibility() == View.VISIBLE);
        assertEquals("No data found.", text(empty, R.id.errorL));
        // With no weights the current weight shows "--" in place of a number.
        assertEquals("--", text(empty, R.id.weightL));

        // The server no longer knows the signed-in member: the load is refused.
        Preferences.getInstance().putString(Preferences.CUSTOMER_ID, "999");
        WeightListsActivity screen = Robolectric.buildActivity(WeightListsActivity.class).setup().get();
        opened.add(screen);
        // The snackbar's text view exists only once it is shown, so finding it marks it as up.
        waitFor("the snackbar", () -> screen.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Unable to load data", text(screen, android.support.design.R.id.snackbar_text));
        // Kept to press after the stored id is corrected.
        TextView retry = screen.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("RETRY", retry.getText().toString());
        // The goal screen shows the same failure for the unknown member.
        GoalListsActivity goals = Robolectric.buildActivity(GoalListsActivity.class).setup().get();
        opened.add(goals);
        waitFor("the goals' snackbar", () -> goals.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Unable to load data", text(goals, android.support.design.R.id.snackbar_text));

        // The id is set back before the retry, so the same weight screen reloads as member 101 and
        // fills with three rows.
        Preferences.getInstance().putString(Preferences.CUSTOMER_ID, "101");
        retry.performClick();
        waitFor("the weights", () -> rows(screen, R.id.recyclerWeightList).size() == 3);
    }

    // ---- goals ----

    @Test
    public void goalHistoryListsNewestFirstWithTheCurrentGoal() {
        GoalListsActivity screen = open("101", R.id.goalCard, GoalListsActivity.class);
        // Member 101's seed holds two goals.
        waitFor("the goals", () -> rows(screen, R.id.recyclerGoalList).size() == 2);
        List<String> rows = rows(screen, R.id.recyclerGoalList);
        // Goal rows read "Logged On", with a capital O, unlike the weight rows.
        assertTrue(rows.toString(), rows.get(0).startsWith("Improve stamina | Logged On "));
        assertTrue(rows.toString(), rows.get(1).startsWith("Lose weight | Logged On "));
        // GoalL shows the newest goal, the same as row 0.
        assertEquals("Improve stamina", text(screen, R.id.GoalL));
    }

    @Test
    public void pickingAGoalAddsIt() {
        GoalListsActivity screen = open("101", R.id.goalCard, GoalListsActivity.class);
        waitFor("the goals", () -> rows(screen, R.id.recyclerGoalList).size() == 2);

        screen.findViewById(R.id.fabAddGoal).performClick();
        GoalPickerFragment picker = sheet(screen, GoalPickerFragment.class);
        // The picker's list is laid out by hand, as list does, so its holders exist for texts and
        // the click.
        RecyclerView options = picker.getView().findViewById(R.id.recyclerGoalList);
        options.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 320, 400);
        // The four options in list order; position 3 is Stay fit.
        assertEquals(Arrays.asList("Lose weight", "Build muscle", "Improve stamina", "Stay fit"), TestSupport.texts(options));
        // The click goes to the row's text view rather than the row itself.
        options.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.text).performClick();

        waitFor("the new goal", () -> rows(screen, R.id.recyclerGoalList).size() == 3);
        // The picked goal is added at the top with today's date and becomes current.
        assertTrue(rows(screen, R.id.recyclerGoalList).get(0).startsWith("Stay fit | Logged On " + today()));
        assertEquals("Stay fit", text(screen, R.id.GoalL));
        // The server lists goals newest first, with Stay fit ahead of the two seeded ones.
        assertEquals(Arrays.asList("Stay fit", "Improve stamina", "Lose weight"), serverList("list-customer-goal", "CustomerGoalList", "GoalName"));
    }

    @Test
    public void aGoalPickerRestoredAfterTheProcessEndedClosesItself() throws Exception {
        // Built without the dashboard so the controller can be passed to restored.
        Preferences.getInstance().putBoolean(Preferences.KEY_IS_LOGGED_IN, true);
        Preferences.getInstance().putString(Preferences.CUSTOMER_ID, "101");
        ActivityController<GoalListsActivity> goals = Robolectric.buildActivity(GoalListsActivity.class).setup();
        opened.add(goals.get());
        goals.get().findViewById(R.id.fabAddGoal).performClick();
        sheet(goals.get(), GoalPickerFragment.class);
        // The picker's static goals field is cleared as a new process would leave it, and the
        // screen is rebuilt from its saved state.
        GoalListsActivity again = TestSupport.restored(goals, null, GoalPickerFragment.class, "goals");
        opened.add(again);
        // After the rebuild no GoalPickerFragment is left in the fragment manager.
        assertTrue(again.getSupportFragmentManager().getFragments().stream().noneMatch(GoalPickerFragment.class::isInstance));
    }

    @Test
    public void swipingAGoalDeletesIt() throws Exception {
        GoalListsActivity screen = open("101", R.id.goalCard, GoalListsActivity.class);
        waitFor("the goals", () -> rows(screen, R.id.recyclerGoalList).size() == 2);

        // Row 0 is Improve stamina, so Lose weight remains and becomes the current goal.
        swipe(screen, R.id.recyclerGoalList, 0);
        waitFor("the list without it", () -> rows(screen, R.id.recyclerGoalList).size() == 1);
        assertTrue(rows(screen, R.id.recyclerGoalList).get(0).startsWith("Lose weight"));
        assertEquals("Lose weight", text(screen, R.id.GoalL));
        // The server keeps only Lose weight for member 101.
        assertEquals(Arrays.asList("Lose weight"), serverList("list-customer-goal", "CustomerGoalList", "GoalName"));
    }
}
