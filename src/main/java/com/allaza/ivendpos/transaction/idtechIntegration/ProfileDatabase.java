package com.allaza.ivendpos.transaction.idtechIntegration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import IDTech.MSR.XMLManager.StructConfigParameters;

/**
 * Small database of the ID TECH reader settings: whether the reader connects with the profile
 * found by its auto-config (IDTechConfigurationActivity sets it), and whether auto-config found a
 * profile (IntegrateIDTech stores it). Open with initializeDB, close with closeDB.
 */
public class ProfileDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "idtech_profile.db";
    private static final String TABLE = "Profile";
    private SQLiteDatabase database;
    private StructConfigParameters profile;

    public ProfileDatabase(Context context) {
        super(context, DB_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (Id INTEGER PRIMARY KEY, UseAutoConfigProfile INTEGER NOT NULL DEFAULT 0, HasProfile INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("INSERT INTO " + TABLE + " (Id, UseAutoConfigProfile) VALUES (1, 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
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

    public StructConfigParameters getProfile() {
        return profile;
    }

    public void setProfile(StructConfigParameters profile) {
        this.profile = profile;
    }

    /**
     * Records that auto-config found a profile for this phone.
     */
    public void insertResultIntoDB() {
        ContentValues values = new ContentValues();
        values.put("HasProfile", profile != null ? 1 : 0);
        database.update(TABLE, values, "Id = ?", new String[]{"1"});
    }

    /**
     * @return true when a profile was stored and is still held; getProfile then returns it.
     */
    public boolean updateProfileFromDB() {
        try (Cursor cursor = database.rawQuery("SELECT HasProfile FROM " + TABLE + " WHERE Id = 1", null)) {
            if (cursor.moveToFirst() && cursor.getInt(0) == 1) {
                return profile != null;
            }
        }
        return false;
    }
}
