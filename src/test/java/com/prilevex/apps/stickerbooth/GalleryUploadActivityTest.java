/*
 * Robolectric tests of the sticker upload form against a local HTTP server. An empty nickname,
 * title or comment is refused with a toast before anything reaches the server. A full form stores
 * the sticker and its fields and finishes, and any other reply shows the failure toast and keeps
 * the form open. Before each test the server starts on a free port over its own folder, and the
 * upload URL is passed through system properties, with a separate one for ZH. After each test the
 * server is stopped and those properties and the language are reset.
 */
package com.prilevex.apps.stickerbooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import standin.gallery.GalleryUploadServer;

@RunWith(RobolectricTestRunner.class)
public class GalleryUploadActivityTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  GalleryUploadServer server;
  /**
   * sticker is the file to upload; stored is the folder where the server writes what it receives.
   */
  File sticker, stored;
  String url;

  @Before
  public void startStandIn() throws Exception {
    sticker = TestPngs.png(tmp.newFolder("gallery"), "s1.png", 8, 8, 0xffff0000);
    stored = tmp.newFolder("server");
    // Port 0 lets the system pick a free port, which is read back to build the URL.
    server = new GalleryUploadServer(0, stored);
    url = "http://127.0.0.1:" + server.getPort();
  }

  @After
  public void stopStandIn() {
    server.stop();
    System.clearProperty("gallery.upload_url");
    System.clearProperty("gallery.upload_url_zh");
    // Resets the shared language global, which the ZH test changes.
    Const.Global.LANGUAGE = "EN";
  }

  private GalleryUploadActivity open(String nick) {
    Intent in = new Intent(RuntimeEnvironment.getApplication(), GalleryUploadActivity.class)
        .putExtra("path", sticker.getAbsolutePath()).putExtra("usercode", "u1").putExtra("nickname", nick);
    return Robolectric.buildActivity(GalleryUploadActivity.class, in).setup().get();
  }

  /**
   * Fills the form, taps OK and waits up to 200 rounds of 25 ms, idling the looper each time, for
   * a new toast, then returns that toast's text.
   */
  private static String upload(GalleryUploadActivity act, String title, String comment) throws Exception {
    ((EditText) act.findViewById(R.id.upload_title)).setText(title);
    ((EditText) act.findViewById(R.id.upload_comment)).setText(comment);
    // Counting toasts instead of reading the latest one tells a new message apart from an earlier
    // one with the same text.
    int shown = ShadowToast.shownToastCount();
    act.findViewById(R.id.gallery_upload_btn_ok).performClick();
    for (int i = 0; i < 200 && ShadowToast.shownToastCount() == shown; i++) {
      Thread.sleep(25);
      Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
    return ShadowToast.getTextOfLatestToast();
  }

  @Test
  public void emptyFieldsAreRefusedAndAFullFormIsStoredByTheServer() throws Exception {
    System.setProperty("gallery.upload_url", url + "/sticker_gallery/ProcessGalleryUpload.jsp");
    // A nickname that is empty in the intent is refused first, with a prompt to enter a nickname.
    assertEquals("별명을 입력하세요.", upload(open(""), "t", "c"));
    GalleryUploadActivity act = open("nick");
    // Next an empty title and then an empty comment are refused, each with its own prompt.
    assertEquals("제목을 입력하세요.", upload(act, "", "c"));
    assertEquals("내용을 입력하세요.", upload(act, "t", ""));
    // None of the refused forms reached the server.
    assertEquals(0, stored.list().length);

    // The success toast says the upload was registered; the server stores this first upload as
    // 1.png, with its fields in 1.txt.
    assertEquals("등록되었습니다.", upload(act, "My title", "A comment"));
    assertTrue(act.isFinishing());
    assertArrayEquals(Files.readAllBytes(sticker.toPath()), Files.readAllBytes(new File(stored, "1.png").toPath()));
    Properties fields = new Properties();
    // 1.txt is read as UTF-8 properties with one key per form field.
    fields.load(new InputStreamReader(new FileInputStream(new File(stored, "1.txt")), "UTF-8"));
    assertEquals("u1", fields.getProperty("user_code"));
    assertEquals("nick", fields.getProperty("nick_name"));
    assertEquals("My title", fields.getProperty("title"));
    assertEquals("A comment", fields.getProperty("comment"));
  }

  @Test
  public void anyOtherAnswerGivesTheFailureMessage() throws Exception {
    Const.Global.LANGUAGE = "ZH"; // ZH uploads to its own server
    System.setProperty("gallery.upload_url_zh", url + "/elsewhere.jsp"); // the stand-in answers "0 ..."
    GalleryUploadActivity act = open("nick");
    // Any reply other than success shows the connection-failed message, in Chinese here, and the
    // form stays open.
    assertEquals("连接失败。", upload(act, "t", "c"));
    assertFalse(act.isFinishing());
    // The failed upload stored nothing.
    assertEquals(0, stored.list().length);
  }
}
