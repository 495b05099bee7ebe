/*
 * Turns a scanned POS value into products, coupons or customers by running lookups in a fixed
 * order against the local SQLite store database. getBarcodeScanResult is the main entry point and
 * returns the first lookup that finds anything. getBarCodeDetail handles values that a barcode
 * mask splits into product, serial or batch, quantity and UOM parts, then checks location and
 * stock. Product rows come from InvProduct left-joined to InvInventoryItem and filtered by a
 * clause chosen for the transaction type. open must run before any lookup, because it sets the
 * database handle and the store's warehouse key.
 */
package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.allaza.ivendpos.barcodemask.BarCodeElementModal;
import com.allaza.ivendpos.barcodemask.BarCodeMask;
import com.allaza.ivendpos.barcodemask.BarcodeObjectFetchedModel;
import com.allaza.ivendpos.datamodule.BarcodeScanResult;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.CusCustomer;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.InvUPCTranslation;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.DBUtils;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;

/**
 * Each instance keeps one database handle, the store's warehouse key and the last parsed barcode
 * element. Each getBarCodeDetail call overwrites that element, so concurrent calls on one instance
 * share it.
 */
public class BarcodeScannerHelper {

	private static final String TAG = "BarcodeScannerHelper";
	/**
	 * Created in the constructor, opened by open and released by close. Every query in this class
	 * goes through the handle it provides.
	 */
	private DBAdapter mDBConnection=null;
	/**
	 * Stays null until open runs, so any lookup called before open fails when it first touches the
	 * database.
	 */
	private SQLiteDatabase db;
	/**
	 * Read once in open from the first RtlStore row, or empty when there is none. Serial, batch,
	 * location and stock queries all filter on it.
	 */
	private String warehouseKey;
	/**
	 * Parse result of the latest getBarCodeDetail call. getBarCodeDetail copies it into the
	 * returned model before the helper methods use it.
	 */
	private BarCodeElementModal BarCodeElement;

	// Table Name
	private static final String INV_INVENTORY_TABLE = "InvInventoryItem";
	private static String CUS_CUSTOMER_TABLE="CusCustomer";
	private static String ACCOUNT_RECEIVABLE_TABLE="ArrAccountsReceivable";
	private String INV_UOM_GROUP_TABLE="InvUOMGroupDetail";
	private static String INV_PRODUCT="InvProduct";
	private static String INV_SERIAL="InvSerial";
	/**
	 * Maps an alternate barcode to a product key, a UOM key and a translation quantity. Both the
	 * exact and partial UPC-translation lookups, and the UOM barcode path, read it.
	 */
	private static String INV_UPC_TRANSLATION = "InvUPCTranslation";
	private static String INV_BATCH="InvBatch";
	private String RTL_STORE_TABLE="RtlStore";
	private static String COUPON_ISSUE_TABLE="ProCoupon";
	private static String INV_BATCH_LOCATION = "InvBatchLocation ";

	/**
	 * Only builds the adapter through DBUtils.createDB. No database is opened until open is
	 * called.
	 */
	public BarcodeScannerHelper() {
		mDBConnection = DBUtils.createDB();

	}

	/**
	 * Must be called before any lookup. Returns this so that construction and opening can be
	 * chained.
	 */
	public BarcodeScannerHelper open() throws SQLException {
		db = mDBConnection.getWritableDatabase(); // database is created here
		// Runs after db is assigned, because getWarehouseKey queries through db.
		warehouseKey=getWarehouseKey();
		return this;
	}

	/**
	 * Closes the adapter that open used. Cursors are closed inside each query method, so no cursor
	 * is left open here.
	 */
	public synchronized void close() {
		mDBConnection.close();
	}

	/**
	 * Resolves a value through the barcode mask rules. It tries the product id part first, then
	 * the product barcode part, then the UOM barcode part, using the first one the mask produced.
	 * Returns null when no mask matches, when trxType is null or when a required product lookup
	 * finds nothing. Otherwise it returns a model that may carry a product, serial, batch, UOM,
	 * location or error message.
	 */
	public BarcodeObjectFetchedModel getBarCodeDetail(String barcodeValue,String trxType)
	{
		BarcodeObjectFetchedModel foundBarcodeModel=new BarcodeObjectFetchedModel();
		 Mylog.e("BarcodeScanner","barcodeValue="+barcodeValue);
		// The mask reader is opened only around barCodeResolutionMethod and closed before any
		// product lookup runs.
		BarCodeMask m = new BarCodeMask(barcodeValue);
		m.open();
		BarCodeElement = m.barCodeResolutionMethod();
		m.close();
		// Start With Product Table
		// :Product->ProductBarcode->ProductUPCTranslationTable
		//

		if (BarCodeElement == null || trxType == null)
			return null;
		else {
			// 1=>Try for Product Table
			if (BarCodeElement.getProductId() != null) {
				// Product id branch. The element is stored first, so the model carries it even
				// when the product check later records an error.
				foundBarcodeModel.setBarCodeElement(BarCodeElement);
				String productId = BarCodeElement.getProductId();

				Mylog.i("BarcodeScanner", "ProductId=" + productId);
				Mylog.i("BarcodeScanner", "trxType=" + trxType);
				Mylog.i("BarcodeScanner", "BarCodeElement.getBarcodeMaskId()="
						+ BarCodeElement.getBarcodeMaskKey());
				// Exact match on the product Id that must also carry the same barcode mask key.
				// getProductDetailsForTrx then applies the transaction-type filter.
				ArrayList<InvProduct> ProdDetFromInvProd = getProductAvailOnInvProduct(
						productId, trxType,
						BarCodeElement.getBarcodeMaskKey(), "Id");
				if (ProdDetFromInvProd != null
						&& ProdDetFromInvProd.size() > 0) {
					// Exactly one product is required. If the Id matches two products, the model
					// is returned with "Common Barcode Error" and no product.
					if (ProdDetFromInvProd.size() == 1
							&& ProdDetFromInvProd.get(0) != null) {
						foundBarcodeModel
								.setInvProduct(ProdDetFromInvProd.get(0));
						// A serial or batch part in the barcode sends the product through the
						// tracking and stock checks. Without one, only the sale location is
						// resolved.
						if (BarCodeElement.getSerialBatchNumber() != null
								) {
							barCodeCheckForSerialOrBatch(
									ProdDetFromInvProd.get(0),
									trxType,
									BarCodeElement.getSerialBatchNumber(),
									BarCodeElement.getQuantity(),
									foundBarcodeModel);
						} else {
							updateLocation(trxType, foundBarcodeModel);

						}

					} else {
						foundBarcodeModel.setErrorMessage("Common Barcode Error");
						// Error for multiple ProductId found on Same barcode
					}
				} else {
					//Nothing found required Data;
					return null;
				}

			} else {
				// Product barcode branch. It first tries an exact UPC on InvProduct, then falls
				// back to InvUPCTranslation.
				if (BarCodeElement.getProductBarcode() != null) {
					foundBarcodeModel.setBarCodeElement(BarCodeElement);
					String productBarcode=BarCodeElement.getProductBarcode();
					Mylog.i("BarcodeScannerDBHelper","Product Barcode="+productBarcode);
					// Same exact lookup as the Id branch, but on the UPC column, still tied to
					// this mask key.
					ArrayList<InvProduct> ProdDetFromInvProd = getProductAvailOnInvProduct(productBarcode, trxType,BarCodeElement.getBarcodeMaskKey(), "UPC");

					if (ProdDetFromInvProd != null
							&& ProdDetFromInvProd.size() > 0) {
						Mylog.i("BarcodeScanner",
								"invProductDet="
										+ ProdDetFromInvProd.get(0).getId());
						Mylog.i("BarcodeScanner", "size="
								+ ProdDetFromInvProd.size());

						// Unlike the Id branch, several UPC matches make the whole call return
						// null instead of a model with an error message.
						if (ProdDetFromInvProd.size() == 1) {
							foundBarcodeModel
							.setInvProduct(ProdDetFromInvProd.get(0));
							// Now check Serial and Batch;
							if (BarCodeElement.getSerialBatchNumber() != null) {
								barCodeCheckForSerialOrBatch(
										ProdDetFromInvProd.get(0),
										trxType,
										BarCodeElement.getSerialBatchNumber(),
										BarCodeElement.getQuantity(),
										foundBarcodeModel);
							} else {
								updateLocation(trxType,foundBarcodeModel);
							}
						} else {
							// error for multiple Product with same productId
							return null;
						}
					} else {
						// Check ProdyctUPCTranslation Table Now
						ArrayList<InvProduct> productUPCDet = getProductUPCTranslationAvailable(productBarcode, trxType,BarCodeElement.getBarcodeMaskKey());
						// Translation fallback. When no translation row yields a product, control
						// reaches the final return with only the barcode element set, and callers
						// checking getInvProduct see null.
						if (productUPCDet != null && productUPCDet.size() > 0) {

							if (productUPCDet.size() == 1
									&& productUPCDet.get(0) != null) {
								foundBarcodeModel
										.setInvProduct(productUPCDet.get(0));
								// Now check Serial and batch
								if (BarCodeElement.getSerialBatchNumber() != null
										) {
									barCodeCheckForSerialOrBatch(
											productUPCDet.get(0),
											trxType,
											BarCodeElement
													.getSerialBatchNumber(),
											BarCodeElement.getQuantity(),
											foundBarcodeModel);
								}
								else
								{
									updateLocation(trxType, foundBarcodeModel);
								}
							} else {
								// Display error for multiple Product Found with same ProductUPC
								return null;
							}

						}

					}

				}
				else
				{
					// UOM barcode branch. If the mask produced none of the three parts, the empty
					// model from the start of the method is returned without even the element set.
					if(BarCodeElement.getUOMBarcode()!=null)
					{
						Mylog.i("BarcodeScannerDBHelper","UOM Barcode="+BarCodeElement.getUOMBarcode());
						foundBarcodeModel.setBarCodeElement(BarCodeElement);
						String uOMBARcode= BarCodeElement.getUOMBarcode();
						if(BarCodeElement.getUOMBarcode()!=null)
						{
							// Needs the element already stored on the model, because
							// UOMBarcodeDetailFetchingMethod writes the translation quantity into
							// it.
							UOMBarcodeDetailFetchingMethod(uOMBARcode, trxType,foundBarcodeModel,BarCodeElement.getBarcodeMaskKey());
						}
						//Check for Location for Sale ,Returnand Other
						updateLocation(trxType, foundBarcodeModel);
					}
				}
			}

		}
		// Reached on every success path and on the soft-failure paths that leave an error message
		// on the model.
		return foundBarcodeModel;

	}

	/**
	 * Attaches a stock location to the model only for Sale, Refund, Fulfillment and Layby. For any
	 * other type the model's location stays unset, so later stock checks fall back to
	 * warehouse-level quantities.
	 */
	private void updateLocation(String trxType,
			BarcodeObjectFetchedModel foundBarcodeModel) {
		//Check for Location for Sale ,Returnand Other
		if((trxType.equalsIgnoreCase("Sale")
				||trxType.equalsIgnoreCase("Refund")
				||trxType.equalsIgnoreCase("Fulfillment")
				||trxType.equalsIgnoreCase("Layby")))
		{
			// Location use needs both the enterprise flag and the warehouse flag. If either is
			// off, no location is set.
			boolean isLocationEnabled=false;
			// A separate helper with its own connection is opened here and closed below on every
			// path that reaches the end of this block.
			InvProductDBHelper invProductDBHelper=new InvProductDBHelper();
			invProductDBHelper.open();
			isLocationEnabled=invProductDBHelper.isLocationEnabledcfgEnterprise();;
			boolean isLocationEnableForWarehouse=invProductDBHelper.isLocationEnabledWarehouse(warehouseKey);
			if(isLocationEnabled && isLocationEnableForWarehouse)
			{
				// This flag tells getLocationKeyWarehouse whether to use the warehouse default
				// location. The key it returns is then turned into a full location model.
				boolean isDefaultLocationEnabled=invProductDBHelper.isUseDefaultLocationWarehouse(warehouseKey);
				String locationKey;

				locationKey=invProductDBHelper.getLocationKeyWarehouse(trxType,warehouseKey,isDefaultLocationEnabled);

				InvLocationModel invLoc=invProductDBHelper.getInvLocationByKey(locationKey);
				foundBarcodeModel.setInvLocationModel(invLoc);
			}
			invProductDBHelper.close();


		}
	}

	/**
	 * For getting serial and batch no
	 * @param foundBarcodeModel
	 *
	 */
	private void barCodeCheckForSerialOrBatch(InvProduct invProductDet,String proceedingMode,String serialBatchNo,double productQty,BarcodeObjectFetchedModel foundBarcodeModel)
	{
		// Runs first so that the location key below is known. A location switches batch and
		// quantity checks from warehouse totals to per-location totals.
		updateLocation(proceedingMode, foundBarcodeModel);

		InvLocationModel invLocationModel = foundBarcodeModel.getInvLocationModel();
		String locationKey = null;

		if(invLocationModel!=null){
			locationKey = invLocationModel.getLocationKey();
		}

		// ItemEditDBHelper serves every tracking and quantity query below and is closed at the end
		// of this method.
		ItemEditDBHelper dbHelper=new ItemEditDBHelper();
		dbHelper.open();
		// Serial tracking takes precedence. If a product is flagged for both serial and batch,
		// only the serial is looked up and no quantity check runs.
		if(invProductDet.getIsSerialTracked()==1)
		{
			// The serial lookup also gets the transaction type and location key. The model only
			// stores the result, and no error message is set here when no serial is found.
			foundBarcodeModel.setInSerial(dbHelper.getInvSerial(invProductDet.getProductKey(),warehouseKey,proceedingMode,serialBatchNo,locationKey));
		}
		else if(invProductDet.getIsBatchTracked()==1)
		{
			// A location key means the batch must exist at that location. Without one, the batch
			// is looked up at warehouse level.
			if(!StringUtils.isNullOrEmpty(locationKey)){

				InvBatchLocation invBatchLocation=dbHelper.getInvBatchLocation(invProductDet.getProductKey(),warehouseKey,serialBatchNo,locationKey);
				foundBarcodeModel.setInvBatchLocation(invBatchLocation);
				if(invBatchLocation!=null)
				{
					// A zero quantity in the barcode skips the availability check. The batch
					// location is still stored on the model.
					if(productQty==0){

					}
					else
					{
						double availableQty=dbHelper.getAvailableQtyForItemBatchLocation(invProductDet.getProductKey(),warehouseKey,invBatchLocation.getBatchNumber(),proceedingMode,locationKey);

						// Only a quantity above what is available is rejected. For example, a scan
						// for 5 against 3 available sets "Quantity is not Available", while 3
						// against 3 passes.
						if(productQty>availableQty)
						{
							foundBarcodeModel.setErrorMessage("Quantity is not Available");

						}

					}

				}

			} else {

				// Warehouse-level batch lookup. A null result is stored as well, so callers can
				// tell that no batch matched.
				InvBatch invBatch=dbHelper.getInvBatch(invProductDet.getProductKey(),warehouseKey,serialBatchNo);
				foundBarcodeModel.setInBatch(invBatch);
				if(invBatch!=null)
				{
					if(productQty==0){

					}
					else
					{
						double availableQty=dbHelper.getAvailableQtyForItemBatch(invProductDet.getProductKey(),warehouseKey,invBatch.getBatchNumber(),proceedingMode);

						if(productQty>availableQty)
						{
							foundBarcodeModel.setErrorMessage("Quantity is not Available");

						}

					}

				}

			}

		}
		else
		{
			//Quantity verfication Check
			if(productQty==0)
			{
				//dont do anything
			}
			else
			{
				// Untracked product with a quantity. Availability is read per location when one
				// was resolved, otherwise for the whole warehouse, and compared in the same way as
				// for batches.
				if(!StringUtils.isNullOrEmpty(locationKey)){
					double availableQty=Double.valueOf(dbHelper.getAvailableQtyForInventoryLocationItem(invProductDet.getProductKey(),warehouseKey,locationKey));
					if(productQty>availableQty)
					{
						// No more quantity available
						foundBarcodeModel.setErrorMessage("Quantity is not Available");
					}

				} else {
					double availableQty=Double.valueOf(dbHelper.getAvailableQtyForInvInventoryItem(invProductDet.getProductKey(),warehouseKey));
					if(productQty>availableQty)
					{
						// No more quantity available
						foundBarcodeModel.setErrorMessage("Quantity is not Available");
					}

				}


			}


		}
		// Closed only on normal completion. No try block surrounds the queries above.
		dbHelper.close();
	}


	/**
	 * Builds the broad customer search used by the ALL mode of getCusCustomerFromScannedBarcode.
	 * customerId is passed without escaping, both to the LIKE terms and to the exact ElectronicId
	 * term.
	 */
	public int isCustomerAvailable(String customerId)
	{
		Cursor cursor = null;
		int customerKey=0;
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		try{
			// When multiple subsidiaries are enabled, ElectronicId, IsActive and OnHold come from
			// the joined receivables row (T2). Otherwise they come from the customer row (T1).
			boolean isSubsidiaryEnable = isSubsidiaryEnable();
			String subsidiaryKey = "";
			if(isSubsidiaryEnable)
				subsidiaryKey = getSubsidiaryKey();
			String alias= "";

			if(isSubsidiaryEnable)
				alias = "T2";
			else
				alias = "T1";

			// alias picks the table that supplies ElectronicId, so the projection follows the
			// subsidiary setting.
			String[] projectionIn = new String[] {
					"Id"
					,alias+".ElectronicId"};

			// Placeholders, in order: Id, ElectronicId (exact), FirstName, LastName, PhoneNumber,
			// MobilePhone and Email. Only active customers that are not on hold, not
			// marketing-only and multi-currency are returned.
			String selection = "(Id LIKE ?  ESCAPE '\\' OR "+alias+".ElectronicId=? OR FirstName LIKE ?  ESCAPE '\\' OR LastName LIKE ?  ESCAPE '\\' OR PhoneNumber LIKE ?  " +
					"ESCAPE '\\' OR MobilePhone LIKE ?  ESCAPE '\\' OR Email LIKE ?  ESCAPE '\\') AND "+alias+".IsActive='1' AND "+alias+".OnHold='0' AND IsMarketing='0' AND MultiCurrency='1'";

			String[] selectionArgs;
			if(isSubsidiaryEnable)
			{
				// The subsidiary key goes last in the arguments, matching the placeholder appended
				// last to the clause.
				selection += "AND T2.SubsidiaryKey=?";
				selectionArgs = new String[] {customerId,customerId,"%"+ customerId +"%"
						,"%"+ customerId +"%"
						,"%"+ customerId +"%"
						,"%"+ customerId +"%"
						,"%"+ customerId +"%"
						,subsidiaryKey};
			}
			else
			{
				selectionArgs = new String[] {customerId,customerId,"%"+ customerId +"%"
						,"%"+ customerId +"%"
						,"%"+ customerId +"%"
						,"%"+ customerId +"%"
						,"%"+ customerId +"%"
				};
			}

			// The left join keeps customers that have no receivables row, unless the selection
			// filters on T2 columns.
			queryBuilder.setTables(CUS_CUSTOMER_TABLE+" as T1 LEFT OUTER JOIN "+ACCOUNT_RECEIVABLE_TABLE+" as T2 ON " +
					"T1.CustomerKey = T2.CustomerKey ");
			cursor = queryBuilder.query(db, projectionIn, selection,
					selectionArgs, null, null, null,null);
		}
		catch (Exception ex) {
			Mylog.e(TAG, ex.getLocalizedMessage());
		}
		finally {
			// Closed in finally, so the cursor is released whether or not the query throws.
			close(cursor);
		}

		return customerKey;
	}

	/**
	 * Public form. The same value serves both the LIKE terms and the exact terms, so callers pass
	 * it already escaped or not, as their search needs.
	 */
	public ArrayList<CusCustomer> getCusCustomerFromScannedBarcode(String scannedValue, String searchField){
		return getCusCustomerFromScannedBarcode(scannedValue, scannedValue, searchField);
	}

	// rawValue is the unescaped value for the exact ElectronicId and LoyalityId matches.
	private ArrayList<CusCustomer> getCusCustomerFromScannedBarcode(String scannedValue, String rawValue, String searchField){
		// scannedValue feeds the LIKE terms and rawValue the exact ElectronicId and LoyalityId
		// terms. An exception is logged and whatever customers were read so far are returned.
		Cursor cursor = null;
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		ArrayList<CusCustomer> cusCustomerList = new ArrayList<CusCustomer>();
		try{

			// The same subsidiary switch as in isCustomerAvailable decides whether active, on-hold
			// and ElectronicId come from the receivables row.
			boolean isSubsidiaryEnable = isSubsidiaryEnable();
			String subsidiaryKey = "";
			if(isSubsidiaryEnable)
				subsidiaryKey = getSubsidiaryKey();
			String alias= "";

			if(isSubsidiaryEnable)
				alias = "T2";
			else
				alias = "T1";

			// T1.CustomerKey is qualified because both joined tables have that column.
			// ElectronicId follows the subsidiary alias.
			String[] projectionIn = new String[] {"T1.CustomerKey"
					,"Id"
					,alias+".ElectronicId"
					,"FirstName"
					,"MiddleName"
					,"LastName"
					,"CanOrderItems"};

			String selection="";
			String[] selectionArgs = null;
			// Id mode: Id is matched with LIKE without wildcards, which is a whole-value match
			// that ignores ASCII case in SQLite. ElectronicId and LoyalityId must equal the raw
			// value exactly.
			if(searchField.equalsIgnoreCase("Id"))
			{
				selection = "(Id LIKE ?  ESCAPE '\\' OR "+alias+".ElectronicId=?  OR LoyalityId=? ) AND "+alias+".IsActive='1' AND "+alias+".OnHold='0' AND IsMarketing='0' AND MultiCurrency='1'";

				if(isSubsidiaryEnable)
				{
					selection += "AND T2.SubsidiaryKey=?";
					// Argument order follows the placeholders: Id, ElectronicId, LoyalityId, then
					// subsidiary key. For a scan of "C100" this becomes
					// {"C100","C100","C100",key}.
					selectionArgs = new String[] {scannedValue,rawValue,rawValue,subsidiaryKey};
				}
				else
				{
					selectionArgs = new String[] {scannedValue,rawValue,rawValue};
				}
			}
			else
			{
				// Any other searchField gives the broad search. Id and ElectronicId keep
				// whole-value matching, while name, phone and email fields match as substrings.
				selection = "(Id LIKE ?  ESCAPE '\\' OR "+alias+".ElectronicId=?  OR FirstName LIKE ?  ESCAPE '\\' OR LastName LIKE ?  ESCAPE '\\' OR PhoneNumber LIKE ?  " +
						"ESCAPE '\\' OR MobilePhone LIKE ?  ESCAPE '\\' OR Email LIKE ?  ESCAPE '\\') AND "+alias+".IsActive='1' AND "+alias+".OnHold='0' AND IsMarketing='0' AND MultiCurrency='1'";


				if(isSubsidiaryEnable)
				{
					selection += "AND T2.SubsidiaryKey=?";
					// Each substring term is wrapped in percent signs. For a scan of "smi"
					// FirstName LIKE '%smi%' matches names such as "Smith".
					selectionArgs = new String[] {scannedValue,rawValue,"%"+ scannedValue +"%"
							,"%"+ scannedValue +"%"
							,"%"+ scannedValue +"%"
							,"%"+ scannedValue +"%"
							,"%"+ scannedValue +"%"
							,subsidiaryKey};
				}
				else
				{
					selectionArgs = new String[] {scannedValue,rawValue,"%"+ scannedValue +"%"
							,"%"+ scannedValue +"%"
							,"%"+ scannedValue +"%"
							,"%"+ scannedValue +"%"
							,"%"+ scannedValue +"%"
					};
				}
			}

			Mylog.e("Selection","Selection - "+ selection);
			Mylog.e("SelectionArgs","SelectionArgs - "+ selectionArgs);


			queryBuilder.setTables(CUS_CUSTOMER_TABLE+" as T1 LEFT OUTER JOIN "+ACCOUNT_RECEIVABLE_TABLE+" as T2 ON " +
					"T1.CustomerKey = T2.CustomerKey ");
			cursor = queryBuilder.query(db, projectionIn, selection,
					selectionArgs, null, null, null,null);

			// Every matching row becomes one CusCustomer, so the list can hold several customers
			// for an ambiguous scan.
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {

					do {


						CusCustomer cusGroupDet= new CusCustomer();
						cusGroupDet.setCustomerKey(cursor.getString(cursor.getColumnIndex("CustomerKey")));
						cusGroupDet.setId(cursor.getString(cursor.getColumnIndex("Id")));
						cusGroupDet.setFirstName(cursor.getString(cursor.getColumnIndex("FirstName")));
						cusGroupDet.setMiddleName(cursor.getString(cursor.getColumnIndex("MiddleName")));
						cusGroupDet.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));
						cusGroupDet.setElectronicId(cursor.getString(cursor.getColumnIndex("ElectronicId")));
						// CanOrderItems is stored as an integer flag. Any value above zero counts
						// as true.
						cusGroupDet.setCanOrderItems(cursor.getInt(cursor.getColumnIndex("CanOrderItems")) > 0);
						cusCustomerList.add(cusGroupDet);

					}while (cursor.moveToNext());

				}

			}



		}
		catch (Exception ex) {
			Mylog.e(TAG, ex.getLocalizedMessage());
		}
		finally {
			close(cursor);
		}
		return cusCustomerList;
	}

	// Normal Scan Option=> Try for all Activity
	public BarcodeScanResult getBarcodeScanResult(String scannedValue,String trxType)
	{
		// Escaping is applied once, before the LIKE lookups, because the LIKE queries below declare
		// backslash as their escape character. The barcode-mask path, whose lookups are exact
		// matches, gets the raw value.
		String rawScannedValue=scannedValue;
		scannedValue=DBUtils.getEscapeSearchString(scannedValue);
		// Stays null unless a lookup finds something, so a null return means nothing matched in
		// any case.
		BarcodeScanResult barcodeScanResult=null;
		// Coupon Issue takes a separate coupon-first search. Every other transaction type searches
		// products, then customers.
		if(!trxType.equalsIgnoreCase("Coupon Issue"))
		{
			// 1st Case=> Scan for UPC=> if found One Product Found with Input Quantity else No
			Mylog.i("BarcodeScan","Case=1");
			// Case 1 wraps the escaped value in wildcards, so any product whose UPC contains the
			// scan matches, up to 100 rows.
			ArrayList<InvProduct> ProdDetFromInvProd = getProductAvailOnInvProductNormalBarcodeScan(scannedValue, trxType,"UPC");

			if(ProdDetFromInvProd!=null && ProdDetFromInvProd.size()>0)
			{
				Mylog.i("BarcodeScan","size="+ProdDetFromInvProd.size());
				barcodeScanResult = new BarcodeScanResult();
				barcodeScanResult.setBarcodeScanType(BarcodeScanResult.BarcodeScanType.Product.getValue());
				barcodeScanResult.setProductScanType(BarcodeScanResult.ProductScanType.UPC.getValue());
				barcodeScanResult.setProductArrayList(ProdDetFromInvProd);
				return barcodeScanResult;
			}

			Mylog.i("BarcodeScan","Case=2");
			//2nd Case=> Check in ProductUPCTranslationTable=> Same Like UPC
			ArrayList<InvProduct> productUPCDet = getProductUPCTranslationAvailableNormalBarcodeScan(scannedValue, trxType);

			// Case 2 returns translated products, each with its default quantity and alternate UOM
			// taken from the translation row.
			if(productUPCDet!=null && productUPCDet.size()>0)
			{
				barcodeScanResult = new BarcodeScanResult();
				barcodeScanResult.setBarcodeScanType(BarcodeScanResult.BarcodeScanType.Product.getValue());
				barcodeScanResult.setProductScanType(BarcodeScanResult.ProductScanType.InvUPC.getValue());
				barcodeScanResult.setProductArrayList(productUPCDet);
				return barcodeScanResult;
			}

			Mylog.i("BarcodeScan","Case=3");
			//3rd Case=> Try for Scan to work scannedValue as Custom Barcode
			BarcodeObjectFetchedModel barcodeObjectFetchedModel = getBarCodeDetail(rawScannedValue,trxType);

			// A mask result is accepted only when the element passes its sentinel check, a product
			// was found and no error message was recorded. A stock shortfall therefore falls
			// through to the later cases.
			if(barcodeObjectFetchedModel!=null && barcodeObjectFetchedModel.getBarCodeElement()!=null
					&& barcodeObjectFetchedModel.getBarCodeElement().isValidSentinel()
					&& barcodeObjectFetchedModel.getInvProduct()!=null
					&& barcodeObjectFetchedModel.getErrorMessage()==null)
			{
				barcodeScanResult = new BarcodeScanResult();
				barcodeScanResult.setBarcodeScanType(BarcodeScanResult.BarcodeScanType.BarcodeMask.getValue());
				barcodeScanResult.setProductScanType(BarcodeScanResult.ProductScanType.BarcodeMask.getValue());
				barcodeScanResult.setBarcodeObjectFetchedModel(barcodeObjectFetchedModel);
				return barcodeScanResult;
			}

			Mylog.i("BarcodeScan","Case=4");
			//4th Case=> Try for Scan Value as Product Id
			ArrayList<InvProduct> ProdDetFromInvProdId = getProductAvailOnInvProductNormalBarcodeScan(scannedValue, trxType,"Id");

			// Case 4 matches the scan as a substring of the product Id.
			if(ProdDetFromInvProdId!=null && ProdDetFromInvProdId.size()>0)
			{
				Mylog.i("BarcodeScan","size="+ProdDetFromInvProdId.size());
				barcodeScanResult = new BarcodeScanResult();
				barcodeScanResult.setBarcodeScanType(BarcodeScanResult.BarcodeScanType.Product.getValue());
				barcodeScanResult.setProductScanType(BarcodeScanResult.ProductScanType.Id.getValue());
				barcodeScanResult.setProductArrayList(ProdDetFromInvProdId);
				return barcodeScanResult;
			}

			Mylog.i("BarcodeScan","Case=5");
			//5th Case=> Find For Product Serial
			ArrayList<InvProduct> prodSerialArrayList = getSerialProductAvailable(scannedValue, trxType);

			// Case 5 needs a whole-value serial match in the store's warehouse, In Store serials
			// for most types and Sold serials for Refund.
			if(prodSerialArrayList!=null && prodSerialArrayList.size()>0)
			{
				barcodeScanResult = new BarcodeScanResult();
				barcodeScanResult.setBarcodeScanType(BarcodeScanResult.BarcodeScanType.Product.getValue());
				barcodeScanResult.setProductScanType(BarcodeScanResult.ProductScanType.Serial.getValue());
				barcodeScanResult.setProductArrayList(prodSerialArrayList);
				return barcodeScanResult;
			}

			Mylog.i("BarcodeScan","Case=6");
			//6th Case=> Find For Product Batch
			ArrayList<InvProduct> prodBatchArrayList = getBatchProductAvailable(scannedValue, trxType);

			// Case 6 needs a whole-value batch match with stock available, or with released stock
			// for Refund.
			if(prodBatchArrayList!=null && prodBatchArrayList.size()>0)
			{
				barcodeScanResult = new BarcodeScanResult();
				barcodeScanResult.setBarcodeScanType(BarcodeScanResult.BarcodeScanType.Product.getValue());
				barcodeScanResult.setProductScanType(BarcodeScanResult.ProductScanType.Batch.getValue());
				barcodeScanResult.setProductArrayList(prodBatchArrayList);
				return barcodeScanResult;
			}

			Mylog.i("BarcodeScan","Case=7");
			//7th Case=> Find For Customer
			ArrayList<CusCustomer> cusCustomerArrayList = getCusCustomerFromScannedBarcode(scannedValue, rawScannedValue, "Id");

			// Case 7 tries customers by Id, ElectronicId or LoyalityId before the broad
			// description search.
			if(cusCustomerArrayList!=null && cusCustomerArrayList.size()>0)
			{
				barcodeScanResult = new BarcodeScanResult();
				barcodeScanResult.setBarcodeScanType(BarcodeScanResult.BarcodeScanType.Customer.getValue());
				barcodeScanResult.setCustomerScanType(BarcodeScanResult.CustomerScanType.Id.getValue());
				barcodeScanResult.setCustomerArrayList(cusCustomerArrayList);
				return barcodeScanResult;
			}

			Mylog.i("BarcodeScan","Case=8");
			//8th Case=> Try for Scan Value as Product Description
			ArrayList<InvProduct> ProdDetFromInvProdDes = getProductAvailOnInvProductNormalBarcodeScan(scannedValue, trxType,"Description");

			// Case 8 matches the scan as a substring of the product description, so common words
			// can return many products, capped at 100.
			if(ProdDetFromInvProdDes!=null && ProdDetFromInvProdDes.size()>0)
			{
				Mylog.i("BarcodeScan","size="+ProdDetFromInvProdDes.size());
				barcodeScanResult = new BarcodeScanResult();
				barcodeScanResult.setBarcodeScanType(BarcodeScanResult.BarcodeScanType.Product.getValue());
				barcodeScanResult.setProductScanType(BarcodeScanResult.ProductScanType.ProductDescription.getValue());
				barcodeScanResult.setProductArrayList(ProdDetFromInvProdDes);
				return barcodeScanResult;
			}

			Mylog.i("BarcodeScan","Case=9");
			//9th Case=> Find For Customer
			ArrayList<CusCustomer> cusCustomerDesArrayList = getCusCustomerFromScannedBarcode(scannedValue, rawScannedValue, "ALL");

			// Case 9 is the broadest customer search, over names, phones and email.
			if(cusCustomerDesArrayList!=null && cusCustomerDesArrayList.size()>0)
			{
				barcodeScanResult = new BarcodeScanResult();
				barcodeScanResult.setBarcodeScanType(BarcodeScanResult.BarcodeScanType.Customer.getValue());
				barcodeScanResult.setCustomerScanType(BarcodeScanResult.CustomerScanType.ALL.getValue());
				barcodeScanResult.setCustomerArrayList(cusCustomerDesArrayList);
				return barcodeScanResult;
			}

		}
		else
		{
			// Issue Coupon Scan Case

			//1st Case=> CouponIssue Scan for UPC=> if found any coupon add to coupon grid
			ArrayList<CouponIssued> couponIssuedArrayList = getCouponIssueList(scannedValue, "UPC");

			// Coupon codes are matched as a whole value against the UPC column, with no wildcards
			// added.
			if(couponIssuedArrayList!=null && couponIssuedArrayList.size()>0)
			{
				barcodeScanResult = new BarcodeScanResult();
				barcodeScanResult.setBarcodeScanType(BarcodeScanResult.BarcodeScanType.CouponIssue.getValue());
				barcodeScanResult.setProductScanType(BarcodeScanResult.ProductScanType.UPC.getValue());
				barcodeScanResult.setCouponIssuedArrayList(couponIssuedArrayList);
				return barcodeScanResult;
			}

			//2nd Case=> CouponIssue Scan for Coupon Id=> if found any coupon add to coupon grid
			ArrayList<CouponIssued> couponIdIssuedArrayList = getCouponIssueList(scannedValue, "Id");

			// Then matched as a whole value against the coupon Id.
			if(couponIdIssuedArrayList!=null && couponIdIssuedArrayList.size()>0)
			{
				barcodeScanResult = new BarcodeScanResult();
				barcodeScanResult.setBarcodeScanType(BarcodeScanResult.BarcodeScanType.CouponIssue.getValue());
				barcodeScanResult.setProductScanType(BarcodeScanResult.ProductScanType.Id.getValue());
				barcodeScanResult.setCouponIssuedArrayList(couponIdIssuedArrayList);
				return barcodeScanResult;
			}

			//3rd Case=> Find For Customer
			ArrayList<CusCustomer> cusCustomerArrayList = getCusCustomerFromScannedBarcode(scannedValue, rawScannedValue, "Id");

			// Customers by Id are tried before coupon descriptions, so a customer code wins over a
			// coupon whose description equals it.
			if(cusCustomerArrayList!=null && cusCustomerArrayList.size()>0)
			{
				barcodeScanResult = new BarcodeScanResult();
				barcodeScanResult.setBarcodeScanType(BarcodeScanResult.BarcodeScanType.Customer.getValue());
				barcodeScanResult.setCustomerScanType(BarcodeScanResult.CustomerScanType.Id.getValue());
				barcodeScanResult.setCustomerArrayList(cusCustomerArrayList);
				return barcodeScanResult;
			}

			//4th Case=> CouponIssue Scan for Coupon Description=> if found any coupon add to coupon grid
			ArrayList<CouponIssued> couponDesIssuedArrayList = getCouponIssueList(scannedValue, "Description");

			// Description is matched as a whole value here, unlike the substring product
			// description search.
			if(couponDesIssuedArrayList!=null && couponDesIssuedArrayList.size()>0)
			{
				barcodeScanResult = new BarcodeScanResult();
				barcodeScanResult.setBarcodeScanType(BarcodeScanResult.BarcodeScanType.CouponIssue.getValue());
				barcodeScanResult.setProductScanType(BarcodeScanResult.ProductScanType.ProductDescription.getValue());
				barcodeScanResult.setCouponIssuedArrayList(couponDesIssuedArrayList);
				return barcodeScanResult;
			}

			//5th Case=> Find For Customer
			ArrayList<CusCustomer> cusCustomerDesArrayList = getCusCustomerFromScannedBarcode(scannedValue, rawScannedValue, "ALL");

			if(cusCustomerDesArrayList!=null && cusCustomerDesArrayList.size()>0)
			{
				barcodeScanResult = new BarcodeScanResult();
				barcodeScanResult.setBarcodeScanType(BarcodeScanResult.BarcodeScanType.Customer.getValue());
				barcodeScanResult.setCustomerScanType(BarcodeScanResult.CustomerScanType.ALL.getValue());
				barcodeScanResult.setCustomerArrayList(cusCustomerDesArrayList);
				return barcodeScanResult;
			}
		}

		// Reached when every case in the chosen branch found nothing.
		return null;

	}

	/**
	 * Reads issuable, not-deleted coupons whose searchField column matches the value. searchField
	 * is inserted as a column name, so it must be a real ProCoupon column such as UPC, Id or
	 * Description.
	 */
	private ArrayList<CouponIssued> getCouponIssueList(String scannedValue, String searchField) {

		Cursor cursor = null;
		ArrayList<CouponIssued> couponIssuedArrayList = new ArrayList<CouponIssued>();
		try{
			// No wildcards are added, so LIKE acts as a whole-value, ASCII case-insensitive match
			// that honours the backslash escaping applied earlier.
			String selection = searchField+" LIKE ?  ESCAPE '\\' AND CanIssueAtPOS='1' AND IsDeleted='0'";
			String[] selectionArgs = {scannedValue};
			cursor = db.rawQuery("SELECT * FROM "+COUPON_ISSUE_TABLE+" WHERE "+selection, selectionArgs);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) 
				{
					do
					{
						CouponIssued couponIssuedDet= new CouponIssued();
						
						couponIssuedDet.setCouponKey(cursor.getString(cursor.getColumnIndex("CouponKey")));
						couponIssuedDet.setId(cursor.getString(cursor.getColumnIndex("Id")));
						couponIssuedDet.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
						couponIssuedDet.setTriggerQuantity(cursor.getDouble(cursor.getColumnIndex("TriggerQuantity")));
						couponIssuedDet.setApplicableQuantity(cursor.getDouble(cursor.getColumnIndex("ApplicableQuantity")));
						couponIssuedDet.setMultiplyValue(cursor.getDouble(cursor.getColumnIndex("MultiplyValue")));
						couponIssuedDet.setUPCCode(cursor.getString(cursor.getColumnIndex("UPCCode")));
						couponIssuedDet.setRedemptionNumberPerStore(cursor.getInt(cursor.getColumnIndex("RedemptionNumberPerStore")));
						couponIssuedDet.setStartDate((cursor.getString(cursor.getColumnIndex("StartDate"))));
						couponIssuedDet.setEndDate((cursor.getString(cursor.getColumnIndex("EndDate"))));
						couponIssuedDet.setTriggerMultiple(cursor.getInt(cursor.getColumnIndex("TriggerMultiple")));
						// DiscountType is copied only when present, so a NULL or empty value
						// leaves the model default.
						if(cursor.getString(cursor.getColumnIndex("DiscountType")) !=null && !cursor.getString(cursor.getColumnIndex("DiscountType")).equals(""))
							couponIssuedDet.setDiscountType((cursor.getString(cursor.getColumnIndex("DiscountType"))));
						couponIssuedDet.setDiscountValue(cursor.getDouble(cursor.getColumnIndex("DiscountValue")));
						couponIssuedDet.setMinimumOrderValue(cursor.getDouble(cursor.getColumnIndex("MinimumOrderValue")));
						couponIssuedDet.setRedemptionOncePerCustomer(cursor.getInt(cursor.getColumnIndex("RedemptionOncePerCustomer")));	
						// SerialOption is read as an integer only when the text is non-empty. An
						// empty string would otherwise read as 0.
						if(cursor.getString(cursor.getColumnIndex("SerialOption")) !=null && !cursor.getString(cursor.getColumnIndex("SerialOption")).equals(""))
							couponIssuedDet.setSerialOption(cursor.getInt(cursor.getColumnIndex("SerialOption")));
						// Any positive IsSerialControlled value means serial-controlled.
						couponIssuedDet.setSerialControlled(cursor.getInt(cursor.getColumnIndex("IsSerialControlled"))>0 ? true : false);


						couponIssuedArrayList.add(couponIssuedDet);

					}while (cursor.moveToNext());

				}

			}

		}catch(Exception ex){
			// On failure the error is logged and the coupons read so far are returned, never null.
			Mylog.e(TAG, ex.getLocalizedMessage());
		}finally{
			close(cursor);
		}

		return couponIssuedArrayList;

	}

	// Product lookup by exact match on the given field and barcode mask
	private ArrayList<InvProduct> getProductAvailOnInvProduct(String ProductGeneralId,String trxType, String barcodeMaskKey,String searchField)
	{
		// The alias only decides which table supplies IsOnHold in the mask clause built below.
		String alias= "";

		boolean isSubsidiaryEnable = isSubsidiaryEnable();
		if(isSubsidiaryEnable)
			alias = "T2";
		else
			alias = "T1";

		ArrayList<InvProduct> productAvailArrayList=null;

		// An empty or null trxType skips the query and returns null, which getBarCodeDetail treats
		// as nothing found.
		if(trxType!=null && !trxType.equals("")){

			// null is passed as the starting clause, so the clause depends on trxType being one of
			// the six types getBarcodeMaskWhereClause handles.
			String whereClause=getBarcodeMaskWhereClause(trxType, searchField, alias, null);

			// Two placeholders: the value for searchField, then the barcode mask key.
			String[] selectionArgs = {ProductGeneralId,barcodeMaskKey};
			productAvailArrayList=getProductDetailsForTrx(whereClause, selectionArgs);

		}
		return productAvailArrayList;

	}

	// Product lookup by partial match on the given field
	private ArrayList<InvProduct> getProductAvailOnInvProductNormalBarcodeScan(String ProductGeneralId, String trxType, String searchField)
	{
		// Used by the normal scan for UPC, Id and Description, without any mask key.
		boolean isSubsidiaryEnable = isSubsidiaryEnable();
		String alias= "";

		if(isSubsidiaryEnable)
			alias = "T2";
		else
			alias = "T1";

		ArrayList<InvProduct> productAvailArrayList=null;

		if(trxType!=null && !trxType.equals("")){

			// The value is wrapped for a substring match. For example, "123" becomes "%123%" and
			// matches the UPCs "0123" and "12345".
			ProductGeneralId = "%"+ProductGeneralId+"%";
			// Starts from an empty string, which comes back unchanged for any trxType not listed
			// in getSelectionWhereClause.
			String selection = getSelectionWhereClause(trxType, searchField, alias, "");

			String[] selectionArgs = {ProductGeneralId};
			productAvailArrayList=getProductDetailsForTrx(selection, selectionArgs);

		}
		return productAvailArrayList;

	}

	/**
	 * Exact-match translation lookup used by the mask path. Each translation row is checked
	 * against the transaction filter and the mask key, and rows whose product fails are skipped.
	 */
	private ArrayList<InvProduct> getProductUPCTranslationAvailable(String ProductGeneralBarcodeId,String trxType, String barcodeMaskKey)
	{
		boolean isSubsidiaryEnable = isSubsidiaryEnable();
		String alias= "";

		if(isSubsidiaryEnable)
			alias = "T2";
		else
			alias = "T1";

		Cursor productUpc=null;
		ArrayList<InvProduct> productAvailArrayList=new ArrayList<InvProduct>();
		try {

			// Exact UPC match. Several rows can share one UPC, for example different pack sizes of
			// different products.
			productUpc = db.rawQuery("SELECT ProductKey,UPCTranslationQuantity,UOMKey FROM "
					+ INV_UPC_TRANSLATION
					+ " WHERE UPC=? ", new String[] { ProductGeneralBarcodeId });
			if (productUpc != null && productUpc.getCount() > 0) {
				if (productUpc.moveToFirst()) {
					do {
						String productKey = productUpc.getString(productUpc.getColumnIndex("ProductKey"));
						double upcTranslationQty = productUpc.getDouble(productUpc.getColumnIndex("UPCTranslationQuantity"));
						String uomKey = productUpc.getString(productUpc.getColumnIndex("UOMKey"));
						Mylog.e("BarcodeScannerHelper","productKey="+productKey +"upcTranslationQty="+upcTranslationQty+" uomKey="+uomKey);

						InvProduct invProd=null;

						if(trxType!=null && !trxType.equals("")){

							// withBarcodeMask adds a second placeholder, so the arguments carry
							// the product key and then the mask key.
							String whereClause = getProductWhereClause(trxType, alias, "", true);

							String[] selectionArgs = { productKey,barcodeMaskKey};
							invProd=getSingleProductDetailsForTrx(whereClause, selectionArgs);

						}

						if(invProd!=null)
						{
							// The translation quantity replaces the product default. A translation
							// row of 12 for a case barcode makes one scan add 12 units.
							invProd.setDefaultQuantity(upcTranslationQty);
							invProd.setUpcAlternateUOMKey(uomKey);
							// Tags the product so that callers can tell it came through a
							// translated barcode rather than the product's own UPC.
							invProd.setBarcodeType("AlternateUPC");
							productAvailArrayList.add(invProd);
						}
					} while (productUpc.moveToNext());
				}
			}

		} catch (Exception ex) {
			Mylog.e("BarcodeScannerHelper", ex.getLocalizedMessage());
		} finally {
			// Closed in finally. A failure part way through keeps the products collected before
			// it.
			close(productUpc);
		}

		return productAvailArrayList;
	}

	/**
	 * Partial-scan version of the translation lookup, with no mask key, used as case 2 of
	 * getBarcodeScanResult.
	 */
	private ArrayList<InvProduct> getProductUPCTranslationAvailableNormalBarcodeScan(String ProductGeneralBarcodeId, String trxType)
	{
		boolean isSubsidiaryEnable = isSubsidiaryEnable();
		String alias= "";

		if(isSubsidiaryEnable)
			alias = "T2";
		else
			alias = "T1";

		Cursor productUpc=null;
		ArrayList<InvProduct> productAvailArrayList=new ArrayList<InvProduct>();
		try {

			// The value has no wildcards added, so this is a whole-value, case-insensitive match
			// on the escaped scan.
			productUpc = db.rawQuery("SELECT ProductKey,UPCTranslationQuantity,UOMKey FROM "
					+ INV_UPC_TRANSLATION
					+ " WHERE UPC LIKE ?  ESCAPE '\\'", new String[] { ProductGeneralBarcodeId });
			if (productUpc != null && productUpc.getCount() > 0) {
				if (productUpc.moveToFirst()) {
					do {
						String productKey = productUpc.getString(productUpc.getColumnIndex("ProductKey"));
						double upcTranslationQty = productUpc.getDouble(productUpc.getColumnIndex("UPCTranslationQuantity"));
						String uomKey = productUpc.getString(productUpc.getColumnIndex("UOMKey"));
						Mylog.e("BarcodeScannerHelper","productKey="+productKey +"upcTranslationQty="+upcTranslationQty+" uomKey="+uomKey);

						InvProduct invProd=null;

						if(trxType!=null && !trxType.equals("")){

							// false means only the product key placeholder is used.
							String whereClause = getProductWhereClause(trxType, alias, "", false);

							String[] selectionArgs = { productKey};
							invProd=getSingleProductDetailsForTrx(whereClause, selectionArgs);

						}

						if(invProd!=null)
						{
							invProd.setDefaultQuantity(upcTranslationQty);
							invProd.setUpcAlternateUOMKey(uomKey);
							invProd.setBarcodeType("AlternateUPC");
							productAvailArrayList.add(invProd);
						}
					} while (productUpc.moveToNext());
				}
			}

		} catch (Exception ex) {
			Mylog.e("BarcodeScannerHelper", ex.getLocalizedMessage());
		} finally {
			close(productUpc);
		}
		return productAvailArrayList;

	}

	/**
	 * Finds products by batch number in the store's warehouse. Each product is tagged "Batch" with
	 * the batch number and the key of either the batch-location row or the batch row.
	 */
	public ArrayList<InvProduct> getBatchProductAvailable(String scannedValue, String trxType)
	{
		Cursor productBatch=null;
		ArrayList<InvProduct> productAvailArrayList=new ArrayList<InvProduct>();
		try
		{
			boolean isSubsidiaryEnable = isSubsidiaryEnable();
			String alias= "";

			if(isSubsidiaryEnable)
				alias = "T2";
			else
				alias = "T1";

			boolean isLocationEnabled = false;
			boolean isLocationEnabledForWarehouse = false;
			// Location tracking is checked only for these five types, Exchange included. Other
			// types always search the warehouse batch table.
			if(trxType.equalsIgnoreCase("Sale") ||trxType.equalsIgnoreCase("Refund")
					||trxType.equalsIgnoreCase("Fulfillment")
					||trxType.equalsIgnoreCase("Layby")
					||trxType.equalsIgnoreCase("Exchange")){
				InvProductDBHelper invProductDBHelper=new InvProductDBHelper();
				invProductDBHelper.open();
				isLocationEnabled=invProductDBHelper.isLocationEnabledcfgEnterprise();;
				isLocationEnabledForWarehouse=invProductDBHelper.isLocationEnabledWarehouse(warehouseKey);
				invProductDBHelper.close();
			}

			// With locations on, batches are read from the per-location table, so a batch held in
			// two locations yields two products.
			if(isLocationEnabled && isLocationEnabledForWarehouse)
			{
				// Refund looks for batches with released quantity, whatever their status. Other
				// types need the Available status and stock on hand.
				if(trxType.equalsIgnoreCase("Refund"))
				{
					productBatch = db.rawQuery("SELECT BatchLocationKey,ProductKey,BatchNumber FROM "
							+ INV_BATCH_LOCATION + " WHERE WarehouseKey=? AND BatchNumber LIKE ?  ESCAPE '\\' AND ReleasedQuantity>0",
							new String[] {warehouseKey, scannedValue });
				}
				else
				{
					productBatch = db.rawQuery("SELECT BatchLocationKey,ProductKey,BatchNumber FROM "
							+ INV_BATCH_LOCATION + " WHERE WarehouseKey=? AND Status ='"+IvendEnums.BatchStatus.Available.getValue()+"' AND BatchNumber LIKE ?  ESCAPE '\\' AND AvailableQuantity>0",
							new String[] {warehouseKey, scannedValue });
				}

			}
			else
			{
				if(trxType.equalsIgnoreCase("Refund"))
				{
					productBatch = db.rawQuery("SELECT BatchKey,ProductKey,BatchNumber FROM "
							+ INV_BATCH + "" +
							" WHERE WarehouseKey=? AND BatchNumber LIKE ?  ESCAPE '\\' AND ReleasedQuantity>0",
							new String[] { warehouseKey, scannedValue });
				}
				else
				{
					productBatch = db.rawQuery("SELECT BatchKey,ProductKey,BatchNumber FROM "
							+ INV_BATCH + "" +
							" WHERE WarehouseKey=? AND Status ='"+IvendEnums.BatchStatus.Available.getValue()+"'" +
							" AND BatchNumber LIKE ?  ESCAPE '\\' AND AvailableQuantity>0",
							new String[] { warehouseKey, scannedValue });

				}

			}


			if (productBatch != null && productBatch.getCount() > 0) {
				if (productBatch.moveToFirst()) {
					do {
						String productKey = productBatch.getString(productBatch.getColumnIndex("ProductKey"));
						String batchNo = productBatch.getString(productBatch.getColumnIndex("BatchNumber"));
						String batchKey = "";

						// The key column must follow the table chosen above, BatchLocationKey for
						// locations and BatchKey otherwise.
						if(isLocationEnabled && isLocationEnabledForWarehouse)
						{
							batchKey = productBatch.getString(productBatch.getColumnIndex("BatchLocationKey"));
						}
						else
						{
							batchKey = productBatch.getString(productBatch.getColumnIndex("BatchKey"));
						}

						InvProduct invProd=null;

						if(trxType!=null && !trxType.equals("")){

							// Each batch row triggers its own product query, so N matching batches
							// cost N product lookups.
							String whereClause = getProductWhereClause(trxType, alias, "", false);

							String[] selectionArgs = { productKey };
							invProd=getSingleProductDetailsForTrx(whereClause, selectionArgs);

						}

						if(invProd!=null)
						{
							// Batch number and key ride on the product, so the caller can add the
							// exact batch without another lookup.
							invProd.setBarcodeType("Batch");
							invProd.setProductDetailNumber(batchNo);
							invProd.setProductDetailKey(batchKey);
							productAvailArrayList.add(invProd);
						}

					} while (productBatch.moveToNext());
				}
			}

		}
		catch(Exception ex)
		{
			Mylog.e("BarcodeScannerHelper", ex.getLocalizedMessage());
		} finally {
			close(productBatch);
		}
		return  productAvailArrayList;
	}

	/**
	 * Finds products by serial number in the store's warehouse. Each product is tagged "Serial"
	 * with the serial number and key.
	 */
	public ArrayList<InvProduct> getSerialProductAvailable(String scannedValue, String trxType)
	{
		Cursor productSerial=null;
		ArrayList<InvProduct> productAvailArrayList=new ArrayList<InvProduct>();
		try
		{
			boolean isSubsidiaryEnable = isSubsidiaryEnable();
			String alias= "";

			if(isSubsidiaryEnable)
				alias = "T2";
			else
				alias = "T1";


			// A refund can only take back a Sold serial. Every other type needs one that is In
			// Store.
			if(trxType.equalsIgnoreCase("Refund"))
			{
				productSerial = db.rawQuery("SELECT SerialKey,ProductKey,SerialNumber FROM "
						+ INV_SERIAL + "" +
						" WHERE WarehouseKey =? AND Status ='"+IvendEnums.SerialStatus.Sold.getValue()+"'" +
						" AND SerialNumber LIKE ?  ESCAPE '\\'",
						new String[] { warehouseKey, scannedValue });
			}
			else{
				productSerial = db.rawQuery("SELECT SerialKey,ProductKey,SerialNumber FROM "
						+ INV_SERIAL + "" +
						" WHERE WarehouseKey =? AND Status ='"+IvendEnums.SerialStatus.InStore.getValue()+"'" +
						" AND SerialNumber LIKE ?  ESCAPE '\\'",
						new String[] { warehouseKey, scannedValue });
			}



			if (productSerial != null && productSerial.getCount() > 0) {
				if (productSerial.moveToFirst()) {
					do {
						String productKey = productSerial.getString(productSerial.getColumnIndex("ProductKey"));
						String serialNo = productSerial.getString(productSerial.getColumnIndex("SerialNumber"));
						String serialKey = productSerial.getString(productSerial.getColumnIndex("SerialKey"));

						InvProduct invProd=null;

						if(trxType!=null && !trxType.equals("")){

							String whereClause = getProductWhereClause(trxType, alias, "", false);
							String[] selectionArgs = { productKey };
							invProd=getSingleProductDetailsForTrx(whereClause, selectionArgs);

						}

						// Serials whose product fails the transaction-type filter are left out of
						// the list.
						if(invProd!=null)
						{
							invProd.setBarcodeType("Serial");
							invProd.setProductDetailNumber(serialNo);
							invProd.setProductDetailKey(serialKey);
							productAvailArrayList.add(invProd);
						}

					} while (productSerial.moveToNext());
				}
			}

		}
		catch(Exception ex)
		{
			Mylog.e("BarcodeScannerHelper", ex.getLocalizedMessage());
		} finally {
			close(productSerial);
		}
		return  productAvailArrayList;
	}

	/**
	 * Resolves a UOM barcode through InvUPCTranslation to a product and its UOM detail. It records
	 * either the product, UOM and translation quantity, or an error message on the model.
	 */
	private void UOMBarcodeDetailFetchingMethod(String uOMBarcode,String trxType,BarcodeObjectFetchedModel foundBarcodeModel,String barcodeMaskKey)
	{
		boolean isSubsidiaryEnable = isSubsidiaryEnable();
		String alias= "";

		if(isSubsidiaryEnable)
			alias = "T2";
		else
			alias = "T1";

		// The barcode is trimmed before the exact match, so trailing spaces from the scanner don't
		// break the lookup.
		InvUPCTranslation invUPCTrans=	checkAlternateUOMIdInUPCTranslation(uOMBarcode);
		if(invUPCTrans!=null)
		{
			InvProduct invProd=null;

			if(trxType!=null && !trxType.equals("")){

				// null is passed as the starting clause. With the mask flag set, the arguments are
				// the product key and then the mask key.
				String whereClause = getProductWhereClause(trxType, alias, null, true);
				String[] selectionArgs = { invUPCTrans.getProductKey(),barcodeMaskKey};
				invProd=getSingleProductDetailsForTrx(whereClause, selectionArgs);

			}

			// When the product fails the transaction filter or the mask key, nothing is written to
			// the model and no error is set.
			if(invProd!=null)
			{
				// A product with an inventory UOM gets base quantities rescaled to that unit.
				// Otherwise the group's base units are used unchanged.
				if(invProd.getInventoryUOMKey()!=null && !invProd.getInventoryUOMKey().equalsIgnoreCase(""))	//Here it Checks InventoryUOMKey not Null Continue as per InventoryUOMKey
				{
					String uomGroupKey=invProd.getUOMGroupKey();
					Mylog.i("BarcodeScanner","UOMGroupKey="+uomGroupKey);

					InvUOM retrievedInvUOM=	getInvUOMDetails(uomGroupKey,invUPCTrans.getUomKey(),invProd.getInventoryUOMKey());
					if(retrievedInvUOM!=null)
					{
						Mylog.i("BarcodeScanner","invUOM="+retrievedInvUOM.getBaseUOMKey());
						// The quantity is written into the element held by the model, which
						// getBarCodeDetail set before calling here.
						foundBarcodeModel.getBarCodeElement().setUpcTranslationQty(invUPCTrans.getUPCTranslationQuantity());
						foundBarcodeModel.setInvUOM(retrievedInvUOM);
						foundBarcodeModel.setInvProduct(invProd);

					}

					else
					{
						Mylog.i("BarcodeScanner","No UOM found");
						foundBarcodeModel.setErrorMessage("No UOM detail found");
					}

				}
				else{
					//Check If UOMGroupKey!=null; then
					if(invProd.getUOMGroupKey()!=null)
					{
						String uomGroupKey=invProd.getUOMGroupKey();
						Mylog.i("BarcodeScanner","UOMGroupKey="+uomGroupKey);

						// null inventory UOM key means getInvUOMDetails keeps BaseQty as stored.
						InvUOM retrievedInvUOM=	getInvUOMDetails(uomGroupKey,invUPCTrans.getUomKey(),null);
						if(retrievedInvUOM!=null)
						{
							Mylog.i("BarcodeScanner","invUOM="+retrievedInvUOM.getBaseUOMKey());
							foundBarcodeModel.getBarCodeElement().setUpcTranslationQty(invUPCTrans.getUPCTranslationQuantity());
							foundBarcodeModel.setInvUOM(retrievedInvUOM);
							foundBarcodeModel.setInvProduct(invProd);

						}

						else
						{
							Mylog.i("BarcodeScanner","No UOM found");
							foundBarcodeModel.setErrorMessage("No UOM detail found");
						}


					}
					else
					{
						// A product without a UOM group can't interpret a UOM barcode.
						foundBarcodeModel.setErrorMessage("No UOMId found");
					}

				}

			}
		}
		else
		{
			// No translation row exists for this barcode.
			foundBarcodeModel.setErrorMessage("No product related to UOM found");
		}

	}

	/**
	 * Builds the exact-match product filter for the mask path. Every type requires saleable, not
	 * on hold and a matching BarCodeMaskKey. Refund, Special Order and Layby add their own flag,
	 * and Gift Certificate flips the gift flag and excludes email and empty types.
	 */
	private String getBarcodeMaskWhereClause(String trxType, String searchField, String alias, String whereClause)
	{
		if (trxType.equalsIgnoreCase("Sale")) {
			whereClause = searchField + " =? AND IsSaleable='1' AND "+alias+".IsOnHold='0' AND IsGiftCertificate='0' AND BarCodeMaskKey=?";
		} else if (trxType.equalsIgnoreCase("Refund")) {
			whereClause = searchField + " =? AND IsSaleable='1' AND "+alias+".IsOnHold='0' AND IsRefundable='1' AND IsGiftCertificate='0' AND BarCodeMaskKey=?";
		} else if (trxType.equalsIgnoreCase("Special Order")) {
			whereClause = searchField + " =? AND IsSaleable='1' AND "+alias+".IsOnHold='0' AND CanOrder='1' AND IsGiftCertificate='0' AND BarCodeMaskKey=?";
		} else if (trxType.equalsIgnoreCase("Layby")) {
			whereClause = searchField + " =? AND IsSaleable='1' AND "+alias+".IsOnHold='0' AND CanLayaway='1' AND IsGiftCertificate='0' AND BarCodeMaskKey=?";
		} else if (trxType.equalsIgnoreCase("Gift Certificate")) {
			whereClause = searchField + " =? AND IsSaleable='1' AND "+alias+".IsOnHold='0' AND IsGiftCertificate='1' AND BarCodeMaskKey=? AND GiftCertificateType != "+IvendEnums.GiftCertificateType.Email.getValue() +
					" AND GiftCertificateType != ''";
		} else if (trxType.equalsIgnoreCase("Quotation")) {
			whereClause = searchField + " =? AND IsSaleable='1' AND "+alias+".IsOnHold='0' AND IsGiftCertificate='0' AND BarCodeMaskKey=?";
		}
		// Any other trxType returns the passed-in clause unchanged.
		return whereClause;
	}

	/**
	 * Same per-type rules as the mask clause, but with LIKE and backslash escaping instead of
	 * equality, and with no mask key.
	 */
	private String getSelectionWhereClause(String trxType, String searchField, String alias, String selection)
	{
		if (trxType.equalsIgnoreCase("Sale")) {
			selection = searchField + " LIKE ?  ESCAPE '\\' AND IsSaleable='1' AND "+alias+".IsOnHold='0' AND IsGiftCertificate='0'";
		} else if (trxType.equalsIgnoreCase("Refund")) {
			selection = searchField + " LIKE ?  ESCAPE '\\' AND IsSaleable='1' AND "+alias+".IsOnHold='0' AND IsRefundable='1' AND IsGiftCertificate='0'";
		} else if (trxType.equalsIgnoreCase("Special Order")) {
			selection = searchField + " LIKE ?  ESCAPE '\\' AND IsSaleable='1' AND "+alias+".IsOnHold='0' AND CanOrder='1' AND IsGiftCertificate='0'";
		} else if (trxType.equalsIgnoreCase("Layby")) {
			selection = searchField + " LIKE ?  ESCAPE '\\' AND IsSaleable='1' AND "+alias+".IsOnHold='0' AND CanLayaway='1' AND IsGiftCertificate='0'";
		} else if (trxType.equalsIgnoreCase("Gift Certificate")) {
			selection = searchField + " LIKE ?  ESCAPE '\\' AND IsSaleable='1' AND "+alias+".IsOnHold='0' AND IsGiftCertificate='1' AND GiftCertificateType != "+IvendEnums.GiftCertificateType.Email.getValue() +
					" AND GiftCertificateType != ''";
		} else if (trxType.equalsIgnoreCase("Quotation")) {
			selection = searchField + " LIKE ?  ESCAPE '\\' AND IsSaleable='1' AND "+alias+".IsOnHold='0' AND  IsGiftCertificate='0'";
		}
		// Unrecognized types return the caller's starting value.
		return selection;
	}

	/**
	 * Same per-type rules, keyed on T1.ProductKey, which both tables carry.
	 */
	private String getProductWhereClause(String trxType,String alias, String whereClause, boolean withBarcodeMask)
	{
		if (trxType.equalsIgnoreCase("Sale")) {
			whereClause = "T1.ProductKey=? AND IsSaleable='1' AND "+alias+".IsOnHold='0' AND IsGiftCertificate='0'";
		} else if (trxType.equalsIgnoreCase("Refund")) {
			whereClause = "T1.ProductKey=? AND IsSaleable='1' AND "+alias+".IsOnHold='0' AND IsRefundable='1' AND IsGiftCertificate='0'";
		} else if (trxType.equalsIgnoreCase("Special Order")) {
			whereClause = "T1.ProductKey=? AND IsSaleable='1' AND "+alias+".IsOnHold='0' AND CanOrder='1' AND IsGiftCertificate='0'";
		} else if (trxType.equalsIgnoreCase("Layby")) {
			whereClause = "T1.ProductKey=? AND IsSaleable='1' AND "+alias+".IsOnHold='0' AND CanLayaway='1' AND IsGiftCertificate='0'";
		} else if (trxType.equalsIgnoreCase("Gift Certificate")) {
			whereClause = "T1.ProductKey=? AND IsSaleable='1' AND "+alias+".IsOnHold='0' AND IsGiftCertificate='1' AND GiftCertificateType != "+IvendEnums.GiftCertificateType.Email.getValue() +
					" AND GiftCertificateType != ''";
		} else if (trxType.equalsIgnoreCase("Quotation")) {
			whereClause = "T1.ProductKey=? AND IsSaleable='1' AND "+alias+".IsOnHold='0' AND IsGiftCertificate='0' ";
		}
		// Appends the mask condition after the type rules. The caller must then supply the mask
		// key as the second argument.
		if(withBarcodeMask == true){
			whereClause += " AND BarcodeMaskKey = ?";
		}
		return whereClause;
	}

	/**
	 * Runs the product query and maps each row into an InvProduct with a computed price. At most
	 * 100 rows come back, ordered by Id. Errors are logged and the rows read so far are returned.
	 */
	private ArrayList<InvProduct> getProductDetailsForTrx(String whereClause, String[] selectionArgs)
	{
		Cursor cursor = null;
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		String alias= "";
		boolean isSubsidiaryEnable = isSubsidiaryEnable();
		if(isSubsidiaryEnable)
			alias = "T2";
		else
			alias = "T1";
		// The getters below read by position, so this order must stay in step with them. For
		// example, index 53 is T2.TransactionType and index 56 is T1.ProductKey.
		String[] projectionIn=new String[]{"Id","Description","Description2","Description3","ProductGroupKey",
				"SalesTaxCodeKey","PurchaseTaxCodeKey","AllowFractionalQuantity","DiscountsAllowed",
				"IsSerialTracked","IsBatchTracked","IsExchangable","IsRefundable",
				"IsNonStock","IsSaleable","IsWeighed","IsKit","IsAssembly","CanLayaway","CanOrder",
				alias+".IsOnHold",alias+".IsTaxExempt",
				"IsOpenPrice","IsOpenDescription",alias+".IsInclusiveTaxed",
				"DefaultQuantity","BasePrice","UPC","RequireAgeVerification","MinAge","HasImage","ManufacturerKey",
				"AccountingID",alias+".LeadTime","IsGiftCertificate","IsZeroValue","IsDeleted","GiftCertificateType",
				"PriceOverrideAllowed","CanSellExpiredItem","CanRefundExpiredItem",alias+".MaximumOpenPrice",
				"IgnoreDiscountItemsForSaleDiscount","SaleDiscountsAllowed","ProductClassKey","IsStoreCredit",
				"UOMGroupKey","BarCodeMaskKey","ReturnDays","IsMatrixItem","IsMatrixChildItem","CostingMethod "
				,"CostingSubMethod",
				"T2.TransactionType","InventoryUOMKey","ProductDiscountGroupKey","T1.ProductKey",
				"allowZeroPrice"};

		InvProduct invProd=null;
		ArrayList<InvProduct> productAvailArrayList=new ArrayList<InvProduct>();
		ItemEditDBHelper helper = null;
		try{

			queryBuilder.setTables(INV_PRODUCT+" as T1 LEFT OUTER JOIN "+INV_INVENTORY_TABLE+" as T2 ON " +
					"T1.ProductKey = T2.ProductKey ");
			// These conditions are appended to every caller's clause. Since they test T2 columns,
			// products with no inventory row are excluded despite the left join.
			whereClause += " AND T2.IsLocked='0' AND T2.TransactionType <> "+IvendEnums.ProductTransactionType.Purchasable.getValue()+"";
			// Order by Id and limit "100" cap the list a broad substring scan can return.
			cursor = queryBuilder.query(db, projectionIn, whereClause,
					selectionArgs, null, null, "Id","100");

			Mylog.i("BarcodeScan","cursor="+cursor.getColumnCount());
			// Opened once per query and used to price each row. It is closed in finally.
			helper = new ItemEditDBHelper();
			helper.open();
			if (cursor != null && cursor.moveToFirst()) {
				do {

					invProd=new InvProduct();
					invProd.setId(cursor.getString(0));
					invProd.setDescription(cursor.getString(1));
					invProd.setDescription2(cursor.getString(2));
					invProd.setDescription3(cursor.getString(3));
					invProd.setProductGroupKey(cursor.getString(4));
					invProd.setSalesTaxCodeKey(cursor.getString(5));
					invProd.setPurchaseTaxCodeKey(cursor.getString(6));
					invProd.setAllowFractionalQuantity(cursor.getInt(7));
					invProd.setDiscountsAllowed(cursor.getInt(8));
					invProd.setIsSerialTracked(cursor.getInt(9));
					invProd.setIsBatchTracked(cursor.getInt(10));
					invProd.setIsExchangeable(cursor.getInt(11));
					invProd.setIsRefundable(cursor.getInt(12));
					invProd.setIsNonStock(cursor.getInt(13));
					invProd.setIsSaleable(cursor.getInt(14));
					invProd.setIsWeighed(cursor.getInt(15));
					invProd.setIsKit(cursor.getInt(16));
					invProd.setIsAssembly(cursor.getInt(17));
					invProd.setCanLayaway(cursor.getInt(18));
					invProd.setCanOrder(cursor.getInt(19));
					invProd.setIsOnHold(cursor.getInt(20));
					invProd.setIsTaxExempt(cursor.getInt(21));
					invProd.setIsOpenPrice(cursor.getInt(22));
					invProd.setIsOpenDescription(cursor.getInt(23));
					invProd.setIsInclusiveTaxed(cursor.getInt(24));
					invProd.setDefaultQuantity(cursor.getDouble(25));
					invProd.setBasePrice(cursor.getDouble(26));
					invProd.setuPC(cursor.getString(27));
					invProd.setRequireAgeVerification(cursor.getString(28));
					invProd.setMinAge(cursor.getString(29));
					invProd.setHasImage(cursor.getInt(30));
					invProd.setManufacturerKey(cursor.getString(31));
					invProd.setAccountingID(cursor.getString(32));
					invProd.setLeadTime(cursor.getString(33));
					invProd.setIsGiftCertificate(cursor.getInt(34));
					invProd.setIsZeroValue(cursor.getInt(35));
					invProd.setIsDeleted(cursor.getInt(36));
					// GiftCertificateType is parsed only when present. A NULL or empty value
					// leaves the model default.
					if(cursor.getString(37)!=null && !cursor.getString(37).equals(""))
						invProd.setGiftCertificateType(Integer.parseInt(cursor.getString(37)));
					invProd.setPriceOverrideAllowed(cursor.getInt(38));
					invProd.setCanSellExpiredItem(cursor.getInt(39));
					invProd.setCanRefundExpiredItem(cursor.getInt(40));
					invProd.setMaximumOpenPrice(cursor.getDouble(41));
					invProd.setIgnoreDiscountItemsForSaleDiscount(cursor.getInt(42));
					invProd.setSaleDiscountsAllowed(cursor.getInt(43));
					invProd.setProductClassKey(cursor.getString(44));
					invProd.setIsStoreCredit(cursor.getInt(45));
					invProd.setUOMGroupKey(cursor.getString(46));
					invProd.setBarcodeMaskKey(cursor.getString(47));
					invProd.setReturnDays(cursor.getInt(48));
					invProd.setIsMatrixItem(cursor.getInt(49));
					invProd.setIsMatrixChildItem(cursor.getInt(50));

					// Costing fields are parsed only when present, so NULL or empty leaves the
					// model default.
					if(cursor.getString(51) !=null && !cursor.getString(51).equalsIgnoreCase(""))
						invProd.setCostingMethod(Integer.parseInt(cursor.getString(51)));
					if(cursor.getString(52) !=null && !cursor.getString(52).equalsIgnoreCase(""))
						invProd.setCostingSubMethod(Integer.parseInt(cursor.getString(52)));

					// Price comes from the item pricing helper for a quantity of 1, keyed by the
					// product key at index 56. BasePrice above is the raw column.
					invProd.setPrice(helper.getPriceForItem(cursor.getString(56),1.0));
					invProd.setProductTransactionType(cursor.getInt(53));
					invProd.setInventoryUOMKey(cursor.getString(54));

					invProd.setProductDiscountGroupKey(cursor.getString(55));
					invProd.setProductKey(cursor.getString(56));
					invProd.setAllowZeroPrice(cursor.getInt(57));
					productAvailArrayList.add(invProd);

				} while (cursor.moveToNext());
			}

		}
		catch (Exception ex) {
			Mylog.e("BarcodeScannerHelper", ex.getLocalizedMessage());
		} finally {
			close(cursor);
			if(helper!=null)
				helper.close();
		}

		return productAvailArrayList;
	}

	/**
	 * Single-product variant used after a translation, batch, serial or UOM lookup. If several
	 * rows match, each overwrites invProd and the last one read is returned. Returns null when
	 * nothing matches.
	 */
	private InvProduct getSingleProductDetailsForTrx(String whereClause, String[] selectionArgs)

	{
		Cursor cursor = null;
		ItemEditDBHelper helper = null;
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		String alias= "";
		boolean isSubsidiaryEnable = isSubsidiaryEnable();
		if(isSubsidiaryEnable)
			alias = "T2";
		else
			alias = "T1";

		// This projection adds T2.AvailableQuantity and T2.Price at 54 and 55. InventoryUOMKey,
		// ProductKey and allowZeroPrice shift to 56 to 58, and the getters below use those
		// positions.
		String[] projectionIn=new String[]{"Id","Description","Description2","Description3","ProductGroupKey",
				"SalesTaxCodeKey","PurchaseTaxCodeKey","AllowFractionalQuantity","DiscountsAllowed",
				"IsSerialTracked","IsBatchTracked","IsExchangable","IsRefundable",
				"IsNonStock","IsSaleable","IsWeighed","IsKit","IsAssembly","CanLayaway","CanOrder",
				alias+".IsOnHold",alias+".IsTaxExempt",
				"IsOpenPrice","IsOpenDescription",alias+".IsInclusiveTaxed",
				"DefaultQuantity","BasePrice","UPC","RequireAgeVerification","MinAge","HasImage","ManufacturerKey",
				"AccountingID",alias+".LeadTime","IsGiftCertificate","IsZeroValue","IsDeleted","GiftCertificateType",
				"PriceOverrideAllowed","CanSellExpiredItem","CanRefundExpiredItem",alias+".MaximumOpenPrice",
				"IgnoreDiscountItemsForSaleDiscount","SaleDiscountsAllowed","ProductClassKey","IsStoreCredit",
				"UOMGroupKey","BarCodeMaskKey","ReturnDays","IsMatrixItem","IsMatrixChildItem","CostingMethod "
				,"CostingSubMethod",
				"T2.TransactionType","T2.AvailableQuantity","T2.Price","InventoryUOMKey","T1.ProductKey",
				"allowZeroPrice"};

		InvProduct invProd=null;
		try{

			queryBuilder.setTables(INV_PRODUCT+" as T1 LEFT OUTER JOIN "+INV_INVENTORY_TABLE+" as T2 ON " +
					"T1.ProductKey = T2.ProductKey ");
			// Applies the same lock and transaction-type exclusion as the list query.
			whereClause += " AND T2.IsLocked='0' AND T2.TransactionType <> "+IvendEnums.ProductTransactionType.Purchasable.getValue()+"";

			// Ordered by Id with no limit, so the last row kept is the one with the highest Id.
			cursor = queryBuilder.query(db, projectionIn, whereClause,
					selectionArgs, null, null, "Id");

			helper = new ItemEditDBHelper();
			helper.open();

			if (cursor != null && cursor.moveToFirst())
			{
				do {

					invProd=new InvProduct();
					invProd.setId(cursor.getString(0));
					invProd.setDescription(cursor.getString(1));
					invProd.setDescription2(cursor.getString(2));
					invProd.setDescription3(cursor.getString(3));
					invProd.setProductGroupKey(cursor.getString(4));
					invProd.setSalesTaxCodeKey(cursor.getString(5));
					invProd.setPurchaseTaxCodeKey(cursor.getString(6));
					invProd.setAllowFractionalQuantity(cursor.getInt(7));
					invProd.setDiscountsAllowed(cursor.getInt(8));
					invProd.setIsSerialTracked(cursor.getInt(9));
					invProd.setIsBatchTracked(cursor.getInt(10));
					invProd.setIsExchangeable(cursor.getInt(11));
					invProd.setIsRefundable(cursor.getInt(12));
					invProd.setIsNonStock(cursor.getInt(13));
					invProd.setIsSaleable(cursor.getInt(14));
					invProd.setIsWeighed(cursor.getInt(15));
					invProd.setIsKit(cursor.getInt(16));
					invProd.setIsAssembly(cursor.getInt(17));
					invProd.setCanLayaway(cursor.getInt(18));
					invProd.setCanOrder(cursor.getInt(19));
					invProd.setIsOnHold(cursor.getInt(20));
					invProd.setIsTaxExempt(cursor.getInt(21));
					invProd.setIsOpenPrice(cursor.getInt(22));
					invProd.setIsOpenDescription(cursor.getInt(23));
					invProd.setIsInclusiveTaxed(cursor.getInt(24));
					invProd.setDefaultQuantity(cursor.getDouble(25));
					invProd.setBasePrice(cursor.getDouble(26));
					invProd.setuPC(cursor.getString(27));
					invProd.setRequireAgeVerification(cursor.getString(28));
					invProd.setMinAge(cursor.getString(29));
					invProd.setHasImage(cursor.getInt(30));
					invProd.setManufacturerKey(cursor.getString(31));
					invProd.setAccountingID(cursor.getString(32));
					invProd.setLeadTime(cursor.getString(33));
					invProd.setIsGiftCertificate(cursor.getInt(34));
					invProd.setIsZeroValue(cursor.getInt(35));
					invProd.setIsDeleted(cursor.getInt(36));
					if(cursor.getString(37)!=null && !cursor.getString(37).equals(""))
						invProd.setGiftCertificateType(Integer.parseInt(cursor.getString(37)));
					invProd.setPriceOverrideAllowed(cursor.getInt(38));
					invProd.setCanSellExpiredItem(cursor.getInt(39));
					invProd.setCanRefundExpiredItem(cursor.getInt(40));
					invProd.setMaximumOpenPrice(cursor.getDouble(41));
					invProd.setIgnoreDiscountItemsForSaleDiscount(cursor.getInt(42));
					invProd.setSaleDiscountsAllowed(cursor.getInt(43));
					invProd.setProductClassKey(cursor.getString(44));
					invProd.setIsStoreCredit(cursor.getInt(45));
					invProd.setUOMGroupKey(cursor.getString(46));
					invProd.setBarcodeMaskKey(cursor.getString(47));
					invProd.setReturnDays(cursor.getInt(48));
					invProd.setIsMatrixItem(cursor.getInt(49));
					invProd.setIsMatrixChildItem(cursor.getInt(50));

					if(cursor.getString(51) !=null && !cursor.getString(51).equalsIgnoreCase(""))
						invProd.setCostingMethod(Integer.parseInt(cursor.getString(51)));
					if(cursor.getString(52) !=null && !cursor.getString(52).equalsIgnoreCase(""))
						invProd.setCostingSubMethod(Integer.parseInt(cursor.getString(52)));
					// Priced for a quantity of 1 by product key, now at index 57 in this
					// projection.
					invProd.setPrice(helper.getPriceForItem(cursor.getString(57),1.0));
					invProd.setProductTransactionType(cursor.getInt(53));
					invProd.setAvailableQuantity(cursor.getInt(54));

					invProd.setInventoryUOMKey(cursor.getString(56));
					invProd.setProductKey(cursor.getString(57));
					invProd.setAllowZeroPrice(cursor.getInt(58));

				} while (cursor.moveToNext());
			}

		}
		catch (Exception ex) {
			Mylog.e("BarcodeScannerHelper", ex.getLocalizedMessage());
		} finally {
			close(cursor);
			if(helper!=null)
				helper.close();
		}

		return invProd;
	}

	//Utility Methods

	private void close(Cursor cursor) {
		// Every query method routes its cursor through here in finally, and DBUtil.closeDBCursor
		// receives null whenever a query failed before producing a cursor.
		DBUtil.closeDBCursor(cursor);
	}

	/**
	 * Returns the first RtlStore row's warehouse key, or an empty string when there is no row or
	 * the read fails.
	 */
	public String getWarehouseKey()
	{
		String query="SELECT WarehouseKey FROM "+RTL_STORE_TABLE;
		// The query runs outside the try, so a failure here reaches the caller instead of being
		// logged.
		Cursor cursor=db.rawQuery(query, null);
		try{

			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()
					&&!cursor.isAfterLast()) {

				String warehouseKey = "";
				warehouseKey = cursor.getString(cursor.getColumnIndex("WarehouseKey"));
				return warehouseKey;
			}
		}
		catch (Exception ex) {
			Mylog.e(TAG, ex.getLocalizedMessage());
		}
		finally {
			close(cursor);
		}
		return "";
	}

	/**
	 * Exact lookup of a translation row by trimmed barcode. Only the first row is used when
	 * several share the UPC, and null means no match.
	 */
	private InvUPCTranslation checkAlternateUOMIdInUPCTranslation(String uomAlternateId)
	{
		Cursor upcTranslation = db.rawQuery("SELECT * FROM InvUPCTranslation WHERE UPC=?", new String[] { uomAlternateId.trim()});
		InvUPCTranslation invupcTranslation = null;
		try {
			if (null != upcTranslation) {
				if (upcTranslation != null && upcTranslation.getCount() > 0 && upcTranslation.moveToFirst()&&!upcTranslation.isAfterLast())
				{
					invupcTranslation = new InvUPCTranslation();
					invupcTranslation.setUpcTranslationKey(upcTranslation.getString(upcTranslation.getColumnIndex("UPCTranslationKey")));
					invupcTranslation.setProductKey(upcTranslation.getString(upcTranslation.getColumnIndex("ProductKey")));
					invupcTranslation.setUomKey(upcTranslation.getString(upcTranslation.getColumnIndex("UOMKey")));
					invupcTranslation.setUPC(upcTranslation.getString(upcTranslation.getColumnIndex("UPC")));
					invupcTranslation.setUPCTranslationQuantity(upcTranslation.getDouble(upcTranslation.getColumnIndex("UPCTranslationQuantity")));
				}
			}
		} 
		catch (Exception ex) {
			Mylog.e(TAG, ex.getLocalizedMessage());

		}
		finally {
			close(upcTranslation);
		}
		return invupcTranslation;
	}

	/**
	 * Reads the UOM group detail row for one alternate UOM, joined with the group's Id and
	 * description and the alternate UOM's Id. The first matching row is used, and null means no
	 * row or an error.
	 */
	public InvUOM getInvUOMDetails(String uomGroupKey,String uomKey,String inventoryUOMKey)
	{
		InvUOM invUOM = null;
		Cursor uomDetail = null;
		try {
			// Both joins are left joins, so a missing group or UOM record leaves Id, Description
			// or AlternateUOMId null instead of dropping the row.
			uomDetail = db.rawQuery("SELECT A.UOMGroupDetailKey,A.UOMGroupKey,A.BaseUOMKey,A.UOMKey,A.AltQty,A.BaseQty, B.Id as Id,B.Description as Description,C.Id as AlternateUOMId FROM "
					+ INV_UOM_GROUP_TABLE + " AS A LEFT OUTER JOIN InvUOMGroup AS B ON A.UOMGroupKey = B.UOMGroupKey LEFT OUTER JOIN InvUOM AS C On A.UOMKey = C.UOMKey WHERE A.UOMGroupKey =? AND A.UOMKey =?" ,new String[]{uomGroupKey,uomKey});
			if (null != uomDetail) {
				if (uomDetail != null && uomDetail.getCount() > 0 && uomDetail.moveToFirst()&&!uomDetail.isAfterLast()) 
				{
					invUOM = new InvUOM();
					invUOM.setUOMGroupDetailKey(uomDetail.getString(uomDetail.getColumnIndex("UOMGroupDetailKey")));
					invUOM.setUOMGroupKey(uomDetail.getString(uomDetail.getColumnIndex("UOMGroupKey")));
					invUOM.setUOMGroupId(uomDetail.getString(uomDetail.getColumnIndex("Id")));
					invUOM.setUOMGroupDes(uomDetail.getString(uomDetail.getColumnIndex("Description")));
					invUOM.setBaseUOMKey(uomDetail.getString(uomDetail.getColumnIndex("BaseUOMKey")));
					invUOM.setAlternateUOMKey(uomDetail.getString(uomDetail.getColumnIndex("UOMKey")));
					invUOM.setAlternateQuantity(uomDetail.getDouble(uomDetail.getColumnIndex("AltQty")));

					// With an inventory UOM, BaseQty is rescaled into inventory units. A case row
					// with BaseQty 24 and an inventory unit with BaseQty 6 gives base quantity 24
					// / 6 = 4.
					if(!(StringUtils.isNullOrEmptyKey(inventoryUOMKey)))
					{
						double uOMBaseQty = getUOMBaseQuantity(uomGroupKey, inventoryUOMKey);
						invUOM.setBaseQuantity(uomDetail.getDouble(uomDetail.getColumnIndex("BaseQty"))/uOMBaseQty);
					}
					else
					{
						invUOM.setBaseQuantity(uomDetail.getDouble(uomDetail.getColumnIndex("BaseQty")));
					}
					invUOM.setAlternateUOMID(uomDetail.getString(uomDetail.getColumnIndex("AlternateUOMId")));
				}
			} 

		} catch (Exception ex) {
			Mylog.e("BarcodeScannerHelper", ex.getLocalizedMessage());
		}
		finally{
			close(uomDetail);
		}
		return invUOM;
	}

	/**
	 * Returns how many base units one given UOM holds in its group, or 0.0 when no row matches or
	 * the read fails.
	 */
	public double getUOMBaseQuantity(String uomGroupKey,String uomKey)
	{
		double basequantity = 0.0d;
		Cursor uomBaseCursor = null;
		try {
			uomBaseCursor = db.rawQuery("SELECT BaseQty FROM "+ INV_UOM_GROUP_TABLE +" WHERE UOMGroupKey=? AND UOMKey=?",new String[]{uomGroupKey,uomKey});
			if (uomBaseCursor != null) {
				if (uomBaseCursor != null && uomBaseCursor.getCount() > 0 && uomBaseCursor.moveToFirst()&&!uomBaseCursor.isAfterLast()) 
					basequantity = uomBaseCursor.getDouble(uomBaseCursor.getColumnIndex("BaseQty"));
			}
		} catch (Exception ex) {
			Mylog.e("BarcodeScannerHelper", ex.getLocalizedMessage());
		}
		finally{
			close(uomBaseCursor);
		}
		return basequantity;
	}

	/**
	 * Re-reads CfgEnterprise on every call. Only the first row counts, only a value of exactly 1
	 * enables subsidiaries, and errors yield false.
	 */
	public boolean isSubsidiaryEnable()
	{
		boolean isSubsidary=false;
		Cursor cfgEnterprise=null;
		try
		{
			cfgEnterprise=db.rawQuery("SELECT IsMultipleSubsidiaryEnabled FROM "+ "CfgEnterprise", null);
			if (cfgEnterprise != null && cfgEnterprise.getCount() > 0 && cfgEnterprise.moveToFirst())
			{
				int isMultiSubsidary=cfgEnterprise.getInt(cfgEnterprise.getColumnIndex("IsMultipleSubsidiaryEnabled"));
				if(isMultiSubsidary==1)
				{
					isSubsidary=true;
				}
			}

		}
		catch (Exception ex) {
			Mylog.e(TAG, ex.getLocalizedMessage());
		}
		finally {
			close(cfgEnterprise);
		} 
		return isSubsidary;
	}

	/**
	 * Resolves the subsidiary owning the store's warehouse through the RtlStore subquery. Returns
	 * an empty string when nothing matches or the read fails.
	 */
	public String getSubsidiaryKey()
	{
		String subsidiaryKey="";
		Cursor invWarehouse=null;
		try{
			String query="SELECT SubsidiaryKey "+" FROM InvWarehouse WHERE WarehouseKey = (SELECT WarehouseKey FROM RtlStore)";
			invWarehouse=db.rawQuery(query, null);
			if (invWarehouse != null && invWarehouse.getCount() > 0 && invWarehouse.moveToFirst()) {
				subsidiaryKey=invWarehouse.getString(invWarehouse.getColumnIndex("SubsidiaryKey"));
			}
		}
		catch (Exception ex) {
			Mylog.e(TAG, ex.getLocalizedMessage());
		}
		finally {
			close(invWarehouse);
		}
		return subsidiaryKey;
	}



}
