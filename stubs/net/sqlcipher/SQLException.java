/* Stand-in for SQLCipher for Android (net.sqlcipher, 3.5.x API): its native library cannot load on
 * this JVM, so this hands on to the platform's android.database.sqlite. The password is ignored (the
 * file is not encrypted); PRAGMA key/rekey statements are accepted and do nothing. */
package net.sqlcipher;

public class SQLException extends RuntimeException {
    public SQLException() {
        super();
    }

    public SQLException(String error) {
        super(error);
    }

    public SQLException(String error, Throwable cause) {
        super(error, cause);
    }
}
