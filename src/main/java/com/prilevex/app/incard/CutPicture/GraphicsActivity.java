/*
 * Activity subclass whose onCreate and setContentView only pass through to Activity.
 */
package com.prilevex.app.incard.CutPicture;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

class GraphicsActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);

	}
	
}
