/*
 * Shows a member's workout statistics and a sponsored feed carousel. onCreate binds the views,
 * starts a stats fetch through ProfileRepository and a feed load through HomeService, then shows a
 * progress indicator. Both results come back as EventBus events, which reach this activity only
 * while it is registered, between onStart and onStop. onSuccessEvent(WorkoutStats) stores the
 * stats and calls bindStats, which shows either the empty layout or the filled statistics.
 * onSuccessEvent(FeedScreen) builds the carousel and, when there is more than one item, advances
 * it through scheduleSlide on a Handler that onDestroy cancels.
 */
package com.zaldeto.arccustomerapp.view.dashboard.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.PagerSnapHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.model.FeedScreen;
import com.zaldeto.arccustomerapp.api.model2.BodyPartStats;
import com.zaldeto.arccustomerapp.api.model2.CategoryCount;
import com.zaldeto.arccustomerapp.api.model2.WorkoutStats;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.view.dashboard.home.banner.HomeHorizontalAdapter;
import com.zaldeto.arccustomerapp.view.dashboard.profile.adapter.DayStatsAdapter;
import com.zaldeto.arccustomerapp.viewModel.home.secondary.HomeService;
import com.zaldeto.arccustomerapp.viewModel.profile.data.ProfileRepository;
import com.daasuu.cat.CountAnimationTextView;
import com.google.gson.Gson;
import com.rd.PageIndicatorView;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implementing View.OnClickListener lets one onClick method serve the back button and all six
 * check-in and workout views registered in onCreate.
 */
public class ProfileStatisticsActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView pageDescription;
    /**
     * Null until onSuccessEvent(WorkoutStats) assigns it, and bindStats reads it only after that
     * assignment.
     */
    private WorkoutStats workoutStats;
    private RelativeLayout mainContainer;
    private CountAnimationTextView workoutHoursCounter;
    private ImageView headerImage;
    private TextView continuousDays;
    private TextView continuousDaysTitle;
    private RecyclerView statsDaysList;
    private TextView lastWeekWorkoutDaysLabel;
    private RelativeLayout bodyPartLayout;
    private TextView avgWorkoutTime;
    private TextView avgWorkoutTimeLabel;
    private TextView competitiveInfo;
    private TextView checkinsHeader;
    private TextView currentCheckins;
    private TextView currentCheckinsTitle;
    private TextView lastMonthCheckins;
    private TextView lastMonthCheckinsTitle;
    private TextView recordedWorkouts;
    private TextView recordedWorkoutsTitle;
    private TextView missedWorkouts;
    private TextView missedWorkoutsTitle;
    private RecyclerView sessionsList;
    private TextView sessionsCountLabel;
    private TextView bodyPartsHeader;
    private RecyclerView bodyPartsList;
    private LinearLayout bodyPartsLayout;
    private RecyclerView horizontalList;
    private PageIndicatorView pageIndicator;
    private RelativeLayout sponsoredFeedLayout;
    /**
     * Built lazily by scheduleSlide and then reused, so removeCallbacks in onDestroy and in the
     * feed handler can cancel the pending post by this same reference.
     */
    Runnable slideRunnable;
    private TextView workoutHoursLabel;
    private RelativeLayout headerLayout;
    private TextView totalCheckins;
    private TextView totalCheckinsTitle;
    private TextView skippedDays;
    private TextView skippedDaysTitle;
    private LinearLayout statsView;
    private NestedScrollView dataLayout;
    private LinearLayout emptyLayout;
    private ImageButton backButton;
    private LinearLayout navBarLayout;

    /**
     * Index of the carousel page now shown. Both the auto-slide runnable and the scroll listener
     * write it, so auto-advance continues from wherever the user last swiped.
     */
    int currentPage = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the posted slides run on that thread and may touch views.
     */
    Handler slideHandler = new Handler();

    // Advances the sponsored feed carousel every 3 seconds, wrapping to the first page
    private void scheduleSlide() {
        // The runnable is created only on the first call; later calls just post the existing
        // instance again.
        if (slideRunnable == null) {
            slideRunnable = new Runnable() {
                @Override
                public void run() {
                    currentPage++;

                    // Wraps past the last item: with 3 items, currentPage goes 0, 1, 2, then 3 is
                    // reset to 0.
                    if (currentPage >= horizontalList.getAdapter().getItemCount()) {
                        currentPage = 0;
                    }

                    pageIndicator.setSelection(currentPage);
                    horizontalList.smoothScrollToPosition(currentPage);
                    // Each run posts the next one, forming a repeating chain that stops only when
                    // removeCallbacks is called with this runnable.
                    scheduleSlide();
                }
            };
        }

        slideHandler.postDelayed(slideRunnable, 3000);
    }


    @Override
    public void onClick(View view) {
        // Each figure and its title share a case, so tapping either opens the same detail type.
        switch (view.getId()) {
            case R.id.backBtn:
                this.finish();
                break;
            case R.id.totalCheckins:
            case R.id.totalCheckinsTitle:
                openBodyStatsDetails("TOTAL_CHECKINS");
                break;
            case R.id.missedWorkouts:
            case R.id.missedWorkoutsTitle:
                openBodyStatsDetails("MISSED_WORKOUTS");
                break;

            case R.id.recordedWO:
            case R.id.recordedWOTitle:
                openBodyStatsDetails("RECORDED_WORKOUTS");
                break;
        }
    }

    /**
     * Sends only a "type" extra. The adapters open the same activity with "data", or with "title"
     * and "catId", so BodyStatsDetailsActivity receives one of three extra shapes.
     */
    private void openBodyStatsDetails(String type) {
        Intent intent = new Intent(this, BodyStatsDetailsActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_profile_statistics);

        sponsoredFeedLayout = (RelativeLayout) findViewById(R.id.horizontalSponsoredFeedLayout);
        pageIndicator = (PageIndicatorView) findViewById(R.id.pageIndicator);
        horizontalList = (RecyclerView) findViewById(R.id.horizontalRV);

        bodyPartsLayout = (LinearLayout) findViewById(R.id.newBodyPartLayout);
        bodyPartsList = (RecyclerView) findViewById(R.id.bodyPartsRV);
        bodyPartsHeader = (TextView) findViewById(R.id.newbodyPartLayoutHeader);

        sessionsCountLabel = (TextView) findViewById(R.id.sessionsCountL);
        sessionsList = (RecyclerView) findViewById(R.id.sessionsRV);


        missedWorkoutsTitle = (TextView) findViewById(R.id.missedWorkoutsTitle);
        missedWorkouts = (TextView) findViewById(R.id.missedWorkouts);
        recordedWorkoutsTitle = (TextView) findViewById(R.id.recordedWOTitle);
        recordedWorkouts = (TextView) findViewById(R.id.recordedWO);

        lastMonthCheckinsTitle = (TextView) findViewById(R.id.lastMonthCheckinsTitle);
        lastMonthCheckins = (TextView) findViewById(R.id.lastMonthCheckins);
        currentCheckinsTitle = (TextView) findViewById(R.id.currentCheckinsTitle);
        currentCheckins = (TextView) findViewById(R.id.currentCheckins);
        checkinsHeader = (TextView) findViewById(R.id.checkinsHeader);

        competitiveInfo = (TextView) findViewById(R.id.competitiveInfo);
        avgWorkoutTimeLabel = (TextView) findViewById(R.id.avgWOTimeLabel);
        avgWorkoutTime = (TextView) findViewById(R.id.avgWOTime);
        bodyPartLayout = (RelativeLayout) findViewById(R.id.bodyPartLayout);

        lastWeekWorkoutDaysLabel = (TextView) findViewById(R.id.lastWeekWODaysL);
        statsDaysList = (RecyclerView) findViewById(R.id.statsDaysRV);

        continuousDaysTitle = (TextView) findViewById(R.id.continousDaysTitle);
        continuousDays = (TextView) findViewById(R.id.continousDays);

        headerImage = (ImageView) findViewById(R.id.screenheaderImg);
        workoutHoursCounter = (CountAnimationTextView) findViewById(R.id.workoutHrs);
        mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
        pageDescription = (TextView) findViewById(R.id.pageDescrptn);

        navBarLayout = (LinearLayout) findViewById(R.id.navBarLayout);
        backButton = (ImageButton) findViewById(R.id.backBtn);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        dataLayout = (NestedScrollView) findViewById(R.id.dataLayout);
        statsView = (LinearLayout) findViewById(R.id.statsView);


        skippedDaysTitle = (TextView) findViewById(R.id.skippedDaysTitle);
        skippedDays = (TextView) findViewById(R.id.skippedDays);
        totalCheckinsTitle = (TextView) findViewById(R.id.totalCheckinsTitle);
        totalCheckins = (TextView) findViewById(R.id.totalCheckins);
        headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
        workoutHoursLabel = (TextView) findViewById(R.id.workoutHrsLabel);


        // Starts with the black icon; bindStats switches it to the white one once there is data to
        // show.
        backButton.setImageResource(R.drawable.back_black);

        bodyPartsList.setHasFixedSize(true);
        // Body-part tiles are laid out in a grid of three columns.
        bodyPartsList.setLayoutManager(new GridLayoutManager(this, 3));
        // Turning off nested scrolling lets the grid scroll with the enclosing NestedScrollView
        // instead of scrolling on its own.
        bodyPartsList.setNestedScrollingEnabled(false);

        // The feed area stays hidden until a FeedScreen event with at least one item arrives.
        ViewUtils.hide(sponsoredFeedLayout);
        // The result arrives later as a WorkoutStats or ErrorEvent event, and each of those
        // handlers hides the progress indicator shown on the next line.
        new ProfileRepository(this).fetchStats();
        ViewUtils.showProgress(this);

        applyTypefaces();

        backButton.setOnClickListener(this);
        totalCheckins.setOnClickListener(this);
        recordedWorkouts.setOnClickListener(this);
        missedWorkouts.setOnClickListener(this);
        totalCheckinsTitle.setOnClickListener(this);
        recordedWorkoutsTitle.setOnClickListener(this);
        missedWorkoutsTitle.setOnClickListener(this);

        // The data and empty layouts both start hidden; bindStats shows exactly one of them
        // depending on the check-in total.
        ViewUtils.hide(dataLayout, emptyLayout, pageDescription, competitiveInfo);

        loadSponsoredFeed();
    }

    private void loadSponsoredFeed() {
        // The class name passed here is the tag that onErrorEvent compares with, so only errors
        // tagged with this activity's class name show a snackbar here.
        HomeService homeService = new HomeService(this, getClass().getName());
        homeService.loadSponsoredFeeds("PerformanceMain");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the loader in case the activity closes while the progress indicator is still
        // showing.
        ViewUtils.hideLoader(this);

        // Cancels the pending slide so the runnable cannot fire against views after the activity
        // is destroyed.
        if (slideRunnable != null) {
            slideHandler.removeCallbacks(slideRunnable);
        }
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        // Errors tagged for other screens on the same bus are ignored.
        if (event.getTag().equals(getClass().getName())) {
            ViewUtils.hideLoader(this);
            ViewUtils.showSnackbar(mainContainer, "Failed to load data", Snackbar.LENGTH_LONG);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the body-part grid: each tile shows a body part's name and session count. Tapping a
     * tile sends the whole BodyPartStats as JSON to the details screen.
     */
    class StatsListAdapter extends RecyclerView.Adapter {

        List<BodyPartStats> items;
        Context context;

        public StatsListAdapter(Context context, List<BodyPartStats> items) {
            this.items = items;
            this.context = context;
        }

        public class StatsViewHolder extends RecyclerView.ViewHolder {
            private TextView titleText;
            private TextView countText;
            private LinearLayout container;

            public StatsViewHolder(View itemView) {
                super(itemView);

                titleText = (TextView) itemView.findViewById(R.id.title);
                countText = (TextView) itemView.findViewById(R.id.count);

                container = (LinearLayout) itemView.findViewById(R.id.container);

                // Styles are applied once when the holder is created, not again on each bind,
                // because recycled holders keep them.
                ViewUtils.applyTitleStyle(context, countText);
                ViewUtils.applyLabelStyle(context, titleText);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public StatsListAdapter.StatsViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false because RecyclerView attaches the row itself.
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.session_count_list_item, parent, false);
            StatsListAdapter.StatsViewHolder holder = new StatsListAdapter.StatsViewHolder(rootView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((StatsViewHolder) holder, position);
        }

        public void bindItem(StatsViewHolder holder, int position) {
            try {
                holder.titleText.setText(items.get(position).getBodyPartName());
                // Concatenating with an empty string turns the session value into text before it
                // reaches setText.
                holder.countText.setText("" + items.get(position).getCustomerSessions());
                // Stores the position on the view so the listener can look up the tapped item when
                // the click happens, not when the row is bound.
                holder.container.setTag(position);

                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads back the Integer tag set during binding; it is unboxed to an int
                        // index into items.
                        int pos = (Integer) view.getTag();

                        BodyPartStats bodyPartStats = items.get(pos);

                        // Gson flattens the object into a JSON string so it can travel as a plain
                        // String extra under "data".
                        Gson gson = new Gson();
                        Intent i = new Intent(context, BodyStatsDetailsActivity.class);
                        i.putExtra("data", gson.toJson(bodyPartStats));
                        startActivity(i);
                    }
                });
            } catch (Exception e) {
                // A failure while binding is logged as a warning, and the row keeps whatever
                // fields were set before the exception.
                Logger.logWarning(e.getLocalizedMessage());
            }

        }
    }

    /**
     * Fills the horizontal sessions list with per-category titles and counts. A tap passes the
     * category title and id as extras to BodyStatsDetailsActivity.
     */
    public class SessionsAdapter extends RecyclerView.Adapter {

        List<CategoryCount> items;
        Context context;

        public SessionsAdapter(Context context, List<CategoryCount> items) {
            this.items = items;
            this.context = context;
        }

        public class SessionViewHolder extends RecyclerView.ViewHolder {
            private TextView titleText;
            private TextView countText;
            private LinearLayout container;

            public SessionViewHolder(View itemView) {
                super(itemView);

                titleText = (TextView) itemView.findViewById(R.id.title);
                countText = (TextView) itemView.findViewById(R.id.count);
                container = (LinearLayout) itemView.findViewById(R.id.container);

                ViewUtils.applyTitleStyle(context, countText);
                ViewUtils.applyLabelStyle(context, titleText);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public SessionViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.session_count_list_item, parent, false);
            SessionViewHolder holder = new SessionViewHolder(rootView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((SessionViewHolder) holder, position);
        }

        public void bindItem(SessionsAdapter.SessionViewHolder holder, int position) {
            try {
                holder.titleText.setText(items.get(position).getTitle());
                holder.countText.setText(items.get(position).getCount());
                // As in StatsListAdapter, the position tag lets the click listener find its
                // CategoryCount at tap time.
                holder.container.setTag(position);

                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = (Integer) view.getTag();
                        CategoryCount cc = items.get(pos);
                        Intent i = new Intent(context, BodyStatsDetailsActivity.class);
                        i.putExtra("title", cc.getTitle());
                        i.putExtra("catId", cc.getCategoryId());

                        // The details screen opens only when the category id is non-empty. For
                        // example, an item with id "" builds the intent but does nothing on tap.
                        if (!cc.getCategoryId().equals("")) {
                            startActivity(i);
                        }
                    }
                });
            } catch (Exception e) {
                // Binding errors are logged and the row is left partly filled.
                Logger.logWarning(e.getLocalizedMessage());
            }

        }
    }

    /**
     * Decides between the empty state and the full statistics, then fills every counter, label and
     * list from workoutStats.
     */
    private void bindStats() {

        try {

            // The total is compared as the string "0". A member with no check-ins sees only
            // emptyLayout, and dataLayout stays hidden.
            if (workoutStats.getTotalCheckins().equals("0")) {
                ViewUtils.show(emptyLayout);
            } else {

                // The white icon is used only when statistics are shown.
                backButton.setImageResource(R.drawable.back_white);

                // Falls back to 9999 when the hours value is null. A value that is not numeric
                // makes parseInt throw, which jumps to the catch below and leaves the rest of the
                // screen unbound.
                int hours = 9999;

                if (workoutStats.getWorkoutHours() == null) {
                    hours = 9999;
                } else {
                    hours = Integer.parseInt(workoutStats.getWorkoutHours());
                }

                // The counter animates from 0 to hours: 8 hours counts up over 2000 ms, while 40
                // hours, being above 10, takes 5000 ms.
                workoutHoursCounter.setAnimationDuration(hours > 10 ? 5000 : 2000).countAnimation(0, hours);

                // When otherFitness is "1", both labels switch to the fitness-activity wording;
                // otherwise the layout's own text stays.
                if (workoutStats.getOtherFitness().equals("1")) {
                    workoutHoursLabel.setText("Total Hours of Fitness Activity");
                    avgWorkoutTimeLabel.setText("Average Fitness Activity Time");
                }

                totalCheckins.setText(workoutStats.getTotalCheckins());
                missedWorkouts.setText(workoutStats.getMissedSessions());
                recordedWorkouts.setText(workoutStats.getRecordedSessions());
                pageDescription.setText("* The above analysis are since you started your fitness journey with our App on " + workoutStats.getWorkoutStartDate());
                statsDaysList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                // The horizontal day strip gets a new DayStatsAdapter built from the last week's
                // activity.
                statsDaysList.setAdapter(new DayStatsAdapter(this, true, workoutStats.getLastWeekActivity()));

                avgWorkoutTime.setText(workoutStats.getAverageWorkoutHours());

                // Only the first competitive entry's analysis text is used, and only when the list
                // is non-null and non-empty.
                if (workoutStats.getCompetitiveStats() != null && workoutStats.getCompetitiveStats().size() > 0) {
                    competitiveInfo.setText(workoutStats.getCompetitiveStats().get(0).getAnalysis());
                }

                lastMonthCheckins.setText(workoutStats.getLastMonthCheckins());
                currentCheckins.setText(workoutStats.getCurrentMonthCheckins());


                // The body-part section is shown only when there are sessions; otherwise it is
                // hidden, so no empty grid appears.
                if (workoutStats.getBodyPartSessions() != null && workoutStats.getBodyPartSessions().size() > 0) {
                    ViewUtils.show(bodyPartsLayout);
                    bodyPartsList.setAdapter(new StatsListAdapter(this, workoutStats.getBodyPartSessions()));
                } else {
                    ViewUtils.hide(bodyPartsLayout);
                }

                // The description and data layout become visible only on this non-empty branch.
                ViewUtils.show(pageDescription, dataLayout);

                // The sessions list gets a horizontal layout and adapter only when counts exist;
                // otherwise it is hidden.
                if (workoutStats.getSessionsCount() != null && workoutStats.getSessionsCount().size() > 0) {
                    ViewUtils.show(sessionsList);
                    sessionsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    sessionsList.setAdapter(new SessionsAdapter(this, workoutStats.getSessionsCount()));
                } else {
                    ViewUtils.hide(sessionsList);
                }
            }
        } catch (Exception ex) {
            // Any failure is logged as an error; views already filled before the exception keep
            // their values.
            Logger.logError(ex.getLocalizedMessage());
        }
    }

    /**
     * Runs once in onCreate before any data arrives; the styles persist when bindStats later sets
     * the text.
     */
    private void applyTypefaces() {

        ViewUtils.applyTitleStyle(this, totalCheckins, skippedDays, workoutHoursCounter, lastWeekWorkoutDaysLabel);

        ViewUtils.applyLabelStyle(this, totalCheckinsTitle, missedWorkoutsTitle, recordedWorkoutsTitle, skippedDaysTitle);

        ViewUtils.applyTitleStyle(this, pageDescription, workoutHoursLabel);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events posted while the activity is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSuccessEvent(WorkoutStats stats) {
        ViewUtils.hideLoader(this);
        // Stored before bindStats, which reads the field rather than taking a parameter.
        this.workoutStats = stats;
        bindStats();
    }

    @Subscribe
    public void onSuccessEvent(FeedScreen feedScreen) {
        try {
            // FeedScreen events for other screens can arrive on the same bus. Only the name
            // requested in loadSponsoredFeed is handled here.
            if (feedScreen.getScreenName().equals("PerformanceMain")) {

                if (feedScreen.getSponsoredFeed() != null && feedScreen.getSponsoredFeed().size() > 0) {

                    //******************* Sponsored feed **********************//
                    ViewUtils.show(sponsoredFeedLayout);
                    // The carousel gets a horizontal layout manager, which the scroll listener
                    // below casts to LinearLayoutManager.
                    horizontalList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    HomeHorizontalAdapter homeAdapter = new HomeHorizontalAdapter(this, feedScreen.getSponsoredFeed(), true, 0, false);
                    horizontalList.setAdapter(homeAdapter);

                    // A single item gets no indicator, no snapping and no auto-slide.
                    if (feedScreen.getSponsoredFeed().size() > 1) {


                        ViewUtils.show(pageIndicator);
                        horizontalList.setItemAnimator(new DefaultItemAnimator());
                        PagerSnapHelper snapHelper = new PagerSnapHelper();
                        // PagerSnapHelper settles each swipe on exactly one item, so positions
                        // match indicator pages.
                        snapHelper.attachToRecyclerView(horizontalList);
                        pageIndicator.setCount(homeAdapter.getItemCount());

                        // Keeps currentPage and the indicator in step with manual swipes, both
                        // during scrolling and when the list settles.
                        horizontalList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    // The first visible item is taken as the current page once
                                    // scrolling stops.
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


                        // Removes any pending slide first, so a repeated feed event does not start
                        // a second chain of posts running alongside the first.
                        if (slideRunnable != null) {
                            slideHandler.removeCallbacks(slideRunnable);
                        }

                        scheduleSlide();
                    } else {
                        // With exactly one item, the indicator would show a single dot, so it is
                        // hidden.
                        ViewUtils.hide(pageIndicator);
                    }
                } else {
                    // An empty or null feed keeps the sponsored area hidden.
                    ViewUtils.hide(sponsoredFeedLayout);
                }
            }
        } catch (Exception e) {
            // Errors while building the feed are logged as warnings, and the stats part of the
            // screen is unaffected.
            Logger.logWarning(e.getLocalizedMessage());
        }
    }
}
