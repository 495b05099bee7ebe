/*
 * Holds one entry of the PromotionProductDetail list in PromotionBonusBuys: a ProductId with
 * BatchNumber, SerialNumber and Status strings, next to the shared header fields, each behind a
 * getter and setter that pass the value straight through.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class PromotionProductDetail
{
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList96> UserFieldsList;
    private String Key;
    /**
     * ProductId, BatchNumber and SerialNumber are independent strings; none is checked against the
     * others, so a record can carry both, either or neither of batch and serial.
     */
    private String ProductId;
    private String BatchNumber;
    private String SerialNumber;
    /**
     * Status is a free string rather than an int code like the SourceType fields in the other
     * classes, so any text, empty or null, is stored as given.
     */
    private String Status;

    public String getMessage()
    {
        return Message;
    }

    public void setMessage(String message)
    {
        // The setters here assign without this., which works because each parameter name starts
        // lower case and so differs from, and does not hide, its field.
        Message = message;
    }

    public boolean getGenerateIntegrationEvent()
    {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean generateIntegrationEvent)
    {
        GenerateIntegrationEvent = generateIntegrationEvent;
    }

    public String getEnterpriseName()
    {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName)
    {
        EnterpriseName = enterpriseName;
    }

    public ArrayList<UserFieldsList96> getUserFieldsList()
    {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList96> userFieldsList)
    {
        UserFieldsList = userFieldsList;
    }

    public String getKey()
    {
        return Key;
    }

    public void setKey(String key)
    {
        Key = key;
    }

    public String getProductId()
    {
        return ProductId;
    }

    public void setProductId(String productId)
    {
        ProductId = productId;
    }

    public String getBatchNumber()
    {
        return BatchNumber;
    }

    public void setBatchNumber(String batchNumber)
    {
        BatchNumber = batchNumber;
    }

    public String getSerialNumber()
    {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber)
    {
        SerialNumber = serialNumber;
    }

    public String getStatus()
    {
        return Status;
    }

    public void setStatus(String status)
    {
        Status = status;
    }
}
