/*
 * Runs the entry screen for a payment made with a custom tender type. It shows the amount to pay,
 * the discount and surcharge that the tender type carries, and a list of extra attributes the
 * tender type asks for. Then it hands a filled TenderDetails to payment authorization. onCreate
 * reads the tender and amount from the launching intent, or from the app-wide payment details map
 * when an existing entry is being edited. initializeUIComponents then picks base or foreign
 * currency and fills the fields, using calculateSurchargeDiscount, which rewrites the shared
 * surchargeAmt, discountAmt and surchargeKey fields. On save, the entry is validated and turned
 * into a TenderDetails; a foreign-currency tender first passes through ForeignExchangeAsyncTask
 * and updateUI before onAuthorizePayment starts authorization.
 */
package com.allaza.ivendpos.zphoneTransaction;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.util.Xml;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CustomTenderAdapter;
import com.allaza.ivendpos.appBase.TransactionBaseActivity;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseTwoResultsAsyncTask;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.TwoResultsListener;
import com.allaza.ivendpos.beans.ExchangeRateIQ;
import com.allaza.ivendpos.beans.PaymentTypeAttribute;
import com.allaza.ivendpos.datamodule.ExchangeRate;
import com.allaza.ivendpos.datamodule.PaymentTypeDiscount;
import com.allaza.ivendpos.datamodule.PaymentTypeSurcharge;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.dbhelper.TenderDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transactionPayment.NewAuthorizePaymentAsyncTask;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUseWithOk;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.xmlHandlers.ForeignExchangeXMLHandler;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click listener for the toolbar's back and save buttons, and as the OK/Cancel
 * listener of the dialog raised when no exchange rate exists.
 */
public class PhCustomTenderScreen extends TransactionBaseActivity implements View.OnClickListener, OnCustomConflictDialogCancelOkListner {
	private ImageButton btnBack;
	private Toolbar toolbar;
	private TextView title;
	private ImageButton btnSave;
	/**
	 * Shown as the toolbar title, and used by calculateSurchargeDiscount to look up the payment
	 * type key for discount and surcharge records.
	 */
	private String tenderID;
	/**
	 * Payment type key from the intent; selects the tender's currency, its attribute list and the
	 * key stored on the saved tender.
	 */
	private String paymentTypeKey;
	private String transactionID;
	private EditText amountEdTxt;
	private TextView discountView;
	/**
	 * Created anew on each save of a foreign-currency tender, so the rate callback carries that
	 * save's TenderDetails.
	 */
	private ForeignCurrencyUpdateListener foreignCurrencyUpdateListener;
	private TextView surchargeView;
	private TextView amountCurrencyView;
	/**
	 * A currencyKey that is null, empty or equal to baseCurrencyKey means the tender is paid in
	 * base currency; every base/foreign decision in this class uses that same three-way test.
	 */
	private String baseCurrencyKey;
	private String currencyKey;
	/**
	 * Set whenever a surcharge record is found, but copied to the saved tender only when
	 * surchargeAmt is non-zero.
	 */
	private String surchargeKey;
	private int tenderType;
	/**
	 * Amount due in base currency for a new tender (TotalAmt), or the stored amount of the tender
	 * being edited; no code here reassigns it after onCreate.
	 */
	private double amount;
	/**
	 * Rewritten by calculateSurchargeDiscount, or read from the edited entry, and copied as-is
	 * into the saved tender.
	 */
	private double surchargeAmt;
	private double discountAmt;
	/**
	 * Stays null for base-currency tenders; foreign tenders get it from the local database (new)
	 * or rebuild it from the edited entry.
	 */
	private ExchangeRate exchangeRate;
	private String currencySymbol;
	private boolean isAuthorized;
	private static final String TAG = PhCustomTenderScreen.class.getName();
	private ListView customTenderListView;
	private ArrayList<PaymentTypeAttribute> customTenderAttrList;
	/**
	 * Drawn once per screen and prefixed to the transaction ID to form the card original reference
	 * number.
	 */
	private int randomNum;
	private CustomTenderAdapter customAdapter;
	private boolean isEditable;
	/**
	 * Key of the edited tender in the app's payment details SparseArray; new tenders pass -1 to
	 * authorization instead.
	 */
	private int key;
	/**
	 * Kept in a field so onDialogOkClick can dismiss the dialog that
	 * showAlertForNoExchangeRateDefined opened.
	 */
	private CustomDialogForSimpleClassUseWithOk customDialogClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonMethods.forceRTLIfSupported(this);
		// Extras are read before setContentView and initializeUIComponents because those depend on
		// isEditable, tenderID, paymentTypeKey and amount; with no extras they keep their defaults
		// (false, null, 0).
		Bundle intentBundle = getIntent().getExtras();
		if (intentBundle != null) {
			tenderType = intentBundle.getInt("TransactionType");
			isEditable = intentBundle.getBoolean("IsEditable");
			tenderID = intentBundle.getString("TenderID");
			paymentTypeKey = intentBundle.getString("PaymentTypeKey");
			transactionID = intentBundle.getString("TransactionID");
			// Editing takes amount, surcharge and discount from the shared payment details entry
			// at key, so that entry must exist before this screen opens.
			if (isEditable) {
				key = intentBundle.getInt("Key");
				amount = IvendPOSApp.getSingletonObject().getPaymentDetails().get(key).getAmount();
				surchargeAmt = IvendPOSApp.getSingletonObject().getPaymentDetails().get(key).getSurchargeAmt();
				discountAmt = IvendPOSApp.getSingletonObject().getPaymentDetails().get(key).getDiscountAmt();
			} else {
				// A new tender starts with the full total and zero surcharge and discount;
				// calculateSurchargeDiscount fills those in during initializeUIComponents.
				amount = intentBundle.getDouble("TotalAmt");
			}
			Mylog.i("Custom","Amount="+amount);
			isAuthorized = intentBundle.getBoolean("IsAuthorized");
		}

		// The layout must be set before initToolbar and initializeUIComponents look up their
		// views.
		setContentView(R.layout.custom_tender_layout);
		initToolbar();
		initializeUIComponents();
	}

	/**
	 * Reuses the toolbar's filter button as the save button; the action bar's own title is blanked
	 * so only the custom title view showing tenderID is visible.
	 */
	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.product_toolbar);
		btnBack = (ImageButton) toolbar.findViewById(R.id.back_button_toolbar);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		btnSave = (ImageButton) toolbar.findViewById(R.id.filter_btn_toolbar);
		btnSave.setImageResource(R.drawable.save_btn_selector);
		btnSave.setOnClickListener(this);
		title = (TextView) toolbar.findViewById(R.id.product_toolbar_txt);
		title.setText(tenderID);
		CommonMethods.setFortDisplayBold(PhCustomTenderScreen.this, title);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setTitle("");
	}

	private void initializeUIComponents() {
		// Drawn here rather than at save, so repeated saves from the same screen use the same
		// reference prefix.
		randomNum = CommonUtils.get99Random();
		amountCurrencyView = (TextView) findViewById(R.id.custom_default_currency);
		amountEdTxt = (EditText) findViewById(R.id.custom_amt_ed_txt);
		discountView = (TextView) findViewById(R.id.custom_discount_values_txt);
		surchargeView = (TextView) findViewById(R.id.custom_surcharge_values);
		CommonMethods.setFortRegularSemiBold(PhCustomTenderScreen.this, amountCurrencyView, discountView, surchargeView);
		customTenderListView = (ListView) findViewById(R.id.listViewCustomTender);
		// Each helper is opened, queried once and closed before the next one is used.
		LoginDataHelper helperInstance = new LoginDataHelper();
		helperInstance.open();
		baseCurrencyKey = helperInstance.getBaseCurrencyKeyStore();
		helperInstance.close();
		TenderDBHelper tenderDBHelper = new TenderDBHelper();
		tenderDBHelper.open();
		currencyKey = tenderDBHelper.getCurrencyKeyForTender(paymentTypeKey);
		tenderDBHelper.close();
		// payableAmt stays 0 unless the new base-currency branch fills it; balanceAmount starts as
		// the base amount and is replaced by the foreign-currency figure in the foreign branches.
		double payableAmt = 0;
		double balanceAmount = amount;
		Mylog.i("PhCustom","CurrencyKey="+currencyKey +"baseCurrencyKey=" + baseCurrencyKey);
		if (currencyKey == null || currencyKey.equals("") || currencyKey.equals(baseCurrencyKey)) {
			currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
			if (!isEditable) {
				// Example: amount 100, a 5 percent discount and a 2 percent surcharge give 100 + 2
				// - 5 = 97, which is shown as the amount to pay.
				payableAmt = calculateSurchargeDiscount(balanceAmount, false);
			}
		} else {
			currencySymbol = getCurrencySymbolForSelection(currencyKey);
			if (!isEditable) {
				AddProductTransactionDBHelper productTransactionDBHelper = new AddProductTransactionDBHelper();
				productTransactionDBHelper.open();
				// A new foreign tender reads the stored rate for the tender's currency; no
				// discount or surcharge is calculated for foreign currency.
				exchangeRate = productTransactionDBHelper.getExchangeRateDetailsById(currencyKey);
				productTransactionDBHelper.close();
				if(exchangeRate != null && exchangeRate.getBuyRate() != 0){
					Mylog.e("ForeignCurrency", "buyRate="+ exchangeRate.getBuyRate());
					// The amount is converted into the foreign currency: 100 at a buy rate of 4
					// shows 25.00.
					balanceAmount = amount/exchangeRate.getBuyRate();
				}else{
					// With no usable rate the screen cannot price the tender; the alert's OK
					// closes the screen through onDialogOkClick.
					showAlertForNoExchangeRateDefined();
				}
			}else {
				// Editing a foreign tender rebuilds the rate from the stored entry instead of
				// reading the database, so the rate saved with the tender is kept.
				SparseArray<TenderDetails> paymentTenderDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
				if (paymentTenderDetails != null && paymentTenderDetails.size() > 0) {
					TenderDetails tenderDetails = paymentTenderDetails.get(key);
					exchangeRate = new ExchangeRate();
					exchangeRate.setExchangeRateKey(tenderDetails.getExchangeRateKey());
					exchangeRate.setCurrencyKey(tenderDetails.getCurrencyKey());
					exchangeRate.setBuyRate(tenderDetails.getExchangeRate());
					balanceAmount = tenderDetails.getForeignCurrencyAmount();
					surchargeAmt = tenderDetails.getSurchargeAmt();
					discountAmt = tenderDetails.getDiscountAmt();

				}
			}
		}

		if (isEditable) {
			TenderDetails tenderDetails = IvendPOSApp.getSingletonObject().getPaymentDetails().get(key);
			if (currencyKey == null || currencyKey.equals("") || currencyKey.equals(baseCurrencyKey)) {
				amountCurrencyView.setText(currencySymbol);
				// Editing in base currency shows the stored amount and the stored discount and
				// surcharge, all rounded half-up to two places.
				amountEdTxt.setText("" + CommonMethods.round(amount, 2, BigDecimal.ROUND_HALF_UP));
				discountView.setText(currencySymbol + CommonMethods.round(discountAmt, 2, BigDecimal.ROUND_HALF_UP));
				surchargeView.setText(currencySymbol + CommonMethods.round(surchargeAmt, 2, BigDecimal.ROUND_HALF_UP));
			} else {
				amountCurrencyView.setText(currencySymbol);
				amountEdTxt.setText("" + CommonMethods.round(balanceAmount, 2, BigDecimal.ROUND_HALF_UP));
				// Foreign tenders always display zero discount and surcharge, whatever values the
				// fields hold.
				discountView.setText(currencySymbol + CommonMethods.getDoubleFormat(0));
				surchargeView.setText(currencySymbol + CommonMethods.getDoubleFormat(0));
			}
			// Editing reuses the stored attribute list, so values entered earlier reappear in the
			// list.
			customTenderAttrList = tenderDetails.getPaymentTypeAttrList();
		} else {
			if (currencyKey == null || currencyKey.equals("") || currencyKey.equals(baseCurrencyKey)) {
				amountCurrencyView.setText(currencySymbol);
				amountEdTxt.setText("" + CommonMethods.round(payableAmt, 2, BigDecimal.ROUND_HALF_UP));
				discountView.setText(currencySymbol + CommonMethods.round(discountAmt, 2, BigDecimal.ROUND_HALF_UP));
				surchargeView.setText(currencySymbol + CommonMethods.round(surchargeAmt, 2, BigDecimal.ROUND_HALF_UP));
			} else {
				amountCurrencyView.setText(currencySymbol);
				amountEdTxt.setText("" + CommonMethods.round(balanceAmount, 2, BigDecimal.ROUND_HALF_UP));
				discountView.setText(currencySymbol + CommonMethods.getDoubleFormat(0));
				surchargeView.setText(currencySymbol + CommonMethods.getDoubleFormat(0));
			}
			AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
			addProductTransactionDBHelper.open();
			// A new tender loads the attribute definitions for its payment type from the local
			// database.
			customTenderAttrList = addProductTransactionDBHelper.getCustomTenderAttributeList(paymentTypeKey);
			addProductTransactionDBHelper.close();
		}
		// The adapter is set only when there are attributes; otherwise the list view has no
		// adapter.
		if (customTenderAttrList != null && customTenderAttrList.size() > 0) {
			Mylog.e("CustomTender", "customTenderAttrList=" + customTenderAttrList.size());
			customAdapter = new CustomTenderAdapter(PhCustomTenderScreen.this, customTenderAttrList, currencySymbol);
			customTenderListView.setAdapter(customAdapter);
		}
		setCustomTxt();
	}

	/**
	 * Looks up the tender type's discount and surcharge for payableAmt and stores them in
	 * discountAmt, surchargeAmt and surchargeKey. It returns payableAmt plus surcharge minus
	 * discount, or 0 when isAmountChanged is true, in which case only the updated fields matter.
	 * Refunds, and gift certificate transactions with a negative total, skip every lookup and
	 * return payableAmt unchanged, leaving the fields as they were.
	 */
	private double calculateSurchargeDiscount(double payableAmt, boolean isAmountChanged) {
		boolean isRefundCondition = false;
		String trxType = IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType();
		if (trxType.equalsIgnoreCase("Refund")) {
			isRefundCondition = true;
		} else if (trxType.equalsIgnoreCase("Gift Certificate")) {
			double giftCertificateAmt = IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal();
			if (giftCertificateAmt < 0) {
				isRefundCondition = true;
			}
		}
		if (!isRefundCondition) {
			ItemEditDBHelper helperObject = new ItemEditDBHelper();
			helperObject.open();
			// The payment type key is looked up again by tenderID; the local variable shadows the
			// field. If no key is found, no lookups run, but the current field values are still
			// applied at the end.
			String paymentTypeKey = helperObject.getPaymentTypeKey(tenderID);
			if (paymentTypeKey != null && !paymentTypeKey.equals("")) {
				double discountAmount = 0.0;
				// The discount applies only when the amount covers at least the full amount less
				// the current discount. The inner test repeats the outer one, so the discount
				// record is always looked up by amount. A percent discount of 5 on 100 gives 5.
				if (payableAmt >= (amount - discountAmt)) {
					if (payableAmt >= (amount - discountAmt))
						discountAmount = amount;
					else
						discountAmount = 0;
					PaymentTypeDiscount typeDiscount = helperObject.getPaymentTypeDiscountDetailsByKey("" + discountAmount, paymentTypeKey);
					if (typeDiscount != null) {
						if (typeDiscount.getDiscountType() != -1 && typeDiscount.getDiscountType() == IvendEnums.DiscountType.Amount.getValue())
							discountAmt = typeDiscount.getDiscount();
						else if (typeDiscount.getDiscountType() != -1 && typeDiscount.getDiscountType() == IvendEnums.DiscountType.Percent.getValue())
							discountAmt = (discountAmount * typeDiscount.getDiscount()) / 100;
						else
							discountAmt = 0;
					} else {
						discountAmt = 0;
					}
				} else {
					discountAmt = 0;
				}
				// An exact match means the full amount is paid. For example, on the first call 100
				// == 100 + 0, so a 2 percent surcharge on amount gives 2. payableAmt is reset to
				// amount so the final sum becomes 100 + 2 - 5.
				if (payableAmt == (amount + surchargeAmt)) {
					PaymentTypeSurcharge typeSurcharge = helperObject.getPaymentTypeSurchargeDetailsByKey("" + amount, paymentTypeKey);
					if (typeSurcharge != null && typeSurcharge.getSurcharge() != null) {
						surchargeKey = typeSurcharge.getSurchargeTypeKey();
						if (typeSurcharge.getSurcharge().getAmountType() != -1
								&& typeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
							surchargeAmt = typeSurcharge.getSurcharge().getAmount();
						} else if (typeSurcharge.getSurcharge().getAmountType() != -1
								&& typeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
							surchargeAmt = (amount * typeSurcharge.getSurcharge().getAmount()) / 100;
						} else
							surchargeAmt = 0;
					} else {
						surchargeAmt = 0;
					}
					payableAmt = amount;

				} else if (payableAmt < (amount + surchargeAmt)) {
					PaymentTypeSurcharge typeSurcharge = helperObject.getPaymentTypeSurchargeDetailsByKey("" + payableAmt, paymentTypeKey);
					if (typeSurcharge != null && typeSurcharge.getSurcharge() != null) {
						surchargeKey = typeSurcharge.getSurchargeTypeKey();
						if (typeSurcharge.getSurcharge().getAmountType() != -1
								&& typeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
							surchargeAmt = typeSurcharge.getSurcharge().getAmount();
						} else if (typeSurcharge.getSurcharge().getAmountType() != -1
								&& typeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
							surchargeAmt = (payableAmt * typeSurcharge.getSurcharge().getAmount()) / (100 + typeSurcharge.getSurcharge().getAmount());
						} else
							surchargeAmt = 0;
					} else {
						surchargeAmt = 0;
					}
				} else if (payableAmt > (amount + surchargeAmt)) {
					PaymentTypeSurcharge typeSurcharge = helperObject.getPaymentTypeSurchargeDetailsByKey("" + payableAmt, paymentTypeKey);
					if (typeSurcharge != null && typeSurcharge.getSurcharge() != null) {
						surchargeKey = typeSurcharge.getSurchargeTypeKey();
						if (typeSurcharge.getSurcharge().getAmountType() != -1
								&& typeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
							surchargeAmt = typeSurcharge.getSurcharge().getAmount();
						} else if (typeSurcharge.getSurcharge().getAmountType() != -1
								&& typeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
							surchargeAmt = (payableAmt * typeSurcharge.getSurcharge().getAmount()) / (100 + typeSurcharge.getSurcharge().getAmount());
						} else
							surchargeAmt = 0;
					} else {
						payableAmt = amount;
						typeSurcharge = helperObject.getPaymentTypeSurchargeDetailsByKey("" + payableAmt, paymentTypeKey);
						if (typeSurcharge != null && typeSurcharge.getSurcharge() != null) {
							surchargeKey = typeSurcharge.getSurchargeTypeKey();
							if (typeSurcharge.getSurcharge().getAmountType() != -1
									&& typeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
								surchargeAmt = typeSurcharge.getSurcharge().getAmount();
							} else if (typeSurcharge.getSurcharge().getAmountType() != -1
									&& typeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
								surchargeAmt = (payableAmt * typeSurcharge.getSurcharge().getAmount()) / 100;
							} else
								surchargeAmt = 0;
						} else {
							surchargeAmt = 0;
						}
					}
				}
			}
			helperObject.close();
			// The adjusted total is returned only for the initial display; the save path passes
			// true and uses just the updated fields.
			if (!isAmountChanged) {
				payableAmt = payableAmt + surchargeAmt - discountAmt;
			} else {
				payableAmt = 0;
			}
		}
		return payableAmt;
	}

	/**
	 * Returns true when there are no payment entries at all, or when editing and exactly one entry
	 * exists.
	 */
	private boolean isPaymentDetailsIsNull() {
		SparseArray<TenderDetails> paymentTenderDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
		if (paymentTenderDetails == null)
			return true;
		else if (paymentTenderDetails != null && paymentTenderDetails.size() == 0)
			return true;
		else if (isEditable && paymentTenderDetails.size() == 1)
			return true;
		return false;
	}

	/**
	 * Title and message come from the custom language text when isCustomTextNeeded is set,
	 * otherwise from resources. Only the single OK button layout is left visible.
	 */
	private void showAlertForNoExchangeRateDefined() {
		String title = IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", PhCustomTenderScreen.this,
				R.string.Alert_Dialog_Title_Txt) : getResources().getString(R.string.Alert_Dialog_Title_Txt);
		String message = IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText("Payment_ExchangeRateNotFoundError", PhCustomTenderScreen.this,
				R.string.Payment_ExchangeRateNotFoundError) : getResources().getString(R.string.Payment_ExchangeRateNotFoundError);
		customDialogClass = new CustomDialogForSimpleClassUseWithOk(PhCustomTenderScreen.this, PhCustomTenderScreen.this);
		customDialogClass.show();
		customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
		customDialogClass.getUserInputEditText().setVisibility(View.GONE);
		customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
		customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
		customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
		customDialogClass.setDialogTitle(title);
		customDialogClass.setDialogMessage(message);
	}

	@Override
	public void onDialogOkClick() {
		if (customDialogClass != null && customDialogClass.isShowing()) {
			customDialogClass.dismiss();
		}
		onBackBtnClick();
	}

	@Override
	public void onDialogCancelClick() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button_toolbar:
			onBackBtnClick();
			break;
		case R.id.filter_btn_toolbar:
			onSaveBtnClick();
			break;
		}
	}

	/**
	 * Hides the keyboard before finishing; the slide animation direction is mirrored for
	 * right-to-left layouts.
	 */
	private void onBackBtnClick() {
		CommonMethods.hideSoftKeyboard(PhCustomTenderScreen.this);
		finish();
		if (CommonMethods.isRTL(PhCustomTenderScreen.this))
			overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		else
			overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
	}

	/**
	 * Recomputes discount and surcharge if a base-currency entry was edited, validates the entry
	 * and attributes, builds the TenderDetails, then either fetches the rate (foreign) or goes
	 * straight to authorization.
	 */
	private void onSaveBtnClick() {
		CommonMethods.hideSoftKeyboard(PhCustomTenderScreen.this);
		boolean isAmountChanged = false;
		// Base-currency path only. With amount 100, surcharge 2 and discount 5 the expected entry
		// is 97.00; entering 97 changes nothing, while entering 50 recalculates both fields for
		// 50, and the returned 0 is ignored.
		if (exchangeRate == null || (exchangeRate != null && exchangeRate.getBuyRate() == 0)) {
			double payableAmt = CommonMethods.round(amount + surchargeAmt - discountAmt, 2, BigDecimal.ROUND_HALF_UP);
			if (!amountEdTxt.getText().toString().equals("") && payableAmt != CommonUtils.getDoubleValueForEDTxt(amountEdTxt)) {
				Mylog.i("CustomTender", "PayableAmt=" + payableAmt + " AmountEdTxt");
				isAmountChanged = true;
				calculateSurchargeDiscount(CommonUtils.getDoubleValueForEDTxt(amountEdTxt), isAmountChanged);
			}
		}
		// Validation runs after the recalculation, so the fields already match the entered amount.
		String[] error = customTenderValidation();
		if (error[0].equals("")) {
			TenderDetails tenderDetails = new TenderDetails();
			tenderDetails.setPaymentTypeKey(paymentTypeKey);
			tenderDetails.setTenderID(tenderID);
			double payableAmount = 0;
			// Example: amount 100 at rate 3 gives 33.33. An entry of exactly 33.33 keeps the
			// unrounded base 100 instead of 99.99; an entry of 20 gives 20 * 3 = 60.
			if (exchangeRate != null && exchangeRate.getBuyRate() != 0) {
				payableAmount = CommonMethods.round(amount / exchangeRate.getBuyRate(), 2, BigDecimal.ROUND_HALF_UP);
				if (CommonUtils.getDoubleValueForEDTxt(amountEdTxt) == payableAmount) {
					payableAmount = amount;
				} else {
					payableAmount = CommonUtils.getDoubleValueForEDTxt(amountEdTxt) * exchangeRate.getBuyRate();
				}
			} else {
				// When the entry equals the rounded expected total, the unrounded sum is used, so
				// rounding does not change the stored base amount.
				payableAmount = CommonMethods.round(amount - discountAmt + surchargeAmt, 2, BigDecimal.ROUND_HALF_UP);
				if (CommonUtils.getDoubleValueForEDTxt(amountEdTxt) == payableAmount) {
					payableAmount = amount - discountAmt + surchargeAmt;
				} else {
					payableAmount = CommonUtils.getDoubleValueForEDTxt(amountEdTxt);
				}
			}
			Mylog.i("CustomTender", "Amount=" + payableAmount);
			tenderDetails.setAmount(payableAmount);
			tenderDetails.setTenderType(tenderType);
			// Foreign tenders record rate, rate key, currency key and the entered foreign amount;
			// base tenders get zero or blank values for these.
			if (exchangeRate != null) {
				tenderDetails.setExchangeRate(exchangeRate.getBuyRate());
				tenderDetails.setExchangeRateId(exchangeRate.getExchangeRateKey());
				tenderDetails.setCurrencyKey(exchangeRate.getCurrencyKey());
				tenderDetails.setForeignCurrencyAmount(CommonUtils.getDoubleValueForEDTxt(amountEdTxt));
			} else {
				tenderDetails.setExchangeRate(0);
				tenderDetails.setExchangeRateId("0");
				tenderDetails.setCurrencyId("");
				tenderDetails.setForeignCurrencyAmount(0);
			}
			// The reference is the random number followed by the transaction ID, as text.
			tenderDetails.setCardOriginalRefNo(randomNum + transactionID);
			tenderDetails.setCurrentDate(getCurrentDateFomat());
			tenderDetails.setHasCardSwipe(false);
			tenderDetails.setSurchargeAmt(surchargeAmt);
			tenderDetails.setDiscountAmt(discountAmt);
			// Paid amount is kept in the tender's own currency; an untouched foreign entry stores
			// the unrounded conversion, such as 33.333… for 100 at rate 3.
			if (exchangeRate != null) {
				double foreignAmount = CommonMethods.round(amount / exchangeRate.getBuyRate(), 2, BigDecimal.ROUND_HALF_UP);
				if (CommonUtils.getDoubleValueForEDTxt(amountEdTxt) == foreignAmount) {
					tenderDetails.setPaidAmount(amount / exchangeRate.getBuyRate());
				} else {
					tenderDetails.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountEdTxt));
				}
			} else {
				tenderDetails.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountEdTxt));
			}
			// Only a positive surcharge sets the flag, but any non-zero surcharge, negative
			// included, stores its type key below.
			if (surchargeAmt > 0) {
				tenderDetails.setHasSurcharges(true);
			} else {
				tenderDetails.setHasSurcharges(false);
			}
			tenderDetails.setNetPayableAmt(payableAmount);
			if (surchargeAmt != 0) {
				tenderDetails.setSurchargeTypeKey(surchargeKey);
			}
			tenderDetails.setCurrencySymbol(currencySymbol);
			tenderDetails.setHasAuthorization(isAuthorized);
			// An empty attribute list is stored as null.
			if (customTenderAttrList != null && customTenderAttrList.size() > 0) {
				tenderDetails.setPaymentTypeAttrList(customTenderAttrList);
			} else {
				tenderDetails.setPaymentTypeAttrList(null);
			}
			// Foreign tenders refresh their rate before authorization; base tenders are authorized
			// at once with the edited key, or -1 for a new tender.
			if (currencyKey != null && !currencyKey.equals("") && !currencyKey.equals(baseCurrencyKey)) {
				foreignCurrencyUpdateListener = new ForeignCurrencyUpdateListener(tenderDetails);
				new ForeignExchangeAsyncTask(PhCustomTenderScreen.this, foreignCurrencyUpdateListener, tenderDetails).execute();
			} else {
				if (isEditable) {
					onAuthorizePayment(tenderDetails, key);
				} else {
					onAuthorizePayment(tenderDetails, -1);
				}
			}
		} else if (error[0] != null) {
			// error[0] holds the string resource id as text, so parseInt recovers it; error[1] is
			// the custom text key and error[2] is the formatted date message, or null.
			showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(error[0]), error[1], error[2]);
		}
	}

	/**
	 * Authorize Payment
	 * 
	 * @param tenderDetails
	 *            Tender Detail
	 * @param key
	 *            Tender List Key
	 */
	private void onAuthorizePayment(TenderDetails tenderDetails, int key) {
		// The tender and key are handed to the base activity's setters before the authorization
		// task starts.
		setTenderDetails(tenderDetails);
		setLastKeyID(key);
		SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		// Demo mode and server address are read from this package's private shared preferences.
		boolean demoMode = sharedPreferences.getBoolean("DemoMode", false);
		String serverAddress = sharedPreferences.getString("ServerAddress", "https://google.com");
		String trxType = IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType();
		// The task receives the screen's original base amount alongside the tender, not the
		// tender's payable amount.
		new NewAuthorizePaymentAsyncTask(PhCustomTenderScreen.this, trxType, tenderDetails, amount, demoMode, serverAddress).execute();
	}

	/**
	 * Validate Custom Tender
	 * 
	 * @return Error resource id, custom text key and formatted message; first entry empty if valid
	 */
	private String[] customTenderValidation() {
		String[] error = new String[3];
		error[0] = "";
		// A zero amount is reported first; attributes are checked only when the amount is
		// non-zero.
		if (CommonUtils.getDoubleValueForEDTxt(amountEdTxt) == 0.00) {
			error[0] = "" + R.string.Payment_PaybleAmountError;
			error[1] = "Payment_PaybleAmountError";
		} else if (customTenderAttrList != null && customTenderAttrList.size() > 0) {
			// The loop never stops early, and each failure overwrites the one before, so the last
			// failing attribute decides the message shown.
			for (int i = 0; i < customTenderAttrList.size(); i++) {
				PaymentTypeAttribute tenderAttribute = customTenderAttrList.get(i);
				// Attributes with no IsRequired value are not checked at all; the value 1 marks a
				// required attribute.
				if (tenderAttribute.getIsRequired() != null) {

					if (Integer.parseInt(tenderAttribute.getIsRequired()) == 1) {
						if (tenderAttribute.getEditTextValue() == null) {
							error[0] = "" + R.string.Payment_CustomTenderError;
							error[1] = "Payment_CustomTenderError";
						} else if (tenderAttribute.getEditTextValue().equals("")) {
							error[0] = "" + R.string.Payment_CustomTenderError;
							error[1] = "Payment_CustomTenderError";
						} else {
							if (tenderAttribute.getType() == IvendEnums.PaymentTypeAttributeType.String.getValue()) {
								int strLen = tenderAttribute.getEditTextValue().length();
								// A required string must have a length within the bounds: with
								// bounds 3 and 10, lengths 3 to 10 pass.
								boolean isValid = isInRange(Integer.parseInt(tenderAttribute.getMinimumStringLength()), Integer.parseInt(tenderAttribute.getMaximumStringLength()),
										strLen);
								if (!isValid) {
									error[0] = "" + R.string.Payment_CustomTenderRangeError;
									error[1] = "Payment_CustomTenderRangeError";
								}
							} else if (tenderAttribute.getType() == IvendEnums.PaymentTypeAttributeType.Numeric.getValue()) {
								double amount;
								try {
									// Input that is not a number becomes NaN, which fails every
									// comparison in isInRange and is reported as a range error.
									amount = Double.parseDouble(tenderAttribute.getEditTextValue());
								} catch (NumberFormatException e) {
									amount = Double.NaN;
								}
								boolean isValid = isInRange(Double.parseDouble(tenderAttribute.getMinimumNumericValue()), Double.parseDouble(tenderAttribute.getMaximumNumericValue()),
										amount);
								if (!isValid) {
									error[0] = "" + R.string.Payment_CustomTenderRangeError;
									error[1] = "Payment_CustomTenderRangeError";
								}
							} else if (tenderAttribute.getType() == IvendEnums.PaymentTypeAttributeType.Boolean.getValue()) {
								String inputMsg = tenderAttribute.getEditTextValue();
								// A boolean attribute accepts only "true" or "false", in any
								// letter case.
								if (!(inputMsg.equalsIgnoreCase("true") || inputMsg.equalsIgnoreCase("false"))) {
									error[0] = "" + R.string.Payment_CustomTenderError;
									error[1] = "Payment_CustomTenderError";
								}
							} else if (tenderAttribute.getType() == IvendEnums.PaymentTypeAttributeType.DateTime.getValue()) {
								String dateStr = tenderAttribute.getEditTextValue();
								try {
									Mylog.i("CustomTender", "MinDate=" + tenderAttribute.getMinimumDate() + " MaxDate=" + tenderAttribute.getMaximumDate());
									SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
									// The limits are stored as yyyy-MM-dd and parsed with the same
									// format used for the reordered entry.
									Date minDate = format.parse(tenderAttribute.getMinimumDate());
									Date maxDate = format.parse(tenderAttribute.getMaximumDate());
									// Entered date is MM/dd/yyyy
									String[] editDateStrArr = dateStr.split("/");
									// The entry is MM/dd/yyyy and is reordered into the yyyy-MM-dd
									// form of the limits. A parse failure, or an entry with fewer
									// than three parts, is caught, logged and recorded as an
									// error.
									Date editDate = format.parse(editDateStrArr[2] + "-" + editDateStrArr[0] + "-" + editDateStrArr[1]);
									// Both limit dates are themselves accepted; anything strictly
									// between them is accepted too.
									boolean isValidDate = (minDate.equals(editDate) || maxDate.equals(editDate) || (minDate.equals(maxDate) && editDate.equals(minDate)) || (editDate
											.after(minDate) && editDate.before(maxDate)));
									if (!isValidDate) {
										error[0] = "" + R.string.Payment_CustomTenderRangeErrorNonMandatory;
										error[1] = "Payment_CustomTenderRangeErrorNonMandatory";
										// The mismatch message comes from the custom string map
										// when custom text is on and that entry is present and
										// non-null, otherwise from resources. Either way it is
										// formatted with both limits in UI date format.
										if (IvendPOSApp.isCustomTextNeeded) {
											if (IvendPOSApp.customStringHasMap.containsKey("Payment_CustomTenderDateMismatchError")
													&& IvendPOSApp.customStringHasMap.get("Payment_CustomTenderDateMismatchError") != null) {
												error[2] = String.format(IvendPOSApp.customStringHasMap.get("Payment_CustomTenderDateMismatchError"), CommonMethods
														.getUIDateTimeFormat(tenderAttribute.getMinimumDate()), CommonMethods.getUIDateTimeFormat(tenderAttribute.getMaximumDate()));
											} else {
												error[2] = String.format(getResources().getString(R.string.Payment_CustomTenderDateMismatchError),
														CommonMethods.getUIDateTimeFormat(tenderAttribute.getMinimumDate()),
														CommonMethods.getUIDateTimeFormat(tenderAttribute.getMaximumDate()));
											}
										} else {
											error[2] = String.format(getResources().getString(R.string.Payment_CustomTenderDateMismatchError),
													CommonMethods.getUIDateTimeFormat(tenderAttribute.getMinimumDate()),
													CommonMethods.getUIDateTimeFormat(tenderAttribute.getMaximumDate()));
										}
									}
								} catch (Exception e) {
									// For a required date, any parse or split failure is reported
									// as the general custom tender error.
									Mylog.e(TAG, e.getLocalizedMessage());
									error[0] = "" + R.string.Payment_CustomTenderError;
									error[1] = "Payment_CustomTenderError";
								}
							}
						}
					} else {
						// An optional attribute left empty is skipped; a filled one is checked
						// like a required one, but range failures use the non-mandatory message.
						if (tenderAttribute.getEditTextValue() != null && !tenderAttribute.getEditTextValue().equals("")) {
							if (tenderAttribute.getType() == IvendEnums.PaymentTypeAttributeType.String.getValue()) {
								int strLen = tenderAttribute.getEditTextValue().length();
								boolean isValid = isInRange(Integer.parseInt(tenderAttribute.getMinimumStringLength()), Integer.parseInt(tenderAttribute.getMaximumStringLength()),
										strLen);
								if (!isValid) {
									error[0] = "" + R.string.Payment_CustomTenderRangeErrorNonMandatory;
									error[1] = "Payment_CustomTenderRangeErrorNonMandatory";
								}
							} else if (tenderAttribute.getType() == IvendEnums.PaymentTypeAttributeType.Numeric.getValue()) {
								double amount;
								try {
									amount = Double.parseDouble(tenderAttribute.getEditTextValue());
								} catch (NumberFormatException e) {
									amount = Double.NaN;
								}
								boolean isValid = isInRange(Double.parseDouble(tenderAttribute.getMinimumNumericValue()), Double.parseDouble(tenderAttribute.getMaximumNumericValue()),
										amount);
								if (!isValid) {
									error[0] = "" + R.string.Payment_CustomTenderRangeErrorNonMandatory;
									error[1] = "Payment_CustomTenderRangeErrorNonMandatory";
								}
							} else if (tenderAttribute.getType() == IvendEnums.PaymentTypeAttributeType.Boolean.getValue()) {
								String inputMsg = tenderAttribute.getEditTextValue();
								if (!(inputMsg.equalsIgnoreCase("true") || inputMsg.equalsIgnoreCase("false"))) {
									// An optional boolean with any value other than true or false
									// gets the general error, the same as a required one.
									error[0] = "" + R.string.Payment_CustomTenderError;
									error[1] = "Payment_CustomTenderError";
								}
							} else if (tenderAttribute.getType() == IvendEnums.PaymentTypeAttributeType.DateTime.getValue()) {
								String dateStr = tenderAttribute.getEditTextValue();
								try {
									Mylog.i("CustomTender", "MinDate=" + tenderAttribute.getMinimumDate() + " MaxDate=" + tenderAttribute.getMaximumDate());
									SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
									Date minDate = format.parse(tenderAttribute.getMinimumDate());
									Date maxDate = format.parse(tenderAttribute.getMaximumDate());
									// Entered date is MM/dd/yyyy
									String[] editDateStrArr = dateStr.split("/");
									Date editDate = format.parse(editDateStrArr[2] + "-" + editDateStrArr[0] + "-" + editDateStrArr[1]);
									// The same inclusive range test as for required dates.
									boolean isValidDate = (minDate.equals(editDate) || maxDate.equals(editDate) || (minDate.equals(maxDate) && editDate.equals(minDate)) || (editDate
											.after(minDate) && editDate.before(maxDate)));
									if (!isValidDate) {
										error[0] = "" + R.string.Payment_CustomTenderRangeErrorNonMandatory;
										error[1] = "Payment_CustomTenderRangeErrorNonMandatory";
										if (IvendPOSApp.isCustomTextNeeded) {
											if (IvendPOSApp.customStringHasMap.containsKey("Payment_CustomTenderDateMismatchError")
													&& IvendPOSApp.customStringHasMap.get("Payment_CustomTenderDateMismatchError") != null) {
												error[2] = String.format(IvendPOSApp.customStringHasMap.get("Payment_CustomTenderDateMismatchError"), CommonMethods
														.getUIDateTimeFormat(tenderAttribute.getMinimumDate()), CommonMethods.getUIDateTimeFormat(tenderAttribute.getMaximumDate()));
											} else {
												error[2] = String.format(getResources().getString(R.string.Payment_CustomTenderDateMismatchError),
														CommonMethods.getUIDateTimeFormat(tenderAttribute.getMinimumDate()),
														CommonMethods.getUIDateTimeFormat(tenderAttribute.getMaximumDate()));
											}
										} else {
											error[2] = String.format(getResources().getString(R.string.Payment_CustomTenderDateMismatchError),
													CommonMethods.getUIDateTimeFormat(tenderAttribute.getMinimumDate()),
													CommonMethods.getUIDateTimeFormat(tenderAttribute.getMaximumDate()));
										}
									}
								} catch (Exception e) {
									// For an optional date, a parse or split failure is only
									// logged and no error is recorded.
									Mylog.e(TAG, e.getLocalizedMessage());
								}
							}
						}
					}
				}
			}
		}
		return error;
	}

	/**
	 * Is in Accepted Range
	 * 
	 * @param minValue
	 *            For String Min Length, For Numeric Min Value
	 * @param maxValue
	 *            For String Max Length, For Numeric Max Value
	 * @param checkValue
	 *            Value to be checked in Accepted Range
	 * @return True if valid, False Otherwise
	 */
	private boolean isInRange(int minValue, int maxValue, int checkValue) {
		// Accepts the bounds in either order: bounds 3 and 10 or 10 and 3 both accept 5. With
		// equal bounds, only that exact value passes.
		boolean isValid = maxValue > minValue ? checkValue >= minValue && checkValue <= maxValue : checkValue >= maxValue && checkValue <= minValue;
		Mylog.i("InputFilter", "isValid=" + isValid);
		// Returns the same expression that was just logged.
		return maxValue > minValue ? checkValue >= minValue && checkValue <= maxValue : checkValue >= maxValue && checkValue <= minValue;
	}

	private boolean isInRange(double minValue, double maxValue, double checkValue) {
		// The double version keeps the same order-independent rule; a NaN check value is always
		// rejected because every comparison with NaN is false.
		boolean isValid = maxValue > minValue ? checkValue >= minValue && checkValue <= maxValue : checkValue >= maxValue && checkValue <= minValue;
		Mylog.i("InputFilter", "isValid=" + isValid);
		return maxValue > minValue ? checkValue >= minValue && checkValue <= maxValue : checkValue >= maxValue && checkValue <= minValue;
	}

	/**
	 * Get Current Date
	 * 
	 * @return Current Date in yyyy-MM-dd
	 */
	private String getCurrentDateFomat() {
		// An English locale keeps the digits in the stored date as ASCII, whatever the device
		// language. The method returns null if formatting throws.
		SimpleDateFormat cal_globle = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		String transDate = null;
		try {
			Date cal = new Date();
			transDate = cal_globle.format(cal);
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		}
		return transDate;
	}

	/**
	 * Set Custom Text if Present
	 */
	private void setCustomTxt() {
		// Applies fonts to the three labels, then replaces their text with custom language strings
		// when custom text is enabled.
		TextView amountTxt = (TextView) findViewById(R.id.custom_payment_amount);
		TextView discountTxt = (TextView) findViewById(R.id.custom_discount_txt);
		TextView surchargeTxt = (TextView) findViewById(R.id.custom_surcharge_txt);
		CommonMethods.setFortRegular(PhCustomTenderScreen.this, amountTxt, discountTxt, surchargeTxt);
		if (IvendPOSApp.isCustomTextNeeded) {
			IvendPOSApp.setCustomLangText("Payment_Amount", amountTxt);
			IvendPOSApp.setCustomLangText("Receipt_Discount", discountTxt);
			IvendPOSApp.setCustomLangText("ItemEdit_Surcharge", surchargeTxt);
		}
	}

	/**
	 * Get Selected Currency Symbol
	 * 
	 * @param selectedCurrencyKey
	 *            Currency Key
	 * @return Currency Symbol
	 */
	private String getCurrencySymbolForSelection(String selectedCurrencyKey) {
		// Turns the currency's stored locale into a symbol; a missing or empty locale, or any
		// exception during the lookup, leaves the symbol empty.
		LoginDataHelper helperInstance = new LoginDataHelper();
		helperInstance.open();
		String currencyLocale = helperInstance.getCurrencyLocale(selectedCurrencyKey);
		helperInstance.close();
		Locale locale = null;
		Currency currency = null;
		String symbol = "";
		if (currencyLocale != null && !currencyLocale.equals("")) {
			try {
				// A value with a hyphen is split into language and country, for example "en-US"
				// into "en" and "US".
				if (currencyLocale.contains("-")) {
					locale = new Locale(currencyLocale.split("-")[0], currencyLocale.split("-")[1]);
					currency = Currency.getInstance(locale);
					if (currency != null)
						symbol = currency.getSymbol(locale);
				} else {
					// A value without a hyphen becomes a language-only locale; if the currency
					// lookup throws for it, the exception is logged below.
					locale = new Locale(currencyLocale);
					currency = Currency.getInstance(locale);
					if (currency != null)
						symbol = currency.getSymbol(locale);
				}
			} catch (Exception e) {
				Mylog.e(TAG, e.getLocalizedMessage());
			}
		}
		return symbol;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag on resume and setting it again when focus returns keeps the
		// new-version check tied to this screen being in front.
		IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// If the app went to the background while this screen was showing, returning to it
		// launches the login screen.
		if (IvendPOSApp.checkToLaunchTaskTopActivity) {
			// go to login screen
			CommonMethods.launchLoginScreenOnRestart(PhCustomTenderScreen.this);
		}

	}

	@Override
	protected void onPause() {
		// The background check runs before super.onPause so the flag is set before onRestart reads
		// it.
		if (CommonMethods.isApplicationBroughtToBackground(PhCustomTenderScreen.this))
			IvendPOSApp.checkToLaunchTaskTopActivity = true;
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
		} else {
			// Losing focus is treated like a pause: if the app has gone to the background,
			// onRestart will send the user to login.
			if (CommonMethods.isApplicationBroughtToBackground(PhCustomTenderScreen.this))
				IvendPOSApp.checkToLaunchTaskTopActivity = true;
		}
	}

	/**
	 * Foreign Exchange AsyncTask
	 */

	private static class ForeignExchangeAsyncTask extends BaseTwoResultsAsyncTask<String, String, String, Integer, String> {
		private final TenderDetails tenderDet;
		private ExchangeRateIQ exchangeRate;
		private String postURL;

		ForeignExchangeAsyncTask(AlertsListener alertsListener, TwoResultsListener<String, String> twoResultsListener, TenderDetails tenderDetail) {
			super(alertsListener, twoResultsListener);
			tenderDet = tenderDetail;
			// The base URL is built once; doInBackground appends the business date and currency
			// parameters.
			postURL = NetworkUtils.getPostURL("X_GetExchangeRate");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			startProgressIndeterminateDialog();
		}

		@Override
		protected String doInBackground(String... args) {
			// Resolves to one of DEMOMODE, NOTREACHABLE, FAILED or SUCCESS; updateUI branches on
			// exactly these values.
			String responseStr = "";
			try {
				// Demo mode here is read through AppSharedPreferences rather than the activity's
				// own preferences.
				boolean demoMode = AppSharedPreferences.getBoolean("DemoMode", false);
				if (!demoMode) {
					if (CommonMethods.isServerReachable()) {
						AddProductTransactionDBHelper addProductTrxDBHelper = new AddProductTransactionDBHelper();
						addProductTrxDBHelper.open();
						// The effective date sent is the current business date held in the local
						// database, not the device date.
						String effectiveDate = addProductTrxDBHelper.getCurrentBusinessDate();
						addProductTrxDBHelper.close();
						postURL = postURL + "&effectiveDate=" + effectiveDate + "&currencyId=" + tenderDet.getCurrencyId();
						InputStream inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, null, "GET", "GetForeignExchange");
						if (inputStream != null) {
							ForeignExchangeXMLHandler foreignExchangeXMLHandler = new ForeignExchangeXMLHandler();
							try {
								// The stream is closed in the finally block even if parsing
								// throws; such an exception falls through to the outer catch and
								// gives FAILED.
								Xml.parse(inputStream, Xml.Encoding.UTF_8, foreignExchangeXMLHandler);
							} finally {
								inputStream.close();
							}
							exchangeRate = foreignExchangeXMLHandler.getExchangeRateObj();
							if (exchangeRate != null) {
								// A missing or empty message counts as success, as does "SUCCESS"
								// in any letter case; any other message is logged together with
								// the request URL.
								if (exchangeRate.getMessage() != null && !exchangeRate.getMessage().equals("")) {
									if (!exchangeRate.getMessage().equalsIgnoreCase("SUCCESS")) {
										responseStr = "FAILED";
										CommonMethods.writeErrorLog("Error in fetching exchange rate Post URL =" + postURL + " and Error message=" + exchangeRate.getMessage());
									} else {
										responseStr = "SUCCESS";
									}
								} else {
									responseStr = "SUCCESS";
								}
							} else {
								responseStr = "FAILED";
							}
						} else {
							responseStr = "FAILED";
						}
					} else {
						responseStr = "NOTREACHABLE";
					}
				} else {
					responseStr = "DEMOMODE";
				}
			} catch (Exception e) {
				CommonMethods.writeErrorLog("Error in fetching exchange rate:" + e.getMessage());
				responseStr = "FAILED";
				Mylog.e(TAG, e.getLocalizedMessage());
			}
			return responseStr;
		}

		@Override
		protected void onPostExecute(String errorCode) {
			super.onPostExecute(errorCode);
			// The progress dialog is closed before the result is routed on to authorization.
			endProgressDialog();
			// No rate is fetched in demo mode or when the request fails
			updateUI(errorCode, exchangeRate != null ? exchangeRate.getRate() : null);
		}

	}

	/**
	 * An inner class, one per save, that carries the TenderDetails so the rate result can be
	 * applied to the right tender.
	 */
	private class ForeignCurrencyUpdateListener implements TwoResultsListener<String, String> {

		TenderDetails tenderDetails;

		ForeignCurrencyUpdateListener(TenderDetails tenderDetail) {
			tenderDetails = tenderDetail;
		}

		@Override
		public void updateResults(String status, String rate) {
			updateUI(status, rate, tenderDetails);
		}
	}

	/**
	 * Every status continues to authorization. Only SUCCESS replaces the rate and recomputes the
	 * foreign amount: 60 at a fetched rate of 3 gives 20. Other statuses keep the rate already
	 * stored on the tender.
	 */
	private void updateUI(String status, String exchangeRate, TenderDetails tenderDetails) {
		if (status.equalsIgnoreCase("DEMOMODE")) {
			gotoAuthorizeScreen(tenderDetails);
		} else if (status.equalsIgnoreCase("NOTREACHABLE")) {
			gotoAuthorizeScreen(tenderDetails);
		} else if (status.equalsIgnoreCase("FAILED")) {
			gotoAuthorizeScreen(tenderDetails);
		} else if (status.equalsIgnoreCase("SUCCESS")) {
			tenderDetails.setExchangeRate(Double.parseDouble(exchangeRate));
			tenderDetails.setForeignCurrencyAmount(tenderDetails.getAmount() / Double.parseDouble(exchangeRate));
			gotoAuthorizeScreen(tenderDetails);
		}
	}

	/**
	 * Passes the edited key or -1, the same rule onSaveBtnClick applies to base-currency tenders.
	 */
	private void gotoAuthorizeScreen(TenderDetails td) {
		if (isEditable) {
			onAuthorizePayment(td, key);
		} else {
			onAuthorizePayment(td, -1);
		}
	}
}
