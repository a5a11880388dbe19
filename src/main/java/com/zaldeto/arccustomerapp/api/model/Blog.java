/*
 * Carries one feed item as Gson reads it, exposing each JSON key through a getter with no logic.
 * Several fields start with initializers that survive when their key is missing. Callers therefore
 * get "Blogs", "0" or an explicit null instead of depending on the server sending every key.
 */
package com.zaldeto.arccustomerapp.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Blog {

    @SerializedName("Type")
    @Expose
    private String type = "Blogs";
    @SerializedName("BlogImage")
    @Expose
    private String blogImage = null;
    @SerializedName("BlogGif")
    @Expose
    private String blogGif = null;
    @SerializedName("BlogId")
    @Expose
    private String blogId;
    /**
     * Stored as text, not as a boolean, and reads "0" unless the payload supplies another value.
     */
    @SerializedName("IsExternalLink")
    @Expose
    private String isExternalLink = "0";
    @SerializedName("BlogBody")
    @Expose
    private String blogBody;
    @SerializedName("BlogTitle")
    @Expose
    private String blogTitle;
    @SerializedName("WebURL")
    @Expose
    private String webUrl;
    @SerializedName("BlogSubTitle")
    @Expose
    private String blogSubTitle;
    @SerializedName("BlogShortDescription")
    @Expose
    private String blogShortDescription;
    @SerializedName("AppendData")
    @Expose
    private String appendData = "0";

    public String getAppendData() {
        return appendData;
    }

    public String getType() { return type; }
    public String getBlogImage() { return blogImage; }
    public String getBlogGif() { return blogGif; }
    public String getBlogId() { return blogId; }
    public String getIsExternalLink() { return isExternalLink; }
    public String getBlogBody() { return blogBody; }
    public String getBlogTitle() { return blogTitle; }
    public String getWebUrl() { return webUrl; }
    public String getBlogSubTitle() { return blogSubTitle; }
    public String getBlogShortDescription() { return blogShortDescription; }

}
