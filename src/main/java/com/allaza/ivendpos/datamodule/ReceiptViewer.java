package com.allaza.ivendpos.datamodule;

/**
 * Divider between the parts of a receipt, type RECEIPT_VIEW.
 */
public class ReceiptViewer extends ReceiptBaseItem {
    public ReceiptViewer() {
        super(RECEIPT_VIEW);
    }
}
