/*
 * Holds a user's profile as Gson reads it from JSON: identity, type, gender, pictures, date of
 * birth, level, check-ins, follow counts and mutual status. Each value is kept as the string under
 * its key and returned unchanged. The class has no setters.
 */
package com.zaldeto.arccustomerapp.social;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("UserId")
    @Expose
    private String userId;

    @SerializedName("UserType")
    @Expose
    private String type;

    @SerializedName("UserName")
    @Expose
    private String name;

    @SerializedName("UserGender")
    @Expose
    private String gender;

    @SerializedName("UserProfilePic")
    @Expose
    private String profilePic;

    @SerializedName("UserCoverPic")
    @Expose
    private String coverPic;

    /**
     * The date of birth stays as text in whatever format the JSON sends, and nothing here parses
     * or validates it.
     */
    @SerializedName("UserDOB")
    @Expose
    private String dob;

    @SerializedName("UserLevel")
    @Expose
    private String level;

    @SerializedName("UserCheckins")
    @Expose
    private String checkins;

    /**
     * The following, follower and check-in counts are strings, so sorting or adding them needs
     * parsing first.
     */
    @SerializedName("UserFollowingCount")
    @Expose
    private String followingCount;

    @SerializedName("UserFollowersCount")
    @Expose
    private String followersCount;

    /**
     * MutualStatus is the only key here without the User prefix. ClientList.ClientEntry uses the
     * same key name.
     */
    @SerializedName("MutualStatus")
    @Expose
    private String mutualStatus;

    public String getUserId() {
        return userId;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getDob() {
        return dob;
    }

    public String getLevel() {
        return level;
    }

    public String getCheckins() {
        return checkins;
    }

    public String getFollowingCount() {
        return followingCount;
    }

    public String getFollowersCount() {
        return followersCount;
    }

    public String getMutualStatus() {
        return mutualStatus;
    }
}
