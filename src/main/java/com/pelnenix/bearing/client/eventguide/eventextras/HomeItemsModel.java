/*
 * Builds the group from the event's "home" object. Unlike the other groups it gives a fixed icon,
 * so after reload its header always carries res_id ic_home.
 */
package com.pelnenix.bearing.client.eventguide.eventextras;

import android.content.res.Resources;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.model.Event;

/**
 * The Home group: its row opens the event's home page.
 */
public class HomeItemsModel extends NavigationItemsModel {

    public HomeItemsModel(Resources resources, Event event) {
        super(resources, event, R.string.home, R.drawable.ic_home, "home");
    }
}
