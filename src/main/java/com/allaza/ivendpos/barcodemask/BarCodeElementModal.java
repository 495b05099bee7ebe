/*
 * Holds the values that BarCodeMask pulls out of one scanned barcode. These are the product id,
 * the product and unit barcodes, the serial or batch number and the skipped characters, plus
 * quantity and price. It also records whether the two-character prefix matched a mask, the mask
 * key and any error text. Quantity and price are stored as text, already divided by the mask
 * factor, and are parsed back to double on each read.
 */
package com.allaza.ivendpos.barcodemask;

public class BarCodeElementModal {

    private String errorMessage;
    /**
     * BarCodeMask writes "-1" here when a mask row carries no key.
     */
    private String barcodeMaskKey;
    /**
     * This is true once the prefix has matched a non-deleted mask row, even if parsing the rest of
     * the barcode later fails and errorMessage is set.
     */
    private boolean isValidSentinel;
    /**
     * Kept as text: BarCodeMask stores a value such as "0.25", built from a double with qty + "".
     */
    private String Quantity;
    private String Price;
    private String ProductId;
    private String ProductBarcode;
    private String UOMBarcode;
    private String SkipCharacters;

    public String getSkipCharacters() {
        return SkipCharacters;
    }

    public void setSkipCharacters(String skipCharacters) {
        SkipCharacters = skipCharacters;
    }

    private double upcTranslationQty;
    private String serialBatchNumber;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getBarcodeMaskKey() {
        return barcodeMaskKey;
    }

    public void setBarcodeMaskKey(String barcodeMaskKey) {
        this.barcodeMaskKey = barcodeMaskKey;
    }

    public boolean isValidSentinel() {
        return isValidSentinel;
    }

    public void setValidSentinel(boolean validSentinel) {
        isValidSentinel = validSentinel;
    }

    /**
     * A null quantity, meaning the mask had no quantity segment, reads as 0. Text that is not a
     * number makes Double.parseDouble throw NumberFormatException on every call.
     */
    public double getQuantity() {
        if (Quantity != null)
            return Double.parseDouble(Quantity);
        else
            return 0;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public double getUpcTranslationQty() {
        return upcTranslationQty;
    }

    public void setUpcTranslationQty(double upcTranslationQty) {
        this.upcTranslationQty = upcTranslationQty;
    }

    /**
     * Same rule as getQuantity: null reads as 0.0, so a zero price and a missing price segment
     * look the same to callers.
     */
    public double getPrice() {
        if (Price != null)
            return Double.parseDouble(Price);
        else
            return 0.0;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getProductBarcode() {
        return ProductBarcode;
    }

    public void setProductBarcode(String productBarcode) {
        ProductBarcode = productBarcode;
    }

    public String getUOMBarcode() {
        return UOMBarcode;
    }

    public void setUOMBarcode(String UOMBarcode) {
        this.UOMBarcode = UOMBarcode;
    }


    public String getSerialBatchNumber() {
        return serialBatchNumber;
    }

    public void setSerialBatchNumber(String serialBatchNumber) {
        this.serialBatchNumber = serialBatchNumber;
    }

}
