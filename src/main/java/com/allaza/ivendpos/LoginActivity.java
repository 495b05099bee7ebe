package com.allaza.ivendpos;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.allaza.ivendpos.applicationSettings.SetupMainActivity;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.customerfragment.CustomerSelectionActivity;
import com.allaza.ivendpos.datamodule.SecSecurityRights;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.syncNotification.DialogActivity;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * Tablet login screen. It checks the user against the local SecSecurityUser table, loads the
 * security rights of the user's role, checks the business date and opens the home screen. The
 * setup button opens the settings with Fromlogin "LoginScreen", the help button the help screen.
 * PhLoginActivity is the phone form of this screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getName();
    private static final String HOME_SCREEN = CustomerSelectionActivity.class.getName();
    private static final String SETUP_SCREEN = SetupMainActivity.class.getName();
    private static final String SYNC_DIALOG_SCREEN = DialogActivity.class.getName();

    protected EditText userNameEd, passwordEd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        setRequestedOrientation(CommonMethods.isTablet(this) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.login_screen);
        initializeUIComponents();
        // The device's id: registration sends it and the POS row is found by it (RtlPOS.HardwareId).
        if (AppSharedPreferences.getString("UDID", "").equals(""))
            AppSharedPreferences.putString("UDID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

        // Opened from the sync reminder notification: ask whether to sync now.
        if (getIntent().getBooleanExtra("IsFromNotification", false))
            showSyncDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("IsFromNotification", false))
            showSyncDialog();
    }

    private void initializeUIComponents() {
        TextView titleTv = (TextView) findViewById(R.id.loginTitleTv);
        TextView userNameTv = (TextView) findViewById(R.id.userNameTv);
        TextView passwordTv = (TextView) findViewById(R.id.passwordTv);
        userNameEd = (EditText) findViewById(R.id.userNameEd);
        passwordEd = (EditText) findViewById(R.id.passwordEd);
        Button loginBtn = (Button) findViewById(R.id.loginBtn);
        Button setupBtn = (Button) findViewById(R.id.setupBtn);
        Button helpBtn = (Button) findViewById(R.id.helpBtn);
        loginBtn.setOnClickListener(this);
        setupBtn.setOnClickListener(this);
        helpBtn.setOnClickListener(this);
        CommonMethods.setFortDisplayBold(this, titleTv);
        CommonMethods.setFortRegular(this, userNameTv, passwordTv, userNameEd, passwordEd);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Login_Login", titleTv);
            IvendPOSApp.setCustomLangText("Login_UserName", userNameTv);
            IvendPOSApp.setCustomLangText("Login_Password", passwordTv);
            loginBtn.setText(IvendPOSApp.getCustomLangText("Login_Login", this, R.string.Login_Login));
            setupBtn.setText(IvendPOSApp.getCustomLangText("Login_Setup", this, R.string.Login_Setup));
            helpBtn.setText(IvendPOSApp.getCustomLangText("Login_Help", this, R.string.Login_Help));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginBtn:
                onLoginBtnClick(false);
                break;
            case R.id.setupBtn:
                startScreen(getSetupScreen(), true);
                break;
            case R.id.helpBtn:
                startScreen(HelpActivity.class.getName(), false);
                break;
        }
    }

    /**
     * @param inDefaultTransactionMode true when the home screen opens in the profile's default
     *                                 transaction mode (IsFromLogin)
     */
    protected String getHomeScreen(boolean inDefaultTransactionMode) {
        return HOME_SCREEN;
    }

    protected String getSetupScreen() {
        return SETUP_SCREEN;
    }

    protected String getSyncDialogScreen() {
        return SYNC_DIALOG_SCREEN;
    }

    private void startScreen(String className, boolean fromLogin) {
        Intent intent = new Intent().setClassName(this, className);
        if (fromLogin)
            intent.putExtra("Fromlogin", "LoginScreen");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    private void showSyncDialog() {
        startActivity(new Intent().setClassName(this, getSyncDialogScreen()));
    }

    /**
     * Checks run in this order: user name and password not blank, local tables populated,
     * credentials verified, access rights (skipped in DemoMode), then the business date. Each
     * failure shows an alert and keeps the screen open.
     *
     * @param isFingerPrint true when a fingerprint was accepted: the user saved with the
     *                      fingerprint setting logs in instead of the one typed.
     */
    public void onLoginBtnClick(boolean isFingerPrint) {
        String userName = isFingerPrint ? AppSharedPreferences.getString("FingerPrintUserName", "")
                : userNameEd.getText().toString();
        String password = isFingerPrint ? AppSharedPreferences.getString("FingerPrintPassword", "")
                : passwordEd.getText().toString();
        userName = userName.trim();
        password = password.trim();
        CommonMethods.hideSoftKeyboard(this);

        if (userName.equals("") || password.equals("")) {
            showAlert(R.string.Login_Error_Alert_Msg, "Login_Error_Alert_Msg", R.string.Login_BlankCredential, "Login_BlankCredential", null);
            return;
        }
        LoginDataHelper loginHelper = new LoginDataHelper();
        loginHelper.open();
        try {
            if (!loginHelper.checkDataExistPrimeryTables()) {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Initialize_initializeFirst, "Initialize_initializeFirst", null);
                return;
            }
            // Hashed users are compared against sha256 of the password, others against the text.
            HashMap<Boolean, String> result = loginHelper.verifyLoginData(userName,
                    loginHelper.isPasswordHashed(userName) ? sha256(password) : password);
            if (!result.containsKey(true)) {
                if (result.get(false).equals("Active"))
                    showAlert(R.string.Login_Error_Alert_Msg, "Login_Error_Alert_Msg", R.string.Login_InvalidInactiveUser, "Login_Active_Error_Alert_Msg", null);
                else if (result.get(false).equals("Subsidiary"))
                    showAlert(R.string.Login_Error_Alert_Msg, "Login_Error_Alert_Msg", R.string.Login_InvalidSubsidiaryUser, "Login_Subsidiary_Error_Alert_Msg", null);
                else
                    showAlert(R.string.Login_Error_Alert_Msg, "Login_Error_Alert_Msg", R.string.Login_InvalidCredential, "Login_InvalidCredential", null);
                return;
            }
            if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
                HashMap<String, SecSecurityRights> rights = loginHelper.getSecSecurityRights(
                        loginHelper.getSecurityRoleKey(AppSharedPreferences.getString("LoginUserKey", "")));
                IvendPOSApp.getSingletonObject().setSecSecurityRightsMap(rights);
                // Only an entry "13" (the POS) whose access level is not 4 blocks the login.
                if (rights != null && rights.containsKey("13") && rights.get("13").getAccessLevel() != 4) {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.LoginNotAllowed, "LoginNotAllowed", null);
                    return;
                }
            }
            boolean isCurrentBusinessDate = loginHelper.checkBusinessDate();
            Mylog.i("LoginActivity", "checkCurrentBusinessDate=" + isCurrentBusinessDate);
            if (!isCurrentBusinessDate && !loginHelper.isLoginOnPreviousBusinessDateAllowed()) {
                showAlert(R.string.Login_Error_Alert_Msg, "Login_Error_Alert_Msg", R.string.Login_PreviousBusinessDateNotAllowed, "Login_PreviousBusinessDateNotAllowed", null);
                return;
            }
            openHomeScreen(userName, CommonMethods.getBusinessDateFormatForUI(loginHelper.getBusinessDate()), loginHelper.getDefaultTransactionMode());
        } finally {
            loginHelper.close();
        }
    }

    /**
     * A retail profile with a default transaction mode opens the home screen in that mode
     * (IsFromLogin); without one the home screen shows its transaction-mode menu.
     */
    private void openHomeScreen(String userName, String businessDate, int defaultTransactionMode) {
        IvendPOSApp.checkToLaunchTaskTopActivity = false;
        passwordEd.setText("");
        Intent home = new Intent().setClassName(this, getHomeScreen(defaultTransactionMode != -1));
        home.putExtra("IsFromLogin", defaultTransactionMode != -1);
        if (defaultTransactionMode != -1) {
            String transactionType = getTransactionTypeName(defaultTransactionMode);
            String transactionId = CommonMethods.getTimeStampForTransactionID();
            // The transaction of that mode, started as the home screen's mode menu starts one.
            IvendPOSApp.getSingletonObject().setTrxTransaction(new FetchTransactionSaleData(this).getTransactionData(
                    transactionId, CommonMethods.getDate(), businessDate, transactionType, "CustomerSelection"));
            home.putExtra("TransactionType", transactionType);
            home.putExtra("TransactionID", transactionId);
            home.putExtra("BusinessDate", businessDate);
            home.putExtra("UserName", userName);
            AddProductTransactionDBHelper posHelper = new AddProductTransactionDBHelper();
            posHelper.open();
            home.putExtra("POSCode", posHelper.getPOS());
            posHelper.close();
        }
        home.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(home);
    }

    /**
     * The transaction type names the home screens use for each TransactionEntryType.
     */
    private static String getTransactionTypeName(int transactionEntryType) {
        if (transactionEntryType == IvendEnums.TransactionEntryType.SaleRefund.getValue()
                || transactionEntryType == IvendEnums.TransactionEntryType.SaleExchange.getValue())
            return "Refund";
        if (transactionEntryType == IvendEnums.TransactionEntryType.GiftCertificate.getValue())
            return "Gift Certificate";
        if (transactionEntryType == IvendEnums.TransactionEntryType.SpecialOrder.getValue())
            return "Special Order";
        if (transactionEntryType == IvendEnums.TransactionEntryType.Layaway.getValue())
            return "Layby";
        if (transactionEntryType == IvendEnums.TransactionEntryType.Quotation.getValue())
            return "Quotation";
        if (transactionEntryType == IvendEnums.TransactionEntryType.FulFillment.getValue())
            return "FulFillment";
        return "Sale";
    }

    /**
     * Base64 of the SHA-256 of the UTF-16LE bytes, the form of the stored password hashes.
     */
    private static String sha256(String password) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_16LE));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A sync prompt closed when the app went to the background comes back here.
        if (IvendPOSApp.LoginSAyncDialogToShow) {
            IvendPOSApp.LoginSAyncDialogToShow = false;
            showSyncDialog();
        }
    }
}
