/*
 * A RelativeLayout that can be inflated from XML and, while it is being constructed, keeps a
 * reference to whatever layout params it has at that moment.
 */
package com.prilevex.app.incard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ArangeRleative extends RelativeLayout{

RelativeLayout.LayoutParams params ;
	public ArangeRleative(Context context, AttributeSet attrs) {
		super(context, attrs);
		params =  (RelativeLayout.LayoutParams) getLayoutParams();
		
	}

}
