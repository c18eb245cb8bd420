package com.samsung.spen.hover;

import android.content.Context;
import android.view.ViewGroup;
import com.samsung.spen.internal.setting.HoverListenerHost;
import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;
import com.samsung.spensdk.applistener.SettingFillingChangeListener;
import com.samsung.spensdk.applistener.SettingStrokeChangeListener;
import com.samsung.spensdk.applistener.SettingTextChangeListener;
import com.samsung.spensdk.applistener.SettingViewShowListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A setting-view host as an app hands it in: keeps what it is given and logs the calls. */
class FakeSettingHost implements HoverListenerHost {
  /**
   * Entries look like "show 3 true". Each logging method adds exactly one entry.
   */
  final List<String> calls = new ArrayList<>();
  Object hoverListener;
  Object secondaryHoverListener;
  Object touchListener;
  SettingStrokeChangeListener strokeListener;
  SettingTextChangeListener textListener;
  SettingFillingChangeListener fillingListener;
  SettingStrokeInfo strokeInfo;
  SettingTextInfo textInfo;
  SettingFillingInfo fillingInfo;
  ViewGroup settingView;

  /**
   * The one-listener form clears any secondary listener left by the two-listener form, so
   * afterwards a test reads null there.
   */
  @Override public void onSetOnHoverListener(Object listener) {
    hoverListener = listener;
    secondaryHoverListener = null;
  }
  @Override public void onSetOnHoverListener(Object listener, Object secondary) {
    hoverListener = listener;
    secondaryHoverListener = secondary;
  }
  @Override public void onSetTextBoxDefaultSize(int w, int h) { calls.add("textBox " + w + "x" + h); }
  /**
   * These answers are fixed: show, size and close report success, getSize reports 1 and visibility
   * reports true, so callers always take their success path.
   */
  @Override public boolean onShowSettingView(int id, boolean show) { calls.add("show " + id + " " + show); return true; }
  @Override public boolean onSetSettingViewSizeOption(int id, int option) { calls.add("size " + id + " " + option); return true; }
  @Override public int onGetSettingViewSizeOption(int id) { calls.add("getSize " + id); return 1; }
  @Override public boolean onIsSettingViewVisible(int id) { calls.add("visible " + id); return true; }
  @Override public boolean onCloseSettingView() { calls.add("close"); return true; }
  @Override public boolean onSetSettingView(ViewGroup view) { calls.add("setView"); settingView = view; return true; }
  /**
   * Returns false, unlike the other setup calls, so creating a setting view fails against this
   * host.
   */
  @Override public boolean onCreateSettingView(Context c, HashMap<String, Integer> ids, HashMap<String, String> strings) {
    calls.add("create");
    return false;
  }
  @Override public void onSetOnSCanvasLayoutSettingViewListener(SettingViewShowListener l) { calls.add("showListener"); }
  @Override public void onSetOnSCanvasLayoutPenEraserSettingListener(SettingStrokeChangeListener l) { strokeListener = l; }
  @Override public void onSetOnSCanvasLayoutTextSettingListener(SettingTextChangeListener l) { textListener = l; }
  @Override public void onSetOnSCanvasLayoutFillingSettingListener(SettingFillingChangeListener l) { fillingListener = l; }
  @Override public void onSetOnTouchListener(Object l) { touchListener = l; }
  @Override public boolean onSetSettingViewTextInfo(SettingTextInfo info) { textInfo = info; return true; }
  @Override public boolean onSetSettingViewStrokeInfo(SettingStrokeInfo info) { strokeInfo = info; return true; }
  @Override public boolean onSetSettingViewFillingInfo(SettingFillingInfo info) { fillingInfo = info; return true; }
  /**
   * Returns the view stored by onSetSettingView, or null before any has been set.
   */
  @Override public ViewGroup onGetSettingView() { return settingView; }
  @Override public SettingTextInfo onGetSettingViewTextInfo() { return textInfo; }
  @Override public SettingStrokeInfo onGetSettingViewStrokeInfo() { return strokeInfo; }
  /**
   * Logs the three flags but ignores them and returns the same stroke info every time.
   */
  @Override public SettingStrokeInfo onGetNextSettingViewStrokeInfo(boolean isPen, boolean next, boolean styleChanged) {
    calls.add("next " + isPen + " " + next + " " + styleChanged);
    return strokeInfo;
  }
  @Override public SettingFillingInfo onGetSettingViewFillingInfo() { return fillingInfo; }
  @Override public void onHideIME() { calls.add("hideIME"); }
  @Override public void onDispose() { calls.add("dispose"); }
  @Override public void onReadyToFileLoad() { calls.add("ready"); }
}
