/*
 * Holds one group's rows as JSON that the adapter and the binders read directly through the
 * package-private header and items. reload rebuilds both from the event given at construction, and
 * until it runs they are empty.
 */
package com.pelnenix.bearing.client.eventguide.eventextras;

import android.content.res.Resources;

import com.pelnenix.bearing.client.model.Event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the side navigation, read from the event's object under its key: the group's row
 * (that object with the group's title and icon) and the rows of its "items".
 */
public class NavigationItemsModel {

    private final Resources resources;
    private final int title;
    private final int icon;
    private final String key;
    private final Event event;
    JSONObject header = new JSONObject();
    final List<JSONObject> items = new ArrayList<>();

    NavigationItemsModel(Resources resources, Event event, int title, int icon, String key) {
        this.resources = resources;
        this.event = event;
        this.title = title;
        this.icon = icon;
        this.key = key;
    }

    void reload() {
        JSONObject group = event.getData().optJSONObject(key);
        items.clear();
        try {
            // Copying through the text means the changes below never touch the event's own data. A
            // missing group becomes an empty header.
            header = new JSONObject(group == null ? "{}" : group.toString());
            // The rows come out of the header, so the header row holds only the group's own fields
            // plus title and res_id.
            JSONArray rows = (JSONArray) header.remove("items");
            for (int i = 0; rows != null && i < rows.length(); i++) {
                items.add(rows.getJSONObject(i));
            }
            // The title resource replaces any "title" that the event data gave the group.
            header.put("title", resources.getString(title));
            if (icon != 0) {
                header.put("res_id", icon);
            }
        } catch (JSONException e) {
            // getJSONObject throws when a row isn't a JSON object, and this turns that failure
            // into an unchecked exception for the caller.
            throw new IllegalStateException(e);
        }
    }

    public JSONObject getButtonItem() {
        return header;
    }
}
