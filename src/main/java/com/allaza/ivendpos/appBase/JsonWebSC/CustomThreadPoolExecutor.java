package com.allaza.ivendpos.appBase.JsonWebSC;

import com.allaza.ivendpos.utility.Mylog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool used by the sync retry tasks; it only logs around each task and any exception a task
 * ends with.
 */
public class CustomThreadPoolExecutor extends ThreadPoolExecutor {
    private static final String TAG = "CustomThreadPoolExecutor";

    public CustomThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        Mylog.i(TAG, "beforeExecute " + r);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (t != null) {
            Mylog.e(TAG, "Task failed: " + t.getLocalizedMessage());
        }
        Mylog.i(TAG, "afterExecute " + r);
    }
}
