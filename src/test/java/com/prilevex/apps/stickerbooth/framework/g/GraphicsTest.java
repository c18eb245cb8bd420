/*
 * Checks that Graphics passes its drawing calls on to an Android Canvas. Pixels are read back from
 * the bitmap to check drawImage. Robolectric's legacy canvas shadow records the lines, text and
 * rectangles, so the test can inspect each call and the paint it used. The static rotation helper
 * is checked on a bitmap that is not square.
 */
package com.prilevex.apps.stickerbooth.framework.g;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {
  @Test
  public void drawingCallsReachTheCanvasAndBitmapsTurn() {
    Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(screen);
    Graphics g = new Graphics(canvas);
    Bitmap dot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    dot.eraseColor(Color.GREEN);
    // The 4x4 dot placed at (10,20) covers x 10..13 and y 20..23. So (12,22) turns green, and
    // (8,22), left of the dot, stays transparent (0). This shows that with NONE the given point is
    // the dot's top-left corner.
    g.drawImage(dot, 10, 20, Graphics.NONE);
    assertEquals(Color.GREEN, screen.getPixel(12, 22));
    assertEquals(0, screen.getPixel(8, 22));

    ShadowLegacyCanvas shadow = Shadow.extract(canvas);
    g.setColor(Color.RED);
    g.drawPolygon(new Polygon(new float[] {0, 50, 0}, new float[] {0, 0, 50}, 3));
    assertEquals(3, shadow.getLinePaintHistoryCount()); // two sides and the closing one
    // Only the point (0,50) has y 50, so the third recorded line ends at that point.
    assertEquals(50f, shadow.getDrawnLine(2).stopY, 0);
    g.drawString("hi", 5, 5);
    assertEquals("hi", shadow.getDrawnTextEvent(0).text);
    g.drawChar('k', 7, 7);
    assertEquals("k", shadow.getDrawnTextEvent(1).text);
    // with the text paint, as drawString (a device's canvas takes no null paint)
    assertNotNull(shadow.getDrawnTextEvent(1).paint);
    // Both text calls share one paint object, so drawChar draws with the same paint that
    // drawString sets up.
    assertSame(shadow.getDrawnTextEvent(0).paint, shadow.getDrawnTextEvent(1).paint);
    g.drawRect(1, 2, 30, 40);
    // drawRect(1, 2, 30, 40) gives a right edge of 31 = 1 + 30, so the third and fourth arguments
    // act as width and height, not as corner coordinates.
    assertEquals(31f, shadow.getLastDrawnRect().rect.right, 0);

    Bitmap wide = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
    // A 90-degree turn swaps the sides, so 60x20 becomes 20x60.
    Bitmap turned = Graphics.getRotateBitmap(wide, 90);
    assertEquals(20, turned.getWidth());
    assertEquals(60, turned.getHeight());
  }
}
