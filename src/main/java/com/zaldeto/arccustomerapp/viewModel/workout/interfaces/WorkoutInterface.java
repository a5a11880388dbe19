/*
 * Retrofit service description for the workout endpoints, all sent as form-encoded POSTs that
 * return the generic ApiResponse envelope. Callers pass the authorization and content-type headers
 * on every call. Each method only builds a Call, and no request goes out until that Call is
 * executed or enqueued; WorkoutViewModel hands each Call to ViewUtils.send. Id lists and filters
 * travel as plain strings, so their format is settled between caller and server and is not checked
 * here. A null argument leaves that form field out of the body.
 */
package com.zaldeto.arccustomerapp.viewModel.workout.interfaces;

import com.zaldeto.arccustomerapp.network.response.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Workout endpoints. Every call sends the customer as the CustomerUserId form field. The plan
 * list is FCInterface.getWOPlans.
 */
public interface WorkoutInterface {
    /**
     * Days is sent exactly as given. WorkoutViewModel documents it as comma-separated three-letter
     * day names, for example "Mon,Wed,Fri".
     */
    @FormUrlEncoded
    @POST("assign-workout-plans/")
    Call<ApiResponse> assignWorkoutPlan(@Header("authorization") String auth,
                                        @Header("content-type") String mimeType,
                                        @Field("CustomerUserId") String customerUserId,
                                        @Field("WorkoutPlanId") String planId,
                                        @Field("Days") String days
    );

    /**
     * Only the customer id is sent; WorkoutViewModel parses the answer as FitnessActivities.
     */
    @FormUrlEncoded
    @POST("fitness-activities/")
    Call<ApiResponse> getFitnessActivities(@Header("authorization") String auth,
                                           @Header("content-type") String mimeType,
                                           @Field("CustomerUserId") String customerUserId
    );

    /**
     * The only input is the customer id; WorkoutViewModel parses the answer as WorkoutPlan.
     */
    @FormUrlEncoded
    @POST("customer-workout-plan/")
    Call<ApiResponse> getWorkoutPlan(@Header("authorization") String auth,
                                     @Header("content-type") String mimeType,
                                     @Field("CustomerUserId") String customerUserId
    );

    /**
     * Fetches one exercise by ExerciseId; WorkoutViewModel parses the answer as Exercise.
     */
    @FormUrlEncoded
    @POST("exercise-details/")
    Call<ApiResponse> getExercise(@Header("authorization") String auth,
                                  @Header("content-type") String mimeType,
                                  @Field("CustomerUserId") String customerUserId,
                                  @Field("ExerciseId") String exerciseId
    );

    @FormUrlEncoded
    @POST("exercises-list/")
    Call<ApiResponse> getExercises(@Header("authorization") String auth,
                                   @Header("content-type") String mimeType,
                                   @Field("CustomerUserId") String customerUserId,
                                   @Field("BodyPartIds") String bodyPartIds,
                                   @Field("Filters") String filter,
                                   @Field("BodyPartFilters") String filterValue
    );

    /**
     * Uses the same filter pair as getExercises, plus DayValue and CheckedInId. The answer is
     * parsed as WorkoutCatalog, like the other exercise lists.
     */
    @FormUrlEncoded
    @POST("customer-workout-exercises/")
    Call<ApiResponse> getPersonalizedExercises(@Header("authorization") String auth,
                                               @Header("content-type") String mimeType,
                                               @Field("CustomerUserId") String customerUserId,
                                               @Field("DayValue") String dayValue,
                                               @Field("CheckedInId") String checkedInId,
                                               @Field("Filters") String filter,
                                               @Field("BodyPartFilters") String filterValue
    );

    /**
     * The path is exercise-logs/ (plural), distinct from getExerciseLog's exercise-log/. This call
     * takes body parts and filters and yields a catalog, while the other takes one ExerciseId and
     * yields a single WorkoutLog.
     */
    @FormUrlEncoded
    @POST("exercise-logs/")
    Call<ApiResponse> getExerciseLogs(@Header("authorization") String auth,
                                      @Header("content-type") String mimeType,
                                      @Field("CustomerUserId") String customerUserId,
                                      @Field("BodyPartIds") String bodyPartIds,
                                      @Field("CheckedInId") String checkedInId,
                                      @Field("Filters") String filter,
                                      @Field("BodyPartFilters") String filterValue
    );

    /**
     * Has the same fields as getExercises but a different path, and sends no CheckedInId.
     */
    @FormUrlEncoded
    @POST("exercises-to-log/")
    Call<ApiResponse> getExercisesToLog(@Header("authorization") String auth,
                                        @Header("content-type") String mimeType,
                                        @Field("CustomerUserId") String customerUserId,
                                        @Field("BodyPartIds") String bodyPartIds,
                                        @Field("Filters") String filter,
                                        @Field("BodyPartFilters") String filterValue
    );

    /**
     * Parameter order is checkedInId, bodyPartIds, categoryId. WorkoutViewModel.logWorkout passes
     * its exerciseIds argument second, so it lands in BodyPartIds.
     */
    @FormUrlEncoded
    @POST("log-workout/")
    Call<ApiResponse> logWorkout(@Header("authorization") String auth,
                                 @Header("content-type") String mimeType,
                                 @Field("CustomerUserId") String customerUserId,
                                 @Field("CheckedInId") String checkedInId,
                                 @Field("BodyPartIds") String bodyPartIds,
                                 @Field("CategoryId") String categoryId
    );

    /**
     * The path is other-fitness-details/, and the answer is parsed as ScheduleFeed.
     */
    @FormUrlEncoded
    @POST("other-fitness-details/")
    Call<ApiResponse> getWorkoutDetails(@Header("authorization") String auth,
                                        @Header("content-type") String mimeType,
                                        @Field("CustomerUserId") String customerUserId,
                                        @Field("CategoryId") String categoryId,
                                        @Field("CheckedInId") String checkedInId
    );

    /**
     * Only the customer id is sent; the answer is parsed as WorkoutHome.
     */
    @FormUrlEncoded
    @POST("workout-home/")
    Call<ApiResponse> getWorkoutHome(@Header("authorization") String auth,
                                     @Header("content-type") String mimeType,
                                     @Field("CustomerUserId") String customerUserId
    );

    /**
     * Takes the same fields in the same order as getWorkoutDetails, but the answer is read only as
     * the ApiResponse envelope.
     */
    @FormUrlEncoded
    @POST("track-category-workout/")
    Call<ApiResponse> trackCategoryWorkout(@Header("authorization") String auth,
                                           @Header("content-type") String mimeType,
                                           @Field("CustomerUserId") String customerUserId,
                                           @Field("CategoryId") String categoryId,
                                           @Field("CheckedInId") String checkedInId
    );

    /**
     * The form fields and their order are identical to logWorkout; the two differ only in path.
     */
    @FormUrlEncoded
    @POST("track-gym-workout/")
    Call<ApiResponse> trackGymWorkout(@Header("authorization") String auth,
                                      @Header("content-type") String mimeType,
                                      @Field("CustomerUserId") String customerUserId,
                                      @Field("CheckedInId") String checkedInId,
                                      @Field("BodyPartIds") String bodyPartIds,
                                      @Field("CategoryId") String categoryId
    );

    /**
     * Argument order is checkedInId then exerciseId. Swapping them at a call site still compiles
     * because both are String.
     */
    @FormUrlEncoded
    @POST("exercise-log/")
    Call<ApiResponse> getExerciseLog(@Header("authorization") String auth,
                                     @Header("content-type") String mimeType,
                                     @Field("CustomerUserId") String customerUserId,
                                     @Field("CheckedInId") String checkedInId,
                                     @Field("ExerciseId") String exerciseId
    );

    /**
     * An empty RecordId adds a new set; the unit fields carry the chosen unit's value.
     */
    @FormUrlEncoded
    @POST("save-exercise-log/")
    Call<ApiResponse> saveExerciseLog(@Header("authorization") String auth,
                                      @Header("content-type") String mimeType,
                                      @Field("CustomerUserId") String customerUserId,
                                      @Field("ExerciseId") String exerciseId,
                                      @Field("RecordId") String recordId,
                                      @Field("Reps") String reps,
                                      @Field("Poundage") String weight,
                                      @Field("Time") String time,
                                      @Field("CheckedInId") String checkedInId,
                                      @Field("ExtraInfo") String extraInfo,
                                      @Field("PoundageUnit") String poundageUnit,
                                      @Field("TimeUnit") String timeUnit
    );

    /**
     * Deletes by RecordId plus the customer id; it is the same RecordId field that saveExerciseLog
     * sends.
     */
    @FormUrlEncoded
    @POST("delete-exercise-log/")
    Call<ApiResponse> deleteExerciseLog(@Header("authorization") String auth,
                                        @Header("content-type") String mimeType,
                                        @Field("CustomerUserId") String customerUserId,
                                        @Field("RecordId") String recordId
    );
}
