/*
 * Extends Resources so that GuideActivity can return it from getResources, letting row binders
 * look up drawables by name in the app's package.
 */
package com.pelnenix.bearing.client.util.resource;

import android.content.res.Resources;
import android.text.TextUtils;

/**
 * The app's resources, which also find a drawable by the name that event data gives it.
 */
public class ResourceProxy extends Resources {

    private final String packageName;

    public ResourceProxy(Resources resources, String packageName) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        this.packageName = packageName;
    }

    /**
     * @return the id of the drawable with that name, or 0 when there is none.
     */
    public int getDrawableId(String name) {
        // A null or empty name gives 0 without a lookup, and getIdentifier also returns 0 for a
        // name it doesn't know.
        return TextUtils.isEmpty(name) ? 0 : getIdentifier(name, "drawable", packageName);
    }
}
