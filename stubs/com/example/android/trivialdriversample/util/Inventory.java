// Stand-in for the in-app billing sample helper's inventory (a billing service cannot be had
// here): the purchases owned and not yet consumed, by product id.
package com.example.android.trivialdriversample.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    Inventory(Map<String, Purchase> owned) {
        mPurchaseMap.putAll(owned);
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
