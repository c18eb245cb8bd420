/*
 * Lasso cutter: the user traces an outline over the picture, and done cuts the enclosed area out
 * of the picture into a new bitmap that replaces the app's shared m_picture. Touches are shifted
 * up by cut_distance so the line appears above the fingertip, and an icon and a grey circle mark
 * the pen point. A FINGER state machine drives this: a touch down moves STOP to PLAY, and lifting
 * away from the start gives PAUSE. Touching near the lift point resumes PLAY, and lifting near the
 * start gives DONE. done acts only in DONE, and clearPath returns to STOP. translate and setSacle
 * move the path and its stored points together with the object.
 */
package com.altarel.app.covermaker.object;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Toast;

import com.prilevex.app.incard.CutPicture.PictureView;
import com.prilevex.app.incard.util.MCBitmap;
import com.prilevex.app.incard.util.MCBitmapFactory;
import com.prilevex.app.incard.util.MLog;
import com.prilevex.apps.stickerbooth.App;
import com.prilevex.apps.stickerbooth.R;
import com.prilevex.apps.stickerbooth.framework.g.Graphics;

public class FingerObject extends CoverObject
{
	enum FINGER
	{
		PLAY, STOP, PAUSE, DONE
	};

	/**
	 * Radius used three ways: to close the outline, to resume after a pause, and for the grey
	 * marker circle.
	 */
	static final float DISTANCE = 10.0f;

	FINGER state;

	private static final float TOUCH_TOLERANCE = 4;
	public static boolean isRoteTouch = false;

	private float mX, mY;

	private static final float MINP = 0.25f;
	private static final float MAXP = 0.75f;

	private Bitmap mBitmap;
	private Paint mPaint;

	private PointF m_start_point;
	/**
	 * Where the finger lifted during PLAY; a new touch must land within DISTANCE of it to resume.
	 */
	PointF cutoff;
	/**
	 * Icon drawn just above the pen point while tracing.
	 */
	Bitmap mBmCut;

	private Path mPath;

	private Paint mBitmapPaint;

	Context context;
	Canvas canvas;

	PictureView pictureView;
	private Bitmap m_picture;
	Bitmap bm_finger;
	Canvas can_finger;

	private float tempAngle;
	private float curAngle;
	private boolean isRotating;
	private float lastAngle;
	private float deltaAngel;

	private int ANGLE_VALUE = 3;

	Matrix mat;
	Paint paint;

	Graphics g;
	
	public FingerObject(Bitmap _bitmap)
	{
		super(_bitmap);
	}

	/**
	 * Touches are shifted up by 80, and draw puts the circle 80 below the pen point, which is
	 * under the finger.
	 */
	private int cut_distance = 80;

	public FingerObject(Context _con, float _left, float _top, float _width, float _height, PictureView iv)
	{
		super(_left, _top, _width, _height);

		pictureView = iv;

		context = _con;

		MIN = App.rateX * 320.0f;
		MAX = App.rateX * 1280.0f;

		m_picture = ((App)_con.getApplicationContext()).m_picture;

		// Repainted every frame with a grey backdrop and the picture before the rotated draw.
		bitmap = MCBitmap.createBitmap(m_picture.getWidth(), m_picture.getHeight(), App.config);

		canvas = new Canvas(bitmap);

		bm_finger = MCBitmap.createBitmap(_con.getResources().getDisplayMetrics().widthPixels,
				_con.getResources().getDisplayMetrics().heightPixels, App.config);

		can_finger = new Canvas(bm_finger);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		// Thin outline; done switches between STROKE and FILL to build the mask.
		mPaint.setStrokeWidth(5);

		m_start_point = new PointF();
		mPath = new Path();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);

		mat = new Matrix();

		paint = new Paint();
		paint.setColor(Color.GRAY);

		state = FINGER.STOP;

		cutoff = new PointF();

		mBmCut = MCBitmapFactory.decodeResource(_con.getResources(), R.drawable.app_icon);
	}

	private double get_distance(PointF p1, PointF p2)
	{
		return Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
	}

	private void startRotate(float dRotatedAngle)
	{
		if (isRotating) return;
		tempAngle = dRotatedAngle;
		deltaAngel = 0;
		lastAngle = curAngle;

		isRotating = true;
	}

	private void touch_move(float x, float y)
	{
		// Only PLAY extends the path, so dragging during PAUSE or DONE leaves the outline
		// unchanged.
		if (state == FINGER.PLAY)
		{
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);

			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE)
			{
				mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;
			}
		}
	}

	private void touch_start(float x, float y)
	{
		if (state == FINGER.STOP)
		{
			state = FINGER.PLAY;
			mPaint.setStyle(Paint.Style.STROKE);
			// The path is empty here because clearPath and done reset it before returning to STOP.
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
			m_start_point.x = x;
			m_start_point.y = y;
		}
		else if (state == FINGER.PAUSE)
		{
			// Example: with cutoff at (200,300), a touch at (206,308) is exactly 10 away and stays
			// PAUSE, while one at (203,304) is 5 away and resumes. mX,mY are unchanged, so the
			// next move continues from the last path point.
			PointF start = new PointF(x, y);
			double distance = get_distance(cutoff, start);
			if (distance < DISTANCE)
			{
				state = FINGER.PLAY;
			}
		}
	}

	/**
	 * Scratch pairs for cutoff, start point and pen point, so one mapPoints call moves all three.
	 */
	float[] ft_cutoff = new float[6];

	private void touch_up(float x, float y)
	{
		// Closing is judged from the last accepted path point, not from the lift position.
		PointF end_point = new PointF(mX, mY);

		double distance = get_distance(m_start_point, end_point);

		MLog.d("distance", ":" + distance);

		RectF bounds = new RectF();
		mPath.computeBounds(bounds, true);

		// Ending within DISTANCE of the start closes the outline, whatever the state was, once it
		// encloses at least a pixel each way.
		if (distance < DISTANCE && bounds.width() >= 1 && bounds.height() >= 1)
		{
			// 기냥 자르기
			state = FINGER.DONE;

			Toast.makeText(context, "OK를 누르세요.", Toast.LENGTH_LONG).show();
		}
		else
		{
			if (state == FINGER.PLAY)
			{
				state = FINGER.PAUSE;
				// Stores the shifted lift position, which can differ from mX,mY by less than
				// TOUCH_TOLERANCE.
				cutoff.x = x;
				cutoff.y = y;
			}
		}

	}

	public void clearPath()
	{
		mPath.reset();
		// Drops the outline and returns to STOP so the next touch starts a new one.
		state = FINGER.STOP;
	}

	// 0: none, 1: object, 2: delete, 3: reset, 4: rotate left, 5: rotate right
	@Override
	public int containsPoint(float x, float y)
	{
		int ret = 0;
		if (resetRect.contains(x, y) && isFocus())
		{
			MLog.d("dana", "리셋영역 캐치.");
			ret = 3;
		}
		else if (closeRect.contains(x, y) && isFocus())
		{
			ret = 2;
			// A hit on close recycles the picture bitmap at once, so draw stops painting once this
			// returns 2.
			if (null != bitmap)
			{
				bitmap.recycle();
			}
			bitmap = null;
		}
		else if (lrRect.contains(x, y) && isFocus())
		{
			MLog.d("dana", "왼쪽영역 캐치.");
			ret = 4;
		}
		else if (rrRect.contains(x, y) && isFocus())
		{
			MLog.d("dana", "오른쪽영역 캐치.");
			ret = 5;
		}
		else
		{
			if (contains(x, y))
			{
				isPressed = true;
				isFocus = true;
				ret = 1;
			}
			else
			{
				isPressed = false;
			}
		}
		return ret;
	}

	public void cuuAngle(int dir)
	{
		if (dir == 4)
		{
			curAngle -= 1;
		}
		else if (dir == 5)
		{
			curAngle += 1;
		}
	}

	public void done()
	{
		if (state == FINGER.DONE)
		{
			state = FINGER.STOP;
			// Closes the outline back to its starting point.
			mPath.lineTo(mX, mY);
			mPath.lineTo(m_start_point.x, m_start_point.y);

			// Stroke then fill paints the enclosed area, plus the outline's width, opaque red on a
			// display-sized bitmap.
			Bitmap bitmap = MCBitmap.createBitmap(bm_finger.getWidth(), bm_finger.getHeight(), App.config);
			Canvas canvas = new Canvas(bitmap);

			mPaint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(mPath, mPaint);

			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawPath(mPath, mPaint);

			RectF rect = new RectF();
			mPath.computeBounds(rect, true);

			// The mask is cropped to the path bounds, which touch_up has made at least 1x1.
			Bitmap bitmap_mask = MCBitmap.createBitmap((int)rect.width(), (int)rect.height(), App.config);
			Canvas canvas_mask = new Canvas(bitmap_mask);

			// Shifting by -rect.left and -rect.top moves the cut area to the origin; the (int)
			// casts truncate the size.
			canvas_mask.drawBitmap(bitmap, -rect.left, -rect.top, mBitmapPaint);

			// SRC_ATOP swaps the red for picture pixels only inside the mask, leaving the rest
			// transparent.
			mBitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
			canvas_mask.drawBitmap(pictureView.bm_picture, -rect.left, -rect.top, mBitmapPaint);
			mBitmapPaint.setXfermode(null);

			// Dropping these makes draw stop painting once the cut is stored.
			this.bitmap = null;
			bm_finger = null;
			((App)context.getApplicationContext()).m_picture = bitmap_mask;

			mPath.reset();

			pictureView.finish();
		}
	}

	@Override
	public void draw(Graphics g)
	{
		if (bitmap != null)
		{
			this.g = g;

			// Each frame repaints the backdrop and picture, then clears the overlay and redraws
			// it, so only the current outline and marker show.
			canvas.drawColor(0xffaaaaaa);
			canvas.drawBitmap(m_picture, 0f, 0f, mPaint);

			g.drawImageRotate(bitmap, left + width() / 2f, top + height() / 2f, left, top, width(), height(),
					ANGLE_VALUE * curAngle, Graphics.NONE, mPath);

			bm_finger.eraseColor(Color.TRANSPARENT);
			can_finger.drawPath(mPath, mPaint);

			if (state == FINGER.PLAY || state == FINGER.PAUSE)
			{
				// Icon sits 15 left of the pen point with its bottom at the pen point; the circle
				// is cut_distance below it.
				can_finger.drawBitmap(mBmCut, mX - 15, mY - mBmCut.getHeight(), mBitmapPaint);
				can_finger.drawCircle(mX, mY + cut_distance, DISTANCE, paint);
			}

			MLog.d("draw", "draw");
			// The overlay is drawn unrotated at 0,0 in screen coordinates, matching the unmapped
			// touches.
			g.drawImage(bm_finger, 0, 0, Graphics.NONE);
		}
	}

	public void endRotate()
	{
		isRotating = false;
	}

	public void init()
	{
		startRotate(0);
	}

	public boolean onTouchEvent(MotionEvent motionEvent)
	{
		if (motionEvent.getPointerCount() == 1)
		{
			float x = motionEvent.getX();
			// Raises the pen point above the finger so the outline stays visible while tracing.
			float y = motionEvent.getY() - cut_distance;

			switch (motionEvent.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					touch_start(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					touch_move(x, y);
					break;
				case MotionEvent.ACTION_UP:
					touch_up(x, y);
					break;
			}
		}

		return true;
	}

	public void removeObj()
	{
		bitmap = null;
		bm_finger = null;
	}

	public void resetData()
	{
		curAngle = 0;
		set(0, 0, defaultW, defaultH);
		// Restores angle 0 and default size; setSacle(1, 1) rebuilds closeRect, and the path is
		// scaled by 1, so the outline does not change.
		setSacle(1, 1);
	}

	public void rotate(float dRotatedAngle)
	{
		startRotate(dRotatedAngle);
		deltaAngel = dRotatedAngle - tempAngle;

		curAngle = lastAngle + deltaAngel;
	}

	@Override
	public boolean setSacle(float val, int way)
	{
		float w = width();
		float h = height();

		boolean Scale_Rt = true;

		if (w > h)
		{
			if (w * val < MIN)
			{
				val = MIN / w;

				Scale_Rt = false;
			}
			else if (w * val > MAX)
			{
				val = MAX / w;
				Scale_Rt = false;
			}
		}
		else
		{
			if (h * val < MIN)
			{
				val = MIN / h;
				Scale_Rt = false;
			}
			else if (h * val > MAX)
			{
				val = MAX / h;
				Scale_Rt = false;
			}
		}

		float new_w = w * val;
		float new_h = h * val;

		float offsetX = (width() - new_w) / 2;
		float offsetY = (height() - new_h) / 2;

		if (way == 0)
		{
			set(left, top, new_w + left, new_h + top);
		}
		else
		{
			set(left + offsetX, top + offsetY, new_w + (offsetX + left), new_h + (top + offsetY));
		}

		closeRect.set(left + width() - closeRectSize, top - closeRectSize, left + width(), top);

		// The outline and its stored points are scaled with the object, about its top-left for way 0
		// and its centre otherwise, so they stay on the same picture area.
		mat.setScale(val, val, way == 0 ? left : left + width() / 2f, way == 0 ? top : top + height() / 2f);
		// The outline is transformed in place, so each later scale builds on the last one.
		mPath.transform(mat, mPath);

		ft_cutoff[0] = cutoff.x;
		ft_cutoff[1] = cutoff.y;
		ft_cutoff[2] = m_start_point.x;
		ft_cutoff[3] = m_start_point.y;
		ft_cutoff[4] = mX;
		ft_cutoff[5] = mY;

		mat.mapPoints(ft_cutoff, ft_cutoff);

		cutoff.x = ft_cutoff[0];
		cutoff.y = ft_cutoff[1];
		m_start_point.x = ft_cutoff[2];
		m_start_point.y = ft_cutoff[3];
		mX = ft_cutoff[4];
		mY = ft_cutoff[5];

		return Scale_Rt;
	}

	@Override
	public void translate(int dX, int dY)
	{
		left += dX;
		top += dY;
		right += dX;
		bottom += dY;
		closeRect.left += dX;
		closeRect.top += dY;
		closeRect.right += dX;
		closeRect.bottom += dY;

		MLog.d("move", "" + dX);

		// setTranslate replaces mat with this move alone, so the path and points shift by exactly
		// dX,dY, like the bounds.
		mat.setTranslate(dX, dY);

		mPath.transform(mat, mPath);

		ft_cutoff[0] = cutoff.x;
		ft_cutoff[1] = cutoff.y;
		ft_cutoff[2] = m_start_point.x;
		ft_cutoff[3] = m_start_point.y;
		ft_cutoff[4] = mX;
		ft_cutoff[5] = mY;

		mat.mapPoints(ft_cutoff, ft_cutoff);

		cutoff.x = ft_cutoff[0];
		cutoff.y = ft_cutoff[1];
		m_start_point.x = ft_cutoff[2];
		m_start_point.y = ft_cutoff[3];
		mX = ft_cutoff[4];
		mY = ft_cutoff[5];
	}
}
