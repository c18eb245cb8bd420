/*
 * Robolectric tests of the full-size sticker viewer. They cover flipping, the title in each mode,
 * delete with confirm, and the intents the viewer starts to share, set a wallpaper, open the
 * design app, upload, send to each messenger, share to the Facebook app through the Facebook SDK,
 * and print. setUp builds the app's start screen, writes two PNGs of different sizes into
 * App.PathGallery and registers Host.PictureStore for the media authority; the class also installs
 * Host.FileImageDecoder as a shadow. Most tests open the viewer at a position, call a handler with
 * a null view through run, idle one second of looper time, and read the intent that was started.
 */
package com.prilevex.apps.stickerbooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.internal.NativeProtocol;
import com.prilevex.app.incard.view.OneFlingGallery;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.FileImageDecoder.class)
public class GalleryNewBigActivityTest {
  /** The Facebook app's list of the share protocol versions it speaks. */
  public static class FacebookApp extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    /**
     * Every query gets the same four rows in the "version" column, whatever its URI or selection.
     */
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
      MatrixCursor c = new MatrixCursor(new String[] {"version"});
      for (int v : new int[] {20171115, 20170417, 20160327, 20141218}) c.addRow(new Object[] {v});
      return c;
    }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public String getType(Uri uri) { return null; }
  }

  /**
   * wide is 300x200 and small is 100x100; the Instagram check relies on wide being the one that is
   * not square.
   */
  File wide, small;

  @Before
  public void setUp() throws Exception {
    // App.PathGallery names an existing folder only after this, so the PNGs are written
    // afterwards.
    Robolectric.buildActivity(sticker_booth.class).setup(); // the app's start makes its folders
    File dir = new File(App.PathGallery);
    // Only the sizes matter here, not the colour.
    wide = TestPngs.png(dir, "a.png", 300, 200, 0);
    small = TestPngs.png(dir, "b.png", 100, 100, 0); // listed first: newest name first
    // The share, wallpaper and messenger intents carry content URIs from this provider's media
    // authority.
    Robolectric.setupContentProvider(Host.PictureStore.class, "media");
  }

  /**
   * no is the sticker's position in the newest-first list; edit switches the viewer to a mode
   * titled Saved Sticker that holds only that sticker.
   */
  GalleryNewBigActivity open(int no, boolean edit) {
    Intent i = new Intent(RuntimeEnvironment.getApplication(), GalleryNewBigActivity.class)
        .putExtra("no", no).putExtra("edit", edit).putExtra("usercode", "u7").putExtra("nickname", "Mina");
    return Robolectric.buildActivity(GalleryNewBigActivity.class, i).setup().get();
  }

  /**
   * Advancing one second of main-looper time runs delayed posts as well as pending ones.
   */
  static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  /**
   * Calls an onClick-style handler with a null view, runs what it posted, and returns the next
   * activity it started, or null when there is none.
   */
  static Intent run(GalleryNewBigActivity act, Consumer<View> action) {
    action.accept(null);
    idle();
    return shadowOf(act).getNextStartedActivity();
  }

  /**
   * Registers a minimal package so the activity's installed-app check finds it.
   */
  static void install(String pkg) {
    PackageInfo pi = new PackageInfo();
    pi.packageName = pkg;
    pi.versionName = "1.0";
    pi.applicationInfo = new ApplicationInfo();
    pi.applicationInfo.packageName = pkg;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
  }

  @Test
  public void viewerShowsTheChosenStickerAndFlipsOneAtATime() {
    GalleryNewBigActivity act = open(0, false);
    assertEquals("My Stickers", ((TextView) act.findViewById(R.id.gallery_big_title)).getText().toString());
    // Viewer mode hides the printer button.
    assertEquals(View.GONE, act.findViewById(R.id.big_gallery_printer).getVisibility());
    // Position 0 is b.png, the newest name.
    assertEquals(small.getAbsolutePath(), act.getCurImagePath());
    OneFlingGallery g = act.findViewById(R.id.vf_big_galley);
    // A negative x velocity flings toward the next sticker, a.png.
    g.onFling(null, null, -2000, 0);
    // Up to 100 rounds of 20 ms each, stopping as soon as the looper has no more fling frames to
    // run.
    for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
      SystemClock.sleep(20); // the fling runs on animation time
      shadowOf(Looper.getMainLooper()).runOneTask();
    }
    assertEquals(wide.getAbsolutePath(), act.getCurImagePath());

    act = open(0, true);
    // Edit mode holds only the chosen sticker.
    assertEquals(1, ((OneFlingGallery) act.findViewById(R.id.vf_big_galley)).getAdapter().getCount());
    assertEquals("Saved Sticker", ((TextView) act.findViewById(R.id.gallery_big_title)).getText().toString());
  }

  @Test
  public void deleteAsksFirstAndRemovesTheStickerOnlyWhenConfirmed() {
    GalleryNewBigActivity act = open(1, false);
    // onDel only asks; the dialog's answer decides.
    Intent ask = run(act, act::onDel);
    assertEquals(GalleyDialog.class.getName(), ask.getComponent().getClassName());
    // Answer 0 keeps the file, while answer 1 deletes it and closes the viewer.
    shadowOf(act).receiveResult(ask, 0, null);
    assertTrue(wide.exists());
    shadowOf(act).receiveResult(ask, 1, null);
    assertFalse(wide.exists());
    assertTrue(act.isFinishing());
  }

  @Test
  public void shareWallpaperDesignAndUploadHandOnTheSticker() {
    GalleryNewBigActivity act = open(1, false);
    Intent share = run(act, act::onShare);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("image/jpeg", share.getType());
    assertEquals("media", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    // The progress bar stays visible until the share returns.
    assertEquals(View.VISIBLE, act.findViewById(R.id.main_progessbar).getVisibility());
    shadowOf(act).receiveResult(share, 0, null);
    // Once the share's result is handled, the bar hides again.
    idle();
    assertEquals(View.INVISIBLE, act.findViewById(R.id.main_progessbar).getVisibility());

    Intent wall = run(act, act::onClickWallpaper);
    // The wallpaper intent uses ATTACH_DATA with the media URI as its data.
    assertEquals(Intent.ACTION_ATTACH_DATA, wall.getAction());
    assertEquals("media", wall.getData().getAuthority());

    Intent design = run(act, act::onPhoneDesign);
    // The design app's package receives the file path itself, not a URI.
    assertEquals("com.app.charmdesign", design.getComponent().getPackageName());
    assertEquals(wide.getAbsolutePath(), design.getStringExtra("IMAGE_PATH"));

    Intent up = run(act, act::onUpload);
    assertEquals(GalleryUploadActivity.class.getName(), up.getComponent().getClassName());
    // The upload screen gets the file path plus the user code and nickname the viewer was opened
    // with.
    assertEquals(wide.getAbsolutePath(), up.getStringExtra("path"));
    assertEquals("u7", up.getStringExtra("usercode"));
    assertEquals("Mina", up.getStringExtra("nickname"));
  }

  @Test
  public void messengerSendsOpenTheStoreWhenTheAppIsMissing() {
    GalleryNewBigActivity act = open(1, false);
    // Each row pairs a messenger's package with its send handler.
    Object[][] sends = {{"com.kakao.talk", (Consumer<View>) act::onKakao},
        {"com.kakao.story", (Consumer<View>) act::onKS}, {"jp.naver.line.android", (Consumer<View>) act::onLine},
        {"com.twitter.android", (Consumer<View>) act::onTwitter},
        {"com.instagram.android", (Consumer<View>) act::onInsargram}};
    for (Object[] s : sends) {
      @SuppressWarnings("unchecked") Consumer<View> send = (Consumer<View>) s[1];
      // Without the app installed, the handler opens the store page for that package instead.
      assertEquals(Uri.parse("market://details?id=" + s[0]), run(act, send).getData());
      install((String) s[0]);
      // After the install, a send may be wrapped in a chooser; in that case sent becomes the inner
      // SEND intent.
      Intent started = run(act, send), sent = started;
      if (Intent.ACTION_CHOOSER.equals(sent.getAction())) sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_SEND, sent.getAction());
      assertEquals(s[0], sent.getPackage());
      assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
      // Only a send started directly, with no chooser, gets a result fed back here.
      if (started == sent) shadowOf(act).receiveResult(sent, 0, null); // Kakao waits for a result
    }
    // Instagram gets the sticker padded to a square as wide as its longer side
    BitmapFactory.Options o = new BitmapFactory.Options();
    o.inJustDecodeBounds = true;
    // Decoding only the bounds is enough; the padded copy is written to sticker_booth/bg, and
    // wide's 300x200 becomes 300x300.
    BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "sticker_booth/bg").getPath(), o);
    assertEquals(300, o.outWidth);
    assertEquals(300, o.outHeight);
  }

  /**
   * As the system does at start for the SDK's provider in the manifest. The SDK keeps its app and
   * the Facebook app's versions in statics, which an earlier test may have set: it starts anew.
   */
  static void startFacebookSdk() throws InterruptedException {
    // The SDK reads the app's versions on a background thread; waiting up to 5 s on this flag
    // keeps a read begun by an earlier test from ending during this one.
    AtomicBoolean reading = ReflectionHelpers.getStaticField(NativeProtocol.class, "protocolVersionsAsyncUpdating");
    for (int i = 0; i < 500 && reading.get(); i++) Thread.sleep(10);
    // Clearing sdkInitialized lets the provider's start run the SDK's initialisation again.
    ReflectionHelpers.setStaticField(FacebookSdk.class, "sdkInitialized", false);
    // Creating the provider starts a new version read, and the second wait lets that read finish
    // before the share.
    Robolectric.setupContentProvider(FacebookInitProvider.class, "com.prilevex.apps.stickerbooth.FacebookInitProvider");
    for (int i = 0; i < 500 && reading.get(); i++) Thread.sleep(10);
  }

  @Test
  public void facebookShareHandsThePhotoToTheFacebookApp() throws Exception {
    // the Facebook app on a debug emulator, which the SDK trusts without Facebook's signature
    ShadowBuild.setBrand("generic");
    RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    install("com.facebook.katana");
    ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    // Declares, inside the Facebook app's package, the version provider that the SDK queries.
    ProviderInfo versions = new ProviderInfo();
    versions.authority = "com.facebook.katana.provider.PlatformProvider";
    versions.packageName = "com.facebook.katana";
    versions.name = "com.facebook.katana.provider.PlatformProvider";
    pm.addOrUpdateProvider(versions);
    // FacebookApp answers that authority with the version rows.
    Robolectric.setupContentProvider(FacebookApp.class, versions.authority);
    // An activity in that package handling the platform action in the default category lets the
    // SDK resolve where to send the share.
    ComponentName share = new ComponentName("com.facebook.katana", "com.facebook.katana.ProxyAuth");
    pm.addActivityIfNotPresent(share);
    IntentFilter filter = new IntentFilter("com.facebook.platform.PLATFORM_ACTIVITY");
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    pm.addIntentFilterForActivity(share, filter);
    startFacebookSdk();

    GalleryNewBigActivity act = open(1, false);
    Intent sent = run(act, act::onFacebook);
    assertEquals("com.facebook.platform.PLATFORM_ACTIVITY", sent.getAction());
    assertEquals("com.facebook.katana", sent.getPackage());
    // The photo list sits in the method arguments bundle, with exactly one PHOTO entry.
    Bundle args = sent.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
    ArrayList<Bundle> media = args.getParcelableArrayList("MEDIA");
    assertEquals(1, media.size());
    assertEquals("PHOTO", media.get(0).getString("type"));
    Uri photo = Uri.parse(media.get(0).getString("uri"));
    // The photo URI points at the SDK's content provider for this app, not at the sticker file.
    assertEquals("com.facebook.app.FacebookContentProvider000000000000000", photo.getAuthority());
    // the photo waits, as a file, for the Facebook app to read it through that provider
    File cache = RuntimeEnvironment.getApplication().getCacheDir();
    // Files.walk keeps the directory open, so the stream is closed by try-with-resources.
    try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(cache.toPath())) {
      // A non-empty file named after the URI's last segment is in the cache.
      assertTrue(files.anyMatch(f -> f.endsWith(photo.getLastPathSegment()) && f.toFile().length() > 0));
    } catch (java.io.IOException e) {
      throw new AssertionError(e);
    }
  }

  @Test
  public void facebookShareWithoutTheAppOpensTheSdkScreenWhichAnswersThatItCannotShow() throws Exception {
    // No Facebook app is installed here, so the SDK sends the share to its own screen.
    startFacebookSdk();
    GalleryNewBigActivity act = open(1, false);
    Intent sent = run(act, act::onFacebook);
    assertEquals(FacebookActivity.class.getName(), sent.getComponent().getClassName());
    // Running that screen shows it finishes at once with RESULT_CANCELED and an error in the
    // bridge arguments.
    FacebookActivity sdk = Robolectric.buildActivity(FacebookActivity.class, sent).setup().get();
    assertTrue(sdk.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(sdk).getResultCode());
    Bundle bridge = shadowOf(sdk).getResultIntent().getBundleExtra("com.facebook.platform.protocol.BRIDGE_ARGS");
    assertTrue(bridge.getBundle("error").getString("error_description").startsWith("Unable to show"));
  }

  @Test
  public void printerTakesThePictureToTheEndThenTheTempFileIsGoneAndErrorsAreNamed() throws Exception {
    GalleryNewBigActivity act = open(1, false);
    // The temp file the printer transfer writes and then removes.
    File tmp = new File(Environment.getExternalStorageDirectory(), "tmp123456.PNG");
    act.onPhotoPrinter(null);
    idle(); // the transfer may already have ended here and the temp file with it
    ProgressBar bar = act.findViewById(R.id.idProgressBar);
    // Waits up to 200 rounds of 10 ms plus a looper second each, until the bar reaches 100 and the
    // temp file is gone.
    for (int i = 0; i < 200 && (tmp.exists() || bar.getProgress() < 100); i++) {
      Thread.sleep(10);
      idle();
    }
    assertEquals(100, bar.getProgress());
    assertFalse(tmp.exists());

    // mHandler is private, so reflection reaches it to post printer replies.
    Handler printer = ReflectionHelpers.getField(act, "mHandler");
    int[] codes = {GalleryNewBigActivity.BLUETOOTH_RESPONSE_TARGET_JAM,
        GalleryNewBigActivity.BLUETOOTH_RESPONSE_TARGET_EMPTY, GalleryNewBigActivity.BLUETOOTH_RESPONSE_TARGET_COOLING_MODE};
    String[] texts = {"PAPER JAM", "PAPER EMPTY", "HIGH TEMPERATURE"};
    for (int i = 0; i < codes.length; i++) {
      // Each message carries a printer state code in arg1; the toast names that state and the bar
      // drops back to 0.
      printer.obtainMessage(63, codes[i], 0).sendToTarget();
      idle();
      assertEquals("PocketPhoto Error state : " + texts[i], ShadowToast.getTextOfLatestToast());
      assertEquals(0, bar.getProgress());
    }
  }

  @Test
  public void aFileWithoutExtensionIsLeftOutAndResizedLoadsGiveTheSticker() throws Exception {
    // A file with no extension is not listed, so the count stays at 2.
    new File(App.PathGallery, "notes").createNewFile();
    GalleryNewBigActivity act = open(0, false);
    assertEquals(2, ((OneFlingGallery) act.findViewById(R.id.vf_big_galley)).getAdapter().getCount());

    // Loading the 300x200 sticker resized to 200x200 still returns a bitmap.
    assertNotNull(GalleryNewBigActivity.loadResizedBitmap(wide.getPath(), 200, 200, true));
    assertNotNull(act.getPathToDrawble(small.getPath()));
  }

  @Test
  public void aSecondTapOnThePrinterWhilePrintingStartsNoSecondPrint() throws Exception {
    GalleryNewBigActivity act = open(1, false);
    // Each print leaves one copy in the public Pictures folder, so counting the files there counts
    // the prints.
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    act.onPhotoPrinter(null);
    // This second call arrives while the first print is running, and no second print results from
    // it.
    act.onPhotoPrinter(null);
    ProgressBar bar = act.findViewById(R.id.idProgressBar);
    for (int i = 0; i < 200 && bar.getProgress() < 100; i++) {
      Thread.sleep(10);
      idle();
    }
    assertEquals(1, pictures.list().length); // one copy in the picture store: one print

    act.onPhotoPrinter(null); // the print has ended: the next tap prints
    idle();
    assertEquals(2, pictures.list().length);
  }
}
