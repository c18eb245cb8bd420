/*
 * Starts StartTapjoy with an app key and a user id set in Global, then idles the main looper. It
 * then checks the messages logged under the "Tapjoy" tag: connect with the key, set the user,
 * request the offerwall for that user, then show it. It also checks that the activity is finishing
 * and that a success line was logged under "tapjoy".
 */
package com.prilevex.apps.stickerbooth.tapjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.prilevex.apps.stickerbooth.Const.Global;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTapjoyTest {
  @Test
  public void offerwallConnectsRequestsShowsAndClosesWhenDismissed() {
    Global.tapjoyAppID = "tj-app-key";
    Global.MAC_ADDRESS = "02:00:00:00:00:01";
    StartTapjoy act = Robolectric.buildActivity(StartTapjoy.class).setup().get();
    // Runs the work posted to the main looper, so the activity state and the logs are read after
    // the whole flow has run.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(act.isFinishing());
    List<String> sdk = new ArrayList<>();
    for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("Tapjoy")) sdk.add(i.msg);
    assertEquals(java.util.Arrays.asList("connect: sdkKey=tj-app-key",
        "setUserID: 02:00:00:00:00:01",
        "requestContent: placement=offerwall user=02:00:00:00:00:01",
        "showContent: placement=offerwall"), sdk);
    assertEquals("Tapjoy connect Succeeded", ShadowLog.getLogsForTag("tapjoy").get(0).msg);
  }
}
