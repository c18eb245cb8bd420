// Stand-in for the in-app billing sample helper (a billing service cannot be had here). It
// answers unpaid: setup succeeds, the inventory holds nothing, and a purchase flow ends without a
// purchase. Only a test's own call (ownForTest, sellForTest) makes the store hold or sell one.
package com.example.android.trivialdriversample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    /** Purchases owned and not consumed; shared by every helper, as the store's account is. */
    static final Map<String, Purchase> sOwned = new LinkedHashMap<String, Purchase>();
    static boolean sSells = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** For tests only: the store account owns this purchase, unconsumed. */
    public static void ownForTest(Purchase purchase) {
        synchronized (sOwned) {
            sOwned.put(purchase.getSku(), purchase);
        }
    }

    /** For tests only: whether a purchase flow ends paid; the default is unpaid. */
    public static void sellForTest(boolean sells) {
        sSells = sells;
    }

    public void enableDebugLogging(boolean enable) {
    }

    /**
     * The listener runs before this returns, as in the other calls here; the sample helper answers
     * later, once the billing service is bound.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inv;
        synchronized (sOwned) {
            inv = new Inventory(sOwned);
        }
        listener.onQueryInventoryFinished(
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener) {
        if (!sSells) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
                    "Purchase not made."), null);
            return;
        }
        Purchase purchase;
        try {
            purchase = new Purchase("{\"orderId\":\"order." + System.currentTimeMillis()
                    + "\",\"productId\":\"" + sku + "\",\"purchaseState\":0}");
        } catch (Exception e) {
            listener.onIabPurchaseFinished(new IabResult(-1002, "Bad purchase data."), null);
            return;
        }
        ownForTest(purchase);
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                purchase);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean owned;
        synchronized (sOwned) {
            owned = sOwned.remove(purchase.getSku()) != null;
        }
        listener.onConsumeFinished(purchase, owned
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(8, "Item not owned: " + purchase.getSku()));
    }

    /** No store screen is started here, so no activity result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The sample helper returns true for its own request code.
        return false;
    }

    public void dispose() {
    }
}
