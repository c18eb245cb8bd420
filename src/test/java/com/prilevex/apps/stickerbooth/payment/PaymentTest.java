/*
 * Tests Payment's in-app purchase flow through the IabHelper test hooks. Each test builds a
 * Payment on a Robolectric Cocos2dxActivity and records every result callback as a list of the ok
 * flag, count, id and receipt. sellForTest decides whether the store completes a sale, and
 * ownForTest marks purchases as already owned. The main looper is idled so that posted work, such
 * as consuming and closing the dialog, has run before the asserts.
 */
package com.prilevex.apps.stickerbooth.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import com.example.android.trivialdriversample.util.IabHelper;
import com.example.android.trivialdriversample.util.Purchase;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
  /**
   * Each callback adds one four-item list, so results.size() counts the callbacks.
   */
  final List<List<String>> results = new ArrayList<>();
  Payment pay;

  @Before
  public void setUp() {
    pay = new Payment();
    pay.payInit(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get());
    pay.payReturn((ok, count, id, receipt) -> results.add(Arrays.asList("" + ok, count, id, receipt)));
  }

  @After
  public void tearDown() {
    // Turns the store's sell switch off after every test, so the next test starts from the unpaid
    // default.
    IabHelper.sellForTest(false);
  }

  private void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private List<String> last() {
    return results.get(results.size() - 1);
  }

  @Test
  public void unpaidStoreEndsThePurchaseUnpaidAfterShowingTheWaitDialog() {
    // The store does not sell by default. So once the looper runs, the callback gets false and
    // three nulls, and the wait dialog has been closed.
    pay.payStart("200");
    idle();
    assertEquals(Arrays.asList("false", null, null, null), last());
    ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
    assertEquals("잠시만 기다려 주세요…", shadowOf(dialog).getMessage().toString());
    assertFalse(dialog.isShowing());
    // Nothing is owned, so checkConsume reports nothing and the result count stays at one.
    pay.checkConsume();
    assertEquals(1, results.size());
  }

  @Test
  public void paidPurchaseIsReportedWithItsCookiesAndBlocksARepeatUntilConsumed() {
    IabHelper.sellForTest(true);
    pay.payStart("400");
    List<String> r = last();
    assertEquals(Arrays.asList("true", "400", Payment.PID3), r.subList(0, 3));
    assertTrue(r.get(3).contains("\"productId\":\"" + Payment.PID3 + "\""));
    // Buying the same product again before it is consumed is refused with false.
    pay.payStart("400");
    assertEquals("false", last().get(0));
    pay.consume();
    idle();
    // After consume and idle nothing is owned, so checkConsume adds no third result.
    pay.checkConsume();
    assertEquals(2, results.size());
    // amounts to products and back; an unknown amount buys the first product
    String[][] map = {{"100", Payment.PID1}, {"200", Payment.PID2}, {"700", Payment.PID4},
        {"1000", Payment.PID5}, {"2000", Payment.PID6}, {"-100", Payment.PID7}, {"5", Payment.PID1}};
    for (String[] m : map) {
      pay.payStart(m[0]);
      // "5" matches no known amount, so PID1 is bought and the reported count is its amount,
      // "100".
      assertEquals(Arrays.asList("true", m[0].equals("5") ? "100" : m[0], m[1]), last().subList(0, 3));
      pay.consume();
      idle();
    }
  }

  @Test
  public void checkConsumeReportsOneOwnedPurchaseAtATimeInProductOrder() throws Exception {
    // PID5 is owned before PID2, yet PID2 is reported first. checkConsume goes by product order,
    // not by the order the items were owned.
    IabHelper.ownForTest(new Purchase("{\"productId\":\"" + Payment.PID5 + "\"}"));
    IabHelper.ownForTest(new Purchase("{\"productId\":\"" + Payment.PID2 + "\"}"));
    pay.checkConsume();
    assertEquals(1, results.size());
    assertEquals(Arrays.asList("true", "200", Payment.PID2), last().subList(0, 3));
    pay.consume();
    idle();
    pay.checkConsume();
    assertEquals(Arrays.asList("true", "1000", Payment.PID5), last().subList(0, 3));
    pay.consume();
    idle();
    pay.checkConsume();
    // Once both purchases are consumed, the last check adds nothing, so the count stays at two.
    assertEquals(2, results.size());
  }
}
