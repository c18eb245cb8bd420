// Stand-in for the pen device's input library: classifies a touch by Android's tool type and takes
// the side button from the button state (secondary or stylus-primary button).
package com.samsung.spen.lib.input;

import android.view.MotionEvent;

public final class SPenLibrary {
    private SPenLibrary() {
    }

    public static SPenEvent getEvent(MotionEvent event) {
        int buttons = event.getButtonState();
        boolean side = (buttons & (MotionEvent.BUTTON_SECONDARY | MotionEvent.BUTTON_STYLUS_PRIMARY)) != 0;
        return new SPenEvent(event.getToolType(0), side);
    }
}
