package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.base.BaseDB.IDBQuery;
import com.allaza.ivendpos.beans.RtlStoreGroup;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

/**
 * Database helper for item editing: lookups for store groups, prices, units
 * of measure, batches, inventory quantities, sales persons and layaway plans.
 */
public class ItemEditDBHelper implements IDBQuery {
	/**
	 * <P>
	 * This value will be used for database operation in the current class .
	 * 
	 */
	private SQLiteDatabase db;

	/**
	 * <P>
	 * This value holds the layaway plan table name .Default Value
	 * ("PmtLayawayPlan").
	 */
	private String LAYAWAY_PLAN_TABLE = "PmtLayawayPlan";

	/**
	 * <P>
	 * This value holds the RtlStore table name .Default Value
	 * ("RtlStore").
	 */
	private String RTL_STORE_TABLE = "RtlStore";

	/**
	 * <P>
	 * This value holds the uom group detail table name .Default Value
	 * ("InvUOMGroupDetail").
	 */
	private String INV_UOM_GROUP_TABLE = "InvUOMGroupDetail";

	/**
	 * 
	 * <P>
	 * To get the price list key from RTL store price list table based on the
	 * store or store group.
	 * 
	 * @param storeGroup
	 *            - pass the RtlStoreGroup object value
	 * @return - return the Query
	 * */
	private String getRtlStorePriceListQuery(RtlStoreGroup storeGroup) {
		String query = "";
		// With a store group, only lists of SourceType 1 keyed by the group key match. Without
		// one, only SourceType 0 lists keyed by the store's own StoreKey match. In both cases a
		// key of 0 is excluded.
		if (storeGroup != null) {
			query = "SELECT PriceListKey FROM "
					+ "RtlStorePriceList"
					+ " WHERE PriceListKey != 0 AND "
					+ "SourceKey = '"
					+ storeGroup.getStoreGroupKey()
					+ "' AND SourceType=1 "
					+ "AND IsDeleted = 0 "
					+ "AND IsActive = 1 "
					+ "AND (SELECT date(BusinessDate) FROM RtlStore limit 1) >= date(FromDate) ORDER "
					+ "BY FromDate DESC " + "LIMIT 1";
		} else {
			query = "SELECT PriceListKey FROM "
					+ "RtlStorePriceList"
					+ " WHERE PriceListKey != 0 AND "
					+ "SourceKey = (SELECT StoreKey FROM RtlStore) AND SourceType=0 "
					+ "AND IsDeleted = 0 "
					+ "AND IsActive = 1 "
					+ "AND (SELECT date(BusinessDate) FROM RtlStore limit 1) >= date(FromDate) ORDER "
					+ "BY FromDate DESC " + "LIMIT 1";
		}

		return query;
	}

	/**
	 * <P>
	 * This method is used to get the pricing store group of the store from
	 * RtlStoreGroup table.
	 * 
	 * @return - return the RtlStoreGroup object value
	 * */
	private RtlStoreGroup getStoreGroupAvailable() {
		Cursor cursor = null;
		RtlStoreGroup storeGroup = null;
		try {
			cursor = db
					.rawQuery(
							"SELECT * FROM RtlStoreGroup WHERE IsDeleted = 0 AND StoreGroupKey = (SELECT PricingStoreGroupKey FROM RtlStore) ",
							null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				storeGroup = new RtlStoreGroup();
				storeGroup.setStoreGroupKey(cursor.getString(cursor
						.getColumnIndex("StoreGroupKey")));
				storeGroup.setId(cursor.getString(cursor.getColumnIndex("Id")));
				storeGroup.setDescription(cursor.getString(cursor
						.getColumnIndex("Description")));
				storeGroup.setGroupType((cursor.getString(cursor
						.getColumnIndex("GroupType"))));
				storeGroup.setPriceListKey(cursor.getString(cursor
						.getColumnIndex("PriceListKey")));

			}
		} catch (Exception e) {
			Mylog.e(ItemEditDBHelper.class.getSimpleName(),
					e.getLocalizedMessage());
		} finally {
			// Runs on every path, including after an exception, so the cursor is always released.
			close(cursor);
		}
		return storeGroup;
	}

	/**
	 * <P>
	 * This query is used to get the price from PrcUOMPriceMatrix table
	 * based on price list , product key and UOM key.
	 * @param ProductKey -pass the product key
	 * @param uomgroupkey -pass the uom group key
	 * @param uomkey -pass the uom key
	 * @param fallBackPrice -pass the fall back price
	 * @return - return price based on the price list 
	 * */
	public double getPriceForUOMProduct(String ProductKey, String uomgroupkey,
			String uomkey, double fallBackPrice) {

		Cursor cursor = null;
		// Outside the NAV branch, fallBackPrice is not used, and 0 is returned when no matrix row
		// matches or the query fails.
		double Price = 0;
		String erptype = getERPSystemTypeFromEnterprise();
		InvUOM auom;
		Mylog.e("itEMdBhELHER", "alternateUOMKey: " + uomkey + "uomGroupKey:"
				+ uomgroupkey);
		// The ERP type is compared case-insensitively. A null type takes the non-NAV branch.
		if (null != erptype && erptype.equalsIgnoreCase("NAV")) { // for
																	// navision
																	// erp
			auom = getUOMDetailsForNav(uomgroupkey, uomkey);
			Price = getItemPriceForNavisionERP(auom, ProductKey, fallBackPrice);
			if (auom != null) {
				Mylog.e(
						"itEMdBhELHER",
						"AltQ: " + auom.getAlternateQuantity() + "BaseQ:"
								+ auom.getBaseQuantity() + "BasId:"
								+ auom.getUOMGroupId() + "AltId:"
								+ auom.getAlternateUOMKey() + "BaseId:"
								+ auom.getBaseUOMKey());
			}

		} else { // for other types of ERPs

			String priceListKey = getStorePriceListKey();
			try {
				// Bound arguments must be non-null. A null key makes the bind throw, which is
				// logged, leaving the price at 0.
				cursor = db
						.rawQuery(
								"SELECT Price FROM PrcUOMPriceMatrix WHERE ProductKey =? AND UOMKey=? AND PriceListKey=?",
								new String[] { ProductKey, uomkey, priceListKey });
				if (cursor != null && cursor.getCount() > 0
						&& cursor.moveToFirst()) {
					// There is no ORDER BY, so with several matching rows the last one SQLite
					// returns wins.
					do {
						Price = cursor.getDouble(cursor.getColumnIndex("Price"));
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				Mylog.e(ItemEditDBHelper.class.getSimpleName(),
						e.getLocalizedMessage());
			} finally {
				close(cursor);
			}
		}
		return Price;
	}

	/**
	 * <P>
	 * This method is used to get the price list key from RtlStore table.
	 * 
	 * @return - return the price list key
	 * */
	private String getPriceListKeyFromStore() {
		String priceListKey = null;
		Cursor cursor = null;
		try {
			// Only the first RtlStore row is used. The result is null on an empty table or any
			// failure.
			cursor = db.rawQuery("SELECT PriceListKey FROM RtlStore", null);
			if (DBUtil.isCursorHaveValidData(cursor)) {
				priceListKey = cursor.getString(cursor
						.getColumnIndex("PriceListKey"));

			}
		} catch (Exception e) {
			Mylog.e(ItemEditDBHelper.class.getSimpleName(),
					e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return priceListKey;
	}

	/**
	 * <P>
	 * This method is used to get the getUOMDetailsForNav from InvUomGroupDetail
	 * table.
	 * 
	 * @param uomgroupKey
	 *            - pass the value of uom group key
	 * @param uomkey
	 *            - pass the uom key
	 * @return - return the InvUOM object value
	 * */
	private InvUOM getUOMDetailsForNav(String uomgroupKey, String uomkey) {
		Cursor cursor = null;

		InvUOM BaseUOM = null;
		try {
			// The LEFT OUTER JOINs keep the detail row when its group or UOM row is missing; Id,
			// Description and AlternateUOMId are then null. C.Id is aliased so it does not clash
			// with the group's Id.
			cursor = db
					.rawQuery(
							"SELECT A.UOMGroupDetailKey,A.UOMGroupKey,A.BaseUOMKey,A.UOMKey,A.AltQty,A.BaseQty,B.Id as Id,B.Description as Description,C.Id as AlternateUOMId"
									+ " FROM "
									+ INV_UOM_GROUP_TABLE
									+ " AS A"
									+ " LEFT OUTER JOIN InvUOMGroup AS B ON A.UOMGroupKey = B.UOMGroupKey "
									+ "LEFT OUTER JOIN InvUOM AS C On A.UOMKey = C.UOMKey "

									+ "WHERE A.UOMGroupKey=? AND A.UOMKey=?",
							new String[] { uomgroupKey, uomkey });
			// Only the first matching detail row is used.
			if (cursor != null && cursor.getCount() > 0
					&& cursor.moveToFirst() && !cursor.isAfterLast()) {
				BaseUOM = new InvUOM();
				BaseUOM.setUOMGroupDetailKey(cursor.getString(cursor
						.getColumnIndex("UOMGroupDetailKey")));
				BaseUOM.setUOMGroupKey(cursor.getString(cursor
						.getColumnIndex("UOMGroupKey")));
				BaseUOM.setUOMGroupId(cursor.getString(cursor
						.getColumnIndex("Id")));
				BaseUOM.setUOMGroupDes(cursor.getString(cursor
						.getColumnIndex("Description")));
				BaseUOM.setBaseUOMKey(cursor.getString(cursor
						.getColumnIndex("BaseUOMKey")));
				BaseUOM.setAlternateUOMKey(cursor.getString(cursor
						.getColumnIndex("UOMKey")));
				BaseUOM.setAlternateQuantity(cursor.getDouble(cursor
						.getColumnIndex("AltQty")));
				BaseUOM.setBaseQuantity((cursor.getDouble(cursor
						.getColumnIndex("BaseQty"))));
				BaseUOM.setAlternateUOMID(cursor.getString(cursor
						.getColumnIndex("AlternateUOMId")));

			}
		} catch (Exception e) {
			Mylog.e(ItemEditDBHelper.class.getSimpleName(),
					e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return BaseUOM;

		
	}

	/**
	 * <P>
	 * This method is used to get the available qty for item batch from
	 * InvBatch table.
	 * 
	 * @param productKey
	 *            - pass the product key
	 * @param warehouse
	 *            - pass the warehouse key
	 * @param batchNo
	 *            - pass the batch no
	 * @param currentTxType
	 *            - pass the current transaction type
	 * @return - return the available (or, for refunds, released) quantity
	 * */
	public double getAvailableQtyForItemBatch(String productKey,
			String warehouse, String batchNo, String currentTxType) {
		Cursor cursor = null;
		double availableQty = 0;
		Mylog.i("ItemEditDBHelper", "TrxType-" + currentTxType);
		String query;
		// A null currentTxType throws here, before the try block, so the exception reaches the
		// caller instead of being logged. Refund reads ReleasedQuantity with no status filter.
		// Fulfillment returns AvailableQuantity but filters on InStockQuantity>0, so it can return
		// a zero or negative amount. Every other type requires AvailableQuantity>0.
		if (currentTxType.equalsIgnoreCase("Refund")) {
			query = "SELECT ReleasedQuantity FROM InvBatch WHERE ProductKey =? AND WarehouseKey=? AND BatchNumber=? AND ReleasedQuantity>0";
		} else if (currentTxType.equalsIgnoreCase("Fulfillment")) {
			query = "SELECT AvailableQuantity FROM InvBatch WHERE ProductKey =? AND WarehouseKey=? "
					+ "AND Status ='"
					+ IvendEnums.BatchLocationStatus.Available.getValue()
					+ "' AND BatchNumber=? AND InStockQuantity>0";
		} else {
			query = "SELECT AvailableQuantity FROM InvBatch WHERE ProductKey =? AND WarehouseKey=? "
					+ "AND Status ='"
					+ IvendEnums.BatchLocationStatus.Available.getValue()
					+ "' AND BatchNumber=? AND AvailableQuantity>0";
		}
		try {
			cursor = db.rawQuery(query, new String[] { productKey, warehouse,
					batchNo });
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				// Each row overwrites the previous one, so the last row wins. The result is 0 when
				// no row passes the filter.
				do {
					// The column read must match the SELECT chosen above. The type test is
					// repeated for each row, so both places must change together.
					if (currentTxType.equalsIgnoreCase("Refund")) {
						availableQty = cursor.getDouble(cursor
								.getColumnIndex("ReleasedQuantity"));
						Mylog.i("ItemEditDBHelper", "Released qty-"
								+ availableQty);
					} else {
						availableQty = cursor.getDouble(cursor
								.getColumnIndex("AvailableQuantity"));
					}

				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {
			Mylog.e(ItemEditDBHelper.class.getSimpleName(),
					ex.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return availableQty;
	}

	/**
	 * <P>
	 * This method is used to get the available qty for item batch location from
	 * InvBatchLocation table.
	 * 
	 * @param productKey
	 *            - pass the product key
	 * @param warehouse
	 *            - pass the warehouse key
	 * @param batchNo
	 *            - pass the batch no
	 * @param currentTxType
	 *            - pass the current transaction type
	 * @param locationkey
	 *            - pass the location key
	 * @return - return the available (or, for refunds, released) quantity
	 * */
	public double getAvailableQtyForItemBatchLocation(String productKey,
			String warehouse, String batchNo, String currentTxType,
			String locationkey) {
		double availableQty = 0;
		Mylog.i("ItemEditDBHelper", "TrxType-" + currentTxType);
		String query;
		Cursor cursor = null;
		// Same rules as the batch lookup. A null currentTxType throws outside the try block.
		// Refund ignores Status. Fulfillment filters on InStockQuantity yet returns
		// AvailableQuantity.
		if (currentTxType.equalsIgnoreCase("Refund")) {
			query = "SELECT ReleasedQuantity FROM InvBatchLocation WHERE ProductKey =? AND WarehouseKey=? "
					+ "AND BatchNumber=? AND LocationKey =? AND ReleasedQuantity>0";
		} else if (currentTxType.equalsIgnoreCase("Fulfillment")) {
			query = "SELECT AvailableQuantity FROM InvBatchLocation WHERE ProductKey =? AND WarehouseKey=? "
					+ "AND Status ='"
					+ IvendEnums.BatchLocationStatus.Available.getValue()
					+ "' AND BatchNumber=?  AND LocationKey =?   AND InStockQuantity >0";
		} else {
			query = "SELECT AvailableQuantity FROM InvBatchLocation WHERE ProductKey =? AND WarehouseKey=? "
					+ "AND Status ='"
					+ IvendEnums.BatchLocationStatus.Available.getValue()
					+ "' AND BatchNumber=?  AND LocationKey =?   AND AvailableQuantity>0";
		}
		try {
			cursor = db.rawQuery(query, new String[] { productKey, warehouse,
					batchNo, locationkey });
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					if (currentTxType.equalsIgnoreCase("Refund")) {
						availableQty = cursor.getDouble(cursor
								.getColumnIndex("ReleasedQuantity"));
						Mylog.i("ItemEditDBHelper", "Released qty-"
								+ availableQty);
					} else {
						availableQty = cursor.getDouble(cursor
								.getColumnIndex("AvailableQuantity"));
					}

				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			Mylog.e(ItemEditDBHelper.class.getSimpleName(),
					ex.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return availableQty;
	}

	/**
	 * <P>
	 * This method is used to get the available qty for inventory item  from
	 * InvInventoryItem table.
	 * 
	 * @param productKey
	 *            - pass the product key
	 * @param warehouseKey
	 *            - pass the warehouse key
	 * @return - return the available quantity
	 * */
	public double getAvailableQtyForInvInventoryItem(String productKey,
			String warehouseKey) {
		Cursor cursor = null;
		double availableQty = 0;
		try {
			cursor = db
					.rawQuery(
							"SELECT AvailableQuantity FROM InvInventoryItem WHERE ProductKey =? AND WarehouseKey=?",
							new String[] { productKey, warehouseKey });
			// The last matching row wins. The result is 0 when there is no row, and a NULL
			// AvailableQuantity also reads as 0.0.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					availableQty = cursor.getDouble(cursor
							.getColumnIndex("AvailableQuantity"));

				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {

			Mylog.e(ItemEditDBHelper.class.getSimpleName(),
					ex.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return availableQty;
	}

	/**
	 * <P>
	 * This method is used to get the available qty for inventory location  from
	 * InvInventoryLocation table.
	 * 
	 * @param productKey
	 *            - pass the product key
	 * @param warehouse
	 *            - pass the warehouse key
	 * @param locationKey - pass the location key
	 * 
	 * @return - return the available quantity
	 * */
	public double getAvailableQtyForInventoryLocationItem(String productKey,
			String warehouse, String locationKey) {
		Cursor cursor = null;
		double availableQty = 0;
		try {
			cursor = db
					.rawQuery(
							"SELECT AvailableQuantity FROM InvInventoryLocation WHERE LocationKey =? AND ProductKey =? AND WarehouseKey=?",
							new String[] { locationKey, productKey, warehouse });
			// The last matching row wins. The result is 0 when there is no row or the query fails.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					availableQty = cursor.getDouble(cursor
							.getColumnIndex("AvailableQuantity"));

				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {

			Mylog.e(ItemEditDBHelper.class.getSimpleName(),
					ex.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return availableQty;
	}

	/**
	 * <P>
	 * This method is used to get the sales person   from
	 * RtlStore table.
	 * 
	 * @return - return the sales person data
	 * */
	public LbrUser getDefaultSalesPerson() {
		LbrUser SalesPersonList = null;
		Cursor cursor = null;
		String salesPersonKey;
		try {

			// Every RtlStore row is visited. A later row with a non-empty key replaces the earlier
			// result. Rows with a null or empty key keep what was found before.
			cursor = db.rawQuery("SELECT SalesPersonKey FROM RtlStore", null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					salesPersonKey = cursor.getString(cursor
							.getColumnIndex("SalesPersonKey"));
					if (salesPersonKey != null && !salesPersonKey.equals("")) {
						SalesPersonList = getSalesPersonList(salesPersonKey);
					}

				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {
			Mylog.e(ItemEditDBHelper.class.getSimpleName(),
					ex.getLocalizedMessage());
		} finally {
			close(cursor);
		}

		return SalesPersonList;
	}

	/**
	 * <P>
	 * This method is used to get the layaway plan   from
	 * PmtLayawayPlan table.
	 * @param layAwayPlanKey  - pass the layaway plan key
	 * @return - return the layaway plan  data
	 * */
	public LayByPlan getDefaultLayawayPlan(String layAwayPlanKey) {

		Cursor cursor = null;
		LayByPlan layByPlan = null;
		try {

			// Only an active, non-deleted plan is returned. A null plan key makes the bind throw,
			// which is logged, and null is returned.
			String query = "SELECT * FROM " + LAYAWAY_PLAN_TABLE
					+ " WHERE IsActive" + " = 1 AND IsDeleted = 0 "
					+ "AND LayawayPlanKey" + " = ?";

			cursor = db.rawQuery(query, new String[] { layAwayPlanKey });

			if (DBUtil.isCursorHaveValidData(cursor)) {
				layByPlan = getLayawayPlanFromCursor(cursor);
			}

		} catch (Exception ex) {
			Mylog.e(ItemEditDBHelper.class.getSimpleName(),
					ex.getLocalizedMessage());
		} finally {
			close(cursor);
		}

		return layByPlan;
	}

	/**
	 * <P>
	 * This method is used to get the layaway plan   from
	 * cursor value
	 * @param cursor to contain the cursor value
	 * 
	 * @return - return the layaway plan  data
	 * */
	private LayByPlan getLayawayPlanFromCursor(Cursor cursor) {
		// The caller must already have the cursor on a row. Double columns are read without a
		// check, so a NULL amount or count becomes 0.0.
		LayByPlan layByPlan = new LayByPlan();
		layByPlan.setLayawayPlanKey(cursor.getString(cursor
				.getColumnIndex("LayawayPlanKey")));
		layByPlan.setId(cursor.getString(cursor.getColumnIndex("Id")));
		layByPlan.setDescription(cursor.getString(cursor
				.getColumnIndex("Description")));
		layByPlan
				.setIsActive(cursor.getInt(cursor.getColumnIndex("IsActive")));
		// getInt on a NULL or empty column would read as 0. These coded fields are set only when a
		// value is present, so a missing value keeps the LayByPlan default instead of becoming 0.
		if (cursor.getString(cursor.getColumnIndex("DepositType")) != null
				&& !cursor.getString(cursor.getColumnIndex("DepositType"))
						.equals("")) {
			layByPlan.setDepositType(cursor.getInt(cursor
					.getColumnIndex("DepositType")));
		}

		layByPlan.setDeposit(cursor.getDouble(cursor
				.getColumnIndex("Deposit")));

		if (cursor.getString(cursor.getColumnIndex("DurationType")) != null
				&& !cursor.getString(cursor.getColumnIndex("DurationType"))
						.equals("")) {
			layByPlan.setDurationType(cursor.getInt(cursor
					.getColumnIndex("DurationType")));
		}

		layByPlan.setFirstInstallmentDue(cursor.getDouble(cursor
				.getColumnIndex("FirstInstallmentDue")));
		layByPlan.setInstallmentCount(cursor.getDouble(cursor
				.getColumnIndex("InstallmentCount")));
		layByPlan.setInstallmentDuration(cursor.getDouble(cursor
				.getColumnIndex("InstallmentDuration")));

		if (cursor.getString(cursor
				.getColumnIndex("InstallmentTaxMethod")) != null
				&& !cursor.getString(
						cursor.getColumnIndex("InstallmentTaxMethod"))
						.equals("")) {
			layByPlan.setInstallmentTaxMethod(cursor.getInt(cursor
					.getColumnIndex("InstallmentTaxMethod")));
		}

		if (cursor
				.getString(cursor.getColumnIndex("InventoryAllocationMethod")) != null
				&& !cursor
						.getString(
								cursor.getColumnIndex("InventoryAllocationMethod"))
						.equals("")) {
			layByPlan.setInventoryAllocationMethod(cursor.getInt(cursor
					.getColumnIndex("InventoryAllocationMethod")));
		}

		layByPlan.setMaxInstallmentCount(cursor.getDouble(cursor
				.getColumnIndex("MaxInstallmentCount")));
		layByPlan
				.setMinimumDeliveryPercentage(cursor.getDouble(cursor
						.getColumnIndex("MinimumDeliveryPercentage")));
		layByPlan.setMinInstallmentCount(cursor.getDouble(cursor
				.getColumnIndex("MinInstallmentCount")));
		layByPlan.setTolerenceDays(cursor.getDouble(cursor
				.getColumnIndex("TolerenceDays")));

		return layByPlan;
	}

	/**
	 * <P>
	 * This method is used to get the layaway plan key from
	 * RtlStore table
	 * 
	 * @return - return the layaway plan key  
	 * */
	public String getLayawayPlanKeyFromRtlStore() {
		Cursor cursor = null;
		String planKey = null;
		try {
			// Only the first RtlStore row is read. The result is null when the table is empty or
			// the query fails.
			cursor = db.rawQuery("SELECT LayawayPlanKey FROM "
					+ RTL_STORE_TABLE, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				planKey = cursor.getString(cursor
						.getColumnIndex("LayawayPlanKey"));
			}
		} catch (Exception ex) {
			Mylog.e(ItemEditDBHelper.class.getSimpleName(),
					ex.getLocalizedMessage());
		} finally {
			close(cursor);
		}

		return planKey;
	}

}
