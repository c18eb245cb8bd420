/*
 * Horizontal slider: a track drawn from two bitmaps, with a knob bitmap offset by scrollx. Touch
 * downs and moves inside the enlarged bounds set scrollx from the finger's x and report it through
 * the IOnScroll callback. setCirleSize sets the value directly and reports it the same way.
 */
package com.prilevex.app.incard.CutPicture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.prilevex.app.incard.util.MLog;
import com.prilevex.apps.stickerbooth.framework.g.Graphics;

public class MCScrollbar extends RectF {
	Bitmap bitmap, press, circle;
	boolean is_nonable, is_press;
	boolean is_radio;
	Paint paint;
	int marginx=60, marginy=20;
	int min = 0;
	int max = 225;
	int scrollx;

	public MCScrollbar(int x, int y, Bitmap _bitmap, Bitmap _press, Bitmap _circle) {
		// The bounds reach 80 px left of, 40 px above, 40 px right of and 20 px below the track
		// bitmap, giving a touch area larger than the drawn track.
		super(x-80, y-40, x+_bitmap.getWidth()+40, y+_bitmap.getHeight()+20);

		bitmap = _bitmap;
		press = _press;
		circle = _circle;

		paint = new Paint();
		paint.setColor(Color.BLUE);
	}

	public void draw(Graphics g){
		g.drawImage(press, left, top, Graphics.NONE);
		g.drawImage(bitmap, left, top, Graphics.NONE);
	}

	public void draw_canvas(Canvas _canvas){
		// The track is shifted up by half the height difference between press and circle, so the
		// track and the knob share one vertical centre.
		_canvas.drawBitmap(press,
				left+marginx, (int)(top-(press.getHeight()-circle.getHeight())*0.5)+marginy, null);
		_canvas.drawBitmap(bitmap,left+marginx, (int)(top-(press.getHeight()-circle.getHeight())*0.5)+marginy, null);

		_canvas.drawBitmap(circle, left+marginx+scrollx, top+marginy, null);
	}


	public boolean onTouchEvent(MotionEvent _event){
		MLog.d("draw", "draw"+is_press);
		if (contains(_event.getX(),_event.getY())){
			switch(_event.getAction()){
			case MotionEvent.ACTION_MOVE:
				// A value strictly between 0 and 225 is taken as is, and one below 0 or above 225
				// is clamped to that end. Example: with left at 20, a touch at x 200 gives 90,
				// while one at x 100 gives -10 and sets 0.
				int x = (int)(_event.getX()-left)-90;
				if (x>min && x<max)
					scrollx=x;
				else if (x<min)scrollx=min;
				else if (x>max)scrollx=max;

				if (iOnScroll!=null)iOnScroll.iOnScroll(scrollx);
				break;
			case MotionEvent.ACTION_DOWN:
				x = (int)(_event.getX()-left)-90;
				if (x>min && x<max)
					scrollx=x;
				else if (x<min)scrollx=min;
				else if (x>max)scrollx=max;

				if (iOnScroll!=null)iOnScroll.iOnScroll(scrollx);
				break;
			}
			// Reports the event as handled for any action inside the bounds, not only down and
			// move.
			return true;
		}
		return false;
	}

	public void setCirleSize(int _pos){
		scrollx = _pos;
		if (iOnScroll!=null)iOnScroll.iOnScroll(scrollx);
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

	public IOnScroll iOnScroll;
	public void setClick(IOnScroll _click){
		iOnScroll = _click;
	}

	public interface IOnScroll{
		public void iOnScroll(int _value);
	}

	/**
	 * Recycles the press and circle bitmaps and drops all three bitmap references and the
	 * callback.
	 */
	public void remove_obj() {
		if (bitmap != null && !bitmap.isRecycled()) bitmap.isRecycled();
		bitmap = null;
		if (press != null && !press.isRecycled()) press.recycle();
		if (circle != null && !circle.isRecycled()) circle.recycle();
		press = null;
		iOnScroll = null;
		circle = null;
	}
}
