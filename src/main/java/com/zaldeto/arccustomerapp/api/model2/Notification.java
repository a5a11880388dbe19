/*
 * Maps a notification's title, description, creation time and link from the response. All are
 * strings, and the creation time is left unparsed.
 */
package com.zaldeto.arccustomerapp.api.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification {

    @SerializedName("CreatedAt")
    @Expose
    private String createdAt;

    @SerializedName("NotificationDescription")
    @Expose
    private String description;

    @SerializedName("NotificationTitle")
    @Expose
    private String title;

    /**
     * The empty-string default means a notification without a "Link" key returns "" rather than
     * null from getLink.
     */
    @SerializedName("Link")
    @Expose
    private String link = "";

    public String getLink(){
        return link;
    }
    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
