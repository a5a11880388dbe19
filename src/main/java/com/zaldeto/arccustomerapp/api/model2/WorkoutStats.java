/*
 * Aggregated workout statistics for one customer, filled by Gson from a single response. Scalar
 * totals and hours arrive as strings. Body-part sessions, per-category counts, competitive
 * analyses and last-week activity arrive as lists. Defaults differ per field: callers must
 * null-check bodyPartSessions and sessionsCount, but can iterate competitiveStats and
 * lastWeekActivity directly when their keys are missing.
 */
package com.zaldeto.arccustomerapp.api.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WorkoutStats {

    /**
     * The key is matched exactly as spelled. Starting with an empty list lets callers loop without
     * a null check when the key is absent.
     */
    @SerializedName("CompetativeStats")
    @Expose
    private List<CompetitiveStat> competitiveStats = new ArrayList<>();

    @SerializedName("TotalCheckins")
    @Expose
    private String totalCheckins;

    @SerializedName("WorkoutStartDate")
    @Expose
    private String workoutStartDate;

    @SerializedName("WorkoutHrs")
    @Expose
    private String workoutHours;

    @SerializedName("AvgWorkoutHrs")
    @Expose
    private String averageWorkoutHours;

    @SerializedName("TotalCurrentMonthCheckins")
    @Expose
    private String currentMonthCheckins;

    @SerializedName("TotalLastMonthCheckins")
    @Expose
    private String lastMonthCheckins;

    @SerializedName("LastWeekActivity")
    @Expose
    private List<String> lastWeekActivity = new ArrayList<>();

    @SerializedName("BodyPartSession")
    @Expose
    private List<BodyPartStats> bodyPartSessions = null;

    /**
     * Defaults to "1", so a response without "IsOtherFitness" reads the same as one that sends
     * "1".
     */
    @SerializedName("IsOtherFitness")
    @Expose
    private String otherFitness = "1";

    @SerializedName("TotalRecordedSessions")
    @Expose
    private String recordedSessions;

    @SerializedName("TotalMissedSessions")
    @Expose
    private String missedSessions;

    @SerializedName("SessionsCount")
    @Expose
    private List<CategoryCount> sessionsCount = null;

    public List<CategoryCount> getSessionsCount() {
        return sessionsCount;
    }

    public String getOtherFitness() {
        return otherFitness;
    }

    public String getRecordedSessions() {
        return recordedSessions;
    }

    public String getMissedSessions() {
        return missedSessions;
    }

    public String getTotalCheckins() {
        return totalCheckins;
    }

    public String getWorkoutStartDate() {
        return workoutStartDate;
    }

    public List<CompetitiveStat> getCompetitiveStats(){
        return competitiveStats;
    }

    public String getAverageWorkoutHours() {
        return averageWorkoutHours;
    }

    public String getCurrentMonthCheckins() {
        return currentMonthCheckins;
    }

    public String getLastMonthCheckins() {
        return lastMonthCheckins;
    }

    public List<BodyPartStats> getBodyPartSessions() {
        return bodyPartSessions;
    }

    public String getWorkoutHours() {
        return workoutHours;
    }

    public List<String> getLastWeekActivity() {
        return lastWeekActivity;
    }

    /**
     * Non-static inner class holding one analysis string; it can only be constructed through a
     * WorkoutStats instance.
     */
    public class CompetitiveStat{
        @SerializedName("Analysis")
        @Expose
        private String analysis;

        public String getAnalysis(){
            return analysis;
        }
    }

}
