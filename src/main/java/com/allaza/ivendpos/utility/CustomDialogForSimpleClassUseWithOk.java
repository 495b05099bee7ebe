/*
 * A non-cancelable dialog shows a title and a message, an input field and button layouts. It
 * reports Ok or Cancel presses to a listener given at construction, then closes itself. Views are
 * looked up only in onCreate, so every getter and setter here returns null or throws until the
 * dialog has been created, normally by its first show(). Callers use the layout getters to choose
 * which controls are visible, because this class never changes their visibility.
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
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;

public class CustomDialogForSimpleClassUseWithOk extends Dialog implements View.OnClickListener {

    private TextView dialogTitle,dialogMessage,currencySymbol,cancel,ok,singleOk;
    private RelativeLayout okCancelLayout,singleOkLayout;
    private EditText userInputEditText;
    private LinearLayout userInputEditTextLayout;
    /**
     * Called without a null check in onClick, so it must be non-null before any button is pressed.
     */
    private OnCustomConflictDialogCancelOkListner customDialogCancelOkListener;

    public CustomDialogForSimpleClassUseWithOk(Context context, OnCustomConflictDialogCancelOkListner onCustomConflictDialogCancelOkListner) {
        super(context);
        this.customDialogCancelOkListener = onCustomConflictDialogCancelOkListner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only phones on API 23 get the alternate layout; tablets and all other versions use the
        // default one, so both layouts must define every id looked up below.
        if((Build.VERSION.SDK_INT== Build.VERSION_CODES.M) && !CommonMethods.isTablet())
            setContentView(R.layout.custom_dialog_sopayment_marshmallow);
        else
            setContentView(R.layout.custom_dialog_sopayment);

        dialogTitle=(TextView)findViewById(R.id.dialogTitle);
        dialogMessage=(TextView)findViewById(R.id.dialogMessage);
        currencySymbol=(TextView)findViewById(R.id.currencySymbol);
        userInputEditText=(EditText)findViewById(R.id.userInputEditText);
        userInputEditTextLayout=(LinearLayout)findViewById(R.id.userInputEditTextLayout);
        okCancelLayout=(RelativeLayout)findViewById(R.id.ok_cancel_Layout);
        singleOkLayout=(RelativeLayout)findViewById(R.id.single_ok_Layout);
        cancel=(TextView)findViewById(R.id.cancel_button);
        ok=(TextView)findViewById(R.id.ok_button);
        singleOk=(TextView)findViewById(R.id.single_ok_button);

        CommonMethods.setFortRegular(dialogTitle,dialogMessage,currencySymbol,userInputEditText,cancel,ok,singleOk);

        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        singleOk.setOnClickListener(this);
        singleOkLayout.setOnClickListener(this);

        // Back presses and outside touches no longer close the dialog, so only a click handled in
        // onClick can end it.
        setCancelable(false);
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

    public void setDialogTitle(String title){
        dialogTitle.setText(title);
    }

    public void setDialogMessage(String title){
        dialogMessage.setText(title);
    }

    /**
     * Surrounding whitespace is trimmed, so an input of only spaces returns an empty string.
     */
    public String getUserInputValue(){
        return userInputEditText.getText().toString().trim();
    }

    public void setCancelButtonText(String cancelText){
        cancel.setText(cancelText);
    }

    public void setOkButtonText(String okText){
        ok.setText(okText);
    }

    @Override
    public void onClick(View v) {
        // The single-ok layout is also registered, but its id matches no case, so a click on it
        // just dismisses without notifying the listener.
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
        }
        // Runs after every click, including unmatched ids, so the listener callbacks fire while
        // the dialog is still showing.
        dismiss();
    }
}
