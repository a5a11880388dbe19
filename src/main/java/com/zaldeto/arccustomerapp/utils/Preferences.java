/*
 * Singleton over one private SharedPreferences file named arc_preferences, which holds the
 * signed-in customer's values under the key names declared here. Callers fetch the shared instance
 * and read or write by key with a typed getter or putter. Each write uses apply, which updates
 * memory at once, so a following read sees the new value, and saves to disk later. SessionManager
 * keeps its values in a different file, arc_session.
 */
package com.zaldeto.arccustomerapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldeto.arccustomerapp.application.AppApplication;

/** The signed-in customer's stored values, kept in the app's private shared preferences. */
public class Preferences {
    /** The one customer id: written at sign-in, sent as CustomerUserId with every request. */
    public static final String CUSTOMER_ID = "customer_id";
    public static final String KEY_IS_LOGGED_IN = "is_logged_in";
    public static final String KEY_FULL_NAME = "full_name";
    public static final String KEY_FIRST_NAME = "first_name";
    public static final String KEY_USER_IMAGE = "user_image";
    public static final String KEY_COVER_PIC = "cover_pic";
    public static final String KEY_MOTIVATION_STATUS = "motivation_status";
    public static final String KEY_MEMBERSHIP_STATUS = "membership_status";
    public static final String KEY_PROFILE_STATUS = "profile_status";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_GOAL = "goal";
    /**
     * Holds the JSON that ViewUtils.saveCustomerDetails writes.
     */
    public static final String KEY_CUSTOMER_DETAILS = "customer_details";
    public static final String MEMBERSHIP_ID_KEY = "membership_id";
    public static final String MEMBERSHIP_INFO_KEY = "membership_info";
    public static final String NOTIFICATION_TOKEN_KEY = "notification_token";
    public static final String NOTIFICATION_TOKEN_SENT = "notification_token_sent";
    public static final String filterTipShownKey = "filter_tip_shown";

    private static Preferences instance;
    private final SharedPreferences prefs;

    private Preferences() {
        // AppApplication.getAppContext() must already return a context when the first getInstance
        // call runs; the file is then opened once for the life of the process.
        prefs = AppApplication.getAppContext().getSharedPreferences("arc_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    /**
     * Returns defaultValue when the key is absent. A key stored with another type, for example by
     * putBoolean, throws ClassCastException here.
     */
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /** Forgets everything stored, as on sign-out. */
    public void clear() {
        // Also drops CUSTOMER_ID and KEY_IS_LOGGED_IN, since the whole file is emptied.
        prefs.edit().clear().apply();
    }
}
