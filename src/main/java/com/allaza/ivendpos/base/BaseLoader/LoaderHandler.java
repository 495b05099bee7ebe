/*
 * Bridges a screen's LoaderCursorListener to the support LoaderManager. Each initLoader or
 * restartLoader call first closes the current NewListLoader, which closes the helper held by its
 * cursor loader. It then builds a new NewListLoader whose callbacks forward to the
 * LoaderCursorListener and registers it under the given id. Results reach the screen through
 * setItemsData and resets through resetCursor.
 */
package com.allaza.ivendpos.base.BaseLoader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v7.app.AppCompatActivity;

import com.allaza.ivendpos.base.BaseDB.IDBHelper;

public class LoaderHandler {

    /**
     * Supplies the activity context, the database helper and the result sink for every loader this
     * handler creates.
     */
    private LoaderCursorListener loaderCursorListener;
    private NewListLoader listLoader;

    public interface LoaderCursorListener {
        void resetCursor();

        IDBHelper getDBHelper();

        Context getAppActivity();

        void setItemsData(Cursor data);

    }

    public LoaderHandler(LoaderCursorListener loaderCursorListener) {
        this.loaderCursorListener = loaderCursorListener;
    }

    /**
     * Static, so it needs no handler instance; it destroys whatever loader is registered under
     * loaderId on the activity's support LoaderManager.
     */
    public static void destroyPrevLoader(AppCompatActivity activity, int loaderId) {
        // remove from memory
        final LoaderManager loaderManager = activity.getSupportLoaderManager();
        if (loaderManager != null) {
            loaderManager.destroyLoader(loaderId);
        }
    }

    public void initLoader(AppCompatActivity activity, int loaderId, Bundle args) {
        initializeLoader();
        final LoaderManager loaderManager = activity.getSupportLoaderManager();
        if (loaderManager != null) {
            loaderManager.initLoader(loaderId, args, listLoader);
        }
    }

    public void restartLoader(AppCompatActivity activity, int loaderId, Bundle args) {
        initializeLoader();
        final LoaderManager loaderManager = activity.getSupportLoaderManager();
        if (loaderManager != null) {
            loaderManager.restartLoader(loaderId, args, listLoader);
        }
    }

    /**
     * Closes the current loader's database helper and drops the callbacks, but leaves the loader
     * itself registered with the LoaderManager.
     */
    public void clearLoader() {
        closeListLoader();
    }

    private void closeListLoader() {
        if (listLoader != null) {
            listLoader.close();
            listLoader = null;
        }
    }

    private void initializeLoader() {
        closeListLoader();
        // closeListLoader has just set listLoader to null, so this branch runs on every call and
        // each init or restart gets a fresh NewListLoader.
        if (listLoader == null) {
            listLoader = new NewListLoader(new NewListLoader.CursorListener() {
                @Override
                public void resetCursorLoader() {
                    loaderCursorListener.resetCursor();
                }

                @Override
                public IDBHelper getDBHelper() {
                    return loaderCursorListener.getDBHelper();
                }

                @Override
                public NewListLoader.NewCursorLoader getCursorLoader(Bundle args) {
                    // Passes this anonymous listener to the cursor loader, which holds it only
                    // weakly and reads the helper through it on its background thread.
                    return new NewListLoader.NewCursorLoader(loaderCursorListener.getAppActivity(), this, args);
                }

                @Override
                public void setItemsData(Cursor data) {
                    loaderCursorListener.setItemsData(data);
                }
            });
        }
    }

}
