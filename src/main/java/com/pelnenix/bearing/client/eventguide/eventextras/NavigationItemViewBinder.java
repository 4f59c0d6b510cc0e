/*
 * Turns one row's JSON into a view for the side navigation adapter and reuses the recycled view
 * when one is given. from and to are parallel: the text under from[i] goes into the TextView with
 * id to[i]. setColorSetter and setBitmapHandler must both run before the first bind, since bind
 * uses both without a check.
 */
package com.pelnenix.bearing.client.eventguide.eventextras;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenix.bearing.client.util.resource.handler.ListBitmapHandler;
import com.pelnenix.bearing.client.view.util.ColorSetter;

import org.json.JSONObject;

/**
 * Fills a side navigation row from its JSONObject: each key's text into its view, in the icon
 * label colour, and the image that the theme binder picks.
 */
public class NavigationItemViewBinder {

    private final int layout;
    /**
     * Must be no longer than to, because bind walks from's length and indexes to with the same i.
     */
    private final String[] from;
    private final int[] to;
    private final NavigationItemThemeBinder themeBinder;
    private ColorSetter colorSetter;
    private ListBitmapHandler bitmapHandler;

    public NavigationItemViewBinder(int layout, String[] from, int[] to, NavigationItemThemeBinder themeBinder) {
        this.layout = layout;
        this.from = from;
        this.to = to;
        this.themeBinder = themeBinder;
    }

    public void setColorSetter(ColorSetter colorSetter) {
        this.colorSetter = colorSetter;
    }

    public void setBitmapHandler(ListBitmapHandler bitmapHandler) {
        this.bitmapHandler = bitmapHandler;
    }

    View bind(View convertView, ViewGroup parent, JSONObject item) {
        // A recycled view keeps its old content until the loop below overwrites each text and the
        // image.
        View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // Read once per row; each read looks up the selected event again.
        int labelColor = colorSetter.getIconLabelColor();
        for (int i = 0; i < from.length; i++) {
            TextView text = row.findViewById(to[i]);
            // optString gives an empty string for a missing key, so a recycled row's old text is
            // cleared rather than kept.
            text.setText(item.optString(from[i]));
            text.setTextColor(labelColor);
        }
        themeBinder.bind(row, item, bitmapHandler);
        return row;
    }
}
