// Stand-in for the pen device's capability checks. Hover events need Android 4.0 (ICS) or later;
// hover icons need a device that declares the pen's hover-icon feature, which no device here does
// unless it is declared (a test may declare it through the package manager).
package com.samsung.spen.lib.input;

import android.content.Context;
import android.os.Build;

public class SPenEventLibrary {
    /** The system feature a pen device declares for its hover icons. */
    public static final String FEATURE_HOVER_ICON = "com.sec.feature.hovering_ui";

    public static boolean isHoverListenerSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isHoverIconSupport(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(FEATURE_HOVER_ICON);
    }
}
