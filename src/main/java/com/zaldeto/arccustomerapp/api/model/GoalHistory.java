/*
 * Models recorded goals as a list of GoalRecord entries plus a total count, both filled by Gson
 * and exposed through getters. The count is a string and is never compared with the list length.
 */
package com.zaldeto.arccustomerapp.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class GoalHistory {
    @SerializedName("CustomerGoalList")
    @Expose
    private List<GoalRecord> customerGoalList = null;
    @SerializedName("TotalCount")
    @Expose
    private String totalCount;

    public String getTotalCount() { return totalCount; }

    public List<GoalRecord> getCustomerGoalList() {
        return customerGoalList;
    }

    public class GoalRecord {

        @SerializedName("GoalName")
        @Expose
        private String goalName;

        @SerializedName("RecordDate")
        @Expose
        private String recordDate;
        /**
         * The JSON key is spelled "RecoredId". Renaming the Java field is harmless, but changing
         * the annotation text stops the id from being read.
         */
        @SerializedName("RecoredId")
        @Expose
        private String recordId;

        public String getRecordId() {
            return recordId;
        }

        public String getGoalName() {
            return goalName;
        }

        public String getRecordDate() {
            return recordDate;
        }

    }
}
