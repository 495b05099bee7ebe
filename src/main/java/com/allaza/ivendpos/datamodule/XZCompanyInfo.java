/*
 * Collects the identity and date lines that head a report as six strings set one by one; nothing
 * here formats or checks them.
 */
package com.allaza.ivendpos.datamodule;

import java.io.Serializable;

/**
 * Header of the X/Z report: company, store, POS, user and dates.
 */
public class XZCompanyInfo implements Serializable {

    private String companyName;
    /**
     * Ids are kept as text, and an unset one reads as null, so code that prints them must handle a
     * missing value.
     */
    private String storeId;
    private String posId;
    private String userId;
    /**
     * businessDate and currentDate are independent fields that can differ, and nothing here
     * derives one from the other or fixes their format.
     */
    private String businessDate;
    private String currentDate;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }
}
