package com.allaza.ivendpos.transactionPayment;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.HandpointPayment.FinancialTransaction;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.interfacePkg.OnPaymentSelectionListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.IvendEnums;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The card tender (J15) as the payment screens host it: the outcome the card reader screen
 * (Handpoint, CardEase) hands back is shown to the user; an approval becomes the card tender of
 * the sale, a decline adds nothing. Tablet and phone host the same fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTransactionFragmentTest {

    /** The host the fragment needs: TransactionActivity (tablet) and PhCardPaymentActivity (phone) are not in the build. */
    public static class Host extends BaseActivity implements OnPaymentSelectionListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override public void OnLoyaltyScanClick() { }
        @Override public void initiateCustomPayment(double amountToPay, String tenderId, String paymentTransactionId, String trxType) { }
        @Override public void onAuthorizePayment(TenderDetails tenderDetails, int index) { }
        @Override public void onBtnClick() { }
        @Override public void onCardEaseSaveBtnClick(String transactionId, double amount) { }
        @Override public void onCayanSaveBtnClick(String cayanPaymentType, double amount, boolean isExternalPinPadActive) { }
        @Override public void onForeignCurrencyRowClick(String exchangeRateKey) { }
        @Override public void onGiftCardScan() { }
        @Override public void onGiftCardSelected(int tenderType) { }
        @Override public void onHandpointSaveBtnClick(String transactionId, double amount) { }
        @Override public void onSaveClick() { }
    }

    private CardTransactionFragment fragment;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.linkDataDir(app);
        new CopyDBAdapter(app).createDataBase(false);
        AppSharedPreferences.putBoolean("DemoMode", true);
        TrxTransaction trx = new TrxTransaction();
        trx.setTransactionKey(UUID.randomUUID().toString());
        trx.setTrxType("Sale");
        trx.setTotalAmt(11);
        IvendPOSApp.getSingletonObject().setTrxTransaction(trx);
        IvendPOSApp.getSingletonObject().setPaymentDetails(new SparseArray<TenderDetails>());

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("TransactionType", IvendEnums.TenderType.CreditCard.getValue());
        args.putString("TenderID", "CARD");
        args.putString("PaymentTypeKey", "2");
        args.putString("TransactionID", trx.getTransactionKey());
        args.putDouble("TotalAmt", 11.0);
        args.putString("PreviousActivity", "ProductTransaction");
        fragment = new CardTransactionFragment();
        fragment.setArguments(args);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment, "CardFragment").commitNow();
    }

    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        StringBuilder texts = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    private void declinedThenApproved() {
        // The reader screen came back without a result: declined, shown, and no card tender.
        fragment.onReceivePaymentResponse(1, false, null);
        assertTrue(shownMessage(), shownMessage().contains("Declined 11.0"));
        assertEquals(0, IvendPOSApp.getSingletonObject().getPaymentDetails().size());

        // An approval carries the reader's authorisation into the card tender.
        FinancialTransaction approved = new FinancialTransaction();
        approved.setStatus("AUTHORISED");
        approved.setAuthorizationCode("A123");
        approved.setEftTransactionId("EFT1");
        approved.setCardSchemeName("VISA");
        approved.setAmount(BigInteger.valueOf(1100));
        approved.setCustomerReceipt("VISA SALE 11.00 AUTHORISED");
        fragment.onReceivePaymentResponse(1, true, approved);
        assertTrue(shownMessage(), shownMessage().contains("Approved 11.0"));
        SparseArray<TenderDetails> tenders = IvendPOSApp.getSingletonObject().getPaymentDetails();
        assertEquals(1, tenders.size());
        TenderDetails card = tenders.valueAt(0);
        assertEquals("A123", card.getAuthorizationCode());
        assertEquals("EFT1", card.getPaymentReferenceNumber());
        assertEquals(11.0, card.getAmount(), 1e-9);
        assertTrue(card.isHasAuthorization());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void cardOutcomeIsShownOnTablet() {
        declinedThenApproved();
    }

    @Test
    public void cardOutcomeIsShownOnPhone() {
        declinedThenApproved();
    }
}
