/*
 * Carries receipt printing data for a transaction as a plain record of strings, plus the common
 * Message, GenerateIntegrationEvent, EnterpriseName, Key and user-field list members. Each field
 * has a getter and setter that read or assign it directly, with no validation, trimming or
 * formatting. Numbers such as ReceiptNumber or ZReportNumber are therefore kept as text exactly as
 * supplied, so leading zeros survive. Unset strings and the list read as null, and the flag reads
 * as false.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * Package-private, so only classes in serverToDeviceSync can build or read it.
 */
class TransactionPrintingInformation{

    private String CompanyRegisterationId;

    private String NCFNumberOfRefund;

    private String NCFNumberOfSale;

    private String PrinterNumber;

    private String ReceiptNumber;

    /**
     * TransactionKey is stored separately from Key, and nothing here checks that the two relate.
     */
    private String TransactionKey;

    private String ZReportNumber;

    private String Message;

    private boolean GenerateIntegrationEvent;

    private String EnterpriseName;

    /**
     * The setter keeps the caller's list object rather than a copy; its element type is
     * UserFieldsList178.
     */
    private ArrayList<UserFieldsList178> UserFieldsList;

    private String Key;

    public String getMessage ()
    {
        return Message;
    }

    public void setMessage (String Message)
    {
        this.Message = Message;
    }

    public boolean getGenerateIntegrationEvent ()
    {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent (boolean GenerateIntegrationEvent)
    {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public String getEnterpriseName ()
    {
        return EnterpriseName;
    }

    public void setEnterpriseName (String EnterpriseName)
    {
        this.EnterpriseName = EnterpriseName;
    }

    public ArrayList<UserFieldsList178> getUserFieldsList ()
    {
        return UserFieldsList;
    }

    public void setUserFieldsList (ArrayList<UserFieldsList178> UserFieldsList)
    {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey ()
    {
        return Key;
    }

    public void setKey (String Key)
    {
        this.Key = Key;
    }

    public String getCompanyRegisterationId ()
    {
        return CompanyRegisterationId;
    }

    public void setCompanyRegisterationId (String CompanyRegisterationId)
    {
        this.CompanyRegisterationId = CompanyRegisterationId;
    }

    public String getNCFNumberOfRefund ()
    {
        return NCFNumberOfRefund;
    }

    public void setNCFNumberOfRefund (String NCFNumberOfRefund)
    {
        this.NCFNumberOfRefund = NCFNumberOfRefund;
    }

    public String getNCFNumberOfSale ()
    {
        return NCFNumberOfSale;
    }

    public void setNCFNumberOfSale (String NCFNumberOfSale)
    {
        this.NCFNumberOfSale = NCFNumberOfSale;
    }

    /**
     * PrinterNumber is a String, so no numeric parsing or range check happens here.
     */
    public String getPrinterNumber ()
    {
        return PrinterNumber;
    }

    public void setPrinterNumber (String PrinterNumber)
    {
        this.PrinterNumber = PrinterNumber;
    }

    public String getReceiptNumber ()
    {
        return ReceiptNumber;
    }

    public void setReceiptNumber (String ReceiptNumber)
    {
        this.ReceiptNumber = ReceiptNumber;
    }

    public String getTransactionKey ()
    {
        return TransactionKey;
    }

    public void setTransactionKey (String TransactionKey)
    {
        this.TransactionKey = TransactionKey;
    }

    public String getZReportNumber ()
    {
        return ZReportNumber;
    }

    public void setZReportNumber (String ZReportNumber)
    {
        this.ZReportNumber = ZReportNumber;
    }
}
