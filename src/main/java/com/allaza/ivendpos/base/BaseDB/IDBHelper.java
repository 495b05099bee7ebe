/*
 * Database helper contract: open, close, and query items into a Cursor from Bundle arguments.
 */
package com.allaza.ivendpos.base.BaseDB;

import android.database.Cursor;
import android.os.Bundle;

public interface IDBHelper {

    void closeDB();

    IDBHelper openDB();

    Cursor getItems(Bundle args);

}
