/*
 * Draws a bitmap stretched into a width-by-height box at the rect's top-left corner, plus a circle
 * of diameter size centred on that box. The press flag, size and click callback are set through
 * plain setters, and remove_obj recycles both bitmaps.
 */
package com.prilevex.app.incard.CutPicture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class MCCycle extends RectF{
	Bitmap bitmap,press;
	int size;
	boolean is_nonable, is_press;
	boolean is_radio;
	Paint paint;
	
	Rect src=null, dst=null;

	/**
	 * The bounds take the bitmap's own size while dst uses _width and _height, so drawing can
	 * scale the bitmap away from its bounds.
	 */
	public MCCycle(int x, int y, Bitmap _bitmap, int _width, int _height) {
		super(x, y, x+_bitmap.getWidth(), y+_bitmap.getHeight());
		
		bitmap = _bitmap;
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.argb(255, 0, 228, 255));

		src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		dst = new Rect((int)left, (int)top, (int)(left+_width), (int)(top+_height));
	}
	
	public void draw_canvas(Canvas _canvas){
		_canvas.drawBitmap(bitmap,src,dst,paint);
		// The radius is half of size, so size is the diameter; while size is 0 the circle has zero
		// radius.
		_canvas.drawCircle(left+dst.width()*0.5f, top+dst.height()*0.5f, size*0.5f, paint);
	}

	public void setNoneAble(boolean value){
		is_nonable = value;
	}
	
	public void setPress(boolean value){
		is_press = value;
	}
	
	public boolean getPress(){
		return is_press;
	}

	public void setCycleSize(int _size){
		size = _size;
	}
	
	public IOnClick iClick;
	public void setClick(IOnClick _click){
		iClick = _click;
	}
	
	public interface IOnClick{
		public void onClick();
	}
	
	public void remove_obj(){
		if (bitmap!=null && !bitmap.isRecycled())bitmap.recycle();
		bitmap = null;
		if (press!=null && !press.isRecycled())press.recycle();
		press = null;
		iClick = null;
		
	}
}
