/*
 * Weak reference to a Bitmap. Calling clear also recycles the bitmap if it is still reachable.
 */
package com.prilevex.app.incard.util;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

public final class WeakBitmapReference extends WeakReference<Bitmap> {

    public WeakBitmapReference(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public void clear() {
        Bitmap bitmap = get();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // The garbage collector clears weak references without calling this method, so recycling
        // happens only on explicit clear calls.
        super.clear();
    }
}
