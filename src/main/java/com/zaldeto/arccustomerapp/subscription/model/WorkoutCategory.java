/*
 * Describes one workout category entry parsed by Gson: an id, a title, an image, and flags for
 * workout and sub-category availability plus a body part id. Defaults cover the flags and the body
 * part id, so those getters still return values when their keys are missing.
 */
package com.zaldeto.arccustomerapp.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkoutCategory {

    /**
     * The JSON key "Id" lands in categoryId, so renaming the serialized name would break parsing
     * while renaming the field would not.
     */
    @SerializedName("Id")
    @Expose
    private String categoryId;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Image")
    @Expose
    private String image;
    /**
     * Flags are kept as strings. IsWorkout defaults to "1", BodyPartId to "" and
     * IsSubCategoryAvailable to "0" whenever the JSON omits them.
     */
    @SerializedName("IsWorkout")
    @Expose
    private String isWorkout="1";

    @SerializedName("BodyPartId")
    @Expose
    private String bodyPartId="";

    @SerializedName("IsSubCategoryAvailable")
    @Expose
    private String isSubCategoryAvailable="0";

    public String getIsSubCategoryAvailable() {
        return isSubCategoryAvailable;
    }

    public String getBodyPartId() {
        return bodyPartId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getIsWorkout() {
        return isWorkout;
    }
}
