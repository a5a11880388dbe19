/*
 * Shows a scrollable list of a user's logged workout sessions for one body part, category or
 * workout type, filtered by a time period, with a sponsored-feed carousel above it. Requests go
 * out through ProfileRepository and HomeService, and results come back as EventBus events
 * (ActivityLog, FeedScreen, ErrorEvent), which are only received between onStart and onStop.
 * onCreate reads the intent and sets the initial period. onResume then fetches the stats, and a
 * period picked from the context menu fetches them again. The carousel advances through a
 * self-reposting Runnable on the Handler and shares currentPage with the user's own swipes.
 */
package com.zaldeto.arccustomerapp.view.dashboard.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.model.FeedScreen;
import com.zaldeto.arccustomerapp.api.model2.ActivityLog;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.home.banner.HomeHorizontalAdapter;
import com.zaldeto.arccustomerapp.view.dashboard.workout.ExercisesActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.OtherFitnessDetailsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.log.TrackWOActivity;
import com.zaldeto.arccustomerapp.viewModel.home.secondary.HomeService;
import com.zaldeto.arccustomerapp.viewModel.profile.data.ProfileRepository;
import com.rd.PageIndicatorView;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DetailedStatsActivity extends AppCompatActivity {


    /**
     * Period labels in menu order; a label's index is both its context-menu item id and the value
     * kept in selectedOptionIndex.
     */
    List<String> sessionOptions = new ArrayList<>();
    private RecyclerView recyclerView;
    private String bodyPartId;
    /**
     * Carousel page shared by the auto-scroll runnable and the scroll listener, so either one
     * continues from where the other left off.
     */
    int currentPage;
    Handler handler;
    Runnable autoScrollRunnable;
    private TextView emptyText;
    private ActivityLog statsData;
    private RelativeLayout mainContainer;
    private Button changeButton;
    private LinearLayout logLayout;
    /**
     * Index into sessionOptions of the period on screen; picking the same index again does not
     * reload.
     */
    private int selectedOptionIndex = 0;
    private RecyclerView horizontalRecycler;
    private PageIndicatorView pageIndicator;
    private ImageButton backButton;
    private RelativeLayout sponsoredFeedLayout;
    /**
     * Period key sent with every stats request; onCreate overwrites it from the intent and the
     * context menu changes it.
     */
    String statsParam = "All";
    private TextView logTypeText;
    /**
     * Only read from the intent when no bodyPartId was passed; they pick between the category and
     * the workout-type request.
     */
    String catId,type;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the carousel
     * runnable posts back to that thread.
     */
    public DetailedStatsActivity() {
        currentPage = 0;
        handler = new Handler();
    }

    private void loadSecondaryScreen() {
        // The tag passed here is the same class-name string that onErrorEvent compares against.
        HomeService homeService = new HomeService(this, getClass().getName());
        homeService.loadSponsoredFeeds("StatsSecondaryScreen");

    }

    /**
     * Picks one request in priority order: body part first, then a non-empty category id,
     * otherwise the workout type (which may be null). For example, bodyPartId null and catId ""
     * falls through to fetchDetailedWorkoutStats.
     */
    private void loadStats() {
        ProfileRepository profileRepository = new ProfileRepository(this);
        if (bodyPartId != null) {
            profileRepository.fetchDetailedStats(bodyPartId, statsParam);
        } else {
            if(catId!=null && !catId.isEmpty()){
                profileRepository.fetchCategoryStats(catId, statsParam);
            }
            else
                profileRepository.fetchDetailedWorkoutStats(type, statsParam);
        }
        // The loader stays up until onSuccessEvent or a matching onErrorEvent hides it.
        ViewUtils.showProgress(this, true);
    }

    private void setupStatsList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A new adapter is built for each response, so the previous period's rows are replaced
        // rather than appended.
        StatsAdapter statsAdapter = new StatsAdapter(statsData.getEntries(), this);
        recyclerView.setAdapter(statsAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        ViewUtils.show(recyclerView);
        ViewUtils.hide(emptyText);
        // Visibility is first reset to the list, then flipped to the empty text only for a
        // zero-entry result.
        if (statsData.getEntries().size() == 0) {
            ViewUtils.hide(recyclerView);
            ViewUtils.show(emptyText);
        }

    }

    // Advances the sponsored feed carousel every three seconds, wrapping to the first page.
    private void startAutoScroll() {
        // The runnable is created once and reused, so the single instance can be cancelled with
        // removeCallbacks.
        if (autoScrollRunnable == null) {
            autoScrollRunnable = new Runnable() {
                public void run() {
                    currentPage++;
                    // Wraps at the end. With 3 items, page 2 increments to 3, which is not below
                    // 3, so it returns to 0.
                    if (currentPage >= horizontalRecycler.getAdapter().getItemCount())
                        currentPage = 0;
                    pageIndicator.setSelection(currentPage);
                    horizontalRecycler.smoothScrollToPosition(currentPage);
                    // Reposting from inside run keeps the loop going with one pending post per
                    // cycle.
                    startAutoScroll();
                }
            };
        }
        handler.postDelayed(autoScrollRunnable, 3000);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {

        // Menu titles come from sessionOptions in onCreateContextMenu, so the title's index in
        // that list identifies the chosen period.
        String sessionTitle = (String) menuItem.getTitle();
        int position = Arrays.asList(sessionOptions.toArray()).indexOf(sessionTitle);

        if (position != -1) {
            // Choosing the period already shown does nothing and returns false.
            if (selectedOptionIndex != position) {
                selectedOptionIndex = position == -1 ? 0 : position;
                String sessionTypeSelected = sessionOptions.get(selectedOptionIndex);
                // Inverse of the mapping in onCreate. "All Sessions" and any other unmatched label
                // fall to the default "All".
                switch (sessionTypeSelected) {
                    case "This Week":
                        statsParam = "CurrentWeek";
                        break;
                    case "This Month":
                        statsParam = "CurrentMonth";
                        break;
                    case "Last Week":
                        statsParam = "LastWeek";
                        break;
                    case "Last Month":
                        statsParam = "LastMonth";
                        break;
                    default:
                        statsParam = "All";
                        break;
                }
                logTypeText.setText(sessionTypeSelected);
                // Reloads with the new period; the result arrives again through onSuccessEvent.
                loadStats();
                return true;
            }

        }
        // Returning false leaves unhandled or unchanged selections to other handlers.
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_detailed_stats);

        try {
            emptyText = findViewById(R.id.emptyText);
            mainContainer = findViewById(R.id.mainContainer);
            recyclerView = findViewById(R.id.recyclerView);
            logLayout = findViewById(R.id.logLayout);
            changeButton = findViewById(R.id.changeBtn);
            logTypeText = findViewById(R.id.logType);
            sponsoredFeedLayout = findViewById(R.id.horizontalSponsoredFeedLayout);
            pageIndicator = findViewById(R.id.pageIndicator);
            horizontalRecycler = findViewById(R.id.horizontalRV);
            backButton = findViewById(R.id.backBtn);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openContextMenu(changeButton);
                }
            });
            // The insertion order defines the menu item ids and the indexes compared in
            // onContextItemSelected.
            sessionOptions.add("All Sessions");
            sessionOptions.add("This Week");
            sessionOptions.add("This Month");
            sessionOptions.add("Last Week");
            sessionOptions.add("Last Month");
            TextView navBarTitle = findViewById(R.id.navBarTitle);
            navBarTitle.setText("Session Details");
            // A body part id takes precedence, and type and catId are left null in that case.
            bodyPartId = getIntent().getStringExtra("bodyPartId");
            if (bodyPartId == null) {
                type = this.getIntent().getStringExtra("type");
                catId = getIntent().getStringExtra("catId");
            }
            try {
                // If the extra is missing, statsParam is null and the String switch throws a
                // NullPointerException. The catch below then resets the period to "All".
                statsParam = getIntent().getStringExtra("StatsParam");
                String param;
                // Maps the incoming key to its label. For example, "LastWeek" becomes "Last Week",
                // which is index 3 in sessionOptions.
                switch (statsParam) {
                    case "CurrentWeek":
                        param = "This Week";
                        break;
                    case "CurrentMonth":
                        param = "This Month";
                        break;
                    case "LastWeek":
                        param = "Last Week";
                        break;
                    case "LastMonth":
                        param = "Last Month";
                        break;
                    // Unknown keys, including "All", are shown as "All Sessions" while statsParam
                    // keeps the incoming value.
                    default:
                        param = "All Sessions";
                        break;
                }
                logTypeText.setText(param);
                // The entering period is the selected option, so every other pick reloads.
                selectedOptionIndex = sessionOptions.indexOf(param);
            } catch (Exception e) {
                statsParam = "All";
                logTypeText.setText("All Sessions");
                Logger.logError(e.getLocalizedMessage());
            }


            // Registration is what lets openContextMenu on the change button show the period menu.
            registerForContextMenu(changeButton);
            ViewUtils.setupDropdown(this, logTypeText, changeButton);
            // Only the sponsored feed is requested here; the stats themselves are fetched in
            // onResume.
            loadSecondaryScreen();
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }

    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        // The menu is rebuilt on every opening, and each item's id is its index in sessionOptions.
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Select An Option");
        for (int i = 0; i < sessionOptions.size(); i++) {
            menu.add(Menu.NONE, i, Menu.NONE, sessionOptions.get(i));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtils.hideLoader(this);
        // Cancels the pending carousel post; without this the self-reposting runnable would keep
        // running after the screen is gone.
        if (autoScrollRunnable != null)
            handler.removeCallbacks(autoScrollRunnable);
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent errorEvent) {
        // Only errors tagged with this class's name belong to this screen; others are ignored.
        if (errorEvent.getTag().equals(this.getClass().getName())) {
            ViewUtils.hideLoader(this);
            ViewUtils.showSnackbar(mainContainer, "Failed to load data", Snackbar.LENGTH_LONG);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onStart has registered the subscriber, and again each time the screen
        // returns, for example after opening a session from the list.
        loadStats();
    }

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

    @Subscribe
    public void onSuccessEvent(ActivityLog activityLog) {
        ViewUtils.hideLoader(this);
        statsData = activityLog;
        setupStatsList();
    }

    @Subscribe
    public void successResponse(FeedScreen feedScreen) {
        try {
            // Reacts only to the feed requested in loadSecondaryScreen; other screens' feeds are
            // ignored.
            if (feedScreen.getScreenName().equals("StatsSecondaryScreen")) {
                if (feedScreen.getSponsoredFeed() != null && feedScreen.getSponsoredFeed().size() > 0) {
                    ViewUtils.show(sponsoredFeedLayout);
                    horizontalRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    HomeHorizontalAdapter horizontalAdapter = new HomeHorizontalAdapter(this, feedScreen.getSponsoredFeed(), true, 0, false);
                    horizontalRecycler.setAdapter(horizontalAdapter);
                    // A single sponsored item gets no page indicator, snapping or auto-scroll.
                    if (feedScreen.getSponsoredFeed().size() > 1) {
                        ViewUtils.show(pageIndicator);
                        horizontalRecycler.setItemAnimator(new DefaultItemAnimator());
                        // Snapping one item per page keeps the first visible position equal to the
                        // indicator dot index.
                        new PagerSnapHelper().attachToRecyclerView(horizontalRecycler);
                        pageIndicator.setCount(horizontalAdapter.getItemCount());
                        horizontalRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView view, int newState) {
                                super.onScrollStateChanged(view, newState);
                                // Updating the shared currentPage
                                // makes the next auto step continue from where the user stopped.
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    currentPage = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
                                    pageIndicator.setSelection(currentPage);
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView view, int dx, int dy) {
                                super.onScrolled(view, dx, dy);
                                // Tracks the position continuously during a drag, not only when
                                // scrolling stops.
                                currentPage = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
                                pageIndicator.setSelection(currentPage);
                            }
                        });
                        // Clears any pending post before restarting, so a repeated feed response
                        // does not start a second loop that would double the rate.
                        if (autoScrollRunnable != null)
                            handler.removeCallbacks(autoScrollRunnable);
                        startAutoScroll();
                    } else
                        ViewUtils.hide(pageIndicator);
                } else
                    ViewUtils.hide(sponsoredFeedLayout);
            }
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    /**
     * A non-static inner class, so its click handler can call the activity's startActivity.
     */
    class StatsAdapter extends RecyclerView.Adapter {

        Context context;
        List<ActivityLog.ActivityLogEntry> items;

        public StatsAdapter(List<ActivityLog.ActivityLogEntry> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return createStatsViewHolder(parent, viewType);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            bindStats((StatsViewHolder) holder, position);
        }

        public void bindStats(StatsViewHolder holder, int position) {
            try {
                // An entry with an empty description shows its log date instead.
                if (!items.get(position).getDescription().isEmpty())
                    holder.descriptionView.setText(items.get(position).getDescription());
                else
                    holder.descriptionView.setText(items.get(position).getLogDate());
                // An untitled entry shows a prompt to record a workout; tapping such a row opens
                // TrackWOActivity below.
                if (!items.get(position).getTitle().isEmpty()){
                    holder.titleView.setText(items.get(position).getTitle());
                    ViewUtils.show(holder.titleView);
                } else {
                    ViewUtils.show(holder.titleView);
                    holder.titleView.setText("Record your workout now");
                }
                // The row's position is stored in the tag so the shared click listener can find
                // its entry when tapped.
                holder.containerLayout.setTag(position);
                holder.containerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) view.getTag();
                        // Rows without a check-in id do nothing when tapped.
                        if (items.get(position).getCheckedInId() != null && !items.get(position).getCheckedInId().equals("")) {
                            if (!items.get(position).getTitle().equals("")) {
                                Intent intent;
                                // A type of "" or "EXERCISES" opens the exercise detail screen.
                                // Any other type, including null, opens the other-fitness screen.
                                if ((items.get(position).getType()!=null && items.get(position).getType().equals("")) || "EXERCISES".equals(items.get(position).getType())) {
                                    intent = new Intent(context, ExercisesActivity.class);
                                    intent.putExtra("checkInID", items.get(position).getCheckedInId());
                                    intent.putExtra("categoryType", items.get(position).getType());
                                    intent.putExtra("ids", items.get(position).getBodyPartId());
                                    intent.putExtra("performanceFlow", true);

                                } else {
                                    intent = new Intent(context, OtherFitnessDetailsActivity.class);
                                    intent.putExtra("checkInID", items.get(position).getCheckedInId());
                                    intent.putExtra("name", items.get(position).getTitle());
                                    intent.putExtra("image", items.get(position).getImage());
                                    intent.putExtra("categoryType", items.get(position).getType());
                                    intent.putExtra("categoryId", items.get(position).getCategoryId());
                                    intent.putExtra("performanceFlow", true);
                                }
                                startActivity(intent);
                            } else {
                                // Untitled check-ins open workout tracking with the recorded
                                // alert, passing the body part id both as "id" and "categoryId".
                                Intent i = new Intent(context, TrackWOActivity.class);
                                i.putExtra("checkInID", items.get(position).getCheckedInId());
                                i.putExtra("showRecordedAlert", true);
                                i.putExtra("Route", items.get(position).getType());
                                i.putExtra("id", items.get(position).getBodyPartId());
                                i.putExtra("name", items.get(position).getTitle());
                                i.putExtra("image", items.get(position).getImage());
                                i.putExtra("categoryType", items.get(position).getType());
                                i.putExtra("categoryId", items.get(position).getBodyPartId());
                                i.putExtra("performanceFlow", true);
                                startActivity(i);
                            }
                        }

                    }
                });

            } catch (Exception e) {
                // A failure while binding, such as a null description, is logged and leaves that
                // row partly filled.
                Logger.logError(e.getLocalizedMessage());
            }
        }


        public StatsViewHolder createStatsViewHolder(ViewGroup parent, int viewType) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.detailed_stats_list_item, parent, false);
            return new StatsViewHolder(viewItem);
        }

        /**
         * Uses the adapter's context field to style the title and description once per created
         * holder.
         */
        public class StatsViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private TextView descriptionView;
            private RelativeLayout containerLayout;
            public StatsViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title);
                descriptionView = itemView.findViewById(R.id.description);
                containerLayout = itemView.findViewById(R.id.container);
                ViewUtils.applyTitleStyle(context, titleView);
                ViewUtils.applyTextStyle(context, descriptionView);
            }

        }
    }
}
