/*
 * Describes a workout plan assigned to a customer: plan name, assigned date, trainer details, a
 * picture and a created-by-gym flag. It also holds a list of PlanDay entries, each pairing a day
 * of the week with workout names. Every value is a string with no default, so the getters return
 * null for missing keys.
 */
package com.zaldeto.arccustomerapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkoutPlan {

    @SerializedName("AssignedDate")
    @Expose
    private String assignedDate;

    /**
     * Here the "CustomerWorkoutData" key holds a list of days. WorkoutCatalog reads the same key
     * as a workout list and WorkoutHome as a Placeholder, so each type expects its own shape.
     */
    @SerializedName("CustomerWorkoutData")
    @Expose
    private List<PlanDay> planDays = null;

    @SerializedName("IsCreatedByGym")
    @Expose
    private String createdByGym;

    @SerializedName("PlanName")
    @Expose
    private String planName;

    @SerializedName("TrainerName")
    @Expose
    private String trainerName;

    @SerializedName("TrainerId")
    @Expose
    private String trainerId;

    @SerializedName("DisplayPicture")
    @Expose
    private String displayPicture;


    public List<PlanDay> getPlanDays() {
        return planDays;
    }

    public String getAssignedDate() {
        return assignedDate;
    }

    public String getPlanName() {
        return planName;
    }

    public String getCreatedByGym() {
        return createdByGym;
    }

    public String getTrainerName() {
        return trainerName;
    }
    public String getDisplayPicture(){
        return displayPicture;
    }

    public String getTrainerId() {
        return trainerId;
    }

    public class PlanDay{

        @SerializedName("DayOfWeek")
        @Expose
        private String dayOfWeek;

        @SerializedName("DayOfWeekValue")
        @Expose
        private String dayOfWeekValue;

        @SerializedName("CustomerWorkoutNames")
        @Expose
        private String workoutNames;

        public String getDayOfWeek(){
            return dayOfWeek;
        }
        public String getDayOfWeekValue(){
            return dayOfWeekValue;
        }
        public String getWorkoutNames(){
            return workoutNames;
        }

    }
}
