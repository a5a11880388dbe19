/*
 * Singleton that stores the chosen gym, branch and app settings as text in the private
 * SharedPreferences file arc_session, and mirrors the gym name, logo and branch name into
 * AppConstants. The store opens lazily: init runs on first use or when called explicitly, reads
 * the stored names and copies them into AppConstants. After that, the name setters keep both
 * copies in step. Every getter returns "" for a key that was never stored.
 */
package com.zaldeto.arccustomerapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldeto.arccustomerapp.application.AppApplication;

/**
 * The chosen gym and branch and the app settings, kept in their own shared preferences so that
 * signing out (Preferences.clear) does not forget the gym.
 */
public class SessionManager {
    private static final String GYM_ID = "gym_id";
    private static final String GYM_NAME = "gym_name";
    private static final String FC_LOGO = "fc_logo";
    private static final String BRANCH_ID = "branch_id";
    private static final String BRANCH_NAME = "branch_name";
    private static final String BRANCH_ADDRESS = "branch_address";
    private static final String APP_THEME = "app_theme";

    private static SessionManager instance;
    private SharedPreferences prefs;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /** Opens the store and copies the stored gym names into AppConstants. */
    public void init() {
        // prefs is assigned before the getters below run, so their prefs() calls find it set and
        // do not call init again.
        prefs = AppApplication.getAppContext().getSharedPreferences("arc_session", Context.MODE_PRIVATE);
        AppConstants.gymName = getGymName();
        AppConstants.gymDisplayPicture = getFcLogo();
        AppConstants.SELECTED_BRANCH = getBranchName();
    }

    /**
     * Lets any getter or setter run before init: the first one opens the store and fills
     * AppConstants.
     */
    private SharedPreferences prefs() {
        if (prefs == null) {
            init();
        }
        return prefs;
    }

    private String get(String key) {
        return prefs().getString(key, "");
    }

    private void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Which sign-in screen the app opens: "MEMBER_ID_LOGIN" or "SLIDER_MEMBER_ID_LOGIN". */
    public String getLoginType() {
        // Read from the system property arc.loginType, not from the store, so no setter changes
        // it; without the property it is SLIDER_MEMBER_ID_LOGIN.
        return System.getProperty("arc.loginType", "SLIDER_MEMBER_ID_LOGIN");
    }

    public String getGymId() {
        return get(GYM_ID);
    }

    public void setGymId(String gymId) {
        set(GYM_ID, gymId);
    }

    public String getGymName() {
        return get(GYM_NAME);
    }

    public void setGymName(String gymName) {
        set(GYM_NAME, gymName);
        // Mirrors the stored value: setGymName("North") leaves both getGymName() and
        // AppConstants.gymName as "North".
        AppConstants.gymName = gymName;
    }

    public String getFcLogo() {
        return get(FC_LOGO);
    }

    public void setFcLogo(String fcLogo) {
        set(FC_LOGO, fcLogo);
        AppConstants.gymDisplayPicture = fcLogo;
    }

    public String getBranchId() {
        return get(BRANCH_ID);
    }

    public void setBranchId(String branchId) {
        set(BRANCH_ID, branchId);
    }

    public String getBranchName() {
        return get(BRANCH_NAME);
    }

    public void setBranchName(String branchName) {
        set(BRANCH_NAME, branchName);
        AppConstants.SELECTED_BRANCH = branchName;
    }

    public String getBranchAddress() {
        return get(BRANCH_ADDRESS);
    }

    public void setBranchAddress(String branchAddress) {
        set(BRANCH_ADDRESS, branchAddress);
    }

    public String getAppTheme() {
        return get(APP_THEME);
    }

    public void setAppTheme(String appTheme) {
        set(APP_THEME, appTheme);
    }

    /** Forgets the settings loaded with the app configuration; the chosen gym and branch stay. */
    public void clearSession() {
        // The other keys and the AppConstants copies stay as they were; the getters for the
        // removed keys then return "".
        prefs().edit().remove(BRANCH_ADDRESS).remove(APP_THEME).apply();
    }
}
