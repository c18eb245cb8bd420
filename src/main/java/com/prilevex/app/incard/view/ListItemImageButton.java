/*
 * ImageView that tints itself with translucent black for one frame after a tap that ends where it
 * began, and detaches its drawable callbacks when its drawing cache is destroyed.
 */
package com.prilevex.app.incard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.prilevex.app.incard.util.MLog;

public class ListItemImageButton extends ImageView{
	public ListItemImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Set on a release where the finger did not move and cleared by the next draw, so the dark overlay shows for only one frame.
	 */
	boolean pressed;
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        Drawable d = getDrawable();
        if (d != null) {
            d.setCallback(null);
        }
        d = getBackground();
        if (d != null) {
            d.setCallback(null);
        }
    }
    /**
     * Position of the last ACTION_DOWN, compared against later events.
     */
    float downx;
    float downy;
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	if (pressed) {
			canvas.drawColor(Color.argb(100, 0, 0, 0));
			pressed=false;
		}
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downx=event.getX();
			downy=event.getY();
			MLog.d("pr", "=");
			break;
		case MotionEvent.ACTION_MOVE:
			// Counts as moved only when x and y both differ, so motion along one axis alone still
			// counts as a tap.
			if (downx!=event.getX() && downy!=event.getY()) {				
				pressed=false;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Same test as for ACTION_MOVE: a release that changed at most one axis sets pressed.
			if (!(downx!=event.getX() && downy!=event.getY())) {				
				pressed=true;
				invalidate();
			}
		default:
			break;
		}
		// Every event requests a redraw, so a set pressed flag is drawn and cleared promptly.
		invalidate();
    	return super.onTouchEvent(event);
    };
}
