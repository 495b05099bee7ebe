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
                // The handler gets message code -10000 when the server is reachable and -10001
                // otherwise. An exception in the check counts as unreachable.
                if(isServerRechable)
                    handler.obtainMessage(-10000).sendToTarget();
                else
                    handler.obtainMessage(-10001).sendToTarget();
            }
        }, 0, 5000);

        return timer;
    }
}
