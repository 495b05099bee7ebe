/*
 * Maps a UPC string to a product key, a unit key and a double quantity under its own translation
 * key, as a plain bean with unchecked getters and setters.
 */
package com.allaza.ivendpos.datamodule;

public class InvUPCTranslation {
    private String upcTranslationKey;
    private String ProductKey;
    private String uomKey;
    private String UPC;
    /**
     * A double that defaults to 0.0 when unset; nothing here rejects zero or negative quantities.
     */
    private double UPCTranslationQuantity;

    public String getProductKey() {
        return ProductKey;
    }

    /**
     * The parameter name matches the field, so this is needed.
     */
    public void setProductKey(String ProductKey) {
        this.ProductKey = ProductKey;
    }

    public String getUomKey() {
        return uomKey;
    }

    public void setUomKey(String uomKey) {
        this.uomKey = uomKey;
    }

    public String getUpcTranslationKey() {
        return upcTranslationKey;
    }

    public void setUpcTranslationKey(String upcTranslationKey) {
        this.upcTranslationKey = upcTranslationKey;
    }

    public String getUPC() {
        return UPC;
    }

    public void setUPC(String UPC) {
        this.UPC = UPC;
    }

    public double getUPCTranslationQuantity() {
        return UPCTranslationQuantity;
    }

    public void setUPCTranslationQuantity(double UPCTranslationQuantity) {
        this.UPCTranslationQuantity = UPCTranslationQuantity;
    }
}
