/*
 * A RelativeLayout tied to the text views kept in App.vt_text, through which focus and movement
 * bounds are pushed to all of them at once. A rounded path is built for a rectangle from 50,30 to
 * 749,449, but dispatchDraw does not clip to it, so children draw unclipped. Touches go to the
 * standard RelativeLayout handling, and the nested gesture listener consumes nothing.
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
import com.prilevex.apps.stickerbooth.App;

public class CardMakeBGText extends RelativeLayout{
	
	Paint paint;
	Path path;
	
	public CardMakeBGText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new  Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		path = new Path();
		// The path is 699 by 419 with 10-pixel corners. set_clip_rect only rebuilds it and never
		// applies it.
		set_clip_rect(new RectF(50.0f , 30.0f , 749, 449) , 10);
	}
	
	public void clear_focus(){
		// App.vt_text must be non-null here. Only this layout is invalidated, not each text view.
		for(YTextView t : App.vt_text){
			t.is_show_rect = false;
		}
		invalidate();
	}

	public void set_clip_rect(RectF new_rect ,float round_size) {
		path.reset();
		path.addRoundRect(new_rect, round_size, round_size , Path.Direction.CCW);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Draws the children without applying path, unlike CardMakeBG.
		super.dispatchDraw(canvas);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		MLog.d("cc", "11==");
		return super.onTouchEvent(event);
	}

	public void set_move_bound(RectF new_bound){
		
		// Every text view receives the same bound object, so later changes to new_bound reach them
		// all. App.vt_text must be non-null.
		for(YTextView v : App.vt_text){
			v.set_rect_bound(new_bound);
		}
		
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
