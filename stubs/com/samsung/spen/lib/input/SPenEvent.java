// Stand-in for the pen device's event classifier: what touched (finger, pen tip or eraser end) and
// whether the pen's side button was held.
package com.samsung.spen.lib.input;

public class SPenEvent {
    private final int toolType;
    private final boolean sideButtonPressed;

    SPenEvent(int toolType, boolean sideButtonPressed) {
        this.toolType = toolType;
        this.sideButtonPressed = sideButtonPressed;
    }

    public boolean isFinger() {
        return toolType == android.view.MotionEvent.TOOL_TYPE_FINGER;
    }

    public boolean isPen() {
        return toolType == android.view.MotionEvent.TOOL_TYPE_STYLUS;
    }

    public boolean isEraserPen() {
        return toolType == android.view.MotionEvent.TOOL_TYPE_ERASER;
    }

    public boolean isSideButtonPressed() {
        return sideButtonPressed;
    }
}
