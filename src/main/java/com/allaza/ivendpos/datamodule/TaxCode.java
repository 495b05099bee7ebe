/*
 * Carries one tax code's values as a mutable bean that Android can send between components inside
 * a Parcel. writeToParcel writes the nine fields in declaration order. The Parcel constructor
 * rebuilds them through readFromParcel in that same order, and CREATOR is the entry point Android
 * calls.
 */
package com.allaza.ivendpos.datamodule;

import android.os.Parcel;
import android.os.Parcelable;

public class TaxCode implements Parcelable{

	private String							Id;
	private String							Description;
	private String							TaxType;
	/**
	 * Held as text; no parsing or date checking is done here.
	 */
	private String							StartDate;
	/**
	 * TaxRate and Rate are separate doubles, both parceled, and this class never derives one from
	 * the other.
	 */
	private double							TaxRate;
	private double							Rate;
	private int								IsDeleted;
	private int								IsExempt;
	private String							taxCodeKey;
	
	public TaxCode(){}
	
	/**
	 * Invoked by CREATOR.createFromParcel; the Parcel must have been filled by this class's
	 * writeToParcel, or fields receive misaligned values.
	 */
	public TaxCode(Parcel source) {
		readFromParcel(source);
	}

	/**
	 * newArray returns a TaxCode array whose elements are all null until Android fills them.
	 */
	public static final Creator<TaxCode> CREATOR = new Creator<TaxCode>() {
		@Override
		public TaxCode createFromParcel(Parcel in) {
			return new TaxCode(in);
		}

		@Override
		public TaxCode[] newArray(int size) {
			return new TaxCode[size];
		}
	};
	
	public String getTaxCodeKey() {
		return taxCodeKey;
	}



	public void setTaxCodeKey(String taxCodeKey) {
		this.taxCodeKey = taxCodeKey;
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



	public String getTaxType() {
		return TaxType;
	}



	public void setTaxType(String taxType) {
		TaxType = taxType;
	}



	public double getTaxRate() {
		return TaxRate;
	}



	public void setTaxRate(double taxRate) {
		TaxRate = taxRate;
	}



	public int getIsDeleted() {
		return IsDeleted;
	}



	public void setIsDeleted(int isDeleted) {
		IsDeleted = isDeleted;
	}



	public int getIsExempt() {
		return IsExempt;
	}



	public void setIsExempt(int isExempt) {
		IsExempt = isExempt;
	}



	public double getRate() {
		return Rate;
	}



	public void setRate(double rate) {
		Rate = rate;
	}



	public String getStartDate() {
		return StartDate;
	}



	public void setStartDate(String startDate) {
		StartDate = startDate;
	}



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Id);
		dest.writeString(Description);
		dest.writeString(TaxType);
		dest.writeString(StartDate);
		dest.writeDouble(TaxRate);
		dest.writeDouble(Rate);
		dest.writeInt(IsDeleted);
		dest.writeInt(IsExempt);
		dest.writeString(taxCodeKey);
	}

	/**
	 * Values are taken by position, so any field added to writeToParcel needs a read at the same
	 * position here.
	 */
	private void readFromParcel(Parcel in) {
		Id = in.readString();
		Description = in.readString();
		TaxType = in.readString();
		StartDate = in.readString();
		TaxRate = in.readDouble();
		Rate = in.readDouble();
		IsDeleted = in.readInt();
		IsExempt = in.readInt();
		taxCodeKey = in.readString();
	}
}
