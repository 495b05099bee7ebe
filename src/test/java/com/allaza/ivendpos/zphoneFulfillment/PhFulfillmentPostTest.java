/*
 * Registers the device with the IvendApiServer, adds one delivery package on the server side and
 * pulls it to the device with an initial sync. It then drives the phone fulfilment screens: home
 * menu, delivery details, transaction list, package picker, quick cash, signature capture and
 * payment complete. The framework never launches these activities; each step takes the intent a
 * screen started through Screens.next, builds the next activity from it, and hands results back
 * with receiveResult in back-stack order. After posting, the test checks the server's recorded
 * delivery, its signature, the package status and the device's own database. tearDown closes all
 * screens, deletes local data and stops the server.
 */
package com.allaza.ivendpos.zphoneFulfillment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.customerfragment.CustomerSelectionActivityTest;
import com.allaza.ivendpos.serverToDeviceSync.InitJsonSyncCall;
import com.allaza.ivendpos.transactionPayment.PostedSale;
import com.allaza.ivendpos.transactionPayment.SignatureView;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.zphone.PhLoginActivity;
import com.allaza.ivendpos.zphonePayment.PhPaymentCompleteScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ivendapi.IvendApiServer;

import static com.allaza.ivendpos.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the phone: a delivery package the back office sends by sync is picked from the fulfilment
 * list, its balance paid by quick cash, signed for and posted; the back office gets the delivery with
 * the signature and the device marks the package delivered.
 */
@RunWith(RobolectricTestRunner.class)
public class PhFulfillmentPostTest {

    @Before
    public void setUp() throws Exception {
        syncPackage();
    }

    /** A device registered with the stand-in, which holds one delivery package (7.50) the device gets by sync. */
    public static void syncPackage() throws Exception {
        // The steps run in a fixed order: register the device first, then insert the package row
        // on the server, then sync so the row reaches the device. The 7.5 amount is what later
        // shows as $7.50 in the cart.
        PostedSale.registerDevice();
        IvendApiServer.execute("INSERT INTO TrxDeliveryPackage (DeliveryPackageKey, DeliveryPackageId, TransactionKey, POSKey,"
                + " CustomerKey, PackageAmount, DeliveryDate, Status, IsDeleted) VALUES ('DP1', 'PKG-001', 'ORDER-1', '1', '2', 7.5,"
                + " '2026-01-05T00:00:00', 0, 0)");
        // openDB must come before syncInitialCall and closeDB after it, because the sync writes
        // into the device database that this object opens.
        InitJsonSyncCall sync = new InitJsonSyncCall();
        sync.openDB();
        sync.syncInitialCall();
        sync.closeDB();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        CommonMethods.deleteLocalAppData();
        IvendApiServer.stop();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views can be
     * looked up as soon as this returns.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void syncedPackageIsPaidSignedAndPosted() throws Exception {
        // Position 7 of the home menu list starts the delivery details screen. The second test
        // uses position 8, which starts the transaction list instead.
        Activity home = CustomerSelectionActivityTest.logInToHome(PhLoginActivity.class);
        ((ListView) home.findViewById(R.id.lv_customerselection)).performItemClick(null, 7, 0);
        Intent detailsIntent = next(home);
        PhFulfillmentDeliveryDetailsScreen details = open(PhFulfillmentDeliveryDetailsScreen.class, detailsIntent);

        details.findViewById(R.id.addNewProduct).performClick();
        Intent listIntent = next(details);
        PhFulfillmentTrxListScreen list = open(PhFulfillmentTrxListScreen.class, listIntent);
        ListView trxs = list.findViewById(R.id.fulfillmentList);
        assertEquals(1, trxs.getAdapter().getCount());
        // The row view is built with getView and its relative_layout is clicked. This fires the
        // row's own click listener, not the ListView's item click.
        trxs.getAdapter().getView(0, null, trxs).findViewById(R.id.relative_layout).performClick();
        Intent pkgIntent = next(list);
        PhFulfillmentPkgSelectionScreen pick = open(PhFulfillmentPkgSelectionScreen.class, pkgIntent);
        ListView pkgs = pick.findViewById(R.id.fulfillmentPkg);
        ((CheckBox) pkgs.getAdapter().getView(0, null, pkgs).findViewById(R.id.chkboxFulfillmentPkgListItem)).setChecked(true);
        // The package checkbox is ticked before save. The picker must then finish with RESULT_OK,
        // which the next line checks.
        pick.findViewById(R.id.saveButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // Results are handed back innermost first: the list gets the picker's result, then the
        // details screen gets the list's result. After that, details shows one line totalling
        // 7.50.
        shadowOf(list).receiveResult(pkgIntent, Activity.RESULT_OK, null);
        shadowOf(details).receiveResult(listIntent, Activity.RESULT_OK, null);
        assertEquals(1, ((ListView) details.findViewById(R.id.lvProductItems)).getAdapter().getCount());
        assertEquals("$7.50", ((TextView) details.findViewById(R.id.totalTxtValuesFulfillment)).getText().toString());

        // the balance is paid in cash, then the customer signs
        details.findViewById(R.id.tv_quick_cash).performClick();
        // OK on the quick-cash dialog pays the whole balance, and details then starts signature
        // capture.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        Intent signIntent = next(details);
        Activity sign = open(PhFulfillmentSignatureCaptureActivity.class, signIntent);
        // The signature pad is found by its type anywhere in the window, with no text filter.
        View pad = find(sign.getWindow().getDecorView(), SignatureView.class, null);
        long t = SystemClock.uptimeMillis();
        // A down, move and up sequence draws one stroke, so the pad holds a signature when OK is
        // pressed. All three events share the time t.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 20, 0));
        // The OK button is found by the platform's own OK string in the signature window.
        find(sign.getWindow().getDecorView(), Button.class, sign.getString(android.R.string.ok)).performClick();
        Intent done = next(sign);
        assertEquals(PhPaymentCompleteScreen.class.getName(), done.getComponent().getClassName());
        assertEquals("C0001", done.getStringExtra("CustomerID"));
        assertEquals("POS01", done.getStringExtra("POSCode"));

        // The server records each posted transaction in StubTransaction. Kind 'PostDelivery'
        // selects the delivery post, and its key links the server row to the device row checked
        // further down.
        String key = IvendApiServer.value("SELECT TransactionKey FROM StubTransaction WHERE Kind = 'PostDelivery'");
        assertNotNull("no delivery posted", key);
        assertEquals("7.5", IvendApiServer.value("SELECT Total FROM StubTransaction WHERE TransactionKey = ?", key));
        assertNotNull("no signature", IvendApiServer.value("SELECT length(Signature) FROM StubTransaction WHERE TransactionKey = ?", key));
        // The server package row was inserted with Status 0 and must read 2 after posting.
        assertEquals("2", IvendApiServer.value("SELECT Status FROM TrxDeliveryPackage WHERE DeliveryPackageKey = 'DP1'"));
        // The device database is opened read-only. The join follows the package's
        // TransactionRefKey to the device transaction, whose iVendTransactionKey must equal the
        // key the server assigned.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("iVendMobile.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT P.Status, T.iVendTransactionKey FROM TrxDeliveryPackage P JOIN TrxTransaction T"
                     + " ON T.TransactionKey = P.TransactionRefKey WHERE P.DeliveryPackageKey = 'DP1'", null)) {
            c.moveToFirst();
            assertEquals(2, c.getInt(0));
            assertEquals(key, c.getString(1));
        }
    }

    /** From the home menu's fulfilment list, a row opens the delivery of that order, whose packages are picked there. */
    @Test
    public void listRowOpensDeliveryOfItsOrder() throws Exception {
        // Position 8 of the home menu opens the fulfilment transaction list directly, without
        // going through delivery details first.
        Activity home = CustomerSelectionActivityTest.logInToHome(PhLoginActivity.class);
        ((ListView) home.findViewById(R.id.lv_customerselection)).performItemClick(null, 8, 0);
        PhFulfillmentTrxListScreen list = open(PhFulfillmentTrxListScreen.class, next(home));
        ListView trxs = list.findViewById(R.id.fulfillmentList);
        trxs.getAdapter().getView(0, null, trxs).findViewById(R.id.relative_layout).performClick();
        PhFulfillmentDeliveryDetailsScreen details = open(PhFulfillmentDeliveryDetailsScreen.class, next(list));
        details.findViewById(R.id.addNewProduct).performClick();
        Intent pkgIntent = next(details);
        // The package picker started from details gets the order's key ORDER-1, as inserted in
        // syncPackage, as its TransactionId.
        assertEquals("ORDER-1", pkgIntent.getStringExtra("TransactionId"));
        PhFulfillmentPkgSelectionScreen pick = open(PhFulfillmentPkgSelectionScreen.class, pkgIntent);
        ListView pkgs = pick.findViewById(R.id.fulfillmentPkg);
        ((CheckBox) pkgs.getAdapter().getView(0, null, pkgs).findViewById(R.id.chkboxFulfillmentPkgListItem)).setChecked(true);
        pick.findViewById(R.id.saveButton).performClick();
        // Here only the details screen receives a result, and it uses whatever code the picker
        // finished with.
        shadowOf(details).receiveResult(pkgIntent, shadowOf(pick).getResultCode(), null);
        assertEquals("$7.50", ((TextView) details.findViewById(R.id.totalTxtValuesFulfillment)).getText().toString());
    }

    /**
     * Depth-first search in tree order that returns the first view of the given type. A null text
     * matches any view; a non-null text also requires the view's text to match, and the view is
     * then cast to TextView. A Button passes that cast because it extends TextView.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString())))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
