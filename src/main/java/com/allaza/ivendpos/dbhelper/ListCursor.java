package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * The cursor that a list helper's getItems hands to a list loader. The loader closes the helper
 * (closeDB) when it loads again, while the list still reads this cursor: the helper's connection
 * is then closed with the cursor, not before.
 */
class ListCursor extends CursorWrapper {

    private final Runnable closeConnection;
    private boolean closeWithCursor;

    ListCursor(Cursor cursor, Runnable closeConnection) {
        super(cursor);
        this.closeConnection = closeConnection;
    }

    /** Closes the connection now, or with the list's cursor while that is still open. */
    static void closeDB(ListCursor cursor, Runnable closeConnection) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.closeWithCursor = true;
        } else {
            closeConnection.run();
        }
    }

    @Override
    public void close() {
        super.close();
        if (closeWithCursor) {
            closeConnection.run();
        }
    }
}
