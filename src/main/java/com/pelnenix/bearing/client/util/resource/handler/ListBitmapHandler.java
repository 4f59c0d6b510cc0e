/*
 * Sets a drawable resource on an ImageView and substitutes the default when the id is 0.
 */
package com.pelnenix.bearing.client.util.resource.handler;

import android.content.res.Resources;
import android.widget.ImageView;

/**
 * Shows list row images, and the default one for a row that has none.
 */
public class ListBitmapHandler {

    private final Resources resources;
    private final int defaultLoadable;

    ListBitmapHandler(Resources resources, int defaultLoadable) {
        this.resources = resources;
        this.defaultLoadable = defaultLoadable;
    }

    public void load(ImageView view, int drawableId) {
        // The null theme means the drawable is loaded without any theme applied.
        view.setImageDrawable(resources.getDrawable(drawableId != 0 ? drawableId : defaultLoadable, null));
    }
}
