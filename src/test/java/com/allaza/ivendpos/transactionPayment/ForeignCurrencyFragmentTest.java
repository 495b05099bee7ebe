package com.allaza.ivendpos.transactionPayment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.EditText;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.IvendEnums;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The foreign-currency tender (J14): the live rate from X_GetExchangeRate converts the amount. */
@RunWith(RobolectricTestRunner.class)
public class ForeignCurrencyFragmentTest {

    private static final String CURRENCY = "INSERT INTO PmtCurrency (CurrencyKey, Id, CultureInfo) VALUES ('2', 'EUR', 'de-DE')";
    private static final String RATE = "INSERT INTO PmtExchangeRate (ExchangeRateKey, CurrencyKey, BaseCurrencyKey, EffectiveDate, BuyRate, SellRate)"
            + " VALUES ('R2', '2', '1', '2000-01-01', ?, ?)";

    @After
    public void tearDown() {
        Screens.closeAll();
        IvendApiServer.stop();
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void theServersRateConvertsTheTender() throws Exception {
        PostedSale.registerDevice();
        // The device holds an older rate (1.25); the back office has 2.00 in force.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("iVendMobile.sqlite").getPath(), null, 0)) {
            db.execSQL(CURRENCY);
            db.execSQL(RATE, new Object[]{1.25, 1.25});
        }
        IvendApiServer.execute(CURRENCY);
        IvendApiServer.execute(RATE, 2.0, 2.0);
        TrxTransaction trx = PostedSale.sale();
        TransactionActivity activity = PostedSale.paymentScreen(trx);
        activity.onListItemClick(7, IvendEnums.TenderType.ForeignCurrency.getValue(), "FX", "7", false);
        shadowOf(Looper.getMainLooper()).idle();
        // The currency chosen in the selection screen: 11.00 shows as EUR 8.80 at the device's rate.
        activity.onForeignExchangeSelection("R2", "EUR", "2", 1.25);
        activity.getFragmentManager().findFragmentByTag("ForeignCurrencyFragment").onResume();
        assertEquals("8.80", ((EditText) activity.findViewById(R.id.foreign_currency_amt_ed_txt)).getText().toString());

        activity.findViewById(R.id.filter_btn_toolbar).performClick();
        // The tender is added when the server's answer arrives.
        SparseArray<TenderDetails> tenders = IvendPOSApp.getSingletonObject().getPaymentDetails();
        for (long end = System.currentTimeMillis() + 10_000; tenders.size() == 0 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            tenders = IvendPOSApp.getSingletonObject().getPaymentDetails();
        }
        TenderDetails fx = tenders.valueAt(0);
        assertEquals(11.0, fx.getAmount(), 1e-9);
        assertEquals(2.0, fx.getExchangeRate(), 1e-9);
        assertEquals(5.5, fx.getForeignCurrencyAmount(), 1e-9);
    }
}
