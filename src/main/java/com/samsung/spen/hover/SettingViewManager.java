/*
 * Sits between the app and a replaceable HoverListenerHost callback that owns the setting view,
 * and keeps a HoverPointerManager in step with it. Almost every setting call is forwarded to
 * settingViewCallback, and until setSettingViewCallback supplies another one, a stub answers
 * false, 0 or null and does nothing. The app's stroke, text and filling listeners are wrapped so
 * that a change is reported to the app and then, for most changes, refreshes the matching hover
 * pointer. initialize stores the container, layout and resource maps and runs attachSettingView,
 * which pushes options and callback to the pointer, creates or registers the view, applies its
 * size option and adds it to the container. Listeners are handed to whichever callback is current
 * when they are set, so the callback should be set before them.
 */
package com.samsung.spen.hover;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.spen.internal.options.ViewOptions;
import com.samsung.spen.internal.setting.HoverListenerHost;
import com.samsung.spen.lib.input.SPenEvent;
import com.samsung.spen.lib.input.core.SPenDetachmentReceiver;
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

/**
 * Setting View 기능을 구현하는 클래스
 */
public class SettingViewManager implements SettingViewApi {

    /**
     * Used to build the HoverPointerManager and passed to onCreateSettingView when no layout is
     * supplied.
     */
    private Context context = null;

    /**
     * Set by initialize; when it is null, attachSettingView skips creating, sizing and adding the
     * view and only registers a view that already exists.
     */
    private ViewGroup container = null;
    /**
     * Both maps start empty, but initialize replaces them with the caller's maps, which may be
     * null; attachSettingView checks resourceStrings for null before reading the resource path
     * key.
     */
    private HashMap<String, Integer> resourceIds = new HashMap<String, Integer>();
    private HashMap<String, String> resourceStrings = new HashMap<String, String>();

    /**
     * Chooses the size option in attachSettingView: true gives option 0 and false gives option 1
     * for view id 2.
     */
    private boolean initialVisible = true;
    /**
     * Read on every touch by the wrapper built in updateTouchListener, so while it is null that
     * wrapper returns false and dispatches nothing.
     */
    private SPenTouchListener touchListener = null;

    private HoverPointerManager hoverPointer = null;
    /**
     * Either the layout given to initialize or, when that is null, the view returned by the
     * callback after onCreateSettingView reports success.
     */
    private ViewGroup settingView = null;

    /**
     * The wrappers read these three fields at each event rather than capturing them, so a later
     * call to the matching setter changes what an installed wrapper forwards to.
     */
    SettingStrokeChangeListener strokeChangeListener = null;
    SettingTextChangeListener textChangeListener = null;
    SettingFillingChangeListener fillingChangeListener = null;

    SPenDetachmentReceiver detachmentReceiver = null;

    /**
     * {@link HoverListenerHost} 인터페이스를 구현한 변수
     * <p>
     * {@link HoverListenerHost} 인터페이스를 구현한 인스턴스를 생성 하고 {@link HoverListenerHost} 인터페이스의 메소드에 대한 구현을 작성한다
     */
    private HoverListenerHost settingViewCallback = new HoverListenerHost() {
        // Each method of this default host is a no-op answering false, 0 or null, so calls made
        // before setSettingViewCallback have no effect and the info getters return null.
        @Override
        public void onSetTextBoxDefaultSize(int width, int height) {

        }

        @Override
        public boolean onShowSettingView(int viewId, boolean show) {
            return false;
        }

        @Override
        public boolean onSetSettingViewSizeOption(int viewId, int sizeOption) {
            return false;
        }

        @Override
        public int onGetSettingViewSizeOption(int viewId) {
            return 0;
        }

        @Override
        public boolean onIsSettingViewVisible(int viewId) {
            return false;
        }

        @Override
        public boolean onCloseSettingView() {
            return false;
        }

        @Override
        public boolean onSetSettingView(ViewGroup view) {
            return false;
        }

        @Override
        public boolean onCreateSettingView(Context context, HashMap<String, Integer> resourceIds,
                HashMap<String, String> resourceStrings) {
            return false;
        }

        @Override
        public void onSetOnSCanvasLayoutSettingViewListener(SettingViewShowListener settingViewShowListener) {

        }

        @Override
        public void onSetOnSCanvasLayoutPenEraserSettingListener(
                SettingStrokeChangeListener strokeChangeListener) {

        }

        @Override
        public void onSetOnSCanvasLayoutTextSettingListener(
                SettingTextChangeListener textChangeListener) {

        }

        @Override
        public void onSetOnSCanvasLayoutFillingSettingListener(
                SettingFillingChangeListener fillingChangeListener) {

        }

        @Override
        public void onSetOnTouchListener(Object touchListener) {

        }

        @Override
        public boolean onSetSettingViewTextInfo(SettingTextInfo textInfo) {
            return false;
        }

        @Override
        public boolean onSetSettingViewStrokeInfo(SettingStrokeInfo strokeInfo) {
            return false;
        }

        @Override
        public boolean onSetSettingViewFillingInfo(SettingFillingInfo fillingInfo) {
            return false;
        }

        @Override
        public ViewGroup onGetSettingView() {
            return null;
        }

        @Override
        public SettingTextInfo onGetSettingViewTextInfo() {
            return null;
        }

        @Override
        public SettingStrokeInfo onGetSettingViewStrokeInfo() {
            return null;
        }

        @Override
        public SettingStrokeInfo onGetNextSettingViewStrokeInfo(boolean isPen, boolean next, boolean isStyleChanged) {
            return null;
        }

        @Override
        public SettingFillingInfo onGetSettingViewFillingInfo() {
            return null;
        }

        @Override
        public void onHideIME() {

        }

        @Override
        public void onDispose() {

        }

        @Override
        public void onSetOnHoverListener(Object view) {

        }

        @Override
        public void onReadyToFileLoad() {

        }

        @Override
        public void onSetOnHoverListener(Object view, Object hoverListener) {

        };

    };

    /**
     * {@link ViewOptions} 인터페이스를 구현한 변수
     * <p>
     * {@link ViewOptions} 인터페이스를 구현한 인스턴스를 생성 하고 {@link ViewOptions} 인터페이스의 메소드에 대한 구현을 작성한다
     */
    private ViewOptions viewOptions = new ViewOptions() {
        // Default options answer disabled, unlocked and mode 0 until setViewOptions replaces them.
        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isLocked() {
            return false;
        }

        @Override
        public int getMode() {
            return 0;
        }

    };

    /**
     * {@link SettingViewManager} 클래스 생성자.
     *
     * @param context 컨텍스트
     * @param visible 객체의 초기화 즉시 사용자 뷰를 화면에 표시할 지 표시하지 않을지 초기값을 설정한다.
     */
    public SettingViewManager(Context context, boolean visible) {
        this.context = context;
        this.initialVisible = visible;
        // hoverPointer is created here and never reassigned in this class. The null checks elsewhere
        // only guard the calls.
        hoverPointer = new HoverPointerManager(this.context);

    }

    @Override
    public SettingStrokeInfo getNextStrokeInfo(boolean isPen, boolean next, boolean isStyleChanged) {
        // Returns whatever the current callback supplies; with the default stub this is null.
        return settingViewCallback.onGetNextSettingViewStrokeInfo(isPen, next, isStyleChanged);
    }

    @Override
    public void setViewOptions(ViewOptions viewOptions) {
        this.viewOptions = viewOptions;
        if (hoverPointer != null) {
            // Replacing the options pushes the current callback as well, so hoverPointer never keeps a
            // stale pair.
            hoverPointer.setDependencies(this, this.viewOptions, this.settingViewCallback);
        }
    }

    @Override
    public void setSettingViewCallback(HoverListenerHost callback) {
        // Listeners, the touch handler and the show listener already handed to the previous
        // callback are not moved over, so their setters must be called again for the new callback
        // to receive them.
        this.settingViewCallback = callback;
        if (hoverPointer != null) {
            // The same applies here: options and callback always reach hoverPointer together.
            hoverPointer.setDependencies(this, this.viewOptions, this.settingViewCallback);
        }
    }

    /**
     * 커스텀 호버포인터를 등록한다.
     *
     * @param customPointerListener 사용자가 구현한 {@link CustomHoverPointerSettingListener}
     */
    @Override
    public void setCustomHoverPointerListener(CustomHoverPointerSettingListener customPointerListener) {
        if (hoverPointer != null) {
            hoverPointer.setCustomPointerListener(customPointerListener);
        }
    }

    @Override
    public void setHoverListener(SPenHoverListener hoverListener) {
        if (hoverPointer != null) {
            hoverPointer.setHoverListener(hoverListener);
        }
    }

    @Override
    public void setHoverPointer(SPenHoverListener hoverListener, int mode, int type, Drawable hoverPointerDrawable,
            CustomHoverPointerSettingListener customPointerListener) {
        if (hoverPointer != null) {
            // All five values go to setHoverConfig in one call, and nothing is stored in this
            // class.
            hoverPointer.setHoverConfig(hoverListener, mode, type, hoverPointerDrawable, customPointerListener);
        }
    }

    @Override
    public void setTouchListener(SPenTouchListener touchListener) {
        this.touchListener = touchListener;
        // Each call builds a new wrapper, which also resets its remembered side-button state.
        updateTouchListener();
    }

    @Override
    public void setFillingChangeListener(SettingFillingChangeListener listener) {
        this.fillingChangeListener = listener;

        // A null listener is passed through as null to unregister; any other listener is wrapped
        // instead of being registered directly.
        if (fillingChangeListener == null) {
            settingViewCallback.onSetOnSCanvasLayoutFillingSettingListener(listener);
        } else {
            // The wrapper calls the app first and then asks hoverPointer to redraw the filling
            // pointer, so the two steps happen in that order on every color change.
            settingViewCallback.onSetOnSCanvasLayoutFillingSettingListener(new SettingFillingChangeListener() {
                @Override
                public void onFillingColorChanged(int color) {
                    if (fillingChangeListener != null) {
                        fillingChangeListener.onFillingColorChanged(color);
                    }
                    if (hoverPointer != null) {
                        hoverPointer.updateFillingPointer(false);
                    }
                }
            });
        }

    }

    @Override
    public void setStrokeChangeListener(SettingStrokeChangeListener listener) {
        strokeChangeListener = listener;
        if (strokeChangeListener == null) {
            settingViewCallback.onSetOnSCanvasLayoutPenEraserSettingListener(null);
        } else {
            // Every stroke and eraser change except onClearAll also refreshes the pen pointer
            // through updatePointer(false); onClearAll only forwards.
            settingViewCallback.onSetOnSCanvasLayoutPenEraserSettingListener(new SettingStrokeChangeListener() {

                @Override
                public void onClearAll(boolean isDialogColorMode) {
                    if (strokeChangeListener != null) {
                        strokeChangeListener.onClearAll(isDialogColorMode);
                    }

                }

                @Override
                public void onEraserWidthChanged(int width) {
                    if (strokeChangeListener != null) {
                        strokeChangeListener.onEraserWidthChanged(width);
                    }
                    if (hoverPointer != null) {
                        hoverPointer.updatePointer(false);
                    }
                }

                @Override
                public void onStrokeAlphaChanged(int alpha) {
                    if (strokeChangeListener != null) {
                        strokeChangeListener.onStrokeAlphaChanged(alpha);
                    }
                    if (hoverPointer != null) {
                        hoverPointer.updatePointer(false);
                    }
                }

                @Override
                public void onStrokeColorChanged(int color) {
                    if (strokeChangeListener != null) {
                        strokeChangeListener.onStrokeColorChanged(color);
                    }
                    if (hoverPointer != null) {
                        hoverPointer.updatePointer(false);
                    }
                }

                @Override
                public void onStrokeStyleChanged(int style) {
                    if (strokeChangeListener != null) {
                        strokeChangeListener.onStrokeStyleChanged(style);
                    }
                    if (hoverPointer != null) {
                        hoverPointer.updatePointer(false);
                    }
                }

                @Override
                public void onStrokeWidthChanged(int width) {
                    if (strokeChangeListener != null) {
                        strokeChangeListener.onStrokeWidthChanged(width);
                    }
                    if (hoverPointer != null) {
                        hoverPointer.updatePointer(false);
                    }
                }

            });
        }
    }

    @Override
    public void setTextChangeListener(SettingTextChangeListener listener) {
        textChangeListener = listener;
        if (textChangeListener == null) {
            settingViewCallback.onSetOnSCanvasLayoutTextSettingListener(listener);
        } else {
            // Alignment changes are only forwarded, while color, font, size and style changes also
            // refresh the text pointer.
            settingViewCallback.onSetOnSCanvasLayoutTextSettingListener(new SettingTextChangeListener() {
                @Override
                public void onTextAlignmentChanged(int alignment) {
                    if (textChangeListener != null) {
                        textChangeListener.onTextAlignmentChanged(alignment);
                    }
                }

                @Override
                public void onTextColorChanged(int color) {
                    if (textChangeListener != null) {
                        textChangeListener.onTextColorChanged(color);
                    }
                    if (hoverPointer != null) {
                        hoverPointer.updateTextPointer(false);
                    }
                }

                @Override
                public void onTextFontChanged(String font) {
                    if (textChangeListener != null) {
                        textChangeListener.onTextFontChanged(font);
                    }
                    if (hoverPointer != null) {
                        hoverPointer.updateTextPointer(false);
                    }
                }

                @Override
                public void onTextSizeChanged(int size) {
                    if (textChangeListener != null) {
                        textChangeListener.onTextSizeChanged(size);
                    }
                    if (hoverPointer != null) {
                        hoverPointer.updateTextPointer(false);
                    }
                }

                @Override
                public void onTextStyleChanged(int style) {
                    if (textChangeListener != null) {
                        textChangeListener.onTextStyleChanged(style);
                    }
                    if (hoverPointer != null) {
                        hoverPointer.updateTextPointer(false);
                    }
                }

            });
        }
    }

    @Override
    public void setSettingViewShowListener(SettingViewShowListener listener) {
        // Passed straight through without wrapping and not kept in this class, so a later
        // setSettingViewCallback leaves the new callback without it.
        settingViewCallback.onSetOnSCanvasLayoutSettingViewListener(listener);
    }

    @Override
    public void setViewEnabled(boolean enabled) {
        // enabled reaches updatePointer as given, whereas the listener wrappers always pass false.
        if (hoverPointer != null) {
            hoverPointer.updatePointer(enabled);
        }
    }

    @Override
    public void setViewState(boolean enabled, int sampledColor) {
        if (hoverPointer != null) {
            // Both the flag and the sampled color go to the picker pointer unchanged.
            hoverPointer.updatePickerPointer(enabled, sampledColor);
        }
    }

    /**
     * Only direct children are searched, by equals. Nested descendants do not count, and a null
     * view is never found.
     */
    boolean containsView(ViewGroup parent, View view) {
        boolean ret = false;
        int count = parent.getChildCount();

        for (int i = 0; i < count; i++) {
            View childView = parent.getChildAt(i);
            // Null children are skipped before equals is called.
            if (childView != null && childView.equals(view)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    @Override
    public boolean initialize(ViewGroup container, ViewGroup layout, HashMap<String, Integer> resourceIds,
            HashMap<String, String> resourceString) {

        this.resourceIds = resourceIds;
        this.resourceStrings = resourceString;
        this.container = container;
        this.settingView = layout;

        // The result is that of attachSettingView, which is true on every path.
        return attachSettingView();
    }

    @Override
    public boolean setFillingInfo(SettingFillingInfo fillingInfo) {
        return settingViewCallback.onSetSettingViewFillingInfo(fillingInfo);
    }

    @Override
    public boolean setStrokeInfo(SettingStrokeInfo strokeInfo) {
        return settingViewCallback.onSetSettingViewStrokeInfo(strokeInfo);
    }

    @Override
    public boolean setTextInfo(SettingTextInfo textInfo) {
        return settingViewCallback.onSetSettingViewTextInfo(textInfo);
    }

    @Override
    public boolean closeSettingView() {
        return settingViewCallback.onCloseSettingView();
    }

    public static boolean isSettingViewId(int viewId) {
        // Only ids 1 through 4 pass; the methods below reject any other id without consulting the
        // callback.
        return viewId == 1 || viewId == 2 || viewId == 3
                || viewId == 4;
    }

    @Override
    public boolean isSettingViewVisible(int viewId) {
        if (isSettingViewId(viewId)) {
            return settingViewCallback.onIsSettingViewVisible(viewId);
        } else {
            return false;
        }
    }

    @Override
    public boolean showSettingView(int viewId, boolean delay) {
        if (isSettingViewId(viewId)) {
            return settingViewCallback.onShowSettingView(viewId, delay);
        } else {
            return false;
        }
    }

    @Override
    public boolean setSettingViewSizeOption(int viewId, int sizeOption) {
        if (isSettingViewId(viewId)) {
            return settingViewCallback.onSetSettingViewSizeOption(viewId, sizeOption);
        } else {
            return false;
        }
    }

    @Override
    public int getSettingViewSizeOption(int viewId) {
        if (isSettingViewId(viewId)) {
            return settingViewCallback.onGetSettingViewSizeOption(viewId);
        }
        // Unknown ids give -1, which differs from the 0 the default stub returns for a known id.
        return -1;
    }

    @Override
    public SettingStrokeInfo getStrokeInfo() {
        return settingViewCallback.onGetSettingViewStrokeInfo();
    }

    @Override
    public void setTextBoxDefaultSize(int width, int height) {
        settingViewCallback.onSetTextBoxDefaultSize(width, height);
    }

    @Override
    public SettingTextInfo getTextInfo() {
        return settingViewCallback.onGetSettingViewTextInfo();
    }

    @Override
    public SettingFillingInfo getFillingInfo() {
        return settingViewCallback.onGetSettingViewFillingInfo();
    }

    @Override
    public void hideIME() {
        settingViewCallback.onHideIME();
    }

    @Override
    public void readyToFileLoad() {
        settingViewCallback.onReadyToFileLoad();
    }

    @Override
    public void dispose() {
        // The callback is disposed before the hover pointer releases its resources.
        settingViewCallback.onDispose();
        hoverPointer.releaseResources();
    }

    /**
     * 사용자 뷰를 생성하거나 지정된 뷰를 사용하여 컨테이너에 추가하고, 설정 뷰 콜백에 등록한다.
     */
    public boolean attachSettingView() {

        // Dependencies are pushed to hoverPointer before the setting view is created, so the hover
        // pointer already has the current options and callback when the view appears.
        if (hoverPointer != null) {
            hoverPointer.setDependencies(this, viewOptions, this.settingViewCallback);
        }

        if (resourceStrings != null) {
            // The value under R.string.sdk_resource_path goes to HoverPointerRenderer through the
            // class rather than an instance; a missing key passes null.
            HoverPointerRenderer.setResourcePath(resourceStrings.get("R.string.sdk_resource_path"));
        }

        if (container != null) {

            // A supplied layout is registered with the callback; otherwise the callback is asked
            // to create one, and only if that reports success is the created view fetched.
            if (settingView != null) {
                settingViewCallback.onSetSettingView(settingView);
            } else if (settingViewCallback.onCreateSettingView(context, resourceIds, resourceStrings)) {
                settingView = settingViewCallback.onGetSettingView();
            }

            // 생성된 사용자 뷰의 사이즈를 변경한다.
            if (initialVisible == false) {
                // This goes through setSettingViewSizeOption, so id 2 passes isSettingViewId and
                // reaches the callback; the boolean result is ignored.
                setSettingViewSizeOption(2, 1);
            } else {
                setSettingViewSizeOption(2, 0);
            }

            // 생성된 사용자 뷰를 화면에 표시한다.
            if (settingView != null && containsView(container, settingView) == false) {
                // containsView checks direct children, so running attachSettingView again does not
                // add the same view to the container twice.
                container.addView(settingView);
            }
        }

        if (settingView != null) {
            // This runs even when container is null, and when a layout was supplied together with
            // a container it registers the same view a second time.
            settingViewCallback.onSetSettingView(settingView);
        }

        // true is returned even when no view was supplied or created.
        return true;
    }

    void updateTouchListener() {
        if (touchListener == null) {
            settingViewCallback.onSetOnTouchListener(null);
        } else {
            // A fresh wrapper is made on each call; its local name hides the field, which is why
            // the field is read as SettingViewManager.this.touchListener.
            View.OnTouchListener touchListener = new View.OnTouchListener() {

                // Side-button state from the previous event, used to turn each level reading into
                // press and release edges; it starts false for every new wrapper.
                public boolean wasSideButtonPressed = false;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (SettingViewManager.this.touchListener == null)
                        return false;

                    boolean consumed = false;
                    // SPenLibrary classifies the raw MotionEvent so the wrapper can tell finger,
                    // pen and eraser input apart.
                    SPenEvent spenEvent = com.samsung.spen.lib.input.SPenLibrary.getEvent(event);

                    // At most one handler runs, tried in the order finger, pen, eraser; an event
                    // matching none of them leaves consumed false.
                    if (spenEvent.isFinger()) {
                        consumed = SettingViewManager.this.touchListener.onTouchFinger(view, event);
                    } else if (spenEvent.isPen()) {
                        consumed = SettingViewManager.this.touchListener.onTouchPen(view, event);
                    } else if (spenEvent.isEraserPen()) {
                        consumed = SettingViewManager.this.touchListener.onTouchPenEraser(view, event);
                    }

                    boolean sideButtonPressed = spenEvent.isSideButtonPressed();

                    // For side-button readings false, true, true, false over four events,
                    // onTouchButtonDown fires on the second, onTouchButtonUp fires on the fourth,
                    // and the third fires nothing. These calls happen whatever the event type and
                    // do not change consumed.
                    if (!wasSideButtonPressed && sideButtonPressed) {
                        // Button pressed
                        SettingViewManager.this.touchListener.onTouchButtonDown(view, event);
                    } else if (wasSideButtonPressed && !sideButtonPressed) {
                        // Button released
                        SettingViewManager.this.touchListener.onTouchButtonUp(view, event);
                    }

                    wasSideButtonPressed = sideButtonPressed;
                    // Only the finger, pen or eraser handler decides whether the event counts as
                    // consumed.
                    return consumed;
                }

            };
            settingViewCallback.onSetOnTouchListener(touchListener);
        }
    }

    @Override
    public boolean setHoverPointerDrawable(Drawable hoverDrawable) {
        if (hoverPointer == null) {
            return false;
        }
        // The result of applying the drawable is returned, or false when there is no hoverPointer.
        return hoverPointer.setCustomHoverIcon(hoverDrawable);
    }

    @Override
    public void setPointerStyle(int style) {
        if (hoverPointer != null) {
            // style is handed to setHoverMode unchanged.
            hoverPointer.setHoverMode(style);
        }
    }

    @Override
    public boolean isHoverPointerEnabled(int pointerType) {
        if (hoverPointer == null) {
            return false;
        }
        // The answer is whatever hoverPointer reports for the given pointer type, and false when there
        // is no hoverPointer.
        return hoverPointer.setHoverIcon(pointerType);
    }

}
