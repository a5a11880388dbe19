/*
 * Gson model of one promotional card placed among workouts: its texts, picture addresses and
 * button label, an action type with category, trainer and URL values, two yes/no flags and a body
 * text. All fourteen values are Strings without defaults, so an absent key leaves null rather than
 * the "" that marks a card with no action.
 */
package com.zaldeto.arccustomerapp.api.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A promotion card among workouts. ActionType "" means the card does not react to taps;
 * IsAuthRequired and OpenInBrowser are "1" for yes.
 */
public class ExerciseCard {

    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("Title")
    @Expose
    private String title;
    /**
     * The JSON key is spelled SubTitle, unlike the field subtitle.
     */
    @SerializedName("SubTitle")
    @Expose
    private String subtitle;
    @SerializedName("Info")
    @Expose
    private String info;
    @SerializedName("Image")
    @Expose
    private String image;
    @SerializedName("ButtonText")
    @Expose
    private String buttonText;
    @SerializedName("PromoterPic")
    @Expose
    private String promoterPic;
    @SerializedName("ActionType")
    @Expose
    private String actionType;
    @SerializedName("CategoryId")
    @Expose
    private String categoryId;
    /**
     * The same JSON key, TrainerId, that WorkoutPlanSummary reads.
     */
    @SerializedName("TrainerId")
    @Expose
    private String trainerId;
    @SerializedName("URL")
    @Expose
    private String url;
    /**
     * An absent key leaves null here, so a check written as "1".equals(getIsAuthRequired()) reads
     * it as no without throwing.
     */
    @SerializedName("IsAuthRequired")
    @Expose
    private String isAuthRequired;
    @SerializedName("OpenInBrowser")
    @Expose
    private String openInBrowser;
    @SerializedName("Body")
    @Expose
    private String body;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getInfo() {
        return info;
    }

    public String getImage() {
        return image;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getPromoterPic() {
        return promoterPic;
    }

    public String getActionType() {
        return actionType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getTrainerId() {
        return trainerId;
    }

    public String getUrl() {
        return url;
    }

    public String getIsAuthRequired() {
        return isAuthRequired;
    }

    public String getOpenInBrowser() {
        return openInBrowser;
    }

    public String getBody() {
        return body;
    }

}
