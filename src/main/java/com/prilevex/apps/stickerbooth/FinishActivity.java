/*
 * Starts a StandOut floating window with the two floating-icon drawables and the GalleyActivity
 * class name string, then finishes at once without setting any layout.
 */
package com.prilevex.apps.stickerbooth;

import android.app.Activity;
import android.os.Bundle;

import com.prilevex.lib.mcfloatingwindow.StandOut;

public class FinishActivity extends Activity {
    public FinishActivity() {
        super();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new StandOut().start(this.getBaseContext(), R.drawable.icon_float_275x275,
                R.drawable.icon_float_275x275_push, "com.prilevex.apps.stickerbooth.GalleyActivity");
        this.finish();
    }
}
