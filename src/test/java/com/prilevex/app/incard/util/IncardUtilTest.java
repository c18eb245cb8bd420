/*
 * Checks the incard utility classes on Robolectric activities and a temporary folder. The tests
 * cover file sorting, copying, reading and caching, and lookup of an installed app's version. They
 * also cover hashes, stored preferences and a permission request code. Finally they check
 * colour-tone buttons made from a bitmap, view unbinding, bitmap decoding from paths, album-pick
 * results and network-mode detection. Each test builds its own Activity for context.
 */
package com.prilevex.app.incard.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class IncardUtilTest {
  /**
   * The rule gives each test a fresh directory and deletes it afterwards.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void filesAreSortedCopiedAndCachedAndAppsAreFound() throws Exception {
    // Names compare as text, not numbers, so "3" > "2" > "1" and descending order is 3.png, 2.png,
    // 10.png.
    File[] sorted = AppUtil.sort(new File[] {tmp.newFile("2.png"), tmp.newFile("10.png"), tmp.newFile("3.png")});
    assertEquals("3.png", sorted[0].getName()); // by name, descending
    assertEquals("10.png", sorted[2].getName());

    File src = tmp.newFile("a.bin");
    try (FileOutputStream out = new FileOutputStream(src)) { out.write(new byte[] {1, 2, 3}); }
    File dst = new File(tmp.getRoot(), "b.bin");
    IO.copyFile(src.getPath(), dst.getPath());
    assertArrayEquals(new byte[] {1, 2, 3}, FileUtils.getBytesFromFile(dst));

    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    Bitmap bm = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
    // The returned path lies under the activity's cache directory, and decoding it gives back the
    // 8-pixel width.
    String cached = FileUtils.saveCache(bm, a);
    assertTrue(cached.startsWith(a.getCacheDir().getPath()));
    assertEquals(8, BitmapFactory.decodeFile(cached).getWidth());
    String[] other = new String[1];
    // The one-element array lets the lambda hand its path back. join() waits for the other thread
    // and makes its write visible here.
    Thread saver = new Thread(() -> other[0] = FileUtils.saveCache(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), a));
    saver.start();
    saver.join();
    assertNotEquals(cached, other[0]); // another thread's save keeps the first
    assertEquals(8, BitmapFactory.decodeFile(cached).getWidth());

    // A package that is not installed reads as "0". Once the shadow package manager holds its
    // PackageInfo, its versionName is returned.
    assertEquals("0", AppUtil.getRealAppsVersion(a, "com.lge.camera"));
    PackageInfo info = new PackageInfo();
    info.packageName = "com.lge.camera";
    info.versionName = "2.1";
    shadowOf(a.getPackageManager()).installPackage(info);
    assertEquals("2.1", AppUtil.getRealAppsVersion(a, "com.lge.camera"));
  }

  @Test
  public void hashesPrefsPermissionsTonesAndUnbinding() throws Exception {
    // These are the standard SHA-1 and MD5 test vectors for "abc", as lowercase hex.
    assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Hash.SHA1("abc"));
    assertEquals("900150983cd24fb0d6963f7d28e17f72", Hash.getMD5Hash("abc"));
    assertEquals("f7ad7dea32e2e9f801a2e8472e4089a5", Hash.getMD5Hash("한")); // all bytes hashed

    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    // A fresh helper starts with app-init false. New helpers on the same context read both stored
    // values back, so they are persisted, not held in the instance.
    PreferHelper prefs = new PreferHelper(a);
    assertFalse(prefs.getAppInit());
    prefs.setAppInit(true);
    prefs.setMAC("02:00:00:00:00:00");
    assertTrue(new PreferHelper(a).getAppInit());
    assertEquals("02:00:00:00:00:00", new PreferHelper(a).getMAC());

    new PermissionUtil(a).requestPermissionDenial(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Asking again after a denial is expected to request the permission with request code 10001.
    assertEquals(10001, shadowOf(a).getLastRequestedPermission().requestCode);

    Bitmap skin = Bitmap.createBitmap(50, 20, Bitmap.Config.ARGB_8888);
    skin.eraseColor(Color.rgb(200, 150, 100));
    // Each returned row must hold at least five values, because row 1's first five are fed to
    // setColorTone.
    float[][] tones = new ImageUtil().make_color_button(skin);
    assertTrue(tones.length >= 6);
    assertNotNull(new ImageUtil().setColorTone(tones[1][0], tones[1][1], tones[1][2], tones[1][3], tones[1][4]));

    LinearLayout root = new LinearLayout(a);
    ImageView image = new ImageView(a);
    image.setImageBitmap(skin);
    root.addView(image);
    // Unbinding walks into the layout's children, so the nested image loses its drawable.
    ViewUnbindHelper.unbindReferences(root);
    assertNull(image.getDrawable());
  }

  @Test
  public void picturesDecodeFromPathsAndPicksKeepThem() throws Exception {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    File png = tmp.newFile("p.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // The file is 40 pixels wide, yet the decode is expected to return a bitmap 1280 wide.
    assertEquals(1280, FileUtils.safeDecodeBitmapFile(png.getPath(), a).getWidth()); // a local file
    // A content URI the resolver cannot open gives null rather than throwing.
    assertNull(FileUtils.safeDecodeBitmapFile("content://media/external/images/media/9", a)); // cannot be opened

    CameraAppUtils camera = new CameraAppUtils(a);
    Uri picked = Uri.parse("content://media/external/images/media/7");
    // An OK pick and a cancelled result with a null intent are both handled, and neither may
    // delete anything through the content resolver.
    camera.onActivityResult(CameraAppUtils.PICK_FROM_ALBUM, Activity.RESULT_OK, new Intent().setData(picked), 1);
    camera.onActivityResult(CameraAppUtils.PICK_FROM_ALBUM, Activity.RESULT_CANCELED, null, 1);
    assertTrue(shadowOf(a.getContentResolver()).getDeleteStatements().isEmpty()); // the picked picture stays
  }

  @Test
  public void aNetworkOfAnotherTypeReadsAsNone() {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Mobile is disconnected and the active network is Ethernet, a type that is neither Wi-Fi nor
    // mobile, so the mode is expected to read "NONE".
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
    assertNull(cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX)); // no WiMAX here
    assertEquals("NONE", AppUtil.isWiFiMode(a));
  }
}
