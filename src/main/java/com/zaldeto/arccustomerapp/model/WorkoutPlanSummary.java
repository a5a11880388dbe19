/*
 * Gson model of one workout plan as listed to the customer: its image, level, name, id, schedule
 * lengths, goal, creation date, who created it, and the trainer's name, picture and id.
 */
package com.zaldeto.arccustomerapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one workout plan. Every value, counts and the IsCreatedByGym flag included,
 * arrives as a String, so callers parse it themselves. A key missing from the JSON leaves its
 * field null, since nothing here sets a default.
 */
public class WorkoutPlanSummary {
    @SerializedName("WorkoutPlanImage")
    @Expose
    private String workoutPlanImage;
    @SerializedName("WorkoutPlanLevel")
    @Expose
    private String workoutPlanLevel;
    @SerializedName("WorkoutPlanName")
    @Expose
    private String workoutPlanName;
    @SerializedName("WorkoutPlanId")
    @Expose
    private String workoutPlanId;
    /**
     * A count held as text. Integer.parseInt throws NumberFormatException on null, on "" and on
     * non-digits, so an unguarded parse of an absent or blank value stops the caller with that
     * exception.
     */
    @SerializedName("WorkoutPlanDaysInAWeek")
    @Expose
    private String workoutPlanDaysInAWeek;
    @SerializedName("WorkoutPlanGoal")
    @Expose
    private String workoutPlanGoal;
    /**
     * Parses the same way as WorkoutPlanDaysInAWeek, with the same failures on null or blank text.
     */
    @SerializedName("WorkoutPlanTotalDays")
    @Expose
    private String workoutPlanTotalDays;
    /**
     * Kept as the server's text; this class parses no date format.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * Only a string comparison reads this flag. Comparing from the literal side keeps a null from
     * an absent key from throwing.
     */
    @SerializedName("IsCreatedByGym")
    @Expose
    private String isCreatedByGym;
    @SerializedName("TrainerName")
    @Expose
    private String trainerName;
    @SerializedName("DisplayPicture")
    @Expose
    private String displayPicture;
    @SerializedName("TrainerId")
    @Expose
    private String trainerId;

    public String getWorkoutPlanImage() {
        return workoutPlanImage;
    }

    public String getWorkoutPlanLevel() {
        return workoutPlanLevel;
    }

    public String getWorkoutPlanName() {
        return workoutPlanName;
    }

    public String getWorkoutPlanId() {
        return workoutPlanId;
    }

    public String getWorkoutPlanDaysInAWeek() {
        return workoutPlanDaysInAWeek;
    }

    public String getWorkoutPlanGoal() {
        return workoutPlanGoal;
    }

    public String getWorkoutPlanTotalDays() {
        return workoutPlanTotalDays;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getIsCreatedByGym() {
        return isCreatedByGym;
    }

    public String getTrainerName() {
        return trainerName;
    }

    public String getDisplayPicture() {
        return displayPicture;
    }

    public String getTrainerId() {
        return trainerId;
    }
}
