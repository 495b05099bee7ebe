package com.allaza.ivendpos.utility;

import android.os.Environment;

public class IOUtil {

    /**
     * Method to log and interrupt thread
     *
     * @param ip        String IP address
     * @param exception String Exception
     */
    public static void interruptThread(String ip, String exception) {
        Mylog.e("StarPrinterMain", "Interrupted!" + ip);
        // Sets the interrupt flag again so code further up the stack still sees the interruption.
        // Only the IP is logged.
        Thread.currentThread().interrupt();
    }


    public static boolean isExternalStorageAvail() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


}
