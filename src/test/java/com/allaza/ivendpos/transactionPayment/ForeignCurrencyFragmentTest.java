/*
 * Drives the foreign-currency tender under Robolectric on the tablet layout and on the phone
 * screens, against the local API server that PostedSale.registerDevice starts. Each test registers
 * the device, builds PostedSale's 11.00 sale and opens the foreign-currency entry. It then uses
 * one of the two pickCurrency helpers to select the one currency row or clear the choice. The
 * tablet helper reaches the selection fragment through the activity's fragment manager, while the
 * phone helper builds the selection activity from the recorded intent and hands its result back.
 * The last test waits on the IvendPOSApp singleton's payment details for the tender added from the
 * server's answer.
 */
package com.allaza.ivendpos.transactionPayment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.ListView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.zphoneTransaction.PhForeignCurrencyScreen;
import com.allaza.ivendpos.zphoneTransaction.PhForeignCurrencySelectionScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The foreign-currency tender on the shipped rows: the tender and the currency are picked from
 * their lists; the live rate from X_GetExchangeRate converts the amount.
 */
@RunWith(RobolectricTestRunner.class)
public class ForeignCurrencyFragmentTest {

    /**
     * Runs after every test, pass or fail, so screens opened by one test and its server are gone
     * before the next test's registerDevice starts a new server.
     */
    @After
    public void tearDown() {
        Screens.closeAll();
        IvendApiServer.stop();
    }

    /** The euro picked, then the choice cleared twice in the selection screen: the amount is the sale's 11.00 again. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void currencyClearedTwiceLeavesTheSaleAmount() throws Exception {
        // Must come first: it puts the working database in place and points the server address at
        // the local server that the screens below call.
        PostedSale.registerDevice();
        TransactionActivity activity = PostedSale.paymentScreen(PostedSale.sale());
        PostedSale.pickTender(activity, "Foreign Currency");
        EditText amount = activity.findViewById(R.id.foreign_currency_amt_ed_txt);
        // The euro at the device's stored rate of 1.25 gives 11.00 / 1.25 = 8.80.
        pickCurrency(activity, true);
        assertEquals("8.80", amount.getText().toString());
        // Clearing the choice, which is the save button with no row picked, brings the amount back
        // to the sale total. The second clear checks that clearing again, with nothing selected,
        // still leaves 11.00.
        pickCurrency(activity, false);
        assertEquals("11.00", amount.getText().toString());
        pickCurrency(activity, false);
        assertEquals("11.00", amount.getText().toString());
    }

    /** Opens the currency selection, picks the euro (the one row) or clears the choice, and goes back. */
    private static void pickCurrency(TransactionActivity activity, boolean euro) {
        // Tapping the selection row opens ForeignCurrencyTypeFragment. The main looper is idled
        // before the lookup so the pending fragment transaction has run and findFragmentByTag can
        // find it.
        activity.findViewById(R.id.foreign_currency_sel_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment picker = activity.getFragmentManager().findFragmentByTag("ForeignCurrencyTypeFragment");
        ListView currencies = picker.getView().findViewById(R.id.listViewForeignCrSel);
        // The row view is built straight from the adapter, and its inner layout takes the click.
        // Row 0 is the only row the shipped data offers.
        if (euro)
            currencies.getAdapter().getView(0, null, currencies).findViewById(R.id.layout_taxCodeAdapter).performClick();
        else
            picker.getView().findViewById(R.id.saveButton).performClick();
        // Back returns to the entry fragment. After idling, onResume is called by hand on
        // ForeignCurrencyFragment, because that is where the test expects the amount field to be
        // refreshed from the new choice.
        picker.getView().findViewById(R.id.back_btn_clear_cancel_toolbar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getFragmentManager().findFragmentByTag("ForeignCurrencyFragment").onResume();
    }

    /** The euro picked on the phone, then the choice cleared twice in the selection screen: the amount is the sale's 11.00 again. */
    @Test
    public void currencyClearedTwiceLeavesTheSaleAmountOnPhone() throws Exception {
        // The phone entry screen gets the tender type, tender id, payment type key, sale key and
        // total through extras instead of a tender list. TotalAmt 11.0 matches the sale, so the
        // same 8.80 and 11.00 are expected as on the tablet.
        PostedSale.registerDevice();
        TrxTransaction trx = PostedSale.sale();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhForeignCurrencyScreen.class)
                .putExtra("TransactionType", IvendEnums.TenderType.ForeignCurrency.getValue()).putExtra("TenderID", "FOREIGN")
                .putExtra("PaymentTypeKey", "7").putExtra("TransactionID", trx.getTransactionKey()).putExtra("TotalAmt", 11.0);
        PhForeignCurrencyScreen screen = Robolectric.buildActivity(PhForeignCurrencyScreen.class, intent).setup().get();
        EditText amount = screen.findViewById(R.id.foreign_currency_amt_ed_txt);
        pickCurrency(screen, true);
        assertEquals("8.80", amount.getText().toString());
        pickCurrency(screen, false);
        assertEquals("11.00", amount.getText().toString());
        pickCurrency(screen, false);
        assertEquals("11.00", amount.getText().toString());
    }

    /** Opens the phone's currency selection, picks the euro or clears the choice, goes back and hands its result over. */
    private static void pickCurrency(PhForeignCurrencyScreen screen, boolean euro) {
        // The tap does not run the selection screen. Robolectric only records the intent, and
        // getNextStartedActivity takes it off the queue so the helper can build
        // PhForeignCurrencySelectionScreen from it.
        screen.findViewById(R.id.foreign_currency_sel_layout).performClick();
        Intent request = shadowOf(screen).getNextStartedActivity();
        PhForeignCurrencySelectionScreen picker = Robolectric.buildActivity(PhForeignCurrencySelectionScreen.class, request).setup().get();
        ListView currencies = picker.findViewById(R.id.listViewForeignCrSel);
        if (euro)
            currencies.getAdapter().getView(0, null, currencies).findViewById(R.id.layout_taxCodeAdapter).performClick();
        else
            picker.findViewById(R.id.saveButton).performClick();
        // The result code and intent the selection screen holds after back is pressed are passed
        // to the entry screen with receiveResult, which delivers them to its onActivityResult
        // under the original request.
        picker.findViewById(R.id.back_btn_clear_cancel_toolbar).performClick();
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * The amount on screen uses the device's stored rate, but the tender taken on confirm uses the
     * server's newer rate. The screen shows 11.00 / 1.25 = 8.80, while the tender records 2.0 and
     * 11.00 / 2.00 = 5.50.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void theServersRateConvertsTheTender() throws Exception {
        PostedSale.registerDevice();
        // The device holds the shipped rate of the euro (1.25); the back office has entered 2.00 since.
        IvendApiServer.execute("INSERT INTO PmtExchangeRate (ExchangeRateKey, CurrencyKey, BaseCurrencyKey, EffectiveDate, BuyRate, SellRate)"
                + " VALUES ('2', '2', '1', '2025-06-01', 2, 2)");
        // The sale is built after the server row is inserted, so nothing on the device has seen
        // the new rate yet.
        TrxTransaction trx = PostedSale.sale();
        TransactionActivity activity = PostedSale.paymentScreen(trx);
        PostedSale.pickTender(activity, "Foreign Currency");
        // The currency picked in the selection screen: 11.00 shows as EUR 8.80 at the device's rate.
        activity.findViewById(R.id.foreign_currency_sel_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment picker = activity.getFragmentManager().findFragmentByTag("ForeignCurrencyTypeFragment");
        ListView currencies = picker.getView().findViewById(R.id.listViewForeignCrSel);
        // Exactly one currency is offered, which makes row 0 the euro.
        assertEquals(1, currencies.getAdapter().getCount());
        currencies.getAdapter().getView(0, null, currencies).findViewById(R.id.layout_taxCodeAdapter).performClick();
        picker.getView().findViewById(R.id.back_btn_clear_cancel_toolbar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Same manual onResume as in the tablet helper, so the 8.80 read below comes from the
        // device's rate.
        activity.getFragmentManager().findFragmentByTag("ForeignCurrencyFragment").onResume();
        assertEquals("8.80", ((EditText) activity.findViewById(R.id.foreign_currency_amt_ed_txt)).getText().toString());

        // Confirming sends the request for the rate. The loop polls for up to 10 seconds, 50 ms
        // apart, idling the main looper so the answer's callback can run. It re-reads the payment
        // details each pass because the singleton can be given a new SparseArray.
        activity.findViewById(R.id.filter_btn_toolbar).performClick();
        // The tender is added when the server's answer arrives.
        SparseArray<TenderDetails> tenders = IvendPOSApp.getSingletonObject().getPaymentDetails();
        for (long end = System.currentTimeMillis() + 10_000; tenders.size() == 0 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            tenders = IvendPOSApp.getSingletonObject().getPaymentDetails();
        }
        // The amount stays in the sale currency at 11.00, while the rate and the foreign amount
        // come from the server's 2.00, not from the device's 1.25.
        TenderDetails fx = tenders.valueAt(0);
        assertEquals(11.0, fx.getAmount(), 1e-9);
        assertEquals(2.0, fx.getExchangeRate(), 1e-9);
        assertEquals(5.5, fx.getForeignCurrencyAmount(), 1e-9);
    }
}
