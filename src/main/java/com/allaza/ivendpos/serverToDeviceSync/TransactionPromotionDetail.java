/*
 * Records a promotion as applied to a transaction: the discount amount, the promotion identifiers,
 * the line and item it touches, and the quantity and sets counted. It is a plain holder in which
 * each getter returns its field and each setter overwrites it with no checks. Negative or zero
 * amounts, quantities and sets are therefore accepted as given. Numeric fields default to 0, and
 * strings and the list default to null until set.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class TransactionPromotionDetail {

    /**
     * DiscountAmount is a double, so decimal amounts are held as binary approximations; for
     * example, summing 0.1 and 0.2 read from two of these objects gives 0.30000000000000004.
     */
    private double DiscountAmount;

    private String EnterpriseName;

    private String Message;

    private boolean GenerateIntegrationEvent;

    private long ItemType;

    private String Key;

    private long LineNumber;

    private String PromotionId;

    private long PromotionNumber;

    /**
     * Quantity is fractional (double) while Sets is a whole count (long), and nothing here relates
     * one to the other.
     */
    private double Quantity;

    private long Sets;

    /**
     * TransactionItemKey and TransactionKey are independent strings; no check ties them to Key or
     * to each other.
     */
    private String TransactionItemKey;

    /**
     * Type is an int while ItemType is a long; both default to 0, and nothing here maps either one
     * to a meaning.
     */
    private int Type;

    private String TransactionKey;

    private ArrayList<UserFieldsList179> UserFieldsList;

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

    public ArrayList<UserFieldsList179> getUserFieldsList ()
    {
        return UserFieldsList;
    }

    public void setUserFieldsList (ArrayList<UserFieldsList179> UserFieldsList)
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

    public double getDiscountAmount ()
    {
        return DiscountAmount;
    }

    public void setDiscountAmount (double DiscountAmount)
    {
        this.DiscountAmount = DiscountAmount;
    }

    public long getItemType ()
    {
        return ItemType;
    }

    public void setItemType (long ItemType)
    {
        this.ItemType = ItemType;
    }

    public long getLineNumber ()
    {
        return LineNumber;
    }

    public void setLineNumber (long LineNumber)
    {
        this.LineNumber = LineNumber;
    }

    public String getPromotionId ()
    {
        return PromotionId;
    }

    public void setPromotionId (String PromotionId)
    {
        this.PromotionId = PromotionId;
    }

    public long getPromotionNumber ()
    {
        return PromotionNumber;
    }

    public void setPromotionNumber (long PromotionNumber)
    {
        this.PromotionNumber = PromotionNumber;
    }

    public double getQuantity ()
    {
        return Quantity;
    }

    public void setQuantity (double Quantity)
    {
        this.Quantity = Quantity;
    }

    public long getSets ()
    {
        return Sets;
    }

    public void setSets (long Sets)
    {
        this.Sets = Sets;
    }

    public String getTransactionItemKey ()
    {
        return TransactionItemKey;
    }

    public void setTransactionItemKey (String TransactionItemKey)
    {
        this.TransactionItemKey = TransactionItemKey;
    }

    public String getTransactionKey ()
    {
        return TransactionKey;
    }

    public void setTransactionKey (String TransactionKey)
    {
        this.TransactionKey = TransactionKey;
    }

    public int getType ()
    {
        return Type;
    }

    public void setType (int Type)
    {
        this.Type = Type;
    }
}
