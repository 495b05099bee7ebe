/*
 * Holds the state of one point-of-sale transaction as a mutable bean. It carries store, terminal,
 * user, customer, tax code and warehouse references, string timestamps, monetary totals, integer
 * status flags, and lists of fulfillments, surcharges and sale attributes. Every method either
 * returns a field or overwrites it, with no validation and no derived values, so callers must keep
 * related fields consistent themselves: the totals, the discount pair and each Id/Key pair. A
 * fresh instance has newOrUpdate at 1, every other int at 0, every double at 0.0, booleans false
 * and all references null.
 */
package com.allaza.ivendpos.datamodule;

import com.allaza.ivendpos.autoFulfillment.TrxTransactionFulfillment;

import java.util.ArrayList;

public class TrxTransaction {
    /**
     * Kept beside TransactionKey as a separate identifier; neither setter touches the other, so
     * each must be assigned on its own.
     */
    private String iVendTransactionKey;
    private String TransactionKey;
    /**
     * Store, POS, user, tax code, customer and warehouse each appear as a separate Id string and
     * Key string; nothing here links a pair, so changing one leaves its partner holding the old
     * value.
     */
    private String StoreId;
    private String StoreKey;
    private String POSId;
    private String POSKey;
    private String UserId;
    private String UserKey;
    /**
     * Dates and audit stamps are plain strings; no format is parsed or checked here, so any text a
     * caller sets is returned unchanged.
     */
    private String ActualDate;
    private String BusinessDate;
    /**
     * advanceAmt, balanceAmt and laybyAdvanceAmt are independent doubles. Setting an advance of 30
     * against a total of 100 leaves balanceAmt at whatever it held before, 0.0 on a new object,
     * until a caller sets it to 70.
     */
    private double advanceAmt;
    private double balanceAmt;
    private double laybyAdvanceAmt;
    private String Created;
    private String CreatedBy;
    private String Modified;
    private String ModifiedBy;
    private String TaxCodeId;
    private String TaxCodeKey;
    private String CustomerId;
    private String CustomerKey;
    private String emailId;
    private String LoyaltyId;
    private String warehouseId;
    private String warehouseDes;
    private String warehouseKey;
    private String CouponNumber;
    private String couponSerialNumber;
    private String customerName;
    private String iVendTrxId;
    private String trxType;
    private String  transactionReferenceKey;
    /**
     * subTotal, discountAmt, totalTax, totalAmt and totalSurchargeAmt are never recomputed from
     * one another. With subTotal 100 and totalTax 5, totalAmt stays at its last set value rather
     * than becoming 105.
     */
    private double subTotal;
    private double discountAmt;
    /**
     * Stored beside discountAmt, and neither is derived from the other. Setting 10 percent on a
     * subtotal of 200 leaves discountAmt at its old value instead of 20.
     */
    private double discountPercent;
    private double totalTax;
    private double totalAmt;
    private double totalSurchargeAmt;
    /**
     * Tax exemption and suspension are int flags rather than booleans; any int is accepted and
     * stored as given, with no range check.
     */
    private int IsTaxExempt;
    private int IsSuspended;
    /**
     * Null until a list is set; nothing here creates an empty list, so callers iterating the
     * result must handle null.
     */
    private ArrayList<TrxTransactionFulfillment> trxTransactionFulfillmentArrayList;
    private boolean isDisOnPercent;
    private boolean hasDiscountOverride;
    private boolean hasPromotionDiscount;
    private double giftCertificateTotal;
    private boolean isDisAllowed;
    private ArrayList<AttributeList> saleAttributeList;
    /**
     * Starts at 1 while the other status ints start at 0, so an untouched instance reports 1 here
     * and 0 from getIsCompleted and getIsTrxInProgress.
     */
    private int newOrUpdate=1;
    private int isCompleted=0;
    private int isTrxInProgress=0;
    /**
     * The order-edit flag and the activity markers below default to 0 and are each set
     * individually. No method sets one from another or from the lists held here, so filling
     * transactionSurchargeArr leaves HasSurcharges at 0.
     */
    private int isOrderEdited;
    private int hasARPayments;
    private int HasDeliveries;
    private int HasFulfillments;
    private int HasGiftCertificates;
    private int HasOrders;
    private int HasQuotations;
    private int HasRefunds;
    private int HasSaleExchanges;
    private int HasSales;
    private int HasSurcharges;
    private int HasLayaways;
    private String  ARPaymentType;
    private String  previousActivity;
    //**SuspendedTransactionKey is use for reference of previous TransactionKey in case of suspend transaction
    private String SuspendedTransactionKey;
    /**
     * Holds the sales person as a whole LbrUser object, kept apart from the UserId and UserKey
     * strings, which setting it never changes.
     */
    private LbrUser salesPersonData;
    /**
     * A third advance figure next to advanceAmt and laybyAdvanceAmt; the three are stored apart
     * and never summed here.
     */
    private double orderSurchargeAdvanceAmt;
    private boolean isLoyaltyCustomer;
    /**
     * A boolean held alongside the int IsTaxExempt; the two have different setters and neither
     * follows the other.
     */
    private boolean isTaxFree;
    private ArrayList<TrxTransactionSurcharge> transactionSurchargeArr;

    /**
     * Null until setLaybyPlan is called, so getLaybyPlan returns null for transactions that never
     * had a plan assigned.
     */
    private LayByPlan laybyPlan;

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this transaction.
     */
    public ArrayList<TrxTransactionFulfillment> getTrxTransactionFulfillmentArrayList() {
        return trxTransactionFulfillmentArrayList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through the getter.
     */
    public void setTrxTransactionFulfillmentArrayList(ArrayList<TrxTransactionFulfillment> trxTransactionFulfillmentArrayList) {
        this.trxTransactionFulfillmentArrayList = trxTransactionFulfillmentArrayList;
    }

    public double getOrderSurchargeAdvanceAmt() {
        return orderSurchargeAdvanceAmt;
    }

    public void setOrderSurchargeAdvanceAmt(double orderSurchargeAdvanceAmt) {
        this.orderSurchargeAdvanceAmt = orderSurchargeAdvanceAmt;
    }

    public boolean isLoyaltyCustomer() {
        return isLoyaltyCustomer;
    }

    public void setLoyaltyCustomer(boolean loyaltyCustomer) {
        isLoyaltyCustomer = loyaltyCustomer;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        // The field is capitalised and the parameter is not, so the bare name on the left resolves
        // to the field without this.
        StoreId = storeId;
    }

    public String getPOSId() {
        return POSId;
    }

    public void setPOSId(String POSId) {
        // The parameter has exactly the field's name, so this. is required; without it the value
        // would be assigned back to the parameter and the field would stay null.
        this.POSId = POSId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getTaxCodeId() {
        return TaxCodeId;
    }

    public void setTaxCodeId(String taxCodeId) {
        TaxCodeId = taxCodeId;
    }

    public String getTransactionKey() {
        return TransactionKey;
    }

    public void setTransactionKey(String transactionKey) {
        TransactionKey = transactionKey;
    }

    public String getStoreKey() {
        return StoreKey;
    }

    public void setStoreKey(String storeKey) {
        StoreKey = storeKey;
    }

    public String getPOSKey() {
        return POSKey;
    }

    public void setPOSKey(String POSKey) {
        // Same shadowing as setPOSId: dropping this. would leave POSKey unset.
        this.POSKey = POSKey;
    }

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public String getCustomerKey() {
        return CustomerKey;
    }

    public void setCustomerKey(String customerKey) {
        CustomerKey = customerKey;
    }

    public String getTaxCodeKey() {
        return TaxCodeKey;
    }

    public void setTaxCodeKey(String taxCodeKey) {
        TaxCodeKey = taxCodeKey;
    }

    public String getTransactionReferenceKey() {
        return transactionReferenceKey;
    }

    public void setTransactionReferenceKey(String transactionReferenceKey) {
        this.transactionReferenceKey = transactionReferenceKey;
    }

    public String getWarehouseKey() {
        return warehouseKey;
    }

    public void setWarehouseKey(String warehouseKey) {
        this.warehouseKey = warehouseKey;
    }

    public boolean isTaxFree() {
        return isTaxFree;
    }

    /**
     * The setter is named setIsTaxFree while the getter is isTaxFree, so code that matches
     * accessors by name must use these exact spellings.
     */
    public void setIsTaxFree(boolean taxFree) {
        isTaxFree = taxFree;
    }

    public int getIsOrderEdited() {
        return isOrderEdited;
    }

    public void setIsOrderEdited(int isOrderEdited) {
        this.isOrderEdited = isOrderEdited;
    }

    public String getSuspendedTransactionKey() {
        return SuspendedTransactionKey;
    }

    public void setSuspendedTransactionKey(String suspendedTransactionKey) {
        SuspendedTransactionKey = suspendedTransactionKey;
    }

    /**
     * Returns the live list or null; entries added through it become part of this transaction with
     * no change to totalSurchargeAmt or HasSurcharges.
     */
    public ArrayList<TrxTransactionSurcharge> getTransactionSurchargeArr() {
        return transactionSurchargeArr;
    }

    public void setTransactionSurchargeArr(ArrayList<TrxTransactionSurcharge> transactionSurchargeArr) {
        this.transactionSurchargeArr = transactionSurchargeArr;
    }

    public String getWarehouseDes() {
        return warehouseDes;
    }

    public void setWarehouseDes(String warehouseDes) {
        this.warehouseDes = warehouseDes;
    }

    /**
     * Reports the stored in-progress int, 0 unless a caller has set it; nothing here changes it
     * when isCompleted or IsSuspended is set.
     */
    public int getIsTrxInProgress() {
        return isTrxInProgress;
    }

    public void setIsTrxInProgress(int isTrxInProgress) {
        this.isTrxInProgress = isTrxInProgress;
    }

    public String getCouponSerialNumber() {
        return couponSerialNumber;
    }

    public void setCouponSerialNumber(String couponSerialNumber) {
        this.couponSerialNumber = couponSerialNumber;
    }

    public String getTrxType() {
        return trxType;
    }

    public void setTrxType(String trxType) {
        this.trxType = trxType;
    }

    public double getGiftCertificateTotal() {
        return giftCertificateTotal;
    }

    public void setGiftCertificateTotal(double giftCertificateTotal) {
        this.giftCertificateTotal = giftCertificateTotal;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public ArrayList<AttributeList> getSaleAttributeList() {
        return saleAttributeList;
    }

    /**
     * Stores the given list reference as is, including null, which replaces any list held before.
     */
    public void setSaleAttributeList(ArrayList<AttributeList> saleAttributeList) {
        this.saleAttributeList = saleAttributeList;
    }

    public boolean isDisAllowed() {
        return isDisAllowed;
    }

    /**
     * Overwrites the flag only; discountAmt and discountPercent keep their values whatever it is
     * set to.
     */
    public void setDisAllowed(boolean disAllowed) {
        isDisAllowed = disAllowed;
    }

    public boolean isHasDiscountOverride() {
        return hasDiscountOverride;
    }

    public void setHasDiscountOverride(boolean hasDiscountOverride) {
        this.hasDiscountOverride = hasDiscountOverride;
    }

    public boolean isHasPromotionDiscount() {
        return hasPromotionDiscount;
    }

    public void setHasPromotionDiscount(boolean hasPromotionDiscount) {
        this.hasPromotionDiscount = hasPromotionDiscount;
    }

    public String getiVendTransactionKey() {
        return iVendTransactionKey;
    }

    public void setiVendTransactionKey(String iVendTransactionKey) {
        this.iVendTransactionKey = iVendTransactionKey;
    }

    public String getActualDate() {
        return ActualDate;
    }

    public void setActualDate(String actualDate) {
        ActualDate = actualDate;
    }

    public String getBusinessDate() {
        return BusinessDate;
    }

    public void setBusinessDate(String businessDate) {
        BusinessDate = businessDate;
    }

    public String getCreated() {
        return Created;
    }

    public void setCreated(String created) {
        Created = created;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getModified() {
        return Modified;
    }

    public void setModified(String modified) {
        Modified = modified;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getLoyaltyId() {
        return LoyaltyId;
    }

    public void setLoyaltyId(String loyaltyId) {
        LoyaltyId = loyaltyId;
    }

    public String getCouponNumber() {
        return CouponNumber;
    }

    public void setCouponNumber(String couponNumber) {
        CouponNumber = couponNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public double getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(double discountAmt) {
        this.discountAmt = discountAmt;
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(double discountPercent) {
        this.discountPercent = discountPercent;
    }

    public double getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(double totalTax) {
        this.totalTax = totalTax;
    }

    public double getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(double totalAmt) {
        this.totalAmt = totalAmt;
    }

    public double getTotalSurchargeAmt() {
        return totalSurchargeAmt;
    }

    public void setTotalSurchargeAmt(double totalSurchargeAmt) {
        this.totalSurchargeAmt = totalSurchargeAmt;
    }

    public LayByPlan getLaybyPlan() {
        return laybyPlan;
    }

    public void setLaybyPlan(LayByPlan laybyPlan) {
        this.laybyPlan = laybyPlan;
    }

    public String getiVendTrxId() {
        return iVendTrxId;
    }

    public void setiVendTrxId(String iVendTrxId) {
        this.iVendTrxId = iVendTrxId;
    }

    public double getLaybyAdvanceAmt() {
        return laybyAdvanceAmt;
    }

    public void setLaybyAdvanceAmt(double laybyAdvanceAmt) {
        this.laybyAdvanceAmt = laybyAdvanceAmt;
    }

    public double getAdvanceAmt() {
        return advanceAmt;
    }

    public void setAdvanceAmt(double advanceAmt) {
        this.advanceAmt = advanceAmt;
    }

    public LbrUser getSalesPersonData() {
        return salesPersonData;
    }

    public void setSalesPersonData(LbrUser salesPersonData) {
        this.salesPersonData = salesPersonData;
    }

    public int getIsTaxExempt() {
        return IsTaxExempt;
    }

    public void setIsTaxExempt(int isTaxExempt) {
        IsTaxExempt = isTaxExempt;
    }

    public int getIsSuspended() {
        return IsSuspended;
    }

    public void setIsSuspended(int isSuspended) {
        IsSuspended = isSuspended;
    }

    public int getNewOrUpdate() {
        return newOrUpdate;
    }

    /**
     * Accepts any int and replaces the default of 1; no other field is reset when it changes.
     */
    public void setNewOrUpdate(int newOrUpdate) {
        this.newOrUpdate = newOrUpdate;
    }

    public int getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(int isCompleted) {
        this.isCompleted = isCompleted;
    }

    /**
     * Only reports the stored flag; it does not compare or inspect discountAmt or discountPercent
     * to decide which applies.
     */
    public boolean isDisOnPercent() {
        return isDisOnPercent;
    }

    public void setDisOnPercent(boolean disOnPercent) {
        isDisOnPercent = disOnPercent;
    }

    public double getBalanceAmt() {
        return balanceAmt;
    }

    /**
     * Stores the given value as is; a negative balance, or one larger than totalAmt, is not
     * rejected.
     */
    public void setBalanceAmt(double balanceAmt) {
        this.balanceAmt = balanceAmt;
    }

    public int getHasARPayments() {
        return hasARPayments;
    }

    public void setHasARPayments(int hasARPayments) {
        this.hasARPayments = hasARPayments;
    }

    /**
     * Each Has getter returns only its own stored int; none checks the fulfillment, surcharge or
     * attribute lists held on this object.
     */
    public int getHasDeliveries() {
        return HasDeliveries;
    }

    public void setHasDeliveries(int hasDeliveries) {
        HasDeliveries = hasDeliveries;
    }

    public int getHasFulfillments() {
        return HasFulfillments;
    }

    public void setHasFulfillments(int hasFulfillments) {
        HasFulfillments = hasFulfillments;
    }

    public int getHasGiftCertificates() {
        return HasGiftCertificates;
    }

    public void setHasGiftCertificates(int hasGiftCertificates) {
        HasGiftCertificates = hasGiftCertificates;
    }

    public int getHasOrders() {
        return HasOrders;
    }

    public void setHasOrders(int hasOrders) {
        HasOrders = hasOrders;
    }

    public int getHasQuotations() {
        return HasQuotations;
    }

    public void setHasQuotations(int hasQuotations) {
        HasQuotations = hasQuotations;
    }

    public int getHasRefunds() {
        return HasRefunds;
    }

    public void setHasRefunds(int hasRefunds) {
        HasRefunds = hasRefunds;
    }

    public int getHasSaleExchanges() {
        return HasSaleExchanges;
    }

    public void setHasSaleExchanges(int hasSaleExchanges) {
        HasSaleExchanges = hasSaleExchanges;
    }

    public int getHasSales() {
        return HasSales;
    }

    public void setHasSales(int hasSales) {
        HasSales = hasSales;
    }

    public int getHasSurcharges() {
        return HasSurcharges;
    }

    public void setHasSurcharges(int hasSurcharges) {
        HasSurcharges = hasSurcharges;
    }

    public String getARPaymentType() {
        return ARPaymentType;
    }

    public void setARPaymentType(String ARPaymentType) {
        // The parameter shadows the field of the same name, so this. is what makes the assignment
        // reach the field.
        this.ARPaymentType = ARPaymentType;
    }

    public int getHasLayaways() {
        return HasLayaways;
    }

    public void setHasLayaways(int hasLayaways) {
        HasLayaways = hasLayaways;
    }

    public String getPreviousActivity() {
        return previousActivity;
    }

    /**
     * Stores any string, including null; no check ties it to trxType or to the status flags.
     */
    public void setPreviousActivity(String previousActivity) {
        this.previousActivity = previousActivity;
    }
}
