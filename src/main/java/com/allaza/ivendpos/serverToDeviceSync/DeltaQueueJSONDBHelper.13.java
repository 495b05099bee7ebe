package com.allaza.ivendpos.serverToDeviceSync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.beans.CustomerIQ;
import com.allaza.ivendpos.beans.UserFields;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.FileUtils;
import com.allaza.ivendpos.utility.Mylog;

import java.io.File;
import java.util.ArrayList;

public class DeltaQueueJSONDBHelper {
	
	private String TAG = "DeltaQueueJSONDBHelper";

	private SQLiteDatabase db;
	
	// Returns 1 if the key exists, 0 if not, -1 if the query returned no cursor.
	private int isSecurityRoleFunExists(String SecurityRoleSecurityFunctionKey) {
		// Starts at 1, so any non-null cursor that has rows reports the key as present.
		int exists = 1;
		boolean isNotClosed = true;
		Cursor cur = db.rawQuery("SELECT SecurityRoleSecurityFunctionKey FROM SecSecurityRoleSecurityFunction where SecurityRoleSecurityFunctionKey =?", new String [] {SecurityRoleSecurityFunctionKey});
		if(cur!=null && cur.getCount()<=0){
			exists = 0;
		}else if(cur==null){
			exists=-1;
		}else if(cur.isClosed()){
			isNotClosed = false;
		}
		// The cursor is closed only if it exists and was not found already closed. On a null
		// cursor the method returns -1 without touching it.
		if(isNotClosed && cur!=null){
		 cur.close();	
		}
		return exists;
	}
	
	/**
	 * Same contract as isSecurityRoleFunExists: 1 when at least one row matches, 0 when none
	 * match, and -1 for a null cursor. Only the row count is used, never the selected column. The
	 * helpers below follow this same pattern against their own tables.
	 */
	private int isSecurityRoleSubFunExists(String key) {
		int exists = 1;
		boolean isNotClosed = true;
		Cursor cur = db.rawQuery("SELECT SecurityRoleSecuritySubFunctionKey FROM SecSecurityRoleSecuritySubFunction where SecurityRoleSecuritySubFunctionKey =?", new String [] {key});
		if(cur!=null && cur.getCount()<=0){
			exists = 0;
		}else if(cur==null){
			exists=-1;
		}else if(cur.isClosed()){
			isNotClosed = false;
		}
		if(isNotClosed && cur!=null){
		 cur.close();	
		}
		return exists;
	}
	
	private int isSecurityFunExists(String key) {
		int exists = 1;
		boolean isNotClosed = true;
		Cursor cur = db.rawQuery("SELECT SecurityFunctionKey FROM SecSecurityFunction where SecurityFunctionKey =?", new String [] {key});
		if(cur!=null && cur.getCount()<=0){
			exists = 0;
		}else if(cur==null){
			exists=-1;
		}else if(cur.isClosed()){
			isNotClosed = false;
		}
		if(isNotClosed && cur!=null){
		 cur.close();	
		}
		return exists;
	}
	
	private int isSecuritySubFunExists(String key) {
		int exists = 1;
		boolean isNotClosed = true;
		Cursor cur = db.rawQuery("SELECT SecuritySubFunctionKey FROM SecSecuritySubFunction where SecuritySubFunctionKey =?", new String [] {key});
		if(cur!=null && cur.getCount()<=0){
			exists = 0;
		}else if(cur==null){
			exists=-1;
		}else if(cur.isClosed()){
			isNotClosed = false;
		}
		if(isNotClosed && cur!=null){
		 cur.close();	
		}
		return exists;
	}
	
	private int isUOMExistIntoDB(String uomKey) {
		int exists = 1;
		boolean isNotClosed = true;
		String[] params = {uomKey};
		Cursor c = db.rawQuery("SELECT Id FROM InvUOM where UOMKey=?",params);
		if(c!=null && c.getCount()<=0){
			exists = 0;
		}else if(c==null){
			exists=-1;
		}else if(c.isClosed()){
			isNotClosed = false;
		}
		if(isNotClosed && c!=null){
		    c.close();	
		}
		return exists;	
	}
	
	
	private int isUOMGroupExistIntoDB(String key) {
		int exists = 1;
		boolean isNotClosed = true;
		String[] params = {key};
		Cursor c = db.rawQuery("SELECT Id FROM InvUOMGroup where UOMGroupKey=?",params);
		if(c!=null && c.getCount()<=0){
			exists = 0;
		}else if(c==null){
			exists = -1;
		}else if(c.isClosed()){
			isNotClosed = false;
		}
		if(isNotClosed && c!=null){
		 c.close();	
		}
		return exists;
	}
	
	private int isUOMGroupDetailsExistIntoDB(String key) {
		int exists = 1;
		boolean isNotClosed = true;
		String[] params = {key};
		Cursor c = db.rawQuery("SELECT UOMGroupDetailKey FROM InvUOMGroupDetail where UOMGroupDetailKey=?",params);
		if(c!=null && c.getCount()<=0){
			exists = 0;
		}else if(c==null){
			exists = -1;
		}else if(c.isClosed()){
			isNotClosed = false;
		}
		if(isNotClosed && c!=null){
		 c.close();	
		}
		return exists;
	}
	
	private int isPrcUOMPriceMatrixExistIntoDB(String key) {
		int exists = 1;
		boolean isNotClosed = true;
		String[] params = {key};
		// PriceListKey is selected, but only whether a row exists for this UOMPriceMatrixKey
		// matters.
		Cursor c = db.rawQuery("SELECT PriceListKey FROM PrcUOMPriceMatrix where UOMPriceMatrixKey =?",params);
		if(c!=null && c.getCount()<=0){
			exists = 0;
		}else if(c==null){
			exists = -1;
		}else if(c.isClosed()){
			isNotClosed = false;
		}
		 if(isNotClosed && c!=null){
			 c.close();	
			}
		return exists;	
	}
	
	private int isCfgBarCodeMaskExistIntoDB(String key) {
		int exists = 1;
		boolean isNotClosed = true;
		String[] params = {key};
		Cursor c = db.rawQuery("SELECT Id FROM CfgBarCodeMask where BarcodeMaskKey=?",params);
		if(c!=null && c.getCount()<=0){
		    exists = 0;	
		}else if(c==null){
			exists = -1;
		}else if(c.isClosed()){
			isNotClosed = false;
		}
		if(isNotClosed && c!=null){
		 c.close();	
		}
		return exists;	
	}
	
	
	private int isCfgBarCodeMaskDetailExistIntoDB(String key) {
		int exists = 1;
		boolean isNotClosed = true;
		String[] params = {key};
		Cursor c = db.rawQuery("SELECT BarcodeMaskDetailKey FROM CfgBarCodeMaskDetail where BarcodeMaskDetailKey=?",params);
		if(c!=null && c.getCount()<=0){
		    exists = 0;	
		}else if(c==null){
			exists = -1;
		}else if(c.isClosed()){
			isNotClosed = false;
		}
		if(isNotClosed && c!=null){
		 c.close();	
		}
		return exists;	
	}
	
	private int isRetailProfileExistIntoDB(String key) {
		int exists = 1;
		boolean isNotClosed = true;
		String[] params = {key};
		Cursor c = db.rawQuery("SELECT Id FROM RtlRetailProfile where RetailProfileKey=?",params);	
		if(c!=null && c.getCount()<=0){
		 exists = 0;	
		}else if(c==null){
			exists = -1;
		}else if(c.isClosed()){
			isNotClosed = false;
		}
		if(isNotClosed && c!=null){
		 c.close();	
		}
		return exists;	
	}
	
	private int isProductInventoryLocationExist(String key) {
		int exists = 1;
		boolean isNotClosed = true;
		Cursor cur = db.rawQuery("SELECT ProductKey FROM InvInventoryLocation where InventoryLocationKey=?", new String [] {key});
		if(cur!=null && cur.getCount()<=0){
			exists = 0;
		}else if(cur==null){
			exists = -1;
		}else if(cur.isClosed()){
			isNotClosed = false;
		}
		if(isNotClosed && cur!=null){
		 cur.close();	
		}
		return exists;	
	}
	
	private int isSubSubsidiaryItemExistInTable(String itemKey) {
		int exists = 1;
		boolean isNotClosed = true;
		Cursor cur = db.rawQuery("SELECT SubsidiaryItemKey FROM SubSubsidiaryItem WHERE SubsidiaryItemKey = ?", new String [] {itemKey});
		if(cur!=null && cur.getCount()<=0){
			 exists = 0;	
		}else if(cur==null){
			exists = -1;
		}else if(cur.isClosed()){
			isNotClosed = false;
		}
		if(isNotClosed && cur!=null){
		 cur.close();	
		}
		return exists;	
	}

	private int isBatchLocationExist(String key) {
		int exists = 1;
		boolean isNotClosed = true;
		String[] params = {key};
		Cursor c = db.rawQuery("SELECT ProductKey FROM InvBatchLocation where BatchLocationKey=?",params);	
		if(c!=null && c.getCount()<=0){
		 exists = 0;	
		}else if(c==null){
			exists = -1;
		}else if(c.isClosed()){
			isNotClosed = false;
		}
		if(isNotClosed && c!=null){
		 c.close();	
		}
		return exists;	
	}

	private int isLocationExist(String key) {
		int exists = 1;
		boolean isNotClosed = true;
		String[] params = {key};
		Cursor c = db.rawQuery("SELECT Id FROM InvLocation where LocationKey=?",params);	
		if(c!=null && c.getCount()<=0){
		 exists = 0;	
		}else if(c==null){
			exists = -1;
		}else if(c.isClosed()){
			isNotClosed = false;
		}
		if(isNotClosed && c!=null){
		 c.close();	
		}
		return exists;	
	}
	
	private int isProductCostExist(String productCostKey) {
		int exists = 1;
		boolean isNotClosed = true;
		String[] params = {productCostKey};
		Cursor c = db.rawQuery("SELECT ProductKey FROM InvProductCost where ProductCostKey=?",params);	
		if(c!=null && c.getCount()<=0){
		 exists = 0;	
		}else if(c==null){
			exists = -1;
		}else if(c.isClosed()){
			isNotClosed = false;
		}
		if(isNotClosed && c!=null){
		 c.close();	
		}
		return exists;	
	}

	private int isSalesPriceExist(String salesPriceKey) {
		int exists = 1;
		boolean isNotClosed = true;
		String[] params = {salesPriceKey};
		Cursor c = db.rawQuery("SELECT Id FROM PrcSalesPrice where SalesPriceKey=?",params);	
		if(c!=null && c.getCount()<=0){
		 exists = 0;	
		}else if(c==null){
			exists = -1;
		}else if(c.isClosed()){
			isNotClosed = false;
		}
		if(isNotClosed && c!=null){
		 c.close();	
		}
		return exists;	
	}

	private int isDiscountGroupExist(String discountGroupKey) {
		int exists = 1;
		boolean isNotClosed = true;
		String[] params = {discountGroupKey};
		Cursor c = db.rawQuery("SELECT Id FROM PrcDiscountGroup where DiscountGroupKey = ?",params);	
		if(c!=null && c.getCount()<=0){
		 exists = 0;	
		}else if(c==null){
			exists = -1;
		}else if(c.isClosed()){
			isNotClosed = false;
		}
		if(isNotClosed && c!=null){
		 c.close();	
		}
		return exists;	
	}

	private int isCustomerDiscountGroupExist(String key) {
		int exists = 1;
		boolean isNotClosed = true;
		String[] params = {key};
		Cursor c = db.rawQuery("SELECT Id FROM CusCustomerDiscountGroup where CustomerDiscountGroupKey=?",params);	
		if(c!=null && c.getCount()<=0){
		 exists = 0;	
		}else if(c==null){
			exists = -1;
		}else if(c.isClosed()){
			isNotClosed = false;
		}
		if(isNotClosed && c!=null){
		 c.close();	
		}
		return exists;	
	}

	private int isCustomerPriceGroupExist(String key) {
		int exists = 1;
		boolean isNotClosed = true;
		String[] params = {key};
		Cursor c = db.rawQuery("SELECT Id FROM CusCustomerPriceGroup where CustomerPriceGroupKey=?",params);	
		if(c!=null && c.getCount()<=0){
		 exists = 0;	
		}else if(c==null){
			exists = -1;
		}else if(c.isClosed()){
			isNotClosed = false;
		}
		if(isNotClosed && c!=null){
		 c.close();	
		}
		return exists;	
	}

	private int isProductPriceGroupExist(String productPriceGroupKey) {
		int exists = 1;
		boolean isNotClosed = true;
		String[] params = {productPriceGroupKey};
		Cursor c = db.rawQuery("SELECT Id FROM PrcProductDiscountGroup where ProductDiscountGroupKey=?",params);	
	    if(c!=null && c.getCount()<=0){
		   exists = 0;	
		 }else if(c==null){
			exists = -1;
		}else if(c.isClosed()){
			isNotClosed = false;
		}
	    if(isNotClosed && c!=null){
		 c.close();	
	    }
		return exists;	
	}

	private int isStorePriceListExist(String storePriceListKey) {
		int exists = 1;
		boolean isNotClosed = true;
		String[] params = {storePriceListKey};
		Cursor c = db.rawQuery("SELECT StorePriceListKey FROM RtlStorePriceList"
				+ " where StorePriceListKey=?",params);	
		 if(c!=null && c.getCount()<=0){
		   exists = 0;	
		 }else if(c==null){
			exists = -1;
		 }else if(c.isClosed()){
			isNotClosed = false;
		 }
		 if(isNotClosed && c!=null){
		  c.close();	
		 }
		return exists;	
	}

	private int isStoreGroupExist(String storeGroupKey) {
		int exists = 1;
		boolean isNotClosed = true;
		String[] params = {storeGroupKey};
		Cursor c = db.rawQuery("SELECT Id FROM RtlStoreGroup where StoreGroupKey=?",params);	
		if(c!=null && c.getCount()<=0){
		 exists = 0;	
		}else if(c==null){
			exists = -1;
		}else if(c.isClosed()){
			isNotClosed = false;
		}
		if(isNotClosed && c!=null){
		 c.close();	
		}
		return exists;	
	}

	private int isProductImageExist(String key) {
		int exists = 1;
		boolean isNotClosed = true;
		Cursor cur = db.rawQuery("SELECT ProductKey FROM InvProductImages WHERE ProductImageKey=?", new String [] {key});
		if(cur!=null && cur.getCount()<=0){
			exists = 0;
		}else if(cur==null){
			exists = -1;
		}else if(cur.isClosed()){
			isNotClosed = false;
		}
		if(isNotClosed && cur!=null){
		 cur.close();	
		}
		return exists;	
	}
	
	/**
	 * Unlike the single-table checks above, this returns only 1 or 0, never -1. A null or empty
	 * cursor simply counts as no match.
	 */
	private int getRecordExist(String columnName,String tableName,String conditionColumnName,String conditionColumnValue) {
		boolean recordExist=false;
		// Only the condition value is bound as a parameter. The column and table names are
		// inserted into the SQL as given, so they must already be valid identifiers.
		String selectQuery="SELECT "+columnName+" FROM "+tableName+" WHERE "+conditionColumnName+"=?";
		Cursor c=db.rawQuery(selectQuery, new String [] {conditionColumnValue});
		if(DBUtil.isCursorHaveValidData(c)){
			recordExist=true;
		}
		if(c!=null && !c.isClosed()){
			c.close();
		}
		return getIntFromBool(recordExist);
	}
	
	
	/**
	 * Returns null when no gift certificate matches all three of serial number, product and issue
	 * store.
	 */
	private String getGiftCertificateKey(String giftCertificateID, String productKey, String issueStoreKey) {
		String giftCertificateKey=null;
		Cursor cur=null;
		String[] conditionArray=new String[] {giftCertificateID,productKey,issueStoreKey};
		String selectQuery="" +
				"SELECT GiftCertificateKey" +
				" FROM PmtGiftCertificate" +
				" WHERE " +
				"SerialNumber =? AND ProductKey = ? AND IssueStoreKey = ?";
		cur=db.rawQuery(selectQuery, conditionArray);
		if(DBUtil.isCursorHaveValidData(cur)){
			giftCertificateKey=cur.getString(cur.getColumnIndex("GiftCertificateKey"));
		}
		if(cur!=null && !cur.isClosed()){
			cur.close();
		}
		return giftCertificateKey;
	}
	
	/**
	 * Despite the name, this updates the existing CusCustomer row whose Id matches. It does not
	 * insert a row. The field name is used as the column, so that column must already exist. The
	 * return value is the number of rows updated, which is 0 when no row has that Id.
	 */
	private long insertCustomerUserDefinedDetail(CustomerIQ cusObj, UserFields userDefinedObject){
		ContentValues insertValues=new ContentValues();
		insertValues.put(userDefinedObject.getFieldName(),userDefinedObject.getFieldValue() );
		return db.update("CusCustomer",insertValues, "Id =?", new String[]{cusObj.getId()});
	}
	
	/**
	 * conditon is the value bound to the single ? in whereClause, so whereClause must contain
	 * exactly one placeholder. Deleting when nothing matches is not an error.
	 */
	private void deleteDataIfAny(String tableName,String conditon,String whereClause){
		db.delete(tableName, whereClause, new String[] {conditon});
	}
	
	private void atlerInvProductToAddUserDefiedField(ArrayList<UserFieldsList78> userFieldsList) {
		for(UserFieldsList78 userDefinedObj:userFieldsList){
			String userDefinedFieldName=userDefinedObj.getFieldName();
			// The existence check comes first because ALTER TABLE ADD COLUMN fails on a column
			// that already exists. This lets the same field list be applied more than once.
			if(!existsColumnInTable("InvProduct", userDefinedFieldName)){
			// New columns are TEXT with no default, so rows that already exist hold NULL in them.
			db.execSQL("ALTER TABLE InvProduct ADD COLUMN "+ quoteIdentifier(userDefinedFieldName)+" TEXT");
			}
		}
	}
	
	private void atlerInvCustomerToAddUserDefiedField(ArrayList<UserFieldsList13>  userFieldsList13) {
		for(UserFieldsList13 userDefinedObj:userFieldsList13){
			String userDefinedFieldName=userDefinedObj.getFieldName();
			if(!existsColumnInTable("CusCustomer", userDefinedFieldName)){
			db.execSQL("ALTER TABLE CusCustomer ADD COLUMN "+ quoteIdentifier(userDefinedFieldName)+" TEXT");
			}
		}
	}
	
	private void alterUserDefinedField(String tableName,UserDefinedFieldsDetails userDefinedObj) {
			String userDefinedFieldName=userDefinedObj.getFieldName();
			if(!existsColumnInTable(tableName, userDefinedFieldName)){
			// Both the table name and the field name are quoted, so the same checks and quoting
			// rules apply as for the fixed tables above.
			db.execSQL("ALTER TABLE "+quoteIdentifier(tableName)+" ADD COLUMN "+ quoteIdentifier(userDefinedFieldName)+" TEXT");
			}
	}

	/**
	 * Wraps the name in backticks and doubles any backtick inside it, so that the name stays a
	 * single identifier. For example, a`b becomes `a``b`.
	 */
	private static String quoteIdentifier(String name) {
		return "`" + name.replace("`", "``") + "`";
	}
	
	// The column exists if selecting it does not throw.
	public boolean existsColumnInTable(String tableName, String columnToCheck) {
		Cursor cur = null;
		try{
			cur = db.rawQuery("SELECT " + quoteIdentifier(columnToCheck) + " FROM " + quoteIdentifier(tableName), null);
			if(cur!=null){
				// Logging only; getCount here runs the query over the whole table.
				Mylog.i("DBUpdatation", "CurosrCount="+cur.getColumnCount()+"Count ="+cur.getCount()+"ColumnName="+columnToCheck+"Column exist="+cur.getColumnIndex(columnToCheck));
			}
		} catch (Exception e) {
			Mylog.d("... - existsColumnInTable", "When checking whether a column exists in the table, an error occurred: " + e.getMessage());
			return false;
		}finally{
			if(cur!=null && !cur.isClosed()){
				cur.close();
			}
		}
		
		return true;
	}
	
	
	private void deleteChildrenFiles(File fileOrDirectory)
	{
		FileUtils.deleteFile(fileOrDirectory);
	}

	public String getKeyValue(String value)
	{
		// A key of "0" is treated as no key and mapped to the empty string. A null value is
		// returned unchanged.
		if(value!=null && value.equalsIgnoreCase("0"))
		{
			value="";
		}
		return value;
	}
	/**
	 * Return the value for the given column (returnColumn) of the given table (tablename)
	 * where the value under column (conditionColumn) is equal to (conditionValue).
	 */
	public String getValueByColumnName(String conditionValue, String tablename, String returnColumn, String conditionColumn) {
		String retreivedValue = null;
		Cursor cursor = null;

		try {
			// Names are spliced into the SQL as given here too, and only conditionValue is bound.
			// Only the first matching row is read, even when several rows match.
			cursor = db.rawQuery("SELECT " + returnColumn + " FROM " + tablename + " WHERE " + conditionColumn + "=?",
					new String[] { conditionValue });

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					retreivedValue = cursor.getString(cursor.getColumnIndex(returnColumn));
				}
			}
		} catch (Exception ex) {
			Mylog.e(TAG, "Exception " + ex.getMessage());
		}finally{
			DBUtil.closeDBCursor(cursor);
		}
		// This is null both when no row matches and when the query failed, so callers cannot tell
		// the two apart.
		return retreivedValue;
	}
	private int getIntFromBool(boolean flag) {
		if(flag) {
			return 1;
		}
		return 0;
	}
}
