/*
 * Shows a customer's workout session counts for one body part or workout category: the total, this
 * week, this month, last week and last month. It also shows a carousel of sponsored feed cards
 * that scrolls by itself. The stats come either as JSON in the "data" extra or from
 * ProfileRepository, whose answer arrives on EventBus as a BodyPartStats. The sponsored feed is
 * requested from HomeService and arrives as a FeedScreen, while a failure arrives as an ErrorEvent
 * tagged with this class's name. Tapping any count opens DetailedStatsActivity for the matching
 * period. The activity receives events only between onStart and onStop.
 */
package com.zaldeto.arccustomerapp.view.dashboard.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.PagerSnapHelper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.model.FeedScreen;
import com.zaldeto.arccustomerapp.api.model2.BodyPartStats;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.home.banner.HomeHorizontalAdapter;
import com.zaldeto.arccustomerapp.viewModel.home.secondary.HomeService;
import com.zaldeto.arccustomerapp.viewModel.profile.data.ProfileRepository;
import com.google.gson.Gson;
import com.rd.PageIndicatorView;
import com.yourdeadlift.creatorgymnasium.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BodyStatsDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout mainContainer, sponsoredFeedLayout;
    private LinearLayout navBarLayout, totalSessionLayout, thisWeekLayout, thisMonthLayout, lastWeekLayout, lastMonthLayout;
    private TextView toolbarTitle, moreDetailsButton, totalLabel, totalValue, lastMonthLabel, lastMonthValue, lastWeekLabel, lastWeekValue
            , thisMonthLabel, thisMonthValue, thisWeekLabel, thisWeekValue, bodyPartText, navBarTitle;
    private ImageButton backButton;
    private PageIndicatorView pageIndicator;
    private RecyclerView horizontalList;
    /**
     * This field is set only when stats arrive in the "data" extra. It stays null when stats are
     * fetched, and openDetailedStats relies on that to choose which extras to pass.
     */
    BodyPartStats stats;
    String title = "", bodyPartId;
    String type, categoryId;
    /**
     * currentPage is shared by the scroll listener, which sets it from the first visible card, and
     * the slider runnable, which advances it. A manual swipe therefore changes where
     * auto-scrolling continues.
     */
    int currentPage = 0;
    /**
     * The handler is created on the main thread, so the slider runnable runs on the UI thread and
     * can touch views directly.
     */
    Handler handler = new Handler();
    Runnable sliderRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_stats_details);
        try {
            mainContainer = findViewById(R.id.mainContainer);
            navBarLayout = findViewById(R.id.navBarLayout);
            toolbarTitle = findViewById(R.id.navBarTitle);
            totalLabel = findViewById(R.id.totalL);
            totalValue = findViewById(R.id.total);
            moreDetailsButton = findViewById(R.id.moreDetailsBtn);
            lastMonthLabel = findViewById(R.id.lastMonthL);
            lastMonthValue = findViewById(R.id.lastMonth);
            lastWeekLabel = findViewById(R.id.lastWeekL);
            lastWeekValue = findViewById(R.id.lastWeek);
            thisMonthLabel = findViewById(R.id.thisMonthL);
            thisMonthValue = findViewById(R.id.thisMonth);
            thisWeekLabel = findViewById(R.id.thisWeekL);
            thisWeekValue = findViewById(R.id.thisWeek);
            bodyPartText = findViewById(R.id.bodyPart);
            backButton = findViewById(R.id.backBtn);
            navBarTitle = findViewById(R.id.navBarTitle);
            sponsoredFeedLayout = findViewById(R.id.horizontalSponsoredFeedLayout);
            pageIndicator = findViewById(R.id.pageIndicator);
            horizontalList = findViewById(R.id.horizontalRV);
            lastMonthLayout = findViewById(R.id.lastMonthLayout);
            lastWeekLayout = findViewById(R.id.lastWeekLayout);
            thisMonthLayout = findViewById(R.id.thisMonthLayout);
            thisWeekLayout = findViewById(R.id.thisWeekLayout);
            totalSessionLayout = findViewById(R.id.totalSessionLayout);

            navBarTitle.setText("");
            backButton.setOnClickListener(this);
            moreDetailsButton.setOnClickListener(this);
            totalValue.setOnClickListener(this);
            totalLabel.setOnClickListener(this);
            thisMonthValue.setOnClickListener(this);
            thisMonthLabel.setOnClickListener(this);
            thisWeekValue.setOnClickListener(this);
            thisWeekLabel.setOnClickListener(this);
            lastMonthValue.setOnClickListener(this);
            lastMonthLabel.setOnClickListener(this);
            lastWeekValue.setOnClickListener(this);
            lastWeekLabel.setOnClickListener(this);
            totalSessionLayout.setOnClickListener(this);
            thisWeekLayout.setOnClickListener(this);
            thisMonthLayout.setOnClickListener(this);
            lastWeekLayout.setOnClickListener(this);
            lastMonthLayout.setOnClickListener(this);

            Gson gson = new Gson();
            String data = getIntent().getStringExtra("data");
            type = getIntent().getStringExtra("type");
            // Three sources are possible. A JSON "data" extra is shown at once with no network
            // call. Otherwise a "type" extra is fetched with an empty category id. Otherwise the
            // "catId" extra is fetched with an empty type. The fetched paths leave the stats field
            // null.
            if (data != null) {
                stats = gson.fromJson(data, BodyPartStats.class);
                bodyPartId = stats.getBodyPartId();
                showStats(stats);
            } else if (type != null) {
                categoryId = "";
                fetchBodyStats();
            } else {
                categoryId = getIntent().getStringExtra("catId");
                type = "";
                fetchBodyStats();
            }
            // The title is read after showStats may already have run. That is why showStats reads
            // the "title" extra directly for its fallback instead of using this field.
            title = getIntent().getStringExtra("title");
            styleViews();
            // The sponsored feed is requested in every case. HomeService is tagged with this
            // class's name so that onErrorEvent can pick out its failures.
            fetchPrimaryScreen();
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtils.hideLoader(this);
        if (sliderRunnable != null) {
            // The slider reposts itself every 3 seconds. Removing its callbacks here stops that
            // chain once the activity is destroyed.
            handler.removeCallbacks(sliderRunnable);
        }
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        // Only errors tagged with this class's name are handled, so error events posted for other
        // screens are ignored.
        if (event.getTag().equals(getClass().getName())) {
            ViewUtils.hideLoader(this);
            ViewUtils.showSnackbar(mainContainer, "Failed to load data", Snackbar.LENGTH_LONG);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means success and error events reach
        // this activity only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSuccessEvent(BodyPartStats stats) {
        ViewUtils.hideLoader(this);
        showStats(stats);
    }

    private void showStats(BodyPartStats stats) {
        try {
            totalValue.setText(Integer.toString(stats.getCustomerSessions()));
            thisWeekValue.setText(Integer.toString(stats.getCurrentWeekCustomerSessions()));
            thisMonthValue.setText(Integer.toString(stats.getCurrentMonthCustomerSessions()));
            lastWeekValue.setText(Integer.toString(stats.getLastWeekCustomerSessions()));
            lastMonthValue.setText(Integer.toString(stats.getLastMonthCustomerSessions()));
            // If the body part has no name, the heading falls back to the "title" extra.
            if (stats.getBodyPartName() != null) {
                bodyPartText.setText(stats.getBodyPartName().toUpperCase());
            } else {
                bodyPartText.setText(getIntent().getStringExtra("title"));
            }
        } catch (Exception e) {
            Logger.logWarning(e.getLocalizedMessage());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Each period's value, label and container lead to the same period parameter. Any other
        // registered view falls through to "All": the more-details button, the total value and
        // label, and the total session layout.
        switch (id) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.lastMonth:
            case R.id.lastMonthL:
            case R.id.lastMonthLayout:
                openDetailedStats("LastMonth");
                break;
            case R.id.lastWeek:
            case R.id.lastWeekL:
            case R.id.lastWeekLayout:
                openDetailedStats("LastWeek");
                break;
            case R.id.thisMonth:
            case R.id.thisMonthL:
            case R.id.thisMonthLayout:
                openDetailedStats("CurrentMonth");
                break;
            case R.id.thisWeek:
            case R.id.thisWeekL:
            case R.id.thisWeekLayout:
                openDetailedStats("CurrentWeek");
                break;
            default:
                openDetailedStats("All");
                break;
        }
    }

    private void openDetailedStats(String statsParam) {
        Intent intent = new Intent(BodyStatsDetailsActivity.this, DetailedStatsActivity.class);
        // Stats passed in as data are identified by body part id. Fetched stats instead pass on
        // the type and category id they were fetched with, and one of these is always an empty
        // string.
        if (stats == null) {
            intent.putExtra("type", type);
            intent.putExtra("catId", categoryId);
        } else {
            intent.putExtra("bodyPartId", bodyPartId);
        }
        intent.putExtra("StatsParam", statsParam);
        startActivity(intent);

    }

    private void fetchPrimaryScreen() {
        new HomeService(this, getClass().getName()).loadSponsoredFeeds("StatsPrimaryScreen");
    }

    private void fetchBodyStats() {
        new ProfileRepository(this).fetchWorkoutStats(type, categoryId);
        // The loader shown here is hidden by onSuccessEvent or by a matching onErrorEvent, and in
        // any case by onDestroy.
        ViewUtils.showProgress(this, true);
    }

    private void styleViews() {
        ViewUtils.applyTitleStyle(this, thisWeekValue, thisMonthValue, lastWeekValue, lastMonthValue, totalValue, bodyPartText);
        ViewUtils.applyLabelStyle(this, thisWeekLabel, thisMonthLabel, lastWeekLabel, lastMonthLabel, totalLabel);
    }

    @Subscribe
    public void successResponse(FeedScreen response) {
        try {
            // Feed responses for other screen names are ignored.
            if (response.getScreenName().equals("StatsPrimaryScreen")) {
                if (response.getSponsoredFeed() != null && response.getSponsoredFeed().size() > 0) {
                    ViewUtils.show(sponsoredFeedLayout);
                    horizontalList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    // A parentWidth of 0 turns off the adapter's width override, so cards keep
                    // their layout width even with fixedWidth set.
                    final HomeHorizontalAdapter adapter = new HomeHorizontalAdapter(this, response.getSponsoredFeed(), true, 0, false);
                    horizontalList.setAdapter(adapter);
                    // Page snapping, the page indicator and auto-scrolling are set up only when
                    // there is more than one card. A single card stays static with the indicator
                    // hidden.
                    if (response.getSponsoredFeed().size() > 1) {
                        ViewUtils.show(pageIndicator);
                        horizontalList.setItemAnimator(new DefaultItemAnimator());
                        PagerSnapHelper snapHelper = new PagerSnapHelper();
                        snapHelper.attachToRecyclerView(horizontalList);
                        pageIndicator.setCount(adapter.getItemCount());
                        horizontalList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    // Both callbacks take the first visible position, so the
                                    // indicator follows both the snap at rest and the card under
                                    // the finger while scrolling.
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
                        // Pending posts are removed before scheduling again, so a second feed
                        // response does not start a second chain running in parallel.
                        if (sliderRunnable != null) {
                            handler.removeCallbacks(sliderRunnable);
                        }
                        scheduleAutoScroll();
                    } else {
                        ViewUtils.hide(pageIndicator);
                    }
                } else {
                    ViewUtils.hide(sponsoredFeedLayout);
                }
            }
        } catch (Exception e) {
            Logger.logWarning(e.getLocalizedMessage());
        }


    }

    // Advances the sponsored feed one page every 3 seconds, wrapping to the start
    private void scheduleAutoScroll() {
        // The runnable is created once and reused, so removeCallbacks with this same reference
        // cancels any pending advance. With 3 cards the page goes 1, 2, then wraps back to 0.
        if (sliderRunnable == null) {
            sliderRunnable = new Runnable() {
                @Override
                public void run() {
                    currentPage++;
                    if (currentPage >= horizontalList.getAdapter().getItemCount())
                        currentPage = 0;
                    pageIndicator.setSelection(currentPage);
                    horizontalList.smoothScrollToPosition(currentPage);
                    scheduleAutoScroll();
                }
            };
        }
        handler.postDelayed(sliderRunnable, 3000);
    }
}
