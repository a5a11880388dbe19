/*
 * Describes one diet plan as Gson fills it from JSON: image, goal, name, id, length, level,
 * creation date and the details of who made it. Every value stays a string, and the class has no
 * logic beyond returning what was stored.
 */
package com.zaldeto.arccustomerapp.diet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DietPlan {

    @SerializedName("DietPlanImage")
    @Expose
    public String image;

    @SerializedName("DietPlanGoal")
    @Expose
    public String goal;

    @SerializedName("DietPlanName")
    @Expose
    public String name;

    @SerializedName("DietPlanId")
    @Expose
    public String id;

    /**
     * The total day count is a string. A caller that needs arithmetic must parse it and handle
     * text that is missing or not numeric.
     */
    @SerializedName("DietPlanTotalDays")
    @Expose
    public String totalDays;

    @SerializedName("DietPlanLevel")
    @Expose
    public String level;

    @SerializedName("CreatedDate")
    @Expose
    public String createdDate;

    /**
     * These creator fields use the same JSON keys as in AssignedPlan. The plan fields above carry
     * a DietPlan prefix instead.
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

    public String getImage() {
        return image;
    }

    public String getGoal() {
        return goal;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getTotalDays() {
        return totalDays;
    }

    public String getLevel() {
        return level;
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
