/*
 * Static logging wrapper: each call writes one line at its own level under the tag ArcCustomerApp.
 * Nothing is written while debug is false, which is its starting value.
 */
package com.zaldeto.arccustomerapp.utils;

import android.util.Log;

/** Logcat output under one tag, written only while debug is on. */
public class Logger {
    private static final String TAG = "ArcCustomerApp";
    public static boolean debug = false;

    public static void debug(String message) {
        // String.valueOf turns a null message into the text "null".
        if (debug) Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        if (debug) Log.i(TAG, String.valueOf(message));
    }

    public static void logWarning(String message) {
        if (debug) Log.w(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        if (debug) Log.e(TAG, String.valueOf(message));
    }
}
