package com.prilevex.app.incard.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

public class ViewUnbindHelper {

    /**
     * Unbind the view with the given id and all of its children. This method
     * should only be used on Views that are no longer used but still referenced.
     * Otherwise, all the view's properties will need to be reset before they can
     * be used again.
     *
     * @param activity The activity holding the view.
     * @param viewId The id of the root view of the hierarchy to unbind.
     */
    public static void unbindReferences(Activity activity, int viewId) {
        // All failures are swallowed; an id with no view is a no-op.
        try {
            View view = activity.findViewById(viewId);
            if (view != null) {
                unbindViewReferences(view);
                if (view instanceof ViewGroup) {
                    unbindViewGroupReferences((ViewGroup) view);
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    public static void unbindReferences(View view) {
        try {
            if (view != null) {
                unbindViewReferences(view);
                if (view instanceof ViewGroup) {
                    unbindViewGroupReferences((ViewGroup) view);
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * Children are unbound depth-first before removeAllViews, so each child is still reachable
     * while it is cleared.
     */
    private static void unbindViewGroupReferences(ViewGroup vg) {

        int nrOfChildren = vg.getChildCount();

        // The count is read once; removal only happens after the loop, so indexes stay valid.
        for (int i = 0; i < nrOfChildren; i++) {
            View view = vg.getChildAt(i);
            unbindViewReferences(view);
            if (view instanceof ViewGroup)
                unbindViewGroupReferences((ViewGroup) view);
        }

        try {
            vg.removeAllViews();
        } catch (Exception e) {
            // Do nothing
        }

    }

    /**
     * Each reset is guarded separately so one failure does not stop the remaining ones.
     */
    private static void unbindViewReferences(View view) {

        try {
            view.setOnClickListener(null);
        } catch (Exception e) {
        } // Do nothing

        try {
            view.setOnCreateContextMenuListener(null);
        } catch (Exception e) {
        } // Do nothing

        try {
            view.setOnFocusChangeListener(null);
        } catch (Exception e) {
        } // Do nothing

        try {
            view.setOnKeyListener(null);
        } catch (Exception e) {
        } // Do nothing

        try {
            view.setOnLongClickListener(null);
        } catch (Exception e) {
        } // Do nothing

        try {
            view.setOnClickListener(null);
        } catch (Exception e) {
        } // Do nothing

        try {
            view.setTouchDelegate(null);
        } catch (Exception e) {
        } // Do nothing

        // The background's callback is cleared before the background is removed further down.
        Drawable d = view.getBackground();
        if (d != null) {
            try {
                d.setCallback(null);
            } catch (Exception e) {
            }
        }

        // ImageView bitmaps are recycled and WebViews destroyed, so neither view is usable again
        // afterwards.
        if (view instanceof ImageView) {
            ImageView iv = (ImageView) view;

            d = iv.getDrawable();
            if (d != null) {
                d.setCallback(null);
            }
            // Recycling frees the pixels for every holder of this bitmap, not just this view.
            if (d instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) d;
                bd.getBitmap().recycle();
            }
            iv.setImageDrawable(null);
        } else if (view instanceof WebView) {
            ((WebView) view).destroyDrawingCache();
            ((WebView) view).destroy();
        }

        try {
            view.setBackgroundDrawable(null);
        } catch (Exception e) {
        } // Do nothing

        try {
            view.setAnimation(null);
        } catch (Exception e) {
        } // Do nothing

        try {
            view.setContentDescription(null);
        } catch (Exception e) {
        } // Do nothing

        try {
            // Clearing the tag releases any object the view was holding through it.
            view.setTag(null);
        } catch (Exception e) {
        } // Do nothing
    }
}
