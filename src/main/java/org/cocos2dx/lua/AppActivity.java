package org.cocos2dx.lua;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.platform.PlatformSDK;

/**
 * The game's start: picks the carrier's billing from the SIM and hands the lifecycle on to PlatformSDK.
 */
public class AppActivity extends Cocos2dxActivity {

    /** The running activity, which Lua's static calls hand to PlatformSDK. */
    private static AppActivity sActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each hook calls super first, then hands the activity to PlatformSDK.
        super.onCreate(savedInstanceState);
        // Stored before the SDK starts; each new activity replaces it, so pay uses the latest one.
        sActivity = this;
        // Runs on each creation, so a changed SIM picks a new carrier.
        PlatformSDK.initSDK(this);
        PlatformSDK.initSDKForActivity(this);
        // TIME_TICK reaches only receivers registered in code; the application's lives with the game.
        getApplicationContext().registerReceiver(new BoardReceiver(), new IntentFilter(Intent.ACTION_TIME_TICK));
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

    /** Back asks before quitting, in place of closing the activity at once. */
    @Override
    public void onBackPressed() {
        // No super call: the activity finishes only through the dialog, and Cancel keeps it open.
        PlatformSDK.exit(this);
    }

    /** Lua's entry for buying: the bridge passes no Context, so the running activity is handed in. */
    public static void pay(int price, int luaFunction, int luaFunction2, String id) {
        // sActivity is null until the first onCreate.
        PlatformSDK.pay(sActivity, price, luaFunction, luaFunction2, id);
    }
}
