// Stand-in for the pen SDK's setting-view host, which the app hands to SettingViewManager.
package com.samsung.spen.internal.setting;

import android.content.Context;
import android.view.ViewGroup;

import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;
import com.samsung.spensdk.applistener.SettingFillingChangeListener;
import com.samsung.spensdk.applistener.SettingStrokeChangeListener;
import com.samsung.spensdk.applistener.SettingTextChangeListener;
import com.samsung.spensdk.applistener.SettingViewShowListener;

import java.util.HashMap;

public interface HoverListenerHost extends com.samsung.spen.engine.canvas.HoverListenerHost {
    void onSetTextBoxDefaultSize(int width, int height);

    boolean onShowSettingView(int viewId, boolean show);

    boolean onSetSettingViewSizeOption(int viewId, int sizeOption);

    int onGetSettingViewSizeOption(int viewId);

    boolean onIsSettingViewVisible(int viewId);

    boolean onCloseSettingView();

    boolean onSetSettingView(ViewGroup view);

    boolean onCreateSettingView(Context context, HashMap<String, Integer> resourceIds,
            HashMap<String, String> resourceStrings);

    void onSetOnSCanvasLayoutSettingViewListener(SettingViewShowListener listener);

    void onSetOnSCanvasLayoutPenEraserSettingListener(SettingStrokeChangeListener listener);

    void onSetOnSCanvasLayoutTextSettingListener(SettingTextChangeListener listener);

    void onSetOnSCanvasLayoutFillingSettingListener(SettingFillingChangeListener listener);

    void onSetOnTouchListener(Object touchListener);

    boolean onSetSettingViewTextInfo(SettingTextInfo textInfo);

    boolean onSetSettingViewStrokeInfo(SettingStrokeInfo strokeInfo);

    boolean onSetSettingViewFillingInfo(SettingFillingInfo fillingInfo);

    ViewGroup onGetSettingView();

    SettingTextInfo onGetSettingViewTextInfo();

    SettingStrokeInfo onGetSettingViewStrokeInfo();

    SettingStrokeInfo onGetNextSettingViewStrokeInfo(boolean isPen, boolean next, boolean isStyleChanged);

    SettingFillingInfo onGetSettingViewFillingInfo();

    void onHideIME();

    void onDispose();

    void onReadyToFileLoad();
}
