/*
 * Builds the events content URI that Event.select notifies, parsing it again on each call.
 */
package com.pelnenix.bearing.client.util.db;

import android.net.Uri;

public final class AppContentProvider {

    /**
     * Observers of this URI hear of every change to the events' data.
     */
    public static Uri getEventsUri() {
        return Uri.parse("content://com.pelnenix.bearing.provider/events");
    }
}
