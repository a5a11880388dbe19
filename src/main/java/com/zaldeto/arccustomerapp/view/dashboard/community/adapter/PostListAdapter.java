/*
 * Binds a feed of posts to a RecyclerView, each row showing the author's picture and name, an
 * optional date, image and caption, like and comment counts with singular or plural wording, a
 * heart icon for the viewer's own like, and a preview of the first recent comment and its first
 * reply. Data-changing actions are not done here: delete, report, like and the like-list request
 * go to the OnPostActionListener as the clicked view, the row position and an action string.
 * Navigation is done directly: picture and name taps open CommunityClientProfileActivity, while
 * caption, image and comment-area taps open PostCommentListActivity.
 */
package com.zaldeto.arccustomerapp.view.dashboard.community.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.social.PostList;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.OnPostActionListener;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.community.CommunityClientProfileActivity;
import com.zaldeto.arccustomerapp.view.dashboard.community.PostCommentListActivity;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.ArrayList;

public class PostListAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Held by reference and also passed whole to PostCommentListActivity as an Intent extra, so
     * its elements must be serializable.
     */
    ArrayList<PostList.Post> posts;
    /**
     * Replaced by a new menu on every menu-button click; only the latest one is kept.
     */
    PopupMenu popupMenu;
    /**
     * Shared by all click listeners, each click overwriting it before starting an activity.
     */
    Intent intent;
    /**
     * Receives every data-changing action, so it must be non-null before any like, delete, report
     * or like-list tap.
     */
    OnPostActionListener actionListener;

    public PostListAdapter(Context context, ArrayList<PostList.Post> posts, OnPostActionListener actionListener) {
        this.context = context;
        this.posts = posts;
        this.actionListener = actionListener;
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPostHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createPostHolder is the only holder factory.
        bindPost((PostViewHolder) holder, position);
    }

    /**
     * Sets every view of the row from the post at position, then installs click listeners that
     * capture that position; each bind replaces the listeners left by the previous bind of a
     * recycled holder.
     */
    public void bindPost(final PostViewHolder holder, final int position) {
        PostList.Post post = posts.get(position);

        // An empty picture URL skips loading; the value must not be null, since equalsIgnoreCase
        // is called on it.
        if (!post.getUserProfilePic().equalsIgnoreCase(""))
            ViewUtils.loadCircleImage(context, holder.profileImage, post.getUserProfilePic(), false, false);

        // Capitalizes the first letter, so "sam" becomes "Sam"; the same pattern is used for the
        // date, caption and comment texts, and each string must be non-empty where it is
        // capitalized.
        holder.userNameText.setText(post.getUserName().substring(0, 1).toUpperCase() + post.getUserName().substring(1));

        // Date, image and caption each set visibility in both branches, so a recycled row never
        // keeps the previous post's views showing.
        if (!post.getPostCreatedAt().equalsIgnoreCase("")) {
            holder.postDateText.setVisibility(View.VISIBLE);
            holder.postDateText.setText(post.getPostCreatedAt().substring(0, 1).toUpperCase() + post.getPostCreatedAt().substring(1));
        } else holder.postDateText.setVisibility(View.GONE);

        if (!post.getPost().equalsIgnoreCase("")) {
            holder.postImage.setVisibility(View.VISIBLE);
            ViewUtils.loadImage(context, holder.postImage, post.getPost(), false, false);
        } else holder.postImage.setVisibility(View.GONE);

        if (!post.getPostText().equalsIgnoreCase("")) {
            holder.captionText.setVisibility(View.VISIBLE);
            holder.captionText.setText(post.getPostText().substring(0, 1).toUpperCase() + post.getPostText().substring(1));
        } else holder.captionText.setVisibility(View.GONE);

        // Counts arrive as strings: null shows "0 Likes", "0" and "1" take the singular ("0 Like",
        // "1 Like"), and anything else, such as "12", becomes "12 Likes".
        if (post.getLikesCount() == null) {
            holder.likeCountText.setText("0 Likes");
        } else if (!post.getLikesCount().equalsIgnoreCase("0") && !post.getLikesCount().equalsIgnoreCase("1")) {
            holder.likeCountText.setText(post.getLikesCount() + " Likes");
        } else
            holder.likeCountText.setText(post.getLikesCount() + " Like");

        // Same wording rule for comments: null gives "0 Comments", "1" gives "1 Comment", "7"
        // gives "7 Comments".
        if (post.getCommentsCount() == null) {
            holder.commentCountText.setText("0 Comments");
        } else if (!post.getCommentsCount().equalsIgnoreCase("0") && !post.getCommentsCount().equalsIgnoreCase("1")) {
            holder.commentCountText.setText(post.getCommentsCount() + " Comments");
        } else
            holder.commentCountText.setText(post.getCommentsCount() + " Comment");


        // A null or "0" self-like flag shows the outline heart; any other value shows the liked
        // drawable.
        if (post.getSelfLikedPost() == null) {
            holder.likeButton.setImageResource(R.drawable.ic_heart);
        } else if (post.getSelfLikedPost().equalsIgnoreCase("0"))
            holder.likeButton.setImageResource(R.drawable.ic_heart);
        else holder.likeButton.setImageResource(R.drawable.post_like);


        // Only the first recent comment and its first sub-comment are previewed. A null or empty
        // comment list hides both the comment and reply rows; a non-empty one shows the comment
        // row and shows the reply row only when that comment has sub-comments, which must be a
        // non-null list.
        if (post.getRecentComment() == null) {
            holder.replyUserLayout.setVisibility(View.GONE);
            holder.commentUserLayout.setVisibility(View.GONE);

        } else if (post.getRecentComment().size() != 0) {
            holder.commentUserLayout.setVisibility(View.VISIBLE);
            holder.commentUserNameText.setText(post.getRecentComment().get(0).getUserName().substring(0, 1).toUpperCase() + post.getRecentComment().get(0).getUserName().substring(1));
            holder.commentText.setText(post.getRecentComment().get(0).getComment().substring(0, 1).toUpperCase() + post.getRecentComment().get(0).getComment().substring(1));


            if (post.getRecentComment().get(0).getSubComments().size() != 0) {
                holder.replyUserLayout.setVisibility(View.VISIBLE);
                holder.replyUserNameText.setText(post.getRecentComment().get(0).getSubComments().get(0).getUserName().substring(0, 1).toUpperCase() + post.getRecentComment().get(0).getSubComments().get(0).getUserName().substring(1));
                holder.replyText.setText(post.getRecentComment().get(0).getSubComments().get(0).getComment().substring(0, 1).toUpperCase() + post.getRecentComment().get(0).getSubComments().get(0).getComment().substring(1));
            } else {
                holder.replyUserLayout.setVisibility(View.GONE);
            }

        } else {

            holder.replyUserLayout.setVisibility(View.GONE);
            holder.commentUserLayout.setVisibility(View.GONE);
        }

        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built fresh on each click, so the delete entry's visibility is decided against
                // the stored customer id at tap time.
                popupMenu = new PopupMenu(context, holder.menuButton);
                // The stored customer id falls back to "0" when none is saved, and is compared
                // case-insensitively with the post's user id.
                popupMenu.inflate(R.menu.post_menu);
                // Only the post's own author may delete it
                if (Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0").equalsIgnoreCase(posts.get(position).getUserId()))
                    popupMenu.getMenu().findItem(R.id.delete).setVisible(true);
                else popupMenu.getMenu().findItem(R.id.delete).setVisible(false);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Delete is forwarded at once with no confirmation, while report waits for
                        // the dialog; any other item id does nothing. Returning false leaves the
                        // click reported as unhandled to PopupMenu.
                        switch (item.getItemId()) {
                            case R.id.delete:
                                actionListener.onPostAction(v, position, "delete");
                                break;
                            case R.id.report:
                                ViewUtils.showConfirmDialog(context, "Do you want to Report this Post?", "Report", "Yes", "No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only BUTTON_POSITIVE forwards the report; any other
                                        // button just dismisses the dialog.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            actionListener.onPostAction(v, position, "report");
                                        } else
                                            dialog.dismiss();
                                    }
                                });
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });

        holder.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, CommunityClientProfileActivity.class);
                intent.putExtra("userId", posts.get(position).getUserId());
                context.startActivity(intent);
            }
        });

        holder.userNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, CommunityClientProfileActivity.class);
                intent.putExtra("userId", posts.get(position).getUserId());
                context.startActivity(intent);
            }
        });

        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and count are not changed here; this adapter sets them only in
                // bindPost, so they update when the row is bound again.
                actionListener.onPostAction(v, position, "like");
            }
        });

        holder.likeCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like list is requested only when the count is known and not "0"; a null or
                // "0" count makes the tap do nothing.
                if (posts.get(position).getLikesCount() != null && !posts.get(position).getLikesCount().equalsIgnoreCase("0")) {
                    actionListener.onPostAction(v, position, "likeList");
                }
            }
        });

        holder.captionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caption, image and comment-area taps all send the same extras: the post id, the
                // row position as a String, and the whole posts list, which goes through the
                // Serializable overload of putExtra.
                intent = new Intent(context, PostCommentListActivity.class);
                intent.putExtra("postId", posts.get(position).getPostId());
                intent.putExtra("position", String.valueOf(position));
                intent.putExtra("postData", posts);
                context.startActivity(intent);
            }
        });

        holder.postImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, PostCommentListActivity.class);
                // Logs the tapped row position before opening the comment screen.
                Logger.info("Del " + position);
                intent.putExtra("postId", posts.get(position).getPostId());
                intent.putExtra("position", String.valueOf(position));
                intent.putExtra("postData", posts);
                context.startActivity(intent);
            }
        });

        // The whole comment area opens the comment screen, not only the comment icon inside it.
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, PostCommentListActivity.class);
                intent.putExtra("postId", posts.get(position).getPostId());
                intent.putExtra("position", String.valueOf(position));
                intent.putExtra("postData", posts);
                context.startActivity(intent);
            }
        });

        holder.commentUserNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(context, CommunityClientProfileActivity.class);
                // Reads the first recent comment at click time, so the post must still have at
                // least one recent comment when tapped.
                intent.putExtra("userId", posts.get(position).getRecentComment().get(0).getUserId());
                context.startActivity(intent);
            }
        });

        holder.replyUserNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(context, CommunityClientProfileActivity.class);
                // Same as the comment-author tap one level deeper: the first sub-comment of the
                // first recent comment.
                intent.putExtra("userId", posts.get(position).getRecentComment().get(0).getSubComments().get(0).getUserId());
                context.startActivity(intent);
            }
        });

    }

    public PostViewHolder createPostHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself, while the parent still
        // supplies layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.my_post_list_item, parent, false);
        return new PostViewHolder(v);
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        ImageView profileImage, menuButton, postImage, likeButton, commentButton, viewsIcon;
        TextView userNameText, postDateText, captionText, likeCountText, commentCountText, viewsCountText, commentUserNameText, commentText, replyUserNameText, replyText;
        LinearLayout likeLayout, commentLayout, viewLayout, commentUserLayout, replyUserLayout;

        /**
         * Looks up every row view once per holder, so bindPost only sets content and listeners.
         */
        public PostViewHolder(View itemView) {
            super(itemView);

            profileImage = (ImageView) itemView.findViewById(R.id.postProfile);
            userNameText = (TextView) itemView.findViewById(R.id.postNameL);
            postDateText = (TextView) itemView.findViewById(R.id.sponosredL);
            menuButton = (ImageView) itemView.findViewById(R.id.postMenu);
            captionText = (TextView) itemView.findViewById(R.id.captionL);
            postImage = (ImageView) itemView.findViewById(R.id.postImage);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.linearLike);
            likeButton = (ImageView) itemView.findViewById(R.id.postLike);
            likeCountText = (TextView) itemView.findViewById(R.id.likeL);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.linearComment);
            commentButton = (ImageView) itemView.findViewById(R.id.postComment);
            commentCountText = (TextView) itemView.findViewById(R.id.commentsL);
            viewLayout = (LinearLayout) itemView.findViewById(R.id.linearView);
            viewsIcon = (ImageView) itemView.findViewById(R.id.postViews);
            viewsCountText = (TextView) itemView.findViewById(R.id.viewsL);

            commentUserLayout = (LinearLayout) itemView.findViewById(R.id.linearCommentUser);
            commentUserNameText = (TextView) itemView.findViewById(R.id.commentUserL);
            commentText = (TextView) itemView.findViewById(R.id.commentL);
            replyUserLayout = (LinearLayout) itemView.findViewById(R.id.linearReplyUser);
            replyUserNameText = (TextView) itemView.findViewById(R.id.commentRplyUserL);
            replyText = (TextView) itemView.findViewById(R.id.commentRplyL);


            // Applies the title, label and body text styles once per holder rather than on every
            // bind.
            ViewUtils.applyTitleStyle(context, userNameText, viewsCountText, commentUserNameText, replyUserNameText, likeCountText, commentCountText);
            ViewUtils.applyLabelStyle(context, postDateText);
            ViewUtils.applyTextStyle(context, captionText, commentText, replyText);


        }
    }
}
