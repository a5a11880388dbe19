/*
 * Describes one trainer profile with picture, name, id, specialization, experience and about text.
 * All are strings mapped by Gson and exposed through getters. HomeData reuses this type for its
 * StarTrainer list.
 */
package com.zaldeto.arccustomerapp.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Trainer {
    @SerializedName("TrainerProfilePic")
    @Expose
    private String trainerProfilePic;
    @SerializedName("TrainerName")
    @Expose
    private String trainerName;
    @SerializedName("TrainerId")
    @Expose
    private String trainerId;
    /** Shown on TrainerProfileActivity (fitness-center-trainer-profile/). */
    @SerializedName("Specialization")
    @Expose
    private String specialization;
    @SerializedName("Experience")
    @Expose
    private String experience;
    @SerializedName("About")
    @Expose
    private String about;

    public String getTrainerName() { return trainerName; }

    public String getTrainerProfilePic() { return trainerProfilePic; }

    public String getTrainerId() {
        return trainerId;
    }

    public String getSpecialization() {
        return specialization;
    }

    public String getExperience() {
        return experience;
    }

    public String getAbout() {
        return about;
    }
}
