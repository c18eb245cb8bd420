/*
 * Drives the messaging service under Robolectric by starting it with a MESSAGING_EVENT intent
 * built from string extras, then inspects what it posts to the notification manager. A text
 * message is expected under id 444. Its tap opens link_url when one is given, and the
 * sticker_booth activity otherwise. An image message is served from a loopback HttpServer, and the
 * fetched bitmap is expected in the big-picture extra of notification 0. Each push waits until the
 * service stops itself before anything is checked.
 */
package com.prilevex.FCM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import com.prilevex.apps.stickerbooth.sticker_booth;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {
  NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
      .getSystemService(Context.NOTIFICATION_SERVICE);

  /**
   * keyValues is read in pairs, an even index being an extra's name and the next index its value,
   * so callers must pass an even count. An odd count would index past the end.
   */
  private void push(String... keyValues) throws InterruptedException {
    Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
    for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
    ServiceController<FirebaseMessagingService> c =
        Robolectric.buildService(FirebaseMessagingService.class, intent).create().startCommand(0, 1);
    // Polls up to 500 times at 10 ms, about five seconds, because the service may finish its work
    // off the test thread. The assert then fails the test if the service never stopped itself.
    for (int i = 0; i < 500 && !shadowOf(c.get()).isStoppedBySelf(); i++) Thread.sleep(10);
    assertTrue(shadowOf(c.get()).isStoppedBySelf());
  }

  /**
   * A notification's content intent is a PendingIntent. Its shadow returns the Intent it was built
   * from, which shows where a tap leads.
   */
  private Intent tapOf(Notification n) {
    return shadowOf(n.contentIntent).getSavedIntent();
  }

  @Test
  public void textMessageOpensItsLinkOrElseTheApp() throws Exception {
    push("title", "Sale", "message", "Stickers half price this weekend", "link_url", "https://shop.example/sale");
    Notification n = shadowOf(nm).getNotification(444);
    assertEquals("Sale", n.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Stickers half price this weekend", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    assertEquals(Intent.ACTION_VIEW, tapOf(n).getAction());
    assertEquals(Uri.parse("https://shop.example/sale"), tapOf(n).getData());

    // This push carries no link_url, so it replaces notification 444 and its tap falls back to the
    // app's activity. The message is then read from the plain text extra rather than the big text.
    push("title", "Hi", "message", "New frames");
    n = shadowOf(nm).getNotification(444);
    assertEquals("New frames", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    assertEquals(sticker_booth.class.getName(), tapOf(n).getComponent().getClassName());
  }

  @Test
  public void imageMessageFetchesThePictureFromTheServer() throws Exception {
    // The PNG is read from the module's resources, located through the basedir system property the
    // build is expected to set.
    byte[] png = Files.readAllBytes(Paths.get(System.getProperty("basedir"), "src/main/res/drawable/push_icon.png"));
    // Port 0 asks the system for a free loopback port, and the image URL below reads that port
    // back from getAddress.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/pic.png", ex -> {
      ex.sendResponseHeaders(200, png.length);
      ex.getResponseBody().write(png);
      ex.close();
    });
    server.start();
    try {
      push("title", "Look", "message", "A new sticker", "image_url",
          "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png");
    } finally {
      // Stopping right after push is enough, because push returns only once the service has
      // stopped itself.
      server.stop(0);
    }
    Notification n = shadowOf(nm).getNotification(0);
    Bitmap pic = (Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE);
    assertNotNull(pic);
    assertEquals(48, pic.getWidth());
    assertEquals(sticker_booth.class.getName(), tapOf(n).getComponent().getClassName());
  }
}
