/*
 * Builds the confirmation dialogs for suspending, voiding and initializing a transaction. Each
 * public factory fetches its message, possibly overridden by custom text, and hands it to
 * getDialog, which picks the title and button labels and shows a CustomDialogForCommonMethod.
 * getDialog configures the views only after showing, because they are looked up in onCreate, which
 * Dialog runs during show(). The returned dialog is already on screen; tapping OK calls the
 * caller's listener, and every handled click dismisses it.
 */
package com.allaza.ivendpos.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;

/**
 * This class is responsible for managing particular alert dialog messages
 * related to a transaction. E.g. suspend transaction, void etc
 */

public class TransactionAlerts {

    /**
     * Callback for the OK button only; cancelling reports nothing.
     */
    public interface DialogClickListener {
        void onOkClicked();
    }

    /**
     * Creates and returns suspend transaction alert dialog
     */
    public static Dialog createSuspendAlert(BaseActivity baseActivity, final DialogClickListener listener)
    {
        String strMessage = AndroidUtils.getCustomString("Void_Suspend_Msg", R.string.Void_Suspend_Msg);
        return getDialog(baseActivity, listener, strMessage);
    }

    /**
     * Creates and returns void transaction alert dialog
     */
    public static Dialog createVoidAlert(BaseActivity baseActivity, final DialogClickListener listener) {
        String strMessage = AndroidUtils.getCustomString("Void_Confirm_Msg", R.string.Void_Confirm_Msg);
        return getDialog(baseActivity, listener, strMessage);
    }

    /**
     * Creates and returns initialize transaction alert dialog
     */
    public static Dialog createInitializeAlert(BaseActivity baseActivity, final DialogClickListener listener) {

        String strMessage = AndroidUtils.getCustomString("Initilization_Confirm_msg", R.string.Initilization_Confirm_msg);
        return getDialog(baseActivity, listener, strMessage);
    }

    /**
     * Creates and returns a common two option alert dialog
     */
    private static Dialog getDialog(BaseActivity baseActivity, final DialogClickListener listener, String strMessage) {
        String strTitle;
        String OKButtonText;
        String CancelButtonText;

        // When the app's custom-text flag is set, labels are looked up by key through IvendPOSApp
        // with the resource id supplied; otherwise they are read directly from the activity's
        // resources.
        if (IvendPOSApp.isCustomTextNeeded)
        {
            strTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", baseActivity, R.string.Alert_Dialog_Title_Txt);
            OKButtonText = IvendPOSApp.getCustomLangText("Common_OK",R.string.Common_OK);
            CancelButtonText = IvendPOSApp.getCustomLangText("Common_Cancel", baseActivity, R.string.Common_Cancel);
        }
        else
        {
            strTitle = baseActivity.getResources().getString(R.string.Alert_Dialog_Title_Txt);
            OKButtonText = baseActivity.getResources().getString(R.string.Common_OK);
            CancelButtonText = baseActivity.getResources().getString(R.string.Common_Cancel);
        }

        CustomDialogForCommonMethod customDialog = new CustomDialogForCommonMethod(baseActivity, listener);
        // show() must come first: it triggers onCreate, which inflates the layout and assigns the
        // view fields, so calling the setters before it would hit null fields.
        customDialog.show();
        // The shared layout also has a currency symbol and an input field; hiding them and showing
        // the OK/Cancel row leaves a plain two-button confirmation.
        customDialog.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialog.getUserInputEditText().setVisibility(View.GONE);
        customDialog.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialog.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialog.setOkButtonText(OKButtonText);
        customDialog.setCancelButtonText(CancelButtonText);
        customDialog.setDialogTitle(strTitle);
        customDialog.setDialogMessage(strMessage);
        return customDialog;
    }

    /**
     * Custom Dialog class for the dialog layout
     */
    private static class CustomDialogForCommonMethod extends Dialog
            implements View.OnClickListener {

        Activity activity;
        Dialog dialog;
        /**
         * These view fields stay null until onCreate binds them to the layout ids.
         */
        TextView cancel,
                ok,
                singleOk;
        TextView dialogTitle,
                dialogMessage,
                currencySymbol;
        EditText userInputEditText;
        RelativeLayout okCancelLayout,
                singleOkLayout;
        View buttonDivider;
        /**
         * onOkClicked is called on this without a null check, so callers must pass a non-null
         * listener whenever OK can be clicked.
         */
        private DialogClickListener listener;
        LinearLayout userInputEditTextLayout;

        /**
         * Dialog Constructor
         *
         * @param context  context the dialog runs in
         * @param listener listener notified when OK is clicked
         */
        CustomDialogForCommonMethod(Context context, DialogClickListener listener) {
            super(context);
            this.listener = listener;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Removes the window title bar so that the layout's own title view is the only
            // heading; requestWindowFeature has to come before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Only phones on API 23 exactly use the alternate layout; both layouts must provide
            // every id looked up below, or the matching field stays null.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && !CommonMethods.isTablet()) {
                setContentView(R.layout.custom_dialog_sopayment_marshmallow);
            } else {
                setContentView(R.layout.custom_dialog_sopayment);
            }
            dialogTitle = (TextView) findViewById(R.id.dialogTitle);
            dialogMessage = (TextView) findViewById(R.id.dialogMessage);
            currencySymbol = (TextView) findViewById(R.id.currencySymbol);
            userInputEditText = (EditText) findViewById(R.id.userInputEditText);
            userInputEditTextLayout = (LinearLayout) findViewById(R.id.userInputEditTextLayout);
            okCancelLayout = (RelativeLayout) findViewById(R.id.ok_cancel_Layout);
            singleOkLayout = (RelativeLayout) findViewById(R.id.single_ok_Layout);
            cancel = (TextView) findViewById(R.id.cancel_button);
            ok = (TextView) findViewById(R.id.ok_button);
            singleOk = (TextView) findViewById(R.id.single_ok_button);
            CommonMethods.setFortRegular(activity, dialogTitle,
                    dialogMessage, currencySymbol, userInputEditText,
                    cancel, ok, singleOk);
            // The single-OK button and its layout also get this listener, but since onClick reacts
            // only to ok_button, tapping them just dismisses the dialog.
            cancel.setOnClickListener(this);
            ok.setOnClickListener(this);
            singleOk.setOnClickListener(this);
            singleOkLayout.setOnClickListener(this);

        }

        public TextView getCurrencySymbolTextView() {
            return currencySymbol;
        }

        public EditText getUserInputEditText() {
            return userInputEditText;
        }

        public LinearLayout getUserInputEditTextLayout() {
            return userInputEditTextLayout;
        }

        public RelativeLayout getOkCancelLayout() {
            return okCancelLayout;
        }

        public RelativeLayout getsingleOkLayout() {
            return singleOkLayout;
        }

        public void setDialogTitle(String msg) {
            dialogTitle.setText(msg);
        }

        public void setDialogMessage(String msg) {
            dialogMessage.setText(msg);
        }

        public void setDialogcurrencySymbol(String symbol) {
            currencySymbol.setText(symbol);
        }

        /**
         * Returns the typed text with surrounding whitespace trimmed.
         */
        public String getUserInputValue() {
            return userInputEditText.getText().toString().trim();
        }

        public void setUserInputValue(String msg) {
            userInputEditText.setText(msg);
        }

        public void setCancelButtonText(String msg) {
            cancel.setText(msg);
        }

        public void setOkButtonText(String msg) {
            ok.setText(msg);

        }

        @Override
        public void onClick(View v) {
            // Only the ok_button id notifies the listener, and it does so before the dismiss;
            // every other registered view just closes the dialog.
            if (v.getId() == R.id.ok_button) {
                listener.onOkClicked();
            }
            dismiss();
        }

    }

}
