/*
 * Maps a check-in status reply onto two string getters, IsCheckedOut and LastCheckedInId, and each
 * stays null when its key is missing.
 */
package com.zaldeto.arccustomerapp.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckInStatus {

    @SerializedName("IsCheckedOut")
    @Expose
    private String isCheckedOut;
    @SerializedName("LastCheckedInId")
    @Expose
    private String lastCheckedInId;

    public String getIsCheckedOut() { return isCheckedOut; }
    public String getLastCheckedInId() { return lastCheckedInId; }
}
