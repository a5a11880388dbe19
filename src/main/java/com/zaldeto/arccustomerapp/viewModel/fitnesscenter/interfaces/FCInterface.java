/*
 * Declares the Retrofit endpoints for the customer's fitness-center features: traffic meter,
 * center info, rules, notices and offers, trainers and their ratings, membership plans and
 * categories, subscription ordering and payment, QR check-in and check-out, and terms acceptance.
 * Every method returns an unexecuted Call of ApiResponse and takes the authorization and
 * content-type header values. All but the four header-only listings also send a CustomerUserId
 * form field. Most methods write header names in lower case and a few capitalise them; HTTP treats
 * header names case-insensitively, so both reach the server the same way.
 */
package com.zaldeto.arccustomerapp.viewModel.fitnesscenter.interfaces;

import com.zaldeto.arccustomerapp.network.response.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface FCInterface {
    /**
     * getTraffic and getTrafficDetails send the identical form to different paths, so the path
     * alone tells the two requests apart.
     */
    @FormUrlEncoded
    @POST("gym-traffic-meter/")
    Call<ApiResponse> getTraffic(@Header("authorization") String auth,
                                 @Header("content-type") String mimeType,
                                 @Field("CustomerUserId") String generalId
    );

    @FormUrlEncoded
    @POST("gym-traffic-meter-stats/")
    Call<ApiResponse> getTrafficDetails(@Header("authorization") String auth,
                                        @Header("content-type") String mimeType,
                                        @Field("CustomerUserId") String generalId
    );

    @FormUrlEncoded
    @POST("customer-subscriptions/")
    Call<ApiResponse> getCustomerSubscriptions(@Header("authorization") String auth,
                                               @Header("content-type") String mimeType,
                                               @Field("CustomerUserId") String generalId
    );

    /**
     * Shares its base path with the rules/ and notices/ calls below, which send no customer id.
     */
    @FormUrlEncoded
    @POST("fitness-center-info/")
    Call<ApiResponse> getFitnessCenterInfo(@Header("authorization") String auth,
                                           @Header("content-type") String mimeType,
                                           @Field("CustomerUserId") String generalId
    );

    /**
     * The trainer goes under TrainerId here, while getWOPlans below names its trainer field
     * TrainerUserId; the two names are not interchangeable.
     */
    @FormUrlEncoded
    @POST("fitness-center-trainer-profile/")
    Call<ApiResponse> getTrainer(@Header("authorization") String auth,
                                 @Header("content-type") String mimeType,
                                 @Field("CustomerUserId") String clientId,
                                 @Field("TrainerId") String trainerId
    );

    @FormUrlEncoded
    @POST("customer-checkout-details/")
    Call<ApiResponse> checkoutDetails(@Header("authorization") String auth,
                                      @Header("content-type") String mimeType,
                                      @Field("CustomerUserId") String clientId,
                                      @Field("CheckedInId") String checkedInId
    );

    @FormUrlEncoded
    @POST("check-out/")
    Call<ApiResponse> checkout(@Header("authorization") String auth,
                               @Header("content-type") String mimeType,
                               @Field("CustomerUserId") String clientId
    );

    /**
     * Shares scan-qr-code/ with autoCheckin below. This one sends the scanned code in QR_Code, the
     * other sends an AutoCheckIn value instead, and neither sends both fields.
     */
    @FormUrlEncoded
    @POST("scan-qr-code/")
    Call<ApiResponse> checkin(@Header("authorization") String auth,
                              @Header("content-type") String mimeType,
                              @Field("CustomerUserId") String customerId,
                              @Field("QR_Code") String code
    );

    @FormUrlEncoded
    @POST("scan-qr-code/")
    Call<ApiResponse> autoCheckin(@Header("authorization") String auth,
                                  @Header("content-type") String mimeType,
                                  @Field("CustomerUserId") String customerId,
                                  @Field("AutoCheckIn") String autoCheckIn
    );

    /**
     * Shares membership-plans/ with getWOPlans at the end of this interface, which sends
     * TrainerUserId instead of CategoryId and TrainerId. Retrofit drops a null CategoryId or
     * TrainerId from the form, so a caller can leave either out by passing null.
     */
    @FormUrlEncoded
    @POST("membership-plans/")
    Call<ApiResponse> getFCMemberShips(@Header("authorization") String auth,
                                       @Header("content-type") String mimeType,
                                       @Field("CustomerUserId") String customer_user_id,
                                       @Field("CategoryId") String categoryId,
                                       @Field("TrainerId") String trainer_id
    );

    @FormUrlEncoded
    @POST("single-membership-info/")
    Call<ApiResponse> getCustomerSubscriptionDetail(@Header("authorization") String auth,
                                                    @Header("content-type") String mimeType,
                                                    @Field("CustomerUserId") String customer_user_id,
                                                    @Field("MembershipPlanId") String membershipPlanId
    );

    /**
     * Takes the same plan and trainer ids as addSubscription, plus a CouponCode and the current
     * SubscriptionId. Null arguments are left out of the form, so a summary without a coupon or an
     * existing subscription sends fewer fields, while an empty string still sends the field.
     */
    @FormUrlEncoded
    @POST("subscription-order-summary/")
    Call<ApiResponse> orderSummary(@Header("authorization") String auth,
                                   @Header("content-type") String mimeType,
                                   @Field("CustomerUserId") String customer_user_id,
                                   @Field("MembershipPlanId") String membershipPlanId,
                                   @Field("TrainerId") String trainer_id,
                                   @Field("CouponCode") String couponCode,
                                   @Field("SubscriptionId") String currentSubId
    );

    /**
     * The coupon is sent as CouponCodeApplied here but as CouponCode in orderSummary; the two
     * names are not interchangeable.
     */
    @FormUrlEncoded
    @POST("add-subscription/")
    Call<ApiResponse> addSubscription(@Header("authorization") String auth,
                                      @Header("content-type") String mimeType,
                                      @Field("CustomerUserId") String customer_user_id,
                                      @Field("MembershipPlanId") String membershipPlanId,
                                      @Field("PaymentType") String paymentType,
                                      @Field("TrainerId") String trainerId,
                                      @Field("CouponCodeApplied") String couponCode
    );

    /**
     * Six String values follow the headers in a fixed order: customer, subscription, server
     * transaction number, installment transaction, payment status and the Razorpay payment id.
     * Because all of them are Strings, a misordered call still compiles and files values under the
     * wrong fields.
     */
    @FormUrlEncoded
    @POST("make-payment/")
    Call<ApiResponse> sendPaymentStatus(@Header("authorization") String auth,
                                        @Header("content-type") String mimeType,
                                        @Field("CustomerUserId") String user_id,
                                        @Field("SubscriptionId") String subId,
                                        @Field("TransactionNo") String serverTranxId,
                                        @Field("InstallmentTranxId") String installmentId,
                                        @Field("PaymentStatus") String paymentStatus,
                                        @Field("RazorPayPaymentId") String transactionId
    );

    @FormUrlEncoded
    @POST("fitness-center-clients/")
    Call<ApiResponse> getClientTestimonials(@Header("authorization") String auth,
                                            @Header("content-type") String mimeType,
                                            @Field("CustomerUserId") String clientId,
                                            @Field("TrainerId") String trainerId,
                                            @Field("AppType") String appType
    );

    /**
     * getTerms and acceptTerms use capitalised header names and the same ScreenType field;
     * acceptTerms adds the accepted id under the field Input.
     */
    @FormUrlEncoded
    @POST("terms-conditions-list/")
    Call<ApiResponse> getTerms(@Header("Authorization") String auth,
                               @Header("Content-Type") String mimeType,
                               @Field("CustomerUserId") String customerUserId,
                               @Field("ScreenType") String type
    );

    @FormUrlEncoded
    @POST("terms-conditions-acceptance/")
    Call<ApiResponse> acceptTerms(@Header("Authorization") String auth,
                                  @Header("Content-Type") String mimeType,
                                  @Field("CustomerUserId") String customerUserId,
                                  @Field("ScreenType") String type,
                                  @Field("Input") String id
    );

    @POST("fitness-center-list/")
    Call<ApiResponse> getFCs(@Header("authorization") String auth,
                                                       @Header("content-type") String mimeType);

    /**
     * Extends the fitness-center-info/ path but sends no customer id, unlike getFitnessCenterInfo.
     */
    @POST("fitness-center-info/rules/")
    Call<ApiResponse> getFCRules(@Header("authorization") String auth,
                                                       @Header("content-type") String mimeType);

    @POST("fitness-center-info/notices/")
    Call<ApiResponse> getFCNotices(@Header("authorization") String auth,
                                                         @Header("content-type") String mimeType);

    @POST("fitness-center-offer/")
    Call<ApiResponse> getFCOffer(@Header("authorization") String auth,
                                                         @Header("content-type") String mimeType);

    @FormUrlEncoded
    @POST("fitness-center-trainers/")
    Call<ApiResponse> getAllTrainers(@Header("authorization") String auth,
                                                         @Header("content-type") String mimeType,
                                                         @Field("CustomerUserId") String clientId,
                                                         @Field("CategoryId") String id
    );

    /**
     * The signature puts trainer before category, the reverse of getFCMemberShips, so arguments
     * copied between the two calls must be swapped.
     */
    @FormUrlEncoded
    @POST("fitness-center-subscription-category/")
    Call<ApiResponse> getFCMemberShipsCategory(@Header("authorization") String auth,
                                               @Header("content-type") String mimeType,
                                               @Field("CustomerUserId") String customer_user_id,
                                               @Field("TrainerId") String trainer_id,
                                               @Field("CategoryId") String categoryId
    );

    /**
     * claimFCOffer and claimTrainerOffer post to different paths; the trainer variant adds
     * TrainerId before OfferId.
     */
    @FormUrlEncoded
    @POST("fitness-center-claim-offer/")
    Call<ApiResponse> claimFCOffer(@Header("authorization") String auth,
                                                         @Header("content-type") String mimeType,
                                                         @Field("CustomerUserId") String customer_user_id,
                                                   @Field("OfferId") String offerId
    );

    @FormUrlEncoded
    @POST("fitness-center-trainer-offer/")
    Call<ApiResponse> claimTrainerOffer(@Header("authorization") String auth,
                                                         @Header("content-type") String mimeType,
                                                         @Field("CustomerUserId") String customer_user_id,
                                                  @Field("TrainerId") String trainer_id,
                                                  @Field("OfferId") String offerId
    );

    /**
     * The rating is sent as a String in the Rating field.
     */
    @FormUrlEncoded
    @POST("add-trainer-rating/")
    Call<ApiResponse> postTrainerRating(@Header("authorization") String auth,
                                        @Header("content-type") String mimeType,
                                        @Field("CustomerUserId") String customer_user_id,
                                        @Field("TrainerId") String trainer_id,
                                        @Field("Rating") String rating
    );

    /**
     * Capitalised headers and the TrainerUserId field set this apart from getFCMemberShips on the
     * same path. The trainer id comes before the customer id here, unlike the other methods in
     * this interface, which all put CustomerUserId first.
     */
    @FormUrlEncoded
    @POST("membership-plans/")
    Call<ApiResponse> getWOPlans(
            @Header("Authorization") String auth,
            @Header("Content-Type") String contentType,
            @Field("TrainerUserId") String trainerId,
            @Field("CustomerUserId") String customerId
    );
}
