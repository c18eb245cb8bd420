/*
 * Wraps a bitmap as a Drawable that paints it with its bottom-centre on the canvas origin, so
 * callers translate the canvas to the point the bitmap should sit above.
 */
package com.prilevex.app.incard.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class MyDrawable extends Drawable {
	
	Bitmap bitPin;
	
	public MyDrawable( Bitmap bm ) {
		bitPin = bm;
	}
    @Override
    public void draw(Canvas canvas) {
         // A 40 by 60 bitmap is drawn from (-20,-60) to (20,0), with a null Paint.
         canvas.drawBitmap(bitPin, -bitPin.getWidth()*0.5f, -bitPin.getHeight(), null);
    }

    /**
     * Alpha and color filter requests are ignored.
     */
    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
       // UNKNOWN gives callers no opacity hint.
       return PixelFormat.UNKNOWN;
    }
}
