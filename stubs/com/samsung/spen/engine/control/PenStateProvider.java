// Stand-in for the drawing engine's pen state, read to pick the hover pointer.
package com.samsung.spen.engine.control;

public interface PenStateProvider {
    boolean isPointerHidden();

    boolean isColorPickerMode();

    int getPenType();
}
