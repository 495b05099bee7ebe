package com.allaza.ivendpos.cayanPayment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.payment.PaymentMainActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.ProductTransactionActivity;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import geniusced.GeniusTerminalStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Cayan Genius terminal on the LAN (J15), reached through the Cayan settings: the sale screen
 * opens the order on the terminal and the payment-complete screen ends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class CayanRestSoapCallTest {

    @After
    public void tearDown() {
        Screens.closeAll();
        GeniusTerminalStub.stop();
        AppSharedPreferences.putBoolean("CayanPaymentSwitch", false);
    }

    @Test
    public void saleOpensTheOrderOnTheTerminalAndCompletionEndsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.linkDataDir(app);
        new CopyDBAdapter(app).createDataBase(false);
        AppSharedPreferences.putBoolean("DemoMode", true);
        AppSharedPreferences.putString("LoginUserKey", "1");
        CommonMethods.deleteLocalAppData();
        IvendPOSApp.getSingletonObject().setCustomerKey("1");
        int port = GeniusTerminalStub.start(0);
        AppSharedPreferences.putBoolean("CayanPaymentSwitch", true);
        AppSharedPreferences.putString("CayanIpAddressValue", "127.0.0.1");
        AppSharedPreferences.putString("CayanPortNumberValue", String.valueOf(port));

        IvendPOSApp.getSingletonObject().setTrxTransaction(new FetchTransactionSaleData(app)
                .getTransactionData("T1", CommonMethods.getDate(), CommonMethods.getUIDate(), "Sale", "CustomerSelection"));
        Intent sale = new Intent(app, ProductTransactionActivity.class).putExtra("PreviousActivity", "CustomerSelection")
                .putExtra("TransactionType", "Sale").putExtra("BusinessDate", CommonMethods.getUIDate()).putExtra("POSCode", "POS1")
                .putExtra("TransactionID", "T1").putExtra("UserName", "admin").putExtra("CustomerName", "Cash Customer");
        Robolectric.buildActivity(ProductTransactionActivity.class, sale).setup();
        for (long end = System.currentTimeMillis() + 10_000; !GeniusTerminalStub.isOpen("1") && System.currentTimeMillis() < end; Thread.sleep(50))
            shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GeniusTerminalStub.isOpen("1"));

        Intent done = new Intent(app, PaymentMainActivity.class).putExtra("TotalAmount", "$0.00").putExtra("TransactionType", "Sale")
                .putExtra("BusinessDate", CommonMethods.getUIDate()).putExtra("POSCode", "POS1").putExtra("TransactionID", "T1")
                .putExtra("UserName", "admin").putExtra("CustomerID", "CASH").putExtra("CustomerName", "Cash Customer");
        Robolectric.buildActivity(PaymentMainActivity.class, done).setup();
        awaitEndOrder();
        List<String> calls = GeniusTerminalStub.calls();
        assertEquals("StartOrder 1", calls.get(0));
        assertEquals("EndOrder 1", calls.get(calls.size() - 1));
        assertFalse(GeniusTerminalStub.isOpen("1"));
    }

    private static void awaitEndOrder() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !GeniusTerminalStub.calls().contains("EndOrder 1") && System.currentTimeMillis() < end; Thread.sleep(50))
            shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
