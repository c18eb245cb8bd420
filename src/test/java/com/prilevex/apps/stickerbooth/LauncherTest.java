/*
 * Runs the whole app from its launch intent inside Host. Host follows started activities and
 * services, answers pickers with Host.pick and hands results back to the screen below. Tests tap
 * views by their id names, then check files under external storage, the screens opened and the
 * values in App and Const.Global. The MatrixCanvas and DescriptorDecoder shadows let the cut
 * screen draw and decode from descriptors. After each test the services Host started are
 * destroyed, so their threads end with the test.
 */
package com.prilevex.apps.stickerbooth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.GridView;
import com.prilevex.app.incard.CutPicture.CutActivity;
import com.prilevex.app.incard.CutPicture.CutActivityTest;
import com.prilevex.app.incard.util.PreferHelper;
import com.prilevex.apps.stickerbooth.payment.Payment;
import com.prilevex.apps.stickerbooth.tapjoy.StartTapjoy;
import com.prilevex.lib.mcfloatingwindow.StandOut;
import com.prilevex.lib.mcfloatingwindow.StandOutService;
import java.io.File;
import java.util.Collections;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The app as a user runs it: through the launcher's menu, in the host that the start command uses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = {CutActivityTest.MatrixCanvas.class, Host.DescriptorDecoder.class})
public class LauncherTest {
  Host host;

  @Before
  public void launch() throws Exception {
    new PreferHelper(RuntimeEnvironment.getApplication()).setAppInit(true); // the cut screen's help was seen before
    host = new Host().launch();
  }

  @After
  public void stop() {
    host.stop();
  }

  // Returns the class of the first activity the tap opened, or null if none, then finishes screens
  // until sticker_booth is on top again. Each settle hands results back and resumes the screen
  // below, so the next button is tapped from the menu.
  private Class<?> tapAndReturn(String button) throws Exception {
    int before = host.opened.size();
    host.tap(button);
    Class<?> opened = host.opened.size() > before
        ? Class.forName(host.opened.get(before).getComponent().getClassName()) : null;
    while (!(host.top() instanceof sticker_booth)) {
      host.top().finish();
      host.settle();
    }
    return opened;
  }

  @Test
  public void startSetsUpTheAppAndEachButtonOpensItsScreen() throws Exception {
    assertEquals(new File(Environment.getExternalStorageDirectory(), "sticker_booth").getPath(), App.PathRoot);
    assertTrue(new File(App.PathFaceSave).isDirectory());
    assertTrue(new File(App.PathGallery).isDirectory());
    // "480" matches the 480dp width of the configured mdpi screen, where one dp is one pixel.
    assertEquals("480", Const.Global.SCREEN);
    assertEquals("EN", Const.Global.LANGUAGE);
    assertEquals(new PreferHelper(host.app).getMAC(), Const.Global.MAC_ADDRESS);
    assertFalse(App.fonts.isEmpty());

    assertEquals(FaceGalleyActivity.class, tapAndReturn("btn_my_faces"));
    assertEquals(DefaultFaceGalleyActivity.class, tapAndReturn("btn_default_face"));
    assertEquals(GalleryNewActivity.class, tapAndReturn("btn_my_stickers"));
    // The last opened intent belongs to the sticker screen; its "msg" is the device id followed by
    // ";".
    Intent stickers = host.opened.get(host.opened.size() - 1);
    assertEquals(Const.Global.MAC_ADDRESS + ";", stickers.getStringExtra("msg"));
    assertTrue(stickers.getBooleanExtra("unity", false));
    assertEquals(GalleyActivity.class, tapAndReturn("btn_sticker_list"));
    assertEquals(StartTapjoy.class, tapAndReturn("btn_free_cookies"));
  }

  /** The cut screen's face slot, which holds the picture and its mask. */
  private static Object cutRect(Object cutScreen) {
    // Reaches by reflection through cutMainView and cutView to the private cutRect field.
    return ReflectionHelpers.getField(ReflectionHelpers.getField(
        ReflectionHelpers.getField(cutScreen, "cutMainView"), "cutView"), "cutRect");
  }

  @Test
  public void aPictureCutIntoAFaceIsSavedAndMyFacesShowsIt() throws Exception {
    // A 200x100 picture scaled to 720 px high becomes 200*720/100 = 1440 px wide, as the next
    // asserts check.
    host.pick = TestPngs.png(host.app.getCacheDir(), "photo.png", 200, 100, 0xffff0000);
    host.tap("btn_make_face");
    CutActivity cut = (CutActivity) host.top();
    Bitmap picture = ((App) host.app).m_picture;
    assertEquals(1440, picture.getWidth()); // the picked picture, scaled to 720 px high
    assertEquals(720, picture.getHeight());
    assertEquals(Color.RED, picture.getPixel(700, 300));

    // brush strokes paint no mask pixels without native graphics: paint part of the mask, then OK
    Object rect = cutRect(cut);
    Bitmap mask = ReflectionHelpers.getField(rect, "pen_bm");
    // Fills a 50 by 30 block of the mask, x 40..89 and y 20..49, which holds the pixel 50,30
    // checked at the end.
    for (int x = 40; x < 90; x++) for (int y = 20; y < 50; y++) mask.setPixel(x, y, 0xFF00E4FF);
    host.tap("main_menu_frament_main_cutmainview@375,30");

    // After OK the face is saved, and the cut screen has gone back to the launcher.
    assertTrue(host.top() instanceof sticker_booth);
    String[] faces = new File(App.PathFaceSave).list();
    assertEquals(1, faces.length);
    assertTrue(faces[0].endsWith(".png"));
    host.tap("btn_my_faces");
    assertEquals(1, ((GridView) host.find("myGrid")).getCount());

    host.tap("back");
    host.tap("btn_make_face"); // a second face starts from the new picture, with no mask
    Object second = cutRect(host.top());
    // The second cut gets a new slot, and its mask is empty at 50,30, a pixel the first mask had
    // painted.
    assertNotSame(rect, second);
    assertEquals(0, ((Bitmap) ReflectionHelpers.getField(second, "pen_bm")).getPixel(50, 30));
  }

  @Test
  public void tickedFacesAreDeletedOnYesOnlyAndARowTouchOpensThatSticker() throws Exception {
    // The folder mirrors the external storage layout, and push copies it there so App.PathFaceSave
    // and App.PathGallery find these files.
    File sdcard = new File(host.app.getCacheDir(), "sdcard");
    File faces = new File(sdcard, "sticker_booth/face"), stickers = new File(sdcard, "sticker_booth/gallery");
    faces.mkdirs();
    stickers.mkdirs();
    for (int i = 1; i <= 3; i++) TestPngs.png(faces, i + ".png", 8, 8, 0xff00ff00); // listed 3, 2, 1
    TestPngs.png(stickers, "1.png", 8, 8, 0xff0000ff);
    TestPngs.png(stickers, "2.png", 8, 8, 0xff0000ff);
    host.push(sdcard).tap("btn_my_faces");
    for (String answer : new String[] {"galleyr_dialog_cancel", "galleyr_dialog_confirm"}) {
      // Checking cb_del, touching two cells and unchecking it asks for confirmation in
      // GalleyDialog, as the next assert shows.
      host.tap("cb_del").tap("myGrid@20,20").tap("myGrid@330,20").tap("cb_del"); // the first and third cells
      assertTrue(host.top() instanceof GalleyDialog);
      host.tap(answer);
      // Cancel leaves all three faces; confirm removes the two ticked ones, leaving one.
      assertEquals(answer.endsWith("cancel") ? 3 : 1, new File(App.PathFaceSave).list().length);
    }
    // With cells listed 3, 2, 1, the first and third cells are 3.png and 1.png, so only 2.png is
    // left.
    assertArrayEquals(new String[] {"2.png"}, new File(App.PathFaceSave).list());

    host.tap("back").tap("btn_sticker_list").tap("content@100,300"); // the first row's second slot
    assertTrue(host.top() instanceof GalleyBigActivity);
    // Of two stickers, the second slot of the first row is position 1.
    assertEquals(1, ((AbsSpinner) host.find("vf_big_galley")).getSelectedItemPosition());
  }

  @Test
  public void buyingCookiesEndsUnpaid() throws Exception {
    host.tap("btn_buy_cookies");
    // With no finished purchase, the tap ends on the unpaid toast.
    assertEquals(host.app.getString(R.string.start_unpaid), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void leavingStartsTheFloatingShortcutWhoseTapOpensTheStickerList() throws Exception {
    // The messenger's process is reported as running, so the shortcut service picks it as
    // SELECTED_PACKPAGE.
    ActivityManager.RunningAppProcessInfo messenger = new ActivityManager.RunningAppProcessInfo();
    messenger.processName = "com.kakao.talk";
    shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE))
        .setProcesses(Collections.singletonList(messenger));
    // Back finishes the launcher, and Host starts the floating service that was asked for, leaving
    // no screen on top.
    host.tap("back");
    assertNull(host.top());
    StandOutService service = (StandOutService) host.services.get(0).get();

    View icon = null;
    // The popup view appears from the service's own thread, so this checks up to 500 times, 10 ms
    // apart, and runs main looper work each time.
    for (int i = 0; i < 500 && icon == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
      icon = ReflectionHelpers.getField(service, "mPopupView");
    }
    assertNotNull(icon);
    assertEquals("com.kakao.talk", StandOutService.SELECTED_PACKPAGE);
    long t = SystemClock.uptimeMillis();
    icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
    // Down and up move only 2 and 1 px, which the icon takes as a tap rather than a drag.
    icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 102, 101, 0));
    host.settle();
    assertTrue(host.top() instanceof GalleyActivity);
    assertTrue(host.top().getIntent().getBooleanExtra("stand_out", false));

    new StandOut().stop(host.app);
    // StandOut.stop goes through stopService, which the application shadow records.
    assertEquals(StandOutService.class.getName(),
        shadowOf(host.app).getNextStoppedService().getComponent().getClassName());
  }

  @Test
  public void aSecondStartOfTheFloatingShortcutKeepsOnePoll() throws Exception {
    ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo();
    // Only this app's own process is reported as running.
    app.processName = host.app.getPackageName();
    shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE))
        .setProcesses(Collections.singletonList(app));
    Set<Thread> before = Thread.getAllStackTraces().keySet();
    ServiceController<StandOutService> service =
        Robolectric.buildService(StandOutService.class).create().startCommand(0, 1).startCommand(0, 2);
    // The 300 ms pause gives the started threads time to run.
    Thread.sleep(300);
    int polls = 0;
    // Counts each new thread with a frame from a nested class of StandOutService; the break keeps
    // one thread from counting twice.
    for (Thread t : Thread.getAllStackTraces().keySet())
      for (StackTraceElement e : before.contains(t) ? new StackTraceElement[0] : t.getStackTrace())
        if (e.getClassName().startsWith(StandOutService.class.getName() + "$")) {
          polls++;
          break;
        }
    service.destroy();
    // Two starts still leave only one polling thread.
    assertEquals(1, polls);
  }
}
