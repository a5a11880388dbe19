/*
 * Each newly issued token replaces any stored earlier one, so the preference holds only the latest
 * token. Nothing is sent to the server from this class.
 */
package com.zaldeto.arccustomerapp.viewModel.notification.token;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.zaldeto.arccustomerapp.utils.Preferences;

/**
 * Receives this install's push token and keeps it under NOTIFICATION_TOKEN_KEY, where the
 * dashboard reads it and hands it to NotificationTokenSender.
 */
public class NotificationTokenService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        Preferences.getInstance().putString(Preferences.NOTIFICATION_TOKEN_KEY, token);
    }
}
