/*
 * Reads the snake_case is_friend key as a boxed Integer, which is null when the key is absent.
 */
package com.zaldeto.arccustomerapp.social;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FriendStatus {

    @SerializedName("is_friend")
    @Expose
    private Integer isFriend;

    public Integer getIsFriend() {
        return isFriend;
    }

}
