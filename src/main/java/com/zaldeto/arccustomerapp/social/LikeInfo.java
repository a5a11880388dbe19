/*
 * Reads a like flag as a boxed Integer from is_liked, and the like total as a string from
 * LikesCount.
 */
package com.zaldeto.arccustomerapp.social;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LikeInfo {

    @SerializedName("is_liked")
    @Expose
    private Integer isLiked;

    @SerializedName("LikesCount")
    @Expose
    private String likesCount;

    public Integer getIsLiked() {
        return isLiked;
    }

    public String getLikesCount() {
        return likesCount;
    }

}
