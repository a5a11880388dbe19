/*
 * Runs the diet-plan requests asynchronously and hands each result to ViewUtils instead of
 * returning it. Each request reads the customer id from Preferences, defaulting to "0", and
 * enqueues the call through the shared DietInterface proxy. On a "success" status the decoded
 * payload type goes to ViewUtils.handleSuccess; other statuses go to showFailure, and transport
 * errors or exceptions go to showError, all tagged with className. Results arrive only through
 * these callbacks, so callers cannot chain requests by return value.
 */
package com.zaldeto.arccustomerapp.viewModel.diet.plan;

import android.content.Context;

import com.zaldeto.arccustomerapp.diet.AssignedPlan;
import com.zaldeto.arccustomerapp.diet.DietPlan;
import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.network.RetrofitProvider;
import com.zaldeto.arccustomerapp.viewModel.diet.interfaces.DietInterface;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DietRepository {
    /**
     * One Retrofit proxy is created when the class loads and is shared by every instance and every
     * call.
     */
    public static DietInterface api = RetrofitProvider.getRetrofit().create(DietInterface.class);
    /**
     * Static, so constructing any DietRepository replaces the context seen by all instances; the
     * callbacks here use AppApplication.getAppContext instead.
     */
    public static Context context;
    private String className;

    public DietRepository(Context context) {
        DietRepository.context = context;
        // The runtime class name of the passed context becomes the tag on every error and failure
        // report from this instance.
        className = context.getClass().getName();
    }

    /**
     * Lets a caller supply its own tag for error reports instead of the context's class name.
     */
    public DietRepository(Context mContext, String mClassName) {
        DietRepository.context = mContext;
        className = mClassName;
    }

    public void fetchDietPlan() {
        api.getDietPlan(AppConstants.authorizationKey, AppConstants.contentType, Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0")).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ViewUtils.showError(t.getLocalizedMessage(), className, AppApplication.getAppContext(),true);
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // If the response has no body, as Retrofit returns for non-2xx replies, getStatus
                // throws a NullPointerException. This catch turns it into a showError report.
                try {
                    // Only the exact status "success" counts; any other value goes to
                    // ViewUtils.showFailure.
                    if (response.body().getStatus().equals("success"))
                        ViewUtils.handleSuccess(AssignedPlan.class, response.body().getData());
                    else
                        ViewUtils.showFailure(response.body(), className, AppApplication.getAppContext(), true);
                } catch (Exception e) {
                    ViewUtils.showError(e.getLocalizedMessage(), className, AppApplication.getAppContext(), true);
                }
            }
        });
    }

    public void fetchDietPlanList(String id) {
        api.getDietPlanList(AppConstants.authorizationKey, AppConstants.contentType, Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0"), id).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ViewUtils.showError(t.getLocalizedMessage(), className, AppApplication.getAppContext(),true);
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    // The TypeToken keeps the generic List<DietPlan> type at run time, so
                    // handleSuccess gets the element type, which a plain class literal cannot
                    // express.
                    if (response.body().getStatus().equals("success"))
                        ViewUtils.handleSuccess(new TypeToken<List<DietPlan>>() {
                        }.getType(), response.body().getData());
                    else
                        ViewUtils.showFailure(response.body(), className, AppApplication.getAppContext(), true);
                } catch (Exception e) {
                    ViewUtils.showError(e.getLocalizedMessage(), className, AppApplication.getAppContext(), true);
                }
            }
        });
    }

    public void fetchAllDietPlans() {
        // The empty trainer id is still sent as an empty TrainerUserId field, because Retrofit
        // omits only null values.
        fetchDietPlanList("");
    }

    public void assignDietPlan(String planId) {
        api.assignDietPlan(AppConstants.authorizationKey, AppConstants.contentType, Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0"), planId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ViewUtils.showError(t.getLocalizedMessage(), className, AppApplication.getAppContext(),true);
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    // Here the whole ApiResponse is passed on, not its data payload, so the
                    // receiver sees the status as well as any data.
                    if (response.body().getStatus().equals("success"))
                        ViewUtils.handleSuccess(ApiResponse.class, response.body());
                    else
                        ViewUtils.showFailure(response.body(), className, AppApplication.getAppContext(), true);
                } catch (Exception e) {
                    ViewUtils.showError(e.getLocalizedMessage(), className, AppApplication.getAppContext(), true);
                }
            }
        });
    }
}
