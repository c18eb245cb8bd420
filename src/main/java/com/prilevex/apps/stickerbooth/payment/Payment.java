/*
 * Runs in-app purchases through IabHelper for a Cocos2d-x activity; payInit and payReturn must
 * first supply the activity and the result callback. payStart maps an amount code to a product ID,
 * shows a progress dialog, sets up a new helper and queries the inventory. If an unconsumed copy
 * of the product is found it reports failure; otherwise it starts the purchase flow, whose result
 * reaches iOnResult through resetInAppPurchases. checkConsume runs the same setup but reports an
 * already-owned product, and consume later consumes the purchase recorded last.
 */
package com.prilevex.apps.stickerbooth.payment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.example.android.trivialdriversample.util.IabHelper;
import com.example.android.trivialdriversample.util.IabResult;
import com.example.android.trivialdriversample.util.Inventory;
import com.example.android.trivialdriversample.util.Purchase;
import com.prilevex.apps.stickerbooth.R;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 마켓과의 결제를 위한 클래스이다. Android용 Inapp Billing
 */

public class Payment {
    /**
     * Assigned later on the main thread by payStart, and dismissed by resetInAppPurchases.
     */
    private ProgressDialog mProgressDialog = null;

    // 디버깅을 위한 상수
    static final String TAG = "PURCHASE";

    /**
     * Receives every purchase outcome, so payReturn must set it before any result arrives.
     */
    IOnResult iOnResult;

    /**
     * Replaced by a new helper on each payStart or checkConsume call, and set to null by
     * onDestroy.
     */
    IabHelper mHelper;

    /**
     * Context for the helper, the dialogs and the main-thread handlers; payInit must set it first.
     */
    Cocos2dxActivity act;

    /**
     * Passed to launchPurchaseFlow so that handleActivityResult can match the returning result.
     */
    static final int RC_REQUEST = 10001; // 결제를 시작할때 넣어줄 식별값

    public static String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    public static String  PID1 = "com.prilevex.apps.cookie1_1";
    public static String  PID2 = "com.prilevex.apps.cookie2";
    public static String  PID3 = "com.prilevex.apps.cookie3";
    public static String  PID4 = "com.prilevex.apps.cookie5";
    public static String  PID5 = "com.prilevex.apps.cookie7";
    public static String  PID6 = "com.prilevex.apps.cookie10";
    public static String  PID7 = "com.prilevex.apps.cocomong";


    /**
     * Static, so it is shared by all instances; payStart sets it, and mGotInventoryListener reads
     * it after setup and the inventory query finish.
     */
    static String SKU_GAS = ""; // 물건 이름

    public void payReturn(IOnResult iOnResult) {
        this.iOnResult = iOnResult;
    }

    public void payInit(Cocos2dxActivity act) {
        this.act = act;
    }


    /**
     * The purchase that consume acts on, recorded by the purchase callback (even on failure, when
     * it may be null) or by the inventory check.
     */
    Purchase mConsumePurchase;

    // 결제후 콜백함수
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Both failure and success go through resetInAppPurchases, which dismisses the dialog and
        // notifies iOnResult.
        public void onIabPurchaseFinished(IabResult result,
                                          final Purchase purchase) {
            mConsumePurchase = purchase;
            Log.d(TAG, "Purchase finished: " + result + ", purchase: "
                    + purchase);


            if (result.isFailure()) {
                resetInAppPurchases(false, null);
                return;
            }

            Log.d(TAG, "Purchase successful.");
            resetInAppPurchases(true, purchase);
        }
    };

    // Listener that's called when we finish querying the items and
    // subscriptions we own
    /**
     * 실행시 구매 했던 내역이 있는가에 대해 검사한다.
     */
    IabHelper.QueryInventoryFinishedListener mInitCheckPurased = new IabHelper.QueryInventoryFinishedListener() {
        // On query failure it returns without calling iOnResult. Products are checked in order
        // from PID1 to PID7 and only the first owned one is reported; e.g. owning both PID2 and
        // PID5 reports PID2 alone.
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");


            // Is it a failure?
            if (result.isFailure()) {
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            String purchaseId = "";
            boolean hasPurchase = false;


            if(inventory.hasPurchase(PID1)){
                purchaseId = PID1;
                hasPurchase = true;
            }else if(inventory.hasPurchase(PID2)){
                purchaseId = PID2;
                hasPurchase = true;
            }else if(inventory.hasPurchase(PID3)){
                purchaseId = PID3;
                hasPurchase = true;
            }else if(inventory.hasPurchase(PID4)){
                purchaseId = PID4;
                hasPurchase = true;
            }else if(inventory.hasPurchase(PID5)){
                purchaseId = PID5;
                hasPurchase = true;
            }else if(inventory.hasPurchase(PID6)){
                purchaseId = PID6;
                hasPurchase = true;
            }else if(inventory.hasPurchase(PID7)){
                purchaseId = PID7;
                hasPurchase = true;
            }


            if (hasPurchase) {
                Log.d(TAG, "has owned purchase");
                final Purchase ownedPurchase = inventory.getPurchase(purchaseId) ;
                mConsumePurchase = ownedPurchase;
                resetInAppPurchases(true, ownedPurchase);
            } else {
                Log.d(TAG, "no has owned purchase");
            }

            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };

    // Called when consumption is complete
    /**
     * 결제 완료후 아이템을 획득한것으로 기록하는 함수
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Only logs; the item is granted earlier through iOnResult in resetInAppPurchases.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase
                    + ", result: " + result);

            Log.d(TAG, "End consumption flow.");
        }
    };

    /**
     * 결러이 완료되거나 실패한상태에 따른 결과처리
     *
     * @param state    결제 성공 여부
     * @param purchase 성공한 구매 정보
     */
    public void resetInAppPurchases(boolean state, Purchase purchase) {
        // Dismissal is posted to the main looper so that dialog work runs on the UI thread; the
        // callback below runs at once on the calling thread, possibly before the dialog closes.
        new Handler(act.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                dismissProgressDialog(mProgressDialog);
            }
        }, 0);

        Log.d(TAG, "resetInAppPurchases==" + state);
        // A true state needs a non-null purchase, whose SKU becomes the amount string; e.g. a PID3
        // purchase reports "400".
        if (state) {
            String cookie = getCookie(purchase.getSku());

            iOnResult.OnResult(true, cookie, purchase.getSku(), purchase.getOriginalJson());
        } else {
            iOnResult.OnResult(false, null, null, null);
        }

    }

    /**
     * Maps an amount code to a product ID, ignoring case; any unknown code falls back to PID1.
     */
    private String getCode(String str) {
        if(str.equalsIgnoreCase("100")){
            return PID1;
        }else if(str.equalsIgnoreCase("200")){
            return PID2;
        }else if(str.equalsIgnoreCase("400")){
            return PID3;
        }else if(str.equalsIgnoreCase("700")){
            return PID4;
        }else if(str.equalsIgnoreCase("1000")){
            return PID5;
        }else if(str.equalsIgnoreCase("2000")){
            return PID6;
        }else if(str.equalsIgnoreCase("-100")){
            return PID7;
        }else{
            return PID1;
        }
    }

    /**
     * Inverse of getCode for the seven product IDs; an unknown SKU returns "0".
     */
    public String getCookie(String sku) {

        if(sku.equalsIgnoreCase(PID1)){
            return "100" ;
        }else if(sku.equalsIgnoreCase(PID2)){
            return "200" ;
        }else if(sku.equalsIgnoreCase(PID3)){
            return "400" ;
        }else if(sku.equalsIgnoreCase(PID4)){
            return "700" ;
        }else if(sku.equalsIgnoreCase(PID5)){
            return "1000" ;
        }else if(sku.equalsIgnoreCase(PID6)){
            return "2000" ;
        }else if(sku.equalsIgnoreCase(PID7)){
            return "-100" ;
        }else{
            return "0";
        }
    }

    /**
     * 결제를 시작한다.
     */
    public void payStart(String str) {

        // The dialog is shown through the main looper, so mProgressDialog is assigned only after
        // this runnable runs.
        new Handler(act.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                mProgressDialog = showProgressDialog(act);
            }
        }, 0);

        SKU_GAS = getCode(str);

        if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException(
                    "Please put your app's public key in MainActivity.java. See README.");
        }


        // Create the helper, passing it our context and the public key to
        // verify signatures with
        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(act, base64EncodedPublicKey);

        mHelper.enableDebugLogging(false);



        Log.d(TAG, "Starting setup.");
        // If setup fails, the listener returns without querying and iOnResult is not called.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    return;
                }


                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });

    }

    /**
     * Same helper setup as payStart, but the inventory result goes to mInitCheckPurased, which
     * reports an owned product instead of buying one.
     */
    public void checkConsume() {
        if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException(
                    "Please put your app's public key in MainActivity.java. See README.");
        }

        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(act, base64EncodedPublicKey);

        mHelper.enableDebugLogging(false);

        Log.d(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    return;
                }


                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                mHelper.queryInventoryAsync(mInitCheckPurased);
            }
        });
    }

    // Listener that's called when we finish querying the items and
    // subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Until consume succeeds for an owned product, each payStart for that product reports
        // failure.
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");


            // Is it a failure?
            if (result.isFailure()) {
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // an unconsumed purchase of the same item blocks a new purchase
            if (inventory.hasPurchase(SKU_GAS)) {
                Log.d(TAG, "not consume");
                resetInAppPurchases(false, null);
            } else {
                mHelper.launchPurchaseFlow(act, SKU_GAS, RC_REQUEST,
                        mPurchaseFinishedListener);
            }

        }
    };

    /**
     * Any exception thrown while dismissing is printed and swallowed.
     */
    public void dismissProgressDialog(final ProgressDialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Indeterminate dialog with an empty title; its message always comes from act, even when ctx
     * is a different context.
     */
    public ProgressDialog showProgressDialog(Context ctx) {
        return ProgressDialog.show(ctx, "", act.getString(R.string.waiting_ing), true);
    }

    /**
     * Posted to the main looper; it acts on mConsumePurchase and returns without consuming once
     * onDestroy has cleared the helper.
     */
    public void consume() {
        Log.d(TAG, "consume start");
        new Handler(act.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.d(TAG, "consume :" + mConsumePurchase.toString());
                if (mHelper == null)
                    return;
                mHelper.consumeAsync(mConsumePurchase, mConsumeFinishedListener);

            }
        }, 0);

    }

    /**
     * The activity must forward its results here so the helper can finish the purchase flow.
     * resultCode 0 is Activity.RESULT_CANCELED and reports failure; any exception, such as one
     * from a missing helper, is printed and swallowed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
                + data);

        try {
            if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
                if (resultCode == 0) {
                    resetInAppPurchases(false, null);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 결제용 helper 를 해제함
    public void onDestroy() {
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null)
            mHelper.dispose();
        mHelper = null;
    }

    /**
     * pintCount receives the getCookie string, purchaseId the SKU and receipt the purchase's
     * original JSON; on failure all three are null.
     */
    public interface IOnResult {
        public void OnResult(boolean isSuccess, String pintCount, String purchaseId, String receipt);
    }

}
