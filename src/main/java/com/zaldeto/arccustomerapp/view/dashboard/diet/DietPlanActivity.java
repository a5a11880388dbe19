/*
 * Shows the customer's assigned diet plan, an optional sponsored-feed carousel and a diet terms
 * alert. onCreate starts three requests whose results arrive as EventBus events, and the
 * subscriber methods receive them only while the activity is registered between onStart and
 * onStop. The plan event fills the meal list and created-by section. The feed event builds a
 * horizontal pager that auto-advances through sliderHandler and sliderRunnable. The alert event
 * opens GenericAlertFragment, whose onConfirm and onDismiss callbacks come back here, while
 * trainerId, currentSlide and termsAlert carry state between the handlers and the listeners.
 */
package com.zaldeto.arccustomerapp.view.dashboard.diet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.alert.model.AlertMessages;
import com.zaldeto.arccustomerapp.diet.AssignedPlan;
import com.zaldeto.arccustomerapp.api.model.FeedScreen;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.diet.adapter.DietMealAdapter;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.FCInfoActivity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.TrainerProfileActivity;
import com.zaldeto.arccustomerapp.view.dashboard.general.GenericAlertFragment;
import com.zaldeto.arccustomerapp.view.dashboard.home.banner.HomeHorizontalAdapter;
import com.zaldeto.arccustomerapp.viewModel.diet.plan.DietRepository;
import com.zaldeto.arccustomerapp.viewModel.fitnesscenter.service.FitnessCenterViewModel;
import com.zaldeto.arccustomerapp.viewModel.home.secondary.HomeService;
import com.rd.PageIndicatorView;
import com.yourdeadlift.creatorgymnasium.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DietPlanActivity extends AppCompatActivity implements GenericAlertFragment.AlertListener {

    private RecyclerView dietRecycler,horizontalRecycler;
    private LinearLayout backButtonLayout,createdByLayout,planDetailsLayout;
    private ImageButton backButton;
    private TextView screenTitleView;
    private ImageView titleImage;
    private TextView planTitleLabel;
    private ImageView trainerImage;
    private TextView assignedDateView;
    private TextView createdByLabel;
    private TextView createdByName;
    private AlertMessages termsAlert;
    private PageIndicatorView pageIndicator;
    private RelativeLayout sponsoredFeedLayout;
    /**
     * Stays empty until a plan made by a trainer arrives; the created-by click uses it to choose
     * between the fitness center info screen and that trainer's profile.
     */
    private String trainerId = "";
    Runnable sliderRunnable;

    int currentSlide = 0;
    /**
     * Created with the main thread's Looper when the activity is constructed, so the slider
     * runnable runs on the same thread as the scroll listener and both can write currentSlide
     * without locking.
     */
    Handler sliderHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_plan);
        createdByLayout = findViewById(R.id.createdByLayout);
        planDetailsLayout = findViewById(R.id.planDetailsLayout);
        createdByName = findViewById(R.id.txtCreatedBy);
        trainerImage = findViewById(R.id.dp);
        createdByLabel = findViewById(R.id.createdByL);
        assignedDateView = findViewById(R.id.planAssignedDate);
        planTitleLabel = findViewById(R.id.planTitleL);
        titleImage = findViewById(R.id.titleImg);
        screenTitleView = findViewById(R.id.screenTitle);
        backButtonLayout = findViewById(R.id.backBtnLayout);
        backButton = findViewById(R.id.backBtn);
        dietRecycler = findViewById(R.id.dietRV);
        sponsoredFeedLayout = findViewById(R.id.horizontalSponsoredFeedLayout);
        pageIndicator = findViewById(R.id.pageIndicator);
        horizontalRecycler = findViewById(R.id.horizontalRV);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewUtils.applyTitleStyle(this,screenTitleView);
        ViewUtils.applyLabelStyle(this,assignedDateView,createdByLabel,createdByName);
        // Plan details stay hidden until successResponse(AssignedPlan) decides whether there is a
        // creator to show.
        ViewUtils.hide(planDetailsLayout);
        requestDietPlan();
        loadSponsoredFeeds();
        requestDietTerms();
        createdByLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // trainerId is set only in the trainer branch of the plan handler, so an empty
                    // id means a gym-made plan or no plan loaded yet, and the gym's info screen
                    // opens.
                    if(trainerId.equals(""))
                    {
                        Intent intent = new Intent(DietPlanActivity.this, FCInfoActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(DietPlanActivity.this, TrainerProfileActivity.class);
                        intent.putExtra("TrainerId",trainerId);
                        startActivity(intent);
                    }
            }
        });
    }

    private void loadSponsoredFeeds() {
        new HomeService(this, this.getClass().getName()).loadSponsoredFeeds("DietPlanMain");
    }

    private void acceptDietTerms() {
        new FitnessCenterViewModel(this).acceptAlert("DIET","1");
    }
    private void requestDietTerms() {
        new FitnessCenterViewModel(this).fetchAlert("DIET");
    }

    private void requestDietPlan() {
        new DietRepository(this, this.getClass().getName()).fetchDietPlan();
        // The loader shown here is hidden by the plan handler, by any ErrorEvent or in onDestroy.
        ViewUtils.showProgress(this,true);
    }

    // Advances the sponsored feed slider every 3 seconds, wrapping around at the end
    private void startSliderAutoScroll() {
        // The runnable is built once and reused; each run reposts itself by calling this method
        // again, so one post keeps the carousel cycling until its callbacks are removed. With 3
        // items currentSlide goes 0, 1, 2, and the next tick's 3 is reset to 0.
        if (sliderRunnable == null) {
            sliderRunnable = new Runnable() {
                @Override
                public void run() {
                    currentSlide++;
                    // The item count is read on every tick, so the wrap point follows whatever
                    // adapter horizontalRecycler holds at that moment.
                    if(currentSlide >= horizontalRecycler.getAdapter().getItemCount()) {
                        currentSlide = 0;
                    }
                    pageIndicator.setSelection(currentSlide);
                    horizontalRecycler.smoothScrollToPosition(currentSlide);
                    startSliderAutoScroll();
                }
            };
        }
        sliderHandler.postDelayed(sliderRunnable, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtils.hideLoader(this);
        // Removing the callbacks ends the self-reposting loop; otherwise the handler's queue would
        // keep the runnable, and through it this activity, alive after destruction.
        if (sliderRunnable != null) {
            sliderHandler.removeCallbacks(sliderRunnable);
        }
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent errorEvent) {
        ViewUtils.hideLoader(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits delivery to while the activity
        // is started; events posted while it is stopped do not reach these subscribers.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSuccess(AlertMessages alertMessages) {
        try {
            termsAlert = alertMessages;
            // The alert shows only when both title and description are non-empty. termsAlert is
            // kept because the confirm and dismiss callbacks read its texts.
            if (!(termsAlert.getAlertTitle().isEmpty()) && !(termsAlert.getAlertDescription().isEmpty())) {
                GenericAlertFragment alertFragment = GenericAlertFragment.newInstance(termsAlert.getAlertTitle(), termsAlert.getAlertDescription(), termsAlert.getAlertButtonText());
                alertFragment.show(getSupportFragmentManager(), "ALERT_SHEET");
            }
        } catch (Exception ex) {
            // A null title or description makes isEmpty throw, which lands here: the error is
            // logged and no alert is shown.
            Logger.logError(ex.getLocalizedMessage());
        }
    }

    @Subscribe
    public void successResponse(AssignedPlan assignedPlan) {
        try {
            // The loader is hidden first, so it goes away even if building the list below throws.
            ViewUtils.hideLoader(this);
            dietRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            dietRecycler.setAdapter(new DietMealAdapter(this,assignedPlan.getMeals()));
            dietRecycler.setNestedScrollingEnabled(false);

                // The flag is a string: "1" shows the gym name and picture from AppConstants,
                // while any other non-null value shows the trainer's details and stores trainerId
                // for the created-by click. A null flag hides the details section.
                if(assignedPlan.getIsCreatedByGym() != null) {
                    ViewUtils.show(planDetailsLayout);
                    if(assignedPlan.getIsCreatedByGym().equals("1")) {
                        createdByName.setText(AppConstants.gymName);
                        ViewUtils.loadImage(this,trainerImage,AppConstants.gymDisplayPicture,false);
                    }
                    else {
                        createdByName.setText(assignedPlan.getTrainerName());
                        trainerId = assignedPlan.getTrainerId();
                        ViewUtils.loadImage(this,trainerImage,assignedPlan.getDisplayPicture(),false);
                    }
                    // Joins plan name and assigned date as received, e.g. a plan named "Keto"
                    // gives "Keto was assigned to you on " followed by the date string; no date
                    // formatting happens here.
                    assignedDateView.setText(assignedPlan.getPlanName() + " was assigned to you on " + assignedPlan.getAssignedDate());
                }
                else {
                    ViewUtils.hide(planDetailsLayout);
                }
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    @Subscribe
    public void successResponse(FeedScreen feedScreen) {
        try {
            // Only feeds for "DietPlanMain", the screen name requested in loadSponsoredFeeds, are
            // handled here. Feed events for other screens are ignored.
            if (feedScreen.getScreenName().equals("DietPlanMain")) {
                // A null or empty feed hides the whole carousel section. One item shows it without
                // indicator or auto-scroll, and two or more also get snapping, the indicator and
                // the slider.
                if(feedScreen.getSponsoredFeed() != null  && feedScreen.getSponsoredFeed().size() > 0) {
                    ViewUtils.show(sponsoredFeedLayout);
                    horizontalRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                    HomeHorizontalAdapter homeAdapter = new HomeHorizontalAdapter(this, feedScreen.getSponsoredFeed(), true,0,false);
                    horizontalRecycler.setAdapter(homeAdapter);
                    if(feedScreen.getSponsoredFeed().size() > 1) {
                        ViewUtils.show(pageIndicator);
                        horizontalRecycler.setItemAnimator(new DefaultItemAnimator());
                        new PagerSnapHelper().attachToRecyclerView(horizontalRecycler);
                        pageIndicator.setCount(homeAdapter.getItemCount());
                        // Both callbacks set currentSlide from the first visible item, so after a
                        // manual swipe the auto-scroll carries on from that page: after a swipe to
                        // index 2, the next tick moves to 3 or wraps to 0.
                        horizontalRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    currentSlide = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                                    pageIndicator.setSelection(currentSlide);
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                currentSlide = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                                pageIndicator.setSelection(currentSlide);
                            }
                        });
                        // A pending tick from an earlier feed event is removed before starting, so
                        // only one chain of posts runs and slides advance once every 3 seconds.
                        if (sliderRunnable != null) {
                            sliderHandler.removeCallbacks(sliderRunnable);
                        }
                        startSliderAutoScroll();
                    }
                    else {
                        ViewUtils.hide(pageIndicator);
                    }
                }
                else {
                    ViewUtils.hide(sponsoredFeedLayout);
                }
            }
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }
    @Override
    public void onConfirm() {
        // Relies on onSuccess having stored termsAlert.
        acceptDietTerms();
        ViewUtils.showAlert(this,termsAlert.getAlertPositiveText(),"");
    }

    @Override
    public void onDismiss() {
        // Dismissing the terms sheet opens a confirm dialog. Its positive button ("View & Accept")
        // rebuilds the same sheet from the stored termsAlert, and any other button closes this
        // activity.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == DialogInterface.BUTTON_POSITIVE) {
                    GenericAlertFragment alertFragment = GenericAlertFragment.newInstance(termsAlert.getAlertTitle(),termsAlert.getAlertDescription(),termsAlert.getAlertButtonText());
                    alertFragment.show(DietPlanActivity.this.getSupportFragmentManager(), "ALERT_SHEET");
                }
                else {
                    DietPlanActivity.this.finish();
                }
            }
        };
        ViewUtils.showConfirmDialog(this, termsAlert.getAlertNegativeText(),"Alert","View & Accept","Cancel", listener,true,false);
    }
}
