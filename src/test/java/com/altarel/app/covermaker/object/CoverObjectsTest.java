package com.altarel.app.covermaker.object;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.prilevex.apps.stickerbooth.App;
import com.prilevex.apps.stickerbooth.framework.g.Graphics;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class CoverObjectsTest {
  @Test
  public void imageAndTextObjectsAreHitMovedAndDrawn() {
    App.mDisWitdh = 480;
    App.mDisHeight = 800;
    ImageObject image = new ImageObject(100, 100, 200, 100);
    image.bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
    assertEquals(1, image.containsPoint(150, 150));
    assertTrue(image.isFocus());
    assertEquals(0, image.containsPoint(10, 10));
    image.translate(-150, 0, 480, 800); // the left edge stops at 0
    assertEquals(0f, image.left, 0);
    assertEquals(150f, image.right, 0);
    assertEquals(2, image.containsPoint(image.closeRect.centerX(), image.closeRect.centerY()));
    assertNull(image.bitmap); // closing frees the picture

    TextObject text = new TextObject(50, 400);
    text.setText("Hello\nworld");
    assertTrue(text.width() > 0);
    assertEquals(1, text.containsPoint(text.left + 1, text.centerY()));
    Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
    text.draw(new Graphics(canvas));
    ShadowLegacyCanvas shadow = Shadow.extract(canvas);
    assertEquals("world", shadow.getDrawnTextEvent(1).text);
  }

  @Test
  public void aPictureScalesAboutItsCentreWithinItsLimitsAndMoves() {
    App.rateX = 1f;
    PictureObject picture = new PictureObject(40, 250, 400, 300);
    assertTrue(picture.setSacle(1.5f, 1));
    assertEquals(600f, picture.width(), 1);
    assertEquals(240f, picture.centerX(), 1);
    assertEquals(400f, picture.centerY(), 1);
    assertFalse(picture.setSacle(10f, 1)); // longer side clamped to 1280
    assertEquals(1280f, picture.width(), 1);
    picture.translate(10, -20);
    assertEquals(250f, picture.centerX(), 1);
    assertEquals(380f, picture.centerY(), 1);
  }
}
