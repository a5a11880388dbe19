/*
 * Robolectric tests that drive the member dashboard's fitness tab, the workout category screens,
 * the exercise list with its terms sheet, filter and promos, the assigned workout plan, exercise
 * details, and choosing a plan by days. The helpers share two pieces of state: the Preferences
 * singleton, which is cleared around every test and written before any activity is built, and the
 * dashboard controller, which tests pause, resume or destroy. Navigation always runs the same way:
 * click a view, idle the main looper, wait for a list to fill, lay out a row, and read its text or
 * check the next started intent. post() reads server-side state directly, so a test can confirm
 * what a screen's request stored.
 */
package com.zaldeto.arccustomerapp;

import static com.zaldeto.arccustomerapp.TestSupport.follow;
import static com.zaldeto.arccustomerapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rd.PageIndicatorView;
import com.yourdeadlift.creatorgymnasium.R;
import com.zaldeto.arccustomerapp.model.WorkoutExercise;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.view.dashboard.AppHomePageActitvity;
import com.zaldeto.arccustomerapp.view.dashboard.chatbot.FitBotActivity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.PlansActivity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.TrainerProfileActivity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.days.DaySelectionSheet;
import com.zaldeto.arccustomerapp.view.dashboard.general.FilterDialogFragment;
import com.zaldeto.arccustomerapp.view.dashboard.profile.DetailedStatsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.subscriptions.FCMembershipsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.ExercisesActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.OtherFitnessDetailsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.WorkoutActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.WorkoutDaysActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.WorkoutDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The fitness tab, categories, exercises, the personalized plan, exercise details and picking a workout plan. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    /**
     * Controller of the activity last built by dashboard(). Tests use it to pause, resume or
     * destroy that activity. It stays null in tests that never call dashboard().
     */
    private ActivityController<AppHomePageActitvity> dashboard;

    /** Preferences keeps one SharedPreferences across tests: start and leave it empty. */
    @Before
    public void setUp() {
        TestSupport.server();
        // Clearing before each test keeps a login or customer id left by an earlier test from
        // reaching the activities built here.
        Preferences.getInstance().clear();
    }

    @After
    public void tearDown() {
        Preferences.getInstance().clear();
    }

    /** The dashboard of a signed-in member, as MemberIdSignInActivity leaves it, with its tabs built. */
    private AppHomePageActitvity dashboard(String customerId) {
        // Both preferences are written before the activity is built so that the dashboard sees a
        // signed-in member from its first onCreate.
        Preferences.getInstance().putBoolean(Preferences.KEY_IS_LOGGED_IN, true);
        Preferences.getInstance().putString(Preferences.CUSTOMER_ID, customerId);
        dashboard = Robolectric.buildActivity(AppHomePageActitvity.class).setup();
        AppHomePageActitvity home = dashboard.get();
        // The bottom navigation items are not there straight after setup(), so this waits until
        // the settings item exists before tab() clicks any item.
        waitFor("the tabs", () -> home.findViewById(R.id.settings) != null);
        return home;
    }

    /** Opens a tab by its bottom-navigation item and returns the list of that tab's fragment once filled. */
    private RecyclerView tab(AppHomePageActitvity home, int item, String tag, int list) {
        home.findViewById(item).performClick();
        // Idling runs the queued fragment transaction; without it findFragmentByTag below could
        // still return null.
        idle();
        // The tags used in these tests are "1" for home, "2" for the fitness tab and "4" for
        // settings.
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(tag);
        RecyclerView rv = fragment.getView().findViewById(list);
        // Waits for an adapter with at least one item, so a tab whose list stays empty makes the
        // wait time out.
        waitFor("the list of tab " + tag, () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    private static void idle() {
        // Runs every task already queued on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row i of a list, scrolled to and laid out. */
    private static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        // Robolectric gives views no size of their own, so the list is measured at a fixed 4000 by
        // 8000 and laid out. Without this, findViewHolderForAdapterPosition returns null even for
        // row 0.
        rv.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 4000, 8000);
        // The scroll only takes effect at layout, which is why it comes first: row 8 of the filter
        // sheet is bound only after scrolling and laying out.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The text of view id in every row. */
    private static List<String> column(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // Each index goes through row(), so every item is scrolled to and bound before it is read.
        // An adapter with no items gives an empty list.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(rv, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static RecyclerView filled(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // The resource entry name of the list id labels the wait, so a timeout names the list that
        // stayed empty.
        waitFor("list " + a.getResources().getResourceEntryName(id), () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String snackbar(Activity a) {
        idle();
        // Looks up the design library's snackbar text anywhere in the window.
        TextView t = a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        // Returning null when no snackbar is shown lets a test compare the text with assertEquals
        // instead of failing on a null dereference.
        return t == null ? null : t.getText().toString();
    }

    private static AlertDialog dialog() {
        idle();
        // Returns the most recent dialog shown in the process, after idling so that one just
        // posted is included. The cast fails if that dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static Intent started(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent from the queue, so consecutive calls check
        // consecutive launches. If the click launched nothing, next is null and the following line
        // throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static View sheet(AppCompatActivity a, String tag) {
        // Waits for the fragment and its view together, because the view is created only after the
        // transaction commits.
        waitFor("sheet " + tag, () -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** What the stand-in server answers to a form post, to check what it stored. */
    private static String post(String path, String form) {
        try {
            // The base URL comes from the arc.server property and must end with a slash. For
            // example, "terms-conditions-list" becomes base + "api/v1/terms-conditions-list/".
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("arc.server") + "api/v1/" + path + "/").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                // The form is sent exactly as given, already URL-encoded, with no Content-Type set
                // here.
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws an IOException here for an error status, and the catch
            // below turns that into a test failure.
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Checked exceptions become an AssertionError that keeps the cause, so a broken
            // request fails the test where it happened.
            throw new AssertionError(e);
        }
    }

    @Test
    public void fitnessTabShowsLastWorkoutCategoriesAndBlogs() {
        AppHomePageActitvity home = dashboard("101");
        RecyclerView categories = tab(home, R.id.workout, "2", R.id.activitiesRV);
        View fragment = home.getSupportFragmentManager().findFragmentByTag("2").getView();
        assertEquals(Arrays.asList("Gym Workout", "Cardio", "Group Classes"), column(categories, R.id.title));
        assertEquals("Yoga", text(fragment, R.id.lastWOName));
        assertEquals("5 days ago", text(fragment, R.id.lastWOSession));
        RecyclerView blogs = fragment.findViewById(R.id.blogsRV);
        waitFor("the fitness blogs", () -> blogs.getAdapter() != null);
        assertEquals("Read & learn", text(fragment, R.id.blogTitle));
        assertEquals(2, blogs.getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) fragment.findViewById(R.id.sponsoredFeedRV)).getAdapter().getItemCount());

        fragment.findViewById(R.id.lastWOLayout).performClick();
        // The last-workout card opens the stats screen with type RECORDED_WORKOUTS.
        assertEquals("RECORDED_WORKOUTS", started(home, DetailedStatsActivity.class).getStringExtra("type"));

        // Back on the tab with its views kept: the next answer, carousel and all, is shown again.
        RecyclerView.Adapter<?> first = categories.getAdapter();
        dashboard.pause().resume();
        waitFor("the categories again", () -> categories.getAdapter() != first);

        // The server refuses an unknown member: the tab shows its error layout when it reloads.
        Preferences.getInstance().putString(Preferences.CUSTOMER_ID, "999");
        dashboard.pause().resume();
        // The error layout must be visible and the loader hidden together; the loader alone being
        // hidden would not prove the failure path ran.
        waitFor("the error layout", () -> fragment.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE
                && fragment.findViewById(R.id.loaderLayout).getVisibility() != View.VISIBLE);
        assertEquals("Failed to connect with server!", snackbar(home));

        // Closed, the carousel no longer turns.
        PageIndicatorView dots = fragment.findViewById(R.id.pageIndicator);
        dashboard.pause().stop().destroy();
        // After destroy the clock is moved forward three seconds. An unchanged selection means the
        // carousel's timed page changes ended with the activity.
        int page = dots.getSelection();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(page, dots.getSelection());
    }

    @Test
    public void recreatedWorkoutListKeepsOneListAndExercisesWithoutIdsCompare() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkoutActivity.class).putExtra("categoryId", "4");
        ActivityController<WorkoutActivity> classes = Robolectric.buildActivity(WorkoutActivity.class, intent).setup();
        // After recreate the restored activity must hold exactly one fragment, not one it restored
        // plus a second one added again in onCreate.
        classes.recreate();
        assertEquals(1, classes.get().getSupportFragmentManager().getFragments().size());

        String plank = "{\"CustomerWorkoutExercise\":\"Plank\"}";
        WorkoutExercise a = new Gson().fromJson(plank, WorkoutExercise.class);
        // Two exercises parsed from the same JSON without an id are separate objects, yet the set
        // holds one, so equals and hashCode have to compare them by content.
        assertEquals(1, new HashSet<>(Arrays.asList(a, new Gson().fromJson(plank, WorkoutExercise.class))).size());
    }

    @Test
    public void categoryOpensExercisesOtherActivityOrItsWorkouts() {
        AppHomePageActitvity home = dashboard("101");
        RecyclerView categories = tab(home, R.id.workout, "2", R.id.activitiesRV);

        row(categories, 0).findViewById(R.id.container).performClick();
        Intent gym = started(home, ExercisesActivity.class);
        // Row 0 (Gym Workout) passes its exercise ids as one comma-joined string, "1,2,3,4,5,6".
        assertEquals("1,2,3,4,5,6", gym.getStringExtra("ids"));
        assertEquals("Gym Workout", gym.getStringExtra("title"));

        row(categories, 1).findViewById(R.id.container).performClick();
        // Row 1 (Cardio) opens the details screen for another activity, while row 2 opens that
        // category's list of workouts.
        assertEquals("Cardio", started(home, OtherFitnessDetailsActivity.class).getStringExtra("name"));

        row(categories, 2).findViewById(R.id.container).performClick();
        WorkoutActivity classes = follow(home, WorkoutActivity.class);
        RecyclerView workouts = filled(classes, R.id.recyclerView);
        assertEquals(Arrays.asList("Yoga"), column(workouts, R.id.title));
        row(workouts, 0).findViewById(R.id.container).performClick();
        // The category id "4" comes from the Group Classes workout that was clicked.
        assertEquals("4", started(classes, OtherFitnessDetailsActivity.class).getStringExtra("categoryId"));

        classes.findViewById(R.id.btnFitBot).performClick();
        assertEquals("Home", started(classes, FitBotActivity.class).getStringExtra("from"));
    }

    @Test
    public void exercisesAskTheTermsThenListFilterAndPromote() {
        AppHomePageActitvity home = dashboard("101");
        RecyclerView categories = tab(home, R.id.workout, "2", R.id.activitiesRV);
        row(categories, 0).findViewById(R.id.container).performClick();
        ExercisesActivity exercises = follow(home, ExercisesActivity.class);

        // The terms sheet tagged ALERT_SHEET comes up before the exercises. Submitting it shows
        // the "Terms Accepted" dialog.
        View terms = sheet(exercises, "ALERT_SHEET");
        assertEquals("Train safely", text(terms, R.id.titleTxt));
        terms.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Terms Accepted", message(dialog()));
        // Polls the terms endpoint for member 101 until it answers with an empty AlertTitle, which
        // this test takes as the acceptance being stored.
        waitFor("the accepted terms", () -> post("terms-conditions-list", "CustomerUserId=101&ScreenType=WORKOUT").contains("\"AlertTitle\":\"\""));

        RecyclerView list = filled(exercises, R.id.verticalExercisesRV);
        // The unfiltered list holds all ten exercises; only the first two names are checked.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Bench Press", "Push Up"), column(list, R.id.titleTxt).subList(0, 2));

        RecyclerView promos = filled(exercises, R.id.horizontalRV);
        assertEquals(Arrays.asList("Train with Vikram", "Upgrade your plan"), column(promos, R.id.promoTxtTitle));
        row(promos, 0).findViewById(R.id.promoLayout).performClick();
        assertEquals("201", started(exercises, TrainerProfileActivity.class).getStringExtra("TrainerId"));
        row(promos, 1).findViewById(R.id.promoLayout).performClick();
        assertEquals("1", started(exercises, FCMembershipsActivity.class).getStringExtra("categoryId"));

        // The filter tip shows once.
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertEquals("Click to filter exercises", ((TextView) tip.getContentView()).getText().toString());
        tip.dismiss();

        // Chest only: the sheet lists the body parts, then the exercise types.
        exercises.findViewById(R.id.btnFilter).performClick();
        View filter = sheet(exercises, "FILTER_SHEET");
        RecyclerView options = filter.findViewById(R.id.list);
        // Six body parts come first, then four exercise types, so index 0 is Chest and index 8 is
        // Machine.
        assertEquals(Arrays.asList("Chest", "Back", "Legs", "Shoulders", "Arms", "Core", "Barbell", "Bodyweight", "Machine", "Dumbbell"),
                column(options, R.id.text));
        row(options, 0).performClick();
        filter.findViewById(R.id.btnSubmit).performClick();
        waitFor("the chest exercises", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Bench Press", "Push Up"), column(list, R.id.titleTxt));
        // The same popup instance after filtering means no second tip was shown.
        assertEquals(tip, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // Chest machines: there are none.
        exercises.findViewById(R.id.btnFilter).performClick();
        filter = sheet(exercises, "FILTER_SHEET");
        // Only Machine is clicked here, yet the test expects chest machines, so the Chest choice
        // from the previous round has to persist in the reopened sheet. Chest plus Machine matches
        // none of the ten exercises.
        row((RecyclerView) filter.findViewById(R.id.list), 8).performClick();
        filter.findViewById(R.id.btnSubmit).performClick();
        waitFor("no exercises", () -> list.getAdapter().getItemCount() == 0);
        assertEquals("No exercises found", text(exercises, R.id.txtNoLogsLabel));
        // isShown requires the layout and all its parents to be visible, not just the layout
        // itself.
        assertTrue(exercises.findViewById(R.id.noLogsLayout).isShown());
    }

    @Test
    public void myWorkoutPlanShowsItsDaysAndADaysExercises() {
        AppHomePageActitvity home = dashboard("101");
        RecyclerView menu = tab(home, R.id.settings, "4", R.id.settingsTable);
        // The item is found by its title, not a fixed position. If it were missing, indexOf would
        // give -1 and row() would fail.
        int i = column(menu, R.id.txtTitle).indexOf("My Workout Plan");
        row(menu, i).findViewById(R.id.txtTitle).performClick();
        WorkoutDaysActivity plan = follow(home, WorkoutDaysActivity.class);

        RecyclerView days = filled(plan, R.id.workoutDayRecyler);
        assertEquals(Arrays.asList("DAY 1 - Your preferred day is MONDAY", "DAY 2 - Your preferred day is WEDNESDAY",
                "DAY 3 - Your preferred day is FRIDAY"), column(days, R.id.workoutDayNameLabel));
        assertEquals(Arrays.asList("Chest & Back", "Legs & Core", "Shoulders & Arms"), column(days, R.id.workoutName));
        assertTrue(text(plan, R.id.planAssignedDate).startsWith("Beginner Full Body was assigned to you on "));

        // Row 1 is DAY 2, "Legs & Core", whose exercises are Squat and Plank.
        row(days, 1).findViewById(R.id.dayCard).performClick();
        ExercisesActivity exercises = follow(plan, ExercisesActivity.class);
        RecyclerView cards = filled(exercises, R.id.exercisesRV);
        assertEquals(Arrays.asList("Squat", "Plank"), column(cards, R.id.workoutTitle));
        assertEquals(Arrays.asList("4", "3"), column(cards, R.id.workoutSets));
        // A rep-based exercise leaves time empty and a timed one leaves reps empty: Squat has 8
        // reps, while Plank has 60 in the time column.
        assertEquals(Arrays.asList("8", ""), column(cards, R.id.workoutreps));
        assertEquals(Arrays.asList("", "60"), column(cards, R.id.workoutTime));
    }

    @Test
    public void exerciseDetailsShowTheExerciseOrFailWithoutAnId() {
        // Only the customer id is set, with no login flag, and the plan screen is built directly
        // instead of through the dashboard.
        Preferences.getInstance().putString(Preferences.CUSTOMER_ID, "101");
        WorkoutDaysActivity plan = Robolectric.buildActivity(WorkoutDaysActivity.class).setup().get();
        row(filled(plan, R.id.workoutDayRecyler), 0).findViewById(R.id.dayCard).performClick();
        ExercisesActivity exercises = follow(plan, ExercisesActivity.class);
        RecyclerView cards = filled(exercises, R.id.exercisesRV);
        // Card 1 of DAY 1 opens the exercise whose details follow, Deadlift.
        row(cards, 1).findViewById(R.id.cardView).performClick();
        WorkoutDetailsActivity details = follow(exercises, WorkoutDetailsActivity.class);

        waitFor("the exercise", () -> details.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        assertEquals("Deadlift", text(details, R.id.woName));
        assertEquals("Back", text(details, R.id.woBodyPart));
        assertEquals("Barbell", text(details, R.id.woType));
        assertEquals("A full-body pull from the floor.", text(details, R.id.woDescription));
        assertEquals("Hinge at the hips and stand up with the bar.", text(details, R.id.woInstruction));
        assertEquals("Keep the bar close to your legs.", text(details, R.id.woTips));
        assertEquals("Builds the posterior chain.", text(details, R.id.woBenefits));

        // Built without extras, so the details screen has no exercise id to load. It shows a
        // snackbar and keeps the container hidden.
        WorkoutDetailsActivity none = Robolectric.buildActivity(WorkoutDetailsActivity.class).setup().get();
        assertEquals("Failed to load data", snackbar(none));
        assertTrue(none.findViewById(R.id.container).getVisibility() != View.VISIBLE);
    }

    @Test
    public void pickingAWorkoutPlanTakesExactlyItsDaysAndAssignsIt() {
        // Member 102 has no assigned plan, which is why the menu offers one and the later
        // assignment can be checked.
        AppHomePageActitvity home = dashboard("102");
        // No plan yet: My Account offers one instead of "My Workout Plan".
        assertTrue(column(tab(home, R.id.settings, "4", R.id.settingsTable), R.id.txtTitle).contains("Get a personalized workout plan"));
        home.findViewById(R.id.home).performClick();
        // Tag "1" is the home tab, whose workoutPlansBtn opens the list of plans.
        Fragment homeTab = home.getSupportFragmentManager().findFragmentByTag("1");
        homeTab.getView().findViewById(R.id.workoutPlansBtn).performClick();
        PlansActivity plans = follow(home, PlansActivity.class);
        RecyclerView list = filled(plans, R.id.plansRV);
        assertEquals(Arrays.asList("Muscle Builder Split", "Beginner Full Body"), column(list, R.id.titleTxt));

        row(list, 0).findViewById(R.id.container).performClick();
        View days = sheet(plans, "DAYS_SHEET");
        // Muscle Builder Split asks for four days.
        assertEquals("Select 4 days", text(days, R.id.titleTxt));
        RecyclerView week = days.findViewById(R.id.list);
        // Positions 0, 2 and 4 are Monday, Wednesday and Friday, as the day labels checked at the
        // end show.
        for (int d : new int[]{0, 2, 4}) {
            row(week, d).performClick();
        }
        days.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Only 4 days allowed", message(dialog()));
        // Three days are refused before anything is sent: the server still has no plan for member
        // 102.
        assertTrue(post("customer-workout-plan", "CustomerUserId=102").contains("\"status\":\"error\""));

        // Position 5 adds Saturday, making the four days required.
        row(week, 5).performClick();
        days.findViewById(R.id.btnSubmit).performClick();
        // The assignment arrives asynchronously, so this polls until the latest dialog is an
        // AlertDialog with the success message, rather than reading it once.
        waitFor("the assignment", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && message((AlertDialog) ShadowDialog.getLatestDialog()).equals("Workout Plan has been Assigned"));
        // Confirming the success dialog opens the member's plan screen, which should list the four
        // chosen days in order.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        WorkoutDaysActivity mine = follow(plans, WorkoutDaysActivity.class);
        RecyclerView planDays = filled(mine, R.id.workoutDayRecyler);
        assertEquals(Arrays.asList("DAY 1 - Your preferred day is MONDAY", "DAY 2 - Your preferred day is WEDNESDAY",
                "DAY 3 - Your preferred day is FRIDAY", "DAY 4 - Your preferred day is SATURDAY"), column(planDays, R.id.workoutDayNameLabel));
        assertEquals(Arrays.asList("Chest", "Back", "Legs", "Arms & Core"), column(planDays, R.id.workoutName));
    }

    @Test
    public void sheetsRestoredAfterTheProcessEndedCloseThemselves() throws Exception {
        // Sign-in state is written by hand because this test never builds the dashboard.
        Preferences.getInstance().putBoolean(Preferences.KEY_IS_LOGGED_IN, true);
        Preferences.getInstance().putString(Preferences.CUSTOMER_ID, "102");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlansActivity.class).putExtra("Type", "WORKOUT_PLANS");
        ActivityController<PlansActivity> plans = Robolectric.buildActivity(PlansActivity.class, open).setup();
        row(filled(plans.get(), R.id.plansRV), 0).findViewById(R.id.container).performClick();
        sheet(plans.get(), "DAYS_SHEET");
        // Once the activity is restored after its process ended, the days sheet must no longer be
        // in the fragment manager.
        PlansActivity plansAgain = TestSupport.restored(plans, open, DaySelectionSheet.class, "dayItems");
        assertEquals(null, plansAgain.getSupportFragmentManager().findFragmentByTag("DAYS_SHEET"));

        // This is the same intent the Gym Workout row sends, so the exercise list loads all six
        // ids.
        Intent gym = new Intent(RuntimeEnvironment.getApplication(), ExercisesActivity.class).putExtra("ids", "1,2,3,4,5,6").putExtra("title", "Gym Workout");
        ActivityController<ExercisesActivity> exercises = Robolectric.buildActivity(ExercisesActivity.class, gym).setup();
        filled(exercises.get(), R.id.verticalExercisesRV);
        exercises.get().findViewById(R.id.btnFilter).performClick();
        sheet(exercises.get(), "FILTER_SHEET");
        ExercisesActivity exercisesAgain = TestSupport.restored(exercises, gym, FilterDialogFragment.class, "filters");
        // The restored exercise screen likewise must not keep the filter sheet.
        assertEquals(null, exercisesAgain.getSupportFragmentManager().findFragmentByTag("FILTER_SHEET"));
    }
}
