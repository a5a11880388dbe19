/*
 * Describes one membership plan, parsed by Gson and carried in MembershipPlansResponse's plan
 * list. It holds a category, name, description, period length and units, several price texts, the
 * GstText value and terms. All of these are Strings without defaults, exposed only through
 * getters.
 */
package com.zaldeto.arccustomerapp.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MembershipPlan {

    @SerializedName("Category")
    @Expose
    private String category;
    @SerializedName("PlanPeriodLength")
    @Expose
    private String planPeriodLength;
    /**
     * The period is split into a length and units, both kept as text, so callers must combine them
     * to show a duration.
     */
    @SerializedName("PlanPeriodUnits")
    @Expose
    private String planPeriodUnits;
    @SerializedName("MembershipPlanId")
    @Expose
    private String membershipPlanId;
    /**
     * PlanPrice, DiscountPrice and TotalPrice are three separate values from the JSON. This class
     * never computes one from the others.
     */
    @SerializedName("PlanPrice")
    @Expose
    private String planPrice;
    /**
     * The JSON key is spelled "PLanDescription" with a capital L. Gson matches it exactly, so
     * correcting the spelling here would stop this field from being filled.
     */
    @SerializedName("PLanDescription")
    @Expose
    private String planDescription;
    @SerializedName("DiscountPrice")
    @Expose
    private String discountPrice;
    @SerializedName("PlanName")
    @Expose
    private String planName;
    @SerializedName("GstText")
    @Expose
    private String gstText;
    @SerializedName("TotalPrice")
    @Expose
    private String totalPrice;

    /**
     * The terms come as one string. As with every field here, the getter returns null if the key
     * was missing.
     */
    @SerializedName("PlanTermsConditions")
    @Expose
    private String planTermsConditions;

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getGstText() {
        return gstText;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getCategory() {
        return category;
    }

    public String getPlanName() {
        return planName;
    }

    public String getMembershipPlanId() {
        return membershipPlanId;
    }

    public String getPlanTermsConditions() {
        return planTermsConditions;
    }

    public String getPlanPeriodLength() {
        return planPeriodLength;
    }

    public String getPlanPrice() {
        return planPrice;
    }

    public String getPlanPeriodUnits() {
        return planPeriodUnits;
    }

    public String getPlanDescription() {
        return planDescription;
    }
}
