package com.allaza.ivendpos.datamodule;

/**
 * Receipt line of one text, type RECEIPT_SINGLE_ITEM. Alignment 0 is left and 1 is centred.
 */
public class ReceiptSingleItem extends ReceiptBaseItem {
    private String data;
    private int alignment;

    public ReceiptSingleItem(String data, int alignment) {
        super(RECEIPT_SINGLE_ITEM);
        this.data = data;
        this.alignment = alignment;
    }

    public String getData() {
        return data;
    }

    public int getAlignment() {
        return alignment;
    }
}
