/*
 * Crop-frame overlay: draws a green rounded outline around a fixed rectangle and dims everything
 * outside it with translucent black. Its Handler lets any thread request a redraw by sending a
 * message.
 */
package com.prilevex.app.incard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.prilevex.app.incard.util.MLog;
import com.prilevex.apps.stickerbooth.App;

public class MapCutView extends View {
	Paint paint = new Paint();
	Path path;
	Path rect_path;
	Paint rect_paint;

	public MapCutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(Color.argb(150, 0, 0, 0));
		path = new Path();
		// Fixed pixel coordinates, not scaled to the view or screen size.
		RectF rect = new RectF(223, 173, 612, 392);

		path.addRoundRect(rect, 10, 10, Direction.CCW);
		rect_paint = new Paint();
		rect_paint.setColor(Color.GREEN);
		rect_paint.setStyle(Style.STROKE);
		rect_paint.setStrokeWidth(4f);
		rect_paint.setAntiAlias(true);
		rect_paint.setFilterBitmap(true);
		rect_path = new Path();
		RectF rect_c = new RectF(rect.left + 0, rect.top + 0, rect.right - 0,
				rect.bottom - 0);
		rect_path.addRoundRect(rect_c, 10, 10, Direction.CCW);
	}

	public void destroyDrawingCache() {
		super.destroyDrawingCache();
	};

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn before the clip is set, so the outline itself is not clipped.
		canvas.drawPath(rect_path, rect_paint);
		// An XOR clip with the rounded path leaves only the area outside the rounded rectangle
		// drawable, so the dimming below does not cover the frame's inside.
		canvas.clipPath(path, Region.Op.XOR);
		// Covers App.s_width × App.s_height from the view's origin, whatever the view's measured
		// size.
		canvas.drawRect(0, 0, App.s_width, App.s_height, paint);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		MLog.d("con", "==");

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		MLog.d("con", "==");

	}

	/**
	 * Any message triggers invalidate on the handler's thread.
	 */
	Handler hnd = new Handler() {
		public void dispatchMessage(Message msg) {
			invalidate();
		};
	};
}
