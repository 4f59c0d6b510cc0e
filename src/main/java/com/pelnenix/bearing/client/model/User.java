/*
 * Stores the signed-in user as JSON text under "user" in the shared preferences. getInstance
 * parses it again on each call, so every call yields a new User over a fresh copy.
 */
package com.pelnenix.bearing.client.model;

import com.pelnenix.bearing.client.ApplicationDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

    private final JSONObject data;

    private User(JSONObject data) {
        this.data = data;
    }

    public static User getInstance() {
        try {
            String json = ApplicationDelegate.getPreferences().getString("user", null);
            // Null both when no one has signed in and when the stored text isn't valid JSON.
            return json == null ? null : new User(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public static void setInstance(JSONObject data) {
        ApplicationDelegate.getPreferences().edit().putString("user", data.toString()).apply();
    }

    public String displayName() {
        return data.optString("display_name");
    }

    public String getUserIcon() {
        // Unlike the other getters, a missing icon gives null rather than an empty string.
        return data.optString("icon", null);
    }

    public String getAccessToken() {
        return data.optString("access_token");
    }
}
