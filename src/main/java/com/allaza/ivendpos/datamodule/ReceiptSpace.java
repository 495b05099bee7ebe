/*
 * Receipt entry of type RECEIPT_NEW_LINE that can carry an Android View, which stays null until
 * setView is called.
 */
package com.allaza.ivendpos.datamodule;

import android.view.View;

public class ReceiptSpace extends ReceiptBaseItem {
    private View view;
    public ReceiptSpace() {
        super(RECEIPT_NEW_LINE);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
