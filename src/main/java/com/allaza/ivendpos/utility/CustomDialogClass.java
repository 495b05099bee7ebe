/*
 * Builds a reusable message dialog with a title, message, optional currency symbol and text input,
 * and either a cancel/OK pair or a single OK button. onCreate picks one of two layouts, binds
 * every view into fields and wires all buttons to onClick; callers then set text and visibility
 * through the setters and getters. Those methods dereference the fields, so they work only after
 * onCreate has run, which happens when the dialog is first shown. Every click reports to the
 * optional listener, then dismisses.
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

public class CustomDialogClass extends Dialog implements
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
    private OnCustomDialogCancelOkListner customDialogCancelOkListener;

    public CustomDialogClass(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Use this form to learn which button closed the dialog; the single-argument form leaves the
     * listener null, so clicks only dismiss.
     */
    public CustomDialogClass(Activity activity, OnCustomDialogCancelOkListner nListener) {
        super(activity);
        this.activity = activity;
        this.customDialogCancelOkListener = nListener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Mylog.e("BUILD", "BUILD - " + Build.VERSION.SDK_INT);
        // Uses the Marshmallow-specific layout only when the device runs exactly API 23 and is not
        // a tablet; all other devices, including tablets on API 23, get the default layout. Both
        // layouts must contain every id looked up below.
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
        // Both the single OK button and its surrounding layout are listeners, so a tap anywhere in
        // that area counts as OK.
        singleOkLayout.setOnClickListener(this);

        // Back press and outside touches no longer close the dialog, so the buttons are the only
        // way out, and each goes through onClick.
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

    public void hideCurrencySymbol() {
        currencySymbol.setVisibility(View.GONE);
    }

    /**
     * Trimmed, so input of only spaces comes back as an empty string.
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
        if (customDialogCancelOkListener != null) {
            switch (v.getId()) {
                case R.id.cancel_button:
                    customDialogCancelOkListener.onDialogCancelClick();

                    break;
                case R.id.ok_button:
                    customDialogCancelOkListener.onDialogOkClick();
                    break;
                case R.id.single_ok_button:
                    customDialogCancelOkListener.onDialogOkClick();
                    break;
                case R.id.single_ok_Layout:
                    customDialogCancelOkListener.onDialogOkClick();
                    break;
                default:
                    break;
            }
        }
        // Dismisses whether or not a listener is set and whatever the id, after any listener
        // callback has returned.
        dismiss();

    }


}
