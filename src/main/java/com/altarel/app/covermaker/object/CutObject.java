/*
 * Draws the app's shared picture through a rotation and a touch-traced path. Each frame copies
 * m_picture into a bitmap of the same size and passes it to Graphics.drawImageRotate with curAngle
 * times ANGLE_VALUE and mPath. Single-finger touches build mPath through touch_start, touch_move
 * and touch_up. Rotation comes from rotate between startRotate and endRotate, or from one-step
 * cuuAngle calls keyed to the codes containsPoint returns.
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
import android.view.MotionEvent;

import com.prilevex.app.incard.CutPicture.PictureView;
import com.prilevex.app.incard.util.MCBitmap;
import com.prilevex.app.incard.util.MLog;
import com.prilevex.apps.stickerbooth.App;
import com.prilevex.apps.stickerbooth.framework.g.Graphics;

public class CutObject extends CoverObject {


	public static boolean isRoteTouch = false;
	PictureView pictureView;
	public void done() {
		
	}

	public boolean onTouchEvent(MotionEvent event) {
	
		// Only single-pointer events reach the path handlers, and the method returns true in every
		// case.
		if(event.getPointerCount()==1)
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				touch_start(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				touch_move(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				touch_up();
				break;
			default:
				break;
				
			}
		}
	     
	     return true;
	}
	
	public void clearPath()
	{
		mPath.reset();
	}
	
	public void cuuAngle(int direction)
	{
		// The values 4 and 5 match containsPoint's left and right rotate codes. Each call moves
		// curAngle by one, and draw multiplies that by ANGLE_VALUE.
		if(direction == 4)
		{
			curAngle--;
		}
		else if(direction == 5)
		{
			curAngle++;
		}
		
	}


	


	
	private float curAngle;
	private float tempAngle;
	private float lastAngle;
	private float deltaAngel;
	private boolean isRotating;
	private int ANGLE_VALUE = 3;


	private Paint mPaint,mBitmapPaint;
	private Bitmap mBitmap;
	private float mX,mY;
	private static final float TOUCH_TOLERANCE =4;
	private PointF m_start_point;
	Matrix mat;
	private Path mPath;
	private Bitmap m_picture;
	private static final float MINP = 0.25f;
	private static final float MAXP = 0.75f;
	
	Canvas canvas;
	Paint paint;
	Graphics g;

	Context context;
	public CutObject(Context context,float x, float y, float w, float h, PictureView pictureView) {
		super(x, y, w, h);	
		
		this.pictureView = pictureView;
		
		this.context = context;
		
		this.MIN = App.rateX*320;
		this.MAX = App.rateX*1280;
		
		
		m_picture = ((App)context.getApplicationContext()).m_picture;
	
		// The drawing bitmap is sized to m_picture, not to the object's bounds.
		bitmap = MCBitmap.createBitmap(m_picture.getWidth(),m_picture.getHeight(), App.config);
		canvas = new Canvas(bitmap);
		
		mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(20);
        
        m_start_point = new PointF(); //저장용 시작점
        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        
      
        mat = new Matrix();
        
        paint = new Paint();
        paint.setColor(Color.GRAY);
        
	}

	private double get_distance(PointF from, PointF to)
	{
			return Math.sqrt(
					((from.x - to.x) * (from.x - to.x)) +
					((from.y - to.y) * (from.y - to.y))
			);
	}
	
	
	private void startRotate(float angle){

		// The base angle is captured only on the first call of a gesture. Later calls change
		// nothing until endRotate clears isRotating.
		if(!isRotating){
			tempAngle = angle;
			deltaAngel = 0;
			lastAngle = curAngle;

			isRotating = true;
			return ;
		}
		return;
	}
	
	
	public void rotate(float angle){
		startRotate(angle);
		
		// Example: with curAngle 10, rotate(30) then rotate(45) gives base 30 and lastAngle 10, so
		// curAngle ends at 10 + 15 = 25.
		deltaAngel = angle-tempAngle;
		curAngle = lastAngle+deltaAngel;
		return ;
	}
	
	public void endRotate(){
		isRotating = false;
	}
	
	public CutObject(Bitmap image) {
		super(image);
	}
	private void touch_start(float x, float y) {
		mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
	}
	private void touch_move(float x, float y) {	
		
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Moves under TOUCH_TOLERANCE on both axes are ignored. A move from (0,0) to (10,2) adds a
		// curve controlled by (0,0) that ends at the midpoint (5,1).
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
        mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
        mX = x;
        mY = y;
       }
	}
	private void touch_up() {
		// The closing line is added and the path cleared right away, so only the stroke in
		// progress is ever drawn.
		mPath.lineTo(mX, mY);
        // kill this so we don't double draw
        mPath.reset();
	}
	
	// 0: outside, 1: inside, 2: close, 3: reset, 4: rotate left, 5: rotate right
	@Override
	public int containsPoint(float x, float y) {

		int result = 1;

		// Where rects overlap the test order decides: reset, close, left, right, then the body,
		// and every button needs focus. The reset and rotate rects keep their constructor
		// positions, because this class's scale and translate never move them.
		if (resetRect.contains(x, y) && isFocus()) {
			result = 3;
			MLog.d("june","리셋영역 캐치.");
		} else if (closeRect.contains(x, y) && isFocus()) {
			result = 2;
			//recycle Bitmap
			if(bitmap!=null)
				bitmap.recycle();
			bitmap = null;
		}else if (lrRect.contains(x, y) && isFocus()) {
			result = 4;
			MLog.d("june","왼쪽영역 캐치.");
		}else if (rrRect.contains(x, y) && isFocus()) {
			result = 5;
			MLog.d("june","오른쪽영역 캐치.");
		} else if (this.contains(x, y)) {
			isPressed = true;
			isFocus = true;
		} else {
			isPressed = false;
			result = 0;
		}

		return result;

	}
	
	public void draw(Graphics g)
	{
		if (bitmap != null) 
		{
			this.g = g;
			
			// Each frame the bitmap is refilled and m_picture is copied to its top-left, so the
			// bitmap always shows the current picture.
			canvas.drawColor(0xFFAAAAAA);
			canvas.drawBitmap(m_picture, 0, 0, null);
			
			g.drawImageRotate(bitmap,left+width()/2, top+height()/2, left, top, width(), height(),ANGLE_VALUE*curAngle,Graphics.NONE,mPath);
		}
	}

	@Override
	public boolean setSacle(float rate, int way) {

		boolean isFull=false;
		float w = width();
		float h = height();
		float sacle = rate;

		if(w>h)
		{
			if(rate*w<MIN)
				sacle = MIN/w;
			else if(rate*w>MAX)
				sacle = MAX/w;
			else
				isFull = true;
		}
		else
		{
			if(rate*h<MIN)
				sacle=MIN/h;
			else if(rate*h>MAX)
				sacle = MAX/h;
			else
				isFull = true;
		}

		w = w*sacle;
		h = h*sacle;

		float offsetX = (width() - w)/2;
		float offsetY = (height() - h)/2;
		
		//update & set size
		//if way =0 : left, top
		//otherwise : center
		if(way==0)
			this.set(this.left, this.top, this.left+w, this.top+h);
		else
			this.set(this.left+offsetX, this.top+offsetY, this.left+offsetX+w, this.top+offsetY+h);

		closeRect.set(this.left+width()-closeRectSize, this.top-closeRectSize, this.left+width(), this.top);
		// Matrix.setScale replaces the matrix, so mat holds only the latest scale about the new
		// centre.
		mat.setScale(sacle, sacle, this.left+width()/2, this.top+height()/2);
		
		return isFull;
	}

	public void translate(int deltaX,int deltaY) 
	{

		this.left += deltaX;
		this.top += deltaY;
		this.right += deltaX;
		this.bottom += deltaY;
		
		closeRect.left +=deltaX;
		closeRect.top +=deltaY;
		closeRect.right +=deltaX;
		closeRect.bottom +=deltaY;
		
		MLog.d("move",""+deltaX);
		
		// setTranslate also replaces mat's contents, so mat holds only this move's delta.
		mat.setTranslate(deltaX, deltaY);
		
	}
	
	
	public void removeObj() {
		// Drops the reference without recycling it; draw then skips this object.
		bitmap = null;
	}
	
	public void resetData()
	{
		curAngle=0;
		// Restores the constructor size at the origin. setSacle(1,1) then clamps it to MIN..MAX
		// about its centre and rebuilds closeRect.
		this.set(0,0, defaultW, defaultH);
		setSacle(1,1);
	}

	public void setEarser(boolean b) {
		
	}

	public void init() {
		// Opens a rotation with base 0 and lastAngle equal to curAngle. Until endRotate, each
		// rotate(a) call sets curAngle to that starting angle plus a.
		startRotate(0);
	}
}
