/*
 * Carries the image and video link strings that Gson reads from the ImageLink and VideoLink keys.
 * Either one is null when its key is missing.
 */
package com.zaldeto.arccustomerapp.customer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaLinks {

    @SerializedName("ImageLink")
    @Expose
    private String imageLink;

    @SerializedName("VideoLink")
    @Expose
    private String videoLink;

    public String getImageLink() {
        return imageLink;
    }

    public String getVideoLink() {
        return videoLink;
    }

}
