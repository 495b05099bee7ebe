/*
 * Hosts a two-pane screen for browsing earlier transactions and acting on them: the first pane
 * holds the transaction list, its type filter, order cancellation or a customer picker, and the
 * second pane shows the details of whatever is picked. Fragment callbacks land here. A recall
 * first loads the transaction header and its lines from the database into the IvendPOSApp
 * singleton, then either swaps a preview fragment into the second pane or starts a transaction
 * activity and finishes this one. Quotations can be edited or converted to a sale or a special
 * order through a filtered copy of their item map. Receipts print through the channel chosen by
 * the PrinterMode preference. The dialog fields and the singleton carry state between calls, and
 * the lifecycle methods set the static flags that decide whether returning to the app reopens the
 * login screen.
 */
package com.allaza.ivendpos.transaction.previewTransaction;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.allaza.ivendpos.CommonPrinterClasses.Main;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.cloudPrint.CloudPrintAsyncTask;
import com.allaza.ivendpos.customerfragment.CustomerNameListFragment;
import com.allaza.ivendpos.customerfragment.CustomerSelectionActivity;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.CustomerContact;
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnCustomerSelectionListener;
import com.allaza.ivendpos.interfacePkg.OnProductDetailsListener;
import com.allaza.ivendpos.mpop.Mpop;
import com.allaza.ivendpos.pdfGenerator.GeneratePDFAsyncTask;
import com.allaza.ivendpos.pdfGenerator.GenericPrintActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.ProductTransactionActivity;
import com.allaza.ivendpos.transaction.calculation.ItemEditDiscountTaxCalculation;
import com.allaza.ivendpos.transaction.calculation.ItemEditSurchargeCalculation;
import com.allaza.ivendpos.transaction.fulfillment.FulfillmentTransactionActivity;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.EmailUtils;
import com.allaza.ivendpos.utility.Mylog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * Many of the listener methods below have empty bodies, so the events they report change nothing
 * on this screen; the live callbacks drive recall, quotation handling, printing, emailing and
 * navigation.
 */
public class PreviewTransactionActivity extends BaseActivity implements OnProductDetailsListener,
		OrderCancellationFragment.OrderCancellationFragmentListener, TransactionTypeFragment.OnTransactionTypeListener,
		TransactionSelectionFragment.OnTransactionSelectionListener, QuotationPreviewRecallsFragment.OnQuotationPreviewRecallListener,
		OnCustomerSelectionListener, OnCustomDialogCancelOkListner, CloudPrintAsyncTask.CloudPrintResultsListener, GeneratePDFAsyncTask.SendEmailListener {

	/**
	 * Read from the launching intent. setView calls equals on it, so the activity needs this
	 * extra. Only "Preview Transactions" and "Special Order Cancellation" put fragments into the
	 * panes; any other value leaves both panes as the layout defines them.
	 */
	private String transactionType;
	/**
	 * Passed on unchanged to the activity started by startTransactionActivity and
	 * startTrxActivityQuotation. startTrxInProgressActivity instead looks the POS id up from the
	 * transaction's POS key.
	 */
	private String posCodeStr;
	private String businessDateStr;
	private String userNameStr;
	/**
	 * Starts as the intent extra, but previewRecall, previewRecallInProgressTransaction and
	 * previewRecallQuotation overwrite it from the database whenever the singleton holds a
	 * customer key, and startTransactionActivity forwards the latest value.
	 */
	private String customerNameStr;

	/**
	 * Created and connected in onResume only when the IsmPOPActive preference is true, and
	 * disconnected in onPause; otherwise it stays null, and printer mode 5 then hands null to the
	 * print call.
	 */
	private Mpop mPop;
	/**
	 * Picks the onBackButtonClick path: when true the screen clears local data and simply finishes
	 * instead of opening customer selection.
	 */
	private boolean isFromLogin;
	private static final String TAG = "PreviewTransactionActivity";
	/**
	 * Set by emailReceipt and cleared in onResume. While it is true, onPause and a loss of window
	 * focus force checkToLaunchTaskTopActivity back to false, so leaving the screen for the email
	 * step does not make onRestart open the login screen.
	 */
	private boolean isToStayOnSameSceenWhenEmailing;

	private View mPanel1;
	private View mPanel2;
	/**
	 * Shared by the methods that push fragments onto the back stack; each assigns a fresh
	 * transaction from beginTransaction before using it. setView and onCancelQuotationUIUpdate use
	 * local variables of the same name instead.
	 */
	private FragmentTransaction transaction = null;

	/**
	 * Holds the quotation-cancel confirmation dialog; this activity is its OK/Cancel listener.
	 */
	private CustomDialogClass customDialogClass;
	/**
	 * Static, so one value is shared by every instance of this activity. onCreate restores it from
	 * saved state before setView, but setView sets it back to false for both transaction types it
	 * handles.
	 */
	private static boolean isCollapsed;
	/**
	 * The next four fields keep the arguments given to quotationCancellationAlert, because
	 * onDialogOkClick takes no parameters and needs them to start the cancel task. Only the values
	 * from the most recent alert are kept.
	 */
	private String trxIdDialog;
	private String iVendTrxKeyDialog;
	private int isNewOrUpdateDialog;
	private QuotationPreviewRecallsFragment.OnQuotationPreviewRecallListener quotationRecallListenerDialog;

	/**
	 * Static accessors let other code read and set the shared collapsed state without holding an
	 * instance.
	 */
	public static boolean isIsCollapsed() {
		return isCollapsed;
	}

	public static void setIsCollapsed(boolean isCollapsed) {
		PreviewTransactionActivity.isCollapsed = isCollapsed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout direction is set before the content view is inflated, so the panes are laid out
		// in the forced direction from the start.
		super.onCreate(savedInstanceState);
		CommonMethods.forceRTLIfSupported(PreviewTransactionActivity.this);

		// All extras are read before setView runs, because setView and setProductDetailsFrgData
		// pass them on to the fragments.
		if (getIntent() != null) {
			transactionType = getIntent().getStringExtra("TransactionType");
			posCodeStr = getIntent().getStringExtra("POSCode");
			businessDateStr = getIntent().getStringExtra("BusinessDate");
			userNameStr = getIntent().getStringExtra("UserName");
			customerNameStr = getIntent().getStringExtra("CustomerName");
			isFromLogin = getIntent().getBooleanExtra("IsFromLogin", false);
		}

		setContentView(R.layout.preview_transaction_activity_main_fragment_screen);

		// Pane widths come from the display width in pixels, not from the layout file, and are
		// fixed when the screen is created.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		mPanel1 = findViewById(R.id.product_item_Fragment_addProducts);
		mPanel2 = findViewById(R.id.product_history_Fragment);

		// Integer arithmetic truncates each share. With a width of 1280 the panes get 512 and 768
		// pixels; with 1281 they still get 512 and 768 (512.4 and 768.6 truncated), so one pixel
		// goes unassigned.
		LinearLayout.LayoutParams layoutParamsPanel1 = new LinearLayout.LayoutParams((width * 40) / 100, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams layoutParamsPanel2 = new LinearLayout.LayoutParams((width * 60) / 100, LinearLayout.LayoutParams.MATCH_PARENT);
		mPanel1.setLayoutParams(layoutParamsPanel1);
		mPanel2.setLayoutParams(layoutParamsPanel2);

		// Only restores when the key is present; a fresh start keeps the static value left by any
		// earlier instance.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("isCollapsed")) {
				isCollapsed = savedInstanceState.getBoolean("isCollapsed");
			}
		}

		setView();
	}

	/**
	 * Fills both panes in one committed transaction, without the back stack, so these fragments
	 * form the base that popBackStack returns to.
	 */
	private void setView() {
		if (transactionType.equals("Preview Transactions")) {
			isCollapsed = false;
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// The tag "f1" is how onCancelQuotationUIUpdate and onTrxTypeSelectedFilter find this
			// list fragment again and cast it to TransactionSelectionFragment.
			transaction.replace(R.id.product_item_Fragment_addProducts, new TransactionSelectionFragment(), "f1");
			// The details pane starts with all totals at zero until a transaction is picked.
			transaction.replace(R.id.product_history_Fragment, setProductDetailsFrgData(), "f2");
			transaction.commit();
		} else if (transactionType.equals("Special Order Cancellation")) {

			isCollapsed = false;
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();

			// The cancellation list receives only the current business date; the other intent
			// values go to the details fragment.
			OrderCancellationFragment orderCancellationFragment = new OrderCancellationFragment();
			// pass data to fragment through bundle
			Bundle data = new Bundle();
			data.putString("CurrentBusinessDate", businessDateStr);
			orderCancellationFragment.setArguments(data);

			// The tag matches the string onBackButtonClick compares against when the fragment
			// reports a back press.
			transaction.replace(R.id.product_item_Fragment_addProducts, orderCancellationFragment, "OrderCancellationFragment");
			transaction.replace(R.id.product_history_Fragment, setProductDetailsFrgData(), "ProductDetailsFragment");
			transaction.commit();
		}
	}


	/**
	 * Builds an empty details fragment: the intent values plus TotalDiscount, SubTotal, TotalTax
	 * and TotalAmt all at 0.00. It is used for the first display and again after a quotation is
	 * cancelled to clear the second pane.
	 */
	private PreviewTransactionDetailsFragment setProductDetailsFrgData() {
		PreviewTransactionDetailsFragment productDetailsFragment = new PreviewTransactionDetailsFragment();
		Bundle data = new Bundle();
		data.putString("TransactionType", transactionType);
		data.putString("BusinessDate", businessDateStr);
		data.putString("POSCode", posCodeStr);
		data.putString("UserName", userNameStr);
		data.putString("CustomerName", customerNameStr);

		data.putDouble("TotalDiscount", 0.00);

		data.putDouble("SubTotal", 0.00);

		data.putDouble("TotalTax", 0.00);

		data.putDouble("TotalAmt", 0.00);

		productDetailsFragment.setArguments(data);
		return productDetailsFragment;
	}

	/**
	 * Swaps the list in the first pane for the type filter, handing over the currently selected
	 * positions so the filter opens with them ticked. The back-stack entry lets onBackBtnClick pop
	 * back to the list, and the four animators cover enter, exit, pop-enter and pop-exit.
	 */
	@Override
	public void onFilterClicked(int[] positions) {
		Fragment filterFragment = new TransactionTypeFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
		Bundle data = new Bundle();
		data.putIntArray("SelectedPosition", positions);
		filterFragment.setArguments(data);
		transaction.replace(R.id.product_item_Fragment_addProducts, filterFragment, "TransactionTypeFragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat count is read and discarded, so the back key reaches the default handling
		// unchanged.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void printReceipt(String trxId, String trxType) {

		// PrinterMode picks the channel: 1 cloud, 2 Bluetooth, 3 Wi-Fi, 4 USB, 5 mPOP, 6 a
		// separate print screen, and 7 a Main built by its constructor. A missing preference reads
		// as -1 and falls through to the final alert. Every channel prints a duplicate receipt.
		if (AppSharedPreferences.getInt("PrinterMode", -1) == 1) {

			//Call to print Cloud POSPrinter
			CloudPrintAsyncTask task = new CloudPrintAsyncTask(PreviewTransactionActivity.this,
					PreviewTransactionActivity.this, trxId, getResources().getString(R.string.receipt_type_dup_pdf));
			// The task runs in the background and reports back through cloudPrintFinished, since
			// this activity is passed in as its listener.
			task.execute();

			// The slide direction mirrors for right-to-left layouts; the finish override uses the
			// reverse pair.
			if (CommonMethods.isRTL(PreviewTransactionActivity.this)) {
				overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
			} else {
				overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
			}
		} else if (AppSharedPreferences.getInt("PrinterMode", -1) == 2) {
			//Call to print bluetooth POSPrinter
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// A null default adapter means the device has no Bluetooth at all, which gets a
			// different alert from Bluetooth that is merely switched off.
			if (mBluetoothAdapter == null) {
				//Show error Message if the device does not support Bluetooth
				showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
						R.string.Bluetooth_DoesNotSupportError, "Bluetooth_DoesNotSupportError", null);
			} else if (!mBluetoothAdapter.isEnabled()) {
				//Show bluetooth request enable/disable alert if bluetooth device is turned off
				CommonMethods.showAlertForBluetooth(PreviewTransactionActivity.this,
						R.string.Bluetooth_PermissionAlertTitle, "Bluetooth_PermissionAlertTitle",
						R.string.Bluetooth_PermissionRequestMessage, "Bluetooth_PermissionRequestMessage");
			} else if (AppSharedPreferences.getString("BT:PortName", null) != null) {
				// Reached only when a Bluetooth port name has been saved; if none is saved, this
				// branch ends without printing or showing any alert. Both ids must also be
				// non-null.
				if (trxId != null && trxType != null) {
					try {
						Main printerMain = Main.createMain(PreviewTransactionActivity.this, PreviewTransactionActivity.this,
								trxId, trxType);
						printerMain.PrintCustomerReceipt("mini", trxId, getResources().getString(R.string.receipt_type_dup_pdf));

					} catch (Exception e) {
						Mylog.e(TAG, e.getLocalizedMessage());
						showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.PrinterError_PrinterNotConnected, "PrinterError_PrinterNotConnected", null);
					} finally {
						// The progress dialog is ended in finally, so it closes after both a
						// successful print and a failure; no other printer branch ends it.
						endProgressDialog();
					}
				}
			}
		} else if (AppSharedPreferences.getInt("PrinterMode", -1) == 3) {
			// A Wi-Fi failure is logged and shown with the Wi-Fi error text rather than the
			// not-connected text.
			try {
				//Call to print Wifi POSPrinter
				Main printerMain = Main.createMain(PreviewTransactionActivity.this,
						PreviewTransactionActivity.this, trxId, trxType);
				printerMain.PrintCustomerReceipt("mini", trxId, getResources().getString(R.string.receipt_type_dup_pdf));
			} catch (Exception e) {
				Mylog.e(TAG, e.getLocalizedMessage());
				showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
						R.string.Wifi_Printer_Error, "Wifi_Printer_Error", null);
			}
		} else if (AppSharedPreferences.getInt("PrinterMode", -1) == 4) {
			// A USB failure is only logged; the user sees no alert.
			try {
				//Call to print USB POSPrinter
				Main printerMain = Main.createMain(PreviewTransactionActivity.this,
						PreviewTransactionActivity.this, trxId, trxType);
				printerMain.PrintCustomerReceipt("mini", trxId, getResources().getString(R.string.receipt_type_dup_pdf));
			} catch (Exception e) {
				Mylog.e(TAG, e.getLocalizedMessage());
			}
		} else if (AppSharedPreferences.getInt("PrinterMode", -1) == 5) {
			// The mPOP path needs Bluetooth switched on but, unlike mode 2, needs no saved port
			// name.
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter == null) {
				showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
						R.string.Bluetooth_DoesNotSupportError, "Bluetooth_DoesNotSupportError", null);
			} else if (!mBluetoothAdapter.isEnabled()) {
				CommonMethods.showAlertForBluetooth(PreviewTransactionActivity.this, R.string.Bluetooth_PermissionAlertTitle,
						"Bluetooth_PermissionAlertTitle", R.string.Bluetooth_PermissionRequestMessage,
						"Bluetooth_PermissionRequestMessage");
			} else {
				try {
					Mylog.e("Main", "called");
					//Call to print Mpop POSPrinter
					Main printerMain = Main.createMain(PreviewTransactionActivity.this,
							PreviewTransactionActivity.this, trxId, trxType);
					// Uses the mPOP-specific print call and passes the field set in onResume,
					// which is null when the mPOP preference is off.
					printerMain.PrintCustomerReceiptForMpop("mini", trxId, getResources().getString(R.string.receipt_type_dup_pdf), mPop);
				} catch (Exception e) {
					Mylog.e(TAG, e.getLocalizedMessage());
					showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.PrinterError_PrinterNotConnected, "PrinterError_PrinterNotConnected", null);
				}
			}
		} else if (AppSharedPreferences.getInt("PrinterMode", -1) == 6) {
			// Hands the job to GenericPrintActivity; the receipt type here is the literal
			// "Duplicate Receipt" rather than the string resource the other branches use.
			Intent intent = new Intent(PreviewTransactionActivity.this, GenericPrintActivity.class);
			intent.putExtra("TransactionId", trxId);
			intent.putExtra("TransactionType", trxType);
			intent.putExtra("ReceiptType", "Duplicate Receipt");
			startActivity(intent);
			if (CommonMethods.isRTL(PreviewTransactionActivity.this)) {
				overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
			} else {
				overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
			}

		} else if (AppSharedPreferences.getBoolean("SwitchQuebedMobileScanMode", false)) {
			// This preference flag is checked before mode 7, so with the flag on and PrinterMode 7
			// this createMain path runs and the mode 7 branch does not. Failures are only logged.
			try {
				Main printerMain = Main.createMain(PreviewTransactionActivity.this,
						PreviewTransactionActivity.this, trxId, trxType);

				printerMain.PrintCustomerReceipt("mini", trxId, getResources().getString(R.string.receipt_type_dup_pdf));

			} catch (Exception e) {
				Mylog.e(TAG, e.getLocalizedMessage());
			}
		}else if(AppSharedPreferences.getInt("PrinterMode", -1) == 7) {
			try {
				// Built with the two-argument-plus-context constructor instead of createMain, and
				// its failure alert goes through CommonMethods.showAlert with the Wi-Fi error
				// text.
				Main printerMain = new Main(PreviewTransactionActivity.this,
						trxId, trxType);
				printerMain.PrintCustomerReceipt("mini", trxId, getResources().getString(R.string.receipt_type_dup_pdf));

			} catch (Exception e) {
				Mylog.e(TAG, e.getLocalizedMessage());
				CommonMethods.showAlert(PreviewTransactionActivity.this, R.string.Alert_Dialog_Title_Txt,
						"Alert_Dialog_Title_Txt", R.string.Wifi_Printer_Error,
						"Wifi_Printer_Error", null);

			}

		} else {
			// Any other mode, including an unset preference, only reports that no printer is
			// connected.
			showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
					R.string.PrinterError_PrinterNotConnected, "PrinterError_PrinterNotConnected", null);
		}
	}

	@Override
	public void emailReceipt(String transactionId) {
		// The PDF is built in the background; GeneratePDFAsyncTask reports back through sendMail.
		GeneratePDFAsyncTask task = new GeneratePDFAsyncTask(this, this, transactionId,
				getResources().getString(R.string.receipt_type_dup_pdf));
		task.execute(new String[]{"GeneratePDFAsyncTask"});
		// Set right after the task starts; the task runs asynchronously, so the flag is in place
		// by the time the screen is paused for the email step.
		isToStayOnSameSceenWhenEmailing = true;
	}

	@Override
	public void previewRecall(String trxId, String trxType, int orderCancel, String trxStatus) {
		// Entry point when a transaction is picked from the list. It loads the header and the
		// lines for its type, publishes them on the singleton, then routes to one of three recall
		// paths.
		TransactionDBHelper transactionDbHelper = new TransactionDBHelper();
		transactionDbHelper.open();
		final TrxTransaction trxTransaction = transactionDbHelper.getTransactionDetails(trxId);

		// The customer key is published before routing so the recall methods can resolve the
		// customer name from it.
		IvendPOSApp.getSingletonObject().setCustomerKey(trxTransaction.getCustomerKey());

		// getIsTrxInProgress, not getIsSuspended, decides whether the transaction is reopened as
		// in progress.
		int isSuspendedTrx = trxTransaction.getIsTrxInProgress();
		// Type names are matched case-insensitively here and in the recall methods.
		boolean isOrderTransaction = trxType.equalsIgnoreCase("Special Order");
		LinkedHashMap<String, AddProductItemData> productMap = null;
		LinkedHashMap<String, CouponIssued> couponMap = null;
		LinkedHashMap<String, DeliveryPackageIQ> packageMap = null;
		// Exactly one of the three maps is loaded: product lines for order, layby, quotation and
		// the default case, packages for delivery, coupons for coupon issue.
		if (isOrderTransaction) {
			productMap = transactionDbHelper.getTrxTransactionOrderItem(trxId, false);
		} else if (trxType.equalsIgnoreCase("Layby")) {
			productMap = transactionDbHelper.getTrxTransactionLayawayItem(trxId);
		} else if (trxType.equalsIgnoreCase("Quotation")) {
			productMap = transactionDbHelper.getTrxTransactionQuotationItem(trxId);
		} else if (trxType.equalsIgnoreCase("Delivery")) {
			// Delivery packages are loaded with the in-progress flag as the second argument.
			packageMap = transactionDbHelper.getDeliveredDeliveryPackage(trxId, isSuspendedTrx);
		} else if (trxType.equalsIgnoreCase("Coupon Issue")) {
			couponMap = transactionDbHelper.getTrxTransactionCoupon(trxId);
		} else {
			productMap = transactionDbHelper.getSaleItems(trxId, false);
		}
		// All three singleton fields are written on every recall, so the two maps not loaded here
		// are reset to null and nothing from an earlier recall remains.
		IvendPOSApp.getSingletonObject().setItemDetails(productMap);
		IvendPOSApp.getSingletonObject().setFulfillmentDet(packageMap);
		IvendPOSApp.getSingletonObject().setCouponIssueDet(couponMap);
		// The helper is closed before routing; the routing methods open their own helpers.
		transactionDbHelper.close();

		Mylog.i(TAG, "IsCompleted=" + trxTransaction.getIsCompleted());
		// Routing: with orderCancel 1 and a completed transaction, an in-progress one is reopened
		// as in progress and any other goes through previewRecall with IsSuspended 1. Otherwise
		// in-progress transactions are reopened and the rest are previewed in the second pane. For
		// example, orderCancel 0 with an in-progress flag of 0 gives the preview.
		if (orderCancel == 1 && trxTransaction.getIsCompleted() == 1) {
			if (isSuspendedTrx == 1) {
				previewRecallInProgressTransaction(trxTransaction, trxType);
			} else {
				previewRecall(trxTransaction, trxType);
			}

		} else if (isSuspendedTrx == 1) {
			previewRecallInProgressTransaction(trxTransaction, trxType);
		} else {
			previewRecallNonSuspendedTransaction(trxTransaction, trxType);
		}

	}

	//Launch previous transactions in previewrecallscreen mode i.e wysiwyg
	public void previewRecallNonSuspendedTransaction(TrxTransaction trxTransaction,
			String trxType) {
		// User name, POS id and customer id are resolved from keys before the fragments are built.
		// Each branch below pushes its fragment onto the back stack, so onBackBtnClick returns the
		// pane to what it showed before.
		AddProductTransactionDBHelper trxDBHelper = new AddProductTransactionDBHelper();
		trxDBHelper.open();
		String userName = trxDBHelper.getUserName();
		String posCode = trxDBHelper.getPOSIdByKey(trxTransaction.getPOSKey());
		String customerId = trxDBHelper.getCustomerIdByKey(trxTransaction.getCustomerKey());
		trxDBHelper.close();
		IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
		if (trxType.equalsIgnoreCase("Delivery")) {
			FulfillmentPreviewRecall fulfillmentPreviewRecall = new FulfillmentPreviewRecall();
			transaction = getFragmentManager().beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			Bundle data = new Bundle();
			// Delivery transactions are shown with the type spelled "FulFillment".
			data.putString("TransactionType", "FulFillment");
			data.putString("BusinessDate", trxTransaction.getBusinessDate());
			data.putString("POSCode", posCode);
			data.putString("UserName", userName);
			data.putString("TransactionID", trxTransaction.getTransactionKey());

			// Only the grand total is passed for delivery; the fulfillment preview gets no
			// discount, subtotal or tax.
			data.putDouble("TotalAmt", trxTransaction.getTotalAmt());
			Mylog.i(TAG, "Total Amt=" + trxTransaction.getTotalAmt());
			fulfillmentPreviewRecall.setArguments(data);
			transaction.replace(R.id.product_history_Fragment, fulfillmentPreviewRecall);
			transaction.addToBackStack(null);
			transaction.commit();

		} else if (trxType.equalsIgnoreCase("ARPayment")) {
			transaction = getFragmentManager().beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_NONE);

			Fragment paymentReceiptFragment2 = new ARPaymentPreviewFragment();
			Bundle data = new Bundle();
			data.putString("TransactionId", trxTransaction.getTransactionKey());
			data.putString("TransactionType", trxType);
			// This branch takes the business date from this activity's intent, while the other two
			// take it from the transaction.
			data.putString("BusinessDate", businessDateStr);
			data.putString("POSCode", posCode);
			data.putString("UserName", userName);
			{
				// Names longer than 20 characters are cut to their first 19: a 25-character name
				// becomes 19 characters, while a name of exactly 20 is kept whole. The result is
				// shown as "id : name".
				String customerName = (trxTransaction.getCustomerName().length() > 20) ? trxTransaction.getCustomerName().substring(0, 19) :
						trxTransaction.getCustomerName();
				data.putString("CustomerStr", customerId + " : " + customerName);
			}
			paymentReceiptFragment2.setArguments(data);
			transaction.replace(R.id.product_history_Fragment, paymentReceiptFragment2);
			transaction.addToBackStack(null);
			transaction.commit();
		} else {
			PreviewTransactionDetailsFragment productDetailsFragment = new PreviewTransactionDetailsFragment();
			transaction = getFragmentManager().beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			Bundle data = new Bundle();
			// Marks the origin so the details fragment knows it is showing a recalled transaction.
			data.putString("PreviousActivity", "PreviewTransaction");
			data.putString("TransactionType", trxType);
			data.putString("BusinessDate", trxTransaction.getBusinessDate());
			data.putString("POSCode", posCode);
			data.putString("UserName", userName);
			data.putString("TransactionID", trxTransaction.getTransactionKey());

			data.putDouble("TotalDiscount", trxTransaction.getDiscountAmt());

			data.putDouble("SubTotal", trxTransaction.getSubTotal());

			data.putDouble("TotalTax", trxTransaction.getTotalTax());

			data.putDouble("TotalAmt", trxTransaction.getTotalAmt());
			Mylog.i(TAG, "Total Amt=" + trxTransaction.getTotalAmt());
			productDetailsFragment.setArguments(data);
			transaction.replace(R.id.product_history_Fragment, productDetailsFragment);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	private void previewRecallInProgressTransaction(TrxTransaction finalTrxTransaction, String trxType) {
		// Publishes the transaction, restores its payments and customer name, then reopens it in
		// the matching transaction activity; this activity finishes along the way.
		IvendPOSApp.getSingletonObject().setTrxTransaction(finalTrxTransaction);
		TransactionDBHelper trxDBHelper = new TransactionDBHelper();
		trxDBHelper.open();
		ArrayList paymentsTraArrayList = trxDBHelper.getPaymentDetailsForTransaction(finalTrxTransaction.getTransactionKey());
		trxDBHelper.close();
		AddProductTransactionDBHelper trxDBHelper2 = new AddProductTransactionDBHelper();
		trxDBHelper2.open();
		trxDBHelper2.getUserName();
		if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
			customerNameStr = trxDBHelper2.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
		}
		trxDBHelper2.close();
		// Payments are copied into a SparseArray keyed 0, 1, 2 … in list order. With no payments,
		// the singleton's payment details are left as they were.
		if (paymentsTraArrayList != null && paymentsTraArrayList.size() > 0) {
			SparseArray paymentDetailsArrayList = new SparseArray<>();

			for (int i = 0; i < paymentsTraArrayList.size(); i++) {
				paymentDetailsArrayList.put(i, paymentsTraArrayList.get(i));

			}

			IvendPOSApp.getSingletonObject().setPaymentDetails(paymentDetailsArrayList);
		}
		CommonMethods.getBusinessDateFormatForUI(finalTrxTransaction.getBusinessDate());
		// Types map to the activity's type: Delivery becomes "FulFillment" and opens the
		// fulfillment screen; Special Order, Layby, Gift Certificate and Refund keep their names;
		// any other type, for example Quotation, reopens as "Sale".
		if (trxType.equalsIgnoreCase("Special Order")) {
			finalTrxTransaction.setTrxType("Special Order");
			startTrxInProgressActivity("Special Order", finalTrxTransaction);
		} else if (trxType.equalsIgnoreCase("Layby")) {
			finalTrxTransaction.setTrxType("Layby");
			startTrxInProgressActivity("Layby", finalTrxTransaction);
		} else if (trxType.equalsIgnoreCase("Gift Certificate")) {
			finalTrxTransaction.setTrxType("Gift Certificate");
			startTrxInProgressActivity("Gift Certificate", finalTrxTransaction);
		} else if (trxType.equalsIgnoreCase("Refund")) {
			finalTrxTransaction.setTrxType("Refund");
			startTrxInProgressActivity("Refund", finalTrxTransaction);
		} else if (trxType.equalsIgnoreCase("Delivery")) {
			finalTrxTransaction.setTrxType("FulFillment");
			startTrxInProgressActivity("FulFillment", finalTrxTransaction);
		} else {
			finalTrxTransaction.setTrxType("Sale");
			startTrxInProgressActivity("Sale", finalTrxTransaction);
		}
	}

	private void startTrxInProgressActivity(String transactionType, TrxTransaction trxTransaction) {
		String userName;
		Intent intent;
		String posCode;
		// The POS id comes from the transaction's own POS key here, not from this activity's
		// intent.
		AddProductTransactionDBHelper trxDBHelper = new AddProductTransactionDBHelper();
		trxDBHelper.open();
		userName = trxDBHelper.getUserName();
		posCode = trxDBHelper.getPOSIdByKey(trxTransaction.getPOSKey());
		trxDBHelper.close();
		// The stored business date is reformatted for display before it is passed on.
		String businessDate = CommonMethods.getBusinessDateFormatForUI(trxTransaction.getBusinessDate());
		// Only "FulFillment" goes to FulfillmentTransactionActivity; every other type opens
		// ProductTransactionActivity.
		if (transactionType.equalsIgnoreCase("FulFillment")) {
			intent = new Intent(PreviewTransactionActivity.this, FulfillmentTransactionActivity.class);

		} else {
			intent = new Intent(PreviewTransactionActivity.this, ProductTransactionActivity.class);
		}
		// setFlags replaces all flags, so it has to come before addFlags; the reverse order would
		// drop FLAG_ACTIVITY_NO_ANIMATION.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.putExtra("PreviousActivity", "PreviewTransaction");
		intent.putExtra("TransactionType", transactionType);
		intent.putExtra("BusinessDate", businessDate);
		intent.putExtra("POSCode", posCode);
		// The suspended flag is taken from the transaction, unlike startTransactionActivity, which
		// always sends 1.
		intent.putExtra("IsSuspended", trxTransaction.getIsSuspended());
		intent.putExtra("UserName", userName);

		IvendPOSApp.getSingletonObject().setCustomerKey(trxTransaction.getCustomerKey());

		intent.putExtra("TransactionID", trxTransaction.getTransactionKey());
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		// finish runs after startActivity and applies its own transition; the call just below
		// comes later and sets the pair that replaces it.
		finish();
		if (CommonMethods.isRTL(PreviewTransactionActivity.this)) {
			overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		} else {
			overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		}
	}

	public void previewRecall(TrxTransaction trxTransaction, String trxType) {

		// Used for completed transactions recalled from order cancellation that are not in
		// progress. The transaction's iVend key is copied into its suspended key before it is
		// published on the singleton.
		trxTransaction.setSuspendedTransactionKey(trxTransaction.getiVendTransactionKey());
		IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
		IvendPOSApp.getSingletonObject().setCustomerKey(trxTransaction.getCustomerKey());
		AddProductTransactionDBHelper trxDBHelper = new AddProductTransactionDBHelper();
		trxDBHelper.open();
		String userName = trxDBHelper.getUserName();

		if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
			customerNameStr = trxDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
		}
		trxDBHelper.close();

		// The requested type is written onto the transaction before the next screen reads it from
		// the singleton.
		trxTransaction.setTrxType(trxType);
		String businessDate = CommonMethods.getBusinessDateFormatForUI(trxTransaction.getBusinessDate());

		startTransactionActivity(trxType, trxTransaction.getTransactionKey(), userName, businessDate);
	}

	private void startTransactionActivity(String trxType, String transactionId, String userName, String businessDate) {

		// finish is called before startActivity; the intent still starts because finish only
		// schedules the activity's end.
		finish();
		Intent intent = new Intent(PreviewTransactionActivity.this, ProductTransactionActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.putExtra("PreviousActivity", "PreviewTransaction");
		intent.putExtra("TransactionType", trxType);
		intent.putExtra("BusinessDate", businessDate);
		intent.putExtra("POSCode", posCodeStr);
		intent.putExtra("TransactionID", transactionId);
		intent.putExtra("UserName", userName);
		// IsSuspended is always 1 on this path, whatever the transaction holds.
		intent.putExtra("IsSuspended", 1);
		intent.putExtra("CustomerName", customerNameStr);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		if (CommonMethods.isRTL(PreviewTransactionActivity.this)) {
			overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		} else {
			overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		}
	}

	@Override
	public void quotationArrowClicked(String trxId, String trxType) {
		// Only quotations load their lines; for any other type the singleton's item map is set to
		// null before the quotation preview is shown.
		TransactionDBHelper transactionDbHelper = new TransactionDBHelper();
		transactionDbHelper.open();
		final TrxTransaction trxTransaction = transactionDbHelper.getTransactionDetails(trxId);
		LinkedHashMap<String, AddProductItemData> productMap = null;
		if (trxType.equalsIgnoreCase("Quotation")) {
			productMap = transactionDbHelper.getTrxTransactionQuotationItem(trxId);
		}
		IvendPOSApp.getSingletonObject().setItemDetails(productMap);
		transactionDbHelper.close();
		quotationPreviewRecall(trxTransaction, trxType);
	}

	//Launch the quotation in preview recall mode
	public void quotationPreviewRecall(TrxTransaction trxTransaction,
			String trxType) {
		// Shows the quotation in the second pane and pushes it onto the back stack. The fragment's
		// edit, cancel and convert buttons call back into the onXxxQuotationBtnClick methods
		// below.
		AddProductTransactionDBHelper trxDBHelper = new AddProductTransactionDBHelper();
		trxDBHelper.open();
		String userName = trxDBHelper.getUserName();
		String posCode = trxDBHelper.getPOSIdByKey(trxTransaction.getPOSKey());
		trxDBHelper.close();
		IvendPOSApp.getSingletonObject().setCustomerKey(trxTransaction.getCustomerKey());
		QuotationPreviewRecallsFragment quoteRecallsFrag = new QuotationPreviewRecallsFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		Bundle data = new Bundle();
		data.putString("TransactionType", trxType);
		// The key goes in twice, under "TransactionId" and "TransactionID", with the same value.
		data.putString("TransactionId", trxTransaction.getTransactionKey());
		data.putString("BusinessDate", trxTransaction.getBusinessDate());
		data.putString("POSCode", posCode);
		data.putString("UserName", userName);
		data.putString("TransactionID", trxTransaction.getTransactionKey());
		data.putDouble("TotalDiscount", trxTransaction.getDiscountAmt());
		data.putDouble("SubTotal", trxTransaction.getSubTotal());
		data.putDouble("TotalTax", trxTransaction.getTotalTax());
		data.putDouble("TotalAmt", trxTransaction.getTotalAmt());
		// IsNewOrUpdate and the iVend id come back to this activity through
		// onCancelQuotationBtnClick when the quotation is cancelled.
		data.putInt("IsNewOrUpdate", trxTransaction.getNewOrUpdate());
		data.putString("iVendTransactionId", trxTransaction.getiVendTransactionKey());
		quoteRecallsFrag.setArguments(data);
		transaction.replace(R.id.product_history_Fragment, quoteRecallsFrag, "QuotationPreviewRecallsFragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onCancelQuotationBtnClick(String trxId, String iVendTrxKey, int isNewOrUpdate, QuotationPreviewRecallsFragment.OnQuotationPreviewRecallListener listener) {
		quotationCancellationAlert(trxId, iVendTrxKey, isNewOrUpdate, listener);
	}

	private void quotationCancellationAlert(String trxId, String iVendTrxKey, int isNewOrUpdate, QuotationPreviewRecallsFragment.OnQuotationPreviewRecallListener listener) {


		String alertTitle;
		String alertMessage;
		String okText;
		String cancelText;
		// With custom text enabled, each string is looked up by its resource name and the resource
		// id is handed in as well; otherwise the plain resources are used.
		if (IvendPOSApp.isCustomTextNeeded) {
			alertTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", PreviewTransactionActivity.this, R.string.Alert_Dialog_Title_Txt);
			alertMessage = IvendPOSApp.getCustomLangText("Quotation_CancelQuotationConfirmMsg",
					PreviewTransactionActivity.this, R.string.Quotation_CancelQuotationConfirmMsg);
			okText = IvendPOSApp.getCustomLangText("Common_OK", PreviewTransactionActivity.this, R.string.Common_OK);
			cancelText = IvendPOSApp.getCustomLangText("Common_Cancel", PreviewTransactionActivity.this, R.string.Common_Cancel);
		} else {
			alertTitle = PreviewTransactionActivity.this.getResources().getString(R.string.Alert_Dialog_Title_Txt);
			alertMessage = PreviewTransactionActivity.this.getResources().getString(R.string.Quotation_CancelQuotationConfirmMsg);
			okText = PreviewTransactionActivity.this.getResources().getString(R.string.Common_OK);
			cancelText = PreviewTransactionActivity.this.getResources().getString(R.string.Common_Cancel);
		}

		// The arguments are kept in fields so onDialogOkClick can hand them to the cancel task
		// once OK is pressed; a second alert overwrites the first alert's values.
		trxIdDialog = trxId;
		iVendTrxKeyDialog = iVendTrxKey;
		isNewOrUpdateDialog = isNewOrUpdate;
		quotationRecallListenerDialog = listener;

		customDialogClass = new CustomDialogClass(PreviewTransactionActivity.this, this);
		customDialogClass.show();
		// The currency symbol and input views are hidden, so only the title, the message and
		// OK/Cancel remain.
		customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
		customDialogClass.getUserInputEditText().setVisibility(View.GONE);
		customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
		customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
		customDialogClass.setOkButtonText(okText);
		customDialogClass.setCancelButtonText(cancelText);
		customDialogClass.setDialogTitle(alertTitle);
		customDialogClass.setDialogMessage(alertMessage);
	}

	@Override
	public void onDialogOkClick() {
		// Call Async Task here
		CancelQuotationAsyncTask task = new CancelQuotationAsyncTask(PreviewTransactionActivity.this, trxIdDialog, iVendTrxKeyDialog,
				isNewOrUpdateDialog, quotationRecallListenerDialog);
		task.execute();
	}

	@Override
	public void onCancelQuotationUIUpdate(String transactionKey) {
		// Called after a quotation has been cancelled. The list fragment drops or refreshes that
		// entry by key, the second pane is reset to an empty details fragment, and the local app
		// data is cleared.
		FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager != null) {
			// The lookup and cast assume the list fragment was placed under "f1" by setView.
			TransactionSelectionFragment transactionSelectionFragment = (TransactionSelectionFragment) fragmentManager.findFragmentByTag(
					"f1");
			transactionSelectionFragment.updateTransactionList(transactionKey);

			FragmentManager fragmentManager2 = getFragmentManager();
			FragmentTransaction transaction = fragmentManager2.beginTransaction();
			transaction.replace(R.id.product_history_Fragment, setProductDetailsFrgData(), "f2");
			transaction.commit();
			CommonMethods.deleteLocalAppData();
		}

	}

	@Override
	public void onEditQuotationBtnClick(String trxId) {

		// Reopens the quotation for editing under its own transaction id.
		TransactionDBHelper transactionDbHelper = new TransactionDBHelper();
		transactionDbHelper.open();
		TrxTransaction trxTransaction = transactionDbHelper.getTransactionDetails(trxId);
		trxTransaction.setTrxType("Quotation");
		previewRecallQuotation(trxTransaction, "Quotation");
		transactionDbHelper.close();

	}

	@Override
	public void onConvertToSaleQuotationBtnClick(String trxId) {

		// Converts to a sale; previewRecallQuotation drops the lines that cannot be sold and gives
		// the sale a new transaction id.
		TransactionDBHelper transactionDbHelper = new TransactionDBHelper();
		transactionDbHelper.open();
		TrxTransaction trxTransaction = transactionDbHelper.getTransactionDetails(trxId);
		trxTransaction.setTrxType("Sale");
		previewRecallQuotation(trxTransaction, "Sale");
		transactionDbHelper.close();

	}

	@Override
	public void onConvertToOrderQuotationBtnClick(String trxId) {

		// The store's cash customer key is compared with the customer published on the singleton
		// when the quotation was shown.
		LoginDataHelper loginDbHelper = new LoginDataHelper();
		loginDbHelper.open();
		String customerKey = loginDbHelper.getCustomerKeyFromRtlStore();
		loginDbHelper.close();
		// A quotation for the cash customer first needs a real customer: the first pane switches
		// to the customer list, flagged as coming from a quotation recall, and the pick comes back
		// through OnCustomerSelectionQuotation.
		if (customerKey.equalsIgnoreCase(IvendPOSApp.getSingletonObject().getCustomerKey())) {
			CustomerNameListFragment customerNameListFragment = new CustomerNameListFragment();
			transaction = getFragmentManager().beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
			Bundle data = new Bundle();
			data.putBoolean("IsFromQuotationRecall", true);
			data.putString("TrxQuotationId", trxId);
			customerNameListFragment.setArguments(data);
			transaction.replace(R.id.product_item_Fragment_addProducts, customerNameListFragment);
			transaction.addToBackStack(null);
			transaction.commit();

		} else {
			// For any other customer only the address requirement is checked here; the fuller
			// checks in validateSpecialOrderTransaction run only when a customer is picked from
			// the list.
			if (specialOrderCheck(IvendPOSApp.getSingletonObject().getCustomerKey())) {
				showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
						R.string.SpecialOrder_RquiredAddressErrorMsg, "SpecialOrder_RquiredAddressErrorMsg", null);
			} else {

				TransactionDBHelper transactionDbHelper = new TransactionDBHelper();
				transactionDbHelper.open();
				TrxTransaction trxTransaction = transactionDbHelper.getTransactionDetails(trxId);
				trxTransaction.setTrxType("Special Order");
				previewRecallQuotation(trxTransaction, "Special Order");
				transactionDbHelper.close();
			}

		}

	}

	private void previewRecallQuotation(TrxTransaction trxTransaction, String transactionType) {
		// Marks the transaction with NewOrUpdate 1 before publishing it on the singleton with its
		// customer.
		trxTransaction.setNewOrUpdate(1);
		IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
		IvendPOSApp.getSingletonObject().setCustomerKey(trxTransaction.getCustomerKey());
		AddProductTransactionDBHelper trxDBHelper = new AddProductTransactionDBHelper();
		trxDBHelper.open();
		String userName = trxDBHelper.getUserName();
		if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
			customerNameStr = trxDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
		}
		// The quotation is reopened under the current business date, not the date it was saved
		// with; getBusinessDateFormatForUI then reformats that date for the intent.
		String businessDate = CommonMethods.getRemovedExtraContent(trxDBHelper.getCurrentBusinessDate());
		trxDBHelper.close();
		trxTransaction.setBusinessDate(businessDate);
		// The marker tells the next screen it was reached from a quotation recall;
		// startTrxActivityQuotation sends the same value as PreviousActivity.
		trxTransaction.setPreviousActivity("PreviewTransactionQuotation");
		String formattedBusinessdate = CommonMethods.getBusinessDateFormatForUI(businessDate);
		// Special Order and Sale both continue only when the filtered copy still holds at least
		// one line; otherwise an alert is shown and the screen stays open. Quotation goes straight
		// through with the existing item map. Any other type does nothing.
		if (transactionType.equalsIgnoreCase("Special Order")) {
			LinkedHashMap<String, AddProductItemData> cloneProductMap = appendProductDataToQuotation("Special Order");
			if (cloneProductMap != null && cloneProductMap.size() > 0) {
				IvendPOSApp.getSingletonObject().setItemDetails(cloneProductMap);
				startTrxActivityQuotation("Special Order", trxTransaction, userName, formattedBusinessdate);
			} else {
				showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
						R.string.Quotation_CannotConvertToOrderQuotationMsg, "Quotation_CannotConvertToOrderQuotationMsg", null);
			}
		} else if (transactionType.equalsIgnoreCase("Quotation")) {
			startTrxActivityQuotation("Quotation", trxTransaction, userName, formattedBusinessdate);
		} else if (transactionType.equalsIgnoreCase("Sale")) {
			LinkedHashMap<String, AddProductItemData> cloneProductMap = appendProductDataToQuotation("Sale");
			// appendProductDataToQuotation always returns a new map, so only the size check
			// decides the outcome.
			Mylog.i(TAG, "Size=" + cloneProductMap.size());
			if (cloneProductMap != null && cloneProductMap.size() > 0) {
				IvendPOSApp.getSingletonObject().setItemDetails(cloneProductMap);
				startTrxActivityQuotation("Sale", trxTransaction, userName, formattedBusinessdate);
			} else {
				showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
						R.string.Quotation_CannotConvertToSaleQuotationMsg, "Quotation_CannotConvertToSaleQuotationMsg", null);
			}
		}

	}

	private LinkedHashMap<String, AddProductItemData> appendProductDataToQuotation(String transactionType) {
		// Filters a copy of the singleton's item map for the target type. Sale drops items that
		// are not saleable and splits serial-tracked lines into single units; Special Order drops
		// items that cannot be ordered. Any other type returns an unfiltered copy.
		LinkedHashMap<String, AddProductItemData> productMap = IvendPOSApp.getSingletonObject().getItemDetails();

		LinkedHashMap<String, AddProductItemData> cloneProductMap = new LinkedHashMap<>();

		// putAll copies references, so every line not replaced below is the same object as in the
		// singleton's map; the setInvLocationModel calls further down therefore change those lines
		// in the singleton's map as well.
		cloneProductMap.putAll(productMap);

		if (cloneProductMap.size() > 0) {
			// The keys are read into a list first, so removing and adding entries during the loop
			// cannot disturb the iteration, and entries added for split units are not visited
			// again.
			ArrayList<String> productKeyArray = new ArrayList<>(cloneProductMap.keySet());
			for (int i = 0; i < productKeyArray.size(); i++) {
				AddProductItemData productItemData = cloneProductMap.get(productKeyArray.get(i));

				if (transactionType.equals("Sale")) {
					if (productItemData.getInvProductData().getIsSaleable() != 1) {
						cloneProductMap.remove(productKeyArray.get(i));
					} else if (productItemData.getInvProductData().getIsSerialTracked() == 1) {
						double totalQuantity = productItemData.getTotalQuantity();
						// Only quantities above 1 are split; a serial-tracked line with a quantity
						// of 1 or less keeps its entry and only receives a location.
						if (totalQuantity > 1) {
							// serial tracked items are split into one line per unit
							cloneProductMap.remove(productKeyArray.get(i));
							// The counter compares against a double, so a fractional quantity
							// rounds up: 2.5 gives units for k = 0, 1 and 2, three lines in all.
							// Each unit goes back in at the end of the LinkedHashMap, after the
							// lines that were not split.
							for (int k = 0; k < totalQuantity; k++) {
								AddProductItemData selectedItem = new AddProductItemData();
								selectedItem.setTransactionItemKey(UUID.randomUUID().toString());
								selectedItem.setProductKey(productItemData.getProductKey());
								selectedItem.setId(productItemData.getId());
								selectedItem.setInvProductData(productItemData.getInvProductData());
								selectedItem.setOriginalPrice(productItemData.getOriginalPrice());
								selectedItem.setDescription(productItemData.getDescription());
								selectedItem.setDisAllowed(productItemData.isDisAllowed());
								selectedItem.setDisInPercent(productItemData.isDisInPercent());
								selectedItem.setUomQuantity(productItemData.getUomQuantity());

								// Each unit has a quantity of 1, so its subtotal equals the unit
								// price.
								selectedItem.setTotalQuantity(1.00);
								selectedItem.setProductPrice(productItemData.getProductPrice());
								selectedItem.setItemSubTotal(productItemData.getProductPrice());
								if (productItemData.getTaxCodeData() != null) {
									selectedItem.setTaxCodeData(productItemData.getTaxCodeData());
									// Tax is price × 1 × rate / 100, rounded half-up to two
									// places: a 9.99 price at 7.5 percent gives 0.74925, stored as
									// 0.75. Without a tax code the unit's tax is 0.
									Double taxAmt = CommonMethods.round((productItemData.getProductPrice() * 1.00 * productItemData.getTaxCodeData().getTaxRate()) / 100, 2, BigDecimal.ROUND_HALF_UP);
									selectedItem.setItemTaxAmount(taxAmt);
								} else {
									selectedItem.setItemTaxAmount(0.00);
								}

								// The percent field receives the raw manual discount value. As a
								// percentage the amount is price × value / 100, left unrounded
								// (20.00 at 15 gives 3.0); as a fixed amount the whole value is
								// copied to every unit, so a 5.00 discount on a quantity of 3
								// becomes 5.00 on each of the three units.
								selectedItem.setItemManualDiscountPercent(productItemData.getItemManualDiscountAmt());
								if (productItemData.isDisInPercent()) {
									Double percentDisc = (productItemData.getProductPrice() * productItemData.getItemManualDiscountAmt()) / 100;
									selectedItem.setItemManualDiscountAmt(percentDisc);
									selectedItem.setTotalDiscountAmt(percentDisc);
								} else {
									selectedItem.setItemManualDiscountAmt(productItemData.getItemManualDiscountAmt());
									selectedItem.setTotalDiscountAmt(productItemData.getItemManualDiscountAmt());
								}
								selectedItem.setLbrUser(productItemData.getLbrUser());
								selectedItem.setInvUOM(productItemData.getInvUOM());
								ItemEditSurchargeCalculation surChargeCalculation = new ItemEditSurchargeCalculation(PreviewTransactionActivity.this);
								// Surcharges are recomputed per unit against the extended price
								// for a quantity of 1, and null entries in the original list are
								// skipped.
								double extendedPrice = surChargeCalculation.getExtendedPrice(productItemData.getProductPrice(), 1.00);
								if (productItemData.getTransactionSurchargeArrayList() != null && productItemData.getTransactionSurchargeArrayList().size() > 0) {
									ArrayList<TrxTransactionSurcharge> trxTransactionSurCharge = new ArrayList<>();
									for (int sc = 0; sc < productItemData.getTransactionSurchargeArrayList().size(); sc++) {
										if (productItemData.getTransactionSurchargeArrayList().get(sc) != null) {
											trxTransactionSurCharge.add(surChargeCalculation.getItemLevelSurcharge(productItemData.getTransactionSurchargeArrayList()
													.get(sc), extendedPrice));
										}
									}
									selectedItem.setTransactionSurchargeArrayList(trxTransactionSurCharge);
								}
								selectedItem.setiVendTransactionItemId(productItemData.getiVendTransactionItemId());
								selectedItem.setOriginalDocumentKey(productItemData.getOriginalDocumentKey());
								selectedItem.setOriginalDetailKey("");
								selectedItem.setLineAttributeList(productItemData.getLineAttributeList());
								selectedItem.setIsItemTaxFree(productItemData.isItemTaxFree());
								selectedItem.setOriginalTaxCodeKey(productItemData.getOriginalTaxCodeKey());
								selectedItem.setOriginalTax(productItemData.getOriginalTax());
								selectedItem.setOriginalTaxRate(productItemData.getOriginalTaxRate());
								// A location is set only when both the enterprise and the current
								// warehouse have locations enabled and a non-empty location key is
								// found for this transaction type; otherwise the unit keeps
								// whatever getInvLocationModel it had. A database helper is opened
								// and closed for every unit.
								InvProductDBHelper prodDbHelper = new InvProductDBHelper();
								prodDbHelper.open();
								boolean isLocationEnabled = prodDbHelper.isLocationEnabledcfgEnterprise();
								String warehouseKey = prodDbHelper.getWarehouseKey();
								boolean isLocationEnabledForWarehouse = prodDbHelper.isLocationEnabledWarehouse(warehouseKey);
								if (isLocationEnabled && isLocationEnabledForWarehouse) {
									String locationKey = prodDbHelper.getLocationKeyWarehouse(transactionType, warehouseKey,
											prodDbHelper.isUseDefaultLocationWarehouse(warehouseKey));
									if (locationKey != null && !locationKey.equalsIgnoreCase("")) {
										selectedItem.setInvLocationModel(prodDbHelper.getInvLocationByKey(locationKey));
									}
								}
								prodDbHelper.close();
								// The total surcharge uses the original surcharge list with a
								// quantity of 1 and the quotation-recall origin.
								selectedItem.setTotalSurcharge(surChargeCalculation.getTotalSurcharge(productItemData.getTransactionSurchargeArrayList(),
										productItemData.getProductPrice(), 1.00, transactionType, "PreviewTransactionQuotation", false));
								ItemEditDiscountTaxCalculation itemEditDiscountTaxCalculation = new ItemEditDiscountTaxCalculation(PreviewTransactionActivity
										.this);
								// The final unit comes from the discount and tax recalculation,
								// and its product key decides the map key below.
								AddProductItemData selectedItemTotal = itemEditDiscountTaxCalculation.getTotalItemEdit(selectedItem, transactionType);

								// The original entry was removed above, so the first unit takes
								// back the plain product key. Each later unit gets a key suffixed
								// with the app's item counter, and the counter is then advanced by
								// one. For example, with the counter at 2, the next two units get
								// the suffixes -2-2 and -3-3.
								if (cloneProductMap.containsKey(selectedItemTotal.getProductKey())) {
									int cartItemIdNum = IvendPOSApp.getSingletonObject().getItemIdNum();
									String productKey = selectedItemTotal.getProductKey() + "-" + cartItemIdNum + "-" + cartItemIdNum;
									cloneProductMap.put(productKey, selectedItemTotal);
									IvendPOSApp.getSingletonObject().setItemIdNum((cartItemIdNum + 1));
								} else {
									cloneProductMap.put(selectedItemTotal.getProductKey(), selectedItemTotal);
								}
							}
						} else {
							// A serial-tracked line with a quantity of 1 or less keeps its entry;
							// only its stock location is resolved, with the same enterprise and
							// warehouse checks.
							InvProductDBHelper prodDbHelper = new InvProductDBHelper();
							prodDbHelper.open();
							boolean isLocationEnabled = prodDbHelper.isLocationEnabledcfgEnterprise();
							String warehouseKey = prodDbHelper.getWarehouseKey();
							boolean isLocationEnabledForWarehouse = prodDbHelper.isLocationEnabledWarehouse(warehouseKey);
							if (isLocationEnabled && isLocationEnabledForWarehouse) {
								String locationKey = prodDbHelper.getLocationKeyWarehouse(transactionType, warehouseKey,
										prodDbHelper.isUseDefaultLocationWarehouse(warehouseKey));
								if (locationKey != null && !locationKey.equalsIgnoreCase("")) {
									productItemData.setInvLocationModel(prodDbHelper.getInvLocationByKey(locationKey));
								}
							}
							prodDbHelper.close();
						}
					} else {
						// Lines that are not serial tracked keep their quantity and only receive a
						// location, set on the shared object.
						InvProductDBHelper prodDbHelper = new InvProductDBHelper();
						prodDbHelper.open();
						boolean isLocationEnabled = prodDbHelper.isLocationEnabledcfgEnterprise();
						String warehouseKey = prodDbHelper.getWarehouseKey();
						boolean isLocationEnabledForWarehouse = prodDbHelper.isLocationEnabledWarehouse(warehouseKey);
						if (isLocationEnabled && isLocationEnabledForWarehouse) {
							String locationKey = prodDbHelper.getLocationKeyWarehouse(transactionType, warehouseKey,
									prodDbHelper.isUseDefaultLocationWarehouse(warehouseKey));
							if (locationKey != null && !locationKey.equalsIgnoreCase("")) {
								productItemData.setInvLocationModel(prodDbHelper.getInvLocationByKey(locationKey));
							}
						}
						prodDbHelper.close();
					}

				} else if (transactionType.equals("Special Order")) {
					// Special Order filters on getCanOrder alone; lines are neither split nor
					// given a location.
					if (productItemData.getInvProductData().getCanOrder() != 1) {
						cloneProductMap.remove(productKeyArray.get(i));
					}
				}
			}
		}
		return cloneProductMap;
	}

	private void startTrxActivityQuotation(String transactionType, TrxTransaction finalTrxTransaction, String userName, String formattedBusinessdate) {

		// This activity finishes before the next transaction screen is started with the
		// quotation's data.
		finish();
		Intent intent = new Intent(PreviewTransactionActivity.this, ProductTransactionActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.putExtra("PreviousActivity", "PreviewTransactionQuotation");
		intent.putExtra("TransactionType", transactionType);
		intent.putExtra("BusinessDate", formattedBusinessdate);
		intent.putExtra("POSCode", posCodeStr);
		intent.putExtra("IsSuspended", finalTrxTransaction.getIsSuspended());
		intent.putExtra("iVendTrxKey", finalTrxTransaction.getiVendTransactionKey());
		// Editing keeps the quotation's own id. A conversion sends the quotation's key as
		// TransactionQuotationId and gives the transaction a new timestamp id; since this is the
		// object published on the singleton, the singleton's transaction changes too.
		if (transactionType.equals("Quotation")) {
			intent.putExtra("TransactionID", finalTrxTransaction.getTransactionKey());
		} else {
			intent.putExtra("TransactionQuotationId", finalTrxTransaction.getTransactionKey());
			String transactionIdGenerated = getTimeStampForTransactionID();
			finalTrxTransaction.setTransactionKey(transactionIdGenerated);
			intent.putExtra("TransactionID", transactionIdGenerated);
		}

		intent.putExtra("UserName", userName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		if (CommonMethods.isRTL(PreviewTransactionActivity.this)) {
			overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		} else {
			overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		}
	}

	/**
	 * Gives 12 digits: two-digit year, month, day, hour on the 24-hour clock (00-23), minute and
	 * second. The fixed en-US locale keeps the digits ASCII. Two calls within the same second
	 * return the same value.
	 */
	private String getTimeStampForTransactionID() {
		Locale locale = new Locale("en", "US");
		SimpleDateFormat transactionIdDateFormat = new SimpleDateFormat("yyMMddHHmmss", locale);
		Date date = new Date();
		return transactionIdDateFormat.format(date);
	}

	@Override
	public void onTrxTypeSelectedFilter(int[] positions) {
		// Receives the positions chosen in the type filter opened by onFilterClicked and applies
		// them to the list kept under "f1".
		FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager != null) {
			TransactionSelectionFragment transactionSelectionFragment = (TransactionSelectionFragment) fragmentManager.findFragmentByTag(
					"f1");
			transactionSelectionFragment.setFilter(positions);
		}
	}

	/**
	 * This override and the other empty listener methods below make the events they report do
	 * nothing on this screen.
	 */
	@Override
	public void OnCustomerValidValueClicked(String customerKey, String validValue, boolean isValidCustomerValue, boolean isValidLookupType) {
	}

	@Override
	public void OnLoyaltyPointInfo(String loyaltyPgmKey, String totalPoints) {
	}

	@Override
	public void OnCustomerSelectionQuotation(String customerKey, String customerName, String trxId) {
		// Called when a customer is picked from the list opened by
		// onConvertToOrderQuotationBtnClick; trxId is the quotation passed to that list.
		CustomerFragmentDbHelper helper = new CustomerFragmentDbHelper();
		helper.open();
		String customerId = helper.getCustomerIdFromKey(customerKey);
		String deliveryPlanId = helper.getDeliveryFulfilmentForSpecialOrder();
		boolean customerCanOrder = helper.getCustomerCanOrder(customerKey);
		helper.close();

		LoginDataHelper loginHelper = new LoginDataHelper();
		loginHelper.open();
		String cashCustomerKey = loginHelper.getCustomerKeyFromRtlStore();
		loginHelper.close();

		// An empty first element means every special-order check passed.
		String cusValidateStatus[] = validateSpecialOrderTransaction(customerCanOrder, deliveryPlanId, customerKey, cashCustomerKey);
		if (cusValidateStatus[0].equals("")) // success in status
		{
			TransactionDBHelper transactionDbHelper = new TransactionDBHelper();
			transactionDbHelper.open();
			// The picked customer's key, id and name replace the quotation's cash customer before
			// it is converted to a special order.
			TrxTransaction trxTransaction = transactionDbHelper.getTransactionDetails(trxId);
			trxTransaction.setCustomerKey(customerKey);
			trxTransaction.setCustomerId(customerId);
			trxTransaction.setCustomerName(customerName);
			trxTransaction.setTrxType("Special Order");
			previewRecallQuotation(trxTransaction, "Special Order");
			transactionDbHelper.close();
		} else if (cusValidateStatus[0] != null) // actual error code
		{
			// The first element holds a string resource id written as text and is turned back into
			// an int; the second is its lookup key and the third is always null.
			showAlert(R.string.Alert_Dialog_Title_Txt,
					"Alert_Dialog_Title_Txt",
					Integer.parseInt(cusValidateStatus[0]),
					cusValidateStatus[1], cusValidateStatus[2]);
		}
	}

	// returns the message resource id and its lookup key, or an empty id when the customer may place a special order
	private String[] validateSpecialOrderTransaction(boolean customerCanOrder, String deliveryPlanId, String customerKey, String cashCustomerKey) {
		// Element 0 is a resource id written as text, or empty when the customer passes; element 1
		// is its lookup name; element 2 stays null. The checks run in order and stop at the first
		// failure, so a customer who can order, with a plan attached, who is the cash customer
		// gets CashCustomer_Error and the address is never checked.
		String status[] = new String[3];
		status[0] = "";
		status[1] = null;
		status[2] = null;


		// 1st : check for customer attribute
		if (!customerCanOrder) {
			status[0] = String.valueOf(R.string.Customer_SpecialOrderNotPermitted);
			status[1] = "Customer_SpecialOrderNotPermitted";
			return status;
		}

		// 2nd : is fulfillment plan id attached for special orders
		else if (deliveryPlanId == null) {
			status[0] = String.valueOf(R.string.Special_Order_FulfillmentPlanId_NotAttached_Error);
			status[1] = "Special_Order_FulfillmentPlanId_NotAttached_Error";
			return status;
		} else if (deliveryPlanId.equals("")) {
			status[0] = String.valueOf(R.string.Special_Order_FulfillmentPlanId_NotAttached_Error);
			status[1] = "Special_Order_FulfillmentPlanId_NotAttached_Error";

			return status;
		} else if (cashCustomerKey.equals(customerKey)) {
			status[0] = String.valueOf(R.string.CashCustomer_Error);
			status[1] = "CashCustomer_Error";
			return status;

		} else if (specialOrderCheck(customerKey)) {
			status[0] = String.valueOf(R.string.SpecialOrder_RquiredAddressErrorMsg);
			status[1] = "SpecialOrder_RquiredAddressErrorMsg";
			return status;
		}

		return status;
	}

	/**
	 * Returns true only when the special-order delivery plan requires an address and
	 * isShippingOrBillingAddressAvailable reports none for the customer; a plan that needs no
	 * address always returns false.
	 */
	private boolean specialOrderCheck(String customerKey) {
		boolean isThrowError = false;
		CustomerFragmentDbHelper helper = new CustomerFragmentDbHelper();
		helper.open();
		String deliveryPlanId = helper.getDeliveryFulfilmentForSpecialOrder();
		boolean isAddressRequired = helper.getIsAddressRequire(deliveryPlanId);
		if (isAddressRequired) {
			boolean isAddressVerified = helper.isShippingOrBillingAddressAvailable(customerKey);
			isThrowError = isAddressVerified ? false : true;
		}
		helper.close();
		return isThrowError;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag set in onPause or on focus loss when the app went to the background makes a
		// restart open the login screen instead.
		if (IvendPOSApp.checkToLaunchTaskTopActivity) {
			CommonMethods.launchLoginScreenOnRestart(PreviewTransactionActivity.this);
		}
	}

	@Override
	protected void onPause() {
		// The mPOP connection is dropped on every pause and rebuilt in onResume.
		if (mPop != null) {
			mPop.disconnectMpop();
		}
		// The email check comes second, so an email in progress overrides the background flag just
		// set.
		if (CommonMethods.isApplicationBroughtToBackground(PreviewTransactionActivity.this)) {
			IvendPOSApp.checkToLaunchTaskTopActivity = true;
		}
		if (isToStayOnSameSceenWhenEmailing) {
			IvendPOSApp.checkToLaunchTaskTopActivity = false;
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new Mpop is created and connected on every resume while the preference is on.
		if (AppSharedPreferences.getBoolean("IsmPOPActive", false)) {
			//setting Mpop details to application
			mPop = new Mpop(PreviewTransactionActivity.this);
			mPop.setUpMpop();
			mPop.connectingDevice();
		}
		// Resuming ends the email step, so later pauses are treated normally again.
		isToStayOnSameSceenWhenEmailing = false;
		// Reset here and set again in onWindowFocusChanged once the window gains focus.
		IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
		} else {
			// Losing focus applies the same background and email rules as onPause.
			if (CommonMethods.isApplicationBroughtToBackground(PreviewTransactionActivity.this)) {
				IvendPOSApp.checkToLaunchTaskTopActivity = true;
			}

			if (isToStayOnSameSceenWhenEmailing) {
				IvendPOSApp.checkToLaunchTaskTopActivity = false;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onBackButtonClick(String tag) {
		// Leaving order cancellation resets the customer to the store's cash customer and returns
		// to customer selection without clearing local app data.
		if (tag.equalsIgnoreCase("OrderCancellationFragment")) {
			LoginDataHelper loginDbHelper = new LoginDataHelper();
			loginDbHelper.open();
			String customerKey = loginDbHelper.getCustomerKeyFromRtlStore();
			IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);
			loginDbHelper.close();
			Intent customerIntent = new Intent(PreviewTransactionActivity.this, CustomerSelectionActivity.class);
			customerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			customerIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(customerIntent);
			finish();
		} else {
			// When reached from login, local data is cleared and the activity just finishes;
			// otherwise the customer is reset to the cash customer, local data is cleared and
			// customer selection is opened.
			if (isFromLogin) {
				CommonMethods.deleteLocalAppData();
				finish();
			} else {
				LoginDataHelper loginDbHelper = new LoginDataHelper();
				loginDbHelper.open();
				String cashCustomerKey = loginDbHelper.getCustomerKeyFromRtlStore();
				IvendPOSApp.getSingletonObject().setCustomerKey(cashCustomerKey);
				loginDbHelper.close();
				CommonMethods.deleteLocalAppData();
				Intent customerIntent = new Intent(PreviewTransactionActivity.this, CustomerSelectionActivity.class);
				// setFlags replaces any flags before addFlags adds NO_ANIMATION.
				customerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
				customerIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(customerIntent);
				finish();
			}
		}

	}


	@Override
	public void onPurchaseProductListUpdate() {

	}

	@Override
	public void finishActivity(String customerKey) {

	}

	@Override
	public void onSuspendTrxClicked(Double totalDiscount, Double subTotal, Double totalTax, Double totalAmt, String transactionID) {
	}

	@Override
	public void onVoidTrxClicked(String invoiceNo) {
	}


	@Override
	public void onPurchaseListItemClicked(final String barcode) {


	}


	@Override
	public void onDataArrived(final char[] data) {


	}


	@Override
	public void notifyCustomerSelectionFragment(String customerFirstName, String customerLastName) {

	}


	@Override
	public void onDialogCancelClick() {

	}

	@Override
	public void onContactListItemClick(boolean isEditable, boolean isPrimary, CustomerContact customerContactData, int keyId, boolean isAddMode, String customerType,
			ArrayList<CustomerContact> customerContactDataArrayList) {
	}

	@Override
	public void onContactRowClick(boolean isEditable, boolean isPrimary, ArrayList<CustomerContact> customerContactList, String customerType) {
	}

	@Override
	public void onCustomerGroupRowClick(boolean isEditable, boolean isPrimary, boolean isSalesGroup, String customerType, String customerGroupId) {
	}

	@Override
	public void onAddressRowClick(boolean isBillingAddressType, boolean isCustomerDetail, int postion, CustomerAddress customerAddress, boolean isSortByLocationType,
			int sortByPosition, boolean sortByCheckStatus, String customerType, ArrayList<CustomerAddress> customerAddressArray) {
	}

	@Override
	public void onBillingShippingAddressRowClick(boolean isBilling, boolean isValidateAddress, int keyIdAddressTypeEntry, boolean isValid, ArrayList<CustomerAddress>
			customerAddressArrayList, String addressType) {
	}

	@Override
	public void onCountryRowClick(boolean isBilling, boolean isShipping, String countryCode, String countryType) {
	}

	@Override
	public void onStateRowClick(boolean isBilling, boolean isShipping, String dialogTitle, String addressType) {
	}

	@Override
	public void onEditCustomerClick(String customerType) {
	}

	@Override
	public void onAddNewCustomerClick() {
	}

	/**
	 * Left empty, so the back key does not close this screen; leaving goes through
	 * onBackButtonClick and fragment steps are undone through onBackBtnClick.
	 */
	@Override
	public void onBackPressed() {
	}


	@Override
	public void onUdfRowClick(boolean isBilling, boolean isEditable, ArrayList<CustomerUdf> customerUdfarray) {
	}

	@Override
	public void onFragmentTransition() {

	}

	@Override
	public void onBackBtnClick(String tag, String customerKey) {

	}

	@Override
	public void onTotalClicked(Double totalDiscount, Double subTotal, Double totalTax, Double totalAmt, String transactionID, String trxType, boolean isCompleted) {

	}

	@Override
	public void onPurchaseTaxCodeRowClick(boolean isBilling, boolean isShipping, boolean isSalesGroup, String currentDialogTitle) {

	}

	@Override
	public void onSaleTaxCodeRowClick(boolean isBilling, boolean isShipping, boolean isSalesGroup, String currentDialogTitle) {

	}

	@Override
	public void onCustomerEditClicked(boolean isCreatedCustomerType, boolean isALLowGroup) {
	}

	@Override
	public void onSaleEditClicked(double originalDiscount, boolean isSalesGroup) {

	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, including the ones before starting transaction screens, slides the reverse
		// way of the start transitions, mirrored for right-to-left layouts.
		if (CommonMethods.isRTL(PreviewTransactionActivity.this)) {
			overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		} else {
			overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		}
	}

	@Override
	public void onBackBtnClick() {
		// Pops one back-stack entry: the type filter, a preview pushed into the second pane, the
		// quotation view or the customer list. The base fragments set by setView were not added to
		// the back stack, so they stay.
		FragmentManager fm = getFragmentManager();
		fm.popBackStack();
	}

	@Override
	public void onLoyaltyReferralRowClick(boolean isBilling, boolean isShipping, String addressType) {

	}

	@Override
	public void onGroupBtnClick(boolean isBilling, boolean isShipping, String currentTableName, ArrayList<String> customerGroupArray) {

	}

	@Override
	public void onCustomerLocationClick(boolean isBilling, boolean isShipping, String showLocation) {

	}

	@Override
	public void onLoyaltyProgramRowClick(boolean isBilling, boolean isShipping, int keyIdAddressTypeEntry) {

	}

	@Override
	public void OnLoyaltyIdArr(String loyaltyProgramKey, boolean isPrimary, boolean isActive) {

	}

	@Override
	public void onCustomerAddClicked() {

	}

	@Override
	public void cloudPrintFinished(String customerEmail) {
		// Receives the customer email reported by the cloud print task started in printReceipt and
		// passes it to EmailUtils.
		EmailUtils.startNewActivity(this, customerEmail);
	}

	@Override
	public void sendMail(String emailAddress, String attachmentPath) {
		// Receives the address and attachment path reported by the PDF task started in
		// emailReceipt and hands both to EmailUtils to send.
		EmailUtils.sendEmail(this, emailAddress, attachmentPath);
	}
}
