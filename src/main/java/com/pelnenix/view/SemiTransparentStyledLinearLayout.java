/*
 * A LinearLayout painted in the ColorSetter's background colour with its alpha replaced. It
 * repaints whenever the events content URI changes, but only while attached. The observer is added
 * on attach and removed on detach, always with the same observer instance, so a detached panel
 * gets no updates and keeps the colour it last applied.
 */
package com.pelnenix.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelnenix.bearing.client.eventguide.eventextras.UriChangeObserver;
import com.pelnenix.bearing.client.util.db.AppContentProvider;
import com.pelnenix.bearing.client.view.util.ColorSetter;

/**
 * A panel in the event's background colour, slightly see-through, that passes colour changes on
 * to its ColorSetter's listener.
 */
public class SemiTransparentStyledLinearLayout extends LinearLayout {

    private final ColorSetter colorSetter;
    private final UriChangeObserver uriChangeObserver;
    /**
     * Repaints first, then calls colorsUpdated on the shared ColorSetter, so whatever reacts to
     * that call runs after this panel already has the new colour.
     */
    private final UriChangeObserver.ChangeObserver eventChangeObserver = uri -> {
        applyBackground();
        getColorSetter().colorsUpdated();
    };

    public SemiTransparentStyledLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorSetter = new ColorSetter(context);
        uriChangeObserver = new UriChangeObserver(context);
        applyBackground();
    }

    public ColorSetter getColorSetter() {
        return colorSetter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        uriChangeObserver.addUriObserver(AppContentProvider.getEventsUri(), eventChangeObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        uriChangeObserver.removeUriObserver(AppContentProvider.getEventsUri(), eventChangeObserver);
        super.onDetachedFromWindow();
    }

    private void applyBackground() {
        int background = colorSetter.getBackgroundColor();
        // Keeps the RGB and forces alpha to 0xE6 (230 of 255, about 90% opaque); for example,
        // 0xFF1E3A5F becomes 0xE61E3A5F.
        setBackgroundColor(Color.argb(0xE6, Color.red(background), Color.green(background), Color.blue(background)));
    }
}
