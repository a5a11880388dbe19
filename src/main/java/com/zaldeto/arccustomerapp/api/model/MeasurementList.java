/*
 * Models body measurements as a list of entries plus a total count. Each entry holds an id, a
 * weight and a record date, all kept as strings from the JSON.
 */
package com.zaldeto.arccustomerapp.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class MeasurementList {

    @SerializedName("ClientMeasurements")
    @Expose
    private List<Measurement> clientMeasurements = null;
    @SerializedName("TotalCount")
    @Expose
    private String totalCount;

    public List<Measurement> getClientMeasurements() {
        return clientMeasurements;
    }

    public String getTotalCount() { return totalCount; }

    public class Measurement {

        @SerializedName("MeasurementId")
        @Expose
        private String measurementId;
        @SerializedName("WeightKG")
        @Expose
        private String weightKg;
        @SerializedName("RecordDate")
        @Expose
        private String recordDate;

        public String getMeasurementId() {
            return measurementId;
        }

        public String getWeightKg() {
            return weightKg;
        }

        public String getRecordDate() {
            return recordDate;
        }


    }
}
