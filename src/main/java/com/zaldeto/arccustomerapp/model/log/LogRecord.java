/*
 * Holds one logged record read from JSON: poundage with its unit, reps, time with its unit, and a
 * record id, all kept as raw strings. It has no setters and no constructor defaults, so a key
 * missing from the JSON leaves its getter returning null.
 */
package com.zaldeto.arccustomerapp.model.log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogRecord {

    @SerializedName("PoundageUnit")
    @Expose
    private String poundageUnit;
    @SerializedName("TimeUnit")
    @Expose
    private String timeUnit;
    @SerializedName("Poundage")
    @Expose
    private String poundage;
    @SerializedName("Reps")
    @Expose
    private String reps;
    @SerializedName("Time")
    @Expose
    private String time;
    @SerializedName("RecordId")
    @Expose
    private String recordId;

    public String getTime() {
        return time;
    }

    public String getReps() {
        return reps;
    }

    public String getPoundage() {
        return poundage;
    }

    public String getPoundageUnit() {
        return poundageUnit;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public String getRecordId() {
        return recordId;
    }
}
