package com.igaworks.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Stand-in for the offerwall ad SDK's view recycler (not the SDK's code): detaches drawables from
 * a view tree (bitmaps are shared, so none is recycled).
 */
public class RecycleUtils {
	public static void recursiveRecycle(View view) {
		if (view == null) return;
		view.setBackgroundDrawable(null);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				recursiveRecycle(group.getChildAt(i));
			}
		}
	}
}
