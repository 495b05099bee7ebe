/*
 * Holds one serial-number entry as private fields, each read and written only through its own
 * getter and setter, with no validation, default logic or derived values. It opens with the same
 * five fields (Message, GenerateIntegrationEvent, EnterpriseName, UserFieldsList, Key) that
 * GoodsReturn, Identity and the goods-return detail classes also declare, followed by its own
 * serial, date and price fields.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class GoodsReceiptSerialDetailList {
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String sMessage) {
        this.Message = sMessage;
    }

    private boolean GenerateIntegrationEvent;

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    private String EnterpriseName;

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    /**
     * The list is stored and returned by reference, so a change made to the list passed in, or to
     * the one the getter returns, shows up in this object; it stays null until set.
     */
    private ArrayList<UserFieldsList39> UserFieldsList;

    public ArrayList<UserFieldsList39> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList39> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    private String Key;

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    private String SerialNumber;

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String SerialNumber) {
        this.SerialNumber = SerialNumber;
    }

    /**
     * Date is mutable and the setter keeps the caller's instance, so a later change to that Date
     * changes this field too; the same holds for ExpirationDate and ManufacturingDate.
     */
    private Date AdmissionDate;

    public Date getAdmissionDate() {
        return AdmissionDate;
    }

    public void setAdmissionDate(Date AdmissionDate) {
        this.AdmissionDate = AdmissionDate;
    }

    private Date ExpirationDate;

    public Date getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(Date ExpirationDate) {
        this.ExpirationDate = ExpirationDate;
    }

    private Date ManufacturingDate;

    public Date getManufacturingDate() {
        return ManufacturingDate;
    }

    public void setManufacturingDate(Date ManufacturingDate) {
        this.ManufacturingDate = ManufacturingDate;
    }

    /**
     * As a primitive, Price reads 0.0 until set, so an unset price cannot be told apart from a
     * zero price.
     */
    private double Price;

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }
}
