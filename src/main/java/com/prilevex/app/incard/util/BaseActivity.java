package com.prilevex.app.incard.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * This class is useful for unbind drawable reference on activity onDestroy. And
 * this class for decrease boiler plate code. Every Activity want to clear
 * background drawable should extend this abstract class.
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		// Must run before super.onDestroy so the content view can still be reached for unbinding.
		ViewUnbindHelper.unbindReferences(this, getContentViewId());
		System.gc();
		super.onDestroy();
	}

	/**
	 * Layout id of the content view, used to unbind its drawables on destroy.
	 */
	protected abstract int getContentViewId();

}
