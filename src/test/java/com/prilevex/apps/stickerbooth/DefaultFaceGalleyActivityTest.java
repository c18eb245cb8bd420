/*
 * Robolectric tests of the default-face gallery. They check that the first visit opens the help
 * dialog once, that a tap stores the tapped face's path as the default and a second tap stores
 * "no", that a face that cannot be decoded stays empty without an extra redraw, and that
 * convertUri turns a file path into a picture-store row URI or null while closing each query. Each
 * test points App.PathFaceSave at a fresh temporary folder before it builds the activity, which
 * lists the faces found there.
 */
package com.prilevex.apps.stickerbooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class DefaultFaceGalleyActivityTest {
  /**
   * TemporaryFolder gives each test its own empty folder and deletes it afterwards, so faces from
   * one test never reach another.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void helpOnFirstVisitThenTapSetsAndSecondTapClearsTheDefaultFace() throws Exception {
    File dir = tmp.newFolder("face");
    // The two faces differ only in colour; the grid lists face_b first, which is why a tap on cell
    // 0 stores b's path.
    TestPngs.png(dir, "face_a.png", 8, 8, 0xffff0000);
    File b = TestPngs.png(dir, "face_b.png", 8, 8, 0xff00ff00);
    App.PathFaceSave = dir.getAbsolutePath();

    DefaultFaceGalleyActivity act = Robolectric.buildActivity(DefaultFaceGalleyActivity.class).setup().get();
    // Running the queued main-thread work lets the activity start the help screen before the test
    // reads it.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    Intent help = Shadows.shadowOf(act).getNextStartedActivity();
    assertEquals(GalleyDialog.class.getName(), help.getComponent().getClassName());
    assertTrue(help.getBooleanExtra("default_face_help", false));

    // The activity keeps the chosen face in the preferences file named after its package.
    SharedPreferences prefs = act.getSharedPreferences(act.getPackageName(), Context.MODE_PRIVATE);
    GridView grid = act.findViewById(R.id.myGrid);
    // Cell 0 is face_b under the newest-name-first order, so b's absolute path becomes the
    // default.
    grid.performItemClick(grid.getChildAt(0), 0, 0);
    assertEquals(b.getAbsolutePath(), prefs.getString("default_face_1", null));
    // Tapping the same face again clears the choice, which is written as the string "no" rather
    // than by removing the key.
    grid.performItemClick(grid.getChildAt(0), 0, 0);
    assertEquals("no", prefs.getString("default_face_1", null));

    // A new activity on the same preferences starts nothing, so the help appears only on the first
    // visit.
    act = Robolectric.buildActivity(DefaultFaceGalleyActivity.class).setup().get();
    assertNull(Shadows.shadowOf(act).getNextStartedActivity());
  }

  @Test
  public void aFaceThatCannotBeDecodedIsDrawnEmptyOnce() throws Exception {
    File dir = tmp.newFolder("face");
    TestPngs.png(dir, "face_a.png", 8, 8, 0xffff0000);
    Files.write(new File(dir, "face_b.png").toPath(), "not a picture".getBytes());
    App.PathFaceSave = dir.getAbsolutePath();
    ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device: such a file decodes to null

    // created only, not drawn: the test binds the cells itself
    DefaultFaceGalleyActivity act = Robolectric.buildActivity(DefaultFaceGalleyActivity.class).create().get();
    GridView grid = act.findViewById(R.id.myGrid);
    // A one-element array lets the anonymous observer increment a count that the test reads
    // afterwards.
    int[] redraws = {0};
    grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
      @Override public void onChanged() { redraws[0]++; }
    });
    // the grid binds both cells, as when it is drawn; each redraw binds them again
    grid.getAdapter().getView(0, null, grid);
    grid.getAdapter().getView(1, null, grid);
    // Idling delivers what the two bindings posted; a redraw count of 1 shows that only the
    // decoded face asked for one, and the failed decode did not keep triggering redraws.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, redraws[0]); // for face_a's picture only
    assertNull(act.arrDir.get(0).icon); // face_b, listed first
  }

  @Test
  public void convertUriGivesThePictureStoreRowOrNullAndClosesTheQuery() throws Exception {
    App.PathFaceSave = tmp.newFolder("face").getAbsolutePath();
    // Registers MediaRows under the "media" authority, so the activity's query reaches it and
    // every cursor it returns is kept for the close check.
    GalleryNewActivityTest.MediaRows store = Robolectric.setupContentProvider(GalleryNewActivityTest.MediaRows.class, "media");
    DefaultFaceGalleyActivity act = Robolectric.buildActivity(DefaultFaceGalleyActivity.class).setup().get();
    // With one row of id 3, the result is the external images URI ending in 3.
    store.ids = new long[] {3};
    assertEquals(Uri.parse("content://media/external/images/media/3"), act.convertUri("file:///sdcard/face.png"));
    // With no rows, the method returns null instead of a URI.
    store.ids = new long[0];
    assertNull(act.convertUri("file:///sdcard/face.png"));
    // Two queries, one per call, and both cursors are closed whether or not a row was found.
    assertEquals(2, store.given.size());
    assertTrue(store.given.get(0).isClosed() && store.given.get(1).isClosed());
  }
}
