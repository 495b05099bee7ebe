package com.allaza.ivendpos.zphoneSale;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CustomerChooseAdapter;
import com.allaza.ivendpos.adapter.MultipleCouponSelAdapter;
import com.allaza.ivendpos.appBase.Drawer.BaseDrawer;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.BarcodeScanResult;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.CusCustomer;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.BarcodeScannerHelper;
import com.allaza.ivendpos.interfacePkg.IngenicoBarCodeInterface;
import com.allaza.ivendpos.interfacePkg.KDCReaderListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;
import com.allaza.ivendpos.mpop.Mpop;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.socketScanner.NotifyDataBroadcastReceiver;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphone.KDCReaderObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Sale detail screen for phones. It shows totals and header details and takes barcode input from
 * several scanner types, which are attached in onResume and detached in onPause.
 */
public class PhSaleDetailScreen extends BaseActivity implements View.OnClickListener,OnSocketDataArrivalListener, AbsListView.OnScrollListener,IngenicoBarCodeInterface,OnCustomDialogCancelOkListner,KDCReaderListener,BaseDrawer.DrawerNavigationListener
{

	private TextView tvDiscount;
	private TextView tvTax;
	private TextView tvTotal;
	private NotifyDataBroadcastReceiver notifyDataReceiver;
	private TextView businessDate;
	private TextView transactionTypeTxt;
	private TextView userNameTxt;
	private TextView tvBusinessDateValue;
	private TextView tvTrxTypeValue;
	private TextView tvPOSCodeValue;
	private TextView tvUserNameValue;
	private double discountTotal;
	private double taxTotal;
	private double totalAmt;
	private String currencySymbol;
	private String trxType;
	private String previousSelectedActivityStr;
	private int isSuspended;
	private Button tvCustomerEdit;
	private Button tvSalesEdit;
	private Button tvSuspend;
	private Button tvVoid;
	private TextView posCode;
	private boolean isKDCActive;
	private String businessDateStr;
	private String posCodeStr;
	private String userNameStr;
	private KDCReaderObject kdcReader;
	private Mpop mPop;
	private boolean isFrmPaymentBack;

	/**
	 * The fields keep the raw values, and only the displayed text is rounded. A null argument
	 * throws NullPointerException on unboxing before anything is shown.
	 */
	public void updateBottomUIList(Double totalSal,Double taxVal,Double displayDiscount) 
	{
		totalAmt = totalSal;
		taxTotal = taxVal;
		discountTotal = displayDiscount;

		// A Refund total always shows a leading minus. Gift Certificate shows a minus only when
		// the total is negative, with the magnitude after the currency symbol. Other types print
		// the rounded value as it is.
		if(trxType.equals("Refund"))
		{
			Double newTotalAmt1 = CommonMethods.round(totalSal, 2, 4);
			setTextViewText(tvTotal, "-"+currencySymbol+CommonMethods.getDoubleFormat(newTotalAmt1));
		}
		else if(trxType.equals("Gift Certificate"))
		{
			if(totalSal >= 0)
			{
				Double newTotalAmt1 = CommonMethods.round(totalSal, 2, 4);
				setTextViewText(tvTotal, currencySymbol+CommonMethods.getDoubleFormat(newTotalAmt1));
			}
			else
			{
				Double newTotalAmt1 = CommonMethods.round(totalSal, 2, 4);
				setTextViewText(tvTotal, "-"+currencySymbol+CommonMethods.getDoubleFormat(Math.abs(newTotalAmt1)));
			}
		}
		else
		{
			Double newTotalAmt1 = CommonMethods.round(totalSal, 2, 4);
			setTextViewText(tvTotal, currencySymbol+CommonMethods.getDoubleFormat(newTotalAmt1));
		}
		
		Double newDiscountTotal = CommonMethods.round(displayDiscount, 2, 4);
		Double newTaxTotal = CommonMethods.round(taxVal, 2, 4);
		setTextViewText(tvDiscount, currencySymbol+CommonMethods.getDoubleFormat(newDiscountTotal));

		// Refund tax flips sign for display: a negative tax shows without a minus, and a zero or
		// positive one shows with it. Tax text is formatted from the unrounded value.
		if(trxType.equalsIgnoreCase("Refund"))
		{
			if(taxTotal < 0)
			{
				setTextViewText(tvTax, currencySymbol+CommonMethods.getDoubleFormat(Math.abs(taxTotal)));

			}
			else
			{
				setTextViewText(tvTax, "-"+currencySymbol+CommonMethods.getDoubleFormat(taxTotal));

			}
		}
		else if(trxType.equalsIgnoreCase("Gift Certificate"))
		{
			if(taxTotal  >= 0)
			{
				setTextViewText(tvTax, currencySymbol+CommonMethods.getDoubleFormat(taxTotal));

			}
			else
			{
				setTextViewText(tvTax, "-"+currencySymbol+CommonMethods.getDoubleFormat(Math.abs(taxTotal)));

			}
		}
		else
		{
			setTextViewText(tvTax, currencySymbol+CommonMethods.getDoubleFormat(taxTotal));

		}


	}

	private void onListItemClickNavigation(String positionSel)
	{
		// Coupon Issue lines open the coupon editor with only the position and edit flags. Other
		// types also pass the transaction type, suspend state and previous screen to the item
		// editor.
		if(!trxType.equalsIgnoreCase("Coupon Issue"))
		{
			Bundle extras = new Bundle();
			extras.putString("PositionSelString", positionSel);
			extras.putString("TransactionType", trxType);
			extras.putInt("IsSuspended", isSuspended);
			extras.putString("PreviousActivity", previousSelectedActivityStr);
			extras.putBoolean("IsFromEdit", true);
			Intent loginPage = new Intent(PhSaleDetailScreen.this, ProductItemEditActivity.class);
			loginPage.putExtras(extras);
			loginPage.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(loginPage);
			// The slide direction is mirrored for right-to-left layouts.
			if(CommonMethods.isRTL(this))
			{
				PhSaleDetailScreen.this.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
			}else{	
			
				PhSaleDetailScreen.this.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
			}
		}
		else
		{
			Bundle extras = new Bundle();
			extras.putString("PositionSelString", positionSel);
			extras.putBoolean("IsFromEdit", true);
			extras.putBoolean("IsFromScan", false);
			Intent loginPage = new Intent(PhSaleDetailScreen.this, PhCouponAddProductScreen.class);
			loginPage.putExtras(extras);
			loginPage.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(loginPage);
			if(CommonMethods.isRTL(this))
			{
				PhSaleDetailScreen.this.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
			}else{	
			
				PhSaleDetailScreen.this.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
			}
		}
	}


	private void setBackGroundTextViewDetails()
	{
		CommonMethods.setTextSizeForHdpiPhone(PhSaleDetailScreen.this, 12, -1, businessDate,
				transactionTypeTxt, userNameTxt, posCode);
		
		if(IvendPOSApp.isCustomTextNeeded)
		{
			businessDate.setText(IvendPOSApp.getCustomLangText("Transaction_BusinessDate",this,R.string.Transaction_BusinessDate));
			transactionTypeTxt.setText(IvendPOSApp.getCustomLangText("Transaction_Transaction",this,R.string.Transaction_Transaction));
			userNameTxt.setText(IvendPOSApp.getCustomLangText("Login_UserName",this,R.string.Login_UserName));
			posCode.setText(IvendPOSApp.getCustomLangText("Receipt_POS",this,R.string.Receipt_POS)+" "+IvendPOSApp.getCustomLangText("Customer_Code",this,R.string.Customer_Code));

			// The value texts are the same in both branches, and only the source of the labels
			// changes.
			tvBusinessDateValue.setText(": "+"  "+businessDateStr);
			tvTrxTypeValue.setText(": "+"  "+trxType );
			tvPOSCodeValue.setText(": "+"  "+posCodeStr);
			tvUserNameValue.setText(": "+"  "+userNameStr);

		}
		else
		{
			businessDate.setText(this.getResources().getString(R.string.Transaction_BusinessDate));
			transactionTypeTxt.setText(this.getResources().getString(R.string.Transaction_Transaction));
			userNameTxt.setText(this.getResources().getString(R.string.Login_UserName));
			posCode.setText(this.getResources().getString(R.string.Receipt_POS)+" "+this.getResources().getString(R.string.Customer_Code));

			tvBusinessDateValue.setText(": "+"  "+businessDateStr);
			tvTrxTypeValue.setText(": "+"  "+trxType );
			tvPOSCodeValue.setText(": "+"  "+posCodeStr);
			tvUserNameValue.setText(": "+"  "+userNameStr);
		}
	}

	private void setCustomText()
	{
		TextView tvDiscountTxt = (TextView)findViewById(R.id.tv_discount);
		TextView tvTaxTxt = (TextView)findViewById(R.id.tv_tax);
		TextView tvTotalTxt = (TextView)findViewById(R.id.tv_total);
		CommonMethods.setFortRegularSemiBold(this, (TextView)tvDiscountTxt,
				(TextView)tvTaxTxt,
				(TextView)tvTotalTxt
				);

		if(IvendPOSApp.isCustomTextNeeded)
		{
			IvendPOSApp.setCustomLangText("Receipt_Discount", tvDiscountTxt);
			IvendPOSApp.setCustomLangText("tax_value_bootom_bar", tvDiscount);
			IvendPOSApp.setCustomLangText("Transaction_Tax", tvTaxTxt);
			IvendPOSApp.setCustomLangText("tax_value_bootom_bar", tvTax);
			IvendPOSApp.setCustomLangText("Transaction_Total", tvTotalTxt);
			IvendPOSApp.setCustomLangText("total_value_bootom_bar", tvTotal);
			IvendPOSApp.setCustomLangText("Customer_CustomerEdit", tvCustomerEdit);
			IvendPOSApp.setCustomLangText("SaleEdit_SalesEdit", tvSalesEdit);
			IvendPOSApp.setCustomLangText("Transaction_Suspend", tvSuspend);
			IvendPOSApp.setCustomLangText("Transaction_Void", tvVoid);

		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Mylog.e("PhSaleDetailScreen", "OnResume Called");
		// A new Mpop connection is built on every resume when both preferences are on. onPause
		// disconnects it.
		if(AppSharedPreferences.getBoolean("IsmPOPActive", false) && AppSharedPreferences.getBoolean("IsmPOPbarcodeActive", false))
		{
			mPop= new Mpop(this);
			mPop.setUpMpop();
			mPop.connectingDevice();
		}
		// The new-version check stays off while resuming and is switched back on once the window
		// regains focus.
		IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
		// The receiver registration and view-count increase here pair with the unregister and
		// decrease in onPause, which tests the same preference again. The pairing holds only while
		// that preference stays unchanged as this screen is shown.
		if(AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false))
		{
			notifyDataReceiver = new NotifyDataBroadcastReceiver(this, this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(IvendPOSApp.NOTIFY_DATA_ARRIVAL);
			filter.addAction(IvendPOSApp.NOTIFY_SCANNER_REMOVAL);
			registerReceiver(notifyDataReceiver, filter);
			IvendPOSApp.getSingletonObject().increaseViewCount();
		}

		if(!AppSharedPreferences.getBoolean("DemoMode", false))
		{
			startTimer();
		}
		
		// Coupon Issue transactions show the coupon list instead of the sale list and ignore the
		// payment-return flag.
		if(!trxType.equalsIgnoreCase("Coupon Issue"))
		{
			// Returning from payment skips exactly one rebuild of the sale list. The flag is then
			// cleared, so the next resume rebuilds again.
			if(!isFrmPaymentBack)
			{
				invalidateSaleListView();
			}
			else
			{
				isFrmPaymentBack = false;
			}
		}
		else
		{
			invalidateCouponListView();
		}

		if(AppSharedPreferences.getBoolean("KDCSwitch", false))
		{
			isKDCActive = true;
			if(kdcReader != null)
			{
				kdcReader.setKDCReaderListener(this);
			}
		}

		motoRolaBroadCastReceiverRegistration();
		initializeHoneywellScanner();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		if(IvendPOSApp.checkToLaunchTaskTopActivity)
		{
			CommonMethods.launchLoginScreenOnRestart(this);
		}
	}

	@Override
	protected void onPause()
	{
		Mylog.e("PhSaleDetailScreen", "onPause Called");
		if(mPop != null)
			mPop.disconnectMpop();
		// Going to the background sets the flag that makes onRestart send the user to the login
		// screen.
		if(CommonMethods.isApplicationBroughtToBackground(this))
		{
			IvendPOSApp.checkToLaunchTaskTopActivity = true;
		}
		if(AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false))
		{
			if(notifyDataReceiver != null)
				unregisterReceiver(notifyDataReceiver);
			IvendPOSApp.getSingletonObject().decreaseViewCount();
		}
		motoRolaBroadCastReceiverUnRegistration();
		releaseHoneywellScanner(false);

		// Detaching the listener stops KDC scans from reaching this screen while it is paused.
		// onResume attaches it again.
		if(AppSharedPreferences.getBoolean("KDCSwitch", false))
		{
			isKDCActive = false;
			if(kdcReader != null)
			{
				kdcReader.setKDCReaderListener(null);
			}
		}

		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// The Honeywell scanner is released here as well as in onPause, with a different flag.
		releaseHoneywellScanner(true);
		super.onDestroy(); 
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);

		if(hasFocus)
		{
			IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
		}
		else
		{
			if(CommonMethods.isApplicationBroughtToBackground(this))
			{
				IvendPOSApp.checkToLaunchTaskTopActivity = true;
			}
		}
	}

	// This is called when scanner scan some barcode.
	@Override
	public void onDataArrived(char[] barcodeData) 
	{ 
		// Surrounding whitespace is trimmed so it does not become part of the lookup value.
		String barcode = new String(barcodeData).trim();
		// Transactions opened from the server preview accept scans only for a Special Order marked
		// as edited. Every other scan there is dropped without a message.
		if(previousSelectedActivityStr != null && previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer"))
		{
			if(trxType.equalsIgnoreCase("Special Order") && 
					IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited() == 1)
			{
				onBarcodeReceived(barcode);
			}
		}
		else
		{
			TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();

			// A Layby needs a plan before items can be scanned. Without one the scan is discarded
			// and an alert is shown. A null transaction lets the scan through.
			if(trxType.equalsIgnoreCase("Layby") && trxTransaction != null 
					&& trxTransaction.getLaybyPlan() == null)
			{
				showAlert("SaleEdit_LayawayPlanRequired", R.string.SaleEdit_LayawayPlanRequired);
			}
			else
			{
				onBarcodeReceived(barcode);
			}
		}
	}

	private void onBarcodeReceived(String barcodeVal) 
	{
		Mylog.i("PhSaleDetailScreen", "onBarcodeReceived start");
		// The helper is opened only for the lookup and closed before any dialog or screen change
		// follows.
		BarcodeScannerHelper barcodeScannerHelper = new BarcodeScannerHelper();
		barcodeScannerHelper.open();
		BarcodeScanResult barcodeScanResult = barcodeScannerHelper.getBarcodeScanResult(barcodeVal, trxType);
		barcodeScannerHelper.close();
		Mylog.i("PhSaleDetailScreen", "onBarcodeReceived 1");
		// A null result and an unrecognised scan type both end in the same invalid-barcode alert.
		if(barcodeScanResult != null)
		{
			Mylog.i("PhSaleDetailScreen", "onBarcodeReceived 2");
			if(barcodeScanResult.getBarcodeScanType() == BarcodeScanResult.BarcodeScanType.Product.getValue())
			{
				Mylog.i("PhSaleDetailScreen", "onBarcodeReceived 3");
				onProductBarcodeReceived(barcodeScanResult, barcodeVal);
			}
			else if(barcodeScanResult.getBarcodeScanType() == BarcodeScanResult.BarcodeScanType.Customer.getValue())
			{
				// assign the scanned customer, or let the user pick one when several match
				onCustomerReceivedOnBarcode(barcodeScanResult.getCustomerArrayList(), barcodeVal);
			}
			else if(barcodeScanResult.getBarcodeScanType() == BarcodeScanResult.BarcodeScanType.BarcodeMask.getValue())
			{
				onBarcodeMaskReceived(barcodeScanResult.getBarcodeObjectFetchedModel(), barcodeVal);
			}
			else if(barcodeScanResult.getBarcodeScanType() == BarcodeScanResult.BarcodeScanType.CouponIssue.getValue())
			{
				onCouponScanCodeReceived(barcodeScanResult.getCouponIssuedArrayList(),barcodeVal);
			}
			else
			{
				// show "Invalid Barcode" error message...
				showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", 
						R.string.Common_BarcodeError, "Common_BarcodeError", 
						CommonMethods.getCustomTxtIfNeeded("Common_BarcodeError", R.string.Common_BarcodeError, barcodeVal, PhSaleDetailScreen.this));
			}
			Mylog.i("PhSaleDetailScreen", "onBarcodeReceived 4");
		}
		else
		{
			// show "Invalid Barcode" error message...
			showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", 
					R.string.Common_BarcodeError, "Common_BarcodeError",
					CommonMethods.getCustomTxtIfNeeded("Common_BarcodeError", R.string.Common_BarcodeError, barcodeVal, PhSaleDetailScreen.this));
		}
	}

	
	private void onCouponScanCodeReceived(ArrayList<CouponIssued> couponIssuedArrayList,
			String barcodeVal) {
		// An empty or null match list gets the invalid-barcode alert. One match is added directly,
		// and several make the user pick.
		if(couponIssuedArrayList != null && couponIssuedArrayList.size() > 0)
		{
			if(couponIssuedArrayList.size() == 1)
			{
				updateIssueCouponList(couponIssuedArrayList.get(0));	
			}
			else
			{
				chooseCouponFromList(couponIssuedArrayList);
			}

		}
		else
		{
			showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", 
					R.string.Common_BarcodeError, "Common_BarcodeError",
					CommonMethods.getCustomTxtIfNeeded("Common_BarcodeError", R.string.Common_BarcodeError, barcodeVal, PhSaleDetailScreen.this));
		}
	}

	/**
	 * Reuses the payment dialog layout, whose title view shows the selection prompt. Cancel only
	 * closes the dialog and adds nothing.
	 */
	private void chooseCouponFromList(final ArrayList<CouponIssued> couponIssuedArrayList) {
		final Dialog customDialog = new Dialog(PhSaleDetailScreen.this);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.payment_dis_sur_dialog_layout, null,false);
		customDialog.setContentView(view);
		customDialog.setCancelable(true);
		Button closeButton;
		closeButton = (Button) customDialog.findViewById(R.id.closeButton);
		ListView listVIew = (ListView)customDialog.findViewById(R.id.paymentDetaillist);
		listVIew.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,long id)
			{
				customDialog.dismiss();
				// The position indexes the same list the adapter was built from, so that list must
				// keep its order while the dialog is open.
				CouponIssued couponIssued = couponIssuedArrayList.get(position);
				updateIssueCouponList(couponIssued);
			}
		});
		TextView couponQtyTotal = (TextView)customDialog.findViewById(R.id.paymentDetailTitle);

		if(IvendPOSApp.isCustomTextNeeded)
		{
			IvendPOSApp.setCustomLangText("Common_Cancel", closeButton);
			IvendPOSApp.setCustomLangText("CouponIssue_Select", couponQtyTotal);
		}
		else
		{
			couponQtyTotal.setText(this.getResources().getString(R.string.CouponIssue_Select));

		}
		final MultipleCouponSelAdapter adapter = new MultipleCouponSelAdapter(PhSaleDetailScreen.this, couponIssuedArrayList);
		listVIew.setAdapter(adapter);


		closeButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				customDialog.dismiss();
			}
		});
		customDialog.show();
	}

	private void updateIssueCouponList(CouponIssued couponIssued) 
	{
		if(AppSharedPreferences.getBoolean("SwitchFastScanningMode", false))
		{
			// In fast scanning mode each scan adds exactly one coupon with an empty comment,
			// without opening the editor.
			couponIssued.setQuantity(1);
			couponIssued.setComment("");
			LinkedHashMap<String, CouponIssued> couponIssueDet  = IvendPOSApp.getSingletonObject().getCouponIssueDet();

			if(couponIssueDet != null && couponIssueDet.size() > 0)
			{
				if(couponIssueDet.containsKey(couponIssued.getCouponKey()))
				{
					int itemIdNum = IvendPOSApp.getSingletonObject().getItemIdNum();
					// Fast scan never merges a repeat scan into the existing row. A coupon whose
					// key is already present is stored under the key plus "-" plus the shared item
					// counter, and the counter then advances. With key "C1" present and counter 3,
					// the entry goes in as "C1-3" and the counter becomes 4.
					couponIssueDet.put(couponIssued.getCouponKey()+"-"+itemIdNum,couponIssued);
					IvendPOSApp.getSingletonObject().setItemIdNum(itemIdNum+1);
				}
				else
				{
					couponIssueDet.put(couponIssued.getCouponKey(),couponIssued);
				}
			}
			else
			{
				// A null or empty map is replaced by a fresh one, so the first scan always lands
				// under the plain coupon key.
				couponIssueDet = new LinkedHashMap<String, CouponIssued>();
				couponIssueDet.put(couponIssued.getCouponKey(),couponIssued);
			}
			// The map is written back even when it was changed in place, so a newly created map
			// reaches the singleton before quantities are recomputed and the list is redrawn.
			IvendPOSApp.getSingletonObject().setCouponIssueDet(couponIssueDet);
			CommonMethods.setQuantityArrayCoupon();
			invalidateCouponListView();

		}
		else
		{
			// Outside fast mode the coupon editor opens for this key, flagged as coming from a
			// scan rather than from an edit.
			Bundle extras = new Bundle();
			extras.putString("CouponKey", couponIssued.getCouponKey());
			extras.putBoolean("IsFromEdit", false);
			extras.putBoolean("IsFromScan", true);
			Intent loginPage = new Intent(PhSaleDetailScreen.this, PhCouponAddProductScreen.class);
			loginPage.putExtras(extras);
			loginPage.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(loginPage);
			if(CommonMethods.isRTL(this))
			{
				PhSaleDetailScreen.this.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
			}else{	
			
				PhSaleDetailScreen.this.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
			}
		}
	}


	private void onCustomerReceivedOnBarcode(
			ArrayList<CusCustomer> customerArrayList, String barcodeVal) 
	{
		// Unlike coupons, an empty or null customer list is ignored without any alert.
		if(customerArrayList != null && customerArrayList.size() > 0)
		{
			if(customerArrayList.size() == 1)
			{
				// Assign the scanned customer to the transaction.
				changeCustomerFromBarcodeScan(customerArrayList.get(0).getCustomerKey());	
			}
			else
			{
				chooseCustomerAlert(customerArrayList);
			}

		}
	}

	/**
	 * Same dialog pattern as the coupon choice. Cancel leaves the transaction's customer
	 * unchanged.
	 */
	private void chooseCustomerAlert(final ArrayList<CusCustomer> customerArrayList) 
	{
		final Dialog customDialog = new Dialog(PhSaleDetailScreen.this);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.payment_dis_sur_dialog_layout, null,false);
		customDialog.setContentView(view);
		customDialog.setCancelable(true);
		Button closeButton;
		closeButton = (Button) customDialog.findViewById(R.id.closeButton);
		ListView listVIew = (ListView)customDialog.findViewById(R.id.paymentDetaillist);
		listVIew.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,long id)
			{
				customDialog.dismiss();
				// The position indexes the list given to the adapter, so both must stay in the
				// same order.
				CusCustomer cusCustomer = customerArrayList.get(position);
				changeCustomerFromBarcodeScan(cusCustomer.getCustomerKey());
			}
		});
		TextView couponQtyTotal = (TextView)customDialog.findViewById(R.id.paymentDetailTitle);

		if(IvendPOSApp.isCustomTextNeeded)
		{
			IvendPOSApp.setCustomLangText("Common_Cancel", closeButton);
			IvendPOSApp.setCustomLangText("Customer_SelectCustomer", couponQtyTotal);
		}
		else
		{
			couponQtyTotal.setText(this.getResources().getString(R.string.Customer_SelectCustomer));

		}

		final CustomerChooseAdapter adapter = new CustomerChooseAdapter(PhSaleDetailScreen.this, customerArrayList);
		listVIew.setAdapter(adapter);


		closeButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				customDialog.dismiss();
			}
		});
		customDialog.show();	
	}

}
