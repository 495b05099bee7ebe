package com.allaza.ivendpos.xmlHandlers;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Parses the reply of X_GetInventoryOfProduct: one row per warehouse (a DataSet {@code <Table>} or
 * any element holding the values), each row a map with the keys WarehouseId, WarehouseName and
 * AvailableQuantity.
 */
public class ProductInventoryDetailsPullParser {

    private static final String[] KEYS = {"WarehouseId", "WarehouseName", "AvailableQuantity"};

    public List<HashMap<String, String>> parse(Reader reader) throws XmlPullParserException, IOException {
        List<HashMap<String, String>> rows = new ArrayList<>();
        HashMap<String, String> row = new HashMap<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);
        String text = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                text = null;
            } else if (event == XmlPullParser.TEXT) {
                text = parser.getText();
            } else if (event == XmlPullParser.END_TAG) {
                String name = parser.getName();
                if (isKey(name)) {
                    row.put(name, text == null ? "" : text.trim());
                } else if (!row.isEmpty()) {
                    // The element that held the values closes: the row is complete.
                    rows.add(row);
                    row = new HashMap<>();
                }
                text = null;
            }
            event = parser.next();
        }
        return rows;
    }

    private static boolean isKey(String name) {
        for (String key : KEYS) {
            if (key.equals(name)) return true;
        }
        return false;
    }
}
