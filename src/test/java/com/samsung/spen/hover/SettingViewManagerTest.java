/*
 * Tests that SettingViewManager puts a setting view into a container and passes its calls on to a
 * settings host, wraps the app's change listeners so a hover pointer is updated, and sorts touch
 * events by tool type. Before each test, setUp builds a manager whose callback is a
 * FakeSettingHost. host.calls, the host's listener fields and the heard list record what reached
 * the host and the app. Each test then compares those recordings with an expected order of calls.
 */
package com.samsung.spen.hover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.samsung.spen.lib.input.SPenEventLibrary;
import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;
import com.samsung.spensdk.applistener.SPenTouchListener;
import com.samsung.spensdk.applistener.SettingFillingChangeListener;
import com.samsung.spensdk.applistener.SettingStrokeChangeListener;
import com.samsung.spensdk.applistener.SettingTextChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingViewManagerTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final FakeSettingHost host = new FakeSettingHost();
  /**
   * Holds, in order, which app callback ran. JUnit builds a new test instance for each test, so
   * this list starts empty every time.
   */
  private final List<String> heard = new ArrayList<>();
  private SettingViewManager manager;

  @Before
  public void setUp() {
    manager = new SettingViewManager(context, false);
    // The callback is set before any other call so that the calls initialize makes are recorded as
    // well.
    manager.setSettingViewCallback(host);
  }

  @Test
  public void attachesTheSettingViewAndForwardsToItsHost() {
    FrameLayout container = new FrameLayout(context);
    FrameLayout layout = new FrameLayout(context);
    assertTrue(manager.initialize(container, layout, new HashMap<>(), new HashMap<>()));
    assertSame(layout, container.getChildAt(0));
    assertSame(layout, host.settingView);
    // All three entries come from initialize alone: the layout is handed over twice, around a size
    // call with 2 and 1.
    assertEquals(Arrays.asList("setView", "size 2 1", "setView"), host.calls); // starts hidden

    // Clears the list so that the assertion at the end sees only the calls made after initialize.
    host.calls.clear();
    assertTrue(manager.showSettingView(1, true));
    assertTrue(manager.isSettingViewVisible(4));
    assertEquals(1, manager.getSettingViewSizeOption(2));
    // The refused values 5, 0 and 9 in these three calls never appear in host.calls at the end,
    // while 1, 4 and 2 do. So the manager answers false, false and -1 without asking the host.
    assertFalse(manager.showSettingView(5, true));
    assertFalse(manager.isSettingViewVisible(0));
    assertEquals(-1, manager.getSettingViewSizeOption(9));
    assertTrue(manager.closeSettingView());
    manager.setTextBoxDefaultSize(30, 40);
    manager.hideIME();
    manager.readyToFileLoad();
    SettingStrokeInfo stroke = new SettingStrokeInfo(1, 5f, 0xFF000000);
    // The set/get pairs for stroke, text and filling add nothing to host.calls, and each getter
    // returns the very object that was passed in.
    assertTrue(manager.setStrokeInfo(stroke));
    assertSame(stroke, manager.getStrokeInfo());
    // Forwarded as "next true false true", and the answer is the same stroke object that was set.
    assertSame(stroke, manager.getNextStrokeInfo(true, false, true));
    SettingTextInfo text = new SettingTextInfo();
    assertTrue(manager.setTextInfo(text));
    assertSame(text, manager.getTextInfo());
    SettingFillingInfo filling = new SettingFillingInfo(0xFF123456);
    assertTrue(manager.setFillingInfo(filling));
    assertSame(filling, manager.getFillingInfo());
    manager.dispose();
    assertEquals(Arrays.asList("show 1 true", "visible 4", "getSize 2", "close", "textBox 30x40",
        "hideIME", "ready", "next true false true", "dispose"), host.calls);
  }

  @Test
  public void aSettingViewThatWasNotMadeIsNotAdded() {
    FrameLayout container = new FrameLayout(context);
    // No callback is set on this manager, and the layout passed is null.
    new SettingViewManager(context, true).initialize(container, null, new HashMap<>(), new HashMap<>());
    assertEquals(0, container.getChildCount()); // the default host makes no view
  }

  @Test
  public void changeListenersAreWrappedSoThePointerFollows() {
    // Robolectric's package manager reports the hover-icon feature before the pen and pointer are
    // handed to the manager.
    shadowOf(context.getPackageManager()).setSystemFeature(SPenEventLibrary.FEATURE_HOVER_ICON, true);
    HoverPointerManagerTest.Pen pen = new HoverPointerManagerTest.Pen();
    manager.setViewOptions(pen);
    HoverPointerManagerTest.Pointers pointers = new HoverPointerManagerTest.Pointers();
    // The pointers fake records the kind and info of the latest pointer update, so its fields show
    // whether a change callback moved the pointer.
    manager.setHoverPointer(null, 2, -1, null, pointers);

    SettingStrokeChangeListener app = new SettingStrokeChangeListener() {
      @Override public void onClearAll(boolean dialog) { heard.add("clear"); }
      @Override public void onEraserWidthChanged(int w) { heard.add("eraser " + w); }
      @Override public void onStrokeAlphaChanged(int a) { heard.add("alpha " + a); }
      @Override public void onStrokeColorChanged(int c) { heard.add("color " + c); }
      @Override public void onStrokeStyleChanged(int s) { heard.add("style " + s); }
      @Override public void onStrokeWidthChanged(int w) { heard.add("width " + w); }
    };
    manager.setStrokeChangeListener(app);
    // The host receives a wrapper, not the app's own listener.
    assertNotSame(app, host.strokeListener);
    pen.type = 10;
    host.strokeInfo = new SettingStrokeInfo(1, 20f, 0xFF0000FF);
    host.strokeListener.onClearAll(true);
    // onClearAll still reaches the app, which adds "clear" to heard.
    assertNull(pointers.kind); // clearing leaves the pointer
    host.strokeListener.onStrokeWidthChanged(20);
    assertEquals("stroke", pointers.kind);
    assertSame(host.strokeInfo, pointers.info);
    assertEquals(Arrays.asList("clear", "width 20"), heard);

    manager.setTextChangeListener(new SettingTextChangeListener() {
      @Override public void onTextAlignmentChanged(int a) { heard.add("align " + a); }
      @Override public void onTextColorChanged(int c) { heard.add("text color " + c); }
      @Override public void onTextFontChanged(String f) { heard.add("font " + f); }
      @Override public void onTextSizeChanged(int s) { heard.add("size " + s); }
      @Override public void onTextStyleChanged(int s) { heard.add("text style " + s); }
    });
    host.textInfo = new SettingTextInfo();
    host.textListener.onTextAlignmentChanged(1);
    // A change of alignment leaves the pointer at "stroke", but a change of font switches it to
    // "text".
    assertEquals("stroke", pointers.kind);
    host.textListener.onTextFontChanged("serif");
    assertEquals("text", pointers.kind);

    // A lambda works here because the filling listener has one method; the color 7 below reaches
    // it unchanged.
    manager.setFillingChangeListener(color -> heard.add("fill " + color));
    host.fillingInfo = new SettingFillingInfo(0xFF00FF00);
    host.fillingListener.onFillingColorChanged(7);
    assertEquals("filling", pointers.kind);
    assertEquals(Arrays.asList("clear", "width 20", "align 1", "font serif", "fill 7"), heard);

    // Passing null clears the host's listener rather than wrapping null.
    manager.setStrokeChangeListener(null);
    manager.setFillingChangeListener(null);
    assertNull(host.strokeListener);
    assertNull(host.fillingListener);
  }

  /**
   * Builds a one-pointer ACTION_MOVE event from a stylus source, at coordinates 0,0, with the
   * given tool type and button state.
   */
  private static MotionEvent touch(int toolType, int buttons) {
    MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
    p.toolType = toolType;
    MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
    return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {p},
        new MotionEvent.PointerCoords[] {c}, 0, buttons, 1, 1, 0, 0, InputDevice.SOURCE_STYLUS, 0);
  }

  @Test
  public void touchesAreSplitIntoFingerPenAndEraserWithTheSideButton() {
    manager.setTouchListener(new SPenTouchListener() {
      @Override public boolean onTouchFinger(View v, MotionEvent e) { heard.add("finger"); return true; }
      @Override public boolean onTouchPen(View v, MotionEvent e) { heard.add("pen"); return false; }
      @Override public boolean onTouchPenEraser(View v, MotionEvent e) { heard.add("eraser"); return true; }
      @Override public void onTouchButtonDown(View v, MotionEvent e) { heard.add("down"); }
      @Override public void onTouchButtonUp(View v, MotionEvent e) { heard.add("up"); }
    });
    // The host holds the manager's dispatcher, which is called here directly as a
    // View.OnTouchListener.
    View.OnTouchListener listener = (View.OnTouchListener) host.touchListener;
    View view = new View(context);
    // The return value is the app handler's own: true for finger, false for pen at the next line.
    assertTrue(listener.onTouch(view, touch(MotionEvent.TOOL_TYPE_FINGER, 0)));
    assertFalse(listener.onTouch(view, touch(MotionEvent.TOOL_TYPE_STYLUS, MotionEvent.BUTTON_STYLUS_PRIMARY)));
    listener.onTouch(view, touch(MotionEvent.TOOL_TYPE_STYLUS, MotionEvent.BUTTON_STYLUS_PRIMARY));
    listener.onTouch(view, touch(MotionEvent.TOOL_TYPE_STYLUS, 0));
    assertTrue(listener.onTouch(view, touch(MotionEvent.TOOL_TYPE_ERASER, 0)));
    assertFalse(listener.onTouch(view, touch(MotionEvent.TOOL_TYPE_MOUSE, 0)));
    assertEquals(Arrays.asList("finger", "pen", "down", "pen", "pen", "up", "eraser"), heard);

    manager.setTouchListener(null);
    assertNull(host.touchListener);
    // After the listener is cleared, the dispatcher installed earlier returns false even for a
    // finger.
    assertFalse(listener.onTouch(view, touch(MotionEvent.TOOL_TYPE_FINGER, 0)));
  }
}
