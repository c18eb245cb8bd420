// Stand-in for Firebase messaging (the push service's host cannot be had here): a received
// message, whose data map holds the string extras of the delivering intent.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    final Map<String, String> mData = new HashMap<String, String>();

    public RemoteMessage(Bundle bundle) {
        if (bundle == null)
            return;
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String)
                mData.put(key, (String) value);
        }
    }

    /**
     * Unlike Firebase, keeps reserved keys too.
     */
    public Map<String, String> getData() {
        return mData;
    }
}
