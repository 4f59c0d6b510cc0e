package com.pelnenix.bearing.client.eventguide.eventextras;

import android.content.Intent;
import android.content.res.Resources;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.util.db.AppContentProvider;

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

    static final String ACTION_ITEMS_UPDATED = "com.pelnenix.navigationItemsUpdated";

    private final Resources resources;
    private final int title;
    private final int icon;
    private final String key;
    private final UriChangeObserver uriChangeObserver;
    private final UriChangeObserver.ChangeObserver eventChangeObserver;
    private Event event;
    JSONObject header = new JSONObject();
    final List<JSONObject> items = new ArrayList<>();

    // With a uriChangeObserver the group reads the event again on each change, then tells the adapter.
    NavigationItemsModel(Resources resources, Event event, int title, int icon, String key,
                         UriChangeObserver uriChangeObserver, LocalBroadcastManager broadcastManager) {
        this.resources = resources;
        this.event = event;
        this.title = title;
        this.icon = icon;
        this.key = key;
        this.uriChangeObserver = uriChangeObserver;
        eventChangeObserver = uri -> {
            this.event = Event.getSelectedEvent();
            reload();
            broadcastManager.sendBroadcast(new Intent(ACTION_ITEMS_UPDATED));
        };
        if (uriChangeObserver != null) {
            uriChangeObserver.addUriObserver(AppContentProvider.getEventsUri(), eventChangeObserver);
        }
    }

    void reload() {
        JSONObject group = event.getData().optJSONObject(key);
        items.clear();
        try {
            header = new JSONObject(group == null ? "{}" : group.toString());
            JSONArray rows = (JSONArray) header.remove("items");
            for (int i = 0; rows != null && i < rows.length(); i++) {
                items.add(rows.getJSONObject(i));
            }
            header.put("title", resources.getString(title));
            if (icon != 0) {
                header.put("res_id", icon);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    void onStop() {
        if (uriChangeObserver != null) {
            uriChangeObserver.removeUriObserver(AppContentProvider.getEventsUri(), eventChangeObserver);
        }
    }

    public JSONObject getButtonItem() {
        return header;
    }
}
