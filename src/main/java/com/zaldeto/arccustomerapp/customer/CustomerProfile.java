/*
 * Holds one customer's profile as Gson reads it from JSON. Each field is filled from the key named
 * in its SerializedName annotation, and each getter returns the stored value unchanged. The class
 * has no setters, so nothing here changes a value after parsing.
 */
package com.zaldeto.arccustomerapp.customer;

import com.zaldeto.arccustomerapp.customer.status.CustomerStatus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerProfile {

    @SerializedName("CustomerUserId")
    @Expose
    private String userId;

    @SerializedName("CustomerEmail")
    @Expose
    private String email;

    @SerializedName("CustomerFirstName")
    @Expose
    private String firstName;

    @SerializedName("CustomerLastName")
    @Expose
    private String lastName;

    @SerializedName("CustomerMobile")
    @Expose
    private String mobile;

    @SerializedName("CustomerProfilePic")
    @Expose
    private String profilePic;

    @SerializedName("CustomerCoverPic")
    @Expose
    private String coverPic;

    @SerializedName("MotivationStatus")
    @Expose
    private String motivationStatus;

    /**
     * The CheckList key holds a nested JSON object, which Gson parses into a CustomerStatus. The
     * field stays null when the key is absent or null.
     */
    @SerializedName("CheckList")
    @Expose
    private CustomerStatus checkList;

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getMotivationStatus() {
        return motivationStatus;
    }

    public CustomerStatus getCheckList() {
        return checkList;
    }
}
