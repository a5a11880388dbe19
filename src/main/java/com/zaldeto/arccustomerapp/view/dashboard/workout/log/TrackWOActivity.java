/*
 * Lets a checked-in member record a workout, either by tapping a fitness category or by picking a
 * body part and pressing start. onCreate copies the intent extras into fields and asks
 * WorkoutViewModel for the workout home. The WorkoutHome reply comes back over EventBus and is
 * passed to setupWorkOutViews, which builds the category list and, when the gym flag is "1", the
 * body-part list. Each tracking call ends in an ApiResponse. On success the screen either closes
 * or shows a dialog that forwards the stored extras to ExercisesActivity or
 * OtherFitnessDetailsActivity. EventBus handlers run only between onStart and onStop.
 */
package com.zaldeto.arccustomerapp.view.dashboard.workout.log;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.model.ScheduleFeed;
import com.zaldeto.arccustomerapp.model.WorkoutHome;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.workout.ExercisesActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.OtherFitnessDetailsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.adapter.BodyPartAdapter;
import com.zaldeto.arccustomerapp.view.dashboard.workout.adapter.FitnessCategoryAdapter;
import com.zaldeto.arccustomerapp.viewModel.workout.service.WorkoutViewModel;
import com.yourdeadlift.creatorgymnasium.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TrackWOActivity extends AppCompatActivity {

    //region Fields

    private LinearLayout navBarLayout;
    /**
     * Set only in workOutsReceived, so setupWorkOutViews must run after a WorkoutHome event has
     * arrived.
     */
    WorkoutHome workOuts;
    private RelativeLayout mainContainer;
    private TextView workoutLabel, orLabel, sessionLabel;
    private Button startWorkoutButton;
    private ImageButton backButton;
    private RecyclerView horizontalRecycler, verticalRecycler;
    /**
     * Read from the intent in onCreate; decides whether a successful ApiResponse shows the
     * recorded dialog or just closes the screen.
     */
    private boolean showRecordedAlert = false;
    /**
     * Copied from intent extras in onCreate and forwarded to the next screen in onSuccessEvent.
     * route keeps "" when its extra is absent, and "" is treated like "EXERCISES". The others
     * become null when their extra is missing.
     */
    String route = "", workoutName = "", workoutId = "", categoryId = "", categoryType = "", imageUrl = "", checkInId= "";
    /**
     * Hold the current body-part pick: both are set together from the selection callback and
     * cleared together when the selection is empty.
     */
    private String selectedLabel = "", selectedValue = "";

    //endregion Fields

    //region User defined methods

    private void fetchWorkOuts() {
        // The progress indicator shown here is hidden by workOutsReceived when the WorkoutHome
        // reply arrives, or by onError.
        ViewUtils.showProgress(this);
        WorkoutViewModel viewModel = new WorkoutViewModel(this, getClass().getName());
        viewModel.fetchWorkoutHome();
    }

    /**
     * Example: showGymWorkout "1" with three active categories gives a horizontal category row
     * plus the body-part list, both visible, so the "or" label appears. With any other flag the
     * categories stack vertically, the body parts are hidden, and so is "or".
     */
    private void setupWorkOutViews() {
        // A null or empty category list leaves sessionLabel and horizontalRecycler at whatever
        // visibility the layout gives them.
        if (workOuts.getActiveCategories() != null) {
            if (workOuts.getActiveCategories().size() > 0) {
                ViewUtils.show(sessionLabel, horizontalRecycler);
                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this,
                        LinearLayoutManager.HORIZONTAL, false);
                LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(this,
                        LinearLayoutManager.VERTICAL, false);
                LinearLayoutManager layoutManager = workOuts.getShowGymWorkout().equals("1") ?
                        horizontalLayoutManager : verticalLayoutManager;
                horizontalRecycler.setLayoutManager(layoutManager);
                horizontalRecycler.setNestedScrollingEnabled(false);
                // The full screen width in pixels is passed to the adapter as the item width.
                DisplayMetrics displaymetrics = new DisplayMetrics();
                WindowManager window = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                window.getDefaultDisplay().getMetrics(displaymetrics);
                int itemWidth = displaymetrics.widthPixels;
                FitnessCategoryAdapter fitnessCategoryAdapter = new FitnessCategoryAdapter(workOuts.getActiveCategories(), this,
                        workOuts.getShowGymWorkout().equals("1"), itemWidth,
                        new FitnessCategoryAdapter.CategoryClickListener() {
                            @Override
                            public void onItemClick(String label, String value) {
                                // Tapping a category sends its value with the checkInID extra, and
                                // the ApiResponse that comes back is handled by onSuccessEvent.
                                ViewUtils.showProgress(TrackWOActivity.this);
                                new WorkoutViewModel(TrackWOActivity.this, getClass().getName())
                                        .trackCategoryWorkout(value, getIntent().getStringExtra("checkInID"));
                            }
                        });
                horizontalRecycler.setAdapter(fitnessCategoryAdapter);
            }
        }
        if (workOuts.getShowGymWorkout().equals("1")) {
            ViewUtils.show(workoutLabel, verticalRecycler);
            BodyPartAdapter bodyPartAdapter = new BodyPartAdapter(workOuts.getBodyParts(), this,
                    new BodyPartAdapter.OnSelectionChangedListener() {
                        @Override
                        public void onSelectionChanged(String label, String id) {
                            // An empty label clears both selection fields and hides the start
                            // button, so the button is visible only while a body part is chosen.
                            if (label.length() > 0) {
                                selectedLabel = label.trim();
                                selectedValue = id.trim();
                                ViewUtils.show(startWorkoutButton);
                            } else {
                                selectedLabel = "";
                                selectedValue = "";
                                ViewUtils.hide(startWorkoutButton);
                            }
                        }
                    });
            LinearLayoutManager layoutManager = new LinearLayoutManager(AppApplication.getAppContext());
            verticalRecycler.setLayoutManager(layoutManager);
            verticalRecycler.setItemAnimator(new DefaultItemAnimator());
            verticalRecycler.setNestedScrollingEnabled(false);
            verticalRecycler.setAdapter(bodyPartAdapter);
            bodyPartAdapter.notifyDataSetChanged();
        } else {
            ViewUtils.hide(workoutLabel, verticalRecycler);
        }
        // "or" is shown only when both lists are visible, i.e. the member has two ways to log.
        if (horizontalRecycler.getVisibility() == View.VISIBLE && verticalRecycler.getVisibility() == View.VISIBLE) {
            ViewUtils.show(orLabel);
        } else {
            ViewUtils.hide(orLabel);
        }
    }


    //endregion User defined methods


    //region Overridden methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_wo);
        try {
            // Any exception during setup is swallowed by the empty catch, leaving the screen
            // partly wired.
            startWorkoutButton = findViewById(R.id.btnStartWO);
            mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
            verticalRecycler = findViewById(R.id.verticalRV);
            workoutLabel = (TextView) findViewById(R.id.workoutL);
            orLabel = (TextView) findViewById(R.id.orL);
            horizontalRecycler = findViewById(R.id.horizontalRV);
            sessionLabel = (TextView) findViewById(R.id.sessionL);
            navBarLayout = (LinearLayout) findViewById(R.id.navBarLayout);
            backButton = findViewById(R.id.backBtn);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            ViewUtils.applyTitleStyle(this, sessionLabel, workoutLabel, startWorkoutButton);
            ViewUtils.applyTextStyle(this, orLabel);

            // Defaults to false when the extra is absent, so a success then just closes the
            // screen.
            showRecordedAlert = getIntent().getBooleanExtra("showRecordedAlert", false);

            if (getIntent().getStringExtra("Route") != null) {
                route = getIntent().getStringExtra("Route");
            }

            checkInId = getIntent().getStringExtra("checkInID");
            workoutName = getIntent().getStringExtra("name");
            imageUrl = getIntent().getStringExtra("image");
            categoryType = getIntent().getStringExtra("categoryType");
            categoryId = getIntent().getStringExtra("categoryId");
            workoutId = getIntent().getStringExtra("id");
            fetchWorkOuts();

            startWorkoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewUtils.showProgress(TrackWOActivity.this);
                    // Only selectedLabel is sent for the gym workout, with an empty third
                    // argument. The reply arrives as an ApiResponse.
                    new WorkoutViewModel(TrackWOActivity.this).trackGymWorkout(getIntent().getStringExtra("checkInID"),
                            selectedLabel, "");
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a progress indicator that is still showing when the screen is destroyed.
        ViewUtils.hideLoader(this);
    }

    @Subscribe
    public void onError(ErrorEvent errorEvent) {
        // Handles every ErrorEvent without checking its tag, hiding the loader and only logging
        // the message.
        ViewUtils.hideLoader(this);
        Logger.logError(errorEvent.getMessage());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits all @Subscribe handlers to the time
        // the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSuccessEvent(ApiResponse event) {
        // Any status other than "success" only hides the progress indicator.
        ViewUtils.hideLoader(this);
        if (event.getStatus().equals("success")) {

            // With the alert flag off, success simply closes the screen.
            if (showRecordedAlert) {
                // The button reads "Now Log Exercises" for route "EXERCISES" or "", the routes
                // whose positive action opens exercises.
                ViewUtils.showConfirmDialog(this, "Workout has been recorded!", "Yay!", route.equals("EXERCISES") || route.equals("")
                        ? "Now Log Exercises" : "View Details", "Go Back", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button routes by route: "EXERCISES" or "" opens
                        // ExercisesActivity, any other value opens OtherFitnessDetailsActivity.
                        // Both carry performanceFlow true. Finishing before startActivity keeps
                        // this screen out of the back stack.
                        if(which == DialogInterface.BUTTON_POSITIVE) {
                            Intent intent;
                            if (route.equals("EXERCISES") || route.equals("")) {
                                intent = new Intent(TrackWOActivity.this, ExercisesActivity.class);
                                intent.putExtra("checkInID", checkInId);
                                intent.putExtra("categoryType", categoryType);
                                // The workout id travels under the key "ids".
                                intent.putExtra("ids", workoutId);
                                intent.putExtra("performanceFlow", true);
                            } else {
                                intent = new Intent(TrackWOActivity.this, OtherFitnessDetailsActivity.class);
                                intent.putExtra("checkInID", checkInId);
                                intent.putExtra("name", workoutName);
                                intent.putExtra("image", imageUrl);
                                intent.putExtra("categoryType", categoryType);
                                intent.putExtra("categoryId", categoryId);
                                intent.putExtra("performanceFlow", true);
                            }
                            finish();
                            startActivity(intent);
                        }

                        // The negative button ("Go Back") just closes this screen.
                        if(which == DialogInterface.BUTTON_NEGATIVE) {
                            finish();
                        }

                    }
                },
                true);
            } else {
                finish();
            }
        }
    }

    @Subscribe
    public void successResponse(ScheduleFeed event) {
        try {
            ViewUtils.hideLoader(this);
            // A ScheduleFeed event closes the screen without reading its contents.
            finish();
        } catch (Exception ex) {
            Logger.debug(ex.getLocalizedMessage());
        }
    }

    @Subscribe
    public void workOutsReceived(WorkoutHome event) {
        try {
            ViewUtils.hideLoader(this);
            // If building the views throws, the error is logged and the lists stay as they were.
            workOuts = event;
            setupWorkOutViews();
        } catch (Exception ex) {
            Logger.logError(ex.getLocalizedMessage());
        }
    }

    //endregion Overridden methods
}
