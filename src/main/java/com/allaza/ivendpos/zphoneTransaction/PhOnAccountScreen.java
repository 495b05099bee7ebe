/*
 * Records an "on account" tender for the current phone transaction. onCreate takes the tender
 * context and starting amount from the launching intent, or in edit mode from the app-wide
 * payment-details SparseArray, then builds the toolbar and fields with surcharge and discount
 * fixed at zero. On save, onAccountValidation checks the typed amount, and a valid entry becomes a
 * TenderDetails. That tender goes to NewAuthorizePaymentAsyncTask when the customer credit-limit
 * flag is set; otherwise it is written straight into the shared payment details before returning
 * to PhTransactionAmountScreen. The lifecycle overrides set IvendPOSApp static flags that decide
 * whether the login screen is relaunched after the app has been in the background.
 */
package com.allaza.ivendpos.zphoneTransaction;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.TransactionBaseActivity;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.SalesEditSurchargeCalculation;
import com.allaza.ivendpos.transactionPayment.NewAuthorizePaymentAsyncTask;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.DecimalDigitsInputFilter;
import com.allaza.ivendpos.utility.Mylog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhOnAccountScreen extends TransactionBaseActivity implements View.OnClickListener {
    private static final String TAG = PhOnAccountScreen.class.getName();
    /**
     * True when an existing tender is reopened; key then names its slot in the shared payment
     * details, and a local save replaces that entry instead of appending a new one.
     */
    private boolean isEditable = false;
    private TextView amountCurrencyView, surchargeTxtView, discountTxtView, title;
    private ImageView onAccountImgView;
    private EditText amountEditText;
    /**
     * The unrounded starting amount, kept so that save can store the exact value when the user
     * leaves the rounded figure in the edit box unchanged.
     */
    private double amount;
    private String currencySymbol, tenderID, paymentTypeKey;
    /**
     * randomNum is drawn once per screen in initializeUIComponents and prefixed to transactionID
     * to build the tender's original reference number.
     */
    private int transactionType, key, randomNum;
    private ImageButton btnBack, btnSave;
    private Toolbar toolbar;
    private String transactionID;
    /**
     * Read from the product database at startup; it picks whether save goes through payment
     * authorization or records the tender locally.
     */
    private boolean checkCustomerCreditLimit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        final Bundle bundle = getIntent().getExtras();
        // Without extras every field keeps its default, so amount stays 0 and the tender
        // identifiers stay null.
        if (bundle != null) {
            transactionType = bundle.getInt("TransactionType");
            isEditable = bundle.getBoolean("IsEditable");
            tenderID = bundle.getString("TenderID");
            paymentTypeKey = bundle.getString("PaymentTypeKey");
            transactionID = bundle.getString("TransactionID");
            if (isEditable) {
                key = bundle.getInt("Key");
                // SparseArray.get returns null for an absent key, so in edit mode the launching
                // screen must pass a key that is already present in the payment details.
                SparseArray<TenderDetails> details = IvendPOSApp.getSingletonObject().getPaymentDetails();
                amount = details.get(key).getAmount();
            } else {
                amount = bundle.getDouble("TotalAmt");
            }
        }
        // Read before initializeUIComponents, which prefixes every amount label with this symbol.
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        // The layout must be inflated before initToolbar and initializeUIComponents, because both
        // look up views in it.
        setContentView(R.layout.cash_right_fragment);
        initToolbar();
        initializeUIComponents();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.product_toolbar);
        setSupportActionBar(toolbar);
        // The action bar's own title is hidden; the title TextView inside the toolbar shows the
        // localized text instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle("");
        btnBack = (ImageButton) toolbar.findViewById(R.id.back_button_toolbar);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        btnSave = (ImageButton) toolbar.findViewById(R.id.filter_btn_toolbar);
        btnSave.setImageResource(R.drawable.save_btn_selector);
        btnSave.setOnClickListener(this);
        //Title
        title = (TextView) toolbar.findViewById(R.id.product_toolbar_txt);
        // When custom language text is enabled it takes precedence over the bundled string
        // resource.
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Payment_OnAccount", this, R.string.Payment_OnAccount));
        } else {
            title.setText(getResources().getString(R.string.Payment_OnAccount));
        }
        CommonMethods.setFortDisplayBold(this, title);
    }

    private void initializeUIComponents() {
        randomNum = CommonUtils.get99Random();
        amountCurrencyView = (TextView) findViewById(R.id.defaultCurrencyAmount);
        amountEditText = (EditText) findViewById(R.id.et_expdate);
        surchargeTxtView = (TextView) findViewById(R.id.surchargeAmt);
        discountTxtView = (TextView) findViewById(R.id.cashDiscountAmt);
        onAccountImgView = (ImageView) findViewById(R.id.cash_img_view);
        CommonMethods.setFortRegularSemiBold(this, amountCurrencyView, amountEditText, surchargeTxtView, discountTxtView);
        amountCurrencyView.setText(currencySymbol);
        discountTxtView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.0));
        surchargeTxtView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.0));
        // Shows the amount rounded half-up to two decimals; for example 12.345 is displayed as
        // 12.35.
        amountEditText.setText(CommonMethods.getDoubleFormat(CommonMethods.round(amount, 2,
                BigDecimal.ROUND_HALF_UP)) + "");
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        onAccountImgView.setImageResource(R.drawable.zy_on_account);
        setCustomText();
        // The database is opened only to read the credit-limit flag and is closed straight after.
        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();
        checkCustomerCreditLimit = invProductDBHelper.checkCustomerCreditLimit();
        invProductDBHelper.close();
    }

    @Override
    public void onClick(View v) {
        // One listener serves both toolbar buttons, dispatching on view id.
        switch (v.getId()) {
            case R.id.back_button_toolbar:
                onBackBtnClick();
                break;

            case R.id.filter_btn_toolbar:
                onSaveBtnClick();
                break;

            default:
                break;
        }
    }

    private void onSaveBtnClick() {
        CommonMethods.hideSoftKeyboard(this);

        // The result holds the message string id as text, the message key, and an optional
        // formatted message; an empty first element means the input is valid.
        String[] str = onAccountValidation();

        if (str[0].equals("")) {
            if (checkCustomerCreditLimit) {
                final TenderDetails details = new TenderDetails();
                details.setPaymentTypeKey(paymentTypeKey);
                details.setTenderID(tenderID);


                // If the user left the rounded figure untouched, the exact original is stored. For
                // example, an amount of 12.345 shown as 12.35 saves 12.345 if unchanged, but a
                // typed 10.00 saves 10.0.
                double amt = CommonMethods.round(amount, 2, BigDecimal.ROUND_HALF_UP);
                if (CommonUtils.getDoubleValueForEDTxt(amountEditText) == amt) {
                    details.setAmount(amount);
                    details.setPaidAmount(amount);
                } else {
                    details.setAmount((CommonUtils.getDoubleValueForEDTxt(amountEditText)));
                    details.setPaidAmount((CommonUtils.getDoubleValueForEDTxt(amountEditText)));
                }

                details.setTenderType(transactionType);
                // int plus String concatenates, so randomNum 42 and transactionID "T100" give
                // "42T100".
                details.setCardOriginalRefNo(randomNum + transactionID);
                details.setCurrentDate(getCurrentDateFomat());
                details.setHasCardSwipe(false);
                details.setSurchargeAmt(0.0);
                details.setDiscountAmt(0.0);
                details.setHasSurcharges(false);
                // Net payable equals the amount because surcharge and discount are both zero for
                // this tender.
                details.setNetPayableAmt(details.getAmount());
                // An edit passes the existing key; a new tender passes -1.
                if (isEditable) {
                    onAuthorizePayment(details, key);
                } else {
                    onAuthorizePayment(details, -1);
                }
            } else {
                final TenderDetails details = new TenderDetails();
                details.setPaymentTypeKey(paymentTypeKey);
                details.setTenderID(tenderID);

                double amt = CommonMethods.round(amount, 2, BigDecimal.ROUND_HALF_UP);
                if (CommonUtils.getDoubleValueForEDTxt(amountEditText) == amt) {
                    details.setAmount(amount);
                    details.setPaidAmount(amount);
                } else {
                    details.setAmount((CommonUtils.getDoubleValueForEDTxt(amountEditText)));
                    details.setPaidAmount((CommonUtils.getDoubleValueForEDTxt(amountEditText)));
                }

                details.setTenderType(transactionType);
                details.setCardOriginalRefNo(randomNum + transactionID);
                details.setCurrentDate(getCurrentDateFomat());
                details.setHasCardSwipe(false);
                details.setSurchargeAmt(0.0);
                details.setDiscountAmt(0.0);
                details.setHasSurcharges(false);
                details.setNetPayableAmt(details.getAmount());

                // Local path: an edit overwrites the entry at key in place, and the array is
                // stored back on the singleton.
                if (isEditable) {
                    SparseArray<TenderDetails> tenderDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
                    if (tenderDetails != null) {
                        tenderDetails.put(key, details);
                    }
                    IvendPOSApp.getSingletonObject().setPaymentDetails(tenderDetails);
                } else {
                    SparseArray<TenderDetails> tenderDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
                    // SparseArray keeps its keys sorted, so a new tender goes under the largest
                    // key plus one; with keys 1 and 2 it is stored at 3. A null or empty array is
                    // replaced by a new one that starts at key 1.
                    if (tenderDetails != null && tenderDetails.size() > 0) {
                        int last = getTenderLastKey(tenderDetails);
                        if (last != -1) {
                            last = last + 1;
                            tenderDetails.put(last, details);
                        }
                    } else {
                        tenderDetails = new SparseArray<TenderDetails>();
                        tenderDetails.put(1, details);
                    }
                    IvendPOSApp.getSingletonObject().setPaymentDetails(tenderDetails);
                }
                final Intent backScreen = new Intent(this, PhTransactionAmountScreen.class);
                // CLEAR_TOP with SINGLE_TOP brings back the existing amount screen and removes the
                // activities above it, rather than opening a second copy.
                backScreen.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(backScreen);
                finish();
                // The slide direction is mirrored for right-to-left layouts.
                if (CommonMethods.isRTL(this)) {
                    overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                } else {
                    overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                }
            }

        } else {
            if (str[0] != null) {
                // str[0] carries the R.string id as decimal text, so it is parsed back to an int
                // for showAlert.
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(str[0]), str[1], str[2]);
            }
        }
    }

    private void onBackBtnClick() {
        CommonMethods.hideSoftKeyboard(this);
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * Returns {string id, key, formatted text}. Empty and zero amounts give the payable-amount
     * error. For special orders the amount is capped at the advance minus the advance already
     * taken through the surcharge array; for example, 100 − 40 = 60, so entering 70 fails with a
     * message quoting the symbol plus 60.0. Any other non-zero amount passes.
     */
    private String[] onAccountValidation() {
        String[] str = new String[3];
        str[0] = "";
        final TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        if (amountEditText.getText().toString().equals("")) {
            str[0] = "" + R.string.Payment_PaybleAmountError;
            str[1] = "Payment_PaybleAmountError";
        } else if (CommonUtils.getDoubleValueForEDTxt(amountEditText) == 0.00) {
            str[0] = "" + R.string.Payment_PaybleAmountError;
            str[1] = "Payment_PaybleAmountError";
        } else if (trxTransaction != null) {
            if (trxTransaction.getTrxType() != null && trxTransaction.getTrxType().equalsIgnoreCase("Special Order")) {
                final SalesEditSurchargeCalculation surchargeCalculation = new SalesEditSurchargeCalculation(this);
                double advAmt = surchargeCalculation.getAdvanceAmountSalesEdit(trxTransaction.getTransactionSurchargeArr());
                double totalAdvAmt = trxTransaction.getAdvanceAmt();
                double totalAmt = totalAdvAmt - advAmt;
                final double enterAmount = CommonUtils.getDoubleValueForEDTxt(amountEditText);
                // The cap applies only while some advance remains; at zero or below, any non-zero
                // amount passes.
                if (totalAmt > 0) {
                    if (enterAmount > totalAmt) {
                        str[0] = "" + R.string.Payment_OnAccountAmountError;
                        str[1] = "Payment_OnAccountAmountError";
                        // The message template comes from the custom string map when it has a
                        // non-null entry, and from the bundled resource otherwise; the remaining
                        // amount is substituted with String.format.
                        if (IvendPOSApp.isCustomTextNeeded) {
                            if (IvendPOSApp.customStringHasMap.containsKey("Payment_OnAccountAmountError")) {
                                if (IvendPOSApp.customStringHasMap.get("Payment_OnAccountAmountError") != null)
                                    str[2] = String.format(IvendPOSApp.customStringHasMap.get("Payment_OnAccountAmountError"), currencySymbol + totalAmt);
                                else
                                    str[2] = String.format(getResources().getString(R.string.Payment_OnAccountAmountError), currencySymbol + totalAmt);
                            } else {
                                str[2] = String.format(getResources().getString(R.string.Payment_OnAccountAmountError), currencySymbol + totalAmt);
                            }
                        } else {
                            str[2] = String.format(getResources().getString(R.string.Payment_OnAccountAmountError), currencySymbol + totalAmt);
                        }

                    }
                }
            }
        }
        return str;
    }

    private String getCurrentDateFomat() {
        // Locale.ENGLISH keeps the yyyy-MM-dd digits ASCII whatever the device language; the
        // method returns null if formatting throws.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date;
        String strDate = null;
        try {
            date = new Date();
            strDate = formatter.format(date);
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return strDate;
    }

    private void setCustomText() {
        TextView payment_amount = (TextView) findViewById(R.id.Payment_Amount);
        TextView payment_surcharge = (TextView) findViewById(R.id.cashPaymentSurcharge);
        TextView payment_discount = (TextView) findViewById(R.id.cashPaymentDiscount);
        CommonMethods.setFortRegular(this, payment_amount, payment_surcharge, payment_discount);
        // Field labels are replaced by custom language text only when that feature is enabled.
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Payment_Amount", payment_amount);
            IvendPOSApp.setCustomLangText("ItemEdit_Surcharge", payment_surcharge);
            IvendPOSApp.setCustomLangText("Receipt_Discount", payment_discount);
        }
    }

    // launch login screen on closing the application
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here and set again in onWindowFocusChanged once the window regains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is set by onPause or a focus loss while the app went to the background; coming
        // back then sends the user to the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // Checked before super.onPause so the background state is recorded while this activity is
        // still the one pausing.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    /**
     * Passes the tender and its key to the inherited setters, reads demo mode and the server
     * address from the package-named private preferences, and starts the authorization task. The
     * task receives the transaction type as vendor name, so getTrxTransaction must be non-null
     * here. It also receives the screen's original amount, not the amount typed into the field.
     */
    private void onAuthorizePayment(TenderDetails details, int lastKeyID) {
        setTenderDetails(details);
        setLastKeyID(lastKeyID);
        boolean isDemoMode;
        String serverPath;
        final SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        isDemoMode = sharedPreferences.getBoolean("DemoMode", false);
        serverPath = sharedPreferences.getString("ServerAddress",
                "https://google.com");
        final String vendorName = IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType();
        new NewAuthorizePaymentAsyncTask(this, vendorName, details, amount, isDemoMode, serverPath).execute(new String[0]);

    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    /**
     * Returns the largest key, which is the last one in SparseArray's sorted order, or -1 for an
     * empty array.
     */
    private int getTenderLastKey(SparseArray<TenderDetails> TenderDetails) {
        int lastKey = -1;
        if (TenderDetails.size() != 0) {
            TenderDetails.keyAt(TenderDetails.size() - 1);
            lastKey = TenderDetails.keyAt(TenderDetails.size() - 1);
        }
        return lastKey;
    }
}
