package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.base.BaseDB.IDBQuery;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

/**
 * Read-only lookups for the item edit screen: unit-of-measure group details, product UOM keys and
 * active sales persons. Each query reads the first matching row only (the sales person lookups
 * keep the last). Every method logs and swallows exceptions, returning null or 0.0 instead of
 * throwing.
 */
public class ItemEditDBHelper implements IDBQuery {

	private SQLiteDatabase db ;
	private String INV_PRODUCT_TABLE = "InvProduct";
	private String INV_UOM_GROUP_TABLE = "InvUOMGroupDetail";


	private String USER_NAME_TABLE = "LbrUser";

	/**
	 * Returns the BaseQty of one UOM within a group. 0.0 means that no row matched or the query
	 * failed, so callers cannot tell an error from a stored zero.
	 */
	public double getUOMBaseQuantity(String UOMGroupKey ,String UOMKey) {

		Cursor cursor = null;
		double baseQuantity = 0.0;
		
		try {
			
			cursor = db.rawQuery(
							"SELECT BaseQty FROM " + INV_UOM_GROUP_TABLE
							+ " WHERE UOMGroupKey=? AND UOMKey=?", new String[] {
									UOMGroupKey, UOMKey });
			
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst() && !cursor.isAfterLast()) {
					baseQuantity = cursor.getDouble(cursor.getColumnIndex("BaseQty"));
					return baseQuantity;
				}						
			}			
			
		} catch (Exception e) {
			Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		
		return baseQuantity;
	}
	
	/**
	 * Looks up the detail row by UOMGroupDetailKey only. UOMKey does not filter the query; it only
	 * sets the unit the base quantity is rescaled to.
	 */
	public InvUOM getInvUOMDetails(String UOMGroupDetailKey ,String UOMKey) {
		
		Cursor cursor = null;
		InvUOM invUOM = null;
		try {				
			// The LEFT OUTER JOINs keep the detail row even without a matching group or UOM row,
			// so Id, Description and AlternateUOMId may be null.
			cursor = db.rawQuery("SELECT A.UOMGroupDetailKey,A.UOMGroupKey,A.BaseUOMKey,A.UOMKey,A.AltQty,A.BaseQty,B.Id as Id,B.Description as Description,C.Id as AlternateUOMId  FROM "
							+ INV_UOM_GROUP_TABLE +" AS A LEFT OUTER JOIN InvUOMGroup AS B ON A.UOMGroupKey = B.UOMGroupKey LEFT OUTER JOIN InvUOM AS C On A.UOMKey = C.UOMKey WHERE A.UOMGroupDetailKey = ?",
							new String[] { UOMGroupDetailKey });
			if (cursor != null && cursor.getCount() > 0) {

				if (cursor.moveToFirst() && !cursor.isAfterLast()) {

					invUOM = new InvUOM();

					invUOM.setUOMGroupDetailKey(cursor.getString(cursor.getColumnIndex("UOMGroupDetailKey")));
					invUOM.setUOMGroupKey(cursor.getString(cursor.getColumnIndex("UOMGroupKey")));
					invUOM.setUOMGroupId(cursor.getString(cursor.getColumnIndex("Id")));
					invUOM.setUOMGroupDes(cursor.getString(cursor.getColumnIndex("Description")));
					invUOM.setBaseUOMKey(cursor.getString(cursor.getColumnIndex("BaseUOMKey")));
					invUOM.setAlternateUOMKey(cursor.getString(cursor.getColumnIndex("UOMKey")));
					invUOM.setAlternateQuantity(cursor.getDouble(cursor.getColumnIndex("AltQty")));
					
					// Express the base quantity relative to the given UOM when one is supplied
					if(!StringUtils.isNullOrEmptyKey(UOMKey)) {
						
						// This runs a second query while this cursor is still open. It uses the
						// group key from the row just read, not a caller argument.
						double baseQuantity = getUOMBaseQuantity(cursor.getString(cursor.getColumnIndex("UOMGroupKey")), UOMKey);
						double uomBaseQty = cursor
								.getDouble(cursor.getColumnIndex("BaseQty"));
						
						Mylog.i("ItemEdit",	"baseQuantity=" + baseQuantity + " uomBaseQty="
								+ uomBaseQty);
						
						// This rescales the row's quantity to the given UOM. For example, a row
						// BaseQty of 12 over a given UOM BaseQty of 6 stores 2. Double division
						// does not throw, so a 0.0 divisor gives Infinity, or NaN when both values
						// are 0.
						invUOM.setBaseQuantity(uomBaseQty	/ baseQuantity);
					}
					else{
						invUOM.setBaseQuantity(cursor.getDouble(cursor.getColumnIndex("BaseQty")));
					}									
					
					invUOM.setAlternateUOMID(cursor.getString(cursor.getColumnIndex("AlternateUOMId")));
				}
			}
		} catch (Exception e) {
			Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return invUOM;
	}
	/**
	 * Finds the detail row by group and alternate UOM key. Its base quantity is then expressed in
	 * the product's inventory UOM. That needs two more queries: one on InvProduct and one on the
	 * group detail table.
	 */
	public InvUOM getInvUOMDetailsFromTrxServer(String uomGroupKey,
			String uomKey, String mProductKey) {
		Cursor cursor = null;
		InvUOM invUOM = null;
		try {
			cursor = db.rawQuery(
					"SELECT A.UOMGroupDetailKey,A.UOMGroupKey,A.BaseUOMKey,A.UOMKey,A.AltQty,A.BaseQty,B.Id as Id,B.Description as Description,C.Id as AlternateUOMId FROM " 
					+ INV_UOM_GROUP_TABLE +
					" AS A LEFT OUTER JOIN InvUOMGroup"
							+ " AS B ON A.UOMGroupKey = B.UOMGroupKey LEFT OUTER JOIN InvUOM AS C On A.UOMKey = C.UOMKey WHERE A.UOMGroupKey=? AND A.UOMKey=?",
							new String[] { uomGroupKey, uomKey });
			if (cursor != null && cursor.getCount() > 0) {

				if (cursor.moveToFirst() && !cursor.isAfterLast()) {

					invUOM = new InvUOM();

					invUOM.setUOMGroupDetailKey(cursor.getString(cursor
							.getColumnIndex("UOMGroupDetailKey")));
					invUOM.setUOMGroupKey(cursor.getString(cursor
							.getColumnIndex("UOMGroupKey")));
					invUOM.setUOMGroupId(cursor.getString(cursor
							.getColumnIndex("Id")));
					invUOM.setUOMGroupDes(cursor.getString(cursor
							.getColumnIndex("Description")));
					invUOM.setBaseUOMKey(cursor.getString(cursor
							.getColumnIndex("BaseUOMKey")));
					invUOM.setAlternateUOMKey(cursor.getString(cursor
							.getColumnIndex("UOMKey")));
					invUOM.setAlternateQuantity(cursor.getDouble(cursor
							.getColumnIndex("AltQty")));
					// A null here means no product row was found or the query failed. In that case
					// the raw BaseQty is kept instead of being rescaled.
					String uomForBaseQty = getInventoryUOMMKeyFromProduct(mProductKey);
					
					if (!StringUtils.isNullOrEmptyKey(uomForBaseQty)) {
						double baseQuantity = getUOMBaseQuantity(uomGroupKey,uomForBaseQty);
						
						// This is the same ratio as in getInvUOMDetails. For example, 24 / 12
						// gives 2 inventory units. A divisor of 0.0 from a failed lookup yields
						// Infinity or NaN.
						double ibaseQuantity = cursor.getDouble(cursor.getColumnIndex("BaseQty")) / baseQuantity;
								
						invUOM.setBaseQuantity(ibaseQuantity);
					} else {
						invUOM.setBaseQuantity(cursor.getDouble(cursor.getColumnIndex("BaseQty")));

					}
					
					invUOM.setAlternateUOMID(cursor.getString(cursor
							.getColumnIndex("AlternateUOMId")));
				}
			}
		} catch (Exception e) {
			Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return invUOM;
	}
	/**
	 * This is the same as getInvUOMDetailsFromTrxServer, except the caller supplies the reference
	 * UOM key instead of reading it from the product.
	 */
	public InvUOM getInvUOMDetFromUpdateTrx(String uomGroupKey,String uomKey, String primaryUOMKey) {
		Cursor cursor = null;
		InvUOM invUOM = null;
		try {
			cursor = db.rawQuery(
							"SELECT A.UOMGroupDetailKey,A.UOMGroupKey,A.BaseUOMKey,A.UOMKey,A.AltQty,A.BaseQty,B.Id as Id,B.Description as Description,C.Id as AlternateUOMId FROM "
									+ INV_UOM_GROUP_TABLE + "  AS A LEFT OUTER JOIN InvUOMGroup"
											+ " AS B ON A.UOMGroupKey = B.UOMGroupKey LEFT OUTER JOIN InvUOM AS C On A.UOMKey = C.UOMKey  WHERE A.UOMGroupKey = ? AND A.UOMKey=?",
									new String[] { uomGroupKey, uomKey });
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst() && !cursor.isAfterLast()) {
					invUOM = new InvUOM();
					invUOM.setUOMGroupDetailKey(cursor.getString(cursor
									.getColumnIndex("UOMGroupDetailKey")));
					invUOM.setUOMGroupKey(cursor.getString(cursor
							.getColumnIndex("UOMGroupKey")));
					invUOM.setUOMGroupId(cursor.getString(cursor
							.getColumnIndex("Id")));
					invUOM.setUOMGroupDes(cursor.getString(cursor
							.getColumnIndex("Description")));
					invUOM.setBaseUOMKey(cursor.getString(cursor
							.getColumnIndex("BaseUOMKey")));
					invUOM.setAlternateUOMKey(cursor.getString(cursor
							.getColumnIndex("UOMKey")));
					invUOM.setAlternateQuantity(cursor.getDouble(cursor
							.getColumnIndex("AltQty")));

					// With an empty primary key, the stored BaseQty is used unchanged, relative to
					// the group's base UOM.
					if (!StringUtils.isNullOrEmptyKey(primaryUOMKey)) {
						double baseQuantity = getUOMBaseQuantity(uomGroupKey,
								primaryUOMKey);
						double ibaseQuantity = cursor.getDouble(cursor.getColumnIndex("BaseQty"))/ baseQuantity;
						
						invUOM.setBaseQuantity(ibaseQuantity);
					} else {
						invUOM.setBaseQuantity(cursor.getDouble(cursor.getColumnIndex("BaseQty")));
					}
					invUOM.setAlternateUOMID(cursor.getString(cursor.getColumnIndex("AlternateUOMId")));
				}
			}
		} catch (Exception e) {
			Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return invUOM;
	}


	/**
	 * group key
	 * 
	 * @param productKey
	 */
	public String getInvUOMGroupKey(String productKey) {

		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT UOMGroupKey FROM " + INV_PRODUCT_TABLE
					+ " WHERE ProductKey=? ", new String[] { productKey });
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst() && !cursor.isAfterLast()) {
					String uomGroupKey = cursor.getString(cursor
							.getColumnIndex("UOMGroupKey"));
					return uomGroupKey;
				}
			}
		} catch (Exception e) {
			Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		// A null return covers a missing product, a null column value and a query failure alike.
		return null;
	}
	 
	


	/**
	 * get primary uom Key
	 * 
	 * @param productKey
	 */
	public String getInventoryUOMMKeyFromProduct(String productKey) {

		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT InventoryUOMKey FROM "
					+ INV_PRODUCT_TABLE + " WHERE ProductKey=? ",
					new String[] { productKey });
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst() && !cursor.isAfterLast()) {
					String uom = cursor.getString(cursor
							.getColumnIndex("InventoryUOMKey"));
					return uom;
				}
			}
		} catch (Exception e) {
			Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return null;
	}


	/**
	 * Maps an InvUOM Id to its UOMKey. If Ids repeat, only the first row returned is used.
	 */
	public String getAlternateUOMMKeyFromId(String id) {

		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT UOMKey FROM InvUOM WHERE Id=? ",
					new String[] { id });
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst() && !cursor.isAfterLast()) {
					String uom = cursor.getString(cursor
							.getColumnIndex("UOMKey"));
					return uom;
				}
			}
		} catch (Exception e) {
			Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return null;
	}	

//**************************************** Sales Person List ****************************************

	public LbrUser getSalesPersonList(String mUserKey) {
		Cursor cursor = null;
		LbrUser mLbrUser = null;
		try {
			
			// The flags are compared as the text '1', so only active sales persons match.
			cursor = db.rawQuery("SELECT * FROM " + USER_NAME_TABLE +
					" WHERE UserKey=? AND IsSalesPerson='1' AND IsActive='1'",
					new String[] { mUserKey });
			if (cursor != null && cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {
					// Each pass replaces mLbrUser, so only the last matching row is returned. The
					// result is null when nothing matches.
					do {

						mLbrUser = new LbrUser();
						mLbrUser.setUserKey(cursor.getString(cursor.getColumnIndex("UserKey")));
						mLbrUser.setId(cursor.getString(cursor.getColumnIndex("Id")));												
						mLbrUser.setFirstName(cursor.getString(cursor.getColumnIndex("FirstName")));						
						mLbrUser.setMiddleName(cursor.getString(cursor.getColumnIndex("MiddleName")));						
						mLbrUser.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));						
						mLbrUser.setIsSalePerson(cursor.getInt(cursor.getColumnIndex("IsSalesPerson")));						

					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return mLbrUser;
	}
	
	public LbrUser getSalesPersonById(String UserId) {
		Cursor cursor = null;
		LbrUser mLbrUser = null;
		try {
			
			// This uses the same filter as getSalesPersonList, keyed on Id instead of UserKey. If
			// Ids repeat, the last row wins.
			cursor = db.rawQuery("SELECT * FROM " + USER_NAME_TABLE +
					" WHERE Id=? AND IsSalesPerson='1' AND IsActive='1'",
					new String[] { UserId });
			if (cursor != null && cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {
					do {

						mLbrUser = new LbrUser();
						mLbrUser.setUserKey(cursor.getString(cursor.getColumnIndex("UserKey")));
						mLbrUser.setId(cursor.getString(cursor.getColumnIndex("Id")));												
						mLbrUser.setFirstName(cursor.getString(cursor.getColumnIndex("FirstName")));						
						mLbrUser.setMiddleName(cursor.getString(cursor.getColumnIndex("MiddleName")));						
						mLbrUser.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));						
						mLbrUser.setIsSalePerson(cursor.getInt(cursor.getColumnIndex("IsSalesPerson")));						

					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return mLbrUser;
	}
}
