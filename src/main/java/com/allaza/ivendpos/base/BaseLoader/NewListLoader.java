/*
 * Implements LoaderManager callbacks for Cursor queries made through an IDBHelper. onCreateLoader
 * asks the CursorListener for a NewCursorLoader and remembers it. On a worker thread, that
 * loader's loadInBackground opens the helper and returns getItems(args), which onLoadFinished
 * forwards to the listener. Closing a helper goes through each loader's own monitor, so a close
 * requested during a load waits until the load returns.
 */
package com.allaza.ivendpos.base.BaseLoader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.allaza.ivendpos.base.BaseDB.IDBHelper;
import com.allaza.ivendpos.utility.Mylog;

import java.lang.ref.WeakReference;

public class NewListLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = NewListLoader.class.getName();

    private NewCursorLoader cursorLoader;
    private CursorListener listener;

    public interface CursorListener {
        void resetCursorLoader();

        IDBHelper getDBHelper();

        NewCursorLoader getCursorLoader(Bundle args);

        void setItemsData(Cursor data);
    }

    public static class NewCursorLoader extends CursorLoader {

        private final Bundle args;
        /**
         * Held weakly so the loader does not keep the listener alive; once the listener is
         * collected, loads return null.
         */
        private WeakReference<CursorListener> weakReference;
        /**
         * Helper used by the latest load, kept so closeDB can close it later; it is null once
         * closed.
         */
        private IDBHelper dbHelper;
        /**
         * Guarded by this. While a load is using the helper, closeDB() defers the close until
         * the load returns.
         */
        private boolean loading;
        /**
         * Set by closeDB when it is called mid-load; the load's finally block clears it and
         * performs the close.
         */
        private boolean closePending;

        public NewCursorLoader(Context context, CursorListener listener, Bundle bundle) {
            super(context);
            this.args = bundle;
            weakReference = new WeakReference<>(listener);
        }

        @Override
        public Cursor loadInBackground() {
            CursorListener listenerRe = weakReference.get();
            if (listenerRe != null) {
                // Read through a local: closeDB (on the main thread) clears the field while a
                // replaced loader's load may still run.
                IDBHelper helper = listenerRe.getDBHelper();
                if (helper != null) {
                    synchronized (this) {
                        dbHelper = helper;
                        loading = true;
                    }
                    // The finally block runs whether getItems returns or throws, so loading is
                    // cleared and a close requested meanwhile still happens.
                    try {
                        helper.openDB();
                        return helper.getItems(args);
                    } finally {
                        synchronized (this) {
                            loading = false;
                            if (closePending) {
                                closePending = false;
                                // Example: the main thread calls closeDB while getItems runs, so
                                // only closePending is set. Here loading is already false, so this
                                // nested call (the monitor is reentrant) closes the helper and
                                // nulls the field.
                                closeDB();
                            }
                        }
                    }
                }
            }
            // Null when the listener has been collected or supplies no helper.
            return null;
        }

        public void closeDB() {
            synchronized (this) {
                if (loading) {
                    closePending = true;
                    return;
                }
                if (dbHelper != null) {
                    dbHelper.closeDB();
                    dbHelper = null;
                }
            }
        }

    }

    public NewListLoader(CursorListener listener) {
        this.listener = listener;
    }

    public void close() {
        if (cursorLoader != null) {
            cursorLoader.closeDB();
            cursorLoader = null;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        cursorLoader = listener.getCursorLoader(args);
        Mylog.i(TAG, "onCreateLoader cursorLoader= " + cursorLoader + " Id= " + id + " Args= " + args + " listener= " + listener);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        listener.setItemsData(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        listener.resetCursorLoader();
        // A reset loader that is no longer the current one still holds its helper, so it is closed
        // here; close() then closes the current one.
        if (loader instanceof NewCursorLoader && loader != cursorLoader) {
            ((NewCursorLoader) loader).closeDB();
        }
        close();
    }

}
