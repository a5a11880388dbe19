// Stand-in for Firebase's FirebaseMessagingService (push service; the served versions need AndroidX).
// The app's subclass, declared in its manifest for com.google.firebase.MESSAGING_EVENT, is handed
// this install's token by FirebaseApp.initializeApp. No message arrives, so onNewToken is all it has.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
