/*
 * Carries a customer's status flags as parsed by Gson from JSON, one String per flag, with a
 * getter for each and no setters, so the values are fixed once parsing ends. The flags are text
 * rather than booleans, so callers have to compare the string values themselves. No field has a
 * default, so any key missing from the JSON leaves its getter returning null.
 */
package com.zaldeto.arccustomerapp.customer.status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerStatus {

    @SerializedName("IsWOPlanAssigned")
    @Expose
    private String isWOPlanAssigned;
    @SerializedName("IsCommunityAllowed")
    @Expose
    private String isCommunityAllowed;

    @SerializedName("IsSubscribed")
    @Expose
    private String isSubscribed;

    @SerializedName("IsDietPlanAssigned")
    @Expose
    private String isDietPlanAssigned;

    @SerializedName("IsNewCustomer")
    @Expose
    private String isNewCustomer;

    /**
     * This key and the three after it begin in lower case, unlike the others. Gson matches
     * serialized names exactly, so the casing here must follow the JSON, not the Java field names.
     */
    @SerializedName("willSubscriptionExpire")
    @Expose
    private String willSubscriptionExpire;

    @SerializedName("IsPersonalized")
    @Expose
    private String isPersonalized;

    @SerializedName("isCenterActive")
    @Expose
    private String isCenterActive;

    @SerializedName("isYDmembership")
    @Expose
    private String isYDmembership;

    @SerializedName("isCustomerBlocked")
    @Expose
    private String isCustomerBlocked;

    /**
     * ProfileStatus is read like the flags above, as raw text with no default.
     */
    @SerializedName("ProfileStatus")
    @Expose
    private String profileStatus;

    public String getIsCommunityAllowed() {
        return isCommunityAllowed;
    }

    public String getIsWOPlanAssigned() {
        return isWOPlanAssigned;
    }

    public String getIsDietPlanAssigned() {
        return isDietPlanAssigned;
    }

    public String getIsNewCustomer() {
        return isNewCustomer;
    }

    public String getWillSubscriptionExpire() {
        return willSubscriptionExpire;
    }

    public String getIsSubscribed() {
        return isSubscribed;
    }

    public String getIsPersonalized() {
        return isPersonalized;
    }

    public String getIsCenterActive() {
        return isCenterActive;
    }

    public String getIsYDmembership() {
        return isYDmembership;
    }

    public String getIsCustomerBlocked() {
        return isCustomerBlocked;
    }

    public String getProfileStatus() {
        return profileStatus;
    }

}
