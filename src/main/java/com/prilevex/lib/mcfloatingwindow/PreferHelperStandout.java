/*
 * Persists the floating icon's settings in the app's private shared preferences file named after
 * the package. These are the two background resource ids, the activity class name to open, an
 * on/off flag and the last saved x and y position. Each setter writes one key and commits it
 * synchronously before returning, and each getter supplies a default when the key is absent.
 */
package com.prilevex.lib.mcfloatingwindow;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferHelperStandout {
	public static String ICON_NORMAL = "icon_normal";
	public static String ICON_PRESS = "icon_press";
	public static String ACT_NAME = "act_name";
	public static String SAVE_X = "save_x";
	public static String SAVE_Y = "save_y";
	public static String ONOFF = "on_off";
	SharedPreferences pref;

	public PreferHelperStandout(Context context) {
		// Every instance opens the same file, so values written through one instance are seen by
		// any other.
		pref = context.getSharedPreferences(context.getPackageName(),
				Activity.MODE_PRIVATE);
	}

	public String getActName() {
		return pref.getString(ACT_NAME, "");
	}

	public boolean getOnOff() {
		return pref.getBoolean(ONOFF, true);
	}

	public int getResNormal() {
		// -1 means no resource id has been stored yet.
		return pref.getInt(ICON_NORMAL, -1);
	}

	public int getResPress() {
		return pref.getInt(ICON_PRESS, -1);
	}

	public int getX() {
		// With no saved position, the icon starts at x 688, y 24, measured from the top-left
		// corner.
		return pref.getInt(SAVE_X, 688);
	}

	public int getY() {
		return pref.getInt(SAVE_Y, 24);
	}

	public void setActName(String actname) {
		SharedPreferences.Editor edt = pref.edit();
		edt.putString(ACT_NAME, actname);
		edt.commit();
	}

	public void setOnOff(boolean onoff) {
		SharedPreferences.Editor edt = pref.edit();
		edt.putBoolean(ONOFF, onoff);
		edt.commit();
	}

	public void setResNormal(int id) {
		SharedPreferences.Editor edt = pref.edit();
		edt.putInt(ICON_NORMAL, id);
		edt.commit();
	}

	public void setResPress(int id) {
		SharedPreferences.Editor edt = pref.edit();
		edt.putInt(ICON_PRESS, id);
		edt.commit();
	}

	public void setX(int x) {
		SharedPreferences.Editor edt = pref.edit();
		edt.putInt(SAVE_X, x);
		edt.commit();
	}

	public void setY(int y) {
		SharedPreferences.Editor edt = pref.edit();
		edt.putInt(SAVE_Y, y);
		edt.commit();
	}

}
