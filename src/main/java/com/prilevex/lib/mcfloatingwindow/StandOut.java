package com.prilevex.lib.mcfloatingwindow;

import android.content.Context;
import android.content.Intent;

/***
 * StandOut Utility class
 */
public class StandOut {
	static final String TAG = "STAND_OUT";

	Intent intent = null;

	/**
	 * Preferences are written before the service starts, because StandOutService.onStart reads
	 * them back.
	 */
	public void start(Context act, int res_id_normal, int res_id_pressed,
			String act_name) {

		PreferHelperStandout pref = new PreferHelperStandout(act);

		pref.setResNormal(res_id_normal);
		pref.setResPress(res_id_pressed);
		pref.setActName(act_name);
		pref.setOnOff(true);
		intent = new Intent(act, StandOutService.class);
		act.startService(intent);
	}

	public void stop(Context act) {
		PreferHelperStandout pref = new PreferHelperStandout(act);
		pref.setOnOff(false);
		// The service is stopped whichever instance started it.
		act.stopService(new Intent(act, StandOutService.class));
	}
}
