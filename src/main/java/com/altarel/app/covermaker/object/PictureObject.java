/*
 * Represents a picture element on the cover that can be moved, scaled around its center and
 * rotated. containsPoint turns a touch into a code for the caller to act on: 3 reset, 2 close, 4
 * and 5 the left and right rotate areas, 1 the body, 0 a miss. For drag rotation, rotate runs
 * startRotate once per gesture, and the gesture lasts until endRotate clears isRotating. cuuAngle
 * steps the angle by one, and draw turns the bitmap by curAngle times ANGLE_VALUE.
 */
package com.altarel.app.covermaker.object;

import android.graphics.Bitmap;

import com.prilevex.app.incard.util.MLog;
import com.prilevex.apps.stickerbooth.App;
import com.prilevex.apps.stickerbooth.framework.g.Graphics;

public class PictureObject extends CoverObject {
	
	private float lastAngle; // 图片初始角度 就是改变之前的角度
	private float tempAngle; // 开始旋转时的参考值
	private float deltaAngel; // 图片角度改变的增量
	private float curAngle; // 现在的角
	private boolean isRotating;

	// 绘制时角度的倍率
	private int ANGLE_VALUE = 3;

	public static boolean isRoteTouch = false;
	
	public PictureObject(Bitmap bitmap){
		super(bitmap);
	}
	
	public PictureObject(float left, float top, float width, float height){
		super(left, top, width, height);
		// 设置一下最大最小
		MIN = 320 *  App.rateX;
		MAX = 1280 * App.rateX;
	}
	
	/**
	 * Captures the reference touch and the current angle only at the start of a gesture, so later
	 * rotate calls measure from the same point.
	 */
	private void startRotate(float x) {
		if (!isRotating) {
			tempAngle = x;
			deltaAngel = 0;
			lastAngle = curAngle;
			isRotating = true;
		}
	}

	@Override
	public int containsPoint(float touchX, float touchY) {
		int result = 0;
		// 触摸在重置的区域 并且是选中的时候
		if (resetRect.contains(touchX, touchY) && isFocus()) {
			MLog.d("dev", "리셋영역 캐치.");
			result = 3;
		} else if (closeRect.contains(touchX, touchY) && isFocus()) {
			// Hitting close also recycles and drops the bitmap, so draw paints nothing afterwards.
			result = 2;
			if(bitmap != null)
			{
				bitmap.recycle();
			}
			bitmap = null;
		} else if (lrRect.contains(touchX, touchY) && isFocus()) {
			MLog.d("dev", "왼쪽영역 캐치.");
			result = 4;
		} else if (rrRect.contains(touchX, touchY) && isFocus()) {
			MLog.d("dev", "오른쪽영역 캐치.");
			result = 5;
		} else if (contains(touchX, touchY)) {
			result = 1;
			isPressed = true;
			isFocus = true;
		} else {
			result = 0;
			isPressed = false;
		}
		return result;
	}
	
	public void cuuAngle(int direction){
		if(direction == 4){
			curAngle--;
		}else if(direction == 5){
			curAngle++;
		}
	}

	@Override
	public void draw(Graphics g) {
		if (bitmap != null) {
			MLog.d("bitmap", "==");
			g.drawImageRotate(bitmap, width() / 2 + left, height() / 2 + top, left, top, width(), height(), ANGLE_VALUE * curAngle , Graphics.NONE, null);
		}
	}

	/** 图片旋转结束 */
	public void endRotate() {
		isRotating = false;
	}

	public void init() {
		startRotate(0);
	}

	public void resetData() {
		curAngle = 0;
		this.set(0, 0, defaultW, defaultH);
		this.setSacle(1, 1);
	}
	
	public void rotate(float x) {
		startRotate(x);
		// With lastAngle 10, tempAngle 100 and x 130, curAngle becomes 40 and draw turns the
		// bitmap by 120.
		deltaAngel = x - tempAngle;
		// 实时图片角度
		curAngle = lastAngle + deltaAngel;
	}

	@Override
	public boolean setSacle(float value, int option) {
		float longerSide = 0;
		// 得到框的宽高
		float tempW = width();
		float tempH = height();
		if (tempW > tempH) {
			longerSide = tempW;
		} else {
			longerSide = tempH;
		}
		// 较长的边限制在 MIN 和 MAX 之间
		boolean flag;
		if (longerSide * value < MIN) {
			// With MIN 320 (App.rateX 1), a longer side of 200 and value 1.2 gives 240. value then
			// becomes 1.6, the side lands on 320, and flag is false.
			value = MIN / longerSide;
			flag = false;
		} else if (longerSide * value > MAX) {
			value = MAX / longerSide;
			flag = false;
		} else {
			flag = true;
		}
		// 得到放大后的宽高
		float newW = tempW * value;
		float newH = tempH * value;

		if (option == 0) {
			set(left, top, left + newW, top + newH);
		} else {
			// 以中心为基准缩放
			float offsetX = (tempW - newW) / 2;
			float offsetY = (tempH - newH) / 2;
			set(left + offsetX, top + offsetY, left + offsetX + newW, top + offsetY + newH);
		}

		closeRect.set(left + width() - closeRectSize, top - closeRectSize, left + width(), top);

		return flag;
	}

	@Override
	public void translate(int deltaX, int deltaY) {
		// Unlike ImageObject, no bounds are applied here. Of the hit areas, only closeRect moves
		// with the box.
		left += deltaX;
		top += deltaY;
		right += deltaX;
		bottom += deltaY;

		closeRect.left += deltaX;
		closeRect.top += deltaY;
		closeRect.right += deltaX;
		closeRect.bottom += deltaY;

	}
	
 

}
