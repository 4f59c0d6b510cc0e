/*
 * Makes list bitmap handlers tied to the context's resources and to the default drawable set at
 * that moment. A later setDefaultLoadable affects only handlers made after it.
 */
package com.pelnenix.bearing.client.util.resource.handler;

import android.content.Context;

public class BitmapHandlerFactory {

    private final Context context;
    private int defaultLoadable;

    public BitmapHandlerFactory(Context context) {
        this.context = context;
    }

    public void setDefaultLoadable(int defaultLoadable) {
        this.defaultLoadable = defaultLoadable;
    }

    public ListBitmapHandler getListBitmapHandler() {
        return new ListBitmapHandler(context.getResources(), defaultLoadable);
    }
}
