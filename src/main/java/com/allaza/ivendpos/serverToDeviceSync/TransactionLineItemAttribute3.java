/*
 * Carries one item attribute as mutable fields, each with a getter that returns it unchanged and a
 * setter that overwrites it. Nothing is validated or derived. The user-field list is shared with
 * callers by reference, and unset fields read null, 0 or false.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * Package-private, so only classes in this package can touch it.
 */
class TransactionLineItemAttribute3 {
    /**
     * A long code, read back as 0 if never assigned. Any value is accepted.
     */
    private long Source;
    private ArrayList<UserFieldsList145> UserFieldsList;
    private String AttributeValue;
    private String EnterpriseName;
    private String ItemAttributeKey;
    private String ItemAttributeName;
    private String Key;
    private String Message;
    /**
     * Nothing checks that this agrees with Source, or that either one was supplied.
     */
    private String SourceKey;
    private boolean GenerateIntegrationEvent;

    public String getMessage() {
        return Message;
    }

    /**
     * The lowercase parameter name means the bare assignment targets the field.
     */
    public void setMessage(String message) {
        Message = message;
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

    /**
     * Gives back the field's own list, not a copy, so edits through it modify this attribute. It
     * is null when unset.
     */
    public ArrayList<UserFieldsList145> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Stores the reference as given, so the caller and this object see the same list afterwards.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList145> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getAttributeValue() {
        return AttributeValue;
    }

    public void setAttributeValue(String AttributeValue) {
        this.AttributeValue = AttributeValue;
    }

    public String getItemAttributeKey() {
        return ItemAttributeKey;
    }

    public void setItemAttributeKey(String ItemAttributeKey) {
        this.ItemAttributeKey = ItemAttributeKey;
    }

    public String getItemAttributeName() {
        return ItemAttributeName;
    }

    public void setItemAttributeName(String ItemAttributeName) {
        this.ItemAttributeName = ItemAttributeName;
    }

    public long getSource() {
        return Source;
    }

    public void setSource(long Source) {
        this.Source = Source;
    }

    public String getSourceKey() {
        return SourceKey;
    }

    public void setSourceKey(String SourceKey) {
        this.SourceKey = SourceKey;
    }

}
