/*
 * Copies a database file, named by IvendPOSApp, from the app's assets into the databases directory
 * on first use, and can open it directly for reading and writing. The name passed to super comes
 * from getDBNameWithPath, while the existence check and the copy use DB_PATH + getDBName, so both
 * must point to the same file. The expected call order is createDataBase, then openDataBase or the
 * inherited getWritableDatabase, then close.
 */
package com.allaza.ivendpos.dbhelper;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.Mylog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DBAdapter extends SQLiteOpenHelper {

    private static final String TAG = DBAdapter.class.getName();
    /**
     * Read once, when the instance is created; a later change to the app's DB name does not affect
     * this instance.
     */
    private String DATABASE_NAME = IvendPOSApp.getSingletonObject().getDBName();
    private static String DB_PATH;
    private SQLiteDatabase myDataBase;

    public DBAdapter()
     {

        super(IvendPOSApp.getAppContext(), IvendPOSApp.getSingletonObject().getDBNameWithPath(), null, 1);

        DB_PATH = Environment.getDataDirectory()+"/data/" + IvendPOSApp.getAppContext().getPackageName() + "/databases/";

    }
    public void createDataBase()
    {
         if(!databaseExist())
        {
            // Opens the helper's database first; copyDataBase then overwrites the file at DB_PATH
            // + DATABASE_NAME with the asset bytes.
            this.getReadableDatabase();
            copyDataBase();
        }

    }
    private void copyDataBase() {
        try (InputStream myInput =  IvendPOSApp.getAppContext().getAssets().open(DATABASE_NAME);
            OutputStream myOutput = new FileOutputStream(DB_PATH + DATABASE_NAME)) {

            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks until read returns -1 at the end of the asset.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        } catch (Exception exception) {
            // Errors are logged, not thrown, so whatever was already written stays in place and
            // the caller learns of a failure only through the log.
            Mylog.e(TAG, "Exception = " + exception.getMessage());
        }
    }

    public void openDataBase() throws SQLException {

        String myPath = DB_PATH + DATABASE_NAME;
        // This handle is separate from the helper's own; close releases both.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

    }

    @Override
    public synchronized void close() {

            if(myDataBase != null)
                myDataBase.close();

            super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Mylog.i("DBAdapter", "oldVersion:" + oldVersion + " --- newVersion" + newVersion);
    }

    public boolean databaseExist() {

        File dbFile = new File(DB_PATH + DATABASE_NAME);
        return dbFile.exists();
    }
}
