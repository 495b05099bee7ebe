/*
 * Describes a payment type as a mutable bean in which every field is a String with a getter and a
 * setter. There is no explicit constructor, so the implicit one leaves all fields null. Amounts,
 * rates, counts and flags are all text, so conversion and validation fall to whoever reads them.
 */
package com.allaza.ivendpos.datamodule;

public class PmtPaymentType {
    private String id;
    private String description;
    private String type;
    /**
     * allowOverTender, overTenderRatetype and overTenderRate are independent, and nothing here
     * requires a rate to be present when over-tender is allowed.
     */
    private String allowOverTender;
    private String overTenderRatetype;
    private String overTenderRate;
    /**
     * No ordering is enforced between defaultAmount, minAmount and maxAmount. Comparing them as
     * strings rather than numbers would put "100" before "20".
     */
    private String defaultAmount;
    private String maxAmount;
    private String minAmount;
    /**
     * Must be parsed before use. Integer.parseInt throws NumberFormatException for null or
     * non-numeric text.
     */
    private String printPaymentReceiptCount;
    /**
     * These flags are strings, so a caller must compare the stored text itself, and an unset flag
     * is null.
     */
    private String isActive;
    private String isAuthorized;
    private String roundingMethodType;
    private String isRefundable;
    private String isDeleted;
    private String allowPartialTender;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAllowOverTender() {
        return allowOverTender;
    }

    public void setAllowOverTender(String allowOverTender) {
        this.allowOverTender = allowOverTender;
    }

    public String getOverTenderRatetype() {
        return overTenderRatetype;
    }

    public void setOverTenderRatetype(String overTenderRatetype) {
        this.overTenderRatetype = overTenderRatetype;
    }

    public String getOverTenderRate() {
        return overTenderRate;
    }

    public void setOverTenderRate(String overTenderRate) {
        this.overTenderRate = overTenderRate;
    }

    public String getDefaultAmount() {
        return defaultAmount;
    }

    public void setDefaultAmount(String defaultAmount) {
        this.defaultAmount = defaultAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getPrintPaymentReceiptCount() {
        return printPaymentReceiptCount;
    }

    public void setPrintPaymentReceiptCount(String printPaymentReceiptCount) {
        this.printPaymentReceiptCount = printPaymentReceiptCount;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIsAuthorized() {
        return isAuthorized;
    }

    public void setIsAuthorized(String isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    public String getRoundingMethodType() {
        return roundingMethodType;
    }

    public void setRoundingMethodType(String roundingMethodType) {
        this.roundingMethodType = roundingMethodType;
    }

    public String getIsRefundable() {
        return isRefundable;
    }

    public void setIsRefundable(String isRefundable) {
        this.isRefundable = isRefundable;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getAllowPartialTender() {
        return allowPartialTender;
    }

    public void setAllowPartialTender(String allowPartialTender) {
        this.allowPartialTender = allowPartialTender;
    }
}
