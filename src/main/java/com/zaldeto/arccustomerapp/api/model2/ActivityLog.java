/*
 * Holds a deserialized activity log. Gson maps the JSON array under the key "c" into a list of
 * ActivityLogEntry objects, and each entry carries identifiers, a date, text and an image
 * reference as plain strings. The outer class only exposes that list, and the entries have getters
 * but no setters, so their values come from deserialization.
 */
package com.zaldeto.arccustomerapp.api.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityLog {

    /**
     * Stays null when the response has no "c" key, so callers must null-check before iterating.
     * The key string, not the field name, decides the mapping.
     */
    @SerializedName("c")
    @Expose
    private List<ActivityLogEntry> entries = null;

    /**
     * Returns the stored list itself, so any change a caller makes is seen by every holder of this
     * ActivityLog.
     */
    public List<ActivityLogEntry> getEntries() {
        return entries;
    }


    /**
     * As a non-static inner class, code outside ActivityLog can only construct one through an
     * ActivityLog instance.
     */
    public class ActivityLogEntry{

        @SerializedName("BodyPartId")
        @Expose
        private String bodyPartId;

        @SerializedName("CategoryId")
        @Expose
        private String categoryId;

        @SerializedName("CheckedInId")
        @Expose
        private String checkedInId;

        /**
         * Kept as the raw string from the response; any date parsing is up to the caller.
         */
        @SerializedName("LogDate")
        @Expose
        private String logDate;

        @SerializedName("Title")
        @Expose
        private String title;

        @SerializedName("Description")
        @Expose
        private String description;

        @SerializedName("Image")
        @Expose
        private String image;

        @SerializedName("Type")
        @Expose
        private String type;

        public String getCategoryId(){
            return categoryId;
        }
        public String getImage(){
            return image;
        }

        public String getType(){
            return type;
        }

        public String getDescription(){
            return description;
        }

        public String getCheckedInId() {
            return checkedInId;
        }

        public String getBodyPartId() {
            return bodyPartId;
        }

        public String getLogDate() {
            return logDate;
        }

        public String getTitle() {
            return title;
        }
    }

}
