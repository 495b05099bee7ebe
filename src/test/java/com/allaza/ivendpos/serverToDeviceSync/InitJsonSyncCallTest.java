package com.allaza.ivendpos.serverToDeviceSync;

import com.allaza.ivendpos.ShadowXml;
import com.allaza.ivendpos.utility.XmlTagName.SynchronizationError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * The sync run of the sync dialog and the alarm (InitJsonSyncCall) against the back-office
 * stand-in, on a device registered and initialised as set-up does it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class InitJsonSyncCallTest {

    private final SyncDevice device = new SyncDevice();

    @Before
    public void setUp() throws Exception {
        device.registerAndInitialise();
    }

    @After
    public void tearDown() {
        IvendApiServer.stop();
    }

    private static SynchronizationError sync() {
        InitJsonSyncCall sync = new InitJsonSyncCall();
        sync.openDB();
        sync.syncInitialCall();
        sync.closeDB();
        return sync.getSynchronizationError();
    }

    @Test
    public void serverChangeArrivesOnceAndIsAcknowledged() {
        IvendApiServer.execute("UPDATE PmtCurrency SET Description = ? WHERE CurrencyKey = ?", "Dollar (back office)", "1");
        assertEquals(SynchronizationError.SyncCompleteSuccessfully, sync());
        assertEquals("Dollar (back office)", device.local("SELECT Description FROM PmtCurrency WHERE CurrencyKey = '1'"));

        // The page was acknowledged, so the next sync does not bring the change again.
        device.localExec("UPDATE PmtCurrency SET Description = ? WHERE CurrencyKey = '1'", "edited on the device");
        assertEquals(SynchronizationError.SyncCompleteSuccessfully, sync());
        assertEquals("edited on the device", device.local("SELECT Description FROM PmtCurrency WHERE CurrencyKey = '1'"));
    }

    @Test
    public void failedPageIsReportedForRetryAndServedAgain() {
        IvendApiServer.execute("UPDATE PmtCurrency SET Description = ? WHERE CurrencyKey = ?", "Dollar (back office)", "1");
        // A change the server cannot serve: X_GetDeltaQueue answers with an error for this page.
        IvendApiServer.execute("INSERT INTO StubChangeLog (TableName, RowKey, OperationType) VALUES ('NoSuchTable', 'X', 1)");
        assertEquals(SynchronizationError.DeltaQueueError, sync());
        assertEquals("US Dollar", device.local("SELECT Description FROM PmtCurrency WHERE CurrencyKey = '1'"));

        // The page was not acknowledged: once the server serves it, the retry brings the change.
        IvendApiServer.execute("DELETE FROM StubChangeLog WHERE TableName = 'NoSuchTable'");
        assertEquals(SynchronizationError.SyncCompleteSuccessfully, sync());
        assertEquals("Dollar (back office)", device.local("SELECT Description FROM PmtCurrency WHERE CurrencyKey = '1'"));
    }

    @Test
    public void offlineCustomerReachesServerAndTakesItsKey() {
        // What the customer screen stores when the server cannot be reached (CustomerPostAsyncTask).
        device.localExec("INSERT INTO CusCustomer (CustomerKey, Id, FirstName, LastName, IsActive, IsDeleted) VALUES (?, ?, ?, ?, 1, 0)",
                "LOCAL-900", "C900", "Offline", "Customer");
        device.localExec("INSERT INTO SyncDetailsTable (SyncKey, TableName, IsSynced) VALUES (?, 'CusCustomer', 1)", "LOCAL-900");

        assertEquals(SynchronizationError.SyncCompleteSuccessfully, sync());

        String key = device.local("SELECT CustomerKey FROM CusCustomer WHERE Id = 'C900'");
        assertNotEquals("LOCAL-900", key);
        assertEquals("Offline", device.local("SELECT FirstName FROM CusCustomer WHERE CustomerKey = ?", key));
        assertEquals("0", device.local("SELECT IsSynced FROM SyncDetailsTable WHERE SyncKey = 'LOCAL-900'"));
        // The local row was re-keyed, not doubled by the server's copy coming back in the delta queue.
        assertEquals("1", device.local("SELECT COUNT(*) FROM CusCustomer WHERE Id = 'C900'"));
        assertNull(device.local("SELECT CustomerKey FROM CusCustomer WHERE CustomerKey = 'LOCAL-900'"));
    }
}
