// Stand-in for the in-app billing sample helper's purchase record (a billing service cannot be
// had here): the purchase JSON as the store hands it over, with its product id read from it.
package com.example.android.trivialdriversample.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    String mSku;
    String mOriginalJson;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSku = new JSONObject(jsonPurchaseInfo).getString("productId");
    }

    public String getSku() {
        return mSku;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String toString() {
        return "PurchaseInfo:" + mOriginalJson;
    }
}
