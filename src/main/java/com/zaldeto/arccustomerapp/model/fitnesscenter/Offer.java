/*
 * Gson model holding a title and a description as Strings; both stay null when their key is
 * absent, since no default is set.
 */
package com.zaldeto.arccustomerapp.model.fitnesscenter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The fitness center's current offer (fitness-center-offer/, and "Offer" of the home page data).
 */
public class Offer {

    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Description")
    @Expose
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

}
