package com.allaza.ivendpos.payment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.pdfGenerator.CompletedSale;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.epson.epos2.printer.Printer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J17 on the tablet payment-complete screen: the receipt of the completed sale is shown, printed
 * on the Epson Wi-Fi printer with the cash drawer pulse, and the drawer button opens the drawer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class PaymentMainActivityReceiptTest {

    private PaymentMainActivity screen;

    @Before
    public void setUp() throws Exception {
        CompletedSale.create();
        AppSharedPreferences.putInt("PrinterMode", 3);
        AppSharedPreferences.putString("Target", "TCP:127.0.0.1");
        AppSharedPreferences.putString("BT:PaperType", "3 inch");
        AppSharedPreferences.putBoolean("IsCashDrawerActive", true);
        Printer.PRINTED.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentMainActivity.class)
                .putExtra("TransactionID", CompletedSale.KEY)
                .putExtra("TransactionType", "Sale")
                .putExtra("TotalAmount", "11.00")
                .putExtra("CustomerID", CompletedSale.CUSTOMER_ID);
        screen = Robolectric.buildActivity(PaymentMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void printButtonPrintsTheReceiptAndOpensTheDrawer() {
        screen.findViewById(R.id.tv_print_receipt).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, Printer.PRINTED.size());
        String receipt = Printer.PRINTED.get(0);
        assertTrue(receipt, receipt.contains("Original Receipt"));
        assertTrue(receipt, receipt.matches("(?s).*2 x Coffee +\\S*5\\.00\n.*"));
        assertTrue(receipt, receipt.matches("(?s).*TOTAL +\\S*11\\.00\n.*"));
        // The original receipt of the payment screen opens the cash drawer before the cut.
        assertTrue(receipt, receipt.endsWith("[DRAWER]\n[CUT]\n"));

        screen.findViewById(R.id.tv_cash_drawer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[DRAWER]\n", Printer.PRINTED.get(1));
    }

    @Test
    public void receiptIsShownBesideTheButtons() {
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.receipt_recycler_view);
        assertTrue(rows.getAdapter() != null && rows.getAdapter().getItemCount() > 10);
    }
}
