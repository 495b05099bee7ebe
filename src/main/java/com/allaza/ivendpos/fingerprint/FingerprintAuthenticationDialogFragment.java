/*
 * Shows a dialog that authenticates the user either by fingerprint, through FingerprintUiHelper,
 * or by a typed password matched against the value saved under FingerPrintPassword. mStage decides
 * which panel is visible: updateStage redraws the buttons and containers from it, and goToBackup
 * moves to the password stage, stops fingerprint listening and raises the keyboard. Fingerprint
 * listening starts in onResume only while the stage is FINGERPRINT, and stopListening runs on
 * every onPause. After success, the type of the attached activity, PhFingerPrintConfigScreen or
 * PhLoginActivity, picks the follow-up. setStage changes the views only if called before
 * onCreateView, since nothing else applies the stage to the views afterwards.
 */
package com.allaza.ivendpos.fingerprint;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.zphone.PhFingerPrintConfigScreen;
import com.allaza.ivendpos.zphone.PhLoginActivity;

/**
 * Dialog shown when fingerprint authentication is needed. It falls back to a password
 * stage when fingerprint authentication is unavailable or fails.
 */
public class FingerprintAuthenticationDialogFragment extends DialogFragment
        implements TextView.OnEditorActionListener, FingerprintUiHelper.Callback {

    private Button mCancelButton;
    private Button mSecondDialogButton;

    private EditText mPassword;
    private CheckBox mUseFingerprintFutureCheckBox;
    private View mFingerprintContent;
    private View mBackupContent;

    /**
     * Looked up lazily inside mShowKeyboardRunnable, so it stays null until the password stage has
     * shown the keyboard once.
     */
    InputMethodManager mInputMethodManager;
    /**
     * Assigned only in verifyPassword for the NEW_FINGERPRINT_ENROLLED stage, where it opens the
     * preferences file named after the package.
     */
    SharedPreferences mSharedPreferences;

    /**
     * Starts as FINGERPRINT; setStage, goToBackup and verifyPassword change it, and updateStage,
     * onResume and the second button read it.
     */
    private Stage mStage = Stage.FINGERPRINT;
    private FingerprintManager.CryptoObject mCryptoObject;
    private FingerprintUiHelper mFingerprintUiHelper;
    /**
     * Set in onAttach and used for the title, the button colors and the follow-up calls after
     * success, so those steps need the fragment attached.
     */
    private Activity mActivity;
    private PhFingerPrintConfigScreen phFingerPrintConfigScreen;
    private PhLoginActivity phLoginActivity;

    public FingerprintAuthenticationDialogFragment() {
    }

    /**
     * Posted by goToBackup with a 500 ms delay; it fetches the input method service and asks it to
     * show the soft keyboard for the password field.
     */
    private final Runnable mShowKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            mInputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.showSoftInput(mPassword, 0);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mStage and mCryptoObject across configuration changes such
        // as rotation instead of recreating the fragment.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the two known activity types get a title; any other host leaves the dialog title
        // unset here.
        if (mActivity instanceof PhFingerPrintConfigScreen) {
            getDialog().setTitle(getString(R.string.Config_Finger_Print_Verify));
        } else if (mActivity instanceof PhLoginActivity) {
            getDialog().setTitle(getString(R.string.Login_Login));
        }
        View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        mCancelButton = (Button) v.findViewById(R.id.cancel_button);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mSecondDialogButton = (Button) v.findViewById(R.id.second_dialog_button);
        mSecondDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One button with two meanings: in the fingerprint stage it switches to password
                // entry, and in either password stage it submits the password.
                if (mStage == Stage.FINGERPRINT) {
                    goToBackup();
                } else {
                    verifyPassword();
                }
            }
        });
        mFingerprintContent = v.findViewById(R.id.fingerprint_container);
        mBackupContent = v.findViewById(R.id.backup_container);
        mPassword = (EditText) v.findViewById(R.id.password);
        mPassword.setOnEditorActionListener(this);
        mUseFingerprintFutureCheckBox = (CheckBox) v.findViewById(R.id.use_fingerprint_in_future_check);

        // Passing this as the callback routes the helper's success and error events to
        // onAuthenticated and onError below.
        mFingerprintUiHelper = new FingerprintUiHelper(
                (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE),
                (ImageView) v.findViewById(R.id.fingerprint_icon),
                (TextView) v.findViewById(R.id.fingerprint_status), this);
        // Must run after every view above is found, since updateStage touches the buttons, both
        // containers and the checkbox; it also reads mActivity for colors.
        updateStage();

        // If fingerprint authentication is not available, switch immediately to the backup
        // (password) screen.
        if (!mFingerprintUiHelper.isFingerprintAuthAvailable()) {
            goToBackup();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once goToBackup has set the password stage, later resumes do not restart fingerprint
        // listening.
        if (mStage == Stage.FINGERPRINT) {
            mFingerprintUiHelper.startListening(mCryptoObject);
        }
    }

    public void setStage(Stage stage) {
        mStage = stage;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Called on every pause regardless of stage, pairing with the start in onResume.
        mFingerprintUiHelper.stopListening();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Sets the crypto object to be passed in when authenticating with fingerprint.
     */
    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        mCryptoObject = cryptoObject;
    }

    /**
     * Switches to backup (password) screen. This happens when fingerprint is not
     * available, when the user presses the button, or when fingerprint authentication reports an error.
     */
    private void goToBackup() {
        // The stage must change before updateStage so the password panel, the OK button and the
        // checkbox rule are applied.
        mStage = Stage.PASSWORD;
        updateStage();
        mPassword.requestFocus();

        // Show the keyboard.
        mPassword.postDelayed(mShowKeyboardRunnable, 500);

        // Fingerprint is not used anymore. Stop listening for it.
        mFingerprintUiHelper.stopListening();
    }

    /**
     * Checks whether the current entered password is accepted and, if so, dismisses the dialog.
     */
    private void verifyPassword() {
        // A wrong or empty entry returns silently: the dialog stays open and the typed text is
        // kept.
        if (!checkPassword(mPassword.getText().toString())) {
            return;
        }
        if (mStage == Stage.NEW_FINGERPRINT_ENROLLED) {
            // The checkbox state is saved under the key from R.string.fingerprint_description
            // whether it is checked or not; for example, an unchecked box stores false.
            mSharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(getString(R.string.fingerprint_description), mUseFingerprintFutureCheckBox.isChecked());
            editor.apply();

            // Only when the box is checked does the host activity create a key; hosts of other
            // types skip key creation, but the stage still becomes FINGERPRINT.
            if (mUseFingerprintFutureCheckBox.isChecked()) {
                if (mActivity instanceof PhFingerPrintConfigScreen) {
                    phFingerPrintConfigScreen = (PhFingerPrintConfigScreen) mActivity;
                    phFingerPrintConfigScreen.createKey();
                } else if (mActivity instanceof PhLoginActivity) {
                    phLoginActivity = (PhLoginActivity) mActivity;
                    phLoginActivity.createKey();
                }
                // Change the stage to FINGERPRINT so that it can require authentication
                // in the future, but it doesn't create a new key
                mStage = Stage.FINGERPRINT;
            }
        }
        mPassword.setText("");
        dismiss();
    }

    /**
     * Checks whether the password is accepted.
     *
     * @param password the password to check
     * @return true if the password is not empty and is the one saved with the fingerprint setting
     */
    private boolean checkPassword(String password) {
        // The length check makes an empty entry fail even when no password has been saved and the
        // lookup falls back to its empty default; for example, saved 1234 with entry 1234 gives
        // true, and entry 123 gives false.
        return password.length() > 0 && password.equals(AppSharedPreferences.getString("FingerPrintPassword", ""));
    }

    private void updateStage() {
        // FINGERPRINT shows the sensor panel and hides the second button; both password stages
        // show the backup panel with an OK button, and only NEW_FINGERPRINT_ENROLLED also shows
        // the checkbox.
        switch (mStage) {
            case FINGERPRINT:
                mCancelButton.setText(R.string.Common_Cancel);
                mCancelButton.setTextColor(mActivity.getResources().getColor(R.color.blue_customer_edit_text));
                mSecondDialogButton.setText(R.string.password_description);
                mSecondDialogButton.setTextColor(mActivity.getResources().getColor(R.color.blue_customer_edit_text));
                mSecondDialogButton.setVisibility(View.GONE);
                mFingerprintContent.setVisibility(View.VISIBLE);
                mBackupContent.setVisibility(View.GONE);
                break;
            case NEW_FINGERPRINT_ENROLLED:
                // Intentional fall through
            case PASSWORD:
                mCancelButton.setText(R.string.Common_Cancel);
                mSecondDialogButton.setText(android.R.string.ok);
                mSecondDialogButton.setVisibility(View.VISIBLE);
                mFingerprintContent.setVisibility(View.GONE);
                mBackupContent.setVisibility(View.VISIBLE);
                mUseFingerprintFutureCheckBox.setVisibility(
                        mStage == Stage.NEW_FINGERPRINT_ENROLLED ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action submits; returning false for other actions leaves them to the default
        // editor handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            verifyPassword();
            return true;
        }
        return false;
    }

    @Override
    public void onAuthenticated() {
        // Authentication succeeded
        if (mActivity instanceof PhFingerPrintConfigScreen) {
            phFingerPrintConfigScreen = (PhFingerPrintConfigScreen) mActivity;
            phFingerPrintConfigScreen.savePassWordInPref();
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        } else if (mActivity instanceof PhLoginActivity) {
            phLoginActivity = (PhLoginActivity) mActivity;
            phLoginActivity.onLoginBtnClick(true);
        }
        dismiss();
    }

    @Override
    public void onError() {
        // Any error reported by the helper drops to password entry, which also stops listening.
        goToBackup();
    }

    /**
     * Enumeration to indicate which authentication method the user is trying to authenticate with.
     */
    public enum Stage {
        FINGERPRINT,
        /**
         * Shares the password layout but adds the future-use checkbox, and verifyPassword stores
         * that choice and may create a key.
         */
        NEW_FINGERPRINT_ENROLLED,
        PASSWORD
    }
}
