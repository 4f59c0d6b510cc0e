/*
 * Decides whether someone is signed in from the stored User's access token. On sign-in it stores
 * the user and sends two local broadcasts. The first announces the user change. The second
 * announces the token change, carries the selected event's oid, and is the one the receivers
 * registered in ApplicationDelegate listen for.
 */
package com.pelnenix.bearing.client.account;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.model.User;

import org.json.JSONObject;

public final class AuthenticationHelper {

    public static final String ACTION_USER_UPDATED = "com.pelnenix.userUpdated";
    public static final String ACTION_ACCESS_TOKEN_REFRESHED = "com.pelnenix.accessTokenRefreshed";

    public static boolean isAuthenticated() {
        User user = User.getInstance();
        // A stored user whose access token is missing or empty counts as signed out.
        return user != null && !TextUtils.isEmpty(user.getAccessToken());
    }

    /**
     * Keeps the user that the sign-in service handed back, and tells the app that the user and the
     * access token changed.
     */
    public static void signIn(JSONObject user) {
        // Stored before either broadcast, so whoever handles them finds the new user through
        // User.getInstance.
        User.setInstance(user);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(ApplicationDelegate.getContext());
        broadcastManager.sendBroadcast(new Intent(ACTION_USER_UPDATED));
        Event event = Event.getSelectedEvent();
        // The extra is null when no event can be read.
        broadcastManager.sendBroadcast(new Intent(ACTION_ACCESS_TOKEN_REFRESHED)
                .putExtra("eventOid", event == null ? null : event.getOid()));
    }
}
