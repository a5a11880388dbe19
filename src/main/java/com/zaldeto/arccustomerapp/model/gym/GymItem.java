/*
 * Gson model of one fitness center in a list: the gym's id and name and the branch name, all
 * Strings left null when absent.
 */
package com.zaldeto.arccustomerapp.model.gym;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of fitness-center-list/.
 */
public class GymItem {

    /**
     * The same JSON key that SliderConfigEvent reads.
     */
    @SerializedName("GymId")
    @Expose
    private String gymId;
    @SerializedName("GymName")
    @Expose
    private String gymName;
    @SerializedName("BranchName")
    @Expose
    private String branchName;

    public String getGymId() {
        return gymId;
    }

    public String getGymName() {
        return gymName;
    }

    public String getBranchName() {
        return branchName;
    }

}
