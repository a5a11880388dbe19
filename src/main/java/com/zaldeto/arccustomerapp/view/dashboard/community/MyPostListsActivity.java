/*
 * Shows a paged list of community posts for the stored customer id, lets the user filter it by
 * status and act on single posts, and keeps the list in step with edits made on other screens.
 * Every request goes through performAction, which picks a CommunityService call from an action
 * flag. Replies come back as EventBus events and are routed by payload type to the matching
 * onSuccessEvent, or to onErrorEvent. The fields status, action, pageNumber, postId, memberId and
 * position are shared by the click, scroll and event handlers, so each request reads whatever the
 * last handler left there. Bus registration follows onStart and onResume, and is dropped in
 * onPause and onStop; onResume also consumes hand-off values left in AppApplication.
 */
package com.zaldeto.arccustomerapp.view.dashboard.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.OnPostActionListener;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.social.LikeInfo;
import com.zaldeto.arccustomerapp.social.Placeholder;
import com.zaldeto.arccustomerapp.social.PostList;
import com.zaldeto.arccustomerapp.view.dashboard.community.adapter.PostListAdapter;
import com.zaldeto.arccustomerapp.viewModel.community.service.CommunityService;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.ybq.android.spinkit.SpinKitView;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MyPostListsActivity extends AppCompatActivity implements View.OnClickListener {


    private RelativeLayout rootLayout;
    private ImageButton backButton;
    private TextView navBarTitle;
    private LinearLayout addLayout, addPostLayout;
    private TextView addPostLabel;
    private ImageView addPostImage;
    private RecyclerView postList;
    private TextView errorText;
    private FloatingActionMenu filterMenu;
    private FloatingActionButton activeFab, pendingFab;
    private SpinKitView loadMoreView;
    Intent intent = null;
    /**
     * status is the filter sent with each fetch and stays empty until a filter button sets it to
     * active or pending. action holds the flag last passed to performAction, so Retry repeats that
     * same request.
     */
    String status = "", action = "", postId = "", memberId = "";
    /**
     * pageNumber starts at 1, grows on scroll and returns to 1 when the filter changes. totalCount
     * is the server total from the last page received and limits paging. position is the row of
     * the last post action.
     */
    int pageNumber = 1, totalCount, position;
    LinearLayoutManager layoutManager;
    PostListAdapter adapter;
    ArrayList<PostList.Post> posts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post_lists);
        try {
            rootLayout = (RelativeLayout) findViewById(R.id.mainContainer);
            backButton = (ImageButton) findViewById(R.id.backBtn);
            navBarTitle = (TextView) findViewById(R.id.navBarTitle);
            addLayout = (LinearLayout) findViewById(R.id.linearAdd);
            addPostLayout = (LinearLayout) findViewById(R.id.linearAddPost);
            addPostLabel = (TextView) findViewById(R.id.addNewPostL);
            addPostImage = (ImageView) findViewById(R.id.imgAddPost);
            postList = (RecyclerView) findViewById(R.id.myPostRecyclerView);
            errorText = (TextView) findViewById(R.id.errorL);
            filterMenu = (FloatingActionMenu) findViewById(R.id.postFilterFab);
            activeFab = (FloatingActionButton) findViewById(R.id.activeFloating);
            pendingFab = (FloatingActionButton) findViewById(R.id.pendingFloating);
            loadMoreView = (SpinKitView) findViewById(R.id.loadMoreLoader);

            backButton.setOnClickListener(this);
            addPostLayout.setOnClickListener(this);
            activeFab.setOnClickListener(this);
            pendingFab.setOnClickListener(this);

            applyFonts();
            ViewUtils.hide(addLayout);

            // Falls back to "0" when no customer id is stored. This id is what the first page-1
            // fetch sends.
            memberId = Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0");
            action = "show";
            performAction(pageNumber, status, action, postId, memberId);
            posts = new ArrayList<>();
            adapter = new PostListAdapter(this, posts, new OnPostActionListener() {
                @Override
                public void onPostAction(View v, int position, String flag) {
                    // The tapped position is kept so the LikeInfo and Placeholder handlers
                    // know which row to change. Only the latest tap is kept, so a second tap
                    // before a reply arrives moves that target.
                    action = flag;
                    MyPostListsActivity.this.position = position;
                    // postId and memberId are overwritten with the tapped post's values. memberId
                    // keeps the author's id afterwards, so later paging and filter fetches send it
                    // too.
                    postId = posts.get(MyPostListsActivity.this.position).getPostId();
                    memberId = posts.get(MyPostListsActivity.this.position).getUserId();
                    performAction(pageNumber, status, action, postId, memberId);
                }
            });
            postList.setAdapter(adapter);
            layoutManager = new LinearLayoutManager(this);
            postList.setLayoutManager(layoutManager);
            postList.setNestedScrollingEnabled(false);
            postList.setHasFixedSize(true);
            // Loads the next page once the last item is reached and more posts exist
            postList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Example: with totalCount 25 and 10 rows loaded, reaching the bottom with row
                    // 9 visible asks for page 2. Once 25 rows are loaded, itemCount is no longer
                    // below totalCount and paging stops. The size check keeps an empty list from
                    // starting a fetch.
                    if (posts.size() != 0) {
                        if (!recyclerView.canScrollVertically(1)) {
                            int itemCount = recyclerView.getAdapter().getItemCount();
                            if (itemCount < totalCount) {
                                int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                                int lastPosition = recyclerView.getAdapter().getItemCount() - 1;
                                if (lastVisiblePosition == lastPosition) {
                                    action = "show";
                                    // The page number is advanced here rather than on success, so
                                    // a Retry after an error asks again for this advanced page.
                                    pageNumber++;
                                    performAction(pageNumber, status, action, postId, memberId);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    /**
     * Matches flag without regard to case. show fetches page with filter, using the full-screen
     * progress for page 1 and the bottom spinner for later pages. delete sends post_id, report and
     * like send post_id with member_id, and likeList or any other flag sends nothing. The error
     * text is hidden first for every flag.
     */
    private void performAction(int page, String filter, String flag, String post_id, String member_id) {
        try {
            errorText.setVisibility(View.GONE);
            CommunityService communityService = new CommunityService(this);
            if (flag.equalsIgnoreCase("show")) {
                if (page == 1) {
                    ViewUtils.showProgress(this, true);
                    communityService.fetchPostList(page, filter, member_id);
                } else {
                    loadMoreView.setVisibility(View.VISIBLE);
                    communityService.fetchPostList(page, filter, member_id);
                }
            } else {
                if (flag.equalsIgnoreCase("delete")) {
                    communityService.deletePost(post_id);
                } else {
                    if (flag.equalsIgnoreCase("report")) {
                        communityService.reportPost(post_id, member_id);
                    } else {
                        if (flag.equalsIgnoreCase("like")) {
                            communityService.likePost(post_id, member_id);
                        } else {
                            if (flag.equalsIgnoreCase("likeList")) {
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    private void applyFonts() {
        ViewUtils.applyTextStyle(this, navBarTitle, addPostLabel);
    }

    /**
     * Reacts only to errors tagged with this class's name, so errors meant for other screens on
     * the same bus are ignored. Retry re-runs performAction with the current fields, repeating the
     * last action and page.
     */
    @Subscribe
    public void onErrorEvent(ErrorEvent error) {
        if (error.getTag().equals(this.getClass().getName())) {
            ViewUtils.hideLoader(this);
            loadMoreView.setVisibility(View.GONE);
            ViewUtils.showSnackbar(rootLayout, "Unable to load data", Snackbar.LENGTH_LONG, "RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    performAction(pageNumber, status, action, postId, memberId);
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if a subscriber registers twice, which is why onResume checks
        // isRegistered before registering.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtils.hideLoader(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.linearAddPost:
                intent = new Intent(this, AddEditPostActivity.class);
                intent.putExtra("mode", "add");
                startActivity(intent);
                break;
            case R.id.activeFloating:
                // Switching the filter resets to page 1 and empties the list before fetching, so
                // showPosts appends the new pages to an empty list.
                filterMenu.close(true);
                status = "active";
                action = "show";
                pageNumber = 1;
                posts.clear();
                adapter.notifyDataSetChanged();
                performAction(pageNumber, status, action, postId, memberId);
                break;
            case R.id.pendingFloating:
                filterMenu.close(true);
                status = "pending";
                action = "show";
                pageNumber = 1;
                posts.clear();
                adapter.notifyDataSetChanged();
                performAction(pageNumber, status, action, postId, memberId);
                break;
            default:
                break;
        }
    }

    /**
     * Appends one page of results to posts and refreshes totalCount from the server's total, which
     * arrives as a string. If that total does not parse as an integer, the page is not added and
     * the error is logged. An empty page hides the spinner, and only on page 1 does it also hide
     * the list and show the empty message.
     */
    private void showPosts(PostList postList) {
        try {
            if (postList.getAllPost().size() == 0) {
                ViewUtils.show(addLayout);
                loadMoreView.setVisibility(View.GONE);
                if (pageNumber == 1) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("No feeds available.");
                    this.postList.setVisibility(View.GONE);
                }
            } else {
                ViewUtils.show(addLayout);
                loadMoreView.setVisibility(View.GONE);
                this.postList.setVisibility(View.VISIBLE);
                totalCount = Integer.parseInt(postList.getTotalCount());
                for (int i = 0; i < postList.getAllPost().size(); i++) {
                    posts.add(postList.getAllPost().get(i));
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    @Subscribe
    public void onSuccessEvent(PostList postList) {
        ViewUtils.hideLoader(this);
        try {
            showPosts(postList);
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    @Subscribe
    public void onSuccessEvent(LikeInfo likeInfo) {
        ViewUtils.hideLoader(this);
        try {
            posts.get(position).setLikesCount(String.valueOf(likeInfo.getLikesCount()));
            posts.get(position).setSelfLikedPost(String.valueOf(likeInfo.getIsLiked()));
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    @Subscribe
    public void onSuccessEvent(Placeholder reportResult) {
        ViewUtils.hideLoader(this);
        try {
            posts.remove(position);
            adapter.notifyDataSetChanged();
            totalCount = totalCount - 1;
            if (posts.size() == 0) {
                errorText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    @Subscribe
    public void onSuccessEvent(ApiResponse apiResponse) {
        try {
            posts.remove(position);
            adapter.notifyDataSetChanged();
            totalCount = totalCount - 1;
            if (posts.size() == 0) {
                errorText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    @Subscribe
    public void onSuccessEvent(List<Object> list) {
        ViewUtils.hideLoader(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused the activity is off the bus, so replies that arrive then are not delivered
        // here.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause unregisters, and a pause without a stop is followed by no onStart.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Applies changes made to a post on another screen
        if (AppApplication.savedPost != null) {
            // A post handed over in savedPost goes to the top of the list, and savedPost is then
            // nulled so it is added only once.
            posts.add(0, AppApplication.savedPost);
            // totalCount grows with the inserted row so that paging's itemCount < totalCount check
            // stays aligned with the server total.
            adapter.notifyDataSetChanged();
            adapter.notifyItemChanged(0, AppApplication.savedPost);
            totalCount++;
            AppApplication.savedPost = null;
        } else if (AppApplication.changedPostPosition != null) {
            if (AppApplication.postAction.equalsIgnoreCase("remove")) {
                // changedPostPosition is parsed as an index into posts and postAction gives the
                // action. A non-numeric or out-of-range changedPostPosition throws here.
                posts.remove(Integer.parseInt(AppApplication.changedPostPosition));
                adapter.notifyDataSetChanged();
                totalCount--;

                // changedPostPosition is reset to empty rather than null, so this branch is
                // entered again on a later resume. Because postAction is also emptied, it then
                // matches neither remove nor like and nothing is applied twice.
                AppApplication.changedPostPosition = "";
                AppApplication.postAction = "";
                if (posts.size() == 0) {
                    postList.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                }
            } else if (AppApplication.postAction.equalsIgnoreCase("like")) {
                // postLikeStatus supplies the like status and postLikesCount the like count for
                // that row.
                posts.get(Integer.parseInt(AppApplication.changedPostPosition)).setSelfLikedPost(AppApplication.postLikeStatus);
                posts.get(Integer.parseInt(AppApplication.changedPostPosition)).setLikesCount(AppApplication.postLikesCount);
                adapter.notifyDataSetChanged();
                // changedPostPosition is left unchanged here. Only clearing postAction stops the
                // like from being applied again on the next resume.
                AppApplication.postAction = "";
                AppApplication.postLikeStatus = "";
                AppApplication.postLikesCount = "";
            }
        }
    }
}
