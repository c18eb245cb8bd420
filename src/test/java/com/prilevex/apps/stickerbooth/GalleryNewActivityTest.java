package com.prilevex.apps.stickerbooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;
import java.io.File;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GalleryNewActivityTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private void delete(GalleryNewActivity act, int cell, int answer) {
    GridView grid = act.findViewById(R.id.myGrid);
    CheckBox del = act.findViewById(R.id.cb_del);
    del.setChecked(true);
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    grid.getChildAt(cell).findViewById(R.id.galley_item_check).performClick();
    del.setChecked(false);
    ShadowActivity.IntentForResult asked = Shadows.shadowOf(act).getNextStartedActivityForResult();
    assertEquals(GalleyDialog.class.getName(), asked.intent.getComponent().getClassName());
    Shadows.shadowOf(act).receiveResult(asked.intent, answer, new Intent());
  }

  @Test
  public void gridShowsStickersATapOpensTheViewerAndDeleteFollowsTheConfirm() throws Exception {
    File dir = tmp.newFolder("gallery");
    File s1 = TestPngs.png(dir, "s1.png", 8, 8, 0xffff0000);
    File s2 = TestPngs.png(dir, "s2.png", 8, 8, 0xff00ff00);
    TestPngs.png(dir, "s3.png", 8, 8, 0xff0000ff);
    App.PathGallery = dir.getAbsolutePath();
    Intent in = new Intent(RuntimeEnvironment.getApplication(), GalleryNewActivity.class)
        .putExtra("msg", "u1;nick").putExtra("unity", true);
    GalleryNewActivity act = Robolectric.buildActivity(GalleryNewActivity.class, in).setup().get();
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    GridView grid = act.findViewById(R.id.myGrid);
    assertEquals(3, grid.getChildCount());

    grid.performItemClick(grid.getChildAt(1), 1, 1);
    Intent viewer = Shadows.shadowOf(act).getNextStartedActivity();
    assertEquals(GalleryNewBigActivity.class.getName(), viewer.getComponent().getClassName());
    assertEquals(1, viewer.getIntExtra("no", -1));
    assertEquals("u1", viewer.getStringExtra("usercode"));
    assertEquals("nick", viewer.getStringExtra("nickname"));

    delete(act, 2, 0); // s1, cancelled
    assertTrue(s1.exists());
    delete(act, 2, 1); // s1, confirmed
    assertFalse(s1.exists());
    assertTrue(s2.exists());
    assertEquals(2, grid.getAdapter().getCount());
  }
}
