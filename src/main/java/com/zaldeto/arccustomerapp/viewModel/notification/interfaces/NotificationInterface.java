/*
 * Declares the form-encoded POST that reports a device's push token for a customer. The caller
 * supplies both headers and must execute the returned Call, or nothing is sent.
 */
package com.zaldeto.arccustomerapp.viewModel.notification.interfaces;

import com.zaldeto.arccustomerapp.network.response.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface NotificationInterface {
    @FormUrlEncoded
    @POST("update-device-token/")
    Call<ApiResponse> sendTokenToServer(@Header("authorization") String auth,
                                        @Header("content-type") String mimeType,
                                        @Field("CustomerUserId") String customerUserId,
                                        @Field("DeviceToken") String token
    );
}
