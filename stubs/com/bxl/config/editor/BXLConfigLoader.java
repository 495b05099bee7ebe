/* Stand-in for Bixolon's config editor (com.bxl.config.editor.BXLConfigLoader): the logical-name entries are kept in memory. */
package com.bxl.config.editor;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jpos.JposException;

public class BXLConfigLoader {

    private static final Map<String, String[]> ENTRIES = new HashMap<String, String[]>();

    public BXLConfigLoader(Context context) {
    }

    public void addEntry(String logicalName, int deviceCategory, String productName, int deviceBus, String address) throws JposException {
        ENTRIES.put(logicalName, new String[]{productName, address});
    }

    public boolean modifyEntry(String logicalName, int deviceBus, String address) throws JposException {
        String[] entry = ENTRIES.get(logicalName);
        if (entry == null) {
            return false;
        }
        entry[1] = address;
        return true;
    }

    public String getAddress(String logicalName) {
        String[] entry = ENTRIES.get(logicalName);
        return entry == null ? null : entry[1];
    }

    public String getProductName(String logicalName) {
        String[] entry = ENTRIES.get(logicalName);
        return entry == null ? null : entry[0];
    }

    /**
     * This stub writes nothing, unlike Bixolon's loader, which saves the entries to its
     * configuration file.
     */
    public void saveFile() throws JposException {
    }

    public void removeAllEntries() {
        ENTRIES.clear();
    }
}
