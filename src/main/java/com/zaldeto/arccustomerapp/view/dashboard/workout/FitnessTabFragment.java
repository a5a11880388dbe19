/*
 * Shows the fitness tab: a paged, auto-advancing sponsored feed, a card for the last recorded
 * workout, the list of active activity categories and a list of blogs. onResume registers with
 * EventBus and requests data through WorkoutViewModel, tagging the request with this class name.
 * The answer arrives as a FitnessActivities event in onSuccess or as an ErrorEvent in onError.
 * showWorkoutData renders that data and then asks HomeService for blogs, which come back as a
 * FeedScreen event handled by onSuccessEvent. The Handler and autoScrollRunnable keep the feed
 * moving until onDestroyView removes the callback, and onPause unregisters so events are only
 * handled while the fragment is resumed.
 */
package com.zaldeto.arccustomerapp.view.dashboard.workout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.api.model.Blog;
import com.zaldeto.arccustomerapp.api.model.FeedScreen;
import com.zaldeto.arccustomerapp.model.FitnessActivities;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.home.banner.HomeHorizontalAdapter;
import com.zaldeto.arccustomerapp.view.dashboard.profile.DetailedStatsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.adapter.FitnessCategoryAdapter;
import com.zaldeto.arccustomerapp.viewModel.home.secondary.HomeService;
import com.zaldeto.arccustomerapp.viewModel.workout.service.WorkoutViewModel;
import com.rd.PageIndicatorView;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FitnessTabFragment extends Fragment {
    int pageOffset = 0;

    /**
     * Posts the auto-scroll runnable; showWorkoutData and onDestroyView remove it through this
     * same handler, so at most one chain of posts is pending.
     */
    Handler handler = new Handler();
    /**
     * Created once by startAutoScroll and then reused, so removeCallbacks always targets the same
     * object that was posted.
     */
    Runnable autoScrollRunnable;
    /**
     * Index of the sponsored item in view. The scroll listener and the auto-scroll runnable both
     * write it, so automatic paging continues from wherever the user last swiped.
     */
    int currentPage = 0;
    private OnFragmentInteractionListener listener;
    private CardView lastWOCard;
    private TextView lastWONameView;
    private TextView lastWODateView;
    private TextView lastWOSessionView;
    private TextView lastWOLabelView;
    private RelativeLayout containerLayout;
    private TextView titleView;
    private RecyclerView blogsRecyclerView;
    private NestedScrollView mainScrollView;
    private TextView helpTextView;
    private RelativeLayout sponsoredFeedLayout;
    private RecyclerView sponsoredFeedRecyclerView;
    private PageIndicatorView pageIndicator;
    private NestedScrollView scrollView;
    private TextView screenTitleView;
    private View loaderLayout;
    private RecyclerView activitiesRecyclerView;
    private TextView blogTitleView;
    private LinearLayout blogsLayout;
    private View errorLayout;

    /**
     * Fills every section from one successful response. It is called only from onSuccess, whose
     * catch logs any exception thrown here; the sections not yet reached are then left as they
     * were.
     */
    private void showWorkoutData(FitnessActivities data) {
        // Undoes what fetchWorkouts(true) hid: the loader and error views go away and the content
        // appears.
        ViewUtils.hide(errorLayout, loaderLayout);
        ViewUtils.show(scrollView);
        if (data.getSponsoredFeed() != null && data.getSponsoredFeed().size() > 0) {
            ViewUtils.show(sponsoredFeedRecyclerView, sponsoredFeedLayout);
            sponsoredFeedRecyclerView.setNestedScrollingEnabled(false);
            HomeHorizontalAdapter adapter =
                    new HomeHorizontalAdapter(requireContext(), data.getSponsoredFeed(), true, 0, false);
            sponsoredFeedRecyclerView.setAdapter(adapter);
            // With exactly one sponsored item the feed is shown plain, with no snapping, page
            // count or auto-scroll.
            if (data.getSponsoredFeed().size() > 1) {
                sponsoredFeedRecyclerView.setItemAnimator(new DefaultItemAnimator());
                // A later response on the same view would find the earlier snap helper attached.
                sponsoredFeedRecyclerView.setOnFlingListener(null);
                // The snap helper settles each fling on a single item, so the first visible
                // position equals the page being shown.
                new PagerSnapHelper().attachToRecyclerView(sponsoredFeedRecyclerView);
                pageIndicator.setCount(adapter.getItemCount());

                // Both callbacks copy the first visible position into currentPage and the
                // indicator, so a manual swipe re-syncs the point the runnable advances from.
                sponsoredFeedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                        super.onScrollStateChanged(recyclerView, scrollState);

                        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                            currentPage =
                                    ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                            pageIndicator.setSelection(currentPage);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        currentPage =
                                ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        pageIndicator.setSelection(currentPage);
                    }
                });
                // Every response reaches this line. Removing the pending post before posting again
                // keeps a single chain; without it, each refresh would add another chain and the
                // feed would advance more often.
                if (autoScrollRunnable != null) {
                    handler.removeCallbacks(autoScrollRunnable);
                }
                startAutoScroll();
            }
        } else {
            ViewUtils.hide(sponsoredFeedRecyclerView, sponsoredFeedLayout);
        }
        // The card is hidden only when both the body part and the session are empty. A session
        // with no body part keeps the card but hides the name line.
        if (data.getLastBodyPartWorkout().equals("") && data.getLastSession().equals("")) {
            ViewUtils.hide(lastWOCard);
        } else {
            ViewUtils.show(lastWOCard);
            if (!data.getLastBodyPartWorkout().equals("")) {
                ViewUtils.show(lastWONameView);
                lastWONameView.setText(data.getLastBodyPartWorkout());
            } else {
                ViewUtils.hide(lastWONameView);
            }
            lastWOSessionView.setText(data.getLastSession());
            lastWODateView.setText(data.getLastWorkoutDate());
        }
        // Nested scrolling is off so the outer NestedScrollView scrolls this list together with
        // the rest of the page.
        activitiesRecyclerView.setNestedScrollingEnabled(false);
        activitiesRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        FitnessCategoryAdapter adapter = new FitnessCategoryAdapter(data.getActiveCategories(), requireContext(), false, 0, data.getCheckedInId());
        activitiesRecyclerView.setAdapter(adapter);

        // Blogs are requested only after the workout data has rendered, so a failed workout fetch
        // never loads blogs.
        fetchFitnessBlogs();
    }

    /**
     * onSuccessEvent calls this only with a non-empty list; the empty branch hides both the blog
     * title and the list.
     */
    private void showBlogs(List<Blog> blogs) {
        if (blogs.size() > 0) {
            blogsRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
            blogsRecyclerView.setAdapter(new HomeHorizontalAdapter(requireContext(), blogs, false, 0));
            blogsRecyclerView.setNestedScrollingEnabled(false);
            ViewUtils.show(blogsRecyclerView, blogTitleView);
        } else {
            ViewUtils.hide(blogsRecyclerView, blogTitleView);
        }
    }

    /**
     * The loader is shown and the error and content views are hidden only when asked. The result
     * comes back as a FitnessActivities or ErrorEvent event.
     */
    private void fetchWorkouts(boolean shouldShowLoader) {
        if (shouldShowLoader) {
            showLoader();
        }
        if (shouldShowLoader) {
            ViewUtils.hide(errorLayout, scrollView);
        }
        // A new view model is built for each call. The class name passed as the tag is what
        // onError matches to pick out this fragment's failures.
        WorkoutViewModel viewModel =
                new WorkoutViewModel(requireContext(),
                        this.getClass().getName());
        viewModel.fetchFitnessData();
    }

    private void refreshWorkouts() {
        fetchWorkouts(true);
    }

    /**
     * The "FitnessTab" screen name must match the check in onSuccessEvent, or the reply is
     * ignored. The class-name tag means a failed blog request also reaches onError.
     */
    private void fetchFitnessBlogs() {
        HomeService homeService =
                new HomeService(requireContext(),
                        this.getClass().getName());
        homeService.loadBlogs("FitnessTab");
    }

    /**
     * Creates the runnable once, then posts it. Because the runnable calls this method again, it
     * repeats every 3000 ms until its callback is removed, at the latest in onDestroyView.
     */
    private void startAutoScroll() {

        if (autoScrollRunnable == null) {
            // Moves the sponsored feed one item every three seconds, wrapping to the first item
            autoScrollRunnable = new Runnable() {
                @Override
                public void run() {

                    // With three sponsored items and currentPage 2, the increment gives 3, which
                    // is not below the count, so the feed wraps to item 0.
                    currentPage += 1;
                    if (currentPage >= sponsoredFeedRecyclerView.getAdapter().getItemCount()) {
                        currentPage = 0;
                    }
                    pageIndicator.setSelection(currentPage);
                    sponsoredFeedRecyclerView.smoothScrollToPosition(currentPage);
                    startAutoScroll();
                }
            };
        }
        handler.postDelayed(autoScrollRunnable, 3000);
    }

    private void showLoader() {
        ViewUtils.show(loaderLayout);
    }

    private void hideLoader() {
        ViewUtils.hide(loaderLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView =
                inflater.inflate(R.layout.fragment_fitness_tab, container, false);
        sponsoredFeedLayout =
                (RelativeLayout) rootView.findViewById(R.id.horizontalSponsoredFeedLayout);
        pageIndicator =
                (PageIndicatorView) rootView.findViewById(R.id.pageIndicator);
        mainScrollView =
                (NestedScrollView) rootView.findViewById(R.id.scrollview);
        lastWOCard =
                (CardView) rootView.findViewById(R.id.lastWOLayout);
        lastWODateView =
                (TextView) rootView.findViewById(R.id.lastWODate);
        lastWONameView =
                (TextView) rootView.findViewById(R.id.lastWOName);
        lastWOSessionView =
                (TextView) rootView.findViewById(R.id.lastWOSession);
        lastWOLabelView =
                (TextView) rootView.findViewById(R.id.lastWOL);
        containerLayout =
                (RelativeLayout) rootView.findViewById(R.id.container);
        blogsLayout =
                (LinearLayout) rootView.findViewById(R.id.blogsLayout);
        blogsRecyclerView =
                (RecyclerView) rootView.findViewById(R.id.blogsRV);
        blogTitleView =
                (TextView) rootView.findViewById(R.id.blogTitle);
        activitiesRecyclerView =
                (RecyclerView) rootView.findViewById(R.id.activitiesRV);
        helpTextView =
                (TextView) rootView.findViewById(R.id.helpText);
        titleView =
                (TextView) rootView.findViewById(R.id.title);
        sponsoredFeedRecyclerView =
                (RecyclerView) rootView.findViewById(R.id.sponsoredFeedRV);
        screenTitleView =
                (TextView) rootView.findViewById(R.id.screenTitle);
        errorLayout =
                rootView.findViewById(R.id.errorLayout);
        loaderLayout =
                rootView.findViewById(R.id.loaderLayout);
        // Uses the same id as mainScrollView, so both fields hold the same view; the show and hide
        // logic works through this field.
        scrollView =
                (NestedScrollView) rootView.findViewById(R.id.scrollview);

        ViewUtils.applyTitleStyle(requireContext(), screenTitleView, titleView, blogTitleView);
        ViewUtils.applyTextStyle(requireContext(), helpTextView);
        // Tapping the last-workout card opens DetailedStatsActivity with type RECORDED_WORKOUTS
        // and an empty title.
        lastWOCard.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(requireContext(), DetailedStatsActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("type", "RECORDED_WORKOUTS");
                        startActivity(intent);
                    }
                }
        );
        titleView.setText("Select Your Activity");
        helpTextView.setText("");
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener interface; attaching to any other context
        // throws at once.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the auto-scroll before the views are released; otherwise the runnable would keep
        // scrolling a RecyclerView that is no longer shown.
        handler.removeCallbacks(autoScrollRunnable);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onError(ErrorEvent event) {
        // Only events tagged with this class name are handled. That tag is passed by both
        // fetchWorkouts and fetchFitnessBlogs, so a failure in either shows the error layout and
        // the snackbar.
        if (event.getTag().equals(this.getClass().getName())) {
            ViewUtils.show(errorLayout);
            hideLoader();
            ViewUtils.showSnackbar(containerLayout,
                    "Failed to connect with server!",
                    Snackbar.LENGTH_LONG);
        }
    }

    @Subscribe
    public void onSuccess(FitnessActivities data) {
        // The loader is hidden before rendering, so an exception in showWorkoutData still clears
        // it; the exception is only logged.
        try {
            hideLoader();
            showWorkoutData(data);
        } catch (Exception e) {
            Logger.info(e.getLocalizedMessage());
        }
    }

    @Subscribe
    public void onSuccessEvent(FeedScreen data) {
        try {
            // Only feeds for the "FitnessTab" screen, as requested by fetchFitnessBlogs, are
            // taken.
            if (data.getScreenName().equals("FitnessTab")) {
                List<Blog> blogs = data.getSponsoredFeed();
                try {
                    // An empty list returns before the title or list change, which leaves blogs
                    // from an earlier response in place. A null list throws here, is logged, and
                    // also returns.
                    if (blogs.size() > 0) {
                        Blog varientBlog = blogs.get(0);
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    Logger.logError(e.getLocalizedMessage());
                    return;
                }
                blogTitleView.setText(data.getFeedTitle());
                showBlogs(blogs);
            }
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before refreshWorkouts means the subscriber is in place before any reply can
        // be posted. Each resume reloads the data with the loader shown.
        EventBus.getDefault().register(this);
        refreshWorkouts();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events posted while paused are not received; the next onResume fetches again.
        EventBus.getDefault().unregister(this);
    }

    public interface OnFragmentInteractionListener {
    }

}
