/*
 * Wraps ContentResolver observation so that callers pass a plain callback instead of a
 * ContentObserver. Each callback maps to the single ContentObserver made for it, and
 * removeUriObserver needs that mapping to unregister. Callbacks run on the main thread.
 */
package com.pelnenix.bearing.client.eventguide.eventextras;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls its observers on the main thread when content under their URI changes.
 */
public class UriChangeObserver {

    public interface ChangeObserver {
        void onChange(Uri uri);
    }

    private final ContentResolver contentResolver;
    private final Map<ChangeObserver, ContentObserver> contentObservers = new HashMap<>();

    public UriChangeObserver(Context context) {
        contentResolver = context.getContentResolver();
    }

    public void addUriObserver(Uri uri, final ChangeObserver observer) {
        // A Handler on the main looper makes the resolver post onChange there, whichever thread
        // sent the notification.
        ContentObserver contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri changed) {
                observer.onChange(changed);
            }
        };
        // Keyed by the callback, so removal finds this ContentObserver through the map.
        contentObservers.put(observer, contentObserver);
        // true means changes to URIs below uri are reported too.
        contentResolver.registerContentObserver(uri, true, contentObserver);
    }

    /**
     * uri is not consulted: the callback alone decides what to unregister, and an unknown callback
     * is ignored.
     */
    public void removeUriObserver(Uri uri, ChangeObserver observer) {
        ContentObserver contentObserver = contentObservers.remove(observer);
        if (contentObserver != null) {
            contentResolver.unregisterContentObserver(contentObserver);
        }
    }
}
