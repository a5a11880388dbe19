/*
 * Wraps WorkoutInterface and FCInterface so a screen calls one method per endpoint without
 * handling headers or the customer id. Every method builds its Call with AppConstants'
 * authorization key and content type, and reads the signed-in customer id from Preferences at that
 * moment. It then passes the Call and the expected response type to ViewUtils.send along with this
 * instance's tag. The methods return nothing, so results reach screens only through what ViewUtils
 * posts. Because the id is read per call, a sign-in or logout between two calls changes whose data
 * is requested.
 */
package com.zaldeto.arccustomerapp.viewModel.workout.service;

import android.content.Context;

import com.zaldeto.arccustomerapp.model.Exercise;
import com.zaldeto.arccustomerapp.model.ScheduleFeed;
import com.zaldeto.arccustomerapp.model.FitnessActivities;
import com.zaldeto.arccustomerapp.model.WorkoutCatalog;
import com.zaldeto.arccustomerapp.model.WorkoutHome;
import com.zaldeto.arccustomerapp.model.WorkoutPlan;
import com.zaldeto.arccustomerapp.model.WorkoutPlanSummary;
import com.zaldeto.arccustomerapp.model.log.WorkoutLog;
import com.zaldeto.arccustomerapp.network.RetrofitProvider;
import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.subscription.model.WorkoutCategory;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.viewModel.fitnesscenter.interfaces.FCInterface;
import com.zaldeto.arccustomerapp.viewModel.workout.interfaces.WorkoutInterface;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;

/**
 * Issues the workout calls. Each result is posted on EventBus through ViewUtils as the type its
 * screen subscribes to; failures are posted with this instance's tag.
 */
public class WorkoutViewModel {

    /**
     * Static and created once when the class loads, so every instance shares one service;
     * RetrofitProvider must be usable by then.
     */
    public static WorkoutInterface api = RetrofitProvider.getRetrofit().create(WorkoutInterface.class);

    /**
     * Used only by fetchAllWorkoutPlans, whose endpoint lives on the fitness-center service.
     */
    public static FCInterface fcApi = RetrofitProvider.getRetrofit().create(FCInterface.class);

    /**
     * The only per-instance state; with the default constructor it names the screen whose failed
     * request ViewUtils posts.
     */
    private String tag;

    /**
     * Tags errors with the runtime class name of the given context.
     */
    public WorkoutViewModel(Context context) {
        // getName() gives the package-qualified name of the concrete class, not the simple name.
        this(context, context.getClass().getName());
    }

    public WorkoutViewModel(Context context, String tag) {
        this.tag = tag;
    }

    private static String customerId() {
        // Read on every call and never cached. When no id is stored, the server receives "0",
        // which is also what AccountTest expects after logout.
        return Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0");
    }

    /**
     * Posts the data parsed as type on a "success" status; ApiResponse.class posts the whole body.
     */
    private void send(Call<ApiResponse> call, Type type) {
        // Every request passes through here, so how results and errors are posted changes in
        // ViewUtils.send, not per method.
        ViewUtils.send(call, type, tag);
    }

    /**
     * An empty TrainerUserId asks for every plan, as DietRepository.fetchAllDietPlans does.
     */
    public void fetchAllWorkoutPlans() {
        // The anonymous TypeToken subclass keeps the List<WorkoutPlanSummary> element type at
        // runtime, which a plain List.class would lose to erasure. The empty string goes in
        // getWOPlans' third position, ahead of the customer id.
        send(fcApi.getWOPlans(AppConstants.authorizationKey, AppConstants.contentType, "",
                customerId()), new TypeToken<List<WorkoutPlanSummary>>() {
        }.getType());
    }

    /**
     * days is a comma-separated list of three-letter day names.
     */
    public void assignWorkoutPlan(String planId, String days) {
        // No parsed payload is expected; subscribers receive the ApiResponse itself.
        send(api.assignWorkoutPlan(AppConstants.authorizationKey, AppConstants.contentType,
                customerId(), planId, days), ApiResponse.class);
    }

    public void fetchFitnessData() {
        send(api.getFitnessActivities(AppConstants.authorizationKey, AppConstants.contentType,
                customerId()), FitnessActivities.class);
    }

    public void fetchWorkoutPlan() {
        send(api.getWorkoutPlan(AppConstants.authorizationKey, AppConstants.contentType,
                customerId()), WorkoutPlan.class);
    }

    public void loadExercise(String exerciseId) {
        send(api.getExercise(AppConstants.authorizationKey, AppConstants.contentType, customerId(),
                exerciseId), Exercise.class);
    }

    public void fetchExercises(String exerciseIds, String filter, String filterValue) {
        // exerciseIds fills the BodyPartIds form field; the names differ but the position matches.
        send(api.getExercises(AppConstants.authorizationKey, AppConstants.contentType, customerId(),
                exerciseIds, filter, filterValue), WorkoutCatalog.class);
    }

    public void fetchPersonalizedExercises(String dayValue, String checkInId, String filter,
                                           String filterValue) {
        // The result type is the same WorkoutCatalog as fetchExercises, so a subscriber to that
        // type receives both answers.
        send(api.getPersonalizedExercises(AppConstants.authorizationKey, AppConstants.contentType,
                customerId(), dayValue, checkInId, filter, filterValue), WorkoutCatalog.class);
    }

    public void fetchExerciseLogs(String exerciseIds, String checkInId, String filter,
                                  String filterValue) {
        send(api.getExerciseLogs(AppConstants.authorizationKey, AppConstants.contentType,
                customerId(), exerciseIds, checkInId, filter, filterValue), WorkoutCatalog.class);
    }

    public void fetchExercisesToLog(String exerciseIds, String filter, String filterValue) {
        send(api.getExercisesToLog(AppConstants.authorizationKey, AppConstants.contentType,
                customerId(), exerciseIds, filter, filterValue), WorkoutCatalog.class);
    }

    public void logWorkout(String checkInId, String exerciseIds, String categoryId) {
        // exerciseIds is forwarded into BodyPartIds, between checkInId and categoryId.
        send(api.logWorkout(AppConstants.authorizationKey, AppConstants.contentType, customerId(),
                checkInId, exerciseIds, categoryId), ApiResponse.class);
    }

    /**
     * Either id may be null; Retrofit then leaves that field out.
     */
    public void getWorkoutDetails(String categoryId, String checkInId) {
        send(api.getWorkoutDetails(AppConstants.authorizationKey, AppConstants.contentType,
                customerId(), categoryId, checkInId), ScheduleFeed.class);
    }

    public void fetchWorkoutHome() {
        send(api.getWorkoutHome(AppConstants.authorizationKey, AppConstants.contentType,
                customerId()), WorkoutHome.class);
    }

    public void trackCategoryWorkout(String categoryId, String checkInId) {
        send(api.trackCategoryWorkout(AppConstants.authorizationKey, AppConstants.contentType,
                customerId(), categoryId, checkInId), ApiResponse.class);
    }

    public void trackGymWorkout(String checkInId, String bodyPartIds, String categoryId) {
        // Takes the same arguments in the same order as logWorkout, with bodyPartIds named after
        // the field it fills.
        send(api.trackGymWorkout(AppConstants.authorizationKey, AppConstants.contentType,
                customerId(), checkInId, bodyPartIds, categoryId), ApiResponse.class);
    }

    public void fetchExerciseLog(String checkInId, String exerciseId) {
        // checkInId comes before exerciseId here, the reverse of saveRecord's order; mixing them
        // up compiles since both are String.
        send(api.getExerciseLog(AppConstants.authorizationKey, AppConstants.contentType,
                customerId(), checkInId, exerciseId), WorkoutLog.class);
    }

    /**
     * An empty recordId adds a new set.
     */
    public void saveRecord(String exerciseId, String recordId, String reps, String weight,
                           String time, String checkInId, String extraInfo,
                           String poundageUnitValue, String timeUnitValue) {
        // Passes twelve arguments in the interface's field order. weight goes to Poundage, and the
        // two unit values go to PoundageUnit and TimeUnit.
        send(api.saveExerciseLog(AppConstants.authorizationKey, AppConstants.contentType,
                customerId(), exerciseId, recordId, reps, weight, time, checkInId, extraInfo,
                poundageUnitValue, timeUnitValue), ApiResponse.class);
    }

    public void deleteRecord(String recordId) {
        // Removes one set by its record id; only the envelope comes back.
        send(api.deleteExerciseLog(AppConstants.authorizationKey, AppConstants.contentType,
                customerId(), recordId), ApiResponse.class);
    }
}
