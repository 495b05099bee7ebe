/*
 * Checks a username and password against the local login data and then opens a fingerprint dialog
 * whose CryptoObject wraps a cipher keyed from the Android Key Store. On API 23 and above,
 * onCreate fetches the keyguard and fingerprint services and calls createKey, which generates the
 * AES key that initCipher later reads into the shared mCipher field. The save button drives the
 * flow: onSaveBtnClick checks the lock screen and enrolled fingerprints, onLoginBtnClick verifies
 * the credentials and security rights, and showFingerPrintDialog builds the cipher and shows the
 * fragment. mKeyStore must already be loaded by createKey before initCipher runs, and the form is
 * prefilled from preferences that savePassWordInPref writes.
 */
package com.allaza.ivendpos.zphone;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.SecSecurityRights;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.fingerprint.FingerprintAuthenticationDialogFragment;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class PhFingerPrintConfigScreen extends BaseActivity implements View.OnClickListener {
    private EditText userNameEd, passwordEd;
    private TextView title;
    private Toolbar toolbar;
    private ImageButton saveButton, backButton;
    private static final String TAG = PhFingerPrintConfigScreen.class.getName();

    /**
     * Alias for our key in the Android Key Store
     */
    private static final String KEY_NAME = "my_key";
    /**
     * Tag used for the fingerprint dialog fragment
     */
    private static final String DIALOG_FRAGMENT_TAG = "myFragment";

    /**
     * Set and loaded by createKey and reloaded by initCipher; it stays null below API 23 or
     * without USE_FINGERPRINT permission, and every path that reads it sits behind the same
     * version and permission checks.
     */
    KeyStore mKeyStore;
    KeyGenerator mKeyGenerator;
    KeyguardManager mKeyguardManager;
    FingerprintManager mFingerprintManager;
    /**
     * Replaced on each initCipher call; the dialog fragment receives it inside a CryptoObject, so
     * a successful fingerprint scan is what unlocks this cipher's key.
     */
    Cipher mCipher;
    FingerprintAuthenticationDialogFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        // Fingerprint classes and KeyGenParameterSpec exist only above LOLLIPOP_MR1 (API 22); on
        // older devices both managers stay null and onSaveBtnClick does nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            mKeyguardManager = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE);
            mFingerprintManager = (FingerprintManager) this.getSystemService(FINGERPRINT_SERVICE);
            //Create the key for the finger print authentication.
            createKey();
        }
        // The returned intent is not used.
        this.getIntent();
        setContentView(R.layout.fingerprint_config_layout);
        initToolbar();
        initializeUIComponents();

    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        title = (TextView) findViewById(R.id.toolbar_title_txt);
        // Custom language text is used when the app flag asks for it, with the same string
        // resource as its fallback; otherwise the resource is read directly.
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Config_Finger_Print", this, R.string.Config_Finger_Print));
        } else {
            title.setText(getResources().getString(R.string.Config_Finger_Print));
        }
        CommonMethods.setFortDisplayBold(this, title);
        saveButton = (ImageButton) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        // getSupportActionBar is read after setSupportActionBar so that it refers to this toolbar,
        // which shows only the custom title view and no home button.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        userNameEd = (EditText) findViewById(R.id.userNameEd);
        passwordEd = (EditText) findViewById(R.id.passwordEd);
        CommonMethods.setFortRegular(this, userNameEd, passwordEd);
        // Both fields show whatever savePassWordInPref last stored, or empty text on first use.
        userNameEd.setText(AppSharedPreferences.getString("FingerPrintUserName", ""));
        passwordEd.setText(AppSharedPreferences.getString("FingerPrintPassword", ""));
        setCustomText();
    }

    @Override
    public void onClick(View v) {
        // Only the save and back buttons register this listener, so any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.saveButton:
                onSaveBtnClick();
                break;

            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }

    private void onSaveBtnClick() {
        // Without USE_FINGERPRINT permission the click does nothing; a missing secure lock screen
        // or no enrolled fingerprint ends it with a toast, since the key was made with
        // setUserAuthenticationRequired(true) and a fingerprint scan is needed before it can be
        // used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                if (!mKeyguardManager.isKeyguardSecure()) {
                    // Show a message that the user hasn't set up a lock screen.
                    Toast.makeText(this,
                            "Secure lock screen hasn't set up.\n"
                                    + "Go to 'Settings -> Security -> Fingerprint' to set up a fingerprint",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                    if (!mFingerprintManager.hasEnrolledFingerprints()) {

                        // This happens when no fingerprints are registered.
                        Toast.makeText(this,
                                "Go to 'Settings -> Security -> Fingerprint' and register at least one fingerprint",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    onLoginBtnClick();
                }
            }
        }

    }

    /**
     * Reports RESULT_CANCELED to the caller; the slide animation follows reading direction, so in
     * RTL layouts the previous screen enters from the left.
     */
    private void onBackBtnClick() {
        setResult(RESULT_CANCELED);
        finish();
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
    }

    /**
     * Validation runs in order: trimmed fields must both be non-empty, the primary tables must
     * hold data, then verifyLoginData checks the user. The map it returns has the key true on
     * success; otherwise the string stored under false chooses which error alert appears, and only
     * success leads to the fingerprint dialog.
     */
    private void onLoginBtnClick() {

        if (!userNameEd.getText().toString().trim().equalsIgnoreCase("") && !passwordEd.getText().toString().trim().equalsIgnoreCase("")) {
            LoginDataHelper loginHelper = new LoginDataHelper();
            loginHelper.open();
            if (loginHelper.checkDataExistPrimeryTables()) {
                if (!userNameEd.getText().toString().equals("") && !passwordEd.getText().toString().equals("")) {
                    HashMap<Boolean, String> validLoginDetailHmp;
                    // The password is hashed only when the stored one for this trimmed username is
                    // hashed; for example "abc" becomes the bytes 61 00 62 00 63 00 in UTF-16LE
                    // before SHA-256.
                    if (loginHelper.isPasswordHashed(userNameEd.getText().toString().trim())) {
                        String hashedPassword = sha256(passwordEd.getText().toString().trim());
                        validLoginDetailHmp = loginHelper.verifyLoginData(userNameEd.getText().toString().trim(), hashedPassword);
                    } else {
                        validLoginDetailHmp = loginHelper.verifyLoginData(userNameEd.getText().toString().trim(), passwordEd.getText().toString().trim());
                    }
                    if (validLoginDetailHmp.keySet().contains(true)) {

                        // Outside demo mode the role rights of the user under the "LoginUserKey"
                        // preference are loaded into the app singleton before the check below
                        // reads them.
                        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
                            String key = AppSharedPreferences.getString("LoginUserKey", "");
                            getSecurityAccessRights(loginHelper.getSecurityRoleKey(key), loginHelper);
                        }
                        // Only a right "13" present with an access level other than 4 blocks the
                        // dialog; in demo mode, or when the map is null or lacks "13", the
                        // fingerprint dialog is shown.
                        if (!AppSharedPreferences.getBoolean("DemoMode", false)
                                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null &&
                                IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("13") &&
                                IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("13").getAccessLevel() != 4) {
                            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.LoginNotAllowed, "LoginNotAllowed", null);
                        } else {
                            // checkBusinessDate is called here only so its value can be logged.
                            Mylog.i("LoginActivity", "checkCurrentBusinessDate=" + loginHelper.checkBusinessDate());
                            showFingerPrintDialog();
                        }
                    } else if (validLoginDetailHmp.get(false).equals("InvalidUserPassword"))
                        showAlert(R.string.Login_Error_Alert_Msg, "Login_Error_Alert_Msg", R.string.Login_InvalidCredential, "Login_InvalidCredential", null);
                    else if (validLoginDetailHmp.get(false).equals("Active"))
                        showAlert(R.string.Login_Error_Alert_Msg, "Login_Error_Alert_Msg", R.string.Login_InvalidInactiveUser, "Login_Active_Error_Alert_Msg", null);
                    else if (validLoginDetailHmp.get(false).equals("Subsidiary"))
                        showAlert(R.string.Login_Error_Alert_Msg, "Login_Error_Alert_Msg", R.string.Login_InvalidSubsidiaryUser, "Login_Subsidiary_Error_Alert_Msg", null);

                    // The helper is closed once verification has finished and the alert or dialog
                    // has been started.
                    loginHelper.close();
                }
            } else {
                loginHelper.close();
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Initialize_initializeFirst, "Initialize_initializeFirst", null);
            }
        } else
            showAlert(R.string.Login_Error_Alert_Msg, "Login_Error_Alert_Msg", R.string.Login_BlankCredential, "Login_BlankCredential", null);
    }

    /**
     * Replaces the singleton's rights map with the rows for the given role key, so later checks
     * such as the one on "13" read this user's rights.
     */
    private void getSecurityAccessRights(String key, LoginDataHelper loginHelper) {
        HashMap<String, SecSecurityRights> securityRightMap = loginHelper.getSecSecurityRights(key);
        IvendPOSApp.getSingletonObject().setSecSecurityRightsMap(securityRightMap);

    }

    /**
     * Returns the Base64 text, without line breaks, of the SHA-256 digest of the password's
     * UTF-16LE bytes; a 32-byte digest always gives 44 characters. Any digest failure is rethrown
     * as an unchecked exception.
     */
    private String sha256(String password) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_16LE));
            String base64 = Base64.encodeToString(hash, Base64.NO_WRAP);
            StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < hash.length; i++) {
                String hex = Integer.toHexString(0xff & hash[i]);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return base64;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Label fonts are always set, and their text is swapped for custom language text only when the
     * app flag asks for it.
     */
    private void setCustomText() {
        TextView userNameTv = (TextView) findViewById(R.id.userNameTv);
        TextView passwordTv = (TextView) findViewById(R.id.passwordTv);
        CommonMethods.setFortRegular(this, userNameTv, passwordTv);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Login_UserName", userNameTv);
            IvendPOSApp.setCustomLangText("Login_Password", passwordTv);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // While this screen is resumed the new-version login check is off; onWindowFocusChanged
        // turns it back on once the window has focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the app was sent to the background earlier (flag set in onPause or on focus loss),
        // restarting hands control to CommonMethods to relaunch the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity)
            CommonMethods.launchLoginScreenOnRestart(this);
    }

    @Override
    protected void onPause() {
        // The background test runs before super.onPause so the flag is set while this activity is
        // still the one pausing.
        if (CommonMethods.isApplicationBroughtToBackground(this))
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {

            // Losing focus because the app went to the background sets the same flag as onPause,
            // covering cases where focus is lost first.
            if (CommonMethods.isApplicationBroughtToBackground(this))
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the toolbar back button, returning
        // RESULT_CANCELED with the slide animation.
        onBackBtnClick();
    }

    /**
     * Stores the text of both fields as entered, untrimmed, under the same keys that
     * initializeUIComponents reads on the next launch.
     */
    public void savePassWordInPref() {
        AppSharedPreferences.putString("FingerPrintUserName", userNameEd.getText().toString());
        AppSharedPreferences.putString("FingerPrintPassword", passwordEd.getText().toString());
    }

    /**
     * Generates an AES key under KEY_NAME, replacing any earlier key with that alias, limited to
     * encryption and decryption in CBC mode with PKCS7 padding. Because user authentication is
     * required, the key only works through a cipher authorised by the fingerprint CryptoObject. It
     * is called from onCreate and again from initCipher when the old key was invalidated.
     */
    public void createKey() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {

                try {
                    mKeyStore = KeyStore.getInstance("AndroidKeyStore");
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
                try {
                    mKeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                            "AndroidKeyStore");
                } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                    // A missing AES generator is thrown as unchecked, while key store and
                    // generation errors below only show an alert and leave no new key behind.
                    throw new RuntimeException("Failed to get KeyGenerator instance", e);
                }
                try {
                    // An AndroidKeyStore instance must be loaded with a null parameter before
                    // entries can be created or read.
                    mKeyStore.load(null);
                    // Set the alias of the entry in Android KeyStore where the key will appear
                    // and the constrains (purposes) in the constructor of the Builder
                    mKeyGenerator.init(new
                            KeyGenParameterSpec.Builder(KEY_NAME,
                            KeyProperties.PURPOSE_ENCRYPT |
                                    KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            // Require the user to authenticate with a fingerprint to authorize every use
                            // of the key
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(
                                    KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build());
                    mKeyGenerator.generateKey();
                } catch (NoSuchAlgorithmException |
                        InvalidAlgorithmParameterException
                        | CertificateException | IOException exc) {
                    showAlert(exc.getMessage());
                }
            }
        }

    }

    private void showFingerPrintDialog() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                try {
                    // A false result from initCipher shows nothing; any RuntimeException it throws
                    // is logged and shown as a toast instead of closing the screen.
                    if (initCipher()) {
                        mFragment =
                                new FingerprintAuthenticationDialogFragment();
                        mFragment.setCryptoObject(new
                                FingerprintManager.CryptoObject(mCipher));
                        // The preference defaults to true; when it is false the fragment keeps
                        // whatever stage it starts with.
                        boolean useFingerprintPreference =
                                AppSharedPreferences.getBoolean(getString(R.string.use_fingerprint_to_authenticate_key), true);

                        if (useFingerprintPreference) {
                            mFragment.setStage(
                                    FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT);
                        }
                        // The tag lets the fragment manager find this dialog again by name.
                        mFragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
                    }
                } catch (RuntimeException exc) {
                    Mylog.e(TAG, exc.getLocalizedMessage());
                    showToast(exc.getLocalizedMessage());
                }
            }
        }

    }

    /**
     * Builds an "AES/CBC/PKCS7Padding" cipher and initialises it for encryption with the stored
     * key; no IV is passed, so the provider generates one. Returns true when the cipher is ready,
     * false only when a replacement key could not be used, and throws RuntimeException for other
     * key store failures.
     */
    private boolean initCipher() throws RuntimeException {
        try {
            mCipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            mKeyStore.load(null);
            // Key Store entries have no password, so null is passed; the cast expects the secret
            // key that createKey generated under KEY_NAME.
            SecretKey key = (SecretKey) mKeyStore.getKey(KEY_NAME, null);
            mCipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
            // The user has just signed in with the password, so a new key replaces the one that
            // a new fingerprint enrolment invalidated.
            createKey();
            // The second init uses the freshly generated key; if it fails too, the error is only
            // logged and the method falls through to return false.
            try {
                mCipher.init(Cipher.ENCRYPT_MODE, (SecretKey) mKeyStore.getKey(KEY_NAME, null));
                return true;
            } catch (Exception ex) {
                Mylog.e(TAG, ex.getLocalizedMessage());
            }
        } catch (KeyStoreException |
                CertificateException |
                UnrecoverableKeyException |
                IOException
                | NoSuchAlgorithmException |
                InvalidKeyException e) {
            // These failures are rethrown unchecked and caught in showFingerPrintDialog, which
            // logs them and shows a toast.
            throw new RuntimeException("Failed to init Cipher", e);
        }
        return false;
    }
}
