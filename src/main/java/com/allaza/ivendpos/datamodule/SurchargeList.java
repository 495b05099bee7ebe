/*
 * Holds one surcharge's settings as a mutable bean that Android can pass between components inside
 * a Parcel. Setters and getters only store and return fields. writeToParcel flattens the values
 * into a Parcel, and the Parcel constructor rebuilds them through readFromParcel, so those two
 * methods must handle the same fields in the same order. CREATOR is the hook Android calls to
 * reach that constructor.
 */
package com.allaza.ivendpos.datamodule;

import android.os.Parcel;
import android.os.Parcelable;

public class SurchargeList implements Parcelable {

	private String									Id;
	private String									Description;
	/**
	 * A whole-number code kept exactly as given; nothing in this class checks its range or maps it
	 * to a meaning.
	 */
	private int										AmountType;
	private String									Type;
	private double									Amount;
	/**
	 * The Is* flags are ints rather than booleans and are parceled with writeInt, so any int value
	 * survives a round trip unchanged.
	 */
	private int										IsTaxable;
	private int										IsDiscountable;
	private int										IsRefundable;
	private int										IsDeleted;
	private int										IsPaymentDiscountSurcharge;
	private String									surchargeKey;
	private String									TaxCodeKey;
	private String									PurchaseTaxCodeKey;
	private int										payInAdvance;
	private double AmountPercent;
	
	
	/**
	 * Returns the int stored by setPayInAdvance despite the boolean-style name, so callers compare
	 * the number themselves.
	 */
	public int isPayInAdvance() {
		return payInAdvance;
	}

	public void setPayInAdvance(int payInAdvance) {
		this.payInAdvance = payInAdvance;
	}

	public String getTaxCodeKey() {
		return TaxCodeKey;
	}

	public void setTaxCodeKey(String taxCodeKey) {
		TaxCodeKey = taxCodeKey;
	}

	public String getPurchaseTaxCodeKey() {
		return PurchaseTaxCodeKey;
	}

	public void setPurchaseTaxCodeKey(String purchaseTaxCodeKey) {
		PurchaseTaxCodeKey = purchaseTaxCodeKey;
	}

	public SurchargeList(){
		
	}
	
	/**
	 * Called by CREATOR; the object starts with default values and readFromParcel then overwrites
	 * each parceled field in sequence.
	 */
	public SurchargeList(Parcel source){
		readFromParcel(source);
	}

	public double getAmountPercent() {
		return AmountPercent;
	}

	public void setAmountPercent(double amountPercent) {
		AmountPercent = amountPercent;
	}

	public String getSurchargeKey() {
		return surchargeKey;
	}

	public void setSurchargeKey(String surchargeKey) {
		this.surchargeKey = surchargeKey;
	}

	public int getIsPaymentDiscountSurcharge() {
		return IsPaymentDiscountSurcharge;
	}

	public void setIsPaymentDiscountSurcharge(int isPaymentDiscountSurcharge) {
		IsPaymentDiscountSurcharge = isPaymentDiscountSurcharge;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public int getAmountType() {
		return AmountType;
	}

	public void setAmountType(int amountType) {
		AmountType = amountType;
	}

	public double getAmount() {
		return Amount;
	}

	public void setAmount(double amount) {
		Amount = amount;
	}

	public int getIsTaxable() {
		return IsTaxable;
	}

	public void setIsTaxable(int isTaxable) {
		IsTaxable = isTaxable;
	}

	public int getIsDiscountable() {
		return IsDiscountable;
	}

	public void setIsDiscountable(int isDiscountable) {
		IsDiscountable = isDiscountable;
	}

	public int getIsRefundable() {
		return IsRefundable;
	}

	public void setIsRefundable(int isRefundable) {
		IsRefundable = isRefundable;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public int getIsDeleted() {
		return IsDeleted;
	}

	public void setIsDeleted(int isDeleted) {
		IsDeleted = isDeleted;
	}

	/**
	 * Returns 0 because the parcel holds only strings, ints and doubles, with no file descriptors
	 * to flag.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Id);
		dest.writeString(Description);
		dest.writeInt(AmountType);
		dest.writeString(Type);
		dest.writeString(surchargeKey);
		dest.writeDouble(Amount);
		dest.writeInt(IsTaxable);
		dest.writeInt(IsDiscountable);
		dest.writeInt(IsRefundable);
		dest.writeInt(IsDeleted);
		dest.writeInt(IsPaymentDiscountSurcharge);
		dest.writeString(TaxCodeKey);
		dest.writeString(PurchaseTaxCodeKey);
		dest.writeInt(payInAdvance);
	}
	
	/**
	 * Android looks up this public static field by name to recreate objects from a Parcel;
	 * newArray returns an array whose slots are all null.
	 */
	public static final Parcelable.Creator<SurchargeList> CREATOR = new Parcelable.Creator<SurchargeList>() {
		public SurchargeList createFromParcel(Parcel in) {
			return new SurchargeList(in);
	}

	public SurchargeList[] newArray(int size) {
		return new SurchargeList[size];
	}
 };
	
	/**
	 * Reads must keep the same sequence and types as writeToParcel, because a Parcel stores no
	 * field names and values are consumed by position.
	 */
	private void readFromParcel(Parcel in){
		Id = in.readString();
		Description =in.readString();
		AmountType = in.readInt();
		Type = in.readString();
		surchargeKey = in.readString();
		Amount = in.readDouble();
		IsTaxable = in.readInt();
		IsDiscountable = in.readInt();
		IsRefundable = in.readInt();
		IsDeleted = in.readInt();
		IsPaymentDiscountSurcharge = in.readInt();
		TaxCodeKey=in.readString();
		PurchaseTaxCodeKey=in.readString();
		payInAdvance = in.readInt();
	}
}
