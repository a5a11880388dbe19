/*
 * Gson model of one live reading of gym occupancy: total, male and female counts and the time of
 * calculation, all as text, plus a series of numbers for a chart.
 */
package com.zaldeto.arccustomerapp.api.traffic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Live gym traffic (gym-traffic-meter/), handed to FCTrafficActivity as its "data" extra. The
 * counts are text; TrafficValues are the points of the line chart.
 */
public class TrafficData {

    @SerializedName("TotalCount")
    @Expose
    private String totalCount;
    @SerializedName("MaleCount")
    @Expose
    private String maleCount;
    @SerializedName("FemaleCount")
    @Expose
    private String femaleCount;
    @SerializedName("CalculatedAt")
    @Expose
    private String calculatedAt;
    /**
     * Gson fills this with Float objects. A JSON null element stays null and throws
     * NullPointerException if unboxed to float, and an absent key leaves the whole list null.
     */
    @SerializedName("TrafficValues")
    @Expose
    private List<Float> trafficValues;

    public String getTotalCount() {
        return totalCount;
    }

    public String getMaleCount() {
        return maleCount;
    }

    public String getFemaleCount() {
        return femaleCount;
    }

    public String getCalculatedAt() {
        return calculatedAt;
    }

    public List<Float> getTrafficValues() {
        return trafficValues;
    }

}
