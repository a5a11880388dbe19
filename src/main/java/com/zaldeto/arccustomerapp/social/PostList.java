/*
 * Models a feed page as Gson reads it from JSON: a total count and a list of posts. Each post
 * carries its content, author, counts, the reader's own like flag, and recent comments with one
 * level of replies. All four classes implement Serializable, so Java serialization can carry a
 * list or a single post together with its comments. Apart from two setters on Post, every member
 * only returns what parsing stored.
 */
package com.zaldeto.arccustomerapp.social;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PostList implements Serializable {

    @SerializedName("TotalCount")
    @Expose
    private String totalCount;

    /**
     * Null, not empty, when AllPost is missing from the JSON.
     */
    @SerializedName("AllPost")
    @Expose
    private List<Post> allPost = null;

    public String getTotalCount() {
        return totalCount;
    }

    public List<Post> getAllPost() {
        return allPost;
    }

    public class Post implements Serializable {

        @SerializedName("Post")
        @Expose
        private String post;

        @SerializedName("PostText")
        @Expose
        private String postText;

        @SerializedName("PostId")
        @Expose
        private String postId;

        @SerializedName("PostCreatedAt")
        @Expose
        private String postCreatedAt;

        @SerializedName("UserId")
        @Expose
        private String userId;

        @SerializedName("UserName")
        @Expose
        private String userName;

        @SerializedName("UserProfilePic")
        @Expose
        private String userProfilePic;

        @SerializedName("CommentsCount")
        @Expose
        private String commentsCount;

        @SerializedName("LikesCount")
        @Expose
        private String likesCount;

        /**
         * SelfLikedPost is a string flag, while LikeInfo reads is_liked as an Integer, so the two
         * cannot be compared without conversion.
         */
        @SerializedName("SelfLikedPost")
        @Expose
        private String selfLikedPost;

        /**
         * Holds whatever comments the RecentComment key lists, and is null when the key is absent.
         */
        @SerializedName("RecentComment")
        @Expose
        private List<PostComment> recentComment;

        public String getPostId() {
            return postId;
        }

        /**
         * This setter and setSelfLikedPost are the only members in the file that change state
         * after parsing. Both store the value as given, with no check that the count is numeric or
         * agrees with the flag.
         */
        public void setLikesCount(String likesCount) {
            this.likesCount = likesCount;
        }

        public String getPost() {
            return post;
        }

        public void setSelfLikedPost(String selfLikedPost) {
            this.selfLikedPost = selfLikedPost;
        }

        public String getPostText() {
            return postText;
        }

        public String getPostCreatedAt() {
            return postCreatedAt;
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

        public String getCommentsCount() {
            return commentsCount;
        }

        public String getLikesCount() {
            return likesCount;
        }

        public String getSelfLikedPost() {
            return selfLikedPost;
        }

        public List<PostComment> getRecentComment() {
            return recentComment;
        }

        /**
         * Unlike CommentList.Comment, PostComment has no profile picture field, so Gson ignores
         * any UserProfilePic key here.
         */
        public class PostComment implements Serializable {

            @SerializedName("UserId")
            @Expose
            private String userId;

            @SerializedName("UserName")
            @Expose
            private String userName;

            @SerializedName("Comment")
            @Expose
            private String comment;

            @SerializedName("SubComments")
            @Expose
            private List<ReplyComment> subComments;

            public String getComment() {
                return comment;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public List<ReplyComment> getSubComments() {
                return subComments;
            }

            /**
             * Replies have no SubComments list, so any nesting in the JSON below one reply level
             * is not kept.
             */
            public class ReplyComment implements Serializable {

                @SerializedName("UserId")
                @Expose
                private String userId;

                @SerializedName("UserName")
                @Expose
                private String userName;

                @SerializedName("Comment")
                @Expose
                private String comment;

                public String getComment() {
                    return comment;
                }

                public String getUserId() {
                    return userId;
                }

                public String getUserName() {
                    return userName;
                }

            }
        }
    }
}
