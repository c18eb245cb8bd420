package com.prilevex.app.incard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery whose fling moves one item, as the arrow keys do, instead of scrolling by speed.
 */
public class OneFlingGallery extends Gallery {

	public OneFlingGallery(Context context) {
		super(context);
	}

	public OneFlingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A positive velocityX is a swipe to the right, which brings the previous item in, the
		// same as DPAD_LEFT.
		int key = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(key, null);
		// Returning true consumes the fling, so the Gallery never scrolls by speed.
		return true;
	}
}
