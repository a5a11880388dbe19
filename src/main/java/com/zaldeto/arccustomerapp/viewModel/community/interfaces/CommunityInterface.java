package com.zaldeto.arccustomerapp.viewModel.community.interfaces;

import com.zaldeto.arccustomerapp.network.response.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit service for community endpoints. Every call is a form-encoded POST, and callers must
 * pass the Authorization and Content-Type values explicitly on each call.
 */
public interface CommunityInterface {
    /**
     * The count argument is sent as the PageNo form field. Filter is sent unchanged.
     */
    @FormUrlEncoded
    @POST("is-published-post/")
    Call<ApiResponse> showPostList(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("UserId") String userId,
            @Field("PageNo") int count,
            @Field("Filter") String filter
    );

    /**
     * employeeId is sent as ProfileUserId and clientId as UserId. Both are Strings, so swapping
     * the arguments compiles but sends each value under the other field.
     */
    @FormUrlEncoded
    @POST("community-profile/")
    Call<ApiResponse> userProfile(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("ProfileUserId") String employeeId,
            @Field("UserId") String clientId
    );

    /**
     * from is sent as RequestFrom and to as RequestTo.
     */
    @FormUrlEncoded
    @POST("follow-request/")
    Call<ApiResponse> followFriend(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("RequestFrom") String from,
            @Field("RequestTo") String to
    );

    @FormUrlEncoded
    @POST("delete-post/")
    Call<ApiResponse> deletePost(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("PostId") String postId
    );

    @FormUrlEncoded
    @POST("post-like/")
    Call<ApiResponse> likePost(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("PostId") String postId,
            @Field("UserId") String employeeId
    );

    @FormUrlEncoded
    @POST("following-list/")
    Call<ApiResponse> followingClient(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("UserId") String employeeId,
            @Field("ProfileUserId") String clientId,
            @Field("PageNo") int pageNo
    );

    @FormUrlEncoded
    @POST("followers-list/")
    Call<ApiResponse> followersClient(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("UserId") String employeeId,
            @Field("ProfileUserId") String clientId,
            @Field("PageNo") int pageNo
    );

    /**
     * Retrofit leaves a field out of the form body when its argument is null, so a null PostId
     * sends no PostId field at all. The image travels as a string field, with its Extension in a
     * separate field.
     */
    @FormUrlEncoded
    @POST("upload-post/")
    Call<ApiResponse> addEditPost(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("UserId") String employeeId,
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
            @Field("PageNo") int count
    );

    @FormUrlEncoded
    @POST("report-post/")
    Call<ApiResponse> reportPost(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("PostId") String postId,
            @Field("UserId") String employeeId
    );

    /**
     * employeeId is sent as UserId and loggedInId as PostId. The count argument is sent as PageNo.
     */
    @FormUrlEncoded
    @POST("like-list/")
    Call<ApiResponse> postLikeClient(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("UserId") String employeeId,
            @Field("PostId") String loggedInId,
            @Field("PageNo") int count
    );
}
