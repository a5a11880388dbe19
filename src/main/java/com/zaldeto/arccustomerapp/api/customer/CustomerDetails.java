/*
 * Gson model of the customer's standing: eight status flags such as service, plan, account and
 * blocked state, plus the membership id and its info text. Every value is a String with no
 * default, so an absent key gives null. A test written as "1".equals(flag) treats that null as
 * off, where flag.equals("1") would throw NullPointerException.
 */
package com.zaldeto.arccustomerapp.api.customer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Customer flags of check-yd-features/ (AppConfig "CustomerDetails"). Every flag is text:
 * "1" means on.
 */
public class CustomerDetails {

    /**
     * ViewUtils.saveCustomerDetails stores a whole instance as JSON under these SerializedName
     * keys, so changing a key also changes how an earlier stored copy reads back.
     */
    @SerializedName("ServiceStatus")
    @Expose
    private String serviceStatus;
    @SerializedName("PlanStatus")
    @Expose
    private String planStatus;
    @SerializedName("FeatureStatus")
    @Expose
    private String featureStatus;
    @SerializedName("MembershipId")
    @Expose
    private String membershipId;
    @SerializedName("MembershipInfo")
    @Expose
    private String membershipInfo;
    @SerializedName("AccountStatus")
    @Expose
    private String accountStatus;
    @SerializedName("CenterStatus")
    @Expose
    private String centerStatus;
    @SerializedName("BlockedStatus")
    @Expose
    private String blockedStatus;
    @SerializedName("ShowCenterInfo")
    @Expose
    private String showCenterInfo;
    @SerializedName("IsPersonalized")
    @Expose
    private String isPersonalized;

    public String getServiceStatus() {
        return serviceStatus;
    }

    public String getPlanStatus() {
        return planStatus;
    }

    public String getFeatureStatus() {
        return featureStatus;
    }

    public String getMembershipId() {
        return membershipId;
    }

    public String getMembershipInfo() {
        return membershipInfo;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getCenterStatus() {
        return centerStatus;
    }

    public String getBlockedStatus() {
        return blockedStatus;
    }

    public String getShowCenterInfo() {
        return showCenterInfo;
    }

    public String getIsPersonalized() {
        return isPersonalized;
    }

}
