/*
 * Drives the hyperpush alarm and notification flow under Robolectric. Each test first clears the
 * SDK's static state and points the backend setting at the shared backend replacement. It then
 * fires whatever alarm the shadow AlarmManager holds next and reads what the shadow
 * NotificationManager posts. The helpers chain, so a test alternates between firing an alarm,
 * checking the notification and checking the delay of the alarm re-armed after it.
 */
package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lordaren.hyperpush.DateUtils;
import com.lordaren.hyperpush.HyperpushAlarm;
import com.lordaren.hyperpush.HyperpushHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class HyperpushTest {
    ShadowAlarmManager am;
    ShadowNotificationManager nm;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // Runs after reset every time because an earlier test may have left backend.url pointing
        // at a dead port.
        Host.server();
        Context ctx = RuntimeEnvironment.getApplication();
        am = shadowOf(ctx.getSystemService(AlarmManager.class));
        nm = shadowOf(ctx.getSystemService(NotificationManager.class));
    }

    /** Fires the armed alarm as the host would. */
    private void fire() {
        am.fireAlarm(am.peekNextScheduledAlarm());
    }

    /** Fires the alarm, waits for notification n; its content intent. */
    private Intent notified(int n) throws Exception {
        fire();
        // The notification is posted off the test thread, so the looper runs until the count
        // reaches n, a running total whose newest entry is n - 1.
        Host.until(() -> nm.size() == n);
        return shadowOf(nm.getNotification(n - 1).contentIntent).getSavedIntent();
    }

    private void armedIn(long s) {
        // Allows a 60 s margin, so armedIn(120) accepts a trigger from 60 000 to 180 000 ms ahead.
        assertEquals(s * 1000, am.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis(), 60000);
    }

    @Test
    public void alarmPostsNotificationOpeningWallpapers() throws Exception {
        assertEquals(HyperpushAlarm.class.getName(),
                shadowOf(am.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        armedIn(120);
        Intent i = notified(1);
        assertEquals("New crystal wallpapers", shadowOf(nm.getNotification(0)).getContentTitle());
        assertEquals(WallpaperActivityHyper.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("hyper", false));
        assertEquals("New crystal wallpapers", HyperpushHandler.getHyperItem(i.getIntExtra("key_notification_id", -1)).title);
        armedIn(3600);
    }

    @Test
    public void seenSkippedFailureRearmsNothingLeftNoNotification() throws Exception {
        notified(1);
        // Nothing answers on port 1, so this firing posts nothing and only re-arms 120 s out.
        System.setProperty("backend.url", "http://127.0.0.1:1");
        fire();
        Host.until(() -> am.peekNextScheduledAlarm() != null);
        armedIn(120);
        Host.server();
        Intent i = notified(2);
        assertEquals("More blue themes", shadowOf(nm.getNotification(1)).getContentTitle());
        assertEquals(HomeActivity.class.getName(), i.getComponent().getClassName());
        armedIn(86400);
        fire();
        // The last firing posts nothing: two seconds of looper time pass and the count must still
        // be 2.
        long end = System.currentTimeMillis() + 2000;
        Host.until(() -> System.currentTimeMillis() > end);
        assertEquals(2, nm.size());
    }

    @Test
    public void bootWithoutStoredAlarmArmsInTwoMinutes() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("hyperpush_seen", 0).edit().clear().commit();
        ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.until(() -> ctx.getSharedPreferences("hyperpush_seen", 0).contains("key_alarm_time"));
        armedIn(120);
    }

    @Test
    public void hasExpired() {
        // Past dates, an unparseable string and null all count as expired, and only the far-future
        // date does not.
        assertTrue(DateUtils.hasExpired("2015-01-01"));
        assertFalse(DateUtils.hasExpired("2099-12-31"));
        assertTrue(DateUtils.hasExpired("soon"));
        assertTrue(DateUtils.hasExpired(null));
    }
}
