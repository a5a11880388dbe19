/*
 * Holds a billing summary parsed by Gson from JSON. It covers plan identity and period, trainer
 * details, several price figures, coupon details, a gateway key and a list of Installment entries.
 * Every value except that list is a String, and the class has only getters, so it is read-only
 * once parsed. Gson maps each element of the Installments array to an Installment object.
 */
package com.zaldeto.arccustomerapp.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BillingSummary {


    /**
     * This field has no default, so it is null when the key is absent. SubscriptionTransaction's
     * gateway key instead defaults to "".
     */
    @SerializedName("GatewayKey")
    @Expose
    private String gatewayKey;

    @SerializedName("CouponText")
    @Expose
    private String couponText;


    @SerializedName("TrainerName")
    @Expose
    private String trainerName;

    /**
     * Every price figure in this class is kept as text. The class does no arithmetic and does not
     * relate these figures to one another, so any sum or comparison needs the caller to parse them
     * first.
     */
    @SerializedName("PlanPrice")
    @Expose
    private String planPrice;

    @SerializedName("PayablePrice")
    @Expose
    private String payablePrice;

    @SerializedName("TrainerProfilePic")
    @Expose
    private String trainerProfilePic;

    @SerializedName("TrainerId")
    @Expose
    private String trainerId;

    @SerializedName("PlanPeriodLength")
    @Expose
    private String planPeriodLength;

    @SerializedName("MembershipPlanId")
    @Expose
    private String membershipPlanId;

    @SerializedName("DiscountedPrice")
    @Expose
    private String discountedPrice;

    @SerializedName("BillPrice")
    @Expose
    private String billPrice;

    @SerializedName("Category")
    @Expose
    private String category;

    @SerializedName("PlanName")
    @Expose
    private String planName;

    @SerializedName("PlanPeriodUnits")
    @Expose
    private String planPeriodUnits;

    /**
     * This starts null and stays null when the JSON has no Installments key, so callers must check
     * it before iterating.
     */
    @SerializedName("Installments")
    @Expose
    private List<Installment> installments = null;

    /**
     * The coupon code, its discount and the new bill price are separate raw values. Nothing here
     * checks that they agree with BillPrice.
     */
    @SerializedName("CouponCodeApplied")
    @Expose
    private String couponCodeApplied;

    @SerializedName("CouponDiscountPrice")
    @Expose
    private String couponDiscountPrice;

    @SerializedName("NewBillPrice")
    @Expose
    private String newBillPrice;

    public String getGatewayKey() {
        return gatewayKey;
    }

    public String getCouponText() {
        return couponText;
    }

    public String getPlanPeriodUnits() {
        return planPeriodUnits;
    }

    public String getPayablePrice() {
        return payablePrice;
    }

    public String getCouponDiscountPrice() {
        return couponDiscountPrice;
    }

    public String getTrainerProfilePic() {
        return trainerProfilePic;
    }

    public String getNewBillPrice() {
        return newBillPrice;
    }

    public String getMembershipPlanId() {
        return membershipPlanId;
    }

    public String getCategory() {
        return category;
    }

    public String getCouponCodeApplied() {
        return couponCodeApplied;
    }

    /**
     * This returns the same list object Gson stored, so changes made through it alter this
     * summary.
     */
    public List<Installment> getInstallments() {
        return installments;
    }

    public String getPlanName() {
        return planName;
    }

    public String getTrainerId() {
        return trainerId;
    }

    public String getBillPrice() {
        return billPrice;
    }

    public String getPlanPeriodLength() {
        return planPeriodLength;
    }

    public String getPlanPrice() {
        return planPrice;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public String getTrainerName() {
        return trainerName;
    }
}
