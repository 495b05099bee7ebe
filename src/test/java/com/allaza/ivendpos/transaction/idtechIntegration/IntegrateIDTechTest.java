package com.allaza.ivendpos.transaction.idtechIntegration;

import android.os.Looper;
import android.util.SparseArray;
import android.widget.EditText;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transactionPayment.PostedSale;
import com.allaza.ivendpos.transactionPayment.TransactionActivity;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.IvendEnums;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import IDTech.MSR.uniMag.uniMagReader;
import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An ID TECH swipe on the card tender: the card data fills the tender, which is authorised. */
@RunWith(RobolectricTestRunner.class)
public class IntegrateIDTechTest {

    @After
    public void tearDown() {
        Screens.closeAll();
        IvendApiServer.stop();
        AppSharedPreferences.putBoolean("SwitchIDTechReader", false);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void swipedCardReachesTheCardTender() throws Exception {
        PostedSale.registerDevice();
        // The reader switch is turned on before the payment screen is built.
        AppSharedPreferences.putBoolean("SwitchIDTechReader", true);
        TransactionActivity activity = PostedSale.paymentScreen(PostedSale.sale());
        activity.onListItemClick(1, IvendEnums.TenderType.CreditCard.getValue(), "CARD", "2", false);
        // Runs the main-looper work the tender click posted, so the card tender is open before any
        // swipe data arrives.
        shadowOf(Looper.getMainLooper()).idle();

        String swipe = "%B4111111111111111^DOE/JOHN^25121010000000000000?;4111111111111111=25121010000000000000?";
        uniMagReader.deliver(swipe.getBytes());
        // Lets the reader's callback reach the UI before the card number field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4111111111111111", ((EditText) activity.findViewById(R.id.card_number_et_txt)).getText().toString());

        // The tender is added when the server's answer arrives.
        SparseArray<TenderDetails> tenders = IvendPOSApp.getSingletonObject().getPaymentDetails();
        // Polls for up to 10 s of wall-clock time. Each pass idles the main looper, re-reads the
        // payment details and sleeps 50 ms, because the tender is only added when the server's
        // answer comes back.
        for (long end = System.currentTimeMillis() + 10_000; tenders.size() == 0 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            tenders = IvendPOSApp.getSingletonObject().getPaymentDetails();
        }
        // The first tender in key order; the test expects the swiped card to be the only one.
        TenderDetails card = tenders.valueAt(0);
        assertEquals("4111111111111111", card.getCardNo());
        // Track 1 data is stored as the whole swipe string, not as one track of it.
        assertEquals(swipe, card.getTrack1Data());
        assertEquals(11.0, card.getAmount(), 1e-9);
    }
}
