package com.allaza.ivendpos.zphone;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.content.ContextCompat;

import com.allaza.ivendpos.LoginActivity;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.fingerprint.FingerprintAuthenticationDialogFragment;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphoneCustomer.PhCustomerNameScreen;
import com.allaza.ivendpos.zphoneCustomer.PhCustomerSelectionScreen;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Phone login screen: the tablet login with the phone home, setup and sync screens. When the
 * fingerprint setting (SwitchFingerPrint) is on and a fingerprint user was saved, the fingerprint
 * dialog is offered; FingerprintAuthenticationDialogFragment calls createKey() and, once a
 * fingerprint is accepted, onLoginBtnClick(true), which logs in the saved user.
 */
public class PhLoginActivity extends LoginActivity {
    private static final String TAG = PhLoginActivity.class.getName();
    /**
     * Alias of the fingerprint key in the Android Key Store, as in PhFingerPrintConfigScreen.
     */
    private static final String KEY_NAME = "my_key";
    private static final String DIALOG_FRAGMENT_TAG = "myFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFingerPrintLoginOn()) {
            createKey();
            showFingerPrintDialog();
        }
    }

    @Override
    protected String getHomeScreen(boolean inDefaultTransactionMode) {
        return (inDefaultTransactionMode ? PhCustomerNameScreen.class : PhCustomerSelectionScreen.class).getName();
    }

    @Override
    protected String getSetupScreen() {
        return PhServerSettingScreen.class.getName();
    }

    @Override
    protected String getSyncDialogScreen() {
        return PhDialogActivity.class.getName();
    }

    private boolean isFingerPrintLoginOn() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && AppSharedPreferences.getBoolean("SwitchFingerPrint", false)
                && !AppSharedPreferences.getString("FingerPrintUserName", "").equals("")
                && ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Creates the key for the fingerprint authentication.
     */
    public void createKey() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                // Require the user to authenticate with a fingerprint to authorize every use of
                // the key
                keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
                keyGenerator.generateKey();
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Offers the fingerprint login, as PhFingerPrintConfigScreen offers the fingerprint check.
     */
    private void showFingerPrintDialog() {
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(KEY_NAME, null));
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
            return;
        }
        FingerprintAuthenticationDialogFragment fragment = new FingerprintAuthenticationDialogFragment();
        fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
        if (AppSharedPreferences.getBoolean(getString(R.string.use_fingerprint_to_authenticate_key), true))
            fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT);
        fragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
    }
}
