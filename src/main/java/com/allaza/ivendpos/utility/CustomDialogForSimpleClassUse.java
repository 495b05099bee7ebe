/*
 * Shows a message dialog with title, message, currency symbol, text input and cancel/OK or
 * single-OK buttons, reporting to an OnCustomDialogCancelOkListner that the only constructor
 * requires. onCreate picks a layout, binds the views and wires four clickable views to onClick.
 * Setters and getters use those views, so they work only once the dialog is shown and onCreate has
 * run. Each click triggers at most one callback, then the dialog dismisses.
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
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;

public class CustomDialogForSimpleClassUse extends Dialog implements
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
    private OnCustomDialogCancelOkListner customDialogCancelOkListner;

    /**
     * onClick uses the listener without a null check, so it must be non-null whenever a cancel or
     * OK button can be tapped.
     */
    public CustomDialogForSimpleClassUse(Activity activity, OnCustomDialogCancelOkListner nListner) {
        super(activity);
        this.activity = activity;

        this.customDialogCancelOkListner = nListner;
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Exactly API 23 on a non-tablet selects the Marshmallow layout; all else uses the
        // default.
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
        // This layout is registered, but onClick has no case for its id, so a tap on it lands in
        // default and only dismisses without an OK callback.
        singleOkLayout.setOnClickListener(this);

        // Not cancelable: back press and outside touches are ignored.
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
     * Trimmed value; all-space input gives an empty string.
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
        switch (v.getId()) {
            case R.id.cancel_button:
                customDialogCancelOkListner.onDialogCancelClick();

                break;
            case R.id.ok_button:
            // Both OK buttons share one callback through the fall-through.
            case R.id.single_ok_button:
                customDialogCancelOkListner.onDialogOkClick();
                break;
            default:
                break;

        }
        // Reached for every id, including the single-OK layout, so any click closes the dialog
        // after the callback.
        dismiss();

    }


}
