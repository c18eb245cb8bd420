// Stand-in for the pen SDK's listener on the text settings.
package com.samsung.spensdk.applistener;

public interface SettingTextChangeListener {
    void onTextAlignmentChanged(int alignment);

    void onTextColorChanged(int color);

    void onTextFontChanged(String font);

    void onTextSizeChanged(int size);

    void onTextStyleChanged(int style);
}
