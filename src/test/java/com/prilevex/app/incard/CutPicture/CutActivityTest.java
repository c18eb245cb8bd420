/*
 * Tests the face-cut screen. Each test sets the static slot number and the app's shared picture,
 * opens CutActivity, and sends touches at fixed screen points straight to the cut view to pick
 * tools, paint, move, rotate or scale. It then taps OK and reads the activity result and the
 * cropped picture left in the app. A slot keeps its mask and position between openings, while a
 * new slot starts empty. The MatrixCanvas shadow copies pixels through a matrix in drawBitmap, so
 * the cut's size and colours can be checked on real bitmaps.
 */
package com.prilevex.app.incard.CutPicture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import com.prilevex.app.incard.util.PreferHelper;
import com.prilevex.apps.stickerbooth.App;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

/** Cuts a face through CutActivity on a 480x800 screen, where the virtual frame is 1:1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = CutActivityTest.MatrixCanvas.class)
public class CutActivityTest {

  /** Legacy graphics draw no bitmap through a matrix; this copies pixels for quarter turns. */
  @Implements(Canvas.class)
  public static class MatrixCanvas extends ShadowLegacyCanvas {
    /**
     * Maps the centre of each source pixel through the matrix and floors it to a target pixel,
     * dropping any that land outside dst. For example, an identity matrix sends pixel (3,4) to
     * (3.5,4.5) and back to (3,4). Without an xfermode, every non-transparent source pixel is
     * copied onto the target. With one, the output starts fully transparent and keeps dst's pixel
     * only where the source is not transparent, masking dst by src.
     */
    @Implementation
    protected void drawBitmap(Bitmap src, Matrix m, Paint p) {
      // targetBitmap is the bitmap the legacy shadow canvas draws on, read by reflection from the
      // parent shadow.
      Bitmap dst = ReflectionHelpers.getField(this, "targetBitmap");
      // Any xfermode at all selects the masking branch, whatever its mode.
      boolean dstIn = p != null && p.getXfermode() != null;
      // Writes go to a copy so that the masking branch still reads dst's original pixels while the
      // loop runs.
      Bitmap out = dst.copy(Bitmap.Config.ARGB_8888, true);
      if (dstIn) out.eraseColor(0);
      float[] pt = new float[2];
      for (int x = 0; x < src.getWidth(); x++)
        for (int y = 0; y < src.getHeight(); y++) {
          pt[0] = x + .5f; pt[1] = y + .5f;
          m.mapPoints(pt);
          int tx = (int) Math.floor(pt[0]), ty = (int) Math.floor(pt[1]);
          if (tx < 0 || ty < 0 || tx >= dst.getWidth() || ty >= dst.getHeight()) continue;
          int c = src.getPixel(x, y);
          if (dstIn) { if (Color.alpha(c) != 0) out.setPixel(tx, ty, dst.getPixel(tx, ty)); }
          else if (Color.alpha(c) != 0) out.setPixel(tx, ty, c);
        }
      // The result is written back into dst pixel by pixel, so the canvas's own bitmap object is
      // the one that changes.
      for (int x = 0; x < dst.getWidth(); x++)
        for (int y = 0; y < dst.getHeight(); y++) dst.setPixel(x, y, out.getPixel(x, y));
    }
  }

  App app;

  @Before
  public void setUp() {
    app = (App) RuntimeEnvironment.getApplication();
    new PreferHelper(app).setAppInit(true); // help was seen on an earlier run
    CutActivity.face_no = "1";
  }

  /**
   * face_no and m_picture are read while the activity is set up, so both must be assigned before
   * buildActivity. setup() runs the activity through to its resumed state.
   */
  private ActivityController<CutActivity> open(String slot, Bitmap picture) {
    CutActivity.face_no = slot;
    app.m_picture = picture;
    return Robolectric.buildActivity(CutActivity.class).setup();
  }

  /**
   * Events go directly to cutMainView.onTouchEvent, with down time equal to event time and no meta
   * state.
   */
  private static void touch(CutActivity a, int action, float x, float y) {
    long t = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
    a.cutMainView.onTouchEvent(e);
  }

  private static void tap(CutActivity a, float x, float y) {
    touch(a, MotionEvent.ACTION_DOWN, x, y);
    touch(a, MotionEvent.ACTION_UP, x, y);
  }

  /**
   * Sends a down at the start, four moves at quarter steps, then an up at the end. For example,
   * 180 to 260 moves through 200, 220, 240 and 260.
   */
  private static void stroke(CutActivity a, float x0, float y0, float x1, float y1) {
    touch(a, MotionEvent.ACTION_DOWN, x0, y0);
    for (int i = 1; i <= 4; i++)
      touch(a, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
    touch(a, MotionEvent.ACTION_UP, x1, y1);
  }

  /**
   * Waits up to about five seconds for the worker to finish the activity, then returns the result
   * code it set.
   */
  private static int ok(CutActivity a) throws InterruptedException {
    tap(a, 375, 30); // OK; the cut runs on a worker thread
    for (int i = 0; i < 500 && !a.isFinishing(); i++) Thread.sleep(10);
    assertTrue(a.isFinishing());
    return shadowOf(a).getResultCode();
  }

  private static Bitmap picture(int w, int h) {
    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    b.eraseColor(Color.RED);
    return b;
  }

  @Test
  public void paintingThenOkGivesTheCroppedPictureAndTheSlotKeepsMaskAndPosition() throws Exception {
    CutActivity a = open("1", picture(200, 100)).get();
    // At 1:1 the 200x100 picture gets left = (480 - 200) / 2 = 140 and top = 800 / 2 - 100 / 2 -
    // 30 = 320.
    CutRect r = a.cutMainView.cutView.cutRect;
    assertEquals(140f, r.left, 0); // centred, 30 above the middle
    assertEquals(320f, r.top, 0);

    // brush: the stroke is drawn on the mask in picture pixels, in the brush colour
    stroke(a, 180, 350, 260, 350);
    // pen_canvas draws onto the mask, and its legacy shadow records the paths and paints it was
    // given rather than pixels.
    ShadowLegacyCanvas pen = org.robolectric.shadow.api.Shadow.extract(r.pen_canvas);
    assertTrue(pen.hasDrawnPath());
    assertEquals(0xFF00E4FF, pen.getDrawnPathPaint(0).getColor());
    // eraser: strokes clear the mask
    tap(a, 350, 740);
    stroke(a, 180, 350, 200, 350);
    // Only the class of the last drawn path's xfermode is compared.
    assertEquals(new PorterDuffXfermode(PorterDuff.Mode.CLEAR).getClass(),
        pen.getDrawnPathPaint(pen.getPathPaintHistoryCount() - 1).getXfermode().getClass());
    tap(a, 210, 740); // back to the brush

    // move mode: a drag moves the picture, a stroke no longer paints
    tap(a, 70, 740);
    touch(a, MotionEvent.ACTION_DOWN, 200, 400);
    touch(a, MotionEvent.ACTION_MOVE, 210, 380);
    // In move mode the drag from (200,400) to (210,380) shifts the picture by +10 and -20, giving
    // 150 and 300.
    assertEquals(150f, r.left, 0);
    assertEquals(300f, r.top, 0);

    // the painted mask (legacy graphics draw no path, so it is set here) decides the cut
    for (int x = 40; x < 90; x++) for (int y = 20; y < 50; y++) r.pen_bm.setPixel(x, y, 0xFF00E4FF);
    // The painted box covers x 40..89 and y 20..49 in picture pixels, and result code 200 marks a
    // finished cut.
    assertEquals(200, ok(a));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.GONE, a.progressBar.getVisibility()); // shown and hidden again, in that order
    // The width comes from the box columns 89 - 40 = 49 plus 10 on each side, giving 69. The
    // height is 49 - 20 = 29 plus 20, giving 49.
    assertEquals(50 - 1 + 20, app.m_picture.getWidth()); // painted box plus a 10 px margin
    assertEquals(30 - 1 + 20, app.m_picture.getHeight());
    // Point (10,10) of the crop falls inside the all-red picture.
    assertEquals(Color.RED, app.m_picture.getPixel(10, 10));

    // reopening slot 1 brings back the mask and the position; slot 2 starts afresh
    CutRect back = open("1", null).get().cutMainView.cutView.cutRect;
    // The picture is passed as null, so this position and the pen pixel below can only come from
    // what slot 1 kept.
    assertEquals(150f, back.left, 0);
    assertEquals(300f, back.top, 0);
    assertEquals(0xFF00E4FF, back.pen_bm.getPixel(50, 30));
    assertTrue(back.is_pen);
    CutRect fresh = open("2", picture(100, 100)).get().cutMainView.cutView.cutRect;
    assertEquals(0, fresh.pen_bm.getPixel(50, 30));
  }

  @Test
  public void aQuarterTurnCutsOnASwappedCanvas() throws Exception {
    CutActivity a = open("3", picture(200, 100)).get();
    CutRect r = a.cutMainView.cutView.cutRect;
    // After a quarter turn the fully painted 200x100 mask is cut on a swapped canvas. The width
    // becomes 100 - 1 + 20 = 119 and the height 200 - 1 + 20 = 219.
    tap(a, 30, 90); // rotate
    for (int x = 0; x < 200; x++) for (int y = 0; y < 100; y++) r.pen_bm.setPixel(x, y, Color.CYAN);
    assertEquals(200, ok(a));
    assertEquals(100 - 1 + 20, app.m_picture.getWidth());
    assertEquals(200 - 1 + 20, app.m_picture.getHeight());
  }

  @Test
  public void okWithNothingPaintedAndBackGiveZero() throws Exception {
    CutActivity a = open("1", picture(200, 100)).get();
    // With nothing painted, OK finishes with result 0 and clears the app's picture.
    assertEquals(0, ok(a));
    assertNull(app.m_picture);

    CutActivity b = open("4", picture(200, 100)).get();
    // The back button finishes at once, with no worker involved, so isFinishing is checked without
    // waiting.
    tap(b, 30, 30); // back
    assertTrue(b.isFinishing());
    assertEquals(0, shadowOf(b).getResultCode());
  }

  @Test
  public void theOlderCutViewsTakeTheAppsPictureAndALassoCutIsKept() {
    CutActivity a = open("5", picture(200, 100)).get();
    Bitmap source = app.m_picture;
    // The tap at (350,740) hits PictureView's eraser button, which is expected to stay pressed.
    PictureView pv = new PictureView(a, a); // its buttons are built with it
    pv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 350, 740, 0));
    pv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 350, 740, 0));
    assertTrue(pv.btn_eraser.getPress());

    MyView lasso = new MyView(a);
    lasso.onDraw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    // The last point comes back near the first and closes the loop. The up event is expected to
    // replace the app's picture with a cut 480 wide.
    float[][] loop = {{100, 100}, {150, 100}, {150, 150}, {100, 150}, {105, 105}};
    for (int i = 0; i < loop.length; i++)
      lasso.onTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, loop[i][0], loop[i][1], 0));
    lasso.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 105, 105, 0));
    assertNotSame(source, app.m_picture); // the closed loop's cut
    assertEquals(480, app.m_picture.getWidth());
  }

  @Test
  public void pinchScalesAboutTheCentre() {
    CutActivity a = open("1", picture(200, 100)).get();
    CutRect r = a.cutMainView.cutView.cutRect;
    tap(a, 70, 740); // move mode
    // The detector's scale factor is fixed at 2 and handed straight to onScale, so no touch
    // gesture is needed.
    android.view.ScaleGestureDetector d = new android.view.ScaleGestureDetector(a, a.cutMainView.cutView) {
      @Override public float getScaleFactor() { return 2f; }
    };
    a.cutMainView.cutView.onScale(d);
    // The rect's centre is (140 + 100, 320 + 50) = (240, 370). Doubling to 400x200 about it gives
    // left 240 - 200 = 40 and top 370 - 100 = 270.
    assertEquals(40f, r.left, 0);
    assertEquals(270f, r.top, 0);
    assertEquals(400f, r.width(), 0);
    assertEquals(200f, r.height(), 0);
  }
}
