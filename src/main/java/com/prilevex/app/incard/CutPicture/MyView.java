/*
 * Lets the user trace a closed outline over the app's picture and cut that region out. One-finger
 * touches build a smoothed Path through touch_start, touch_move and touch_up. When the finger
 * lifts within 20 pixels of where it went down, touch_up closes the path, paints it into the
 * view-wide mask bitmap mBitmap, and composites the picture onto a new bitmap only where the mask
 * is opaque. That result replaces the picture held by App. onDraw composes a grey background, the
 * picture and the path in progress into the offscreen bitmap bm before copying it to the screen.
 */
package com.prilevex.app.incard.CutPicture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.prilevex.app.incard.util.MCBitmap;
import com.prilevex.app.incard.util.MLog;
import com.prilevex.apps.stickerbooth.App;

public class MyView extends View implements ScaleGestureDetector.OnScaleGestureListener {
	private Paint mPaint = new Paint();
	private Bitmap mBitmap, m_picture;
	private Canvas mCanvas;
	private Path mPath;
	private Paint mBitmapPaint;
	private float mX, mY;
	private PointF m_start_point;

	private static final float TOUCH_TOLERANCE = 4;
	private static final float MINP = 0.25f;
	private static final float MAXP = 0.75f;
	ScaleGestureDetector detector;
	Bitmap bm;
	Canvas canbm;


	public MyView(Context c) {
		super(c);
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setColor(0xFFFF0000);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(12);
		m_start_point = new PointF();

		mBitmap = MCBitmap.createBitmap(App.s_width, App.s_height, App.config);
		mCanvas = new Canvas(mBitmap);
		mPath = new Path();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		mBitmapPaint.setAntiAlias(true);
		mBitmapPaint.setFilterBitmap(true);
		bm = MCBitmap.createBitmap(480, 800, App.config);
		canbm = new Canvas(bm);
		
		detector = new ScaleGestureDetector(c, this);
		// The picture to cut is the one the app holds, as on the cut screen.
		m_picture = ((App) c.getApplicationContext()).m_picture;
	}

	private double get_distance(PointF s_pt, PointF e_pt) {
		return Math.sqrt((s_pt.x - e_pt.x) * (s_pt.x - e_pt.x) + (s_pt.y - e_pt.y) * (s_pt.y - e_pt.y));
	}

	/**
	 * Moves of less than TOUCH_TOLERANCE pixels on both axes are dropped, so jitter adds no
	 * segments.
	 */
	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// Uses the last point as the control point and the midpoint as the end, which rounds
			// corners: from (10,10) to (20,30) the curve ends at (15,20).
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
	}

	/**
	 * Resets any earlier path and records the start point that touch_up measures the closing gap
	 * against.
	 */
	private void touch_start(float x, float y) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
		m_start_point.x = x;
		m_start_point.y = y;
	}

	private void touch_up() {
		PointF e_point = new PointF(mX, mY);
		double dis = get_distance(m_start_point, e_point);
		MLog.d("distance", ":" + dis);

		// Only near-closed loops cut: a start of (100,100) and an end of (112,105) are about 13
		// pixels apart, so the loop is closed; a gap of 20 or more leaves the path as drawn.
		if (dis < 20) {
			mPath.lineTo(mX, mY);
			mPath.lineTo(m_start_point.x, m_start_point.y);

			Bitmap mask_bitmap = MCBitmap.createBitmap(480, 800, App.config);
			Canvas mask_canvas = new Canvas(mask_bitmap);

			// Stroking and then filling makes the mask cover the stroke width around the outline
			// as well as its inside.
			mPaint.setStyle(Paint.Style.STROKE);
			mask_canvas.drawPath(mPath, mPaint);
			mPaint.setStyle(Paint.Style.FILL);
			mask_canvas.drawPath(mPath, mPaint);

			// mBitmap is not cleared here, so outlines from earlier cuts stay in the mask.
			mCanvas.drawBitmap(mask_bitmap, 0, 0, mPaint);

			Bitmap cut_bitmap = MCBitmap.createBitmap(480, 800, App.config);
			Canvas cut_canvas = new Canvas(cut_bitmap);

			cut_canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint); // 마스크로 사용될 비트맵
			// SRC_ATOP keeps picture pixels only where the mask already has alpha; clearing the
			// xfermode afterwards stops it affecting later draws with the same paint.
			mBitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
			cut_canvas.drawBitmap(m_picture, 0, 0, mBitmapPaint);
			mBitmapPaint.setXfermode(null);
			// The cut is the view's result, held by the app as the cut screen's is.
			((App) getContext().getApplicationContext()).m_picture = cut_bitmap;
			mPath.reset();

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canbm.drawColor(0xffaaaaaa);
		canbm.drawBitmap(m_picture, 0, 0, mPaint);
		canbm.drawPath(mPath, mPaint);
		canvas.drawBitmap(bm, 0, 0, null);
	}

	

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Only single-pointer events draw; the scale detector sees every event but its callbacks
		// do nothing. Returning true keeps the rest of the gesture coming.
		if (event.getPointerCount() == 1) {
			float x = event.getX();
			float y = event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touch_start(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				touch_move(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				touch_up();
				invalidate();
				break;
			}
		}
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector arg0) {
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector arg0) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector arg0) {
	}

}
