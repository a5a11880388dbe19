/*
 * Maps one category's count and title from a response; the count stays a string, so callers parse
 * it themselves.
 */
package com.zaldeto.arccustomerapp.api.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryCount {

    /**
     * Starts as an empty string, which is kept when the JSON has no "CategoryId" key.
     */
    @SerializedName("CategoryId")
    @Expose
    private String categoryId = "";

    @SerializedName("Count")
    @Expose
    private String count;

    @SerializedName("Title")
    @Expose
    private String title;


    public String getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public String getCategoryId(){
        return categoryId;
    }
}
