/*
 * Sends the customer's login, sign-up and password-change requests through one shared Retrofit
 * client and reports each outcome through ViewUtils. Every public method builds a call with the
 * authorization and content-type values from AppConstants, enqueues it and returns at once, and
 * the result arrives later in the callback. A body whose status is "success" goes to
 * ViewUtils.handleSuccess along with the type to read it as. Any other status goes to showFailure,
 * and a thrown exception or a transport failure goes to showError, both tagged with the context's
 * class name.
 */
package com.zaldeto.arccustomerapp.viewModel.authentication.service;

import android.content.Context;

import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.customer.CustomerProfile;
import com.zaldeto.arccustomerapp.network.RetrofitProvider;
import com.zaldeto.arccustomerapp.viewModel.authentication.interfaces.AuthenticationInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthService {

    //Authentication Interface
    public static AuthenticationInterface api =
            RetrofitProvider.getRetrofit().create(AuthenticationInterface.class);

    /**
     * The context this instance was made with; its callbacks report against it.
     */
    public Context context;

    /**
     * The callbacks read the context only for its class name, which labels failures and errors.
     */
    public AuthService(Context context){

        this.context = context;
    }

    /**
     * Logs in with a mobile number alone, and a successful payload is read as CustomerProfile.
     */
    public void loginByMobile(String mobile) {

        Call<ApiResponse> call = api.loginCustomer(AppConstants.authorizationKey,AppConstants.contentType,mobile);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try{

                    // body() is null when the HTTP status is not successful, so this line then
                    // throws, and the catch reports it through showError instead of showFailure.
                    Logger.debug("Login data json: "+response.body().toString());
                    // The status match is exact and case-sensitive, and a null status also throws
                    // into the catch.
                    if(response.body().getStatus().equals("success")){

                        ViewUtils.handleSuccess(CustomerProfile.class, response.body().getData());

                    }else{
                        ViewUtils.showFailure(response.body(), context.getClass().getName());
                    }

                }catch (Exception e){

                    ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName());

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Reached when no usable response was produced, for example when the network is
                // unavailable, and the throwable's message is shown before it is logged.
                ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName());
                Logger.debug(t.getLocalizedMessage());
            }
        });

    }

    /**
     * Logs in with member id and password, both sent untrimmed, and a success is read as
     * CustomerProfile, as in the mobile login.
     */
    public void loginByMemberId(String memberId, String password) {

        Call<ApiResponse> call = api.loginMember(AppConstants.authorizationKey,
                AppConstants.contentType,memberId,password);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try{

                    Logger.debug("Login data json: "+response.body().toString());
                    if(response.body().getStatus().equals("success")){

                       ViewUtils.handleSuccess(CustomerProfile.class, response.body().getData());

                    }else{
                        ViewUtils.showFailure(response.body(), context.getClass().getName());
                    }

                }catch (Exception e){

                    ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName());

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName());
                Logger.debug(t.getLocalizedMessage());
            }
        });

    }

    /**
     * The entry point field is always sent as "ANDROID", and offers goes to the ApplyOffer field,
     * while unlike the other three methods the response body is not logged.
     */
    public void signUpCustomer(String fName,String lName,String mobile,
                               String email,String gender,
                               String dob,
                               String offers) {

        Call<ApiResponse> call = api.signUpCustomer(AppConstants.authorizationKey,
                AppConstants.contentType,
                fName,lName,mobile,email,gender,dob,"ANDROID",offers);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try{

                    if(response.body().getStatus().equals("success")){

                        ViewUtils.handleSuccess(CustomerProfile.class, response.body().getData());

                    }else{
                        ViewUtils.showFailure(response.body(), context.getClass().getName());
                    }

                }catch (Exception e){

                    ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName());

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName());
            }
        });

    }

    public void changePassword(String password) {

        // Falls back to "0" when no customer id has been stored, so a change made before any login
        // is still sent, with that id.
        String userId = Preferences.getInstance().getString(Preferences.CUSTOMER_ID,"0");
        // The trimmed password fills both Password and ConfirmPassword, so the two always match,
        // e.g. " secret1 " is sent as "secret1" twice.
        Call<ApiResponse> call = api.changePassword(AppConstants.authorizationKey,
                AppConstants.contentType,
                userId,
                password.trim(),
                password.trim());

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                try{

                    Logger.debug("Login data json: "+response.body().toString());
                    if(response.body().getStatus().equals("success")){

                        // Here the whole ApiResponse is passed on, not just its data.
                        ViewUtils.handleSuccess(ApiResponse.class, response.body());

                    }else{
                        ViewUtils.showFailure(response.body(), context.getClass().getName());
                    }

                }catch (Exception e){

                    ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName());

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName());
                Logger.debug(t.getLocalizedMessage());
            }
        });

    }

}
