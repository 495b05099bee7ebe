package com.allaza.ivendpos.datamodule;

/**
 * Receipt line with a name at the left and its value at the right, type RECEIPT_DOUBLE_ITEM.
 */
public class ReceiptDoubleLineItem extends ReceiptBaseItem {
    private String name;
    private String value;

    public ReceiptDoubleLineItem(String name, String value) {
        super(RECEIPT_DOUBLE_ITEM);
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
