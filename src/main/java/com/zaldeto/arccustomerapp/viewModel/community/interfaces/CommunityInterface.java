/*
 * Declares the Retrofit endpoints for the community feed: posts and their likes, comments and
 * reports, user profiles, and follow relations with their paged lists. Every method is a
 * form-encoded POST that takes the Authorization and Content-Type header values from the caller
 * and returns an unexecuted Call of the shared ApiResponse wrapper, so nothing is sent until the
 * caller runs execute or enqueue. Paged endpoints take a primitive int for PageNo, so that field
 * is always in the form.
 */
package com.zaldeto.arccustomerapp.viewModel.community.interfaces;

import com.zaldeto.arccustomerapp.network.response.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CommunityInterface {
    /**
     * The page number is sent as the PageNo form field. Filter is sent unchanged.
     */
    @FormUrlEncoded
    @POST("is-published-post/")
    Call<ApiResponse> showPostList(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("UserId") String userId,
            @Field("PageNo") int pageNo,
            @Field("Filter") String filter
    );

    /**
     * profileUserId is sent as ProfileUserId and userId as UserId. Both are Strings, so swapping
     * the arguments compiles but sends each value under the other field.
     */
    @FormUrlEncoded
    @POST("community-profile/")
    Call<ApiResponse> userProfile(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("ProfileUserId") String profileUserId,
            @Field("UserId") String userId
    );

    /**
     * RequestFrom and RequestTo are both Strings in that order, so swapped arguments compile.
     * Retrofit leaves out a form field whose argument is null, so a null id sends a request
     * without that field rather than failing here.
     */
    @FormUrlEncoded
    @POST("follow-request/")
    Call<ApiResponse> followFriend(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("RequestFrom") String from,
            @Field("RequestTo") String to
    );

    /**
     * Sends only the PostId; no UserId goes with the deletion.
     */
    @FormUrlEncoded
    @POST("delete-post/")
    Call<ApiResponse> deletePost(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("PostId") String postId
    );

    /**
     * likePost and reportPost send the same PostId and UserId pair and differ only by path.
     */
    @FormUrlEncoded
    @POST("post-like/")
    Call<ApiResponse> likePost(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("PostId") String postId,
            @Field("UserId") String userId
    );

    /**
     * Takes the same fields as followersClient below but posts them to following-list/. Only the
     * path tells the two apart, so the caller must pick the method that matches the list it shows.
     */
    @FormUrlEncoded
    @POST("following-list/")
    Call<ApiResponse> followingClient(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("UserId") String userId,
            @Field("ProfileUserId") String profileUserId,
            @Field("PageNo") int pageNo
    );

    @FormUrlEncoded
    @POST("followers-list/")
    Call<ApiResponse> followersClient(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("UserId") String userId,
            @Field("ProfileUserId") String profileUserId,
            @Field("PageNo") int pageNo
    );

    /**
     * The same upload-post/ path carries new and edited posts alike. The image travels as a String
     * form value in the Post field, so Retrofit URL-encodes it into the body with the other
     * fields, and a null postId is left out of the form.
     */
    @FormUrlEncoded
    @POST("upload-post/")
    Call<ApiResponse> addEditPost(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("UserId") String userId,
            @Field("Post") String postImage,
            @Field("Extension") String extension,
            @Field("PostText") String postText,
            @Field("PostId") String postId
    );

    @FormUrlEncoded
    @POST("comment-list/")
    Call<ApiResponse> postCommentList(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("PostId") String postId,
            @Field("PageNo") int pageNo
    );

    @FormUrlEncoded
    @POST("report-post/")
    Call<ApiResponse> reportPost(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("PostId") String postId,
            @Field("UserId") String userId
    );

    /**
     * The viewer's userId goes first, then the liked postId and the page number.
     */
    @FormUrlEncoded
    @POST("like-list/")
    Call<ApiResponse> postLikeClient(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("UserId") String userId,
            @Field("PostId") String postId,
            @Field("PageNo") int pageNo
    );
}
