/*
 * Declares the three form-encoded POST calls behind diet plans: reading the customer's assigned
 * plan, listing a trainer's plans for that customer and assigning one plan to the customer. Each
 * returns an unexecuted Call of ApiResponse; DietRepository fills in the headers from AppConstants
 * and the customer id from Preferences.
 */
package com.zaldeto.arccustomerapp.viewModel.diet.interfaces;

import com.zaldeto.arccustomerapp.network.response.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface DietInterface {
    @FormUrlEncoded
    @POST("customer-diet-plan/")
    Call<ApiResponse> getDietPlan(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("CustomerUserId") String customerUserId
    );

    @FormUrlEncoded
    @POST("trainer-diet-plans/")
    Call<ApiResponse> getDietPlanList(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("CustomerUserId") String customerUserId,
            @Field("TrainerUserId") String trainerUserId
    );

    @FormUrlEncoded
    @POST("assign-diet-plans/")
    Call<ApiResponse> assignDietPlan(
            @Header("Authorization") String auth,
            @Header("Content-Type") String mimeType,
            @Field("CustomerUserId") String customer_user_id,
            @Field("DietPlanId") String dietPlanId
    );
}
