/*
 * Handles a scheduled broadcast that prompts a server-to-device sync. When the "SilentSync"
 * preference is set, it starts the sync task directly, but only when the network is available.
 * Otherwise it checks whether the app is in the background. In the background it posts a
 * notification that opens the tablet or phone login screen. In the foreground it opens the tablet
 * or phone sync dialog activity directly. On Android O and later the notification goes through
 * channel "111", which is created on first use.
 */
package com.allaza.ivendpos.syncNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.allaza.ivendpos.LoginActivity;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.serverToDeviceSync.JSONSyncFromDialogService;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.zphone.PhDialogActivity;
import com.allaza.ivendpos.zphone.PhLoginActivity;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Notification channel id, used both to look up the channel and to build notifications on API
     * 26 and later.
     */
    private static final String ChannelId = "111";

    static final String TAG = AlarmReceiver.class.getName();
    private NotificationManager mManager;
    private SharedPreferences prefs;

    /**
     * Read once when the receiver is created and used only for logging; the branches below test
     * Build.VERSION.SDK_INT directly.
     */
    private int apiLevel = android.os.Build.VERSION.SDK_INT;

    @Override
    public void onReceive(Context context, Intent arg1) {

        String TASK_TO_BE_DONE = "";

        // Preferences are stored under the package name, the same file that the editor below
        // writes "ControllingSyncDialog" into.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);


        if(prefs.getBoolean("SilentSync", false)){

            // With no network, silent mode does nothing for this alarm: it shows no notification
            // and makes no retry.
            if (NetworkUtils.isNetworkAvailable()) {
                try {

                    TASK_TO_BE_DONE = "SaveCustomer";
                    JSONSyncFromDialogService jsonSyncFromDialogService = new JSONSyncFromDialogService();
                    // The task name "SaveCustomer" is the argument the sync task runs with. Any
                    // exception thrown while starting it is logged and swallowed.
                    jsonSyncFromDialogService.execute(TASK_TO_BE_DONE);

                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }


        }else {

            boolean isAppInBackground = CommonMethods.isApplicationInBackground(context);

            Log.e("Notification", "isAppInBackground=" + isAppInBackground);

            if (isAppInBackground) {

                Intent intent1;
                mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                if( CommonMethods.isTablet(context) ) {
                    intent1 = new Intent(context,LoginActivity.class);
                }else{
                    intent1 = new Intent(context,PhLoginActivity.class);

                }

                // This local variable shadows the field but opens the same preferences file.
                SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Set before the notification is posted, so the flag is already true when the
                // login screen opens from the notification. commit() writes synchronously.
                editor.putBoolean("ControllingSyncDialog",true);
                editor.commit();

                intent1.putExtra("IsFromNotification",true);
                // CLEAR_TOP with SINGLE_TOP reuses an existing login activity instead of stacking
                // a new one. It also removes any activities above it in the task.
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // Request code 123 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with
                // the same code and intent. Only the newest notification's tap action stays valid.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 123, intent1, PendingIntent.FLAG_CANCEL_CURRENT);


                Resources res = context.getResources();

                Notification.Builder builder;

                Log.e("Notification", "apiLevel=" + apiLevel);

                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                    Log.e("Notification", "creating notification channel=" + Build.VERSION.SDK_INT);

                    // The channel is created only on the first alarm on API 26 and later. Later
                    // alarms take this branch and reuse it.
                    if (mManager.getNotificationChannel(ChannelId) != null){//exist


                        Log.e("Notification", "notification channel exist");

                        builder = new Notification.Builder(context, ChannelId);
                        builder.setContentIntent(pendingIntent)
                                .setSmallIcon(R.drawable.app_icon)
                                .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.app_icon))
                                .setTicker(IvendPOSApp.getCustomLangText("Setup_SyncMessage", context, R.string.Setup_SyncMessage))
                                .setWhen(System.currentTimeMillis())
                                .setAutoCancel(true)
                                .setContentTitle(IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", context, R.string.Alert_Dialog_Title_Txt))
                                .setContentText(IvendPOSApp.getCustomLangText("Setup_SyncMessage", context, R.string.Setup_SyncMessage));

                        // Notification id 123 is fixed, so each new sync reminder replaces the
                        // previous one instead of adding another.
                        mManager.notify(123, builder.build());

                    }else{


                        //Create notification channel.
                        String channelName = context.getString(R.string.app_name);
                        String channelDescription = context.getString(R.string.app_name);

                        // Once a channel exists, the system keeps its importance, lights and
                        // vibration settings. Changing the values here will not affect installs
                        // where channel "111" was already created.
                        NotificationChannel notificationChannel = new NotificationChannel(ChannelId,channelName,NotificationManager.IMPORTANCE_DEFAULT);
                        notificationChannel.setDescription(channelDescription);
                        notificationChannel.enableLights(true);
                        notificationChannel.setLightColor(Color.RED);

                        notificationChannel.enableVibration(true);
                        // The first value is the delay before vibrating, in milliseconds. The
                        // values after it alternate between vibrate and pause durations.
                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                        mManager.createNotificationChannel(notificationChannel);

                        builder = new Notification.Builder(context.getApplicationContext(), ChannelId);

                        builder.setContentIntent(pendingIntent)
                                .setSmallIcon(R.drawable.app_icon)
                                .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.app_icon))
                                .setTicker(IvendPOSApp.getCustomLangText("Setup_SyncMessage", context, R.string.Setup_SyncMessage))
                                .setWhen(System.currentTimeMillis())
                                .setAutoCancel(true)
                                .setContentTitle(IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", context, R.string.Alert_Dialog_Title_Txt))
                                .setContentText(IvendPOSApp.getCustomLangText("Setup_SyncMessage", context, R.string.Setup_SyncMessage));

                        Notification n = builder.build();

                        mManager.notify(123, n);

                    }

                }else{


                    // Before API 26 there are no channels, so the builder is created from the
                    // context alone.
                    builder = new Notification.Builder(context);
                    builder.setContentIntent(pendingIntent)
                            .setSmallIcon(R.drawable.app_icon)
                            .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.app_icon))
                            .setTicker(IvendPOSApp.getCustomLangText("Setup_SyncMessage", context, R.string.Setup_SyncMessage))
                            .setWhen(System.currentTimeMillis())
                            .setAutoCancel(true)
                            .setContentTitle(IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", context, R.string.Alert_Dialog_Title_Txt))
                            .setContentText(IvendPOSApp.getCustomLangText("Setup_SyncMessage", context, R.string.Setup_SyncMessage));

                    Notification n = builder.build();

                    mManager.notify(123, n);

                }

            } else {

                Intent intent2;

                if (CommonMethods.isTablet(context)) {
                    intent2 = new Intent(context, DialogActivity.class);
                } else {
                    intent2 = new Intent(context, PhDialogActivity.class);
                }
                // NEW_TASK is required because a receiver's context is not an Activity.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
            }

        }
    }

}
