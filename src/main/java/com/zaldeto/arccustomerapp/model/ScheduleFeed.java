/*
 * Models the data for a schedule feed. It holds the titles and the next schedule as strings, plus
 * three lists: sponsored Blog entries, WorkoutExercise items and ExerciseCard promotions. No field
 * has a default, so every list getter can return null when its key is missing.
 */
package com.zaldeto.arccustomerapp.model;

import com.zaldeto.arccustomerapp.api.model.Blog;
import com.zaldeto.arccustomerapp.api.subscription.ExerciseCard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleFeed {

    @SerializedName("NextSchedule")
    @Expose
    private String nextSchedule;

    @SerializedName("Sponsored")
    @Expose
    private List<Blog> sponsored;

    @SerializedName("ScreenTitle")
    @Expose
    private String screenTitle;

    @SerializedName("FeedTitle")
    @Expose
    private String feedTitle;

    @SerializedName("NextScheduleTitle")
    @Expose
    private String nextScheduleTitle;

    /**
     * Uses the "CustomerWorkoutExercise" key, which WorkoutCatalog also accepts as an alternate
     * name for its workouts list, so both read the same kind of data.
     */
    @SerializedName("CustomerWorkoutExercise")
    @Expose
    private List<WorkoutExercise> workoutExercises;

    @SerializedName("Promotions")
    @Expose
    private List<ExerciseCard> promotions;

    public String getNextSchedule() {
        return nextSchedule;
    }

    public List<Blog> getSponsored() {
        return sponsored;
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public String getFeedTitle() {
        return feedTitle;
    }

    public String getNextScheduleTitle() {
        return nextScheduleTitle;
    }

    public List<WorkoutExercise> getWorkoutExercises(){
        return workoutExercises;
    }

    public List<ExerciseCard> getPromotions(){
        return promotions;
    }
}
