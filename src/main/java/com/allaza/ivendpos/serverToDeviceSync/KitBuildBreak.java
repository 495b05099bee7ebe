/*
 * Holds one record's values as plain mutable state. Each private field has a getter that returns
 * it exactly as stored and a setter that overwrites it, with no checks, conversions or links
 * between fields. The class is package-private, so only code in this package can create or use it.
 * No constructor is declared, so the implicit no-argument one leaves object and list fields null,
 * Type at 0, Quantity at 0.0 and GenerateIntegrationEvent false until a setter runs.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class KitBuildBreak {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * Both this list and Detail are kept by reference. The setter stores the caller's own list
     * rather than a copy, so items added through either reference show up through the other. A
     * null argument is stored as null, and the getter then returns null.
     */
    private ArrayList<UserFieldsList50> UserFieldsList;
    private String Key;
    private String ProductId;
    /**
     * Quantity is a binary double, so decimal values are not always exact. For example, 0.1 + 0.2
     * gives 0.30000000000000004, so compare with a tolerance rather than ==.
     */
    private double Quantity;
    /**
     * Any int is accepted; nothing in this class limits or interprets the range of Type.
     */
    private int Type;
    /**
     * java.util.Date is mutable, and both accessors pass the same instance through. Calling
     * setTime on the object returned by getBusinessDate therefore changes the date held here.
     */
    private Date BusinessDate;
    private String CommentValue;
    private String ReasonCodeId;
    private String WarehouseId;
    private ArrayList<Detail> Detail;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    public ArrayList<UserFieldsList50> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList50> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public double getQuantity() {
        return Quantity;
    }

    public void setQuantity(double Quantity) {
        this.Quantity = Quantity;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public Date getBusinessDate() {
        return BusinessDate;
    }

    public void setBusinessDate(Date BusinessDate) {
        this.BusinessDate = BusinessDate;
    }

    public String getCommentValue() {
        return CommentValue;
    }

    public void setCommentValue(String CommentValue) {
        this.CommentValue = CommentValue;
    }

    public String getReasonCodeId() {
        return ReasonCodeId;
    }

    public void setReasonCodeId(String ReasonCodeId) {
        this.ReasonCodeId = ReasonCodeId;
    }

    public String getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(String WarehouseId) {
        this.WarehouseId = WarehouseId;
    }

    public ArrayList<Detail> getDetail() {
        return Detail;
    }

    public void setDetail(ArrayList<Detail> Detail) {
        this.Detail = Detail;
    }
}
