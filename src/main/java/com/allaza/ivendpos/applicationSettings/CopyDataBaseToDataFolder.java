/*
 * Copies an iVendMobile.sqlite file from the app's folder on external storage into the app's
 * internal databases directory. copyDataBase does nothing unless external storage is mounted and
 * the source file exists. It creates the directory and target file as needed and hands the byte
 * copy to DBUtil.copyFile.
 */
package com.allaza.ivendpos.applicationSettings;

import android.content.Context;
import android.os.Environment;

import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.Mylog;

import java.io.File;
import java.io.IOException;

public class CopyDataBaseToDataFolder {
    Context context;
    /**
     * Captured when the object is built, so a later change of the storage root is not seen.
     */
    private String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private String appPackageName;
    private static final String TAG = CopyDataBaseToDataFolder.class.getName();

    public CopyDataBaseToDataFolder(Context ctx) {
        this.context = ctx;
        appPackageName = ctx.getPackageName();
    }
/*  This method copies the database from the sdcard into the app's databases folder.*/

    public void copyDataBase(){
        if(isExternalStorageAvail()){
            File fileFrom;
            File filePath = new File(Environment.getDataDirectory() + "/data/"+ appPackageName + "/databases/");
            fileFrom = new File(sdcardPath + "/Android/data/" + appPackageName + "/iVendPOSData/iVendData/iVendMobile.sqlite");
            if (fileFrom.exists()) {
                if (!filePath.exists())
                {
                    if (!filePath.mkdirs())
                    {
                        Mylog.e(TAG, filePath.getName() + " mkdirs failed");
                    }
                }
                File destPath = new File(filePath, fileFrom.getName());
                try
                {
                    // createNewFile returns false when the target already exists; this is only
                    // logged, and the copy still runs.
                    if (!destPath.createNewFile())
                    {
                        Mylog.e(TAG, destPath.getName() + " createNewFile failed");
                    }
                    DBUtil.copyFile(fileFrom, destPath);
                }
                catch (IOException e)
                {
                    Mylog.e(TAG, e.getLocalizedMessage());
                    // I/O failures are logged and rethrown unchecked, so callers get a
                    // RuntimeException with the cause attached.
                    throw new RuntimeException("Database copy failed", e);
                }
            }
        }
    }

    /**
     * True only for MEDIA_MOUNTED, so a read-only mount counts as unavailable.
     */
    private boolean isExternalStorageAvail(){
        String extStorageState = Environment.getExternalStorageState();
        if(extStorageState.equals(Environment.MEDIA_MOUNTED))
        {
            return true;
        }
        return false;
    }
}
