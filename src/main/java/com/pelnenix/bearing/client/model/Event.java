/*
 * Models an event as the JSON object it was parsed from, with typed getters over its keys. The
 * selected event is kept as JSON text in the shared preferences. getSelectedEvent parses it again
 * on each call, so every caller gets its own object. select replaces the stored text and notifies
 * the events URI so observers can reload.
 */
package com.pelnenix.bearing.client.model;

import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.util.db.AppContentProvider;
import com.pelnenix.util.CCLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Event {

    // Read once: the colours are looked up for every row that the side navigation binds.
    private static String bundledJson;
    private final JSONObject data;

    private Event(JSONObject data) {
        this.data = data;
    }

    /**
     * @return the event selected last, else the one that ships in assets/event.json.
     */
    public static Event getSelectedEvent() {
        try {
            // The asset is read on the first call even when an event is already stored, because
            // the text is needed as the default.
            if (bundledJson == null) {
                try (InputStream bundled = ApplicationDelegate.getContext().getAssets().open("event.json")) {
                    bundledJson = new String(bundled.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            // Once select has stored JSON, the bundled text is no longer used.
            return new Event(new JSONObject(ApplicationDelegate.getPreferences().getString("selected_event", bundledJson)));
        } catch (IOException | JSONException e) {
            CCLogger.warn("Event", "getSelectedEvent", e.toString());
            // Callers get null when the asset can't be read or when the stored or bundled text
            // isn't a JSON object.
            return null;
        }
    }

    /**
     * Selects the event with this data and tells the observers of the events URI.
     */
    public static void select(String json) {
        // apply writes to disk later, but the in-memory value changes at once, so a
        // getSelectedEvent right after this call already reads the new event.
        ApplicationDelegate.getPreferences().edit().putString("selected_event", json).apply();
        ApplicationDelegate.getContext().getContentResolver().notifyChange(AppContentProvider.getEventsUri(), null);
    }

    public JSONObject getData() {
        return data;
    }

    public String getOid() {
        // A missing key gives "" from optString and false from optBoolean, so an event without an
        // oid reports an empty one.
        return data.optString("oid");
    }

    public String getTitle() {
        return data.optString("title");
    }

    public boolean isLite() {
        return data.optBoolean("lite");
    }

    public boolean getCcBranding() {
        return data.optBoolean("cc_branding");
    }
}
