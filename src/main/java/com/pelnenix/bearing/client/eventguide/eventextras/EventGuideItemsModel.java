/*
 * Builds the guide group from the event's "guide" object, titled R.string.event_guide. The icon
 * passed is 0, so the header gets no res_id and its image comes from its own data or the handler's
 * default.
 */
package com.pelnenix.bearing.client.eventguide.eventextras;

import android.content.res.Resources;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.model.Event;

/**
 * The event guide's launch items.
 */
public class EventGuideItemsModel extends NavigationItemsModel {

    public EventGuideItemsModel(Resources resources, Event event, UriChangeObserver uriChangeObserver,
            LocalBroadcastManager broadcastManager) {
        super(resources, event, R.string.event_guide, 0, "guide");
    }
}
