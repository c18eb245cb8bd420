/*
 * Releases a view's drawables: it detaches the background's callback, and for an ImageView it
 * detaches, recycles and clears the image drawable.
 */
package com.prilevex.app.incard.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class RemoveView {

    public void remove_image_view(View view) {

        Drawable d = view.getBackground();
        if (d != null) {
            try {
                d.setCallback(null);
            } catch (Exception e) {
            }
        }

        if (view instanceof ImageView) {
            ImageView iv = (ImageView) view;
            d = iv.getDrawable();
            if (d != null) {
                d.setCallback(null);
            }
            if (d instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) d;
                // After recycle the bitmap cannot be drawn again, so any other view showing it
                // breaks.
                bd.getBitmap().recycle();
            }
            // Clearing the drawable keeps the ImageView from drawing the recycled bitmap.
            iv.setImageDrawable(null);
        }

    }

}
