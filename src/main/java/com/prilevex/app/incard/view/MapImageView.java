/*
 * Draws the view's image clipped to a fixed rounded rectangle anchored at the top-left corner, 294
 * by 167 pixels with corner radius 10.
 */
package com.prilevex.app.incard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MapImageView extends ImageView {
	Path path = new Path();
	Paint paint;

	public MapImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		RectF rect = new RectF();
		rect.bottom = 167;
		rect.left = 0;
		rect.right = 294;
		rect.top = 0;

		// The path is built once, in pixel units that do not follow the view's measured size, and
		// every onDraw reuses it.
		path.addRoundRect(rect, 10, 10, Path.Direction.CCW);

		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.FILL);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// Clipping has to come before super.onDraw so the image is painted only inside the
			// rounded rectangle; an exception from either step is printed and not rethrown.
			canvas.clipPath(path);
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
