package com.allaza.ivendpos.transaction.idtechIntegration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Small database of the ID TECH reader settings: whether the reader connects with the profile
 * found by its auto-config (IDTechConfigurationActivity sets it). Open with initializeDB, close
 * with closeDB.
 */
public class ProfileDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "idtech_profile.db";
    private static final String TABLE = "Profile";
    private SQLiteDatabase database;

    public ProfileDatabase(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (Id INTEGER PRIMARY KEY, UseAutoConfigProfile INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("INSERT INTO " + TABLE + " (Id, UseAutoConfigProfile) VALUES (1, 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void initializeDB() {
        database = getWritableDatabase();
    }

    public void closeDB() {
        close();
        database = null;
    }

    public boolean getIsUseAutoConfigProfile() {
        try (Cursor cursor = database.rawQuery("SELECT UseAutoConfigProfile FROM " + TABLE + " WHERE Id = 1", null)) {
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        }
    }

    public void setIsUseAutoConfigProfile(boolean useAutoConfigProfile) {
        ContentValues values = new ContentValues();
        values.put("UseAutoConfigProfile", useAutoConfigProfile ? 1 : 0);
        database.update(TABLE, values, "Id = ?", new String[]{"1"});
    }
}
