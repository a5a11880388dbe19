/*
 * Robolectric tests that drive the community screens: the member timeline, other members'
 * profiles, follow requests, the followers and following sheets, creating, editing, deleting and
 * reporting posts, likes and paged comments. Before each test, seed builds a JSON data set from
 * stubs/server/seed.json, writes it to a temp file named by the arc.seed property and calls
 * TestSupport.server(). Each test signs a member in through Preferences and reaches its screen by
 * real taps, with go handing each started Intent to a newly built activity. The api helper then
 * checks the server's state directly over HTTP. Every activity is recorded in opened so tearDown
 * can close it.
 */
package com.zaldeto.arccustomerapp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yourdeadlift.creatorgymnasium.R;
import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.social.PostList;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.view.dashboard.AppHomePageActitvity;
import com.zaldeto.arccustomerapp.view.dashboard.community.AddEditPostActivity;
import com.zaldeto.arccustomerapp.view.dashboard.community.CommunityClientProfileActivity;
import com.zaldeto.arccustomerapp.view.dashboard.community.MyPostListsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.community.PostCommentListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Community: My Account → My Timeline and the screens it leads to, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * Every controller built through open or go, in opening order, so tearDown can close them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        // These static fields outlive a test. savedPost is set by a successful post upload and
        // read back in the create test, so a value left over from an earlier test must not leak
        // in.
        AppApplication.savedPost = null;
        AppApplication.changedPostPosition = null;
        seed(false);
    }

    @After
    public void tearDown() {
        // Closes the most recently opened activity first, so a screen is destroyed before the one
        // under it.
        Collections.reverse(opened);
        // Ignoring a failed close lets the remaining activities still close.
        for (ActivityController<?> c : opened) try { c.close(); } catch (RuntimeException ignored) { }
        System.clearProperty("arc.seed");
        Preferences.getInstance().clear(); // its instance outlives the test
    }

    @Test
    public void timelineListsMyPostsFilteredAndPaged() {
        ActivityController<MyPostListsActivity> t = timeline("101");
        RecyclerView list = t.get().findViewById(R.id.myPostRecyclerView);
        // The seed leaves member 101 with 14 posts: 11 added by seed plus those already in
        // seed.json. The first page holds 10 of them.
        waitFor("page 1", () -> count(list) == 10);
        assertEquals("Waiting for approval.", text(row(list, 0), R.id.captionL));
        assertEquals("First month done!", text(row(list, 2), R.id.captionL));
        View reused = row(list, 0, 2); // a row without comments shows one with a comment and a reply
        assertEquals(View.VISIBLE, reused.findViewById(R.id.linearCommentUser).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.linearReplyUser).getVisibility());
        // Scrolling to the end is what loads the next page, taking the list from 10 to 14 rows,
        // the same total the server reports.
        scrollToEnd(list);
        waitFor("page 2", () -> count(list) == 14);
        assertEquals(14, api("is-published-post", "UserId=101&PageNo=1&Filter=").get("TotalCount").getAsInt());

        t.pause().resume(); // a dialog came and went
        // Switching to the pending filter must replace the list with the single pending post, not
        // add it to the 14 rows.
        t.get().findViewById(R.id.pendingFloating).performClick();
        list.scrollBy(0, -600); // before the answer
        // Exactly one row must be left, so the scroll made while the filtered page was loading
        // must not have added another page.
        waitFor("pending posts", () -> count(list) == 1);
        assertEquals("Waiting for approval.", text(row(list, 0), R.id.captionL));
    }

    @Test
    public void timelineShowsFailureWithRetryAndEmptyFilter() throws IOException {
        // The broken seed adds post 99 for member 102 with an unreadable time, so loading 102's
        // timeline fails and shows the failure snackbar.
        seed(true);
        ActivityController<MyPostListsActivity> t = timeline("102");
        waitFor("the failure", () -> "Unable to load data".equals(snackbar(t.get())));
        // Removes the unreadable post on the server before retrying, so the snackbar's retry
        // action loads a page that now succeeds.
        api("delete-post", "PostId=99");
        t.get().findViewById(android.support.design.R.id.snackbar_action).performClick();
        RecyclerView list = t.get().findViewById(R.id.myPostRecyclerView);
        waitFor("the retried page", () -> count(list) == 1);
        assertEquals("New deadlift record today.", text(row(list, 0), R.id.captionL));

        // Member 102 has no pending posts, so the filter shows the error text in place of rows.
        t.get().findViewById(R.id.pendingFloating).performClick();
        TextView error = t.get().findViewById(R.id.errorL);
        waitFor("the empty page", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("No feeds available.", error.getText().toString());
    }

    @Test
    public void anotherMembersProfileShowsHeaderAndPosts() {
        ActivityController<CommunityClientProfileActivity> p = rohan(timeline("101"));
        Activity a = p.get();
        assertEquals("Rohan Mehta", text(a, R.id.txtUserName));
        // 2 followers and 1 followed member come from the seed; seed's extra followers all follow
        // 101, not this member.
        assertEquals("2", text(a, R.id.followersT));
        assertEquals("1", text(a, R.id.followingT));
        assertEquals("Male", text(a, R.id.genderT));
        assertEquals("Following", text(a, R.id.txtFollow));
        RecyclerView feed = a.findViewById(R.id.postListRecyclerview);
        waitFor("his posts", () -> count(feed) == 1);
        assertEquals("New deadlift record today.", text(row(feed, 0), R.id.captionL));
    }

    @Test
    public void followSendsRequestAndCancelsIt() {
        api("follow-request", "RequestFrom=103&RequestTo=101"); // Kiran withdraws her request to Asha
        ActivityController<CommunityClientProfileActivity> p = rohan(timeline("101"));
        p.pause().resume(); // a dialog came and went
        p.get().findViewById(R.id.followersView).performClick();
        RecyclerView sheet = p.get().findViewById(R.id.clientLists);
        // The followers sheet lists both followers, and its first row opens that member's profile
        // through go.
        waitFor("his followers", () -> count(sheet) == 2);
        assertEquals("Kiran Rao", text(row(sheet, 0), R.id.userName));
        row(sheet, 0).findViewById(R.id.userName).performClick();
        ActivityController<CommunityClientProfileActivity> k = go(p, CommunityClientProfileActivity.class);
        Activity a = k.get();
        waitFor("Kiran's profile", () -> "Kiran Rao".equals(text(a, R.id.txtUserName)));
        assertEquals("Follow", text(a, R.id.txtFollow));

        a.findViewById(R.id.linearFollow).performClick();
        waitFor("the request", () -> "Requested".equals(text(a, R.id.txtFollow)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtCancel).getVisibility());
        // mutual reads the status as member 101 sees 103, so it confirms the request reached the
        // server, not only the label.
        assertEquals("Requested", mutual("103"));

        a.findViewById(R.id.txtCancel).performClick();
        waitFor("the cancel", () -> "Follow".equals(text(a, R.id.txtFollow)));
        // Cancelling must bring the server status back to Follow as well.
        assertEquals("Follow", mutual("103"));
    }

    @Test
    public void followBackSendsARequest() {
        ActivityController<MyPostListsActivity> t = timeline("102");
        RecyclerView list = t.get().findViewById(R.id.myPostRecyclerView);
        waitFor("his posts", () -> count(list) == 1);
        // Opens the profile of the commenter on 102's post. That member already follows 102, so
        // the button reads Follow Back.
        row(list, 0).findViewById(R.id.commentUserL).performClick(); // Kiran, who follows him
        Activity k = go(t, CommunityClientProfileActivity.class).get();
        waitFor("Kiran's profile", () -> "Follow Back".equals(text(k, R.id.txtFollow)));
        k.findViewById(R.id.linearFollow).performClick();
        waitFor("the request", () -> "Requested".equals(text(k, R.id.txtFollow)));
        // The status is read as member 102 sees 103, the direction of the request the tap sent.
        assertEquals("Requested", api("community-profile", "UserId=102&ProfileUserId=103").get("MutualStatus").getAsString());
    }

    @Test
    public void followersAndFollowingOpenInAPagedSheet() {
        ActivityController<MyPostListsActivity> t = timeline("101");
        RecyclerView list = t.get().findViewById(R.id.myPostRecyclerView);
        waitFor("my posts", () -> count(list) > 0);
        // The post author's name on member 101's own post opens 101's own profile, which has no
        // follow button.
        row(list, 0).findViewById(R.id.postNameL).performClick();
        Activity a = go(t, CommunityClientProfileActivity.class).get();
        // 12 followers: the 11 added by seed (901 to 911) plus the one in seed.json.
        waitFor("my profile", () -> "12".equals(text(a, R.id.followersT)));
        assertEquals(View.GONE, a.findViewById(R.id.linearFollow).getVisibility());

        a.findViewById(R.id.followersView).performClick();
        RecyclerView sheet = a.findViewById(R.id.clientLists);
        waitFor("followers page 1", () -> count(sheet) == 10);
        assertEquals("Followers", text(a, R.id.navBarTitle));
        // Opening the sheet must expand its bottom sheet, not leave it collapsed.
        assertNotEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(a.findViewById(R.id.bottomSheet)).getState());
        assertEquals("Rohan Mehta", text(row(sheet, 0), R.id.userName));
        scrollToEnd(sheet);
        // The sheet pages like the timeline: 10 rows, then 12 after scrolling to the end.
        waitFor("followers page 2", () -> count(sheet) == 12);
        a.findViewById(R.id.followingView).performClick();
        // Tapping Following reuses the same sheet list, replacing the 12 followers with the one
        // followed member.
        waitFor("whom I follow", () -> count(sheet) == 1);
        RecyclerView feed = a.findViewById(R.id.postListRecyclerview);
        waitFor("my posts", () -> count(feed) == 10);
        scrollToEnd(feed);
        waitFor("my posts page 2", () -> count(feed) == 14);

        api("follow-request", "RequestFrom=101&RequestTo=102"); // unfollowed meanwhile, elsewhere
        // Reopening Following must fetch again and show the empty text, not the one row it showed
        // before.
        a.findViewById(R.id.followingView).performClick();
        TextView error = a.findViewById(R.id.errorL);
        waitFor("the empty list", () -> "No client available.".equals(error.getText().toString()));
    }

    @Test
    public void createPostNeedsImageOrMessageThenTopsTheTimelineAndEdits() throws IOException {
        ActivityController<MyPostListsActivity> t = timeline("101");
        RecyclerView list = t.get().findViewById(R.id.myPostRecyclerView);
        waitFor("my posts", () -> count(list) == 10);
        t.get().findViewById(R.id.linearAddPost).performClick();
        ActivityController<AddEditPostActivity> add = go(t, AddEditPostActivity.class);
        AddEditPostActivity a = add.get();
        a.findViewById(R.id.btnAddPost).performClick();
        // With neither a picture nor text, the post is refused before any upload.
        assertEquals("Select Image or Enter Message", snackbar(a));

        // A real file on disk, whose path the media store reports in pick, so the activity can
        // read the picture from that path.
        Path png = Files.createTempFile("picked", ".png");
        Files.write(png, PNG);
        pick(a, png.toString());
        ((EditText) a.findViewById(R.id.postMsg)).setText("Leg day");
        a.findViewById(R.id.btnAddPost).performClick();
        // The activity finishes only after the upload succeeds, so waiting for isFinishing waits
        // for the server.
        waitFor("the upload", a::isFinishing);

        PostList.Post created = AppApplication.savedPost;
        back(add, t);
        // Checked without waiting: the new post from AppApplication.savedPost must already be at
        // the top when the timeline restarts, making 11 rows from 10.
        assertEquals(11, count(list));
        assertEquals("Leg day", text(row(list, 0), R.id.captionL));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.postImage).getVisibility());
        JsonObject top = firstPost();
        assertEquals("Leg day", top.get("PostText").getAsString());
        assertTrue(top.get("Post").getAsString().endsWith(".png"));

        // Builds the edit Intent by hand with the extras the edit mode reads: mode, postId and a
        // list holding the created post.
        Intent edit = new Intent(t.get(), AddEditPostActivity.class).putExtra("mode", "edit")
                .putExtra("postId", created.getPostId()).putExtra("postData", new ArrayList<>(List.of(created)));
        AddEditPostActivity e = open(Robolectric.buildActivity(AddEditPostActivity.class, edit).setup()).get();
        EditText message = e.findViewById(R.id.postMsg);
        assertEquals("Leg day", message.getText().toString());
        message.setText("Leg day, done");
        e.findViewById(R.id.btnAddPost).performClick();
        waitFor("the update", e::isFinishing);
        assertEquals("Leg day, done", firstPost().get("PostText").getAsString());
        // 15 = the 14 posts from setUp plus the one created. The edit changes that post in place
        // and adds none.
        assertEquals(15, api("is-published-post", "UserId=101&PageNo=1&Filter=").get("TotalCount").getAsInt());
    }

    @Test
    public void aPictureWithoutAFilePathIsPosted() {
        ActivityController<MyPostListsActivity> t = timeline("101");
        waitFor("my posts", () -> count(t.get().findViewById(R.id.myPostRecyclerView)) == 10);
        t.get().findViewById(R.id.linearAddPost).performClick();
        AddEditPostActivity a = go(t, AddEditPostActivity.class).get();
        // A null path leaves the media store's DATA column empty, so the picture can only come
        // from the content stream. The server still stores it, as a .jpg.
        pick(a, null);
        a.findViewById(R.id.btnAddPost).performClick();
        waitFor("the upload", a::isFinishing);
        assertTrue(firstPost().get("Post").getAsString().endsWith(".jpg"));
    }

    @Test
    public void editingAPostOpensWhileItsPictureIsOnItsWay() throws IOException {
        // Only the member id is needed, since the edit screen is opened directly without signing
        // in through the home screen.
        Preferences.getInstance().putString(Preferences.CUSTOMER_ID, "101");
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean served = new AtomicBoolean();
        // Port 0 lets the system choose a free port. The server socket closes when the try block
        // ends.
        try (ServerSocket host = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket s = host.accept()) {
                    // Holds the reply until release counts down, or for at most 5 seconds, so the
                    // test controls when the picture arrives.
                    release.await(5, TimeUnit.SECONDS);
                    served.set(true);
                    // An HTTP/1.0 reply with no length, so closing the socket ends the body after
                    // the PNG bytes.
                    s.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n".getBytes(UTF_8));
                    s.getOutputStream().write(PNG);
                } catch (IOException | InterruptedException ignored) { }
            }).start();
            PostList.Post post = new Gson().fromJson("{'PostId':'1','PostText':'First month done!','Post':'http://localhost:"
                    + host.getLocalPort() + "/post-1.png'}", PostList.Post.class);
            Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddEditPostActivity.class).putExtra("mode", "edit")
                    .putExtra("postId", "1").putExtra("postData", new ArrayList<>(List.of(post)));
            AddEditPostActivity e = open(Robolectric.buildActivity(AddEditPostActivity.class, edit).setup()).get();
            // setup has returned before the picture was served, so opening the edit screen must
            // not block on loading it.
            assertFalse(served.get());
            release.countDown();
            ImageView picture = e.findViewById(R.id.postImage);
            // Once released, the picture must still arrive and be shown as a bitmap.
            waitFor("the picture", () -> picture.getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void deleteIsOfferedOnMyOwnPostsOnly() {
        ActivityController<MyPostListsActivity> t = timeline("101");
        RecyclerView list = t.get().findViewById(R.id.myPostRecyclerView);
        waitFor("my posts", () -> count(list) == 10);
        PopupMenu menu = menu(row(list, 0));
        assertTrue(menu.getMenu().findItem(R.id.delete).isVisible());
        // Calls the menu's click listener directly with the delete item, as a tap on that item
        // would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete));
        // The deleted row is removed and no row takes its place, so 10 rows become 9.
        waitFor("the row to go", () -> count(list) == 9);
        assertEquals("Yoga class was amazing.", text(row(list, 0), R.id.captionL));
        // The server's newest remaining post is now post 3, so the delete reached the server.
        assertEquals("3", firstPost().get("PostId").getAsString());

        ActivityController<CommunityClientProfileActivity> p = rohan(t);
        RecyclerView feed = p.get().findViewById(R.id.postListRecyclerview);
        waitFor("his posts", () -> count(feed) == 1);
        // On another member's post, the same menu hides delete.
        assertFalse(menu(row(feed, 0)).getMenu().findItem(R.id.delete).isVisible());
    }

    @Test
    public void reportAfterConfirmRemovesTheRow() {
        ActivityController<CommunityClientProfileActivity> p = rohan(timeline("101"));
        RecyclerView feed = p.get().findViewById(R.id.postListRecyclerview);
        waitFor("his posts", () -> count(feed) == 1);
        PopupMenu menu = menu(row(feed, 0));
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.report));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reporting asks for confirmation first. Only the positive button goes on to report.
        assertEquals("Do you want to Report this Post?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the row to go", () -> count(feed) == 0);
        // Reporting the same post as member 103 returns a count of 2, so the report made through
        // the screen was stored.
        assertEquals("2", api("report-post", "PostId=2&UserId=103").get("ReportsCount").getAsString());
    }

    @Test
    public void likeTogglesIconAndCountOnEveryScreen() {
        ActivityController<MyPostListsActivity> t = timeline("101");
        RecyclerView list = t.get().findViewById(R.id.myPostRecyclerView);
        waitFor("my posts", () -> count(list) == 10);
        // Row 2 is First month done!, which the seed gives one like.
        assertEquals("1 Like", text(row(list, 2), R.id.likeL));
        row(list, 2).findViewById(R.id.postLike).performClick();
        waitFor("the like", () -> "2 Likes".equals(text(row(list, 2), R.id.likeL)));
        assertEquals(R.drawable.post_like, icon(row(list, 2), R.id.postLike));
        // The post's SelfLikedPost field, read as member 101, shows the like was stored on the
        // server.
        assertEquals("1", post(2).get("SelfLikedPost").getAsString());

        row(list, 2).findViewById(R.id.captionL).performClick();
        ActivityController<PostCommentListActivity> c = go(t, PostCommentListActivity.class);
        View page = c.get().findViewById(android.R.id.content);
        assertEquals("2 Likes", text(page, R.id.likeL));
        page.findViewById(R.id.postLike).performClick();
        waitFor("the unlike", () -> "1 Like".equals(text(page, R.id.likeL)));
        assertEquals(R.drawable.ic_heart, icon(page, R.id.postLike));
        // Checked without waiting after returning: the unlike made on the comment screen must
        // already show on the timeline row, both count and icon.
        back(c, t);
        assertEquals("1 Like", text(row(list, 2), R.id.likeL));
        assertEquals(R.drawable.ic_heart, icon(row(list, 2), R.id.postLike));

        ActivityController<CommunityClientProfileActivity> p = rohan(t);
        RecyclerView feed = p.get().findViewById(R.id.postListRecyclerview);
        waitFor("his posts", () -> count(feed) == 1);
        // The seed gives this post two likes, one of them member 101's, so the first tap unlikes
        // it.
        row(feed, 0).findViewById(R.id.postLike).performClick(); // Asha's seeded like goes
        waitFor("the unlike", () -> "1 Like".equals(text(row(feed, 0), R.id.likeL)));
        assertEquals(R.drawable.ic_heart, icon(row(feed, 0), R.id.postLike));
        row(feed, 0).findViewById(R.id.postLike).performClick();
        waitFor("the like", () -> "2 Likes".equals(text(row(feed, 0), R.id.likeL)));
        assertEquals(R.drawable.post_like, icon(row(feed, 0), R.id.postLike));
    }

    @Test
    public void likesTextOpensWhoLikedInASheet() {
        ActivityController<PostCommentListActivity> c = comments();
        Activity a = c.get();
        // The likes text opens the likers in the same bottom-sheet list the profile uses for
        // followers.
        a.findViewById(R.id.likeL).performClick();
        RecyclerView sheet = a.findViewById(R.id.clientLists);
        waitFor("the likers", () -> count(sheet) == 1);
        assertEquals("Like List", text(a, R.id.navBarTitle));
        assertNotEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(a.findViewById(R.id.bottomSheet)).getState());
        assertEquals("Rohan Mehta", text(row(sheet, 0), R.id.userName));
        // The liker's row shows member 101's follow status with that liker.
        assertEquals("Following", text(row(sheet, 0), R.id.txtStatus));
    }

    @Test
    public void commentsArePagedMineRightOthersLeft() {
        ActivityController<PostCommentListActivity> c = comments();
        RecyclerView list = c.get().findViewById(R.id.commentRecyclerView);
        waitFor("page 1", () -> count(list) == 10);
        // Comments come newest first. The seeded comment from another member is row 0. Seed's Note
        // 1 comes from member 101 and is newer than the other added notes, so it is row 1.
        View rohans = row(list, 0), mine = row(list, 1);
        assertEquals(View.VISIBLE, rohans.findViewById(R.id.otherPost).getVisibility());
        assertEquals(View.GONE, rohans.findViewById(R.id.ownPost).getVisibility());
        assertEquals("Well done!", text(rohans, R.id.otherPostComment));
        // The reply is bound into a nested list, so it is visible only after the row is laid out,
        // which shown does.
        assertTrue(shown(rohans).contains("Thanks Rohan!"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ownPost).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.otherPost).getVisibility());
        assertEquals("Note 1", text(mine, R.id.ownComment));
        // Opening the likers sheet here checks that the comment list still pages afterwards.
        c.get().findViewById(R.id.likeL).performClick();
        waitFor("the likers", () -> count(c.get().findViewById(R.id.clientLists)) == 1);
        scrollToEnd(list);
        // 12 comments: the 11 added by seed plus the seeded one. The reply is nested, not a row of
        // its own.
        waitFor("page 2", () -> count(list) == 12);
    }

    /** Signs the member in by the stored state, opens My Account and taps its "My Timeline" row. */
    private ActivityController<MyPostListsActivity> timeline(String customerId) {
        Preferences.getInstance().putBoolean(Preferences.KEY_IS_LOGGED_IN, true);
        Preferences.getInstance().putString(Preferences.CUSTOMER_ID, customerId);
        Preferences.getInstance().putString(Preferences.KEY_FULL_NAME, "Member " + customerId);
        // AppHomePageActitvity reads the signed-in state from Preferences, which is why the values
        // are stored first.
        ActivityController<AppHomePageActitvity> home = open(Robolectric.buildActivity(AppHomePageActitvity.class).setup());
        BottomNavigationView nav = home.get().findViewById(R.id.bottomNavigationView);
        // The bottom navigation may fill its menu later, so the tab is selected only once its item
        // exists.
        waitFor("the tabs", () -> nav.getMenu().findItem(R.id.settings) != null);
        nav.setSelectedItemId(R.id.settings);
        // Runs the main-thread tasks the tab switch posted, so the settings list exists before it
        // is searched.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = home.get().findViewById(R.id.settingsTable);
        // Each row is bound afresh by row, so every position is checked, including rows not laid
        // out. The click reaches the listener the adapter bound, which starts the timeline.
        for (int i = 0; i < count(menu); i++) {
            TextView title = row(menu, i).findViewById(R.id.txtTitle);
            if (title.getText().toString().equals("My Timeline")) title.performClick();
        }
        return go(home, MyPostListsActivity.class);
    }

    /** Rohan's profile, through the author of the first comment on "First month done!". */
    private ActivityController<CommunityClientProfileActivity> rohan(ActivityController<MyPostListsActivity> t) {
        RecyclerView list = t.get().findViewById(R.id.myPostRecyclerView);
        // The wanted post is row 2, so at least three rows must be loaded first.
        waitFor("my posts", () -> count(list) > 2);
        int i = 0;
        while (!"First month done!".equals(text(row(list, i), R.id.captionL))) i++;
        // The commenter's name opens that member's profile. The seed makes the first commenter the
        // member whose name is then awaited.
        row(list, i).findViewById(R.id.commentUserL).performClick();
        ActivityController<CommunityClientProfileActivity> p = go(t, CommunityClientProfileActivity.class);
        waitFor("his profile", () -> "Rohan Mehta".equals(text(p.get(), R.id.txtUserName)));
        return p;
    }

    /** The comment screen of "First month done!", opened from its caption. */
    private ActivityController<PostCommentListActivity> comments() {
        ActivityController<MyPostListsActivity> t = timeline("101");
        RecyclerView list = t.get().findViewById(R.id.myPostRecyclerView);
        waitFor("my posts", () -> count(list) == 10);
        // Row 2 is First month done!, the post that carries the seeded comments.
        row(list, 2).findViewById(R.id.captionL).performClick();
        return go(t, PostCommentListActivity.class);
    }

    private <T extends Activity> ActivityController<T> open(ActivityController<T> c) {
        // Registers the controller for tearDown and returns it unchanged, so it can wrap a build
        // call.
        opened.add(c);
        return c;
    }

    /** The system starts what `from` started, and `from` goes to the background. */
    private <T extends Activity> ActivityController<T> go(ActivityController<?> from, Class<T> expected) {
        // Reads the Intent that from's activity passed to startActivity. The assertion fails if
        // that Intent targets another activity.
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Only pause and stop, as when a new activity covers an old one. from stays alive, so back
        // can restart it.
        from.pause().stop();
        return open(Robolectric.buildActivity(expected, next).setup());
    }

    private static void back(ActivityController<?> top, ActivityController<?> under) {
        // Destroys top as pressing back would, then restarts and resumes under so its onRestart
        // and onResume code runs.
        top.pause().stop().destroy();
        under.restart().resume();
    }

    private static int count(RecyclerView list) { return list.getAdapter().getItemCount(); }

    /** Row i as the list's adapter creates and binds it; further positions are bound to the same row in turn. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int i, int... then) {
        // Creates and binds a new holder directly, without the RecyclerView's layout, so any
        // position can be read even when it is off screen. Each call gives a new view, not one the
        // list shows.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        // Rebinding the same holder to further positions checks that a recycled row resets its
        // views for the new item.
        for (int j : then) adapter.bindViewHolder(holder, j);
        return holder.itemView;
    }

    /** The texts a row shows once laid out, those of its nested lists included. */
    private static List<String> shown(View row) {
        // A fixed 480-pixel width with unbounded height, so nested lists can lay out all their
        // rows.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 480, row.getMeasuredHeight());
        return TestSupport.texts(row);
    }

    private static void scrollToEnd(RecyclerView list) {
        // A 480 by 300 viewport gives the list real bounds. Without layout, scrollBy has no rows
        // to scroll through.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        // An amount far beyond any content brings the last row into view, firing the scroll
        // listener that loads the next page.
        list.scrollBy(0, 1_000_000);
    }

    private static PopupMenu menu(View row) {
        row.findViewById(R.id.postMenu).performClick();
        // The popup the tap just showed, returned so its items and click listener can be reached.
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(android.R.id.content), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int icon(View parent, int id) {
        // The drawable resource the icon was created from, so a liked and an unliked icon can be
        // told apart.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String snackbar(Activity a) {
        // Runs pending main-thread tasks first, so a snackbar that was posted has been shown.
        // Without one, the result is null.
        shadowOf(Looper.getMainLooper()).idle();
        TextView t = a.findViewById(android.support.design.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    private static void waitFor(String what, BooleanSupplier condition) { TestSupport.waitFor(what, condition); }

    /** The seed plus 11 older posts of Asha's, 11 older comments (the first hers) on her "First month done!" and
     * 11 followers of hers; broken adds a post of Rohan's that the server cannot read. */
    private static void seed(boolean broken) throws IOException {
        // The base data set, read fresh for every test so each test starts from the same data.
        JsonObject s = new JsonParser().parse(Files.readString(Path.of("stubs/server/seed.json"))).getAsJsonObject();
        for (int i = 1; i <= 11; i++) {
            // Posts 101 to 111 of member 101, with no picture and 31 to 41 days old.
            add(s, "posts", "PostId", 100 + i, "UserId", "101", "Post", "", "PostText", "Old post " + i, "Status", "active", "DaysAgo", 30 + i);
            // Comments 101 to 111 on post 1. Only Note 1 is from member 101, and each has an empty
            // ParentId.
            add(s, "comments", "CommentId", 100 + i, "PostId", "1", "UserId", i == 1 ? "101" : "103", "Comment", "Note " + i, "ParentId", "", "DaysAgo", 20 + i);
            // Followers 901 to 911 of member 101, all with the Following status.
            add(s, "follows", "FollowId", 100 + i, "From", String.valueOf(900 + i), "To", "101", "Status", "Following", "DaysAgo", 30 + i);
        }
        // Post 99 of member 102 has an At value of unreadable, which makes loading that member's
        // timeline fail until the post is deleted.
        if (broken) add(s, "posts", "PostId", 99, "UserId", "102", "Post", "", "PostText", "?", "Status", "active", "At", "unreadable");
        Path file = Files.createTempFile("community-seed", ".json");
        Files.writeString(file, s.toString());
        // The temp file is removed when the JVM exits, not after each test.
        file.toFile().deleteOnExit();
        // The property must hold the new file's path before TestSupport.server() is called, and
        // tearDown clears it.
        System.setProperty("arc.seed", file.toString());
        TestSupport.server();
    }

    private static void add(JsonObject seed, String table, Object... kv) {
        JsonObject x = new JsonObject();
        // kv holds key and value pairs. Keys must be Strings and every value is stored as text, so
        // 101 becomes "101". An odd-length kv throws on its last key.
        for (int i = 0; i < kv.length; i += 2) x.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        // The table must already exist as an array in seed.json.
        seed.getAsJsonArray(table).add(x);
    }

    /** Asks the stand-in server directly, as another device would. */
    private static JsonObject api(String path, String form) {
        try {
            // The server's base address comes from the arc.server property. The path always ends
            // with a slash.
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("arc.server") + "api/v1/" + path + "/").openConnection();
            // Writing a body makes HttpURLConnection send a POST, here with form-encoded fields.
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(UTF_8));
            try (InputStream in = c.getInputStream()) {
                JsonObject reply = new JsonParser().parse(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
                // A status other than success fails the test, with the whole reply as the message.
                assertEquals(reply.toString(), "success", reply.get("status").getAsString());
                return reply.getAsJsonObject("data");
            }
        } catch (IOException e) {
            // Turns I/O failures into test failures, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * The picture bytes used throughout: written to the picked file, given as the picked content
     * stream and served by the socket in the edit test.
     */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** Picks a PNG from the gallery, whose media store gives path as its file path. */
    private static void pick(AddEditPostActivity a, String path) {
        // Grants the permissions the picture chooser may need, so picking is not stopped by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        a.findViewById(R.id.postImage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://community.test.images/1");
        // Set before the provider is registered, since query returns this static value.
        Images.path = path;
        Robolectric.setupContentProvider(Images.class, "community.test.images");
        // The content resolver returns the PNG bytes for the picked URI, whatever the path is.
        shadowOf(a.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(PNG));
        // Delivers the pick result to the activity as the gallery would, with the picked URI.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    }

    private static JsonObject firstPost() {
        return post(0);
    }

    private static JsonObject post(int i) {
        // Reads member 101's first page with no filter, newest first, and returns its i-th post.
        return api("is-published-post", "UserId=101&PageNo=1&Filter=").getAsJsonArray("AllPost").get(i).getAsJsonObject();
    }

    private static String mutual(String other) {
        // The server's follow status between member 101 and other, as 101 sees it.
        return api("community-profile", "UserId=101&ProfileUserId=" + other).get("MutualStatus").getAsString();
    }

    /** The gallery's media store: one picture, with its file path in the DATA column. */
    public static class Images extends ContentProvider {
        /**
         * Static so pick can set it before Robolectric creates the provider instance, which then
         * reads it.
         */
        static String path;

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, projection and selection: any query gets one row whose DATA column
            // holds path, null included.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {path});
            return c;
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes change nothing. Only query and getType are used by the picture flow.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
