/*
 * Plain response model for an article. Gson fills the id, title and description from the keys
 * "Id", "Title" and "Description", and each getter returns its value unchanged, or null when the
 * key is absent.
 */
package com.zaldeto.arccustomerapp.api.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Article {

    @SerializedName("Id")
    @Expose
    private String articleId;

    @SerializedName("Description")
    @Expose
    private String description;

    @SerializedName("Title")
    @Expose
    private String title;

    public String getArticleId() {
        return articleId;
    }

    public String getDescription(){
        return description;
    }

    public String getTitle(){
        return title;
    }
}
