/*
 * Shows one member's community profile: the header, a paged feed of their posts, and a bottom
 * sheet listing their followers or the people they follow. Each request goes through loadData,
 * which picks a CommunityService call from an action string. Each result comes back as an EventBus
 * event and reaches the onSuccessEvent overload for its payload class, or onErrorEvent on failure.
 * The handlers and click listeners share mutable fields (action, postId, selectedPosition,
 * pageNumber, clientPage, the two totals), so whatever request was set last is what a retry or a
 * scroll-triggered page load repeats. Events reach the activity only between onStart and onPause,
 * while it is registered on the bus.
 */
package com.zaldeto.arccustomerapp.view.dashboard.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.social.ClientList;
import com.zaldeto.arccustomerapp.social.FriendStatus;
import com.zaldeto.arccustomerapp.social.LikeInfo;
import com.zaldeto.arccustomerapp.social.Placeholder;
import com.zaldeto.arccustomerapp.social.PostList;
import com.zaldeto.arccustomerapp.social.UserProfile;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.OnPostActionListener;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.community.adapter.ClientListAdapter;
import com.zaldeto.arccustomerapp.view.dashboard.community.adapter.PostListAdapter;
import com.zaldeto.arccustomerapp.viewModel.community.service.CommunityService;
import com.github.ybq.android.spinkit.SpinKitView;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A single onClick serves every clickable view and tells them apart by view id.
 */
public class CommunityClientProfileActivity extends AppCompatActivity implements View.OnClickListener {

    Intent intent = null;

    RecyclerView clientList;
    ClientListAdapter clientAdapter;
    LinearLayoutManager clientLayoutManager;

    /**
     * Rows shown in the bottom sheet, passed to ClientListAdapter in onCreate. A follower or
     * following list is cleared here before it opens, and each later page is appended.
     */
    ArrayList<ClientList.ClientEntry> clients;

    LinearLayout bottomSheet;
    BottomSheetBehavior bottomSheetBehavior;

    /**
     * Profile owner's id, read from the "userId" intent extra and sent with every profile, feed,
     * list and follow request.
     */
    String userId = "";
    /**
     * Name of the last requested operation. loadData matches on it case-insensitively, and the
     * error snackbar's RETRY replays it.
     */
    String action = "";
    /**
     * Id of the post last acted on, copied from feeds by the post action listener just before
     * loadData reads it for delete, report or like.
     */
    String postId = "";
    /**
     * Feed page, starting at 1 and raised by one each time the feed's scroll listener asks for
     * more.
     */
    int pageNumber = 1;
    String filter = "";
    /**
     * The post feed's server total, which the feed's scroll listener compares against.
     */
    int totalCount = 0;

    LinearLayoutManager postLayoutManager;

    ArrayList<PostList.Post> feeds;
    PostListAdapter feedAdapter;

    /**
     * Page of the open follower/following list. It is reset to 1 whenever a list is opened from
     * the header.
     */
    int clientPage = 1;
    /**
     * The follower/following list's server total, which the sheet's scroll listener compares
     * against.
     */
    int clientTotal = 0;
    /**
     * Index in feeds of the post last acted on. The like, delete and report result handlers use it
     * to find the item to update or remove, so it must still point at the same post when the
     * response arrives.
     */
    int selectedPosition;

    ImageView sheetCancel;
    TextView navBarTitle;

    /**
     * Title chosen in onClick before a list is fetched, and shown on the sheet's bar only when the
     * result arrives.
     */
    String listTitle = "";

    private CoordinatorLayout mainContainer;

    private LinearLayout mainLayout;
    private ImageButton backButton;

    private ImageView coverPic;

    private ImageView userImage;

    private TextView userNameText;

    private LinearLayout followLayout;
    private ImageView followIcon;
    private TextView followText;

    private TextView cancelText;

    private LinearLayout followerLayout;
    private TextView followersCount;
    private TextView followersLabel;
    private LinearLayout followersLayout;
    private LinearLayout followingLayout;

    private TextView followingCount;
    private TextView followingLabel;
    private LinearLayout checkInLayout;
    private TextView checkInsCount;
    private TextView checkInsLabel;
    private View divider1;
    private LinearLayout basicLayout;
    private LinearLayout genderLayout;

    private TextView genderText;
    private TextView genderLabel;
    private LinearLayout dobLayout;
    private TextView dobText;
    private TextView dobLabel;
    private LinearLayout levelLayout;
    private TextView levelText;
    private TextView levelLabel;
    private View divider2;
    private RecyclerView postList;
    private TextView errorLabel;
    private SpinKitView loadMoreLoader;

    /**
     * Fills the header from a fetched profile. Images load only for non-empty URLs, the follow
     * button follows the mutual status, and the profile type decides which stat sections stay
     * visible. Any exception, such as a null getter result, is logged, and fields already set keep
     * their values.
     */
    private void bindProfile(UserProfile profile)
    {
        try
        {
            // Reveals the layout hidden in onCreate before any field is filled, so a failure
            // partway through still leaves the header visible.
            ViewUtils.show(mainLayout);

            if(!profile.getCoverPic().equalsIgnoreCase(""))
            {
                ViewUtils.loadImage(CommunityClientProfileActivity.this, coverPic, profile.getCoverPic(), false, false);
            }

            if(!profile.getProfilePic().equalsIgnoreCase(""))
            {
                ViewUtils.loadImage(CommunityClientProfileActivity.this, userImage, profile.getProfilePic(), false, false);
            }

            // Upper-cases the first character, so "abc" becomes "Abc". An empty name is left
            // unset.
            if(!profile.getName().equalsIgnoreCase(""))
            {
                userNameText.setText(profile.getName().substring(0, 1).toUpperCase() + profile.getName().substring(1));
            }

            // Compares the profile id with the signed-in customer id from Preferences (default
            // "0"). On a match the follow button is hidden, whatever the mutual status says.
            if(profile.getUserId().equalsIgnoreCase(Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0")))
            {
                followLayout.setVisibility(View.GONE);
            }
            else
            {
                // Status to label, case-insensitive: Requested gives "Requested", Received gives
                // "Accept", FollowBack gives "Follow Back", Following gives "Following" with the
                // following icon, SelfProfile hides the button, and anything else gives "Follow".
                // onClick later reads the label text back to decide what a tap does.
                if(profile.getMutualStatus().equalsIgnoreCase("Requested"))
                {
                    followLayout.setVisibility(View.VISIBLE);
                    followIcon.setImageResource(R.drawable.follow);
                    followText.setText("Requested");
                    cancelText.setVisibility(View.GONE);
                }
                else if(profile.getMutualStatus().equalsIgnoreCase("Received"))
                {
                    followLayout.setVisibility(View.VISIBLE);
                    followIcon.setImageResource(R.drawable.follow);
                    followText.setText("Accept");
                    cancelText.setVisibility(View.GONE);
                }
                else if(profile.getMutualStatus().equalsIgnoreCase("FollowBack"))
                {
                    followLayout.setVisibility(View.VISIBLE);
                    followIcon.setImageResource(R.drawable.follow);
                    followText.setText("Follow Back");
                    cancelText.setVisibility(View.GONE);
                }
                else if(profile.getMutualStatus().equalsIgnoreCase("Following"))
                {
                    followLayout.setVisibility(View.VISIBLE);
                    followIcon.setImageResource(R.drawable.following);
                    followText.setText("Following");
                    cancelText.setVisibility(View.GONE);
                }
                else if(profile.getMutualStatus().equalsIgnoreCase("SelfProfile"))
                {
                    followLayout.setVisibility(View.GONE);
                    followIcon.setImageResource(R.drawable.follow);
                    followText.setText("Accept");
                    cancelText.setVisibility(View.GONE);
                }
                else
                {
                    // Both branches set the same "Follow" state, so an explicit "Follow", an empty
                    // status or an unknown status all look alike.
                    if(profile.getMutualStatus().equalsIgnoreCase("Follow"))
                    {
                        followLayout.setVisibility(View.VISIBLE);
                        followIcon.setImageResource(R.drawable.follow);
                        followText.setText("Follow");
                        cancelText.setVisibility(View.GONE);
                    }
                    else
                    {
                        followLayout.setVisibility(View.VISIBLE);
                        followIcon.setImageResource(R.drawable.follow);
                        followText.setText("Follow");
                        cancelText.setVisibility(View.GONE);
                    }
                }
            }

            // A "Customer" profile shows followers, following, check-ins and the basic
            // gender/dob/level block. Any other type shows only the two follow counts.
            if(profile.getType().equalsIgnoreCase("Customer"))
            {
                // This count text is later compared with "0" in onClick to decide whether tapping
                // it opens a list.
                followersCount.setText(profile.getFollowersCount());
                followingCount.setText(profile.getFollowingCount());
                checkInsCount.setText(profile.getCheckins());

                if(!profile.getGender().equalsIgnoreCase(""))
                {
                    // Capitalises the first letter, so "male" becomes "Male". An empty gender
                    // shows "--".
                    genderText.setText(profile.getGender().substring(0, 1).toUpperCase() + profile.getGender().substring(1));
                }
                else
                {
                    genderText.setText("--");
                }

                if(!profile.getDob().equalsIgnoreCase(""))
                {
                    dobText.setText(profile.getDob());
                }
                else
                {
                    dobText.setText("--");
                }

                // "--" or an empty string marks a missing level.
                if(!profile.getLevel().equalsIgnoreCase("--") && !profile.getLevel().equalsIgnoreCase(""))
                {
                    levelText.setText(profile.getLevel().substring(0, 1).toUpperCase() + profile.getLevel().substring(1));
                }
                else
                {
                    levelText.setText("--");
                }
            }
            else
            {
                followersCount.setText(profile.getFollowersCount());
                followingCount.setText(profile.getFollowingCount());

                // Hides the check-in stat, the basic info block and the lower divider for
                // non-customer profiles.
                ViewUtils.hide(checkInsCount, checkInLayout, basicLayout, divider2);
            }
        }
        catch (Exception ex)
        {
            Logger.logError(ex.getLocalizedMessage());
        }
    }

    /**
     * Adds one page of posts to the feed. An empty page hides the bottom loader; on page 1 it also
     * shows "No feeds available." and hides the list, while an empty later page just stops paging.
     */
    private void showFeeds(PostList feedResult)
    {
        try
        {
            if (feedResult.getAllPost().size() == 0)
            {
                loadMoreLoader.setVisibility(View.GONE);
                if (pageNumber == 1)
                {
                    errorLabel.setVisibility(View.VISIBLE);
                    errorLabel.setText("No feeds available.");

                    postList.setVisibility(View.GONE);
                }
            }
            else
            {
                loadMoreLoader.setVisibility(View.GONE);
                postList.setVisibility(View.VISIBLE);

                // The total is parsed before the loop. A non-numeric total throws into the catch
                // below, and then none of this page's posts are added.
                totalCount = Integer.parseInt(feedResult.getTotalCount());

                // Appends rather than replaces, so pages build up. Two pages of 10 give 20 items,
                // and the scroll listener compares that count with totalCount.
                for (int i = 0; i < feedResult.getAllPost().size(); i++)
                {
                    feeds.add(feedResult.getAllPost().get(i));
                }

                feedAdapter.notifyDataSetChanged();
            }
        }
        catch (Exception ex)
        {
            Logger.logError(ex.getLocalizedMessage());
        }
    }

    /**
     * Sends one CommunityService request chosen by action. The userId, pageNumber and clientPage
     * parameters are used, while postId is read from the field. Nothing is returned here; each
     * response arrives later as an event. A blocking progress indicator is shown only for the
     * profile, the first feed page and delete. Later feed pages use the inline loader, and report,
     * like, list and follow requests show none here.
     */
    private void loadData(String userId, String action, int pageNumber, String filter, int clientPage)
    {
        try
        {
            CommunityService communityService = new CommunityService(this);
            if(action.equalsIgnoreCase("profile"))
            {
                ViewUtils.showProgress(this, true);
                communityService.fetchUserProfile(userId);
            }
            else if(action.equalsIgnoreCase("show"))
            {
                // Page 1 blocks the screen with a progress indicator. Later pages show only the
                // loader under the list, so the posts already loaded stay usable.
                if(pageNumber == 1)
                {
                    ViewUtils.showProgress(this, true);
                    communityService.fetchPostList(pageNumber, filter, userId);
                }
                else
                {
                    loadMoreLoader.setVisibility(View.VISIBLE);
                    communityService.fetchPostList(pageNumber, filter, userId);
                }
            }
            else if(action.equalsIgnoreCase("delete"))
            {
                ViewUtils.showProgress(this, true);
                communityService.deletePost(postId);
            }
            else if(action.equalsIgnoreCase("report"))
            {
                // The reporter is the signed-in customer from Preferences, or "0" if none is
                // stored.
                String currentUserId = Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0");
                communityService.reportPost(postId, currentUserId);
            }
            else if(action.equalsIgnoreCase("like"))
            {
                String currentUserId = Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0");
                communityService.likePost(postId, currentUserId);
            }
            else if(action.equalsIgnoreCase("followingList"))
            {
                communityService.fetchFollowing(userId, clientPage);
            }
            else if(action.equalsIgnoreCase("followerList"))
            {
                communityService.fetchFollowers(userId, clientPage);
            }

            // A separate if, not part of the chain above. Since "follow" matches none of the
            // earlier strings, only the follow action reaches it. An action that matches nothing
            // sends no request.
            if(action.equalsIgnoreCase("follow"))
            {
                communityService.followFriend(userId);
            }
        }
        catch (Exception ex)
        {
            Logger.logError(ex.getLocalizedMessage());
        }
    }

    /**
     * genderText, dobText and levelText are passed to both applyTitleStyle and applyTextStyle, in
     * that order.
     */
    private void applyFonts()
    {
        ViewUtils.applyTitleStyle(this, genderText, dobText, levelText);
        ViewUtils.applyTextStyle(this, userNameText, followersCount, followingCount, checkInsCount, genderText, dobText, levelText, followText, cancelText);
        ViewUtils.applyLabelStyle(this, followersLabel, followingLabel, checkInsLabel, genderLabel, dobLabel, levelLabel);
    }

    /**
     * Back first collapses an expanded sheet. In any other sheet state it closes the activity.
     */
    @Override
    public void onBackPressed()
    {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
        {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.followersView:
                // A count of exactly "0" means there is no list to open, so no request is made.
                // Any other text, such as "--" or empty, still sends one. Clearing the rows and
                // resetting the page first keeps a new list from being appended to the previous
                // one, for example when switching from followers to following.
                if(!followersCount.getText().toString().equalsIgnoreCase("0"))
                {
                    clients.clear();
                    clientAdapter.notifyDataSetChanged();
                    clientPage = 1;
                    listTitle = "Followers";
                    action = "followerList";
                    // pageNumber and filter are passed along, but the list branches of loadData
                    // use only userId and clientPage.
                    loadData(userId, action, pageNumber, filter, clientPage);
                }
                break;
            case R.id.followingView:
                if(!followingCount.getText().toString().equalsIgnoreCase("0"))
                {
                    clients.clear();
                    clientAdapter.notifyDataSetChanged();
                    clientPage = 1;
                    listTitle = "Following";
                    action = "followingList";
                    loadData(userId, action, pageNumber, filter, clientPage);
                }
                break;
            // The label text stands for the follow state. bindProfile and the FriendStatus handler
            // set it, and this branch reads it back.
            case R.id.linearFollow:
                // The "Follow", "Follow Back" and "Requested" labels send a request. "Accept"
                // sends nothing from this branch.
                if (followText.getText().toString().equalsIgnoreCase("Follow") || followText.getText().toString().equalsIgnoreCase("Follow Back") || followText.getText().toString().equalsIgnoreCase("Requested")) {
                    action = "follow";
                    loadData(userId, action, pageNumber, filter, clientPage);
                } else if (followText.getText().toString().equalsIgnoreCase("Following")) {
                    //Call Unfriend API
                    Toast.makeText(CommunityClientProfileActivity.this, "Call Unfriend API", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.sheetCancel:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            // The cancel text is visible only after a FriendStatus with isFriend 1. Tapping it
            // sends the same followFriend request as the follow button.
            case R.id.txtCancel:
                action = "follow";
                loadData(userId, action, pageNumber, filter, clientPage);
                break;
        }
    }

    /**
     * Binds every view, wires clicks, hides the header until the profile arrives, and sends the
     * profile and first feed requests. It then builds both lists with their paging scroll
     * listeners. The whole setup shares one try block, so an exception stops setup at that point
     * and is only logged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_client_profile);
        try {
            mainContainer = (CoordinatorLayout) findViewById(R.id.mainContainer);

            mainLayout = (LinearLayout) findViewById(R.id.linearMain);
            backButton = (ImageButton) findViewById(R.id.backBtn);

            coverPic = (ImageView) findViewById(R.id.coverPic);

            userImage = (ImageView) findViewById(R.id.userImage);

            userNameText = (TextView) findViewById(R.id.txtUserName);

            followLayout = (LinearLayout) findViewById(R.id.linearFollow);
            followIcon = (ImageView) findViewById(R.id.userFollow);
            followText = (TextView) findViewById(R.id.txtFollow);
            cancelText = (TextView) findViewById(R.id.txtCancel);

            followerLayout = (LinearLayout) findViewById(R.id.followerView);
            followersLayout = (LinearLayout) findViewById(R.id.followersView);
            followersCount = (TextView) findViewById(R.id.followersT);
            followersLabel = (TextView) findViewById(R.id.followersLabel);
            followingLayout = (LinearLayout) findViewById(R.id.followingView);
            followingCount = (TextView) findViewById(R.id.followingT);
            followingLabel = (TextView) findViewById(R.id.followingLabel);
            checkInLayout = (LinearLayout) findViewById(R.id.checkInView);
            checkInsCount = (TextView) findViewById(R.id.checkIns);
            checkInsLabel = (TextView) findViewById(R.id.checkInsLabel);
            divider1 = (View) findViewById(R.id.div1);

            basicLayout = (LinearLayout) findViewById(R.id.basicView);

            genderLayout = (LinearLayout) findViewById(R.id.genderView);
            genderText = (TextView) findViewById(R.id.genderT);
            genderLabel = (TextView) findViewById(R.id.genderLabel);
            dobLayout = (LinearLayout) findViewById(R.id.dobView);
            dobText = (TextView) findViewById(R.id.dobT);
            dobLabel = (TextView) findViewById(R.id.dobLabel);
            levelLayout = (LinearLayout) findViewById(R.id.levelView);
            levelText = (TextView) findViewById(R.id.levelT);
            levelLabel = (TextView) findViewById(R.id.levelLabel);

            divider2 = (View) findViewById(R.id.div2);
            postList = (RecyclerView) findViewById(R.id.postListRecyclerview);
            errorLabel = (TextView) findViewById(R.id.errorL);
            loadMoreLoader = (SpinKitView) findViewById(R.id.loadMoreLoader);

            bottomSheet = (LinearLayout) findViewById(R.id.bottomSheet);
            sheetCancel = (ImageView) findViewById(R.id.sheetCancel);
            navBarTitle = (TextView) findViewById(R.id.navBarTitle);

            clientList = (RecyclerView) findViewById(R.id.clientLists);

            // BottomSheetBehavior.from throws unless the view's layout params carry a
            // BottomSheetBehavior inside a CoordinatorLayout.
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

            backButton.setOnClickListener(this);

            followersLayout.setOnClickListener(this);
            followingLayout.setOnClickListener(this);
            followLayout.setOnClickListener(this);

            cancelText.setOnClickListener(this);
            sheetCancel.setOnClickListener(this);

            applyFonts();

            // Kept hidden until bindProfile shows it, so no half-filled header appears.
            ViewUtils.hide(mainLayout);

            intent = getIntent();

            userId = intent.getStringExtra("userId");

            // The literal "profile" is passed without being stored in action. action becomes
            // "show" on the next line, so a RETRY after a failure repeats the feed request.
            loadData(userId, "profile", pageNumber, filter, clientPage);

            action = "show";
            pageNumber = 1;
            loadData(userId, action, pageNumber, filter, clientPage);

            // The lists and adapters are built after the requests are sent. The bus subscribers
            // that fill them are registered in onStart, which runs after onCreate returns.
            feeds = new ArrayList<>();
            feedAdapter = new PostListAdapter(this, feeds, new OnPostActionListener() {
                @Override
                public void onPostAction(View view, int position, String action) {
                    CommunityClientProfileActivity.this.action = action;
                    selectedPosition = position;
                    postId = feeds.get(selectedPosition).getPostId();
                    loadData(userId, CommunityClientProfileActivity.this.action, pageNumber, filter, clientPage);
                }
            });

            postList.setAdapter(feedAdapter);

            postLayoutManager = new LinearLayoutManager(CommunityClientProfileActivity.this);
            postList.setLayoutManager(postLayoutManager);
            postList.setNestedScrollingEnabled(false);
            postList.setHasFixedSize(true);
            postList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if ((feeds.size() != 0)) {
                        if (!recyclerView.canScrollVertically(1)) {
                            if (recyclerView.getAdapter().getItemCount() < totalCount) {
                                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                                    // Sets action back to "show" because a post action in between
                                    // may have replaced it.
                                    action = "show";
                                    pageNumber++;

                                    loadData(userId, CommunityClientProfileActivity.this.action, pageNumber, filter, clientPage);
                                }
                            }
                        }
                    }
                }
            });

            clients = new ArrayList<>();
            clientAdapter = new ClientListAdapter(CommunityClientProfileActivity.this, clients);

            clientList.setAdapter(clientAdapter);

            clientLayoutManager = new LinearLayoutManager(CommunityClientProfileActivity.this);
            clientList.setLayoutManager(clientLayoutManager);
            clientList.setNestedScrollingEnabled(false);
            clientList.setHasFixedSize(true);
            // Requests the next page of the follower/following list
            clientList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if ((clients.size() != 0)) {
                        if (!recyclerView.canScrollVertically(1)) {
                            if (recyclerView.getAdapter().getItemCount() < clientTotal) {
                                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                                    clientPage++;

                                    // Reuses the current action, expected to still be
                                    // "followerList" or "followingList" from onClick, so the next
                                    // page continues the list that is open.
                                    loadData(userId, CommunityClientProfileActivity.this.action, pageNumber, filter, clientPage);
                                }
                            }
                        }
                    }
                }
            });
        }
        catch (Exception ex) {
            Logger.logError(ex.getLocalizedMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any loader still showing when the activity is torn down.
        ViewUtils.hideLoader(this);
    }

    /**
     * Only errors tagged with this class's name are handled, so errors meant for other screens are
     * ignored. Both loaders are cleared before the snackbar appears.
     */
    @Subscribe
    public void onErrorEvent(ErrorEvent errorEvent) {
        if (errorEvent.getTag().equals(getClass().getName())) {
            ViewUtils.hideLoader(this);
            loadMoreLoader.setVisibility(View.GONE);

            ViewUtils.showSnackbar(mainContainer, "Unable to load data", Snackbar.LENGTH_LONG, "RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the fields at the moment RETRY is tapped, so it repeats whatever
                    // action and pages were set last.
                    loadData(userId, action, pageNumber, filter, clientPage);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With onStop also unregistering, bus events are delivered only while the activity is
        // between onStart and onPause.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause unregisters, and a pause without a stop is followed by no onStart.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers unconditionally, which works because onPause has already unregistered.
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSuccessEvent(ClientList clientResult) {
        ViewUtils.hideLoader(CommunityClientProfileActivity.this);

        try
        {
            // Sets the title even for an empty page, so the bar shows the list that was asked for.
            navBarTitle.setText(listTitle);
            if(clientResult.getAllClients().size() == 0)
            {
                if(clientPage == 1)
                {
                    errorLabel.setVisibility(View.VISIBLE);
                    errorLabel.setText("No client available.");
                    clientList.setVisibility(View.GONE);
                }
            }
            else
            {
                clientList.setVisibility(View.VISIBLE);

                // The client total is kept apart from the feed total.
                clientTotal = Integer.parseInt(clientResult.getTotalClients());

                for(int i = 0; i < clientResult.getAllClients().size(); i++)
                {
                    clients.add(clientResult.getAllClients().get(i));
                }

                clientAdapter.notifyDataSetChanged();

                // Expands the sheet on every non-empty page, including pages loaded by scrolling.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                // Replaces any callback set by an earlier page, so only one is ever active. It
                // only logs state changes.
                bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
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

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {

                    }
                });
            }
        }
        catch (Exception ex)
        {
            Logger.logError(ex.getLocalizedMessage());
        }
    }

    @Subscribe
    public void onSuccessEvent(UserProfile profile)
    {
        ViewUtils.hideLoader(this);

        try
        {
            bindProfile(profile);
        }
        catch (Exception ex)
        {
            Logger.logError(ex.getLocalizedMessage());
        }
    }

    @Subscribe
    public void onSuccessEvent(FriendStatus status)
    {
        ViewUtils.hideLoader(this);

        try
        {
            if(status.getIsFriend() == 1)
            {
                followLayout.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.VISIBLE);
                followIcon.setImageResource(R.drawable.follow);
                followText.setText("Requested");
            }
            else
            {
                followLayout.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.GONE);
                followIcon.setImageResource(R.drawable.follow);
                followText.setText("Follow");
            }
        }
        catch (Exception ex)
        {
            Logger.logError(ex.getLocalizedMessage());
        }
    }

    @Subscribe
    public void onSuccessEvent(LikeInfo likeInfo) {
        ViewUtils.hideLoader(CommunityClientProfileActivity.this);

        try
        {
            feeds.get(selectedPosition).setLikesCount(likeInfo.getLikesCount());
            feeds.get(selectedPosition).setSelfLikedPost(String.valueOf(likeInfo.getIsLiked()));
            feedAdapter.notifyDataSetChanged();
        }
        catch (Exception ex)
        {
            Logger.logError(ex.getLocalizedMessage());
        }
    }

    @Subscribe
    public void onSuccessEvent(PostList feedResult) {
        ViewUtils.hideLoader(CommunityClientProfileActivity.this);

        try {
            showFeeds(feedResult);
        } catch (Exception ex) {
            Logger.logError(ex.getLocalizedMessage());
        }
    }

    @Subscribe
    public void onSuccessEvent(Placeholder placeHolder) {
        ViewUtils.hideLoader(CommunityClientProfileActivity.this);

        try {
            feeds.remove(selectedPosition);
            feedAdapter.notifyDataSetChanged();

            if(feeds.size() == 0)
            {
                errorLabel.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            Logger.logError(ex.getLocalizedMessage());
        }
    }

    @Subscribe
    public void onSuccessEvent(ApiResponse apiResponse) {
        ViewUtils.hideLoader(CommunityClientProfileActivity.this);

        try {
            feeds.remove(selectedPosition);
            feedAdapter.notifyDataSetChanged();

            if(feeds.size() == 0)
            {
                errorLabel.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            Logger.logError(ex.getLocalizedMessage());
        }
    }

    @Subscribe
    public void onSuccessEvent(List<Object> list)
    {
        ViewUtils.hideLoader(CommunityClientProfileActivity.this);
    }
}
