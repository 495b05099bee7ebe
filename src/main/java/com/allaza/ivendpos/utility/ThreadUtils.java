package com.allaza.ivendpos.utility;

/**
 * This class provides useful method related to thread operation
 */

public class ThreadUtils {
    private static final String TAG=ThreadUtils.class.getName();

    /**
     * This method pauses the current thread for the given amount of time.
     * @param miliseconds milliseconds to make this thread pause
     */
    public static void startThread(int miliseconds) {
        try
        {

            Thread.sleep(miliseconds);

        } catch (InterruptedException e)
        {
            Mylog.e(TAG, "Interrupted!"+e.getMessage() );

            // Restores the interrupt flag that the exception cleared, so callers further up can
            // still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
