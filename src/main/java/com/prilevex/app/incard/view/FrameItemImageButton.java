/*
 * An ImageView that plays a press-down animation while it is touched. The animation is dropped
 * when the finger lifts or moves outside the view. The event is then handed to the normal
 * ImageView handling, so click handling still runs.
 */
package com.prilevex.app.incard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.prilevex.apps.stickerbooth.R;

public class FrameItemImageButton extends ImageView {

	boolean  pressed;
	Rect outRect = new Rect();
	Matrix matrix  = new Matrix();
	
	/**
	 * Loaded once per instance when this field initializer runs, which happens after super has set
	 * the context.
	 */
	Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.button_down);
	
	public FrameItemImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN :
			pressed = true;
			startAnimation(animation);
			break;
		case MotionEvent.ACTION_UP :
			pressed = false;
			// Lifting the finger detaches the animation from the view.
			setAnimation(null);
			break;
		case MotionEvent.ACTION_MOVE :
			// Any move clears pressed, even inside the view. The animation is removed only once
			// the touch leaves the 0,0,width,height box in view coordinates.
			pressed = false;
			outRect.set(0, 0, getWidth() , getHeight());
			if(!outRect.contains((int)event.getX() , (int)event.getY())){
				setAnimation(null);
			}
			break;
		}
		
		invalidate();
		// Passes the event on to ImageView so click and long-click handling still run after the
		// animation logic.
		return super.onTouchEvent(event);
	}

}
