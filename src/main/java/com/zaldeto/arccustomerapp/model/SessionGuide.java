/*
 * Maps a session's rules, tips, check-in id and session-recorded value with the same keys and
 * defaults as SessionGuidance, so either type can read the same response body.
 */
package com.zaldeto.arccustomerapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SessionGuide {

    /**
     * The lists stay null when their keys are absent, unlike the string fields, which default to
     * empty.
     */
    @SerializedName("Rules")
    @Expose
    private List<String> rules = null;

    @SerializedName("CheckedInId")
    @Expose
    private String checkedInId = "";

    @SerializedName("SessionRecorded")
    @Expose
    private String sessionRecorded = "";

    @SerializedName("Tips")
    @Expose
    private List<String> tips = null;

    public String getCheckedInId() {
        return checkedInId;
    }

    public String getSessionRecorded() {
        return sessionRecorded;
    }

    public List<String> getTips(){
        return tips;
    }

    public List<String> getRules() {
        return rules;
    }
}
