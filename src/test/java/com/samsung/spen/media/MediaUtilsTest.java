/*
 * Tests MediaUtils on real files in a JUnit temporary folder under Robolectric. The first test
 * covers sample-size math, saving and sampled decoding of a PNG, EXIF rotation of a JPEG and
 * rotating a bitmap. The second test covers audio types by file extension, copying and deleting.
 */
package com.samsung.spen.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {
  /**
   * Gives each test a fresh directory, so the file names used here cannot clash.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Fills the bitmap with opaque blue, so any pixel read back can be compared with Color.BLUE.
   */
  private static Bitmap blue(int w, int h) {
    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    b.eraseColor(Color.BLUE);
    return b;
  }

  @Test
  public void savesDecodesAtSizeAndFollowsExifRotation() throws Exception {
    // Worked numbers: 4000x3000 fitted to 1000x1000 gives 4, while 1500x1000 gives 1.
    assertEquals(4, MediaUtils.calculateInSampleSize(4000, 3000, 1000, 1000));
    assertEquals(1, MediaUtils.calculateInSampleSize(1500, 1000, 1000, 1000));

    String png = new File(tmp.getRoot(), "p.png").getPath();
    assertTrue(MediaUtils.saveBitmap(png, blue(40, 20)));
    // A second save to the same path still returns true.
    assertTrue(MediaUtils.saveBitmap(png, blue(40, 20))); // replaces the old file
    assertEquals(40, MediaUtils.getBitmapOptions(png).outWidth);
    Bitmap quarter = MediaUtils.decodeSampledBitmap(png, 10, 10, false);
    // A 40x20 PNG asked for at 10x10 comes back as 10x5: the aspect ratio is kept and both sides
    // are a quarter.
    assertEquals(10, quarter.getWidth());
    assertEquals(5, quarter.getHeight());
    assertEquals(Color.BLUE, quarter.getPixel(2, 2));

    String jpg = new File(tmp.getRoot(), "p.jpg").getPath();
    try (FileOutputStream out = new FileOutputStream(jpg)) {
      blue(40, 20).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    ExifInterface exif = new ExifInterface(jpg);
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
    exif.saveAttributes();
    assertEquals(270, MediaUtils.getExifRotation(jpg));
    // With true, the 40x20 JPEG is turned by its 270-degree tag to 20x40 and then scaled to 10x20.
    Bitmap upright = MediaUtils.decodeSampledBitmap(jpg, 10, 20, true);
    assertEquals(10, upright.getWidth());
    assertEquals(20, upright.getHeight());
    // Null options give the full size, so the height after rotation is the original width of 40.
    assertEquals(40, MediaUtils.decodeFileWithOrientation(jpg, null, true).getHeight());

    Bitmap src = blue(30, 10);
    Bitmap rotated = MediaUtils.rotateBitmap(src, 90);
    assertEquals(10, rotated.getWidth());
    // rotateBitmap recycles its source, so callers must not use the source afterwards.
    assertTrue(src.isRecycled());
    assertFalse(MediaUtils.isImageFile(new File(tmp.getRoot(), "missing.png").getPath()));
  }

  @Test
  public void mapsAudioTypesAndCopiesAndDeletesFiles() throws Exception {
    // Extensions match regardless of case (".MP3" gives 2); an unknown extension and null both
    // give 0.
    assertEquals(2, MediaUtils.getAudioType("/sdcard/a.MP3"));
    assertEquals(3, MediaUtils.getAudioType("/sdcard/a.3gp"));
    assertEquals(9, MediaUtils.getAudioType("/sdcard/a.ogg"));
    assertEquals(11, MediaUtils.getAudioType("/sdcard/a.3ga"));
    assertEquals(0, MediaUtils.getAudioType("/sdcard/a.png"));
    assertEquals(0, MediaUtils.getAudioType(null));

    File src = tmp.newFile("memo.amr");
    // The byte i is stored as i mod 256, so a copy that drops or reorders a block fails the array
    // comparison.
    byte[] bytes = new byte[5000];
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = (byte) i;
    }
    Files.write(src.toPath(), bytes);
    String dst = new File(tmp.getRoot(), "sub/dir/copy.amr").getPath();
    // The target's folders do not exist: with false the copy fails, and with true it succeeds, so
    // the folders get made.
    assertFalse(MediaUtils.copyFile(src.getPath(), dst, false));
    assertTrue(MediaUtils.copyFile(src.getPath(), dst, true));
    assertArrayEquals(bytes, Files.readAllBytes(new File(dst).toPath()));
    // A missing source gives false.
    assertFalse(MediaUtils.copyFile(new File(tmp.getRoot(), "none").getPath(), dst, true));

    MediaUtils.deleteFile(new File(tmp.getRoot(), "sub").getPath()); // a folder stays
    assertTrue(new File(tmp.getRoot(), "sub").isDirectory());
    // Deleting a file, unlike deleting a folder, removes it.
    MediaUtils.deleteFile(dst);
    assertFalse(new File(dst).exists());
  }
}
