/*
 * Sends a feedback comment for the stored customer id, defaulting to "0", through a shared
 * FeedbackInterface proxy. The outcome is reported only through ViewUtils and Logger. Transport
 * failures, non-success statuses and exceptions go to ViewUtils.logError or logResponseError
 * rather than the showError and showFailure used in DietRepository, tagged with the class name of
 * the static context.
 */
package com.zaldeto.arccustomerapp.viewModel.feedback.service;

import android.content.Context;

import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.network.RetrofitProvider;
import com.zaldeto.arccustomerapp.viewModel.feedback.interfaces.FeedbackInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackRepository {
    /**
     * Read inside the callbacks, so the tag reflects whichever FeedbackRepository was constructed
     * most recently when the reply arrives, not when sendFeedback was called.
     */
    public static Context context;
    public static FeedbackInterface api = RetrofitProvider.getRetrofit().create(FeedbackInterface.class);

    public FeedbackRepository(Context context) {
        FeedbackRepository.context = context;
    }

    public void sendFeedback(String comment) {
        api.sendFeedback(AppConstants.authorizationKey, AppConstants.contentType, comment, Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0")).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ViewUtils.logError(t.getLocalizedMessage(), context.getClass().getName());
                Logger.debug(t.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    // Runs before the status check, so a missing body fails here and lands in the
                    // catch below.
                    Logger.debug(response.body().toString());
                    if (response.body().getStatus().equals("success")) {
                        ViewUtils.handleSuccess(ApiResponse.class, response.body());
                    } else {
                        ViewUtils.logResponseError(response.body(), context.getClass().getName());
                    }
                } catch (Exception e) {
                    ViewUtils.logError(e.getLocalizedMessage(), context.getClass().getName());
                }
            }
        });
    }
}
