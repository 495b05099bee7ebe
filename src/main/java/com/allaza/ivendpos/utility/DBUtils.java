package com.allaza.ivendpos.utility;

import android.database.SQLException;

import com.allaza.ivendpos.dbhelper.DBAdapter;

public class DBUtils {

    public static final String ESCAPED_LIKE = "LIKE ?  ESCAPE '\\'";
    public final static String ESCAPEDSTRING = " ESCAPE '\\'";

    /**
     * Construct a Dbhelper instance for open db access
     */
    public static DBAdapter createDB() {
        DBAdapter db = new DBAdapter();
        try {
            db.createDataBase();
        } catch (Exception ex) {
            Mylog.e("DBException", "Unable to create database");
            db = null;
        }
        if(db != null){
            try {
                db.openDataBase();
            } catch (SQLException sqlEx) {
                Mylog.e("DBException", "Unable to create database");
                db = null;
            }
        }
        return db;
    }


    /**
     * This method will escape search string.
     *
     * @param searchString Any string which required escape special character like _, %, \
     */
    public static String getEscapeSearchString(final String searchString) {
        String optharr = searchString;
        if (searchString.contains("\\")) {
            optharr = optharr.replace("\\", "\\\\");
        }
        if (searchString.contains("_")) {
            optharr = optharr.replace("_", "\\_");
        }
        if (searchString.contains("%")) {
            optharr = optharr.replace("%", "\\%");
        }
        return optharr;
    }

    /**
     * This method will loop through and return same string.
     *
     * @param count  number of times String should repeat in return array.
     * @param search this string will return in array.
     */
    public static String[] getSameSelArgs(int count, String search) {
        String[] optarry = new String[count];
        for (int i = 0; i < optarry.length; i++) {
            optarry[i] = search;
        }
        return optarry;
    }
}
