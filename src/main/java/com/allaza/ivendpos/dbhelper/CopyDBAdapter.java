/*
 * Copies a bundled SQLite database into the app's databases directory by unzipping the
 * iVendMobileDemo.zip asset. Otherwise it acts as a SQLiteOpenHelper that creates no schema. The
 * constructor fills the static DB_PATH, which databaseExist and the cleanup in extractZip both
 * rely on, so an instance must be built before either runs. createDataBase calls extractZip only
 * when the file is missing or force is true.
 */
package com.allaza.ivendpos.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.Mylog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CopyDBAdapter extends SQLiteOpenHelper  {

    private static final String TAG = CopyDBAdapter.class.getName();
    /**
     * Holds the same file name that is passed to the superclass constructor; databaseExist and the
     * failure cleanup build DB_PATH + DATABASE_NAME from it.
     */
    private String DATABASE_NAME = "iVendMobileDemo.sqlite";
    /**
     * Because this is static, every instance shares it and each constructor call overwrites it.
     */
    private static String DB_PATH;
    private final Context myContext;


    public  CopyDBAdapter(Context context)
     {

        super(context, "iVendMobileDemo.sqlite",null, 1);
        this.myContext = context;
        DB_PATH = Environment.getDataDirectory()+"/data/" + context.getPackageName() + "/databases/";
    }

    public void createDataBase(boolean force)
    {
         // With force true, an existing database file is overwritten by the zip contents.
         if(!databaseExist() || force)
        {
            extractZip();
        }
    }

    private void extractZip() {

         // Becomes true once a file entry starts writing, so the catch block deletes the database
         // only after output has begun.
         boolean writing = false;
         try {
         File device = new File(Environment.getDataDirectory() + "/data/" + IvendPOSApp.getAppContext().getPackageName() + "/databases/");

        if (!device.exists()) {
            device.mkdirs();
        }
        try (ZipInputStream zis = new ZipInputStream(
                    new BufferedInputStream(myContext.getAssets().open("iVendMobileDemo.zip")))) {

            byte[] buffer = new byte[8192];

            for (ZipEntry ze = zis.getNextEntry(); ze != null; ze = zis.getNextEntry()) {

                // Every entry is written to the fixed database file name
                File file = new File(device, "iVendMobileDemo.sqlite");
                // A directory entry needs the target itself to be a directory; a file entry needs
                // its parent folder. The exception is thrown only when that directory is absent
                // and mkdirs fails.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());

                if (ze.isDirectory())
                    continue;
                writing = true;
                try (FileOutputStream fout = new FileOutputStream(file)) {
                    int len;

                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so each entry's bytes are copied before the outer loop moves on.
                    while ((len = zis.read(buffer)) != -1) {

                        fout.write(buffer, 0, len);

                    }
                } finally {
                    Mylog.i("ZIP", "File unzipped");

                }
            }
        }
         }catch (Exception e){
             e.printStackTrace();
             // Any exception, including a failure to open the asset, is printed and not rethrown,
             // so callers see no error. databaseExist then reports false only if this delete
             // succeeded.
             if (writing) {
                 new File(DB_PATH + DATABASE_NAME).delete();
             }
         }finally {
            // This log line runs on success and failure alike.
            Mylog.i("ZIP", "File unzipped");
        }
    }


    @Override
    public synchronized void close() {

            super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Mylog.i("CopyDBAdapter", "oldVersion:" + oldVersion + " --- newVersion" + newVersion);
    }

    public boolean databaseExist() {

        File dbFile = new File(DB_PATH + DATABASE_NAME);
        return dbFile.exists();
    }
}
