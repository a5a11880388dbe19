/*
 * Shows the exercises of a workout together with the gym check-in session around them. Intent
 * extras pick the mode, loadExercises asks WorkoutViewModel for data, and the WorkoutCatalog
 * result arrives over EventBus in onSuccess. From there it is drawn either as a horizontal paging
 * list, with a promo card that follows the visible exercise, or as a vertical list under an
 * auto-scrolling promo carousel. updateEmptyState then sets up the filter button, the empty or
 * log-more card and the check-in timer. Session state is kept in static AppApplication fields,
 * which the timer and list adapters read and onCheckout clears. Filter dialog callbacks start a
 * new fetch, and an alert fetched at start can close the screen unless it is accepted.
 */
package com.zaldeto.arccustomerapp.view.dashboard.workout;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.customer.status.OptionItem;
import com.zaldeto.arccustomerapp.api.subscription.ExerciseCard;
import com.zaldeto.arccustomerapp.alert.model.AlertMessages;
import com.zaldeto.arccustomerapp.model.SessionGuidance;
import com.zaldeto.arccustomerapp.model.WorkoutCatalog;
import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.TrainerProfileActivity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.TrainersListActivity;
import com.zaldeto.arccustomerapp.view.dashboard.general.ArcWebViewActivity;
import com.zaldeto.arccustomerapp.view.dashboard.general.FilterDialogFragment;
import com.zaldeto.arccustomerapp.view.dashboard.general.GenericAlertFragment;
import com.zaldeto.arccustomerapp.view.dashboard.subscriptions.FCMembershipsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.subscriptions.SubscriptionCategoryActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.adapter.ExerciseAdapter;
import com.zaldeto.arccustomerapp.view.dashboard.workout.adapter.ExerciseListAdapter;
import com.zaldeto.arccustomerapp.view.dashboard.workout.adapter.PromoAdapter;
import com.zaldeto.arccustomerapp.viewModel.fitnesscenter.service.FitnessCenterViewModel;
import com.zaldeto.arccustomerapp.viewModel.workout.service.WorkoutViewModel;
import com.rd.PageIndicatorView;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives all of its server results as EventBus events, so results arrive only between onStart
 * and onStop while it is registered. It also acts as the listener for the alert sheet and the
 * filter sheet it opens itself.
 */
public class ExercisesActivity extends AppCompatActivity implements GenericAlertFragment.AlertListener, FilterDialogFragment.FilterListener {

    private CardView promoCard;
    private ImageView promoterImage;
    private LinearLayout upgradeTextLayout;
    private TextView promoButton;
    private TextView promoInfo;
    private TextView promoTitle;
    private TextView promoSubtitle;
    private ImageView promoImage;
    private CardView checkOutCard;
    private TextView checkOutButton;
    private TextView workoutTimeText;
    private TextView workoutTimeInfo;
    private LinearLayout level1Layout;
    private RecyclerView exercisesList;
    private LinearLayout backButtonLayout;
    private TextView navTitle;
    private ImageButton backButton;
    private ImageView filterButton;

    private CardView noLogsCard;
    private TextView noLogsLabel;
    private TextView logMoreButton;

    private RecyclerView verticalList;
    private RecyclerView horizontalList;
    private PageIndicatorView pageIndicator;

    private TextView exercisesTitle;
    private RelativeLayout horizontalFeedLayout;
    private CardView verticalLayout;

    /**
     * Read from intent extras in onCreate. exerciseIds and dayValue select what loadExercises
     * fetches, and checkInId names the session whose logs are shown or to which a silent log is
     * sent.
     */
    String exerciseIds = "";
    String dayValue = "";
    String categoryId = "";
    String categoryType = "";
    String checkInId = "";

    /**
     * These three flags fix the mode for the activity's lifetime. performanceFlow means showing or
     * adding logs, personalized means fetching by dayValue, and silentCall logs the workout once
     * on create.
     */
    boolean performanceFlow = false;
    boolean personalized = false;
    boolean silentCall = false;

    /**
     * Index of the first visible item in the horizontal exercise list, kept current by its scroll
     * listener.
     */
    private int exercisePosition = 0;

    private WorkoutCatalog workoutData;

    /**
     * Delay in seconds before the next timer tick: 0 for the first tick after a reset, then 60 for
     * each tick after it.
     */
    private int timerSeconds = 0;
    /**
     * Set true when the user confirms the check-out dialog and false again when the check-out
     * result arrives.
     */
    private boolean checkedOut = false;
    private String screenTitle = "";

    /**
     * Comma-separated filter titles and body-part ids. They are sent with every fetch and are
     * seeded from the server's applied filters in updateEmptyState.
     */
    String selectedFilter = "";
    String selectedFilterValue = "";

    private AlertMessages alertInfo;

    /**
     * True in the instance started by the log-more button. It switches the fetch to exercises that
     * can still be logged.
     */
    private boolean logMoreFlow = false;
    SimpleTooltip tutorialDialog;

    /**
     * Carries the repeating timer ticks. onDestroy clears every message on it so a chain cannot
     * outlive the activity.
     */
    Handler delayHandler = new Handler();
    Handler scrollHandler = new Handler();
    Runnable autoScrollTask;

    /**
     * Current carousel page, written by both the carousel scroll listener and the auto-scroll task
     * so that auto-scrolling resumes from a page the user swiped to.
     */
    int pageIndex = 0;

    // Refreshes the elapsed workout time once a minute while the session is active.
    private void updateWorkoutTimer(boolean reset) {

        // Any exception here is only logged, so the timer silently stops instead of crashing the
        // screen.
        try {
            if (AppApplication.checkedIn) {
                ViewUtils.show(checkOutCard);
            }
            // A reset makes the first tick run with no delay, so the minutes show at once. Each
            // later tick reposts itself with a 60000 ms delay.
            if (!reset)
                timerSeconds = 60;
            else
                timerSeconds = 0;

            // Each tick calls this method again with reset false, which forms an endless chain
            // that runs until checkedIn turns false or onDestroy clears delayHandler.
            if (AppApplication.checkedIn) {
                delayHandler.postDelayed(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                ViewUtils.show(checkOutCard);

                                // checkInTime is cleared to null in onCheckout, so a tick that
                                // fires after check-out leaves the text as it was.
                                if (AppApplication.checkInTime != null) {

                                    long totalMinutes = getElapsedMinutes();
                                    workoutTimeText.setText(Long.toString(totalMinutes) + " mins");

                                }

                                // Re-reads checkedIn on every tick. After check-out the next tick
                                // takes the else branch, hides the card and ends the chain.
                                updateWorkoutTimer(false);
                            }
                        });
                    }
                }, timerSeconds * 1000);

            } else if (!AppApplication.checkedIn) {

                // Reached on the first call when no session is active, which keeps the check-out
                // card hidden.
                ViewUtils.hide(checkOutCard);
            }
        } catch (Exception e) {
            Logger.debug(e.getLocalizedMessage());
        }

    }

    /**
     * Fills the promo card with the promotion whose index matches the given exercise position, and
     * wires a tap to the screen that the promotion's action type names. An empty promotion list
     * returns before anything changes, while a null list hides the card.
     */
    private void showPromoAt(int position) {

        try {
            if (workoutData.getPromotions() != null && workoutData.getPromotions().size() == 0) {
                return;
            }

            // Positions past the end fall back to the first or the last promotion.
            if (workoutData.getPromotions() == null || workoutData.getPromotions().size() <= position) {

                // With 3 promotions, position 5 is larger than the size and falls back to 0, while
                // position 3 equals the size and becomes 2, the last one. A null list reaches the
                // else branch and hides the card.
                if (workoutData.getPromotions() != null &&
                        workoutData.getPromotions().size() < position) {
                    position = 0;
                } else if (workoutData.getPromotions() != null &&
                        workoutData.getPromotions().size() == position) {
                    position = position - 1;
                } else {
                    ViewUtils.hide(promoCard);
                    return;
                }
            }

            ViewUtils.show(promoCard);

            final ExerciseCard card = workoutData.getPromotions().get(position);

            // A promotion with no title, info or image has nothing to show, so the card stays
            // hidden even though one exists at this index.
            if (card.getTitle().equals("") && card.getInfo().equals("") &&
                    card.getImage().equals("")) {

                ViewUtils.hide(promoCard);

            } else {

                ViewUtils.show(promoCard);

                if (card.getButtonText().equals("")) {
                    ViewUtils.hide(promoButton);
                } else {
                    ViewUtils.show(promoButton);
                }

                promoButton.setText(card.getButtonText());
                ViewUtils.loadImage(ExercisesActivity.this, promoImage, card.getImage(), false, false);
                promoTitle.setText(card.getTitle());
                promoSubtitle.setText(card.getSubtitle());
                promoInfo.setText(card.getInfo());

                if (card.getPromoterPic().equals("")) {
                    ViewUtils.hide(promoterImage);
                } else {
                    ViewUtils.show(promoterImage);

                    ViewUtils.loadImage(ExercisesActivity.this, promoterImage, card.getPromoterPic(), false, false);
                }

                // With an empty action type no listener is set here, so a listener from an earlier
                // promotion stays attached to the card.
                if (!card.getActionType().equals("")) {

                    promoCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent;

                            // Action types not listed fall to default and do nothing when tapped.
                            switch (card.getActionType()) {

                                case "TRAINERS_LIST":

                                    startActivity(new Intent(ExercisesActivity.this, TrainersListActivity.class));
                                    break;

                                case "TRAINER_PROFILE":

                                    intent = new Intent(ExercisesActivity.this, TrainerProfileActivity.class);
                                    intent.putExtra("categoryId", card.getCategoryId());
                                    intent.putExtra("TrainerId", card.getTrainerId());

                                    startActivity(intent);
                                    break;


                                case "WEB":

                                    String url = card.getUrl();

                                    // Auth-required links get the customer id (defaulting to "0"),
                                    // the promotion id and the auth token added as a query string,
                                    // which is joined with "?" to the URL as given.
                                    if (card.getIsAuthRequired().equals("1")) {

                                        url = url.concat("?CustomerUserId=" + Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0") + "&Id=" + card.getId() + "&Auth=" + AppConstants.AUTH_TOKEN);
                                    }

                                    // A value of "1" opens the system browser through ACTION_VIEW.
                                    // If no app can handle the URL, the exception is caught and
                                    // logged. Any other value opens the in-app web view with the
                                    // URL, body and title.
                                    if (card.getOpenInBrowser() != null && card.getOpenInBrowser().equals("1")) {

                                        try {
                                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            Logger.logError(e.getLocalizedMessage());
                                        }

                                    } else {

                                        intent = new Intent(ExercisesActivity.this, ArcWebViewActivity.class);
                                        intent.putExtra("url", url);
                                        intent.putExtra("body", card.getBody());
                                        intent.putExtra("title", card.getTitle());
                                        startActivity(intent);
                                    }

                                    break;

                                case "SUBSCRIPTIONS":
                                    intent = new Intent(ExercisesActivity.this, FCMembershipsActivity.class);
                                    intent.putExtra("categoryId", card.getCategoryId());
                                    intent.putExtra("trainerId", card.getTrainerId());

                                    startActivity(intent);
                                    break;

                                case "SERVICES":
                                    startActivity(new Intent(ExercisesActivity.this, SubscriptionCategoryActivity.class));
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }


    /**
     * Starts one of four fetches, chosen by mode, and always passes the current filters. The
     * result comes back through onSuccess(WorkoutCatalog), and errors come back through onError,
     * which hides the loader.
     */
    private void loadExercises() {

        ViewUtils.showProgress(ExercisesActivity.this, true);

        WorkoutViewModel workoutViewModel = new WorkoutViewModel(ExercisesActivity.this);

        // performanceFlow takes priority over personalized. Within it, log-more lists exercises
        // that can be logged, and the plain flow lists the logs of the session in checkInId.
        if (performanceFlow) {

            if (logMoreFlow) {
                workoutViewModel.fetchExercisesToLog(exerciseIds, selectedFilter, selectedFilterValue);
            } else {
                workoutViewModel.fetchExerciseLogs(exerciseIds, checkInId, selectedFilter, selectedFilterValue);
            }

        } else if (personalized) {

            // Personalized plans are fetched by day value rather than by exercise ids.
            workoutViewModel.fetchPersonalizedExercises(dayValue, checkInId, selectedFilter, selectedFilterValue);
        } else {

            workoutViewModel.fetchExercises(exerciseIds, selectedFilter, selectedFilterValue);
        }
    }

    /**
     * The result comes back as AlertMessages in onSuccess(AlertMessages). markPromoSeen sends
     * acceptance under the same "WORKOUT" key.
     */
    private void loadPromo() {

        new FitnessCenterViewModel(ExercisesActivity.this).fetchAlert("WORKOUT");
    }

    private void markPromoSeen() {

        new FitnessCenterViewModel(ExercisesActivity.this).acceptAlert("WORKOUT", "1");
    }

    /**
     * Builds the horizontal paging layout. Each exercise fills one page, one page is snapped per
     * swipe, and the promo card shows the promotion at the current page's index.
     */
    private void setupHorizontalList() {

        try {

            ViewUtils.hide(verticalLayout);
            ViewUtils.show(exercisesList);

            // Screen width in pixels is handed to the adapter, which uses it for its page items.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;

            exercisesList.setLayoutManager(new LinearLayoutManager(ExercisesActivity.this, LinearLayoutManager.HORIZONTAL, false));
            // Log buttons appear when viewing logs or during an active session. They are labelled
            // "Log Exercise" only when checked in outside the performance flow. The session id is
            // the live AppApplication one except in the two log flows, which use the id passed in.
            exercisesList.setAdapter(new ExerciseListAdapter(ExercisesActivity.this, workoutData.getWorkouts() == null ? new ArrayList<>() : workoutData.getWorkouts(), width, personalized, (performanceFlow || AppApplication.checkedIn), (AppApplication.checkedIn && !performanceFlow) ? "Log Exercise" : "View Logs", (!performanceFlow && !logMoreFlow) ? AppApplication.currentCheckInId : checkInId));
            exercisesList.setItemAnimator(new DefaultItemAnimator());
            exercisesList.scrollToPosition(0);
            // attachToRecyclerView throws if the list already has a fling listener, and this
            // method runs again after every filtered fetch. Clearing the listener first lets a new
            // PagerSnapHelper attach.
            exercisesList.setOnFlingListener(null);

            final PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(exercisesList);

            showPromoAt(0);

            exercisePosition = 0;

            exercisesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // The promo card changes only once scrolling settles, not on every frame.
                    // onScrolled below only keeps exercisePosition up to date.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        exercisePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        showPromoAt(exercisePosition);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    exercisePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                }
            });

            // Runs after the adapter is set so that the empty card and filter state match the data
            // just bound.
            updateEmptyState();
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    /**
     * Sets the filter button, the empty or log-more card and the timer from workoutData. Both list
     * setups call it after binding.
     */
    private void updateEmptyState() {

        try {
            // Each call starts the timer with a reset, which shows the current minutes as soon as
            // data arrives.
            if (!performanceFlow && AppApplication.checkedIn) {
                updateWorkoutTimer(true);
            }

            // The button is hidden only when there are no generic filters and no body-part
            // filters.
            if (TextUtils.isEmpty(workoutData.getFilters()) &&
                    workoutData.getBodyPartFilters().size() <= 0) {

                ViewUtils.hide(filterButton);

            } else {

                ViewUtils.show(filterButton);

                if (TextUtils.isEmpty(workoutData.getAppliedFilters()) &&
                        TextUtils.isEmpty(workoutData.getAppliedBodyPartFilters())) {
                    filterButton.setImageResource(R.drawable.filter_not_applied);
                } else {

                    // Filters the server says are applied replace the local selection, so the next
                    // fetch and the filter dialog start from them.
                    selectedFilter = workoutData.getAppliedFilters();

                    selectedFilterValue = workoutData.getAppliedBodyPartFilters();

                    filterButton.setImageResource(R.drawable.filter_applied);
                }

                // Called on every load that has filters, but the tip shows only once because of
                // the preference flag.
                showFilterTip();
            }

            // When viewing logs, the card stays visible as the way into the log-more flow. The "no
            // data" label appears only when the log list is empty.
            if (performanceFlow && !logMoreFlow) {

                if (workoutData.getWorkouts() != null &&
                        workoutData.getWorkouts().size() == 0) {

                    ViewUtils.show(noLogsCard);
                    ViewUtils.show(noLogsLabel);
                    noLogsLabel.setText("No log data available");
                    logMoreButton.setText("Log Exercises Now");

                } else {

                    ViewUtils.show(noLogsCard);
                    ViewUtils.hide(noLogsLabel);
                    logMoreButton.setText("Log More Exercises Now");
                }

            } else {

                // In every other mode an empty or null list shows "No exercises found" and hides
                // the log-more button. The vertical container is toggled only for the exact view
                // type "VERTICAL".
                if (workoutData.getWorkouts() == null ||
                        (workoutData.getWorkouts() != null &&
                                workoutData.getWorkouts().size() == 0)) {

                    ViewUtils.show(noLogsCard, noLogsLabel);
                    noLogsLabel.setText("No exercises found");
                    ViewUtils.hide(logMoreButton);

                    if (workoutData.getExerciseViewType().equals("VERTICAL")) {
                        ViewUtils.hide(verticalLayout);
                    }

                } else {

                    ViewUtils.hide(noLogsCard);

                    if (workoutData.getExerciseViewType().equals("VERTICAL")) {
                        ViewUtils.show(verticalLayout);
                    }
                }
            }

        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    // Clears recycled views and rebinds each list's adapter so every row is redrawn.
    private void resetAdapters() {

        try {

            // Clearing the recycled pool and swapping in the same adapter forces every row to be
            // rebuilt and rebound, not reused. The saved layout manager is set back after the
            // swap.
            if (exercisesList != null) {

                if (exercisesList.getAdapter() != null) {

                    ExerciseListAdapter adapter = (ExerciseListAdapter) exercisesList.getAdapter();

                    RecyclerView.LayoutManager lm = exercisesList.getLayoutManager();

                    exercisesList.getRecycledViewPool().clear();

                    exercisesList.swapAdapter(adapter, false);

                    exercisesList.setLayoutManager(lm);

                    adapter.notifyDataSetChanged();
                }
            }

            if (verticalList != null) {

                if (verticalList.getAdapter() != null) {

                    ExerciseAdapter adapter = (ExerciseAdapter) verticalList.getAdapter();

                    RecyclerView.LayoutManager lm = verticalList.getLayoutManager();

                    verticalList.getRecycledViewPool().clear();

                    verticalList.swapAdapter(adapter, false);

                    verticalList.setLayoutManager(lm);

                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    /**
     * Returns the whole minutes since AppApplication.checkInTime, rounded down. For example, a
     * check-in at 10:00:00 read at 10:07:59 gives 479000 ms and so 7. If checkInTime is null, the
     * exception is caught and 0 is returned.
     */
    private long getElapsedMinutes() {

        long minutes = 0;

        try {

            Calendar startCalendar = Calendar.getInstance();

            startCalendar.setTime(AppApplication.checkInTime);

            startCalendar.get(Calendar.HOUR_OF_DAY);

            startCalendar.get(Calendar.MINUTE);

            startCalendar.get(Calendar.SECOND);


            Date date1 = AppApplication.checkInTime;

            Date date2 = new Date();

            long difference = date2.getTime() - date1.getTime();

            // toMinutes truncates toward zero, so a partial minute is not counted until it
            // completes.
            minutes = TimeUnit.MILLISECONDS.toMinutes(difference);

        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
        return minutes;

    }

    /**
     * Any failed request ends up here. It only removes the loader, so the screen keeps whatever it
     * showed before.
     */
    @Subscribe
    public void onError(ErrorEvent errorEvent) {

        ViewUtils.hideLoader(ExercisesActivity.this);
        Logger.debug(errorEvent.getMessage());
    }

    /**
     * Receives the check-out result requested from the dialog. It clears the shared session
     * fields, so the timer chain stops and the adapters no longer see an active session, then
     * opens CheckoutActivity.
     */
    @Subscribe
    public void onCheckout(final SessionGuidance exerciseData) {

        ViewUtils.hideLoader(this);

        try {

            checkedOut = false;
            AppApplication.checkedIn = false;
            AppApplication.checkInTime = null;
            ViewUtils.hide(checkOutCard);

            AppApplication.isFirstLaunch = false;
            AppApplication.currentWorkoutId = "";
            AppApplication.sessionRecorded = exerciseData.getSessionRecorded();
            // The check-in id from the result is stored and also passed to CheckoutActivity.
            AppApplication.currentCheckInId = exerciseData.getCheckedInId();

            // Rows drawn while checked in are rebuilt now that the shared session state has
            // changed.
            resetAdapters();

            Intent intent = new Intent(ExercisesActivity.this, CheckoutActivity.class);
            intent.putExtra("checkInID", exerciseData.getCheckedInId());

            String rules = "";

            // Rules and tips are joined with a newline between items, with none before the first.
            // For example, ["Rest", "Hydrate"] becomes "Rest\nHydrate". A null list throws, which
            // is logged, and CheckoutActivity is not opened.
            for (String str : exerciseData.getRules()) {

                rules = rules + (!rules.isEmpty() ? "\n" : "") + str;
            }

            String tips = "";

            for (String str : exerciseData.getTips()) {

                tips = tips + (!tips.isEmpty() ? "\n" : "") + str;
            }

            // The extras are added only when a list has entries, so CheckoutActivity finds them
            // missing rather than empty.
            if (exerciseData.getRules().size() > 0) {
                intent.putExtra("rules", rules);
            }

            if (exerciseData.getTips().size() > 0) {
                intent.putExtra("tips", tips);
            }

            startActivity(intent);

        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE blocks screenshots and keeps the window content from appearing on non-secure
        // displays when the app-wide setting asks for it.
        if (AppApplication.blockScreenCapture) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_exercises);

        try {
            promoCard = (CardView) findViewById(R.id.promoLayout);
            promoterImage = (ImageView) findViewById(R.id.promoterPic);
            upgradeTextLayout = (LinearLayout) findViewById(R.id.upgradeTxtLayout);

            promoButton = (TextView) findViewById(R.id.promoBtn);
            promoInfo = (TextView) findViewById(R.id.promoTxtInfo);
            promoTitle = (TextView) findViewById(R.id.promoTxtTitle);
            promoSubtitle = (TextView) findViewById(R.id.promoTxtSubtitle);
            promoImage = (ImageView) findViewById(R.id.promoImage);
            checkOutCard = (CardView) findViewById(R.id.checkOutCard);
            checkOutButton = (TextView) findViewById(R.id.checkOutBtn);

            workoutTimeText = (TextView) findViewById(R.id.txtWorkoutTime);
            workoutTimeInfo = (TextView) findViewById(R.id.woTimeInfoL);
            level1Layout = (LinearLayout) findViewById(R.id.level1);
            exercisesList = (RecyclerView) findViewById(R.id.exercisesRV);
            backButtonLayout = (LinearLayout) findViewById(R.id.backBtnLayout);
            navTitle = (TextView) findViewById(R.id.navBarTitle);
            backButton = (ImageButton) findViewById(R.id.backBtn);
            filterButton = (ImageView) findViewById(R.id.btnFilter);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    finish();
                }
            });

            noLogsCard = (CardView) findViewById(R.id.noLogsLayout);
            noLogsLabel = (TextView) findViewById(R.id.txtNoLogsLabel);
            logMoreButton = (TextView) findViewById(R.id.btnLogMoreExercise);
            verticalList = (RecyclerView) findViewById(R.id.verticalExercisesRV);
            horizontalFeedLayout = (RelativeLayout) findViewById(R.id.horizontalSponsoredFeedLayout);
            pageIndicator = (PageIndicatorView) findViewById(R.id.pageIndicator);
            horizontalList = (RecyclerView) findViewById(R.id.horizontalRV);
            verticalLayout = (CardView) findViewById(R.id.verticalExercisesLayout);
            exercisesTitle = (TextView) findViewById(R.id.txtExercisesTitle);

            // Each extra replaces its empty default only when present, so absent extras leave the
            // fields as "".
            if (getIntent().getStringExtra("title") != null)
                screenTitle = getIntent().getStringExtra("title");

            if (getIntent().getStringExtra("dayValue") != null)
                dayValue = getIntent().getStringExtra("dayValue");

            if (getIntent().getStringExtra("ids") != null)
                exerciseIds = getIntent().getStringExtra("ids");

            if (getIntent().getStringExtra("checkInID") != null) {

                checkInId = getIntent().getStringExtra("checkInID");
            }

            performanceFlow = getIntent().getBooleanExtra("performanceFlow", false);

            personalized = getIntent().getBooleanExtra("isPersonalized", false);

            silentCall = getIntent().getBooleanExtra("makeSilentCall", false);

            if (getIntent().getStringExtra("categoryId") != null) {
                categoryId = getIntent().getStringExtra("categoryId");
            }

            if (getIntent().getStringExtra("categoryType") != null) {
                categoryType = getIntent().getStringExtra("categoryType");
            }

            // Set by the log-more button below when this activity starts another copy of itself.
            logMoreFlow = getIntent().getBooleanExtra("logMoreExerciseFlow", false);

            // Everything that depends on server data starts hidden and is shown by the setup
            // methods once results arrive.
            ViewUtils.hide(promoCard, checkOutCard, filterButton, noLogsCard,
                    horizontalFeedLayout, verticalLayout);

            // Check-out needs confirmation. The dialog callback requests check-out and shows a
            // loader, and the result arrives as SessionGuidance in onCheckout.
            checkOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ViewUtils.showConfirmDialog(ExercisesActivity.this, "Checkout and record workout as completed?", "Check Out", "Yes", "No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int choice) {

                            checkedOut = true;

                            new FitnessCenterViewModel(ExercisesActivity.this, this.getClass().getName()).checkOut();

                            ViewUtils.showProgress(ExercisesActivity.this);
                        }
                    });

                }
            });

            // The dialog is built from workoutData, so it can only open after a catalog has
            // loaded, which is also the only time the button is shown.
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    FilterDialogFragment.newInstance(buildFilterItems(), true)
                            .show(getSupportFragmentManager(), "FILTER_SHEET");
                }
            });

            // Opens a new copy of this activity in the log-more flow for the same session and
            // exercise ids. That copy fetches the exercises that can be logged.
            logMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(ExercisesActivity.this, ExercisesActivity.class);
                    intent.putExtra("logMoreExerciseFlow", true);
                    intent.putExtra("performanceFlow", true);
                    intent.putExtra("checkInID", checkInId);
                    intent.putExtra("ids", exerciseIds);
                    startActivity(intent);

                }
            });

            // The performance flow is left out here because onResume, which always follows
            // onCreate, loads it and reloads it on every return to the screen.
            if (!performanceFlow) {
                loadExercises();
            }

            // A silent call logs the workout at once. Its ApiResponse only produces a debug line
            // in onSuccessEvent.
            if (silentCall) {

                WorkoutViewModel workoutViewModel = new WorkoutViewModel(ExercisesActivity.this);

                workoutViewModel.logWorkout(checkInId, exerciseIds, categoryId);
            }

            // Requested in every mode. If the alert has content it is shown as a sheet, and
            // declining it can finish this activity.
            loadPromo();

            ViewUtils.applyTitleStyle(ExercisesActivity.this, navTitle, checkOutButton, workoutTimeText, logMoreButton, exercisesTitle);

            ViewUtils.applyTextStyle(ExercisesActivity.this, noLogsLabel);

            ViewUtils.applyLabelStyle(ExercisesActivity.this, workoutTimeInfo);

        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        ViewUtils.hideLoader(ExercisesActivity.this);

        // Stops the carousel. The timer handler is cleared completely below.
        if (autoScrollTask != null)
            scrollHandler.removeCallbacks(autoScrollTask);
        // Ends every minutes-timer chain that updateWorkoutTimer posted.
        delayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Keeps the catalog for the later filter, promo and empty-state reads. "HORIZONTAL" picks the
     * paging list, and any other view type, including an unknown one, picks the vertical list.
     */
    @Subscribe
    public void onSuccess(WorkoutCatalog exerciseData) {

        try {

            ViewUtils.hideLoader(ExercisesActivity.this);

            workoutData = exerciseData;

            if (workoutData.getExerciseViewType().equals("HORIZONTAL")) {
                setupHorizontalList();
            } else {
                setupVerticalList();
            }
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }


    /**
     * Only a "success" status is logged. Other statuses are ignored.
     */
    @Subscribe
    public void onSuccessEvent(ApiResponse apiResponse) {
        if (apiResponse.getStatus().equals("success")) {

            Logger.debug("WO Logged!");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the timer display on return so the minutes are up to date right away.
        if (!performanceFlow && AppApplication.checkedIn) {

            updateWorkoutTimer(true);
        }

        if (performanceFlow) {

            loadExercises();
        }
    }

    /**
     * Registering in onStart and unregistering in onStop means results that arrive while another
     * screen covers this one are not delivered here.
     */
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

    /**
     * Stores the alert for onConfirm and onDismiss. The sheet opens only when both title and
     * description are non-empty, so an empty alert shows nothing.
     */
    @Subscribe
    public void onSuccess(AlertMessages info) {

        try {
            alertInfo = info;

            if (alertInfo.getAlertTitle().isEmpty() || alertInfo.getAlertDescription().isEmpty()) {
                return;
            }

            GenericAlertFragment.newInstance(alertInfo.getAlertTitle(), alertInfo.getAlertDescription(), alertInfo.getAlertButtonText())
                    .show(ExercisesActivity.this.getSupportFragmentManager(), "ALERT_SHEET");
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }

    }

    /**
     * The single-filter callback replaces only the generic filter. The body-part value is kept and
     * sent again with the new fetch.
     */
    @Override
    public void onFilterSelected(String filter) {

        selectedFilter = filter;

        if (TextUtils.isEmpty(selectedFilter)) {
            filterButton.setImageResource(R.drawable.filter_not_applied);
        } else {
            filterButton.setImageResource(R.drawable.filter_applied);
        }

        loadExercises();
    }

    /**
     * Both values are replaced. The icon shows "not applied" only when both are empty.
     */
    @Override
    public void onFiltersSelected(String filter, String filterValue) {

        selectedFilter = filter;

        selectedFilterValue = filterValue;

        if (TextUtils.isEmpty(selectedFilter) && TextUtils.isEmpty(selectedFilterValue)) {
            filterButton.setImageResource(R.drawable.filter_not_applied);
        } else {
            filterButton.setImageResource(R.drawable.filter_applied);
        }

        loadExercises();
    }

    /**
     * Records acceptance of the "WORKOUT" alert on the server and shows the alert's positive text.
     */
    @Override
    public void onConfirm() {

        markPromoSeen();

        ViewUtils.showAlert(ExercisesActivity.this, alertInfo.getAlertPositiveText(), "");
    }

    /**
     * Declining offers a second chance. "View & Accept" reopens the same sheet, and any other
     * choice closes this activity, so the screen stays usable only after the alert is accepted.
     */
    @Override
    public void onDismiss() {

        ViewUtils.showConfirmDialog(ExercisesActivity.this, alertInfo.getAlertNegativeText(), "Alert", "View & Accept", "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int buttonType) {

                if (buttonType == DialogInterface.BUTTON_POSITIVE) {

                    GenericAlertFragment.newInstance(alertInfo.getAlertTitle(), alertInfo.getAlertDescription(), alertInfo.getAlertButtonText())
                            .show(ExercisesActivity.this.getSupportFragmentManager(), "ALERT_SHEET");

                } else {

                    ExercisesActivity.this.finish();
                }
            }
        }, true, false);
    }

    /**
     * Builds the options for the filter dialog: body-part options first, then generic filter
     * titles. Each is marked selected when it is already applied.
     */
    private List<OptionItem> buildFilterItems() {

        List<OptionItem> items = new ArrayList<>();

        // Body-part options appear only when there are at least two body parts. Their selection is
        // read from the server's applied list, not from selectedFilterValue.
        if (workoutData.getBodyPartFilters() != null && workoutData.getBodyPartFilters().size() > 1) {

            List<String> brFilters = Arrays.asList(workoutData.getAppliedBodyPartFilters().split(","));

            for (int i = 0; i < workoutData.getBodyPartFilters().size(); i++) {

                OptionItem opt = new OptionItem(workoutData.getBodyPartFilters().get(i).getBodyPartName(), false, workoutData.getBodyPartFilters().get(i).getBodyPartId(), true);

                if (brFilters.contains(workoutData.getBodyPartFilters().get(i).getBodyPartId())) {

                    opt.setSelected(true);
                }
                items.add(opt);
            }
        }

        // Generic filters arrive as one comma-separated string. For example, "Beginner,Advanced"
        // with selectedFilter "Advanced" gives two options, and only the second is selected.
        String filters[] = workoutData.getFilters().split(",");

        List<String> selFilters = Arrays.asList(selectedFilter.split(","));

        for (int i = 0; i < filters.length; i++) {

            OptionItem data = new OptionItem(filters[i], false);

            if (selFilters.contains(data.getTitle())) {

                data.setSelected(true);
            }
            items.add(data);
        }

        return items;
    }

    // Shows the filter hint once; the preference flag keeps it from appearing again.
    private void showFilterTip() {

        if (!Preferences.getInstance().getBoolean(Preferences.filterTipShownKey, false)) {

            tutorialDialog = new SimpleTooltip.Builder(ExercisesActivity.this)
                    .anchorView(filterButton)
                    .text("Click to filter exercises")
                    .gravity(Gravity.BOTTOM)
                    .animated(true)
                    .transparentOverlay(true)
                    .backgroundColor(Color.WHITE)
                    .arrowColor(Color.WHITE)
                    .textColor(Color.BLACK)
                    .modal(true)
                    .build();

            tutorialDialog.show();

            Preferences.getInstance().putBoolean(Preferences.filterTipShownKey, true);
        }
    }

    /**
     * Builds the vertical layout. A promo carousel is added above it when there are promotions,
     * and paging, the indicator and auto-scroll are added only when there are at least two.
     */
    private void setupVerticalList() {

        try {

            if (workoutData.getPromotions() != null &&
                    workoutData.getPromotions().size() > 0) {

                ViewUtils.show(horizontalFeedLayout);

                horizontalList.setLayoutManager(new LinearLayoutManager(ExercisesActivity.this, LinearLayoutManager.HORIZONTAL, false));

                PromoAdapter adapter = new PromoAdapter(ExercisesActivity.this, workoutData.getPromotions());

                horizontalList.setAdapter(adapter);

                // A single promotion gets no indicator or auto-scroll, because there is no other
                // page to move to.
                if (workoutData.getPromotions().size() > 1) {
                    ViewUtils.show(pageIndicator);

                    horizontalList.setItemAnimator(new DefaultItemAnimator());
                    final SnapHelper snapHelper = new PagerSnapHelper();
                    // The fling listener is cleared before attaching for the same reason as in the
                    // horizontal list: a repeated load would otherwise find a snap helper already
                    // attached and throw.
                    horizontalList.setOnFlingListener(null);
                    snapHelper.attachToRecyclerView(horizontalList);

                    pageIndicator.setCount(adapter.getItemCount());

                    horizontalList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);

                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                                pageIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                                pageIndicator.setSelection(pageIndex);

                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            pageIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                            pageIndicator.setSelection(pageIndex);
                        }
                    });

                    // A load after filtering reaches this point again. Removing the pending task
                    // first keeps two timers from stepping the carousel twice as fast.
                    if (autoScrollTask != null) {
                        scrollHandler.removeCallbacks(autoScrollTask);
                    }

                    scheduleAutoScroll();

                } else {

                    ViewUtils.hide(pageIndicator);
                }

            } else {

                ViewUtils.hide(horizontalFeedLayout);
            }

            ViewUtils.show(verticalLayout);
            ViewUtils.hide(exercisesList);

            verticalList.setLayoutManager(new LinearLayoutManager(ExercisesActivity.this, LinearLayoutManager.VERTICAL, false));
            // Uses the same session-id rule as the horizontal list. Exercise details can be opened
            // only when the catalog sends "1".
            verticalList.setAdapter(new ExerciseAdapter(ExercisesActivity.this,
                    workoutData.getWorkouts() == null ? new ArrayList<>() : workoutData.getWorkouts(),
                    (!performanceFlow && !logMoreFlow) ? AppApplication.currentCheckInId : checkInId,
                    (workoutData.getCanViewExerciseDetails() != null &&
                            workoutData.getCanViewExerciseDetails().equals("1")),
                    personalized, performanceFlow));

            verticalList.setNestedScrollingEnabled(false);

            updateEmptyState();

        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    // Advances the promotion carousel every three seconds, wrapping to the first page.
    private void scheduleAutoScroll() {

        // The task is created once and reused, so the same reference can be passed to
        // removeCallbacks in setupVerticalList and onDestroy.
        if (autoScrollTask == null) {

            autoScrollTask = new Runnable() {
                public void run() {

                    pageIndex = pageIndex + 1;

                    // With 3 pages, pageIndex 2 steps to 3, which equals the count, so it wraps to
                    // page 0.
                    if (pageIndex >= horizontalList.getAdapter().getItemCount()) {
                        pageIndex = 0;
                    }

                    pageIndicator.setSelection(pageIndex);

                    horizontalList.smoothScrollToPosition(pageIndex);

                    scheduleAutoScroll();
                }
            };
        }

        // Also called from the task itself, so each run schedules the next one three seconds
        // later.
        scrollHandler.postDelayed(autoScrollTask, 3000);
    }
}
