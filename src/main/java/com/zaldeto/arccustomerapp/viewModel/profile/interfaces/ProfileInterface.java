/*
 * Declares the Retrofit endpoints for a customer's profile, stats, activity logs, notifications,
 * picture upload and medical history. Each method sends a form-encoded POST to a path resolved
 * against the Retrofit base URL, and every method returns an unexecuted Call<ApiResponse> that the
 * caller must run with execute or enqueue. The caller supplies the authorization and content-type
 * headers on every call, and CustomerUserId is a form field in all but one request.
 */
package com.zaldeto.arccustomerapp.viewModel.profile.interfaces;

import com.zaldeto.arccustomerapp.network.response.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation at runtime. Paths have no leading slash, so they are appended
 * to the base URL's path, which must end in a slash.
 */
public interface ProfileInterface {

    /**
     * FormUrlEncoded makes each Field parameter a name=value pair in the request body. Retrofit
     * leaves out fields whose value is null rather than sending them empty.
     */
    @FormUrlEncoded
    @POST("customer-profile/")
    Call<ApiResponse> getProfile(
            @Header("authorization") String token,
            @Header("content-type") String contentType,
            @Field("CustomerUserId") String CustomerUserId
    );


    /**
     * Takes the same inputs as getProfile and differs only in the endpoint, so a screen needing
     * both profile and stats must issue two calls.
     */
    @FormUrlEncoded
    @POST("customer-profile-stats/")
    Call<ApiResponse> getStats(
            @Header("authorization") String token,
            @Header("content-type") String contentType,
            @Field("CustomerUserId") String CustomerUserId
    );

    /**
     * StatType and LogType are sent as opaque strings. Their allowed values are defined by the
     * server, not checked here.
     */
    @FormUrlEncoded
    @POST("checkin-logs/")
    Call<ApiResponse> getDetailedWOStats(
            @Header("authorization") String authorization,
            @Header("content-type") String contentType,
            @Field("CustomerUserId") String CustomerUserId,
            @Field("StatType") String StatType,
            @Field("LogType") String LogType
    );

    /**
     * Narrows the logs to one body part through BodyPartId, sent together with LogType.
     */
    @FormUrlEncoded
    @POST("bodypart-date-logs/")
    Call<ApiResponse> getDetailedStats(
            @Header("authorization") String authorization,
            @Header("content-type") String contentType,
            @Field("CustomerUserId") String CustomerUserId,
            @Field("BodyPartId") String BodyPartId,
            @Field("LogType") String LogType
    );

    /**
     * Field names, not parameter order, identify values in the body, so CategoryId coming after
     * LogType here does not matter to the server.
     */
    @FormUrlEncoded
    @POST("category-checkin-logs/")
    Call<ApiResponse> getCategoryWiseDetailedStats(
            @Header("authorization") String authorization,
            @Header("content-type") String contentType,
            @Field("CustomerUserId") String CustomerUserId,
            @Field("LogType") String LogType,
            @Field("CategoryId") String CategoryId
    );

    /**
     * Combines the LogType, StatType and CategoryId filters in one request, for example a
     * category's logs of a given stat type.
     */
    @FormUrlEncoded
    @POST("workout-date-logs/")
    Call<ApiResponse> getWOStats(
            @Header("authorization") String authorization,
            @Header("content-type") String contentType,
            @Field("CustomerUserId") String CustomerUserId,
            @Field("LogType") String LogType,
            @Field("StatType") String StatType,
            @Field("CategoryId") String CategoryId
    );


    /**
     * ProfilePic is sent as a string form field, so the caller must turn the image into text
     * before calling. Extension is a separate field, not derived from the picture.
     */
    @FormUrlEncoded
    @POST("customer-profile-pic-upload/")
    Call<ApiResponse> uploadPic(
            @Header("authorization") String authorization,
            @Header("content-type") String contentType,
            @Field("ProfilePic") String ProfilePic,
            @Field("Extension") String Extension,
            @Field("CustomerUserId") String CustomerUserId
    );

    /**
     * Asks only for CustomerUserId and does no paging on the client side.
     */
    @FormUrlEncoded
    @POST("customer-notifications/")
    Call<ApiResponse> getNotifications(
            @Header("authorization") String authorization,
            @Header("content-type") String contentType,
            @Field("CustomerUserId") String CustomerUserId
    );

    /**
     * Sends every editable field at once. A field passed as null is dropped from the body rather
     * than cleared, so callers should pass current values for the fields they leave unchanged.
     */
    @FormUrlEncoded
    @POST("edit-customer-profile/")
    Call<ApiResponse> updateWholeProfile(
            @Header("authorization") String authorization,
            @Header("content-type") String contentType,
            @Field("CustomerUserId") String CustomerUserId,
            @Field("CustomerFirstName") String CustomerFirstName,
            @Field("CustomerLastName") String CustomerLastName,
            @Field("CustomerEmail") String CustomerEmail,
            @Field("CustomerMobile") String CustomerMobile,
            @Field("CustomerGender") String CustomerGender,
            @Field("CustomerDOB") String CustomerDOB,
            @Field("CustomerStreetAddr1") String CustomerStreetAddr1,
            @Field("CustomerStreetAddr2") String CustomerStreetAddr2,
            @Field("CustomerLandmark") String CustomerLandmark,
            @Field("CustomerCity") String CustomerCity,
            @Field("CustomerState") String CustomerState,
            @Field("CustomerPincode") String CustomerPincode,
            @Field("CustomerCountry") String CustomerCountry,
            @Field("CustomerEmergencyFirstName") String CustomerEmergencyFirstName,
            @Field("CustomerEmergencyLastName") String CustomerEmergencyLastName,
            @Field("CustomerEmergencyPhoneNo") String CustomerEmergencyPhoneNo,
            @Field("CustomerEmergencyEmail") String CustomerEmergencyEmail,
            @Field("CustomerEmergencyRelation") String CustomerEmergencyRelation,
            @Field("CustomerSourceOfPromo") String CustomerSourceOfPromo,
            @Field("CustomerEmploymentStatus") String CustomerEmploymentStatus,
            @Field("CustomerOrganizationName") String CustomerOrganizationName,
            @Field("MotivationStatus") String MotivationStatus
    );

    /**
     * The MedicalId values sent to submitMedicalHistory are presumably taken from this list of
     * pointers.
     */
    @FormUrlEncoded
    @POST("medical-history-pointers/")
    Call<ApiResponse> getMedicalHistoryPointers(
            @Header("authorization") String authorization,
            @Header("content-type") String contentType,
            @Field("CustomerUserId") String CustomerUserId
    );

    /**
     * Sends one MedicalId with its Note per call, so several entries need several calls.
     */
    @FormUrlEncoded
    @POST("medical-history-submit-details/")
    Call<ApiResponse> submitMedicalHistory(
            @Header("authorization") String authorization,
            @Header("content-type") String contentType,
            @Field("CustomerUserId") String CustomerUserId,
            @Field("MedicalId") String MedicalId,
            @Field("Note") String Note
    );
}
