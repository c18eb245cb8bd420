/*
 * Robolectric tests of the sticker gallery grid. The grid lists each PNG in App.PathGallery. A tap
 * opens the full-size viewer with the tapped position and the user code and nickname split from
 * the "msg" extra. A delete goes through the confirm dialog and happens only on answer 1. onSel
 * returns the picture-store URI for a sticker, or no data when the store has no row for it.
 * MediaRows, a small content provider that DefaultFaceGalleyActivityTest also uses, answers every
 * query with one _id row per id the test sets and records each cursor so its closing can be
 * checked.
 */
package com.prilevex.apps.stickerbooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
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

  /** The picture store answering a query with a row for each of its ids; it keeps the cursors it gave. */
  public static class MediaRows extends ContentProvider {
    /**
     * Set by each test before the call; when it is empty, the store finds nothing.
     */
    long[] ids = {};
    /**
     * Every cursor handed out, in query order, so tests can assert that each one was closed.
     */
    final List<Cursor> given = new ArrayList<>();

    @Override public boolean onCreate() { return true; }
    /**
     * The URI, projection, selection and sort are ignored; the reply depends only on ids.
     */
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
      MatrixCursor c = new MatrixCursor(new String[] {"_id"});
      for (long id : ids) c.addRow(new Object[] {id});
      given.add(c);
      return c;
    }
    /**
     * The tests never write to the store, so these calls do nothing.
     */
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public String getType(Uri uri) { return null; }
  }

  /**
   * Runs one delete round as a user would: turn delete mode on, check the cell's box, turn delete
   * mode off to ask, then answer the dialog with the given code, where 1 confirms and 0 cancels.
   */
  private void delete(GalleryNewActivity act, int cell, int answer) {
    GridView grid = act.findViewById(R.id.myGrid);
    CheckBox del = act.findViewById(R.id.cb_del);
    del.setChecked(true);
    // Idling lets the cells show their check boxes before the click.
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
    // msg holds the user code and nickname joined by a semicolon; the viewer receives them as
    // separate extras.
    Intent in = new Intent(RuntimeEnvironment.getApplication(), GalleryNewActivity.class)
        .putExtra("msg", "u1;nick").putExtra("unity", true);
    GalleryNewActivity act = Robolectric.buildActivity(GalleryNewActivity.class, in).setup().get();
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    GridView grid = act.findViewById(R.id.myGrid);
    // One cell per PNG in the folder.
    assertEquals(3, grid.getChildCount());

    // Listed newest name first (s3, s2, s1), so cell 1 is s2 and the viewer gets position 1 as
    // "no".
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
    // The adapter now lists the two remaining stickers.
    assertEquals(2, grid.getAdapter().getCount());
  }

  @Test
  public void aPickReturnsTheStickersPictureStoreRowOrNoneAndClosesTheQuery() throws Exception {
    File dir = tmp.newFolder("gallery");
    TestPngs.png(dir, "s1.png", 8, 8, 0xffff0000);
    App.PathGallery = dir.getAbsolutePath();
    // Registers MediaRows for the media authority that the activity queries.
    MediaRows store = Robolectric.setupContentProvider(MediaRows.class, "media");
    Intent in = new Intent(RuntimeEnvironment.getApplication(), GalleryNewActivity.class).putExtra("msg", "u1;nick");

    GalleryNewActivity act = Robolectric.buildActivity(GalleryNewActivity.class, in).setup().get();
    store.ids = new long[] {7};
    // With id 7 in the store, picking sticker 0 finishes with RESULT_OK and the images URI for 7.
    act.onSel(0);
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(act).getResultCode());
    assertEquals(Uri.parse("content://media/external/images/media/7"), Shadows.shadowOf(act).getResultIntent().getData());
    // The lookup cursor is closed once the row has been read.
    assertTrue(store.given.get(0).isClosed());

    // A fresh activity, so the second result is read on its own.
    act = Robolectric.buildActivity(GalleryNewActivity.class, in).setup().get();
    store.ids = new long[0]; // a sticker the picture store has no row for
    act.onSel(0);
    // With no row, a result intent still comes back, but without data.
    assertNull(Shadows.shadowOf(act).getResultIntent().getData());
    assertTrue(store.given.get(1).isClosed());
    // The activity finishes even when no row was found.
    assertTrue(act.isFinishing());
  }
}
