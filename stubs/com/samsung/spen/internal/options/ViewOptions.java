// Stand-in for the pen SDK's view options; they also serve as the pen state. Unless overridden the
// pointer is shown, picker mode is off and the pen type is 0, which gets the default pointer.
package com.samsung.spen.internal.options;

import com.samsung.spen.engine.control.PenStateProvider;

public interface ViewOptions extends PenStateProvider {
    boolean isEnabled();

    boolean isLocked();

    int getMode();

    @Override
    default boolean isPointerHidden() {
        return false;
    }

    @Override
    default boolean isColorPickerMode() {
        return false;
    }

    @Override
    default int getPenType() {
        return 0;
    }
}
