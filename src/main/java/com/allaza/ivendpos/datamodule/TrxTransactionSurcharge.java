/*
 * Holds one surcharge line of a transaction: string keys, type codes, int flags and double
 * amounts, set and read through plain accessors with no checks or derived values. The class
 * implements Parcelable so a whole instance can pass through an Android Parcel, for example
 * between components. writeToParcel and readFromParcel keep a fixed sequence of 34 values: 6
 * strings, 1 int, 4 strings, 6 ints, 14 doubles, 1 int, then 2 strings. The Parcel constructor and
 * CREATOR rebuild an object by replaying that sequence, so the two methods must stay in step.
 */
package com.allaza.ivendpos.datamodule;

import android.os.Parcel;
import android.os.Parcelable;

public class TrxTransactionSurcharge implements Parcelable
{
    /**
     * These six string keys are the first six values written to and read from the parcel, in this
     * declaration order.
     */
    private String TransactionSurchargeKey;
    private String TransactionKey;
    private String SurchargeKey;
    private String CommentKey;
    private String SourceKey;
    private String TaxCodeKey;
    /**
     * AmountType is an int code and DiscountType is a String, so the parcel carries them with
     * writeInt and writeString; changing either type means changing both parcel methods.
     */
    private int AmountType;
    private String DiscountType;
    private String SurchargeSourceType;
    private String SourceType;
    private String surchargeDescription;
    /**
     * These flag-like fields are ints rather than booleans, and the parcel moves them with
     * writeInt and readInt as six consecutive ints.
     */
    private int IsRefund;
    private int Status;
    private int PayInAdvance;
    private int IsNewSurcharge;
    private int IsPaymentDiscountReversalSurcharge;
    private int isTaxable;
    /**
     * All monetary and rate values are doubles and go through the parcel as one run of 14 doubles,
     * with TaxRate first and subTotal last. Nothing in this class computes one from another, so
     * callers must keep totals consistent when setting them.
     */
    private double TaxRate;
    private double Amount;
    private double AmountPercent;
    private double DiscountAmount;
    private double DiscountPercent;
    private double TotalAfterDiscount;
    private double TaxableDiscountAmount;
    private double StoreTaxableDiscountAmount;
    private double Tax;
    private double PostTaxDiscount;
    private double PostTaxDiscountLiability;
    private double PostTaxDiscountStoreLiability;
    private double Total;
    private double subTotal;
    /**
     * This flag and the two ids below are declared last and also written and read last, after
     * subTotal.
     */
    private int isSurFrmLaybyFulfillment;
    private String surchargeId;
    private String taxCodeId;

    /**
     * Leaves every String null and every number 0. A null String still survives the parcel round
     * trip, because Parcel.writeString records null and readString returns it.
     */
    public TrxTransactionSurcharge()
    {

    }

    /**
     * Used by CREATOR; all state comes from readFromParcel, so the parcel must have been written
     * by writeToParcel of this class.
     */
    public TrxTransactionSurcharge(Parcel in)
    {
        readFromParcel(in);
    }
    public String getTaxCodeId() {
        return taxCodeId;
    }

    public void setTaxCodeId(String taxCodeId) {
        this.taxCodeId = taxCodeId;
    }
    public String getSurchargeId() {
        return surchargeId;
    }

    public void setSurchargeId(String surchargeId) {
        this.surchargeId = surchargeId;
    }

    public String getTransactionKey() {
        return TransactionKey;
    }

    public void setTransactionKey(String transactionKey) {
        TransactionKey = transactionKey;
    }

    public String getTaxCodeKey() {
        return TaxCodeKey;
    }

    public void setTaxCodeKey(String taxCodeKey) {
        TaxCodeKey = taxCodeKey;
    }

    public String getSurchargeDescription() {
        return surchargeDescription;
    }

    public void setSurchargeDescription(String surchargeDescription) {
        this.surchargeDescription = surchargeDescription;
    }

    public int getIsTaxable() {
        return isTaxable;
    }

    public void setIsTaxable(int isTaxable) {
        this.isTaxable = isTaxable;
    }

    public double getTotalAfterDiscount() {
        return TotalAfterDiscount;
    }

    public void setTotalAfterDiscount(double totalAfterDiscount) {
        TotalAfterDiscount = totalAfterDiscount;
    }

    public String getTransactionSurchargeKey() {
        return TransactionSurchargeKey;
    }

    public void setTransactionSurchargeKey(String transactionSurchargeKey) {
        TransactionSurchargeKey = transactionSurchargeKey;
    }

    public String getSurchargeKey() {
        return SurchargeKey;
    }

    public void setSurchargeKey(String surchargeKey) {
        SurchargeKey = surchargeKey;
    }

    public String getCommentKey() {
        return CommentKey;
    }

    public void setCommentKey(String commentKey) {
        CommentKey = commentKey;
    }

    public String getSourceKey() {
        return SourceKey;
    }

    public void setSourceKey(String sourceKey) {
        SourceKey = sourceKey;
    }

    public int getAmountType() {
        return AmountType;
    }

    public void setAmountType(int amountType) {
        AmountType = amountType;
    }

    public String getDiscountType() {
        return DiscountType;
    }

    public void setDiscountType(String discountType) {
        DiscountType = discountType;
    }

    public String getSurchargeSourceType() {
        return SurchargeSourceType;
    }

    public void setSurchargeSourceType(String surchargeSourceType) {
        SurchargeSourceType = surchargeSourceType;
    }

    public String getSourceType() {
        return SourceType;
    }

    public void setSourceType(String sourceType) {
        SourceType = sourceType;
    }

    public int getIsRefund() {
        return IsRefund;
    }

    public void setIsRefund(int isRefund) {
        IsRefund = isRefund;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getPayInAdvance() {
        return PayInAdvance;
    }

    public void setPayInAdvance(int payInAdvance) {
        PayInAdvance = payInAdvance;
    }

    public int getIsNewSurcharge() {
        return IsNewSurcharge;
    }

    public void setIsNewSurcharge(int isNewSurcharge) {
        IsNewSurcharge = isNewSurcharge;
    }

    public int getIsPaymentDiscountReversalSurcharge() {
        return IsPaymentDiscountReversalSurcharge;
    }

    public void setIsPaymentDiscountReversalSurcharge(int isPaymentDiscountReversalSurcharge) {
        IsPaymentDiscountReversalSurcharge = isPaymentDiscountReversalSurcharge;
    }

    public double getTaxRate() {
        return TaxRate;
    }

    public void setTaxRate(double taxRate) {
        TaxRate = taxRate;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public double getAmountPercent() {
        return AmountPercent;
    }

    public void setAmountPercent(double amountPercent) {
        AmountPercent = amountPercent;
    }

    public double getDiscountAmount() {
        return DiscountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        DiscountAmount = discountAmount;
    }

    public double getDiscountPercent() {
        return DiscountPercent;
    }

    public void setDiscountPercent(double discountPercent) {
        DiscountPercent = discountPercent;
    }

    public double getTaxableDiscountAmount() {
        return TaxableDiscountAmount;
    }

    public void setTaxableDiscountAmount(double taxableDiscountAmount) {
        TaxableDiscountAmount = taxableDiscountAmount;
    }

    public double getStoreTaxableDiscountAmount() {
        return StoreTaxableDiscountAmount;
    }

    public void setStoreTaxableDiscountAmount(double storeTaxableDiscountAmount) {
        StoreTaxableDiscountAmount = storeTaxableDiscountAmount;
    }

    public double getTax() {
        return Tax;
    }

    public void setTax(double tax) {
        Tax = tax;
    }

    public double getPostTaxDiscount() {
        return PostTaxDiscount;
    }

    public void setPostTaxDiscount(double postTaxDiscount) {
        PostTaxDiscount = postTaxDiscount;
    }

    public double getPostTaxDiscountLiability() {
        return PostTaxDiscountLiability;
    }

    public void setPostTaxDiscountLiability(double postTaxDiscountLiability) {
        PostTaxDiscountLiability = postTaxDiscountLiability;
    }

    public double getPostTaxDiscountStoreLiability() {
        return PostTaxDiscountStoreLiability;
    }

    public void setPostTaxDiscountStoreLiability(double postTaxDiscountStoreLiability) {
        PostTaxDiscountStoreLiability = postTaxDiscountStoreLiability;
    }

    public double getTotal() {
        return Total;
    }

    public void setTotal(double total) {
        Total = total;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    /**
     * Returns the stored int as is, despite the is-prefix; the setter takes the same int.
     */
    public int isSurFrmLaybyFulfillment() {
        return isSurFrmLaybyFulfillment;
    }

    public void setIsSurFrmLaybyFulfillment(int isSurFrmLaybyFulfillment) {
        this.isSurFrmLaybyFulfillment = isSurFrmLaybyFulfillment;
    }

    /**
     * 0 tells Android the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 34 fields in a fixed order, and flags is not consulted. Parcel values carry no
     * names, so readFromParcel must read the same types in the same order. For example, swapping
     * TaxRate and Amount here only would silently swap their values on the other side. Putting a
     * writeDouble where readFromParcel expects readInt would shift every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TransactionSurchargeKey);
        dest.writeString(TransactionKey);
        dest.writeString(SurchargeKey);
        dest.writeString(CommentKey);
        dest.writeString(SourceKey);
        dest.writeString(TaxCodeKey);
        dest.writeInt(AmountType);
        dest.writeString(DiscountType);
        dest.writeString(SurchargeSourceType);
        dest.writeString(SourceType);
        dest.writeString(surchargeDescription);
        dest.writeInt(IsRefund);
        dest.writeInt(Status);
        dest.writeInt(PayInAdvance);
        dest.writeInt(IsNewSurcharge);
        dest.writeInt(IsPaymentDiscountReversalSurcharge);
        dest.writeInt(isTaxable);
        dest.writeDouble(TaxRate);
        dest.writeDouble(Amount);
        dest.writeDouble(AmountPercent);
        dest.writeDouble(DiscountAmount);
        dest.writeDouble(DiscountPercent);
        dest.writeDouble(TotalAfterDiscount);
        dest.writeDouble(TaxableDiscountAmount);
        dest.writeDouble(StoreTaxableDiscountAmount);
        dest.writeDouble(Tax);
        dest.writeDouble(PostTaxDiscount);
        dest.writeDouble(PostTaxDiscountLiability);
        dest.writeDouble(PostTaxDiscountStoreLiability);
        dest.writeDouble(Total);
        dest.writeDouble(subTotal);
        dest.writeInt(isSurFrmLaybyFulfillment);
        dest.writeString(surchargeId);
        dest.writeString(taxCodeId);
    }
    /**
     * Mirrors writeToParcel one call for one call. A new field must be added to both methods at
     * the same position, or the fields after it get the wrong values.
     */
    private void readFromParcel(Parcel in) {
        TransactionSurchargeKey = in.readString();
        TransactionKey =in.readString();
        SurchargeKey =in.readString();
        CommentKey = in.readString();
        SourceKey = in.readString();
         TaxCodeKey = in.readString();
         AmountType =in.readInt();
         DiscountType =in.readString();
         SurchargeSourceType =in.readString();
         SourceType =in.readString();
        surchargeDescription =in.readString();
         IsRefund = in.readInt();
         Status = in.readInt();
         PayInAdvance = in.readInt();
         IsNewSurcharge = in.readInt();
         IsPaymentDiscountReversalSurcharge = in.readInt();
        isTaxable =in.readInt();
        TaxRate =in.readDouble();
        Amount =in.readDouble();
        AmountPercent =in.readDouble();
        DiscountAmount =in.readDouble();
        DiscountPercent = in.readDouble();
        TotalAfterDiscount =in.readDouble();
         TaxableDiscountAmount =in.readDouble();
         StoreTaxableDiscountAmount =in.readDouble();
        Tax =in.readDouble();
        PostTaxDiscount =in.readDouble();
         PostTaxDiscountLiability =in.readDouble();
         PostTaxDiscountStoreLiability =in.readDouble();
        Total =in.readDouble();
        subTotal =in.readDouble();
        isSurFrmLaybyFulfillment =in.readInt();
        surchargeId =in.readString();
        taxCodeId =in.readString();
    }
    /**
     * Android looks up this public static CREATOR field by name to unmarshal the class.
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<TrxTransactionSurcharge> CREATOR = new Creator<TrxTransactionSurcharge>() {
        public TrxTransactionSurcharge createFromParcel(Parcel in) {
            return new TrxTransactionSurcharge(in);
        }

        // Returns an array of the requested size whose slots are all null; the Parcel framework
        // fills them.
        public TrxTransactionSurcharge[] newArray(int size) {
            return new TrxTransactionSurcharge[size];
        }
    };

}
