/*
 * Holds one serial-number record for a product as a mutable bean, with one getter and setter per
 * field and no logic between them. Product, warehouse and location each appear as both a Key and
 * an Id, set separately and never reconciled. The three dates are java.util.Date objects stored
 * and returned by reference, so mutating a returned Date changes this record too. The primitives
 * Status, SystemNumber and Price read 0 until set.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class Serial {
    private String LocationKey;
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * The setter stores the caller's ArrayList itself, so later changes to that list show up here;
     * null is also accepted.
     */
    private ArrayList<UserFieldsList115> UserFieldsList;
    private String Key;
    private String Id;
    private String Description;
    private String SerialNumber;
    private String WarehouseKey;
    private String ProductKey;
    /**
     * All three dates read null until set, and nothing here requires ExpirationDate to fall after
     * ManufacturingDate or AdmissionDate.
     */
    private Date AdmissionDate;
    private Date ExpirationDate;
    private Date ManufacturingDate;
    /**
     * Status is a bare int, and any value is accepted without a range check.
     */
    private int Status;
    /**
     * SystemNumber is a long, so values beyond the int range fit. Its unset value is 0, which
     * can't be told apart from a real 0.
     */
    private long SystemNumber;
    private String ManufacturerSerialNumber;
    /**
     * OriginalSerialKey is kept apart from Key, and the class never follows it to another Serial.
     */
    private String OriginalSerialKey;
    /**
     * Price is a binary double, so a decimal such as 0.1 is stored only approximately, and sums of
     * prices can drift by tiny amounts.
     */
    private double Price;
    private String WarehouseId;
    private String ProductId;
    private String LocationId;

    public String getLocationKey() {
        return this.LocationKey;
    }

    public void setLocationKey(String value) {
        this.LocationKey = value;
    }

    public String getMessage() {
        return this.Message;
    }

    public void setMessage(String value) {
        this.Message = value;
    }

    public boolean getGenerateIntegrationEvent() {
        return this.GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean value) {
        this.GenerateIntegrationEvent = value;
    }

    public String getEnterpriseName() {
        return this.EnterpriseName;
    }

    public void setEnterpriseName(String value) {
        this.EnterpriseName = value;
    }

    public ArrayList<UserFieldsList115> getUserFieldsList() {
        return this.UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList115> value) {
        this.UserFieldsList = value;
    }

    public String getKey() {
        return this.Key;
    }

    public void setKey(String value) {
        this.Key = value;
    }

    public String getId() {
        return this.Id;
    }

    public void setId(String value) {
        this.Id = value;
    }

    public String getDescription() {
        return this.Description;
    }

    public void setDescription(String value) {
        this.Description = value;
    }

    public String getSerialNumber() {
        return this.SerialNumber;
    }

    public void setSerialNumber(String value) {
        this.SerialNumber = value;
    }

    public String getWarehouseKey() {
        return this.WarehouseKey;
    }

    public void setWarehouseKey(String value) {
        this.WarehouseKey = value;
    }

    public String getProductKey() {
        return this.ProductKey;
    }

    public void setProductKey(String value) {
        this.ProductKey = value;
    }

    public Date getAdmissionDate() {
        return this.AdmissionDate;
    }

    public void setAdmissionDate(Date value) {
        this.AdmissionDate = value;
    }

    public Date getExpirationDate() {
        return this.ExpirationDate;
    }

    public void setExpirationDate(Date value) {
        this.ExpirationDate = value;
    }

    public Date getManufacturingDate() {
        return this.ManufacturingDate;
    }

    public void setManufacturingDate(Date value) {
        this.ManufacturingDate = value;
    }

    public int getStatus() {
        return this.Status;
    }

    public void setStatus(int value) {
        this.Status = value;
    }

    public long getSystemNumber() {
        return this.SystemNumber;
    }

    public void setSystemNumber(long value) {
        this.SystemNumber = value;
    }

    public String getManufacturerSerialNumber() {
        return this.ManufacturerSerialNumber;
    }

    public void setManufacturerSerialNumber(String value) {
        this.ManufacturerSerialNumber = value;
    }

    public String getOriginalSerialKey() {
        return this.OriginalSerialKey;
    }

    public void setOriginalSerialKey(String value) {
        this.OriginalSerialKey = value;
    }

    public double getPrice() {
        return this.Price;
    }

    /**
     * Accepts any double, including negative values and NaN, without checks.
     */
    public void setPrice(double value) {
        this.Price = value;
    }

    public String getWarehouseId() {
        return this.WarehouseId;
    }

    public void setWarehouseId(String value) {
        this.WarehouseId = value;
    }

    public String getProductId() {
        return this.ProductId;
    }

    public void setProductId(String value) {
        this.ProductId = value;
    }

    public String getLocationId() {
        return this.LocationId;
    }

    public void setLocationId(String value) {
        this.LocationId = value;
    }
}
