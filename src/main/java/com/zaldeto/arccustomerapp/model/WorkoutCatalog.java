/*
 * Holds a filtered list of workouts together with the filter state, promotions, body-part filters
 * and display options. The filter fields are single strings that default to empty. The view type
 * and the view-details flag have non-empty defaults, used when the response omits them.
 */
package com.zaldeto.arccustomerapp.model;

import com.zaldeto.arccustomerapp.api.subscription.ExerciseCard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkoutCatalog {

    @SerializedName("AppliedFilters")
    @Expose
    private String appliedFilters = "";

    @SerializedName("Filters")
    @Expose
    private String filters = "";

    /**
     * Gson reads any of the four names into this list but writes only "Workouts" when serializing;
     * if a response carries more than one of them, the last one read wins.
     */
    @SerializedName(value = "Workouts", alternate = {"Exercise List", "CustomerWorkoutData", "CustomerWorkoutExercise"})
    @Expose
    private List<WorkoutExercise> workouts = null;

    @SerializedName("CanViewExerciseDetails")
    @Expose
    private String canViewExerciseDetails = "1";

    @SerializedName("Promotions")
    @Expose
    private List<ExerciseCard> promotions;

    @SerializedName("ExerciseViewType")
    @Expose
    private String exerciseViewType = "HORIZONTAL";

    @SerializedName("AppliedBodyPartFilters")
    @Expose
    private String appliedBodyPartFilters = "";

    /**
     * Stays null without its key, unlike the filter strings, so callers need a null check before
     * iterating.
     */
    @SerializedName("BodyPartFilters")
    @Expose
    private List<BodyPartCheckins> bodyPartFilters = null;

    public String getAppliedFilters() {
        return appliedFilters;
    }

    public String getFilters() {
        return filters;
    }

    public List<WorkoutExercise> getWorkouts() {
        return workouts;
    }

    public List<ExerciseCard> getPromotions(){
        return promotions;
    }

    public String getExerciseViewType() {
        return exerciseViewType;
    }

    public String getCanViewExerciseDetails() {
        return canViewExerciseDetails;
    }

 public String getAppliedBodyPartFilters(){
        return appliedBodyPartFilters;
 }

 public List<BodyPartCheckins> getBodyPartFilters(){
        return bodyPartFilters;
 }

}
