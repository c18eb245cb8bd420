/*
 * RelativeLayout that, when its drawing cache is destroyed, also detaches its background
 * drawable's callback from this view.
 */
package com.prilevex.app.incard.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HelpView extends RelativeLayout {
	public HelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		Drawable d = getBackground();
		if (d != null) {
			d.setCallback(null);
		}
	};
}
