/*
 * Describes a single exercise as sent by the server. It holds a name, type and body part; text for
 * the description, benefits, instructions and tips; and two media references, a still image and a
 * GIF. Every field is a string without a default, so each getter returns null when its key is
 * missing.
 */
package com.zaldeto.arccustomerapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Exercise {

    @SerializedName("ExerciseImage")
    @Expose
    private String image;

    @SerializedName("BodyPart")
    @Expose
    private String bodyPart;

    /**
     * The key is matched exactly as written, without the second "e". Renaming the field is
     * harmless, but editing the string drops the benefits text.
     */
    @SerializedName("ExerciseBenfits")
    @Expose
    private String benefits;

    @SerializedName("ExerciseDescription")
    @Expose
    private String description;

    @SerializedName("ExerciseInstructions")
    @Expose
    private String instructions;

    @SerializedName("ExerciseName")
    @Expose
    private String name;

    @SerializedName("ExerciseType")
    @Expose
    private String type;

    @SerializedName("ExerciseGif")
    @Expose
    private String gif;

    @SerializedName("ExerciseTips")
    @Expose
    private String tips;

    public String getImage() {
        return image;
    }

    public String getBodyPart() {
        return bodyPart;
    }

    public String getBenefits() {
        return benefits;
    }

    public String getDescription() {
        return description;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getType() {
        return type;
    }

    public String getGif() {
        return gif;
    }

    public String getTips() {
        return tips;
    }

    public String getName() {
        return name;
    }
}
