/*
 * Drives the card payment screen: it reads the sale's arguments, fills in the form, and passes
 * amounts, card reads and payment results to a CardPaymentLogic instance built in onCreate. That
 * logic object calls back through UpdateCardDataListener to refresh the surcharge, discount and
 * amount fields, and to raise alerts or the yes/no payment choice dialog. The hosting activity
 * must implement OnPaymentSelectionListener and is told when the screen should close. Card data
 * arrives three ways: typed in and sent with the toolbar save button, pushed in from readers
 * through setCardDataSwipe and onMSRDataReceived, or delivered as a finished result through
 * handleCustomPayment and handleCayanPayment. The whichAlertDialog field records which dialog is
 * open, so the shared OK and Cancel callbacks know what to do.
 */
package com.allaza.ivendpos.transactionPayment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.HandpointPayment.FinancialTransaction;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.cayanPayment.CayanInitiateTrxResObj;
import com.allaza.ivendpos.datamodule.CustomerFieldsData;
import com.allaza.ivendpos.datamodule.WisePadCardData;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnPaymentSelectionListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.idtechIntegration.SwipeCardDetail;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.CustomDateDialogClass;
import com.allaza.ivendpos.utility.CustomDialogForConflictClass;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUseWithOk;
import com.allaza.ivendpos.utility.DecimalDigitsInputFilter;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CardTransactionFragment extends BaseFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener,
		CardPaymentLogic.UpdateCardDataListener, OnCustomConflictDialogCancelOkListner{

	private static final String TAG = "CreditCardFragment";
	/**
	 * Set from the host activity in onAttach. It receives onBtnClick to leave the screen, and
	 * onSaveClick after the payment result alert is confirmed.
	 */
	private OnPaymentSelectionListener selectionListener;
	private EditText lastNameEdTxt, firstNameEdTxt, cardNumEdTxt, cvvEdTxt, expDateTxt, amountEdTxt,addressLineEdTxt, originalRefEdTxt;
	private ImageButton expDateImageBtn, mapImageBtn;
	private TextView clearSignature, amountCurrencyView,discountView,surchargeView;
	private ProgressDialog progressDialog;
	/**
	 * Text for the progress spinner. It is resolved in initializeUI from custom language text or
	 * from the string resource.
	 */
	private String loadingMsg;
	private String transactionID, tenderID, paymentTypeKey, currencySymbol;
	private SignatureView mSignature;
	private LinearLayout drawableLinearLayout;
	private TextView title;
	private boolean isFromCustomPayment;
	/**
	 * viewer is the whole screen, inflated once in onCreate. mView is the layout holding the
	 * signature view, and onSaveBtnClick passes it to SignatureView.save.
	 */
	private View mView, viewer;
	private double amount;
	/**
	 * Read from the arguments and passed on to CardPaymentLogic; nothing else here reads it.
	 */
	private int isSuspended;
	/**
	 * Tender type from the arguments, or 0 when there are no arguments. It picks the toolbar title
	 * and is handed to the logic object. The literal 3 and 4 passed to onReceivePaymentResponse
	 * are separate values.
	 */
	private int tenderType;
	/**
	 * Result of an earlier custom payment, carried in the arguments. When IsFromCustomPayment is
	 * set, initializeUI replays it as a connected response.
	 */
	private FinancialTransaction financialTransaction;
	private CardPaymentLogic cardPaymentLogic;
	/**
	 * Tag for the dialog now waiting on OK or Cancel. This class sets "showAlertForGC" or
	 * "CayanChoiceDialog", and both dialog callbacks reset it to null after acting.
	 */
	private String whichAlertDialog;
	/**
	 * Holds only the single-OK alert from showAlertForGC, so the dialog callbacks can dismiss it.
	 * The choice dialog is a local variable and is not kept here.
	 */
	private CustomDialogForSimpleClassUseWithOk customDialogClass;
	private String previousActivity;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement OnPaymentSelectionListener. A failed cast is rethrown with the
		// activity's name in the message.
		try {
			selectionListener = (OnPaymentSelectionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+ " must implement OnPaymentSelectionListener");
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments, the fields keep their defaults: zero amount and tender type, false
		// flags, and null strings and transaction.
		if (getArguments()!=null){
			tenderType = getArguments().getInt("TransactionType"); // get which type of payment type we choose
			tenderID = getArguments().getString("TenderID");
			paymentTypeKey = getArguments().getString("PaymentTypeKey");
			transactionID = getArguments().getString("TransactionID");
			amount = getArguments().getDouble("TotalAmt");
			previousActivity = getArguments().getString("PreviousActivity");

			Mylog.i("CardTrx","PrevActivity="+previousActivity);
			isSuspended = getArguments().getInt("IsSuspended"); //get Is suspended obj
			isFromCustomPayment = getArguments().getBoolean("IsFromCustomPayment");
			financialTransaction =  (FinancialTransaction) getArguments().getParcelable("FinancialTransaction");
		}

		currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
		// The layout is inflated here with no parent, before onCreateView runs, so the form can be
		// filled and wired in onCreate. onCreateView then returns this same view.
		viewer = getActivity().getLayoutInflater().inflate(R.layout.creditcard_fragment, null, false);
		// The logic object must exist and have this fragment registered before initializeUI runs.
		// initializeUI already asks it for surcharge and discount and may replay a custom payment,
		// and the results come back through this fragment's listener methods.
		cardPaymentLogic = new CardPaymentLogic((BaseActivity) getActivity(), transactionID, tenderType, tenderID, paymentTypeKey,
				amount, previousActivity, isSuspended, selectionListener);
		cardPaymentLogic.registerUpdateUIListener(this);
		initializeUI();
		initToolbar();

	}

	/**
	 * Fills the form and attaches the signature pad. It also starts the first surcharge and
	 * discount calculation and, for a return from a custom payment, hands on the result.
	 */
	private void initializeUI(){

		// Must run first, because every view field used below stays null until it does.
		findViewId(viewer); // find a view id's of edittext , textview and others
		//random number for original reference number
		final int id = CommonUtils.get99Random();

		// Both start at zero and are replaced when calculateSurchargeDiscount calls back
		// updateSurchargeDiscountAmt.
		discountView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.0));
		surchargeView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.0));
		// The original reference defaults to SRL followed by the value from
		// CommonUtils.get99Random(). The user can still edit it before saving.
		originalRefEdTxt.setText("SRL"+id);
		// The passed total is rounded half up to two places for display, and only a
		// DecimalDigitsInputFilter is added for later typing.
		amountEdTxt.setText("" + CommonMethods.getDoubleFormat(CommonMethods.round(amount, 2, BigDecimal.ROUND_HALF_UP)));
		amountEdTxt.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
		// The customer's name is prefilled from the local database, using the customer key held by
		// the app singleton. The helper is opened for this single lookup and closed right after
		// it.
		CustomerFragmentDbHelper dbHelper = new CustomerFragmentDbHelper();
		dbHelper.open();
		CustomerFieldsData customerFieldsData = dbHelper.getCustomerDetails(IvendPOSApp.getSingletonObject().getCustomerKey());
		dbHelper.close();

		//get first and lastName of Customer
		if (customerFieldsData != null){
			firstNameEdTxt.setText(customerFieldsData.getFirstName());
			// A null last name leaves the field untouched rather than writing null into it.
			if (customerFieldsData.getLastName() != null) {
				lastNameEdTxt.setText(customerFieldsData.getLastName());
			}
		}


		//set currency symbol
		amountCurrencyView.setText(currencySymbol);
		setCustomTxt(viewer);

		//get loading message
		if (IvendPOSApp.isCustomTextNeeded){
			loadingMsg = IvendPOSApp.getCustomLangText("Message_PleaseWaitLoading", getActivity(), R.string.Message_PleaseWaitLoading);
		} else {
			loadingMsg = getResources().getString(R.string.Message_PleaseWaitLoading);
		}

		// false marks this as not coming from the amount field, so updateSurchargeDiscountAmt also
		// rewrites the amount field with the amount it receives.
		cardPaymentLogic.calculateSurchargeDiscount(amount, false); //calculate surcharge and discount on startup

		// On the Done key, the typed amount is recalculated with fromEditText true, which leaves
		// the user's text in place. Done returns false so the default Done handling still runs;
		// every other action returns true and is consumed.
		amountEdTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = true;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					cardPaymentLogic.calculateSurchargeDiscount(CommonUtils.getDoubleValueForEDTxt(amountEdTxt), true);
					flag = false;
				}
				return flag;
			}
		});

		// The signature pad is built in code, given the transaction id, and placed into
		// drawableLinearLayout so it fills that layout.
		mSignature = new SignatureView(getActivity(), null, drawableLinearLayout,transactionID);
		mSignature.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

		// add the signature view to the layout
		drawableLinearLayout.addView(mSignature, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mView = drawableLinearLayout;
		// When returning from a custom payment, the result is passed on at once as tender type 4.
		// A stored transaction counts as connected; otherwise the saved payment key is given to
		// the logic before a not-connected response is sent. getArguments() is non-null here,
		// because isFromCustomPayment can only be true when it came from the arguments.
		if (isFromCustomPayment){
			if (financialTransaction != null) {
				onReceivePaymentResponse(4, true, financialTransaction);
			} else {
				cardPaymentLogic.setTenderDetailInsertKey(getArguments().getString("TransactionPaymentKey"));
				onReceivePaymentResponse(4, false, null);
			}
		}
	}


	/**
	 * Makes this screen's toolbar the activity's action bar, with its own title view. The host
	 * must be an AppCompatActivity, or the cast throws ClassCastException.
	 */
	private void initToolbar() {
		Toolbar toolbar = (Toolbar) viewer.findViewById(R.id.product_toolbar);
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		activity.setSupportActionBar(toolbar);
		activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
		activity.getSupportActionBar().setTitle("");

		ImageButton back_btn = (ImageButton) toolbar.findViewById(R.id.back_button_toolbar);
		back_btn.setVisibility(View.VISIBLE);
		back_btn.setOnClickListener(this);

		// The toolbar's filter button is reused as the save button; onClick routes its id to
		// onSaveBtnClick.
		ImageButton save_btn = (ImageButton) toolbar.findViewById(R.id.filter_btn_toolbar);
		save_btn.setImageResource(R.drawable.save_btn_selector);
		save_btn.setOnClickListener(this);

		title = (TextView) toolbar.findViewById(R.id.product_toolbar_txt);
		CommonMethods.setFortDisplayBold(getActivity(), title);
		// Only the debit card tender type gets the debit title. Any other value, including the
		// default 0, shows the credit card title.
		if (tenderType != -1 && tenderType == IvendEnums.TenderType.DebitCard.getValue()){
			if (IvendPOSApp.isCustomTextNeeded){
				title.setText(IvendPOSApp.getCustomLangText("Debit_Card_Txt", getActivity(), R.string.Debit_Card_Txt));
			} else {
				title.setText(getResources().getString(R.string.Debit_Card_Txt));
			}
		} else {
			if (IvendPOSApp.isCustomTextNeeded){
				title.setText(IvendPOSApp.getCustomLangText("Payment_CreditCard", getActivity(), R.string.Payment_CreditCard));
			} else {
				title.setText(getResources().getString(R.string.Payment_CreditCard));
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return viewer; // return an view on fragment
	}

	/**
	 * Binds the view fields from the inflated screen, sets fonts, and wires the click listeners
	 * that onClick dispatches on.
	 */
	private void findViewId(View v){
		LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.card_expiration_layout);
		expDateTxt = (EditText) v.findViewById(R.id.card_expiration_et_txt);
		// The expiry field takes no typed input. It is filled by the month-year picker or by card
		// reads through getExpDate.
		expDateTxt.setInputType(InputType.TYPE_NULL);
		expDateImageBtn = (ImageButton) v.findViewById(R.id.card_expiration_calender_btn);
		amountCurrencyView = (TextView) v.findViewById(R.id.defaultCurrencyAmount);
		discountView = (TextView)v.findViewById(R.id.cardDiscountValueView);
		surchargeView = (TextView)v.findViewById(R.id.cardSurchargeValueView);
		amountEdTxt = (EditText) v.findViewById(R.id.et_credit_amount);
		firstNameEdTxt = (EditText) v.findViewById(R.id.first_name_ed_txt);
		lastNameEdTxt = (EditText) v.findViewById(R.id.last_name_ed_txt);
		cardNumEdTxt = (EditText) v.findViewById(R.id.card_number_et_txt);
		cvvEdTxt = (EditText) v.findViewById(R.id.card_cvv_et_txt);
		addressLineEdTxt = (EditText) v.findViewById(R.id.card_address_et_txt);
		mapImageBtn = (ImageButton) v.findViewById(R.id.card_expiration_map_btn);
		originalRefEdTxt = (EditText) v.findViewById(R.id.card_original_reference_num_et_txt);
		clearSignature = (TextView) v.findViewById(R.id.clearSignature);
		drawableLinearLayout = (LinearLayout) v.findViewById(R.id.drawableLinearLayout);

		CommonMethods.setFortRegular(getActivity(),firstNameEdTxt, lastNameEdTxt, cardNumEdTxt, cvvEdTxt, expDateTxt,
				addressLineEdTxt, originalRefEdTxt,clearSignature);

		CommonMethods.setFortRegularSemiBold(getActivity(), amountCurrencyView,discountView,surchargeView,amountEdTxt);

		expDateImageBtn.setOnClickListener(this);
		mapImageBtn.setOnClickListener(this);
		expDateTxt.setOnClickListener(this);
		linearLayout.setOnClickListener(this);
		clearSignature.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The expiry field, its surrounding layout and the calendar button all open the picker.
		// Only the calendar button hides the soft keyboard first.
		switch (v.getId()) {
			case (R.id.back_button_toolbar):
				onCancelBtnClick();
				break;
			case (R.id.filter_btn_toolbar):
				onSaveBtnClick();
				break;
			case R.id.card_expiration_et_txt:
			case (R.id.card_expiration_layout) :
				callCustomMonthYearsPicker();
				break;
			case R.id.card_expiration_calender_btn:
				CommonMethods.hideSoftKeyboard(getActivity());
				callCustomMonthYearsPicker();
				break;
			case (R.id.card_expiration_map_btn) :
				onMapPointClick();
				break;
			case(R.id.clearSignature):
				onClearBtnClick();
				break;
		}
	}

	private void callCustomMonthYearsPicker() {
		// The dialog reports the chosen date back through onDateSet on this fragment.
		new CustomDateDialogClass(getActivity(), this).show();
	}

	//Cancel btn method
	private void onCancelBtnClick() {
		CommonMethods.hideSoftKeyboard(getActivity());
		if (selectionListener != null) {
			selectionListener.onBtnClick();
		}
	}

	//Save btn method
	private void onSaveBtnClick() {
		// The signature is saved before the amount is checked, so it is captured even when the
		// zero-amount alert stops the payment.
		mView.setDrawingCacheEnabled(true);
		mSignature.save(mView);
		CommonMethods.hideSoftKeyboard(getActivity());
		// Only an amount of exactly zero is stopped here. Otherwise the form values go to
		// savePayment, with card number, reference, expiry and CVV trimmed but the names sent as
		// typed.
		if (CommonUtils.getDoubleValueForEDTxt(amountEdTxt) !=0) {
			cardPaymentLogic.savePayment(CommonUtils.getDoubleValueForEDTxt(amountEdTxt),firstNameEdTxt.getText().toString(),lastNameEdTxt.getText().
					toString(), cardNumEdTxt.getText().toString().trim(), originalRefEdTxt.getText().toString().trim(), expDateTxt.getText().toString().trim(),
					cvvEdTxt.getText().toString().trim());
		} else {
			showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Payment_PaybleAmountError, "Payment_PaybleAmountError", null);
		}
	}

	/**
	 * Positional reader data: index 0 is the name, 1 the card number, 2 the expiry as yyMM, 3
	 * track 1 and 4 the CVV, so the array needs at least five entries. The last name is not in the
	 * data, so whatever the field already holds is sent. Tracks 2 and 3 go as null.
	 */
	public void setCardDataSwipe(String [] data){

		//set name
		firstNameEdTxt.setText(data[0]);

		//set card number
		cardNumEdTxt.setText(data[1]);

		//set cvv
		cvvEdTxt.setText(data[4]);

		String track1Data = data[3];

		// The expiry is converted into the field and then read back from it, so a value that fails
		// to parse is sent as an empty expiry.
		expDateTxt.setText(getExpDate(data[2]));
		cardPaymentLogic.processSwipeData(CommonUtils.getDoubleValueForEDTxt(amountEdTxt),firstNameEdTxt.getText().toString(), lastNameEdTxt.getText().toString(),
				cardNumEdTxt.getText().toString().trim(), cvvEdTxt.getText().toString().trim(),
				originalRefEdTxt.getText().toString().trim(), expDateTxt.getText().toString().trim(), track1Data,null,null);
	}

	/**
	 * Same flow as the array overload, but takes its values from a SwipeCardDetail object.
	 */
	public void setCardDataSwipe(SwipeCardDetail swipeCardDetail){

		//set name
		firstNameEdTxt.setText(swipeCardDetail.getCardHolderName());

		//set card number
		cardNumEdTxt.setText(swipeCardDetail.getCNNaccountNumber());

		//set cvv
		cvvEdTxt.setText(swipeCardDetail.getCVVnumber());

		String track1Data = "";
		String track2Data = "";
		String track3Data = "";

		// Only the first non-empty track, checked in the order 1, 2, 3, is forwarded. The other
		// two stay empty strings, whereas the array overload passes null.
		if(swipeCardDetail.getTrack1Data() != null && !swipeCardDetail.getTrack1Data().equals(""))
				track1Data = swipeCardDetail.getTrack1Data();
		else if(swipeCardDetail.getTrack2Data() != null && !swipeCardDetail.getTrack2Data().equals(""))
			track2Data = swipeCardDetail.getTrack2Data();
		else if(swipeCardDetail.getTrack3Data() != null && !swipeCardDetail.getTrack3Data().equals(""))
			track3Data = swipeCardDetail.getTrack3Data();

		expDateTxt.setText(getExpDate(swipeCardDetail.getExpriryDate()));
		cardPaymentLogic.processSwipeData(CommonUtils.getDoubleValueForEDTxt(amountEdTxt),firstNameEdTxt.getText().toString(), lastNameEdTxt.getText().toString(),
				cardNumEdTxt.getText().toString().trim(), cvvEdTxt.getText().toString().trim(),
				originalRefEdTxt.getText().toString().trim(), expDateTxt.getText().toString().trim(), track1Data,track2Data,track3Data);
	}

	/**
	 * Same flow for a WisePad read. The CVV field is cleared, so a CVV typed for an earlier card
	 * is not sent with this one.
	 */
	public void onMSRDataReceived(WisePadCardData cardData){
		firstNameEdTxt.setText(cardData.getCardHolderName());
		cardNumEdTxt.setText(cardData.getCardNumber());
		cvvEdTxt.setText("");

		String track1Data = "";
		String track2Data = "";
		String track3Data = "";

		// As in the SwipeCardDetail overload, only the first non-empty encrypted track is
		// forwarded.
		if(!StringUtils.isNullOrEmpty(cardData.getEncTrack1()))
			track1Data = cardData.getEncTrack1();
		else if(!StringUtils.isNullOrEmpty(cardData.getEncTrack2()))
			track2Data = cardData.getEncTrack2();
		else if(!StringUtils.isNullOrEmpty(cardData.getEncTrack3()))
			track3Data = cardData.getEncTrack3();

		expDateTxt.setText(getExpDate(cardData.getExpiryDate()));


		cardPaymentLogic.processSwipeData(CommonUtils.getDoubleValueForEDTxt(amountEdTxt),firstNameEdTxt.getText().toString(), lastNameEdTxt.getText().toString(),
				cardNumEdTxt.getText().toString().trim(), cvvEdTxt.getText().toString().trim(),
				originalRefEdTxt.getText().toString().trim(), expDateTxt.getText().toString().trim(), track1Data,track2Data,track3Data);

	}

	/**
	 * Common entry for finished payments from initializeUI, handleCustomPayment and
	 * handleCayanPayment. The amount is sent as the trimmed field text, not a parsed number.
	 */
	public void onReceivePaymentResponse(int tenderType, boolean isDeviceConnected, FinancialTransaction financialTransaction) {
		cardPaymentLogic.processPayment(isDeviceConnected, financialTransaction, tenderType, amountEdTxt.getText().toString().trim());
	}

	private void onMapPointClick() {
	}

	/**
	 * Converts a reader expiry in yyMM form to MM/yyyy, so "2709" becomes "09/2027". Any parse
	 * failure, including null input, is logged and returns an empty string.
	 */
	private String getExpDate(String expDate) {

		String input_date= expDate;
		String expDate1 = "";
		SimpleDateFormat format1 = new SimpleDateFormat("MM/yyyy", Locale.ENGLISH);
		SimpleDateFormat format2 = new SimpleDateFormat("yyMM", Locale.ENGLISH);
		try {
			Date dt1=format2.parse(input_date);
			expDate1 = format1.format(dt1);
		} catch (Exception e) {
			Mylog.e(TAG,e.getLocalizedMessage());
		}

		return expDate1;
	}

	/**
	 * Sets the regular font on the static labels and, when custom language text is enabled,
	 * replaces label texts by key. expirationDate_txt and expiration_txt both look up
	 * card_expiration_txt, so they are the same view.
	 */
	private void setCustomTxt(View v)
	{
		TextView paymentAmount_txt,cardName_txt,cardNameEt_txt,cardNumTxt,cardNumEt_txt,expirationDate_txt,cardCVV_txt,cardCVVEt_txt,
				expiration_txt,signature_txt,originalRefTxt,discount_txt,surcharge_txt;

		paymentAmount_txt = (TextView) v.findViewById(R.id.Payment_Amount);
		cardName_txt= (TextView) v.findViewById(R.id.card_name_txt);
		cardNameEt_txt= (TextView) v.findViewById(R.id.card_name_hint_txt);
		cardNumTxt = (TextView) v.findViewById(R.id.card_number_txt);
		cardNumEt_txt = (TextView) v.findViewById(R.id.card_number_hint_txt);
		expirationDate_txt = (TextView) v.findViewById(R.id.card_expiration_txt);
		cardCVV_txt = (TextView) v.findViewById(R.id.card_cvv_txt);
		cardCVVEt_txt = (TextView) v.findViewById(R.id.card_cvv_hint_txt);
		expiration_txt = (TextView) v.findViewById(R.id.card_expiration_txt);
		signature_txt=(TextView) v.findViewById(R.id.card_signature_txt);
		originalRefTxt = (TextView) v.findViewById(R.id.card_original_reference_num_txt);
		discount_txt=(TextView) v.findViewById(R.id.cardDiscountView);
		surcharge_txt=(TextView) v.findViewById(R.id.cardSurchargeView);

		//Set fort regular for all text view
		CommonMethods.setFortRegular(getActivity(), paymentAmount_txt,cardName_txt,cardNameEt_txt,cardNumTxt,cardNumEt_txt,expirationDate_txt,cardCVV_txt,
				cardCVVEt_txt,expiration_txt, signature_txt, originalRefTxt, discount_txt, surcharge_txt);

		//set custom text in all the edt txt and simple txt
		if(IvendPOSApp.isCustomTextNeeded){
			IvendPOSApp.setCustomLangText("Payment_Amount", paymentAmount_txt);
			IvendPOSApp.setCustomLangText("Payment_CardName", cardName_txt);
			IvendPOSApp.setCustomLangText("Payment_CardNumber", cardNumTxt);
			IvendPOSApp.setCustomLangText("Payment_ExpirationDate", expirationDate_txt);
			IvendPOSApp.setCustomLangText("Payment_CVV", cardCVV_txt);
			IvendPOSApp.setCustomLangText("Payment_OriginalReferenceNumber", originalRefTxt);
			IvendPOSApp.setCustomLangText("Signature_Txt", signature_txt);
			IvendPOSApp.setCustomLangText("Receipt_Discount", discount_txt);
			IvendPOSApp.setCustomLangText("ItemEdit_Surcharge", surcharge_txt);
		}

	}

	/**
	 * Closes the spinner that isSuccessfulConnection opened, if it is still showing; otherwise it
	 * does nothing.
	 */
	public void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void isSuccessfulConnection(boolean isConnected){

		// A spinner is shown only if no dialog is currently showing and the connection
		// succeeded.
		if (progressDialog == null || !progressDialog.isShowing()) {
			if(isConnected){
				// This ProgressDialog.show overload makes the spinner indeterminate and not
				// cancelable, so it stays up until dismissDialog runs.
				progressDialog = ProgressDialog.show(getActivity(), "", loadingMsg, true);
			}
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Writes the picker's month and year straight into the field as month/year; the day is
		// ignored.
		expDateTxt.setText(monthOfYear + "/" + year);
	}

	 /**
	  * Single-OK alert. Its message is the localized text, a space, and the amount as Java prints
	  * a double, so 5.5 appears as "5.5". The showAlertForGC tag makes OK close the screen through
	  * the listener.
	  */
	 private void showAlertForGC(int stringResourceKey, String customKey,double oorderAmount){
		 String customTxt = "";
		 String data = "";
		 if (IvendPOSApp.isCustomTextNeeded) {
			 customTxt = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", getActivity(), R.string.Alert_Dialog_Title_Txt);
			 data = IvendPOSApp.getCustomLangText(customKey, getActivity(), stringResourceKey) + " " + oorderAmount;
		 } else {
			 customTxt = getActivity().getResources().getString(R.string.Alert_Dialog_Title_Txt);
			 data = getActivity().getResources().getString(stringResourceKey)+" "+oorderAmount;
		 }
		customDialogClass = new CustomDialogForSimpleClassUseWithOk(getActivity(), this);
		customDialogClass.show();
		// Hide visibility of User edit text and currency symbol
		customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
		customDialogClass.getUserInputEditText().setVisibility(View.GONE);
		// Hide visibility of layout related with edit text
		customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
		// Hide visibility of ok and cancel button
		customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
		// Visible layout related with single button
		customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
		// set custom dialog title
		customDialogClass.setDialogTitle(customTxt);
		// set custom dialog message
		customDialogClass.setDialogMessage(data);
		//Set showAlertForGC for ok button click
		whichAlertDialog = "showAlertForGC";

	}

	private void onClearBtnClick(){
		mSignature.clear();
	}

	/**
	 * Turns the extras from a custom payment activity result into a FinancialTransaction for
	 * tender type 4. A missing IsSuccess extra counts as failure and sends no transaction.
	 */
	public void handleCustomPayment(Intent result) {
		if (result.getBooleanExtra("IsSuccess", false)){
			FinancialTransaction financialTransaction = new FinancialTransaction();
			financialTransaction.setCardSchemeName(result.getStringExtra("CardHolder"));
			financialTransaction.setCustomerReceipt(result.getStringExtra("ReceiptData"));
			financialTransaction.setAuthorizationCode(result.getStringExtra("AuthorizationCode"));
			financialTransaction.setEftTransactionId(result.getStringExtra("TrxID"));
			financialTransaction.setStatus(result.getStringExtra("Status"));
			// Missing extras default to 0. The amounts are kept in minor units, as the card readers
			// give them, so an approved 12.75 is stored as 1275.
			financialTransaction.setOnlineAuthAmount(BigDecimal.valueOf(result.getDoubleExtra("ApprovedAmount",0)).movePointRight(2).toBigInteger());
			financialTransaction.setAmount(BigDecimal.valueOf(result.getDoubleExtra("RequestedAmount",0)).movePointRight(2).toBigInteger());
			financialTransaction.setOriginalEFTTransactionId(result.getStringExtra("TransactionPaymentKey"));
			financialTransaction.setTransactionId(result.getStringExtra("TransactionId"));
			onReceivePaymentResponse(4, true, financialTransaction);
		} else {
			onReceivePaymentResponse(4, false, null);
		}
	}

	@Override
	public void updateSurchargeDiscountAmt(boolean fromEditText, double surcharge, double discount, double amount) {
		surchargeView.setText(currencySymbol + CommonMethods.getDoubleFormat(CommonMethods.round(surcharge, 2, BigDecimal.ROUND_HALF_UP)));
		discountView.setText(currencySymbol + CommonMethods.getDoubleFormat(CommonMethods.round(discount, 2, BigDecimal.ROUND_HALF_UP)));
		if(!fromEditText){
			amountEdTxt.setText(CommonMethods.getDoubleFormat(CommonMethods.round(amount, 2, BigDecimal.ROUND_HALF_UP)));
		}
	}

	@Override
	public void updateAmount(double amount) {
		// Unlike the other amount updates, this skips the two-place formatting, so 12.5 shows as
		// "12.5".
		amountEdTxt.setText(String.valueOf(amount));
	}

	@Override
	public void showPaymentResultAlert(int customKey, String defaultKey, double remainingAmount) {
		// Every payment result alert from the logic object goes through showAlertForGC, and its OK
		// closes the screen.
		showAlertForGC(customKey, defaultKey, remainingAmount);
	}

	@Override
	public void onDialogCancelClick() {
		// On the choice dialog, Cancel still saves the transaction with type 3 and starts the
		// payment, passing false where OK passes true. Cancel on any other tag only dismisses the
		// alert.
		if (customDialogClass != null && customDialogClass.isShowing()){
			customDialogClass.dismiss();
		}
		if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("CayanChoiceDialog")){
			CommonMethods.hideSoftKeyboard(getActivity());
			if (selectionListener != null) {
				cardPaymentLogic.saveTransactionData(CommonUtils.getDoubleValueForEDTxt(amountEdTxt),firstNameEdTxt.getText().toString().trim(),
						lastNameEdTxt.getText().toString().trim(), 3);
				cardPaymentLogic.initiateCayanPayment(CommonUtils.getDoubleValueForEDTxt(amountEdTxt), false);
			}
		}
		// Cleared so that a later, unrelated dialog click is not taken for this one.
		whichAlertDialog = null;
	}

	@Override
	public void onDialogOkClick() {
		if (customDialogClass != null && customDialogClass.isShowing()){
			customDialogClass.dismiss();
		}
		// Tags are compared ignoring case. For the listed alert tags, OK leaves the screen by
		// calling onBtnClick and then onSaveClick.
		if (whichAlertDialog != null && (whichAlertDialog.equalsIgnoreCase("showAlertForGC") || whichAlertDialog.equalsIgnoreCase("showLastTransactionStatus")
				|| whichAlertDialog.equalsIgnoreCase("showLastReceipt"))){
			CommonMethods.hideSoftKeyboard(getActivity());
			if (selectionListener != null) {
				selectionListener.onBtnClick();
				selectionListener.onSaveClick();
			}
		} else if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("CayanChoiceDialog")){
			CommonMethods.hideSoftKeyboard(getActivity());
			if (selectionListener != null) {
				cardPaymentLogic.saveTransactionData(CommonUtils.getDoubleValueForEDTxt(amountEdTxt),firstNameEdTxt.getText().toString().trim(),
						lastNameEdTxt.getText().toString().trim(), 3);
				cardPaymentLogic.initiateCayanPayment(CommonUtils.getDoubleValueForEDTxt(amountEdTxt), true);
			}
		}
		whichAlertDialog = null;
	}

	@Override
	public void showCayanChoiceDialog() {
		String customTxt, conflictMsg, ok, cancel;
		if (IvendPOSApp.isCustomTextNeeded) {
			customTxt = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", getActivity(), R.string.Alert_Dialog_Title_Txt);
			conflictMsg = IvendPOSApp.getCustomLangText("Cayan_AdvancePaymentOrderAlert",getActivity(), R.string.Cayan_AdvancePaymentOrderAlert);
			ok = IvendPOSApp.getCustomLangText("Common_YES",getActivity(), R.string.Common_YES);
			cancel = IvendPOSApp.getCustomLangText("Common_NO",getActivity(), R.string.Common_NO);

		} else {
			customTxt = getResources().getString(R.string.Alert_Dialog_Title_Txt);
			conflictMsg = getResources().getString(R.string.Cayan_AdvancePaymentOrderAlert);
			ok = getResources().getString(R.string.Common_YES);
			cancel = getResources().getString(R.string.Common_NO);
		}
		whichAlertDialog = "CayanChoiceDialog";
		CustomDialogForConflictClass dialogForConflict = new CustomDialogForConflictClass(getActivity(), this);
		dialogForConflict.show();
		// Hide visibility of User edit text and currency symbol
		dialogForConflict.getCurrencySymbolTextView().setVisibility(View.GONE);
		dialogForConflict.getUserInputEditText().setVisibility(View.GONE);
		// Hide visibility of layout related with edit text
		dialogForConflict.getUserInputEditTextLayout().setVisibility(View.GONE);
		// Show ok and cancel button
		dialogForConflict.getOkCancelLayout().setVisibility(View.VISIBLE);
		// set custom dialog ok and cancel button text
		dialogForConflict.setOkButtonText(ok);
		dialogForConflict.setCancelButtonText(cancel);
		// set custom dialog title
		dialogForConflict.setDialogTitle(customTxt);
		// set custom dialog message
		dialogForConflict.setDialogMessage(conflictMsg);
	}

	@Override
	public void showAlert(int stringResourceKey, String key, String extraMessage) {
		// Fills in the common alert title and passes the rest on to the five-argument showAlert.
		showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", stringResourceKey, key, extraMessage);
	}

	public void deleteCayanPaymentRequest(){
		// Passes straight through to the logic object, which owns the stored card transaction
		// data.
		cardPaymentLogic.deleteCardTransactionData();
	}

	/**
	 * Builds the transaction from a payment response for tender type 3. The token is stored as the
	 * EFT transaction id, and the customer receipt is set to an empty string.
	 */
	public void handleCayanPayment(CayanInitiateTrxResObj response){
		FinancialTransaction transaction = new FinancialTransaction();
		transaction.setCardSchemeName(response.getCardholder());
		transaction.setCustomerReceipt("");
		// The approved amount must parse as a double or this throws before any response is sent.
		// It is kept in minor units, as the card readers give it, so an approved 12.75 is stored
		// as 1275. The status match is exact and case-sensitive, so "Approved" goes down the
		// failure path with the transaction still attached.
		transaction.setOnlineAuthAmount(BigDecimal.valueOf(Double.parseDouble(response.getAmountApproved())).movePointRight(2).toBigInteger());
		transaction.setAuthorizationCode(response.getAuthorizationCode());
		transaction.setEftTransactionId(response.getToken());
		if (response.getStatus().equals("APPROVED")){
			onReceivePaymentResponse(3, true, transaction);
		} else {
			onReceivePaymentResponse(3, false, transaction);
		}
	}
}
