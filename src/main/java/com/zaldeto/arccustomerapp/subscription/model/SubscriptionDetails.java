/*
 * Describes a customer's current subscription as parsed by Gson. It holds the subscription id,
 * plan id and name, category, period, total price, end date, a display status and a payment
 * status. Everything is text with only getters. Only the subscription id has a default.
 */
package com.zaldeto.arccustomerapp.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionDetails {

    /**
     * This defaults to "", so getSubscriptionId returns an empty string rather than null when the
     * key is absent. Every other getter here can return null.
     */
    @SerializedName("SubscriptionId")
    @Expose
    private String subscriptionId="";
    @SerializedName("Category")
    @Expose
    private String category;
    @SerializedName("PlanPeriodLength")
    @Expose
    private String planPeriodLength;
    @SerializedName("PlanPeriodUnits")
    @Expose
    private String planPeriodUnits;
    @SerializedName("MembershipPlanId")
    @Expose
    private String membershipPlanId;
    @SerializedName("TotalPrice")
    @Expose
    private String totalPrice;
    /**
     * The end date stays as raw text, and no parsing or expiry check happens in this class.
     */
    @SerializedName("EndDate")
    @Expose
    private String endDate;
    /**
     * DisplayStatus and PaymentStatus are separate keys, so each can hold its own value
     * independently of the other.
     */
    @SerializedName("DisplayStatus")
    @Expose
    private String displayStatus;
    @SerializedName("MembershipPlanName")
    @Expose
    private String membershipPlanName;
    @SerializedName("PaymentStatus")
    @Expose
    private String paymentStatus;

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getCategory() {
        return category;
    }

    public String getPlanPeriodLength() {
        return planPeriodLength;
    }

    public String getPlanPeriodUnits() {
        return planPeriodUnits;
    }

    public String getMembershipPlanId() {
        return membershipPlanId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public String getMembershipPlanName() {
        return membershipPlanName;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }
}
