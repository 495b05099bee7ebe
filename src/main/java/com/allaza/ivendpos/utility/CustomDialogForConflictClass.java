/*
 * Shows a message dialog with title, message, currency symbol, text input and two button
 * arrangements, reporting to an OnCustomConflictDialogCancelOkListner. onCreate picks a layout,
 * binds views into fields and routes all four clickable views to onClick. Setters and getters use
 * those fields, so call them only after the dialog has been shown and onCreate has run. Clicks are
 * mapped to a cancel or OK callback, and then the dialog dismisses.
 */
package com.allaza.ivendpos.utility;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;

public class CustomDialogForConflictClass extends Dialog implements
        android.view.View.OnClickListener {

    private Activity activity;
    private TextView dialogTitle;
    private TextView dialogMessage;

    private TextView currencySymbol;
    private TextView ok, cancel;
    private RelativeLayout okCancelLayout, singleOkLayout;
    private TextView singleOk;
    private EditText userInputEditText;
    private LinearLayout userInputEditTextLayout;
    private OnCustomConflictDialogCancelOkListner customDialogCancelOkListner;

    /**
     * Leaves the listener null; onClick then just dismisses.
     */
    public CustomDialogForConflictClass(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public CustomDialogForConflictClass(Activity activity, OnCustomConflictDialogCancelOkListner nListner) {
        super(activity);
        this.activity = activity;

        this.customDialogCancelOkListner = nListner;
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // API 23 non-tablet devices get the Marshmallow layout; any other combination gets the
        // default one. Either layout must define every id bound below.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && !CommonMethods.isTablet(activity)) {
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

        CommonMethods.setFortRegular(activity, dialogTitle, dialogMessage, currencySymbol, userInputEditText, cancel, ok, singleOk);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        singleOk.setOnClickListener(this);
        // The layout around the single OK button is clickable too, so the whole area behaves as
        // that button.
        singleOkLayout.setOnClickListener(this);

        // Blocks back-press and outside-touch dismissal, leaving the buttons as the only exit.
        this.setCancelable(false);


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

    public void setDialogTitle(String title) {
        dialogTitle.setText(title);
    }

    public void setDialogMessage(String message) {
        dialogMessage.setText(message);
    }

    public void setDialogcurrencySymbol(String symbol) {
        currencySymbol.setText(symbol);
    }

    /**
     * Whitespace is trimmed, so an all-space entry yields an empty string.
     */
    public String getUserInputValue() {
        return userInputEditText.getText().toString().trim();
    }

    public void setUserInputValue(String val) {
        userInputEditText.setText(val);
    }

    public void setCancelButtonText(String cancelBtnText) {
        cancel.setText(cancelBtnText);
    }

    public void setOkButtonText(String okBtnText) {
        ok.setText(okBtnText);
    }

    @Override
    public void onClick(View v) {
        // With no listener, no callback fires, but the dismiss below still runs.
        if (customDialogCancelOkListner != null) {
            switch (v.getId()) {
                case R.id.cancel_button:
                    customDialogCancelOkListner.onDialogCancelClick();

                    break;
                case R.id.ok_button:
                // The three OK-style views fall through to the same callback, so the listener sees
                // one OK event whichever of them was tapped.
                case R.id.single_ok_button:
                case R.id.single_ok_Layout:
                    customDialogCancelOkListner.onDialogOkClick();
                    break;
                default:
                    break;
            }
        }
        // Runs for every click after any callback returns, so the listener should not expect the
        // dialog to stay open.
        dismiss();

    }


}
