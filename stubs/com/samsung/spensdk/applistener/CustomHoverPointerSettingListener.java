// Stand-in for the pen SDK's pointer listener: each call gets the generated pointer and returns the
// one to show.
package com.samsung.spensdk.applistener;

import android.graphics.drawable.Drawable;

import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;

public interface CustomHoverPointerSettingListener {
    Drawable onHoverPointerForStroke(SettingStrokeInfo strokeInfo, Drawable pointer);

    Drawable onHoverPointerForText(SettingTextInfo textInfo, Drawable pointer);

    Drawable onHoverPointerForPicker(Drawable pointer);

    Drawable onHoverPointerForFilling(SettingFillingInfo fillingInfo, Drawable pointer);

    Drawable onHoverPointerDefault(Drawable pointer);
}
