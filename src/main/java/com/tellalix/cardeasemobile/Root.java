package com.tellalix.cardeasemobile;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Detects whether the device has been rooted by testing for Superuser.apk, the ability to execute the su command and test keys.
 */
public class Root {
	/**
	 * Private Constructor.
	 */
	private Root(){}
	
    /**
     * If the check itself throws, the file is counted as not present.
     */
    private static boolean isSuperuserApkPresent() {
        boolean isPresent = false;

        try 
        {
            isPresent = new File("/system/app/Superuser.apk").exists();
        }
        catch(Exception e) 
        {}

        return isPresent;
    }
    
    /**
     * The flag starts true: a successful exec means su can be run, and any exception clears it.
     * The started process is destroyed immediately.
     */
    private static boolean canExecuteSu() {
        boolean canExecute = true;

        try 
        {
			Process p = Runtime.getRuntime().exec("su");
			p.destroy();
        }
        catch(Exception e) 
        {
        	canExecute = false;
        }

        return canExecute;
    }
    
    private static boolean hasTestKeys() {
    	boolean hasTestKeys = false;
    	
        String buildTags = Build.TAGS;
        
        // Build.TAGS can be null, so it is checked before calling contains.
        if (buildTags != null && buildTags.contains("test-keys")) 
        {
        	hasTestKeys = true;
        } 
        
        return hasTestKeys;
    }
	    
   /**
    * Detects if the device has been rooted by testing whether Superuser.apk is present, whether the su command can be executed and whether test keys were used.
    * @param context the android application context.
    * @return true if Superuser.apk is present, the su command can be executed or test keys were used. False, otherwise.
    */
    public static boolean isDeviceRooted(Context context) {
    	boolean isDeviceRooted = false;
    	
    	// Any single check is enough, and later checks are skipped once one matches.
    	if (isSuperuserApkPresent() || canExecuteSu() || hasTestKeys()) 
    	{
    		isDeviceRooted = true;
    		// A rooted result deletes all databases as a side effect before true is returned.
    		StorageManager.deleteAllDatabases(context);
    	}
    	
    	return isDeviceRooted;
    }
}
