/*
 * Holds the text of one alert as parsed by Gson from JSON: a title, a description, a button label
 * and negative and positive messages, each readable only through its getter.
 */
package com.zaldeto.arccustomerapp.alert.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlertMessages {

    /**
     * Title and description start as empty strings, so their getters give "" rather than null when
     * the JSON leaves these keys out and Gson builds the object through the implicit no-argument
     * constructor.
     */
    @SerializedName("AlertTitle")
    @Expose
    private String alertTitle="";
    @SerializedName("AlertDescription")
    @Expose
    private String alertDescription="";

    /**
     * The button label and both messages carry non-empty defaults, which stay in place whenever
     * their keys are missing from the JSON.
     */
    @SerializedName("AlertButtonText")
    @Expose
    private String alertButtonText="Submit";

    @SerializedName("AlertNegativeText")
    @Expose
    private String alertNegativeText="Accept the terms to use workouts";

    @SerializedName("AlertPositiveText")
    @Expose
    private String alertPositiveText="Terms Accepted";

    public String getAlertTitle() {
        return alertTitle;
    }

    public String getAlertDescription() {
        return alertDescription;
    }

    public String getAlertButtonText() {
        return alertButtonText;
    }

    public String getAlertNegativeText() {
        return alertNegativeText;
    }

    public String getAlertPositiveText() {
        return alertPositiveText;
    }
}
