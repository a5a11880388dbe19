/*
 * Holds a configuration response that Gson builds from JSON. Each field is bound to the key named
 * in its SerializedName annotation and is only read back through a getter. The two flags arrive as
 * boxed Integer, so a missing key leaves them null rather than zero.
 */
package com.zaldeto.arccustomerapp.api.model;

import com.zaldeto.arccustomerapp.api.customer.CustomerDetails;
import com.zaldeto.arccustomerapp.customer.status.CustomerStatus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {

    @SerializedName("AllowWorkout")
    @Expose
    private Integer allowWorkout;
    @SerializedName("isCompulsoryUpdate")
    @Expose
    private String isCompulsoryUpdate = "0";
    @SerializedName("AppUpdateMsg")
    @Expose
    private String appUpdateMsg;
    @SerializedName("CheckList")
    @Expose
    private CustomerStatus checkList;
    @SerializedName("AllowChatbot")
    @Expose
    private Integer allowChatbot;
    @SerializedName("CustomerDetails")
    @Expose
    private CustomerDetails customerDetails;

    public Integer getAllowChatbot() {
        return allowChatbot;
    }

    public CustomerStatus getCheckList() { return checkList; }

    public CustomerDetails getCustomerDetails() { return customerDetails; }

    public Integer getAllowWorkout() {
        return allowWorkout;
    }

    public String getIsCompulsoryUpdate() {
        return isCompulsoryUpdate;
    }

    public String getAppUpdateMsg() {
        return appUpdateMsg;
    }


}
