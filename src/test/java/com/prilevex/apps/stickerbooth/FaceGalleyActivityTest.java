/*
 * Robolectric tests of the face gallery used to pick or delete saved faces. A tap copies that
 * face's bytes to App.PathTemp and finishes with result code 1. In delete mode, only the checked
 * face is removed, and only after the confirm dialog answers 1. Before each test, three PNGs of
 * distinct sizes are written and App.PathFaceSave and App.PathTemp are pointed into the temporary
 * folder.
 */
package com.prilevex.apps.stickerbooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FaceGalleyActivityTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * Kept as fields so tests can compare the exact files' bytes and check which ones still exist.
   */
  File a, b, c;

  @Before
  public void faces() throws Exception {
    File dir = tmp.newFolder("face");
    a = TestPngs.png(dir, "face_a.png", 8, 8, 0xffff0000);
    // Different sizes make each file's bytes distinct, so the byte comparison shows which face was
    // copied.
    b = TestPngs.png(dir, "face_b.png", 9, 9, 0xff00ff00);
    c = TestPngs.png(dir, "face_c.png", 10, 10, 0xff0000ff);
    App.PathFaceSave = dir.getAbsolutePath();
    App.PathTemp = new File(tmp.getRoot(), "temp.png").getAbsolutePath();
  }

  private FaceGalleyActivity open() {
    FaceGalleyActivity act = Robolectric.buildActivity(FaceGalleyActivity.class).setup().get();
    // Idling runs the work the activity posted while starting, so the grid's cells exist when the
    // tests read them.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    return act;
  }

  @Test
  public void tapCopiesTheFaceToTempAndReturnsOne() throws Exception {
    FaceGalleyActivity act = open();
    GridView grid = act.findViewById(R.id.myGrid);
    // listed newest name first: c, b, a
    grid.performItemClick(grid.getChildAt(1), 1, 1);
    // The temp file matches b byte for byte, so the face is copied as it is.
    assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(new File(App.PathTemp).toPath()));
    assertEquals(1, Shadows.shadowOf(act).getResultCode());
    assertTrue(act.isFinishing());
  }

  @Test
  public void deleteModeDeletesOnlyTheCheckedFaceEvenWhenACellIsRecycled() {
    FaceGalleyActivity act = open();
    GridView grid = act.findViewById(R.id.myGrid);
    CheckBox del = act.findViewById(R.id.cb_del);
    del.setChecked(true);
    // Lets the grid show the check boxes in its cells before one is clicked.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    // Checks face_b, the second cell.
    grid.getChildAt(1).findViewById(R.id.galley_item_check).performClick();
    // the grid hands the first cell over to the checked face, as it does when scrolling
    grid.getAdapter().getView(1, grid.getChildAt(0), grid);
    // Leaving delete mode is what asks for confirmation of the checked faces.
    del.setChecked(false);

    ShadowActivity.IntentForResult asked = Shadows.shadowOf(act).getNextStartedActivityForResult();
    assertEquals(GalleyDialog.class.getName(), asked.intent.getComponent().getClassName());
    assertTrue(asked.intent.getBooleanExtra("face", false));
    // Request code 100 routes the dialog's answer back to this delete.
    assertEquals(100, asked.requestCode);
    // Answer 1 confirms, and the activity then deletes the checked file and shrinks its list.
    Shadows.shadowOf(act).receiveResult(asked.intent, 1, new Intent());

    assertFalse(b.exists());
    assertTrue(a.exists());
    assertTrue(c.exists());
    assertEquals(2, grid.getAdapter().getCount());
  }
}
