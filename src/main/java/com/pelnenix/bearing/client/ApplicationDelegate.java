/*
 * Keeps the Application as a static context that models, settings and analytics reach through
 * getContext. At startup it also registers one token-refresh receiver for each configured web base
 * URL. Every static helper here needs onCreate to have run first.
 */
package com.pelnenix.bearing.client;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.account.AuthenticationHelper;
import com.pelnenix.bearing.receiver.AccessTokenRefreshReceiver;

public class ApplicationDelegate extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the receivers are registered, so getContext, isTablet and getPreferences work
        // from here on.
        context = this;
        // One receiver per site whose pages get the user's access token as a cookie.
        for (String baseUrl : getResources().getStringArray(R.array.web_base_urls)) {
            LocalBroadcastManager.getInstance(this).registerReceiver(new AccessTokenRefreshReceiver(baseUrl),
                    new IntentFilter(AuthenticationHelper.ACTION_ACCESS_TOKEN_REFRESHED));
        }
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isTablet() {
        // Example: a device whose smallest width is 411dp counts as a phone, and one of 600dp or
        // more counts as a tablet.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static SharedPreferences getPreferences() {
        // The user, the selected event and the feature switches in this document all live in this
        // one private preferences file.
        return context.getSharedPreferences("bearing", MODE_PRIVATE);
    }
}
