/*
 * Exercises the card editor's views inside a bare host activity. CardImageView stacks YImageObject
 * layers; they are checked for focus, z-ordered drawing read from shadow bitmap descriptions,
 * bounded drags, handle turning and scaling, and cropped screenshots. YTextView fields sit in
 * CardMakeBGText with a TextPanel and a SlidingDrawer wired by hand, and PanelColorButton strips
 * restyle them. Gallery rows decode pictures on a worker thread and redraw. App's static vt_text,
 * tid, fonts and text_panel, and TextPanel.panel, are shared by all tests, so setUp clears vt_text
 * and resets tid.
 */
package com.prilevex.app.incard.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import com.prilevex.apps.stickerbooth.App;
import com.prilevex.apps.stickerbooth.framework.util.font.FontModel;
import java.time.Duration;
import java.util.Vector;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

/** The card-editor views as a host activity would use them, on a 480x800 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class CardEditorTest {
  /**
   * This host-system font file becomes the only entry in App.fonts, under the name the font strip
   * later selects.
   */
  static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
  Activity host;

  @Before
  public void setUp() {
    host = Robolectric.buildActivity(Activity.class).setup().get();
    App.vt_text.clear();
    // -1 is the tid each gesture is expected to leave behind once its touch lock is released.
    App.tid = -1;
  }

  static MotionEvent ev(int action, float x, float y) {
    long t = SystemClock.uptimeMillis();
    return MotionEvent.obtain(t, t, action, x, y, 0);
  }

  /**
   * A shadow bitmap's description records what was drawn on it. Naming each source lets the test
   * read the drawing order as text.
   */
  static Bitmap bm(int w, int h, String what) {
    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    shadowOf(b).setDescription(what);
    return b;
  }

  @Test
  public void imageObjectsAreLayeredDraggedTurnedByTheHandleAndShot() {
    CardImageView card = new CardImageView(host);
    // hair has front and back bitmaps and is added last, so it takes focus. body, added first, is
    // left unfocused.
    YImageObject hair = new YImageObject(100, 100, bm(60, 40, "hair-front"), "hair", 1, host,
        bm(60, 40, "hair-back"), 5, 4, 20, 1, 0);
    YImageObject body = new YImageObject(100, 300, null, "body", 1, host, bm(80, 80, "body-back"),
        0, 2, 20, 2, 0);
    card.add_img(body, false);
    card.add_img(hair, false);
    assertTrue(hair.get_is_focus());
    assertFalse(body.get_is_focus());

    // layers are composed by z slot: body's back (2), hair's back (4), hair's front (5)
    Canvas screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
    card.onDraw(screen);
    // canbm is the card's composed bitmap, and its description lists the layers in the order they
    // were drawn.
    String drawn = shadowOf(card.canbm).getDescription();
    assertTrue(drawn, drawn.indexOf("body-back") < drawn.indexOf("hair-back"));
    assertTrue(drawn, drawn.indexOf("hair-back") < drawn.indexOf("hair-front"));

    // drag body inside the bound, twice: the lock is released after each gesture
    for (int i = 1; i <= 2; i++) {
      // Each pass moves +10,+10 from a point inside body, so two passes take it from (100,300) to
      // (120,320).
      card.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 140, 340 + 10 * (i - 1)));
      card.onDraw(screen);
      card.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 150, 350 + 10 * (i - 1)));
      card.onTouchEvent(ev(MotionEvent.ACTION_UP, 150, 350 + 10 * (i - 1)));
      assertEquals(-1, App.tid);
    }
    assertEquals(120f, body.left, 0);
    assertEquals(320f, body.top, 0);
    // a move that would leave the bound keeps that axis
    card.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 150, 350));
    // x 2000 lies outside the bound, so only the y step of +10 is applied, giving top 330.
    card.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 2000, 360));
    card.onTouchEvent(ev(MotionEvent.ACTION_UP, 2000, 360));
    assertEquals(120f, body.left, 0);
    assertEquals(330f, body.top, 0);

    // the handle of the focused object turns and scales it
    card.onDraw(screen);
    // The handle rect sp is read after a draw. Moving the handle 1.5 times as far from the centre
    // scales the object by about 1.5. Moving it to (-dy, dx) from the centre turns it a quarter.
    float hx = body.sp.centerX(), hy = body.sp.centerY();
    float cx = body.centerX(), cy = body.centerY();
    card.onTouchEvent(ev(MotionEvent.ACTION_DOWN, hx, hy));
    card.onTouchEvent(ev(MotionEvent.ACTION_MOVE, cx + (hx - cx) * 1.5f, cy + (hy - cy) * 1.5f));
    card.onTouchEvent(ev(MotionEvent.ACTION_UP, cx + (hx - cx) * 1.5f, cy + (hy - cy) * 1.5f));
    assertEquals(1.5f, body.getScale(), 0.05f);
    card.onTouchEvent(ev(MotionEvent.ACTION_DOWN, hx, hy));
    card.onTouchEvent(ev(MotionEvent.ACTION_MOVE, cx - (hy - cy), cy + (hx - cx)));
    assertNotEquals(0, body.getRotation());
    card.onTouchEvent(ev(MotionEvent.ACTION_UP, cx - (hy - cy), cy + (hx - cx)));

    // the screenshot is cropped to the layers, without the handle
    body.set_rotation(0);
    // Rotation and scale are reset so the screenshot bounds come from the unturned layers.
    body.set_scale(1f);
    Bitmap[] shot = new Bitmap[1];
    // The next onDraw hands the cropped bitmap to this callback.
    card.setScreentshot(b -> shot[0] = b);
    card.onDraw(screen);
    // hair spans x 100..160 and y 100..140, and body spans x 120..200 and y 330..410. Their union
    // is 100 wide and 310 tall.
    assertEquals(100, shot[0].getWidth()); // x 100..200: hair and body, not the handle
    assertEquals(310, shot[0].getHeight()); // y 100..410
  }

  /** Builds text panel, drawer, text container and one text field, as the editor's layout would. */
  private YTextView textScreen(RelativeLayout[] field) {
    FontModel f = new FontModel();
    f.fontName = "DejaVu Sans";
    f.filePath = FONT;
    App.fonts = new Vector<>(java.util.Collections.singletonList(f));
    // The drawer takes its handle and content views by id from the attribute set, so the two child
    // views below must carry those ids.
    SlidingDrawer drawer = new SlidingDrawer(host, Robolectric.buildAttributeSet()
        .addAttribute(android.R.attr.handle, "@android:id/button1")
        .addAttribute(android.R.attr.content, "@android:id/content").build());
    View handle = new View(host), content = new View(host);
    handle.setId(android.R.id.button1);
    content.setId(android.R.id.content);
    drawer.addView(handle);
    drawer.addView(content);
    // The views are added in code rather than inflated, so onFinishInflate is called by reflection
    // to let the drawer and the text finish wiring.
    ReflectionHelpers.callInstanceMethod(drawer, "onFinishInflate");
    App.text_panel = drawer;
    CardMakeBGText texts = new CardMakeBGText(host, null);
    field[0] = new RelativeLayout(host);
    field[0].setTag("1");
    YTextView text = new YTextView(host, null);
    text.setText("Hello");
    field[0].addView(text, new RelativeLayout.LayoutParams(100, 40));
    texts.addView(field[0], new RelativeLayout.LayoutParams(100, 40));
    TextPanel panel = new TextPanel(host, null);
    // The panel starts hidden, and a tap on the text is expected to slide it in.
    panel.setVisibility(View.GONE);
    texts.addView(panel);
    ReflectionHelpers.callInstanceMethod(text, "onFinishInflate");
    host.setContentView(texts);
    // Idling the looper lets layout run before the move bound is set and touches arrive.
    shadowOf(Looper.getMainLooper()).idle();
    texts.set_move_bound(new RectF(0, 0, 400, 300));
    return text;
  }

  @Test
  public void textIsSelectedDraggedInsideItsBoundAndRestyledFromTheStrips() {
    RelativeLayout[] field = new RelativeLayout[1];
    YTextView text = textScreen(field);
    text.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 10));
    assertTrue(text.is_show_rect);
    // A drag from (10,10) to (60,30) moves the field by 50 and 20.
    text.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 60, 30));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(50, field[0].getLeft());
    assertEquals(20, field[0].getTop());
    text.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 500, 20)); // x would leave the bound
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(50, field[0].getLeft());
    assertEquals(30, field[0].getTop());
    text.onTouchEvent(ev(MotionEvent.ACTION_UP, 500, 20));
    text.pre_text = "$";
    text.setText("5");
    assertEquals("5", text.getText().toString()); // the prefix is stripped as plain text
    text.pre_text = null;

    PanelColorButton colours = new PanelColorButton(host, null);
    colours.addButton(bm(40, 40, "red"), 1, "red", true, null);
    colours.addButton(bm(40, 40, "blue"), 1, "blue", true, null);
    // Buttons sit at y = 50 + 60 × index, so y 115 hits index 1, the blue one. In the size strip y
    // 55 hits index 0.
    colours.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 20, 115));
    colours.onTouchEvent(ev(MotionEvent.ACTION_UP, 20, 115));
    assertEquals(Color.BLUE, text.getCurrentTextColor());
    assertTrue(colours.btns.get(1).is_pressed);
    PanelColorButton sizes = new PanelColorButton(host, null);
    sizes.addButton(bm(40, 40, "30"), 2, "30", true, null);
    sizes.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 20, 55));
    sizes.onTouchEvent(ev(MotionEvent.ACTION_UP, 20, 55));
    assertEquals(30f, text.getTextSize(), 0);
    PanelColorButton fonts = new PanelColorButton(host, null);
    fonts.addButton(bm(40, 40, "font"), 3, "DejaVu Sans", true, null);
    // font_name is cleared first, so the check shows that the font button set it.
    text.font_name = null;
    fonts.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 20, 55));
    fonts.onTouchEvent(ev(MotionEvent.ACTION_UP, 20, 55));
    assertEquals("DejaVu Sans", text.font_name);
  }

  @Test
  public void aTapSlidesTheTextPanelInAndATouchOnTheCardSlidesItOut() {
    YTextView text = textScreen(new RelativeLayout[1]);
    text.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 10));
    text.onTouchEvent(ev(MotionEvent.ACTION_UP, 10, 10));
    assertEquals(View.VISIBLE, TextPanel.panel.getVisibility());
    assertTrue(TextPanel.panel.has_focus_text());

    // A down on any card view, even a new one, is expected to start the panel sliding out.
    new CardImageView(host).onTouchEvent(ev(MotionEvent.ACTION_DOWN, 5, 5));
    slideOut();
    assertFalse(TextPanel.panel.has_focus_text());

    // a layer taking focus slides it out too
    text.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 10));
    text.onTouchEvent(ev(MotionEvent.ACTION_UP, 10, 10));
    assertEquals(View.VISIBLE, TextPanel.panel.getVisibility());
    // Adding an image that takes focus is expected to slide the text panel out as well.
    new CardImageView(host).add_img(new YImageObject(100, 300, null, "body", 1, host, bm(80, 80, "b"), 0, 2, 20, 1, 0), false);
    slideOut();
  }

  private void slideOut() {
    // Steps the panel's animation by hand: once at the current time, then again one second later
    // after idling the looper that long. By then the animation has ended and the panel is expected
    // to be GONE.
    TextPanel.panel.getAnimation().getTransformation(SystemClock.uptimeMillis(), new android.view.animation.Transformation());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    TextPanel.panel.getAnimation().getTransformation(SystemClock.uptimeMillis() + 1000, new android.view.animation.Transformation());
    assertEquals(View.GONE, TextPanel.panel.getVisibility());
  }

  /** Idles the main looper until the view is redrawn, for a decode on a worker thread. */
  private static boolean redrawn(View v) throws InterruptedException {
    // Up to 200 rounds of idle plus 10 ms, about two seconds, for the worker's decode to post its
    // redraw.
    for (int i = 0; i < 200 && !shadowOf(v).wasInvalidated(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    return shadowOf(v).wasInvalidated();
  }

  @Test
  public void listRowsAndTheBigItemShowWhatDecodesAndSkipTheRest() throws Exception {
    ShadowBitmapFactory.setAllowInvalidImageData(false); // a file that does not decode gives null, as on a device
    java.io.File png = java.io.File.createTempFile("sticker", ".png");
    // ImageIO writes a real 40x40 PNG, so this decode succeeds once invalid data is refused.
    javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", png);
    GalleyItemView row = new GalleyItemView(host); // a last row with one sticker of five
    row.addIamge(png.getPath(), 1, 4);
    // Slots 2 to 4 get null paths, so only slot 1 has a picture to show.
    for (int slot = 2; slot <= 4; slot++) row.addIamge(null, slot, 3 + slot);
    row.show_image();
    assertTrue(redrawn(row));
    assertNotNull(row.bm1);

    BigItemView big = new BigItemView(host);
    // The path with ".gone" does not exist, so the decode fails and bm stays null. The view is
    // still expected to redraw.
    big.addIamge(png.getPath() + ".gone");
    big.show_image();
    assertTrue(redrawn(big));
    assertNull(big.bm);
  }

  @Test
  public void theColourStripScrollsAppliesToTheFocusedPartAndIsSavedAndRestored() {
    PanelColorButton strip = new PanelColorButton(host, null);
    for (int i = 0; i < 10; i++)
      strip.addButton(bm(40, 40, "c" + i), 2, "body_0" + i, false,
          new PorterDuffColorFilter(0xFF000000 | i, PorterDuff.Mode.SRC_ATOP));
    // Two moves from y 300 to 260, with no down first, scroll the strip by -40.
    strip.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 20, 300));
    strip.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 20, 260));
    assertEquals(-40, strip.panel_y);
    strip.onTouchEvent(ev(MotionEvent.ACTION_UP, 20, 260));

    CardImageView card = new CardImageView(host);
    YImageObject body = new YImageObject(100, 300, null, "body", 1, host, bm(80, 80, "b"), 0, 2, 20, 2, 0);
    card.add_img(body, false);
    // The draw places each button at its scrolled position before the tap below.
    strip.onDraw(new Canvas(bm(480, 800, "strip"))); // buttons take their scrolled places
    strip.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 20, 210)); // button 3, at 50+3*60-40
    strip.onTouchEvent(ev(MotionEvent.ACTION_UP, 20, 210));
    assertEquals("body_03", body.color_name);
    // The focused body keeps the button's very filter object, not a copy.
    assertSame(strip.btns.get(3).filter, body.bg_color_filter);

    // A save followed by a restore is expected to bring back all ten buttons in their original
    // order.
    strip.save();
    strip.restore();
    assertEquals(10, strip.btns.size());
    assertEquals("body_09", strip.btns.get(9).name);
  }
}
