/*
 * Shows the closing screen of a sale, with the screen width split 40/60 between an information
 * fragment and a payment-complete fragment, both filled from the launching intent's string extras.
 * The payment-complete fragment calls back into this activity for the cash drawer, print, email
 * and new-transaction actions. Printing branches on the stored "PrinterMode" preference. The cloud
 * print and PDF tasks report back through cloudPrintFinished and sendMail. Lifecycle callbacks set
 * app-wide flags on the IvendPOSApp singleton, and an mPOP connection is opened in onResume and
 * closed in onPause.
 */
package com.allaza.ivendpos.payment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.allaza.ivendpos.CommonPrinterClasses.Main;
import com.allaza.ivendpos.EPOSPrinter.EposPrinterMain;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.cayanPayment.CayanRestSoapCall;
import com.allaza.ivendpos.cloudPrint.CloudPrintAsyncTask;
import com.allaza.ivendpos.customerfragment.CustomerSelectionActivity;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.mpop.Mpop;
import com.allaza.ivendpos.pdfGenerator.GeneratePDFAsyncTask;
import com.allaza.ivendpos.pdfGenerator.GenericPrintActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.EmailUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 
 * This activity is used to complete full payment of a customer.
 * 
 * Here complete information of the transaction is shown like
 * <p>
 * Customer No,CustomerName ,POSCode,UserName,BusinessDate,TransactionType and
 * Amount.
 * 
 */
public class PaymentMainActivity extends BaseActivity implements
		PaymentCompleteFragment.OnPaymentComplete, CloudPrintAsyncTask.CloudPrintResultsListener,
		GeneratePDFAsyncTask.SendEmailListener {

	/**
	 * Set only in onResume when the "IsmPOPActive" preference is true, and disconnected in
	 * onPause; otherwise it stays null, which onCashDrawerClick checks for.
	 */
	private Mpop mPop;
	private View mPanel1;
	private View mPanel2;

	/**
	 * Copied from intent extras in onCreate; each is null if its extra was not supplied.
	 */
	private String transactionTypeStr;
	private String posCodeStr;
	private String businessDateStr;
	private String userNameStr;
	private String amount;
	private String transactionID;
	private String customerDetStr;
	private String customerID;

	/**
	 * Set after email PDF generation starts and cleared in onResume; while true, onPause and focus
	 * loss force checkToLaunchTaskTopActivity to false, so coming back from the mail app does not
	 * trigger the login screen in onRestart.
	 */
	private boolean isToStayOnSameSceenWhenEmailing;

	private static final String TAG = PaymentMainActivity.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonMethods.forceRTLIfSupported(this);
		setContentView(R.layout.payment_main_fragment_screen);

		// Get the screen width in pixels
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Integer division truncates, so the two panels can be a pixel short: width 1001 gives 400
		// and 600, a total of 1000.
		int width = displaymetrics.widthPixels;

		// Find the views whose widths are to be changed
		mPanel1 = findViewById(R.id.payment_left_frag);
		mPanel2 = findViewById(R.id.paymentCompleteFragment);

		// Set 40 percent width for left panel
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				width * 40 / 100, LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				width * 60 / 100, LinearLayout.LayoutParams.MATCH_PARENT);

		mPanel1.setLayoutParams(layoutParams1);
		mPanel2.setLayoutParams(layoutParams2);

		if (this.getIntent() != null) {
			amount = getIntent().getStringExtra("TotalAmount");
			transactionTypeStr = getIntent().getStringExtra(
					"TransactionType");
			businessDateStr = getIntent().getStringExtra("BusinessDate");
			posCodeStr = getIntent().getStringExtra("POSCode");
			transactionID = getIntent().getStringExtra("TransactionID");
			userNameStr = getIntent().getStringExtra("UserName");
			customerID = getIntent().getStringExtra("CustomerID");
			customerDetStr = getIntent().getStringExtra("CustomerName");
			// A quotation takes no payment, so the TotalAmount extra is replaced by a formatted
			// zero.
			if ("Quotation".equals(transactionTypeStr))
				amount = CommonMethods.getDoubleFormat(0.0);
		}
		// Fragments are only handed their values on first creation; when the activity is recreated
		// with saved state, setUIVariables and initializeUI are not called again.
		if (savedInstanceState == null) {
			PaymentCompleteFragment fragment = (PaymentCompleteFragment) this
					.getFragmentManager().findFragmentById(
							R.id.paymentCompleteFragment);
			if (fragment != null)
				fragment.setUIVariables(transactionTypeStr, posCodeStr,
						userNameStr, businessDateStr, amount, customerID,
						customerDetStr);

			InformationFragment leftFragment = (InformationFragment) this
					.getFragmentManager().findFragmentById(
							R.id.payment_left_frag);
			if (leftFragment != null)
				leftFragment
						.initializeUI(transactionID, transactionTypeStr);
		}

		// Ends the Cayan transaction only when Cayan payment is on and the Genius mini switch is
		// off.
		if (AppSharedPreferences.getBoolean("CayanPaymentSwitch") && !AppSharedPreferences.getBoolean("GeniusminiSwitch")
				) {
			new CayanRestSoapCall(this, transactionID, null, "ENDTRANSACTION",
					"", "", false).execute();
		}
		// A null transaction type falls into the else branch, as a coupon issue does. There,
		// auto-print runs only if some issued coupon allows printing at the POS; otherwise the
		// print button is disabled.
		if (transactionTypeStr != null
				&& !transactionTypeStr.equalsIgnoreCase("Coupon Issue")) {
			if (AppSharedPreferences.getBoolean("AutoPrintMode", false)) {
				onPrintRecieptClick();
			}
		} else {
			if (!isPrintingAllowed()) {
				PaymentCompleteFragment fragment = (PaymentCompleteFragment) this
						.getFragmentManager().findFragmentById(
								R.id.paymentCompleteFragment);
				if (fragment != null)
					fragment.disablePrintBtn();
			} else {
				if (AppSharedPreferences.getBoolean("AutoPrintMode", false)) {
					onPrintRecieptClick();
				}
			}

		}
	}

	/**
	 * Returns true if any coupon in the singleton's map has CanPrintAtPOS equal to "1"; a null or
	 * empty map gives false. Keys are copied into a list so entries can be read by position, and
	 * the loop scans every entry without stopping early.
	 */
	private boolean isPrintingAllowed() {
		boolean isPrintAllowed = false;
		LinkedHashMap<String, CouponIssued> couponIssueDet = IvendPOSApp.getSingletonObject()
				.getCouponIssueDet();
		if (IvendPOSApp.getSingletonObject().getCouponIssueDet() != null
				&& IvendPOSApp.getSingletonObject().getCouponIssueDet().size() > 0) {
			List<String> posCodeKeys = new ArrayList<>(IvendPOSApp.getSingletonObject()
					.getCouponIssueDet().keySet());
			for (int i = 0; i < couponIssueDet.size(); i++) {
				String canPrint = couponIssueDet.get(posCodeKeys.get(i))
						.getCanPrintAtPOS();
				if (!StringUtils.isNullOrEmpty(canPrint)
						&& canPrint.equalsIgnoreCase("1"))
					isPrintAllowed = true;
			}
		}

		return isPrintAllowed;
	}

	@Override
	public void onCashDrawerClick() {

		// Mode 3 with an active drawer and a stored Target opens the drawer through EPOS, and mode
		// 5 with mPOP and its drawer active uses mPop. When the mode 5 conditions hold but mPop is
		// null, nothing happens and no alert is shown.
		if (AppSharedPreferences.getInt("PrinterMode", -1) == 3
				&& AppSharedPreferences.getBoolean("IsCashDrawerActive", false)
				&& AppSharedPreferences.getString("Target", null) != null) {
			EposPrinterMain print = EposPrinterMain
					.createEposPrinter(this);
			print.openCashDrawer(this);
		} else if (AppSharedPreferences.getInt("PrinterMode", -1) == 5
				&& AppSharedPreferences.getBoolean("IsmPOPActive", false)
				&& AppSharedPreferences.getBoolean("IsmPOPCashDrawerActive", false)) {
			if (mPop != null) {
				mPop.openCashDraw();
			}
		} else {
			showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
					R.string.Wifi_Printer_CashDrawerError,
					"Wifi_Printer_CashDrawerError", null);
		}
	}

	@Override
	public void onEmailRecieptClick() {
		// This activity is passed as the SendEmailListener, so its sendMail method is the one that
		// passes the generated PDF path on to EmailUtils.
		new GeneratePDFAsyncTask(
				this,
				this,
				transactionID,
				this.getResources().getString(
						R.string.Receipt_OriginalReceipt)).execute("GeneratePDFAsyncTask");
		// Keeps the lifecycle callbacks from treating the jump to the mail app as the app going to
		// the background.
		isToStayOnSameSceenWhenEmailing = true;
	}

	@Override
	public void onPrintRecieptClick() {
		Mylog.i("PRINT_MODE",
				"START : "
						+ AppSharedPreferences.getInt("PrinterMode", -1));
		// The preference is read again in every branch; an unset value gives -1. Modes 1 to 6 are
		// tested first, then the scan-mode switch, then mode 7; anything else shows the
		// printer-not-connected alert.
		if (AppSharedPreferences.getInt("PrinterMode", -1) == 1) {
			new CloudPrintAsyncTask(
					PaymentMainActivity.this,
					this,
					transactionID,
					this.getResources().getString(
							R.string.Receipt_OriginalReceipt)).execute();
			// Only the slide animation depends on layout direction; the cloud print task runs
			// either way.
			if (CommonMethods.isRTL(PaymentMainActivity.this))
				overridePendingTransition(R.anim.start_activity_slide_in_right,
						R.anim.start_activity_slide_out_left);
			else {
				overridePendingTransition(R.anim.start_activity_slide_in_left,
						R.anim.start_activity_slide_out_right);
			}
		} else if (AppSharedPreferences.getInt("PrinterMode", -1) == 2) {

			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();
			if (mBluetoothAdapter == null) {
				showAlert(R.string.Alert_Dialog_Title_Txt,
						"Alert_Dialog_Title_Txt",
						R.string.Bluetooth_DoesNotSupportError,
						"Bluetooth_DoesNotSupportError", null);
			} else if (!mBluetoothAdapter.isEnabled()) {
				CommonMethods.showAlertForBluetooth(PaymentMainActivity.this,
						R.string.Bluetooth_PermissionAlertTitle,
						"Bluetooth_PermissionAlertTitle",
						R.string.Bluetooth_PermissionRequestMessage,
						"Bluetooth_PermissionRequestMessage");
			} else {
				// If the port name, transaction ID or type is missing, mode 2 does nothing and
				// shows no alert.
				if (AppSharedPreferences.getString("BT:PortName", null) != null
						&& transactionID != null && transactionTypeStr != null) {
					try {
						Main mainPrint = Main.createMain(
								PaymentMainActivity.this, this, transactionID,
								transactionTypeStr);
						mainPrint.PrintCustomerReceipt("mini", transactionID,
								this.getResources().getString(
										R.string.Receipt_OriginalReceipt));
					} catch (Exception e) {
						Mylog.e(TAG, e.getLocalizedMessage());
						showAlert(R.string.Alert_Dialog_Title_Txt,
								"Alert_Dialog_Title_Txt",
								R.string.Wifi_Printer_Error, "Wifi_Printer_Error", null);
					} finally {
						// Runs whether printing succeeded or threw, so the progress dialog is
						// always dismissed.
						endProgressDialog();
					}
				}
			}
		} else if (AppSharedPreferences.getInt("PrinterMode", -1) == 3) {
			try {
				Main mainPrint = Main.createMain(PaymentMainActivity.this,
						PaymentMainActivity.this, transactionID,
						transactionTypeStr);
				mainPrint.PrintCustomerReceipt("mini", transactionID,
						this.getResources().getString(
								R.string.Receipt_OriginalReceipt));

			} catch (Exception e) {
				Mylog.e(TAG, e.getLocalizedMessage());
				// Modes 2, 3 and 5 report a failure to the user; mode 4 and scan mode just log it.
				showAlert(R.string.Alert_Dialog_Title_Txt,
						"Alert_Dialog_Title_Txt",
						R.string.Wifi_Printer_Error, "Wifi_Printer_Error", null);
			}
		} else if (AppSharedPreferences.getInt("PrinterMode", -1) == 4) {

			try {
				Main mainPrint = Main.createMain(PaymentMainActivity.this,
						PaymentMainActivity.this, transactionID,
						transactionTypeStr);
				mainPrint.PrintCustomerReceipt("mini", transactionID,
						this.getResources().getString(
								R.string.Receipt_OriginalReceipt));
			} catch (Exception e) {
				Mylog.e(TAG, e.getLocalizedMessage());
			}
		} else if (AppSharedPreferences.getInt("PrinterMode", -1) == 5) {
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();
			if (mBluetoothAdapter == null) {
				showAlert(R.string.Alert_Dialog_Title_Txt,
						"Alert_Dialog_Title_Txt",
						R.string.Bluetooth_DoesNotSupportError,
						"Bluetooth_DoesNotSupportError", null);
			} else if (!mBluetoothAdapter.isEnabled()) {
				CommonMethods.showAlertForBluetooth(PaymentMainActivity.this,
						R.string.Bluetooth_PermissionAlertTitle,
						"Bluetooth_PermissionAlertTitle",
						R.string.Bluetooth_PermissionRequestMessage,
						"Bluetooth_PermissionRequestMessage");
			} else {
				try {
					Mylog.e("Main", "called");
					Main mainPrint = Main.createMain(PaymentMainActivity.this,
							this, transactionID, transactionTypeStr);
					mainPrint.PrintCustomerReceiptForMpop("mini",
							transactionID, this.getResources().getString(
									R.string.Receipt_OriginalReceipt), mPop);
				} catch (Exception e) {
					Mylog.e(TAG, e.getLocalizedMessage());
					showAlert(R.string.Alert_Dialog_Title_Txt,
							"Alert_Dialog_Title_Txt",
							R.string.Wifi_Printer_Error, "Wifi_Printer_Error", null);
				}
			}
		} else if (AppSharedPreferences.getInt("PrinterMode", -1) == 6) {

			Intent intent = new Intent(this, GenericPrintActivity.class);

			intent.putExtra("TransactionId", transactionID);
			intent.putExtra("TransactionType", transactionTypeStr);
			// Passes the fixed text "Original Receipt", not the localized Receipt_OriginalReceipt
			// string used by the other modes.
			intent.putExtra("ReceiptType", "Original Receipt");

			startActivity(intent);
			if (CommonMethods.isRTL(PaymentMainActivity.this))
				overridePendingTransition(R.anim.start_activity_slide_in_right,
						R.anim.start_activity_slide_out_left);
			else {
				overridePendingTransition(R.anim.start_activity_slide_in_left,
						R.anim.start_activity_slide_out_right);
			}
		} else if (AppSharedPreferences.getBoolean(
				"SwitchQuebedMobileScanMode", false)) {
			try {

				Main mainPrint = Main.createMain(PaymentMainActivity.this,
						PaymentMainActivity.this, transactionID,
						transactionTypeStr);
				mainPrint.PrintCustomerReceipt("mini", transactionID,
						this.getResources().getString(
								R.string.Receipt_OriginalReceipt));
			} catch (Exception e) {
				Mylog.e(TAG, e.getLocalizedMessage());
			}
		} else if (AppSharedPreferences.getInt("PrinterMode", -1) == 7) {
			try {

				// Unlike the other branches, mode 7 builds Main with its constructor and reports
				// failure through CommonMethods.showAlert.
				Main mainPrint = new Main(PaymentMainActivity.this,
						transactionID, transactionTypeStr);
				mainPrint.PrintCustomerReceipt("mini", transactionID,
						this.getResources().getString(
								R.string.Receipt_OriginalReceipt));
			} catch (Exception e) {
				Mylog.e(TAG, e.getLocalizedMessage());
				CommonMethods.showAlert(PaymentMainActivity.this,
						R.string.Alert_Dialog_Title_Txt,
						"Alert_Dialog_Title_Txt", R.string.Wifi_Printer_Error,
						"Wifi_Printer_Error", null);
			}
		} else {
			showAlert(R.string.Alert_Dialog_Title_Txt,
					"Alert_Dialog_Title_Txt",
					R.string.PrinterError_PrinterNotConnected,
					"PrinterError_PrinterNotConnected", null);
		}
	}

	@Override
	public void onNewTransactionClick() {

		// The customer key is read from the retail store and stored on the singleton before local
		// app data is deleted; the helper is opened and closed around the single read.
		LoginDataHelper helper = new LoginDataHelper();
		helper.open();
		IvendPOSApp.getSingletonObject().setCustomerKey(helper.getCustomerKeyFromRtlStore());
		helper.close();

		CommonMethods.deleteLocalAppData();

		Intent intent = new Intent(this, CustomerSelectionActivity.class);
		// CLEAR_TOP removes the activities above customer selection from the back stack, and
		// finish() then removes this screen as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		startActivity(intent);
		finish();
		// The slide directions here are the reverse of those used when a print screen opens.
		if (CommonMethods.isRTL(PaymentMainActivity.this))
			overridePendingTransition(R.anim.start_activity_slide_in_left,
					R.anim.start_activity_slide_out_right);
		else {
			overridePendingTransition(R.anim.start_activity_slide_in_right,
					R.anim.start_activity_slide_out_left);
		}

	getApplicationContext()
				.setTheme(
						ContextCompat.getColor(PaymentMainActivity.this,
								R.color.black));
	}

	/**
	 * Back is ignored, so the screen is left only through onNewTransactionClick or a launched
	 * print or email screen.
	 */
	@Override
	public void onBackPressed() {
		// Do nothing on back press.
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Set when the app went to the background, in which case returning sends the user to the
		// login screen.
		if (IvendPOSApp.checkToLaunchTaskTopActivity) {
			CommonMethods.launchLoginScreenOnRestart(this);
		}
	}

	@Override
	protected void onPause() {
		// The mPOP link is released on every pause and rebuilt in onResume.
		if (mPop != null) {
			mPop.disconnectMpop();
		}

		boolean applicationInBackground = CommonMethods
				.isApplicationBroughtToBackground(this);
		if (applicationInBackground) {
			IvendPOSApp.checkToLaunchTaskTopActivity = true;
		}

		// Checked after the background test so that, while emailing, it overrides a true set just
		// above.
		if (isToStayOnSameSceenWhenEmailing) {
			IvendPOSApp.checkToLaunchTaskTopActivity = false;
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Cleared here, so the emailing exemption lasts only until the screen returns.
		isToStayOnSameSceenWhenEmailing = false;

		IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;

		// check if mPOP printer is enabled
		boolean IsMpopActive = AppSharedPreferences.getBoolean(
				"IsmPOPActive", false);
		// A new Mpop is created and connected on every resume rather than reused.
		if (IsMpopActive) {
			mPop = new Mpop(this);
			mPop.setUpMpop();
			mPop.connectingDevice();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Gaining focus re-arms the new-version check; losing focus repeats the same background
		// and emailing logic as onPause.
		if (hasFocus) {
			IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
		} else {
			boolean applicationInBackground = CommonMethods
					.isApplicationBroughtToBackground(this);
			if (applicationInBackground) {
				IvendPOSApp.checkToLaunchTaskTopActivity = true;
			}
			if (isToStayOnSameSceenWhenEmailing) {
				IvendPOSApp.checkToLaunchTaskTopActivity = false;
			}
		}
	}

	@Override
	public void cloudPrintFinished(String pdfReceiptFilePath) {
		// Called with the receipt PDF path when cloud printing finishes, and hands that path to
		// EmailUtils.startNewActivity.
		EmailUtils.startNewActivity(this,pdfReceiptFilePath);
	}

	@Override
	public void sendMail(String emailAddress, String attachmentFilePath) {
		// Forwards the address and attachment path that the PDF task supplies to
		// EmailUtils.sendEmail.
		EmailUtils.sendEmail(this, emailAddress, attachmentFilePath);

	}

}
