/*
 * Wraps ProfileInterface calls for the customer whose id is stored in Preferences under
 * CUSTOMER_ID, using "0" when none is stored. Each method queues one asynchronous request and
 * returns at once. Every callback follows the same order: a "success" status hands the data, or
 * the whole ApiResponse, to ViewUtils.handleSuccess along with a target type; any other status
 * goes to ViewUtils.showFailure; transport errors and exceptions thrown in the callback go to
 * ViewUtils.showError. updateProfile instead announces success by posting "OK" on the default
 * EventBus. All instances share one ProfileInterface through a static field.
 */
package com.zaldeto.arccustomerapp.viewModel.profile.data;

import android.content.Context;

import com.zaldeto.arccustomerapp.api.model2.ActivityLog;
import com.zaldeto.arccustomerapp.api.model2.Article;
import com.zaldeto.arccustomerapp.api.model2.BodyPartStats;
import com.zaldeto.arccustomerapp.api.model2.CustomerProfile;
import com.zaldeto.arccustomerapp.api.model2.Notification;
import com.zaldeto.arccustomerapp.api.model2.WorkoutStats;
import com.zaldeto.arccustomerapp.network.RetrofitProvider;
import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.viewModel.profile.interfaces.ProfileInterface;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches and updates profile data for the stored customer and passes results to ViewUtils.
 * Error reports name the class of the context that this instance was made with.
 */
public class ProfileRepository {
	/**
	 * Read inside the callbacks to name the reporting class and, for some calls, passed on to
	 * ViewUtils. It must be non-null whenever those callbacks run, because onFailure calls
	 * context.getClass() outside any try.
	 */
	public Context context;
	public static ProfileInterface api = RetrofitProvider.getRetrofit().create(ProfileInterface.class);
	// Caller name passed to the error handlers of the picture upload
	private String callerName;
	/**
	 * With this constructor callerName stays null, so any error from uploadPicture is reported
	 * with a null caller name.
	 */
	public ProfileRepository(Context context){
		this.context=context;
	}
	public ProfileRepository(Context context, String callerName){
		this.context=context;
		this.callerName=callerName;
	}

	/**
	 * Errors here use the four-argument ViewUtils form (class name, context, true), as do
	 * fetchStats, fetchDetailedStats, fetchWorkoutStats, fetchDetailedWorkoutStats and
	 * fetchCategoryStats. updateProfile, fetchNotifications, fetchMedicalHistoryPointers and
	 * submitMedicalHistory use the two-argument form.
	 */
	public void fetchProfile(){
		String customerId= Preferences.getInstance().getString(Preferences.CUSTOMER_ID,"0");
		api.getProfile(AppConstants.authorizationKey,AppConstants.contentType,customerId).enqueue(new Callback<ApiResponse>() {
			@Override
			public void onFailure(Call<ApiResponse> call, Throwable t) {
				ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName(),context,true);
			}
			@Override
			public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
				try{
					// For a non-2xx reply body() is null, so the NullPointerException reaches the
					// catch and is reported through showError, not showFailure.
					if(response.body().getStatus().equals("success")){
						// Only getData() is passed on, together with CustomerProfile.class as the
						// type it is handed over as.
						ViewUtils.handleSuccess(CustomerProfile.class,response.body().getData());
					}
					else {
						ViewUtils.showFailure(response.body(),context.getClass().getName(),context,true);
					}
				}
				catch (Exception e){
					ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName(),context,true);
				}
			}
		});
	}
	/**
	 * The image must already be an encoded string; this method does no encoding and no size check.
	 */
	public void uploadPicture( String encodedImage,String extension){
		String customerId= Preferences.getInstance().getString(Preferences.CUSTOMER_ID,"0");
		// substring(1) drops the first character of extension: ".jpg" is sent as "jpg". An empty
		// string throws StringIndexOutOfBoundsException and null throws NullPointerException, both
		// before the request is queued.
		api.uploadPic(AppConstants.authorizationKey,AppConstants.contentType,encodedImage,extension.substring(1),customerId).enqueue(new Callback<ApiResponse>() {
			@Override
			public void onFailure(Call<ApiResponse> call, Throwable t) {
				// Errors in this method name callerName instead of the context's class, so uploads
				// need the two-argument constructor for their reports to carry a caller name.
				ViewUtils.showError(t.getLocalizedMessage(),callerName);
			}

			@Override
			public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
				try {
					// Logs the whole Response before the body is checked, so even failed replies
					// leave a log line.
					Logger.info("Data of upload"+response.toString());
					if(response.body().getStatus().equals("success")){
						// Unlike the fetch methods, this hands on the whole ApiResponse rather
						// than getData().
						ViewUtils.handleSuccess(ApiResponse.class,response.body());
					}
					else {
						ViewUtils.showFailure(response.body(),callerName);
					}
				}
				catch (Exception e){
					ViewUtils.showError(e.getLocalizedMessage(),callerName);
				}
			}
		});

	}
	/**
	 * Takes 22 profile strings and sends them all in one request, so an update always sends every
	 * field, not only the changed ones.
	 */
	public void updateProfile(String firstName,
							  String lastName,
							  String email,
							  String mobile,
							  String gender,
							  String dob,
							  String streetAddr1,
							  String streetAddr2,
							  String landmark,
							  String city,
							  String state,
							  String pincode,
							  String country,
							  String emergencyFirstName,
							  String emergencyLastName,
							  String emergencyPhone,
							  String emergencyEmail,
							  String emergencyRelation,
							  String sourceOfPromo,
							  String employmentStatus,
							  String organizationName,
							  String motivationStatus) {
		// The stored customer id goes ahead of the caller's values, which are sent unchanged and
		// in order. The interface's parameter order decides which form field each value
		// fills.
		String customerId = Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0");
		api.updateWholeProfile(AppConstants.authorizationKey, AppConstants.contentType,
				customerId,
				firstName,
				lastName,
				email,
				mobile,
				gender,
				dob,
				streetAddr1,
				streetAddr2,
				landmark,
				city,
				state,
				pincode,
				country,
				emergencyFirstName,
				emergencyLastName,
				emergencyPhone,
				emergencyEmail,
				emergencyRelation,
				sourceOfPromo,
				employmentStatus,
				organizationName,
				motivationStatus).enqueue(new Callback<ApiResponse>() {
			@Override
			public void onFailure(Call<ApiResponse> call, Throwable t) {
				// Unlike the fetch methods, the error handlers here do not receive the context
				// itself, only its class name.
				ViewUtils.showError(t.getLocalizedMessage(), context.getClass().getName());
			}

			@Override
			public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
				try {
					if (response.body().getStatus().equals("success")) {
						// Success does not call handleSuccess; it posts the String "OK", which
						// only EventBus subscribers registered for String events (or a supertype)
						// receive.
						EventBus.getDefault().post("OK");
					} else {
						ViewUtils.showFailure(response.body(), context.getClass().getName());
					}

				}catch (Exception e){
					ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName());
				}
			}
		});
	}
/**
 * The data is handed on as WorkoutStats, using the same error path as fetchProfile.
 */
public void fetchStats(){
	String customerId= Preferences.getInstance().getString(Preferences.CUSTOMER_ID,"0");
	api.getStats(AppConstants.authorizationKey,AppConstants.contentType,customerId).enqueue(new Callback<ApiResponse>() {
		@Override
		public void onFailure(Call<ApiResponse> call, Throwable t) {
			ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName(),context,true);
		}
		@Override
		public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
			try{
				if(response.body().getStatus().equals("success")){
					ViewUtils.handleSuccess(WorkoutStats.class,response.body().getData());
				}
				else {
					ViewUtils.showFailure(response.body(),context.getClass().getName(),context,true);
				}
			}
			catch (Exception e){
				ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName(),context,true);
			}
		}
	});
}
/**
 * bodyPartId and logType are passed after the customer id in the same order as this method's
 * parameters, and the result is handed on as ActivityLog.
 */
public void fetchDetailedStats(String bodyPartId,String logType){
	String customerId= Preferences.getInstance().getString(Preferences.CUSTOMER_ID,"0");
	api.getDetailedStats(AppConstants.authorizationKey,AppConstants.contentType,customerId,bodyPartId,logType).enqueue(new Callback<ApiResponse>() {
		@Override
		public void onFailure(Call<ApiResponse> call, Throwable t) {
			ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName(),context,true);
		}
		@Override
		public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
			try{
				if(response.body().getStatus().equals("success")){
					ViewUtils.handleSuccess(ActivityLog.class,response.body().getData());
				}
				else {
					ViewUtils.showFailure(response.body(),context.getClass().getName(),context,true);
				}
			}
			catch (Exception e){
				ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName(),context,true);
			}
		}
	});
}
public void fetchNotifications(){
	String customerId= Preferences.getInstance().getString(Preferences.CUSTOMER_ID,"0");
	api.getNotifications(AppConstants.authorizationKey,AppConstants.contentType,customerId).enqueue(new Callback<ApiResponse>() {
		@Override
		public void onFailure(Call<ApiResponse> call, Throwable t) {
			ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName());
		}
		@Override
		public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
			try{
				if(response.body().getStatus().equals("success")){
					// The anonymous TypeToken subclass keeps the generic type List<Notification>
					// at runtime, which a plain class literal cannot express.
					ViewUtils.handleSuccess(new TypeToken<List<Notification>>(){}.getType(),response.body().getData());
				}
				else {
					ViewUtils.showFailure(response.body(),context.getClass().getName());
				}
			}
			catch (Exception e){
				// This catch uses the one-argument showError, so the report carries no class name.
				ViewUtils.showError(e.getLocalizedMessage());
			}
		}
	});
}
	/**
	 * The result is handed on as BodyPartStats, not as the ActivityLog used by the detailed stat
	 * methods.
	 */
	public void fetchWorkoutStats( String statType,String categoryId){
		String customerId= Preferences.getInstance().getString(Preferences.CUSTOMER_ID,"0");
		// LogType is fixed at "ALL"; only the stat type and the category vary.
		api.getWOStats(AppConstants.authorizationKey,AppConstants.contentType,customerId,"ALL",statType,categoryId).enqueue(new Callback<ApiResponse>() {
			@Override
			public void onFailure(Call<ApiResponse> call, Throwable t) {
				ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName(),context,true);
			}
			@Override
			public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
				try{
					if(response.body().getStatus().equals("success")){
						ViewUtils.handleSuccess(BodyPartStats.class,response.body().getData());
					}
					else {
						ViewUtils.showFailure(response.body(),context.getClass().getName(),context,true);
					}
				}
				catch (Exception e){
					ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName(),context,true);
				}
			}
		});
	}
	/**
	 * Works like fetchNotifications, but the data is handed on as List<Article> through a
	 * TypeToken.
	 */
	public void fetchMedicalHistoryPointers(){
		String customerId= Preferences.getInstance().getString(Preferences.CUSTOMER_ID,"0");
		api.getMedicalHistoryPointers(AppConstants.authorizationKey,AppConstants.contentType,customerId).enqueue(new Callback<ApiResponse>() {
			@Override
			public void onFailure(Call<ApiResponse> call, Throwable t) {
				ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName());
			}
			@Override
			public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
				try{
					if(response.body().getStatus().equals("success")){
						ViewUtils.handleSuccess(new TypeToken<List<Article>>(){}.getType(),response.body().getData());
					}
					else {
						ViewUtils.showFailure(response.body(),context.getClass().getName());
					}
				}
				catch (Exception e){
					ViewUtils.showError(e.getLocalizedMessage());
				}
			}
		});
	}
	/**
	 * Takes the same (statType, logType) pair as the ProfileInterface call, in the same order, and
	 * hands the data on as ActivityLog.
	 */
	public void fetchDetailedWorkoutStats(String statType,String logType){
		String customerId= Preferences.getInstance().getString(Preferences.CUSTOMER_ID,"0");
		api.getDetailedWOStats(AppConstants.authorizationKey,AppConstants.contentType,customerId,statType,logType).enqueue(new Callback<ApiResponse>() {
			@Override
			public void onFailure(Call<ApiResponse> call, Throwable t) {
				ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName(),context,true);
			}
			@Override
			public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
				try{
					if(response.body().getStatus().equals("success")){
						ViewUtils.handleSuccess(ActivityLog.class,response.body().getData());
					}
					else {
						ViewUtils.showFailure(response.body(),context.getClass().getName(),context,true);
					}
				}
				catch (Exception e){
					ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName(),context,true);
				}
			}
		});
	}
	public void fetchCategoryStats(String categoryId,String logType){
		String customerId= Preferences.getInstance().getString(Preferences.CUSTOMER_ID,"0");
		// logType is passed before categoryId, the reverse of this method's parameter order.
		// ProfileInterface's parameter order decides which form field each value lands in.
		api.getCategoryWiseDetailedStats(AppConstants.authorizationKey,AppConstants.contentType,customerId,logType,categoryId).enqueue(new Callback<ApiResponse>() {
			@Override
			public void onFailure(Call<ApiResponse> call, Throwable t) {
				ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName(),context,true);
			}
			@Override
			public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
				try{
					if(response.body().getStatus().equals("success")){
						ViewUtils.handleSuccess(ActivityLog.class,response.body().getData());
					}
					else {
						ViewUtils.showFailure(response.body(),context.getClass().getName(),context,true);
					}
				}
				catch (Exception e){
					ViewUtils.showError(e.getLocalizedMessage(),context.getClass().getName(),context,true);
				}
			}
		});
	}
	/**
	 * Sends one article id with a free-text comment; on success the whole ApiResponse is handed
	 * on, as in uploadPicture.
	 */
	public void submitMedicalHistory(String articleId,String comment){
		String customerId= Preferences.getInstance().getString(Preferences.CUSTOMER_ID,"0");
		api.submitMedicalHistory(AppConstants.authorizationKey,AppConstants.contentType,customerId,articleId,comment).enqueue(new Callback<ApiResponse>() {
			@Override
			public void onFailure(Call<ApiResponse> call, Throwable t) {ViewUtils.showError(t.getLocalizedMessage(),context.getClass().getName());
			}
			@Override
			public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
				try{
					if(response.body().getStatus().equals("success")){
						ViewUtils.handleSuccess(ApiResponse.class,response.body());
					}
					else {
						ViewUtils.showFailure(response.body(),context.getClass().getName());
					}
				}
				catch (Exception e){
					ViewUtils.showError(e.getLocalizedMessage());
				}
			}
		});
	}
}
