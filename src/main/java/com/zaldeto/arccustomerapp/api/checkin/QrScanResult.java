/*
 * Gson model of the reply to a scanned QR code: check-in id, target type, item id, title and URL,
 * all Strings left null when their key is absent.
 */
package com.zaldeto.arccustomerapp.api.checkin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of scan-qr-code/. Type is CHECKIN, PERSONALIZE, SUBSCRIPTION, EXERCISES or
 * SINGLE_EXERCISE; any other type opens the page at URL.
 */
public class QrScanResult {

    /**
     * The JSON key is CheckedInId, the same key FitnessActivities reads, while the field and
     * getter say checkInId.
     */
    @SerializedName("CheckedInId")
    @Expose
    private String checkInId;
    @SerializedName("Type")
    @Expose
    private String type;
    @SerializedName("ItemId")
    @Expose
    private String itemId;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("URL")
    @Expose
    private String url;

    public String getCheckInId() {
        return checkInId;
    }

    public String getType() {
        return type;
    }

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

}
