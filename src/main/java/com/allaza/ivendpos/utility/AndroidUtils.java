/*
 * Reads UI strings from the app's resources, using a custom-language text instead when
 * IvendPOSApp.isCustomTextNeeded is set.
 */
package com.allaza.ivendpos.utility;

import android.app.Activity;

import com.allaza.ivendpos.socketScanner.IvendPOSApp;

public class AndroidUtils {

    public static String getResourceString(int key) {
        return IvendPOSApp.getAppContext().getResources().getString(key);
    }

    public static String getResourceString(Activity mContext, int key) {
        return mContext.getResources().getString(key);
    }

     /**
      * The label key is used only in custom-text mode; otherwise the resource id is looked up
      * directly.
      */
     public static String getCustomResourceString(String labelKey, int key) {

        if (IvendPOSApp.isCustomTextNeeded) {
            return IvendPOSApp.getCustomLangText(labelKey,key);
        } else {
            return IvendPOSApp.getAppContext().getString(key);
        }


    }


    /**
     * Makes the same choice as getCustomResourceString, but the plain lookup goes through
     * getResourceString.
     */
    public static String getCustomString(String Key, int fallBackKey) {

        return IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText(Key, fallBackKey) : getResourceString(fallBackKey);


    }

}
