/*
 * Fragment twin of the loader activity base. onCreate builds a LoaderHandler whose callbacks call
 * the subclass's resetAdapter, getIDBHelper and updateData, and the handler's context is the host
 * activity. setItemsData remembers the latest cursor so onDestroy can close it and then clear the
 * handler. Loader calls are made against the host activity, so they need the fragment to be
 * attached.
 */
package com.allaza.ivendpos.appBase.BaseLoader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.allaza.ivendpos.base.BaseDB.IDBHelper;
import com.allaza.ivendpos.base.BaseLoader.LoaderHandler;
import com.allaza.ivendpos.base.BaseTimerUI.BaseTimerFragment;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;

public abstract class BaseLoaderFragment extends BaseTimerFragment {

    private Cursor mCursor;
    private LoaderHandler loaderHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createLoader();
    }

    private void createLoader() {
        // The handler is created in onCreate, so initLoader and restartLoader are only usable
        // after that point.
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
                // Fragment.getActivity() returns null while the fragment is detached, and the
                // handler then receives that null.
                return getActivity();
            }


            @Override
            public void setItemsData(Cursor cursor) {
                mCursor = cursor;
                updateData(cursor);
            }
        });
    }

    protected abstract void resetAdapter();

    public void initLoader(int loaderId, Bundle args) {
        // The cast throws ClassCastException unless the host activity extends BaseActivity.
        loaderHandler.initLoader((BaseActivity) getActivity(), loaderId, args);
    }

    public void restartLoader(int loaderId, Bundle args) {
        loaderHandler.restartLoader((BaseActivity) getActivity(), loaderId, args);
    }


    //abstract methods
    protected abstract IDBHelper getIDBHelper();

    protected abstract void updateData(Cursor cursor);

    @Override
    public void onDestroy() {
        // The cursor is closed and nulled before clearLoader, so the handler is cleared after this
        // fragment has released its copy.
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        loaderHandler.clearLoader();
        super.onDestroy();
    }
}
