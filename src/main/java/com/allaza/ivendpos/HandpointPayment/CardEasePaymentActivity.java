/*
 * Runs one CardEase card payment as a chain of library callbacks. onCreate either initialises the
 * library, whose cemInitialisationCompleted then calls connectPinPad, or calls connectPinPad at
 * once when the library is already initialised. A void is sent straight from connectPinPad. A sale
 * or refund waits for the pin pad's initialisationCompleted before processTransaction gets the
 * amount. standaloneTransactionCompleted turns the outcome into a FinancialTransaction, and
 * finishWith hands the result back on the UI thread, while every callback's status text goes
 * through showStatus and the library is disposed when the screen is destroyed.
 */
package com.allaza.ivendpos.HandpointPayment;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.TransitionUtils;
import com.tellalix.cardeasemobile.CardEaseMobile;
import com.tellalix.cardeasemobile.CardEaseMobileErrorCode;
import com.tellalix.cardeasemobile.ConfigurationException;
import com.tellalix.cardeasemobile.ConnectionException;
import com.tellalix.cardeasemobile.ICardEaseMobileInitialisationListener;
import com.tellalix.cardeasemobile.ICardEaseMobileListener;
import com.tellalix.cardeasemobile.IPinPadConnectionListener;
import com.tellalix.cardeasemobile.ProcessUpdate;
import com.tellalix.cardeasemobile.ReceiptData;
import com.tellalix.cardeasemobile.StandaloneTransactionResult;
import com.tellalix.cardeasemobile.TransactionResult;
import com.tellalix.cardeasemobile.TransactionResultEnum;
import com.tellalix.cardeasemobile.TransactionTypeEnum;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

/**
 * Card payment (sale, refund or void) on the CardEase pin pad set up in the CardEase settings.
 * Extras: TrxId, Amount, IsReversalPayment, TenderKey and, for a void, FinancialTransactionObj.
 * The library is initialised with the store password the settings use. A sale or refund (by the
 * current transaction's type) connects the pin pad and, once it is ready, hands it the amount;
 * the card holder completes the transaction on it. A void goes to the CardEase server by the
 * tender's CardEase reference and removes the tender. An approved result comes back as
 * RESULT_OK with FinancialTransactionObj; a failure or Cancel as RESULT_CANCELED. Both carry
 * IsReversalPayment.
 */
public class CardEasePaymentActivity extends BaseActivity implements ICardEaseMobileInitialisationListener,
        IPinPadConnectionListener, ICardEaseMobileListener {
    /**
     * Log tag shared by showStatus and onDestroy.
     */
    private static final String TAG = "CardEasePaymentActivity";
    /**
     * Fixed answer to both of the library's password requests; the same value is given every time.
     */
    private static final String STORE_PASSWORD = "1234";
    /**
     * From the IsReversalPayment extra: true sends a void instead of connecting the pin pad,
     * removes the tender on success, and is echoed in every result intent.
     */
    private boolean isReversalPayment;
    /**
     * Amount in major units from the Amount extra, 0 when the extra is absent; it is shown
     * read-only and converted to minor units only for a sale or refund.
     */
    private double payableAmt;
    private TextView statusTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardease_payment_layout);
        payableAmt = getIntent().getDoubleExtra("Amount", 0);
        isReversalPayment = getIntent().getBooleanExtra("IsReversalPayment", false);

        Toolbar toolbar = findViewById(R.id.customer_edit_toolbar);
        TextView title = findViewById(R.id.toolbar_title_txt);
        title.setText(IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText("Setup_CardEasePaymentTitle", this, R.string.Setup_CardEasePaymentTitle) : getString(R.string.Setup_CardEasePaymentTitle));
        // The toolbar's save and back buttons are hidden, so the Cancel button below is the
        // on-screen way out; it returns RESULT_CANCELED with no transaction.
        findViewById(R.id.saveButton).setVisibility(View.INVISIBLE);
        findViewById(R.id.backButton).setVisibility(View.INVISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        statusTxt = findViewById(R.id.statusDisplay);
        EditText amountEdTxt = findViewById(R.id.payment_value);
        amountEdTxt.setText(CommonMethods.getDoubleFormat(payableAmt));
        amountEdTxt.setEnabled(false);
        Button cancelBtn = findViewById(R.id.cancelTrxBtn);
        cancelBtn.setText(android.R.string.cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(RESULT_CANCELED, null);
            }
        });

        // An already initialised library goes straight on; otherwise initialise reports back
        // through cemInitialisationCompleted, and any password request in between is answered by
        // newPasswordRequired or passwordRequired.
        if (CardEaseMobile.isInitialised()) {
            connectPinPad();
        } else {
            CardEaseMobile.initialise(this, this, getPackageName());
        }
    }

    /**
     * Registers this screen for transaction callbacks before anything is sent, so the outcome
     * reaches standaloneTransactionCompleted. Either exception only shows a status, and the screen
     * stays open until Cancel or a result.
     */
    private void connectPinPad() {
        try {
            CardEaseMobile.getInstance().setListener(this);
            if (isReversalPayment) {
                // The original tender's transaction: its EFT id is the CardEase reference stored
                // by standaloneTransactionCompleted, and its amount is already in minor units, so
                // 1234 is sent as "1234".
                FinancialTransaction original = getIntent().getParcelableExtra("FinancialTransactionObj");
                CardEaseMobile.getInstance().voidTransaction(original.getEftTransactionId(),
                        String.valueOf(original.getAmount()), transactionType());
                // Returning here keeps a void from connecting the pin pad; its outcome still comes
                // through standaloneTransactionCompleted.
                return;
            }
            CardEaseMobile.getInstance().connectToPinPad(this);
        } catch (ConnectionException e) {
            showStatus("Pin pad: " + e.getPortCommsConnectionErrorCode());
        } catch (ConfigurationException e) {
            showStatus("Pin pad: " + e.getLocalizedMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing closes the pin pad link and drops this screen as listener; the next payment
        // screen initialises the library again.
        try {
            if (CardEaseMobile.isInitialised()) {
                CardEaseMobile.dispose();
            }
        } catch (ConfigurationException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        super.onDestroy();
    }

    /**
     * Reads the current transaction from the app singleton: a type of "Refund", in any letter
     * case, gives REFUND, and any other type gives SALE. A void passes the same type along.
     */
    private static TransactionTypeEnum transactionType() {
        return IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType().equalsIgnoreCase("Refund")
                ? TransactionTypeEnum.REFUND : TransactionTypeEnum.SALE;
    }

    /**
     * Logs, then sets the text through runOnUiThread, so library callbacks can call this as well
     * as the UI thread while the TextView is only touched on the UI thread.
     */
    private void showStatus(final String text) {
        Mylog.i(TAG, text);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusTxt.setText(text);
            }
        });
    }

    /**
     * The screen finishes only from here, whether through Cancel or a completed result. The intent
     * always carries IsReversalPayment, and carries FinancialTransactionObj only when a
     * transaction is given. The work runs on the UI thread because library callbacks call this
     * too.
     */
    private void finishWith(final int resultCode, final FinancialTransaction transaction) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("IsReversalPayment", isReversalPayment);
                if (transaction != null) {
                    intent.putExtra("FinancialTransactionObj", transaction);
                }
                setResult(resultCode, intent);
                finish();
                TransitionUtils.startActivityTransition(CardEasePaymentActivity.this, TransitionUtils.RIGHT_TO_LEFT);
            }
        });
    }

    @Override
    public void newPasswordRequired() {
        CardEaseMobile.setPassword(STORE_PASSWORD, this);
    }

    @Override
    public void passwordRequired(int attemptsRemaining) {
        CardEaseMobile.setPassword(STORE_PASSWORD, this);
    }

    /**
     * Reached only when onCreate had to initialise: success continues as if the library had been
     * ready, while failure leaves the storage error on screen.
     */
    @Override
    public void cemInitialisationCompleted(boolean success, CardEaseMobileErrorCode.StorageErrorCode errorCode) {
        if (success) {
            connectPinPad();
        } else {
            showStatus("CardEase: " + errorCode);
        }
    }

    @Override
    public void connected(boolean success, CardEaseMobileErrorCode.PortCommsConnectionErrorCode errorCode) {
        // Connecting only updates the status; the amount is sent once initialisationCompleted
        // reports the pin pad ready.
        showStatus(success ? "Pin pad connected. Follow the pin pad." : "Pin pad: " + errorCode);
    }

    @Override
    public void initialisationCompleted(boolean success, CardEaseMobileErrorCode errorCode) {
        if (!success) {
            showStatus("Pin pad: " + errorCode);
            return;
        }
        // The pin pad is ready: the amount goes to it in minor units, 12.34 as "1234".
        try {
            // BigDecimal.valueOf uses the double's Double.toString form, and toBigInteger drops
            // anything past the cents, so 12.345 gives "1234" and 0 gives "0". The TrxId extra
            // goes along as the transaction reference.
            CardEaseMobile.getInstance().processTransaction(
                    BigDecimal.valueOf(payableAmt).movePointRight(2).toBigInteger().toString(),
                    getIntent().getStringExtra("TrxId"), transactionType());
        } catch (ConfigurationException e) {
            showStatus("Pin pad: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void rebootingDevice(boolean offline) {
        showStatus("Pin pad rebooting");
    }

    @Override
    public void updatingConfiguration() {
        showStatus("Pin pad updating");
    }

    @Override
    public void disconnected() {
        showStatus("Pin pad disconnected");
    }

    @Override
    public void progressUpdated(ProcessUpdate update) {
        showStatus(String.valueOf(update));
    }

    /**
     * The pin pad's result: approved (or partly approved) becomes the FinancialTransaction of the
     * card tender, amounts in minor units as the Handpoint screen returns them.
     */
    @Override
    public void standaloneTransactionCompleted(StandaloneTransactionResult result, List<CardEaseMobileErrorCode> errors) {
        // A null result or Declined cancels; every other result value, a partial approval
        // included, is handled below as approved.
        if (result == null || result.transactionResult() == TransactionResultEnum.Declined) {
            showStatus(getString(R.string.Payment_Declined) + (errors == null ? "" : " " + errors));
            finishWith(RESULT_CANCELED, null);
            return;
        }
        if (isReversalPayment) {
            // A voided tender leaves the payments of the sale.
            SparseArray<TenderDetails> paymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
            // The key comes from the TenderKey extra and is -1 when that extra is absent; removing
            // a key that is not present leaves the array unchanged.
            paymentDetails.remove(getIntent().getIntExtra("TenderKey", -1));
            IvendPOSApp.getSingletonObject().setPaymentDetails(paymentDetails);
        }
        FinancialTransaction transaction = new FinancialTransaction();
        // Status is the enum constant's name, and the card scheme field receives the masked card
        // number.
        transaction.setType(String.valueOf(result.transactionType()));
        transaction.setStatus(result.transactionResult().name());
        transaction.setTransactionId(getIntent().getStringExtra("TrxId"));
        // Stored as the EFT id so that a later void of this tender passes it back to
        // voidTransaction.
        transaction.setEftTransactionId(result.cardEaseReference());
        transaction.setAuthorizationCode(result.authCode());
        transaction.setCardSchemeName(result.maskPan());
        transaction.setDateTime(result.dateTime());
        transaction.setAmount(toMinorUnits(result.amount()));
        transaction.setOnlineAuthAmount(toMinorUnits(result.amountAuthorisedOnline()));
        // The card holder's copy of the pin pad's receipt (a void has none).
        if (result.getReceiptData() != null) {
            transaction.setCustomerReceipt(result.getReceiptData().getPreformattedReceiptText(false));
        }
        finishWith(RESULT_OK, transaction);
    }

    /**
     * Parses the library's amount string: null or empty gives 0, "1234" gives 1234, and any
     * fraction is cut off, so "12.99" gives 12.
     */
    private static BigInteger toMinorUnits(String amount) {
        return amount == null || amount.isEmpty() ? BigInteger.ZERO : new BigDecimal(amount).toBigInteger();
    }

    @Override
    public void confirmPartialApproval(String amountApproved, boolean anotherCard) {
        showStatus(getString(R.string.Payment_AuthorisedAmount) + " " + amountApproved);
    }

    @Override
    public void cardDetails(String maskedPan, String expDate, String cardScheme, boolean isEMV, List<CardEaseMobileErrorCode> errors) {
        showStatus(maskedPan);
    }

    @Override
    public void verifySignature(boolean manualEntry, boolean realSig, boolean keyedEnabled, ReceiptData data) {
        showStatus("Signature");
    }

    @Override
    public void voiceReferral(boolean denied, String voiceAuthNum, boolean anotherCard) {
        showStatus("Voice referral " + voiceAuthNum);
    }

    /**
     * The remaining callbacks belong to flows this screen never starts, and they do nothing.
     */
    @Override
    public void testCheckComplete(boolean result, List<CardEaseMobileErrorCode.TransactionErrorCode> errors) {
    }

    @Override
    public void cashTransactionCompleted(TransactionResult result, List<CardEaseMobileErrorCode> errors) {
    }

    @Override
    public void chequeTransactionCompleted(TransactionResult result, List<CardEaseMobileErrorCode> errors) {
    }

    @Override
    public void closeTransactionCompleted(boolean result, String info, List<CardEaseMobileErrorCode.TransactionErrorCode> errors) {
    }

    @Override
    public void refundCompleted(TransactionResult result, List<CardEaseMobileErrorCode.TransactionErrorCode> errors) {
    }

    @Override
    public void forceAcceptance(boolean anotherCard) {
    }

    @Override
    public void verifyID(boolean pressedOK) {
    }
}
