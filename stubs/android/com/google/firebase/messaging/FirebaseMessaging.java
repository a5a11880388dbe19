// Stand-in for Firebase's FirebaseMessaging (push service; the served versions need AndroidX).
// There is no push service here: a topic subscription is accepted and no message arrives.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * This returns void here, but Firebase's returns a Task.
     */
    public void subscribeToTopic(String topic) {
    }
}
