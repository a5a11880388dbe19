/*
 * Per-body-part session counts as sent by the server: a total, the current and last week, and the
 * current and last month. The counts are boxed Integer, so a missing key leaves null, and unboxing
 * that into an int throws NullPointerException.
 */
package com.zaldeto.arccustomerapp.api.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BodyPartStats {

    @SerializedName("BodyPartName")
    @Expose
    private String bodyPartName;
    @SerializedName("CustomerSessions")
    @Expose
    private Integer customerSessions;
    @SerializedName("CurrentWeekCustomerSessions")
    @Expose
    private Integer currentWeekCustomerSessions;
    @SerializedName("BodyPartId")
    @Expose
    private String bodyPartId;

    @SerializedName("CurrentMonthCustomerSessions")
    @Expose
    private Integer currentMonthCustomerSessions;

    /**
     * The JSON key is matched exactly as written, with the doubled t. Renaming the field is
     * harmless, but editing the string stops this count from being filled.
     */
    @SerializedName("LasttMonthCustomerSessions")
    @Expose
    private Integer lastMonthCustomerSessions;

    @SerializedName("LastWeekCustomerSessions")
    @Expose
    private Integer lastWeekCustomerSessions;

    public String getBodyPartName() {
        return bodyPartName;
    }

    public Integer getCustomerSessions() {
        return customerSessions;
    }

    public Integer getCurrentWeekCustomerSessions() {
        return currentWeekCustomerSessions;
    }

    public String getBodyPartId() {
        return bodyPartId;
    }

    public Integer getCurrentMonthCustomerSessions() {
        return currentMonthCustomerSessions;
    }

    public Integer getLastMonthCustomerSessions() {
        return lastMonthCustomerSessions;
    }

    public Integer getLastWeekCustomerSessions() {
        return lastWeekCustomerSessions;
    }
}
