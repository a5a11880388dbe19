/*
 * Wraps the HomeInterface endpoints of a Retrofit client for the home screens. Each public method
 * builds one request from the shared authorization key and content type. All but loadGoalLists
 * also send the stored customer id, or "0" when none is saved. Each method then enqueues the
 * request, so it runs asynchronously and the method returns at once. Most responses pass the same
 * check: the body's status must equal "success", and then the data (or, in three methods, the
 * whole body) goes to ViewUtils.handleSuccess with the type to read it as. Failure handling
 * varies: some methods report through ViewUtils with logTag, some through the application context,
 * and the rest only log.
 */
package com.zaldeto.arccustomerapp.viewModel.home.secondary;

import android.content.Context;

import com.zaldeto.arccustomerapp.api.model.AppConfig;
import com.zaldeto.arccustomerapp.api.model.CheckInStatus;
import com.zaldeto.arccustomerapp.api.model.FeedScreen;
import com.zaldeto.arccustomerapp.api.model.GoalHistory;
import com.zaldeto.arccustomerapp.api.model.GoalsResponse;
import com.zaldeto.arccustomerapp.api.model.HomeData;
import com.zaldeto.arccustomerapp.api.model.MeasurementList;
import com.zaldeto.arccustomerapp.api.model.Placeholder;
import com.zaldeto.arccustomerapp.api.model.Survey;
import com.zaldeto.arccustomerapp.api.model.Trainer;
import com.zaldeto.arccustomerapp.api.model.WeightGraph;
import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.network.RetrofitProvider;
import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.viewModel.home.interfaces.HomeInterface;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeService {

    /**
     * Created once when the class is first loaded, so RetrofitProvider must be able to build its
     * Retrofit instance by then; every HomeService instance and every method below shares this one
     * proxy.
     */
    public static HomeInterface api = RetrofitProvider.getRetrofit().create(HomeInterface.class);

    /**
     * The context this instance was made with; its callbacks report under its class name.
     */
    public Context context;

    /**
     * Used as the tag in error and failure reports. It is not used by checkFeatures, which reads
     * the class name from the context instead.
     */
    private String logTag;


    /**
     * Takes the tag from the context's runtime class, so reports from this instance carry the same
     * tag that checkFeatures uses; a null context fails here with a NullPointerException.
     */
    public HomeService(Context cx) {
        context = cx;
        logTag = context.getClass().getName();
    }

    /**
     * Stores the given tag as it is, so reports from the other methods may carry a different tag
     * from checkFeatures, which still reads the context's class name.
     */
    public HomeService(Context cx, String logTag) {
        context = cx;
        this.logTag = logTag;
    }

    /**
     * On a "success" status, posts the data as AppConfig. Any other status, and any exception, is
     * reported under the class name of the context.
     */
    public void checkFeatures() {
        // Sends the customer id, or "0" when none is saved, and a fourth argument fixed at the
        // string "1".
        Call<ApiResponse> call = api.featuresCheck(
                AppConstants.authorizationKey,
                AppConstants.contentType,
                Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0"),
                Integer.toString(1)
        );

        // The anonymous callback reads the context field, so it keeps this instance, and with it
        // the context, reachable until Retrofit calls back.
        call.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Network and conversion failures arrive here and are reported under the context's
                // class name rather than logTag.
                ViewUtils.showError(t.getLocalizedMessage(), context.getClass().getName());
                Logger.debug(t.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {

                    // Retrofit gives a null body for an unsuccessful HTTP response, so this line
                    // throws in that case and the catch below reports it as an error; a null
                    // status likewise throws on the comparison.
                    Logger.debug(response.body().toString());

                    // String.equals is case sensitive, so only exactly "success" counts; "Success"
                    // or "ok" goes to the failure branch.
                    if (response.body().getStatus().equals("success")) {


                        ViewUtils.handleSuccess(AppConfig.class, response.body().getData());

                    } else {

                        // Any other status passes the whole body, not just its data, to
                        // showFailure.
                        ViewUtils.showFailure(response.body(), context.getClass().getName());
                    }

                } catch (Exception e) {
                    ViewUtils.showError(e.getLocalizedMessage(), context.getClass().getName());
                }
            }

        });
    }
    /**
     * The page number is passed through unchecked. A failure is posted as an ErrorEvent with this
     * instance's tag.
     */
    public void loadGoalList(int page) {
        // Read once before the request is built; if no id is stored, the request goes out with
        // "0".
        String customer_id = Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0");

        Call<ApiResponse> call = api.showGoalList(
                AppConstants.authorizationKey,
                AppConstants.contentType,
                customer_id,
                page
        );

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ViewUtils.showError(t.getLocalizedMessage(), logTag);
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {
                    Logger.debug(response.body().toString());
                    if (response.body().getStatus().equals("success")) {
                        Logger.info("Event Tracked");
                        // On success the data is read as GoalHistory; the "Event Tracked" log line
                        // above is printed for this list load as well.
                        ViewUtils.handleSuccess(GoalHistory.class, response.body().getData());
                    } else {
                        ViewUtils.showFailure(response.body(), logTag);
                    }
                } catch (Exception e) {
                    // Unlike the network-failure branch, an exception here, such as a null body,
                    // is only logged and nothing is passed to ViewUtils.
                    Logger.debug(e.getLocalizedMessage());
                }
            }

        });
    }
    /**
     * Requests the blog feed for the given outlet, which is sent unchanged; success data is read
     * as FeedScreen, the same type loadSponsoredFeeds uses.
     */
    public void loadBlogs(String outlet) {

        Call<ApiResponse> call = api.getBlogs(
                AppConstants.authorizationKey,
                AppConstants.contentType,
                Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0"),
                outlet
        );

        call.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ViewUtils.showError(t.getLocalizedMessage(), logTag);
                Logger.debug(t.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {

                    Logger.debug(response.body().toString());

                    if (response.body().getStatus().equals("success")) {

                        ViewUtils.handleSuccess(FeedScreen.class, response.body().getData());

                    } else {

                        ViewUtils.showFailure(response.body(), logTag);
                    }

                } catch (Exception e) {
                    // A null body or status throws and is reported the same way as a network
                    // failure, under logTag.
                    ViewUtils.showError(e.getLocalizedMessage(), logTag);
                }
            }

        });


    }

    /**
     * Records a click: the url and title are sent with the customer id, and the outcome only
     * reaches the log, so the caller gets no success or failure report.
     */
    public void trackClick(String url,String title){
        String customer_id = Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0");
        Call< ApiResponse > call = api.trackClick(
                AppConstants.authorizationKey,
                AppConstants.contentType,
                customer_id,
                url,
                title
        );
        call.enqueue(new Callback < ApiResponse >() {
            @Override
            public void onFailure(Call < ApiResponse > call, Throwable t) {
                Logger.debug(t.getLocalizedMessage());
            }
            @Override
            public void onResponse(Call < ApiResponse > call, Response < ApiResponse > response) {
                try {
                    Logger.debug(response.body().toString());
                    if (response.body().getStatus().equals("success")) {
                        Logger.info("Event Tracked");
                    } else {
                        // A non-success status is only logged; nothing retries the request or
                        // tells the caller.
                        Logger.info("Event Tracking failed");
                    }
                } catch (Exception e) {
                    Logger.debug(e.getLocalizedMessage());
                }
            }
        });
    }
    /**
     * Works like trackClick: nothing goes to ViewUtils, whatever the server answers.
     */
    public void sendSurveyResult(String surveyId, String questionId, String result) {
        // The API takes the result before the question id, the reverse of this method's parameter
        // order, so keep the two orders apart when changing either signature.
        Call<ApiResponse> call = api.sendSurveyResult(
                AppConstants.authorizationKey,
                AppConstants.contentType,
                Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0"),
                surveyId,
                result,
                questionId
        );

        call.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Logger.debug(t.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {

                    response.body().getStatus().equals("success");

                } catch (Exception e) {
                    // A null body makes the line above throw, and the exception is only logged
                    // here.
                    Logger.debug(e.getLocalizedMessage());
                }
            }

        });


    }
    /**
     * Every value is a string and is forwarded without checks, so a blank or null field reaches
     * the request unchanged. Each parameter is named after the form field it fills.
     */
    public void addWeight(String weight,
                            String recordDate,
                            String trainerId,
                            String measurementId,
                            String heightFeet,
                            String heightInch,
                            String heartRate,
                            String bodyFat,
                            String bloodPressure,
                            String bust,
                            String chest,
                            String waist,
                            String hips,
                            String midway,
                            String thighs,
                            String knees,
                            String calves,
                            String upperArm,
                            String forearm,
                            String neck,
                            String shoulder,
                            String wrist,
                            String upperAbdomen,
                            String lowerAbdomen,
                            String bmi,
                            String bmr) {

        // Read once per call; an empty preference store sends "0" as the customer.
        String customer_id = Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0");



        // Arguments follow this method's parameter order, with the customer id placed after the
        // content type; the API method's parameter list must stay aligned with this order, because
        // a swap of two String fields still compiles.
        Call<ApiResponse> call = api.addWeight(

                AppConstants.authorizationKey,
                AppConstants.contentType,
                customer_id,
                weight,
                recordDate,
                trainerId,
                measurementId,
                heightFeet,
                heightInch,
                heartRate,
                bodyFat,
                bloodPressure,
                bust,
                chest,
                waist,
                hips,
                midway,
                thighs,
                knees,
                calves,
                upperArm,
                forearm,
                neck,
                shoulder,
                wrist,
                upperAbdomen,
                lowerAbdomen,
                bmi,
                bmr
        );

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A failed save is only logged, so nothing reaches the screen when the measurement
                // is not stored.
                Logger.debug(t.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {
                    Logger.debug(response.body().toString());
                    if (response.body().getStatus().equals("success")) {
                        Logger.info("Event Tracked");
                        // On success the data is read as Placeholder; a non-success status reaches
                        // only the log.
                        ViewUtils.handleSuccess(Placeholder.class, response.body().getData());
                    } else {
                        Logger.info("Event Tracking failed");
                    }
                } catch (Exception e) {
                    Logger.debug(e.getLocalizedMessage());
                }
            }

        });
    }
    /**
     * Failures are reported through the application context rather than this instance's context.
     */
    public void loadHomePage() {
        Call<ApiResponse> call = api.homePage(
                AppConstants.authorizationKey,
                AppConstants.contentType,
                Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0")
        );
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // All three failure paths here (network failure, non-success status, exception)
                // pass the same tag, application context and true flag, so a change to one should
                // be mirrored in the others.
                ViewUtils.showError(t.getLocalizedMessage(), logTag, AppApplication.getAppContext(), true);
                Logger.debug(t.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {

                    Logger.debug(response.body().toString());
                    if (response.body().getStatus().equals("success")) ViewUtils.handleSuccess(HomeData.class, response.body().getData());
                    else ViewUtils.showFailure(response.body(), logTag, AppApplication.getAppContext(), true);
                } catch (Exception e) {
                    // Exceptions, including one from a null body, take the same route as a network
                    // failure.
                    ViewUtils.showError(e.getLocalizedMessage(), logTag, AppApplication.getAppContext(), true);
                }
            }
        });
    }
    /**
     * The page number is passed through unchecked. A failure is posted as an ErrorEvent with this
     * instance's tag.
     */
    public void loadWeightList(int page) {
        // As in loadGoalList, the page number and customer id are sent as they are.
        String customer_id = Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0");
        Call<ApiResponse> call = api.showWeightList(
                AppConstants.authorizationKey,
                AppConstants.contentType,
                customer_id,
                page
        );
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ViewUtils.showError(t.getLocalizedMessage(), logTag);
            }
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    Logger.debug(response.body().toString());
                    if (response.body().getStatus().equals("success")) {
                        Logger.info("Event Tracked");
                        // Success data is read as MeasurementList.
                        ViewUtils.handleSuccess(MeasurementList.class, response.body().getData());
                    } else {
                        ViewUtils.showFailure(response.body(), logTag);
                    }
                } catch (Exception e) {
                    // As in loadGoalList, an exception here is only logged, while a network
                    // failure or non-success status is passed to ViewUtils.
                    Logger.debug(e.getLocalizedMessage());
                }
            }
        });
    }
    /**
     * Same handling as loadBlogs but with the given type string on a different endpoint; both read
     * success data as FeedScreen, so both results arrive as the same type.
     */
    public void loadSponsoredFeeds(String type) {


        Call<ApiResponse> call = api.getSponsoredFeeds(

                AppConstants.authorizationKey,
                AppConstants.contentType,
                Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0"),
                type
        );

        call.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ViewUtils.showError(t.getLocalizedMessage(), logTag);
                Logger.debug(t.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {

                    Logger.debug(response.body().toString());

                    if (response.body().getStatus().equals("success")) {

                        ViewUtils.handleSuccess(FeedScreen.class, response.body().getData());

                    } else {

                        ViewUtils.showFailure(response.body(), logTag);
                    }

                } catch (Exception e) {
                    // A null body or status throws and is reported through showError with logTag.
                    ViewUtils.showError(e.getLocalizedMessage(), logTag);
                }
            }

        });


    }
    /**
     * Loads the in-app survey; success data is read as Survey, and every failure path uses the
     * application context and true flag, as loadHomePage does.
     */
    public void loadInAppSurvey() {

        Call<ApiResponse> call = api.inAppSurvey(

                AppConstants.authorizationKey,
                AppConstants.contentType,
                Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0")
        );

        call.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ViewUtils.showError(t.getLocalizedMessage(), logTag, AppApplication.getAppContext(), true);
                Logger.debug(t.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {

                    Logger.debug(response.body().toString());

                    if (response.body().getStatus().equals("success")) {
                        ViewUtils.handleSuccess(Survey.class, response.body().getData());
                    } else {
                        ViewUtils.showFailure(response.body(), logTag, AppApplication.getAppContext(), true);
                    }

                } catch (Exception e) {
                    // An exception, such as one from a null body, is reported in the same way as a
                    // network failure.
                    ViewUtils.showError(e.getLocalizedMessage(), logTag, AppApplication.getAppContext(), true);
                }
            }

        });


    }
    /**
     * Adds the goal with the given id for the stored customer; the id is sent unchecked.
     */
    public void addGoal(String goalId) {

        String customer_id = Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0");

        Call<ApiResponse> call = api.addGoal(
                AppConstants.authorizationKey,
                AppConstants.contentType,
                customer_id,
                goalId
        );


        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Network failures are only logged, so the caller learns nothing when the goal is
                // not added.
                Logger.debug(t.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {
                    Logger.debug(response.body().toString());
                    if (response.body().getStatus().equals("success")) {
                        Logger.info("Event Tracked");
                        // Unlike the loaders, this passes the whole ApiResponse, not just its
                        // data, to handleSuccess, so the receiver gets the status along with the
                        // payload.
                        ViewUtils.handleSuccess(ApiResponse.class, response.body());
                    } else {
                        Logger.info("Event Tracking failed");
                    }
                } catch (Exception e) {
                    Logger.debug(e.getLocalizedMessage());
                }
            }

        });


    }
    /**
     * Reads a list rather than a single object, which is why the success branch builds a Type
     * instead of passing a class.
     */
    public void loadLiveTrainers() {

        Call<ApiResponse> call = api.getLiveTrainers(

                AppConstants.authorizationKey,
                AppConstants.contentType,
                Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0")
        );

        call.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ViewUtils.showError(t.getLocalizedMessage(), logTag, AppApplication.getAppContext(), true);
                Logger.debug(t.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {

                    Logger.debug(response.body().toString());

                    if (response.body().getStatus().equals("success")) {
                        // The anonymous TypeToken subclass keeps the generic type List<Trainer> at
                        // run time, which a class literal cannot express because of erasure;
                        // handleSuccess receives that Type.
                        ViewUtils.handleSuccess(new TypeToken<List<Trainer>>() {
                        }.getType(), response.body().getData());
                    } else {
                        ViewUtils.showFailure(response.body(), logTag, AppApplication.getAppContext(), true);
                    }

                } catch (Exception e) {
                    // An exception, including one from a null body, is reported through the
                    // application context, like the other failure paths here.
                    ViewUtils.showError(e.getLocalizedMessage(), logTag, AppApplication.getAppContext(), true);
                }
            }

        });


    }
    public void deleteGoal(String goal_id) {

        String customer_id = Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0");

        // This endpoint takes the goal id before the customer id, the reverse of addGoal's order.
        Call<ApiResponse> call = api.deleteGoal(
                AppConstants.authorizationKey,
                AppConstants.contentType,
                goal_id,
                customer_id
        );


        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Logger.debug(t.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {
                    Logger.debug(response.body().toString());
                    if (response.body().getStatus().equals("success")) {
                        Logger.info("Event Tracked");
                        // Success passes the whole body, as addGoal does, so receivers of
                        // ApiResponse cannot tell from the type alone which request produced it.
                        ViewUtils.handleSuccess(ApiResponse.class, response.body());
                    } else {
                        Logger.info("Event Tracking failed");
                    }
                } catch (Exception e) {
                    Logger.debug(e.getLocalizedMessage());
                }
            }

        });


    }
    /**
     * Asks the server for the customer's check-in state; success data is read as CheckInStatus,
     * and any other outcome only reaches the log.
     */
    public void checkCheckout() {

        String customer_id = Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0");

        Call<ApiResponse> call = api.checkoutCheck(
                AppConstants.authorizationKey,
                AppConstants.contentType,
                customer_id
        );


        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Logger.debug(t.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {
                    Logger.debug(response.body().toString());
                    if (response.body().getStatus().equals("success")) {
                        Logger.info("Event Tracked");
                        ViewUtils.handleSuccess(CheckInStatus.class, response.body().getData());
                    } else {
                        Logger.info("Event Tracking failed");
                    }
                } catch (Exception e) {
                    Logger.debug(e.getLocalizedMessage());
                }
            }

        });


    }
    public void deleteWeight(String weight_id) {

        String customer_id = Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0");

        // As in deleteGoal, the record id comes before the customer id here.
        Call<ApiResponse> call = api.deleteWeight(
                AppConstants.authorizationKey,
                AppConstants.contentType,
                weight_id,
                customer_id
        );


        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Logger.debug(t.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {
                    Logger.debug(response.body().toString());
                    if (response.body().getStatus().equals("success")) {
                        Logger.info("Event Tracked");
                        // Success passes the whole body, as addGoal and deleteGoal do.
                        ViewUtils.handleSuccess(ApiResponse.class, response.body());
                    } else {
                        Logger.info("Event Tracking failed");
                    }
                } catch (Exception e) {
                    Logger.debug(e.getLocalizedMessage());
                }
            }

        });


    }
    /**
     * The only request here that sends no customer id: it carries just the authorization key and
     * content type.
     */
    public void loadGoalLists() {

        Call<ApiResponse> call = api.goalLists(
                AppConstants.authorizationKey,
                AppConstants.contentType
        );


        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Logger.debug(t.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try {
                    Logger.debug(response.body().toString());
                    if (response.body().getStatus().equals("success")) {
                        Logger.info("Event Tracked");
                        // Success data is read as GoalsResponse; network failures and other
                        // statuses are only logged.
                        ViewUtils.handleSuccess(GoalsResponse.class, response.body().getData());
                    } else {
                        Logger.info("Event Tracking failed");
                    }
                } catch (Exception e) {
                    Logger.debug(e.getLocalizedMessage());
                }
            }

        });


    }
    /**
     * Takes no page number, unlike loadWeightList; success data is read as WeightGraph, and
     * failures only reach the log.
     */
    public void loadWeightGraphList() {
        String customer_id = Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0");
        Call<ApiResponse> call = api.showWeightGraphList(
                AppConstants.authorizationKey,
                AppConstants.contentType,
                customer_id
        );
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Logger.debug(t.getLocalizedMessage());
            }
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    Logger.debug(response.body().toString());
                    if (response.body().getStatus().equals("success")) {
                        Logger.info("Event Tracked");
                        ViewUtils.handleSuccess(WeightGraph.class, response.body().getData());
                    } else {
                        Logger.info("Event Tracking failed");
                    }
                } catch (Exception e) {
                    // As elsewhere, a null body or status throws here and is caught and logged.
                    Logger.debug(e.getLocalizedMessage());
                }
            }
        });
    }



}
