/* Stand-in for SQLCipher for Android (net.sqlcipher, 3.5.x API): its native library cannot load on
 * this JVM, so this hands on to the platform's android.database.sqlite. The password is ignored (the
 * file is not encrypted); PRAGMA key/rekey statements are accepted and do nothing. */
package net.sqlcipher;

/** A platform cursor seen as a net.sqlcipher.Cursor. */
public class PlatformCursor extends android.database.CursorWrapper implements Cursor {
    private PlatformCursor(android.database.Cursor cursor) {
        super(cursor);
    }

    public static Cursor wrap(android.database.Cursor cursor) {
        return cursor == null ? null : new PlatformCursor(cursor);
    }
}
