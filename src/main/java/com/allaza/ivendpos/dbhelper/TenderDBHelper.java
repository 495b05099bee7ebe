/*
 * Loads tender settings from PmtPaymentType for payment handling and answers narrower questions
 * about cash tenders and a tender's currency. Like the other helpers, it takes its handle from a
 * DBUtils.createDB adapter, so open must run before any query and close afterwards. Each query
 * method catches and logs errors and returns a default (an empty list, "0" or false) instead of
 * throwing.
 */
package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.datamodule.PaymentDetails;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.DBUtils;
import com.allaza.ivendpos.utility.IvendEnums.TenderType;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class TenderDBHelper {

	private static final String TAG = TenderDBHelper.class.getName();
	
	private DBAdapter mDBConnection = DBUtils.createDB();
	private SQLiteDatabase db;

	private static final String PAYMENT_DETAILS_TABLE = "PmtPaymentType";
	
	public TenderDBHelper open() throws SQLException {
		db = mDBConnection.getWritableDatabase();
		return this;
	}

	public synchronized void close() {
	
		mDBConnection.close();
		
	}
	
	public ArrayList<PaymentDetails> getPaymentDetails() {
		
		ArrayList<PaymentDetails> paymentDetails = new ArrayList<PaymentDetails>();
		
		Cursor cursor = null;

		try {

			// Keeps active tenders of the ten listed types, ordered by DisplayOrder. When
			// CfgEnterprise.IsMultipleSubsidiaryEnabled is 1, a row must also belong to the
			// RtlStore subsidiary and not be deleted; otherwise only IsDeleted = 0 is required.
			// The type values come from TenderType and are written into the SQL as literals, so no
			// arguments are bound.
			String getPaymentDetailsQuery = "SELECT * FROM " + PAYMENT_DETAILS_TABLE + " WHERE " +
                    "IsActive = '1' AND " +
                    "(CASE " +
                        "WHEN (SELECT IsMultipleSubsidiaryEnabled FROM CfgEnterprise) =1 " +
                        "THEN (SubsidiaryKey = (SELECT SubsidiaryKey From RtlStore) AND IsDeleted = 0) " +
                        "ELSE IsDeleted = 0 " +
                    "END) AND " +
					"(Type='" + TenderType.Cash.getValue() + "'" +
					" OR Type='" + TenderType.CreditCard.getValue() + "'" +
					" OR  Type='" + TenderType.GiftCertificate.getValue() + "'" +
					" OR Type='" + TenderType.Check.getValue() + "'" +
					" OR Type='" + TenderType.Loyalty.getValue() + "'" +
					" OR Type='" + TenderType.DebitCard.getValue() + "'" +
					" OR Type='" + TenderType.OnAccount.getValue() + "'" +
					" OR Type='" + TenderType.ForeignCurrency.getValue() + "'" +
					" OR Type='" + TenderType.Custom.getValue() + "'" +
					" OR Type='" + TenderType.StoreCredit.getValue() + "') ORDER BY DisplayOrder";
			cursor = db.rawQuery(getPaymentDetailsQuery, null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						
						PaymentDetails pPaymentDetails = new PaymentDetails();
						
						pPaymentDetails.setPaymentTypeKey(cursor.getString(cursor
								.getColumnIndex("PaymentTypeKey")));
						pPaymentDetails.setId(cursor.getString(cursor
								.getColumnIndex("Id")));
						pPaymentDetails.setDescription(cursor.getString(cursor
								.getColumnIndex("Description")));
						pPaymentDetails.setType(cursor.getInt(cursor
								.getColumnIndex("Type")));
						pPaymentDetails.setRoundingMethodType(cursor.getString(cursor
								.getColumnIndex("RoundingMethodType")));
						// Only a stored value of exactly 1 counts as refundable; any other value,
						// such as 0 or 2, gives false.
						if (cursor.getInt(cursor
								.getColumnIndex("IsRefundable")) == 1) {
							pPaymentDetails.setIsRefundable(true);
						} else {
							pPaymentDetails.setIsRefundable(false);
						}
						pPaymentDetails.setOverTenderRateType(cursor.getString(cursor
								.getColumnIndex("OverTenderRateType")));
						// Uses the same exactly-1 rule as IsRefundable.
						if (cursor.getInt(cursor
								.getColumnIndex("IsAuthorized")) == 1) {
							pPaymentDetails.setIsAuthorized(true);
						} else {
							pPaymentDetails.setIsAuthorized(false);
						}
						pPaymentDetails.setCurrencyKey(cursor.getString(cursor
								.getColumnIndex("CurrencyKey")));
						pPaymentDetails.setSubsidiaryKey(cursor.getString(cursor
								.getColumnIndex("SubsidiaryKey")));
						pPaymentDetails.setDisplayOrder(cursor.getInt(cursor
								.getColumnIndex("DisplayOrder")));
						
						paymentDetails.add(pPaymentDetails);

					} while (cursor.moveToNext());
				}

			}
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		} finally {
			DBUtil.closeDBCursor(cursor);
		}
		
		return paymentDetails;

	}

	public String getCurrencyKeyForTender(String paymentTypeKey) {

		// This value is returned when no row matches or the query fails, so callers cannot tell a
		// missing tender from one whose currency key is "0".
		String currencyKey = "0";

		Cursor cursor = null;
		String query = "SELECT CurrencyKey FROM PmtPaymentType WHERE PaymentTypeKey = ?";

		try {
			// String.valueOf turns a null key into the text "null", and that text is what gets
			// bound.
			cursor = db.rawQuery(query, new String[]{String.valueOf(paymentTypeKey)});

			if (DBUtil.isCursorHaveValidData(cursor)) {

				currencyKey = cursor.getString(cursor.getColumnIndex("CurrencyKey"));
			}

		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		} finally {
			DBUtil.closeDBCursor(cursor);
		}

		return currencyKey;
	}

	public boolean isCashTenderAvailable() {

        Cursor cursor = null;
        // Unlike getPaymentDetails, this query has no subsidiary filter, so an active cash tender
        // of any subsidiary counts.
        String query = "SELECT * FROM " + PAYMENT_DETAILS_TABLE + " WHERE IsActive = '1' AND IsDeleted = '0' AND Type='" + TenderType.Cash.getValue() + "'";

        boolean isAvailable = false;

        try {
            cursor = db.rawQuery(query, null);

            if (DBUtil.isCursorHaveValidData(cursor)) {

                isAvailable = true;

            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            DBUtil.closeDBCursor(cursor);
        }

        return isAvailable;
    }

	public boolean isCashTenderRefundable() {

        Cursor cursor = null;
        String query = "SELECT IsRefundable FROM " + PAYMENT_DETAILS_TABLE + " WHERE IsActive = '1' AND IsDeleted = '0' AND Type='" + TenderType.Cash.getValue() + "'";
        boolean isRefundable = false;

        try {
            cursor = db.rawQuery(query, null);

            if (DBUtil.isCursorHaveValidData(cursor)) {
                // Here any value above 0 counts as refundable, whereas getPaymentDetails requires
                // exactly 1.
                int refundable = cursor.getInt(cursor.getColumnIndex("IsRefundable"));

                if(refundable > 0) {
                    isRefundable = true;
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            DBUtil.closeDBCursor(cursor);
        }

        return isRefundable;
    }
}
