/*
 * Builds the group from the event's "notifications" object under the R.string.notifications title.
 * It has no fixed icon, so its image comes from the row data or the handler's default.
 */
package com.pelnenix.bearing.client.eventguide.eventextras;

import android.content.res.Resources;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.model.Event;

/**
 * The Notifications group: its row opens the event's notifications.
 */
public class NotificationsItemModel extends NavigationItemsModel {

    public NotificationsItemModel(Resources resources, Event event) {
        super(resources, event, R.string.notifications, 0, "notifications");
    }
}
