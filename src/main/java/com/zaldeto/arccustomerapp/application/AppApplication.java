/*
 * Sets up process-wide state when the app process starts. It picks the API base URL from the
 * package name, stores the application context and API key, and starts the session manager, crash
 * reporting and Firebase messaging. Many public static fields act as shared mutable globals that
 * live only as long as the process. A lifecycle callback tracks visibility: a resume marks the app
 * foreground and broadcasts FOREGROUND, while a pause schedules a 400 ms check that marks it
 * background and broadcasts BACKGROUND unless another resume cancels it first.
 */
package com.zaldeto.arccustomerapp.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zaldeto.arccustomerapp.api.model.AppConfig;
import com.zaldeto.arccustomerapp.customer.MediaLinks;
import com.zaldeto.arccustomerapp.model.fitnesscenter.Offer;
import com.zaldeto.arccustomerapp.model.fitnesscenter.SliderConfigEvent;
import com.zaldeto.arccustomerapp.social.PostList;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.SessionManager;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.yourdeadlift.creatorgymnasium.R;

import io.fabric.sdk.android.Fabric;

import java.util.Date;
import java.util.List;

public class AppApplication extends Application {

    /**
     * Set in onCreate, so getAppContext returns null if called before the Application has been
     * created.
     */
    private static Context appContext;
    public static AppConfig appSettings;
    public static String sessionRecorded = "0";
    public static String postLikeStatus;
    public static String currentWorkoutId = "0";
    public static String postAction;
    public static String currentCheckInId = "";
    public static boolean isRefreshing = false;
    public static boolean blockScreenCapture = true;
    public static boolean isLoading = false;
    public static boolean isDialogShowing = false;
    public static boolean hasUnsavedChanges = false;
    public static boolean isTrainer = false;
    public static boolean isPremium = false;
    public static boolean isSyncing = false;
    public static boolean timelineEnabled = false;
    public static String changedPostPosition;
    public static String postLikesCount;
    public static SliderConfigEvent branchInfo;
    /**
     * Built while the Application is constructed on the main thread, so the delayed check runs on
     * the same thread as the lifecycle callbacks that read and replace backgroundRunnable.
     */
    private Handler handler = new Handler();
    private Runnable backgroundRunnable;
    public static PostList.Post savedPost;
    /**
     * -1 until the first resume, then 1 for foreground and 0 for background; starting at -1 makes
     * the first resume always broadcast FOREGROUND.
     */
    private static int appState = -1;
    public static String baseUrl = "";
    public static String imageBaseUrl = "";
    public static String packageName;

    public static boolean checkedIn = false;
    public static boolean isFirstLaunch = false;
    public static Offer offer;
    public static Date checkInTime;
    public static List<MediaLinks> workoutList;

    public static Context getAppContext() {
        return appContext;
    }

    private void initServices() {

        Logger.debug = true;

        // FirebaseApp must be initialised before FirebaseMessaging.getInstance is called on the
        // next line.
        FirebaseApp.initializeApp(this);
        FirebaseMessaging.getInstance().subscribeToTopic("general");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is started before the rest of setup, so exceptions thrown by later steps
        // can be reported.
        Fabric.with(this, new Crashlytics());
        packageName = this.getApplicationContext().getPackageName();
        appContext = this.getApplicationContext();
        // If the package name equals the development package, the URL is the dev server URL plus
        // API_PATH; any other package gets the live server URL plus API_PATH.
        baseUrl = (packageName.equals("com.yourdeadlift.devapp") ? AppConstants.DEV_SERVER_URL : AppConstants.LIVE_SERVER_URL)+AppConstants.API_PATH;
        imageBaseUrl = AppConstants.IMAGE_BASE_URL;
        AppConstants.apiKey = this.getString(R.string.YDL_API_KEY);
        SessionManager.getInstance().init();
        initServices();
        Logger.info("In application  class");
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Switching screens pauses one activity and resumes the next within a moment;
                // cancelling the pending check here keeps that switch from being reported as
                // background.
                if (backgroundRunnable != null) {
                    handler.removeCallbacks(backgroundRunnable);
                    backgroundRunnable = null;
                }
                // Broadcasts only on a real transition, so resumes while already in the foreground
                // send nothing.
                if (appState != 1) {
                    AppApplication.appState = 1;
                    AppApplication.this.sendBroadcast(new Intent("com.xxx.appstate.FOREGROUND"));
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // When the state is already background, no further check is scheduled.
                if (appState != 0) {
                    // Report background only if no activity resumes within the delay
                    backgroundRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Re-checks the state when the delay ends, so the broadcast goes out
                            // only if the app is still marked foreground.
                            if (appState == 1) {
                                AppApplication.appState = 0;
                                AppApplication.this.sendBroadcast(new Intent("com.xxx.appstate.BACKGROUND"));
                            }
                        }
                    };
                    // Example: a pause at 0 ms followed by a resume at 150 ms removes this
                    // runnable and sends nothing; if no activity resumes by 400 ms, the state
                    // becomes 0 and BACKGROUND is sent.
                    handler.postDelayed(backgroundRunnable, 400);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
