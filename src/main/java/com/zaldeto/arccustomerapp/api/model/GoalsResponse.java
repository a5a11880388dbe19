/*
 * Wraps the list of goals, each holding an id and a name, as delivered under the "GoalList" key.
 */
package com.zaldeto.arccustomerapp.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class GoalsResponse {

    @SerializedName("GoalList")
    @Expose
    private List<Goal> goalList = null;

    public List<Goal> getGoalList() {
        return goalList;
    }

    public class Goal {

        @SerializedName("GoalId")
        @Expose
        private String goalId;
        @SerializedName("GoalName")
        @Expose
        private String goalName;

        public String getGoalId() {
            return goalId;
        }

        public String getGoalName() {
            return goalName;
        }

    }
}
