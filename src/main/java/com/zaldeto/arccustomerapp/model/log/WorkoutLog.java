/*
 * Gson-mapped workout log response. It holds a log-only time and the last check-in date as raw
 * strings, previous and current lists of LogRecord, and the time and poundage units a user can
 * choose from. Each list starts null and stays null when its key is absent from the JSON, so
 * callers must check for null before iterating. The getters return the stored lists themselves, so
 * changes made through them alter this object.
 */
package com.zaldeto.arccustomerapp.model.log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkoutLog {

    @SerializedName("LogOnlyTime")
    @Expose
    private String logOnlyTime;
    @SerializedName("LastCheckInDate")
    @Expose
    private String lastCheckInDate;
    @SerializedName("PreviousRecordLogs")
    @Expose
    private List<LogRecord> previousRecordLogs = null;
    @SerializedName("TimeUnits")
    @Expose
    private List<TimeUnit> timeUnits = null;
    @SerializedName("PoundageUnits")
    @Expose
    private List<PoundageUnit> poundageUnits = null;
    /**
     * Uses the same LogRecord type as the previous logs, and the two lists are told apart only by
     * their JSON key.
     */
    @SerializedName("CurrentRecordLogs")
    @Expose
    private List<LogRecord> currentRecordLogs = null;

    public String getLogOnlyTime() {
        return logOnlyTime;
    }

    public String getLastCheckInDate() {
        return lastCheckInDate;
    }

    public List<TimeUnit> getTimeUnits() {
        return timeUnits;
    }

    public List<PoundageUnit> getPoundageUnits() {
        return poundageUnits;
    }

    public List<LogRecord> getPreviousRecordLogs() {
        return previousRecordLogs;
    }

    public List<LogRecord> getCurrentRecordLogs() {
        return currentRecordLogs;
    }

    /**
     * Each time-unit option is a UnitValue and UnitName string pair read from the JSON.
     */
    public class TimeUnit {

        @SerializedName("UnitValue")
        @Expose
        private String unitValue;
        @SerializedName("UnitName")
        @Expose
        private String unitName;

        public String getUnitValue() {
            return unitValue;
        }

        public String getUnitName() {
            return unitName;
        }

    }

    /**
     * Same JSON shape as TimeUnit but a distinct type, so one list cannot be used in place of the
     * other.
     */
    public class PoundageUnit {

        @SerializedName("UnitValue")
        @Expose
        private String unitValue;
        @SerializedName("UnitName")
        @Expose
        private String unitName;

        public String getUnitValue() {
            return unitValue;
        }

        public String getUnitName() {
            return unitName;
        }

    }
}
