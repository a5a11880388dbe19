/*
 * Wraps the MembershipPlan list from a plans response together with a payment-enabled flag, both
 * filled by Gson.
 */
package com.zaldeto.arccustomerapp.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MembershipPlansResponse {

    /**
     * This flag defaults to "0" when the key is missing, but the plan list has no default and is
     * null in that case.
     */
    @SerializedName("IsPaymentEnabled")
    @Expose
    private String isPaymentEnabled="0";

    @SerializedName("MembershipPlans")
    @Expose
    private List<MembershipPlan> membershipPlans;

    public String getIsPaymentEnabled() {
        return isPaymentEnabled;
    }

    public List<MembershipPlan> getMembershipPlans() {
        return membershipPlans;
    }
}
