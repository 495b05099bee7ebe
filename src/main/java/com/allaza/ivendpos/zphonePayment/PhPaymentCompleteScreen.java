/*
 * Payment-complete screen shown after a transaction. It displays the amount, type, business date,
 * POS code and user taken from intent extras, and offers print, email, cash drawer and
 * new-transaction buttons. onCreate may send a Cayan end-transaction call and auto-print. Printing
 * branches on the stored "PrinterMode" int to cloud, Bluetooth mobile, wifi, mPop, generic or mode
 * 7 paths. The lifecycle methods share isToStayOnSameSceenWhenEmailing and the app-wide
 * checkToLaunch flags, which decide whether onRestart relaunches the login screen. Cloud-print and
 * email results come back through the two listener callbacks at the end.
 */
package com.allaza.ivendpos.zphonePayment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.CommonPrinterClasses.Main;
import com.allaza.ivendpos.EPOSPrinter.EposPrinterMain;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.Utils.AppUtils;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.cayanPayment.CayanRestSoapCall;
import com.allaza.ivendpos.cloudPrint.CloudPrintAsyncTask;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.mpop.Mpop;
import com.allaza.ivendpos.pdfGenerator.GeneratePDFAsyncTask;
import com.allaza.ivendpos.pdfGenerator.GenericPrintActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.EmailUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.zphoneanalytic.PhProductChooseScreen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;

public class PhPaymentCompleteScreen extends BaseActivity implements View.OnClickListener, CloudPrintAsyncTask.CloudPrintResultsListener, GeneratePDFAsyncTask.SendEmailListener {

    /**
     * Tag used for the Mylog error entries written when a print path throws.
     */
    private static final String TAG = PhProductChooseScreen.class.getName();

    private TextView changeDueTxt, transactionTypeTxt, userNameTxt, businessDateTxt, posCodeTxt;
    private TextView tvBusinessDateValue, tvUserNameValue, tvTrxTypeValue, tvPOSCodeValue;
    private Button tvEmailReceipt, tvPrintReceipt, tvNewTransaction, tvCashDrawer;

    private String amount, transactionType;
    private String businessDate;
    private String posCode;
    private String userName;
    private String transactionID;
    private String customerID, customerDetStr;

    private Timer timer;
    /**
     * Created only in onResume when "IsmPOPActive" is true and disconnected in onPause. Otherwise
     * it stays null, which is why the cash drawer path checks it; the mPop print path passes it on
     * unchecked.
     */
    private Mpop mPop;
    private TextView title;
    private ImageView rightOnlineOffline;
    /**
     * Set true when emailing starts and reset to false on every onResume. While it is true, a
     * pause or focus loss clears checkToLaunchTaskTopActivity, so returning from the mail app does
     * not send onRestart to the login screen.
     */
    private boolean isToStayOnSameSceenWhenEmailing;

    /**
     * Any status other than MSG_SERVER_NOT_REACHABLE shows the online icon. rightOnlineOffline is
     * assigned in initToolbar, so this must not run before onCreate has reached initToolbar.
     */
    @Override
    public void setServerStatus(int status) {
        // MSG_SERVER_NOT_REACHABLE signals that the server is unreachable
        if (status == CommonConstants.MSG_SERVER_NOT_REACHABLE) {
            rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zy_offline));
        } else {
            rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zy_online));
        }
    }

    /**
     * Order matters here: extras are read first, the layout is inflated, then initToolbar and
     * findViewById fill the view fields that setUIVariables, setCustomTxt and the click wiring
     * below all write into.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        Bundle bundle = getIntent().getExtras();
        if (getIntent() != null) {
            amount = bundle.getString("TotalAmount");
            transactionType = bundle.getString("TransactionType");
            businessDate = bundle.getString("BusinessDate");
            posCode = bundle.getString("POSCode");
            transactionID = bundle.getString("TransactionID");
            userName = bundle.getString("UserName");
            customerID = bundle.getString("CustomerID");
            customerDetStr = bundle.getString("CustomerName");
        }
        Mylog.i("PaymentComplete", "Amount=" + amount);
        setContentView(R.layout.paymentcomplete_screen);
        initToolbar();
        findViewById();
        setUIVariables(transactionType, posCode, userName, businessDate, amount, customerID, customerDetStr);
        setCustomTxt();
        // The cash drawer button shows when the standalone drawer is active, or when mPop is
        // active with its drawer enabled. onCashDrawerClick checks these same flags again,
        // together with PrinterMode.
        if (AppSharedPreferences.getBoolean("IsCashDrawerActive", false)
                || (AppSharedPreferences.getBoolean("IsmPOPActive", false) &&
                AppSharedPreferences.getBoolean("IsmPOPCashDrawerActive", false))) {
            tvCashDrawer.setVisibility(View.VISIBLE);
        } else {
            tvCashDrawer.setVisibility(View.GONE);
        }

        // All four buttons share this activity as their listener, and onClick tells them apart by
        // view ID.
        tvPrintReceipt.setOnClickListener(this);
        tvCashDrawer.setOnClickListener(this);
        tvEmailReceipt.setOnClickListener(this);
        tvNewTransaction.setOnClickListener(this);

        // CAYAN - END TRANSACTION API..

        if (AppSharedPreferences.getBoolean("CayanPaymentSwitch") && !AppSharedPreferences.getBoolean("GeniusminiSwitch")) {
            // Sent only when "CayanPaymentSwitch" is on and "GeniusminiSwitch" is off, asking
            // Cayan to end the transaction with this transaction ID.
            CayanRestSoapCall cayanRefundCall = new CayanRestSoapCall(this, transactionID, null, "ENDTRANSACTION", "", "", false);
            cayanRefundCall.execute();
        }

        // Non-coupon transactions auto-print only in "AutoPrintMode". A "Coupon Issue" type,
        // matched ignoring case, and also a null type take the else branch. There the print button
        // is greyed and disabled unless some issued coupon allows POS printing; when one does,
        // auto-print still depends on "AutoPrintMode".
        if (transactionType != null && !transactionType.equalsIgnoreCase("Coupon Issue")) {
            if (AppSharedPreferences.getBoolean("AutoPrintMode", false))
                onPrintBtnClick();
        } else {
            if (!isPrintingAllowed()) {
                // Swaps the top drawable, text colour and enabled state together so the disabled
                // button also looks inactive.
                tvPrintReceipt.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_print_preview_sel), null, null);
                tvPrintReceipt.setTextColor(ContextCompat.getColor(this, R.color.blackish));
                tvPrintReceipt.setEnabled(false);
            } else {
                if (AppSharedPreferences.getBoolean("AutoPrintMode", false))
                    onPrintBtnClick();
            }
        }
    }

    /**
     * Besides setting the title, this assigns rightOnlineOffline, which setServerStatus later
     * updates.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        rightOnlineOffline = (ImageView) findViewById(R.id.rightOnlineOffline);
        ImageView cutomerEedit = (ImageView) findViewById(R.id.customerEditButton);
        cutomerEedit.setVisibility(View.INVISIBLE);
        title = (TextView) findViewById(R.id.toolbar_title_transaction);
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("CompleteSale_PaymentComplete", this, R.string.CompleteSale_PaymentComplete));
        } else {
            title.setText(getResources().getString(R.string.CompleteSale_PaymentComplete));
        }

        CommonMethods.setFortDisplayBold(this,title);
    }

    /**
     * No-argument overload that shadows the name of Activity.findViewById(int). Each call inside
     * it resolves to the int version, so it binds the label and button fields and then applies the
     * regular font to all of them at once.
     */
    private void findViewById() {
        transactionTypeTxt = (TextView) findViewById(R.id.tv_transactionType_payment_complete);
        posCodeTxt = (TextView) findViewById(R.id.tv_posCode_value_payment_complete);
        businessDateTxt = (TextView) findViewById(R.id.businessDateTxt);
        userNameTxt = (TextView) findViewById(R.id.userNameTxt);
        changeDueTxt = (TextView) findViewById(R.id.tv_paymentcomplete_amount);
        tvEmailReceipt = (Button) findViewById(R.id.tv_email_receipt);
        tvPrintReceipt = (Button) findViewById(R.id.tv_print_receipt);
        tvNewTransaction = (Button) findViewById(R.id.tv_preview_call);
        tvCashDrawer = (Button) findViewById(R.id.tv_cash_drawer);
        tvBusinessDateValue = (TextView) findViewById(R.id.businessDateTxt_value);
        tvTrxTypeValue = (TextView) findViewById(R.id.tv_transactionType_payment_complete_value);
        tvPOSCodeValue = (TextView) findViewById(R.id.tv_posCode_value_payment_complete_value);
        tvUserNameValue = (TextView) findViewById(R.id.userNameTxt_value);

        //set font
        CommonMethods.setFortRegular(this, transactionTypeTxt, posCodeTxt, businessDateTxt, userNameTxt, changeDueTxt, tvEmailReceipt, tvPrintReceipt, tvNewTransaction, tvCashDrawer, tvBusinessDateValue, tvTrxTypeValue, tvPOSCodeValue, tvUserNameValue);
    }

    /**
     * Only the four buttons registered in onCreate reach here; any other view ID falls through to
     * the empty default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_email_receipt:
                onEmailBtnClick();
                break;
            case R.id.tv_print_receipt:
                onPrintBtnClick();
                break;
            case R.id.tv_cash_drawer:
                onCashDrawerClick();
                break;
            case R.id.tv_preview_call:
                onNewTrxClick();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true if at least one coupon in the app singleton's coupon-issue map has
     * CanPrintAtPOS equal to "1", ignoring case. A null or empty map returns false. For example,
     * coupons with "0" and "1" give true, and coupons with "" and "0" give false. The loop walks
     * the keys by index and does not stop at the first match.
     */
    private boolean isPrintingAllowed() {
        boolean isPrintingAllowed = false;
        LinkedHashMap<String, CouponIssued> couponIssuedLinkedHashMap = IvendPOSApp.getSingletonObject().getCouponIssueDet();
        LinkedHashMap<String, CouponIssued> couponIssuedLinkedHashMapTemp = IvendPOSApp.getSingletonObject().getCouponIssueDet();
        if (couponIssuedLinkedHashMapTemp != null && IvendPOSApp.getSingletonObject().getCouponIssueDet().size() > 0) {
            ArrayList<String> listOfKeys = new ArrayList<>(IvendPOSApp.getSingletonObject().getCouponIssueDet().keySet());
            for (int i = 0; i < couponIssuedLinkedHashMap.size(); i++) {
                String canprint = couponIssuedLinkedHashMap.get(listOfKeys.get(i)).getCanPrintAtPOS();
                if (!StringUtils.isNullOrEmpty(canprint) && canprint.equalsIgnoreCase("1")) {
                    isPrintingAllowed = true;
                }
            }
        }
        return isPrintingAllowed;
    }

    private void onEmailBtnClick() {

        // PDF generation runs asynchronously; once the address is chosen, the result returns
        // through sendMail.
        new GeneratePDFAsyncTask(PhPaymentCompleteScreen.this, this, transactionID, getResources().getString(R.string.Receipt_OriginalReceipt)).execute("GeneratePDFAsyncTask");

        // Set right after execute returns, before the task finishes, so that the pause caused by
        // leaving for the mail app already sees it.
        isToStayOnSameSceenWhenEmailing = true;
    }

    /**
     * Reads "PrinterMode" again in each branch, defaulting to -1 when it is unset. Modes 1, 2, 3,
     * 5, 6 and 7 each have a path; -1, 4 and any other value fall to the final branch and show the
     * printer-not-connected alert.
     */
    private void onPrintBtnClick() {
        if (AppSharedPreferences.getInt("PrinterMode", -1) == 1) {//cloud printer


            // The cloud print outcome comes back through cloudPrintFinished.
            new CloudPrintAsyncTask(PhPaymentCompleteScreen.this, this, transactionID, getResources().getString(R.string.Receipt_OriginalReceipt)).execute();


            // The slide direction is mirrored for right-to-left layouts; the same pair is used on
            // the generic printer path.
            if (CommonMethods.isRTL(PhPaymentCompleteScreen.this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        } else if (AppSharedPreferences.getInt("PrinterMode", -1) == 2) {//mobile printer
            final BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();
            // A null default adapter means the device has no Bluetooth hardware.
            if (bAdapter == null) {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Bluetooth_DoesNotSupportError, "Bluetooth_DoesNotSupportError", null);
            } else {
                if (!bAdapter.isEnabled()) {
                    CommonMethods.showAlertForBluetooth(this, R.string.Bluetooth_PermissionAlertTitle, "Bluetooth_PermissionAlertTitle", R.string.Bluetooth_PermissionRequestMessage, "Bluetooth_PermissionRequestMessage");
                } else {
                    // Mode 2 prints only when a Bluetooth port name has been saved and both the
                    // transaction ID and type are non-null; otherwise the click does nothing and
                    // shows no alert.
                    if (AppSharedPreferences.getString("BT:PortName", null) != null) {
                        if (transactionID != null && transactionType != null) {
                            try {
                                Main main = Main.createMain(PhPaymentCompleteScreen.this, this, transactionID, transactionType);
                                main.PrintCustomerReceipt("mini", transactionID, getResources().getString(R.string.Receipt_OriginalReceipt));
                            } catch (Exception e) {
                                // Print failures are logged and shown as Wifi_Printer_Error, as
                                // on the wifi and mode 7 paths.
                                Mylog.e(TAG, e.getLocalizedMessage());
                                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Wifi_Printer_Error, "Wifi_Printer_Error", null);
                            }
                        }

                    }
                }
            }
        } else if (AppSharedPreferences.getInt("PrinterMode", -1) == 3) {//wifi printer
            try {
                // Wifi printing registers this activity for alerts before sending the mini
                // receipt; failures are logged and shown as Wifi_Printer_Error.
                Main main = Main.createMain(PhPaymentCompleteScreen.this, this, transactionID, transactionType);
                main.setAlertsListener(this);
                main.PrintCustomerReceipt("mini", transactionID, getResources().getString(R.string.Receipt_OriginalReceipt));
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Wifi_Printer_Error, "Wifi_Printer_Error", null);
            }
        } else if (AppSharedPreferences.getInt("PrinterMode", -1) == 5) {//mPop
            final BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bAdapter == null) {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Bluetooth_DoesNotSupportError, "Bluetooth_DoesNotSupportError", null);
            } else {
                if (!bAdapter.isEnabled()) {
                    CommonMethods.showAlertForBluetooth(this, R.string.Bluetooth_PermissionAlertTitle, "Bluetooth_PermissionAlertTitle", R.string.Bluetooth_PermissionRequestMessage, "Bluetooth_PermissionRequestMessage");
                } else {
                    try {
                        Mylog.e("Main", "called");
                        Main main = Main.createMain(PhPaymentCompleteScreen.this, this, transactionID, transactionType);
                        main.setAlertsListener(this);
                        // mPop is the instance created in the last onResume, or null if
                        // "IsmPOPActive" was false at that time.
                        main.PrintCustomerReceiptForMpop("mini", transactionID, getResources().getString(R.string.Receipt_OriginalReceipt), mPop);
                    } catch (Exception e) {
                        Mylog.e(TAG, e.getLocalizedMessage());
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Wifi_Printer_Error, "Wifi_Printer_Error", null);
                    }
                }
            }
        } else if (AppSharedPreferences.getInt("PrinterMode", -1) == 6) {//generic printer
            // Generic printing is handed off to GenericPrintActivity, which receives the
            // transaction ID, the type and the receipt type as extras.
            Intent in = new Intent(PhPaymentCompleteScreen.this, GenericPrintActivity.class);
            in.putExtra("TransactionId", transactionID);
            in.putExtra("TransactionType", transactionType);
            in.putExtra("ReceiptType", "Original Receipt");
            startActivity(in);
            if (CommonMethods.isRTL(PhPaymentCompleteScreen.this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        } else if (AppSharedPreferences.getInt("PrinterMode", -1) == 7) {
            try {
                // Mode 7 builds Main with its constructor rather than createMain, and reports
                // failures through CommonMethods.showAlert instead of this activity's showAlert.
                Main main = new Main(PhPaymentCompleteScreen.this, transactionID, transactionType);
                main.PrintCustomerReceipt("mini", transactionID, getResources().getString(R.string.Receipt_OriginalReceipt));
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
                CommonMethods.showAlert(PhPaymentCompleteScreen.this, R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Wifi_Printer_Error, "Wifi_Printer_Error", null);
            }
        } else {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.PrinterError_PrinterNotConnected, "PrinterError_PrinterNotConnected", null);
        }
    }

    private void onCashDrawerClick() {

        // Opening the drawer over wifi requires PrinterMode 3, an active cash drawer and a saved
        // "Target"; EposPrinterMain then opens the drawer.
        if (AppSharedPreferences.getInt("PrinterMode", -1) == 3 && AppSharedPreferences.getBoolean("IsCashDrawerActive", false) && AppSharedPreferences.getString("Target", null) != null) {
            EposPrinterMain ePosMAin = EposPrinterMain.createEposPrinter(PhPaymentCompleteScreen.this);
            ePosMAin.openCashDrawer(PhPaymentCompleteScreen.this);
        } else if (AppSharedPreferences.getInt("PrinterMode", -1) == 5 && AppSharedPreferences.getBoolean("IsmPOPActive", false)
                && AppSharedPreferences.getBoolean("IsmPOPCashDrawerActive", false)) {
            // If mPop was never created because mPop was inactive at the last resume, the click
            // does nothing and shows no alert.
            if (mPop != null) {
                mPop.openCashDraw();
            }
        } else {
            // Reached for every other printer mode, or when the required drawer flags are off.
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Wifi_Printer_CashDrawerError, "Wifi_Printer_CashDrawerError", null);
        }
    }

    private void onNewTrxClick() {
        // Starting a new transaction is handed entirely to AppUtils.voidCurrentTransaction with
        // this activity as its context.
        AppUtils.voidCurrentTransaction(PhPaymentCompleteScreen.this);
    }

    /**
     * Both branches format the values the same way, as ":" followed by three spaces; for example,
     * posCode "P1" shows as ":   P1", and a null value shows as ":   null". Only the labels
     * differ, coming from custom text or from string resources. The amount goes unformatted into
     * the change-due view.
     */
    private void setUIVariables(String transactionType, String posCode, String userName, String businessDate, String amount, String customerID, String customerDetStr) {
        changeDueTxt.setText(amount);
        if (IvendPOSApp.isCustomTextNeeded) {
            businessDateTxt.setText(IvendPOSApp.getCustomLangText("Transaction_BusinessDate", this, R.string.Transaction_BusinessDate));
            transactionTypeTxt.setText(IvendPOSApp.getCustomLangText("Transaction_Transaction", this, R.string.Transaction_Transaction));
            userNameTxt.setText(IvendPOSApp.getCustomLangText("Login_UserName", this, R.string.Login_UserName));
            // The POS code label is built from two separate texts joined by a single space.
            posCodeTxt.setText(IvendPOSApp.getCustomLangText("Receipt_POS", this, R.string.Receipt_POS) + " " + IvendPOSApp.getCustomLangText("Customer_Code", this, R.string.Customer_Code));
            tvBusinessDateValue.setText(":" + "   " + businessDate);
            tvTrxTypeValue.setText(":" + "   " + transactionType);
            tvPOSCodeValue.setText(":" + "   " + posCode);
            tvUserNameValue.setText(":" + "   " + userName);
        } else {
            businessDateTxt.setText(getResources().getString(R.string.Transaction_BusinessDate));
            transactionTypeTxt.setText(getResources().getString(R.string.Transaction_Transaction));
            userNameTxt.setText(getResources().getString(R.string.Login_UserName));
            posCodeTxt.setText(getResources().getString(R.string.Receipt_POS) + " " + getResources().getString(R.string.Customer_Code));
            tvBusinessDateValue.setText(":" + "   " + businessDate);
            tvTrxTypeValue.setText(":" + "   " + transactionType);
            tvPOSCodeValue.setText(":" + "   " + posCode);
            tvUserNameValue.setText(":" + "   " + userName);
        }
    }

    /**
     * Must run after findViewById, because it sets text on the print, email and new-transaction
     * buttons bound there.
     */
    private void setCustomTxt() {
        TextView changeDue = (TextView) findViewById(R.id.tv_paymentcomplete_changedue);
        CommonMethods.setFortRegular(this, changeDue);
        if (IvendPOSApp.isCustomTextNeeded) {
            changeDue.setText(IvendPOSApp.getCustomLangText("CompleteSale_ChangeDue", this, R.string.CompleteSale_ChangeDue));
            tvPrintReceipt.setText(IvendPOSApp.getCustomLangText("CompleteSale_Print", this, R.string.CompleteSale_Print));
            tvEmailReceipt.setText(IvendPOSApp.getCustomLangText("CompleteSale_EmailReceipt", this, R.string.CompleteSale_EmailReceipt));
            tvNewTransaction.setText(IvendPOSApp.getCustomLangText("CompleteSale_NewTransaction", this, R.string.CompleteSale_NewTransaction));
        } else {
            changeDue.setText(getResources().getString(R.string.CompleteSale_ChangeDue));
            tvPrintReceipt.setText(getResources().getString(R.string.CompleteSale_Print));
            tvEmailReceipt.setText(getResources().getString(R.string.CompleteSale_EmailReceipt));
            tvNewTransaction.setText(getResources().getString(R.string.CompleteSale_NewTransaction));
        }
    }

    /**
     * Clears the emailing flag so that later pauses count normally. It also clears
     * checkToLaunchLoginScreenOnNewVersion, which onWindowFocusChanged sets back to true once the
     * window gains focus. The timer is skipped in "DemoMode", and mPop is rebuilt and connected on
     * every resume to pair with the disconnect in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isToStayOnSameSceenWhenEmailing = false;
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
        if (!AppSharedPreferences.getBoolean("DemoMode",false)) {
            startTimer();
        }

        if (AppSharedPreferences.getBoolean("IsmPOPActive", false)) {
            mPop = new Mpop(PhPaymentCompleteScreen.this);
            mPop.setUpMpop();
            mPop.connectingDevice();
        }
    }

    /**
     * checkToLaunchTaskTopActivity is set by onPause or a focus loss when the app went to the
     * background, unless an email was in progress.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(PhPaymentCompleteScreen.this);
        }
    }

    /**
     * The background check sets the flag first and the emailing check may then clear it. That
     * order lets an email in progress win; swapping the two lines would send the user to login
     * after emailing.
     */
    @Override
    protected void onPause() {
        if (mPop != null) {
            mPop.disconnectMpop();
        }
        if (CommonMethods.isApplicationBroughtToBackground(PhPaymentCompleteScreen.this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        if (isToStayOnSameSceenWhenEmailing) {
            IvendPOSApp.checkToLaunchTaskTopActivity = false;
        }
        if (timer != null)
            timer.cancel();
        super.onPause();
    }

    /**
     * Losing focus runs the same background and emailing checks as onPause, in the same order.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            if (CommonMethods.isApplicationBroughtToBackground(PhPaymentCompleteScreen.this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
            if (isToStayOnSameSceenWhenEmailing) {
                IvendPOSApp.checkToLaunchTaskTopActivity = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    /**
     * Hands the file path produced by cloud printing to EmailUtils.startNewActivity.
     */
    @Override
    public void cloudPrintFinished(String filePath) {
        EmailUtils.startNewActivity(PhPaymentCompleteScreen.this, filePath);
    }

    /**
     * Called back by GeneratePDFAsyncTask with the recipient and the PDF path, which are passed on
     * to EmailUtils.sendEmail.
     */
    @Override
    public void sendMail(String to, String path) {
        EmailUtils.sendEmail(PhPaymentCompleteScreen.this, to, path);
    }
}
