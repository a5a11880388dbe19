/*
 * Tests the workout screens that signed-in member 101 uses around a gym visit: logging sets, the
 * record made when exercises open, reviewing and recording past sessions, other fitness activities
 * with a manual timer, the time since check-in and checkout. Each test resets the server, clears
 * the check-in fields held statically on AppApplication and writes a login to Preferences before
 * any screen opens. Screens are built from intents carrying the extras the app passes between
 * them, and results are checked on screen and by posting to the server's endpoints. Opened
 * activities are kept so tearDown can unregister them from EventBus.
 */
package com.zaldeto.arccustomerapp;

import static com.zaldeto.arccustomerapp.TestSupport.follow;
import static com.zaldeto.arccustomerapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.yourdeadlift.creatorgymnasium.R;
import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.view.dashboard.home.QRScanner;
import com.zaldeto.arccustomerapp.view.dashboard.profile.ProfileStatisticsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.CheckoutActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.ExercisesActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.OtherFitnessDetailsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.log.LogWOActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.log.TrackWOActivity;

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

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Workouts of a checked-in member: set logs, silent and after-the-fact records, other activities, checkout. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutLogTest {

    /**
     * Every activity built through open, keep or next, unregistered from EventBus after the test.
     */
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.server();
        // These fields are static and would otherwise carry a check-in from the previous test, so
        // each test starts not checked in.
        AppApplication.checkedIn = false;
        AppApplication.checkInTime = null;
        AppApplication.currentCheckInId = "";
        // All screens here run as member 101, which the server calls below also query.
        Preferences.getInstance().putBoolean(Preferences.KEY_IS_LOGGED_IN, true);
        Preferences.getInstance().putString(Preferences.CUSTOMER_ID, "101");
    }

    @After
    public void tearDown() {
        for (Activity a : opened) {
            // Only the activities are unregistered; fragments are not checked here.
            if (EventBus.getDefault().isRegistered(a)) {
                EventBus.getDefault().unregister(a);
            }
        }
    }

    // ---- helpers ----

    private <T extends Activity> T open(Class<T> type, Object... extras) {
        // setup takes the screen through create, start and resume, and settle then waits for its
        // first requests and any they trigger.
        T screen = keep(build(type, extras).setup().get());
        TestSupport.settle();
        return screen;
    }

    /** A screen of the given type, its intent carrying the extras (name, value pairs). */
    private static <T extends Activity> ActivityController<T> build(Class<T> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras alternate name and value; a Boolean value becomes a boolean extra, anything else
        // is cast to String, so another type throws ClassCastException.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Boolean) {
                intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return Robolectric.buildActivity(type, intent);
    }

    private <T extends Activity> T keep(T activity) {
        opened.add(activity);
        return activity;
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Work posted by a callback, such as a startActivity, runs first so the shadow has
        // recorded the intent that follow reads.
        shadowOf(Looper.getMainLooper()).idle();
        return keep(follow(from, type));
    }

    /** Checks in with the gym's QR code, as the scanner screen does; returns the new check-in id. */
    private String checkIn() {
        // Granted before the scanner opens, as it uses the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QRScanner scanner = open(QRScanner.class);
        CodeScannerView view = scanner.findViewById(R.id.scanner_view);
        // The scanned QR result is handed to the scanner directly; the assertion requires deliver
        // to accept it.
        assertTrue(view.getCodeScanner().deliver(new Result("ARC-CHECKIN", null, null, BarcodeFormat.QR_CODE)));
        // The scanner finishes itself once the check-in completes, which ends the wait.
        waitFor("the check-in", scanner::isFinishing);
        assertTrue(AppApplication.checkedIn);
        // The id later passed on as the checkInID extra.
        return AppApplication.currentCheckInId;
    }

    /** ExercisesActivity as a tapped fitness category opens it. */
    private ExercisesActivity exercises(String bodyPartIds, String checkInId) {
        // Category 1 with the given body part ids; an empty checkInId opens it as not checked in.
        return open(ExercisesActivity.class, "categoryId", "1", "title", "Gym Workout", "checkInID", checkInId,
                "ids", bodyPartIds);
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // An exact 20000-pixel width and up to 20000 pixels of height lay out every row at once,
        // so any position has a holder; the final height is the measured content height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 20000, rv.getMeasuredHeight());
        return rv;
    }

    private static int count(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // -1 while no adapter is set, so a wait for a count of 0 does not pass before the list is
        // built.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static View row(Activity a, int listId, int position) {
        // The position must be laid out, or findViewHolderForAdapterPosition gives null and
        // itemView throws.
        return list(a, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String snackbar(Activity a) {
        // Idled first so a snackbar posted by the last click is shown before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        // Searched from the decor view; null when no snackbar is showing.
        View bar = a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return bar == null ? null : ((TextView) bar).getText().toString();
    }

    /** The alert shown last (a progress dialog may have opened after it). */
    private static AlertDialog dialog() {
        // Waits for answers first, since some alerts open only after a request returns.
        TestSupport.settle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from the newest shown dialog backwards and stops at the first AlertDialog.
        for (int i = shown.size() - 1; ; i--) {
            if (shown.get(i) instanceof AlertDialog) {
                return (AlertDialog) shown.get(i);
            }
        }
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** One call to the stand-in server, for reading what it stored. */
    private static JsonObject call(String path, String form) {
        try {
            // Uses the app's own base URL, so the call reaches the same server as the screens,
            // with a trailing slash after the path.
            URL url = new URL(AppApplication.baseUrl + path + "/");
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (Reader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(r).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JsonArray storedSets(String checkInId, String exerciseId) {
        // The sets logged under this check-in for one exercise, read from data.CurrentRecordLogs.
        return call("exercise-log", "CustomerUserId=101&CheckedInId=" + checkInId + "&ExerciseId=" + exerciseId)
                .getAsJsonObject("data").getAsJsonArray("CurrentRecordLogs");
    }

    /** The stored check-in as the statistics log shows it (Title = what was recorded). */
    private static JsonObject storedCheckIn(String checkInId) {
        // An empty StatType with LogType All returns the member's check-ins in data.c; the one
        // with the matching CheckedInId is returned.
        for (JsonElement e : call("checkin-logs", "CustomerUserId=101&StatType=&LogType=All")
                .getAsJsonObject("data").getAsJsonArray("c")) {
            if (e.getAsJsonObject().get("CheckedInId").getAsString().equals(checkInId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no check-in " + checkInId);
    }

    /**
     * weightUnit is a spinner position: these tests use 0 for no unit, 1 for kg and 2 for lbs, as
     * the saved sets read back.
     */
    private static void save(LogWOActivity log, String reps, String weight, int weightUnit) {
        type(log, R.id.etReps, reps);
        type(log, R.id.etWeight, weight);
        ((Spinner) log.findViewById(R.id.spinnerWeight)).setSelection(weightUnit);
        log.findViewById(R.id.btnSubmitSet).performClick();
    }

    // ---- 1. log sets ----

    @Test
    public void logSetsOfTheSessionSaveEditAndDelete() {
        String id = checkIn();
        ExercisesActivity ex = exercises("1", id);
        // Body part 1 lists two exercises, Bench Press first.
        waitFor("the exercises", () -> count(ex, R.id.verticalExercisesRV) == 2);
        View bench = row(ex, R.id.verticalExercisesRV, 0);
        assertEquals("Bench Press", text(bench, R.id.titleTxt));
        bench.findViewById(R.id.titleTxt).performClick();
        LogWOActivity log = next(ex, LogWOActivity.class);

        // the previous session's two sets, with its date; no sets yet in this one
        waitFor("the log", () -> shown(log, R.id.lastLogCard));
        // The previous session holds two sets, the first at 30 kg.
        assertEquals(2, count(log, R.id.lastLogRV));
        assertEquals("30 kg", text(row(log, R.id.lastLogRV, 0), R.id.weightTxt));
        // The previous log's date is expected nine days before today in dd/MM/yyyy.
        Calendar nineDaysAgo = Calendar.getInstance();
        nineDaysAgo.add(Calendar.DAY_OF_YEAR, -9);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(nineDaysAgo.getTime()),
                ((TextView) log.findViewById(R.id.lastLogDateTxt)).getText().toString());
        assertEquals(0, count(log, R.id.currentLogRV));
        assertFalse(shown(log, R.id.notCheckedInLayout));

        // Position 1 of the unit spinner, so this set is stored in kg.
        save(log, "10", "40", 1);
        waitFor("the first set", () -> count(log, R.id.currentLogRV) == 1);
        log.findViewById(R.id.addNewSetBtn).performClick();
        save(log, "8", "45", 2);
        waitFor("the second set", () -> count(log, R.id.currentLogRV) == 2);
        // Position 2 shows as lbs on the saved row.
        assertEquals("45 lbs", text(row(log, R.id.currentLogRV, 1), R.id.weightTxt));

        // edit the first set: the form is filled, the unit is chosen again
        row(log, R.id.currentLogRV, 0).findViewById(R.id.editBtn).performClick();
        // Editing fills the form with the set's weight.
        assertEquals("40", ((EditText) log.findViewById(R.id.etWeight)).getText().toString());
        save(log, "12", "40", 1);
        // Row 0's reps change to 12 in place, so the edit replaced the set instead of adding a
        // third.
        waitFor("the edited set", () -> "12".equals(text(row(log, R.id.currentLogRV, 0), R.id.repsTxt)));

        // No leaves the second set; it is deleted after confirming
        row(log, R.id.currentLogRV, 1).findViewById(R.id.deleteBtn).performClick();
        // No is pressed, and settle lets any request go out, so an unchanged count of two shows
        // nothing was deleted.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.settle();
        assertEquals(2, count(log, R.id.currentLogRV));
        row(log, R.id.currentLogRV, 1).findViewById(R.id.deleteBtn).performClick();
        AlertDialog confirm = dialog();
        assertEquals("Are you sure?", message(confirm));
        // The title is read from the appcompat alert's title view.
        assertEquals("Delete Set", ((TextView) confirm.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the deletion", () -> count(log, R.id.currentLogRV) == 1);

        // Only the edited first set is left on the server: 12 reps of 40 in kg.
        JsonArray stored = storedSets(id, "1");
        assertEquals(1, stored.size());
        assertEquals("12", stored.get(0).getAsJsonObject().get("Reps").getAsString());
        assertEquals("40", stored.get(0).getAsJsonObject().get("Poundage").getAsString());
        assertEquals("kg", stored.get(0).getAsJsonObject().get("PoundageUnit").getAsString());
    }

    @Test
    public void logFormChecksRepsUnitsAndTimeOnlyExercises() {
        String id = checkIn();
        // Body part 6 lists a time-only exercise first and Crunches second.
        ExercisesActivity ex = exercises("6", id);
        waitFor("the exercises", () -> count(ex, R.id.verticalExercisesRV) == 2);
        row(ex, R.id.verticalExercisesRV, 1).findViewById(R.id.titleTxt).performClick();
        LogWOActivity crunches = next(ex, LogWOActivity.class);
        // The weight unit spinner holds three entries once the log has loaded.
        waitFor("the log", () -> ((Spinner) crunches.findViewById(R.id.spinnerWeight)).getCount() == 3);

        // Empty reps are rejected with an error on the field.
        save(crunches, "", "", 0);
        assertEquals("Enter Reps", ((EditText) crunches.findViewById(R.id.etReps)).getError().toString());
        // A weight without a unit is rejected with a snackbar.
        save(crunches, "20", "15", 0);
        assertEquals("Select Weight Unit", snackbar(crunches));
        type(crunches, R.id.etTime, "30");
        // With a time typed and no time unit chosen, the set is rejected for the missing time
        // unit.
        save(crunches, "20", "", 0);
        assertEquals("Select Time Unit", snackbar(crunches));
        // None of the rejected forms reached the server for exercise 10.
        assertEquals(0, storedSets(id, "10").size());

        // back from Crunches (stopped, it hears no more answers) to a time-only exercise:
        // no reps or weight, it needs a time and its unit
        EventBus.getDefault().unregister(crunches);
        row(ex, R.id.verticalExercisesRV, 0).findViewById(R.id.titleTxt).performClick();
        LogWOActivity plank = next(ex, LogWOActivity.class);
        // The reps field hides once the time-only form has loaded.
        waitFor("the time-only form", () -> !shown(plank, R.id.etReps));
        assertFalse(shown(plank, R.id.etWeight));
        type(plank, R.id.etTime, "45");
        plank.findViewById(R.id.btnSubmitSet).performClick();
        assertEquals("Select Time Unit", snackbar(plank));
        ((Spinner) plank.findViewById(R.id.spinnerTime)).setSelection(1);
        plank.findViewById(R.id.btnSubmitSet).performClick();
        waitFor("the timed set", () -> count(plank, R.id.currentLogRV) == 1);
        assertEquals("45 sec", text(row(plank, R.id.currentLogRV, 0), R.id.timeTxt));
        JsonObject set = storedSets(id, "9").get(0).getAsJsonObject();
        // A time-only set is stored with Reps 1 and TimeUnit sec.
        assertEquals("1", set.get("Reps").getAsString());
        assertEquals("sec", set.get("TimeUnit").getAsString());
    }

    @Test
    public void logScreenWithoutCheckInOffersTheScannerAndTheStatistics() {
        // An empty check-in id opens the exercises as not checked in.
        ExercisesActivity ex = exercises("1", "");
        waitFor("the exercises", () -> count(ex, R.id.verticalExercisesRV) == 2);
        row(ex, R.id.verticalExercisesRV, 0).findViewById(R.id.titleTxt).performClick();
        LogWOActivity log = next(ex, LogWOActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The not-checked-in layout replaces the set form and the add-set button.
        assertTrue(shown(log, R.id.notCheckedInLayout));
        assertFalse(shown(log, R.id.addSetCard));
        assertFalse(shown(log, R.id.addNewSetBtn));
        // Only the recorded intents are checked; neither the statistics nor the scanner screen is
        // built.
        log.findViewById(R.id.performanceLayout).performClick();
        assertEquals(ProfileStatisticsActivity.class.getName(),
                shadowOf(log).getNextStartedActivity().getComponent().getClassName());
        log.findViewById(R.id.checkInLayout).performClick();
        assertEquals(QRScanner.class.getName(),
                shadowOf(log).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- 2. silent log ----

    @Test
    public void silentCallAfterCheckInRecordsTheWorkout() {
        String id = checkIn();
        // A new check-in has an empty Title until something is recorded against it.
        assertEquals("", storedCheckIn(id).get("Title").getAsString());
        // With makeSilentCall true and ids 1,2, opening the screen records the workout; no click
        // is made.
        open(ExercisesActivity.class, "ids", "1,2", "categoryId", "1", "checkInID", id, "makeSilentCall", true,
                "title", "Chest and back");
        waitFor("the record", () -> !storedCheckIn(id).get("Title").getAsString().isEmpty());
        // The Title becomes the body part names joined by ", ", with type EXERCISES.
        assertEquals("Chest, Back", storedCheckIn(id).get("Title").getAsString());
        assertEquals("EXERCISES", storedCheckIn(id).get("Type").getAsString());
    }

    // ---- 3. review a past session and log more ----

    @Test
    public void performanceFlowShowsTheSessionsLogsAndLogMoreTheExercisesToLog() {
        // Reviewing session 1 in the performance flow lists only the exercise it logged.
        ExercisesActivity review = open(ExercisesActivity.class, "checkInID", "1", "categoryType", "EXERCISES",
                "ids", "1,2", "performanceFlow", true);
        waitFor("the logged exercises", () -> count(review, R.id.verticalExercisesRV) == 1);
        assertEquals("Bench Press", text(row(review, R.id.verticalExercisesRV, 0), R.id.titleTxt));
        assertTrue(shown(review, R.id.noLogsLayout));
        assertEquals("Log More Exercises Now", ((TextView) review.findViewById(R.id.btnLogMoreExercise)).getText());

        // Log more opens another ExercisesActivity listing the four exercises of body parts 1 and
        // 2, Lat Pulldown last.
        review.findViewById(R.id.btnLogMoreExercise).performClick();
        ExercisesActivity more = next(review, ExercisesActivity.class);
        waitFor("the exercises to log", () -> count(more, R.id.verticalExercisesRV) == 4);
        assertEquals("Lat Pulldown", text(row(more, R.id.verticalExercisesRV, 3), R.id.titleTxt));

        // Session 3 with no ids shows no rows, the no-logs label and a different button text.
        ExercisesActivity empty = open(ExercisesActivity.class, "checkInID", "3", "ids", "", "performanceFlow", true);
        waitFor("the empty session", () -> count(empty, R.id.verticalExercisesRV) == 0);
        assertEquals("No log data available", ((TextView) empty.findViewById(R.id.txtNoLogsLabel)).getText());
        assertEquals("Log Exercises Now", ((TextView) empty.findViewById(R.id.btnLogMoreExercise)).getText());
    }

    // ---- 4. record a past session ----

    @Test
    public void trackWorkoutRecordsBodyPartsOrACategory() {
        // the statistics row of session 4, which recorded nothing
        TrackWOActivity track = open(TrackWOActivity.class, "checkInID", "4", "showRecordedAlert", true, "Route", "",
                "id", "", "name", "", "categoryType", "", "categoryId", "", "performanceFlow", true);
        // Six body parts in the vertical list, with categories filling the horizontal one.
        waitFor("the body parts", () -> count(track, R.id.verticalRV) == 6);
        assertTrue(count(track, R.id.horizontalRV) > 0);
        // The first two body parts are selected; their names are recorded as "Chest, Back".
        row(track, R.id.verticalRV, 0).findViewById(R.id.dayCard).performClick();
        row(track, R.id.verticalRV, 1).findViewById(R.id.dayCard).performClick();
        assertTrue(shown(track, R.id.btnStartWO));
        track.findViewById(R.id.btnStartWO).performClick();
        // Polled because a progress dialog may be the latest one while the request is out.
        waitFor("the recorded dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = dialog();
        assertEquals("Workout has been recorded!", message(done));
        assertEquals("Chest, Back", storedCheckIn("4").get("Title").getAsString());
        // Yes on the recorded alert opens the session's logs for check-in 4 in the performance
        // flow.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ExercisesActivity logs = next(track, ExercisesActivity.class);
        assertEquals("4", logs.getIntent().getStringExtra("checkInID"));
        assertTrue(logs.getIntent().getBooleanExtra("performanceFlow", false));

        // Route ACTIVITY starts on the categories; tapping the second one records category 2 on
        // the same check-in.
        TrackWOActivity category = open(TrackWOActivity.class, "checkInID", "4", "showRecordedAlert", true,
                "Route", "ACTIVITY", "name", "Cardio", "categoryId", "2");
        waitFor("the categories", () -> count(category, R.id.horizontalRV) > 0);
        row(category, R.id.horizontalRV, 1).findViewById(R.id.container).performClick();
        // The server is polled until the check-in carries category 2.
        waitFor("the category record", () -> storedCheckIn("4").get("CategoryId").getAsString().equals("2"));
        assertEquals("Chest, Back", storedCheckIn("4").get("Title").getAsString()); // added to, not replaced
        AlertDialog recorded = dialog();
        assertEquals("Workout has been recorded!", message(recorded));
        recorded.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yes then opens the other fitness details screen.
        next(category, OtherFitnessDetailsActivity.class);
    }

    // ---- 5. other fitness activity ----

    @Test
    public void otherFitnessShowsScheduleCarouselPromosAndTheManualTimer() {
        String id = checkIn();
        // Category 4 named Yoga, with an empty image.
        OtherFitnessDetailsActivity yoga = open(OtherFitnessDetailsActivity.class, "categoryId", "4", "name", "Yoga",
                "image", "", "checkInID", id);
        waitFor("the details", () -> "Yoga".contentEquals(((TextView) yoga.findViewById(R.id.navBarTitle)).getText()));
        assertTrue(shown(yoga, R.id.nextWOLayout));
        String next = ((TextView) yoga.findViewById(R.id.nextWODate)).getText().toString();
        // The next slot depends on when the test runs: today at 07:00 AM or 06:00 PM, or tomorrow
        // at 07:00 AM.
        assertTrue(next, next.matches("(Today, (07:00 AM|06:00 PM))|(Tomorrow, 07:00 AM)"));
        assertEquals(2, count(yoga, R.id.exercisesRV));
        assertEquals("Plank", text(row(yoga, R.id.exercisesRV, 0), R.id.workoutTitle));
        assertTrue(shown(yoga, R.id.promoLayout));
        assertEquals("Train with Vikram", ((TextView) yoga.findViewById(R.id.promoTxtTitle)).getText());
        // The promo carousel holds at least one item.
        assertTrue(count(yoga, R.id.recyclerView) > 0);

        // the manual timer
        yoga.findViewById(R.id.timerBtn).performClick();
        // Both fields empty give a snackbar, hours alone flag the minutes field, and non-numeric
        // hours flag the hours field.
        assertEquals("Enter valid input", snackbar(yoga));
        type(yoga, R.id.etHrs, "1");
        yoga.findViewById(R.id.timerBtn).performClick();
        assertEquals("Enter valid input", ((EditText) yoga.findViewById(R.id.etMins)).getError().toString());
        type(yoga, R.id.etHrs, "1a");
        type(yoga, R.id.etMins, "30");
        yoga.findViewById(R.id.timerBtn).performClick();
        assertEquals("Enter valid input", ((EditText) yoga.findViewById(R.id.etHrs)).getError().toString());
        type(yoga, R.id.etHrs, "1");
        // Read just before the click, so the expected end is 1 h 30 min, 90 × 60000 ms, later,
        // formatted as hh:mm a.
        long now = System.currentTimeMillis();
        yoga.findViewById(R.id.timerBtn).performClick();
        String end = new SimpleDateFormat("hh:mm a").format(new Date(now + 90 * 60000L));
        assertEquals(end, ((TextView) yoga.findViewById(R.id.timeTxt)).getText().toString());
        assertEquals("STOP TIMER", ((TextView) yoga.findViewById(R.id.timerBtn)).getText().toString());
        // 91 minutes on the main looper, one past the 90-minute timer, lets it fire; the header
        // then changes and the timer button hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(91));
        assertEquals("Workout Recorded Time", ((TextView) yoga.findViewById(R.id.timerHeaderTxt)).getText().toString());
        assertFalse(shown(yoga, R.id.timerBtn));
    }

    // ---- 6. time since check-in ----

    @Test
    public void checkoutCardShowsTheMinutesSinceCheckIn() {
        // Without a check-in id and with checkedIn false, the checkout card stays hidden.
        ExercisesActivity outside = exercises("1", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(outside, R.id.checkOutCard));

        String id = checkIn();
        // The check-in time is moved 25 minutes back after checking in, so both screens should
        // show "25 mins".
        AppApplication.checkInTime = new Date(System.currentTimeMillis() - 25 * 60000L);
        // Controllers are kept so both screens can be ended while still checked in.
        ActivityController<ExercisesActivity> gym = build(ExercisesActivity.class, "categoryId", "1", "checkInID", id, "ids", "1").setup();
        ExercisesActivity ex = keep(gym.get());
        waitFor("the exercises", () -> count(ex, R.id.verticalExercisesRV) == 2);
        assertTrue(shown(ex, R.id.checkOutCard));
        TextView exMinutes = ex.findViewById(R.id.txtWorkoutTime);
        // Read from the exercises screen once its list has loaded.
        assertEquals("25 mins", exMinutes.getText().toString());

        ActivityController<OtherFitnessDetailsActivity> other = build(OtherFitnessDetailsActivity.class, "categoryId", "4",
                "name", "Yoga", "checkInID", id).setup();
        OtherFitnessDetailsActivity yoga = keep(other.get());
        TextView yogaMinutes = yoga.findViewById(R.id.txtWorkoutTime);
        // The yoga screen fills its minutes later, so the text is polled.
        waitFor("the minutes", () -> "25 mins".contentEquals(yogaMinutes.getText()));
        // The check-in time is shown as hh:mm a.
        assertEquals(new SimpleDateFormat("hh:mm a").format(AppApplication.checkInTime),
                ((TextView) yoga.findViewById(R.id.txtCheckInTime)).getText().toString());

        // Closed while still checked in: neither screen updates its minutes any more.
        gym.pause().stop().destroy();
        other.pause().stop().destroy();
        // Texts are blanked so any later update shows; after two minutes of looper time both must
        // still be empty.
        exMinutes.setText("");
        yogaMinutes.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("", exMinutes.getText().toString() + yogaMinutes.getText());
    }

    // ---- 7. check out ----

    @Test
    public void checkOutClearsTheCheckInAndShowsTheSessionsRulesAndTips() {
        String id = checkIn();
        ExercisesActivity ex = exercises("1", id);
        waitFor("the exercises", () -> count(ex, R.id.verticalExercisesRV) == 2);
        ex.findViewById(R.id.checkOutBtn).performClick();
        // Tapping checkout asks for confirmation first.
        AlertDialog confirm = dialog();
        assertEquals("Checkout and record workout as completed?", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AppApplication.checkedIn turns false once the checkout answer arrives, and the card
        // hides.
        waitFor("the checkout", () -> !AppApplication.checkedIn);
        assertFalse(shown(ex, R.id.checkOutCard));
        // The server reports IsCheckedOut as 1 for member 101.
        assertEquals("1", call("is-checked-out", "CustomerUserId=101").getAsJsonObject("data")
                .get("IsCheckedOut").getAsString());

        CheckoutActivity done = next(ex, CheckoutActivity.class);
        // The checkout screen gets the same check-in id.
        assertEquals(id, done.getIntent().getStringExtra("checkInID"));
        // Polled until the status text is filled from the server's answer.
        waitFor("the checkout details", () -> ((TextView) done.findViewById(R.id.txtStatus)).length() > 0);
        // Nothing was logged in this session, so the status says no workout was recorded; rules
        // and tips are checked by their start and a contained line.
        assertEquals("No workout was recorded in this session.",
                ((TextView) done.findViewById(R.id.txtStatus)).getText().toString());
        assertTrue(((TextView) done.findViewById(R.id.rulesTxt)).getText().toString()
                .startsWith("Return all equipment before you leave."));
        assertTrue(((TextView) done.findViewById(R.id.tipsTxt)).getText().toString()
                .contains("Drink water within the next hour."));
    }
}
