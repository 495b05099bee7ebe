package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.base.BaseDB.IDBQuery;
import com.allaza.ivendpos.beans.RtlStoreGroup;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;

/**
 * Lookups for batch stock, layaway plans, the store warehouse and item pricing. Most read errors
 * are logged and turned into an empty, null or zero result instead of being thrown.
 */
public class ItemEditDBHelper implements IDBQuery {
	private String LAYAWAY_PLAN_TABLE = "PmtLayawayPlan";
	private String INV_BATCH_TABLE = "InvBatch";
	private String INV_BATCH_LOCATION_TABLE = "InvBatchLocation";
	private String RTL_STORE_TABLE = "RtlStore";

	private SQLiteDatabase db;


	/**
	 * Returns an empty list when nothing matches or the query fails, since errors are logged
	 * rather than thrown. A null transactionType throws inside the try and so also yields an empty
	 * list.
	 */
	public ArrayList<InvBatchLocation> getInvBatchLocationList(String productKey, String warehouseKey, String transactionType,String locationKey) {
		ArrayList<InvBatchLocation> mInvBatchLocationList = new ArrayList<>();
		Cursor mCursor = null;
		try {
			if(transactionType.equalsIgnoreCase("Refund")) {
				// For a refund, rows are grouped by BatchNumber across every location of the
				// warehouse, and AvailableQuantity becomes the sum for each batch. locationKey is
				// ignored, and batches with zero or negative stock are kept. The other SELECT *
				// columns come from one arbitrary row of each group.
				mCursor = db.rawQuery("SELECT *, SUM(AvailableQuantity)" +
						" as AvailableQuantity FROM " + INV_BATCH_LOCATION_TABLE + " WHERE ProductKey = ? AND WarehouseKey = ? AND " +
						"Status = '"+ IvendEnums.BatchLocationStatus.Available.getValue()+"' group by BatchNumber", new String[]{ productKey,warehouseKey});
			}else {
				// Outside refunds, only rows at the given location with positive available stock
				// are listed.
				mCursor = db.rawQuery("SELECT * FROM " + INV_BATCH_LOCATION_TABLE + " WHERE ProductKey = ? AND" +
						" WarehouseKey=? AND LocationKey =? AND Status ='" +
						IvendEnums.BatchLocationStatus.Available.getValue() + "' AND AvailableQuantity >0", new String[]{productKey, warehouseKey, locationKey});
			}
			if (mCursor != null && mCursor.getCount() > 0) {
				if (mCursor.moveToFirst()) {
					do {
						InvBatchLocation invBatchLocation = new InvBatchLocation();
						invBatchLocation.setBatchLocationKey(mCursor.getString(mCursor.getColumnIndex("BatchLocationKey")));
						invBatchLocation.setBatchNumber(mCursor.getString(mCursor.getColumnIndex("BatchNumber")));
						invBatchLocation.setProductKey(mCursor.getString(mCursor.getColumnIndex("ProductKey")));
						invBatchLocation.setWarehouseKey(warehouseKey);
						// This is taken from the argument rather than the row, because in the
						// refund query one grouped row can stand for several locations.
						invBatchLocation.setLocationKey(locationKey);
						invBatchLocation.setAdmissionDate(mCursor.getString(mCursor.getColumnIndex("AdmissionDate")));
						invBatchLocation.setExpirationDate(mCursor.getString(mCursor.getColumnIndex("ExpirationDate")));
						invBatchLocation.setManufacturingDate(mCursor.getString(mCursor.getColumnIndex("ManufacturingDate")));
						invBatchLocation.setInStockQuantity(mCursor.getDouble(mCursor.getColumnIndex("InStockQuantity")));
						invBatchLocation.setCommittedQuantity(mCursor.getDouble(mCursor.getColumnIndex("CommittedQuantity")));
						invBatchLocation.setOnOrderQuantity(mCursor.getDouble(mCursor.getColumnIndex("OnOrderQuantity")));
						invBatchLocation.setOnRentQuantity(mCursor.getDouble(mCursor.getColumnIndex("OnRentQuantity")));
						invBatchLocation.setLostQuantity(mCursor.getDouble(mCursor.getColumnIndex("LostQuantity")));
						invBatchLocation.setInReturnQuantity(mCursor.getDouble(mCursor.getColumnIndex("InReturnQuantity")));
						invBatchLocation.setAvailableQuantity(mCursor.getDouble(mCursor.getColumnIndex("AvailableQuantity")));
						invBatchLocation.setOnLayawayQuantity(mCursor.getDouble(mCursor.getColumnIndex("OnLayawayQuantity")));
						invBatchLocation.setReleasedQuantity(mCursor.getDouble(mCursor.getColumnIndex("ReleasedQuantity")));
						invBatchLocation.setStatus(mCursor.getString(mCursor.getColumnIndex("Status")));
						invBatchLocation.setPrice(mCursor.getDouble(mCursor.getColumnIndex("Price")));
						mInvBatchLocationList.add(invBatchLocation);

					} while (mCursor.moveToNext());
				}
			}
		} catch (Exception ex) {
			Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
		} finally {
			close(mCursor);
		}
		return mInvBatchLocationList;
	}

	public InvBatch getInvBatch(String productKey, String warehouseKey, String batchNumber) {
		InvBatch invBatch = null;
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery("SELECT * FROM " + INV_BATCH_TABLE + " WHERE ProductKey = ? AND WarehouseKey=? AND BatchNumber=?"
					, new String[]{productKey, warehouseKey, batchNumber});
			if (mCursor != null && mCursor.getCount() > 0) {
				if (mCursor.moveToFirst()) {
					do {
						// If several rows share the product, warehouse and batch, the last one
						// read is returned. The result is null when none match or the query fails.
						invBatch = new InvBatch();
						invBatch.setBatchKey(mCursor.getString(mCursor.getColumnIndex("BatchKey")));
						invBatch.setBatchNumber(mCursor.getString(mCursor.getColumnIndex("BatchNumber")));
						invBatch.setProductKey(mCursor.getString(mCursor.getColumnIndex("ProductKey")));
						invBatch.setPrice(mCursor.getDouble(mCursor.getColumnIndex("Price")));
						invBatch.setAvailableQuantity(mCursor.getDouble(mCursor.getColumnIndex("AvailableQuantity")));
						invBatch.setStatus(mCursor.getInt(mCursor.getColumnIndex("Status")));
						invBatch.setWarehouseKey(mCursor.getString(mCursor.getColumnIndex("WarehouseKey")));
						invBatch.setExpirationDate(mCursor.getString(mCursor.getColumnIndex("ExpirationDate")));
						invBatch.setInStockQuantity(mCursor.getDouble(mCursor.getColumnIndex("InStockQuantity")));
						invBatch.setIsDeleted(mCursor.getInt(mCursor.getColumnIndex("IsDeleted")));
						invBatch.setOnLayawayQuantity(mCursor.getDouble(mCursor.getColumnIndex("OnLayawayQuantity")));
						invBatch.setOnOrderQuantity(mCursor.getDouble(mCursor.getColumnIndex("OnOrderQuantity")));
						invBatch.setReleasedQuantity(mCursor.getDouble(mCursor.getColumnIndex("ReleasedQuantity")));

					} while (mCursor.moveToNext());
				}
			}
		} catch (Exception ex) {
			Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
		} finally {
			close(mCursor);
		}
		return invBatch;
	}

	public InvBatchLocation getInvBatchLocation(String mProductKey, String warehouseKey, String batchNumber, String locationKey) {
		InvBatchLocation invBatchLocation = null;
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery("SELECT * FROM " + INV_BATCH_LOCATION_TABLE + " WHERE ProductKey = ? AND WarehouseKey=?" +
					" AND BatchNumber=? AND LocationKey =?", new String[]{mProductKey, warehouseKey, batchNumber, locationKey});
			Mylog.e("ItemEditDBHelper","mCursor 1"+mCursor.getCount());
			// If there is no row for the requested location, retry the same batch in any location
			// of the warehouse, but only rows whose status is Available.
			if (mCursor != null && mCursor.getCount() <= 0) {
				close(mCursor);
				mCursor = db.rawQuery("SELECT * FROM " + INV_BATCH_LOCATION_TABLE + " WHERE ProductKey = ? AND WarehouseKey=?" +
								" AND BatchNumber=? " +
								" AND Status = '" + IvendEnums.BatchLocationStatus.Available.getValue() + "'"
						, new String[]{mProductKey, warehouseKey, batchNumber});
				Mylog.e("ItemEditDBHelper","mCursor 2"+mCursor.getCount());
			}
			if (mCursor != null && mCursor.getCount() > 0) {
				if (mCursor.moveToFirst()) {
					// When several rows match, each pass overwrites the result, so the last row
					// read is returned. The result is null when neither query finds a row.
					do {
						invBatchLocation = new InvBatchLocation();
						invBatchLocation.setBatchLocationKey(mCursor.getString(mCursor.getColumnIndex("BatchLocationKey")));
						invBatchLocation.setBatchNumber(mCursor.getString(mCursor.getColumnIndex("BatchNumber")));
						invBatchLocation.setProductKey(mCursor.getString(mCursor.getColumnIndex("ProductKey")));
						invBatchLocation.setWarehouseKey(mCursor.getString(mCursor.getColumnIndex("WarehouseKey")));
						invBatchLocation.setLocationKey(mCursor.getString(mCursor.getColumnIndex("LocationKey")));
						invBatchLocation.setAdmissionDate(mCursor.getString(mCursor.getColumnIndex("AdmissionDate")));
						invBatchLocation.setExpirationDate(mCursor.getString(mCursor.getColumnIndex("ExpirationDate")));
						invBatchLocation.setManufacturingDate(mCursor.getString(mCursor.getColumnIndex("ManufacturingDate")));
						invBatchLocation.setInStockQuantity(mCursor.getDouble(mCursor.getColumnIndex("InStockQuantity")));
						invBatchLocation.setCommittedQuantity(mCursor.getDouble(mCursor.getColumnIndex("CommittedQuantity")));
						invBatchLocation.setOnOrderQuantity(mCursor.getDouble(mCursor.getColumnIndex("OnOrderQuantity")));
						invBatchLocation.setOnRentQuantity(mCursor.getDouble(mCursor.getColumnIndex("OnRentQuantity")));
						invBatchLocation.setLostQuantity(mCursor.getDouble(mCursor.getColumnIndex("LostQuantity")));
						invBatchLocation.setInReturnQuantity(mCursor.getDouble(mCursor.getColumnIndex("InReturnQuantity")));
						invBatchLocation.setAvailableQuantity(mCursor.getDouble(mCursor.getColumnIndex("AvailableQuantity")));
						invBatchLocation.setOnLayawayQuantity(mCursor.getDouble(mCursor.getColumnIndex("OnLayawayQuantity")));
						invBatchLocation.setReleasedQuantity(mCursor.getDouble(mCursor.getColumnIndex("ReleasedQuantity")));
						invBatchLocation.setStatus(mCursor.getString(mCursor.getColumnIndex("Status")));
						invBatchLocation.setPrice(mCursor.getDouble(mCursor.getColumnIndex("Price")));

					} while (mCursor.moveToNext());
				}
			}
		} catch (Exception ex) {
			Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
		} finally {
			close(mCursor);
		}
		return invBatchLocation;
	}

	public String getWarehouseKey() {
		String warehouseKey = "";
		// Only the first RtlStore row is used, and an empty string is returned when there is none.
		// An exception from rawQuery itself is thrown outside the try and reaches the caller.
		Cursor mCursor = db.rawQuery("SELECT WarehouseKey" +
				" FROM " + RTL_STORE_TABLE, null);
		if(mCursor != null) {
			try {
				if(mCursor.getCount() > 0 && mCursor.moveToFirst()) {
					if(!mCursor.isAfterLast()) {
						warehouseKey = mCursor.getString(mCursor.getColumnIndex("WarehouseKey"));
					}
				}
			} catch (Exception ex) {
				Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
			} finally {
				close(mCursor);
			}
		}
		return warehouseKey;
	}

	public String getOldProductDetailNumber(String transactionKey, String iVendTransactionItemKey) {
		String oldProductDetailNumber  = "";
		// The same rules apply here: an empty string when no sale item matches, and rawQuery
		// errors reach the caller.
		Cursor mCursor = db.rawQuery("SELECT ProductDetailNumber FROM TrxTransactionSaleItem " +
				"WHERE TransactionKey =? AND iVendTransactionItemKey=?"
				, new String[]{transactionKey, iVendTransactionItemKey});
		if(mCursor != null) {
			try {
				if(mCursor.getCount() > 0 && mCursor.moveToFirst()) {
					if(!mCursor.isAfterLast()) {
						oldProductDetailNumber = mCursor.getString(mCursor.getColumnIndex("ProductDetailNumber"));
					}
				}
			} catch (Exception ex) {
				Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
			} finally {
				close(mCursor);
			}
		}
		return oldProductDetailNumber;
	}

	public ArrayList<LayByPlan> getLayByPlan() {
		ArrayList<LayByPlan> mLayByPlanList = new ArrayList<>();
		Cursor mCursor = null;
		try{
			// With multiple subsidiaries enabled, only plans of the store's subsidiary are listed;
			// otherwise every active, non-deleted plan is. If CfgEnterprise has no row, the
			// subquery yields NULL and the ELSE branch applies.
			mCursor = db.rawQuery("SELECT * FROM "+LAYAWAY_PLAN_TABLE+" WHERE " +
					"IsActive = 1 AND " +
					"(CASE WHEN (SELECT IsMultipleSubsidiaryEnabled FROM CfgEnterprise) =1" +
					" THEN (SubsidiaryKey = (SELECT SubsidiaryKey From RtlStore) AND IsDeleted = 0) ELSE IsDeleted = 0 END)"
					,null);
			// The do-while reads the current row before moving on, so it relies on this check
			// leaving the cursor on the first row.
			if(DBUtil.isCursorHaveValidData(mCursor)){
				do{
					mLayByPlanList.add(getLayawayPlanFromCursor(mCursor));
				}while(mCursor.moveToNext());
			}
		}catch(Exception ex){
			Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
		}finally{
			close(mCursor);
		}
		return mLayByPlanList;
	}

	public LayByPlan getLayByPlan(String LayawayPlanKey) {
		// This starts as an empty plan, so a missing key or a failed query returns an empty object
		// rather than null.
		LayByPlan layByPlan = new LayByPlan();
		Cursor mCursor = null;
		try{
			mCursor = db.rawQuery("SELECT * FROM "+LAYAWAY_PLAN_TABLE+
					" WHERE IsActive = 1 AND IsDeleted = 0 AND LayawayPlanKey=?"
					,new String[]{LayawayPlanKey});
			if(DBUtil.isCursorHaveValidData(mCursor)){
				layByPlan = getLayawayPlanFromCursor(mCursor);
			}
		}catch(Exception ex){
			Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
		}finally{
			close(mCursor);
		}
		return layByPlan;
	}

	//Get price for item in particular warehouse and store
	public double  getPriceForItem(String mProductKey, double openAamount) {
		double currentPrice = 0.0;

		String erpName = getERPSystemTypeFromEnterprise();
		if (erpName != null && erpName.equalsIgnoreCase("NAV")) {
			currentPrice = getItemPriceForNavisionERP(null,mProductKey,openAamount);
		} else {
			double invInventoryItemPrice = getPriceFromInvInventoryItem(mProductKey, getWarehouseKey());
			if (invInventoryItemPrice <= 0) {
				double prcPriceMatrixPrice = getPriceFromPrcPriceList(mProductKey);
				currentPrice = (prcPriceMatrixPrice <= 0) ? getBasePriceInvProduct(mProductKey) : prcPriceMatrixPrice;
			} else if (invInventoryItemPrice > 0) {
				double prcPriceMatrixPrice = getPriceFromPrcPriceList(mProductKey);
				currentPrice = (prcPriceMatrixPrice <= 0) ? invInventoryItemPrice : prcPriceMatrixPrice;
			}
		}
		return currentPrice;
	}

	private double getPriceFromInvInventoryItem(String productKey, String warehouseKey) {
		double price = 0.0;
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery("SELECT Price FROM InvInventoryItem WHERE ProductKey =? AND" +
					" WarehouseKey =?", new String[]{productKey, warehouseKey});
			if (mCursor != null && mCursor.getCount() > 0) {
				if (mCursor.moveToFirst()) {
					// Only the first matching row is read. The result is 0.0 when there is none,
					// which getPriceForItem treats as no price.
					price = mCursor.getDouble(mCursor.getColumnIndex("Price"));
				}
			}
		} catch (Exception ex) {
			Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
		} finally {
			close(mCursor);
		}
		return price;
	}

	private double getPriceFromPrcPriceList(String productKey) {
		String priceListKey = getStorePriceListKey();
		Mylog.i("ItemEditDBHelp", "Final priceListKey=" + priceListKey);
		double price = 0.0;
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery("SELECT Price FROM PrcPriceMatrix WHERE ProductKey =? AND" +
					" PriceListKey =?", new String[]{productKey, priceListKey});
			if (mCursor != null && mCursor.getCount() > 0) {
				if (mCursor.moveToFirst()) {
					price = mCursor.getDouble(mCursor.getColumnIndex("Price"));
				}
			}
		} catch (Exception ex) {
			Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());

		} finally {
			close(mCursor);
		}
		return price;
	}

	private double getBasePriceInvProduct(String productKey) {
		double price = 0.0;
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery("SELECT BasePrice FROM InvProduct WHERE ProductKey =?",
					new String[]{productKey});
			if (mCursor != null && mCursor.getCount() > 0) {
				if (mCursor.moveToFirst()) {
					// If several rows share the key, the last BasePrice read is returned.
					do {
						price = mCursor.getDouble(mCursor.getColumnIndex("BasePrice"));
					} while (mCursor.moveToNext());
				}
			}
		} catch (Exception ex) {
			Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
		} finally {
			close(mCursor);
		}
		return price;
	}

	/**
	 * The key is resolved in this order: the store price-list query built from the store group,
	 * then the store group's own key, then RtlStore.RetailPriceListKey, then
	 * getPriceListKeyFromStore.
	 */
	private String getStorePriceListKey() {
		String priceListKey = null;
		Cursor mCursor = null;
		RtlStoreGroup storeGroup = getStoreGroupAvailable();

		String rawQuery = getRtlStorePriceListQuery(storeGroup);

		try {
			mCursor = db.rawQuery(rawQuery, null);
			if (mCursor != null && mCursor.getCount() > 0) {
				if (mCursor.moveToFirst()) {
					// Each row overwrites the key, so the last row read wins.
					do {
						priceListKey = mCursor.getString(mCursor.getColumnIndex("PriceListKey"));
						Mylog.e("ItemEdit","priceListKey="+priceListKey);
					} while (mCursor.moveToNext());
				}
			}
		} catch (Exception ex) {
			Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
		} finally {
			close(mCursor);
		}
		Mylog.i("ItemEditDBHelp", "StorePriceList priceListKey="+priceListKey);
		if(!StringUtils.isNullOrEmptyKey(priceListKey)) {
			return priceListKey;
		}
		/*if price list found then return else continue*/

		if(storeGroup != null && !StringUtils.isNullOrEmptyKey(storeGroup.getPriceListKey())) {
			priceListKey = storeGroup.getPriceListKey();
		} else  {
			try {
				// This runs only when the store group gives no price list key, and it takes the
				// first RtlStore row.
				mCursor = db.rawQuery("SELECT RetailPriceListKey FROM RtlStore" ,
						null);
				if (mCursor != null && mCursor.getCount() > 0) {
					if (mCursor.moveToFirst()) {
						priceListKey = mCursor.getString(mCursor.getColumnIndex("RetailPriceListKey"));
					}
				}
			} catch (Exception ex){
				Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
			} finally {
				close(mCursor);
			}
		}
		// This is the last fallback, used when neither the store-group path nor RtlStore gives a
		// key.
		if(StringUtils.isNullOrEmptyKey(priceListKey)) {
			priceListKey = getPriceListKeyFromStore();
		}

		Mylog.i("ItemEditDBHelp", "Store priceListKey="+priceListKey);
		return priceListKey;
	}

}
