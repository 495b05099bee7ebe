/*
 * Holds one attribute row kept in a Payment's PaymentAttributes list. The row carries a free-text
 * CustomInformation value and refers to its attribute by both PaymentTypeAttributeId and
 * PaymentTypeAttributeKey. It also has the shared Message, GenerateIntegrationEvent,
 * EnterpriseName, UserFieldsList and Key block. All of these are plain get/set pairs with no
 * checks or copying.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class PaymentAttribute
{

    private String CustomInformation;

    public String getCustomInformation()
    {
        return CustomInformation;
    }

    public void setCustomInformation(String value)
    {
        CustomInformation = value;
    }

    public String getPaymentTypeAttributeId() {
        return PaymentTypeAttributeId;
    }

    public void setPaymentTypeAttributeId(String paymentTypeAttributeId) {
        PaymentTypeAttributeId = paymentTypeAttributeId;
    }

    /**
     * Declared after its accessors, which Java allows. It is stored separately from
     * PaymentTypeAttributeKey, and the two are never compared or kept in step.
     */
    private String PaymentTypeAttributeId;

    private String Message;
    public String getMessage()
    {
        return this.Message;
    }

    public void setMessage(String value)
    {
        this.Message = value;
    }

    private boolean GenerateIntegrationEvent;
    public boolean getGenerateIntegrationEvent()
    {
        return this.GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean value)
    {
        this.GenerateIntegrationEvent = value;
    }

    private String EnterpriseName;
    public String getEnterpriseName()
    {
        return this.EnterpriseName;
    }

    public void setEnterpriseName(String value)
    {
        this.EnterpriseName = value;
    }

    /**
     * The list reference is stored and returned as is, and may be null until set.
     */
    private ArrayList<UserFieldsList156> UserFieldsList;
    public ArrayList<UserFieldsList156> getUserFieldsList()
    {
        return this.UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList156> value)
    {
        this.UserFieldsList = value;
    }

    private String Key;
    public String getKey()
    {
        return this.Key;
    }

    public void setKey(String value)
    {
        this.Key = value;
    }

    private String PaymentTypeAttributeKey;

    public String getPaymentTypeAttributeKey()
    {
        return PaymentTypeAttributeKey;
    }

    public void setPaymentTypeAttributeKey(String value)
    {
        PaymentTypeAttributeKey = value;
    }
}
