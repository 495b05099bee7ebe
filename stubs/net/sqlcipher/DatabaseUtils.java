/* Stand-in for SQLCipher for Android (net.sqlcipher, 3.5.x API): its native library cannot load on
 * this JVM, so this hands on to the platform's android.database.sqlite. The password is ignored (the
 * file is not encrypted); PRAGMA key/rekey statements are accepted and do nothing. */
package net.sqlcipher;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUtils {
    public static String sqlEscapeString(String value) {
        return android.database.DatabaseUtils.sqlEscapeString(value);
    }

    public static long longForQuery(SQLiteDatabase db, String query, String[] selectionArgs) {
        try {
            return android.database.DatabaseUtils.longForQuery(db.getPlatformDatabase(), query, selectionArgs);
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public static String stringForQuery(SQLiteDatabase db, String query, String[] selectionArgs) {
        try {
            return android.database.DatabaseUtils.stringForQuery(db.getPlatformDatabase(), query, selectionArgs);
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }
}
