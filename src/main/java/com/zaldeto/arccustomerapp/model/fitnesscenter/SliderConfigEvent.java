/*
 * Gson model of a fitness center branch: gym and branch ids and names, address, phone, email,
 * about text, an app theme value and a list of MediaLinks. When a request is sent with this class
 * as its type, ViewUtils.handleSuccess converts the payload into it and posts it on EventBus,
 * where subscribers take it by class.
 */
package com.zaldeto.arccustomerapp.model.fitnesscenter;

import com.zaldeto.arccustomerapp.customer.MediaLinks;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The selected branch of the fitness center (fitness-center-info/): its ids, name and address,
 * app theme, contact details and the workout videos of the sign-in slider.
 */
public class SliderConfigEvent {

    @SerializedName("GymId")
    @Expose
    private String gymId;
    @SerializedName("BranchId")
    @Expose
    private String branchId;
    @SerializedName("GymName")
    @Expose
    private String gymName;
    @SerializedName("BranchName")
    @Expose
    private String branchName;
    @SerializedName("BranchAddress")
    @Expose
    private String branchAddress;
    @SerializedName("ContactNumber")
    @Expose
    private String contactNumber;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("About")
    @Expose
    private String about;
    /**
     * Text. SessionManager.clearSession removes a stored theme but keeps the stored gym and
     * branch.
     */
    @SerializedName("AppTheme")
    @Expose
    private String appTheme;
    /**
     * Null when WorkoutList is absent, empty for an empty array.
     */
    @SerializedName("WorkoutList")
    @Expose
    private List<MediaLinks> workoutList;

    public String getGymId() {
        return gymId;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getGymName() {
        return gymName;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getAbout() {
        return about;
    }

    public String getAppTheme() {
        return appTheme;
    }

    public List<MediaLinks> getWorkoutList() {
        return workoutList;
    }

}
