/*
 * Drives GalleyActivity under Robolectric with two small stickers in a temporary gallery folder.
 * It checks how a touch on a list row is handled in the two modes the launch intent selects. With
 * the "insta" extra, the touched sticker's path comes back as the result and the screen finishes.
 * With "stand_out", the touch starts GalleyBigActivity with the touched index in "no".
 */
package com.prilevex.apps.stickerbooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class GalleyActivityTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  File s1, s2;

  @Before
  public void stickers() throws Exception {
    File dir = tmp.newFolder("gallery");
    s1 = TestPngs.png(dir, "20240101.png", 8, 8, 0xffff0000);
    s2 = TestPngs.png(dir, "20240202.png", 8, 8, 0xff00ff00);
    // The static path is set before any activity is built, so the list is made from this folder's
    // two files.
    App.PathGallery = dir.getAbsolutePath();
  }

  /**
   * A down and then an up 50 ms later at the same point in the row's own coordinates is handled as
   * a tap.
   */
  private static void tap(View row, float x, float y) {
    long t = SystemClock.uptimeMillis();
    row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
  }

  private GalleyActivity open(Intent intent) {
    GalleyActivity act = Robolectric.buildActivity(GalleyActivity.class, intent).setup().get();
    // Runs work already posted to the main looper so the list has its rows before a test touches
    // them.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    return act;
  }

  @Test
  public void pickReturnsImagePathAndOtherwiseATapOpensTheViewerAtThatIndex() {
    Intent in = new Intent(RuntimeEnvironment.getApplication(), GalleyActivity.class);
    GalleyActivity pick = open(new Intent(in).putExtra("insta", true));
    // the second slot of the first row (under the first slot) holds the older sticker
    tap(pick.mList.getChildAt(0), 100, 300);
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(pick).getResultCode());
    assertEquals(s1.getAbsolutePath(), Shadows.shadowOf(pick).getResultIntent().getStringExtra("image_path"));
    assertTrue(pick.isFinishing());

    GalleyActivity list = open(new Intent(in).putExtra("stand_out", true));
    tap(list.mList.getChildAt(0), 100, 100);
    Intent viewer = Shadows.shadowOf(list).getNextStartedActivity();
    assertEquals(GalleyBigActivity.class.getName(), viewer.getComponent().getClassName());
    // The slot at 100,100 is the first one, so the viewer is asked to show index 0.
    assertEquals(0, viewer.getIntExtra("no", -1));
  }
}
