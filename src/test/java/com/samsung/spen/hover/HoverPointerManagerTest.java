/*
 * Tests how SettingViewManager drives the hover icon through the HoverIconController instance.
 * Before each test the hover-icon system feature is turned on, a FakeSettingHost becomes the
 * manager's callback and a Pen becomes its view options. Stylus hover events are then sent to the
 * listener the manager registered with the host. The cases covered are pointer modes and built-in
 * icon numbers, custom drawables, pointers generated from the stroke, text and filling settings, a
 * custom pointer listener, and the side button. Each is checked by reading the controller's
 * current icon or drawable.
 */
package com.samsung.spen.hover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import com.samsung.spen.internal.options.ViewOptions;
import com.samsung.spen.lib.input.SPenEventLibrary;
import com.samsung.spen.lib.input.core.HoverIconController;
import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;
import com.samsung.spensdk.applistener.CustomHoverPointerSettingListener;
import com.samsung.spensdk.applistener.SPenHoverListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HoverPointerManagerTest {
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * One controller instance, taken from getInstance; each test reads what the manager last set on
   * it.
   */
  private final HoverIconController icons = HoverIconController.getInstance();
  private final FakeSettingHost host = new FakeSettingHost();
  private final Pen pen = new Pen();
  private SettingViewManager manager;
  private View view;

  /** Pen state as the drawing engine reports it. */
  static class Pen implements ViewOptions {
    boolean hidden;
    boolean picker;
    int type;
    @Override public boolean isEnabled() { return true; }
    @Override public boolean isLocked() { return false; }
    @Override public int getMode() { return 0; }
    @Override public boolean isPointerHidden() { return hidden; }
    @Override public boolean isColorPickerMode() { return picker; }
    @Override public int getPenType() { return type; }
  }

  /** Notes which pointer the manager asked for and passes the generated one through. */
  static class Pointers implements CustomHoverPointerSettingListener {
    String kind;
    Object info;
    Drawable generated;
    /**
     * Records the kind, the info passed in and the drawable the manager generated. It returns that
     * same drawable, so the manager shows it unchanged.
     */
    private Drawable note(String k, Object i, Drawable d) { kind = k; info = i; generated = d; return d; }
    @Override public Drawable onHoverPointerForStroke(SettingStrokeInfo i, Drawable d) { return note("stroke", i, d); }
    @Override public Drawable onHoverPointerForText(SettingTextInfo i, Drawable d) { return note("text", i, d); }
    @Override public Drawable onHoverPointerForPicker(Drawable d) { return note("picker", null, d); }
    @Override public Drawable onHoverPointerForFilling(SettingFillingInfo i, Drawable d) { return note("filling", i, d); }
    @Override public Drawable onHoverPointerDefault(Drawable d) { return note("default", null, d); }
  }

  /**
   * Builds a one-pointer stylus event at the origin with the given action and button state, and
   * stylus as its source.
   */
  static MotionEvent hoverEvent(int action, int buttons) {
    MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
    p.toolType = MotionEvent.TOOL_TYPE_STYLUS;
    MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
    return MotionEvent.obtain(0, 0, action, 1, new MotionEvent.PointerProperties[] {p},
        new MotionEvent.PointerCoords[] {c}, 0, buttons, 1, 1, 0, 0, InputDevice.SOURCE_STYLUS, 0);
  }

  private boolean hover(int action) {
    // Sends the event through the listener the manager gave the host, the way an app's view would
    // receive it.
    return ((View.OnHoverListener) host.hoverListener).onHover(view, hoverEvent(action, 0));
  }

  private void hoverIconFeature(boolean on) {
    // Whether this feature is on decides if custom drawables and icon numbers are accepted; turned
    // off, both are refused.
    shadowOf(context.getPackageManager()).setSystemFeature(SPenEventLibrary.FEATURE_HOVER_ICON, on);
  }

  private Bitmap shown() {
    return ((BitmapDrawable) icons.getHoveringDrawable()).getBitmap();
  }

  @Before
  public void setUp() {
    hoverIconFeature(true);
    manager = new SettingViewManager(context, true);
    manager.setSettingViewCallback(host);
    manager.setViewOptions(pen);
    view = new View(context);
  }

  @Test
  public void builtInAndCustomIconsShowOnHoverEnterAndGoOnExit() {
    manager.setHoverPointer(null, 0, -1, null, null);
    // Mode 0 registers no hover listener with the host.
    assertNull(host.hoverListener); // nothing to do in mode 0

    // Mode 1 with icon 3: entering shows 3, and exiting brings back icon 1.
    manager.setHoverPointer(null, 1, 3, null, null);
    hover(MotionEvent.ACTION_HOVER_ENTER);
    assertEquals(3, icons.getHoveringIcon());
    hover(MotionEvent.ACTION_HOVER_EXIT);
    assertEquals(1, icons.getHoveringIcon());

    // Icon number 10 is refused and 7 is accepted; 7 then shows on the next enter.
    assertFalse(manager.isHoverPointerEnabled(10));
    assertTrue(manager.isHoverPointerEnabled(7));
    hover(MotionEvent.ACTION_HOVER_ENTER);
    assertEquals(7, icons.getHoveringIcon());

    Drawable custom = new ColorDrawable(0xFFFF00FF);
    // A custom drawable replaces the numbered icon on enter and is cleared on exit.
    assertTrue(manager.setHoverPointerDrawable(custom));
    hover(MotionEvent.ACTION_HOVER_ENTER);
    assertSame(custom, icons.getHoveringDrawable());
    hover(MotionEvent.ACTION_HOVER_EXIT);
    assertEquals(1, icons.getHoveringIcon());
    assertNull(icons.getHoveringDrawable());

    hoverIconFeature(false);
    assertFalse(manager.setHoverPointerDrawable(custom));
    assertFalse(manager.isHoverPointerEnabled(2));
  }

  @Test
  public void generatedPointerFollowsThePenState() {
    host.strokeInfo = new SettingStrokeInfo(1, 12f, 0x80FF0000);
    host.textInfo = new SettingTextInfo();
    host.fillingInfo = new SettingFillingInfo(0x3300AA00);

    // Style 2 builds pointers from the pen settings, and pen type 14 picks the filling pointer. It
    // is a 24x32 bitmap whose centre takes the fill colour at full opacity: alpha 0x33 in
    // 0x3300AA00 becomes 0xFF00AA00.
    manager.setPointerStyle(2);
    pen.type = 14;
    manager.setViewEnabled(true); // applies at once
    Bitmap filling = shown();
    assertEquals(24, filling.getWidth());
    assertEquals(32, filling.getHeight());
    assertEquals(0xFF00AA00, filling.getPixel(12, 16)); // white turned to the fill colour
    hover(MotionEvent.ACTION_HOVER_EXIT);
    assertEquals(1, icons.getHoveringIcon());
    hover(MotionEvent.ACTION_HOVER_ENTER);
    // Entering again shows the same bitmap object, not a newly built one.
    assertSame(filling, shown());

    Pointers pointers = new Pointers();
    manager.setCustomHoverPointerListener(pointers);
    // Pen types map to pointer kinds: 10 and 11 give a stroke pointer 100 wide, 12 a text pointer
    // 8 wide, 14 a filling pointer 24 wide, and 0 the default at 100. Each time the listener gets
    // the matching info, and the drawable it returns is the one shown.
    int[][] typeAndWidth = {{10, 100}, {11, 100}, {12, 8}, {14, 24}, {0, 100}};
    String[] kinds = {"stroke", "stroke", "text", "filling", "default"};
    Object[] infos = {host.strokeInfo, host.strokeInfo, host.textInfo, host.fillingInfo, null};
    for (int i = 0; i < kinds.length; i++) {
      pen.type = typeAndWidth[i][0];
      manager.setViewEnabled(true);
      assertEquals(kinds[i], pointers.kind);
      assertSame(infos[i], pointers.info);
      assertSame(pointers.generated, icons.getHoveringDrawable());
      assertEquals(typeAndWidth[i][1], shown().getWidth());
    }
    // Picker mode takes precedence over the pen type and gives a pointer 24 high.
    pen.picker = true;
    manager.setViewEnabled(true);
    assertEquals("picker", pointers.kind);
    assertEquals(24, shown().getHeight());
    // A hidden pointer takes precedence over picker mode and shows built-in icon 5 instead.
    pen.hidden = true; // before picker mode
    manager.setViewEnabled(true);
    assertEquals(5, icons.getHoveringIcon());

    manager.setPointerStyle(3); // draft: only the stroke pointer is made
    pen.hidden = false;
    pen.picker = false;
    pen.type = 10;
    manager.setViewEnabled(true);
    // Under style 3, type 10 still produces the stroke pointer 100 high. Type 12 reaches the
    // listener with a null drawable.
    assertEquals(100, ((BitmapDrawable) pointers.generated).getBitmap().getHeight());
    pen.type = 12;
    manager.setViewEnabled(true);
    assertEquals("text", pointers.kind);
    assertNull(pointers.generated);
  }

  @Test
  public void sideButtonGivesDownAndUpAndPutsTheIconBack() {
    List<String> heard = new ArrayList<>();
    SPenHoverListener listener = new SPenHoverListener() {
      @Override public boolean onHover(View v, MotionEvent e) { heard.add("hover"); return true; }
      @Override public void onHoverButtonDown(View v, MotionEvent e) { heard.add("down"); }
      @Override public void onHoverButtonUp(View v, MotionEvent e) { heard.add("up"); }
    };
    // With an app listener given, the manager registers both a main and a secondary hover listener
    // with the host.
    manager.setHoverPointer(listener, 1, 4, null, null);
    View.OnHoverListener main = (View.OnHoverListener) host.hoverListener;
    View.OnHoverListener secondary = (View.OnHoverListener) host.secondaryHoverListener;
    assertTrue(main.onHover(view, hoverEvent(MotionEvent.ACTION_HOVER_ENTER, 0)));
    assertEquals(4, icons.getHoveringIcon());
    // A move with the side button held reports "down" before "hover". An exit with the button
    // still held reports only "hover" and sets icon 1. The next move without the button reports
    // "up" then "hover" and brings icon 4 back.
    main.onHover(view, hoverEvent(MotionEvent.ACTION_HOVER_MOVE, MotionEvent.BUTTON_SECONDARY));
    main.onHover(view, hoverEvent(MotionEvent.ACTION_HOVER_EXIT, MotionEvent.BUTTON_SECONDARY));
    assertEquals(1, icons.getHoveringIcon());
    main.onHover(view, hoverEvent(MotionEvent.ACTION_HOVER_MOVE, 0)); // released: icon back
    assertEquals(Arrays.asList("hover", "down", "hover", "hover", "up", "hover"), heard);
    assertEquals(4, icons.getHoveringIcon());

    heard.clear();
    // The secondary listener returns true and passes on only the button changes, with no "hover"
    // entries.
    assertTrue(secondary.onHover(view, hoverEvent(MotionEvent.ACTION_HOVER_MOVE, MotionEvent.BUTTON_SECONDARY)));
    assertTrue(secondary.onHover(view, hoverEvent(MotionEvent.ACTION_HOVER_EXIT, 0)));
    assertEquals(Arrays.asList("down", "up"), heard);
  }
}
