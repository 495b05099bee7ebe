/*
 * Base for database helpers where subclasses supply open and close. openDB wraps open so that an
 * SQLException is logged rather than thrown.
 */
package com.allaza.ivendpos.base.BaseDB;

import android.database.SQLException;

import com.allaza.ivendpos.utility.Mylog;

public abstract class BaseDBHelper implements IDBHelper {

    protected abstract IDBHelper open();

    protected abstract void close();

    @Override
    public void closeDB() {
        close();
    }

    @Override
    public IDBHelper openDB() {
        try {
            open();
        } catch (SQLException e) {
            Mylog.e(BaseDBHelper.class.getSimpleName(), e.getLocalizedMessage());
        }
        // The value open() returns is ignored, and callers get this even after a logged failure.
        return this;
    }

}
