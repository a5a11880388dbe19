// Stand-in for Firebase's FirebaseApp (push service; the served versions need AndroidX).
// Initialising stands for registering this install with the push service: a made-up token (a random
// UUID, made once per install and kept in this stand-in's own preferences) is handed to the app's
// messaging service, on the main thread after the caller returns, as the service would deliver it.
package com.google.firebase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.UUID;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(final Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        SharedPreferences store = context.getSharedPreferences("firebase_stand_in", Context.MODE_PRIVATE);
        if (!store.contains("token")) {
            store.edit().putString("token", UUID.randomUUID().toString()).apply();
        }
        final String token = store.getString("token", "");
        final Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The service is made by reflection, not started by the system, so it gets no base
                // Context and no onCreate. Context calls in onNewToken fail here.
                for (ResolveInfo service : context.getPackageManager().queryIntentServices(event, 0)) {
                    try {
                        ((FirebaseMessagingService) Class.forName(service.serviceInfo.name).newInstance()).onNewToken(token);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
        return instance;
    }
}
