// Stand-in for the Tapjoy offerwall SDK (an ad service is not rebuilt here): connect reports
// success on the main thread; with logging or debug on, calls are logged under the tag "Tapjoy".
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {
    static boolean sDebug;
    static String sUserId;

    static void log(String msg) {
        if (sDebug)
            Log.d("Tapjoy", msg);
    }

    /**
     * Never fails here; the real SDK can call onConnectFailure.
     */
    public static void connect(Context context, String sdkKey, Hashtable<String, String> flags,
            final TJConnectListener listener) {
        if (flags != null && "true".equals(flags.get("TJC_OPTION_ENABLE_LOGGING")))
            sDebug = true;
        log("connect: sdkKey=" + sdkKey);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null)
                    listener.onConnectSuccess();
            }
        });
    }

    public static void setDebugEnabled(boolean enable) {
        sDebug = enable;
    }

    public static void setUserID(String userId) {
        sUserId = userId;
        log("setUserID: " + userId);
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
