/*
 * Runs the phone synchronisation screen end to end against IvendApiServer. setUp registers and
 * initialises a device through SyncDevice and sets InitializeDone. Each test then seeds server and
 * local rows, taps the sync button and waits on the main looper until the progress view is gone or
 * a dialog shows. The first test checks the pending count, the sync time label, the re-keyed
 * customer, the pulled currency and a later barcode scan. The second blocks one delta page,
 * answers the retry dialog after unblocking it, and checks the change arrives.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.ShadowXml;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.zphone.PhSychronizationScreen;
import com.allaza.ivendpos.zphoneSale.PhSaleDetailScreenTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import java.util.function.BooleanSupplier;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The manual sync of the settings (phone PhSychronizationScreen -> JsonWebSCHandler ->
 * JSONSyncDeviceData) pushes the pending customer, brings the server's changes and shows the new
 * pending counts and sync time; a product whose stock item came by the sync is then found once by its
 * barcode, though a second warehouse stocks it too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class JSONSyncDeviceDataTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own SyncDevice.
     */
    private final SyncDevice device = new SyncDevice();

    @Before
    public void setUp() throws Exception {
        device.registerAndInitialise();
        // Stored in preferences before any screen is opened by the tests.
        AppSharedPreferences.putBoolean("InitializeDone", true);
    }

    @After
    public void tearDown() {
        IvendApiServer.stop();
    }

    /**
     * Polls for up to 60 seconds, idling the main looper every 50 ms so results posted from
     * background work reach the views. The final assert evaluates the condition once more, so a
     * timeout becomes an assertion failure and the test does not hang.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void manualSyncPushesPendingWorkAndBringsServerChanges() throws Exception {
        IvendApiServer.execute("UPDATE PmtCurrency SET Description = ? WHERE CurrencyKey = ?", "Dollar (back office)", "1");
        // the sandwich's stock item changed, and a second warehouse stocks it
        IvendApiServer.execute("UPDATE InvInventoryItem SET AvailableQuantity = 40 WHERE ProductKey = '2'");
        // Warehouse 2 and stock item '4' give product 2 a second stock row on the server. The scan
        // at the end then checks that this still yields exactly one cart line.
        IvendApiServer.execute("INSERT INTO InvWarehouse (WarehouseKey, Id, SubsidiaryKey) VALUES ('2', 'WH02', '1')");
        IvendApiServer.execute("INSERT INTO InvInventoryItem (InventoryItemKey, ProductKey, WarehouseKey, SalesTaxKey, InStockQuantity,"
                + " AvailableQuantity) VALUES ('4', '2', '2', '1', 5, 5)");
        // A customer held only on the device, with a local key and a SyncDetailsTable row marked
        // IsSynced 1. These two rows are the pending work that the customer count shows as 1
        // below.
        device.localExec("INSERT INTO CusCustomer (CustomerKey, Id, FirstName, LastName, IsActive, IsDeleted) VALUES (?, ?, ?, ?, 1, 0)",
                "LOCAL-901", "C901", "Offline", "Customer");
        device.localExec("INSERT INTO SyncDetailsTable (SyncKey, TableName, IsSynced) VALUES (?, 'CusCustomer', 1)", "LOCAL-901");

        PhSychronizationScreen screen = Robolectric.setupActivity(PhSychronizationScreen.class);
        TextView customers = screen.findViewById(R.id.customerCountTxt);
        TextView lastSync = screen.findViewById(R.id.lastSyncDateTimeTxt);
        assertEquals("1", customers.getText().toString());

        // Progress and the disabled button are checked before the looper is idled, so they reflect
        // what the click handler set at once.
        screen.findViewById(R.id.synchronizeBtn).performClick();
        View progress = screen.findViewById(R.id.progressSync);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(!screen.findViewById(R.id.synchronizeBtn).isEnabled());
        waitFor(() -> progress.getVisibility() == View.GONE);

        assertTrue(screen.findViewById(R.id.synchronizeBtn).isEnabled());
        assertEquals("0", customers.getText().toString());
        // The label must show exactly the LastSyncDateTime value stored in preferences, and that
        // value must not be empty.
        assertEquals(AppSharedPreferences.getString("LastSyncDateTime", null), lastSync.getText().toString());
        assertNotEquals("", lastSync.getText().toString());
        // Once the server accepts the customer, the local key LOCAL-901 is replaced.
        assertNotEquals("LOCAL-901", device.local("SELECT CustomerKey FROM CusCustomer WHERE Id = 'C901'"));
        assertEquals("Dollar (back office)", device.local("SELECT Description FROM PmtCurrency WHERE CurrencyKey = '1'"));

        // the sandwich is found by its barcode, once: the synced stock item of the store's warehouse
        AppSharedPreferences.putBoolean("SwitchFastScanningMode", true);
        // The cart, scan and line count come from PhSaleDetailScreenTest helpers. Fast scanning
        // mode is set above, before the cart opens.
        PhSaleDetailScreenTest.scan(PhSaleDetailScreenTest.openCart("Sale"), "100000000002");
        assertEquals(1, PhSaleDetailScreenTest.lines());
        // device.local returns text, hence the parse. A delta of 0 demands exactly the 40 set on
        // the server.
        assertEquals(40, Double.parseDouble(device.local("SELECT AvailableQuantity FROM InvInventoryItem WHERE ProductKey = '2'")), 0);
    }

    @Test
    public void failedPageGoesToTheRetryTaskWhichCompletesOnRetry() throws Exception {
        IvendApiServer.execute("UPDATE PmtCurrency SET Description = ? WHERE CurrencyKey = ?", "Dollar (back office)", "1");
        // A change the server cannot serve: X_GetDeltaQueue fails on this page.
        IvendApiServer.execute("INSERT INTO StubChangeLog (TableName, RowKey, OperationType) VALUES ('NoSuchTable', 'X', 1)");
        PhSychronizationScreen screen = Robolectric.setupActivity(PhSychronizationScreen.class);
        View progress = screen.findViewById(R.id.progressSync);

        screen.findViewById(R.id.synchronizeBtn).performClick();
        // JSONSyncDeviceDataRetry tries again on its own, then asks whether to retry.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog retry = ShadowDialog.getLatestDialog();
        // While the dialog waits, progress stays visible and the currency still shows US Dollar,
        // so nothing from the failed run was applied.
        assertEquals(screen.getString(R.string.Intialize_SyncError), ((TextView) retry.findViewById(R.id.dialogMessage)).getText().toString());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("US Dollar", device.local("SELECT Description FROM PmtCurrency WHERE CurrencyKey = '1'"));

        // The blocking change-log row is deleted before OK is clicked, so the retry can be served
        // every page.
        IvendApiServer.execute("DELETE FROM StubChangeLog WHERE TableName = 'NoSuchTable'");
        retry.findViewById(R.id.ok_button).performClick();
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals("Dollar (back office)", device.local("SELECT Description FROM PmtCurrency WHERE CurrencyKey = '1'"));
        assertEquals(AppSharedPreferences.getString("LastSyncDateTime", null), ((TextView) screen.findViewById(R.id.lastSyncDateTimeTxt)).getText().toString());
    }
}
