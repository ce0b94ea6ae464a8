/*
 * Checks that the Back key, sent as a press then a release, opens a confirmation dialog whose
 * title, message and two buttons all come from the app's string resources, and that choosing the
 * negative button closes the dialog while the activity keeps running.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.melveren.duohe.egame.ttyyb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BackTest {

    @Test
    public void backAsksBeforeQuittingAndCancelKeepsTheGame() {
        // setup() runs create, start and resume, so the activity is in the state a player would
        // press Back from.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Android treats Back as pressed when a tracked key press is released, so both the down
        // and up events are sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Runs any work queued on the main looper before the latest dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.exit_game), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.exit_ok),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(activity.getString(R.string.exit_cancel),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button must dismiss the dialog without calling finish() on the activity.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
