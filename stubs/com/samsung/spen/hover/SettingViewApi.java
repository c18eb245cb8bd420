// Stand-in for the pen SDK's setting-view interface, which SettingViewManager implements.
package com.samsung.spen.hover;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.samsung.spen.internal.options.ViewOptions;
import com.samsung.spen.internal.setting.HoverListenerHost;
import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;
import com.samsung.spensdk.applistener.CustomHoverPointerSettingListener;
import com.samsung.spensdk.applistener.SPenHoverListener;
import com.samsung.spensdk.applistener.SPenTouchListener;
import com.samsung.spensdk.applistener.SettingFillingChangeListener;
import com.samsung.spensdk.applistener.SettingStrokeChangeListener;
import com.samsung.spensdk.applistener.SettingTextChangeListener;
import com.samsung.spensdk.applistener.SettingViewShowListener;

import java.util.HashMap;

public interface SettingViewApi {
    SettingStrokeInfo getNextStrokeInfo(boolean isPen, boolean next, boolean isStyleChanged);

    void setViewOptions(ViewOptions viewOptions);

    void setSettingViewCallback(HoverListenerHost callback);

    void setCustomHoverPointerListener(CustomHoverPointerSettingListener listener);

    void setHoverListener(SPenHoverListener listener);

    void setHoverPointer(SPenHoverListener listener, int mode, int type, Drawable drawable,
            CustomHoverPointerSettingListener customPointerListener);

    void setTouchListener(SPenTouchListener listener);

    void setFillingChangeListener(SettingFillingChangeListener listener);

    void setStrokeChangeListener(SettingStrokeChangeListener listener);

    void setTextChangeListener(SettingTextChangeListener listener);

    void setSettingViewShowListener(SettingViewShowListener listener);

    void setViewEnabled(boolean enabled);

    void setViewState(boolean enabled, int viewId);

    boolean initialize(ViewGroup container, ViewGroup layout, HashMap<String, Integer> resourceIds,
            HashMap<String, String> resourceStrings);

    boolean setFillingInfo(SettingFillingInfo fillingInfo);

    boolean setStrokeInfo(SettingStrokeInfo strokeInfo);

    boolean setTextInfo(SettingTextInfo textInfo);

    boolean closeSettingView();

    boolean isSettingViewVisible(int viewId);

    boolean showSettingView(int viewId, boolean delay);

    boolean setSettingViewSizeOption(int viewId, int sizeOption);

    int getSettingViewSizeOption(int viewId);

    SettingStrokeInfo getStrokeInfo();

    void setTextBoxDefaultSize(int width, int height);

    SettingTextInfo getTextInfo();

    SettingFillingInfo getFillingInfo();

    void hideIME();

    void readyToFileLoad();

    void dispose();

    boolean setHoverPointerDrawable(Drawable drawable);

    void setPointerStyle(int style);

    boolean isHoverPointerEnabled(int pointerType);
}
