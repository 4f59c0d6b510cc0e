/*
 * Resolves each side navigation colour on every call by reading the selected event again, so a
 * newly selected event's colours apply at the next redraw. colorsUpdated only tells the one
 * listener to redraw, and setting a new listener replaces the old one.
 */
package com.pelnenix.bearing.client.view.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.model.Event;

import org.json.JSONObject;

/**
 * The side navigation's colours, from the selected event's "colors", else the app's own.
 */
public class ColorSetter {

    public interface ColorSetterListener {
        void notifyColorsUpdated();
    }

    private final Context context;
    private ColorSetterListener listener;

    public ColorSetter(Context context) {
        this.context = context;
    }

    public void setListener(ColorSetterListener listener) {
        this.listener = listener;
    }

    /**
     * Tells the listener that the colours may have changed.
     */
    public void colorsUpdated() {
        if (listener != null) {
            listener.notifyColorsUpdated();
        }
    }

    public int getBackgroundColor() {
        return color("background", R.color.side_nav_background);
    }

    public int getIconLabelColor() {
        return color("icon_label", R.color.side_nav_icon_label);
    }

    public void tintWithIconLabelColor(Drawable drawable) {
        // mutate gives this drawable its own state, so the tint doesn't spread to other drawables
        // loaded from the same resource.
        drawable.mutate().setTint(getIconLabelColor());
    }

    /**
     * Tints a drawable that stands on the background black or white, whichever shows.
     */
    public void tintForBackground(Drawable drawable) {
        // Example: a white background has luminance 1.0, above 0.5, so the tint is black; a dark
        // grey near 0.2 gets white.
        drawable.mutate().setTint(Color.luminance(getBackgroundColor()) > 0.5f ? Color.BLACK : Color.WHITE);
    }

    private int color(String key, int fallback) {
        Event event = Event.getSelectedEvent();
        JSONObject colors = event == null ? null : event.getData().optJSONObject("colors");
        // A key present in "colors" wins over the app colour, and its value is read as
        // Color.parseColor text such as "#RRGGBB".
        return colors != null && colors.has(key) ? Color.parseColor(colors.optString(key)) : context.getColor(fallback);
    }
}
