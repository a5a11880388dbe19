/*
 * Read-only view of a customer's profile as returned by the server. Each field is bound by Gson to
 * a key, most prefixed "Customer" except "TotalCheckins", "MotivationStatus" and "MemberId", and
 * is exposed through a getter with no setter. All values arrive and stay as strings, including
 * numeric ones such as age, height, weight and check-in count. Any arithmetic or formatting must
 * parse them first and cope with null, since only memberId has a default.
 */
package com.zaldeto.arccustomerapp.api.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerProfile {

    /**
     * Kept as the raw string from the JSON; a caller wanting a number must parse it and handle
     * null or non-numeric text.
     */
    @SerializedName("TotalCheckins")
    @Expose
    private String totalCheckins;

    /**
     * The emergency-contact fields (email, phone, relation, first and last name) come from
     * separate keys, and each may be absent independently of the others.
     */
    @SerializedName("CustomerEmergencyEmail")
    @Expose
    private String emergencyEmail;

    @SerializedName("CustomerEmergencyPhoneNo")
    @Expose
    private String emergencyPhone;

    @SerializedName("CustomerGoal")
    @Expose
    private String goal;

    @SerializedName("CustomerFirstName")
    @Expose
    private String firstName;

    @SerializedName("CustomerLandmark")
    @Expose
    private String landmark;

    @SerializedName("CustomerProfilePic")
    @Expose
    private String profilePicture;

    @SerializedName("CustomerEmergencyRelation")
    @Expose
    private String emergencyRelation;

    /**
     * Date of birth and age are separate keys, so nothing here keeps them consistent with each
     * other.
     */
    @SerializedName("CustomerDOB")
    @Expose
    private String dob;

    @SerializedName("CustomerHeight")
    @Expose
    private String height;

    @SerializedName("CustomerCity")
    @Expose
    private String city;

    @SerializedName("CustomerState")
    @Expose
    private String state;

    @SerializedName("CustomerEmploymentStatus")
    @Expose
    private String employmentStatus;

    @SerializedName("CustomerLastName")
    @Expose
    private String lastName;

    @SerializedName("CustomerAge")
    @Expose
    private String age;

    @SerializedName("CustomerEmail")
    @Expose
    private String email;

    /**
     * The key fixes the unit as kilograms. Height's key names no unit, so its value is whatever
     * text the server sends.
     */
    @SerializedName("CustomerWeightKg")
    @Expose
    private String weightKg;

    @SerializedName("CustomerEmergencyLastName")
    @Expose
    private String emergencyLastName;

    @SerializedName("CustomerStreetAddr2")
    @Expose
    private String streetAddr2;

    @SerializedName("CustomerStreetAddr1")
    @Expose
    private String streetAddr1;

    @SerializedName("CustomerEmergencyFirstName")
    @Expose
    private String emergencyFirstName;

    @SerializedName("MotivationStatus")
    @Expose
    private String motivationStatus;

    @SerializedName("CustomerGender")
    @Expose
    private String gender;

    @SerializedName("CustomerMobile")
    @Expose
    private String mobile;

    @SerializedName("CustomerCountry")
    @Expose
    private String country;

    @SerializedName("CustomerPincode")
    @Expose
    private String pincode;

    @SerializedName("CustomerLevel")
    @Expose
    private String level;

    /**
     * Defaults to "-", so a profile without a "MemberId" key yields "-" rather than null.
     */
    @SerializedName("MemberId")
    @Expose
    private String memberId = "-";

    /**
     * Returns the server's level string unchanged, or null when the key is absent.
     */
    public String getLevel(){
       return level;
    }
    public String getTotalCheckins(){
        return totalCheckins;
    }

    public String getMemberId(){
        return memberId;
    }

    public String getEmergencyEmail(){
        return emergencyEmail;
    }

    public String getEmergencyPhone(){
        return emergencyPhone;
    }

    public String getGoal(){
        return goal;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLandmark() {
        return landmark;
    }

    /**
     * Holds whatever string the server sends for the picture; nothing here checks or resolves it.
     */
    public String getProfilePicture() {
        return profilePicture;
    }

    public String getEmergencyRelation() {
        return emergencyRelation;
    }

    public String getDob() {
        return dob;
    }

    public String getHeight() {
        return height;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getEmploymentStatus() {
        return employmentStatus;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAge() {
        return age;
    }

    public String getEmail() {
        return email;
    }

    public String getWeightKg() {
        return weightKg;
    }

    public String getEmergencyLastName() {
        return emergencyLastName;
    }

    public String getStreetAddr2() {
        return streetAddr2;
    }

    public String getStreetAddr1() {
        return streetAddr1;
    }

    public String getEmergencyFirstName() {
        return emergencyFirstName;
    }

    public String getMotivationStatus(){
        return motivationStatus;
    }
      public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCountry() {
        return country;
    }

    public String getPincode() {
        return pincode;
    }

}
