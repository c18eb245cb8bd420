/*
 * Acts as a plain ImageButton and logs during drawing, layout, measuring and scroll changes. Each
 * draw also reads the parent's scroll offset and this button's hit rectangle, only to log them.
 */
package com.prilevex.app.incard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.prilevex.app.incard.util.MLog;

public class TextPanelButton extends ImageButton{
	Rect outRect = new Rect();

	public TextPanelButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The cast assumes the direct parent is a LinearLayout; any other parent makes every draw
		// throw ClassCastException.
		MLog.d( "top", "=="+ ((LinearLayout)getParent()).getScrollY()  );
		// getHitRect fills the reused outRect in parent coordinates, so no Rect is allocated per
		// frame.
		getHitRect( outRect );
		MLog.d( "layout", "=="+ "1"+ outRect.top  );
		
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		MLog.d( "layout", "=="+ ""  );
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		MLog.d( "layout", "=="+ "2"  );
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		MLog.d( "layout", "=="+ "3"  );
	}

}
