/*
 * Robolectric tests that drive the cover objects through their public fields and methods and check
 * the numbers they produce. Hit codes are 0 for a miss, 1 for the body and 2 for the close icon.
 * The first two tests cover hits, clamped moves and scaling of image, text and picture objects;
 * the rest build cut, paint and finger objects over a shared 400x300 picture at (40, 250), centred
 * on (240, 400), and watch rotated draws through a recording Graphics and path points through the
 * legacy shadows.
 */
package com.altarel.app.covermaker.object;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.view.MotionEvent;
import com.prilevex.apps.stickerbooth.App;
import com.prilevex.apps.stickerbooth.framework.g.Graphics;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLegacyPath;
import org.robolectric.shadows.ShadowPath.Point;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoverObjectsTest {
  @Test
  public void imageAndTextObjectsAreHitMovedAndDrawn() {
    App.mDisWitdh = 480;
    App.mDisHeight = 800;
    ImageObject image = new ImageObject(100, 100, 200, 100);
    image.bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
    // A point inside the box (100..300 by 100..200) hits the body, which also gives the object
    // focus.
    assertEquals(1, image.containsPoint(150, 150));
    assertTrue(image.isFocus());
    assertEquals(0, image.containsPoint(10, 10));
    // Moving 150 left would put left at -50; it stops at 0 and right follows to 200, keeping the
    // 200 px width.
    image.translate(-150, 0, 480, 800); // the box stops at the left border with its size
    assertEquals(0f, image.left, 0);
    assertEquals(200f, image.right, 0);
    assertEquals(image.right, image.closeRect.right, 0);
    // The close icon tracks the box's right edge and answers with code 2.
    assertEquals(2, image.containsPoint(image.closeRect.centerX(), image.closeRect.centerY()));
    assertNull(image.bitmap); // closing frees the picture

    TextObject text = new TextObject(50, 400);
    text.setText("Hello\nworld");
    assertTrue(text.width() > 0);
    assertEquals(1, text.containsPoint(text.left + 1, text.centerY()));
    Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
    text.draw(new Graphics(canvas));
    ShadowLegacyCanvas shadow = Shadow.extract(canvas);
    // The two lines are drawn as separate text calls, so the second call carries "world".
    assertEquals("world", shadow.getDrawnTextEvent(1).text);
  }

  @Test
  public void aPictureScalesAboutItsCentreWithinItsLimitsAndMoves() {
    App.rateX = 1f;
    PictureObject picture = new PictureObject(40, 250, 400, 300);
    // Scaling by 1.5 about the centre takes the 400 width to 600 and reports true; (240, 400)
    // stays put.
    assertTrue(picture.setSacle(1.5f, 1));
    assertEquals(600f, picture.width(), 1);
    assertEquals(240f, picture.centerX(), 1);
    assertEquals(400f, picture.centerY(), 1);
    assertFalse(picture.setSacle(10f, 1)); // longer side clamped to 1280
    assertEquals(1280f, picture.width(), 1);
    // Moving by (10, -20) shifts the centre from (240, 400) to (250, 380).
    picture.translate(10, -20);
    assertEquals(250f, picture.centerX(), 1);
    assertEquals(380f, picture.centerY(), 1);
    picture.bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    picture.setFocus(false); // an unselected picture shows no close icon
    assertEquals(0, picture.containsPoint(picture.closeRect.centerX(), picture.closeRect.centerY()));
    assertNotNull(picture.bitmap);
  }

  // The cut objects take a PictureView only to hand results back; none is built here (it is dead).
  private static App pictureOf400x300() {
    App.rateX = 1f;
    App.mDisWitdh = 480;
    App.mDisHeight = 800;
    App app = (App) RuntimeEnvironment.getApplication();
    app.m_picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    // One red pixel at (5, 5) lets the tests tell a copy of this picture from a blank bitmap.
    app.m_picture.setPixel(5, 5, Color.RED);
    return app;
  }

  private static MotionEvent touch(int action, float x, float y) {
    return MotionEvent.obtain(0, 0, action, x, y, 0);
  }

  /** Graphics that keeps the last rotated draw: {bitmap, pivotX, pivotY, degrees, path}. */
  private static Graphics recording(Canvas canvas, Object[] last) {
    return new Graphics(canvas) {
      @Override
      public void drawImageRotate(Bitmap img, float px, float py, float x, float y, float w, float h,
          float deg, int mod, Path path) {
        // The arguments are kept before calling super so the real drawing still happens.
        last[0] = img; last[1] = px; last[2] = py; last[3] = deg; last[4] = path;
        super.drawImageRotate(img, px, py, x, y, w, h, deg, mod, path);
      }
    };
  }

  private static List<Point> points(Object path) {
    // Reads back the points a Path recorded through Robolectric's legacy path shadow.
    return ((ShadowLegacyPath) Shadow.extract((Path) path)).getPoints();
  }

  @Test
  public void cutObjectTracesRotatesScalesMovesResetsAndCloses() {
    CutObject cut = new CutObject(pictureOf400x300(), 40, 250, 400, 300, null);
    Object[] last = new Object[5];
    Graphics g = recording(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)), last);
    // Touch points stay in screen coordinates here: the trace starts at (100, 120), not offset by
    // the picture's (40, 250).
    cut.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 120));
    cut.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 160));
    cut.draw(g);
    assertSame(cut.bitmap, last[0]);
    assertEquals(Color.RED, cut.bitmap.getPixel(5, 5)); // the picture is copied in
    // The pivot is the centre: 40 + 400/2 = 240 and 250 + 300/2 = 400.
    assertEquals(240f, last[1]);
    assertEquals(400f, last[2]);
    assertEquals(new Point(100, 120, Point.Type.MOVE_TO), points(last[4]).get(0));
    cut.onTouchEvent(touch(MotionEvent.ACTION_UP, 150, 160));
    assertTrue(points(last[4]).isEmpty()); // lifting ends the trace

    assertEquals(1, cut.containsPoint(240, 300));
    // Passing the rotate handle's hit code to cuuAngle turns the object by 3 degrees, the same
    // step each cuuAngle call takes in the paint test.
    cut.cuuAngle(cut.containsPoint(cut.rrRect.centerX(), cut.rrRect.centerY()));
    cut.draw(g);
    assertEquals(3f, last[3]);
    // init, rotate(10) and endRotate together take the angle from 3 to 33 degrees.
    cut.init();
    cut.rotate(10);
    cut.endRotate();
    cut.draw(g);
    assertEquals(33f, last[3]);

    // Half of 400 is 200, under the 320 minimum, so the width becomes 320, false is returned and
    // the centre x stays at 240.
    assertFalse(cut.setSacle(0.5f, 1)); // 200 px clamped to 320
    assertEquals(320f, cut.width(), 0.01);
    assertEquals(240f, cut.centerX(), 0.01);
    cut.translate(10, -20);
    assertEquals(380f, cut.centerY(), 0.01);
    assertEquals(cut.right, cut.closeRect.right, 0.01);
    // After resetData the right edge reads 400 and the next draw uses angle 0.
    cut.resetData();
    assertEquals(400f, cut.right, 0.01);
    cut.draw(g);
    assertEquals(0f, last[3]);
    assertEquals(2, cut.containsPoint(cut.closeRect.centerX(), cut.closeRect.centerY()));
    assertNull(cut.bitmap);
  }

  @Test
  public void cutPaintObjectPaintsAfterItsFirstDrawErasesAndScales() {
    CutPaintObject paint = new CutPaintObject(pictureOf400x300(), 40, 250, 400, 300, null);
    Object[] last = new Object[5];
    Graphics g = recording(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)), last);
    paint.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 120));
    paint.draw(g);
    assertTrue(points(last[4]).isEmpty()); // no touch is taken before the first draw
    // The drawn image is the finger layer bm_finger, pivoted at the same centre x 240.
    assertSame(paint.bm_finger, last[0]);
    assertEquals(240f, last[1]);

    paint.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 300));
    paint.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 340));
    paint.draw(g);
    Point start = new Point(60, 50, Point.Type.MOVE_TO); // under the finger in the picture drawn at (40, 250)
    assertEquals(start, points(last[4]).get(0));
    ShadowLegacyCanvas finger = Shadow.extract(paint.can_finger);
    int n = finger.getPathPaintHistoryCount();
    assertEquals(start, points(finger.getDrawnPath(n - 1)).get(0)); // the stroke is stamped into bm_finger
    // A plain stroke is drawn with no transfer mode.
    assertNull(finger.getDrawnPathPaint(n - 1).getXfermode());
    paint.setEarser(true);
    // Each draw stamps the current path once more into can_finger, at indices n and n + 1, so
    // CLEAR shows only on the draw made while erasing.
    paint.draw(g);
    assertNotNull(finger.getDrawnPathPaint(n).getXfermode()); // CLEAR
    paint.setEarser(false);
    paint.draw(g);
    assertNull(finger.getDrawnPathPaint(n + 1).getXfermode());
    for (int i = 0; i < 30; i++) paint.cuuAngle(5); // a quarter turn about the centre (240, 400)
    // The touch is 50 px below the centre; turned back a quarter turn about the local centre (200,
    // 150), that offset (0, 50) becomes (50, 0), giving (250, 150).
    paint.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 240, 450));
    paint.draw(g);
    Point turned = points(last[4]).get(0);
    assertEquals(250f, turned.getX(), 0.01);
    assertEquals(150f, turned.getY(), 0.01);

    assertFalse(paint.setSacle(4f, 1)); // 1600 px clamped to 1280
    assertEquals(1280f, paint.width(), 0.01);
    assertEquals(400f, paint.centerY(), 0.01);
    paint.translate(-5, 7);
    assertEquals(235f, paint.centerX(), 0.01);
    // The close icon sits above the box, its bottom on the top edge.
    assertEquals(paint.top, paint.closeRect.bottom, 0.01);
  }

  @Test
  public void fingerObjectTracesPausesResumesAndClosesAnOutlineThatMovesWithIt() {
    App app = pictureOf400x300();
    FingerObject finger = new FingerObject(app, 40, 250, 400, 300, null);
    Bitmap picture = app.m_picture;
    finger.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 60, 380));
    finger.onTouchEvent(touch(MotionEvent.ACTION_UP, 60, 380));
    assertEquals(FingerObject.FINGER.PAUSE, finger.state); // a tap traces no outline to close
    finger.done(); // so OK cuts nothing
    assertSame(picture, app.m_picture);
    finger.clearPath();

    finger.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 380)); // traced 80 px above: (100, 300)
    assertEquals(FingerObject.FINGER.PLAY, finger.state);
    finger.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 420));
    finger.onTouchEvent(touch(MotionEvent.ACTION_UP, 200, 420));
    assertEquals(FingerObject.FINGER.PAUSE, finger.state);
    // The cut-off point is the last traced point: the lift at y 420 minus 80 gives 340.
    assertEquals(340f, finger.cutoff.y, 0);

    Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    finger.draw(new Graphics(new Canvas(screen)));
    // the cutter icon sits on the traced point (200, 340): 15 px left of it, just above it
    int size = finger.mBmCut.getHeight();
    // Matching the icon's centre pixel puts its top-left at (185, 340 - size), so its bottom edge
    // rests on y 340.
    assertEquals(finger.mBmCut.getPixel(size / 2, size / 2), screen.getPixel(185 + size / 2, 340 - size / 2));

    finger.translate(10, 20); // the outline moves with the picture
    finger.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
    assertEquals(FingerObject.FINGER.PAUSE, finger.state); // only the cut-off point resumes
    // 440 - 80 = 360, matching the cut-off (200, 340) moved by (10, 20) to (210, 360).
    finger.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 210, 440));
    assertEquals(FingerObject.FINGER.PLAY, finger.state);
    finger.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 400));
    finger.onTouchEvent(touch(MotionEvent.ACTION_UP, 110, 400)); // back on the moved start
    // Tracing to (110, 320), the start (100, 300) moved by (10, 20), closes the outline and asks
    // for OK with a toast.
    assertEquals(FingerObject.FINGER.DONE, finger.state);
    assertEquals("OK를 누르세요.", ShadowToast.getTextOfLatestToast());

    assertFalse(finger.setSacle(0.5f, 1)); // 200 px clamped to 320, about the centre (250, 420)
    // After the move the box spans (50, 270) to (450, 570); the 0.8 factor that caps 200 at 320
    // maps x 210 to 250 + (210 - 250) × 0.8 = 218 and y 360 to 420 + (360 - 420) × 0.8 = 372.
    assertEquals(218f, finger.cutoff.x, 0.01);
    assertEquals(372f, finger.cutoff.y, 0.01);
    finger.clearPath();
    // Clearing the path stops tracing but keeps the cut-off point, which still scales below.
    assertEquals(FingerObject.FINGER.STOP, finger.state);
    assertTrue(finger.setSacle(2f, 0)); // grows from its top-left (90, 300), and so does the outline
    // From the top-left: 90 + (218 - 90) × 2 = 346 and 300 + (372 - 300) × 2 = 444; 640 px is in
    // range, so true.
    assertEquals(346f, finger.cutoff.x, 0.01);
    assertEquals(444f, finger.cutoff.y, 0.01);
  }
}
