/*
 * Runs one fingerprint scan at a time and mirrors its progress in an icon and a status text.
 * startListening checks availability, opens a new CancellationSignal and registers this object
 * with FingerprintManager. The framework then calls the four overridden callbacks, which update
 * the views. On success or a hard error they also call the Callback after a delay posted on the
 * icon. stopListening cancels the scan and marks it self-cancelled, so the error that cancelling
 * causes is ignored.
 */
package com.allaza.ivendpos.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;

/**
 * Small helper to authenticate the user with fingerprint: listens to FingerprintManager, shows
 * the state in the icon and status text of FingerprintAuthenticationDialogFragment, and reports
 * the result through {@link Callback}.
 */
public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {

    /**
     * Used for both outcomes: the success or error text stays visible this long before the
     * Callback runs.
     */
    private static final long SUCCESS_DELAY_MILLIS = 1300;

    private final FingerprintManager mFingerprintManager;
    private final ImageView mIcon;
    private final TextView mErrorTextView;
    private final Callback mCallback;
    private CancellationSignal mCancellationSignal;
    /**
     * Set by stopListening and reset by startListening, so onAuthenticationError can tell our own
     * cancel apart from a real error.
     */
    private boolean mSelfCancelled;

    FingerprintUiHelper(FingerprintManager fingerprintManager, ImageView icon, TextView errorTextView, Callback callback) {
        mFingerprintManager = fingerprintManager;
        mIcon = icon;
        mErrorTextView = errorTextView;
        mCallback = callback;
    }

    /**
     * @return true when the device has fingerprint hardware and at least one enrolled fingerprint.
     */
    public boolean isFingerprintAuthAvailable() {
        return mFingerprintManager != null && mFingerprintManager.isHardwareDetected()
                && mFingerprintManager.hasEnrolledFingerprints();
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // Without hardware or an enrolled finger nothing starts and no icon changes, so callers
        // get no callback at all.
        if (!isFingerprintAuthAvailable()) {
            return;
        }
        mCancellationSignal = new CancellationSignal();
        // Must be cleared before authenticate, so errors of this new scan are shown even if an
        // earlier scan was cancelled.
        mSelfCancelled = false;
        mFingerprintManager.authenticate(cryptoObject, mCancellationSignal, 0, this, null);
        mIcon.setImageResource(R.drawable.ic_fp_40px);
    }

    public void stopListening() {
        if (mCancellationSignal != null) {
            // Set before cancel because cancelling makes the framework report an error, which must
            // not reach the Callback.
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        if (!mSelfCancelled) {
            showError(errString);
            // The error text is shown first, and onError follows on the icon's UI thread after the
            // delay.
            mIcon.postDelayed(mCallback::onError, SUCCESS_DELAY_MILLIS);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help and failed attempts only change the views; scanning goes on and the Callback is not
        // called.
        showError(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        showError(mIcon.getResources().getString(R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        mIcon.setImageResource(R.drawable.ic_fingerprint_success);
        mErrorTextView.setText(R.string.fingerprint_success);
        mIcon.postDelayed(mCallback::onAuthenticated, SUCCESS_DELAY_MILLIS);
    }

    private void showError(CharSequence error) {
        mIcon.setImageResource(R.drawable.ic_fingerprint_error);
        mErrorTextView.setText(error);
    }

    public interface Callback {

        void onAuthenticated();

        void onError();
    }
}
