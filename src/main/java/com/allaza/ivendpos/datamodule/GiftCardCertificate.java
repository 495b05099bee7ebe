/*
 * Describes a gift certificate product by key, code and description plus two int flags, as a bean
 * whose setters store values unchanged.
 */
package com.allaza.ivendpos.datamodule;

import java.io.Serializable;

/**
 * A gift certificate product offered as a tender.
 */
public class GiftCardCertificate implements Serializable {

    private String productKey;
    private String id;
    private String description;
    /**
     * A numeric code whose meaning is decided by callers, and no range is enforced here.
     */
    private int giftCertificateType;
    /**
     * An int flag rather than a boolean, read as 0 when never set, and nothing restricts it to 0
     * or 1.
     */
    private int isStoreCredit;

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getGiftCertificateType() {
        return giftCertificateType;
    }

    public void setGiftCertificateType(int giftCertificateType) {
        this.giftCertificateType = giftCertificateType;
    }

    public int getIsStoreCredit() {
        return isStoreCredit;
    }

    public void setIsStoreCredit(int isStoreCredit) {
        this.isStoreCredit = isStoreCredit;
    }
}
