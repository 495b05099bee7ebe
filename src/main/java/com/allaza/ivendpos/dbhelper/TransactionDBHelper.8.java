package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.Mylog;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Rebuilds the sale line items of one transaction from the TrxTransactionOrder table. The db field
 * is used as it stands, so it must already be opened before any method here runs.
 */
public class TransactionDBHelper {

	private SQLiteDatabase db;

	/**
	 * Returns lines in row order, keyed by ProductKey. Any exception stops the loop but is only
	 * logged, so the caller gets the lines read before the failure, or an empty map.
	 */
	public LinkedHashMap<String, AddProductItemData> getTrxTransactionOrderItem(String trxKey,
			boolean isItemFulfilled) {
		Mylog.i("TrxDb", "transactionKey=" + trxKey);
		// One helper serves tax code, sales person, UOM and surcharge lookups for every row. It is
		// closed in the finally block.
		ItemEditDBHelper itmEdtDb = new ItemEditDBHelper();
		itmEdtDb.open();
		LinkedHashMap<String, AddProductItemData> purchasePrdData = new LinkedHashMap<String, AddProductItemData>();
		HashMap<String, Double> itemTakenHashMap = new HashMap<String, Double>();
		AddProductItemData purchasePrdDataItem;
		Cursor mCursor = null;
		try {


			// The key is trimmed before binding, so surrounding spaces in trxKey do not stop a
			// match. A null trxKey throws here and yields an empty map.
			mCursor = db.rawQuery(
					"SELECT * FROM TrxTransactionOrder WHERE TransactionKey=?",
					new String[] { trxKey.trim() });
			if (mCursor != null && mCursor.getCount() > 0) {
				Mylog.i("TrxDb", "count=" + mCursor.getCount());

				if (mCursor.moveToFirst()) {
					do {

						purchasePrdDataItem = new AddProductItemData();
						String transactionOrderKey = mCursor
								.getString(mCursor
										.getColumnIndex("TransactionOrderKey"));
						purchasePrdDataItem.setTransactionItemKey(transactionOrderKey);
						purchasePrdDataItem.setWarehouseKey((mCursor
								.getString(mCursor
										.getColumnIndex("WarehouseKey"))));
						
						purchasePrdDataItem.setTransactionType(mCursor.getString((mCursor.getColumnIndex("Type"))));
						purchasePrdDataItem.setProductKey(mCursor.getString((mCursor
								.getColumnIndex("ProductKey"))));
						// Price is parsed as text. A null or non-numeric value throws and ends the
						// whole read at the catch below.
						purchasePrdDataItem.setProductPrice((Double.parseDouble(mCursor.getString(mCursor
								.getColumnIndex("Price")))));
						// OriginalPrice is set only when present and non-empty. Otherwise the item
						// keeps whatever default it already has.
						if (mCursor.getString(mCursor
								.getColumnIndex("OriginalPrice")) != null && !mCursor.getString(mCursor
										.getColumnIndex("OriginalPrice")).equals("")){
							purchasePrdDataItem.setOriginalPrice((Double.parseDouble(mCursor.getString(mCursor
									.getColumnIndex("OriginalPrice")))));
						}
						purchasePrdDataItem.setDescription(mCursor.getString(mCursor.getColumnIndex("Description")));
						// A separate product helper is opened and closed for each row around the
						// single lookup.
						InvProductDBHelper invProDb = new InvProductDBHelper();
						invProDb.open();
							InvProduct invProductData = invProDb
									.getProductDetailByKey(mCursor.getString(mCursor
											.getColumnIndex("ProductKey")),0.0);
							invProDb.close();
							
							purchasePrdDataItem.setTotalQuantity((Double.parseDouble(mCursor.getString(mCursor
								.getColumnIndex("Quantity")))));
							purchasePrdDataItem.setInvProductData(invProductData);
						purchasePrdDataItem.setStatus(mCursor.getString(mCursor
								.getColumnIndex("Status")));
						purchasePrdDataItem.setItemSubTotal((mCursor.getDouble(mCursor
								.getColumnIndex("SubTotal"))));
						purchasePrdDataItem.setTotal((mCursor.getDouble(mCursor
								.getColumnIndex("Total"))));
						
						
						if (mCursor.getString(mCursor
								.getColumnIndex("TaxCodeKey")) != null && !mCursor.getString(mCursor
										.getColumnIndex("TaxCodeKey")).equals("")){
								// Setup Tax Code in Add product Item
								purchasePrdDataItem.setTaxCodeData(itmEdtDb
										.getTaxCodeItemList(mCursor.getString(mCursor
												.getColumnIndex("TaxCodeKey"))));
							}
						if(mCursor.getDouble(mCursor
								.getColumnIndex("Tax")) == 0){
							purchasePrdDataItem.setItemTaxAmount(0.0);
						}else{
							purchasePrdDataItem
							.setItemTaxAmount((mCursor.getDouble(mCursor
									.getColumnIndex("Tax"))));
						}
						
						double totalDisAmt = 0;
						
						if(mCursor.getString(mCursor.getColumnIndex("ManualDiscountType")).equalsIgnoreCase("Percent")){
							purchasePrdDataItem.setDisAllowed(true);
							purchasePrdDataItem.setDisInPercent(true);
							purchasePrdDataItem.setItemManualDiscountPercent((mCursor.getDouble(mCursor
									.getColumnIndex("ManualDiscountPercent"))));

							purchasePrdDataItem.setItemManualDiscountAmt((mCursor.getDouble(mCursor
									.getColumnIndex("ManualDiscountAmount"))));
							
							totalDisAmt = totalDisAmt + (mCursor.getDouble(mCursor
									.getColumnIndex("ManualDiscountAmount")));
						}else if(mCursor.getString(mCursor.getColumnIndex("ManualDiscountType")).equalsIgnoreCase("Amount")){
							purchasePrdDataItem.setDisAllowed(true);
							purchasePrdDataItem.setDisInPercent(false);
							purchasePrdDataItem.setItemManualDiscountPercent(0.0);

							purchasePrdDataItem.setItemManualDiscountAmt((mCursor.getDouble(mCursor
									.getColumnIndex("ManualDiscountAmount"))));
							
							totalDisAmt = totalDisAmt + (mCursor.getDouble(mCursor
									.getColumnIndex("ManualDiscountAmount")));
						}else{
							purchasePrdDataItem.setDisAllowed(false);
							purchasePrdDataItem.setDisInPercent(false);
							purchasePrdDataItem.setItemManualDiscountPercent(0.0);
							purchasePrdDataItem.setItemManualDiscountAmt(0.0);
						}
						
						double couponDiscAmt = (mCursor.getDouble(mCursor
								.getColumnIndex("CouponDiscountAmount")));
						
						double promotionalDiscAmt = (mCursor.getDouble(mCursor
								.getColumnIndex("PromotionalDiscountAmount")));
						
						purchasePrdDataItem.setCouponDiscountAmt(couponDiscAmt);
						purchasePrdDataItem.setPromotionalDiscountAmt(promotionalDiscAmt);
						
						// Coupon and promotional amounts are always added. The manual amount is
						// added only for the Percent or Amount types, and the system amount only
						// when its column is non-null. For example, manual 1.50, coupon 0.50,
						// promotional 0 and system 1.00 give 3.00.
						totalDisAmt = totalDisAmt + couponDiscAmt + promotionalDiscAmt;
						
						// A null SystemDiscountType means no system discount, so type "None" and
						// zero percent and amount are stored together.
						if(mCursor.getString(mCursor.getColumnIndex("SystemDiscountType")) == null){
							purchasePrdDataItem.setSystemDiscountType("None");
							purchasePrdDataItem.setSystemDiscountPercent(0.0);
							purchasePrdDataItem.setSystemDiscountAmt(0.0);
						}else{
							purchasePrdDataItem.setSystemDiscountType((mCursor.getString((mCursor.getColumnIndex("SystemDiscountType")))));
							
							if(mCursor.getString(mCursor.getColumnIndex("SystemDiscountPercent")) != null){
								purchasePrdDataItem.setSystemDiscountPercent((mCursor.getDouble((mCursor.getColumnIndex("SystemDiscountPercent")))));
							}else{
								purchasePrdDataItem.setSystemDiscountPercent(0.0);
							}
							
							if(mCursor.getString(mCursor.getColumnIndex("SystemDiscountAmount")) != null){
								purchasePrdDataItem.setSystemDiscountAmt((mCursor.getDouble((mCursor.getColumnIndex("SystemDiscountAmount")))));
								totalDisAmt = totalDisAmt + (mCursor.getDouble((mCursor.getColumnIndex("SystemDiscountAmount"))));
							}else{
								purchasePrdDataItem.setSystemDiscountAmt(0.0);
							}
						}
						
						// A null DiscountType is handled the same way: "None" with zero percent
						// and amount.
						if(mCursor.getString(mCursor.getColumnIndex("DiscountType")) == null){
							purchasePrdDataItem.setDiscountType("None");
							purchasePrdDataItem.setDiscountPercent(0.0);
							purchasePrdDataItem.setDiscountAmount(0.0);
						}else{
							purchasePrdDataItem.setDiscountType((mCursor.getString((mCursor.getColumnIndex("DiscountType")))));

							if(mCursor.getString(mCursor.getColumnIndex("DiscountPercent")) != null){
								purchasePrdDataItem.setDiscountPercent((mCursor.getDouble((mCursor.getColumnIndex("DiscountPercent")))));
							}else{
								purchasePrdDataItem.setDiscountPercent(0.0);
							}

							if(mCursor.getString(mCursor.getColumnIndex("DiscountAmount")) != null){
								purchasePrdDataItem.setDiscountAmount((mCursor.getDouble((mCursor.getColumnIndex("DiscountAmount")))));
								totalDisAmt = (mCursor.getDouble((mCursor.getColumnIndex("DiscountAmount"))));
							}else{
								purchasePrdDataItem.setDiscountAmount(0.0);
							}
						}
						
						purchasePrdDataItem.setTotalDiscountAmt(totalDisAmt);
						
						if (mCursor.getString(mCursor
								.getColumnIndex("SalesPersonKey")) != null && !mCursor.getString(mCursor
										.getColumnIndex("SalesPersonKey")).equals(""))
						purchasePrdDataItem.setLbrUser(itmEdtDb
								.getSalesPersonList(mCursor.getString(mCursor
										.getColumnIndex("SalesPersonKey"))));
						
						if (mCursor.getString(mCursor
								.getColumnIndex("UOMGroupDetailKey")) != null && !mCursor.getString(mCursor
										.getColumnIndex("UOMGroupDetailKey")).equals("")){
							purchasePrdDataItem.setUomQuantity(mCursor.getDouble(mCursor
									.getColumnIndex("UOMQuantity")));
							// Converts using the product's inventory UOM, so this relies on the
							// product lookup above having returned data.
							purchasePrdDataItem.setInvUOM(itmEdtDb.getInvUOMDetails(mCursor.getString(mCursor
									.getColumnIndex("UOMGroupDetailKey")), invProductData.getInventoryUOMKey()));
						}
						if(mCursor.getDouble(mCursor.getColumnIndex("SurchargeTotal")) == 0.0){
							purchasePrdDataItem.setTotalSurcharge(0.0);
						}else{
							purchasePrdDataItem.setTotalSurcharge((mCursor.getDouble(mCursor.getColumnIndex("SurchargeTotal"))));
						}
						
						purchasePrdDataItem.setiVendTransactionItemId((mCursor.getString(mCursor
								.getColumnIndex("iVendTransactionItemKey"))));
						String openQuantity = (mCursor.getString(mCursor
								.getColumnIndex("OpenQuantity")));
						String fulfilledQuantity = (mCursor.getString(mCursor
								.getColumnIndex("FullfilledQuantity")));
						String refundedQuantity = (mCursor.getString(mCursor
								.getColumnIndex("RefundedQuantity")));
						
						// Empty or null OpenQuantity falls back to the full line Quantity.
						// Refunded and fulfilled quantities fall back to 0 instead.
						if(openQuantity == null || openQuantity.equals("")){
							purchasePrdDataItem.setOpenQuantity((Double.parseDouble(mCursor.getString(mCursor
									.getColumnIndex("Quantity")))));
						}else{
							purchasePrdDataItem.setOpenQuantity((Double.parseDouble(openQuantity)));
						}
						
						if(refundedQuantity == null || refundedQuantity.equals("")){
							purchasePrdDataItem.setRefundedQuantity(0);
						}else{
							purchasePrdDataItem.setRefundedQuantity((Double.parseDouble(refundedQuantity)));
						}
						
						if(fulfilledQuantity == null || fulfilledQuantity.equals("")){
							purchasePrdDataItem.setFulfilledQuantity(0);
						}else{
							purchasePrdDataItem.setFulfilledQuantity((Double.parseDouble(fulfilledQuantity)));
						}
						
						purchasePrdDataItem.setSaleDiscountAmount(mCursor.getDouble(mCursor
								.getColumnIndex("SaleDiscountAmount")));
						
						// Any positive stored value counts as tax free. Zero or negative counts as
						// taxed.
						purchasePrdDataItem.setIsItemTaxFree(mCursor.getInt(mCursor
								.getColumnIndex("IsTaxFree")) > 0 ? true : false);
						
						purchasePrdDataItem.setOriginalTaxCodeKey(mCursor.getString(mCursor
								.getColumnIndex("OriginalTaxCodeKey")));
						
						purchasePrdDataItem.setOriginalTax(mCursor.getDouble(mCursor
								.getColumnIndex("OriginalTax")));
						
						purchasePrdDataItem.setOriginalTaxRate(mCursor.getDouble(mCursor
								.getColumnIndex("OriginalTaxRate")));
						
						// Same rule for the tax override flag: only a positive value means
						// overridden.
						purchasePrdDataItem.setIsTaxOverride(mCursor.getInt(mCursor
								.getColumnIndex("IsTaxOverride")) > 0 ? true : false);
				
						purchasePrdDataItem.setTotalBeforeSaleDiscount(mCursor.getDouble(mCursor
								.getColumnIndex("TotalBeforeSaleDiscount")));
						
						purchasePrdDataItem.setTotalPostSaleDiscount(mCursor.getDouble(mCursor
								.getColumnIndex("TotalPostSaleDiscount")));
						
						purchasePrdDataItem.setFulfillmentPlanKey(mCursor.getString(mCursor.getColumnIndex("FulfillmentPlanKey")));
						
						purchasePrdDataItem.setLineAttributeList(getLineAttributeList(
								trxKey,
								mCursor.getString(mCursor.getColumnIndex("TransactionOrderKey")),
								mCursor.getString(mCursor.getColumnIndex("Type"))
								));
						
						
						// Surcharges are looked up by this line's TransactionOrderKey within the
						// same transaction.
						purchasePrdDataItem.setTransactionSurchargeArrayList(getTrxTransactionSurchargeArrayList(trxKey,itmEdtDb,transactionOrderKey));
						
						updateTransactionLineItemForSync(purchasePrdDataItem,"Special Order");

						Mylog.e("TrxDBHelper",
								"ProductId="
										+ mCursor.getString(mCursor
												.getColumnIndex("ProductKey")));
						if (!purchasePrdData.containsKey(mCursor.getString(mCursor
								.getColumnIndex("ProductKey")))) {
							purchasePrdData.put(
									mCursor.getString(mCursor
											.getColumnIndex("ProductKey")),
									purchasePrdDataItem);
						} else {
							// A repeat ProductKey gets a suffix from an app-wide counter, which is
							// then advanced and stored back. For example, a second "P1" line with
							// the counter at 3 is stored as "P1-3" and leaves the counter at 4.
							// Without this the later line would overwrite the earlier one.
							int itemIdNum = IvendPOSApp.getSingletonObject()
									.getItemIdNum();
							purchasePrdData.put(
									mCursor.getString(mCursor
											.getColumnIndex("ProductKey"))
											+ "-"
											+ itemIdNum, purchasePrdDataItem);
							itemIdNum = itemIdNum + 1;
							IvendPOSApp.getSingletonObject().setItemIdNum(
									itemIdNum);
						}
						Mylog.e("TrxDBHelper", "purchasePrdData size="
								+ purchasePrdData);
//save returning item available quantity
													if (itemTakenHashMap.containsKey(mCursor.getString(mCursor.getColumnIndex("ProductKey")))) {
														double reOpenQuantity = itemTakenHashMap.get(mCursor.getString(mCursor.getColumnIndex("ProductKey")));
														itemTakenHashMap.put(mCursor.getString(mCursor.getColumnIndex("ProductKey")), ((Double.parseDouble(mCursor.getString
																(mCursor.getColumnIndex("Quantity")))) + reOpenQuantity));
													} else {
														itemTakenHashMap.put(mCursor.getString(mCursor
																.getColumnIndex("ProductKey")),
																(Double.parseDouble(mCursor.getString(mCursor
																		.getColumnIndex("Quantity")))));
													}
					} while (mCursor.moveToNext());
				}
			}

		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		} finally {
			close(mCursor);
			itmEdtDb.close();
			// Runs even after an exception, so the app-wide map is always replaced: by partial
			// sums on failure, or by an empty map when there are no rows.
			IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTakenHashMap);
		}

		return purchasePrdData;
	}

}
