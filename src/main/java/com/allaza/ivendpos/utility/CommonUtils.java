/*
 * Static helpers shared across the app: null-or-empty checks for List, Map and SparseArray,
 * predicate filtering of lists, SparseArray-to-list conversion and last-key lookup, a bounded
 * random number, service and foreground checks through ActivityManager, a security-rights test,
 * and reading a double from an EditText. The methods keep no state of their own. filterCollection
 * builds on isListEmptyOrNull, while isServiceRunning and isSecurityRightsAllowed read the
 * application context and singleton held by IvendPOSApp.
 */
package com.allaza.ivendpos.utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.SparseArray;
import android.widget.EditText;

import com.allaza.ivendpos.datamodule.SecSecurityRights;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonUtils {

    /**
     * CHECKING LIST IS NULL OR NOT
     */
    public static boolean isListEmptyOrNull(List items) {
        return (items == null) || (items.size() == 0);
    }

    /**
     * CHECKING MAP IS NULL OR NOT
     */
    public static boolean isMapEmptyOrNull(Map map) {
        return map == null || map.size() == 0;
    }

    /**
     * CHECKING SPARSE ARRAY IS NULL OR NOT
     */
    public static boolean isArrayEmptyOrNull(SparseArray map) {
        return map == null || map.size() == 0;
    }

    /**
     * Callback for filterCollection; returning true keeps the item in the result.
     */
    public interface Predicate<T> {
        boolean filter(T item);
    }

    /**
     * TO GET SOME SPECIFIC CONDITION LIST OBJECT
     */
    public static <T> List<T> filterCollection(List<T> items, Predicate<T> predicate) {
        // The result is always a new, non-null list in input order. A null or empty input yields
        // an empty list without ever calling the predicate.
        final List<T> newList = new ArrayList<>(1);
        if (!isListEmptyOrNull(items)) {
            for (T item : items) {
                if (predicate.filter(item)) {
                    newList.add(item);
                }
            }
        }
        return newList;
    }


    /**
     * GENERATE RANDOM NUMBER FROM 99 TO 998
     */
    public static int get99Random() {
        // Math.random() lies in [0,1), so the cast gives 0..899 and adding 99 gives 99..998
        // inclusive; for example 0.5 gives 450 + 99 = 549.
        return (int) (Math.random() * 900) + 99;
    }

    /**
     * CHECKING ANY SERVICR RUNNING OR NOT
     */
    public static <CLASS> boolean isServiceRunning(CLASS cls) {

        ActivityManager manager = (ActivityManager) IvendPOSApp.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);

        // Passing Integer.MAX_VALUE asks for every running service with no cap, and the loop
        // returns true on the first class-name match.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            String name = runningServiceInfo.service.getClassName();
            // A Class argument is matched by its own name, while any other object is matched by
            // its runtime class name, so passing a service class or an instance of it both compare
            // against the fully qualified service class name.
            if ((cls instanceof Class ? ((Class<?>) cls).getName() : cls.getClass().getName()).equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * CONVERTING SPARSEARRAY TO LIST
     */
    public static <C> List<C> asList(SparseArray<C> array) {
        // A null array gives null rather than an empty list, and values come out in ascending key
        // order as SparseArray stores them.
        if (array == null)
            return null;
        List<C> arrayList = new ArrayList<C>(array.size());
        for (int i = 0; i < array.size(); i++)
            arrayList.add(array.valueAt(i));
        return arrayList;
    }

    /**
     * CHECKING LOGIN USER HAVE RIGHTS ON SPECIFIC MODULE OR NOT
     */
    public static boolean isSecurityRightsAllowed(String securityRightName) {

        boolean isRightAllowed = false;
        // In demo mode every right is granted. Otherwise a right counts only when the map exists,
        // contains the name and its access level equals 4; a null map, an absent key or any other
        // level gives false.
        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
            isRightAllowed = IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey(securityRightName) && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get(securityRightName).getAccessLevel() == 4;
        } else {
            isRightAllowed = true;
        }
        return isRightAllowed;
    }


    /**
     * GETTING SPARSE ARRAY LAST KEY
     */
    public static int getSparseArrayLastKey(SparseArray sparseArray) {

        // -1 marks a null or empty array. Keys are kept sorted ascending, so the last index holds
        // the largest key; for keys 3, 7 and 12 the result is 12.
        int key = -1;
        if (sparseArray != null && sparseArray.size() > 0) {
            key = sparseArray.keyAt(sparseArray.size() - 1);
        }

        return key;
    }

    /**
     *  MOVING ACTIVITY TASK TO FOREGROUND WHEN THE APP IS NOT IN FOREGROUND
     */
    public static void moveActivityToForeground(final Activity activity) {

        final String packageName = activity.getPackageName();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);

        final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        // Stays true unless some foreground process lists this app's package; only then is the
        // task brought to the front.
        boolean isMovedToBackground = true;
        for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(packageName)) {
                        isMovedToBackground = false;
                        break;
                    }
                }
            }
        }
        if (isMovedToBackground) {
            activityManager.moveTaskToFront(activity.getTaskId(), 0);
        }
    }


    public static double getDoubleValueForEDTxt(EditText editText){

        double doubleValue = 0.0;
        // Blank text and a lone "." (after trimming) return 0.0 instead of reaching parseDouble;
        // any other text is passed to parseDouble as it stands.
        if(editText != null && (!editText.getText().toString().trim().equalsIgnoreCase("")) && (!editText.getText().toString().trim().equalsIgnoreCase("."))){
            doubleValue = Double.parseDouble(editText.getText().toString().trim());
        }

        return doubleValue;
    }

}
