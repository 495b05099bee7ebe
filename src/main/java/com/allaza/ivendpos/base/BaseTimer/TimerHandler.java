/*
 * Keeps at most one Timer alive. startTimer creates one through TimerUtils only while none is
 * held, and cancelTimer cancels it and forgets it.
 */
package com.allaza.ivendpos.base.BaseTimer;

import android.os.Handler;

import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.TimerUtils;

import java.util.Timer;

public class TimerHandler {

    private final String TAG = TimerHandler.class.getName();
    private Timer mTimer;

    public void cancelTimer() {
        if (mTimer != null) {
            Mylog.i(TAG, "Timer cancelled "+this.getClass().getName());
            mTimer.cancel();
        }
        // Cleared even when already null, so the next startTimer builds a new Timer; a cancelled
        // java.util.Timer cannot be scheduled again.
        mTimer = null;
    }

    public void startTimer(Handler fragmentBaseHandler) {
        if (mTimer == null) {
            Mylog.i(TAG, "Timer started "+this.getClass().getName());
            mTimer = TimerUtils.startTimer(fragmentBaseHandler);
        }
    }

}
