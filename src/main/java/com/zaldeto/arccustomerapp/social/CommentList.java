/*
 * Models a comment thread as Gson reads it: a total count, a list of top-level comments, and a
 * list of replies under each comment. Replies carry the same user and text fields as comments but
 * no list of their own. The tree is therefore two levels deep, and Gson drops any deeper nesting
 * in the JSON during parsing.
 */
package com.zaldeto.arccustomerapp.social;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentList {

    /**
     * Kept as a string and set only from JSON. Nothing here derives it from allComments or from
     * the nested replies.
     */
    @SerializedName("TotalCommentCount")
    @Expose
    private String totalCommentCount;

    @SerializedName("AllComments")
    @Expose
    private List<Comment> allComments = null;

    public String getTotalCommentCount() {
        return totalCommentCount;
    }

    public List<Comment> getAllComments() {
        return allComments;
    }

    public class Comment {

        @SerializedName("UserId")
        @Expose
        private String userId;

        @SerializedName("UserName")
        @Expose
        private String userName;

        @SerializedName("UserProfilePic")
        @Expose
        private String userProfilePic;

        /**
         * The JSON key Comment maps to a field named text, both here and in SubComment.
         */
        @SerializedName("Comment")
        @Expose
        private String text;

        /**
         * Null rather than empty when a comment has no SubComments key.
         */
        @SerializedName("SubComments")
        @Expose
        private List<SubComment> subComments;

        public String getText() {
            return text;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserProfilePic() {
            return userProfilePic;
        }

        public List<SubComment> getSubComments() {
            return subComments;
        }

        public class SubComment {

            @SerializedName("UserId")
            @Expose
            private String userId;

            @SerializedName("UserName")
            @Expose
            private String userName;

            @SerializedName("UserProfilePic")
            @Expose
            private String userProfilePic;

            @SerializedName("Comment")
            @Expose
            private String text;

            public String getText() {
                return text;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserProfilePic() {
                return userProfilePic;
            }
        }
    }
}
