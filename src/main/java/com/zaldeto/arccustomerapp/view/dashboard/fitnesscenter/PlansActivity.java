/*
 * Shows a horizontally paged list of workout or diet plans, depending on the "Type" extra, and
 * lets the user assign one of them. onCreate starts a fetch through WorkoutViewModel or
 * DietRepository and shows a progress loader. The results come back as EventBus events to
 * onWOsRecieved or onDietsRecieved, which bind them with the matching inner adapter. Tapping a
 * workout card opens DaySelectionSheet, whose callback onDaysSelected sends the assignment;
 * tapping a diet card assigns it at once. The ApiResponse from either assignment arrives in
 * assigned, and failures tagged with this class name arrive in onError.
 */
package com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.diet.DietPlan;
import com.zaldeto.arccustomerapp.model.WorkoutPlanSummary;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.diet.DietPlanActivity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.days.DaySelectionSheet;
import com.zaldeto.arccustomerapp.view.dashboard.workout.WorkoutDaysActivity;
import com.zaldeto.arccustomerapp.viewModel.diet.plan.DietRepository;
import com.zaldeto.arccustomerapp.viewModel.workout.service.WorkoutViewModel;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements DaySelectionListener so the day sheet opened from a workout card can report the
 * chosen days back here.
 */
public class PlansActivity extends AppCompatActivity implements DaySelectionSheet.DaySelectionListener {

    //Vars
    String selectedPlanId = "";
    /**
     * Starts as "" rather than null, so the equals checks against "WORKOUT_PLANS" and "DIET_PLANS"
     * are safe when the intent has no "Type" extra.
     */
    String planType = "";
    /**
     * Width of the default display in pixels. Both adapters receive it as itemWidth to size each
     * card.
     */
    int screenWidth;
    List<WorkoutPlanSummary> workoutPlans;
    List<DietPlan> dietPlans;
    /**
     * Set once an assignment has been sent. onError uses it to tell a failed assignment, which
     * keeps the list visible, from a failed fetch, which swaps the list for the empty text.
     */
    boolean assignmentRequested = false;

    //Views
    private RecyclerView recyclerView;
    private TextView emptyText;
    private RelativeLayout containerLayout;
    private TextView titleText;

    /**
     * Binds views, configures the pager-style list, then picks the fetch to run from the "Type"
     * extra. With an unknown or missing type, only the title changes and no fetch starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup is only logged, and the remaining setup steps after the
        // failing one are skipped.
        try {
            setContentView(R.layout.activity_plans);

            emptyText = findViewById(R.id.emptyText);
            containerLayout = findViewById(R.id.mainContainer);
            recyclerView = findViewById(R.id.plansRV);
            titleText = findViewById(R.id.screenTitle);

            findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlansActivity.this.finish();
                }
            });

            //Get screen size in pixels to adjust views dynamically
            DisplayMetrics displaymetrics = new DisplayMetrics();
            // Reads the metrics of the default display through the application context's
            // WindowManager. widthPixels is the full display width, not the width of this
            // activity's layout.
            WindowManager manager = (WindowManager) getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(displaymetrics);
            screenWidth = displaymetrics.widthPixels;

            //Configure RecyclerView
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Makes the horizontal list settle on one card per fling, so it behaves like a pager.
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);

            // The extra is read twice: the first read guards against null, so planType keeps its
            // "" default when the extra is absent.
            if(getIntent().getStringExtra("Type") != null){
                planType = getIntent().getStringExtra("Type");
            }

            // The fetch result is not returned here. It is delivered later as an EventBus event to
            // one of the @Subscribe methods, which only receive it while the activity is
            // registered between onStart and onStop.
            if(planType.equals("WORKOUT_PLANS")){
                titleText.setText("Workout Plans");

                //Fetch Workout Plans
                WorkoutViewModel workoutViewModel = new WorkoutViewModel(this);
                workoutViewModel.fetchAllWorkoutPlans();
            } else if(planType.equals("DIET_PLANS")){
                titleText.setText("Diet Plans");

                //Fetch Diet Plans
                DietRepository repository = new DietRepository(this);
                repository.fetchAllDietPlans();
            } else {
                titleText.setText("Plans");
            }

            // The loader is shown after the fetch call, and it is hidden again only by a list
            // subscriber, assigned or a matching onError.
            ViewUtils.showProgress(this);
            ViewUtils.applyTextStyle(this, titleText);

        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    /**
     * Receives the fetched diet plans, hides the loader and installs a new DietPlanAdapter over
     * the list. Each delivery replaces the adapter rather than updating the old one.
     */
    @Subscribe
    public void onDietsRecieved(List<DietPlan> dietPlanList){
        ViewUtils.hideLoader(this);

        try {
            if(dietPlanList.size() > 0){
                DietPlan firstPlan = dietPlanList.get(0);
            }

            // Kept in a field as well as handed to the adapter, which reads the same list
            // instance.
            dietPlans = dietPlanList;

            DietPlanAdapter dietPlanAdapter = new DietPlanAdapter(dietPlans, PlansActivity.this, screenWidth);
            recyclerView.setAdapter(dietPlanAdapter);
        } catch (Exception e){

        }
    }

    /**
     * Workout counterpart of onDietsRecieved. It stores the list and replaces the RecyclerView
     * adapter with a WorkoutPlanAdapter sized from screenWidth.
     */
    @Subscribe
    public void onWOsRecieved(List<WorkoutPlanSummary> workoutPlanList){
        ViewUtils.hideLoader(this);

        try {
            if(workoutPlanList.size() > 0){
                WorkoutPlanSummary firstPlan = workoutPlanList.get(0);
            }

            workoutPlans = workoutPlanList;

            WorkoutPlanAdapter workoutPlanAdapter = new WorkoutPlanAdapter(workoutPlans, PlansActivity.this, screenWidth);
            recyclerView.setAdapter(workoutPlanAdapter);
        } catch (Exception e){

        }
    }

    /**
     * Called by DaySelectionSheet with the chosen days already encoded as a string. It relies on
     * selectedPlanId having been set by the card click that opened the sheet, so that click must
     * come first.
     */
    @Override
    public void onDaysSelected(String daysArray) {
        WorkoutViewModel workoutViewModel = new WorkoutViewModel(this);
        workoutViewModel.assignWorkoutPlan(selectedPlanId, daysArray);
        // Marks that any later ErrorEvent belongs to this assignment rather than to the initial
        // fetch.
        assignmentRequested = true;
        ViewUtils.showProgress(this);
    }

    /**
     * Binds WorkoutPlanSummary items into plans_list_item cards. Tapping a card opens the day
     * picker, and tapping the creator picture opens the gym or trainer screen.
     */
    class WorkoutPlanAdapter extends RecyclerView.Adapter {

        List<WorkoutPlanSummary> workoutPlans;
        Context context;
        private int itemWidth;

        public WorkoutPlanAdapter(List<WorkoutPlanSummary> workoutPlans, Context context, int itemWidth) {
            this.workoutPlans = workoutPlans;
            this.context = context;
            this.itemWidth = itemWidth;
        }

        @Override
        public WorkoutPlanViewHolder onCreateViewHolder(ViewGroup view, int i) {
            return buildViewHolder(view, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindWorkoutPlan((WorkoutPlanViewHolder) viewHolder, i);
        }

        /**
         * Sizes the card, fills image, title, description and creator line, and wires two click
         * targets. Any exception here is logged and leaves the holder partly bound.
         */
        public void bindWorkoutPlan(WorkoutPlanViewHolder holder, int position) {
            try {
                int leftMargin = 8;
                int rightMargin = 8;
                int topMargin = 16;
                int bottomMargin = 16;
                // Integer arithmetic drops about 10% of the width. With 1080 px: 1080/100 = 10,
                // 10*10 = 100, so the card is 980 px. With 1079 px it is 1079 - 100 = 979.
                int sliderItemWidth = (this.itemWidth - (10 * (this.itemWidth / 100))); // 90% of the device's screen width

                // With a single plan, the card keeps the width from plans_list_item instead of the
                // 90% width, so there is no neighbouring card to peek at.
                if (workoutPlans.size() > 1) {
                    LinearLayout.LayoutParams item_params = new LinearLayout.LayoutParams(sliderItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    item_params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                    holder.container.setLayoutParams(item_params);
                }

                WorkoutPlanSummary item = workoutPlans.get(position);


                // A null image URL hides the ImageView. A non-null one makes it visible again,
                // which matters because recycled holders may have been hidden by an earlier item.
                if(item.getWorkoutPlanImage() == null) {
                    ViewUtils.hide(holder.image);
                } else {
                    ViewUtils.show(holder.image);
                    ViewUtils.loadImage(context, holder.image, item.getWorkoutPlanImage(), false);
                }

                holder.titleText.setText(item.getWorkoutPlanName());

                // Builds a four-line bullet text. Totals of "28" and "4", goal "Strength" and
                // level "Beginner" give " - 28 days plan", " - 4 days in a week", " - Strength", "
                // - Beginner" joined by newlines. A null field prints as "null".
                String descriptionString = " - " + item.getWorkoutPlanTotalDays() + " days plan" +
                        "\n - " + item.getWorkoutPlanDaysInAWeek() + " days in a week" +
                        "\n - " + item.getWorkoutPlanGoal() +
                        "\n - " + item.getWorkoutPlanLevel();

                holder.descriptionText.setText(descriptionString);

                holder.container.setTag(position);
                // Reads the plan through the position captured when this holder was bound. It
                // stores the plan's id for onDaysSelected, then opens the day sheet.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedPlanId = workoutPlans.get(position).getWorkoutPlanId();

                        // The sheet gets the plan's days-per-week as an int. A non-numeric value
                        // throws NumberFormatException inside this click handler, which is outside
                        // the try block of bindWorkoutPlan.
                        DaySelectionSheet.newInstance(Integer.parseInt(workoutPlans.get(position).getWorkoutPlanDaysInAWeek())).show(PlansActivity.this.getSupportFragmentManager(), "DAYS_SHEET");
                    }
                });

                // "1" means the gym created the plan, so the shared gym name and picture from
                // AppConstants are shown. Any other non-null value shows the trainer's name and
                // picture. A null value hides the creator line and picture.
                if(item.getIsCreatedByGym() != null) {
                    ViewUtils.show(holder.createdByText, holder.dpImage);

                    if(item.getIsCreatedByGym().equals("1")) {
                        holder.createdByText.setText("Created By " + AppConstants.gymName + " on " + item.getCreatedDate());
                        ViewUtils.loadCircleImage(this.context, holder.dpImage, AppConstants.gymDisplayPicture, false);
                    } else {
                        holder.createdByText.setText("Created By " + item.getTrainerName() + " on " + item.getCreatedDate());
                        ViewUtils.loadCircleImage(this.context, holder.dpImage, item.getDisplayPicture(), false);
                    }
                } else {
                    ViewUtils.hide(holder.createdByText, holder.dpImage);
                }

                holder.dpImage.setTag(position);
                // The position is stored in the view's tag and read back on click. Gym plans ("1")
                // open FCInfoActivity, and everything else, including a null flag, opens
                // TrainerProfileActivity with the plan's trainer id as "TrainerId".
                holder.dpImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int selectedPosition = (int) view.getTag();

                        if(workoutPlans.get(selectedPosition).getIsCreatedByGym() != null &&
                                workoutPlans.get(selectedPosition).getIsCreatedByGym().equals("1")) {
                            startActivity(new Intent(WorkoutPlanAdapter.this.context, FCInfoActivity.class));
                        } else {
                            Intent trainerIntent = new Intent(WorkoutPlanAdapter.this.context, TrainerProfileActivity.class);
                            trainerIntent.putExtra("TrainerId", workoutPlans.get(selectedPosition).getTrainerId());
                            WorkoutPlanAdapter.this.context.startActivity(trainerIntent);
                        }
                    }
                });
            } catch (Exception e) {
                Logger.logError(e.getLocalizedMessage());
            }
        }

        public WorkoutPlanViewHolder buildViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.plans_list_item, parent, false);
            return new WorkoutPlanViewHolder(itemView);
        }

        /**
         * Caches the views of one plans_list_item card. Both adapters inflate the same layout and
         * look up the same ids, and both apply the app text style to the title and description
         * once per holder.
         */
        public class WorkoutPlanViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout container;
            private TextView selectButton;
            private TextView descriptionText;
            private TextView titleText;
            private ImageView image;
            private ImageView dpImage;
            private TextView createdByText;

            public WorkoutPlanViewHolder(View itemView) {
                super(itemView);

                container = itemView.findViewById(R.id.container);
                selectButton = itemView.findViewById(R.id.btnSelectPlan);
                descriptionText = itemView.findViewById(R.id.descriptionTxt);
                titleText = itemView.findViewById(R.id.titleTxt);
                image = itemView.findViewById(R.id.image);
                dpImage = itemView.findViewById(R.id.dpImg);
                createdByText = itemView.findViewById(R.id.createdBy);

                ViewUtils.applyTextStyle(WorkoutPlanAdapter.this.context, titleText);
                ViewUtils.applyTextStyle(WorkoutPlanAdapter.this.context, descriptionText);
            }
        }

        @Override
        public int getItemCount() {
            return workoutPlans.size();
        }
    }

    /**
     * Same card layout and sizing as WorkoutPlanAdapter, but for DietPlan items. A card tap
     * assigns the plan directly instead of asking for days first.
     */
    class DietPlanAdapter extends RecyclerView.Adapter {

        List<DietPlan> plans;
        Context context;
        private int itemWidth;

        public DietPlanAdapter(List<DietPlan> plans, Context context, int itemWidth) {
            this.plans = plans;
            this.context = context;
            this.itemWidth = itemWidth;
        }

        @Override
        public DietPlanViewHolder onCreateViewHolder(ViewGroup view, int i) {
            return buildViewHolder(view, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindDietPlan((DietPlanViewHolder) viewHolder, i);
        }

        /**
         * Mirrors bindWorkoutPlan. The differences are an optional total-days line and a click
         * that assigns the plan; failures are logged as warnings.
         */
        public void bindDietPlan(DietPlanViewHolder holder, int position) {
            try {
                int leftMargin = 8;
                int rightMargin = 8;
                int topMargin = 16;
                int bottomMargin = 16;
                int sliderItemWidth = (this.itemWidth - (10 * (this.itemWidth / 100))); // 90% of the device's screen width

                if (plans.size() > 1) {
                    LinearLayout.LayoutParams item_params = new LinearLayout.LayoutParams(sliderItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    item_params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                    holder.container.setLayoutParams(item_params);
                }

                DietPlan item = plans.get(position);


                if(item.getImage() == null) {
                    ViewUtils.hide(holder.image);
                } else {
                    ViewUtils.show(holder.image);
                    ViewUtils.loadImage(context, holder.image, item.getImage(), false);
                }

                holder.titleText.setText(item.getName());

                String daysPlan = "";

                // An empty or "0" total is treated as no fixed length, so the days line is
                // dropped. Totals "30", "Fat loss" and "Beginner" give " - 30 days plan", " - Fat
                // loss", " - Beginner", each ending in a newline. A null total throws here and is
                // caught below.
                if(!item.getTotalDays().equals("") && !item.getTotalDays().equals("0"))
                    daysPlan = " - " + item.getTotalDays() + " days plan" + "\n";

                String descriptionString = daysPlan +
                        " - " + item.getGoal() +
                        "\n - " + item.getLevel() + "\n";

                holder.descriptionText.setText(descriptionString);

                holder.container.setTag(position);
                // Looks the plan up through the tag set just above, so a recycled holder always
                // resolves to the position of its latest bind.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int selectedPosition = (int) view.getTag();

                        assignDietPlan(plans.get(selectedPosition).getId());
                    }
                });

                // Same rule as the workout card: "1" shows the gym, another non-null value shows
                // the trainer, and null hides both the label and the picture.
                if(item.getIsCreatedByGym() != null) {
                    ViewUtils.show(holder.createdByText, holder.dpImage);

                    if(item.getIsCreatedByGym().equals("1")) {
                        holder.createdByText.setText("Created By " + AppConstants.gymName + " on " + item.getCreatedDate());
                        ViewUtils.loadCircleImage(this.context, holder.dpImage, AppConstants.gymDisplayPicture, false);
                    } else {
                        holder.createdByText.setText("Created By " + item.getTrainerName() + " on " + item.getCreatedDate());
                        ViewUtils.loadCircleImage(this.context, holder.dpImage, item.getDisplayPicture(), false);
                    }
                } else {
                    ViewUtils.hide(holder.createdByText, holder.dpImage);
                }

                holder.dpImage.setTag(position);
                // Opens the gym info screen for gym-made plans. Otherwise it opens the trainer
                // profile with that plan's "TrainerId".
                holder.dpImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int selectedPosition = (int) view.getTag();

                        if(plans.get(selectedPosition).getIsCreatedByGym() != null &&
                                plans.get(selectedPosition).getIsCreatedByGym().equals("1")) {
                            startActivity(new Intent(DietPlanAdapter.this.context, FCInfoActivity.class));
                        } else {
                            Intent trainerIntent = new Intent(DietPlanAdapter.this.context, TrainerProfileActivity.class);
                            trainerIntent.putExtra("TrainerId", plans.get(selectedPosition).getTrainerId());
                            DietPlanAdapter.this.context.startActivity(trainerIntent);
                        }
                    }
                });
            } catch (Exception e) {
                Logger.logWarning(e.getLocalizedMessage());
            }
        }

        public DietPlanViewHolder buildViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.plans_list_item, parent, false);
            return new DietPlanViewHolder(itemView);
        }

        public class DietPlanViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout container;
            private TextView selectButton;
            private TextView descriptionText;
            private TextView titleText;
            private ImageView image;
            private ImageView dpImage;
            private TextView createdByText;

            public DietPlanViewHolder(View itemView) {
                super(itemView);

                container = itemView.findViewById(R.id.container);
                selectButton = itemView.findViewById(R.id.btnSelectPlan);
                descriptionText = itemView.findViewById(R.id.descriptionTxt);
                titleText = itemView.findViewById(R.id.titleTxt);
                image = itemView.findViewById(R.id.image);
                dpImage = itemView.findViewById(R.id.dpImg);
                createdByText = itemView.findViewById(R.id.createdBy);

                ViewUtils.applyTextStyle(context, titleText);
                ViewUtils.applyTextStyle(context, descriptionText);
            }
        }

        @Override
        public int getItemCount() {
            return plans.size();
        }
    }

    /**
     * Sends the assignment for one diet plan, flags assignmentRequested so errors are read as
     * assignment errors, and shows the loader until assigned or onError hides it.
     */
    private void assignDietPlan(String dietPlanId){
        DietRepository dietRepository = new DietRepository(this);
        dietRepository.assignDietPlan(dietPlanId);
        assignmentRequested = true;
        ViewUtils.showProgress(this);
    }

    /**
     * Handles the reply to either assignment. planType, not the response, decides which
     * confirmation and follow-up screen to show, since both plan kinds deliver the same
     * ApiResponse type.
     */
    @Subscribe
    public void assigned(ApiResponse apiResponse){
        ViewUtils.hideLoader(this);

        // Only the exact status "success" counts. Any other status shows a generic snackbar, and
        // the list stays as it was.
        if(apiResponse.getStatus().equals("success")) {
            if(planType.equals("WORKOUT_PLANS")){
                // Sets the app-wide hasUnsavedChanges flag before the confirmation is shown.
                AppApplication.hasUnsavedChanges = true;
                ViewUtils.showConfirmDialog(this,
                        "Workout Plan has been Assigned",
                        "Alert",
                        "Check My Plan Now",
                        "",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The positive button opens the workout days screen on top of this
                                // one. This activity is not finished.
                                startActivity(new Intent(PlansActivity.this, WorkoutDaysActivity.class));
                            }
                        });
            } else if(planType.equals("DIET_PLANS")){
                AppApplication.isTrainer = true;
                ViewUtils.showConfirmDialog(this,
                        "Diet Plan has been Assigned",
                        "Alert",
                        "Check My Plan Now",
                        "",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startActivity(new Intent(PlansActivity.this, DietPlanActivity.class));
                            }
                        });
            }
        } else {
            ViewUtils.showSnackbar(containerLayout, "Something went wrong!", Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Reacts only to error events whose tag equals this activity's fully qualified class name; all
     * other errors are ignored here.
     */
    @Subscribe
    public void onError(ErrorEvent errorEvent){
        if(errorEvent.getTag().equals(getClass().getName())){
            ViewUtils.hideLoader(this);
            ViewUtils.showSnackbar(containerLayout, "Something went wrong!", Snackbar.LENGTH_LONG);

            // When nothing has been assigned yet, the error came from the plan fetch, so the empty
            // list is replaced by the empty-state text.
            if(!assignmentRequested) {
                ViewUtils.hide(recyclerView);
                ViewUtils.show(emptyText);
            }
        }
    }

    /**
     * Registering in onStart and unregistering in onStop limits delivery of fetch and assignment
     * results to the visible period. A result posted while the activity is stopped is not received
     * by it, and the loader stays up.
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
}
