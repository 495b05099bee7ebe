/*
 * Shows a recalled quotation read-only, with header values, totals and the item list held in the
 * app singleton, and offers edit, cancel, convert-to-sale and convert-to-order actions. Header
 * values and totals come from the launching intent's extras in onCreate. Item rows come from
 * IvendPOSApp's item details map and are rebuilt on every onResume. Edit and convert actions
 * reload the transaction by trxId, stamp a type, and pass it to previewRecall, which for sale and
 * special order filters and re-keys items through appendProductDataToQuotation before
 * startTrxActivity opens PhSaleDetailScreen and finishes this screen. Cancel confirms through
 * CustomDialogClass and then runs CancelQuotationAsyncTask, whose listener returns the quotation
 * id as this activity's result.
 */
package com.allaza.ivendpos.zPhonePreviewTransaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.ItemEditDiscountTaxCalculation;
import com.allaza.ivendpos.transaction.calculation.ItemEditSurchargeCalculation;
import com.allaza.ivendpos.transaction.previewTransaction.CancelQuotationAsyncTask;
import com.allaza.ivendpos.transaction.previewTransaction.QuotationPreviewRecallsFragment;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.TransitionUtils;
import com.allaza.ivendpos.zphone.adapter.PhPurchaseProductListAdapter;
import com.allaza.ivendpos.zphoneCustomer.PhCustomerNameScreen;
import com.allaza.ivendpos.zphoneSale.PhSaleDetailScreen;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * The activity is its own click listener and dialog listener, so `this` is handed both to the
 * buttons and to CustomDialogClass. Which buttons get a listener at all is decided once, in
 * initializeUIComponents.
 */
public class PhQuotationPreviewRecallScreen extends BaseActivity implements View.OnClickListener, OnCustomDialogCancelOkListner {

    /**
     * Replaced with a new adapter each time invalidateListView runs, which happens on every
     * onResume while the singleton holds items.
     */
    private PhPurchaseProductListAdapter purchaseProductAdapter;

    private Button editQuotation;

    private Button cancelQuotation;

    private Button convertToSaleQuotation;

    private Button convertToOrderQuotation;

    /**
     * Created in quotationCancellationAlert and dismissed by both dialog callbacks. It stays null
     * until the cancel button has been pressed once, which is why both callbacks check it for
     * null.
     */
    private CustomDialogClass customDialogClass;

    // Screen UI Components
    private TextView businessDate;
    /**
     * The TextView fields below hold the header labels and their value views.
     * setBackGroundTextViewDetails fills the labels and the values together.
     */
    private TextView transactionTypeTxt;
    private TextView posCode;
    private TextView userNameTxt;
    private TextView tvDiscount, tvTax, tvTotal;

    /**
     * Read from the app singleton in onCreate. initializeUIComponents then prefixes each total
     * with it.
     */
    private String currencySymbol;

    /**
     * transactionType is shown in the header and also passed to the list adapter. It is not the
     * type used when converting; each action stamps its own type on the reloaded transaction.
     */
    private String transactionType;
    private String posCodeStr;
    private String businessDateStr;
    private String userNameStr;
    /**
     * Holds the intent's total until initializeUIComponents rounds it to two places. It holds the
     * rounded value after that.
     */
    private double totalAmt;
    private double taxTotal;
    /**
     * The quotation's id from the "TransactionId" extra. The edit, convert and cancel paths, and
     * onActivityResult, all reload or cancel the record with this id.
     */
    private String trxId;
    private String customerNameStr;
    /**
     * If the extras are absent, this and the other doubles stay 0 and the header strings stay
     * null.
     */
    private double discountTotal;

    // ImageView Controls
    private ImageView backButton;

    // Request code for the customer selection screen
    private static final int CUSTOMER_SEL_SCREEN_REQUEST = 1001;

    /**
     * These value views are filled with ":   " followed by the intent string, in both branches of
     * setBackGroundTextViewDetails.
     */
    private TextView tvTrxTypeValue;
    private TextView tvBusinessDateValue;
    private TextView tvPOSCodeValue;
    private TextView tvUserNameValue;

    private Toolbar toolbar;
    private TextView toolbarTitleTransaction;
    private ImageView rightOnlineOffline;
    /**
     * Item list. Rows are supplied by invalidateListView from the singleton's item details map.
     */
    private ListView productPurchaseList;
    /**
     * iVendTrxKey and isNewOrUpdate are only passed on to CancelQuotationAsyncTask when a
     * cancellation is confirmed.
     */
    private String iVendTrxKey;
    private int isNewOrUpdate;

    /**
     * The layout holds both a quotation action area and a product area. initializeUIComponents
     * shows the first and hides the second.
     */
    private LinearLayout quotationViewLinearLayout;

    private LinearLayout productViewLinearLayout;

    /**
     * rightOnlineOffline is only assigned in intiToolBarAndNavDrawer during onCreate, so this
     * relies on onCreate having run.
     */
    @Override
    public void setServerStatus(int status) {
        // MSG_SERVER_NOT_REACHABLE shows the offline icon. Any other status shows online.
        if (status == CommonConstants.MSG_SERVER_NOT_REACHABLE) {
            rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zy_offline));
        } else {
            rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zy_online));
        }
    }

    /**
     * Extras are read before setContentView. Missing extras leave the fields at their defaults:
     * null strings and zero totals and flags.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The RTL setting is applied before the layout is inflated. Later transition choices query
        // CommonMethods.isRTL.
        CommonMethods.forceRTLIfSupported(this);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            transactionType = b.getString("TransactionType");
            posCodeStr = b.getString("POSCode");
            businessDateStr = b.getString("BusinessDate");
            userNameStr = b.getString("UserName");
            totalAmt = b.getDouble("TotalAmount");
            taxTotal = b.getDouble("TotalTax");
            trxId = b.getString("TransactionId");
            discountTotal = b.getDouble("TotalDiscount");
            isNewOrUpdate = b.getInt("IsNewOrUpdate");
            iVendTrxKey = b.getString("iVendTransactionId");
        }


        // Both init calls below look up views, so this layout has to be set first.
        setContentView(R.layout.activity_product_detail_preview);

        // The currency symbol has to be set before initializeUIComponents, which formats the
        // totals with it.
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();

        intiToolBarAndNavDrawer();

        initializeUIComponents();
    }

    /**
     * Wires the toolbar and hides the select-all checkbox this shared layout carries. A long press
     * on the toolbar shows details for the app-wide customer key as it stands at the moment of the
     * press.
     */
    private void intiToolBarAndNavDrawer() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitleTransaction = findViewById(R.id.toolbar_title_transaction);
        rightOnlineOffline = findViewById(R.id.rightOnlineOffline);
        rightOnlineOffline.setVisibility(View.VISIBLE);
        backButton = findViewById(R.id.backButton);
        CheckBox selctAllChkBox = findViewById(R.id.selectAllChkBox);
        selctAllChkBox.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(this);
        CommonMethods.setFortDisplayBold(this, toolbarTitleTransaction);
        toolbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final String customerKey = IvendPOSApp.getSingletonObject().getCustomerKey();
                CommonMethods.showCustomerInfoOnLongClick(PhQuotationPreviewRecallScreen.this, customerKey);
                // Returning false leaves the long click unconsumed, so Android's other handling of
                // the event can still run.
                return false;
            }
        });
        // The toolbar becomes the action bar with its default title hidden.
        // toolbarTitleTransaction carries the customer text instead.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Builds the screen once: finds views, fills the header and totals, builds the two-line
     * customer title, then enables or greys out each action button from the security rights map
     * and the customer's ordering settings.
     */
    private void initializeUIComponents() {

        editQuotation = findViewById(R.id.editQuotationBtn);
        cancelQuotation = findViewById(R.id.cancelQuotationBtn);
        convertToSaleQuotation = findViewById(R.id.convertToSaleQuotationBtn);
        convertToOrderQuotation = findViewById(R.id.convertToOrderQuotationBtn);
        productPurchaseList = findViewById(R.id.lvProductItems);
        businessDate = findViewById(R.id.businessDateTxt);
        transactionTypeTxt = findViewById(R.id.tv_transactionType_payment_complete);
        posCode = findViewById(R.id.tv_posCode_value_payment_complete);
        userNameTxt = findViewById(R.id.userNameTxt);
        tvDiscount = findViewById(R.id.tv_discount_val);
        tvTax = findViewById(R.id.tv_tax_val);
        tvTotal = findViewById(R.id.tv_total_val);
        quotationViewLinearLayout = findViewById(R.id.linearLayoutQuotationView);
        productViewLinearLayout = findViewById(R.id.linearLayoutProductView);

        tvBusinessDateValue = findViewById(R.id.businessDateTxt_value);
        tvTrxTypeValue = findViewById(R.id.tv_transactionType_payment_complete_value);
        tvPOSCodeValue = findViewById(R.id.tv_posCode_value_payment_complete_value);
        tvUserNameValue = findViewById(R.id.userNameTxt_value);


        // Switches the shared layout to quotation mode: the product area is hidden and the
        // quotation buttons are shown.
        productViewLinearLayout.setVisibility(View.GONE);
        quotationViewLinearLayout.setVisibility(View.VISIBLE);

        CommonMethods.setFortRegular(this, editQuotation, cancelQuotation, convertToSaleQuotation, convertToOrderQuotation, tvBusinessDateValue, tvTrxTypeValue, tvPOSCodeValue, tvUserNameValue, businessDate, transactionTypeTxt, posCode, userNameTxt);
        CommonMethods.setFortRegularSemiBold(this, tvDiscount, tvTax, tvTotal);


        setBackGroundTextViewDetails();

        // Rounds half up to two decimals before display. For example, 10.125 becomes 10.13. Tax
        // and discount are shown as passed in.
        totalAmt = CommonMethods.round(totalAmt, 2, BigDecimal.ROUND_HALF_UP);
        tvTotal.setText(currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
        tvTax.setText(currencySymbol + CommonMethods.getDoubleFormat(taxTotal));
        tvDiscount.setText(currencySymbol + CommonMethods.getDoubleFormat(discountTotal));

        // Stays empty when the app has no current customer key. The title then starts with a bare
        // newline.
        String customerId = "";
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        // The helper stays open until after the title is built and is closed below.
        addProductTransactionDBHelper.open();
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
            customerId = addProductTransactionDBHelper.getCustomerIdByKey(IvendPOSApp.getSingletonObject().getCustomerKey());
            customerNameStr = addProductTransactionDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
        }

        // The title is the customer id, a newline, then the name cut to 15 characters. For
        // example, a 20-character name "ABCDEFGHIJKLMNOPQRST" shows as "ABCDEFGHIJKLMNO". A null
        // name becomes empty first, so length() is safe.
        String titleTxt = customerId + "\n";
        if (customerNameStr == null) {
            customerNameStr = "";
        }
        if (customerNameStr.length() > 15) {
            titleTxt += customerNameStr.substring(0, 15);
        } else {
            titleTxt += customerNameStr;
        }

        // Span starts use customerId.length() + 1 to skip the newline. With the 10-character id
        // "C000012345", the id spans 0–10 at 0.8 and the name spans 11 to the end at 0.7. With an
        // id of 9 characters or fewer, only the name is shrunk, to 0.8, and the id keeps full
        // size.
        SpannableString spannableString = new SpannableString(titleTxt);
        if (customerId.length() > 9) {
            spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, customerId.length(), 0);
            spannableString.setSpan(new RelativeSizeSpan(0.7f), customerId.length() + 1, titleTxt.length(), 0);
        } else {
            spannableString.setSpan(new RelativeSizeSpan(0.8f), customerId.length() + 1, titleTxt.length(), 0);
        }
        toolbarTitleTransaction.setText(spannableString);
        // Closed only after both customer lookups above are done.
        addProductTransactionDBHelper.close();
        // Label fonts and custom language text are applied after the totals are already set.
        setCustomText();

        // If the rights map has an entry "1236" whose access level is not 4, convert-to-order is
        // greyed out with no listener. If the map is null, has no entry, or the level is 4, the
        // database decides instead.
        if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null &&
                IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1236") && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1236").getAccessLevel() != 4) {

            convertToOrderQuotation.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_convert_to_order_sel), null, null);
            convertToOrderQuotation.setTextColor(ContextCompat.getColor(this, R.color.blackish));
            convertToOrderQuotation.setEnabled(false);
        } else {
            CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
            customerFragmentDbHelper.open();
            String deiveryFulfilment = customerFragmentDbHelper.getDeliveryFulfilmentForSpecialOrder();
            boolean isOrderingAllowed = customerFragmentDbHelper.getCustomerCanOrder(IvendPOSApp.getSingletonObject().getCustomerKey());
            customerFragmentDbHelper.close();

            // Ordering is enabled only when the customer can order and a non-empty delivery
            // fulfilment exists for special orders. Otherwise the button is greyed out, so a click
            // can never reach convertToOrderQuotationBtnClick.
            if (isOrderingAllowed && (deiveryFulfilment != null && !deiveryFulfilment.equals(""))) {
                convertToOrderQuotation.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_convert_to_order), null, null);
                convertToOrderQuotation.setTextColor(ContextCompat.getColor(this, R.color.white));
                convertToOrderQuotation.setEnabled(true);
                convertToOrderQuotation.setOnClickListener(this);
            } else {
                convertToOrderQuotation.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_convert_to_order_sel), null, null);
                convertToOrderQuotation.setTextColor(ContextCompat.getColor(this, R.color.blackish));
                convertToOrderQuotation.setEnabled(false);
            }
        }

        // Entry "1234" with an access level other than 4 greys out convert-to-sale. In the allowed
        // branch only the listener is attached, and the button keeps its layout look.
        if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null &&
                IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1234") && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1234").getAccessLevel() != 4) {

            convertToSaleQuotation.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_convert_to_order_sel), null, null);
            convertToSaleQuotation.setTextColor(ContextCompat.getColor(this, R.color.blackish));
            convertToSaleQuotation.setEnabled(false);
        } else {
            convertToSaleQuotation.setOnClickListener(this);
        }

        // One rights entry, "1296", governs both edit and cancel. They are always enabled or
        // disabled together.
        if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null &&
                IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1296") && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1296").getAccessLevel() != 4) {

            editQuotation.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_edit_quotation_sel), null, null);
            editQuotation.setTextColor(ContextCompat.getColor(this, R.color.blackish));
            editQuotation.setEnabled(false);

            cancelQuotation.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_cancel_quotation_sel), null, null);
            cancelQuotation.setTextColor(ContextCompat.getColor(this, R.color.blackish));
            cancelQuotation.setEnabled(false);
        } else {
            editQuotation.setOnClickListener(this);
            cancelQuotation.setOnClickListener(this);
        }

    }

    /**
     * This method is a onClickListner for the Preview Recall Quotation Buttons.
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Disabled buttons never reach this switch, because initializeUIComponents attaches no
        // listener to them. The back button is wired in intiToolBarAndNavDrawer.
        switch (v.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
            case R.id.editQuotationBtn:
                editQuotationBtnClick();
                break;
            case R.id.cancelQuotationBtn:
                cancelQuotationBtnClick();
                break;
            case R.id.convertToSaleQuotationBtn:
                convertToSaleQuotationBtnClick();
                break;
            case R.id.convertToOrderQuotationBtn:
                convertToOrderQuotationBtnClick();
                break;
            default:
                break;
        }
    }

    /**
     * This method is onclick for Cancel Quotation button in Quotation Preview Recall Screen
     */
    private void cancelQuotationBtnClick() {
        // Uses the fields read from the intent. The dialog itself only confirms; the ids are read
        // again from the fields in onDialogOkClick.
        quotationCancellationAlert(trxId, iVendTrxKey, isNewOrUpdate);
    }

    /**
     * This method is invoked on Back Button pressed.
     */
    private void onBackBtnClick() {
        // Calls super.onBackPressed directly rather than this.onBackPressed. The override below
        // routes here, so calling it would loop. The slide direction is mirrored for RTL layouts.
        super.onBackPressed();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left,
                    R.anim.start_activity_slide_out_right);

        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right,
                    R.anim.start_activity_slide_out_left);

        }
    }

    /**
     * This method shows an custom alert for confirmation when the cancellation button is clicked.
     *
     * @param trxId
     */
    private void quotationCancellationAlert(String trxId, String iVendTransactionKey, int isNewOrUpdate) {

        // Each string comes from the custom language table when IvendPOSApp.isCustomTextNeeded is
        // set, and from resources otherwise. The resource id acts as the fallback in the custom
        // lookup.
        String title
                , message
                , okButtonText
                , cancelButtonText;

        if (IvendPOSApp.isCustomTextNeeded) {
            title = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", this, R.string.Alert_Dialog_Title_Txt);
            message = IvendPOSApp.getCustomLangText("Quotation_CancelQuotationConfirmMsg", this, R.string.Quotation_CancelQuotationConfirmMsg);
            okButtonText = IvendPOSApp.getCustomLangText("Common_OK", this, R.string.Common_OK);
            cancelButtonText = IvendPOSApp.getCustomLangText("Common_Cancel", this, R.string.Common_Cancel);

        } else {
            title = getResources().getString(R.string.Alert_Dialog_Title_Txt);
            message = getResources().getString(R.string.Quotation_CancelQuotationConfirmMsg);
            okButtonText = getResources().getString(R.string.Common_OK);
            cancelButtonText = getResources().getString(R.string.Common_Cancel);
        }
        // Passing `this` twice makes the activity both the dialog's context and its listener, so
        // OK and Cancel come back to onDialogOkClick and onDialogCancelClick.
        customDialogClass = new CustomDialogClass(this, this);
        customDialogClass.show();
        // The amount and input widgets are hidden so the dialog works as a plain confirmation with
        // only OK and Cancel.
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.setOkButtonText(okButtonText);
        customDialogClass.setCancelButtonText(cancelButtonText);
        customDialogClass.setDialogTitle(title);
        customDialogClass.setDialogMessage(message);
    }

    /**
     * This method is invoked on clicking the No button of the confirmation dialog, which will dismiss the dialog.
     */
    @Override
    public void onDialogCancelClick() {
        // The null check covers the case where no dialog was ever created. isShowing avoids
        // dismissing one that is already closed.
        if (customDialogClass != null && customDialogClass.isShowing()) customDialogClass.dismiss();
    }

    /**
     * On clicking the OK button the dialog is dismissed and an AsyncTask is raised to cancel the quotation.
     */
    @Override
    public void onDialogOkClick() {
        // The dialog is closed before the task starts. The task receives
        // quotationPreviewRecallListener, whose finishActivity is the callback that sets this
        // screen's result and closes it.
        if (customDialogClass != null && customDialogClass.isShowing()) customDialogClass.dismiss();
        CancelQuotationAsyncTask cancelAsyncTask = new CancelQuotationAsyncTask(this, trxId, iVendTrxKey, isNewOrUpdate, quotationPreviewRecallListener);
        cancelAsyncTask.execute();
    }


    /**
     * This method is an onclick listener for edit button in Quotation Preview Recall Screen
     */
    private void editQuotationBtnClick() {

        // Edit reloads the stored transaction by trxId and stamps it "Quotation". In previewRecall
        // this type skips item filtering and goes straight to the detail screen.
        TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
        transactionDBHelper.open();
        TrxTransaction trxTransaction = transactionDBHelper.getTransactionDetails(trxId);
        trxTransaction.setTrxType("Quotation");
        previewRecall(trxTransaction, "Quotation");
        // The helper is closed only after previewRecall, which may already have started the next
        // screen and called finish on this one.
        transactionDBHelper.close();
    }

    /**
     * This interface is used to initialise the Interface OnQuotationPreviewRecallListener.
     */

    QuotationPreviewRecallsFragment.OnQuotationPreviewRecallListener quotationPreviewRecallListener = new QuotationPreviewRecallsFragment.OnQuotationPreviewRecallListener() {


        @Override
        public void onEditQuotationBtnClick(String trxId) {
        }


        @Override
        public void onCancelQuotationUIUpdate(String trxId) {

        }


        @Override
        public void onConvertToSaleQuotationBtnClick(String trxId) {

        }

        @Override
        public void onConvertToOrderQuotationBtnClick(String trxId) {

        }

        // Returns the quotation id to the launching activity under "TransactionId" with RESULT_OK,
        // finishes, then plays the exit transition.
        @Override
        public void finishActivity(String quotationID) {
            Intent intent = new Intent();
            intent.putExtra("TransactionId", quotationID);
            setResult(RESULT_OK, intent);
            finish();
            TransitionUtils.startActivityTransition(PhQuotationPreviewRecallScreen.this, true);

        }

        @Override
        public void onCancelQuotationBtnClick(String trxId, String iVendTransactionId, int isNewOrUpdate, QuotationPreviewRecallsFragment.OnQuotationPreviewRecallListener quotationPreviewRecallListener) {
        }
    };

    /**
     * This method is an onclick listener for convertToSale button in Quotation Preview Recall Screen
     */
    private void convertToSaleQuotationBtnClick() {
        // Convert-to-sale reloads the transaction by trxId and stamps it "Sale". previewRecall
        // then filters items for sale and may refuse the conversion with an alert.
        TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
        transactionDBHelper.open();
        TrxTransaction trxTransaction = transactionDBHelper.getTransactionDetails(trxId);
        trxTransaction.setTrxType("Sale");
        previewRecall(trxTransaction, "Sale");
        transactionDBHelper.close();
    }

    /**
     * This method is an onclick listener for convertToOrder button in Quotation Preview Recall Screen
     */
    private void convertToOrderQuotationBtnClick() {


        // Reads the customer key stored for the retail store, so it can be compared with the
        // customer currently on the quotation.
        LoginDataHelper loginDataHelper = new LoginDataHelper();
        loginDataHelper.open();
        String custKeyFromRetailStore = loginDataHelper.getCustomerKeyFromRtlStore();
        loginDataHelper.close();


        // A case-insensitive match with the store's customer key means a customer has to be picked
        // first. PhCustomerNameScreen opens for a result, and onActivityResult continues the
        // conversion with the chosen customer.
        if (custKeyFromRetailStore.equalsIgnoreCase(IvendPOSApp.getSingletonObject().getCustomerKey())) {
            Intent intent = new Intent(this, PhCustomerNameScreen.class);
            intent.putExtra("IsFromQuotationRecall", true);
            intent.putExtra("TrxQuotationId", trxId);
            // NO_ANIMATION suppresses the default animation, so the overridePendingTransition call
            // below supplies the slide. The direction is mirrored for RTL.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, CUSTOMER_SEL_SCREEN_REQUEST);
            if (CommonMethods.isRTL(this)) {
                this.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                this.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }

        } else {
            // With a different customer, specialOrderCheck runs first. A true result shows the
            // address-required alert and stops the conversion.
            if (specialOrderCheck(IvendPOSApp.getSingletonObject().getCustomerKey())) {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.SpecialOrder_RquiredAddressErrorMsg, "SpecialOrder_RquiredAddressErrorMsg", null);
            } else {

                // Otherwise the reloaded transaction is stamped "Special Order" and passed to
                // previewRecall, which can still refuse it if no item can be ordered.
                TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
                transactionDBHelper.open();
                TrxTransaction trxTransaction = transactionDBHelper.getTransactionDetails(trxId);
                trxTransaction.setTrxType("Special Order");
                previewRecall(trxTransaction, "Special Order");
                transactionDBHelper.close();
            }
        }


    }

    /**
     * This method is for special Order
     *
     * @param customerKey
     */
    private boolean specialOrderCheck(String customerKey) {
        // Returns true, meaning the error should be shown, only when the special-order shipping
        // method requires an address and the customer has neither a shipping nor a billing
        // address. When no address is required it returns false without checking the customer.
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        boolean showError = false;
        customerFragmentDbHelper.open();
        String shippingMethodKey = customerFragmentDbHelper.getDeliveryFulfilmentForSpecialOrder();
        boolean isAddressRequired = customerFragmentDbHelper.getIsAddressRequire(shippingMethodKey);
        if (isAddressRequired) {
            boolean isShipOrBillAvailable = customerFragmentDbHelper.isShippingOrBillingAddressAvailable(customerKey);
            if (!isShipOrBillAvailable) {
                showError = true;
            }
        }
        customerFragmentDbHelper.close();
        return showError;
    }


    /**
     * This method is for loading the previous Recall Transaction Screen.
     *
     * @param trxTransaction
     * @param s
     */
    private void previewRecall(TrxTransaction trxTransaction, String s) {
        //call preview Recall method on clicking recall button
        trxTransaction.setNewOrUpdate(1);
        // The singleton receives the transaction before any branch. It is therefore replaced even
        // when a conversion below ends in an alert instead of navigation.
        IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
        // Types are matched case-insensitively. Any value other than these three only updates the
        // singleton.
        if (s.equalsIgnoreCase("Special Order")) {
            // For Special Order and Sale, the singleton's items are replaced only when filtering
            // leaves at least one item. An empty result shows the type-specific cannot-convert
            // alert and stays on this screen.
            LinkedHashMap<String, AddProductItemData> itemDetails = appendProductDataToQuotation("Special Order");
            if (itemDetails != null && itemDetails.size() > 0) {
                IvendPOSApp.getSingletonObject().setItemDetails(itemDetails);
                startTrxActivity("Special Order", trxTransaction);
            } else {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Quotation_CannotConvertToOrderQuotationMsg, "Quotation_CannotConvertToOrderQuotationMsg", null);
            }

        } else if (s.equalsIgnoreCase("Quotation")) {
            // Quotation goes straight on with the singleton's item map left exactly as it is.
            startTrxActivity("Quotation", trxTransaction);
        } else if (s.equalsIgnoreCase("Sale")) {
            LinkedHashMap<String, AddProductItemData> itemDetails = appendProductDataToQuotation("Sale");
            if (itemDetails != null && itemDetails.size() > 0) {
                IvendPOSApp.getSingletonObject().setItemDetails(itemDetails);
                startTrxActivity("Sale", trxTransaction);
            } else {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Quotation_CannotConvertToSaleQuotationMsg, "Quotation_CannotConvertToSaleQuotationMsg", null);
            }
        }
    }

    /**
     * This method handles the addition of item data to the quotation.
     *
     * @param trxType
     * @return
     */
    private LinkedHashMap<String, AddProductItemData> appendProductDataToQuotation(String trxType) {
        // Builds the item map for a conversion. It copies the singleton's map, drops items the
        // target type does not allow, gives kept items fresh transaction item keys, resolves stock
        // locations for sales, and splits serial-tracked sale lines into one line per unit.
        ItemEditSurchargeCalculation itemEditSurchargeCalculation;
        String locationKey;
        boolean isLocationControlledTracked;
        String warehouseKey, warehouseKey1;
        boolean isWarehouseLocationEnabled, isWarehouseLocationEnabled1;
        // putAll copies only references. Removals and insertions therefore touch the new map
        // alone, but in-place setters such as setTransactionItemKey and setInvLocationModel change
        // objects that the singleton's map also holds.
        LinkedHashMap<String, AddProductItemData> itemDetailsMap = IvendPOSApp.getSingletonObject().getItemDetails();
        LinkedHashMap<String, AddProductItemData> updatedItemDetailsMap = new LinkedHashMap<>();
        updatedItemDetailsMap.putAll(itemDetailsMap);
        double itemQuantity;
        if (updatedItemDetailsMap.size() > 0) {
            // The keys are snapshotted before the loop. Removing entries or adding split entries
            // does not disturb the iteration, and newly added split entries are never revisited.
            ArrayList<String> items = new ArrayList<>(updatedItemDetailsMap.keySet());
            for (int i = 0; i < items.size(); i++) {
                AddProductItemData itemData = updatedItemDetailsMap.get(items.get(i));
                if (trxType.equals("Sale")) {
                    // Items whose saleable flag is anything other than 1 are dropped from a sale
                    // conversion.
                    if (itemData.getInvProductData().getIsSaleable() != 1) {
                        updatedItemDetailsMap.remove(items.get(i));
                    } else {
                        if (itemData.getInvProductData().getIsSerialTracked() == 1) {  //isSerialTracked

                            double totalQuantity = itemData.getTotalQuantity();

                            // A serial-tracked line with quantity above 1 is replaced by
                            // single-unit lines. Quantity 3 runs byQuantity 0, 1, 2 and gives
                            // three lines. A fractional 2.5 also runs 0, 1, 2, since 2 < 2.5, and
                            // gives three.
                            if (totalQuantity > 1) {   // itemData quantity > 1
                                updatedItemDetailsMap.remove(items.get(i));  // item removed
                                for (int byQuantity = 0; byQuantity < totalQuantity; byQuantity++) {  //added by quantity times
                                    AddProductItemData addProductItemData = new AddProductItemData();
                                    // Each unit gets its own random transaction item key. Every
                                    // per-unit value set below is for quantity 1.
                                    String itemKey = UUID.randomUUID().toString();
                                    addProductItemData.setTransactionItemKey(itemKey);
                                    addProductItemData.setProductKey(itemData.getProductKey());
                                    addProductItemData.setId(itemData.getId());
                                    addProductItemData.setInvProductData(itemData.getInvProductData());
                                    addProductItemData.setOriginalPrice(itemData.getOriginalPrice());
                                    addProductItemData.setDescription(itemData.getDescription());
                                    addProductItemData.setDisAllowed(itemData.isDisAllowed());
                                    addProductItemData.setDisInPercent(itemData.isDisInPercent());
                                    addProductItemData.setUomQuantity(itemData.getUomQuantity());
                                    addProductItemData.setTotalQuantity(1);
                                    addProductItemData.setProductPrice(itemData.getProductPrice());
                                    // Subtotal equals unit price because the quantity is 1.
                                    addProductItemData.setItemSubTotal(itemData.getProductPrice());

                                    if (itemData.getTaxCodeData() != null) {
                                        addProductItemData.setTaxCodeData(itemData.getTaxCodeData());
                                        // Per-unit tax is price times rate over 100, rounded half
                                        // up to two places. For example, 19.99 at rate 8 gives
                                        // 1.5992, which becomes 1.60. Without tax code data the
                                        // tax is 0.
                                        addProductItemData.setItemTaxAmount(CommonMethods.round(itemData.getProductPrice() * 1.0 * itemData.getTaxCodeData().getTaxRate() / 100.0, 2, BigDecimal.ROUND_HALF_UP));
                                    } else {
                                        addProductItemData.setItemTaxAmount(0);
                                    }

                                    // The source's manual discount figure goes into the percent
                                    // field unchanged. When it is a percentage, the amount is
                                    // price times figure over 100, so 50 at 10 gives 5.0.
                                    // Otherwise the flat figure is copied to each unit.
                                    addProductItemData.setItemManualDiscountPercent(itemData.getItemManualDiscountAmt());
                                    if (itemData.isDisInPercent()) {
                                        Double itemLevelDiscountAmt = (itemData.getProductPrice() * (itemData.getItemManualDiscountAmt()) / 100);
                                        addProductItemData.setItemManualDiscountAmt(itemLevelDiscountAmt);
                                        addProductItemData.setTotalDiscountAmt(itemLevelDiscountAmt);
                                    } else {
                                        addProductItemData.setItemManualDiscountAmt(itemData.getItemManualDiscountAmt());
                                        addProductItemData.setTotalDiscountAmt(itemData.getItemManualDiscountAmt());
                                    }
                                    addProductItemData.setLbrUser(itemData.getLbrUser());
                                    addProductItemData.setInvUOM(itemData.getInvUOM());

                                    // Surcharges are recomputed against the extended price for one
                                    // unit. Null entries in the source list are skipped, so the
                                    // new list can be shorter than the original.
                                    itemEditSurchargeCalculation = new ItemEditSurchargeCalculation(this);
                                    double itemQty = 1;
                                    double extendedPrice = itemEditSurchargeCalculation.getExtendedPrice(itemData.getProductPrice(), itemQty);


                                    if (itemData.getTransactionSurchargeArrayList() != null && itemData.getTransactionSurchargeArrayList().size() > 0) {
                                        ArrayList<TrxTransactionSurcharge> transactionSurchargeArrayList = new ArrayList<>();
                                        for (int itemSurchargeArrayCount = 0; itemSurchargeArrayCount < itemData.getTransactionSurchargeArrayList().size(); itemSurchargeArrayCount++) {
                                            if (itemData.getTransactionSurchargeArrayList().get(itemSurchargeArrayCount) != null) {
                                                TrxTransactionSurcharge itemSurcharge = itemEditSurchargeCalculation.getItemLevelSurcharge(itemData.getTransactionSurchargeArrayList().get(itemSurchargeArrayCount), extendedPrice);
                                                transactionSurchargeArrayList.add(itemSurcharge);
                                            }
                                        }

                                        addProductItemData.setTransactionSurchargeArrayList(transactionSurchargeArrayList);
                                    }


                                    addProductItemData.setiVendTransactionItemId(itemData.getiVendTransactionItemId());
                                    addProductItemData.setOriginalDocumentKey(itemData.getOriginalDocumentKey());
                                    // The original document key and the tax fields are carried
                                    // over, while the original detail key is cleared for each
                                    // split unit.
                                    addProductItemData.setOriginalDetailKey("");
                                    addProductItemData.setLineAttributeList(itemData.getLineAttributeList());
                                    addProductItemData.setIsItemTaxFree(itemData.isItemTaxFree());
                                    addProductItemData.setOriginalTaxCodeKey(itemData.getOriginalTaxCodeKey());
                                    addProductItemData.setOriginalTax(itemData.getOriginalTax());
                                    addProductItemData.setOriginalTaxRate(itemData.getOriginalTaxRate());

                                    /* Location controlled*/
                                    InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
                                    // Location lookup runs for every unit. A location is attached
                                    // only when both the enterprise and the current warehouse have
                                    // location control enabled and a non-empty location key is
                                    // found for this transaction type.
                                    invProductDBHelper.open();
                                    isLocationControlledTracked = invProductDBHelper.isLocationEnabledcfgEnterprise();
                                    warehouseKey = invProductDBHelper.getWarehouseKey();
                                    isWarehouseLocationEnabled = invProductDBHelper.isLocationEnabledWarehouse(warehouseKey);
                                    if (isLocationControlledTracked && isWarehouseLocationEnabled) {
                                        boolean isUseDefaultLocation = invProductDBHelper.isUseDefaultLocationWarehouse(warehouseKey);
                                        locationKey = invProductDBHelper.getLocationKeyWarehouse(trxType, warehouseKey, isUseDefaultLocation);
                                        if (locationKey != null && !locationKey.equalsIgnoreCase("")) {
                                            addProductItemData.setInvLocationModel(invProductDBHelper.getInvLocationByKey(locationKey));
                                        }
                                    }
                                    /* Location controlled*/
                                    invProductDBHelper.close();
                                    itemQuantity = 1;
                                    // The total surcharge is taken from the source item's
                                    // surcharge list at quantity 1, in the
                                    // "PreviewTransactionQuotation" context.
                                    double itemTotalSurcharge = itemEditSurchargeCalculation.getTotalSurcharge(itemData.getTransactionSurchargeArrayList(), itemData.getProductPrice(), itemQuantity, trxType, "PreviewTransactionQuotation", true);
                                    addProductItemData.setTotalSurcharge(itemTotalSurcharge);

                                    ItemEditDiscountTaxCalculation itemEditDiscountTaxCalculation = new ItemEditDiscountTaxCalculation(this);
                                    // The object returned by getTotalItemEdit is the one stored in
                                    // the map. Any values it derives replace the per-unit figures
                                    // set above.
                                    AddProductItemData itemDataObject = itemEditDiscountTaxCalculation.getTotalItemEdit(addProductItemData, trxType);
                                    // The first split unit takes the plain product key if it is
                                    // free. Later units get "productKey-num-num" built from the
                                    // app-wide item id counter. The counter is then
                                    // incremented. For example, with
                                    // the counter at 5, the second unit is keyed P-5-5 and the
                                    // counter becomes 6.
                                    if (updatedItemDetailsMap.containsKey(itemDataObject.getProductKey())) {
                                        int num = IvendPOSApp.getSingletonObject().getItemIdNum(); //get num and append to item key
                                        updatedItemDetailsMap.put(itemDataObject.getProductKey() + "-" + num + "-" + num, itemDataObject);
                                        IvendPOSApp.getSingletonObject().setItemIdNum(num + 1);
                                    } else {
                                        updatedItemDetailsMap.put(itemDataObject.getProductKey(), itemDataObject);
                                    }
                                }
                            } else {   //item quantity <= 1
                                // A serial-tracked line with quantity 1 or less is kept as the
                                // same object, with a fresh item key and the same location lookup
                                // as a split unit.
                                String itemKey = UUID.randomUUID().toString();
                                itemData.setTransactionItemKey(itemKey);

                                /* Location controlled*/
                                InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
                                invProductDBHelper.open();
                                isLocationControlledTracked = invProductDBHelper.isLocationEnabledcfgEnterprise();
                                warehouseKey1 = invProductDBHelper.getWarehouseKey();
                                isWarehouseLocationEnabled1 = invProductDBHelper.isLocationEnabledWarehouse(warehouseKey1);
                                if (isLocationControlledTracked && isWarehouseLocationEnabled1) {
                                    boolean isUseDefaultLocation = invProductDBHelper.isUseDefaultLocationWarehouse(warehouseKey1);
                                    locationKey = invProductDBHelper.getLocationKeyWarehouse(trxType, warehouseKey1, isUseDefaultLocation);
                                    if (locationKey != null && !locationKey.equalsIgnoreCase("")) {
                                        itemData.setInvLocationModel(invProductDBHelper.getInvLocationByKey(locationKey));
                                    }
                                }
                                /* Location controlled*/
                                invProductDBHelper.close();
                            }
                        } else {  // not serial tracked
                            // A line that is not serial-tracked is kept whole, whatever its
                            // quantity. It only gets a new item key and a location when location
                            // control applies.
                            String itemKey = UUID.randomUUID().toString();
                            itemData.setTransactionItemKey(itemKey);

                            /* Location controlled*/
                            InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
                            invProductDBHelper.open();
                            isLocationControlledTracked = invProductDBHelper.isLocationEnabledcfgEnterprise();
                            warehouseKey1 = invProductDBHelper.getWarehouseKey();
                            isWarehouseLocationEnabled1 = invProductDBHelper.isLocationEnabledWarehouse(warehouseKey1);
                            if (isLocationControlledTracked && isWarehouseLocationEnabled1) {
                                boolean isUseDefaultLocation = invProductDBHelper.isUseDefaultLocationWarehouse(warehouseKey1);
                                locationKey = invProductDBHelper.getLocationKeyWarehouse(trxType, warehouseKey1, isUseDefaultLocation);
                                if (locationKey != null && !locationKey.equalsIgnoreCase("")) {
                                    itemData.setInvLocationModel(invProductDBHelper.getInvLocationByKey(locationKey));
                                }
                            }
                            /* Location controlled*/
                            invProductDBHelper.close();
                        }
                    }
                } else if (trxType.equals("Special Order")) {
                    // For a special order, items whose can-order flag is not 1 are dropped. The
                    // rest keep their quantities and only get new item keys, with no split and no
                    // location lookup.
                    if (itemData.getInvProductData().getCanOrder() != 1) {
                        updatedItemDetailsMap.remove(items.get(i));
                    } else {
                        String itemKey = UUID.randomUUID().toString();
                        itemData.setTransactionItemKey(itemKey);
                    }
                }
            }
        }
        // Never null. It can be empty when every item was dropped, and previewRecall treats that
        // as a conversion it cannot do.
        return updatedItemDetailsMap;
    }

    /**
     * This method is for Start the Sale detail screen  (to Preview Recall)
     *
     * @param transactionType
     * @param trxTransaction
     */
    private void startTrxActivity(String transactionType, TrxTransaction trxTransaction) {
        // User name, business date and POS id are read from the database at call time, not taken
        // from this screen's intent extras, so the next screen shows the current session's values.
        String userName;
        String businessDate;
        String posIdByKey;
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        userName = addProductTransactionDBHelper.getUserName();
        businessDate = CommonMethods.getRemovedExtraContent(addProductTransactionDBHelper.getCurrentBusinessDate());
        posIdByKey = addProductTransactionDBHelper.getPOSIdByKey(trxTransaction.getPOSKey());
        addProductTransactionDBHelper.close();
        // The transaction's business date is overwritten with the current one and its previous
        // activity is recorded before the transaction is handed on.
        trxTransaction.setBusinessDate(businessDate);
        trxTransaction.setPreviousActivity("PreviewTransactionQuotation");
        String formattedBusinessDate = CommonMethods.getBusinessDateFormatForUI(businessDate);
        Intent intent = new Intent(this, PhSaleDetailScreen.class);
        // CLEAR_TOP removes any activities above an existing PhSaleDetailScreen in the task, so
        // that screen is reused rather than stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PreviousActivity", "PreviewTransactionQuotation");
        intent.putExtra("TransactionType", transactionType);
        intent.putExtra("BusinessDate", formattedBusinessDate);
        intent.putExtra("POSCode", posIdByKey);
        intent.putExtra("IsSuspended", trxTransaction.getIsSuspended());
        intent.putExtra("UserName", userName);
        intent.putExtra("iVendTrxKey", trxTransaction.getiVendTransactionKey());
        // The app-wide customer key follows the transaction's customer. On the customer-selection
        // path this is the customer just chosen in onActivityResult.
        IvendPOSApp.getSingletonObject().setCustomerKey(trxTransaction.getCustomerKey());
        // An edited quotation keeps its key as "TransactionID". A sale or order sends the
        // quotation's key as "TransactionQuotationId" and gets a timestamp as its new key. For
        // example, at 14:05:09 the key ends in "140509".
        if (transactionType.equals("Quotation")) {
            intent.putExtra("TransactionID", trxTransaction.getTransactionKey());
        } else {
            intent.putExtra("TransactionQuotationId", trxTransaction.getTransactionKey());
            String newUUID = getTimeStampForTransactionID();
            trxTransaction.setTransactionKey(newUUID);
            intent.putExtra("TransactionID", newUUID);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        if (CommonMethods.isRTL(this)) {
            this.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            this.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
        // Finishes after starting the detail screen, so this preview is not left on the back
        // stack.
        finish();
    }

    /**
     * This method is used to get the time stamp for tranasctionID.
     *
     * @return
     */
    private String getTimeStampForTransactionID() {
        // The US English locale keeps the digits ASCII whatever the device language is. The result
        // is twelve characters: two-digit year, month, day, hour on the 24-hour clock ("HH"),
        // minute and second.
        Locale locale = new Locale("en", "US");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss", locale);
        return dateFormat.format(new Date());
    }

    /**
     * Flattens the map's values into a list. LinkedHashMap keeps insertion order, so rows appear
     * in the order items were added.
     */
    private ArrayList<AddProductItemData> getPurchaseProductData(LinkedHashMap<String, AddProductItemData> itemDetailsMap) {
        ArrayList<AddProductItemData> addProductItemDataArrayList = new ArrayList<>();
        ArrayList<String> itemKeyList = new ArrayList<>(itemDetailsMap.keySet());
        for (int i = 0; i < itemKeyList.size(); i++) {
            AddProductItemData addProductItemData = itemDetailsMap.get(itemKeyList.get(i));
            addProductItemDataArrayList.add(addProductItemData);
        }
        return addProductItemDataArrayList;
    }

    /**
     * Reads the singleton map on every resume. When it is null or empty, the list keeps whatever
     * adapter it already had, or none at all.
     */
    private void invalidateListView() {
        LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp.getSingletonObject().getItemDetails();
        if (itemDetails != null && itemDetails.size() > 0) {
            ArrayList<AddProductItemData> addProductItemDataArrayList = getPurchaseProductData(itemDetails);
            // The adapter gets the header's transaction type and the "QuotationPreview" mode, with
            // null as the last argument.
            purchaseProductAdapter = new PhPurchaseProductListAdapter(this, addProductItemDataArrayList, transactionType, "QuotationPreview", null);
            productPurchaseList.setAdapter(purchaseProductAdapter);
        }
    }

    /**
     * This method is for setBackGroundTextViewDetails
     */
    private void setBackGroundTextViewDetails() {

        // Only the label texts differ between the branches. The four value views are set
        // identically, each as ":   " plus the intent string. The POS label joins two strings with
        // a space.
        if (IvendPOSApp.isCustomTextNeeded) {
            businessDate.setText(IvendPOSApp.getCustomLangText("Transaction_BusinessDate", this, R.string.Transaction_BusinessDate));
            transactionTypeTxt.setText(IvendPOSApp.getCustomLangText("Transaction_Transaction", this, R.string.Transaction_Transaction));
            userNameTxt.setText(IvendPOSApp.getCustomLangText("Login_UserName", this, R.string.Login_UserName));
            posCode.setText(IvendPOSApp.getCustomLangText("Receipt_POS", this, R.string.Receipt_POS) + " " + IvendPOSApp.getCustomLangText("Customer_Code", this, R.string.Customer_Code));
            tvBusinessDateValue.setText(":   " + businessDateStr);
            tvTrxTypeValue.setText(":   " + transactionType);
            tvPOSCodeValue.setText(":   " + posCodeStr);
            tvUserNameValue.setText(":   " + userNameStr);
        } else {
            businessDate.setText(getResources().getString(R.string.Transaction_BusinessDate));
            transactionTypeTxt.setText(getResources().getString(R.string.Transaction_Transaction));
            userNameTxt.setText(getResources().getString(R.string.Login_UserName));
            posCode.setText(getResources().getString(R.string.Receipt_POS) + " " + getResources().getString(R.string.Customer_Code));
            tvBusinessDateValue.setText(":   " + businessDateStr);
            tvTrxTypeValue.setText(":   " + transactionType);
            tvPOSCodeValue.setText(":   " + posCodeStr);
            tvUserNameValue.setText(":   " + userNameStr);
        }
    }

    /**
     * method to set custom text to all UI fields if enabled.
     */
    private void setCustomText() {
        // The total labels are looked up here rather than kept as fields. Custom language text is
        // applied only when IvendPOSApp.isCustomTextNeeded is set; otherwise the layout's own text
        // stays.
        TextView tvDiscountLabel = findViewById(R.id.tv_discount);
        TextView tvTaxLabel = findViewById(R.id.tv_tax);
        TextView tvTotalLabel = findViewById(R.id.tv_total);
        CommonMethods.setFortRegularSemiBold(this, tvDiscountLabel, tvTaxLabel, tvTotalLabel);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Receipt_Discount", tvDiscountLabel);
            IvendPOSApp.setCustomLangText("tax_value_bootom_bar", tvDiscount);
            IvendPOSApp.setCustomLangText("Transaction_Tax", tvTaxLabel);
            IvendPOSApp.setCustomLangText("tax_value_bootom_bar", tvTax);
            IvendPOSApp.setCustomLangText("Transaction_Total", tvTotalLabel);
            IvendPOSApp.setCustomLangText("total_value_bootom_bar", tvTotal);

            IvendPOSApp.setCustomLangText("Quotation_EditQuotation", editQuotation);
            IvendPOSApp.setCustomLangText("Quotation_CancelQuotation", cancelQuotation);
            IvendPOSApp.setCustomLangText("Quotation_ConvertToSale", convertToSaleQuotation);
            IvendPOSApp.setCustomLangText("Quotation_ConvertToOrder", convertToOrderQuotation);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the customer-selection request is handled. A cancelled result or missing data
        // leaves this screen as it is.
        if (requestCode == CUSTOMER_SEL_SCREEN_REQUEST) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK && data != null) {

                TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
                transactionDBHelper.open();
                // The transaction is reloaded from the database and the chosen customer's key, id
                // and name from the result are applied before converting it to a special order.
                TrxTransaction trxTransaction = transactionDBHelper.getTransactionDetails(trxId);
                trxTransaction.setCustomerKey(data.getStringExtra("CustomerKey"));
                trxTransaction.setCustomerId(data.getStringExtra("CustomerId"));
                trxTransaction.setCustomerName(data.getStringExtra("CustomerName"));
                trxTransaction.setTrxType("Special Order");
                previewRecall(trxTransaction, "Special Order");
                transactionDBHelper.close();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here and set again in onWindowFocusChanged once the window gains focus, so it is
        // false between resume and focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
        // Rebuilding on every resume shows item changes made while this screen was in the
        // background.
        invalidateListView();

        // the timer is not started in demo mode
        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
            startTimer();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set by onPause or onWindowFocusChanged when the app went to the background. On return,
        // the login screen is launched instead of resuming normally.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // The background check runs before super.onPause. If the app is leaving the foreground,
        // onRestart will later route to the login screen.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus sets the new-version flag. Losing focus while the app is backgrounded sets
        // the same task-top flag as onPause.
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the toolbar back button, so both play the
        // RTL-aware slide transition.
        onBackBtnClick();
    }

}
