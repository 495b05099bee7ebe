/*
 * Shows a plain message dialog that reports its end through a DialogsHandler.DialogEndListener
 * instead of separate cancel and OK callbacks. It takes a Context rather than an Activity and uses
 * the context-free CommonMethods.isTablet and setFortRegular overloads. onCreate picks a layout,
 * binds the views and wires the buttons; the setters and getters touch those views, so they are
 * usable only after onCreate, which runs when the dialog is first shown.
 */
package com.allaza.ivendpos.utility;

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
import com.allaza.ivendpos.base.BaseAlerts.DialogsHandler;

public class CustomDialogForCommonMethodsUseWithOk extends Dialog implements
        android.view.View.OnClickListener {

    private DialogsHandler.DialogEndListener mListener;
    private TextView dialogTitle;
    private TextView dialogMessage;
    private TextView currencySymbol;
    private TextView ok, cancel;
    private RelativeLayout okCancelLayout, singleOkLayout;
    private TextView singleOk;
    private EditText userInputEditText;
    private LinearLayout userInputEditTextLayout;

    public CustomDialogForCommonMethodsUseWithOk(Context context, DialogsHandler.DialogEndListener mListener) {
        super(context);
        this.mListener = mListener;
    }

    /**
     * Without a listener, every button simply dismisses.
     */
    public CustomDialogForCommonMethodsUseWithOk(Context context) {
        super(context);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Marshmallow layout only on exactly API 23 on a non-tablet; everything else gets the
        // default layout.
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

        CommonMethods.setFortRegular(dialogTitle, dialogMessage, currencySymbol, userInputEditText, cancel, ok, singleOk);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        singleOk.setOnClickListener(this);
        singleOkLayout.setOnClickListener(this);

        // Not cancelable, so the buttons are the only way to close it.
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

    /**
     * Returns the input with surrounding whitespace removed; empty if it held only spaces.
     */
    public String getUserInputValue() {
        return userInputEditText.getText().toString().trim();
    }

    public void setCancelButtonText(String cancelBtnText) {
        cancel.setText(cancelBtnText);
    }

    public void setOkButtonText(String okBtnText) {
        ok.setText(okBtnText);
    }

    /**
     * The view id is not checked: cancel, OK, single OK and the single-OK area all report true to
     * the listener, so a receiver cannot tell which was tapped.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.dialogHasEnded(true);
        }
        // Closes the dialog after the listener returns, with or without a listener.
        dismiss();
    }
}
