/*
 * Models a diet plan assigned to a customer, as Gson reads it from JSON. The plan holds a list of
 * meals, and each meal holds a list of items with a quantity and a unit. All values, dates and
 * quantities included, arrive as strings and are returned without parsing. The plan and both
 * nested classes implement Serializable, so Java serialization can carry a whole plan as one
 * object graph.
 */
package com.zaldeto.arccustomerapp.diet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AssignedPlan implements Serializable {

    @SerializedName("AssignedDate")
    @Expose
    private String assignedDate;

    @SerializedName("PlanName")
    @Expose
    private String planName;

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

    /**
     * The DietPlanList key fills this list. It stays null, not empty, when the key is absent. The
     * field is public, so code can read or replace it directly as well as through getMeals.
     */
    @SerializedName("DietPlanList")
    @Expose
    public ArrayList<Meal> meals = null;

    public ArrayList<Meal> getMeals() {
        return meals;
    }

    public String getAssignedDate() {
        return assignedDate;
    }

    public String getPlanName() {
        return planName;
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

    public class Meal implements Serializable {

        @SerializedName("MealTime")
        @Expose
        public String mealTime;

        @SerializedName("MealName")
        @Expose
        public String mealName;

        @SerializedName("MealItems")
        @Expose
        public ArrayList<MealItem> mealItems;

        public ArrayList<MealItem> getMealItems() {
            return mealItems;
        }

        public String getMealTime() {
            return mealTime;
        }

        public String getMealName() {
            return mealName;
        }

        public class MealItem implements Serializable {

            @SerializedName("ItemName")
            @Expose
            public String itemName;

            /**
             * Quantity and its unit are kept as separate strings, and nothing here joins or
             * converts them.
             */
            @SerializedName("Quantity")
            @Expose
            public String quantity;

            @SerializedName("QuantityUnits")
            @Expose
            public String quantityUnits;

            public String getQuantity() {
                return quantity;
            }

            public String getQuantityUnits() {
                return quantityUnits;
            }

            public String getItemName() {
                return itemName;
            }
        }
    }
}
