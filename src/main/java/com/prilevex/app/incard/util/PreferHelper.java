/*
 * Reads and writes two values in one private SharedPreferences file: a string under "mac_id" and a
 * boolean under the app_init key.
 */
package com.prilevex.app.incard.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferHelper {

    SharedPreferences pref;

    public static String app_init = "app_init";
    public static String inapp_progress = "inapp_progress";


    public PreferHelper(Context context) {
        pref = context.getSharedPreferences("com.prilevex.app.sticker_booth", Context.MODE_PRIVATE);
    }

    public void setMAC(String val) {

        SharedPreferences.Editor editor = pref.edit();

        editor.putString("mac_id", val);

        // commit writes synchronously on the calling thread and returns only when the write has
        // finished.
        editor.commit();

    }

    public String getMAC() {

        // Returns "no" until setMAC has stored a value.
        return pref.getString("mac_id", "no");

    }

    public void setAppInit(boolean val) {

        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(app_init, val);

        editor.commit();

    }

    public boolean getAppInit() {

        // Stays false until setAppInit stores a value, so a fresh install reads false.
        return pref.getBoolean(app_init, false);

    }


}
