/*
 * Opens drawer targets and declares the drawer hooks that GuideActivity provides: a one-shot
 * action to run once the drawer has closed, and a way to close the drawer.
 */
package com.pelnenix.bearing.client.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelnenix.bearing.client.model.LaunchItem;

public final class DrawerNavigationHelper {

    public interface NavigationDrawerCallbacks {
        void setDrawerClosedAction(Runnable action);

        void closeDrawer();
    }

    /**
     * Opens a launch item's dynamic URL in the browser, else the nx:// URL in the app itself.
     */
    public static void open(String nxUrl, Activity activity, LaunchItem launchItem) {
        // Example: an item with a dynamic URL opens that URL. With no dynamic URL, or a null item,
        // nxUrl is used.
        String url = launchItem != null && !TextUtils.isEmpty(launchItem.getDynamicUrl()) ? launchItem.getDynamicUrl() : nxUrl;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (url.startsWith("nx://")) {
            intent.setPackage(activity.getPackageName());
        }
        activity.startActivity(intent);
    }
}
