/*
 * Sends the device's notification token to the server for the customer id stored in Preferences.
 * On a reply with status "success" it sets NOTIFICATION_TOKEN_SENT to true. The API client sits in
 * a static field, is created once when the class loads, and is shared by every instance.
 */
package com.zaldeto.arccustomerapp.viewModel.notification.token;

import android.content.Context;

import com.zaldeto.arccustomerapp.network.RetrofitProvider;
import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.viewModel.notification.interfaces.NotificationInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationTokenSender {
	public static Context context;
	public static NotificationInterface api = RetrofitProvider.getRetrofit().create(NotificationInterface.class);
	public NotificationTokenSender(Context context){
		NotificationTokenSender.context=context;
	}
	public void sendToken(String token){
		String customerId= Preferences.getInstance().getString(Preferences.CUSTOMER_ID,"0");
	    // "0" is the default returned when no customer id is stored, so nothing is sent and the
	    // flag is left as it was, which lets a later call try again.
	    if(customerId.equals("0")){
	    	Logger.info("Failed to send token as customer id is not present");
	    	return;
	    }
	    Logger.info("Sending token");
		api.sendTokenToServer(AppConstants.authorizationKey,AppConstants.contentType,customerId,token).enqueue(new Callback<ApiResponse>() {
			@Override
			public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A transport failure is only logged; there is no retry and the flag is not
                // changed.
                Logger.logError(t.getLocalizedMessage());
			}
			@Override
			public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
				// Retrofit returns a null body for a non-2xx reply; the NullPointerException that
				// follows is caught and logged, and the flag stays unset.
				try{
					Logger.logError(response.body().toString());
					if(response.body().getStatus().equals("success")){
						Logger.info("Token sent to sever");
						Preferences.getInstance().putBoolean(Preferences.NOTIFICATION_TOKEN_SENT,true);
					}
					else {
						Logger.info("Sending Token failed");
					}
				}
				catch (Exception e){
					Logger.logError(e.getLocalizedMessage());
				}
			}
		});
	}
}
