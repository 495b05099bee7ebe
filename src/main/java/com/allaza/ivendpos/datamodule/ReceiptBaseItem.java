package com.allaza.ivendpos.datamodule;

public class ReceiptBaseItem {
    /**
     * Type codes run from 0 to 4. The constructor stores any int without checking it against these
     * codes.
     */
    public static final int RECEIPT_SINGLE_ITEM =0;
    public static final int RECEIPT_DOUBLE_ITEM =1;
    public static final int RECEIPT_PRODUCT_ITEM =2;
    public static final int RECEIPT_VIEW =3;
    public static final int RECEIPT_NEW_LINE =4;
    /// <summary>
    /// RECEIPT_SINGLE_ITEM    - one item in one line
    /// RECEIPT_DOUBLE_ITEM    - two item (separated by a tab) in one line
    /// RECEIPT_PRODUCT_ITEM   - product item (qty tab itemname ... price )
    /// </summary>
    private int type;

    /**
     * The type is fixed at construction because there is no setter.
     */
    public ReceiptBaseItem(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
