/*
 * Gson model of the customer's activity summary: a sponsored feed of Blog entries, details of the
 * last body-part workout and session, a check-in id and the customer's active workout categories.
 * The String initializers take effect because Gson builds the object through its implicit
 * no-argument constructor before filling in the keys present.
 */
package com.zaldeto.arccustomerapp.model;

import com.zaldeto.arccustomerapp.api.model.Blog;
import com.zaldeto.arccustomerapp.subscription.model.WorkoutCategory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * String fields default to "" and lists to null when their key is absent. An explicit JSON null
 * leaves either one null.
 */
public class FitnessActivities {

    @SerializedName("SponsoredFeed")
    @Expose
    private List<Blog> sponsoredFeed = null;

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

    @SerializedName("CheckedInId")
    @Expose
    private String checkedInId = "";

    /**
     * The JSON key is CustomerActiveCategories, though the field and getter drop the Customer
     * prefix.
     */
    @SerializedName("CustomerActiveCategories")
    @Expose
    private List<WorkoutCategory> activeCategories = null;

    /**
     * Returns the backing list, not a copy.
     */
    public List<Blog> getSponsoredFeed() {
        return sponsoredFeed;
    }

    public String getLastBodyPartWorkout() {
        return lastBodyPartWorkout;
    }

    public String getLastSession() {
        return lastSession;
    }

    public String getLastWorkoutDate() {
        return lastWorkoutDate;
    }

    public String getCheckedInId() {
        return checkedInId;
    }

    /**
     * Like getSponsoredFeed, hands out the stored list itself, so changes made through it show in
     * this object.
     */
    public List<WorkoutCategory> getActiveCategories() {
        return activeCategories;
    }
}
