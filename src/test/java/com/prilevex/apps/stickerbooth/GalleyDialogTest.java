/*
 * Checks GalleyDialog's delete question: confirm finishes with result code 1, and cancel with 0.
 * The message and button texts follow Global.LANGUAGE and the "face" or "default_face_help" extra.
 * open sets the language before building the activity and always passes "cnt" as "2".
 */
package com.prilevex.apps.stickerbooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.prilevex.apps.stickerbooth.Const.Global;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class GalleyDialogTest {
  @After
  public void resetLanguage() {
    // LANGUAGE is static and outlives a test, so it is put back to "EN" for the tests that follow.
    Global.LANGUAGE = "EN";
  }

  private GalleyDialog open(String lang, String flag) {
    Global.LANGUAGE = lang;
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleyDialog.class).putExtra("cnt", "2");
    if (flag != null) intent.putExtra(flag, true);
    return Robolectric.buildActivity(GalleyDialog.class, intent).setup().get();
  }

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test
  public void confirmGivesOneCancelGivesZeroAndTextsFollowLanguageAndKind() {
    GalleyDialog d = open("EN", null);
    // With no kind extra, the English delete text is shown.
    assertEquals(d.getString(R.string.gallery_dialog_del_en), text(d, R.id.galley_dialog_txt));
    d.findViewById(R.id.galleyr_dialog_confirm).performClick();
    assertTrue(d.isFinishing());
    assertEquals(1, Shadows.shadowOf(d).getResultCode());

    d = open("KO", "face");
    assertEquals(d.getString(R.string.gallery_dialog_del_face), text(d, R.id.galley_dialog_txt));
    assertEquals("취소", text(d, R.id.gallery_dialog_no));
    d.findViewById(R.id.galleyr_dialog_cancel).performClick();
    assertEquals(0, Shadows.shadowOf(d).getResultCode());

    d = open("JA", "default_face_help");
    assertEquals(d.getString(R.string.gallery_dialog_default_jp), text(d, R.id.galley_dialog_txt));
    // The "default_face_help" kind hides the cancel button, leaving confirm as the only answer.
    assertEquals(View.GONE, d.findViewById(R.id.galleyr_dialog_cancel).getVisibility());
  }
}
