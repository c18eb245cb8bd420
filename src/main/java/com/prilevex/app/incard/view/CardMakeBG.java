/*
 * A RelativeLayout whose children are drawn only inside a rounded rectangle. The constructor
 * builds the path for a fixed rectangle from 26,26 to 684,404 with 35-pixel corners, and publishes
 * that rectangle in the static rect. dispatchDraw clips to the path before the children draw. The
 * nested gesture listener consumes nothing.
 */
package com.prilevex.app.incard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.prilevex.app.incard.util.MLog;

public class CardMakeBG extends RelativeLayout{
	
	Paint paint;
	public static RectF rect;
	Path path;
	
	public CardMakeBG(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new  Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		path = new Path();
		// That is 658 by 378 pixels. set_clip_rect can later swap in another shape, but rect keeps
		// these original values.
		rect = new RectF(26.0f , 26.0f , 684.0f, 404.0f);
		set_clip_rect(rect , 35);
	}

    public void remove_obj(){
    }

	public void set_clip_rect(RectF new_rect ,float round_size) {
		// Resetting first makes the new rounded rectangle replace the previous one instead of
		// being added to it.
		path.reset();
		path.addRoundRect(new_rect, round_size, round_size , Path.Direction.CCW);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Clipping before super cuts every child to the rounded path; the background, drawn before
		// dispatchDraw, is not clipped.
		canvas.clipPath(path);
		super.dispatchDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		MLog.d("cc", "11==");
		return super.onTouchEvent(event);
	}
	
	/**
	 * Every callback returns false, so a detector using this listener consumes no gestures.
	 */
	class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener{
		Context mContext;
	    
	    public SimpleGestureListener(Context context) {
		}
	    
	    @Override
	    public boolean onDown(MotionEvent e) {
	    	return false;
	    }
	    
	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,	float velocityY) {
	    	return false;
	    }
	    
	    @Override
	    public boolean onSingleTapUp(final MotionEvent e) {
	    	MLog.d("cc", "==");
	    	return false;
	    }
	    
	    public void onLongPress(final MotionEvent e) {
	    }
	    
	    
	    @Override
	    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
	    		float arg3) {
	    	return false;
	    }
	    
	    @Override
	    public void onShowPress(MotionEvent e) {
	    	
	    }
	}

}
