/*
 * Full-screen cover object spanning 480 by 800, scaled by App.rateX and App.rateY, that draws its
 * bitmap with a close icon. A close tap releases the bitmap, and scaling always passes rate 1 to
 * the base class.
 */
package com.altarel.app.covermaker.object;

import android.graphics.RectF;

import com.prilevex.apps.stickerbooth.App;
import com.prilevex.apps.stickerbooth.framework.g.Graphics;

public abstract class CoverFullObject extends CoverObject{

	public boolean isSaveAndShare = true;
	public CoverFullObject() {
		super(0, 0, App.rateX*480, App.rateY*800);
		// Replaces the base close rect so the icon sits inside the top-right corner instead of
		// just above it.
		closeRect = new RectF(App.rateX*480-closeRectSize, 0, App.rateX*480, closeRectSize);
	}

	@Override	
	public void draw(Graphics g) {
		if(bitmap != null) {
			g.drawImage(bitmap,left, top, width(), height(), Graphics.NONE);
			if(bitmapClose != null && isSaveAndShare)
				g.drawImage(bitmapClose, closeRect.left, closeRect.top, closeRect.width(), closeRect.height(), Graphics.NONE);
		}
	}

	@Override
	public int containsPoint(float x, float y) {

		int result = 0;
	
		if (closeRect.contains(x, y)) {
			result = 2;
			//recycle Bitmap
			if(bitmap!=null)
				bitmap.recycle();
			bitmap = null;
		} else
			isPressed = false;

		return result;
	}

	@Override
	public boolean setSacle(float rate, int way) {
		rate = 1;
		return super.setSacle(rate, way);
	}
}
