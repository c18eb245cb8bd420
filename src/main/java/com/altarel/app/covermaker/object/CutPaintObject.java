/*
 * A movable, scalable and rotatable cover object for painting finger strokes onto a display-sized
 * overlay bitmap, which is drawn rotated about the object's centre. draw stores the Graphics it
 * receives, and onTouchEvent needs it to map screen touches back through the drawing matrix, so
 * touches do nothing until the first draw. touch_start and touch_move build a smoothed path. Each
 * draw paints that path into bm_finger, so strokes build up in the bitmap even after the path is
 * reset. Rotation runs as a gesture: the first rotate call records a base angle, and endRotate
 * ends the gesture.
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
import android.view.MotionEvent;

import com.prilevex.app.incard.CutPicture.PictureView;
import com.prilevex.app.incard.util.MCBitmap;
import com.prilevex.app.incard.util.MLog;
import com.prilevex.apps.stickerbooth.App;
import com.prilevex.apps.stickerbooth.framework.g.Graphics;

public class CutPaintObject extends CoverObject
{
	/**
	 * Smallest move, on either axis and in mapped coordinates, that extends the path; smaller
	 * jitter is dropped.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	public static boolean isRoteTouch = false;

	/**
	 * Last accepted stroke point, which is also the control point of the next quadTo curve.
	 */
	private float mX, mY;
	private static final float MINP = 0.25f;
	private static final float MAXP = 0.75f;

	private Bitmap mBitmap;
	private Paint mPaint;

	private PointF m_start_point;

	private Path mPath;

	private Paint mBitmapPaint;

	Context context;
	Canvas canvas;

	PictureView pictureView;
	private Bitmap m_picture;
	/**
	 * Stroke layer sized to the display rather than to m_picture; draw paints into it and
	 * removeObj recycles it.
	 */
	Bitmap bm_finger;
	Canvas can_finger;

	private float tempAngle;
	private float curAngle;
	private boolean isRotating;
	private float lastAngle;
	/**
	 * Offset of the current rotate gesture from the angle it started at.
	 */
	private float deltaAngel;

	float[] src = new float[2];
	float mat_scale = 1f;
	/**
	 * curAngle counts steps, and draw passes ANGLE_VALUE * curAngle, so each cuuAngle step changes
	 * the drawn angle by 3.
	 */
	private int ANGLE_VALUE = 3;

	Matrix mat;
	Matrix mat_temp;
	Paint paint;
	int mat_x, mat_y;
	float mat_scale_px, mat_scale_py;
	
	Bitmap tmp_bm;
	Canvas tmp_can;
	Paint tmp_paint;
	
	Graphics g;

	public CutPaintObject(Bitmap _bitmap)
	{
		super(_bitmap);
	}

	public CutPaintObject(Context _con, float _left, float _top, float _width, float _height, PictureView iv)
	{
		super(_left, _top, _width, _height);

		pictureView = iv;

		context = _con;

		// Size limits that setSacle applies to the longer side; with rateX 1 that side stays
		// between 320 and 1280.
		MIN = App.rateX * 320.0f;
		MAX = App.rateX * 1280.0f;

		m_picture = ((App)_con.getApplicationContext()).m_picture;

		// Sized to the shared picture; draw skips everything while this is null, which
		// containsPoint and removeObj can cause.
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
		mPaint.setStrokeWidth(20);

		m_start_point = new PointF();
		mPath = new Path();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);

		mat = new Matrix();

		paint = new Paint();
		paint.setColor(Color.GRAY);
		
		// Fixed 800x480 scratch bitmap; removeObj recycles it.
		tmp_bm = MCBitmap.createBitmap(800, 480, App.config);
		tmp_can = new Canvas(tmp_bm);
		
		tmp_paint = new Paint();
		tmp_paint.setAntiAlias(true);
		tmp_paint.setDither(true);
		
		
		mat_temp = new Matrix();
	}

	private double get_distance(PointF p1, PointF p2)
	{
		return Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
	}

	private void startRotate(float dRotatedAngle)
	{
		// Latch: only the first call in a gesture records the base angles, and later calls measure
		// from them until endRotate clears the latch.
		if (isRotating) return;
		tempAngle = dRotatedAngle;
		deltaAngel = 0;
		lastAngle = curAngle;

		isRotating = true;
	}

	private void touch_move(float x, float y)
	{
		// Example: from (100,100), a move to (102,103) reaches 4 on neither axis and is ignored,
		// while a move to (104,100) has dx 4 and is accepted.
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);

		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE)
		{
			// Curves to the midpoint with the previous point as control, which smooths the stroke;
			// touch_up draws the last stretch to mX,mY.
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
	}

	private void touch_start(float x, float y)
	{
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private void touch_up()
	{
		// The path is reset right after this, so the stroke survives only as what draw has already
		// painted into bm_finger.
		mPath.lineTo(mX, mY);
		mPath.reset();
	}

	public void clearPath()
	{
		mPath.reset();
	}

	// 0: none, 1: object, 2: delete, 3: reset, 4: rotate left, 5: rotate right
	@Override
	public int containsPoint(float x, float y)
	{
		// Checks run in order reset, close, rotate left, rotate right, body; the four handles
		// count only while focused, and the first match wins.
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
				// A miss clears only isPressed; focus stays as it was.
				isPressed = false;
			}
		}
		return ret;
	}

	public void cuuAngle(int dir)
	{
		// Uses the containsPoint codes 4 and 5; any other value leaves the angle unchanged.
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
		// Composites the object bitmap and then the strokes, with SRC_ATOP keeping stroke pixels
		// only where that bitmap is already opaque.
		Bitmap bitmap = MCBitmap.createBitmap(800, 480, App.config);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(this.bitmap, 0, 0, tmp_paint);
		mBitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		canvas.drawBitmap(bm_finger, 0, 0, mBitmapPaint);
		// The xfermode is cleared so later draws with mBitmapPaint blend normally.
		mBitmapPaint.setXfermode(null);
	}

	@Override
	public void draw(Graphics g)
	{
		if (bitmap != null)
		{
			// Saved so onTouchEvent can build the same matrix to map touches.
			this.g = g;
			// Repainting the current path every frame adds it to the strokes that bm_finger
			// already holds; with the eraser set, it clears them instead.
			can_finger.drawPath(mPath, mPaint);
			
			MLog.d("draw", "draw");
			g.drawImageRotate(bm_finger, left + width() / 2f, top + height() / 2f, left, top, width(), height(),
					ANGLE_VALUE * curAngle, Graphics.NONE, mPath);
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
		if (g != null)
		{
			src[0] = motionEvent.getX();
			src[1] = motionEvent.getY();
			
			// Maps the screen touch through the inverse of the matrix used for drawing so the stroke
			// lines up with the rotated image.
			g.getMatrix(bitmap, left + width() / 2f, top + height() / 2f, left, top, width(), height(),
					ANGLE_VALUE * curAngle, Graphics.NONE, mPath).mapPoints(src, src);
			
			// Multi-touch events paint nothing but are still consumed.
			if (motionEvent.getPointerCount() == 1)
			{
				switch (motionEvent.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						touch_start(src[0], src[1]);
						break;
					case MotionEvent.ACTION_MOVE:
						touch_move(src[0], src[1]);
						break;
					case MotionEvent.ACTION_UP:
						touch_up();
						break;
				}
			}
		}

		return true;
	}

	public void removeObj()
	{
		// Releases the bitmaps, after which draw paints nothing.
		bitmap = null;
		if (bm_finger != null) bm_finger.recycle();
		bm_finger = null;
		tmp_bm.recycle();
	}

	public void resetData()
	{
		// Returns to angle 0 and the default size; setSacle(1, 1) then rebuilds closeRect at
		// factor 1.
		curAngle = 0;
		set(0, 0, defaultW, defaultH);
		setSacle(1, 1);
	}

	public void rotate(float dRotatedAngle)
	{
		startRotate(dRotatedAngle);
		// Example: with curAngle 5, rotate(10) sets lastAngle 5 and tempAngle 10, leaving curAngle
		// 5; a later rotate(25) gives curAngle 20.
		deltaAngel = dRotatedAngle - tempAngle;

		curAngle = lastAngle + deltaAngel;
	}

	public void setEarser(boolean isEarser)
	{
		if (isEarser)
		{
			mPaint.setMaskFilter(null);
			// CLEAR makes each stroke erase pixels from bm_finger instead of painting red.
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
		else
		{
			mPaint.setXfermode(null);
		}
	}

	@Override
	public boolean setSacle(float val, int way)
	{
		float w = width();
		float h = height();

		boolean Scale_Rt = true;

		// The limit goes on the longer side, or on height when the sides are equal. Example:
		// w=400, h=200, MIN=320, val 0.5 gives 200 < 320, so val becomes 0.8 and the result is
		// false.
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

		// These offsets are negative when growing, which spreads the change evenly about the
		// centre.
		float offsetX = (width() - new_w) / 2;
		float offsetY = (height() - new_h) / 2;

		// way 0 grows from the top-left corner; any other value keeps the centre fixed.
		if (way == 0)
		{
			set(left, top, new_w + left, new_h + top);
		}
		else
		{
			set(left + offsetX, top + offsetY, new_w + (offsetX + left), new_h + (top + offsetY));
		}

		closeRect.set(left + width() - closeRectSize, top - closeRectSize, left + width(), top);

		mat.setScale(val, val, left + width() / 2f, top + height() / 2f);

		// Keeps a running total of 1 - val; a scale of 1.2 subtracts 0.2.
		mat_scale += (1.0f - val);

		MLog.d("mat", "scale ::" + mat_scale);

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

		// setTranslate replaces mat with this move alone, while mat_x and mat_y keep the running
		// total.
		mat.setTranslate(dX, dY);

		mat_x += dX;
		mat_y += dY;
	}
}
