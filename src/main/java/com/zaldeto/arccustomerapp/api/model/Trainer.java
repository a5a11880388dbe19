package com.zaldeto.arccustomerapp.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Read as a list under HomeData's "StarTrainer" key. Every field is null when its key is absent.
 */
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

    public String getTrainerName() { return trainerName; }

    public String getTrainerProfilePic() { return trainerProfilePic; }

    public String getTrainerId() {
        return trainerId;
    }
}
