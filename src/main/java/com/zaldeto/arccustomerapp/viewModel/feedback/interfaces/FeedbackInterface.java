/*
 * Declares the feedback endpoint: a form-encoded POST to customer-feedback/, with the
 * authorization and content-type headers passed in by the caller, and the comment and customer id
 * sent as the "Feedback" and "CustomerUserId" fields.
 */
package com.zaldeto.arccustomerapp.viewModel.feedback.interfaces;

import com.zaldeto.arccustomerapp.network.response.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Takes the comment ahead of the customer id, as FeedbackRepository passes them.
 */
public interface FeedbackInterface {
    @FormUrlEncoded
    @POST("customer-feedback/")
    Call<ApiResponse> sendFeedback(@Header("authorization") String auth,
                                   @Header("content-type") String mimeType,
                                   @Field("Feedback") String comment,
                                   @Field("CustomerUserId") String customerUserId
    );
}
