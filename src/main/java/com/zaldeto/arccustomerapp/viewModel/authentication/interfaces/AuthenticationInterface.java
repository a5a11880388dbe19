/*
 * Declares the four authentication endpoints as form-encoded POST requests that Retrofit builds.
 * Each method returns a Call<ApiResponse> that has not yet been started. The caller passes the
 * authorization and content-type headers as the first two arguments, and the remaining arguments
 * are sent as the named form fields.
 */
package com.zaldeto.arccustomerapp.viewModel.authentication.interfaces;

import com.zaldeto.arccustomerapp.network.response.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AuthenticationInterface {

    /**
     * Member-id login, in which the userName argument is sent as the CustomerMemberId field and
     * password as CustomerUserPassword.
     */
    @FormUrlEncoded
    @POST("customer-login-via-member-id/")
    Call<ApiResponse> loginMember(@Header("authorization") String authorization,
                                  @Header("content-type") String contentType,
                                  @Field("CustomerMemberId") String userName,
                                  @Field("CustomerUserPassword") String password);

    /**
     * Mobile-only login with no password field, so CustomerMobile is the only form field sent.
     */
    @FormUrlEncoded
    @POST("customer-login/")
    Call<ApiResponse> loginCustomer(@Header("authorization") String authorization,
                                    @Header("content-type") String contentType,
                                    @Field("CustomerMobile") String mobile);

    /**
     * Registration with eight form fields, in which fName and lName map to FirstName and LastName
     * and offer maps to ApplyOffer.
     */
    @FormUrlEncoded
    @POST("customer-register/")
    Call<ApiResponse> signUpCustomer(@Header("authorization") String authorization,
                                     @Header("content-type") String contentType,
                                     @Field("FirstName") String fName,
                                     @Field("LastName") String lName,
                                     @Field("CustomerMobile") String mobile,
                                     @Field("CustomerEmail") String email,
                                     @Field("CustomerGender") String gender,
                                     @Field("DOB") String dob,
                                     @Field("EntryPoint") String entryPoint,
                                     @Field("ApplyOffer") String offer);

    /**
     * Password and ConfirmPassword are separate fields, and the server receives whatever pair the
     * caller passes.
     */
    @FormUrlEncoded
    @POST("customer-change-password/")
    Call<ApiResponse> changePassword(@Header("authorization") String authorization,
                                     @Header("content-type") String contentType,
                                     @Field("CustomerUserId") String userId,
                                     @Field("Password") String password,
                                     @Field("ConfirmPassword") String confirmPassword);


}
