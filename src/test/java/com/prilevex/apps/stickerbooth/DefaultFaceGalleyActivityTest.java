package com.prilevex.apps.stickerbooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.GridView;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DefaultFaceGalleyActivityTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void helpOnFirstVisitThenTapSetsAndSecondTapClearsTheDefaultFace() throws Exception {
    File dir = tmp.newFolder("face");
    TestPngs.png(dir, "face_a.png", 8, 8, 0xffff0000);
    File b = TestPngs.png(dir, "face_b.png", 8, 8, 0xff00ff00);
    App.PathFaceSave = dir.getAbsolutePath();

    DefaultFaceGalleyActivity act = Robolectric.buildActivity(DefaultFaceGalleyActivity.class).setup().get();
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    Intent help = Shadows.shadowOf(act).getNextStartedActivity();
    assertEquals(GalleyDialog.class.getName(), help.getComponent().getClassName());
    assertTrue(help.getBooleanExtra("default_face_help", false));

    SharedPreferences prefs = act.getSharedPreferences(act.getPackageName(), Context.MODE_PRIVATE);
    GridView grid = act.findViewById(R.id.myGrid);
    grid.performItemClick(grid.getChildAt(0), 0, 0);
    assertEquals(b.getAbsolutePath(), prefs.getString("default_face_1", null));
    grid.performItemClick(grid.getChildAt(0), 0, 0);
    assertEquals("no", prefs.getString("default_face_1", null));

    act = Robolectric.buildActivity(DefaultFaceGalleyActivity.class).setup().get();
    assertNull(Shadows.shadowOf(act).getNextStartedActivity());
  }
}
