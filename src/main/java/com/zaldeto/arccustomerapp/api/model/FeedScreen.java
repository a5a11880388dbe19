/*
 * Groups a titled list of Blog items under a screen name.
 */
package com.zaldeto.arccustomerapp.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class FeedScreen {
    @SerializedName("ScreenName")
    @Expose
    private String screenName;
    @SerializedName("FeedTitle")
    @Expose
    private String feedTitle;
    /**
     * Gson fills this list from either "SponsoredFeed" or "Blogs", so both payload shapes land in
     * the same field. If neither key is present, the list stays null, not empty.
     */
    @SerializedName(value = "SponsoredFeed", alternate = {"Blogs"})
    @Expose
    private List<Blog> sponsoredFeed = null;

    public String getScreenName() { return screenName; }

    public List<Blog> getSponsoredFeed() { return sponsoredFeed; }

    public String getFeedTitle() { return feedTitle; }

}
