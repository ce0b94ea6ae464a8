// Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt here): only what the game's Java calls.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    /** There is no GL thread here: the work runs on the UI thread. */
    public void runOnGLThread(Runnable runnable) {
        // cocos2d-x itself queues the runnable on its GL view.
        runOnUiThread(runnable);
    }
}
