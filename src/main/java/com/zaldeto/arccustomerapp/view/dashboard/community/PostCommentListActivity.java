/*
 * Shows one community post picked by id from a post list passed in the launching Intent, pages
 * through its comments, and opens a bottom sheet that pages through the users who liked it. Clicks
 * and scroll listeners set the shared action, page and likePage fields and call requestPostAction,
 * which starts the matching CommunityService call. Results come back as EventBus events, and Java
 * picks the onSuccessEvent overload by payload type. The activity is registered only between
 * onStart and onStop. Results of like, delete and report are written to static AppApplication
 * fields, which are cleared in onCreate.
 */
package com.zaldeto.arccustomerapp.view.dashboard.community;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.social.ClientList;
import com.zaldeto.arccustomerapp.social.CommentList;
import com.zaldeto.arccustomerapp.social.LikeInfo;
import com.zaldeto.arccustomerapp.social.Placeholder;
import com.zaldeto.arccustomerapp.social.PostList;
import com.zaldeto.arccustomerapp.view.dashboard.community.adapter.ClientListAdapter;
import com.zaldeto.arccustomerapp.view.dashboard.community.adapter.CommentAdapter;
import com.zaldeto.arccustomerapp.viewModel.community.service.CommunityService;
import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.github.ybq.android.spinkit.SpinKitView;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PostCommentListActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the launching Intent while onCreate reads its extras, and is later reused to start the
     * profile screen.
     */
    Intent intent = null;
    /**
     * Id of the shown post, read from the "postId" extra; every service call in requestPostAction
     * sends it.
     */
    String postId = "";
    /**
     * Set by bindPost from the matching post; stays empty if no post matches, which also hides the
     * delete menu item unless the stored customer id is empty too.
     */
    String postOwnerId = "";
    /**
     * The last requested action name; the error snackbar's RETRY replays whatever value it holds.
     */
    String action = "";

    /**
     * Posts passed in through the "postData" extra; bindPost searches it by id, and the comment
     * scroll listener pages only while it is non-empty.
     */
    ArrayList<PostList.Post> postData = new ArrayList<>();
    /**
     * One-based comment page; page 1 shows the full-screen progress and the "No Comment
     * available." message, and later pages use the inline loader instead.
     */
    int page = 1;
    /**
     * Extra passed through unchanged into AppApplication.changedPostPosition whenever this screen
     * reports a change.
     */
    String position;
    /**
     * Set to "Like List" when the like count is tapped and shown in the sheet's title once liker
     * results arrive.
     */
    String title = "";

    //list data
    ArrayList<CommentList.Comment> comments;
    LinearLayoutManager commentLayoutManager;
    CommentAdapter commentAdapter;

    /**
     * One-based page for the liker list, reset to 1 each time the sheet is reopened from the like
     * count.
     */
    int likePage = 1;
    /**
     * The comments' server total; the comment list's scroll listener compares its item count
     * against it.
     */
    int commentTotal;
    /**
     * The likers' server total; the liker list's scroll listener compares its item count against
     * it.
     */
    int likeTotal;
    ArrayList<ClientList.ClientEntry> likeUsers;
    LinearLayoutManager likeLayoutManager;
    ClientListAdapter likeAdapter;
    /**
     * Parsed likes count from bindPost or the last LikeInfo; when it is 0, tapping the like count
     * does not open the liker sheet.
     */
    int likeCount;

    /**
     * Built in onCreate from bottomSheetLayout; back presses and the cancel button collapse it,
     * and the first non-empty liker page expands it.
     */
    BottomSheetBehavior bottomSheetBehavior;

    //views
    private CoordinatorLayout mainContainer;
    private ImageButton backButton;
    private ImageView postProfileImage;
    private TextView postNameText;
    private TextView postDateText;
    private ImageView postMenuButton;
    private TextView captionText;
    private ImageView postImage;
    private LinearLayout likeLayout;
    private ImageView likeIcon;
    private TextView likeCountText;
    private LinearLayout commentLayout;
    private ImageView commentIcon;
    private TextView commentCountText;
    private LinearLayout viewLayout;
    private ImageView viewIcon;
    private TextView viewCountText;
    private RecyclerView commentRecyclerView;
    private TextView errorText;
    private EditText commentEditText;
    private ImageView sendButton;
    private SpinKitView loadMoreLoader;

    //like list views
    LinearLayout bottomSheetLayout;
    ImageView sheetCancelButton;
    TextView navBarTitle;
    RecyclerView likeRecyclerView;
    TextView noClientText;

    /**
     * This method is used to add comments to the display list
     *
     * @param commentList: list of comments to be added
     */
    private void addComments(CommentList commentList) {
        // An empty page hides the inline loader. Only on the first page does it also swap the list
        // for the empty message, so a later empty page just ends paging and keeps the rows already
        // shown.
        try {
            if (commentList.getAllComments().size() == 0) {
                loadMoreLoader.setVisibility(View.GONE);
                if (page == 1) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("No Comment available.");
                    commentRecyclerView.setVisibility(View.GONE);
                }
            } else {
                loadMoreLoader.setVisibility(View.GONE);
                commentRecyclerView.setVisibility(View.VISIBLE);
                // Parsed before any rows are added, so a non-numeric total throws, is logged
                // below, and that page's rows are dropped.
                commentTotal = Integer.parseInt(commentList.getTotalCommentCount());
                // Appends instead of replacing, so pages build up: a first page of 10 and a second
                // of 10 leave 20 rows, compared against commentTotal by the scroll listener.
                for (int i = 0; i < commentList.getAllComments().size(); i++) {
                    comments.add(commentList.getAllComments().get(i));
                }
                commentAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    /**
     * This method calls the API for the given action on the post
     *
     * @param postId: unique ID of the post
     * @param page:   page number if any
     */
    private void requestPostAction(String postId, int page, String action, int likePage) {
        // Chooses the service call by comparing the action name case-insensitively; a name
        // matching none of the five branches sends nothing. It hides the error text first, so a
        // retry clears an old message.
        try {
            errorText.setVisibility(View.GONE);
            CommunityService communityService = new CommunityService(PostCommentListActivity.this);
            if (action.equalsIgnoreCase("show")) {
                // The first comment page uses the blocking progress overlay, and later pages use
                // the small loader under the list; both are hidden again by the success or error
                // handlers.
                if (page == 1) {
                    ViewUtils.showProgress(PostCommentListActivity.this, true);
                    communityService.fetchPostComments(postId, page);
                } else {
                    loadMoreLoader.setVisibility(View.VISIBLE);
                    communityService.fetchPostComments(postId, page);
                }
            } else if (action.equalsIgnoreCase("delete")) {
                ViewUtils.showProgress(PostCommentListActivity.this, true);
                communityService.deletePost(postId);
            } else if (action.equalsIgnoreCase("report")) {
                ViewUtils.showProgress(PostCommentListActivity.this, true);
                // Report and like identify the current user by the stored customer id, which
                // defaults to "0" when none is stored.
                communityService.reportPost(postId, Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0"));
            } else if (action.equalsIgnoreCase("like")) {
                // No progress is shown for a like; the LikeInfo handler updates the icon and count
                // in place.
                communityService.likePost(postId, Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0"));
            } else if (action.equalsIgnoreCase("likeList")) {
                // Liker pages use likePage, not the comment page counter, so the two lists page on
                // their own.
                communityService.fetchPostLikers(postId, likePage);
            }
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }


    /**
     * This method is used to bind the post with the given ID to its views
     *
     * @param postId: unique ID of the post
     * @param posts:  list of posts
     */
    private void bindPost(String postId, ArrayList<PostList.Post> posts) {
        // Scans the whole list without stopping at a match, so if ids repeat, the last matching
        // post is the one shown. Ids are compared ignoring case.
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).getPostId().equalsIgnoreCase(postId)) {
                PostList.Post post = posts.get(i);
                postOwnerId = post.getUserId();
                // An empty string means no value. An empty profile picture keeps whatever image
                // the layout has, while an empty date or post image hides that view.
                if (!post.getUserProfilePic().equalsIgnoreCase("")) {
                    ViewUtils.loadImage(PostCommentListActivity.this, postProfileImage, post.getUserProfilePic(), false, false);
                }
                postNameText.setText(post.getUserName());
                if (!post.getPostCreatedAt().equalsIgnoreCase("")) {
                    postDateText.setText(post.getPostCreatedAt());
                } else {
                    postDateText.setVisibility(View.GONE);
                }
                if (!post.getPost().equalsIgnoreCase("")) {
                    ViewUtils.loadImage(PostCommentListActivity.this, postImage, post.getPost(), false, false);
                } else {
                    postImage.setVisibility(View.GONE);
                }
                if (!post.getPostText().equalsIgnoreCase("")) {
                    captionText.setVisibility(View.VISIBLE);
                    captionText.setText(post.getPostText());
                } else {
                    captionText.setVisibility(View.GONE);
                }
                // The label is singular only for exactly "0" or "1": "1" gives "1 Like", "0" gives
                // "0 Like", and "12" gives "12 Likes". A null count becomes 0 with "0 Likes".
                if (post.getLikesCount() == null) {
                    likeCount = 0;
                    likeCountText.setText("0 Likes");
                } else if (post.getLikesCount().equalsIgnoreCase("0") || post.getLikesCount().equalsIgnoreCase("1")) {
                    likeCount = Integer.parseInt(post.getLikesCount());
                    likeCountText.setText(post.getLikesCount() + " Like");
                } else {
                    likeCount = Integer.parseInt(post.getLikesCount());
                    likeCountText.setText(post.getLikesCount() + " Likes");
                }
                // Same singular/plural rule as the likes label, but the comment count is only
                // shown, never parsed or stored.
                if (post.getCommentsCount() == null) {
                    commentCountText.setText("0 Comments");
                } else if (post.getCommentsCount().equalsIgnoreCase("0") || post.getCommentsCount().equalsIgnoreCase("1")) {
                    commentCountText.setText(post.getCommentsCount() + " Comment");
                } else {
                    commentCountText.setText(post.getCommentsCount() + " Comments");
                }
                // A null or "0" self-like flag shows the outline heart; any other value shows the
                // liked drawable.
                if (post.getSelfLikedPost() == null) {
                    likeIcon.setImageResource(R.drawable.ic_heart);
                } else if (post.getSelfLikedPost().equalsIgnoreCase("0")) {
                    likeIcon.setImageResource(R.drawable.ic_heart);
                } else {
                    likeIcon.setImageResource(R.drawable.post_like);
                }

            }
        }
    }

    /**
     * This method is used to style the header texts
     */
    private void setupHeader() {
        ViewUtils.applyTitleStyle(PostCommentListActivity.this, postNameText, viewCountText);
        ViewUtils.applyTextStyle(PostCommentListActivity.this, postDateText);
    }

    @Override
    public void onBackPressed() {
        // While the liker sheet is expanded, Back collapses it first; a second Back then leaves
        // the screen.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;

            // Tapping either the name or the avatar opens the owner's profile with postOwnerId,
            // which is empty if bindPost found no matching post.
            case R.id.postNameL:
            case R.id.postProfile:
                intent = new Intent(PostCommentListActivity.this, CommunityClientProfileActivity.class);
                intent.putExtra("userId", postOwnerId);
                startActivity(intent);
                break;

            case R.id.postMenu:
                PopupMenu popup = new PopupMenu(PostCommentListActivity.this, postMenuButton);
                popup.inflate(R.menu.post_menu);
                // Delete is offered only when the stored customer id equals the post owner's id,
                // ignoring case; report is left as the menu inflates it.
                if (Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0").equalsIgnoreCase(postOwnerId)) {
                    popup.getMenu().findItem(R.id.delete).setVisible(true);
                } else {
                    popup.getMenu().findItem(R.id.delete).setVisible(false);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.delete:
                                // Delete is sent right away, while report first asks for
                                // confirmation; both show progress and end in a handler that
                                // finishes the screen.
                                action = "delete";
                                requestPostAction(postId, page, action, likePage);
                                break;

                            case R.id.report:
                                ViewUtils.showConfirmDialog(PostCommentListActivity.this, "Do you want to Report this Post?", "Report", "Yes", "No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            action = "report";
                                            requestPostAction(postId, page, action, likePage);
                                        } else {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                break;
                        }
                        // Returning false reports the menu click as not consumed; the action has
                        // already been started above.
                        return false;
                    }
                });
                popup.show();
                break;

            case R.id.likeL:
                // Opens the liker list only when there are likes. It clears the old likers and
                // resets likePage so each opening starts again from page 1 instead of appending to
                // the previous session.
                if (likeCount != 0) {
                    likeUsers.clear();
                    likeAdapter.notifyDataSetChanged();
                    likePage = 1;
                    title = "Like List";
                    action = "likeList";
                    requestPostAction(postId, page, action, likePage);
                }
                break;

            // The like icon only asks the server; the displayed state changes when the LikeInfo
            // event arrives.
            case R.id.postLike:
                action = "like";
                requestPostAction(postId, page, action, likePage);
                break;

            case R.id.sendBtn:
                Toast.makeText(PostCommentListActivity.this, "Send Post", Toast.LENGTH_SHORT).show();
                break;

            case R.id.sheetCancel:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment_list);
        try {
            //get views by id
            mainContainer = findViewById(R.id.mainContainer);
            backButton = findViewById(R.id.backBtn);
            postProfileImage = findViewById(R.id.postProfile);
            postNameText = findViewById(R.id.postNameL);
            postDateText = findViewById(R.id.sponosredL);
            postMenuButton = findViewById(R.id.postMenu);
            captionText = findViewById(R.id.captionL);
            postImage = findViewById(R.id.postImage);
            likeLayout = findViewById(R.id.linearLike);
            likeIcon = findViewById(R.id.postLike);
            likeCountText = findViewById(R.id.likeL);
            commentLayout = findViewById(R.id.linearComment);
            commentIcon = findViewById(R.id.postComment);
            commentCountText = findViewById(R.id.commentsL);
            viewLayout = findViewById(R.id.linearView);
            viewIcon = findViewById(R.id.postViews);
            viewCountText = findViewById(R.id.viewsL);
            commentRecyclerView = findViewById(R.id.commentRecyclerView);
            errorText = findViewById(R.id.errorL);
            commentEditText = findViewById(R.id.etPostComment);
            sendButton = findViewById(R.id.sendBtn);
            loadMoreLoader = findViewById(R.id.loadMoreLoader);
            bottomSheetLayout = findViewById(R.id.bottomSheet);
            sheetCancelButton = findViewById(R.id.sheetCancel);
            navBarTitle = findViewById(R.id.navBarTitle);
            likeRecyclerView = findViewById(R.id.clientLists);
            noClientText = findViewById(R.id.noClient);

            // BottomSheetBehavior.from needs bottomSheetLayout to be a CoordinatorLayout child
            // with a bottom sheet behavior; otherwise it throws, and the catch below skips the
            // rest of setup.
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);

            //set on click listeners on views
            backButton.setOnClickListener(this);
            postProfileImage.setOnClickListener(this);
            postNameText.setOnClickListener(this);
            postMenuButton.setOnClickListener(this);
            likeCountText.setOnClickListener(this);
            likeIcon.setOnClickListener(this);
            sendButton.setOnClickListener(this);
            sheetCancelButton.setOnClickListener(this);

            // Clears the shared post-change fields so they hold only changes made on this screen;
            // later handlers fill them with this post's position and outcome.
            AppApplication.changedPostPosition = "";
            AppApplication.postAction = "";
            AppApplication.postLikeStatus = "";
            AppApplication.postLikesCount = "";

            setupHeader();
            intent = getIntent();
            postId = intent.getStringExtra("postId");
            position = intent.getStringExtra("position");
            // The extra is cast to a post list without a check; bindPost fills the header from it
            // before the first comment page is requested.
            postData = (ArrayList<PostList.Post>) intent.getSerializableExtra("postData");
            bindPost(postId, postData);
            action = "show";
            // Starts the first comment page; its result is appended by addComments into the
            // comment list and adapter set up below.
            requestPostAction(postId, page, action, likePage);

            comments = new ArrayList<>();
            commentAdapter = new CommentAdapter(this, comments);
            commentRecyclerView.setAdapter(commentAdapter);
            commentLayoutManager = new LinearLayoutManager(PostCommentListActivity.this);
            commentRecyclerView.setLayoutManager(commentLayoutManager);
            // Nested scrolling is turned off so the list scrolls with its parent, and fixed size
            // is set because the list's own size does not depend on its items.
            commentRecyclerView.setNestedScrollingEnabled(false);
            commentRecyclerView.setHasFixedSize(true);
            commentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Paging starts only when a post list was passed in. It also needs the list to
                    // be unable to scroll further down and to hold fewer rows than commentTotal.
                    if (postData.size() != 0) {
                        // Requests the next page only at the bottom edge while fewer rows are
                        // loaded than the server total. For example, 10 rows with a total of 25
                        // passes, but 25 of 25 stops paging.
                        if (!recyclerView.canScrollVertically(1) && recyclerView.getAdapter().getItemCount() < commentTotal) {
                            // The last visible row must be the last adapter item: with 10 rows,
                            // index 9 must be visible. Then page goes from 1 to 2 before the
                            // request, so a retry after an error asks for page 2 again.
                            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                                action = "show";
                                page++;
                                requestPostAction(postId, page, action, likePage);
                            }
                        }
                    }
                }
            });

            likeUsers = new ArrayList<>();
            likeAdapter = new ClientListAdapter(PostCommentListActivity.this, likeUsers);
            likeRecyclerView.setAdapter(likeAdapter);
            likeLayoutManager = new LinearLayoutManager(PostCommentListActivity.this);
            likeRecyclerView.setLayoutManager(likeLayoutManager);
            likeRecyclerView.setNestedScrollingEnabled(false);
            likeRecyclerView.setHasFixedSize(true);
            likeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Liker paging works like comment paging but is gated on likers already
                    // loaded, compares against likeTotal and advances likePage; the comment page
                    // is passed along unused.
                    if (likeUsers.size() != 0) {
                        if (!recyclerView.canScrollVertically(1) && recyclerView.getAdapter().getItemCount() < likeTotal) {
                            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                                action = "likeList";
                                likePage++;
                                requestPostAction(postId, page, action, likePage);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes sure the progress overlay is hidden when the screen is destroyed, including when a
        // handler calls finish while it is showing.
        ViewUtils.hideLoader(PostCommentListActivity.this);
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        // Acts only on errors tagged with this class's name. It hides both loaders and offers
        // RETRY, which repeats the current action with the current counters.
        if (event.getTag().equals(this.getClass().getName())) {
            ViewUtils.hideLoader(PostCommentListActivity.this);
            loadMoreLoader.setVisibility(View.GONE);
            ViewUtils.showSnackbar(mainContainer, "Unable to load data", Snackbar.LENGTH_LONG, "RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPostAction(postId, page, action, likePage);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so this screen's handlers do not receive events posted
        // while it is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSuccessEvent(List<Object> o) {
        // A list payload only hides the progress overlay and changes nothing else.
        ViewUtils.hideLoader(PostCommentListActivity.this);
    }

    @Subscribe
    public void onSuccessEvent(ApiResponse response) {
        // An ApiResponse is taken as a finished delete or report. It marks this post's position
        // for removal and closes the screen.
        ViewUtils.hideLoader(PostCommentListActivity.this);
        try {
            AppApplication.changedPostPosition = position;
            AppApplication.postAction = "remove";
            finish();
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    @Subscribe
    public void onSuccessEvent(CommentList response) {
        // Unlike onErrorEvent, the success handlers do not check a tag, so any CommentList event
        // posted while this screen is started is appended here.
        ViewUtils.hideLoader(PostCommentListActivity.this);
        try {
            addComments(response);
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    @Subscribe
    public void onSuccessEvent(Placeholder response) {
        // Handled the same way as ApiResponse: the post's position is flagged with "remove" and
        // the screen finishes.
        ViewUtils.hideLoader(PostCommentListActivity.this);
        try {
            AppApplication.changedPostPosition = position;
            AppApplication.postAction = "remove";
            finish();
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    @Subscribe
    public void onSuccessEvent(LikeInfo likeInfo) {
        // No loader is hidden here because the like request never showed one. An isLiked of 0
        // shows the outline heart, and any other value shows the liked drawable.
        try {
            if (likeInfo.getIsLiked() == 0) {
                likeIcon.setImageResource(R.drawable.ic_heart);
            } else {
                likeIcon.setImageResource(R.drawable.post_like);
            }

            // Uses the bindPost label rule, "0" and "1" singular. A null count or a non-numeric
            // one throws inside the try, and the shared fields below are then left unset.
            if (likeInfo.getLikesCount().equalsIgnoreCase("0") || likeInfo.getLikesCount().equalsIgnoreCase("1")) {
                likeCount = Integer.parseInt(likeInfo.getLikesCount());
                likeCountText.setText(likeInfo.getLikesCount() + " Like");
            } else {
                likeCount = Integer.parseInt(likeInfo.getLikesCount());
                likeCountText.setText(likeInfo.getLikesCount() + " Likes");
            }

            // Records the new like state and count together with the post position and the "like"
            // action in the shared fields.
            AppApplication.changedPostPosition = position;
            AppApplication.postAction = "like";
            AppApplication.postLikeStatus = String.valueOf(likeInfo.getIsLiked());
            AppApplication.postLikesCount = likeInfo.getLikesCount();
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    @Subscribe
    public void onSuccessEvent(ClientList response) {
        try {
            // The title is set before the empty check, so the sheet shows "Like List" even when no
            // likers come back.
            navBarTitle.setText(title);
            // An empty first page shows "No client available." and hides the list without
            // expanding the sheet; an empty later page changes nothing and ends liker paging.
            if (response.getAllClients().size() == 0) {
                if (likePage == 1) {
                    noClientText.setVisibility(View.VISIBLE);
                    noClientText.setText("No client available.");
                    likeRecyclerView.setVisibility(View.GONE);
                }
            } else {
                likeRecyclerView.setVisibility(View.VISIBLE);
                // Parsed before appending, so a non-numeric total skips this page's rows. Rows are
                // appended, and each non-empty page expands the sheet again.
                likeTotal = Integer.parseInt(response.getTotalClients());
                for (int i = 0; i < response.getAllClients().size(); i++) {
                    likeUsers.add(response.getAllClients().get(i));
                }
                likeAdapter.notifyDataSetChanged();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // A new callback replaces the previous one on every non-empty page; it only logs
                // state changes and does not affect the flow.
                bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                    }

                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        switch (newState) {
                            case BottomSheetBehavior.STATE_DRAGGING:
                                Log.e("Bottom Sheet Behaviour", "STATE_DRAGGING");
                                break;
                            case BottomSheetBehavior.STATE_SETTLING:
                                Log.e("Bottom Sheet Behaviour", "STATE_SETTLING");
                                break;
                            case BottomSheetBehavior.STATE_EXPANDED:
                                Log.e("Bottom Sheet Behaviour", "STATE_EXPANDED");
                                break;
                            case BottomSheetBehavior.STATE_COLLAPSED:
                                Log.e("Bottom Sheet Behaviour", "STATE_COLLAPSED");
                                break;
                            case BottomSheetBehavior.STATE_HIDDEN:
                                Log.e("Bottom Sheet Behaviour", "STATE_HIDDEN");
                                break;
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }
}
