package com.allaza.ivendpos.appBase;

import android.content.Intent;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.AuthorizePaymentResponse;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnPaymentSelectionListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUseWithOk;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.IvendEnums.TenderType;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.zphoneTransaction.PhTransactionAmountScreen;

/**
 * Transaction base activity is a acts as base class for payment screens.
 * Mostly used to display and navigate to alerts and confirmation for all
 * type of payments.
 * 
 */
public class TransactionBaseActivity extends BaseActivity {

	private static final String TAG = TransactionBaseActivity.class.getName();
	private int lastKeyID;
	private TenderDetails tenderDetails;
	private OnPaymentSelectionListener paymentListener;
	private CustomDialogForSimpleClassUseWithOk customDialogClass, customDialogClass1;
	private String whichAlertDialog;
	private boolean isBackBtn;
	private boolean demoMode;
	
	@Override
	public void handleMessageInUI(Message msg) {

	}
	
	OnCustomConflictDialogCancelOkListner listener = new OnCustomConflictDialogCancelOkListner() {
		
		@Override
		public void onDialogOkClick() {

			Mylog.e(TAG, "whichAlertDialog="+whichAlertDialog+"isBackBtn="+isBackBtn);
			
			if(whichAlertDialog!=null && ( whichAlertDialog.equalsIgnoreCase("CommonShowAlert") || whichAlertDialog.equalsIgnoreCase("GCShowAlert") ))
			{
			whichAlertDialog=null;
			if (!isBackBtn) {
				if (customDialogClass != null && customDialogClass.isShowing()) {
					customDialogClass.dismiss();
				}
			} else {
				if (customDialogClass != null && customDialogClass.isShowing()) {
					customDialogClass.dismiss();
				}
				if (paymentListener != null) {
					// This will refresh the page
					Mylog.e(TAG, "paymentListener not null");
					paymentListener.onBtnClick();
					paymentListener.onSaveClick();
				} else {
					finishActivityForPhone();
				}
			}
		}
			else if(whichAlertDialog!=null && whichAlertDialog.equalsIgnoreCase("StoreCreditShowAlert")){
				
				// Yes button will be clicked for store Credit..
				
				
				whichAlertDialog=null;
				
				if (customDialogClass1 != null && customDialogClass1.isShowing()) {
					customDialogClass1.dismiss();
				}
				
				SparseArray<TenderDetails> arr = IvendPOSApp.getSingletonObject().getPaymentDetails();
				if (!CommonUtils.isArrayEmptyOrNull(arr)) {
					int lastKeyValue=getLastKey(arr);
					if (lastKeyValue!=-1) {
						arr.put(lastKeyValue+1, tenderDetails);
					}
				} else {
					arr = new SparseArray<TenderDetails>();
					arr.put(1, tenderDetails);
				}
				IvendPOSApp.getSingletonObject().setPaymentDetails(arr);
				if (paymentListener != null) {
					// This will refresh the page
					Mylog.e(TAG, "paymentListener not null");
					paymentListener.onBtnClick();
					paymentListener.onSaveClick();
				} else {
					finishActivityForPhone();
				}
				
			}
		}

		@Override
		public void onDialogCancelClick() {
			
			//For Store Credit , no button will be clicked
			
			if(whichAlertDialog!=null && whichAlertDialog.equalsIgnoreCase("StoreCreditShowAlert")){
				
				
				whichAlertDialog=null;
				
				// This can be used to dismiss the dialog and again go to the payment screen
				if (customDialogClass1 != null && customDialogClass1.isShowing()) {
					customDialogClass1.dismiss();
				}
				
				
				
			}
			else{
				
			if (customDialogClass != null && customDialogClass.isShowing()) {
				customDialogClass.dismiss();
			}
			
			}

		}
	};

	/**
	 * Used to set the last key id of the sparse array
	 * 
	 * @param lastKeyID
	 *            int to be set
	 */
	public void setLastKeyID(int lastKeyID) {
		this.lastKeyID = lastKeyID;
	}

	/**
	 * Used to set the payment listener object
	 * 
	 * @param paymentListener
	 *            OnPaymentSelectionListener object to be set
	 */
	public void setPaymentListener(OnPaymentSelectionListener paymentListener) {
		this.paymentListener = paymentListener;
	}

	/**
	 * Used to update the tenderAdapter in payment screen. Empty here.
	 * 
	 * @param connectionError
	 *            boolean to know the network connectivity status
	 */
	public void updateTenderAdapter(boolean connectionError) {

	}

	/**
	 * Sets the tender details object
	 * 
	 * @param tenderDetails
	 *            The tender details to be set
	 */
	public void setTenderDetails(TenderDetails tenderDetails) {
		this.tenderDetails = tenderDetails;
	}

	/**
	 * Used to show the alert according to the received parameters. This will
	 * display a dialog with custom message and layout.
	 * 
	 * @param msgResId
	 *            id of the message to be displayed in the dialog, or -1 to
	 *            display text as it is
	 * @param text
	 *            String for the key of the message to be displayed
	 * @param backBtn
	 *            boolean to know if the alert box is for back button or not
	 */
	private void showAlert(int msgResId, String text, boolean backBtn) {
		String title, message;
		isBackBtn = backBtn;
		if (msgResId != -1) {
			if (IvendPOSApp.isCustomTextNeeded) {
				title = IvendPOSApp.getCustomLangText(
						"Alert_Dialog_Title_Txt", this,
						R.string.Alert_Dialog_Title_Txt);
				message = IvendPOSApp.getCustomLangText(text, this, msgResId);
			} else {
				title = getResources().getString(R.string.Alert_Dialog_Title_Txt);
				message = getResources()
						.getString(msgResId);
			}
		} else {
			
			if (IvendPOSApp.isCustomTextNeeded) {
				title = IvendPOSApp.getCustomLangText(
						"Alert_Dialog_Title_Txt", this,
						R.string.Alert_Dialog_Title_Txt);
			} else {
				title = getResources().getString(R.string.Alert_Dialog_Title_Txt);
			}
			
			
			message = text;
		}

		whichAlertDialog="CommonShowAlert";
		
		customDialogClass = new CustomDialogForSimpleClassUseWithOk(this, listener);
		customDialogClass.show();
		customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
		customDialogClass.getUserInputEditText().setVisibility(View.GONE);
		customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
		customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
		customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
		customDialogClass.setDialogTitle(title);
		customDialogClass.setDialogMessage(message);
		
	}

	private void showAlertForGC(int msgResId, String text, boolean backBtn,double amount) {
		String title, message;
		isBackBtn = backBtn;
		if (IvendPOSApp.isCustomTextNeeded) {
			title = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt",
					this, R.string.Alert_Dialog_Title_Txt);
			message = IvendPOSApp.getCustomLangText(text, this, msgResId)+amount;
		} else {
			title = getResources().getString(R.string.Alert_Dialog_Title_Txt);
			message = getResources().getString(msgResId)+" "+IvendPOSApp.getSingletonObject().getCurrencySymbol()+amount;
		}

		customDialogClass = new CustomDialogForSimpleClassUseWithOk(this, listener);
		customDialogClass.show();
		customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
		customDialogClass.getUserInputEditText().setVisibility(View.GONE);
		customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
		customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
		customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
		customDialogClass.setDialogTitle(title);
		customDialogClass.setDialogMessage(message);
		
		whichAlertDialog = "GCShowAlert";
		
	}
	
private void showRechargeAlertForStoreCredit(){
		
		String title, message;
		if (IvendPOSApp.isCustomTextNeeded) {
			title = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt",
					this, R.string.Alert_Dialog_Title_Txt);
			// card number is to be shown in dialog instead of amount
			message = IvendPOSApp.getCustomLangText("Payment_StoreCreditRechargeMessage", this, R.string.Payment_StoreCreditRechargeMessage);
			message=String.format(message, tenderDetails.getGiftCardNum());
		} else {
			title = getResources().getString(R.string.Alert_Dialog_Title_Txt);
			message = getString(R.string.Payment_StoreCreditRechargeMessage);
			message=String.format(message, tenderDetails.getGiftCardNum());
		}

		whichAlertDialog="StoreCreditShowAlert";
		
		customDialogClass1 = new CustomDialogForSimpleClassUseWithOk(this, listener);
		customDialogClass1.show();
		customDialogClass1.getCurrencySymbolTextView().setVisibility(View.GONE);
		customDialogClass1.getUserInputEditText().setVisibility(View.GONE);
		customDialogClass1.getUserInputEditTextLayout().setVisibility(View.GONE);
		customDialogClass1.setDialogTitle(title);
		customDialogClass1.setDialogMessage(message);

	}
	
	/**
	 * Used to finish the current activity and navigate to PhTransactionAmountScreen
	 */
	private void finishActivityForPhone() {
		
		Intent intent = new Intent(this, PhTransactionAmountScreen.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);

		finish();
		if (CommonMethods.isRTL(this)) {
			overridePendingTransition(R.anim.start_activity_slide_in_left,
					R.anim.start_activity_slide_out_right);
		} else {
			overridePendingTransition(R.anim.start_activity_slide_in_right,
					R.anim.start_activity_slide_out_left);
		}
	}

	/**
	 * Returns the last key value in the sparse array. Callers add 1 to it to
	 * form the new index
	 * 
	 * @param arr
	 *            SparseArray<TenderDetails> tender items
	 * @return if sparse array size is 0 then -1 is returned as keyID or last
	 *         key ID if items are there is sparse array
	 */
	private int getLastKey(SparseArray<TenderDetails> arr) // Method to get the
															// last key after
															// which a new
															// payment entry
															// must be made
	{
		int size = arr.size();
		int key = -1; // Default argument in case no payment is made
		if (size != 0) {
			size = arr.keyAt(arr.size() - 1);
			key = arr.keyAt(arr.size() - 1);
		}
		return key;
	}

	/**
	 * Used to handle the authorized payment response which will come as a
	 * common parameter for all the payment screens. This will display status
	 * for all the possible transaction statuses
	 * 
	 * @param response
	 *            AuthorizePaymentResponse which contains the response to be
	 *            verified and the status message to be displayed for all cases
	 */
	public void onPaymentAuthorization(AuthorizePaymentResponse response) {
		endProgressDialog();
		if (response != null) {
			Mylog.i(TAG, "AuthorizeType="+response.getAuthorizationResultType() + " AccountType="+response.getAccountType() +
					" GiftCardType="+response.getGiftCertificateId());
			if (response.getAuthorizationResultType().equalsIgnoreCase("Warning")) {
				
					if (tenderDetails.getTenderType() == TenderType.Loyalty.getValue()
							|| tenderDetails.getTenderType() == TenderType.GiftCertificate.getValue() || tenderDetails.getTenderType() == TenderType.OnAccount.getValue()) {

						showAlert(-1, response.getMessage(), false);
					}
					 else if(tenderDetails.getTenderType() == TenderType.StoreCredit.getValue()){
						 
						 //When Store Credit has no value left..
						 
						 showRechargeAlertForStoreCredit();
						 
						 
					 }
					else if(tenderDetails.getTenderType() == TenderType.CreditCard.getValue() || tenderDetails.getTenderType() == TenderType.DebitCard.getValue()){
						
						tenderDetails.setAuthorizationCode(response.getAuthorizationCode());
						tenderDetails.setAccountType(response.getAccountType());
						tenderDetails.setPaymentReferenceNumber(response.getPaymentReferenceNumber());
						tenderDetails.setGiftCardId(response.getGiftCertificateId());
						
						SparseArray<TenderDetails> arr = IvendPOSApp.getSingletonObject().getPaymentDetails();
						if (!CommonUtils.isArrayEmptyOrNull(arr)) {
							int lastKeyValue=getLastKey(arr);
							if (lastKeyValue!=-1) {
								arr.put(lastKeyValue+1, tenderDetails);
							}
						} else {
							arr = new SparseArray<TenderDetails>();
							arr.put(1, tenderDetails);
						}
						IvendPOSApp.getSingletonObject().setPaymentDetails(arr);
						
						showAlert(-1, response.getMessage(), true);
					}
					else {

						showAlert(-1, response.getMessage(), false);
					}
			} else {
				
			String message = response.getMessage();
			if(response.getAuthorizationResultType().equalsIgnoreCase("Error") )
			{
			
				if( message != null && !message.equals(""))
				   showAlert(-1, message, false);
				else
					showAlertForGC(R.string.Payment_AuthorisedAmount,"Payment_AuthorisedAmount", false, Double.parseDouble(response.getAuthorizedAmount()));
				
			}
			   
			else {
				tenderDetails.setAuthorizationCode(response.getAuthorizationCode());
				tenderDetails.setAccountType(IvendEnums.AccountType.Others.getValue());
				tenderDetails.setPaymentReferenceNumber(response.getPaymentReferenceNumber());

				SparseArray<TenderDetails> arr = IvendPOSApp.getSingletonObject().getPaymentDetails();
				if (tenderDetails.getTenderType() == TenderType.OnAccount.getValue()
						&& lastKeyID != -1) {
					arr.put(lastKeyID, tenderDetails);
				} else if (tenderDetails.getTenderType() == TenderType.Loyalty
						.getValue() && lastKeyID != -1) {
					arr.put(lastKeyID, tenderDetails);
					IvendPOSApp
							.getSingletonObject()
							.getTrxTransaction()
							.setLoyaltyId(tenderDetails.getChequeNo());
				} else if (tenderDetails.getTenderType() == TenderType.Custom.getValue() && lastKeyID != -1) {
					arr.put(lastKeyID, tenderDetails);
				} else {
					if (!CommonUtils.isArrayEmptyOrNull(arr)) {
						int lastKeyValue=getLastKey(arr);
						if (lastKeyValue!=-1) {
							arr.put(lastKeyValue+1, tenderDetails);
						}
						
					} else {
						arr = new SparseArray<TenderDetails>();
						arr.put(1, tenderDetails);
					}
					if (tenderDetails.getTenderType() == TenderType.Loyalty
							.getValue()) {
						IvendPOSApp
								.getSingletonObject()
								.getTrxTransaction()
								.setLoyaltyId(tenderDetails.getChequeNo());
					}
				}
				IvendPOSApp.getSingletonObject().setPaymentDetails(arr);
				showAlert(R.string.Payment_PaymentApproved,"Payment_PaymentApproved", true);
			}
			
			}
		} else {

			// Without a response, the payment is added on the device itself
			// in demo mode or when the tender needs no server authorization
			demoMode = AppSharedPreferences.getBoolean("DemoMode", false);
			if (demoMode || !tenderDetails.isHasAuthorization()) {
				SparseArray<TenderDetails> arr = IvendPOSApp.getSingletonObject().getPaymentDetails();
				if (!CommonUtils.isArrayEmptyOrNull(arr)) {
					if (lastKeyID != -1) {
						arr.put(lastKeyID, tenderDetails);
					} else {
						int lastKeyValue=getLastKey(arr);
						if (lastKeyValue!=-1) {
							arr.put(lastKeyValue+1, tenderDetails);
						}
						
					}
				} else {
					arr = new SparseArray<TenderDetails>();
					arr.put(1, tenderDetails);
				}
				IvendPOSApp.getSingletonObject().setPaymentDetails(arr);
				if (paymentListener != null) {
					paymentListener.onBtnClick();
					paymentListener.onSaveClick();
				} else {
					finishActivityForPhone();
				}
			} else {
				if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
					showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", -1, null,
							AppSharedPreferences.getString("ServerErrorMessage"));
				} else {
					showAlert(R.string.Setup_ServerConnectionError, "Setup_ServerConnectionError", false);
				}
			}
		}
	}

}
