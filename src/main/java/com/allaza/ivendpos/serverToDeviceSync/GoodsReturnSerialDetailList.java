/*
 * Holds one serial number for a return line, plus the five fields shared with the other classes
 * here. GoodsReturnDetailList keeps a list of these, and every method just reads or writes one
 * field.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class GoodsReturnSerialDetailList {
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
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
     * Its element type, UserFieldsList45, differs from the one on the parent line
     * (UserFieldsList44), so the two user-field lists are not interchangeable.
     */
    private ArrayList<UserFieldsList45> UserFieldsList;

    public ArrayList<UserFieldsList45> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList45> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    private String Key;

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    /**
     * Null until set; nothing here checks the format or rejects a duplicate serial within the same
     * line's list.
     */
    private String SerialNumber;

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String SerialNumber) {
        this.SerialNumber = SerialNumber;
    }
}
