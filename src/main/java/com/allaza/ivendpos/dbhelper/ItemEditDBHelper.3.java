package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.base.BaseDB.IDBQuery;
import com.allaza.ivendpos.datamodule.SurchargeList;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

/**
 * Read-only queries over the surcharge tables. Every method logs and swallows its exceptions, so
 * callers get an empty list or null instead of an error. The cursor is passed to close in every
 * path.
 */
public class ItemEditDBHelper implements IDBQuery {


    private SQLiteDatabase db;

    private String SURCHARGE_TABLE = "PrcSurcharge";



    /**
     * Lists surcharges that are not deleted. With multiple subsidiaries enabled, only rows of the
     * store's subsidiary are kept. Rows come in table order.
     */
    public ArrayList<SurchargeList> getSurchargePriceList() {
        Cursor cursor = null;
        ArrayList<SurchargeList> details = new ArrayList<>();
        try {

            // If CfgEnterprise has no row, the subquery yields NULL. NULL = 1 is not true, so the
            // CASE falls through to the plain IsDeleted = 0 filter. SQLite takes the first row of
            // a scalar subquery, so with several RtlStore rows only one SubsidiaryKey is matched.
            String query = "SELECT * FROM "+SURCHARGE_TABLE +
                    " WHERE"+
                    " (CASE" +
                    " WHEN (SELECT IsMultipleSubsidiaryEnabled FROM CfgEnterprise) =1" +
                    " THEN (SubsidiaryKey = (SELECT SubsidiaryKey From RtlStore) AND IsDeleted = 0) ELSE IsDeleted = 0 END)";
            cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    SurchargeList surcharge = new SurchargeList();
                    surcharge.setSurchargeKey(cursor.getString(cursor.getColumnIndex("SurchargeKey")));
                    surcharge.setId(cursor.getString(cursor.getColumnIndex("Id")));
                    surcharge.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    // AmountType is set only when the column is neither NULL nor an empty string;
                    // otherwise the model keeps its own default. It is read as text first so that
                    // the empty check can run before getInt.
                    if(cursor.getString(cursor.getColumnIndex("AmountType"))!=null&&
                            !cursor.getString(cursor.getColumnIndex("AmountType")).equals("")) {
                        surcharge.setAmountType(cursor.getInt(cursor.getColumnIndex("AmountType")));
                    }
                    surcharge.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
                    // Amount and AmountPercent both receive the same value from the single Amount
                    // column.
                    surcharge.setAmountPercent(cursor.getDouble(cursor.getColumnIndex("Amount")));
                    surcharge.setTaxCodeKey(cursor.getString(cursor.getColumnIndex("TaxCodeKey")));
                    surcharge.setPurchaseTaxCodeKey(cursor.getString(cursor.getColumnIndex("PurchaseTaxCodeKey")));
                    surcharge.setType(cursor.getString(cursor.getColumnIndex("Type")));
                    surcharge.setIsTaxable(cursor.getInt(cursor.getColumnIndex("IsTaxable")));
                    surcharge.setIsDiscountable(cursor.getInt(cursor.getColumnIndex("IsDiscountable")));
                    surcharge.setIsRefundable(cursor.getInt(cursor.getColumnIndex("IsRefundable")));
                    surcharge.setIsDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
                    surcharge.setIsPaymentDiscountSurcharge(cursor.getInt(cursor.getColumnIndex("IsPaymentDiscountSurcharge")));
                    details.add(surcharge);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // Rows mapped before the failure stay in the list, so a partial result is returned as
            // if complete.
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return details;
    }

    /**
     * Fetch the payment discount surcharge from PrcSurcharge table.
     *
     * @return SurchargeList, or null if there is none
     */

    public SurchargeList getDiscountReversalSurcharge() {
        Cursor cursor = null;
        SurchargeList surcharge = null;
        try {

            // Only the first matching row is mapped; any further payment discount surcharges are
            // ignored. The result is null when nothing matches or the query fails before the first
            // row. A failure while mapping returns a partly filled object.
            String query = "SELECT * FROM "+SURCHARGE_TABLE +
                    " WHERE"+
                    " (CASE" +
                    " WHEN (SELECT IsMultipleSubsidiaryEnabled FROM CfgEnterprise) =1" +
                    " THEN (SubsidiaryKey = (SELECT SubsidiaryKey From RtlStore) AND IsDeleted = 0) ELSE IsDeleted = 0 END) AND IsPaymentDiscountSurcharge='1'";
            cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                surcharge = new SurchargeList();
                surcharge.setSurchargeKey(cursor.getString(cursor.getColumnIndex("SurchargeKey")));
                surcharge.setId(cursor.getString(cursor.getColumnIndex("Id")));
                surcharge.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                if(cursor.getString(cursor.getColumnIndex("AmountType"))!=null&&
                        !cursor.getString(cursor.getColumnIndex("AmountType")).equals("")) {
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
            }

        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return surcharge;
    }

    /**
     * Fetch the surcharge keys of a layaway plan from PmtLayawayPlanSurcharge table.
     *
     * @return List<String>
     */

    public ArrayList<String> getPmtLayawayPlanSurcharge( String layawayPlanKey) {
        Cursor cursor = null;
        ArrayList<String> details = new ArrayList<>();
        try {

            String query = "SELECT SurchargeKey FROM PmtLayawayPlanSurcharge WHERE LayawayPlanKey=?";
            // A null layawayPlanKey makes rawQuery reject the null bind value. The exception is
            // logged and an empty list is returned.
            cursor = db.rawQuery(query,  new String[]{layawayPlanKey});

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                   details.add(cursor.getString(cursor.getColumnIndex("SurchargeKey")));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return details;
    }

    /**
     * Fetch the surcharges of a fulfillment plan from PrcSurcharge table,
     * together with their PayInAdvance flag.
     *
     * @return List<SurchargeList>
     */

    public ArrayList<SurchargeList> getInvFulfillmentPlanSurcharge( String fulfillmentPlanKey) {
        Cursor cursor = null;
        ArrayList<SurchargeList> details = new ArrayList<>();
        try {

            // Unlike the list queries, this one applies no IsDeleted or subsidiary filter. One row
            // comes back per link in FulFulfillmentPlanSurcharge, so a surcharge linked twice to
            // the plan appears twice.
            String query = "SELECT A.*, B.PayInAdvance FROM PrcSurcharge" +
                    " as A INNER JOIN FulFulfillmentPlanSurcharge as B ON A.SurchargeKey = B.SurchargeKey WHERE" +
                    " FulfillmentPlanKey = ?";
            cursor = db.rawQuery(query, new String[]{fulfillmentPlanKey});

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    SurchargeList surcharge = new SurchargeList();
                    surcharge.setSurchargeKey(cursor.getString(cursor.getColumnIndex("SurchargeKey")));
                    surcharge.setId(cursor.getString(cursor.getColumnIndex("Id")));
                    surcharge.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    if(cursor.getString(cursor.getColumnIndex("AmountType"))!=null&&
                            !cursor.getString(cursor.getColumnIndex("AmountType")).equals("")) {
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
                    surcharge.setPayInAdvance(cursor.getInt(cursor.getColumnIndex("PayInAdvance")));
                    details.add(surcharge);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return details;
    }

    /**
     * Fetches surcharges by key, including deleted ones and ones of any subsidiary. Results follow
     * table order, not the order of keys, and a key given twice still yields its row once. A null
     * array fails at keys.length and an empty list is returned.
     */
    public ArrayList<SurchargeList> getSurchargeDetails(String[] keys) {

        Cursor cursor = null;
        ArrayList<SurchargeList> details = new ArrayList<>();
        try {

               String query = "SELECT * FROM "+SURCHARGE_TABLE +
                        " WHERE SurchargeKey IN(";
            // one placeholder per key
            for(int i = 0; i< keys.length; i++){

                // The last key closes the list, so three keys give "IN(?,?,?)". An empty array
                // leaves "IN(" unclosed; rawQuery then throws, and the catch returns an empty
                // list.
                if(i==keys.length-1){
                   query = query+("?)");
                }
                else{

                    query = query+("?,");
                }



            }
            // Only the placeholder text is logged, never the key values.
            Mylog.i("ItemEdit", "query="+query);
            // The keys array is bound one value per "?", so its length must equal the placeholder
            // count built above. SQLite caps the number of bound parameters per statement, so a
            // very large array makes the query fail and return an empty list.
            cursor = db.rawQuery(query, keys);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    SurchargeList surcharge = new SurchargeList();
                    surcharge.setSurchargeKey(cursor.getString(cursor.getColumnIndex("SurchargeKey")));
                    surcharge.setId(cursor.getString(cursor.getColumnIndex("Id")));
                    surcharge.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    if(cursor.getString(cursor.getColumnIndex("AmountType"))!=null&&
                            !cursor.getString(cursor.getColumnIndex("AmountType")).equals("")) {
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
                    details.add(surcharge);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return details;
    }

    /**
     * Looks up by Id with no IsDeleted or subsidiary filter. Returns null when no row matches or
     * the query fails.
     */
    public SurchargeList getSurchargePriceList(String id) {
        Cursor cursor = null;
        SurchargeList surcharge = null;
        try {
            String query = "SELECT * FROM "+SURCHARGE_TABLE +
                    " WHERE Id=?";

            cursor = db.rawQuery(query,  new String[]{id});

            // the last matching row wins
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                     surcharge = new SurchargeList();
                    surcharge.setSurchargeKey(cursor.getString(cursor.getColumnIndex("SurchargeKey")));
                    surcharge.setId(cursor.getString(cursor.getColumnIndex("Id")));
                    surcharge.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    if(cursor.getString(cursor.getColumnIndex("AmountType"))!=null&&
                            !cursor.getString(cursor.getColumnIndex("AmountType")).equals("")) {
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

        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return surcharge;
    }

}
