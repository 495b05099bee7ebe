/*
 * Each test fakes the running-process list so that AlarmReceiver sees the app in front or in the
 * background. It then calls onReceive directly and checks the activity it started, the
 * notification it posted and the prompt's text. Robolectric's started-activity queue and the
 * shadow NotificationManager carry the results from the receiver to the assertions. In the tablet
 * test both branches run in turn on the same application, so each branch's started activity must
 * be taken from the queue before the next receive.
 */
package com.allaza.ivendpos.syncNotification;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.allaza.ivendpos.LoginActivity;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.zphone.PhDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The auto-sync reminder alarm asks the user to sync - the sync prompt when the app is in
 * front, a notification that opens the login when it is in the background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class AlarmReceiverTest {

    /**
     * Robolectric's application, used both as the receiver's context and to read its started
     * activities, system services and strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Replaces the ActivityManager's process list with one entry for this package (pid 1) at the
     * given importance, so the receiver's check for the app being in front sees only that value.
     */
    private void appImportance(int importance) {
        RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void reminderOpensTheSyncPromptInFrontAndNotifiesInTheBackground() {
        // The tablet test turns auto sync on and silent sync off; the phone test sets only
        // AutoSync.
        AppSharedPreferences.putBoolean("AutoSync", true);
        AppSharedPreferences.putBoolean("SilentSync", false);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // In front, an activity start and no notification are expected.
        appImportance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        new AlarmReceiver().onReceive(app, new Intent());
        // getNextStartedActivity also takes the start off the queue, so the assertNull after the
        // background receive sees only what that second call started.
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(0, shadowOf(notifications).size());
        // The prompt asks whether to sync now.
        Robolectric.buildActivity(DialogActivity.class, prompt).setup();
        // The dialog DialogActivity shows during setup is the latest one Robolectric recorded.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals(app.getString(R.string.Setup_SyncMessage), ((TextView) shown.findViewById(R.id.dialogMessage)).getText().toString());

        // A cached process counts as background: no activity start, only a notification with id
        // 123.
        appImportance(RunningAppProcessInfo.IMPORTANCE_CACHED);
        new AlarmReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedActivity());
        Notification notification = shadowOf(notifications).getNotification(123);
        // The shadow unwraps the notification's PendingIntent to the Intent it would launch.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("IsFromNotification", false));
        assertEquals(app.getString(R.string.Setup_SyncMessage), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    @Config(qualifiers = "normal-port")
    public void onAPhoneTheReminderOpensThePhonePrompt() {
        AppSharedPreferences.putBoolean("AutoSync", true);
        appImportance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        new AlarmReceiver().onReceive(app, new Intent());
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(PhDialogActivity.class.getName(), prompt.getComponent().getClassName());
        Robolectric.buildActivity(PhDialogActivity.class, prompt).setup();
        assertEquals(app.getString(R.string.Setup_SyncMessage),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessage)).getText().toString());
    }
}
