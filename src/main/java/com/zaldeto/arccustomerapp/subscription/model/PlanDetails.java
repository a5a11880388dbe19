/*
 * Holds descriptive details of one plan as parsed by Gson: category, name, two separate
 * description texts, period length and units, and terms. All of these are Strings without
 * defaults, readable only through getters. None of the fields carries a price.
 */
package com.zaldeto.arccustomerapp.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlanDetails {

    @SerializedName("Category")
    @Expose
    private String category;
    @SerializedName("PlanName")
    @Expose
    private String planName;
    /**
     * "Description" and "PLanDescription" are distinct JSON keys feeding two independent fields.
     * Either one can be null while the other is set.
     */
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("PlanPeriodLength")
    @Expose
    private String planPeriodLength;
    @SerializedName("PlanPeriodUnits")
    @Expose
    private String planPeriodUnits;
    /**
     * The capital L in "PLanDescription" matches the JSON key that MembershipPlan also uses. Gson
     * needs the exact spelling to fill this field.
     */
    @SerializedName("PLanDescription")
    @Expose
    private String planDescription;
    /**
     * This key is "TermsAndCondition", not the "PlanTermsConditions" key MembershipPlan reads, so
     * the two classes cannot share one terms payload.
     */
    @SerializedName("TermsAndCondition")
    @Expose
    private String termsAndCondition;

    public String getCategory() {
        return category;
    }

    public String getPlanName() {
        return planName;
    }

    public String getDescription() {
        return description;
    }

    public String getPlanPeriodLength() {
        return planPeriodLength;
    }

    public String getPlanPeriodUnits() {
        return planPeriodUnits;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public String getTermsAndCondition() {
        return termsAndCondition;
    }
}
