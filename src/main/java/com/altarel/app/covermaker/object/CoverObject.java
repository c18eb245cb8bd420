/*
 * Base for movable, scalable cover elements whose own RectF bounds hold the object's position and
 * size. Scaling clamps the longer side between MIN and MAX and then rebuilds the close and reset
 * rects. translate shifts the bounds, close rect and reset rect together, while the left and right
 * rotate rects stay where the constructor put them. containsPoint turns a touch into a code and
 * updates press and focus state, and removeRes recycles every held bitmap.
 */
package com.altarel.app.covermaker.object;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.prilevex.apps.stickerbooth.App;
import com.prilevex.apps.stickerbooth.framework.g.Graphics;

public abstract class CoverObject extends RectF  {
	
	protected float MIN =App.rateX*100;
	public float MAX = App.rateX*1280;
	
	
	protected float defaultW, defaultH;
	
	protected float closeRectSize = App.rateX*40;
	protected float rotateRectSize = App.rateX*68;
	protected RectF closeRect,resetRect,lrRect,rrRect;
	
	
	public Bitmap 	bitmap;
	//공통 이미지들
	public Bitmap bitmapClose;
	public Bitmap bitmapReset;
	public Bitmap bitmapLeftRotate;
	public Bitmap bitmapRightRotate;
	
	public boolean 	isPressed, isFocus;
	public int lastX, lastY;
	
	public String menuName ="Nothing";

	public CoverObject(float x, float y, float w, float h) {
		super(x, y, x+w, y+h);
		defaultW = w;
		defaultH = h;
		// The close rect sits just above the top-right corner, outside the bounds.
		closeRect = new RectF(x+w-closeRectSize, y-closeRectSize, x+w, y);
		// The reset and rotate buttons start at screen positions. Reset is centred horizontally,
		// left rotate ends at one third of the display width and right rotate starts at two
		// thirds. All three have their top at two thirds of the display height.
		resetRect = new RectF(App.mDisWitdh/2- rotateRectSize /2,App.mDisHeight/3*2,App.mDisWitdh/2+rotateRectSize /2
				,App.mDisHeight/3*2+rotateRectSize );
		lrRect = new RectF(App.mDisWitdh/3-rotateRectSize,App.mDisHeight/3*2,App.mDisWitdh/3
				,App.mDisHeight/3*2+rotateRectSize );
		rrRect = new RectF(App.mDisWitdh/3*2,App.mDisHeight/3*2,App.mDisWitdh/3*2+rotateRectSize
				,App.mDisHeight/3*2+rotateRectSize );
		
	}

	public CoverObject(Bitmap image) {
	}

	public abstract void draw(Graphics g);
	
	public boolean setSacle(float rate, int way) {

		boolean isFull=false;
		float w = width();
		float h = height();
		float sacle = rate;

		// Only the longer side is checked. Example with rateX 1 (MIN 100): w 200, h 100 and rate
		// 0.4 give 80, which is below MIN, so sacle becomes 0.5 and isFull stays false.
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

		// Each offset is half the size change, so any way other than 0 keeps the centre fixed; in
		// the example the offsets are 50 and 25.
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
		// After any scale the reset rect moves to just above the top-left corner.
		resetRect.set(this.left, this.top-closeRectSize, this.left+closeRectSize, this.top);
		
		return isFull;
	}

	public void translate(int deltaX,int deltaY) 
	{

		this.left += deltaX;
		this.top += deltaY;
		this.right += deltaX;
		this.bottom += deltaY;
		
		resetRect.left+=deltaX;
		resetRect.top +=deltaY;
		resetRect.right +=deltaX;
		resetRect.bottom +=deltaY;

		closeRect.left +=deltaX;
		closeRect.top +=deltaY;
		closeRect.right +=deltaX;
		closeRect.bottom +=deltaY;
	}

	// 0: outside, 1: inside, 2: close button (shown on a focused object)
	public int containsPoint(float x, float y) {

		int result = 1;

		// Close counts only while the object is focused. A hit returns 2 and recycles the bitmap,
		// after which the draw methods shown skip the object.
		if (closeRect.contains(x, y) && isFocus()) {
			result = 2;
			//recycle Bitmap
			if(bitmap!=null)
				bitmap.recycle();
			bitmap = null;
		}
		else if (this.contains(x, y)) {
			isPressed = true;
			isFocus = true;
		} else {
			isPressed = false;
			result = 0;
		}

		return result;
	}

	public void  removeRes() {
		if(bitmap!=null)
		{
			bitmap.recycle();
			bitmap = null;
		}
		if(bitmapReset!=null)
		{
			bitmapReset.recycle();
			bitmapReset = null;
		}
		if(bitmapClose!=null)
		{
			bitmapClose.recycle();
			bitmapClose = null;
		}
		if(bitmapLeftRotate!=null)
		{
			bitmapLeftRotate.recycle();
			bitmapLeftRotate = null;
		}
		if(bitmapRightRotate!=null)
		{
			bitmapRightRotate.recycle();
			bitmapRightRotate = null;
		}
	}

	public boolean isFocus() {
		return isFocus;
	}

	public void setFocus(boolean isFucus) {
		this.isFocus = isFucus;
	}
	
	public void setPressed(boolean isPressed) {
		this.isPressed = isPressed;
	}
	
	public boolean isPressed() {
		return isPressed;
	}

	public String getMenuName() {
		return menuName;
	}

}
