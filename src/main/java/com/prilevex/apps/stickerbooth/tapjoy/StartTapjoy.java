/*
 * Opens a Tapjoy offerwall as a screen of its own. onCreate connects the SDK, creates an
 * "offerwall" placement and requests its content. The placement listener shows that content once
 * it is ready, and the activity finishes when the request fails or when the shown content is
 * dismissed. onStart and onStop report the activity's lifecycle to Tapjoy.
 */
package com.prilevex.apps.stickerbooth.tapjoy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.prilevex.apps.stickerbooth.Const.Global;
import com.prilevex.apps.stickerbooth.R;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class StartTapjoy extends Activity implements TJConnectListener {

	ProgressDialog dialog;
	/** The Tapjoy placement that is used to show the offerwall content. */
	TJPlacement offerwallPlacement;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returns true without calling super, so no view in this activity ever receives a touch
		// while the offerwall loads or shows.
		return true;
	}

	/**
	 * Listener for Tapjoy connect the call back.
	 */
	@Override
	public void onConnectSuccess() {
		Log.d("tapjoy", "Tapjoy connect Succeeded");
	}

	@Override
	public void onConnectFailure() {
		Log.d("tapjoy", "Tapjoy connect Failed");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tapjoy);

		Hashtable<String, String> connectFlags = new Hashtable<String, String>();
		connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");

		// The connect outcome only reaches the log through onConnectSuccess or onConnectFailure.
		// The placement request below is made right after this call and does not wait for it.
		Tapjoy.connect(getApplicationContext(),
				Global.tapjoyAppID, connectFlags, this);
		Tapjoy.setDebugEnabled(true);
		Tapjoy.setUserID(Global.MAC_ADDRESS);
		
		offerwallPlacement = new TJPlacement(getApplicationContext(), "offerwall", new TJPlacementListener() {

			@Override
			public void onRequestSuccess(TJPlacement placement) { 

			}

			@Override
			public void onRequestFailure(TJPlacement placement, TJError error) {
				// Closes the otherwise empty screen when no offerwall content can be fetched.
				StartTapjoy.this.finish();
			}

			@Override
			public void onContentReady(TJPlacement placement) {
				// Shows the offerwall as soon as it has loaded; this is the only place that
				// triggers display.
				placement.showContent();
			}

			@Override
			public void onContentShow(TJPlacement placement) { 

			}
			
			@Override
			public void onContentDismiss(TJPlacement placement) {
				StartTapjoy.this.finish();
			}

			@Override
			public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) { 

			}

			@Override
			public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) { 

			}
		}); 
		
		offerwallPlacement.requestContent();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus == false) {
			return;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onActivityStop in onStop, where the Tapjoy call comes before super.onStop().
		Tapjoy.onActivityStart(this);
	}

	@Override
	protected void onStop() {
		Tapjoy.onActivityStop(this);
		super.onStop();
	}

}
