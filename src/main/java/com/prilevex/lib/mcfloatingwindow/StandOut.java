/*
 * Starts and stops the floating icon service. start first stores the icon resources, the activity
 * name and the on flag through PreferHelperStandout, because the service reads them from
 * preferences rather than from the intent.
 */
package com.prilevex.lib.mcfloatingwindow;

import android.content.Context;
import android.content.Intent;

/***
 * StandOut Utility class
 */
public class StandOut {
	static final String TAG = "STAND_OUT";

	Intent intent = null;

	public void start(Context context, int res_id_normal, int res_id_pressed,
			String act_name) {

		PreferHelperStandout pref = new PreferHelperStandout(context);

		pref.setResNormal(res_id_normal);
		pref.setResPress(res_id_pressed);
		pref.setActName(act_name);
		pref.setOnOff(true);
		// Only the service class is set; the intent carries no extras.
		intent = new Intent(context, StandOutService.class);
		context.startService(intent);
	}

	public void stop(Context context) {
		PreferHelperStandout pref = new PreferHelperStandout(context);
		pref.setOnOff(false);
		// The service is stopped whichever instance started it.
		context.stopService(new Intent(context, StandOutService.class));
	}
}
