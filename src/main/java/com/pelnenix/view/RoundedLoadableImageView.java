/*
 * An ImageView that decodes a picture file from disk and shows it as a circular
 * RoundedBitmapDrawable, returning whether decoding worked.
 */
package com.pelnenix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

public class RoundedLoadableImageView extends ImageView {

    public RoundedLoadableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the picture file at that path cut to a circle.
     *
     * @return whether the picture could be loaded.
     */
    public boolean load(String path) {
        // A null path, a missing file and an undecodable file all give a null bitmap, so load
        // returns false and the view keeps its previous image.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        drawable.setCircular(true);
        setImageDrawable(drawable);
        return true;
    }
}
