/*
 * Checks that the TIME_TICK receiver registered at start posts a reminder only when the local time
 * is exactly noon or 18:00. tickAt fakes the time of day by setting the default time zone, so the
 * current instant reads as the wanted local time. It then broadcasts TIME_TICK and drains the main
 * looper so the receiver runs. The default zone is process-wide, so @After puts it back.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.melveren.duohe.egame.ttyyb.R;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private static final int DAY = 24 * 3600 * 1000;
    private final TimeZone defaultZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(defaultZone);
    }

    /** Ticks the minute with local time set a few milliseconds after the given time of day. */
    private static void tickAt(Application app, int hour, int second) {
        // Milliseconds since local midnight, plus 50 ms so the tick falls just inside the wanted
        // second; for example, 12 h and 1 s give 43,201,050.
        long wanted = hour * 3600000L + second * 1000L + 50;
        // floorMod yields an offset in [0, DAY) with now + offset landing on the wanted time of a
        // UTC day.
        int offset = (int) Math.floorMod(wanted - System.currentTimeMillis(), (long) DAY);
        // Offsets beyond half a day are moved back by a day so the zone stays within ±12 h; an
        // offset of 20 h becomes −4 h and gives the same time of day.
        TimeZone.setDefault(new SimpleTimeZone(offset > DAY / 2 ? offset - DAY : offset, "tick"));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reminderIsPostedAtNoonAndEveningOnly() {
        Robolectric.buildActivity(AppActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

        // One second past noon posts nothing, so the receiver matches more narrowly than the whole
        // minute.
        tickAt(app, 12, 1);
        assertTrue(notifications.getAllNotifications().isEmpty());

        tickAt(app, 12, 0);
        Notification noon = notifications.getNotification(0);
        String noonText = noon.tickerText.toString();
        assertTrue(noonText.contains("12：00~14:00"));
        assertEquals(noonText, noon.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.app_name), noon.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.drawable.icon, noon.icon);
        // Tapping the reminder must open AppActivity.
        assertEquals(AppActivity.class.getName(),
                shadowOf(noon.contentIntent).getSavedIntent().getComponent().getClassName());

        tickAt(app, 18, 0);
        // Still one notification, because the evening reminder reuses id 0 and replaces the noon
        // one.
        assertEquals(1, notifications.size());
        assertTrue(notifications.getNotification(0).tickerText.toString().contains("18:00~20:00"));
    }
}
