/*
 * Wraps the community requests: listing, adding, editing, deleting, reporting and liking posts,
 * reading comments and likers, viewing profiles, following users, and listing followers and
 * followings. Each method builds a Retrofit call with the AppConstants authorization and
 * content-type values, enqueues it and returns without waiting. The callback passes a body whose
 * status is "success" to ViewUtils.handleSuccess along with the type to read it as, and sends any
 * other status to showFailure. Exceptions and transport failures go to showError. Several methods
 * read the current user's id from Preferences and fall back to "0" when none is stored.
 */
package com.zaldeto.arccustomerapp.viewModel.community.service;

import android.content.Context;

import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.network.RetrofitProvider;
import com.zaldeto.arccustomerapp.social.ClientList;
import com.zaldeto.arccustomerapp.social.CommentList;
import com.zaldeto.arccustomerapp.social.FriendStatus;
import com.zaldeto.arccustomerapp.social.LikeInfo;
import com.zaldeto.arccustomerapp.social.Placeholder;
import com.zaldeto.arccustomerapp.social.PostList;
import com.zaldeto.arccustomerapp.social.UserProfile;
import com.zaldeto.arccustomerapp.viewModel.community.interfaces.CommunityInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityService {

    /**
     * Static, so every instance shares it, and each constructor call replaces the context whose
     * class name all later callbacks, including those still pending, put on their failures and
     * errors.
     */
    public static Context context;
    /**
     * Created once when the class loads from the shared Retrofit instance, and reused by every
     * request below.
     */
    public static CommunityInterface api =
            RetrofitProvider.getRetrofit().create(CommunityInterface.class);

    /**
     * Writes the static field through this, and the callbacks read it only for its class name.
     */
    public CommunityService(Context ctx){
        this.context = ctx;
    }

    /**
     * Asks for one page of posts, passing the arguments to the call in the order userId, page,
     * filter, and reads a success payload as PostList.
     */
    public void  fetchPostList(int page,String filter,String userId){

        Call<ApiResponse> call = api.showPostList(AppConstants.authorizationKey,
                               AppConstants.contentType,
                                userId,
                                page,filter);

        // enqueue sends the request without blocking the caller, so this method returns before any
        // posts arrive.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try{

                    // Because the body is logged before the status check, a null body from a
                    // non-2xx response throws here and the catch reports it through showError.
                    Logger.debug(response.body().toString());

                    // Only the exact string "success" counts, so any other status, including one
                    // cased differently, takes the failure branch.
                    if(response.body().getStatus().equals("success")){

                        ViewUtils.handleSuccess(PostList.class,
                                response.body().getData());

                    }else{

                        ViewUtils.showFailure(response.body(),context.getClass().getName());

                    }

                }catch (Exception e){

                    // The exception's message, which may be null, is passed on together with the
                    // context's class name.
                    ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName());

                }
            }

            // Runs when no response came back at all, and the message is shown first and then
            // logged.
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName());
                Logger.debug(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Deletes by post id alone, with no user id sent alongside it.
     */
    public void deletePost(String postId) {


        Call<ApiResponse> call = api.deletePost(AppConstants.authorizationKey,
                                AppConstants.contentType,
                                 postId);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try{

                    Logger.debug(response.body().toString());

                    if(response.body().getStatus().equals("success")){

                        // Unlike the fetches, this passes on the whole body as ApiResponse rather
                        // than its data.
                        ViewUtils.handleSuccess(ApiResponse.class,
                                response.body());

                    }else{

                        ViewUtils.showFailure(response.body(),context.getClass().getName());

                    }

                }catch (Exception e){

                    ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName());

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName());
                Logger.debug(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Fetches one page of a post's comments and reads a success as CommentList, with page
     * forwarded as given and no range check.
     */
    public void  fetchPostComments(String postId,int page){


        // Only the post id and page are sent, and unlike fetchPostLikers, no current user id is
        // included.
        Call<ApiResponse> call = api.postCommentList(AppConstants.authorizationKey,
                               AppConstants.contentType,
                                postId,
                                page);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try{

                    Logger.debug(response.body().toString());

                    if(response.body().getStatus().equals("success")){

                        ViewUtils.handleSuccess(CommentList.class,
                                response.body().getData());

                    }else{

                        ViewUtils.showFailure(response.body(),context.getClass().getName());

                    }

                }catch (Exception e){

                    ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName());

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName());
                Logger.debug(t.getLocalizedMessage());
            }
        });

    }



    /**
     * The reporting user's id is forwarded without trimming or validation. A successful result is
     * parsed as Placeholder.
     */
    public void reportPost(String postId,String userId) {

        Call<ApiResponse> call = api.reportPost(AppConstants.authorizationKey,
                               AppConstants.contentType,
                               postId,
                               userId);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try{

                    Logger.debug(response.body().toString());

                    if(response.body().getStatus().equals("success")){

                        ViewUtils.handleSuccess(Placeholder.class,
                                response.body().getData());

                    }else{

                        ViewUtils.showFailure(response.body(),context.getClass().getName());

                    }

                }catch (Exception e){

                    ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName());


                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName());
                Logger.debug(t.getLocalizedMessage());

            }
        });
    }


    /**
     * The same endpoint handles adding and editing. imageBase64, extension, postText and postId are
     * all forwarded exactly as given.
     */
    public void  addEditPost(String imageBase64,String extension,String postText,String postId){

        // When no id is stored, the fallback "0" is still sent as the user id.
        String userId = Preferences.getInstance().getString(Preferences.CUSTOMER_ID,"0");

        // The image travels inline as base64 text in the form body, so its size adds directly to
        // the request.
        Call<ApiResponse> call = api.addEditPost(AppConstants.authorizationKey,
                                  AppConstants.contentType,
                                  userId,
                                  imageBase64,
                                  extension,postText,postId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try{
                    Logger.debug("post add:// "+response.body().toString());

                    if(response.body().getStatus().equals("success")){

                        // The data is read as a single PostList.Post rather than as a whole
                        // PostList.
                        ViewUtils.handleSuccess(PostList.Post.class, response.body().getData());

                    }else{
                        ViewUtils.showFailure(response.body(), context.getClass().getName());
                    }

                }catch (Exception e){

                    ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName());

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName());
                Logger.debug(t.getLocalizedMessage());
            }
        });

    }

    /**
     * Loads a profile as UserProfile, sending other as the viewed user's id together with the
     * stored current id, which defaults to "0".
     */
    public void  fetchUserProfile(String other){

        String currentUserId = Preferences.getInstance().getString(Preferences.CUSTOMER_ID,"0");

        // The viewed user comes before the current user here, whereas fetchFollowing,
        // fetchFollowers and followFriend pass the current user first.
        Call<ApiResponse> call = api.userProfile(AppConstants.authorizationKey, AppConstants.contentType,other,currentUserId);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try{
                    Logger.debug(response.body().toString());
                    if(response.body().getStatus().equals("success")){
                        ViewUtils.handleSuccess(UserProfile.class,response.body().getData());

                    }else{
                        ViewUtils.showFailure(response.body(), context.getClass().getName());
                    }

                }catch (Exception e){

                    ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName());

                }
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName());
                Logger.debug(t.getLocalizedMessage());
            }
        });

    }

    /**
     * Fetches one page of the following list for the user other and reads it as ClientList, the
     * same type that fetchFollowers and fetchPostLikers use.
     */
    public void  fetchFollowing(String other,int page){

        // Read on every call, so a change to the stored id between calls changes which id is sent.
        String currentUserId = Preferences.getInstance().getString(Preferences.CUSTOMER_ID,"0");

        Call<ApiResponse> call = api.followingClient(AppConstants.authorizationKey,
                AppConstants.contentType,
                currentUserId,
                other,
                page);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try{
                    Logger.debug(response.body().toString());
                    if(response.body().getStatus().equals("success")){
                        ViewUtils.handleSuccess(ClientList.class,response.body().getData());

                    }else{
                        ViewUtils.showFailure(response.body(), context.getClass().getName());
                    }

                }catch (Exception e){

                    ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName());

                }
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName());
                Logger.debug(t.getLocalizedMessage());
            }
        });

    }

    /**
     * Both ids come from the caller rather than from Preferences, and the success payload is read
     * as LikeInfo.
     */
    public void likePost(String postId,String userId){

        Call<ApiResponse> call = api.likePost(AppConstants.authorizationKey,
                     AppConstants.contentType,
                     postId,
                     userId);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try{

                    Logger.debug(response.body().toString());

                    if(response.body().getStatus().equals("success")){

                        ViewUtils.handleSuccess(LikeInfo.class, response.body().getData());

                    }else{

                        ViewUtils.showFailure(response.body(), context.getClass().getName());
                    }

                }catch (Exception e){

                    ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName());

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName());
                Logger.debug(t.getLocalizedMessage());
            }
        });

    }

    /**
     * Sends the stored current id, or "0" when none is stored, followed by the other user's id,
     * and reads the response data as FriendStatus.
     */
    public void followFriend(String other){

        String currentUserId = Preferences.getInstance().getString(Preferences.CUSTOMER_ID,"0");

        Call<ApiResponse> call = api.followFriend(AppConstants.authorizationKey,
                AppConstants.contentType,
                currentUserId,
                other);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try{

                    Logger.debug(response.body().toString());

                    if(response.body().getStatus().equals("success")){

                        ViewUtils.handleSuccess(FriendStatus.class, response.body().getData());

                    }else{

                        ViewUtils.showFailure(response.body(), context.getClass().getName());
                    }

                }catch (Exception e){

                    ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName());

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName());
                Logger.debug(t.getLocalizedMessage());
            }
        });

    }

    /**
     * Mirrors fetchFollowing with the followers endpoint, using the same argument order and the
     * same ClientList result type.
     */
    public void  fetchFollowers(String other,int page){

        String currentUserId = Preferences.getInstance().getString(Preferences.CUSTOMER_ID,"0");

        Call<ApiResponse> call = api.followersClient(AppConstants.authorizationKey,
                AppConstants.contentType,
                currentUserId,
                other,
                page);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try{
                    Logger.debug(response.body().toString());
                    if(response.body().getStatus().equals("success")){
                        ViewUtils.handleSuccess(ClientList.class,response.body().getData());

                    }else{
                        ViewUtils.showFailure(response.body(), context.getClass().getName());
                    }

                }catch (Exception e){

                    ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName());

                }
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName());
                Logger.debug(t.getLocalizedMessage());
            }
        });

    }

    /**
     * Fetches one page of the users who liked postId, with the current user's id going first as in
     * the follow calls, and reads each page as ClientList.
     */
    public void  fetchPostLikers(String postId,int page){

        String currentUserId = Preferences.getInstance().getString(Preferences.CUSTOMER_ID,"0");

        Call<ApiResponse> call = api.postLikeClient(AppConstants.authorizationKey,
                AppConstants.contentType,
                currentUserId,
                postId,
                page);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try{
                    Logger.debug(response.body().toString());
                    if(response.body().getStatus().equals("success")){
                        ViewUtils.handleSuccess(ClientList.class,response.body().getData());

                    }else{
                        ViewUtils.showFailure(response.body(), context.getClass().getName());
                    }

                }catch (Exception e){

                    ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName());

                }
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName());
                Logger.debug(t.getLocalizedMessage());
            }
        });

    }

}
