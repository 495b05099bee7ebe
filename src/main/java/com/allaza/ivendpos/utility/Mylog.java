package com.allaza.ivendpos.utility;

import android.content.Context;
import android.util.Log;

import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.hypertrack.hyperlog.HLCallback;
import com.hypertrack.hyperlog.HyperLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * This class contains static methods to store and print logs
 */
public class Mylog
{

    /**
     * Receives iVendPOS log lines as they are written. Registering a listener also delivers the
     * stored history in one batch.
     */
    public interface AddLogListener
    {
        void logMessage(String message);

        void logMessages(List<String> logList);
    }

    private static final boolean isLoggable = false;

    /**
     * Only one listener is held at a time. Registering replaces the previous one, and
     * clearLogsListener() sets it back to null.
     */
    static AddLogListener logsListener = null;

    /**
     * Initialize the log file
     */
    public static void init()
    {
        // Run this before any other method here, since every other call goes through HyperLog.
        HyperLog.initialize(IvendPOSApp.getAppContext(), new CustomLogMessageFormat(IvendPOSApp.getAppContext()));
        HyperLog.setLogLevel(Log.VERBOSE);
    }

    /**
     * Register the listener
     *
     * @param listener listener receiving the current and future logs
     */
    public static void registerLogsListener(AddLogListener listener)
    {
        logsListener = listener;
        // The new listener first gets the stored, filtered history. That list is null when nothing
        // has been stored yet, so listeners must handle a null argument.
        if (logsListener != null)
            logsListener.logMessages(getLogs(false));
    }

    /**
     * Clear all listeners
     */
    public static void clearLogsListener()
    {
        logsListener = null;
    }

    /**
     * Add endpoint where logs are to be pushed
     *
     * @param url endpoint url
     */
    public static void setEndPoint(String url)
    {
        HyperLog.setURL(url);
    }

    /**
     * Returns the file where logs are stored (can be shared over mail, store etc..)
     */
    public static File getFile(Context context, boolean includeAllLogs)
    {
        return HyperLog.getDeviceLogsInFile(context, includeAllLogs);
    }

    /**
     * Returns the file where logs are stored
     */
    public static File getFile(Context context)
    {
        return HyperLog.getDeviceLogsInFile(context, false);
    }

    /**
     * Deletes the logs
     */
    public static void deleteLogs()
    {
        HyperLog.deleteLogs();
    }

    /**
     * Returns all the generated logs
     */
    public static List<String> getLogs()
    {
        return HyperLog.getDeviceLogsAsStringList(false);
    }

    /**
     * Returns all the generated logs for ivendpos
     */
    public static List<String> getLogs(boolean includeDeviceDetails)
    {
        // Unlike getLogs(), this keeps only iVendPOS entries, and it returns null rather than an
        // empty list when the store is empty.
        return getFilteredList(HyperLog.getDeviceLogsAsStringList(includeDeviceDetails));
    }

    /**
     * Push logs to configured endpoint
     *
     * @param ctx      context
     * @param callback callback notified with the push result
     */
    public static void pushLog(Context ctx, HLCallback callback)
    {
        // With no endpoint URL set, nothing is pushed and the callback is never called.
        if (HyperLog.getURL().isEmpty())
            return;
        HashMap<String, String> headers = new HashMap<>();
        // The device time zone ID, e.g. "Europe/London", is sent as a header with every push.
        headers.put("timezone", TimeZone.getDefault().getID());
        HyperLog.pushLogs(ctx, headers, true, callback);
    }

    /**
     * Filters out only iVendPOS logs
     *
     * @param logs logs to filter
     * @return iVendPOS logs, or null if the given list is empty or null
     */
    private static List<String> getFilteredList(List<String> logs)
    {
        List<String> filteredLogs = null;
        if (CommonUtils.isListEmptyOrNull(logs))
            return filteredLogs;

        filteredLogs = new ArrayList<>();
        for (String message : logs)
        {
            // This match is case-sensitive, while d/i/e/v/w accept the tag in any letter case.
            if (message.contains(": iVendPOS :"))
                filteredLogs.add(message);
        }
        return filteredLogs;
    }

    /**
     * Logs a debug message and sends it to the log listener
     *
     * @param tag     Tag of the message
     * @param message Message to be sent
     */
    public static void d(String tag, String message)
    {
        // Messages with any other tag, such as a class name passed as TAG, are dropped entirely:
        // they are neither stored nor sent to the listener. A null tag throws
        // NullPointerException.
        if (tag.equalsIgnoreCase("iVendPOS"))
        {
            HyperLog.d(tag, message);
            sendToLogListener(tag, message);
        }
    }

    /**
     * Logs an information message and sends it to the log listener
     *
     * @param tag     Tag of the message
     * @param message Message to be sent
     */
    public static void i(String tag, String message)
    {
        if (tag.equalsIgnoreCase("iVendPOS"))
        {
            HyperLog.i(tag, message);
            sendToLogListener(tag, message);
        }
    }

    /**
     * Logs an error message and sends it to the log listener
     *
     * @param tag     Tag of the message
     * @param message Message to be sent
     */
    public static void e(String tag, String message)
    {
        if (tag.equalsIgnoreCase("iVendPOS"))
        {
            HyperLog.e(tag, message);
            sendToLogListener(tag, message);
        }
    }

    /**
     * Logs a verbose message and sends it to the log listener
     *
     * @param tag     Tag of the message
     * @param message Message to be sent
     */
    public static void v(String tag, String message)
    {
        if (tag.equalsIgnoreCase("iVendPOS"))
        {
            HyperLog.v(tag, message);
            sendToLogListener(tag, message);
        }
    }

    /**
     * Logs a warning message and sends it to the log listener
     *
     * @param tag     Tag of the message
     * @param message Message to be sent
     */
    public static void w(String tag, String message)
    {
        if (tag.equalsIgnoreCase("iVendPOS"))
        {
            HyperLog.w(tag, message);
            sendToLogListener(tag, message);
        }
    }

    /**
     * Send logs to the registered listener if tag is iVendPOS
     * @param tag     Tag of the message
     * @param message Message to be sent
     */
    private static void sendToLogListener(String tag, String message)
    {
        // The tag check repeats the one in the callers, so a message with another tag never
        // reaches the listener.
        if (logsListener != null && tag.equalsIgnoreCase("iVendPOS"))
            logsListener.logMessage(message);
    }
}
