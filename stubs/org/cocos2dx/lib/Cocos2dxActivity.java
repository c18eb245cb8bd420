// Stand-in for the cocos2d-x engine's activity (an engine is not rebuilt here): a plain Activity
// that the app's launcher extends and that Payment and the push service name.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Plain Activity here; the engine's version creates its GL surface view.
 */
public class Cocos2dxActivity extends Activity {
}
