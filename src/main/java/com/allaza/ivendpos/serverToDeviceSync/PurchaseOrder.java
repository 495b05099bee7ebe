/*
 * Holds one purchase order as a mutable data object: store and vendor ids, a delivery date,
 * discount, subtotal, tax, surcharge and total amounts, an order status code, a comment, a
 * currency id with exchange rate, an embedded Vendor object and lists of PurchaseOrderDetail and
 * PurchaseOrderSurcharge items. Each field is private, and its getter and setter copy the value or
 * reference straight in or out. No method computes anything, so every amount holds only what a
 * caller last set. It carries the same Message, GenerateIntegrationEvent, EnterpriseName,
 * UserFieldsList and Key header as the promotion classes.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class PurchaseOrder
{
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList97> UserFieldsList;
    private String Key;
    private String StoreId;
    /**
     * setVendor does not update VendorId, and setVendorId does not change the Vendor object, so
     * the two can disagree unless the caller sets both.
     */
    private String VendorId;
    /**
     * DeliveryDate is returned as the same mutable Date object that was set, so a caller that
     * adjusts it changes this order.
     */
    private Date DeliveryDate;
    /**
     * DiscountType, Discount and DiscountPercentage are three separate fields; setting one leaves
     * the others as they were, and a new order reads 0 for all three.
     */
    private int DiscountType;
    private double Discount;
    /**
     * SubTotal, Tax, Total, SurchargeTotal and TaxableAmount are stored, not derived:
     * setSubTotal(100.0) followed by setTax(10.0) leaves Total at whatever was last set, 0.0 on a
     * new object, until setTotal is called.
     */
    private double SubTotal;
    private double Tax;
    private double Total;
    private String PurchaseOrderId;
    /**
     * OrderStatus is an int code with no range check, and it reads 0 on a new order.
     */
    private int OrderStatus;
    private double SurchargeTotal;
    private double TaxableAmount;
    private String Comment;
    /**
     * The field named Vendor shares its name with the Vendor type, so in an expression such as
     * Vendor.x inside this class Java picks the field; the accessors below spell the type with its
     * package so it reads plainly as the class.
     */
    private Vendor Vendor;
    /**
     * Both lists start null and are handed out by reference, so code that adds to a returned list
     * changes this order, and code reading a new order must allow for null.
     */
    private ArrayList<PurchaseOrderDetail> PurchaseOrderDetails;
    private ArrayList<PurchaseOrderSurcharge> PurchaseOrderSurcharges;
    private String ReasonCodeId;
    private double DiscountPercentage;
    /**
     * DocumentCurrencyId and ExchangeRate are separate; changing the currency leaves the rate
     * untouched.
     */
    private String DocumentCurrencyId;
    /**
     * ExchangeRate reads 0.0 until set, so on an order where it was never set, multiplying by it
     * gives 0.0 and dividing by it gives an infinite or NaN double instead of an exception.
     */
    private double ExchangeRate;

    public String getMessage()
    {
        return Message;
    }

    public void setMessage(String message)
    {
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

    public ArrayList<UserFieldsList97> getUserFieldsList()
    {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList97> userFieldsList)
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

    public String getStoreId()
    {
        return StoreId;
    }

    public void setStoreId(String storeId)
    {
        StoreId = storeId;
    }

    public String getVendorId()
    {
        return VendorId;
    }

    public void setVendorId(String vendorId)
    {
        VendorId = vendorId;
    }

    public Date getDeliveryDate()
    {
        return DeliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate)
    {
        DeliveryDate = deliveryDate;
    }

    public int getDiscountType()
    {
        return DiscountType;
    }

    public void setDiscountType(int discountType)
    {
        DiscountType = discountType;
    }

    public double getDiscount()
    {
        return Discount;
    }

    public void setDiscount(double discount)
    {
        Discount = discount;
    }

    public double getSubTotal()
    {
        return SubTotal;
    }

    public void setSubTotal(double subTotal)
    {
        SubTotal = subTotal;
    }

    public double getTax()
    {
        return Tax;
    }

    public void setTax(double tax)
    {
        Tax = tax;
    }

    public double getTotal()
    {
        return Total;
    }

    public void setTotal(double total)
    {
        Total = total;
    }

    public String getPurchaseOrderId()
    {
        return PurchaseOrderId;
    }

    public void setPurchaseOrderId(String purchaseOrderId)
    {
        PurchaseOrderId = purchaseOrderId;
    }

    public int getOrderStatus()
    {
        return OrderStatus;
    }

    public void setOrderStatus(int orderStatus)
    {
        OrderStatus = orderStatus;
    }

    public double getSurchargeTotal()
    {
        return SurchargeTotal;
    }

    public void setSurchargeTotal(double surchargeTotal)
    {
        SurchargeTotal = surchargeTotal;
    }

    public double getTaxableAmount()
    {
        return TaxableAmount;
    }

    public void setTaxableAmount(double taxableAmount)
    {
        TaxableAmount = taxableAmount;
    }

    public String getComment()
    {
        return Comment;
    }

    public void setComment(String comment)
    {
        Comment = comment;
    }

    public com.allaza.ivendpos.serverToDeviceSync.Vendor getVendor()
    {
        return Vendor;
    }

    public void setVendor(com.allaza.ivendpos.serverToDeviceSync.Vendor vendor)
    {
        Vendor = vendor;
    }

    public ArrayList<PurchaseOrderDetail> getPurchaseOrderDetails()
    {
        return PurchaseOrderDetails;
    }

    public void setPurchaseOrderDetails(ArrayList<PurchaseOrderDetail> purchaseOrderDetails)
    {
        PurchaseOrderDetails = purchaseOrderDetails;
    }

    public ArrayList<PurchaseOrderSurcharge> getPurchaseOrderSurcharges()
    {
        return PurchaseOrderSurcharges;
    }

    public void setPurchaseOrderSurcharges(
            ArrayList<PurchaseOrderSurcharge> purchaseOrderSurcharges
    )
    {
        PurchaseOrderSurcharges = purchaseOrderSurcharges;
    }

    public String getReasonCodeId()
    {
        return ReasonCodeId;
    }

    public void setReasonCodeId(String reasonCodeId)
    {
        ReasonCodeId = reasonCodeId;
    }

    public double getDiscountPercentage()
    {
        return DiscountPercentage;
    }

    public void setDiscountPercentage(double discountPercentage)
    {
        DiscountPercentage = discountPercentage;
    }

    public String getDocumentCurrencyId()
    {
        return DocumentCurrencyId;
    }

    public void setDocumentCurrencyId(String documentCurrencyId)
    {
        DocumentCurrencyId = documentCurrencyId;
    }

    public double getExchangeRate()
    {
        return ExchangeRate;
    }

    public void setExchangeRate(double exchangeRate)
    {
        ExchangeRate = exchangeRate;
    }
}
