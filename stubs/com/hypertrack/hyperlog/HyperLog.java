/* Stand-in for HyperLog (com.hypertrack.hyperlog, not served): keeps the last formatted log lines of
 * the levels at or above the set level (also sent to android.util.Log), returns them as a list or a
 * file, and deletes them. pushLogs has no log server to send to: it reports an error. */
package com.hypertrack.hyperlog;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HyperLog {
    /** Lines kept at most; the oldest go first (the library expires old logs). */
    private static final int MAX_LOGS = 5000;
    /**
     * Lines live in memory only and are lost when the process ends; HyperLog keeps them in a
     * database.
     */
    private static final List<String> logs = new ArrayList<>();
    private static LogFormat logFormat;
    private static int logLevel = Log.WARN;
    private static String url = "";

    public static void initialize(Context context, LogFormat format) {
        logFormat = format != null ? format : new LogFormat(context);
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setURL(String endPoint) {
        url = endPoint == null ? "" : endPoint;
    }

    public static String getURL() {
        return url;
    }

    public static void v(String tag, String message) {
        add(Log.VERBOSE, "VERBOSE", tag, message);
    }

    public static void d(String tag, String message) {
        add(Log.DEBUG, "DEBUG", tag, message);
    }

    public static void i(String tag, String message) {
        add(Log.INFO, "INFO", tag, message);
    }

    public static void w(String tag, String message) {
        add(Log.WARN, "WARN", tag, message);
    }

    public static void e(String tag, String message) {
        add(Log.ERROR, "ERROR", tag, message);
    }

    private static void add(int level, String levelName, String tag, String message) {
        if (level < logLevel)
            return;
        Log.println(level, tag, String.valueOf(message));
        if (logFormat == null)
            return;
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        String line = logFormat.getFormattedLogMessage(levelName, tag, message, timeStamp, null, Build.VERSION.RELEASE, null);
        synchronized (logs) {
            logs.add(line);
            if (logs.size() > MAX_LOGS)
                logs.remove(0);
        }
    }

    public static List<String> getDeviceLogsAsStringList(boolean deleteLogs) {
        synchronized (logs) {
            List<String> copy = new ArrayList<>(logs);
            if (deleteLogs)
                logs.clear();
            return copy;
        }
    }

    public static File getDeviceLogsInFile(Context context, boolean deleteLogs) {
        File file = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(),
                "LogFiles" + File.separator + "device_logs.txt");
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            for (String line : getDeviceLogsAsStringList(deleteLogs))
                writer.write(line + "\n");
        } catch (IOException e) {
            Log.e("HyperLog", "Log file not written: " + e.getMessage());
            return null;
        }
        return file;
    }

    public static void deleteLogs() {
        synchronized (logs) {
            logs.clear();
        }
    }

    /**
     * Headers and compress are ignored and the callback runs on the calling thread; HyperLog posts
     * the logs to the set URL.
     */
    public static void pushLogs(Context context, HashMap<String, String> headers, boolean compress, HLCallback callback) {
        if (callback != null)
            callback.onError("No log server");
    }
}
