/*
 * Drives the diet screens in Robolectric: it signs a customer in through Preferences, builds the
 * home activity, and reaches DietPlanActivity either from the My Account tab's "My Diet Plan" row
 * or by picking a plan from the home tab's plans list. It then checks the terms sheet, the meal
 * rows, the sponsored cards and where the creator link leads. Each test first calls
 * TestSupport.server() and registers a TermsCatcher on the default EventBus. Every activity opened
 * through home or follow is recorded in opened, so tearDown can take it and its fragments off that
 * global bus. Helpers lay views out at fixed sizes and idle the main looper, so that lists and
 * dialogs exist before they are read.
 */
package com.zaldeto.arccustomerapp;

import static com.zaldeto.arccustomerapp.TestSupport.waitFor;
import static com.zaldeto.arccustomerapp.WeightGoalTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yourdeadlift.creatorgymnasium.R;
import com.zaldeto.arccustomerapp.alert.model.AlertMessages;
import com.zaldeto.arccustomerapp.diet.AssignedPlan;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.view.dashboard.AppHomePageActitvity;
import com.zaldeto.arccustomerapp.view.dashboard.diet.DietPlanActivity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.FCInfoActivity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.PlansActivity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.TrainerProfileActivity;
import com.zaldeto.arccustomerapp.view.dashboard.general.GenericAlertFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Diet: the plan from My Account, its terms, and picking a plan from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class DietTest {

    /** Tells when the screen has had the terms answer (it is handled in the same post), and keeps the plan it shows. */
    public static class TermsCatcher {
        /**
         * Last AlertMessages posted on the default bus. A test sets it back to null and waits for
         * it to be set again, which shows that a screen's terms answer has been posted.
         */
        public AlertMessages terms;
        /**
         * Last AssignedPlan posted on the bus; the meals test serializes this object.
         */
        public AssignedPlan plan;

        /**
         * While the catcher is registered (from setUp to tearDown), EventBus hands every posted
         * AlertMessages to this method, and every AssignedPlan to onPlan.
         */
        @Subscribe
        public void onTerms(AlertMessages terms) {
            this.terms = terms;
        }

        @Subscribe
        public void onPlan(AssignedPlan plan) {
            this.plan = plan;
        }
    }

    /**
     * Every activity a test opened, in opening order. EventBus.getDefault() outlives each test, so
     * tearDown walks this list to unregister screens that would otherwise keep receiving later
     * tests' events.
     */
    private final List<AppCompatActivity> opened = new ArrayList<>();
    private final TermsCatcher catcher = new TermsCatcher();
    /**
     * Controller of the home activity last built by home(...). accountRows and myDietPlan read
     * through it, so home must be called first or they throw NullPointerException.
     */
    private ActivityController<AppHomePageActitvity> home;

    @Before
    public void setUp() {
        TestSupport.server();
        // Registered before any screen opens, so no terms or plan event posted during the test is
        // missed.
        EventBus.getDefault().register(catcher);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(catcher);
        for (AppCompatActivity screen : opened) {
            // Fragments are let go before their activity. unregister checks isRegistered first, so
            // subscribers that already left the bus are skipped.
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) unregister(f);
            unregister(screen);
        }
    }

    private static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber);
    }

    // ---- helpers ----

    private AppHomePageActitvity home(String customerId) {
        // These two preferences make the screens treat the customer as signed in. The id decides
        // which customer's data comes back: 101 already has a plan, while 102 has none until
        // pickingADietPlanAssignsItAndOpensIt assigns one.
        Preferences.getInstance().putBoolean(Preferences.KEY_IS_LOGGED_IN, true);
        Preferences.getInstance().putString(Preferences.CUSTOMER_ID, customerId);
        home = Robolectric.buildActivity(AppHomePageActitvity.class).setup();
        opened.add(home.get());
        // Waits until the diet plans button can be found, so tests may click it right away.
        waitFor("the home tab", () -> home.get().findViewById(R.id.dietPlansBtn) != null);
        return home.get();
    }

    private <T extends AppCompatActivity> T follow(AppCompatActivity from, Class<T> screen) {
        T next = TestSupport.follow(from, screen);
        opened.add(next);
        return next;
    }

    /** The rows of the My Account tab. */
    private List<TextView> accountRows() {
        // Selecting the settings item switches to My Account. Idling the main looper runs whatever
        // that selection posted, so the list exists before it is laid out.
        home.get().<BottomNavigationView>findViewById(R.id.bottomNavigationView).setSelectedItemId(R.id.settings);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A RecyclerView creates row views only during layout. At 480 by 2000 pixels,
        // getChildCount covers only the rows that fit in that height, so rows below it are not
        // returned.
        RecyclerView rv = layout(home.get().findViewById(R.id.settingsTable), 2000);
        List<TextView> rows = new ArrayList<>();
        // Keeps each row's title view, in on-screen order.
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i).findViewById(R.id.txtTitle));
        return rows;
    }

    private List<String> accountTitles() {
        List<String> out = new ArrayList<>();
        for (TextView row : accountRows()) out.add(row.getText().toString());
        return out;
    }

    /** My Account → "My Diet Plan". */
    private DietPlanActivity myDietPlan() {
        for (TextView row : accountRows()) {
            if (row.getText().toString().equals("My Diet Plan")) {
                // The click starts DietPlanActivity from home, and follow builds that started
                // screen so it can be recorded in opened.
                row.performClick();
                return follow(home.get(), DietPlanActivity.class);
            }
        }
        // Listing the titles that were found shows what My Account offered instead.
        throw new AssertionError("no My Diet Plan row in " + accountTitles());
    }

    private static <T extends View> T layout(T view, int height) {
        // EXACTLY specs fix the size at 480 wide and the given height whatever the content. The
        // following layout call makes the RecyclerView create and place its children.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
        return view;
    }

    /** Each row's texts as the screen's adapter binds them, joined by " | ". */
    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView rv) {
        // Instead of reading the laid-out children, this builds and binds a fresh ViewHolder for
        // every adapter position, so items outside the visible area are read too. For example, the
        // first meal becomes "08:00 AM | Breakfast | Oats - 50 g\nBanana - 1 piece".
        layout(rv, 2000);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Using the position's own view type makes rows with different layouts build
            // correctly.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(String.join(" | ", TestSupport.texts(holder.itemView)));
        }
        return out;
    }

    private static GenericAlertFragment terms(AppCompatActivity screen) {
        // Idling first lets a sheet added by posted work reach the fragment manager. The method
        // returns null when no GenericAlertFragment is present, and tests wait on that.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof GenericAlertFragment) return (GenericAlertFragment) f;
        }
        return null;
    }

    private static AlertDialog latestAlert() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails, showing the dialog's toString or "null", unless the latest dialog is an
        // AlertDialog that is still showing.
        assertTrue(String.valueOf(dialog), dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static String message(AlertDialog dialog) {
        // android.R.id.message is the TextView that holds an AlertDialog's message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(AppCompatActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    // ---- screens ----

    @Test
    public void confirmingTheDietTermsAcceptsThemOnce() {
        home("101");
        DietPlanActivity screen = myDietPlan();
        waitFor("the terms", () -> terms(screen) != null);
        View sheet = terms(screen).getView();
        assertEquals("Before you start", ((TextView) sheet.findViewById(R.id.titleTxt)).getText().toString());
        assertTrue(((TextView) sheet.findViewById(R.id.descriptionTxt)).getText().toString().startsWith("Diet plans are general guidance."));
        TextView confirm = sheet.findViewById(R.id.btnSubmit);
        assertEquals("I understand", confirm.getText().toString());

        confirm.performClick();
        // Confirming first shows an alert whose message is "Accept".
        assertEquals("Accept", message(latestAlert()));
        // Acceptance is seen on the server side: the DIET terms for customer 101 come back with an
        // empty AlertTitle.
        waitFor("the acceptance", () -> api("terms-conditions-list", "CustomerUserId", "101", "ScreenType", "DIET").get("AlertTitle").getAsString().isEmpty());
        assertEquals(null, terms(screen));

        // Cleared so the wait below passes only on the second screen's terms answer. Once that
        // answer is in, the missing sheet proves the acceptance held.
        catcher.terms = null;
        DietPlanActivity again = myDietPlan();
        waitFor("the terms answer", () -> catcher.terms != null);
        assertEquals(null, terms(again));
    }

    @Test
    public void dismissingTheDietTermsOffersViewAndAcceptOrCancel() {
        home("101");
        DietPlanActivity screen = myDietPlan();
        waitFor("the terms", () -> terms(screen) != null);

        terms(screen).getView().findViewById(R.id.btnDismiss).performClick();
        AlertDialog dialog = latestAlert();
        assertEquals("Cancel", message(dialog));
        assertEquals("View & Accept", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // "View & Accept" shows the terms again on the same screen without closing it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the terms again", () -> terms(screen) != null);
        assertFalse(screen.isFinishing());

        terms(screen).getView().findViewById(R.id.btnDismiss).performClick();
        // Cancel closes the screen. The server still returning the title in the last assertion
        // shows that cancelling did not accept the terms.
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals("Before you start", api("terms-conditions-list", "CustomerUserId", "101", "ScreenType", "DIET").get("AlertTitle").getAsString());
    }

    @Test
    public void myDietPlanShowsTheMealsCreatorAndSponsoredCards() throws Exception {
        home("101");
        DietPlanActivity screen = myDietPlan();
        RecyclerView meals = screen.findViewById(R.id.dietRV);
        // Waits for exactly three meals, the plan held for customer 101, before the rows are read.
        waitFor("the meals", () -> meals.getAdapter() != null && meals.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("08:00 AM | Breakfast | Oats - 50 g\nBanana - 1 piece",
                "01:00 PM | Lunch | Brown rice - 1 cup\nDal - 1 bowl",
                "08:00 PM | Dinner | Grilled paneer - 100 g\nSalad - 1 bowl"), rows(meals));
        // The assigned date is read back from the server rather than fixed, so the text matches
        // whatever date it holds.
        String assigned = api("customer-diet-plan", "CustomerUserId", "101").get("AssignedDate").getAsString();
        assertEquals("Lean Start was assigned to you on " + assigned, text(screen, R.id.planAssignedDate));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.planDetailsLayout).getVisibility());

        RecyclerView cards = screen.findViewById(R.id.horizontalRV);
        waitFor("the sponsored cards", () -> cards.getAdapter() != null);
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.horizontalSponsoredFeedLayout).getVisibility());

        screen.findViewById(R.id.createdByLayout).performClick();
        // For this plan the creator link starts FCInfoActivity. After a plan is picked in
        // pickingADietPlanAssignsItAndOpensIt, the same link starts TrainerProfileActivity
        // instead.
        assertEquals(FCInfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The plan with its meals can be handed on as a Serializable extra.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(catcher.plan);
    }

    @Test
    public void pickingADietPlanAssignsItAndOpensIt() {
        home("102");
        // Customer 102 has no plan yet, so My Account offers "Get a personalized diet plan" in
        // place of "My Diet Plan".
        assertTrue(accountTitles().toString(), accountTitles().contains("Get a personalized diet plan"));
        home.get().findViewById(R.id.dietPlansBtn).performClick();
        PlansActivity plans = follow(home.get(), PlansActivity.class);
        assertEquals("Diet Plans", text(plans, R.id.screenTitle));
        RecyclerView list = plans.findViewById(R.id.plansRV);
        waitFor("the plans", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        List<String> cards = rows(list);
        // Each card's second text holds its points, each line starting with " - ", so joining with
        // " | " leaves two spaces after the bar.
        assertTrue(cards.toString(), cards.get(0).startsWith("High Protein |  - 45 days plan\n - Muscle gain\n - Intermediate"));
        assertTrue(cards.toString(), cards.get(0).contains("Created By Vikram Singh on 20/02/2024"));
        assertTrue(cards.toString(), cards.get(1).startsWith("Lean Start |  - 30 days plan\n - Fat loss\n - Beginner"));

        // rows() laid the list out, so child 0 is the first card, High Protein.
        list.getChildAt(0).findViewById(R.id.container).performClick();
        // The assignment answer comes back later, so the test waits until its alert is showing.
        waitFor("the assignment", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog done = latestAlert();
        assertEquals("Diet Plan has been Assigned", message(done));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("High Protein", api("customer-diet-plan", "CustomerUserId", "102").get("PlanName").getAsString());

        // Confirming the assignment started DietPlanActivity from the plans screen.
        DietPlanActivity screen = follow(plans, DietPlanActivity.class);
        RecyclerView meals = screen.findViewById(R.id.dietRV);
        waitFor("the meals", () -> meals.getAdapter() != null && meals.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("07:30 AM | Breakfast | Eggs - 4 pieces\nToast - 2 slices",
                "06:00 PM | Post workout | Whey shake - 1 scoop"), rows(meals));
        // The plan was assigned today, so the expected date is today's, formatted as dd/MM/yyyy in
        // the default locale.
        assertEquals("High Protein was assigned to you on " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                text(screen, R.id.planAssignedDate));
        assertEquals("Vikram Singh", text(screen, R.id.txtCreatedBy));
        screen.findViewById(R.id.createdByLayout).performClick();
        Intent trainer = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrainerProfileActivity.class.getName(), trainer.getComponent().getClassName());
        assertEquals("201", trainer.getStringExtra("TrainerId"));

        // Pausing and resuming home makes My Account list "My Diet Plan" now that a plan is
        // assigned.
        home.pause().resume();
        assertTrue(accountTitles().toString(), accountTitles().contains("My Diet Plan"));
    }
}
