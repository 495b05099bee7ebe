/*
 * Creates a completed sale with CompletedSale and sets the printer preferences: PrinterMode 3, a
 * TCP target, a 3 inch paper type and an active cash drawer. It then opens PhPaymentCompleteScreen
 * on that sale. Each print job is stored as one string in the static Printer.PRINTED list, which
 * setUp clears, so the tests assert on it by index. The e-mail test waits in real time for the
 * chooser intent that the screen starts once the PDF receipt exists.
 */
package com.allaza.ivendpos.zphonePayment;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.pdfGenerator.CompletedSale;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.epson.epos2.printer.Printer;

import org.junit.After;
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
 * On the phone payment-complete screen: the print button prints the receipt of the completed
 * sale on the Epson Wi-Fi printer with the cash drawer pulse, the drawer button opens the drawer
 * and the e-mail button hands the PDF receipt to a mail app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "normal-port")
public class PhPaymentCompleteScreenReceiptTest {

    private PhPaymentCompleteScreen screen;

    @Before
    public void setUp() throws Exception {
        CompletedSale.create();
        AppSharedPreferences.putInt("PrinterMode", 3);
        AppSharedPreferences.putString("Target", "TCP:127.0.0.1");
        AppSharedPreferences.putString("BT:PaperType", "3 inch");
        AppSharedPreferences.putBoolean("IsCashDrawerActive", true);
        // PRINTED is static, so clearing it keeps jobs from earlier tests out of index 0.
        Printer.PRINTED.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhPaymentCompleteScreen.class)
                .putExtra("TransactionID", CompletedSale.KEY)
                .putExtra("TransactionType", "Sale")
                .putExtra("TotalAmount", "11.00")
                .putExtra("CustomerID", CompletedSale.CUSTOMER_ID);
        screen = Robolectric.buildActivity(PhPaymentCompleteScreen.class, intent).setup().get();
        // Runs the main-looper tasks posted while the screen was set up, before any button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void printAndDrawerButtonsUseTheWifiPrinter() {
        screen.findViewById(R.id.tv_print_receipt).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one job follows the print click. Index 0 is the receipt, and index 1 later holds
        // the drawer job.
        assertEquals(1, Printer.PRINTED.size());
        String receipt = Printer.PRINTED.get(0);
        assertTrue(receipt, receipt.contains("Original Receipt"));
        // (?s) lets .* cross newlines, ' +' requires padding spaces, and \S* allows a currency
        // sign before the amount. The amount must end its line, so "2 x Coffee   $5.00" would
        // match.
        assertTrue(receipt, receipt.matches("(?s).*2 x Coffee +\\S*5\\.00\n.*"));
        assertTrue(receipt, receipt.matches("(?s).*TOTAL +\\S*11\\.00\n.*"));
        // The original receipt of the payment screen opens the cash drawer before the cut.
        assertTrue(receipt, receipt.endsWith("[DRAWER]\n[CUT]\n"));

        screen.findViewById(R.id.tv_cash_drawer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The drawer button adds a second job that holds only the drawer command, with no receipt
        // text and no cut.
        assertEquals("[DRAWER]\n", Printer.PRINTED.get(1));
    }

    @Test
    public void emailButtonSendsThePdfReceipt() throws Exception {
        screen.findViewById(R.id.tv_email_receipt).performClick();
        // Polls for up to 60 seconds, sleeping 100 ms and idling the looper each time. If no
        // activity starts, chooser stays null and the next step throws a NullPointerException.
        long end = System.currentTimeMillis() + 60_000;
        Intent chooser = null;
        while (chooser == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(screen).getNextStartedActivity();
        }

        // The started chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("message/rfc822", send.getType());
        // The read-grant flag lets the receiving mail app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The PDF is handed over through the app's content provider URI, not as a plain file path.
        assertEquals("content://com.allaza.ivendpos.provider/ivendpos_data/PDFReceipt/Receipt.pdf", pdf.toString());
    }
}
