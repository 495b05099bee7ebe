/*
 * Opens HandpointPaymentActivity for 12.34 on the reader saved in settings, confirms the receipt
 * dialog and checks the result the screen returns. setUp saves the reader, enables Bluetooth and
 * puts a Sale transaction on the app singleton before each screen starts. HapiFactory.nextStatus
 * picks the reader's outcome and is reset after every test.
 */
package com.allaza.ivendpos.HandpointPayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.handpoint.api.HapiFactory;
import com.handpoint.api.TransactionResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Card payment on the Handpoint reader saved in the settings: the screen connects, charges
 * the amount in minor units and, once the receipt is confirmed, returns the reader's result.
 */
@RunWith(RobolectricTestRunner.class)
public class HandpointPaymentActivityTest {

    @Before
    public void setUp() {
        // Name, address and numeric currency code of the reader; the code is expected back in the
        // result as the int 840.
        AppSharedPreferences.putString("HandpointDeviceName", "PP0512345678");
        AppSharedPreferences.putString("HandpointDeviceAddress", "00:11:22:33:44:55");
        AppSharedPreferences.putString("HandpointCurrencyCode", "840");
        // Bluetooth is on so the screen can go on to connect to the reader.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        TrxTransaction trx = new TrxTransaction();
        trx.setTrxType("Sale");
        // Set before the activity is built, so the transaction is in place when the screen starts.
        IvendPOSApp.getSingletonObject().setTrxTransaction(trx);
    }

    @After
    public void tearDown() {
        // nextStatus is static; resetting it keeps a declined outcome from leaking into later
        // tests.
        HapiFactory.nextStatus = TransactionResult.FinancialStatus.AUTHORISED;
    }

    /** Runs the sale on the reader and confirms the receipt; returns the finished screen's shadow. */
    private static ShadowActivity pay() {
        // 12.34 is passed as a double; the result check expects 1234 minor units.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandpointPaymentActivity.class)
                .putExtra("TrxId", "T-1").putExtra("Amount", 12.34);
        Activity activity = Robolectric.buildActivity(HandpointPaymentActivity.class, intent).setup().get();
        // Lets the connection and sale finish, so the receipt dialog is showing.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog receipt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(receipt);
        // Confirming the receipt is what makes the screen finish with its result.
        receipt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void authorisedSaleReturnsTheCardTransaction() {
        ShadowActivity screen = pay();
        assertEquals(Activity.RESULT_OK, screen.getResultCode());
        FinancialTransaction ft = screen.getResultIntent().getParcelableExtra("FinancialTransactionObj");
        assertEquals("AUTHORISED", ft.getStatus());
        assertEquals("SALE", ft.getType());
        assertEquals(BigInteger.valueOf(1234), ft.getAmount());
        assertEquals(840, ft.getCurrencyCode());
        assertEquals("T-1", ft.getCustomerReference());
    }

    @Test
    public void declinedSaleIsReturnedAsCancelled() {
        // Set before the screen starts, so the reader's answer to this sale is a decline.
        HapiFactory.nextStatus = TransactionResult.FinancialStatus.DECLINED;
        ShadowActivity screen = pay();
        assertEquals(Activity.RESULT_CANCELED, screen.getResultCode());
        // A declined sale still returns an intent, but with no transaction in it.
        assertEquals(null, screen.getResultIntent().getParcelableExtra("FinancialTransactionObj"));
    }
}
