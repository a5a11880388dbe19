/*
 * Gson model of one named group of traffic bars, each bar holding a label, a value and male and
 * female counts, all as Strings.
 */
package com.zaldeto.arccustomerapp.api.traffic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One session of the day ("Total" for all of it) with its bars, from "Traffic" of
 * gym-traffic-meter-stats/. A bar's Value is text that parses as a float.
 */
public class TrafficEntry {

    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("Items")
    @Expose
    private List<SessionItem> items;

    public String getName() {
        return name;
    }

    public List<SessionItem> getItems() {
        return items;
    }

    public static class SessionItem {
        @SerializedName("Label")
        @Expose
        private String label;
        /**
         * Float.parseFloat on this accepts text like "12.5". It throws NumberFormatException on
         * other text and NullPointerException on null, which an absent Value key leaves.
         */
        @SerializedName("Value")
        @Expose
        private String value;
        @SerializedName("MaleCount")
        @Expose
        private String maleCount;
        @SerializedName("FemaleCount")
        @Expose
        private String femaleCount;

        public String getLabel() { return label; }

        public String getValue() { return value; }

        public String getMaleCount() { return maleCount; }

        public String getFemaleCount() { return femaleCount; }

    }
}
