package com.allaza.ivendpos;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.allaza.ivendpos.socketScanner.IvendPOSApp;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user leaving the app does to the screens a test opened. */
public final class Screens {
    private Screens() {
    }

    /**
     * Pauses, stops and destroys every screen the test left open. Screens start the server
     * reachability timer (TimerUtils) on resume and cancel it only in onPause; a timer left running
     * keeps posting into the main looper, which the test classes run after this one in the same
     * JVM share.
     */
    public static void closeAll() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity activity : in(Stage.RESUMED))
            instrumentation.callActivityOnPause(activity);
        for (Activity activity : in(Stage.PAUSED, Stage.STARTED))
            instrumentation.callActivityOnStop(activity);
        for (Activity activity : in(Stage.STOPPED, Stage.CREATED))
            if (!activity.isDestroyed())
                instrumentation.callActivityOnDestroy(activity);
    }

    private static List<Activity> in(Stage... stages) {
        ActivityLifecycleMonitor monitor = ActivityLifecycleMonitorRegistry.getInstance();
        List<Activity> activities = new ArrayList<>();
        for (Stage stage : stages)
            activities.addAll(monitor.getActivitiesInStage(stage));
        return activities;
    }

    /**
     * Waits until the AsyncTasks that earlier tests left queued (an analytics grid's 5 s DelayAsyncTask) have run: the
     * serial executor is one queue for the whole JVM, and a screen's own tasks queue behind them.
     */
    public static void awaitQueuedAsyncTasks() throws InterruptedException {
        CountDownLatch earlierTasksDone = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(earlierTasksDone::countDown);
        earlierTasksDone.await();
    }

    /** Lets the screen's background work finish and returns the screen it starts next. */
    public static Intent next(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        if (next == null)
            throw new AssertionError(activity.getClass().getSimpleName() + " opened no screen");
        return next;
    }

    /**
     * Switches custom language text on with these texts, as a language file chosen in the settings
     * does; closing switches it off and removes the file again.
     */
    public static AutoCloseable customTexts(HashMap<String, String> texts) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/com.allaza.ivendpos/LanguageFile/strings.xml");
        assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
        IvendPOSApp.customStringHasMap = texts;
        IvendPOSApp.isCustomTextNeeded = true;
        return () -> {
            IvendPOSApp.isCustomTextNeeded = false;
            IvendPOSApp.customStringHasMap = null;
            file.delete();
        };
    }
}
