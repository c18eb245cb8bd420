/*
 * Exercises GalleyBigActivity over three stickers: flinging the gallery one item each way,
 * deleting the shown sticker only after GalleyDialog confirms, sharing to messenger packages, and
 * the resized image loaders. The Host picture store is registered under "media" so a share can
 * hand on a content Uri. The FileImageDecoder shadow reads file-descriptor decodes as streams.
 * open passes the wanted position in the "no" extra and runs only the looper work already due.
 */
package com.prilevex.apps.stickerbooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import com.prilevex.app.incard.view.OneFlingGallery;
import java.io.File;
import java.time.Duration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.FileImageDecoder.class)
public class GalleyBigActivityTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  File s1, s2, s3;

  @Before
  public void stickers() throws Exception {
    File dir = tmp.newFolder("gallery");
    s1 = TestPngs.png(dir, "s1.png", 8, 8, 0xffff0000);
    s2 = TestPngs.png(dir, "s2.png", 8, 8, 0xff00ff00);
    s3 = TestPngs.png(dir, "s3.png", 8, 8, 0xff0000ff);
    App.PathGallery = dir.getAbsolutePath();
    // Registering the store here, before any activity exists, lets the share steps insert the
    // picture and get a "media" Uri back.
    Robolectric.setupContentProvider(Host.PictureStore.class, "media");
  }

  private GalleyBigActivity open(int no) {
    Intent in = new Intent(RuntimeEnvironment.getApplication(), GalleyBigActivity.class).putExtra("no", no);
    GalleyBigActivity act = Robolectric.buildActivity(GalleyBigActivity.class, in).setup().get();
    idle(0);
    return act;
  }

  private static void idle(long ms) {
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  // the gallery's scroll reposts itself at once, so the clock is moved on between its steps
  private static void settle() {
    // Forty steps of 50 ms move the clock 2 seconds in all, with one task run per step, so each
    // repost of the scroll finds its time has passed.
    for (int i = 0; i < 40; i++) {
      ShadowSystemClock.advanceBy(Duration.ofMillis(50));
      Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
    }
  }

  @Test
  public void flingMovesOneStickerAndConfirmedDeleteRemovesTheShownOne() {
    GalleyBigActivity act = open(1); // s3, s2, s1: shows s2
    OneFlingGallery g = act.findViewById(R.id.vf_big_galley);
    assertEquals(1, g.getSelectedItemPosition());
    // A negative x velocity moves from position 1 to 2; the positive one below brings it back to
    // 1.
    g.onFling(null, null, -5000, 0);
    settle();
    assertEquals(2, g.getSelectedItemPosition());
    g.onFling(null, null, 5000, 0);
    settle();
    assertEquals(1, g.getSelectedItemPosition());

    // onDel does not delete at once: it starts GalleyDialog for a result, and the result code
    // decides.
    act.onDel(null);
    ShadowActivity.IntentForResult asked = Shadows.shadowOf(act).getNextStartedActivityForResult();
    assertEquals(GalleyDialog.class.getName(), asked.intent.getComponent().getClassName());
    // Code 0 is the dialog's cancel and leaves s2 on disk; code 1 is confirm and removes only the
    // shown file, then the screen finishes.
    Shadows.shadowOf(act).receiveResult(asked.intent, 0, null);
    assertTrue(s2.exists());
    Shadows.shadowOf(act).receiveResult(asked.intent, 1, null);
    assertFalse(s2.exists());
    assertTrue(s1.exists() && s3.exists());
    assertTrue(act.isFinishing());
  }

  @Test
  public void kakaoSendsTheImageOrOpensTheStorePage() {
    GalleyBigActivity act = open(0);
    act.onKakao(null);
    // Idling 600 ms of looper time lets the delayed start of the next screen run.
    idle(600);
    Intent store = Shadows.shadowOf(act).getNextStartedActivity();
    // With no messenger package installed, the button opens the store's details page for that
    // package.
    assertEquals("market://details?id=com.kakao.talk", store.getDataString());

    PackageInfo ks = new PackageInfo();
    ks.packageName = "com.kakao.story";
    ks.versionName = "1.0";
    // Installing a PackageInfo under that name makes the package manager report it, so onKS sends
    // to it instead of opening the store.
    Shadows.shadowOf(act.getPackageManager()).installPackage(ks);
    act.onKS(null);
    idle(600);
    Intent send = Shadows.shadowOf(act).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("com.kakao.story", send.getPackage());
    // handed on as a content Uri of the picture store, as the share button does
    assertEquals("media", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    // Answers the send request, so the screen is back before the next button is pressed.
    Shadows.shadowOf(act).receiveResult(send, 0, null);

    // The same PackageInfo, renamed, is installed as a second package.
    ks.packageName = "com.kakao.talk";
    Shadows.shadowOf(act.getPackageManager()).installPackage(ks);
    act.onKakao(null);
    idle(600);
    send = Shadows.shadowOf(act).getNextStartedActivity();
    assertEquals("com.kakao.talk", send.getPackage());
    assertEquals("media", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
  }

  @Test
  public void resizedLoadsGiveTheSticker() {
    // The static loader and the instance path-to-drawable helper are checked only for giving a
    // non-null result from an 8x8 file.
    assertNotNull(GalleyBigActivity.loadResizedBitmap(s1.getPath(), 200, 200, true));
    assertNotNull(open(0).getPathToDrawble(s2.getPath()));
  }
}
