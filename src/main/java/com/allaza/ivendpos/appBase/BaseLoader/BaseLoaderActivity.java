/*
 * Adapts a LoaderHandler to activity subclasses. onCreate builds the handler, and its callbacks
 * are routed to abstract hooks: it pulls the DB helper and a context, reports cursor resets
 * through resetAdapter, and delivers loaded cursors through setItemsData. setItemsData keeps the
 * newest cursor and forwards it to updateData. Subclasses call initLoader or restartLoader only
 * after onCreate, because loaderHandler is null before then. onDestroy closes the last cursor it
 * received and clears the handler before the activity is torn down.
 */
package com.allaza.ivendpos.appBase.BaseLoader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.allaza.ivendpos.base.BaseDB.IDBHelper;
import com.allaza.ivendpos.base.BaseLoader.LoaderHandler;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;

public abstract class BaseLoaderActivity extends BaseActivity {

    private static final String TAG = BaseLoaderActivity.class.getName();
    /**
     * The most recent cursor the handler delivered, held only so onDestroy can close it; each new
     * delivery replaces the reference without closing the old one here.
     */
    private Cursor mCursor;
    private LoaderHandler loaderHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any initLoader or restartLoader call, or those calls hit a null
        // loaderHandler.
        createLoader();
    }


    private void createLoader() {
        loaderHandler = new LoaderHandler(new LoaderHandler.LoaderCursorListener() {
            @Override
            public void resetCursor() {
                resetAdapter();
            }

            @Override
            public IDBHelper getDBHelper() {
                return getIDBHelper();
            }

            @Override
            public Context getAppActivity() {
                return getMyActivity();
            }


            @Override
            public void setItemsData(Cursor cursor) {
                // The cursor is stored before updateData runs, so it is still closed in onDestroy
                // even if the subclass keeps no reference.
                mCursor = cursor;
                updateData(cursor);
            }
        });
    }

    protected abstract void resetAdapter();

    Context getMyActivity() {
        return this;
    }

    public void initLoader(int loaderID, Bundle bundle) {
        loaderHandler.initLoader(this, loaderID, bundle);
    }

    public void restartLoader(int loaderID, Bundle bundle) {
        loaderHandler.restartLoader(this, loaderID, bundle);
    }


    //abstract methods
    protected abstract IDBHelper getIDBHelper();

    protected abstract void updateData(Cursor cursor);

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {

        // The cursor is nulled after closing, so a second onDestroy pass cannot close it twice.
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }

        loaderHandler.clearLoader();
        super.onDestroy();
    }
}
