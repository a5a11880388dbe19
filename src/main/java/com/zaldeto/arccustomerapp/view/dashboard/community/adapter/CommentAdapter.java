/*
 * Shows a list of comments in a RecyclerView, each with its own nested list of replies.
 * CommentAdapter inflates post_comment_raw for every row. In bindComment it compares the comment's
 * author id with the CUSTOMER_ID kept in Preferences to show either the own-post or the other-post
 * half of that layout. The inner ReplyAdapter does the same for each reply, reusing the layout
 * with its nested list hidden. Tapping an author's name or picture in either adapter opens
 * CommunityClientProfileActivity with that author's id in the "userId" extra.
 */
package com.zaldeto.arccustomerapp.view.dashboard.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.social.CommentList;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.community.CommunityClientProfileActivity;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list it is given by reference and reads it on every count and bind, so an owner that
 * changes that list must also call one of RecyclerView's notify methods for the rows to refresh.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<CommentList.Comment> comments;
    /**
     * Scratch field shared by every click listener of both adapters: each click overwrites it with
     * a new Intent and starts it at once, so nothing depends on its value between clicks.
     */
    Intent clickIntent;
    public CommentAdapter(Context context, ArrayList<CommentList.Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        return this.comments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, so viewType is passed along but plays no part in what is
        // inflated.
        return createCommentViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns CommentViewHolder instances.
        bindComment((CommentViewHolder) holder,position);
    }


    public void bindComment(CommentViewHolder holder, final int position) {
        final CommentList.Comment comment = comments.get(position);
        // A case-insensitive match of the author id against the stored CUSTOMER_ID picks the half
        // to show. Each branch sets the visibility of both halves because a recycled holder keeps
        // whatever it had for its previous comment.
        if(comment.getUserId().equalsIgnoreCase(Preferences.getInstance().getString(Preferences.CUSTOMER_ID, ""))) {
            holder.ownPostLayout.setVisibility(View.VISIBLE);
            holder.otherPostLayout.setVisibility(View.GONE);
            ViewUtils.loadImage(context,holder.ownUserImage,comment.getUserProfilePic(),false);
            // Uppercases only the first character and keeps the rest as is, so "john doe" becomes
            // "John doe". Name and text must be non-empty, since substring(0, 1) throws
            // StringIndexOutOfBoundsException on an empty string.
            holder.ownUserName.setText(comment.getUserName().substring(0, 1).toUpperCase() + comment.getUserName().substring(1));
            holder.ownCommentText.setText(comment.getText().substring(0,1).toUpperCase() + comment.getText().substring(1));
        }
        else {
            holder.otherPostLayout.setVisibility(View.VISIBLE);
            holder.ownPostLayout.setVisibility(View.GONE);
            // Same capitalisation as the own branch, written to the other-post views instead.
            ViewUtils.loadImage(context,holder.otherUserImage,comment.getUserProfilePic(),false);
            holder.otherUserName.setText(comment.getUserName().substring(0, 1).toUpperCase() + comment.getUserName().substring(1));
            holder.otherCommentText.setText(comment.getText().substring(0,1).toUpperCase() + comment.getText().substring(1));
        }
        // Whoever wrote the comment, an empty subComments list hides the nested list. A non-empty
        // one gets a new ReplyAdapter and layout manager on every bind. Both branches show
        // ownPostView.
        if(comments.get(position).getSubComments().size() == 0) {
            holder.subCommentRecycler.setVisibility(View.GONE);
            holder.ownPostView.setVisibility(View.VISIBLE);
        }
        else {
            holder.subCommentRecycler.setVisibility(View.VISIBLE);
            // A fresh adapter and layout manager are made on every bind that has replies, so a
            // recycled holder never keeps showing the replies of the comment it held before.
            ReplyAdapter replyAdapter = new ReplyAdapter(context,comment.getSubComments());
            holder.subCommentRecycler.setLayoutManager(new LinearLayoutManager(context));
            // setHasFixedSize lets the nested RecyclerView skip measuring itself again when only
            // its adapter's contents change.
            holder.subCommentRecycler.setHasFixedSize(true);
            holder.subCommentRecycler.setAdapter(replyAdapter);
            holder.ownPostView.setVisibility(View.VISIBLE);
        }
        // All four listeners are set on every bind, whichever half is visible, replacing those
        // left from the holder's previous comment. Each captures this row's comment, so a tap
        // opens the profile of the author currently shown.
        holder.otherUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickIntent = new Intent(context, CommunityClientProfileActivity.class);
                clickIntent.putExtra("userId",comment.getUserId());
                    context.startActivity(clickIntent);
            }
        });
        holder.otherUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickIntent = new Intent(context, CommunityClientProfileActivity.class);
                clickIntent.putExtra("userId",comment.getUserId());
                    context.startActivity(clickIntent);
            }
        });
        holder.ownUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickIntent = new Intent(context, CommunityClientProfileActivity.class);
                clickIntent.putExtra("userId",comment.getUserId());
                    context.startActivity(clickIntent);
            }
        });
        holder.ownUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickIntent = new Intent(context, CommunityClientProfileActivity.class);
                clickIntent.putExtra("userId",comment.getUserId());
                context.startActivity(clickIntent);
                }
            });

    }
    /**
     * Passes parent with attachToRoot false: RecyclerView attaches the row itself, while the
     * parent still lets the root's layout params be resolved.
     */
    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.post_comment_raw,parent,false);
        return new CommentViewHolder(view);
    }

    /**
     * Finds every view of both halves once per holder, so binds only toggle visibility and set
     * values. Being an inner class, it styles its name and time views with the outer adapter's
     * context.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout otherPostLayout;
        ImageView otherUserImage;
        TextView otherUserName;
        TextView otherTime;
        TextView otherCommentText;
        ImageView otherMenu;
        LinearLayout ownPostLayout;
        ImageView ownUserImage;
        TextView ownUserName;
        TextView ownTime;
        ImageView ownMenu;
        TextView ownCommentText;
        View otherPostView;
        View ownPostView;
        RecyclerView subCommentRecycler;
        public CommentViewHolder(View view) {
            super(view);
            otherPostLayout = view.findViewById(R.id.otherPost);
            otherUserImage = view.findViewById(R.id.otherUsrImage);
            otherUserName = view.findViewById(R.id.otherUserName);
            otherTime = view.findViewById(R.id.otherTime);
            otherCommentText = view.findViewById(R.id.otherPostComment);
            otherMenu = view.findViewById(R.id.otherMenu);
            otherPostView = view.findViewById(R.id.viewOtherPost);

            ownPostLayout = view.findViewById(R.id.ownPost);
            ownUserImage = view.findViewById(R.id.ownPostImg);
            ownUserName = view.findViewById(R.id.ownUserName);
            ownTime = view.findViewById(R.id.ownTime);
            ownMenu = view.findViewById(R.id.ownMenu);
            ownCommentText = view.findViewById(R.id.ownComment);
            ownPostView = view.findViewById(R.id.viewOwnPost);

            subCommentRecycler = view.findViewById(R.id.subCommentRecycler);
            // Styling is applied once when the holder is created and carries over to every comment
            // it later shows.
            ViewUtils.applyTitleStyle(context,otherUserName,ownUserName);
            ViewUtils.applyTextStyle(context,otherTime,ownTime);
        }
    }

    /**
     * Lists one comment's replies; bindComment builds a new one for each comment that has any. As
     * an inner class it writes the outer clickIntent, while its own context field shadows the
     * outer one and receives the same Context from bindComment.
     */
    public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder> {
        Context context;
        List<CommentList.Comment.SubComment> replies;

        public ReplyAdapter(Context context, List<CommentList.Comment.SubComment> replies) {
            this.context = context;
            this.replies = replies;
        }

        @Override
        public int getItemCount() {
            return this.replies.size();
        }

        @Override
        public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createReplyViewHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(ReplyViewHolder holder, int position) {
            bindReply(holder,position);
        }

        public void bindReply(ReplyViewHolder holder, final int position) {
            final CommentList.Comment.SubComment reply = replies.get(position);
            // Same own/other test as bindComment, applied to the reply's author.
            if(reply.getUserId().equalsIgnoreCase(Preferences.getInstance().getString(Preferences.CUSTOMER_ID, ""))) {
                holder.ownPostLayout.setVisibility(View.VISIBLE);
                holder.otherPostLayout.setVisibility(View.GONE);
                ViewUtils.loadImage(context,holder.ownUserImage,reply.getUserProfilePic(),false);
                holder.ownUserName.setText(reply.getUserName().substring(0, 1).toUpperCase() + reply.getUserName().substring(1));
                holder.ownCommentText.setText(reply.getText().substring(0,1).toUpperCase() + reply.getText().substring(1));
                // The nested list in the reused row layout is hidden in both branches, so replies
                // go only one level deep.
                holder.subCommentRecycler.setVisibility(View.GONE);
            }
            else {
                holder.otherPostLayout.setVisibility(View.VISIBLE);
                holder.ownPostLayout.setVisibility(View.GONE);
                ViewUtils.loadImage(context,holder.otherUserImage,reply.getUserProfilePic(),false);
                holder.otherUserName.setText(reply.getUserName().substring(0, 1).toUpperCase() + reply.getUserName().substring(1));
                holder.otherCommentText.setText(reply.getText().substring(0,1).toUpperCase() + reply.getText().substring(1));
                holder.subCommentRecycler.setVisibility(View.GONE);
            }
            // Each listener captures this row's reply, so a tap opens the reply author's profile
            // rather than the parent comment author's.
            holder.otherUserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickIntent = new Intent(context, CommunityClientProfileActivity.class);
                    clickIntent.putExtra("userId",reply.getUserId());
                        context.startActivity(clickIntent);
                }
            });
            holder.otherUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickIntent = new Intent(context, CommunityClientProfileActivity.class);
                    clickIntent.putExtra("userId",reply.getUserId());
                        context.startActivity(clickIntent);
                }
            });
            holder.ownUserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickIntent = new Intent(context, CommunityClientProfileActivity.class);
                    clickIntent.putExtra("userId",reply.getUserId());
                    context.startActivity(clickIntent);
                }
            });
            holder.ownUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickIntent = new Intent(context, CommunityClientProfileActivity.class);
                    clickIntent.putExtra("userId",reply.getUserId());
                    context.startActivity(clickIntent);
                }
            });


        }
        public ReplyViewHolder createReplyViewHolder(ViewGroup parent, int viewType) {
            // Reuses the comment row layout, so each reply row carries the same own/other halves
            // as a comment row.
            View view = LayoutInflater.from(context).inflate(R.layout.post_comment_raw,parent,false);
            return new ReplyViewHolder(view);
        }
        /**
         * Mirrors CommentViewHolder; its styling uses ReplyAdapter's own context field.
         */
        public class ReplyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout otherPostLayout;
            ImageView otherUserImage;
            TextView otherUserName;
            TextView otherTime;
            TextView otherCommentText;
            ImageView otherMenu;
            LinearLayout ownPostLayout;
            ImageView ownUserImage;
            TextView ownUserName;
            TextView ownTime;
            ImageView ownMenu;
            TextView ownCommentText;
            View otherPostView;
            View ownPostView;
            RecyclerView subCommentRecycler;
            public ReplyViewHolder(View view) {
                super(view);
                otherPostLayout = view.findViewById(R.id.otherPost);
                otherUserImage = view.findViewById(R.id.otherUsrImage);
                otherUserName = view.findViewById(R.id.otherUserName);
                otherTime = view.findViewById(R.id.otherTime);
                otherCommentText = view.findViewById(R.id.otherPostComment);
                otherMenu = view.findViewById(R.id.otherMenu);
                otherPostView = view.findViewById(R.id.viewOtherPost);

                ownPostLayout = view.findViewById(R.id.ownPost);
                ownUserImage = view.findViewById(R.id.ownPostImg);
                ownUserName = view.findViewById(R.id.ownUserName);
                ownTime = view.findViewById(R.id.ownTime);
                ownMenu = view.findViewById(R.id.ownMenu);
                ownCommentText = view.findViewById(R.id.ownComment);
                ownPostView = view.findViewById(R.id.viewOwnPost);

                subCommentRecycler = view.findViewById(R.id.subCommentRecycler);
                ViewUtils.applyTitleStyle(context,otherUserName,ownUserName);
                ViewUtils.applyTextStyle(context,otherTime,ownTime);
            }
        }

    }

}
