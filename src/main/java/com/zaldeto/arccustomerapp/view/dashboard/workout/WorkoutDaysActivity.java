/*
 * Shows the days of the user's assigned workout plan and who created it. onCreate binds the views,
 * hides the plan details, copies categoryId, checkInID and makeSilentCall from the Intent, and
 * asks a WorkoutViewModel for the plan while a progress indicator shows. The answer arrives over
 * EventBus, which is listened to only between onStart and onStop. A WorkoutPlan goes to
 * workOutsReceived, which fills the list through DayAdapter and sets the creator section, and a
 * matching ErrorEvent only hides the loader. Tapping a day opens ExercisesActivity; tapping the
 * creator opens a trainer profile or the gym info.
 */
package com.zaldeto.arccustomerapp.view.dashboard.workout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.model.WorkoutPlan;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.FCInfoActivity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.TrainerProfileActivity;
import com.zaldeto.arccustomerapp.viewModel.workout.service.WorkoutViewModel;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WorkoutDaysActivity extends AppCompatActivity {

    private RelativeLayout mainContainer;
    private ImageButton backButton;
    private LinearLayout navBarLayout;
    private LinearLayout planDetailsLayout;
    private LinearLayout createdByLayout;
    private TextView navBarTitle;
    private ImageView titleImage;
    private TextView planTitleLabel;
    private TextView planAssignedDate;
    private TextView createdByLabel;
    private TextView createdByText;
    private ImageView trainerImage;
    private RecyclerView recyclerView;
    private WorkoutPlan workouts;
    /**
     * These three values are passed unchanged to ExercisesActivity for every tapped day; they stay
     * as empty strings and false when the launching Intent omits them.
     */
    String categoryId = "";
    String checkInId = "";
    boolean makeSilentCall=false;
    /**
     * Set only when a plan arrives whose createdByGym is neither null nor "1"; while it stays
     * empty, tapping the creator section opens FCInfoActivity instead of a trainer profile.
     */
    private String trainerId = "";

    private void loadWorkouts() {
        // The tag given here is this class's name, the same string onErrorEvent compares against,
        // so ErrorEvents carrying any other tag are ignored by this screen.
        WorkoutViewModel viewModel = new WorkoutViewModel(this,getClass().getName());
        viewModel.fetchWorkoutPlan();
        ViewUtils.showProgress(this);
    }

    private void setupRecyclerView() {

        // Reads the plan from the workouts field that workOutsReceived sets just before calling
        // this; if that field is null, the exception is logged and no adapter is attached.
        try {
            List<WorkoutPlan.PlanDay> workoutDays = this.workouts.getPlanDays();
            DayAdapter adapter = new DayAdapter(workoutDays, this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppApplication.getAppContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    /**
     * Binds each PlanDay to one row in list order, numbering rows from the adapter position; the
     * list reference is stored as given.
     */
    private class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayViewHolder> {

        private List<WorkoutPlan.PlanDay> items;
        private Context context;

        public DayAdapter(List<WorkoutPlan.PlanDay> dataList, Context context) {
            this.items = dataList;
            this.context = context;
        }

        @Override
        public DayAdapter.DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_day_list_item, parent, false);
            return new DayAdapter.DayViewHolder(v);
        }

        @Override
        public void onBindViewHolder(DayAdapter.DayViewHolder viewHolder, int position) {
            try {
                WorkoutPlan.PlanDay item = items.get(position);
                // Position 0 reads "DAY 1"; for example, a third item whose day of week is
                // "monday" reads "DAY 3 - Your preferred day is MONDAY". A null day of week throws
                // here, and the catch below logs it.
                viewHolder.workoutDayNameLabel.setText("DAY " + (position + 1) + " - Your preferred day is " + item.getDayOfWeek().toUpperCase());
                viewHolder.workoutName.setText(item.getWorkoutNames());
                // The position is stored on the card and read back in the click handler, so a
                // click looks up the item most recently bound to that card.
                viewHolder.dayCard.setTag(position);
                viewHolder.dayCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        WorkoutPlan.PlanDay item = items.get(pos);

                        Intent intent = new Intent(context, ExercisesActivity.class);
                        intent.putExtra("title", item.getWorkoutNames());
                        intent.putExtra("dayValue", item.getDayOfWeekValue());
                        // isPersonalized is always true when ExercisesActivity is opened from this
                        // screen.
                        intent.putExtra("isPersonalized", true);
                        intent.putExtra("categoryId", categoryId);
                        intent.putExtra("checkInID", checkInId);
                        intent.putExtra("makeSilentCall", makeSilentCall);
                        context.startActivity(intent);
                    }
                });
            } catch (Exception e) {
                Logger.logError(e.getLocalizedMessage());
            }
        }

        @Override
        public int getItemCount() {
            return items.size();

        }

        public class DayViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout dayCard;
            private TextView restDayLabel;
            private TextView workoutName;
            private TextView workoutDayNameLabel;
            private ImageView disclosureIndicator;

            public DayViewHolder(View view) {
                super(view);

                this.dayCard = (RelativeLayout) view.findViewById(R.id.dayCard);
                this.restDayLabel = (TextView) view.findViewById(R.id.restDayLabel);
                this.workoutName = (TextView) view.findViewById(R.id.workoutName);
                this.workoutDayNameLabel = (TextView) view.findViewById(R.id.workoutDayNameLabel);
                this.disclosureIndicator = (ImageView) view.findViewById(R.id.disclosureIndicator);

                // Styling is applied once, when the row view is created, not on every bind.
                ViewUtils.applyTextStyle(DayAdapter.this.context, this.workoutDayNameLabel, this.restDayLabel);
                ViewUtils.applyTitleStyle(DayAdapter.this.context, this.workoutName);

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_workouts);

        createdByLayout = (LinearLayout) findViewById(R.id.createdByLayout);
        planDetailsLayout = (LinearLayout) findViewById(R.id.planDetailsLayout);
        createdByText = (TextView) findViewById(R.id.txtCreatedBy);
        trainerImage = (ImageView) findViewById(R.id.dp);
        createdByLabel = (TextView) findViewById(R.id.createdByL);
        planAssignedDate = (TextView) findViewById(R.id.planAssignedDate);
        planTitleLabel = (TextView) findViewById(R.id.planTitleL);
        titleImage = (ImageView) findViewById(R.id.titleImg);
        navBarTitle = (TextView) findViewById(R.id.navBarTitle);
        mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
        recyclerView = (RecyclerView) findViewById(R.id.workoutDayRecyler);
        navBarLayout = (LinearLayout) findViewById(R.id.navBarLayout);
        backButton = (ImageButton) findViewById(R.id.backBtn);


        ViewUtils.applyTitleStyle(this, this.navBarTitle, this.planTitleLabel);
        ViewUtils.applyTextStyle(this, this.planAssignedDate, this.createdByLabel, this.createdByText);
        // The plan details stay hidden until a WorkoutPlan arrives with a non-null createdByGym.
        ViewUtils.hide(this.planDetailsLayout);


        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        if (getIntent().getStringExtra("categoryId") != null) {
            categoryId = getIntent().getStringExtra("categoryId");
        }

        if (getIntent().getStringExtra("checkInID") != null) {
            checkInId = getIntent().getStringExtra("checkInID");
        }

        makeSilentCall=getIntent().getBooleanExtra("makeSilentCall",false);

        loadWorkouts();

        createdByLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // trainerId is filled in only by workOutsReceived, so a tap before the plan
                // arrives, or on a gym-made plan, opens FCInfoActivity.
                if (trainerId.equals("")) {
                    startActivity(new Intent(WorkoutDaysActivity.this, FCInfoActivity.class));
                } else {
                    Intent intent = new Intent(WorkoutDaysActivity.this, TrainerProfileActivity.class);
                    intent.putExtra("TrainerId", trainerId);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles a failed plan load. Only the loader is hidden; no message is shown and the list
     * stays empty.
     */
    @Subscribe
    public void onErrorEvent(ErrorEvent error) {
        if (error.getTag().equals(getClass().getName())) {
            ViewUtils.hideLoader(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered in onStart and removed in onStop, so plan or error events posted while the
        // screen is stopped are not delivered here. A plan that arrives then never reaches the
        // list.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every WorkoutPlan posted on the default bus while registered, not only the one
     * requested in loadWorkouts. The plan is stored in the field before setupRecyclerView, because
     * that method reads it from there.
     */
    @Subscribe
    public void workOutsReceived(WorkoutPlan workouts) {

        try {
            ViewUtils.hideLoader(this);
            this.workouts = workouts;

            setupRecyclerView();

            // A null createdByGym hides the creator and date section. "1" marks a gym-made plan,
            // so the gym name and picture from AppConstants are shown and trainerId is left as it
            // is. Any other value shows the trainer's name and picture and records trainerId for
            // the creator tap.
            if (workouts.getCreatedByGym() != null) {
                ViewUtils.show(this.planDetailsLayout);

                if (workouts.getCreatedByGym().equals("1")) {
                    createdByText.setText(AppConstants.gymName);
                    ViewUtils.loadCircleImage(WorkoutDaysActivity.this, trainerImage, AppConstants.gymDisplayPicture, false);
                } else {
                    createdByText.setText(workouts.getTrainerName());
                    trainerId = workouts.getTrainerId();
                    ViewUtils.loadCircleImage(WorkoutDaysActivity.this, trainerImage, workouts.getDisplayPicture(), false);
                }

                // For example, plan name "Strength" gives "Strength was assigned to you on "
                // followed by whatever getAssignedDate returns, unformatted.
                this.planAssignedDate.setText(workouts.getPlanName() + " was assigned to you on " + workouts.getAssignedDate());
            } else {
                ViewUtils.hide(this.planDetailsLayout);
            }
        } catch (Exception e) {
            // Any exception during binding is logged, and the views keep whatever was set before
            // the failure.
            Logger.logError(e.getLocalizedMessage());
        }
    }
}
