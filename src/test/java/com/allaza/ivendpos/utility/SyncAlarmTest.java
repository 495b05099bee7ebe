/*
 * Checks under Robolectric how CommonMethods turns the stored AutoSync and SyncTimeInterval
 * preferences into one repeating AlarmManager alarm, and how cancelSyncNotification removes it
 * again. The alarm is read back through a ShadowAlarmManager. A separate test types a record count
 * on PhSyncSettingScreen and checks the value saved in preferences. Each test writes the
 * preferences before calling createSyncNotification, since the alarm it finds must reflect them.
 */
package com.allaza.ivendpos.utility;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.EditText;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.zphone.PhSyncSettingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sync alarm follows the stored sync settings (auto sync, interval or fixed time) and
 * reaches syncNotification.AlarmReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncAlarmTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the application's AlarmManager lists every alarm the code schedules, so the
     * tests can inspect the interval, trigger time and PendingIntent without a real device.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void intervalAlarmIsSetAndCancelled() {
        AppSharedPreferences.putBoolean("AutoSync", true);
        // A plain number is taken as seconds: "300" must give a 300_000 ms repeat interval and a
        // first trigger 300 seconds out.
        AppSharedPreferences.putString("SyncTimeInterval", "300");
        long before = System.currentTimeMillis();
        CommonMethods.createSyncNotification(context);

        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(300_000L, alarm.getIntervalMs());
        // The first trigger is computed from the clock at call time, so it must fall between the
        // time taken before the call plus 300 s and the time now plus 300 s.
        assertTrue(alarm.getTriggerAtMs() >= before + 300_000L && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 300_000L);
        // The alarm's PendingIntent must carry an explicit component naming the receiver class.
        assertEquals("com.allaza.ivendpos.syncNotification.AlarmReceiver",
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Setting it again replaces the alarm instead of adding one.
        CommonMethods.createSyncNotification(context);
        // Still one alarm after the second call, so repeated setup never stacks alarms.
        assertEquals(1, alarms.getScheduledAlarms().size());

        CommonMethods.cancelSyncNotification(context);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void fixedTimeAlarmRunsDailyAndAutoSyncOffSetsNone() {
        AppSharedPreferences.putBoolean("AutoSync", true);
        // A value starting with "f" selects a fixed daily time; for this value the test expects
        // 14:05 with a one-day repeat.
        AppSharedPreferences.putString("SyncTimeInterval", "f14-5");
        CommonMethods.createSyncNotification(context);

        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(14, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        // The trigger lies in the future, so a time already past today must move to a later day.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        // Cancelled first, so the null check below shows that no alarm is created while AutoSync
        // is false, rather than a leftover from the first part of the test.
        CommonMethods.cancelSyncNotification(context);
        AppSharedPreferences.putBoolean("AutoSync", false);
        CommonMethods.createSyncNotification(context);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    /** The record count typed over on the phone's sync settings: the whole field selected, then 5 and 0. */
    @Test
    public void recordCountTypedOverTheOldOneIsSaved() {
        PhSyncSettingScreen screen = Robolectric.buildActivity(PhSyncSettingScreen.class).setup().get();
        EditText count = screen.findViewById(R.id.sync_record_limit_ed_txt);
        // The field opens showing the stored count, 100 when nothing has been saved.
        assertEquals("100", count.getText().toString());
        // Replacing the whole text and then appending acts like typing over a selected field, so
        // any text watcher sees "5" and then "50".
        count.getText().replace(0, count.length(), "5");
        count.getText().append("0");
        assertEquals("50", count.getText().toString());
        screen.findViewById(R.id.saveButton).performClick();
        // The fallback is 100, the value before editing, so the check fails unless the save button
        // really writes 50.
        assertEquals(50, AppSharedPreferences.getInt("SyncRecordCount", 100));
    }
}
