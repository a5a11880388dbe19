/*
 * Shows the sets logged for one exercise during the current check-in and the previous one, lets
 * the user add, edit and delete sets, and runs a carousel of sponsored feeds. onCreate reads the
 * intent extras and asks WorkoutViewModel for the log, and the results come back as EventBus
 * events. A WorkoutLog fills the set lists and unit spinners. An ApiResponse from a save or delete
 * reloads the log, and a FeedScreen fills the carousel. Subscribers are registered only between
 * onStart and onStop, so only events posted in that window reach the handlers.
 */
package com.zaldeto.arccustomerapp.view.dashboard.workout.log;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.model.FeedScreen;
import com.zaldeto.arccustomerapp.model.log.LogRecord;
import com.zaldeto.arccustomerapp.model.log.WorkoutLog;
import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.home.QRScanner;
import com.zaldeto.arccustomerapp.view.dashboard.home.banner.HomeHorizontalAdapter;
import com.zaldeto.arccustomerapp.view.dashboard.profile.ProfileStatisticsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.WorkoutDetailsActivity;
import com.zaldeto.arccustomerapp.viewModel.home.secondary.HomeService;
import com.zaldeto.arccustomerapp.viewModel.workout.service.WorkoutViewModel;
import com.rd.PageIndicatorView;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LogWOActivity extends AppCompatActivity {

    /**
     * recordId is empty for a new set and holds an existing record's id while that record is being
     * edited. poundageUnitValue and timeUnitValue start as null and change only when a unit lookup
     * in the validation methods finds a match, so otherwise they keep their earlier value.
     */
    String exerciseId = "", checkInId = "",title="",recordId="",poundageUnitValue,timeUnitValue,extraInfo="";

    private TextInputLayout repsInputLayout;


    private TextView
            currentLogTitle,
            addSetTitle,
            addNewSetBtn,
            lastLogTitle,repsLabel,
            setsLabel,timeLabel,workoutTime,
            workoutReps,workoutSets,recommendedSetsLabel,

            submitSetBtn,
            dismissBtn,lastLogDate,viewDetailsText,checkInQaBtn,notCheckedInInfo,statsQaBtn;
    private EditText
            repsInput,
            weightInput,
            timeInput;
    private LinearLayout
            currentLogLayout,
            timeLayout,
            repsLayout,
            setsLayout,
            viewDetailsLayout, performanceLayout, checkInLayout,notCheckedInLayout;

    private RecyclerView
            lastLogList, currentLogList;

    private CardView
            lastLogCard,
            addSetCard,recommendedSetsLayout;

    private RelativeLayout
            mainContainer,  sponsoredFeedLayout;

    private Spinner
            weightUnitSpinner, timeUnitSpinner;
    private RecyclerView horizontalList;
    /**
     * Index of the carousel page being shown. The scroll listener and slideRunnable both read and
     * write it, so a manual swipe also moves the point where auto-sliding continues.
     */
    int currentPage = 0;
    private PageIndicatorView pageIndicator;
    WorkoutLog workoutLog;
    /**
     * Created when the activity is constructed, so it posts to the main thread. It is used only
     * for the carousel's timed slides.
     */
    Handler handler = new Handler();
    /**
     * Built once by scheduleSlide and reused, so removeCallbacks with this reference cancels every
     * pending slide.
     */
    Runnable slideRunnable;
    private ImageView statsQaImage,checkInQaImage;

    /**
     * Read from the "canViewDetails" extra and decides whether the view-details row is shown.
     */
    boolean canViewDetails;
    /**
     * isPersonalized and performanceFlow come from intent extras. logOnlyTime becomes true only
     * when a loaded WorkoutLog says so, and no shown code sets it back to false.
     */
    boolean isPersonalized=false,performanceFlow=false,logOnlyTime=false;
    String recommendedReps="",recommendedSets="",recommendedTime="";

    /**
     * Fills the add-set form with an existing record for editing. The caller must set recordId
     * first so that the next save updates that record. The unit spinners keep their current
     * selection.
     */
    private void populateSetForm(LogRecord item){
        ViewUtils.show(addSetCard);
        repsInput.setText(item.getReps());
        weightInput.setText(item.getPoundage());
        timeInput.setText(item.getTime());
    }


    /**
     * Shows a progress loader until an ApiResponse or ErrorEvent handler hides it. The ApiResponse
     * handler then reloads the log, which refreshes the lists.
     */
    private void deleteSet(String recordId){
        new WorkoutViewModel(this, getClass().getName()).deleteRecord(recordId);
        ViewUtils.showProgress(this);
    }

    /**
     * Runs on create, on every resume and after each log load, so a check-in made on the QR screen
     * takes effect as soon as the user returns.
     */
    private void updateVisibility() {
        // The form is blocked only when both conditions hold: not in the performance flow and not
        // checked in. In that case the not-checked-in prompt replaces the add button.
        if(!performanceFlow && !AppApplication.checkedIn){
            hideAddSetForm();
            ViewUtils.show(notCheckedInLayout);
            ViewUtils.hide(addNewSetBtn);
        }else{
            ViewUtils.hide(notCheckedInLayout);
            ViewUtils.show(addNewSetBtn);
        }

        if(isPersonalized)
            ViewUtils.show(recommendedSetsLayout);
        else
            ViewUtils.hide(recommendedSetsLayout);
    }


    /**
     * The "LogExercise" screen name has to match the check in onSuccessEvent, or the reply is
     * ignored.
     */
    private void loadSponsoredFeeds() {
        new HomeService(this,getClass().getName()).loadSponsoredFeeds("LogExercise");
    }

    /**
     * Uses checkInId, so it must run after onCreate has applied the check-in fallback.
     */
    private void loadLastLog() {
        new WorkoutViewModel(this, getClass().getName()).fetchExerciseLog(checkInId, exerciseId);
        ViewUtils.showProgress(this);
    }


    /**
     * The unit values sent here are the ones the validation methods just looked up. Calling this
     * directly would send whatever unit values were left from an earlier save.
     */
    private void saveSet() {
        new WorkoutViewModel(this, getClass().getName()).saveRecord(
                exerciseId,
                recordId,
                repsInput.getText().toString().trim(),
                weightInput.getText().toString().trim(),
                timeInput.getText().toString().trim(),
                checkInId,
                extraInfo,
                poundageUnitValue,timeUnitValue);
        ViewUtils.showProgress(this);
    }


    /**
     * Rebuilds the current-set list, the previous-set list and both unit spinners from workoutLog.
     * If any step throws, for example because a list is null, the error is logged and the later
     * steps are skipped.
     */
    private void bindSetLists() {

        try {

            // Edit and delete buttons appear on current sets only while the user is checked in.
            currentLogList.setAdapter(new SetsAdapter(this,
                    workoutLog.getCurrentRecordLogs(),
                    AppApplication.checkedIn));

            // The previous log is shown read-only, and only when it has entries and the user is
            // checked in.
            if (workoutLog.getPreviousRecordLogs().size() > 0 && AppApplication.checkedIn) {
                lastLogList.setAdapter(new SetsAdapter(this,
                        workoutLog.getPreviousRecordLogs(), false));
                ViewUtils.show(lastLogCard);
                lastLogDate.setText(workoutLog.getLastCheckInDate());
            } else {
                ViewUtils.hide(lastLogCard);
            }

            int i;
            // Each spinner lists "Select" first and then the unit names in server order. Unit 0
            // therefore sits at spinner index 1, but the validation methods match units by name,
            // not by index.
            ArrayList<String> poundage = new ArrayList<>();
            ArrayList<String> time = new ArrayList<>();

            poundage.add("Select");
            for (i = 0; i < workoutLog.getPoundageUnits().size(); i++) {
                if (workoutLog.getPoundageUnits().size() != 0)
                    poundage.add(String.valueOf(workoutLog.getPoundageUnits().get(i).getUnitName()));
            }

            ArrayAdapter<String> dataAdapter;
            dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                    poundage);
            weightUnitSpinner.setAdapter(dataAdapter);


            time.add("Select");
            for (i = 0; i < workoutLog.getTimeUnits().size(); i++) {
                if (workoutLog.getTimeUnits().size() != 0)
                    time.add(String.valueOf(workoutLog.getTimeUnits().get(i).getUnitName()));
            }

            dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                    time);
            timeUnitSpinner.setAdapter(dataAdapter);
        }catch(Exception ex){
            Logger.logError(ex.getLocalizedMessage());
        }

    }

    /**
     * Checks the form and then calls validateTimeUnitAndSave, which saves. Only the first failing
     * check shows a message, and nothing is saved in that case.
     */
    private void validateSet() {

        // Text that fails to parse leaves the value at 0.0. For example, "abc" or an empty weight
        // gives poundage 0, so a non-empty but unparsable weight takes the weight-unit branch
        // below.
        double poundage=0.0;
        double timeInSeconds=0.0;
        try {
            poundage = new Double(weightInput.getText().toString());
        }catch (Exception ex){}
        try{
            timeInSeconds = new Double(timeInput.getText().toString());
        } catch (Exception ex){}

        // In time-only mode the reps field is hidden, so it is forced to "1" to pass the digits
        // check.
        if(logOnlyTime)
            repsInput.setText("1");

        // Reps must be non-empty digits. "10" passes, while "1.5" or "-3" fail and show an error
        // on the field.
        if (repsInput.getText().toString().isEmpty() || !TextUtils.isDigitsOnly(repsInput.getText().toString())) {
            repsInput.setError("Enter Reps");
        }else if(!TextUtils.isEmpty(weightInput.getText().toString()) &&(poundage==0 || TextUtils.isEmpty(weightInput.getText().toString().trim()) || weightUnitSpinner.getSelectedItem().toString().equalsIgnoreCase("Select"))){

            // Reached when a weight is entered but is 0, unparsable or has no unit. In time-only
            // mode the weight is ignored and the flow goes to the time check, which skips the
            // poundage lookup.
            if(logOnlyTime)
                validateTimeUnitAndSave();
            else
                ViewUtils.showSnackbar(mainContainer, "Select Weight Unit", Snackbar.LENGTH_SHORT);
        }
        else if(!TextUtils.isEmpty(timeInput.getText().toString()) &&(timeInSeconds==0 || TextUtils.isEmpty(timeInput.getText().toString().trim()) || timeUnitSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")))
        {
            // Reached when a time is entered but is 0, unparsable or has no unit.
            ViewUtils.showSnackbar(mainContainer, "Select Time Unit", Snackbar.LENGTH_SHORT);
        }else {

            // Finds the selected weight unit by name, and the last match wins. When the spinner
            // shows "Select", for example with an empty weight, nothing matches and
            // poundageUnitValue keeps its earlier value.
            for (int i = 0; i < workoutLog.getPoundageUnits().size(); i++)
            {
                if(workoutLog.getPoundageUnits().get(i).getUnitName().equals( weightUnitSpinner.getSelectedItem().toString()))
                {
                    poundageUnitValue=workoutLog.getPoundageUnits().get(i).getUnitValue();
                }
            }
            validateTimeUnitAndSave();
        }
    }

    /**
     * The last check before saving. It also looks up the time unit value the same way the weight
     * unit is looked up.
     */
    private void validateTimeUnitAndSave() {
        // Only time-only mode requires a time and a time unit here. In other modes, missing time
        // units were already handled by validateSet.
        if(logOnlyTime &&(timeInput.getText().toString().equals("") || timeUnitSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")))
            ViewUtils.showSnackbar(mainContainer, "Select Time Unit", Snackbar.LENGTH_SHORT);
        else
        {

            // The selected time unit's value is found by name. With no match, timeUnitValue keeps
            // its earlier value.
            for (int i = 0; i < workoutLog.getTimeUnits().size(); i++)
            {
                if(workoutLog.getTimeUnits().get(i).getUnitName().equals( timeUnitSpinner.getSelectedItem().toString()))
                {
                    timeUnitValue=workoutLog.getTimeUnits().get(i).getUnitValue();
                }
            }

            saveSet();
        }
    }

    /**
     * The inputs are cleared first, so the card always opens as a blank form for a new set.
     */
    private void showAddSetForm() {
        clearInputs();
        ViewUtils.show(addSetCard);
    }

    /**
     * Resetting recordId means the next save creates a record instead of updating the one last
     * edited. The unit spinners are not reset.
     */
    private void clearInputs(){
        recordId="";
        weightInput.setText("");
        repsInput.setText("");
        timeInput.setText("");
    }

    /**
     * This hides the add-set card and clears every input, including recordId. showAddSetForm does
     * the opposite and shows the card.
     */
    private void hideAddSetForm() {
        ViewUtils.hide(addSetCard);
        clearInputs();
    }

    /**
     * Hides the reps and weight controls and sets reps to "1", so that the reps check in
     * validateSet passes for time-only exercises.
     */
    private void applyLogOnlyMode(){
        if(logOnlyTime) {
            ViewUtils.hide(repsInput, weightInput, weightUnitSpinner,repsInputLayout);
            repsInput.setText("1");
        }
        else {
            repsInput.setText("");
            ViewUtils.show(repsInput, weightInput, weightUnitSpinner,repsInputLayout);
        }
    }


    private void applyFonts() {
        ViewUtils.applyTitleStyle(this,
                currentLogTitle, addSetTitle, addNewSetBtn,submitSetBtn,lastLogTitle,workoutReps,workoutSets,
                workoutTime);
        ViewUtils.applyTextStyle(this, lastLogDate, repsInput,timeInput, weightInput, viewDetailsText,recommendedSetsLabel,setsLabel,repsLabel,timeLabel);
    }

    /**
     * All setup runs inside one try block. If any step throws, the error is logged and the
     * remaining steps are skipped, for example attaching click listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{

            setContentView(R.layout.activity_log_wo);

            repsInputLayout=findViewById(R.id.etRepsLayput);
            recommendedSetsLayout=findViewById(R.id.recommendedSetsLayout);
            timeLayout =findViewById(R.id.timeLayout);
            workoutTime=findViewById(R.id.workoutTime);
            timeLabel =findViewById(R.id.timeLabel);
            repsLayout =findViewById(R.id.repsLayout);
            workoutReps=findViewById(R.id.workoutreps);
            repsLabel =findViewById(R.id.repsLabel);
            setsLayout =findViewById(R.id.setsLayout);
            workoutSets=findViewById(R.id.workoutSets);
            setsLabel =findViewById(R.id.setsLabel);
            performanceLayout=findViewById(R.id.performanceLayout);
            checkInLayout=findViewById(R.id.checkInLayout);
            notCheckedInLayout=findViewById(R.id.notCheckedInLayout);
            statsQaBtn=findViewById(R.id.statsQABtn);
            statsQaImage=findViewById(R.id.statsQAImg);

            checkInQaBtn=findViewById(R.id.checkInQABtn);
            checkInQaImage=findViewById(R.id.checkInQAImg);

            notCheckedInInfo=findViewById(R.id.notCheckedInInfoL);

            viewDetailsLayout = findViewById(R.id.viewDetailsLayout);
            viewDetailsText = findViewById(R.id.txtViewDetails);
            sponsoredFeedLayout = findViewById(R.id.horizontalSponsoredFeedLayout);
            pageIndicator = findViewById(R.id.pageIndicator);
            horizontalList = findViewById(R.id.horizontalRV);
            lastLogDate = findViewById(R.id.lastLogDateTxt);
            dismissBtn = findViewById(R.id.dismissBtn);
            mainContainer = findViewById(R.id.mainContainer);
            lastLogCard = findViewById(R.id.lastLogCard);
            lastLogList = findViewById(R.id.lastLogRV);
            lastLogTitle = findViewById(R.id.lastLogTitleTxt);
            currentLogLayout = findViewById(R.id.currentLogLayout);
            addNewSetBtn = findViewById(R.id.addNewSetBtn);
            addSetCard = findViewById(R.id.addSetCard);
            submitSetBtn = findViewById(R.id.btnSubmitSet);
            timeUnitSpinner = findViewById(R.id.spinnerTime);
            timeInput = findViewById(R.id.etTime);
            weightUnitSpinner = findViewById(R.id.spinnerWeight);
            weightInput = findViewById(R.id.etWeight);
            repsInput = findViewById(R.id.etReps);
            addSetTitle = findViewById(R.id.addSetTitle);
            currentLogList = findViewById(R.id.currentLogRV);
            currentLogTitle = findViewById(R.id.currentLogTitleTxt);
            recommendedSetsLabel=findViewById(R.id.recommendedSetsL);

            findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            currentLogList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            lastLogList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            lastLogList.setNestedScrollingEnabled(false);
            currentLogList.setNestedScrollingEnabled(false);

            // The view-details row is visible only when the caller passed canViewDetails=true.
            canViewDetails = getIntent().getBooleanExtra("canViewDetails", false);
            if (canViewDetails) {
                ViewUtils.show(viewDetailsLayout);
            } else {
                ViewUtils.hide(viewDetailsLayout);
            }


            // The extra key is spelled "excerciseId", so callers must use that exact spelling. The
            // same key is passed on to WorkoutDetailsActivity.
            exerciseId = getIntent().getStringExtra("excerciseId");
            title=getIntent().getStringExtra("title");
            currentLogTitle.setText(title+" Log");

            // getStringExtra returns null for a missing key instead of throwing, so the fallback
            // further down covers the missing case.
            try {
                checkInId = getIntent().getStringExtra("checkInID");
            } catch (Exception ex) {
                checkInId = AppApplication.currentCheckInId;
            }

            // When personalized, the recommended sets, reps and time from the intent are shown as
            // given. No shown code parses or checks them.
            isPersonalized = getIntent().getBooleanExtra("isPersonalized",false);
            performanceFlow = getIntent().getBooleanExtra("performanceFlow",false);

            if(isPersonalized)
            {
                ViewUtils.show(recommendedSetsLayout);
                recommendedSets=getIntent().getStringExtra("sets");
                recommendedReps=getIntent().getStringExtra("reps");
                recommendedTime=getIntent().getStringExtra("time");

                workoutSets.setText(recommendedSets);
                workoutReps.setText(recommendedReps);
                workoutTime.setText(recommendedTime);
            }
            else
                ViewUtils.hide(recommendedSetsLayout);


            // A missing or empty check-in id falls back to AppApplication.currentCheckInId. This
            // check also covers the case the try/catch above cannot reach.
            if (checkInId == null || checkInId.equals(""))
                checkInId = AppApplication.currentCheckInId;


            // Clears recordId and the inputs before anything can be edited.
            hideAddSetForm();

            // The previous-log card and the carousel stay hidden until their data arrives through
            // the event handlers.
            ViewUtils.hide(lastLogCard, sponsoredFeedLayout);
            loadLastLog();

            applyFonts();

            addNewSetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addSetCard.getVisibility() == View.VISIBLE) {
                        hideAddSetForm();
                    }
                    else {
                        showAddSetForm();
                    }
                }
            });

            dismissBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAddSetForm();
                }
            });

            submitSetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In time-only mode a blank time ends the click without any message. In other
                    // modes validateSet always runs.
                    if(!logOnlyTime || !timeInput.getText().toString().trim().equals("")) {
                        if (!repsInput.getText().equals("") ||
                                !timeInput.getText().equals("") ||
                                !weightInput.getText().equals(""))
                            validateSet();
                    }
                }
            });

            // Opens the exercise details with woList=true.
            viewDetailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(LogWOActivity.this, WorkoutDetailsActivity.class);
                    i.putExtra("excerciseId", exerciseId);
                    i.putExtra("woList", true);
                    startActivity(i);
                }
            });

            // Opens the QR scanner for check-in. When the user returns, onResume calls
            // updateVisibility, which applies the new AppApplication.checkedIn value.
            checkInLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(LogWOActivity.this, QRScanner.class));
                }
            });

            // Opens the profile statistics screen.
            performanceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(LogWOActivity.this, ProfileStatisticsActivity.class));
                }
            });


             // The add-set card ends up visible here, because this undoes the hide done by
             // hideAddSetForm above. updateVisibility then hides it again when the user is neither
             // in the performance flow nor logged in.
             showAddSetForm();
             // The reply arrives as a FeedScreen event, which onSuccessEvent handles.
             loadSponsoredFeeds();
             updateVisibility();


        }catch (Exception ex){
            // Covers every step of onCreate. A failure leaves the screen partly set up rather than
            // closing it.
            Logger.logError( ex.getLocalizedMessage());
        }
    }

    /**
     * Removes any pending slide, so the carousel runnable stops posting itself after the activity
     * is gone. It also hides any loader that is still showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtils.hideLoader(this);
        if(slideRunnable!=null)
            handler.removeCallbacks(slideRunnable);
    }

    /**
     * Only hides the loader. The form keeps its contents, so the user can try again.
     */
    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        ViewUtils.hideLoader(this);
    }


    /**
     * Fills the carousel when the FeedScreen is for "LogExercise" and has at least one item, and
     * hides it when the list is empty or null. Replies for other screen names are ignored.
     */
    @Subscribe
    public void onSuccessEvent(FeedScreen screen) {
        try {
            if(screen.getScreenName().equals("LogExercise")) {
                if (screen.getSponsoredFeed() != null && screen.getSponsoredFeed().size() > 0) {

                    ViewUtils.show(sponsoredFeedLayout);

                    horizontalList.setLayoutManager(new LinearLayoutManager(LogWOActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    HomeHorizontalAdapter adapter = new HomeHorizontalAdapter(LogWOActivity.this, screen.getSponsoredFeed(), true,0, false);
                    horizontalList.setAdapter(adapter);

                    // With exactly one item there is no snapping, page indicator or auto-slide.
                    // With two or more items all three are set up.
                    if (screen.getSponsoredFeed().size() > 1) {

                        horizontalList.setItemAnimator(new DefaultItemAnimator());

                        PagerSnapHelper snapHelper = new PagerSnapHelper();
                        snapHelper.attachToRecyclerView(horizontalList);

                        pageIndicator.setCount(adapter.getItemCount());

                        // Keeps currentPage and the indicator in step with manual scrolling, both
                        // while moving and when scrolling stops.
                        horizontalList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    currentPage = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                                    pageIndicator.setSelection(currentPage);
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                currentPage = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                                pageIndicator.setSelection(currentPage);
                            }
                        });
                        // Cancels any slide already pending before starting a new cycle, so two
                        // posting loops never run at once.
                        if (slideRunnable != null) {
                            handler.removeCallbacks(slideRunnable);
                        }
                        scheduleSlide();
                    }

                } else {
                    ViewUtils.hide(sponsoredFeedLayout);
                }
            }
        }
        catch (Exception ex)
        {
            Logger.logError(ex.getLocalizedMessage());
        }
    }


    /**
     * Visibility is checked again here because the check-in state can change while another
     * activity is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateVisibility();
    }

    /**
     * Registering in onStart and unregistering in onStop pairs the calls, so the activity is never
     * registered twice.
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
     * Handles a loaded log. It replaces workoutLog, rebuilds the lists and spinners, and switches
     * to time-only mode when the server flag is the string "1".
     */
    @Subscribe
    public void successResponse(WorkoutLog workoutLog) {
        try {
            ViewUtils.hideLoader(this);
            this.workoutLog = workoutLog;
            bindSetLists();
            updateVisibility();
            // Any other value, or null, leaves the current mode as it is.
            if(workoutLog.getLogOnlyTime()!=null &&workoutLog.getLogOnlyTime().equals("1"))
            {
                logOnlyTime=true;
                applyLogOnlyMode();
            }
        }catch (Exception ex)
        {
            Logger.logError(ex.getLocalizedMessage());
        }
    }

    /**
     * Handles the reply to a save or delete. Hiding the form clears recordId, and loadLastLog
     * fetches the updated lists and shows the progress loader again.
     */
    @Subscribe
    public void successResponse(ApiResponse apiResponse) {
        try {
            ViewUtils.hideLoader(this);
            hideAddSetForm();
            loadLastLog();
        }catch(Exception ex)
        {
            Logger.logError(ex.getLocalizedMessage());
        }
    }


    // Advances the sponsored feed to the next page every 3 seconds, wrapping around at the end.
    private void scheduleSlide() {

        // Posting the same runnable each time, rather than a new one, lets a single
        // removeCallbacks call stop the loop.
        if (slideRunnable == null) {
            slideRunnable = new Runnable() {
                @Override
                public void run() {
                    currentPage++;
                    // Wraps around at the end. For example, with 3 items and currentPage 2, the
                    // increment gives 3, which is at least 3, so the carousel returns to page 0.
                    if (currentPage >= horizontalList.getAdapter().getItemCount())
                        currentPage = 0;
                    pageIndicator.setSelection(currentPage);
                    horizontalList.smoothScrollToPosition(currentPage);
                    scheduleSlide();
                }
            };
        }
        // The first slide happens 3000 ms after scheduling. Each run then schedules the next, so
        // the loop continues until the callbacks are removed.
        handler.postDelayed(slideRunnable, 3000);
    }


    /**
     * Lists log records as numbered set rows, with optional edit and delete buttons wired to this
     * activity's form and deleteSet.
     */
    class SetsAdapter extends RecyclerView.Adapter {

        Context context;
        List<LogRecord> records;
        boolean showActions;
        /**
         * records is the list passed in, with no copy made here. showActions decides whether the
         * edit and delete buttons are shown.
         */
        public SetsAdapter(Context context, List<LogRecord> records, boolean showActions) {
            this.context = context;
            this.records = records;
            this.showActions = showActions;
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return newSetViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder w, int i) {
            bindItem((SetViewHolder) w, i);
        }

        public void bindItem(final SetViewHolder holder, final int position) {
            try {

                // Only the first row shows the column header, so the list reads as a single table.
                if (position == 0)
                    ViewUtils.show(holder.headerLayout);
                else
                    ViewUtils.hide(holder.headerLayout);


                if (showActions)
                    ViewUtils.show(holder.editBtn, holder.deleteBtn);
                else
                    ViewUtils.hide(holder.editBtn, holder.deleteBtn);


                // Set numbers start at 1, based on list position rather than any field of the
                // record.
                holder.setNoText.setText(Integer.toString(position + 1));
                LogRecord item = records.get(position);
                holder.repsText.setText(item.getReps());
                // An empty value is shown as " - ". Otherwise the unit name is appended, so a
                // poundage of "20" with unit "kg" shows as "20 kg".
                holder.weightText.setText(item.getPoundage().equals("") ? " - " : item.getPoundage() + " " + item.getPoundageUnit());
                holder.timeText.setText(item.getTime().equals("") ? " - " : item.getTime() + " " + item.getTimeUnit());


                // The position is stored in the tag because the click listeners read it back from
                // the view.
                holder.editBtn.setTag(position);
                holder.deleteBtn.setTag(position);

                holder.editBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = (Integer) view.getTag();
                        // recordId must be set before the form is filled, so that the next save
                        // updates this record instead of creating a new one.
                        recordId=records.get(index).getRecordId();
                        populateSetForm(records.get(index));
                    }
                });
                holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int index = (Integer) view.getTag();
                        ViewUtils.showConfirmDialog(context, "Are you sure?", "Delete Set", "Yes", "No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Runs only after the user confirms with "Yes". Records without an
                                // id are skipped.
                                if(records.get(index).getRecordId()!=null)
                                    deleteSet(records.get(index).getRecordId());
                            }
                        });
                    }
                });


            } catch (Exception ex){
                Logger.logError(ex.getLocalizedMessage());
            }
        }

        /**
         * Inflates a sets_list_item with the parent for layout parameters, without attaching it.
         * RecyclerView attaches it later.
         */
        public SetViewHolder newSetViewHolder(ViewGroup parent, int i) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sets_list_item, parent, false);
            return new SetViewHolder(v);
        }

        /**
         * Holds the views of one set row so that bindItem can fill them without looking them up
         * again.
         */
        public class SetViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout container;
            private ImageView deleteBtn;
            private ImageView editBtn;
            private TextView timeText, repsText, weightText, setNoText,timeTitle,repsTitle,weightTitle,setNoTitle;
            private LinearLayout headerLayout;

            public SetViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.container);
                deleteBtn = itemView.findViewById(R.id.deleteBtn);
                editBtn = itemView.findViewById(R.id.editBtn);
                timeText = itemView.findViewById(R.id.timeTxt);
                repsText = itemView.findViewById(R.id.repsTxt);
                weightText = itemView.findViewById(R.id.weightTxt);
                setNoText = itemView.findViewById(R.id.setNoTxt);
                headerLayout = itemView.findViewById(R.id.headerLayout);

                timeTitle=itemView.findViewById(R.id.timeTitleTxt);
                repsTitle=itemView.findViewById(R.id.repsTitleTxt);
                weightTitle=itemView.findViewById(R.id.weightTitleTxt);
                setNoTitle=itemView.findViewById(R.id.setNoTitleTxt);
            }
        }

    }

}
