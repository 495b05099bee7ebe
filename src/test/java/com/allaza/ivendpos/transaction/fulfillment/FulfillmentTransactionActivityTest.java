/*
 * Robolectric tablet tests of the delivery fulfillment screens, run against the IvendApiServer
 * test server, whose package is synced to the device before every test. Each test logs in, opens
 * the fulfillment screen from the home list, and follows every screen change through the intent
 * Screens.next returns, building the next activity from it. The checks read the server's tables
 * through IvendApiServer.value and, after posting, the device's iVendMobile.sqlite. tearDown
 * closes the screens, deletes the local app data and stops the server after every test, so no test
 * starts from what another left behind.
 */
package com.allaza.ivendpos.transaction.fulfillment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.LoginActivity;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.customerfragment.CustomerSelectionActivityTest;
import com.allaza.ivendpos.payment.PaymentMainActivity;
import com.allaza.ivendpos.serverToDeviceSync.InitJsonSyncCall;
import com.allaza.ivendpos.transactionPayment.SignatureView;
import com.allaza.ivendpos.transactionPayment.TransactionActivity;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.zphoneFulfillment.PhFulfillmentPostTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ivendapi.IvendApiServer;

import static com.allaza.ivendpos.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the tablet: a delivery package the back office sends by sync is picked in the package panel
 * of its order, its balance paid by quick cash, signed for and posted; the back office gets the
 * delivery with the signature and the device marks the package delivered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class FulfillmentTransactionActivityTest {

    @Before
    public void setUp() throws Exception {
        // Before every test the package is synced from the server to the device.
        PhFulfillmentPostTest.syncPackage();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        CommonMethods.deleteLocalAppData();
        IvendApiServer.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Picks the synced package, pays its balance by quick cash and signs; returns the signature screen. */
    private Activity signedForPackage() throws Exception {
        // Logs in and returns the home screen; its list row at position 7 opens fulfillment.
        Activity home = CustomerSelectionActivityTest.logInToHome(LoginActivity.class);
        ((ListView) home.findViewById(R.id.lv_customerselection)).performItemClick(null, 7, 0);
        FulfillmentTransactionActivity fulfil = open(FulfillmentTransactionActivity.class, next(home));
        // Runs the posted work so the fragments hold their lists before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView trxs = fulfil.getFragmentManager().findFragmentByTag("FulfillmentTrxListFragment").getView().findViewById(R.id.fulfillmentList);
        // The sync brought exactly one transaction with packages.
        assertEquals(1, trxs.getAdapter().getCount());
        // The adapter builds a fresh row view, and a click on its layout runs the listener the
        // adapter set on it.
        trxs.getAdapter().getView(0, null, trxs).findViewById(R.id.relative_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View pick = fulfil.getFragmentManager().findFragmentByTag("FulfillmentPkgSelFragment").getView();
        ListView pkgs = pick.findViewById(R.id.fulfillmentPkg);
        ((CheckBox) pkgs.getAdapter().getView(0, null, pkgs).findViewById(R.id.chkboxFulfillmentPkgListItem)).setChecked(true);
        // Save moves the ticked packages into the delivery panel.
        pick.findViewById(R.id.saveButton).performClick();
        View delivery = fulfil.getFragmentManager().findFragmentByTag("FulfillmentDeliveryDetailsFragment").getView();
        assertEquals(1, ((ListView) delivery.findViewById(R.id.lvProductItems)).getAdapter().getCount());
        // The balance of the picked package.
        assertEquals("$7.50", ((TextView) delivery.findViewById(R.id.totalTxtValuesFulfillment)).getText().toString());

        // the total opens the payment of the balance for the packages' customer; here it is paid by quick cash
        delivery.findViewById(R.id.totalLinearLayoutFulfillment).performClick();
        // The intent only proves the payment screen is started for customer 2 and 7.50; that
        // screen is not built, and the balance is paid from the delivery panel.
        Intent pay = next(fulfil);
        assertEquals(TransactionActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("CustomerID"));
        assertEquals(7.5, pay.getDoubleExtra("TotalAmount", 0), 0.001);
        delivery.findViewById(R.id.tv_quick_cash).performClick();
        // The OK button of the dialog the quick cash click opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        Activity sign = open(FulfillmentSignatureCaptureActivity.class, next(fulfil));
        // The fulfillment screen finishes once the signature screen starts.
        assertTrue(fulfil.isFinishing());
        // The first SignatureView in the signature screen's tree.
        View pad = find(sign.getWindow().getDecorView(), SignatureView.class, null);
        long t = SystemClock.uptimeMillis();
        // A down, a move and an up draw one stroke, so the pad holds a signature when Done is
        // tapped.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 20, 0));
        return sign;
    }

    @Test
    public void syncedPackageIsPaidSignedAndPosted() throws Exception {
        Activity sign = signedForPackage();
        // Done is the button whose text is Android's OK string.
        find(sign.getWindow().getDecorView(), Button.class, sign.getString(android.R.string.ok)).performClick();
        Intent done = next(sign);
        assertEquals(PaymentMainActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("C0001", done.getStringExtra("CustomerID"));
        assertEquals("POS01", done.getStringExtra("POSCode"));
        // Values the done screen is started with.
        assertEquals("$0.00", done.getStringExtra("TotalAmount"));        // the change due it shows

        // The key the server gave the posted delivery; later checks use it on both sides.
        String key = IvendApiServer.value("SELECT TransactionKey FROM StubTransaction WHERE Kind = 'PostDelivery'");
        assertNotNull("no delivery posted", key);
        assertEquals("7.5", IvendApiServer.value("SELECT Total FROM StubTransaction WHERE TransactionKey = ?", key));
        // A length that is not null means the server stored a signature with the delivery.
        assertNotNull("no signature", IvendApiServer.value("SELECT length(Signature) FROM StubTransaction WHERE TransactionKey = ?", key));
        // On the server, package DP1 now has status 2.
        assertEquals("2", IvendApiServer.value("SELECT Status FROM TrxDeliveryPackage WHERE DeliveryPackageKey = 'DP1'"));
        // The device's database, opened read only, joining the package to its transaction by
        // TransactionRefKey.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("iVendMobile.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT P.Status, T.iVendTransactionKey FROM TrxDeliveryPackage P JOIN TrxTransaction T"
                     + " ON T.TransactionKey = P.TransactionRefKey WHERE P.DeliveryPackageKey = 'DP1'", null)) {
            c.moveToFirst();
            // The device marks the package with status 2 as well.
            assertEquals(2, c.getInt(0));
            // The device's transaction holds the key the server gave the delivery.
            assertEquals(key, c.getString(1));
        }
    }

    /** Done tapped twice before the post ends posts the delivery once. */
    @Test
    public void doneTappedTwicePostsOnce() throws Exception {
        Activity sign = signedForPackage();
        Button done = (Button) find(sign.getWindow().getDecorView(), Button.class, sign.getString(android.R.string.ok));
        done.performClick();
        // The second tap comes before the first post is done.
        done.performClick();
        // Takes the intent started by the first tap.
        next(sign);
        // Waits for the queued async tasks, so each post either tap started is finished before the
        // count.
        Screens.awaitQueuedAsyncTasks();
        // One delivery row on the server for the two taps.
        assertEquals("1", IvendApiServer.value("SELECT count(*) FROM StubTransaction WHERE Kind = 'PostDelivery'"));
    }

    /** A package ticked in the package panel stays ticked through a search for it, and is added. */
    @Test
    public void packageTickedBeforeASearchIsAdded() throws Exception {
        Activity home = CustomerSelectionActivityTest.logInToHome(LoginActivity.class);
        ((ListView) home.findViewById(R.id.lv_customerselection)).performItemClick(null, 7, 0);
        FulfillmentTransactionActivity fulfil = open(FulfillmentTransactionActivity.class, next(home));
        shadowOf(Looper.getMainLooper()).idle();
        ListView trxs = fulfil.getFragmentManager().findFragmentByTag("FulfillmentTrxListFragment").getView().findViewById(R.id.fulfillmentList);
        trxs.getAdapter().getView(0, null, trxs).findViewById(R.id.relative_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View pick = fulfil.getFragmentManager().findFragmentByTag("FulfillmentPkgSelFragment").getView();
        ListView pkgs = pick.findViewById(R.id.fulfillmentPkg);
        ((CheckBox) pkgs.getAdapter().getView(0, null, pkgs).findViewById(R.id.chkboxFulfillmentPkgListItem)).setChecked(true);
        EditText search = pick.findViewById(R.id.searchFulfillmentPkg);
        // A search on PKG, run by the search action of the keyboard.
        search.setText("PKG");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search still lists the package.
        assertEquals(1, pkgs.getAdapter().getCount());
        // The tick set before the search is still on, so the package reaches the delivery panel
        // with its 7.50.
        pick.findViewById(R.id.saveButton).performClick();
        View delivery = fulfil.getFragmentManager().findFragmentByTag("FulfillmentDeliveryDetailsFragment").getView();
        assertEquals("$7.50", ((TextView) delivery.findViewById(R.id.totalTxtValuesFulfillment)).getText().toString());
    }

    /** A user whose role may not complete a transaction (right 1246 below full access) cannot pay for the picked package. */
    @Test
    public void totalStaysDisabledWithoutTheRightToComplete() throws Exception {
        // Lowers the role's access on right 1246 on the server.
        IvendApiServer.execute("UPDATE SecSecurityRoleSecuritySubFunction SET AccessLevel = 1 WHERE SecuritySubFunctionKey = '1246'");
        InitJsonSyncCall sync = new InitJsonSyncCall();
        sync.openDB();
        // A new initial sync brings the changed role to the device before login.
        sync.syncInitialCall();
        sync.closeDB();
        Activity home = CustomerSelectionActivityTest.logInToHome(LoginActivity.class);
        ((ListView) home.findViewById(R.id.lv_customerselection)).performItemClick(null, 7, 0);
        FulfillmentTransactionActivity fulfil = open(FulfillmentTransactionActivity.class, next(home));
        shadowOf(Looper.getMainLooper()).idle();
        View delivery = fulfil.getFragmentManager().findFragmentByTag("FulfillmentDeliveryDetailsFragment").getView();
        // The total is disabled before any package is picked.
        assertFalse(delivery.findViewById(R.id.totalLinearLayoutFulfillment).isEnabled());

        ListView trxs = fulfil.getFragmentManager().findFragmentByTag("FulfillmentTrxListFragment").getView().findViewById(R.id.fulfillmentList);
        trxs.getAdapter().getView(0, null, trxs).findViewById(R.id.relative_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View pick = fulfil.getFragmentManager().findFragmentByTag("FulfillmentPkgSelFragment").getView();
        ListView pkgs = pick.findViewById(R.id.fulfillmentPkg);
        ((CheckBox) pkgs.getAdapter().getView(0, null, pkgs).findViewById(R.id.chkboxFulfillmentPkgListItem)).setChecked(true);
        pick.findViewById(R.id.saveButton).performClick();
        delivery = fulfil.getFragmentManager().findFragmentByTag("FulfillmentDeliveryDetailsFragment").getView();
        assertEquals("$7.50", ((TextView) delivery.findViewById(R.id.totalTxtValuesFulfillment)).getText().toString());
        // Picking the package fills in the total but leaves it disabled.
        assertFalse(delivery.findViewById(R.id.totalLinearLayoutFulfillment).isEnabled());
    }

    private static View find(View view, Class<?> type, String text) {
        // Returns the first match of a depth-first walk; when text is given the view must be a
        // TextView, or the cast fails.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString())))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null)
                    return found;
            }
        // Null when no view in the tree matches.
        return null;
    }
}
