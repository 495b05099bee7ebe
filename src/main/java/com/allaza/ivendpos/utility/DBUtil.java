package com.allaza.ivendpos.utility;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class DBUtil {

    private static final String TAG = DBUtil.class.getName();

    /**
     * Close cursor - db utility
     *
     * @param cursor - db cursor
     */
    public static void closeDBCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Copy file from one location to another location
     *
     * @param src  - source file
     * @param dest - destination file
     */
    public static void copyFile(File src, File dest) {
        try {
            try (FileChannel source = new FileInputStream(src).getChannel();
                 FileChannel destination = new FileOutputStream(dest).getChannel()) {
                source.transferTo(0, source.size(), destination);
            }
        } catch (Exception ex) {
            Mylog.e(TAG, "Exception CopyFile " + ex.getMessage());
        }
    }

    /**
     * Copy and database from one location to another location
     *
     * @param currentDB - source db
     * @param newDB     - destination db
     * @return the boolean
     */
    public static boolean copyDataBase(File currentDB, File newDB) {
        Log.d(TAG, "copy");
        boolean copied = false;
        try (InputStream src = new FileInputStream(currentDB); OutputStream out = new FileOutputStream(newDB)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = src.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.flush();

            copied = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copied;
    }

    /**
     * Is rtl pos document number series exist boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean isRtlPOSDocumentNumberSeriesExist(Context context) {
        boolean tableExists = false;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(path + "/Android/data/" + context.getPackageName() + "/iVendPOSData/iVendData/iVendMobile.sqlite");
        if (file.exists()) {
            Cursor c = null;
            try (SQLiteDatabase db = context.openOrCreateDatabase(file.getAbsolutePath(), Context.MODE_PRIVATE, null)) {
                c = db.rawQuery("SELECT POSDocumentNumberSeriesKey FROM RtlPOSDocumentNumberSeries", null);
                if (c.getCount() > 0)
                    tableExists = true;
            } catch (Exception e) {
                Mylog.e(TAG, "Exception = " + e.getMessage());
            } finally {
                closeDBCursor(c);
            }
        }
        return tableExists;
    }

    /**
     * Check whether a column exists in the table.
     *
     * @param db         the db
     * @param tableName  the table name
     * @param columnName the column name
     * @return boolean true: The specified column of the table exists false: The specified column of the table does not exist
     */
    public static boolean existsColumnInTable(SQLiteDatabase db, String tableName, String columnName) {
        boolean isExists = false;
        Cursor cursor = null;

        try {
            String query = "SELECT " + columnName + " FROM " + tableName;
            cursor = db.rawQuery(query, null);
            if (cursor != null) {
                Mylog.i(TAG, "CurosrCount=" + cursor.getColumnCount() + "Count =" + cursor.getCount() + "ColumnName=" + columnName + "Column exist=" + cursor.getColumnIndex(columnName));
            }
            isExists = true;
        } catch (Exception e) {
            Mylog.d(TAG, "When checking whether a column exists in the table, an error occurred: " + e.getMessage());
            isExists = false;
        } finally {
            closeDBCursor(cursor);
        }

        return isExists;
    }

    /**
     * check whether cursor has valid data.
     *
     * @param cursor the cutsor database
     * @return boolean true: dbCursor has any data false: dbCursor is null or empty
     */
    public static boolean isCursorHaveValidData(Cursor cursor) {
        boolean result = false;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    result = true;
                }
            }
        }
        return result;
    }

}
