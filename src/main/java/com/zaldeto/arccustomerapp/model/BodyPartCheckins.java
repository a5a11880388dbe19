/*
 * Maps a body part's name and id with separate male and female check-in counts; WorkoutCatalog and
 * WorkoutHome use it for their body-part lists.
 */
package com.zaldeto.arccustomerapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BodyPartCheckins {

    @SerializedName("BodyPartName")
    @Expose
    private String bodyPartName;

    @SerializedName("BodyPartId")
    @Expose
    private String bodyPartId;

    /**
     * The counts default to "0", so a missing key reads as zero rather than null, though the
     * values are still strings to parse.
     */
    @SerializedName("MaleBodyPartCheckIns")
    @Expose
    private String maleCheckIns = "0";

    @SerializedName("FemaleBodyPartCheckIns")
    @Expose
    private String femaleCheckIns = "0";

    public String getBodyPartName() {
        return bodyPartName;
    }

    public String getBodyPartId() {
        return bodyPartId;
    }

    public String getMaleCheckIns() {
        return maleCheckIns;
    }

    public String getFemaleCheckIns() {
        return femaleCheckIns;
    }
}
