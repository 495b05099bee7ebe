/*
 * Checks the alarm-driven silent sync. Preferences turn on AutoSync and SilentSync with a
 * 300-second interval. AlarmReceiver.onReceive is then called directly, and the test waits until
 * the alarm shadow shows a scheduled alarm. It then checks the repeat interval, the pulled server
 * change, and that no activity was started and no notification posted.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.allaza.ivendpos.ShadowXml;
import com.allaza.ivendpos.syncNotification.AlarmReceiver;
import com.allaza.ivendpos.utility.AppSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With silent sync on, the sync alarm (AlarmReceiver) syncs through
 * JSONSyncFromDialogService without showing anything, then sets the next alarm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class JSONSyncFromDialogServiceTest {

    private final SyncDevice device = new SyncDevice();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        device.registerAndInitialise();
    }

    @After
    public void tearDown() {
        IvendApiServer.stop();
    }

    @Test
    public void silentSyncRunsWithoutUiAndSetsTheNextAlarm() throws Exception {
        AppSharedPreferences.putBoolean("AutoSync", true);
        AppSharedPreferences.putBoolean("SilentSync", true);
        // The interval is stored as a string of seconds; 300 turns into the 300_000 ms interval
        // asserted below.
        AppSharedPreferences.putString("SyncTimeInterval", "300");
        IvendApiServer.execute("UPDATE PmtCurrency SET Description = ? WHERE CurrencyKey = ?", "Dollar (back office)", "1");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // The receiver is given an empty Intent, so this path runs without any extras.
        new AlarmReceiver().onReceive(app, new Intent());
        long end = System.currentTimeMillis() + 60_000;
        // The loop ends on the first scheduled alarm or after 60 seconds; the alarm is taken as
        // the sign that the run has reached its end. If none is ever scheduled,
        // peekNextScheduledAlarm returns null and the interval check throws.
        while (alarms.peekNextScheduledAlarm() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(300_000L, alarms.peekNextScheduledAlarm().getIntervalMs());
        assertEquals("Dollar (back office)", device.local("SELECT Description FROM PmtCurrency WHERE CurrencyKey = '1'"));
        // The silent part: nothing was started on the application context and the notification
        // shadow holds zero entries.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
