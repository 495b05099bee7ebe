package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.base.BaseDB.IDBQuery;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.datamodule.PaymentTypeDiscount;
import com.allaza.ivendpos.datamodule.PaymentTypeSurcharge;
import com.allaza.ivendpos.datamodule.SurchargeList;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.IvendEnums.TenderType;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

/**
 * Reads payment-type discounts, surcharges and fulfillment plans from SQLite. Every read catches
 * any exception, logs it and returns its default instead: null, an empty list, false or "".
 */
public class ItemEditDBHelper implements IDBQuery {

	private SQLiteDatabase db;
	private String FULFILMENT_PLAN_TABLE = "FulFulfillmentPlan";
	private String SURCHARGE_TABLE = "PrcSurcharge";

	@SuppressWarnings("TryFinallyCanBeTryWithResources")
	public FulfillmentPlan getFulfillmentPlan(String fulfillmentPlanKey) {
		FulfillmentPlan planObj = null;
		Cursor cursor = null;
		try {
			try {
				String selectQuery = "SELECT * FROM " + FULFILMENT_PLAN_TABLE + " WHERE FulfillmentPlanKey=?";
				cursor = db.rawQuery(selectQuery, new String[] { fulfillmentPlanKey });

				if (DBUtil.isCursorHaveValidData(cursor)) {
					planObj = getFulfillmentPlan(cursor);
				}
			} catch (Exception ex) {
				Mylog.e("ItemEditDBHelper", ex.getLocalizedMessage());
			}
		} finally {
			close(cursor);
		}
		return planObj;
	}

    /**
     * Returns discounts that are enabled, not deleted and dated to include the store's
     * BusinessDate, with both ends inclusive. MinValue < ? is strict, so with MinValue 100 an
     * amount of 100 is excluded and 100.01 is included.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public ArrayList<PaymentTypeDiscount> getPaymentTypeDiscountDetails(String amount) {
		ArrayList<PaymentTypeDiscount> paymentTypeDiscountList = new ArrayList<>();
		Cursor cursor;
		// Outside demo mode, the join keeps only discounts whose payment type is one of the listed
		// tender types. Demo mode skips the join, but every row in both modes still passes through
		// isPaymentTypeKeyExit below.
		if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
			cursor = db.rawQuery("SELECT * FROM PmtPaymentTypeDiscount as A INNER JOIN PmtPaymentType as B WHERE A.IsEnabled = '1' AND A.IsDeleted = '0' AND date(FromDate) <= (select date(BusinessDate) from RtlStore) AND date(ToDate) >= (select date(BusinessDate) from RtlStore) " +
                    "AND MinValue < ? AND (B.Type='" + TenderType.Cash.getValue() + "' OR B.Type='" + TenderType.CreditCard.getValue() + "' OR  B.Type='" + TenderType.GiftCertificate.getValue() + "' " +
                    "OR B.Type='" + TenderType.Check.getValue() + "' OR B.Type='" + TenderType.Loyalty.getValue() + "' OR B.Type='" + TenderType.DebitCard.getValue() + "' OR B.Type='" + TenderType.OnAccount.getValue() + "' " +
                    "OR B.Type='" + TenderType.ForeignCurrency.getValue() + "' OR B.Type='" + TenderType.Custom.getValue() + "' OR B.Type='" + TenderType.StoreCredit.getValue() + "' ) " +
					"AND A.PaymentTypeKey = B.PaymentTypeKey", new String[] { amount });
		} else {
			cursor = db.rawQuery("SELECT * FROM PmtPaymentTypeDiscount WHERE IsEnabled = '1' AND IsDeleted = '0' AND date(FromDate) <= (select date(BusinessDate) from RtlStore) AND date(ToDate) >= (select date(BusinessDate) from RtlStore) AND MinValue < ?", new String[]{amount});
		}
		try {
			try {
				// A null or non-numeric Discount, MinValue or IsEnabled throws inside the loop.
				// The outer catch then ends the read, so rows already added are returned and the
				// remaining rows are dropped.
				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							PaymentTypeDiscount pt = new PaymentTypeDiscount();
							pt.setPaymentTypeDiscountKey(cursor.getString(cursor.getColumnIndex("PaymentTypeDiscountKey")));
							pt.setPaymentTypeKey(cursor.getString(cursor.getColumnIndex("PaymentTypeKey")));
							// DiscountType is set only when the column holds a non-empty value;
							// otherwise the model keeps its own default.
							if (cursor.getString(cursor.getColumnIndex("DiscountType")) != null && !cursor.getString(cursor.getColumnIndex("DiscountType")).equals("")) {
								pt.setDiscountType(cursor.getInt(cursor.getColumnIndex("DiscountType")));
							}
							pt.setDiscount(Double.parseDouble(cursor.getString(cursor.getColumnIndex("Discount"))));
							pt.setFromDate(cursor.getString(cursor.getColumnIndex("FromDate")));
							pt.setToDate(cursor.getString(cursor.getColumnIndex("ToDate")));
							pt.setIsEnable(Integer.parseInt(cursor.getString(cursor.getColumnIndex("IsEnabled"))) > 0);
							pt.setMinValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MinValue"))));
							if (cursor.getString(cursor.getColumnIndex("AccountType")) != null && !cursor.getString(cursor.getColumnIndex("AccountType")).equals("")) {
								pt.setAccountType(cursor.getInt(cursor.getColumnIndex("AccountType")));
							}
							// Each row costs one more query, and only payment types that are
							// active, not deleted and of an allowed tender type are kept.
							if (isPaymentTypeKeyExit(pt.getPaymentTypeKey())) {
								paymentTypeDiscountList.add(pt);
							}
						} while (cursor.moveToNext());
					}
				}
			} catch (Exception ex) {
				Mylog.e("ItemEditDBHelper", ex.getLocalizedMessage());
			}
		} finally {
			cursor.close();
		}

		return paymentTypeDiscountList;
	}

	/**
	 * Same date and enabled rules as the discount list. MinValue > ? is strict, so with MinValue
	 * 50 an amount of 20 is included and 50 is excluded.
	 */
	@SuppressWarnings("TryFinallyCanBeTryWithResources")
	public ArrayList<PaymentTypeSurcharge> getPaymentTypeSurchargeDetails(String amount) {
        ArrayList<PaymentTypeSurcharge> ptSurchargeList = new ArrayList<>();
		Cursor cursor = db.rawQuery("SELECT * FROM PmtPaymentTypeSurcharge WHERE IsEnabled = '1' AND IsDeleted = '0' AND date(FromDate) <= (select date(BusinessDate) from RtlStore) AND date(ToDate) >= (select date(BusinessDate) from RtlStore) AND MinValue > ?", new String[]{(amount)});
		try {
			try {
				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							PaymentTypeSurcharge pt = new PaymentTypeSurcharge();
							pt.setPaymentTypeSurchargeKey(cursor.getString(cursor.getColumnIndex("PaymentTypeSurchargeKey")));
							pt.setPaymentTypeKey(cursor.getString(cursor.getColumnIndex("PaymentTypeKey")));
							pt.setSurchargeTypeKey(cursor.getString(cursor.getColumnIndex("SurchargeTypeKey")));
							pt.setFromDate(cursor.getString(cursor.getColumnIndex("FromDate")));
							pt.setToDate(cursor.getString(cursor.getColumnIndex("ToDate")));
							pt.setIsEnable(Integer.parseInt(cursor.getString(cursor.getColumnIndex("IsEnabled"))) > 0);
							pt.setMinValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MinValue"))));
							if (cursor.getString(cursor.getColumnIndex("AccountType")) != null && !cursor.getString(cursor.getColumnIndex("AccountType")).equals("")) {
								pt.setAccountType(cursor.getInt(cursor.getColumnIndex("AccountType")));
							}
							// Runs a nested query while this cursor is still open. The surcharge
							// stays null when no PrcSurcharge row has this key.
							pt.setSurcharge(getPaymentSurcharge(cursor.getString(cursor.getColumnIndex("SurchargeTypeKey"))));
							if (isPaymentTypeKeyExit(pt.getPaymentTypeKey())) {
								ptSurchargeList.add(pt);
							}
						} while (cursor.moveToNext());
					}
				}
			} catch (Exception ex) {
				Mylog.e("ItemEditDBHelper", ex.getLocalizedMessage());
			}
		} finally {
			cursor.close();
		}

		return ptSurchargeList;
	}

	/**
	 * Returns null when no row matches. If several rows share the key, each one overwrites the
	 * last, so the last row read wins.
	 */
	@SuppressWarnings("TryFinallyCanBeTryWithResources")
	public SurchargeList getPaymentSurcharge(String surchargeKey) {
		SurchargeList surcharge = null;
		Cursor cursor = null;
		try {
			try {
				String selectQuery = "SELECT * FROM " + SURCHARGE_TABLE + " WHERE SurchargeKey=?";
				cursor = db.rawQuery(selectQuery, new String[]{surchargeKey});
				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							surcharge = new SurchargeList();
							surcharge.setId(cursor.getString(cursor.getColumnIndex("Id")));
							surcharge.setSurchargeKey(cursor.getString(cursor.getColumnIndex("SurchargeKey")));
							surcharge.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
							if (cursor.getString(cursor.getColumnIndex("AmountType")) != null && !cursor.getString(cursor.getColumnIndex("AmountType")).equals("")) {
								surcharge.setAmountType(cursor.getInt(cursor.getColumnIndex("AmountType")));
							}
							surcharge.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
							surcharge.setAmountPercent(cursor.getDouble(cursor.getColumnIndex("Amount")));
							surcharge.setTaxCodeKey(cursor.getString(cursor.getColumnIndex("TaxCodeKey")));
							surcharge.setPurchaseTaxCodeKey(cursor.getString(cursor.getColumnIndex("PurchaseTaxCodeKey")));
							surcharge.setType(cursor.getString(cursor.getColumnIndex("Type")));
							surcharge.setIsTaxable(cursor.getInt(cursor.getColumnIndex("IsTaxable")));
							surcharge.setIsDiscountable(cursor.getInt(cursor.getColumnIndex("IsDiscountable")));
							surcharge.setIsRefundable(cursor.getInt(cursor.getColumnIndex("IsRefundable")));
							surcharge.setIsDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
							surcharge.setIsPaymentDiscountSurcharge(cursor.getInt(cursor.getColumnIndex("IsPaymentDiscountSurcharge")));
						} while (cursor.moveToNext());
					}
				}
			} catch (Exception ex) {
				Mylog.e("ItemEditDBHelper", ex.getLocalizedMessage());
			}
		} finally {
			close(cursor);
		}

		return surcharge;
	}

	/**
	 * Maps a PmtPaymentType Id to its PaymentTypeKey. Only the first matching row is read, and
	 * null is returned when there is no match or an error.
	 */
	@SuppressWarnings("TryFinallyCanBeTryWithResources")
	public String getPaymentTypeKey(String tenderId) {
		Mylog.i("ItemEdDbHelper", "TenderId=" + tenderId);
		Cursor cursor = null;
		String paymentTypeKey = null;
		try {
			try {

				String selectQueryC = "SELECT PaymentTypeKey FROM PmtPaymentType WHERE  Id=?";
				cursor = db.rawQuery(selectQueryC, new String[]{(tenderId)});
				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						if (!cursor.isAfterLast()) {
							paymentTypeKey = cursor.getString(cursor.getColumnIndex("PaymentTypeKey"));
						}
					}
				}
			} catch (Exception ex) {
				Mylog.e("ItemEditDBHelper", ex.getLocalizedMessage());
			}
		} finally {
			close(cursor);
		}
		return paymentTypeKey;
	}

    /**
     * Returns true only when at least one active, non-deleted row of an allowed tender type has
     * this key, and false on no match or error. Keep this tender-type list in step with the join
     * in getPaymentTypeDiscountDetails.
     */
    public boolean isPaymentTypeKeyExit(String PaymentTypeKey) {
		Mylog.i("ItemEdDbHelper", "PaymentTypeKey=" + PaymentTypeKey);
		Cursor cursor = null;
		try {
			String selectQueryC = "SELECT PaymentTypeKey FROM PmtPaymentType WHERE PaymentTypeKey=? " +
					"AND IsActive = '1' AND IsDeleted = '0' AND (Type='" + TenderType.Cash.getValue() + "' OR Type='" + TenderType.CreditCard.getValue() + "' OR  Type='" + TenderType.GiftCertificate.getValue() + "' " +
					"OR Type='" + TenderType.Check.getValue() + "' OR Type='" + TenderType.Loyalty.getValue() + "' OR Type='" + TenderType.DebitCard.getValue() + "' OR Type='" + TenderType.OnAccount.getValue() + "' " +
					"OR Type='" + TenderType.ForeignCurrency.getValue() + "' OR Type='" + TenderType.Custom.getValue() + "' OR Type='" + TenderType.StoreCredit.getValue() + "')";

			cursor = db.rawQuery(selectQueryC, new String[]{(PaymentTypeKey)});
			if (cursor != null && cursor.getCount() > 0) {
				// The cursor is still closed by the finally block even though this returns early.
				Mylog.e("RETURN", "RETURN");
				return true;
			}
		} catch (Exception ex) {
			Mylog.e("ItemEditDBHelper", ex.getLocalizedMessage());
		} finally {
			close(cursor);
		}

		return false;
	}

    /**
     * Uses the same enabled, date and strict MinValue < ? rules as the list version, but for one
     * payment type. Only the first matching row is used, and no isPaymentTypeKeyExit check is
     * made. Returns null when nothing matches.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
	public PaymentTypeDiscount getPaymentTypeDiscountDetailsByKey(String amount, String paymentTypeKey) {
		PaymentTypeDiscount pt = null;
		// The bind order must match the placeholders: the payment type key first, then the amount.
		Cursor cursor = db.rawQuery("SELECT * FROM PmtPaymentTypeDiscount WHERE IsEnabled = '1' AND IsDeleted = '0' AND PaymentTypeKey=? AND date(FromDate) <= (select date(BusinessDate) from RtlStore) AND date(ToDate) >= (select date(BusinessDate) from RtlStore) AND MinValue < ?", new String[]{paymentTypeKey, amount});
		try {
			try {
				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						pt = new PaymentTypeDiscount();
						pt.setPaymentTypeDiscountKey(cursor.getString(cursor.getColumnIndex("PaymentTypeDiscountKey")));
						pt.setPaymentTypeKey(cursor.getString(cursor.getColumnIndex("PaymentTypeKey")));
						if (cursor.getString(cursor.getColumnIndex("DiscountType")) != null && !cursor.getString(cursor.getColumnIndex("DiscountType")).equals("")) {
							pt.setDiscountType(cursor.getInt(cursor.getColumnIndex("DiscountType")));
						}
						pt.setDiscount(Double.parseDouble(cursor.getString(cursor.getColumnIndex("Discount"))));
						pt.setFromDate(cursor.getString(cursor.getColumnIndex("FromDate")));
						pt.setToDate(cursor.getString(cursor.getColumnIndex("ToDate")));
						pt.setIsEnable(Integer.parseInt(cursor.getString(cursor.getColumnIndex("IsEnabled"))) > 0);
						pt.setMinValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MinValue"))));
						if (cursor.getString(cursor.getColumnIndex("AccountType")) != null && !cursor.getString(cursor.getColumnIndex("AccountType")).equals("")) {
							pt.setAccountType(cursor.getInt(cursor.getColumnIndex("AccountType")));
						}
					}
				}
			} catch (Exception ex) {
				Mylog.e("ItemEditDBHelper", ex.getLocalizedMessage());
			}
		} finally {
			close(cursor);
		}

		return pt;
	}

    /**
     * Uses the same rules as getPaymentTypeSurchargeDetails for one payment type. Only the first
     * matching row is used, and the result is null when nothing matches.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
	public PaymentTypeSurcharge getPaymentTypeSurchargeDetailsByKey(String amount, String paymentTypeKey) {
		PaymentTypeSurcharge pt = null;
		// The bind order must match the placeholders: the payment type key first, then the amount.
		Cursor cursor = db.rawQuery("SELECT * FROM PmtPaymentTypeSurcharge WHERE IsEnabled = '1' AND IsDeleted = '0' AND PaymentTypeKey=? AND date(FromDate) <= (select date(BusinessDate) from RtlStore) AND date(ToDate) >= (select date(BusinessDate) from RtlStore) AND MinValue > ?", new String[]{paymentTypeKey, amount});
		try {
			try {
				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						pt = new PaymentTypeSurcharge();
						pt.setPaymentTypeSurchargeKey(cursor.getString(cursor.getColumnIndex("PaymentTypeSurchargeKey")));
						pt.setPaymentTypeKey(cursor.getString(cursor.getColumnIndex("PaymentTypeKey")));
						pt.setSurchargeTypeKey(cursor.getString(cursor.getColumnIndex("SurchargeTypeKey")));
						pt.setFromDate(cursor.getString(cursor.getColumnIndex("FromDate")));
						pt.setToDate(cursor.getString(cursor.getColumnIndex("ToDate")));
						pt.setIsEnable(Integer.parseInt(cursor.getString(cursor.getColumnIndex("IsEnabled"))) > 0);
						pt.setMinValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MinValue"))));
						if (cursor.getString(cursor.getColumnIndex("AccountType")) != null && !cursor.getString(cursor.getColumnIndex("AccountType")).equals("")) {
							pt.setAccountType(cursor.getInt(cursor.getColumnIndex("AccountType")));
						}
						pt.setSurcharge(getPaymentSurcharge(cursor.getString(cursor.getColumnIndex("SurchargeTypeKey"))));
					}
				}
			} catch (Exception ex) {
				Mylog.e("ItemEditDBHelper", ex.getLocalizedMessage());
			}
		} finally {
			close(cursor);
		}

		return pt;
	}

    /**
     * Returns "" when there is no active cash payment type. With several, the loop overwrites the
     * key each time, so the last row read is returned.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
	public String getCashPaymentTypeKey() {
		String cashPaymnetKey = "";
		Cursor cursor = db.rawQuery("SELECT PaymentTypeKey FROM PmtPaymentType WHERE IsActive = '1' AND IsDeleted = '0' AND Type='"+ TenderType.Cash.getValue()+"'", null);
		try {
			try {
				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							cashPaymnetKey = cursor.getString(cursor.getColumnIndex("PaymentTypeKey"));
						} while (cursor.moveToNext());
					}
				}
			} catch (Exception ex) {
				Mylog.e("ItemEditDBHelper", ex.getLocalizedMessage());
			}
		} finally {
			close(cursor);
		}
		return cashPaymnetKey;
	}

}
