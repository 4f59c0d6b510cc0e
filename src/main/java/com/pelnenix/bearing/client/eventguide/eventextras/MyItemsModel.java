/*
 * Builds the group from the event's "my_items" object under the R.string.my_stuff title, with no
 * fixed icon. Its header and items stay empty until the adapter's reloadModel calls reload.
 */
package com.pelnenix.bearing.client.eventguide.eventextras;

import android.content.res.Resources;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.model.Event;

/**
 * The user's own items of the event (My Stuff).
 */
public class MyItemsModel extends NavigationItemsModel {

    public MyItemsModel(Resources resources, Event event, UriChangeObserver uriChangeObserver,
            LocalBroadcastManager broadcastManager) {
        super(resources, event, R.string.my_stuff, 0, "my_items");
    }
}
