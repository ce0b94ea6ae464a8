package org.cocos2dx.lua;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.platform.PlatformSDK;

/**
 * The game's start: picks the carrier's billing from the SIM and hands the lifecycle on to PlatformSDK.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformSDK.initSDK(this);
        PlatformSDK.initSDKForActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatformSDK.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformSDK.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformSDK.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformSDK.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformSDK.onDestroy(this);
    }
}
