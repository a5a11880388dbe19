/*
 * Static settings read across the app: server and header values computed once when the class
 * loads, plus mutable names filled in while the app runs.
 */
package com.zaldeto.arccustomerapp.utils;

/** Server addresses, request header values and the chosen gym's names. */
public class AppConstants {
    /** The API server; the system property arc.server overrides the local default. */
    public static final String LIVE_SERVER_URL = System.getProperty("arc.server", "http://localhost:8080/");
    /**
     * The same value as LIVE_SERVER_URL, so both names reach one server.
     */
    public static final String DEV_SERVER_URL = LIVE_SERVER_URL;
    /** Path of the API below the server address; ends with "/" as Retrofit's base URL must. */
    public static final String API_PATH = "api/v1/";
    public static final String IMAGE_BASE_URL = LIVE_SERVER_URL;
    /**
     * Computed when the class loads, so setting arc.server later does not change it. By default it
     * is the local server plus terms-conditions/.
     */
    public static final String TERMS_URL = LIVE_SERVER_URL + "terms-conditions/";
    public static final String APP_NAME = "Creator Gymnasium";

    /** Header values sent with every request. */
    public static final String authorizationKey = "arc-customer-app";
    public static final String contentType = "application/x-www-form-urlencoded";
    /** Appended as Auth to the web pages that need the customer signed in. */
    public static final String AUTH_TOKEN = authorizationKey;

    /** Set from the app's resources at start. */
    public static String apiKey = "";
    public static String memberId = "";

    /** The chosen gym and branch; SessionManager keeps these equal to what it stores. */
    public static String gymName = "";
    public static String gymDisplayPicture = "";
    /**
     * SessionManager.init, setGymName, setFcLogo and setBranchName write these three.
     */
    public static String SELECTED_BRANCH = "";
}
