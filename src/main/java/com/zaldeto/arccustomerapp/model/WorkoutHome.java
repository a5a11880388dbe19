/*
 * Collects the data for a workout home view. It holds today's and the last body-part workout with
 * their ids, the last session and workout date, the check-in id, body-part check-in counts, active
 * categories, and several "0"/"1" string flags. Most strings default to empty and the flags to
 * fixed values when their keys are missing. The two lists and customerWorkoutData stay null.
 */
package com.zaldeto.arccustomerapp.model;

import com.zaldeto.arccustomerapp.subscription.model.WorkoutCategory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkoutHome {

    @SerializedName("TodaysBodyPartWorkout")
    @Expose
    private String todaysBodyPartWorkout;

    /**
     * Placeholder declares no fields, so the contents of the object sent under this key are
     * dropped; the field only shows whether a value arrived.
     */
    @SerializedName("CustomerWorkoutData")
    @Expose
    private Placeholder customerWorkoutData = null;

    /**
     * The key is matched exactly as written, so only editing the string, not the field name,
     * changes what is read.
     */
    @SerializedName("isPersonlized")
    @Expose
    private String personalized;

    @SerializedName("CheckedInId")
    @Expose
    private String checkedInId = "";

    @SerializedName("TodaysBodyPartWorkoutId")
    @Expose
    private String todaysBodyPartWorkoutId = "";

    @SerializedName("LastBodyPartWorkout")
    @Expose
    private String lastBodyPartWorkout = "";

    @SerializedName("LastSession")
    @Expose
    private String lastSession = "";

    @SerializedName("LastBodyPartWorkoutId")
    @Expose
    private String lastBodyPartWorkoutId = "";

    @SerializedName("LastWorkoutDate")
    @Expose
    private String lastWorkoutDate = "";

    @SerializedName("BodyParts")
    @Expose
    private List<BodyPartCheckins> bodyParts = null;

    /**
     * Without these keys, the personalize-card flag reads as "0" and the gym-workout flag as "1".
     */
    @SerializedName("ShowPersonalizeCard")
    @Expose
    private String showPersonalizeCard = "0";

    @SerializedName("ShowGymWorkout")
    @Expose
    private String showGymWorkout = "1";

    @SerializedName("WorkoutImage")
    @Expose
    private String workoutImage = "";

    @SerializedName("CustomerActiveCategories")
    @Expose
    private List<WorkoutCategory> activeCategories = null;

    public String getShowPersonalizeCard(){
        return showPersonalizeCard;
    }

    public String getWorkoutImage(){
        return workoutImage;
    }

    public String getLastSession(){
        return lastSession;
    }

    public String getShowGymWorkout(){
        return showGymWorkout;
    }

    public List<WorkoutCategory> getActiveCategories() {
        return activeCategories;
    }

    public String getLastWorkoutDate(){
        return lastWorkoutDate;
    }

    public String getPersonalized() {
        return personalized;
    }

    public String getCheckedInId() {
        return checkedInId;
    }

    public String getTodaysBodyPartWorkout() {
        return todaysBodyPartWorkout;
    }

    public String getTodaysBodyPartWorkoutId(){
        return todaysBodyPartWorkoutId;
    }

    public List<BodyPartCheckins> getBodyParts() {
        return bodyParts;
    }

    public String getLastBodyPartWorkout(){
        return lastBodyPartWorkout;
    }

}
