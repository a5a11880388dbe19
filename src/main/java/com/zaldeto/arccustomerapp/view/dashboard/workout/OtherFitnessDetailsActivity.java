/*
 * Shows the details screen for a workout category: it requests the workout feed for the category
 * and check-in given in the launching intent, then binds a ScheduleFeed reply from EventBus. That
 * reply fills the next-schedule card, the sponsored banners, a horizontally paged exercise list
 * and a promotion card whose index follows the visible exercise page. While the app-wide check-in
 * flag is set, a self-reposting Handler callback refreshes the elapsed workout minutes once a
 * minute. Confirming checkout sends a request, and onCheckout takes a SessionGuidance reply,
 * clears the app-wide check-in state and opens the checkout screen. A separate countdown turns the
 * user's hours and minutes into a delayed callback that stops the timer, and replies reach the
 * activity only while it is registered on EventBus between onStart and onStop.
 */
package com.zaldeto.arccustomerapp.view.dashboard.workout;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.subscription.ExerciseCard;
import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.model.ScheduleFeed;
import com.zaldeto.arccustomerapp.model.SessionGuidance;
import com.zaldeto.arccustomerapp.model.log.ExerciseUnit;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.TrainerProfileActivity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.TrainersListActivity;
import com.zaldeto.arccustomerapp.view.dashboard.general.ArcWebViewActivity;
import com.zaldeto.arccustomerapp.view.dashboard.home.banner.HomeHorizontalAdapter;
import com.zaldeto.arccustomerapp.view.dashboard.profile.BodyStatsDetailsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.subscriptions.FCMembershipsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.subscriptions.SubscriptionCategoryActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.adapter.ExerciseListAdapter;
import com.zaldeto.arccustomerapp.viewModel.fitnesscenter.service.FitnessCenterViewModel;
import com.zaldeto.arccustomerapp.viewModel.workout.service.WorkoutViewModel;
import com.github.ybq.android.spinkit.SpinKitView;
import com.yourdeadlift.creatorgymnasium.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Keeps screen state in fields that are read and written by the EventBus subscribers, the scroll
 * listener, the button listeners and the two Handler callbacks.
 */
public class OtherFitnessDetailsActivity extends AppCompatActivity {
    /**
     * categoryId and checkInId are filled from intent extras in onCreate and passed unchanged to
     * the workout-details request; workoutName and imageUrl fill the header and stay null when
     * their extras are absent.
     */
    String categoryId = "", checkInId = "", workoutName = "", imageUrl = "";
    String notes="";
    private ImageButton backButton;
    private CardView otherFitnessCard, nextWorkoutCard, lastWorkoutCard;
    private TextView titleText, nextWorkoutLabel, nextWorkoutDate, checkInTimeText, workoutTimeText, checkInTimeInfo, workoutTimeInfo, navBarTitle, checkOutButton, promoButton, promoTitle, promoSubtitle, promoInfo, listTitle, timerButton, timerHeaderText, timeText;
    private ImageView headerImage, promoterPic, promoImage, timerImage;
    private LinearLayout navBarLayout, levelLayout, upgradeLayout, enterTimeLayout;
    private CardView checkOutCard, promoCard, timerCard;
    private boolean performanceFlow;
    /**
     * Index of the first visible exercise page, also used as the index into the promotions list,
     * so exercise page n shows promotion n; it is reset to 0 each time the exercises are bound.
     */
    int  scrollPosition = 0;
    /**
     * Set true when the user confirms checkout and back to false once onCheckout handles the
     * reply.
     */
    boolean checkedOut = false;
    private RecyclerView recyclerView, exercisesList;
    ScheduleFeed workoutData;
    private RelativeLayout mainContainer;
    String label = "";
    private SpinKitView spinner;
    private EditText minutesInput, hoursInput;
    /**
     * Drives the once-a-minute elapsed-time loop that runTimer starts; onDestroy clears every
     * callback on it.
     */
    Handler handler = new Handler();
    Runnable timerRunnable;
    /**
     * Delay before the next elapsed-time refresh: 0 on the first run so the minutes appear at
     * once, and 60 on every later run.
     */
    private int delaySeconds = 0;
    /**
     * Holds only the countdown callback from the timer button, so removing it there leaves the
     * elapsed-time loop on handler untouched.
     */
    Handler timerHandler = new Handler();
    boolean isPaused=false;
    /**
     * startTime is the moment the countdown began and endTime the whole minute it is due to end;
     * their difference is the postDelayed delay.
     */
    Date startTime, endTime;

    //minutes elapsed since check in time
    private long computeElapsedMinutes(Date chechedIn) {
        // Also writes the check-in clock time into checkInTimeText, so each refresh rewrites both
        // labels. The result is truncated to whole minutes: a check-in at 10:45:00 with the clock
        // at 11:32:50 gives 2,870,000 ms, which toMinutes turns into 47.
        long output = 0;
        try {

            // A null argument makes setTime throw, which the catch logs, and 0 is returned.
            Calendar now = Calendar.getInstance();
            now.setTime(chechedIn);
            int hour = now.get(Calendar.HOUR_OF_DAY);
            int minute = now.get(Calendar.MINUTE);
            int seconds = now.get(Calendar.SECOND);

            //format to display e.g 10:45 AM
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
            Date date = now.getTime();
            checkInTimeText.setText(dateFormat.format(date));
            Date currentDate = new Date();
            // A check-in time later than the device clock gives a negative difference and so a
            // negative minute count.
            long diffInMilli = currentDate.getTime() - chechedIn.getTime();
            output = TimeUnit.MILLISECONDS.toMinutes(diffInMilli);

        } catch (Exception ex) {
            Logger.logError(ex.getLocalizedMessage());
        }
        return output;
    }
    /**
     * Shows or hides the checkout card from the app-wide check-in flag. While checked in, it posts
     * one callback that refreshes the minutes label and calls runTimer(false) again, so the
     * callback repeats every 60 seconds.
     */
    private void runTimer(boolean firstTime) {
        try {
            if (AppApplication.checkedIn) {
                ViewUtils.show(checkOutCard);
            }
            if (!firstTime) {
                delaySeconds = 60;
            } else {
                delaySeconds = 0;
            }
            // Checked on every tick, so once onCheckout clears AppApplication.checkedIn the next
            // call takes the hide branch, posts nothing, and the chain ends.
            if (AppApplication.checkedIn) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view updates are wrapped in runOnUiThread so they run on the main
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //display checkout card after given time
                                ViewUtils.show(checkOutCard);
                                // checkInTime can be null while checkedIn is true; then only the
                                // card is shown and the minutes label keeps its last value.
                                if (AppApplication.checkInTime != null) {
                                    //get checked in minutes
                                    workoutTimeText.setText(Long.toString(getCheckInMinutes()) + " mins");
                                }
                                runTimer(false);
                            }
                        });
                    }
                }, delaySeconds * 1000);
            } else {
                //hide checkout card when not checked in
                ViewUtils.hide(checkOutCard);
            }
        } catch (Exception e) {
            Logger.info(e.getLocalizedMessage());
        }
    }
    //bind promo banners
    private void bindPromo(int position) {
        // position is the index of the visible exercise page. With 2 promotions, pages 0 and 1
        // show a card and page 2 hides it. A promotion whose title, info and image are all empty
        // is hidden as well. Any exception, including one from a null field, is logged and leaves
        // the card as it was.
        try {
            //check if promobanners exists
            if (workoutData.getPromotions() != null && workoutData.getPromotions().size() > position) {
                ViewUtils.show(promoCard);

                //banner exists
                final ExerciseCard card = workoutData.getPromotions().get(position);
                if (card.getTitle().equals("") && card.getInfo().equals("") && card.getImage().equals("")) {
                    ViewUtils.hide(promoCard);
                } else {
                    ViewUtils.show(promoCard);


                    // The button is hidden when its text is empty, but its text is still set below
                    // either way.
                    if (card.getButtonText().equals("")) {
                        ViewUtils.hide(promoButton);
                    } else {
                        ViewUtils.show(promoButton);
                    }

                    promoButton.setText(card.getButtonText());
                    ViewUtils.loadImage(this, promoImage, card.getImage(), false, false);
                    promoTitle.setText(card.getTitle());
                    promoSubtitle.setText(card.getSubtitle());
                    promoInfo.setText(card.getInfo());


                    if (card.getPromoterPic().equals("")) {
                        ViewUtils.hide(promoterPic);
                    } else {
                        ViewUtils.show(promoterPic);
                        ViewUtils.loadImage(this, promoterPic, card.getPromoterPic(), false, false);
                    }
                    // A click listener is attached only when an action type is present; an action
                    // type outside the five cases below does nothing on click.
                    if (!card.getActionType().equals("")) {
                        promoCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (card.getActionType()) {
                                    case "WEB":
                                        String webURL = card.getUrl();
                                        // When auth is required, the customer id (which defaults
                                        // to "0" when none is stored), the promotion id and the
                                        // auth token are appended as a query string that always
                                        // starts with '?'.
                                        if (card.getIsAuthRequired().equals("1")) {
                                            webURL = webURL.concat("?CustomerUserId=" + Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0") +
                                                    "&Id=" + card.getId() + "&Auth=" + AppConstants.AUTH_TOKEN);
                                        }
                                        // An openInBrowser of "1" hands the URL to whatever app
                                        // handles ACTION_VIEW, and the catch logs the failure when
                                        // no app can take it. Otherwise the in-app web view
                                        // receives the URL with the card's body and title.
                                        if (card.getOpenInBrowser() != null && card.getOpenInBrowser().equals("1")) {
                                            //open in default browser
                                            try {
                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webURL));
                                                startActivity(browserIntent);
                                            } catch (Exception ex) {
                                                Logger.logError(ex.getLocalizedMessage());
                                            }
                                        } else {
                                            Intent i = new Intent(OtherFitnessDetailsActivity.this, ArcWebViewActivity.class);
                                            i.putExtra("url", webURL);
                                            i.putExtra("body", card.getBody());
                                            i.putExtra("title", card.getTitle());
                                            startActivity(i);
                                        }
                                        break;
                                    case "SERVICES":
                                        Intent services = new Intent(OtherFitnessDetailsActivity.this, SubscriptionCategoryActivity.class);
                                        startActivity(services);
                                        break;

                                    case "TRAINER_PROFILE":
                                        Intent trainerProfile = new Intent(OtherFitnessDetailsActivity.this, TrainerProfileActivity.class);
                                        trainerProfile.putExtra("categoryId", card.getCategoryId());
                                        trainerProfile.putExtra("TrainerId", card.getTrainerId());
                                        startActivity(trainerProfile);
                                        break;

                                    case "TRAINERS_LIST":
                                        Intent trainers = new Intent(OtherFitnessDetailsActivity.this, TrainersListActivity.class);
                                        startActivity(trainers);
                                        break;

                                    case "SUBSCRIPTIONS":
                                        Intent subscriptions = new Intent(OtherFitnessDetailsActivity.this, FCMembershipsActivity.class);
                                        subscriptions.putExtra("categoryId", card.getCategoryId());
                                        subscriptions.putExtra("trainerId", card.getTrainerId());
                                        startActivity(subscriptions);
                                        break;
                                }
                            }
                        });
                    }
                }
            } else {
                ViewUtils.hide(promoCard);
            }

        } catch (Exception ex) {
            Logger.logError(ex.getLocalizedMessage());
        }
    }
    /**
     * The progress shown here is hidden again in the EventBus subscribers below, by
     * successResponse or onErrorEvent.
     */
    private void fetchWorkoutDetails() {
        new WorkoutViewModel(this, getClass().getName()).getWorkoutDetails(categoryId, checkInId);
        ViewUtils.showProgress(this);
    }
    private void bindWorkoutDetails() {
        // Needs workoutData to be set first, which successResponse(ScheduleFeed) does just before
        // calling it. An empty screen title or next schedule skips that section. An exception
        // part-way, such as from a null string in the feed, is logged and leaves the later
        // sections unbound.
        try {
            if (!workoutData.getScreenTitle().equals("")) {
                ViewUtils.show(navBarTitle);
                navBarTitle.setText(workoutData.getScreenTitle());
            }
            if (!workoutData.getNextSchedule().equals("")) {
                //next workout label exists display next workout card
                ViewUtils.show(nextWorkoutCard);
                if (workoutData.getNextScheduleTitle() != null && !workoutData.getNextScheduleTitle().equals("")) {
                    nextWorkoutLabel.setText(workoutData.getNextScheduleTitle());
                }
                //handle html
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    nextWorkoutDate.setText(Html.fromHtml(workoutData.getNextSchedule(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    nextWorkoutDate.setText(Html.fromHtml(workoutData.getNextSchedule()));
                }
            } else {
                //next workout does not exist
                ViewUtils.hide(nextWorkoutCard);
            }
            if (!AppApplication.checkedIn) {
                ViewUtils.hide(checkOutCard);
            } else {
                ViewUtils.show(checkOutCard);
            }
            listTitle.setText(workoutData.getFeedTitle());
            //bind banners section
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            HomeHorizontalAdapter adapter = new HomeHorizontalAdapter(this, workoutData.getSponsored(), false, 0);
            recyclerView.setAdapter(adapter);
            // Each call of this method starts another elapsed-time chain through runTimer(true)
            // below; onDestroy clears all of them together.
            recyclerView.setNestedScrollingEnabled(false);

            //display current timing
            runTimer(true);
            //bind exercises
            if (workoutData.getWorkoutExercises() != null) {
                // The screen width in pixels is measured from the default display and passed to
                // the exercise adapter along with the exercises.
                WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                int displayWidth = displayMetrics.widthPixels;
                exercisesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                ExerciseListAdapter exerciseadapter = new ExerciseListAdapter(this, workoutData.getWorkoutExercises(), displayWidth, false, true, "View Logs");
                exercisesList.setAdapter(exerciseadapter);
                ViewUtils.show(exercisesList);
                exercisesList.setItemAnimator(new DefaultItemAnimator());
                exercisesList.scrollToPosition(0);
                // PagerSnapHelper makes the horizontal list settle on one exercise at a time, so
                // the first visible position is the page the user stopped on.
                new PagerSnapHelper().attachToRecyclerView(exercisesList);
                scrollPosition = 0;
                // onScrolled tracks the position all the time, but the promotion is rebound only
                // when scrolling goes idle, so pages passed mid-swipe do not swap the card.
                exercisesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            //bind promo banners based on scroll position
                            scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                            bindPromo(scrollPosition);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    }
                });

            } else {
                //exercises empty
                ViewUtils.hide(exercisesList);
            }
            // Binds the promotion for the current position (0 after a fresh exercise bind). It
            // also runs when there are no exercises, so the first promotion can still show.
            bindPromo(scrollPosition);

        } catch (Exception ex) {
            Logger.logError(ex.getLocalizedMessage());
        }
    }
    /**
     * Forces the exercise pages to rebind: clearing the recycled-view pool and swapping the same
     * adapter back in stops cached view holders from being reused, the saved layout manager is set
     * again, and notifyDataSetChanged asks for every item to be bound afresh. If no adapter was
     * ever set, the resulting exception is logged.
     */
    private void refreshExercises() {
        try {
            if (exercisesList != null) {
                ExerciseListAdapter adp = (ExerciseListAdapter) exercisesList.getAdapter();
                RecyclerView.LayoutManager lm = exercisesList.getLayoutManager();
                exercisesList.getRecycledViewPool().clear();
                exercisesList.swapAdapter(adp, false);
                exercisesList.setLayoutManager(lm);
                adp.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            Logger.logError(ex.getLocalizedMessage());
        }
    }
    /**
     * Reads the app-wide check-in time, which runTimer checks for null before calling this.
     */
    private long getCheckInMinutes() {
        return computeElapsedMinutes(AppApplication.checkInTime);
    }

    /*
    this is post checkout workflow
    opens the checkout screen with rules and tips
     */
    @Subscribe
    public void onCheckout(SessionGuidance response) {
        // Clears the app-wide check-in state before opening the checkout screen, so the next
        // runTimer tick hides the card and ends its loop. Rules and tips are joined with newlines:
        // ["Drink water", "Stretch"] becomes "Drink water\nStretch". Each extra is added only when
        // its list is non-empty. A null list throws in its loop and is logged after the state is
        // already cleared but before the screen opens.
        ViewUtils.hideLoader(this);
        try {
            refreshExercises();
            checkedOut = false;
            AppApplication.checkedIn = false;
            AppApplication.checkInTime = null;
            ViewUtils.hide(checkOutCard);
            AppApplication.isFirstLaunch = false;
            AppApplication.currentWorkoutId = "";
            // sessionRecorded and currentCheckInId come from the reply and stay set app-wide after
            // this screen closes.
            AppApplication.sessionRecorded = response.getSessionRecorded();
            AppApplication.currentCheckInId = response.getCheckedInId();
            Intent checkoutSuccessScreen = new Intent(this, CheckoutActivity.class);
            checkoutSuccessScreen.putExtra("checkInID", response.getCheckedInId());
            String ruleString = "";
            for(String rule : response.getRules()){
                ruleString += ((!ruleString.isEmpty()) ? "\n" : "") + rule;
            }
            String tips= "";
            for(String tip : response.getTips()){
                tips += ((!tips.isEmpty()) ? "\n" : "") + tip;
            }
            if(response.getRules().size()>0){
               checkoutSuccessScreen.putExtra("rules", ruleString);
            }
            if(response.getTips().size()>0){
               checkoutSuccessScreen.putExtra("tips", tips);
            }
            startActivity(checkoutSuccessScreen);
        } catch (Exception ex) {
            Logger.logError(ex.getLocalizedMessage());
        }
    }
   @Override
   protected void onCreate(Bundle savedInstanceState) {
       // All setup after super.onCreate sits in one try, so an exception part-way leaves the later
       // views unbound and their listeners unset, and the fetch below fires only if every step
       // before it succeeded.
       super.onCreate(savedInstanceState);
       try {
           setContentView(R.layout.activity_other_fitness_details);
           // Keeps the keyboard hidden on entry, even though the screen has hour and minute
           // inputs.
           getWindow().setSoftInputMode(
                   WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
           spinner = findViewById(R.id.spinKitView);
           enterTimeLayout= findViewById(R.id.enterTimeLayout);
           minutesInput = findViewById(R.id.etMins);
           hoursInput = findViewById(R.id.etHrs);
       //promotional banner
       promoCard = findViewById(R.id.promoLayout);
       promoterPic = findViewById(R.id.promoterPic);
       upgradeLayout= findViewById(R.id.upgradeTxtLayout);
       promoButton = findViewById(R.id.promoBtn);
       promoInfo= findViewById(R.id.promoTxtInfo);
       promoTitle = findViewById(R.id.promoTxtTitle);
       promoSubtitle = findViewById(R.id.promoTxtSubtitle);
       promoImage = findViewById(R.id.promoImage);
       exercisesList = findViewById(R.id.exercisesRV);

       //timer
           timerCard = findViewById(R.id.timerCard);
       timerButton= findViewById(R.id.timerBtn);
           timeText= findViewById(R.id.timeTxt);
           timerHeaderText = findViewById(R.id.timerHeaderTxt);
           timerImage = findViewById(R.id.timerImg);

       //next workout section
       nextWorkoutCard = findViewById(R.id.nextWOLayout);

       //other fitness section
       mainContainer = findViewById(R.id.mainContainer);
       recyclerView= findViewById(R.id.recyclerView);
       listTitle = findViewById(R.id.listTitle);
       checkOutCard = findViewById(R.id.checkOutCard);
       checkOutButton = findViewById(R.id.checkOutBtn);
       workoutTimeText = findViewById(R.id.txtWorkoutTime);
       workoutTimeInfo= findViewById(R.id.woTimeInfoL);
       levelLayout= findViewById(R.id.level1);
       checkInTimeText= findViewById(R.id.txtCheckInTime);
       checkInTimeInfo = findViewById(R.id.checKinTimeInfoL);      //last workout section
       lastWorkoutCard = findViewById(R.id.lastWOLayout);
       nextWorkoutDate = findViewById(R.id.nextWODate);
       nextWorkoutLabel = findViewById(R.id.nextWOL);

       otherFitnessCard = findViewById(R.id.OFCard);
       titleText = findViewById(R.id.title);
       headerImage = findViewById(R.id.image);
       navBarTitle= findViewById(R.id.navBarTitle);
       navBarLayout = findViewById(R.id.navBarLayout);
       backButton = findViewById(R.id.backBtn);

       //grab intent values
       categoryId = getIntent().getStringExtra("categoryId");
       // A failure while reading these two extras is ignored, and the fields keep whatever they
       // held.
       try {
           workoutName= getIntent().getStringExtra("name");
           imageUrl = getIntent().getStringExtra("image");
       }catch(Exception ex){

       }
       performanceFlow = getIntent().getBooleanExtra("performanceFlow", false);

       backButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });



       checkOutButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Confirming marks checkedOut, sends the checkout request and shows progress;
               // onCheckout handles a SessionGuidance reply, and onErrorEvent only hides the
               // progress.
               ViewUtils.showConfirmDialog(OtherFitnessDetailsActivity.this, "Checkout and record session as completed?",
                       "Check Out", "Yes", "No", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialogInterface, int i) {
                               checkedOut = true;
                               FitnessCenterViewModel viewModel = new FitnessCenterViewModel(OtherFitnessDetailsActivity.this, getClass().getName());
                               viewModel.checkOut();
                               ViewUtils.showProgress(OtherFitnessDetailsActivity.this);
                           }
                       });
           }
       });
       ViewUtils.loadImage(OtherFitnessDetailsActivity.this, headerImage, imageUrl, false, true);
       titleText.setText(workoutName);

       checkInId = getIntent().getStringExtra("checkInID");
       // The button's own label selects the mode: "STOP TIMER" stops a running countdown, and any
       // other label starts one from the hour and minute fields.
       timerButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
             try {
                 if(timerButton.getText().toString().equals("STOP TIMER")){
                     //stop the timer
                     ViewUtils.hideSpinner(spinner, timerButton);
                     ViewUtils.show(timerImage);
                     timerHeaderText.setText("Workout Recorded Time");
                     // Removing the callback makes a manual stop cancel the pending automatic one;
                     // when the automatic callback is the one running, nothing is left to remove.
                     timerHandler.removeCallbacks(timerRunnable);
                 }else {
                     // When both fields are empty, only a snackbar is shown. Once either field is
                     // filled, both must hold digits only, so hours "1" with empty minutes flags
                     // the minutes field.
                     if (TextUtils.isEmpty(hoursInput.getText().toString()) && TextUtils.isEmpty(minutesInput.getText().toString())) {
                         if(hoursInput.getText().toString().equals("") && minutesInput.getText().toString().equals("")){
                             //both hours and minutes empty
                             ViewUtils.showSnackbar(mainContainer, "Enter valid input", Snackbar.LENGTH_LONG);
                         }
                     } else{
                         if(TextUtils.isEmpty(hoursInput.getText().toString()) || !TextUtils.isDigitsOnly(hoursInput.getText())){
                             hoursInput.setError("Enter valid input");
                         }else {
                             // isDigitsOnly rejects signs, but a digit string too long for an int
                             // still makes parseInt throw, and the outer catch logs it.
                             int hours = Integer.parseInt(hoursInput.getText().toString());
                             if (TextUtils.isEmpty(minutesInput.getText().toString()) || !TextUtils.isDigitsOnly(minutesInput.getText())) {
                                 minutesInput.setError("Enter valid input");
                             } else {
                                 int minutes = Integer.parseInt(minutesInput.getText().toString());
                                 try {
                                     // Formatting and then parsing with a minute-level pattern
                                     // drops the seconds, so endTime falls on a whole minute while
                                     // startTime keeps its seconds. At 10:45:30 with 1 h 15 min,
                                     // endTime is 12:00:00 and the delay is 74.5 minutes, or
                                     // 4,470,000 ms.
                                     SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm");
                                     String currentDateandTime = sdf.format(new Date());
                                     Date currentDate = sdf.parse(currentDateandTime);
                                     Calendar cal = Calendar.getInstance();
                                     cal.setTime(currentDate);
                                     //add hours and minutes to current time
                                     cal.add(Calendar.HOUR, hours);
                                     cal.add(Calendar.MINUTE, minutes);
                                     endTime = cal.getTime();
                                     hoursInput.setText("");
                                     minutesInput.setText("");
                                     // startTime is taken after endTime is fixed, so their
                                     // difference is exactly the delay posted below.
                                     startTime = new Date();
                                     timeText.setText(new SimpleDateFormat("hh:mm a").format(endTime));
                                     // The timer runs until the end time, then stops as a tap on
                                     // STOP TIMER does.
                                     timerButton.setText("STOP TIMER");
                                     ViewUtils.show(spinner);
                                     timerRunnable = new Runnable() {
                                         @Override
                                         public void run() {
                                             timerButton.performClick();
                                         }
                                     };
                                     // With 0 hours and 0 minutes at 10:45:30, the delay is
                                     // -30,000 ms, and postDelayed runs the callback right away,
                                     // which stops the timer.
                                     timerHandler.postDelayed(timerRunnable, endTime.getTime() - startTime.getTime());
                                 } catch (Exception ex) {
                                     Logger.logError(ex.getLocalizedMessage());
                                 }
                             }
                         }
                     }
                 }
             }catch (Exception ex){
                 Logger.logError(ex.getLocalizedMessage());
             }
           }
       });

       //fire async fetch service
       fetchWorkoutDetails();

       // Opens body stats for this category with the workout name as title; here the category id
       // goes under the "catId" key.
       otherFitnessCard.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent fitnessDetails = new Intent(OtherFitnessDetailsActivity.this, BodyStatsDetailsActivity.class);
               fitnessDetails.putExtra("title", workoutName);
               fitnessDetails.putExtra("catId", categoryId);
               startActivity(fitnessDetails);
           }
       });
        } catch (Exception ex) {
           Logger.logError(ex.getLocalizedMessage());
       }
}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers post again until removed, so neither may outlive the screen.
        handler.removeCallbacksAndMessages(null);
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        // Only hides the progress; the screen contents and the checkedOut flag stay as they were.
        ViewUtils.hideLoader(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so replies posted while the screen is stopped
        // are not delivered to these subscribers.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void successResponse(ExerciseUnit response) {
        try {
            // An ExerciseUnit reply only hides the progress on this screen.
            ViewUtils.hideLoader(this);

        } catch (Exception ex) {
            Logger.logError(ex.getLocalizedMessage());
        }

    }

    @Subscribe
    public void successResponse(ScheduleFeed response) {
        try {
            ViewUtils.hideLoader(this);
            // workoutData must be assigned before bindWorkoutDetails, which reads it throughout;
            // each new feed replaces the old one and rebinds every section.
            workoutData = response;
            bindWorkoutDetails();


        } catch (Exception ex) {
            Logger.logError(ex.getLocalizedMessage());
        }
    }
}
