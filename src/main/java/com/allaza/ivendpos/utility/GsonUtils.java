package com.allaza.ivendpos.utility;

import com.allaza.ivendpos.beans.AnalyticFilterValuesObj;
import com.google.gson.Gson;

public class GsonUtils {

    /**
     * Method to set AnalyticFilterValuesObj in the AppSharedPreferences
     *
     * @param analyticFilterValuesObj Object to be added in the preferences
     */
    public static void setAnalyticFilterInPrefs(AnalyticFilterValuesObj analyticFilterValuesObj) {
        // Uses the key "AnalyticFilter", which the getter below also reads, so both must change
        // together.
        AppSharedPreferences.putString("AnalyticFilter",
                new Gson().toJson(analyticFilterValuesObj));
    }

    /**
     * Method to get AnalyticFilterValuesObj from the AppSharedPreferences
     *
     * @return Object fetched from the preferences
     */
    public static AnalyticFilterValuesObj getAnalyticFilterFromPrefs() {
        // When the stored string is null or empty, Gson returns null, so callers must handle a
        // missing filter.
        return new Gson().fromJson(AppSharedPreferences.getString("AnalyticFilter"),
                AnalyticFilterValuesObj.class);
    }
}
