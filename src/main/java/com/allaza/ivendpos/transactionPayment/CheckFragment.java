/*
 * Runs the cheque payment screen. It reads the tender type, tender ID, payment type key and total
 * from the arguments, then shows the amount, cheque number, discount and surcharge. It recomputes
 * discount and surcharge from database rules when the amount changes. On save it validates the
 * input, appends a TenderDetails entry to the payment details SparseArray held by the app
 * singleton, and notifies the host activity. onAttach must bind the listener before saving, and
 * initToolbar runs before the label setup that reuses the toolbar title. discountAmt, surchargeAmt
 * and surchargeKey are shared state between the calculation and the save.
 */
package com.allaza.ivendpos.transactionPayment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.PaymentTypeDiscount;
import com.allaza.ivendpos.datamodule.PaymentTypeSurcharge;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnPaymentSelectionListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.DecimalDigitsInputFilter;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.math.BigDecimal;

public class CheckFragment extends BaseFragment implements View.OnClickListener {
	
	private View viewer;
	/**
	 * Transaction total from the arguments; every discount and surcharge rule is evaluated against
	 * it or against the typed amount.
	 */
	private double amount;
	private int tenderType;
	private String tenderID;
	/**
	 * Set only when a surcharge rule is found; it is copied to the saved tender only when the
	 * surcharge is nonzero.
	 */
	private String surchargeKey;
	/**
	 * Taken from the arguments and stored on the tender. calculateSurchargeDiscount declares a
	 * local of the same name loaded from the database by tenderID, so this field plays no part in
	 * the calculation.
	 */
	private String paymentTypeKey;
	private OnPaymentSelectionListener selectionListener;
	private Toolbar toolbar;
	private ImageButton btnBack, btnSave;
	private TextView title, discountTxtView, surchargeTxtView, amountCurrencyView;
	private String currencySymbol;
	private EditText amountTxt, chequeNumTxt;
	private AppCompatActivity activity;
	/**
	 * Both keep their values between calls: the branch tests in calculateSurchargeDiscount compare
	 * against the previous discount and surcharge, and both start at 0.0.
	 */
	private double discountAmt, surchargeAmt;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The host activity must implement OnPaymentSelectionListener; otherwise the cast
			// fails and is rethrown with a message naming the activity.
			selectionListener = (OnPaymentSelectionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnPaymentSelectionListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Without arguments the fields keep their defaults, so amount is 0.0 and tenderID is null.
		if (getArguments() != null) {
			tenderType = getArguments().getInt("TransactionType");
			tenderID = getArguments().getString("TenderID");
			paymentTypeKey = getArguments().getString("PaymentTypeKey");
			amount = getArguments().getDouble("TotalAmt");
		}

		currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
		viewer = inflater.inflate(R.layout.checkorloyality_fragment, container, false);

		// Must run before initializeUIComponents, because setCustomTxt relabels the title view
		// that initToolbar looks up.
		initToolbar();
		initializeUIComponents();
		return viewer;
	}

	private void initializeUIComponents() {
		amountTxt = (EditText) viewer.findViewById(R.id.check_loyalty_amt_ed_txt);
		amountCurrencyView = (TextView) viewer.findViewById(R.id.check_loyalty_default_currency);
		chequeNumTxt = (EditText) viewer.findViewById(R.id.check_loyalty_number_values);
		discountTxtView = (TextView) viewer.findViewById(R.id.check_loyalty_discount_values_txt);
		surchargeTxtView = (TextView) viewer.findViewById(R.id.check_loyalty_surcharge_values);

		CommonMethods.setFortRegular(getActivity(), chequeNumTxt);
		CommonMethods.setFortRegularSemiBold(getActivity(), amountTxt, amountCurrencyView, discountTxtView,
				surchargeTxtView);

		amountCurrencyView.setText(currencySymbol);
		discountTxtView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.0));
		surchargeTxtView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.0));
		amountTxt.setText("" + CommonMethods.getDoubleFormat(CommonMethods.round(amount, 2, BigDecimal.ROUND_HALF_UP)));
		amountTxt.setFilters(new InputFilter[] { new DecimalDigitsInputFilter() });

		setCustomTxt(viewer);
		// The first pass runs with isEdit false, so it overwrites the amount field with amount
		// plus surcharge minus discount.
		calculateSurchargeDiscount(amount, false);
		amountTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Other editor actions are reported as consumed. For Done it recalculates with
				// isEdit true, keeping the typed amount, and returns false so default Done
				// handling still runs.
				boolean handled = true;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					calculateSurchargeDiscount(CommonUtils.getDoubleValueForEDTxt(amountTxt), true);
					handled = false;
				}
				return handled;
			}
		});

	}

	private void initToolbar() {
		toolbar = (Toolbar) viewer.findViewById(R.id.product_toolbar);
		activity = (AppCompatActivity) getActivity();
		activity.setSupportActionBar(toolbar);
		activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
		activity.getSupportActionBar().setTitle("");
		btnBack = (ImageButton) toolbar.findViewById(R.id.back_button_toolbar);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		btnSave = (ImageButton) toolbar.findViewById(R.id.filter_btn_toolbar);
		btnSave.setImageResource(R.drawable.save_btn_selector);
		btnSave.setOnClickListener(this);

		title = (TextView) toolbar.findViewById(R.id.product_toolbar_txt);
		title.setText(getResources().getString(R.string.Payment_Check));
		CommonMethods.setFortDisplayBold(getActivity(), title);
	}

	/**
	 * Sets discountAmt and surchargeAmt for the amount amt and updates their labels. When isEdit
	 * is false it also rewrites the amount field. The whole method does nothing for refunds, or
	 * for gift certificate transactions whose gift certificate total is negative.
	 */
	private void calculateSurchargeDiscount(double amt, boolean isEdit) {

		double payabaleAmt = amt;

		String trxType = IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType();

		if (!(trxType.equalsIgnoreCase("Refund")) && !(trxType.equalsIgnoreCase("Gift Certificate") && IvendPOSApp
				.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0.0)) {

			ItemEditDBHelper dbHelper = new ItemEditDBHelper();
			dbHelper.open();

			PaymentTypeDiscount paymentTypeDiscount;
			PaymentTypeSurcharge paymentTypeSurcharge;
			// No discount or surcharge is recomputed when the tender has no payment type key, but
			// the labels are still refreshed with the held values.
			String paymentTypeKey = dbHelper.getPaymentTypeKey(tenderID);

			if (paymentTypeKey != null && !paymentTypeKey.equals("")) {

				// The discount is kept only while the entered amount covers at least amount minus
				// the previous discount. It is always computed on the full amount. Example: amount
				// 100 with a 5 percent rule gives 5, entering 95 keeps it, and entering 90 clears
				// it to 0.
				if (payabaleAmt >= (amount - discountAmt)) {

					double transactionAmount = amount;

					paymentTypeDiscount = dbHelper.getPaymentTypeDiscountDetailsByKey(transactionAmount + "",
							paymentTypeKey);

					if (paymentTypeDiscount != null) {

						if (paymentTypeDiscount.getDiscountType() != -1
								&& paymentTypeDiscount.getDiscountType() == IvendEnums.DiscountType.Amount.getValue()) {
							discountAmt = paymentTypeDiscount.getDiscount();

						} else if (paymentTypeDiscount.getDiscountType() != -1
								&& paymentTypeDiscount.getDiscountType() == IvendEnums.DiscountType.Percent.getValue()) {
							discountAmt = transactionAmount * paymentTypeDiscount.getDiscount() / 100;

						} else {
							discountAmt = 0.0;
						}

					} else {
						discountAmt = 0.0;
					}

				} else {
					discountAmt = 0.0;
				}

				// The entered amount equals the base plus the held surcharge, so the surcharge is
				// recomputed on the base and the payable is reset to the base. The first call,
				// where surchargeAmt is 0 and amt equals amount, lands here.
				if (payabaleAmt == amount + surchargeAmt) {

					paymentTypeSurcharge = dbHelper.getPaymentTypeSurchargeDetailsByKey(amount + "", paymentTypeKey);

					if (paymentTypeSurcharge == null) {
						surchargeAmt = 0.0;

					} else if (paymentTypeSurcharge != null && paymentTypeSurcharge.getSurcharge() == null) {
						surchargeAmt = 0.0;
					} else if (paymentTypeSurcharge != null) {
						surchargeKey = paymentTypeSurcharge.getSurchargeTypeKey();
						if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1
								&& paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
							surchargeAmt = paymentTypeSurcharge.getSurcharge().getAmount();

						} else if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1
								&& paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent
										.getValue()) {
							// Percent on the base: 100 at 3 percent gives 3.
							surchargeAmt = (paymentTypeSurcharge.getSurcharge().getAmount() * amount) / 100;

						} else {
							surchargeAmt = 0.0;
						}
					}
					payabaleAmt = amount;

				} else if (payabaleAmt < amount + surchargeAmt) {

					PaymentTypeSurcharge ptSurcharge = dbHelper.getPaymentTypeSurchargeDetailsByKey(payabaleAmt + "",
							paymentTypeKey);

					if (ptSurcharge == null) {
						surchargeAmt = 0.0;

					} else if (ptSurcharge != null && ptSurcharge.getSurcharge() == null) {
						surchargeAmt = 0.0;

					} else if (ptSurcharge != null) {
						surchargeKey = ptSurcharge.getSurchargeTypeKey();

						if (ptSurcharge.getSurcharge().getAmountType() != -1
								&& ptSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
							surchargeAmt = ptSurcharge.getSurcharge().getAmount();

						} else if (ptSurcharge.getSurcharge().getAmountType() != -1
								&& ptSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
							// Backs the surcharge out of a gross amount: 103 at 3 percent gives
							// 103 × 3 / 103 = 3.
							surchargeAmt = (payabaleAmt * ptSurcharge.getSurcharge().getAmount()) / (ptSurcharge
									.getSurcharge().getAmount() + 100);
						} else {
							surchargeAmt = 0.0;
						}
					}

				} else if (payabaleAmt > amount + surchargeAmt) {

					PaymentTypeSurcharge ptSurcharge = dbHelper.getPaymentTypeSurchargeDetailsByKey(payabaleAmt + "",
							paymentTypeKey);

					if (ptSurcharge != null && ptSurcharge.getSurcharge() != null) {
						surchargeKey = ptSurcharge.getSurchargeTypeKey();

						if (ptSurcharge.getSurcharge().getAmountType() != -1
								&& ptSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
							surchargeAmt = ptSurcharge.getSurcharge().getAmount();

						} else if (ptSurcharge.getSurcharge().getAmountType() != -1
								&& ptSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
							surchargeAmt = (payabaleAmt * ptSurcharge.getSurcharge().getAmount()) / (ptSurcharge
									.getSurcharge().getAmount() + 100);
						} else {
							surchargeAmt = 0.0;
						}

					} else {
						// No surcharge for the entered amount: fall back to the transaction amount
						payabaleAmt = amount;
						// payabaleAmt was just reset to amount, so the percent below is taken on
						// the base: 100 at 3 percent gives 3.
						paymentTypeSurcharge = dbHelper.getPaymentTypeSurchargeDetailsByKey(amount + "",
								paymentTypeKey);

						if (paymentTypeSurcharge == null) {
							surchargeAmt = 0.0;

						} else if (paymentTypeSurcharge != null && paymentTypeSurcharge.getSurcharge() == null) {
							surchargeAmt = 0.0;

						} else if (paymentTypeSurcharge != null) {
							surchargeKey = paymentTypeSurcharge.getSurchargeTypeKey();

							if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1
									&& paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount
											.getValue()) {
								surchargeAmt = paymentTypeSurcharge.getSurcharge().getAmount();

							} else if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1
									&& paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent
											.getValue()) {
								surchargeAmt = (paymentTypeSurcharge.getSurcharge().getAmount() * payabaleAmt) / 100;

							} else {
								surchargeAmt = 0.0;
							}

						}

					}
				}

			}
			dbHelper.close();

			surchargeTxtView.setText(currencySymbol + CommonMethods.getDoubleFormat(
					CommonMethods.round(surchargeAmt, 2, BigDecimal.ROUND_HALF_UP)));
			discountTxtView.setText(
					currencySymbol + CommonMethods.getDoubleFormat(CommonMethods.round(discountAmt, 2, BigDecimal.ROUND_HALF_UP)));

			// Only on the non-edit path is the typed amount replaced: 100 + 3 − 5 gives 98.
			if (!isEdit) {
				double tempAmt = payabaleAmt + surchargeAmt - discountAmt;
				amountTxt.setText(CommonMethods.getDoubleFormat(CommonMethods.round(tempAmt, 2, BigDecimal.ROUND_HALF_UP)));
			}
		}
	}

	/**
	 * Returns true when the singleton's payment details are null or empty.
	 */
	private boolean isPaymentDetailsIsNull() {
		SparseArray<TenderDetails> payDetailsArr = IvendPOSApp.getSingletonObject().getPaymentDetails();
		if (payDetailsArr == null)
			return true;

		return payDetailsArr == null || payDetailsArr.size() == 0;
	}

	@Override
	public void onClick(View view) {

		// The save icon and the back icon both route here by view ID.
		switch (view.getId()) {

		case R.id.filter_btn_toolbar:
			onSaveBtnClick();
			break;

		case R.id.back_button_toolbar:
			onCancelBtnClick();
			break;

		}

	}

	private void onSaveBtnClick() {

		CommonMethods.hideSoftKeyboard(getActivity());
		// Compares the rounded computed total with the typed amount. If they differ and the field
		// is not empty, the calculation reruns with isEdit true so discount and surcharge match
		// what was typed.
		double totAmount = amount + surchargeAmt - discountAmt;
		totAmount = CommonMethods.round(totAmount, 2, BigDecimal.ROUND_HALF_UP);

		if (!amountTxt.getText().toString().equals("")
				&& !(totAmount == CommonUtils.getDoubleValueForEDTxt(amountTxt))) {
			Mylog.i("CheckScreen", "PayableAmt=" + totAmount + " AmountEdTxt");
			calculateSurchargeDiscount(CommonUtils.getDoubleValueForEDTxt(amountTxt), true);
		}

		// An empty first element means validation passed.
		String[] val = chequeValidation();

		if (val[0].equals("")) {
			if (selectionListener != null) {
				SparseArray<TenderDetails> payDetailsArr = IvendPOSApp.getSingletonObject().getPaymentDetails();

				if (!isPaymentDetailsNull(payDetailsArr)) {
					// SparseArray keys are kept in ascending order, so the new tender goes one
					// past the highest key: keys 1 and 2 give 3.
					int lastKey = getLastKey(payDetailsArr);
					TenderDetails tyd;
					if (lastKey != -1) {
						tyd = new TenderDetails();
						tyd.setPaymentTypeKey(paymentTypeKey);
						tyd.setTenderID(tenderID);
						// When the typed amount equals the rounded computed total, the unrounded
						// total is stored. Otherwise the typed amount is stored as both amount and
						// paid amount.
						double payableAmt = CommonMethods.round((amount - discountAmt + surchargeAmt), 2, BigDecimal.ROUND_HALF_UP);
						if (CommonUtils.getDoubleValueForEDTxt(amountTxt) == payableAmt) {
							tyd.setAmount(amount - discountAmt + surchargeAmt);
							tyd.setPaidAmount(amount - discountAmt + surchargeAmt);
						} else {
							tyd.setAmount(CommonUtils.getDoubleValueForEDTxt(amountTxt));
							tyd.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountTxt));
						}
						tyd.setSurchargeAmt(surchargeAmt);
						tyd.setDiscountAmt(discountAmt);
						if (surchargeAmt > 0) {
							tyd.setHasSurcharges(true);
						} else {
							tyd.setHasSurcharges(false);
						}
						// Net payable is always the unrounded computed total, whatever was typed.
						tyd.setNetPayableAmt(amount - discountAmt + surchargeAmt);
						tyd.setChequeNo(chequeNumTxt.getText().toString().trim());
						if (surchargeAmt != 0.0) {
							tyd.setSurchargeTypeKey(surchargeKey);
						}
						tyd.setTenderType(tenderType);
						payDetailsArr.put(lastKey + 1, tyd);
					}
				} else {
					// When there are no payment details yet, a new array is created and the first
					// tender goes under key 1.
					payDetailsArr = new SparseArray<TenderDetails>();
					TenderDetails tyd = new TenderDetails();
					tyd.setPaymentTypeKey(paymentTypeKey);
					tyd.setTenderID(tenderID);
					double payableAmt = CommonMethods.round((amount - discountAmt + surchargeAmt), 2, BigDecimal.ROUND_HALF_UP);
					if (CommonUtils.getDoubleValueForEDTxt(amountTxt) == payableAmt) {
						tyd.setAmount(amount - discountAmt + surchargeAmt);
						tyd.setPaidAmount(amount - discountAmt + surchargeAmt);
					} else {
						tyd.setAmount(CommonUtils.getDoubleValueForEDTxt(amountTxt));
						tyd.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountTxt));
					}
					tyd.setSurchargeAmt(surchargeAmt);
					tyd.setDiscountAmt(discountAmt);
					if (surchargeAmt > 0) {
						tyd.setHasSurcharges(true);
					} else {
						tyd.setHasSurcharges(false);
					}
					tyd.setNetPayableAmt(amount - discountAmt + surchargeAmt);
					if (surchargeAmt != 0.0) {
						tyd.setSurchargeTypeKey(surchargeKey);
					}
					tyd.setChequeNo(chequeNumTxt.getText().toString().trim());
					tyd.setTenderType(tenderType);
					payDetailsArr.put(1, tyd);
				}

				// The array is stored back on the singleton before the listener is called, first
				// onBtnClick and then onSaveClick.
				IvendPOSApp.getSingletonObject().setPaymentDetails(payDetailsArr);
				selectionListener.onBtnClick();
				selectionListener.onSaveClick();
			}
		} else {
			// val[0] holds a string resource ID written as decimal text, which is parsed back
			// here. val[2] is never set by chequeValidation.
			if (val[0] != null)
				showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", (Integer.parseInt(val[0])), val[1], val[2]);

		}
	}

	/**
	 * Cancelling only notifies onBtnClick and adds no tender.
	 */
	private void onCancelBtnClick() {
		CommonMethods.hideSoftKeyboard(getActivity());
		if (selectionListener != null)
			selectionListener.onBtnClick();
	}

	/**
	 * A zero amount is checked before a blank cheque number, so only the first failure is
	 * reported. msg[2] stays null.
	 */
	private String[] chequeValidation() {
		String[] msg = new String[3];
		msg[0] = "";

		if (CommonUtils.getDoubleValueForEDTxt(amountTxt) == 0) {
			msg[0] = "" + R.string.Payment_PaybleAmountError;
			msg[1] = "Payment_PaybleAmountError";
		} else if (chequeNumTxt.getText().toString().trim().equals("")) {
			msg[0] = "" + R.string.Payment_CheckNumberRequired;
			msg[1] = "Payment_CheckNumberRequired";
		}
		return msg;
	}

	private int getLastKey(SparseArray<TenderDetails> array) {
		// Gives -1 for an empty array, otherwise the largest key.
		return array.size() != 0 ? array.keyAt(array.size() - 1) : -1;
	}

	private boolean isPaymentDetailsNull(SparseArray<TenderDetails> array) {
		return array == null || array.size() == 0;
	}

	/**
	 * Applies fonts to the static labels. When custom text is enabled it relabels them and the
	 * toolbar title set in initToolbar.
	 */
	private void setCustomTxt(View v) {

		TextView payAmount = (TextView) v.findViewById(R.id.check_loyalty_payment_amount);
		TextView number_txt = (TextView) v.findViewById(R.id.check_loyalty_number_txt);
		TextView discounttTxt = (TextView) v.findViewById(R.id.check_loyalty_discount_txt);
		TextView surchargeTxt = (TextView) v.findViewById(R.id.check_loyalty_surcharge_txt);

		CommonMethods.setFortRegular(getActivity(), payAmount, number_txt, discounttTxt, surchargeTxt);

		if (IvendPOSApp.isCustomTextNeeded) {

			IvendPOSApp.setCustomLangText("Payment_Check", title);
			IvendPOSApp.setCustomLangText("Payment_Amount", payAmount);
			IvendPOSApp.setCustomLangText("Payment_CheckNumber", number_txt);
			IvendPOSApp.setCustomLangText("Receipt_Discount", discounttTxt);
			IvendPOSApp.setCustomLangText("ItemEdit_Surcharge", surchargeTxt);

		}
	}

}
