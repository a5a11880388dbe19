/*
 * Holds the home-screen payload as one JSON object mapped field by field by Gson. It has three
 * nested types: one for the user, one for a notification with color and link, and one for batch
 * details. Every scalar value is a String, including counts, the radius and yes/no flags, so the
 * caller must parse any numeric or boolean meaning. Some fields carry initializers that act as
 * fallbacks when the server omits their keys, and the rest stay null. Nothing is computed here,
 * and each getter returns its field unchanged.
 */
package com.zaldeto.arccustomerapp.api.model;

import com.zaldeto.arccustomerapp.model.fitnesscenter.Offer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HomeData {

    @SerializedName("User")
    @Expose
    private UserProfile user;
    @SerializedName("AppVersion")
    @Expose
    private String appVersion = "1";
    @SerializedName("Notification")
    @Expose
    private String notification;
    @SerializedName("TotalCheckins")
    @Expose
    private String totalCheckins;
    @SerializedName("ExtraNotifications")
    @Expose
    private ExtraNotification extraNotifications;
    /**
     * These two keys start in lower case, unlike most others here. Gson matches key names exactly,
     * so the annotation text must keep this casing.
     */
    @SerializedName("isCheckedIn")
    @Expose
    private String isCheckedIn;
    @SerializedName("isFCOpen")
    @Expose
    private String isFCOpen;
    @SerializedName("AutoCheckInRadius")
    @Expose
    private String autoCheckInRadius = "25";
    @SerializedName("CheckedInId")
    @Expose
    private String checkedInId;
    @SerializedName("Sponsored")
    @Expose
    private List<Blog> sponsored = null;
    @SerializedName("UnReadNotifications")
    @Expose
    private String unReadNotifications = "0";
    @SerializedName("ShowToolTip")
    @Expose
    private String showToolTip = "1";
    @SerializedName("FitnessCenterName")
    @Expose
    private String fitnessCenterName = "";
    @SerializedName("ReopenTime")
    @Expose
    private String reopenTime = "";
    @SerializedName("CheckinTime")
    @Expose
    private String checkinTime;
    @SerializedName("isPersonalized")
    @Expose
    private String isPersonalized;
    @SerializedName("UpsellPT")
    @Expose
    private String upsellPT = "0";
    /**
     * ShowScanQR and SubscriptionAboutToExpire have no initializer, so unlike ShowToolTip they
     * come back null when omitted.
     */
    @SerializedName("ShowScanQR")
    @Expose
    private String showScanQR;
    @SerializedName("SubscriptionAboutToExpire")
    @Expose
    private String subscriptionAboutToExpire;
    @SerializedName("Offer")
    @Expose
    private Offer offer;
    @SerializedName("StarTrainer")
    @Expose
    private List<Trainer> starTrainers = null;
    @SerializedName("BatchInfo")
    @Expose
    private BatchInfo batchInfo;

    public BatchInfo getBatchInfo() { return batchInfo; }

    public String getSubscriptionAboutToExpire() { return subscriptionAboutToExpire; }

    public String getCheckedInId() {
        return checkedInId;
    }

    public Offer getOffer() {
        return offer;
    }

    public List<Trainer> getStarTrainers() { return starTrainers; }

    public ExtraNotification getExtraNotifications() {
        return extraNotifications;
    }

    public String getUnReadNotifications() {
        return unReadNotifications;
    }

    public String getShowToolTip() {
        return showToolTip;
    }

    public String getShowScanQR() {
        return showScanQR;
    }

    public String getFitnessCenterName() {
        return fitnessCenterName;
    }

    public String getReopenTime() {
        return reopenTime;
    }

    public String getIsPersonalized() {
        return isPersonalized;
    }

    public String getCheckinTime() {
        return checkinTime;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getNotification() { return notification; }

    public String getTotalCheckins() {
        return totalCheckins;
    }

    public String getUpsellPT() {
        return upsellPT;
    }

    public List<Blog> getSponsored() {
        return sponsored;
    }

    public String getIsCheckedIn() { return isCheckedIn;}

    public String getIsFCOpen() { return isFCOpen;}

    public UserProfile getUser() { return user; }

    public String getAutoCheckInRadius() {
        return autoCheckInRadius;
    }

    /**
     * Batch title, subtitle and description as text, each null when its key is missing.
     */
    public class BatchInfo {
        @SerializedName("BatchTitle")
        @Expose
        private String batchTitle;
        @SerializedName("BatchSubTitle")
        @Expose
        private String batchSubTitle;
        @SerializedName("BatchDescription")
        @Expose
        private String batchDescription;

        public String getBatchTitle() { return batchTitle; }
        public String getBatchSubTitle() { return batchSubTitle; }
        public String getBatchDescription() { return batchDescription; }

    }

    /**
     * Color code, text and link for an extra notification, all kept as strings. The color code's
     * format is not checked here.
     */
    public class ExtraNotification {
        @SerializedName("ColorCode")
        @Expose
        private String colorCode;
        // The primary key is misspelled on the server; the correct spelling is accepted as well.
        @SerializedName(value = "NotificatioText", alternate = {"NotificationText"})
        @Expose
        private String notificationText;
        @SerializedName("NotificationLink")
        @Expose
        private String notificationLink;

        public String getColorCode() { return colorCode; }

        public String getNotificationText() {
            return notificationText;
        }

        public String getNotificationLink() { return notificationLink; }

    }

    /**
     * Carries its own TotalCheckins, separate from the top-level one. The two are mapped
     * independently, and nothing keeps them equal.
     */
    public class UserProfile {
        @SerializedName("TotalCheckins")
        @Expose
        private String totalCheckins;
        @SerializedName("CustomerWeightKg")
        @Expose
        private String customerWeightKg;
        @SerializedName("CustomerGoal")
        @Expose
        private String customerGoal;
        /**
         * Entries stay as strings in the order the server sends them, and this class sets no fixed
         * length.
         */
        @SerializedName("ThisWeekActivity")
        @Expose
        private List<String> thisWeekActivity;

        public String getTotalCheckins() { return totalCheckins; }

        public String getCustomerWeightKg() {
            return customerWeightKg;
        }

        public String getCustomerGoal() { return customerGoal; }

        public List<String> getThisWeekActivity() { return thisWeekActivity; }

    }
}
