// Stand-in for the Tapjoy offerwall SDK (an ad service is not rebuilt here). There are no offers:
// a request reports success and content ready; showing reports shown and then dismissed. Callbacks
// arrive on the main thread, after the call that caused them.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
    final String mName;
    final TJPlacementListener mListener;
    final Handler mMain = new Handler(Looper.getMainLooper());

    public TJPlacement(Context context, String placementName, TJPlacementListener listener) {
        mName = placementName;
        mListener = listener;
    }

    public void requestContent() {
        Tapjoy.log("requestContent: placement=" + mName + " user=" + Tapjoy.sUserId);
        mMain.post(new Runnable() {
            public void run() {
                mListener.onRequestSuccess(TJPlacement.this);
                mListener.onContentReady(TJPlacement.this);
            }
        });
    }

    /**
     * Always succeeds here; the real SDK fetches content and can fail.
     */
    public void showContent() {
        Tapjoy.log("showContent: placement=" + mName);
        mMain.post(new Runnable() {
            public void run() {
                mListener.onContentShow(TJPlacement.this);
                mListener.onContentDismiss(TJPlacement.this);
            }
        });
    }
}
