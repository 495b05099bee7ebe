/*
 * Runs the sync prompt end to end. DialogActivity is set up, onDialogOkClick stands in for the Yes
 * answer, and waitFor idles the main looper until the prompt finishes or a retry dialog appears.
 * The first test checks that server-side currency and user rows arrive and that LastSyncDateTime
 * is set. The second blocks one delta page and checks that the currency is unchanged and the time
 * is still unset. It then unblocks the page and retries through the dialog's negative button.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import android.app.AlertDialog;
import android.os.Looper;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.ShadowXml;
import com.allaza.ivendpos.syncNotification.DialogActivity;
import com.allaza.ivendpos.utility.AppSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The quick sync of the drawer and the sync prompt (JsonSyncDialogHandler ->
 * JSONSyncFromDialog, and JSONSyncFromDialogRetry after a failed page) against the back-office
 * stand-in. "Yes" on the prompt starts it as the drawer's Synchronize item does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land", shadows = ShadowXml.class)
public class JsonSyncDialogHandlerTest {

    private final SyncDevice device = new SyncDevice();

    @Before
    public void setUp() throws Exception {
        // JUnit builds a new instance and SyncDevice for each test, so the device is registered
        // and initialised again every time.
        device.registerAndInitialise();
    }

    @After
    public void tearDown() {
        IvendApiServer.stop();
    }

    /**
     * Polls for up to 60 seconds, idling the main looper every 50 ms. The final assert evaluates
     * the condition once more, so a timeout fails instead of hanging.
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
    public void quickSyncBringsServerChangesAndReportsDone() throws Exception {
        IvendApiServer.execute("UPDATE PmtCurrency SET Description = ? WHERE CurrencyKey = ?", "Dollar (back office)", "1");
        // A user added in the back office: the employee and the security user that logs in as it.
        IvendApiServer.execute("INSERT INTO LbrUser (UserKey, Id, IsActive) VALUES ('2', 'clerk', 1)");
        // Both rows share UserKey '2'. The check below finds the security user by its key 77 and
        // expects that UserKey, so the link between the two records must come through the sync.
        IvendApiServer.execute("INSERT INTO SecSecurityUser (UserKey, SecurityUserKey, Id, Password, IsActive, SecurityRoleKey)"
                + " VALUES ('2', '77', 'clerk', 'x', 1, '1')");
        // Asserted null first so that the non-null check at the end proves this sync set it.
        assertNull(AppSharedPreferences.getString("LastSyncDateTime", null));

        DialogActivity prompt = Robolectric.setupActivity(DialogActivity.class);
        // Called directly rather than through a button in the prompt's layout.
        prompt.onDialogOkClick();
        waitFor(prompt::isFinishing);

        assertEquals("Dollar (back office)", device.local("SELECT Description FROM PmtCurrency WHERE CurrencyKey = '1'"));
        assertEquals("2", device.local("SELECT UserKey FROM SecSecurityUser WHERE SecurityUserKey = '77'"));
        assertNotNull(AppSharedPreferences.getString("LastSyncDateTime", null));
    }

    @Test
    public void failedPageIsRetriedAndTheUserRetriesOnceServed() throws Exception {
        IvendApiServer.execute("UPDATE PmtCurrency SET Description = ? WHERE CurrencyKey = ?", "Dollar (back office)", "1");
        // A change the server cannot serve: X_GetDeltaQueue fails on this page.
        IvendApiServer.execute("INSERT INTO StubChangeLog (TableName, RowKey, OperationType) VALUES ('NoSuchTable', 'X', 1)");

        DialogActivity prompt = Robolectric.setupActivity(DialogActivity.class);
        prompt.onDialogOkClick();
        // The retry task tries again on its own and then asks the user.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        // The alert's message must equal the Intialize_SyncError string. The currency still shows
        // US Dollar and no sync time has been stored.
        assertEquals(prompt.getString(R.string.Intialize_SyncError), shadowOf(retry).getMessage().toString());
        assertEquals("US Dollar", device.local("SELECT Description FROM PmtCurrency WHERE CurrencyKey = '1'"));
        assertNull(AppSharedPreferences.getString("LastSyncDateTime", null));

        IvendApiServer.execute("DELETE FROM StubChangeLog WHERE TableName = 'NoSuchTable'");
        // The blocking change-log row is removed just before this click, so the retry started by
        // the negative button can be served the page.
        retry.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(prompt::isFinishing);
        assertEquals("Dollar (back office)", device.local("SELECT Description FROM PmtCurrency WHERE CurrencyKey = '1'"));
        assertNotNull(AppSharedPreferences.getString("LastSyncDateTime", null));
    }
}
