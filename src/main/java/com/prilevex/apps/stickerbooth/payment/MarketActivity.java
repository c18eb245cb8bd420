/*
 * Empty Activity subclass with no overrides, so it behaves as a plain Activity.
 */
package com.prilevex.apps.stickerbooth.payment;

import android.app.Activity;

public class MarketActivity extends Activity {

}
