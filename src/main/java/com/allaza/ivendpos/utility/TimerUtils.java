package com.allaza.ivendpos.utility;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtils {

    /**
     * Starts a timer which checks Connection with server in background
     * @param handler Handler to send information to Main thread
     * @return the started timer
     */
    public static Timer startTimer(final Handler handler)
    {
        Timer timer=new Timer();

        // The first check runs at once, then again every 5000 ms until the returned timer is
        // cancelled. It runs on the timer's own thread, so results reach the UI only through the
        // handler.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run()
            {
                String strServerAddress=AppSharedPreferences.getString("ServerAddress", "https://google.com");

                boolean isServerRechable = false ;
                try
                {
                    isServerRechable = CommonMethods.ServerRechableCall(strServerAddress);
                }
                catch (Exception e)
                {
                    Mylog.e("startTimer", e.getLocalizedMessage());
                }
                // The handler gets MSG_SERVER_REACHABLE when the server is reachable and
                // MSG_SERVER_NOT_REACHABLE otherwise. An exception in the check counts as
                // unreachable.
                if(isServerRechable)
                    handler.obtainMessage(CommonConstants.MSG_SERVER_REACHABLE).sendToTarget();
                else
                    handler.obtainMessage(CommonConstants.MSG_SERVER_NOT_REACHABLE).sendToTarget();
            }
        }, 0, 5000);

        return timer;
    }
}
