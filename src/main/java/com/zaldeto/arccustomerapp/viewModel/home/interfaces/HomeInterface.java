/*
 * Declares the Retrofit endpoints for the home screen, surveys, content feeds, click tracking,
 * body measurements and goals. Every method is a POST whose relative path resolves against the
 * base URL of the Retrofit instance that creates the interface, and every caller supplies the
 * authorization and content-type header values itself. All methods except goalLists send their
 * other arguments as URL-encoded form fields keyed by their @Field names. Each call returns an
 * unsent Call<ApiResponse> that does nothing until the caller runs execute or enqueue, and reading
 * the status and data from the response is left to the caller.
 */
package com.zaldeto.arccustomerapp.viewModel.home.interfaces;

import com.zaldeto.arccustomerapp.network.response.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * HTTP header names are case-insensitive, so the lowercase authorization/content-type keys used by
 * some methods and the capitalized Authorization/Content-Type keys used by others name the same
 * headers.
 */
public interface HomeInterface {

    /**
     * Loads the home data for one customer, with CustomerUserId as the only form field.
     */
    @FormUrlEncoded
    @POST("home-api/") Call<ApiResponse> homePage(@Header("authorization") String authorization,
                                                  @Header("content-type") String contentType,
                                                  @Field("CustomerUserId") String CustomerUserId);
    /**
     * Records one answer: SurveyId, QuestionId and ChoiceId together identify the selection, and
     * all ids travel as strings even when numeric.
     */
    @FormUrlEncoded
    @POST("select-choice/") Call<ApiResponse> sendSurveyResult(@Header("authorization") String authorization,
                                                               @Header("content-type") String contentType,
                                                               @Field("CustomerUserId") String CustomerUserId,
                                                               @Field("SurveyId") String SurveyId,
                                                               @Field("ChoiceId") String ChoiceId,
                                                               @Field("QuestionId") String QuestionId);
    /**
     * Has the same four-value shape as getSponsoredFeeds and differs from it only in path, so both
     * send CustomerUserId and ScreenName exactly as the caller passes them.
     */
    @FormUrlEncoded
    @POST("blogs/") Call<ApiResponse> getBlogs(@Header("authorization") String authorization,
                                               @Header("content-type") String contentType,
                                               @Field("CustomerUserId") String CustomerUserId,
                                               @Field("ScreenName") String ScreenName);
    @FormUrlEncoded
    @POST("announcements/") Call<ApiResponse> getSponsoredFeeds(@Header("authorization") String authorization,
                                                                @Header("content-type") String contentType,
                                                                @Field("CustomerUserId") String CustomerUserId,
                                                                @Field("ScreenName") String ScreenName);
    /**
     * Takes only the customer id, like homePage and inAppSurvey.
     */
    @FormUrlEncoded
    @POST("live-trainers/") Call<ApiResponse> getLiveTrainers(@Header("authorization") String authorization,
                                                              @Header("content-type") String contentType,
                                                              @Field("CustomerUserId") String CustomerUserId);
    /**
     * Logs one user action; LogType and ActionId are sent as given, with no local check of their
     * values.
     */
    @FormUrlEncoded
    @POST("tracking-api/") Call<ApiResponse> trackClick(@Header("authorization") String authorization,
                                                        @Header("content-type") String contentType,
                                                        @Field("CustomerUserId") String CustomerUserId,
                                                        @Field("LogType") String LogType,
                                                        @Field("ActionId") String ActionId);

    @FormUrlEncoded
    @POST("survey/") Call<ApiResponse> inAppSurvey(@Header("authorization") String authorization,
                                                   @Header("content-type") String contentType,
                                                   @Field("CustomerUserId") String CustomerUserId);






    @FormUrlEncoded
    @POST("add-measurements/") Call<ApiResponse> addWeight(@Header("Authorization") String authorization,
                                                           @Header("Content-Type") String contentType,
                                                           @Field("CustomerUserId") String CustomerUserId,
                                                           @Field("WeightKG") String WeightKG,
                                                           @Field("RecordDate") String RecordDate,
                                                           @Field("TrainerId") String TrainerId,
                                                           @Field("MeasurementId") String MeasurementId,
                                                           @Field("HeightFeet") String HeightFeet,
                                                           @Field("HeightInch") String HeightInch,
                                                           @Field("HeartRate") String HeartRate,
                                                           @Field("BodyFat") String BodyFat,
                                                           @Field("BloodPressure") String BloodPressure,
                                                           @Field("Bust") String Bust,
                                                           @Field("Chest") String Chest,
                                                           @Field("Waist") String Waist,
                                                           @Field("Hips") String Hips,
                                                           @Field("Midway") String Midway,
                                                           @Field("Thighs") String Thighs,
                                                           @Field("Knees") String Knees,
                                                           @Field("Calves") String Calves,
                                                           @Field("UpperArm") String UpperArm,
                                                           @Field("Forearm") String Forearm,
                                                           @Field("Neck") String Neck,
                                                           @Field("Shoulder") String Shoulder,
                                                           @Field("Wrist") String Wrist,
                                                           @Field("UpperAbdomen") String UpperAbdomen,
                                                           @Field("LowerAbdomen") String LowerAbdomen,
                                                           @Field("BMI") String BMI,
                                                           @Field("BMR") String BMR);


    @FormUrlEncoded
    @POST("is-checked-out/") Call<ApiResponse> checkoutCheck(@Header("authorization") String authorization,
                                                             @Header("content-type") String contentType,
                                                             @Field("CustomerUserId") String CustomerUserId);
    /**
     * AppVersion goes as a string next to the customer id, so the reply can depend on the
     * installed version.
     */
    @FormUrlEncoded
    @POST("check-yd-features/") Call<ApiResponse> featuresCheck(@Header("authorization") String authorization,
                                                                @Header("content-type") String contentType,
                                                                @Field("CustomerUserId") String CustomerUserId,
                                                                @Field("AppVersion") String AppVersion);


    /**
     * PageNo is an int that Retrofit writes as its decimal text, for example 2 becomes PageNo=2;
     * each call returns one page, and walking the pages is up to the caller.
     */
    @FormUrlEncoded
    @POST("list-customer-weight/") Call<ApiResponse> showWeightList(@Header("Authorization") String authorization,
                                                            @Header("Content-Type") String contentType,
                                                            @Field("CustomerUserId") String CustomerUserId,
                                                            @Field("PageNo") int PageNo);


    /**
     * MeasurementId comes before CustomerUserId here, the reverse of the order used in addWeight.
     */
    @FormUrlEncoded
    @POST("delete-measurements/") Call<ApiResponse> deleteWeight(@Header("Authorization") String authorization,
                                                                 @Header("Content-Type") String contentType,
                                                                 @Field("MeasurementId") String MeasurementId,
                                                                 @Field("CustomerUserId") String CustomerUserId);


    @POST("goal-list/") Call<ApiResponse> goalLists(@Header("Authorization") String authorization,
                                                    @Header("Content-Type") String contentType);


    @FormUrlEncoded
    @POST("add-customer-goal/") Call<ApiResponse> addGoal(@Header("Authorization") String authorization,
                                                          @Header("Content-Type") String contentType,
                                                          @Field("CustomerUserId") String CustomerUserId,
                                                          @Field("CustomerGoalId") String CustomerGoalId);


    /**
     * Unlike showWeightList, this graph request takes no PageNo.
     */
    @FormUrlEncoded
    @POST("customer-weight-graph/") Call<ApiResponse> showWeightGraphList(@Header("Authorization") String authorization,
                                                                  @Header("Content-Type") String contentType,
                                                                  @Field("CustomerUserId") String CustomerUserId);


    /**
     * Pages the same way as showWeightList, with PageNo sent as the int's decimal text.
     */
    @FormUrlEncoded
    @POST("list-customer-goal/") Call<ApiResponse> showGoalList(@Header("Authorization") String authorization,
                                                                @Header("Content-Type") String contentType,
                                                                @Field("CustomerUserId") String CustomerUserId,
                                                                @Field("PageNo") int PageNo);

    /**
     * The Java parameter RecordId is sent under the form key RecoredId; the key, not the parameter
     * name, is what reaches the server.
     */
    @FormUrlEncoded
    @POST("delete-customer-goal/") Call<ApiResponse> deleteGoal(@Header("Authorization") String authorization,
                                                                @Header("Content-Type") String contentType,
                                                                @Field("RecoredId") String RecordId,
                                                                @Field("CustomerUserId") String CustomerUserId);
}
