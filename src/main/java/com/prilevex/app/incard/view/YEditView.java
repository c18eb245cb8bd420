/*
 * EditText subclass that adds no behaviour; its one constructor serves inflation from layout XML.
 */
package com.prilevex.app.incard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class YEditView extends EditText{
	
	
	
	public YEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
