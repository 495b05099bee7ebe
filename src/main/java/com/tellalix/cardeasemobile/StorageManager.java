/*
 * Keeps the payment library's settings, downloaded files and queued offline requests in one
 * SQLCipher-encrypted SQLite database, opened with a caller-supplied password. The static methods
 * manage a single shared instance: initialise first migrates any unencrypted legacy database into
 * the encrypted file, then opens it, and getInstance hands that instance to callers until
 * closeDatabase clears it. Name/value tables store scalars as text, while lists, key/value pairs,
 * ICC TAC entries and currencies are flattened into delimited strings by private encode/decode
 * pairs that must stay symmetric. The files table holds blobs keyed by identifier, and the
 * offline_records table is queried per request status and per live or test mode.
 */
package com.tellalix.cardeasemobile;

import net.iharder.Base64;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.StorageErrorCode;
import com.tellalix.cardeasemobile.CardEaseMobileProperties.FileCategory;
import com.tellalix.cardeasemobile.CardEaseMobileProperties.IccTacEntry;
import com.tellalix.cardeasemobile.CardEaseMobileProperties.PinpadVendor;
import com.tellalix.cardeasemobile.CardEaseMobileProperties.ValuePair;
import com.tellalix.cardeasemobile.OfflineRequest.CEMOfflineRequestType;
import com.tellalix.cardeasemobile.OfflineRequest.RequestStatus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import net.sqlcipher.Cursor;
import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

class StorageManager extends SQLiteOpenHelper {

    static final String LAST_TRANSACTION_DETAILS = "last_transaction_details";
    static final String LAST_REFUND_DETAILS = "last_refund_details";

    /**
     * The three database files the library manages; deleteAllDatabases removes every one, and
     * migrateLegacyDatabase removes the legacy and TMS files once their contents have been
     * exported.
     */
    private static final String LEGACY_DB_NAME = "CardEaseMobileProperties.db";
    private static final String ENCRYPTED_DB_NAME = "CardEaseMobilePropertiesE.db";
    private static final String TMS_DB_NAME = "TmsUpdateProperty.db";

    /**
     * Passed to the helper on every open, so a file whose stored version is lower makes the
     * framework call onUpgrade, whose branches test for old versions up to 5 and for 6.
     */
    private static final int DB_VERSION = 7;
    /**
     * Shared instance set by initialise and openWithPassword and cleared by closeDatabase;
     * getInstance throws while it is null.
     */
    private static StorageManager instance;
    private SQLiteDatabase database;

    /**
     * Opening with the password runs onCreate for a new file or onUpgrade for an older version
     * before the constructor returns; an SQLException, which includes a wrong password, is turned
     * into a StorageException carrying FailedToOpen.
     */
    private StorageManager(String password, Context context) throws StorageException {
        super(context, ENCRYPTED_DB_NAME, null, DB_VERSION);

        try {
            database = getWritableDatabase(password);
        } catch (SQLException e) {
            throw new StorageException(StorageErrorCode.FailedToOpen);
        }
    }

    /**
     * The legacy export must run before the constructor opens the encrypted file, so that the
     * copied data and its old version number are in place and onUpgrade brings them up to
     * DB_VERSION.
     */
    static synchronized void initialise(String password, Context context) throws StorageException {

        migrateLegacyDatabase(password, context);

        instance = new StorageManager(password, context);
    }

    static synchronized boolean isInitialised() {
        return instance != null;
    }

    /**
     * Tests only whether the encrypted file exists, so it stays true until the first successful
     * open creates that file and becomes true again after deleteEncryptedDatabase.
     */
    static boolean isFirstRun(Context context) {
        return !context.getDatabasePath(ENCRYPTED_DB_NAME).exists();
    }

    /**
     * Java-serializes the object into a byte array for storage as a BLOB; if writing fails the
     * error is logged and null is returned, and setSerializable then stores a NULL value.
     */
    private static byte[] serialize(Serializable obj) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;

        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
        } catch (IOException e) {
            Log.e("serializeObject", "error", e);
            return null;
        } finally {
            try {
                oos.close();
            } catch (IOException e) {
                // do nothing
            }
        }

        // the stream is closed first so that all buffered data reaches the byte array
        return baos.toByteArray();
    }

    /**
     * Any failure, including a class that no longer matches the stored bytes, is swallowed and
     * gives null, so callers cannot tell a missing value from one that is unreadable.
     */
    private static Object deserialize(byte[] data) {

        Object obj = null;

        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(bis);
            obj = ois.readObject();

        } catch (Exception e) {
            // do nothing
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }
        return obj;
    }

    /**
     * Joins with the delimiter placed between elements only, so ["a","b"] gives "a|b" and an empty
     * vector gives an empty string; a null element is appended as the text "null".
     */
    private static String joinStrings(Vector<String> strings, char delim) {

        if (strings == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();

        boolean first = true;
        for (String valuePair : strings) {
            if (first) {
                first = false;
            } else {
                sb.append(delim);
            }

            sb.append(valuePair);
        }
        return sb.toString();
    }

    /**
     * Inverse of joinStrings with one asymmetry: a trailing empty piece is dropped. "a||b" gives
     * ["a","","b"], but "a|" gives only ["a"], and an empty string gives an empty vector. An
     * element that itself contained the delimiter comes back split into two.
     */
    private static Vector<String> splitString(String combinedString, char delim) {

        if (combinedString == null) {
            return null;
        }

        Vector<String> strings = new Vector<>();

        int start = 0;
        int end = combinedString.indexOf(delim);

        while (end != -1) {
            strings.addElement(combinedString.substring(start, end));
            start = end + 1;
            end = combinedString.indexOf(delim, start);
        }

        if (start < combinedString.length()) {
            strings.addElement(combinedString.substring(start));
        }

        return strings;
    }

    /**
     * Writes "key,value" pairs joined by '|', so [(9F02,100),(5F2A,978)] becomes
     * "9F02,100|5F2A,978"; keys must not contain ',' or '|' and values must not contain '|' or the
     * decode no longer matches.
     */
    private static String encodeKeyValuePairs(Vector<ValuePair> pairs) {

        if (pairs == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        boolean first = true;
        for (ValuePair valuePair : pairs) {
            if (first) {
                first = false;
            } else {
                sb.append('|');
            }

            sb.append(valuePair.key);
            sb.append(',');
            sb.append(valuePair.value);
        }
        return sb.toString();
    }

    /**
     * Splits on '|' and then each piece at its first comma, so "k,a,b" yields key "k" and value
     * "a,b". An empty string yields an empty vector, and a piece with no comma makes substring
     * throw.
     */
    private static Vector<ValuePair> decodeKeyValuePairs(String tagsStr) {
        if (tagsStr == null) {
            return null;
        }

        Vector<ValuePair> tags = new Vector<>();

        int start = 0;
        int end = tagsStr.indexOf('|');

        while (end != -1) {
            String tag = tagsStr.substring(start, end);
            int comma = tag.indexOf(',');

            // With no comma, indexOf gives -1 and substring(0, -1) throws
            // StringIndexOutOfBoundsException.
            String key = tag.substring(0, comma);
            String value = tag.substring(comma + 1);
            tags.addElement(new ValuePair(key, value));

            start = end + 1;
            end = tagsStr.indexOf('|', start);
        }

        if (start < tagsStr.length()) {
            String tag = tagsStr.substring(start);
            int comma = tag.indexOf(',');

            String key = tag.substring(0, comma);
            String value = tag.substring(comma + 1);
            tags.addElement(new ValuePair(key, value));
        }

        return tags;
    }

    /**
     * Each entry becomes five comma-separated fields in a fixed order (aid, applicationVersion,
     * tacDefault, tacDenial, tacOnline) and entries are joined by '|'; decodeApplicationEntry
     * reads the fields back in the same order.
     */
    private static String encodeApplicationEntries(Vector<IccTacEntry> entries) {
        if (entries == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();

        boolean first = true;
        for (IccTacEntry entry : entries) {
            if (first) {
                first = false;
            } else {
                sb.append('|');
            }

            sb.append(entry.aid);
            sb.append(',');
            sb.append(entry.applicationVersion);
            sb.append(',');
            sb.append(entry.tacDefault);
            sb.append(',');
            sb.append(entry.tacDenial);
            sb.append(',');
            sb.append(entry.tacOnline);
        }

        return sb.toString();
    }

    /**
     * Same '|' splitting as splitString, with each piece parsed by decodeApplicationEntry; a
     * trailing '|' adds no entry, and a malformed piece aborts the whole decode with an exception.
     */
    private static Vector<IccTacEntry> decodeApplicationEntries(String applicationEntriesStr) {

        if (applicationEntriesStr == null) {
            return null;
        }

        Vector<IccTacEntry> entries = new Vector<>();

        int start = 0;
        int end = applicationEntriesStr.indexOf('|');

        while (end != -1) {
            String str = applicationEntriesStr.substring(start, end);

            IccTacEntry entry = decodeApplicationEntry(str);

            entries.addElement(entry);

            start = end + 1;
            end = applicationEntriesStr.indexOf('|', start);
        }

        if (start < applicationEntriesStr.length()) {
            String str = applicationEntriesStr.substring(start);
            IccTacEntry entry = decodeApplicationEntry(str);

            entries.addElement(entry);
        }

        return entries;
    }

    /**
     * Needs at least four commas; with fewer, indexOf returns -1 and substring throws. Commas
     * after the fourth stay in tacOnline, so "A,B,C,D,E,F" gives tacOnline "E,F".
     */
    private static IccTacEntry decodeApplicationEntry(String str) {
        int end = str.indexOf(',');

        String aid = str.substring(0, end);

        int start = end + 1;
        end = str.indexOf(',', start);

        String applicationVersion = str.substring(start, end);

        start = end + 1;
        end = str.indexOf(',', start);

        String tacDefault = str.substring(start, end);

        start = end + 1;
        end = str.indexOf(',', start);

        String tacDenial = str.substring(start, end);

        String tacOnline = str.substring(end + 1);

        return new IccTacEntry(aid, applicationVersion, tacDefault, tacDenial, tacOnline);
    }

    /**
     * Produces "numeric,charCode,exponent,symbol", e.g. "978,EUR,2,€"; stringToCurrency depends on
     * this field order.
     */
    private static String currencyToString(Currency currency) {

        return currency != null ?
            new StringBuffer().append(currency.getNumericCode()).append(',')
                .append(currency.getCharCode()).append(',').append(currency.getExponent())
                .append(',').append(currency.getSymbol()).toString() :
            null;
    }

    /**
     * Null or empty input gives null. The symbol is everything after the third comma, so it may
     * itself contain commas, while fewer than three commas makes substring throw and a non-numeric
     * exponent makes parseInt throw.
     */
    private static Currency stringToCurrency(String currencyStr) {
        Currency currency = null;

        if (currencyStr != null && currencyStr.length() > 0) {

            int comma = currencyStr.indexOf(',');
            String numericCode = currencyStr.substring(0, comma);

            int start = comma + 1;
            comma = currencyStr.indexOf(',', start);
            String charCode = currencyStr.substring(start, comma);

            start = comma + 1;
            comma = currencyStr.indexOf(',', start);
            String exponent = currencyStr.substring(start, comma);

            String symbol = currencyStr.substring(comma + 1);

            // The constructor takes the symbol before the char code, which is not the order of the
            // stored fields.
            currency = new Currency(numericCode, symbol, charCode, Integer.parseInt(exponent));
        }

        return currency;
    }

    /**
     * Throws an unchecked initialisation exception instead of returning null, so callers need no
     * null check but must call initialise first.
     */
    static synchronized StorageManager getInstance() {
        if (!isInitialised()) {
            throw new CardEaseMobileInitialisationException("CardEaseMobile hasn't been initialised");
        }
        return instance;
    }

    /**
     * After this, isFirstRun reports true and the next open creates a new empty schema through
     * onCreate.
     */
    static void deleteEncryptedDatabase(Context context) {
        context.deleteDatabase(ENCRYPTED_DB_NAME);
    }

    /**
     * Checks a password by opening the encrypted file with it and closing it again; when no
     * encrypted file exists yet any non-empty password is accepted. A failed open returns false
     * rather than throwing.
     */
    static boolean openWithPassword(String password, Context context) {
        if (password == null) {
            throw new IllegalArgumentException("Password cannot be null");
        } else if (password.length() == 0) {
            throw new IllegalArgumentException("Password cannot be empty");
        }

        if (StorageManager.isFirstRun(context)) {
            return true;
        }

        try {
            instance = new StorageManager(password, context);
        } catch (StorageException e) {
            return false;
        } finally {
            // Runs on success and failure alike, so whatever instance is held at this point,
            // including one set earlier by initialise, is closed and cleared; initialise must be
            // called again before getInstance.
            if (instance != null) {
                closeDatabase();
            }
        }

        return true;
    }

    /**
     * Closes the underlying database and drops the singleton, so any StorageManager reference a
     * caller still holds now refers to a closed database.
     */
    static synchronized void closeDatabase() {
        if (instance != null) {
            instance.database.close();
            instance = null;
        }
    }

    static void deleteAllDatabases(Context context) {
        context.deleteDatabase(LEGACY_DB_NAME);
        context.deleteDatabase(ENCRYPTED_DB_NAME);
        context.deleteDatabase(TMS_DB_NAME);
    }

    /**
     * Re-encrypts the open database under the new password; later opens, including
     * openWithPassword checks, need that password. The return value is true whenever no exception
     * is thrown.
     */
    boolean rekey(String password) {

        if (password == null) {
            throw new IllegalArgumentException("Password cannot be null");
        } else if (password.length() == 0) {
            throw new IllegalArgumentException("Password cannot be empty");
        }

        database.rawExecSQL(String.format("PRAGMA rekey = %s", DatabaseUtils.sqlEscapeString(password)));

        return true;
    }

    /**
     * Runs only if the legacy file exists: it copies the legacy contents into the encrypted file,
     * gives that file the legacy schema version, then deletes the legacy and TMS files, so each
     * later start skips it.
     */
    private static void migrateLegacyDatabase(String password, Context context)
        throws StorageException {

        File old_db = context.getDatabasePath(LEGACY_DB_NAME);

        if (old_db.exists()) {
            Log.d("CardEaseMobile", "Migrating database");

            String key = "";

            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old_db, key, null);
            int version = db.getVersion();
            // Attaches the encrypted target under the alias "encrypted" with the new password as
            // its key; the path and key are formatted into the statement text because ATTACH does
            // not accept bound parameters here.
            db.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY %s",
                context.getDatabasePath(ENCRYPTED_DB_NAME).getAbsolutePath(),
                DatabaseUtils.sqlEscapeString(password)));
            // sqlcipher_export copies every table and its rows from the main legacy database into
            // the attached encrypted one; the DETACH that follows must run before the legacy
            // handle is closed.
            db.rawExecSQL(String.format("SELECT sqlcipher_export('encrypted')"));
            db.rawExecSQL(String.format("DETACH DATABASE encrypted"));
            db.close();

            // Helper opened at the legacy version, not DB_VERSION, so its empty onCreate and
            // onUpgrade make no schema change, and the real upgrade runs later in StorageManager's
            // own constructor.
            class LegacyMigrator extends SQLiteOpenHelper {

                LegacyMigrator(String password, int version, Context context)
                    throws StorageException {

                    super(context, ENCRYPTED_DB_NAME, null, version);

                    try {
                        SQLiteDatabase db = getWritableDatabase(password);
                        // Records the legacy version explicitly in the encrypted file so the later
                        // open at DB_VERSION calls onUpgrade with that version as oldVersion.
                        db.setVersion(version);
                        db.close();
                    } catch (SQLException e) {
                        throw new StorageException(StorageErrorCode.FailedToMigrate);
                    }
                }

                @Override
                public void onCreate(SQLiteDatabase db) {}

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
            }

            new LegacyMigrator(password, version, context);
            context.deleteDatabase(TMS_DB_NAME);
            context.deleteDatabase(LEGACY_DB_NAME);
        }
    }

    /**
     * These three wrap the shared database's transaction; the usual order is beginTransaction, the
     * writes, setTransactionSuccessful, then endTransaction in a finally, and changes are rolled
     * back if endTransaction runs without the success call.
     */
    void beginTransaction() {
        database.beginTransaction();
    }

    void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    void endTransaction() {
        database.endTransaction();
    }

    /**
     * Reads through getString with the default converted to text, so a missing row parses back to
     * defaultValue; a stored NULL or non-numeric text raises NumberFormatException, which is
     * caught so the default is returned.
     */
    int getInt(String table, String name, int defaultValue) {
        String value = getString(table, name, Integer.toString(defaultValue));

        try {
            defaultValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // we return the default if we hit an exception
        }
        return defaultValue;
    }

    long getLong(String table, String name, long defaultValue) {
        String value = getString(table, name, String.valueOf(defaultValue));

        try {
            defaultValue = Long.parseLong(value);
        } catch (NumberFormatException e) {
            // we return the default if we hit an exception
        }
        return defaultValue;
    }

    /**
     * Only the exact text "1" counts as true; a missing row falls back to "1" or "0" from the
     * default, and any other stored text, including "true", reads as false.
     */
    boolean getBoolean(String table, String name, boolean defaultValue) {
        String value = getString(table, name, defaultValue ? "1" : "0");
        return "1".equals(value);
    }

    /**
     * The table name is concatenated into the SQL, so it must be one of the constants in Tables,
     * while the row name is bound as a parameter. The default is returned only when there is no
     * matching row.
     */
    String getString(String table, String name, String defaultValue) {
        Cursor cursor = database.rawQuery(
            "SELECT value FROM " + table + " WHERE name" + "=" + "?", new String[]{name});

        String res = defaultValue;
        if (cursor != null && cursor.moveToFirst()) {
            res = cursor.getString(0);
        }

        if (cursor != null) {
            cursor.close();
        }

        return res;
    }

    /**
     * The default is joined and then split again, so it passes through the same conversion as
     * stored values, and a trailing empty element in the default is lost.
     */
    Vector<String> getStrings(String table, String name, Vector<String> defaultValue) {

        String res = getString(table, name, joinStrings(defaultValue, '|'));

        return splitString(res, '|');
    }

    /**
     * Stored under the fixed row name receiptCopyToEmailAddresses and split on ',' rather than
     * '|', so an address containing a comma comes back as two entries.
     */
    Vector<String> getEmailAddresses(String table, Vector<String> defaultValue) {

        String res = getString(table, "receiptCopyToEmailAddresses", joinStrings(defaultValue, ','));

        return splitString(res, ',');
    }

    /**
     * The default is encoded and decoded like a stored value, so a null default with no row gives
     * null and an empty default gives an empty vector.
     */
    Vector<ValuePair> getKeyValuePairs(String table, String name, Vector<ValuePair> defaultValue) {
        String value = getString(table, name, encodeKeyValuePairs(defaultValue));

        return decodeKeyValuePairs(value);
    }

    /**
     * Always reads the fixed row applicationData, so each table holds at most one list of
     * application entries.
     */
    Vector<IccTacEntry> getApplicationEntries(
        String table, Vector<IccTacEntry> defaultValue) {
        String value = getString(table, "applicationData", encodeApplicationEntries(defaultValue));
        return decodeApplicationEntries(value);
    }

    /**
     * Always reads the fixed row "currency"; a missing row with a null default gives null.
     */
    Currency getCurrency(String table, Currency defaultCurrency) {

        String currencyStr = getString(table, "currency", currencyToString(defaultCurrency));

        return stringToCurrency(currencyStr);
    }

    /**
     * REPLACE relies on name being the primary key of the name/value tables: an existing row with
     * that name is deleted and the new row inserted, so each name keeps one value.
     */
    void setInt(String table, String name, int value) throws StorageException {
        try {
            database
                .execSQL("REPLACE INTO " + table + " (name,value) VALUES (?,?);", new Object[]{
                    name, value
                });
        } catch (SQLException e) {
            throw new StorageException(StorageErrorCode.FailedToWrite);
        }
    }

    void setLong(String table, String name, long value) throws StorageException {
        try {
            database
                .execSQL("REPLACE INTO " + table + " (name,value) VALUES (?,?);", new Object[]{
                    name, value
                });
        } catch (SQLException e) {
            throw new StorageException(StorageErrorCode.FailedToWrite);
        }
    }

    void setBoolean(String table, String name, boolean value) throws StorageException {
        try {
            database
                .execSQL("REPLACE INTO " + table + " (name,value) VALUES (?,?);", new Object[]{
                    name, value
                });
        } catch (SQLException e) {
            throw new StorageException(StorageErrorCode.FailedToWrite);
        }
    }

    /**
     * The value is serialized to bytes first and bound as a BLOB; if serialization fails, NULL is
     * stored and readSerializedValue later returns null.
     */
    void setSerializable(String table, String name, Serializable value)
        throws StorageException {
        try {
            database
                .execSQL("REPLACE INTO " + table + " (name,value) VALUES (?,?);", new Object[]{
                    name, serialize(value)
                });
        } catch (SQLException e) {
            throw new StorageException(StorageErrorCode.FailedToWrite);
        }
    }

    void setString(String table, String name, String value) throws StorageException {
        try {
            database.execSQL(
                "REPLACE INTO " + table + " (name,value) VALUES (?,?);", new Object[]{name, value});
        } catch (SQLException e) {
            throw new StorageException(StorageErrorCode.FailedToWrite);
        }
    }

    /**
     * A null vector is stored as a NULL value, and getStrings then returns null rather than its
     * default because a row exists.
     */
    void setStrings(String table, String name, Vector<String> strings) throws StorageException {

        setString(table, name, joinStrings(strings, '|'));
    }

    void setEmailAddresses(String table, Vector<String> addrs) throws StorageException {

        setString(table, "receiptCopyToEmailAddresses", joinStrings(addrs, ','));
    }

    void setApplicationEntries(String table, Vector<IccTacEntry> entries)
        throws StorageException {
        setString(table, "applicationData", encodeApplicationEntries(entries));
    }

    void setCurrency(String table, Currency currency) throws StorageException {
        setString(table, "currency", currencyToString(currency));
    }

    void setKeyValuePairs(String table, String name, Vector<ValuePair> tags)
        throws StorageException {
        setString(table, name, encodeKeyValuePairs(tags));
    }

    /**
     * Reads the value column as a BLOB and deserializes it; a missing row, a NULL value or a
     * failed deserialization all give null.
     */
    Object readSerializedValue(String table, String name) {
        Cursor cursor = database.rawQuery(
            "SELECT value FROM " + table + " WHERE name" + "=" + "?", new String[]{name});

        byte[] buf = null;
        if (cursor != null && cursor.moveToFirst()) {
            buf = cursor.getBlob(0);
        }

        if (cursor != null) {
            cursor.close();
        }

        Object obj = null;

        if (buf != null) {
            obj = deserialize(buf);
        }

        return obj;
    }

    /**
     * The three bound arguments follow the %2$s, %3$s and %4$s placeholders: identifier, pinpad
     * vendor, then file category. A match needs all three.
     */
    boolean fileExists(String fileName, FileCategory fileCategory, PinpadVendor pinpadVendor) {

        String SQL = String.format("SELECT COUNT(%2$s) FROM %1$s WHERE %2$s=? AND %3$s=? AND %4$s=?",
            Tables.FILES_TABLE, FilesColumns.IDENTIFIER_COLUMN, FilesColumns.PINPAD_TYPE_COLUMN, FilesColumns.FILE_CATEGORY_COLUMN);

        long len = DatabaseUtils.longForQuery(database, SQL, new String[]{fileName,
            pinpadVendor.toString(), fileCategory.toString()});
        return len > 0;
    }

    /**
     * The files table's primary key is identifier alone, so replaceOrThrow overwrites any row with
     * the same identifier even when its category or pinpad vendor differ.
     */
    void saveFile(String fileName, FileCategory fileCategory, byte[] data, String version, String packageName, PinpadVendor pinpadType) throws StorageException {

        ContentValues params = new ContentValues();
        params.put(FilesColumns.IDENTIFIER_COLUMN, fileName);
        params.put(FilesColumns.VERSION_COLUMN, version);
        params.put(FilesColumns.DATA_COLUMN, data);
        params.put(FilesColumns.FILENAME_COLUMN, packageName);
        params.put(FilesColumns.FILE_CATEGORY_COLUMN, fileCategory.toString());
        params.put(FilesColumns.PINPAD_TYPE_COLUMN, pinpadType.toString());
        try {
            database.replaceOrThrow(Tables.FILES_TABLE, null, params);
        } catch (SQLException e) {
            throw new StorageException(StorageErrorCode.FailedToWrite);
        }
    }

    /**
     * Returns the blob for the identifier, vendor and category, and also for the version when one
     * is given; the SQL length of the blob is read first, and a zero length skips the loop and
     * returns null.
     */
    byte[] readFileData(String fileName, FileCategory fileCategory, String version, PinpadVendor pinpadType) {

        StringBuilder whereClause = new StringBuilder();
        whereClause.append(String.format(" %s=? AND %s=? AND %s=?", FilesColumns.IDENTIFIER_COLUMN, FilesColumns.PINPAD_TYPE_COLUMN, FilesColumns.FILE_CATEGORY_COLUMN));

        String[] whereArgs;
        if (version != null) {
            whereClause.append(String.format(" AND %s=? ", FilesColumns.VERSION_COLUMN));
            whereArgs = new String[]{fileName, pinpadType.toString(), fileCategory.toString(), version};
        } else {
            whereArgs = new String[]{fileName, pinpadType.toString(), fileCategory.toString()};
        }

        String SQL = String.format("SELECT length(%1$s) FROM %2$s WHERE %3$s", FilesColumns.DATA_COLUMN,
            Tables.FILES_TABLE, whereClause.toString());

        ByteAccumulator byteBuf = new ByteAccumulator();
        byte[] buf = null;
        // length() of a BLOB counts bytes, which matches the byte offsets that substr uses in the
        // loop below.
        long len = DatabaseUtils.longForQuery(database, SQL, whereArgs);

        long bytesRead = 0;
        long readChunk = Math.min(len, 1000000L);

        // the blob is read in chunks of at most 1000000 bytes
        while (bytesRead + 1 <= readChunk) {

            // substr is 1-based, so the chunk starting after bytesRead bytes begins at bytesRead +
            // 1; each chunk asks for 1000000 bytes and a shorter tail is returned as is.
            Cursor cursor = database
                .query(Tables.FILES_TABLE, new String[]{
                    "substr(data," + (bytesRead + 1) + ",1000000) as " + FilesColumns.DATA_COLUMN
                }, whereClause.toString(), whereArgs, null, null, null,
                    null);

            try {
                if (cursor != null && cursor.moveToFirst()) {
                    buf = cursor.getBlob(cursor.getColumnIndex(FilesColumns.DATA_COLUMN));
                    byteBuf.append(buf, 0, buf.length);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // readChunk marks the end of the next chunk. For len 2500000 the reads start at 1,
            // 1000001 and 2000001, readChunk moving 1000000, 2000000, 2500000; after the third
            // read bytesRead equals len and the loop ends. For len exactly 1000000 a single read
            // is made.
            bytesRead = readChunk;
            boolean moreChunks = len - bytesRead > 1000000L;
            if (moreChunks) {
                readChunk += 1000000;
            } else {
                readChunk = len;
            }
        }

        // Nothing appended, for instance when no row matched, gives null rather than an empty
        // array.
        buf = null;
        if (byteBuf.size() > 0){
            buf= byteBuf.toByteArray();
        }
        return buf;
    }

    /**
     * Loads every row for the given status in the current live or test mode, as given by
     * CardEaseMobileProperties; rows from the other mode are never returned.
     */
    private List<OfflineRequestRecord> getOfflineRecords(RequestStatus status) throws StorageException {
        Cursor cursor = database.query(Tables.OFFLINE_RECORDS_TABLE, new String[]{
                OfflineColumns.GUID_COLUMN,
                OfflineColumns.DATE_AND_TIME_COLUMN,
                OfflineColumns.LAST_RETRY_DATE_AND_TIME_COLUMN,
                OfflineColumns.SERVER_URL_COLUMN,
                OfflineColumns.SERVER_TIMEOUT_COLUMN,
                OfflineColumns.REQUEST_XML_COLUMN,
                OfflineColumns.AMOUNT_COLUMN,
                OfflineColumns.GRATUITY_COLUMN,
                OfflineColumns.REFERENCE_COLUMN,
                OfflineColumns.TYPE_COLUMN,
                OfflineColumns.ERROR_CODES_COLUMN
        }, String.format("%s=? AND %s=?", OfflineColumns.STATE_COLUMN, OfflineColumns.LIVE_MODE_COLUMN), new String[]{status.toString(), CardEaseMobileProperties.fetch().isLiveMode() ? "YES" : "NO"}, null, null, null);
        // Null is treated as a read failure here, unlike the settings getters, which fall back to
        // the default.
        if (cursor == null) {
            throw new StorageException(StorageErrorCode.FailedToRead);
        }

        List<OfflineRequestRecord> records = new ArrayList<OfflineRequestRecord>();

        if (cursor.moveToFirst()) {
            do {
                // The row's guid goes onto the record through setRetryCount;
                // markOfflineRecordFailed, updateRetryInfo and deleteOfflineRecordFor read it back
                // with getRetryCount to find the row.
                int retryCount = cursor.getInt(cursor.getColumnIndex(OfflineColumns.GUID_COLUMN));
                String requestDate = cursor.getString(cursor.getColumnIndex(OfflineColumns.DATE_AND_TIME_COLUMN));
                String lastAttempt = cursor.getString(cursor.getColumnIndex(OfflineColumns.LAST_RETRY_DATE_AND_TIME_COLUMN));
                String terminalId = cursor.getString(cursor.getColumnIndex(OfflineColumns.SERVER_URL_COLUMN));
                String timeout = cursor.getString(cursor.getColumnIndex(OfflineColumns.SERVER_TIMEOUT_COLUMN));
                // The stored timeout is text; a NULL or non-numeric value throws
                // NumberFormatException and aborts the whole load.
                int serverTimeout = Integer.parseInt(timeout);
                String payload = cursor.getString(cursor.getColumnIndex(OfflineColumns.REQUEST_XML_COLUMN));
                String amount = cursor.getString(cursor.getColumnIndex(OfflineColumns.AMOUNT_COLUMN));
                String gratuity = cursor.getString(cursor.getColumnIndex(OfflineColumns.GRATUITY_COLUMN));
                String merchantRef = cursor.getString(cursor.getColumnIndex(OfflineColumns.REFERENCE_COLUMN));
                String type = cursor.getString(cursor.getColumnIndex(OfflineColumns.TYPE_COLUMN));
                // The type column must hold a CEMOfflineRequestType constant name exactly,
                // otherwise valueOf throws IllegalArgumentException.
                CEMOfflineRequestType requestType = Enum.valueOf(CEMOfflineRequestType.class, type);
                String errorCodes = cursor.getString(cursor.getColumnIndex(OfflineColumns.ERROR_CODES_COLUMN));
                OfflineRequestRecord record = new OfflineRequestRecord(requestDate, amount, gratuity, merchantRef, terminalId, serverTimeout, requestType, status, payload);
                record.setRetryCount(retryCount);
                record.setLastAttempt(lastAttempt);
                record.setErrorCodesFromString(errorCodes);
                records.add(record);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return records;
    }

    List<OfflineRequestRecord> getPendingRecords() throws StorageException {
        return getOfflineRecords(RequestStatus.Pending);
    }

    List<OfflineRequestRecord> getFailedRecords() throws StorageException {
        return getOfflineRecords(RequestStatus.Failed);
    }

    /**
     * Uses the literal column names state and live_mode, which must stay in step with
     * OfflineColumns; the count covers the current live or test mode only.
     */
    private int countOfflineRecords(RequestStatus state) throws StorageException {
        Cursor cursor = database.rawQuery("SELECT Count(*) FROM " + Tables.OFFLINE_RECORDS_TABLE +
                " WHERE state=? AND live_mode=?", new String[]{state.toString(), CardEaseMobileProperties.fetch().isLiveMode() ? "YES" : "NO"});

        if (cursor == null) {
            throw new StorageException(StorageErrorCode.FailedToRead);
        }

        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();

        return count;
    }

    int countPending() throws StorageException {
        return countOfflineRecords(RequestStatus.Pending);
    }

    int countFailed() throws StorageException {
        return countOfflineRecords(RequestStatus.Failed);
    }

    /**
     * Picks the smallest date by plain string sort, so the result is the earliest only if the
     * stored dates sort in time order as text; with no pending rows in this mode it returns null.
     */
    String getEarliestPendingDate() throws StorageException {
        Cursor cursor = database.query(Tables.OFFLINE_RECORDS_TABLE, new String[]{
                OfflineColumns.DATE_AND_TIME_COLUMN
        }, String.format("%s=? AND %s=?", OfflineColumns.STATE_COLUMN, OfflineColumns.LIVE_MODE_COLUMN), new String[]{RequestStatus.Pending.toString(), CardEaseMobileProperties.fetch().isLiveMode() ? "YES" : "NO"}, null, null, null);
        if (cursor == null) {
            throw new StorageException(StorageErrorCode.FailedToRead);
        }

        ArrayList<String> requestDates = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            do {
                requestDates.add(cursor.getString(cursor.getColumnIndex(OfflineColumns.DATE_AND_TIME_COLUMN)));
            } while (cursor.moveToNext());
        }

        cursor.close();

        if (requestDates.size() > 0) {
            Collections.sort(requestDates);
            return requestDates.get(0);
        }

        return null;
    }

    /**
     * Adds the amount text of each row in Java; a NULL or non-numeric amount throws
     * NumberFormatException, and a total above Integer.MAX_VALUE wraps around to a negative value.
     */
    int sumOfflineAmount(RequestStatus state) throws StorageException {
        Cursor cursor = database.query(Tables.OFFLINE_RECORDS_TABLE, new String[]{
                OfflineColumns.AMOUNT_COLUMN
        }, String.format("%s=? AND %s=?", OfflineColumns.STATE_COLUMN, OfflineColumns.LIVE_MODE_COLUMN), new String[]{state.toString(), CardEaseMobileProperties.fetch().isLiveMode() ? "YES" : "NO"}, null, null, null);
        if (cursor == null) {
            throw new StorageException(StorageErrorCode.FailedToRead);
        }

        int sum = 0;
        if (cursor.moveToFirst()) {
            do {
                String amount = cursor.getString(cursor.getColumnIndex(OfflineColumns.AMOUNT_COLUMN));
                sum += Integer.parseInt(amount);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return sum;
    }

    int sumPendingAmount() throws StorageException {
        return sumOfflineAmount(RequestStatus.Pending);
    }

    int sumFailedAmount() throws StorageException {
        return sumOfflineAmount(RequestStatus.Failed);
    }

    /**
     * Each of the six request types starts at 0, so types with no rows still appear in the map;
     * each GROUP BY row then overwrites its type's entry with the count in column 1.
     */
    HashMap<CEMOfflineRequestType, Integer> countByType(RequestStatus state) throws StorageException {
        Cursor cursor = database.rawQuery("SELECT type,Count(*) FROM " + Tables.OFFLINE_RECORDS_TABLE +
                " WHERE state=? AND live_mode=? GROUP BY type", new String [] {state.toString(), CardEaseMobileProperties.fetch().isLiveMode() ? "YES" : "NO"});
        if (cursor == null) {
            throw new StorageException(StorageErrorCode.FailedToRead);
        }

        HashMap<CEMOfflineRequestType, Integer> requestCounts = new HashMap<CEMOfflineRequestType, Integer>();
        requestCounts.put(CEMOfflineRequestType.Sale, 0);
        requestCounts.put(CEMOfflineRequestType.SaleConf, 0);
        requestCounts.put(CEMOfflineRequestType.SaleVoid, 0);
        requestCounts.put(CEMOfflineRequestType.Refund, 0);
        requestCounts.put(CEMOfflineRequestType.RefundConf, 0);
        requestCounts.put(CEMOfflineRequestType.RefundVoid, 0);

        if (cursor.moveToFirst()){
            do {
                String type = cursor.getString(cursor.getColumnIndex(OfflineColumns.TYPE_COLUMN));
                String result = cursor.getString(1);
                CEMOfflineRequestType requestType = Enum.valueOf(CEMOfflineRequestType.class, type);
                requestCounts.put(requestType, Integer.parseInt(result));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return requestCounts;
    }

    HashMap<CEMOfflineRequestType, Integer> countPendingByType() throws StorageException {
        return countByType(RequestStatus.Pending);
    }

    HashMap<CEMOfflineRequestType, Integer> countFailedByType() throws StorageException {
        return countByType(RequestStatus.Failed);
    }

    /**
     * Keyed by identifier; identifier is the primary key, so each key appears once.
     */
    HashMap<String, String> getFileVersionMap(FileCategory fileCategory, PinpadVendor pinpadType) {

        Cursor cursor = database
            .query(Tables.FILES_TABLE, new String[]{FilesColumns.IDENTIFIER_COLUMN, FilesColumns.VERSION_COLUMN},
                String.format("%s=? AND %s=?",  FilesColumns.FILE_CATEGORY_COLUMN, FilesColumns.PINPAD_TYPE_COLUMN), new String [] { fileCategory.toString(), pinpadType.toString()}, null, null, null, null);
        HashMap<String, String> fileVersions = new HashMap<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String fileName = cursor.getString(cursor.getColumnIndex(FilesColumns.IDENTIFIER_COLUMN));
                String version = cursor.getString(cursor.getColumnIndex(FilesColumns.VERSION_COLUMN));
                fileVersions.put(fileName, version);
            } while (cursor.moveToNext());
        }

        if (cursor != null){
            cursor.close();
        }
        return fileVersions;
    }

    /**
     * The guid is left out so AUTOINCREMENT assigns it; the live_mode value comes from the current
     * properties, so the row is visible only to queries made in the same mode.
     */
    void insertOfflineRecord(OfflineRequestRecord record) throws StorageException {
        ContentValues params = new ContentValues();
        params.put(OfflineColumns.DATE_AND_TIME_COLUMN, record.getRequestDate());
        params.put(OfflineColumns.SERVER_URL_COLUMN, record.getTerminalId());
        params.put(OfflineColumns.SERVER_TIMEOUT_COLUMN, record.getAmount());
        params.put(OfflineColumns.REQUEST_XML_COLUMN, record.getPayload());
        params.put(OfflineColumns.STATE_COLUMN, record.getStatus().toString());
        params.put(OfflineColumns.TYPE_COLUMN, record.getRequestType().toString());
        params.put(OfflineColumns.ERROR_CODES_COLUMN, record.formatErrorCodes());
        params.put(OfflineColumns.AMOUNT_COLUMN, record.getMerchantRef());
        params.put(OfflineColumns.GRATUITY_COLUMN, record.getCardNumber());
        params.put(OfflineColumns.REFERENCE_COLUMN, record.getMaskedCardNumber());
        params.put(OfflineColumns.LIVE_MODE_COLUMN, CardEaseMobileProperties.fetch().isLiveMode() ? "YES" : "NO");

        if (database.insert(Tables.OFFLINE_RECORDS_TABLE, null, params) == -1) {
            throw new StorageException(StorageErrorCode.FailedToWrite);
        }
    }

    /**
     * Matches guid and the current mode together, so a row inserted in the other mode reports
     * false.
     */
    boolean offlineRecordExists(int id) throws StorageException {
        Cursor cursor = database.query(Tables.OFFLINE_RECORDS_TABLE, new String[]{
                OfflineColumns.GUID_COLUMN},
                String.format("%s=? AND %s=?", OfflineColumns.GUID_COLUMN, OfflineColumns.LIVE_MODE_COLUMN), new String[]{id + "", CardEaseMobileProperties.fetch().isLiveMode() ? "YES" : "NO"}, null, null, null);
        if (cursor == null) {
            throw new StorageException(StorageErrorCode.FailedToRead);
        }

        boolean exists = cursor.moveToFirst();

        cursor.close();

        return exists;
    }

    /**
     * Returns null when no row matches; unlike getOfflineRecords, the status is read from the row
     * instead of being supplied by the caller.
     */
    OfflineRequestRecord getOfflineRecord(int id) throws StorageException {
        Cursor cursor = database.query(Tables.OFFLINE_RECORDS_TABLE, new String[]{
                OfflineColumns.GUID_COLUMN,
                OfflineColumns.DATE_AND_TIME_COLUMN,
                OfflineColumns.LAST_RETRY_DATE_AND_TIME_COLUMN,
                OfflineColumns.SERVER_URL_COLUMN,
                OfflineColumns.SERVER_TIMEOUT_COLUMN,
                OfflineColumns.REQUEST_XML_COLUMN,
                OfflineColumns.AMOUNT_COLUMN,
                OfflineColumns.GRATUITY_COLUMN,
                OfflineColumns.REFERENCE_COLUMN,
                OfflineColumns.TYPE_COLUMN,
                OfflineColumns.STATE_COLUMN,
                OfflineColumns.ERROR_CODES_COLUMN
        }, String.format("%s=? AND %s=?", OfflineColumns.GUID_COLUMN, OfflineColumns.LIVE_MODE_COLUMN), new String[]{id + "", CardEaseMobileProperties.fetch().isLiveMode() ? "YES" : "NO"}, null, null, null);
        if (cursor == null) {
            throw new StorageException(StorageErrorCode.FailedToRead);
        }

        OfflineRequestRecord record = null;
        if (cursor.moveToFirst()) {
            int retryCount = cursor.getInt(cursor.getColumnIndex(OfflineColumns.GUID_COLUMN));
            String requestDate = cursor.getString(cursor.getColumnIndex(OfflineColumns.DATE_AND_TIME_COLUMN));
            String lastAttempt = cursor.getString(cursor.getColumnIndex(OfflineColumns.LAST_RETRY_DATE_AND_TIME_COLUMN));
            String terminalId = cursor.getString(cursor.getColumnIndex(OfflineColumns.SERVER_URL_COLUMN));
            String timeout = cursor.getString(cursor.getColumnIndex(OfflineColumns.SERVER_TIMEOUT_COLUMN));
            int serverTimeout = Integer.parseInt(timeout);
            String payload = cursor.getString(cursor.getColumnIndex(OfflineColumns.REQUEST_XML_COLUMN));
            String amount = cursor.getString(cursor.getColumnIndex(OfflineColumns.AMOUNT_COLUMN));
            String gratuity = cursor.getString(cursor.getColumnIndex(OfflineColumns.GRATUITY_COLUMN));
            String merchantRef = cursor.getString(cursor.getColumnIndex(OfflineColumns.REFERENCE_COLUMN));
            String type = cursor.getString(cursor.getColumnIndex(OfflineColumns.TYPE_COLUMN));
            CEMOfflineRequestType requestType = Enum.valueOf(CEMOfflineRequestType.class, type);
            String state = cursor.getString(cursor.getColumnIndex(OfflineColumns.STATE_COLUMN));
            RequestStatus status = Enum.valueOf(RequestStatus.class, state);
            String errorCodes = cursor.getString(cursor.getColumnIndex(OfflineColumns.ERROR_CODES_COLUMN));
            record = new OfflineRequestRecord(requestDate, amount, gratuity, merchantRef, terminalId, serverTimeout, requestType, status, payload);
            record.setRetryCount(retryCount);
            record.setLastAttempt(lastAttempt);
            record.setErrorCodesFromString(errorCodes);
        }

        cursor.close();

        return record;
    }

    /**
     * Sets state to Failed and saves the record's error codes, addressing the row only by the guid
     * taken from getRetryCount, without a live_mode condition.
     */
    void markOfflineRecordFailed(OfflineRequestRecord record) throws StorageException {
        ContentValues params = new ContentValues();
        params.put(OfflineColumns.STATE_COLUMN, RequestStatus.Failed.toString());
        params.put(OfflineColumns.ERROR_CODES_COLUMN, record.formatErrorCodes());
        if (database.update(Tables.OFFLINE_RECORDS_TABLE, params, OfflineColumns.GUID_COLUMN + "=?", new String[]{record.getRetryCount() + ""}) == -1) {
            throw new StorageException(StorageErrorCode.FailedToWrite);
        }
    }

    /**
     * Updates only the last retry time and error codes; the row's state is left unchanged.
     */
    void updateRetryInfo(OfflineRequestRecord record) throws StorageException {
        ContentValues params = new ContentValues();
        params.put(OfflineColumns.LAST_RETRY_DATE_AND_TIME_COLUMN, record.getLastAttempt());
        params.put(OfflineColumns.ERROR_CODES_COLUMN, record.formatErrorCodes());
        if (database.update(Tables.OFFLINE_RECORDS_TABLE, params, OfflineColumns.GUID_COLUMN + "=?", new String[]{record.getRetryCount() + ""}) == -1) {
            throw new StorageException(StorageErrorCode.FailedToWrite);
        }
    }

    /**
     * Deletes by guid alone, whatever the row's live_mode; a guid with no row deletes nothing and
     * raises no error.
     */
    void deleteOfflineRecord(int id) throws StorageException {
        if (database.delete(Tables.OFFLINE_RECORDS_TABLE, OfflineColumns.GUID_COLUMN + "=?", new String[]{id + ""}) == -1) {
            throw new StorageException(StorageErrorCode.FailedToWrite);
        }
    }

    /**
     * The guid is taken from the record through getRetryCount, the value getOfflineRecords stored
     * there.
     */
    void deleteOfflineRecordFor(OfflineRequestRecord record) throws StorageException {
        deleteOfflineRecord(record.getRetryCount());
    }

    /**
     * Builds the same identifier, vendor and category filter as readFileData, adding the version
     * only when it is non-null, and returns the filename column.
     */
    String queryFileName(String identifier, FileCategory fileCategory, PinpadVendor pinpadType, String version) {

        StringBuilder SQLstr = new StringBuilder();
        String[] whereArgs;
        SQLstr.append(String.format("SELECT %1$s FROM %2$s WHERE %3$s=? AND  %4$s=? AND %5$s=?", FilesColumns.FILENAME_COLUMN, Tables.FILES_TABLE,
            FilesColumns.IDENTIFIER_COLUMN, FilesColumns.PINPAD_TYPE_COLUMN, FilesColumns.FILE_CATEGORY_COLUMN));
        if (version != null) {
            SQLstr.append(String.format(" AND %s=?", FilesColumns.VERSION_COLUMN));
            whereArgs = new String[]{identifier, pinpadType.toString(), fileCategory.toString(), version};
        } else {
            whereArgs = new String[]{identifier, pinpadType.toString(), fileCategory.toString()};
        }

        return DatabaseUtils.stringForQuery(database, SQLstr.toString(), whereArgs);
    }

    /**
     * Exactly one row must be deleted; because identifier is the primary key, the only other
     * result is zero, for a missing file or mismatched category or vendor, which is reported as
     * FailedToWrite.
     */
    void deleteFile(String fileName, FileCategory fileCategory, PinpadVendor pinpadType) throws StorageException {
        int rows = database.delete(Tables.FILES_TABLE, String.format("%s=? AND %s=? AND %s=?",  FilesColumns.IDENTIFIER_COLUMN, FilesColumns.FILE_CATEGORY_COLUMN, FilesColumns.PINPAD_TYPE_COLUMN), new String[]{fileName, fileCategory.toString(), pinpadType.toString()});
        if (rows != 1) {
            throw new StorageException(StorageErrorCode.FailedToWrite);
        }
    }

    /**
     * Keyed by the filename column rather than identifier; if two rows share a filename, the row
     * read last replaces the earlier version in the map.
     */
    HashMap<String, String> getFileNameVersionMap(FileCategory fileCategory, PinpadVendor pinpadType) {

        Cursor cursor = database
            .query(Tables.FILES_TABLE, new String[]{FilesColumns.FILENAME_COLUMN, FilesColumns.VERSION_COLUMN},
                String.format("%s=? AND %s=?", FilesColumns.FILE_CATEGORY_COLUMN, FilesColumns.PINPAD_TYPE_COLUMN), new String[]{fileCategory.toString(), pinpadType.toString()}, null, null, null, null);
        HashMap<String, String> fileVersions = new HashMap<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String file = cursor.getString(cursor.getColumnIndex(FilesColumns.FILENAME_COLUMN));
                String version = cursor.getString(cursor.getColumnIndex(FilesColumns.VERSION_COLUMN));
                fileVersions.put(file, version);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return fileVersions;

    }

    /**
     * Pre-fills the six types with 0 like countByType, then sets each grouped type to its summed
     * amount parsed from column 1 as an int.
     */
    HashMap<CEMOfflineRequestType, Integer> sumAmountByType(RequestStatus state) throws StorageException {
        Cursor cursor = database.rawQuery("SELECT type," +
            "sum(amount) FROM " + Tables.OFFLINE_RECORDS_TABLE + " WHERE state=? AND live_mode=? GROUP BY type", new String[]{state.toString(), CardEaseMobileProperties.fetch().isLiveMode() ? "YES" : "NO"});

        if (cursor == null) {
            throw new StorageException(StorageErrorCode.FailedToRead);
        }

        HashMap<CEMOfflineRequestType, Integer> requestAmounts = new HashMap<CEMOfflineRequestType, Integer>();
        requestAmounts.put(CEMOfflineRequestType.Sale, 0);
        requestAmounts.put(CEMOfflineRequestType.SaleConf, 0);
        requestAmounts.put(CEMOfflineRequestType.SaleVoid, 0);
        requestAmounts.put(CEMOfflineRequestType.Refund, 0);
        requestAmounts.put(CEMOfflineRequestType.RefundConf, 0);
        requestAmounts.put(CEMOfflineRequestType.RefundVoid, 0);

        if (cursor.moveToFirst()) {
            do {
                String type = cursor.getString(cursor.getColumnIndex(OfflineColumns.TYPE_COLUMN));
                String result = cursor.getString(1);
                CEMOfflineRequestType requestType = Enum.valueOf(CEMOfflineRequestType.class, type);
                requestAmounts.put(requestType, Integer.parseInt(result));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return requestAmounts;
    }

    HashMap<CEMOfflineRequestType, Integer> getPendingAmountByType() throws StorageException {
        return sumAmountByType(RequestStatus.Pending);
    }

    HashMap<CEMOfflineRequestType, Integer> getFailedAmountByType() throws StorageException {
        return sumAmountByType(RequestStatus.Failed);
    }

    /**
     * Runs only when the encrypted file is created; every table is created here, so a fresh
     * database never goes through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.d("CardEaseMobile", "Creating database");

        db.execSQL("CREATE TABLE " + Tables.PROPERTIES_TABLE + " (name TEXT PRIMARY KEY,value TEXT);");
        db.execSQL("CREATE TABLE " + Tables.TRANSACTION_DATA_TABLE + " (name TEXT PRIMARY KEY,value TEXT);");
        db.execSQL("CREATE TABLE " + Tables.TRANSACTION_DETAILS_TABLE + " (name TEXT PRIMARY KEY,value BLOB);");
        // identifier is the sole primary key, so two files that differ only in pinpad vendor or
        // category cannot both be stored.
        db.execSQL("CREATE TABLE " + Tables.FILES_TABLE + " ( " + FilesColumns.IDENTIFIER_COLUMN + " TEXT PRIMARY KEY, " + FilesColumns.VERSION_COLUMN + " TEXT , " + FilesColumns.DATA_COLUMN + " BLOB , "
            + FilesColumns.FILENAME_COLUMN + " TEXT , " + FilesColumns.FILE_CATEGORY_COLUMN + " TEXT , " + FilesColumns.PINPAD_TYPE_COLUMN + " TEXT ); ");
        db.execSQL("CREATE TABLE " + Tables.TMS_PROPERTIES_TABLE + " (name TEXT PRIMARY KEY,value TEXT);");
        // guid is INTEGER PRIMARY KEY AUTOINCREMENT, so deleted guids are not reused; amounts and
        // timeouts are stored as TEXT and parsed back by the readers.
        db.execSQL("CREATE TABLE " + Tables.OFFLINE_RECORDS_TABLE + " (" +
                OfflineColumns.GUID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                OfflineColumns.DATE_AND_TIME_COLUMN + " TEXT," +
                OfflineColumns.LAST_RETRY_DATE_AND_TIME_COLUMN + " TEXT," +
                OfflineColumns.SERVER_URL_COLUMN + " TEXT," +
                OfflineColumns.SERVER_TIMEOUT_COLUMN + " TEXT," +
                OfflineColumns.REQUEST_XML_COLUMN + " TEXT," +
                OfflineColumns.STATE_COLUMN + " TEXT," +
                OfflineColumns.TYPE_COLUMN + " TEXT," +
                OfflineColumns.ERROR_CODES_COLUMN + " TEXT," +
                OfflineColumns.AMOUNT_COLUMN + " TEXT," +
                OfflineColumns.GRATUITY_COLUMN + " TEXT," +
                OfflineColumns.REFERENCE_COLUMN + " TEXT," +
                OfflineColumns.LIVE_MODE_COLUMN + " TEXT" +
                ");");
    }

    /**
     * Runs whenever the stored version is below DB_VERSION. The first three creates use IF NOT
     * EXISTS so they pass on any earlier version, while the offline table steps depend on
     * oldVersion.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.d("CardEaseMobile", "Upgrading database");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.TRANSACTION_DATA_TABLE + " "
            + "(name TEXT PRIMARY KEY,value TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.TRANSACTION_DETAILS_TABLE + " (" + "name TEXT PRIMARY KEY," + "value BLOB" + ");");
        db.execSQL("CREATE TABLE " + "IF NOT EXISTS" + " " + Tables.FILES_TABLE + " ( " + FilesColumns.IDENTIFIER_COLUMN + " TEXT PRIMARY KEY, " + FilesColumns.VERSION_COLUMN + " TEXT , " + FilesColumns.DATA_COLUMN + " BLOB , "
            + FilesColumns.FILENAME_COLUMN + " TEXT , " + FilesColumns.FILE_CATEGORY_COLUMN + " TEXT , " + FilesColumns.PINPAD_TYPE_COLUMN + " TEXT ); ");

        String kernel = null;

        // The properties table is not created here, so this query needs it to exist in the
        // database being upgraded.
        Cursor cursor = db.rawQuery("SELECT value FROM " + Tables.PROPERTIES_TABLE + " WHERE name" + "=" + "?", new String[]{"kernel"});
        if (cursor != null && cursor.moveToFirst()) {
            kernel = cursor.getString(0);
        }

        if (cursor != null) {
            cursor.close();
        }

        String version = null;

        // a kernel stored as a Base64 property is moved into the files table
        if (kernel != null) {

            cursor = db.rawQuery("SELECT value FROM " + Tables.PROPERTIES_TABLE + " WHERE name" + "=" + "?", new String[]{"lastTmsKernelVersion"});
            if (cursor != null && cursor.moveToFirst()) {
                version = cursor.getString(0);
            }

            if (cursor != null) {
                cursor.close();
            }

            byte[] data;
            try {
                // The kernel was stored as Base64 text; DONT_GUNZIP returns the decoded bytes
                // without trying to decompress them.
                data = Base64.decode(kernel, Base64.DONT_GUNZIP);
            } catch (IOException e) {
                // On a decode failure the saved kernel version is reset and the kernel property
                // removed, so the kernel is not moved and will not be offered again.
                db.execSQL("REPLACE INTO properties (name,value) VALUES (?,?);", new Object[]{
                    "lastTmsKernelVersion", ""
                });
                db.delete(Tables.PROPERTIES_TABLE, "name=?", new String[]{"kernel"});
                data = null;
            }

            if (data != null) {
                ContentValues params = new ContentValues();
                params.put(FilesColumns.IDENTIFIER_COLUMN, "kernel");
                params.put(FilesColumns.VERSION_COLUMN, version);
                params.put(FilesColumns.DATA_COLUMN, data);
                // The moved kernel is filed as Software for the THYRON pinpad, with the version
                // read from lastTmsKernelVersion, which is null if that property is missing.
                params.put(FilesColumns.FILENAME_COLUMN, "f:\\" + "boot");
                params.put(FilesColumns.FILE_CATEGORY_COLUMN, FileCategory.Software.toString());
                params.put(FilesColumns.PINPAD_TYPE_COLUMN, PinpadVendor.THYRON.toString());

                db.replaceOrThrow(Tables.FILES_TABLE, null, params);

                // The Base64 property is removed only after the files row is written, because
                // replaceOrThrow throws first if the write fails.
                db.delete(Tables.PROPERTIES_TABLE, "name=?", new String[]{"kernel"});
            }
        }

        // tms_properties is dropped and recreated on every upgrade, whatever the old version, so
        // its contents never survive an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + Tables.TMS_PROPERTIES_TABLE);
        db.execSQL("CREATE TABLE " + Tables.TMS_PROPERTIES_TABLE + " (name TEXT PRIMARY KEY,value TEXT);");

        // The create has no IF NOT EXISTS, so it needs the offline table to be absent in databases
        // up to version 5.
        if (oldVersion <= 5) {
            db.execSQL("CREATE TABLE " + Tables.OFFLINE_RECORDS_TABLE + " (" +
                    OfflineColumns.GUID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    OfflineColumns.DATE_AND_TIME_COLUMN + " TEXT," +
                    OfflineColumns.LAST_RETRY_DATE_AND_TIME_COLUMN + " TEXT," +
                    OfflineColumns.SERVER_URL_COLUMN + " TEXT," +
                    OfflineColumns.SERVER_TIMEOUT_COLUMN + " TEXT," +
                    OfflineColumns.REQUEST_XML_COLUMN + " TEXT," +
                    OfflineColumns.STATE_COLUMN + " TEXT," +
                    OfflineColumns.TYPE_COLUMN + " TEXT," +
                    OfflineColumns.ERROR_CODES_COLUMN + " TEXT," +
                    OfflineColumns.AMOUNT_COLUMN + " TEXT," +
                    OfflineColumns.GRATUITY_COLUMN + " TEXT," +
                    OfflineColumns.REFERENCE_COLUMN + " TEXT," +
                    OfflineColumns.LIVE_MODE_COLUMN + " TEXT" +
                    ");");
        }
        // Databases at version 6 already have the offline table but without the gratuity column;
        // existing rows get gratuity 0 so readers find a value.
        if (oldVersion == 6) {
            db.execSQL("ALTER TABLE " + Tables.OFFLINE_RECORDS_TABLE + " ADD " +
                    OfflineColumns.GRATUITY_COLUMN + " TEXT AFTER " + OfflineColumns.AMOUNT_COLUMN + ";");
            db.execSQL("UPDATE " + Tables.OFFLINE_RECORDS_TABLE + " SET " + OfflineColumns.GRATUITY_COLUMN + "=0");
        }
    }

    /**
     * Table names concatenated into SQL throughout; the first four are package-visible for callers
     * passing a table to the getters and setters, while files and offline_records are used only
     * inside this class.
     */
    static class Tables {

        static final String PROPERTIES_TABLE = "properties";
        static final String TRANSACTION_DATA_TABLE = "transaction_data";
        static final String TRANSACTION_DETAILS_TABLE = "transaction_details";
        static final String TMS_PROPERTIES_TABLE = "tms_properties";
        private static final String FILES_TABLE = "files";
        private static final String OFFLINE_RECORDS_TABLE = "offline_records";
    }

    /**
     * Column names of the files table, used both in the CREATE statements and in every query
     * filter, so a rename must be made here and in an upgrade step.
     */
    private static class FilesColumns {

        private static final String IDENTIFIER_COLUMN = "identifier";

        private static final String VERSION_COLUMN = "version";
        private static final String DATA_COLUMN = "data";
        private static final String FILENAME_COLUMN = "filename";
        private static final String FILE_CATEGORY_COLUMN = "fileCategory";
        private static final String PINPAD_TYPE_COLUMN = "pinpadType";
    }

    /**
     * Column names of the offline_records table; several queries also spell out state, live_mode,
     * type and amount as literals, so those four must keep these values.
     */
    private class OfflineColumns {
        /**
         * Autoincremented row id that identifies a record in the lookup, update and delete
         * methods.
         */
        private static final String GUID_COLUMN = "guid";
        private static final String DATE_AND_TIME_COLUMN = "date_and_time";
        private static final String LAST_RETRY_DATE_AND_TIME_COLUMN = "last_retry_date_and_time";
        private static final String SERVER_URL_COLUMN = "server_url";
        private static final String SERVER_TIMEOUT_COLUMN = "server_timeout";
        private static final String REQUEST_XML_COLUMN = "request_xml";
        /**
         * Holds a RequestStatus constant name such as Pending or Failed, written with toString and
         * read back with Enum.valueOf.
         */
        private static final String STATE_COLUMN = "state";
        private static final String TYPE_COLUMN = "type";
        private static final String ERROR_CODES_COLUMN = "error_codes";
        private static final String AMOUNT_COLUMN = "amount";
        private static final String GRATUITY_COLUMN = "gratuity";
        private static final String REFERENCE_COLUMN = "reference";
        /**
         * Holds "YES" for live mode and "NO" otherwise, set at insert time and matched by every
         * mode-filtered query.
         */
        private static final String LIVE_MODE_COLUMN = "live_mode";
    }
}
