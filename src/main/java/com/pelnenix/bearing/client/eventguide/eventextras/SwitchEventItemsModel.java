/*
 * Builds the group from the event's "switch_event" object under the R.string.switch_event title.
 * It has no fixed icon, so the header shows whatever image its data or the default gives.
 */
package com.pelnenix.bearing.client.eventguide.eventextras;

import android.content.res.Resources;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.model.Event;

/**
 * The Switch Event group: its row leaves the guide for the event list.
 */
public class SwitchEventItemsModel extends NavigationItemsModel {

    public SwitchEventItemsModel(Resources resources, Event event) {
        super(resources, event, R.string.switch_event, 0, "switch_event");
    }
}
