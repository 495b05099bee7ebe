/*
 * Process-wide holder of app state in plain static fields, reached through static getters and
 * setters. It covers launch and UI flags, a custom string map, a sync retry object, two ordered
 * sets of user field names, a list of search results and three AtlerStm run-once flags. No
 * instance is needed and there is no locking, so every caller in the process reads and writes the
 * same values. Object fields other than the two sets start null, and booleans start false until a
 * setter runs.
 */
package com.allaza.ivendpos.appBase.Utils;

import com.allaza.ivendpos.beans.SearchTransactionsModal;
import com.allaza.ivendpos.serverToDeviceSync.JSONSyncDeviceDataRetry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

public class AppGlobals {

    private static boolean checkToLaunchTaskTopActivity;
    private static boolean checkToLaunchLoginScreenOnNewVersion;
    private static boolean isCustomTextNeeded;
    private static boolean checkToshowSendLogButton;
    private static boolean syncDialogToShow;

    private static HashMap<String, String> customStringHasMap;

    private static JSONSyncDeviceDataRetry jsonSyncDeviceDataDeltaQueue;
    /**
     * Both sets start empty rather than null; LinkedHashSet keeps names in insertion order and
     * ignores a repeated name.
     */
    private static LinkedHashSet<String> productUserFieldsNameList = new LinkedHashSet<>();
    private static LinkedHashSet<String> customerUserFieldsNameList = new LinkedHashSet<>();

    private static ArrayList<SearchTransactionsModal> searchTrxServerList;

    /**
     * The explicit false matches the default for a static boolean, so all three run-once flags
     * begin false.
     */
    private static boolean productAtlerStmToRunOnce = false;
    private static boolean customerAtlerStmToRunOnce = false;

    private static boolean userDetailAtlerStmToRunOnce = false;

    /**
     * Null until setSearchTrxServerList is called; the stored list is returned as it is.
     */
    public static ArrayList<SearchTransactionsModal> getSearchTrxServerList() {
        return searchTrxServerList;
    }

    public static void setSearchTrxServerList(ArrayList<SearchTransactionsModal> searchTrxServerList) {
        AppGlobals.searchTrxServerList = searchTrxServerList;
    }

    /**
     * Returns the live set, not a copy, so a caller that adds to it changes what every later
     * caller sees.
     */
    public static LinkedHashSet<String> getProductUserFieldsNameList() {
        return productUserFieldsNameList;
    }

    public static void setProductUserFieldsNameList(LinkedHashSet<String> productUserFieldsNameList) {
        AppGlobals.productUserFieldsNameList = productUserFieldsNameList;
    }

    public static LinkedHashSet<String> getCustomerUserFieldsNameList() {
        return customerUserFieldsNameList;
    }

    /**
     * Clears whichever set is currently installed, in place, so references obtained earlier
     * through the getter see it empty too. A set passed to the setter is emptied the same way.
     */
    public static void clearCustomerUserFieldsNameList() {
        customerUserFieldsNameList.clear();
    }

    /**
     * Replaces the set reference; anything still holding the previous set keeps its old contents.
     */
    public static void setCustomerUserFieldsNameList(LinkedHashSet<String> customerUserFieldsNameList) {
        AppGlobals.customerUserFieldsNameList = customerUserFieldsNameList;
    }

    public static boolean isProductAtlerStmToRunOnce() {
        return productAtlerStmToRunOnce;
    }

    public static void setProductAtlerStmToRunOnce(boolean productAtlerStmToRunOnce) {
        AppGlobals.productAtlerStmToRunOnce = productAtlerStmToRunOnce;
    }

    public static boolean isCustomerAtlerStmToRunOnce() {
        return customerAtlerStmToRunOnce;
    }

    public static void setCustomerAtlerStmToRunOnce(boolean customerAtlerStmToRunOnce) {
        AppGlobals.customerAtlerStmToRunOnce = customerAtlerStmToRunOnce;
    }

    public static boolean isUserDetailAtlerStmToRunOnce() {
        return userDetailAtlerStmToRunOnce;
    }

    public static void setUserDetailAtlerStmToRunOnce(boolean userDetailAtlerStmToRunOnce) {
        AppGlobals.userDetailAtlerStmToRunOnce = userDetailAtlerStmToRunOnce;
    }

    public static JSONSyncDeviceDataRetry getJsonSyncDeviceDataDeltaQueue() {
        return jsonSyncDeviceDataDeltaQueue;
    }

    public static void setJsonSyncDeviceDataDeltaQueue(JSONSyncDeviceDataRetry jsonSyncDeviceDataDeltaQueue) {
        AppGlobals.jsonSyncDeviceDataDeltaQueue = jsonSyncDeviceDataDeltaQueue;
    }

    public static boolean isCheckToLaunchTaskTopActivity() {
        return checkToLaunchTaskTopActivity;
    }

    public static void setCheckToLaunchTaskTopActivity(boolean checkToLaunchTaskTopActivity) {
        AppGlobals.checkToLaunchTaskTopActivity = checkToLaunchTaskTopActivity;
    }

    public static boolean isCheckToLaunchLoginScreenOnNewVersion() {
        return checkToLaunchLoginScreenOnNewVersion;
    }

    public static void setCheckToLaunchLoginScreenOnNewVersion(boolean checkToLaunchLoginScreenOnNewVersion) {
        AppGlobals.checkToLaunchLoginScreenOnNewVersion = checkToLaunchLoginScreenOnNewVersion;
    }

    public static boolean isIsCustomTextNeeded() {
        return isCustomTextNeeded;
    }

    public static void setIsCustomTextNeeded(boolean isCustomTextNeeded) {
        AppGlobals.isCustomTextNeeded = isCustomTextNeeded;
    }

    /**
     * Null until set, so callers must check before looking up strings.
     */
    public static HashMap<String, String> getCustomStringHasMap() {
        return customStringHasMap;
    }

    public static void setCustomStringHasMap(HashMap<String, String> customStringHasMap) {
        AppGlobals.customStringHasMap = customStringHasMap;
    }

    public static boolean isCheckToshowSendLogButton() {
        return checkToshowSendLogButton;
    }

    public static void setCheckToshowSendLogButton(boolean checkToshowSendLogButton) {
        AppGlobals.checkToshowSendLogButton = checkToshowSendLogButton;
    }

    public static boolean isSyncDialogToShow() {
        return syncDialogToShow;
    }

    public static void setSyncDialogToShow(boolean syncDialogToShow) {
        AppGlobals.syncDialogToShow = syncDialogToShow;
    }
}
