/*
 * Runs scanned codes through BarCodeMask against two masks written into the freshly copied demo
 * database. It then checks the fields and error messages of the BarCodeElementModal that comes
 * back. resolve opens one mask per code, runs barCodeResolutionMethod and closes the mask in a
 * finally block, even when resolution throws.
 */
package com.allaza.ivendpos.barcodemask;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.dbhelper.DBAdapter;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.DBUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A scanned code split by the masks of CfgBarCodeMask: fixed length ("21": product id of 6, a
 * skipped character, quantity of 5 in thousandths) and delimited ("22", "|": product id, price in
 * cents), with the codes each rule refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class BarCodeMaskTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.linkDataDir(app);
        new CopyDBAdapter(app).createDataBase(false);
        AppSharedPreferences.putBoolean("DemoMode", true);

        DBAdapter adapter = DBUtils.createDB();
        SQLiteDatabase db = adapter.getWritableDatabase();
        // M1 has sentinel '21' and Length 12, which is the 6 + 1 + 5 of its detail lengths after
        // the sentinel. M2 has sentinel '22', delimiter '|' and Length 0, because its pieces vary
        // in size.
        db.execSQL("INSERT INTO CfgBarCodeMask (BarcodeMaskKey, Id, MaskType, Delimiter, StartSentinel, Length, IsDeleted)"
                + " VALUES ('M1', 'WEIGHT', 1, '', '21', 12, 0), ('M2', 'PRICED', 0, '|', '22', 0, 0)");
        // Details run in MaskOrder, and Factor divides the raw number. A quantity of 01500 with
        // factor 1000 becomes 1.5, and a price of 499 with factor 100 becomes 4.99.
        db.execSQL("INSERT INTO CfgBarCodeMaskDetail (BarcodeMaskDetailKey, BarCodeMaskKey, MaskOrder, ValueType, Length, Factor, IsDeleted)"
                + " VALUES ('D1', 'M1', 1, 0, 6, 1, 0), ('D2', 'M1', 2, 3, 1, 1, 0), ('D3', 'M1', 3, 2, 5, 1000, 0),"
                + " ('D4', 'M2', 1, 0, 0, 1, 0), ('D5', 'M2', 2, 1, 0, 100, 0)");
        adapter.close();
    }

    private static BarCodeElementModal resolve(String code) {
        BarCodeMask mask = new BarCodeMask(code).open();
        try {
            return mask.barCodeResolutionMethod();
        } finally {
            mask.close();
        }
    }

    @Test
    public void fixedLengthMaskSplitsTheCode() {
        // Trace: sentinel 21, then COFFEE (6 characters), '-' skipped, then 01500 read as 1500 /
        // 1000 = 1.5. Twelve characters follow the sentinel, matching Length.
        BarCodeElementModal element = resolve("21COFFEE-01500");
        assertTrue(element.isValidSentinel());
        assertEquals("COFFEE", element.getProductId());
        assertEquals(1.5, element.getQuantity(), 1e-9);
        assertEquals("M1", element.getBarcodeMaskKey());

        // Only 10 characters follow the sentinel. The sentinel is still accepted, but the length
        // check fails.
        BarCodeElementModal shortCode = resolve("21COFFEE-015");
        assertTrue(shortCode.isValidSentinel());
        assertEquals("Barcode is invalid,unmatched length", shortCode.getErrorMessage());
    }

    @Test
    public void delimitedMaskSplitsTheCode() {
        // Split on '|' after sentinel 22: SANDWICH, then 499 / 100 = 4.99.
        BarCodeElementModal element = resolve("22SANDWICH|499");
        assertEquals("SANDWICH", element.getProductId());
        assertEquals(4.99, element.getPrice(), 1e-9);

        // Three pieces against two details are refused as an unmatched length.
        assertEquals("Barcode is invalid,unmatched length", resolve("22SANDWICH|499|1").getErrorMessage());
        // A '|' right after the sentinel is refused with the general message, not the length
        // message.
        assertEquals("Barcode is invalid", resolve("22|SANDWICH|499").getErrorMessage());
    }

    @Test
    public void unknownSentinelIsRefused() {
        // No mask has sentinel '99', so the element is flagged as having no valid sentinel and
        // carries the general message.
        BarCodeElementModal element = resolve("99123456");
        assertFalse(element.isValidSentinel());
        assertEquals("Barcode is invalid", element.getErrorMessage());
    }
}
