/*
 * Chooses the image for a side navigation row from the row's JSON and hands it to a
 * ListBitmapHandler, which loads it into the view with imageViewId. The keys are given at
 * construction, so one binder serves any row shape. The name lookups run only after
 * setUsingLaunchItems(true).
 */
package com.pelnenix.bearing.client.eventguide.eventextras;

import android.view.View;

import com.pelnenix.bearing.client.util.resource.ResourceProxy;
import com.pelnenix.bearing.client.util.resource.handler.ListBitmapHandler;

import org.json.JSONObject;

/**
 * Picks a row's image: its resource id, else (for launch items) the drawable named by its image,
 * else by its fallback image; rows with none get the bitmap handler's default.
 */
public class NavigationItemThemeBinder {

    private final int imageViewId;
    private final String imageKey;
    private final String fallbackKey;
    private final String resIdKey;
    private final ResourceProxy resources;
    private boolean usingLaunchItems;

    public NavigationItemThemeBinder(int imageViewId, String imageKey, String fallbackKey, String resIdKey,
                                     ResourceProxy resources) {
        this.imageViewId = imageViewId;
        this.imageKey = imageKey;
        this.fallbackKey = fallbackKey;
        this.resIdKey = resIdKey;
        this.resources = resources;
    }

    public void setUsingLaunchItems(boolean usingLaunchItems) {
        this.usingLaunchItems = usingLaunchItems;
    }

    void bind(View row, JSONObject item, ListBitmapHandler bitmapHandler) {
        // optInt gives 0 when the key is missing or not a number, and 0 stands for no image yet.
        int image = item.optInt(resIdKey);
        // Example: with launch items off, a row without a res id keeps 0 and gets the default
        // image, even if it names one under imageKey.
        if (image == 0 && usingLaunchItems) {
            image = resources.getDrawableId(item.optString(imageKey));
        }
        // Runs only when the named image found no drawable, because getDrawableId gives 0 for an
        // empty or unknown name.
        if (image == 0 && usingLaunchItems) {
            image = resources.getDrawableId(item.optString(fallbackKey));
        }
        // An id that is still 0 reaches the handler, which then loads its default drawable.
        bitmapHandler.load(row.findViewById(imageViewId), image);
    }
}
