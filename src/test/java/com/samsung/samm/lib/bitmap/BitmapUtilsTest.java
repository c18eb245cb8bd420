/*
 * Tests how BitmapUtils saves, decodes and transforms bitmaps, using files in a temporary folder.
 * A PNG and a JPEG are written from solid red bitmaps. Bounds and sampled decodes are then checked
 * against an EXIF orientation written into the JPEG. The helpers for sample size, rotation and
 * scale-to-fit are checked with worked sizes.
 */
package com.samsung.samm.lib.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import java.io.File;
import java.io.FileWriter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private static Bitmap red(int w, int h) {
    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    // A solid colour lets any decoded pixel show that the content survived the round trip.
    b.eraseColor(Color.RED);
    return b;
  }

  @Test
  public void savesThenDecodesAtTheRequestedSizeFollowingExifRotation() throws Exception {
    String png = new File(tmp.getRoot(), "a.png").getPath();
    assertTrue(new File(png).createNewFile()); // an old file is replaced
    assertTrue(BitmapUtils.saveBitmapAsPng(png, red(40, 20)));
    String jpg = new File(tmp.getRoot(), "a.jpg").getPath();
    // A quality of 101 is refused and leaves no file behind; 5 is accepted.
    assertFalse(BitmapUtils.saveBitmapAsJpeg(jpg, red(40, 20), 101));
    assertFalse(new File(jpg).exists());
    assertTrue(BitmapUtils.saveBitmapAsJpeg(jpg, red(40, 20), 5));

    BitmapFactory.Options bounds = BitmapUtils.decodeBoundsOnly(png);
    assertEquals(40, bounds.outWidth);
    assertEquals(20, bounds.outHeight);
    // Asking for 20x20 from a 40x20 image gives 20x10, so the aspect ratio is kept.
    Bitmap half = BitmapUtils.decodeSampledFile(png, 20, 20, true);
    assertEquals(20, half.getWidth());
    assertEquals(10, half.getHeight());
    assertEquals(Color.RED, half.getPixel(5, 5));
    assertEquals(0, BitmapUtils.getExifRotation(png));

    ExifInterface exif = new ExifInterface(jpg);
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
    exif.saveAttributes();
    // The orientation tag written into the file reads back as 90 degrees.
    assertEquals(90, BitmapUtils.getExifRotation(jpg));
    // With rotation applied, the bounds report the shape as shown, 20 wide and 40 tall, not the
    // stored 40x20.
    BitmapFactory.Options upright = BitmapUtils.decodeOptionsFromFile(jpg, true);
    assertEquals(20, upright.outWidth);
    assertEquals(40, upright.outHeight);
    // 40x20 stored, 20x40 shown: sized against the shown shape, then turned upright
    Bitmap turned = BitmapUtils.decodeSampledFile(jpg, 10, 20, true);
    assertEquals(10, turned.getWidth());
    assertEquals(20, turned.getHeight());
    Bitmap asStored = BitmapUtils.decodeSampledFile(jpg, 10, 20, false);
    assertEquals(10, asStored.getWidth());
    // Without rotation, the stored 40x20 is fitted into 10x20 and comes out 10x5.
    assertEquals(5, asStored.getHeight());
    // true turns the full decode upright, so its height is the stored width of 40; false keeps the
    // stored height of 20.
    assertEquals(40, BitmapUtils.decodeFileRotated(jpg, null, true).getHeight());
    assertEquals(20, BitmapUtils.decodeFileRotated(jpg, null, false).getHeight());

    File text = tmp.newFile("note.txt");
    try (FileWriter w = new FileWriter(text)) {
      w.write("not an image");
    }
    assertFalse(BitmapUtils.isDecodableImage(text.getPath()));
    assertFalse(BitmapUtils.isDecodableImage(null));
  }

  @Test
  public void rotatesScalesToFitAndComputesSampleSizes() {
    // 4000x3000 against a 1000x1000 target gives 4, and 2500x800 gives 2. An image already within
    // the target, such as 800x600, gives 1.
    assertEquals(4, BitmapUtils.computeInSampleSize(4000, 3000, 1000, 1000));
    assertEquals(2, BitmapUtils.computeInSampleSize(2500, 800, 1000, 1000));
    assertEquals(1, BitmapUtils.computeInSampleSize(800, 600, 1000, 1000));

    Bitmap src = red(40, 20);
    Bitmap rotated = BitmapUtils.rotateBitmap(src, 90);
    assertEquals(20, rotated.getWidth());
    assertEquals(40, rotated.getHeight());
    // rotateBitmap recycles its input after making the turned copy. With an angle of 0 it returns
    // the same bitmap.
    assertTrue(src.isRecycled());
    assertSame(rotated, BitmapUtils.rotateBitmap(rotated, 0));

    // 200x100 into 50x50: the width sets the limit, so the scale is a quarter and the result is
    // 50x25. The tall case is the mirror image. A bitmap already inside the box comes back as the
    // same object, and null gives null.
    Bitmap wide = BitmapUtils.scaleBitmapToFit(red(200, 100), 50, 50);
    assertEquals(50, wide.getWidth());
    assertEquals(25, wide.getHeight());
    Bitmap tall = BitmapUtils.scaleBitmapToFit(red(100, 200), 50, 50);
    assertEquals(25, tall.getWidth());
    assertEquals(50, tall.getHeight());
    Bitmap small = red(10, 10);
    assertSame(small, BitmapUtils.scaleBitmapToFit(small, 50, 50));
    assertNull(BitmapUtils.scaleBitmapToFit(null, 50, 50));
  }
}
