// Stand-in for the pen SDK's listener on the pen and eraser settings.
package com.samsung.spensdk.applistener;

public interface SettingStrokeChangeListener {
    void onClearAll(boolean isDialogColorMode);

    void onEraserWidthChanged(int width);

    void onStrokeAlphaChanged(int alpha);

    void onStrokeColorChanged(int color);

    void onStrokeStyleChanged(int style);

    void onStrokeWidthChanged(int width);
}
