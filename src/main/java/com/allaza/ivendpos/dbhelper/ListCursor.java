package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * The cursor that a list helper's getItems hands to a list loader. Each list load has a helper of
 * its own, and the loader closes it (closeDB) when it is replaced, also while its load is still
 * running and while the list still reads this cursor: so the helper's connection is closed with
 * this cursor, not by closeDB.
 */
class ListCursor extends CursorWrapper {

    private final Runnable closeConnection;

    ListCursor(Cursor cursor, Runnable closeConnection) {
        super(cursor);
        this.closeConnection = closeConnection;
    }

    @Override
    public void close() {
        super.close();
        closeConnection.run();
    }
}
