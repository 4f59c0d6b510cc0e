/*
 * Answers feature switches from the shared preferences. The shipped resource list, which gives the
 * default, is read again on every call.
 */
package com.pelnenix.bearing.client;

import java.util.Arrays;

import com.pelnenix.bearing.R;

public final class ApplicationSettings {

    /**
     * A feature is on when the preferences say so; by default when R.array.enabled_features
     * names it.
     */
    public static boolean isFeatureEnabled(String feature) {
        String[] enabled = ApplicationDelegate.getContext().getResources().getStringArray(R.array.enabled_features);
        // A stored false turns off a listed feature, and a stored true turns on an unlisted one.
        return ApplicationDelegate.getPreferences().getBoolean(feature, Arrays.asList(enabled).contains(feature));
    }
}
