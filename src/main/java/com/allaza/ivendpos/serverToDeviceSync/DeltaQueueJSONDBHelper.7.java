package com.allaza.ivendpos.serverToDeviceSync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

/**
 * DB helper for syncing JSON data with local db.
 */
public class DeltaQueueJSONDBHelper {

	/**
	 * Used by every method here; it has to be open before any of them runs.
	 */
	private SQLiteDatabase db;
	/**
	 * Written as both Created and Modified on every insert, so all rows inserted while it keeps
	 * one value share that timestamp. If it is null when an insert runs, those columns get NULL.
	 */
	private String date;
	
	/*
	 * Will check whether the layaway plan is exist into the database or not
	 * Return 0 if not exist
	 * Return 1 if exist
	 * Return -1 if the query returned no cursor
	 */
	private int isLayawayPlanExistIntoDB(String strServerKey)
	{
		// Only whether a row exists matters, not the selected Id; several matching rows still give
		// 1.
		Cursor cursor = db.rawQuery("SELECT Id FROM PmtLayawayPlan" + " where LayawayPlanKey =?", new String[] { strServerKey });
		try {

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					return 1;
				} else {
					return 0;
				}
			}
		} finally {
			// The finally block closes the cursor even after the return inside try.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		// Reached only when rawQuery gave no cursor.
		return -1;
	}

	/*
	 * Will check whether the layaway plan surcharge is exist into the database or not.
	 * Return 0 if not exist
	 * Return 1 if exist
	 * Return -1 if the query returned no cursor
	 */
	private int isLayawayPlanSurExistIntoDB(String strLayawayPlanSurchargeKey)
	{
		// Looks up by surcharge key; the selected LayawayPlanKey is never read.
		Cursor cursor = db.rawQuery("SELECT LayawayPlanKey FROM PmtLayawayPlanSurcharge" + " where LayawayPlanSurchargeKey = ?", new String[] { strLayawayPlanSurchargeKey });
		try {

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					return 1;
				} else {
					return 0;
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return -1;
	}
	
	/*
	 * Will insert/update the manufacturer into the local database.
	 */
	private long insertManufacturerDetail(Manufacturer manufacturerDetail,int option)
	{
		ContentValues values = new ContentValues();
		values.put("ManufacturerKey",getKeyValue(manufacturerDetail.getKey()));
		values.put("Id",manufacturerDetail.getId());
		// A null name is stored as an empty string rather than NULL.
		if(manufacturerDetail.getName() != null)
		{
			values.put("Name",manufacturerDetail.getName());
		}
		else
		{
			values.put("Name","");
		}
		long detailKey;
		switch (option) 
		{
			case 1:		
				// Update returns the number of rows changed, 0 when no row has this key. Insert
				// returns the new row id, or -1 on failure. Callers get both through the same
				// long.
				detailKey = db.update("InvManufacturer", values, "ManufacturerKey=?",new String[] { manufacturerDetail.getKey() });
				return detailKey;
			case 0:
				// IsDeleted and the audit columns are set only on insert. An update therefore
				// keeps the original Created and CreatedBy and also leaves Modified unchanged.
				values.put("IsDeleted", 0);
                values.put("Created", date);
                values.put("Modified", date);
                values.put("ModifiedBy", 1);
                values.put("CreatedBy", 1);
				detailKey = db.insert("InvManufacturer", null, values);
				return detailKey;
			// Any option other than 0 or 1 writes nothing and returns -1, the same value a failed
			// insert gives.
			default:
				break;
		}
		return -1;
	}

	/*
	* Will check whether the manufacturer is exist into the database or not
	* Return 0 if not exist
	* Return 1 if exist
	* Return -1 if the query returned no cursor
	*/
	private int isManufacturerExistIntoDB(String serverKey)
	{
		Cursor cursor = db.rawQuery("SELECT Id FROM InvManufacturer" + " where ManufacturerKey =?", new String[] { serverKey });
		try {

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					return 1;
				} else {
					return 0;
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return -1;
	}

	/*
	 * Will insert/update the POS into the local database.
	 */
	private long insertPOSDetail(POS posDetail,int option)
	{
		ContentValues values = new ContentValues();
		values.put("POSKey",getKeyValue(posDetail.getKey()));
		values.put("Id",posDetail.getId());
		// Description is put unchecked, so a null value is stored as NULL, unlike the key columns
		// below that fall back to an empty string.
		values.put("Description",posDetail.getDescription());
		if(posDetail.getStoreKey() != null)
		{
			values.put("StoreKey",getKeyValue(posDetail.getStoreKey()));
		}
		else
		{
			values.put("StoreKey","");
		}
		if(posDetail.getDepartmentKey() != null)
		{
			values.put("DepartmentKey",getKeyValue(posDetail.getDepartmentKey()));
		}
		else
		{
			values.put("DepartmentKey","");
		}
		values.put("HardwareId",posDetail.getHardwareId());
		if(posDetail.getHardwareProfileKey() != null)
		{
			values.put("HardwareProfileKey",getKeyValue(posDetail.getHardwareProfileKey()));
		}
		else
		{
			values.put("HardwareProfileKey","");
		}
		if(posDetail.getRetailProfileKey() != null)
		{
			values.put("RetailProfileKey",getKeyValue(posDetail.getRetailProfileKey()));
		}
		else
		{
			values.put("RetailProfileKey","");
		}
		if(posDetail.getPrintProfileKey() != null)
		{
			values.put("PrintProfileKey",getKeyValue(posDetail.getPrintProfileKey()));
		}
		else
		{
			values.put("PrintProfileKey","");
		}
		values.put("IsEnabled", getIntFromBool(posDetail.getIsEnabled()));
		values.put("POSType", posDetail.getPOSType());
		// These location keys have no null fallback here; whatever getKeyValue returns for a null
		// key is stored.
		values.put("SaleLocationKey",getKeyValue(posDetail.getSaleLocationKey()));
		values.put("SaleRefundLocationKey",getKeyValue(posDetail.getSaleRefundLocationKey()));
		values.put("FulfillmentLocationKey",getKeyValue(posDetail.getFulfillmentLocationKey()));
		long detailKey;
		switch (option)
		{
		case 1:
			detailKey = db.update("RtlPOS", values, "POSKey=?",new String[] { posDetail.getKey() });
			return detailKey;
		case 0:
			// The columns below are set only on insert, so an update never overwrites values held
			// locally such as ApiToken, CurrentDBVersion or PatchVersion.
			values.put("IsDeleted", 0);
			values.put("Created", date);
			values.put("Modified", date);
			values.put("ModifiedBy", 1);
			values.put("CreatedBy", 1);
			values.put("IsVirtualPOS", 0);
			values.put("ApiToken", "");
			values.put("DataSourceType", 0);
			values.put("CurrentVersion", "");
			values.put("PaymentProcessorSetupKey", "");
			values.put("IsAddOnUpdated", 0);
			values.put("POSSiteId", "");
			values.put("IsOfflineEnabled", 0);
			values.put("PaymentProcessorUniqueIdentifier", "");
			values.put("CurrentDBVersion", "");
			values.put("InitializationInProgress", 0);
			values.put("IsCustomerDisplayEnabled", 0);
			values.put("CustomerDisplayKey", "");
			values.put("PatchVersion", 0);

			detailKey = db.insert("RtlPOS", null, values);
			return detailKey;
		default:
			break;
		}
		return -1;
	}

	/*
	 * Will insert/update the customer number series of the POS into the local database.
	 */
	private long insertCfgCustomSeries(POS posDetail,int option)
	{

		ContentValues values = new ContentValues();
		// The customer prefix, start number and length are copied from the POS as given, with no
		// null fallback.
		values.put("Prefix",posDetail.getCustomerPrefix());
		values.put("StartNumber",posDetail.getCustomerStartNumber());
		values.put("Length",posDetail.getCustomerLength());
		long detailKey;
		switch (option)
		{
			case 1:
				// Only the SourceType 0 row for this POS is updated; rows with any other
				// SourceType are left alone.
				detailKey = db.update("CfgCustomSeries", values, "POSKey=? AND SourceType = 0",new String[] { posDetail.getKey() });
				return detailKey;
			case 0:
				// POSKey is stored as passed, without getKeyValue, which matches the raw key the
				// update branch uses in its where clause.
				values.put("POSKey",posDetail.getKey());
				values.put("SourceType",0);
				values.put("SiteId","");

				detailKey = db.insert("CfgCustomSeries", null, values);
				return detailKey;
			default:
				break;
		}
		return -1;
	}

	/*
	 * Will check whether the POS is exist into the database or not
	 * Return 0 if not exist
	 * Return 1 if exist
	 * Return -1 if the query returned no cursor
	 */
	private int isPOSExistIntoDB(String strServerKey)
	{
		Cursor cursor = db.rawQuery("SELECT Id FROM RtlPOS" + " where POSKey =?", new String[] { strServerKey });
		try {

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					return 1;
				} else {
					return 0;
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return -1;
	}
	/*
	 * Will insert/update the POS number series into the local database.
	 */
	private long insertPOSDocumentNumberSeriesDetail(POSNumberSeriesMaster posNumberSeriesDetail,int option) 
	{
		ContentValues values = new ContentValues();
		values.put("POSDocumentNumberSeriesKey", getKeyValue(posNumberSeriesDetail.getDocumentNumberSeriesKey()));
		values.put("StoreKey", getKeyValue(posNumberSeriesDetail.getStoreKey()));
		values.put("POSKey", getKeyValue(posNumberSeriesDetail.getPOSKey()));
		
		if(posNumberSeriesDetail.getStartDate() != null)
		{
			// Concatenation with "" stores the date's string form whatever its type; a null date
			// is stored as an empty string instead.
			values.put("StartDate","" + posNumberSeriesDetail.getStartDate());
		}
		else
		{
			values.put("StartDate", "");
		}
		
		if(posNumberSeriesDetail.getEndDate() != null)
		{
			values.put("EndDate","" + posNumberSeriesDetail.getEndDate());
		}
		else
		{
			values.put("EndDate", "");
		}
		
		// Prefix and Suffix are put unchecked, so nulls are stored as NULL.
		values.put("Prefix", posNumberSeriesDetail.getPrefix());
		
		// A null StartNumber is stored as an empty string. CurrentNumber handling below still
		// reads StartNumber's length, so it must be non-null when CurrentNumber is set.
		if(posNumberSeriesDetail.getStartNumber() != null)
		{
			values.put("StartNumber", posNumberSeriesDetail.getStartNumber());
		}
		else
		{
			values.put("StartNumber", "");
		}
		
		if(posNumberSeriesDetail.getEndNumber() != null)
		{
			values.put("EndNumber", posNumberSeriesDetail.getEndNumber());
		}
		else
		{
			values.put("EndNumber", "");
		}
		
		values.put("Suffix", posNumberSeriesDetail.getSuffix());
		values.put("AuthorizationCode", posNumberSeriesDetail.getAuthorizationCode());
		values.put("IsActive", getIntFromBool(posNumberSeriesDetail.getIsActive()));
		values.put("DocumentType", posNumberSeriesDetail.getDocumentType());
		values.put("Description", posNumberSeriesDetail.getDescription());
		values.put("ResetAtEndOfDay", getIntFromBool(posNumberSeriesDetail.getResetAtEndOfDay()));
		values.put("ApplicableForEnterprise", getIntFromBool(posNumberSeriesDetail.getApplicableForEnterprise()));
		long detailKey;
		switch (option) 
		{
			case 1:		
				if(posNumberSeriesDetail.getCurrentNumber() != null && !posNumberSeriesDetail.getCurrentNumber().equals(""))
				{
					Mylog.i("POSDCurrentNum", "CurrentNum="+Integer.parseInt(posNumberSeriesDetail.getCurrentNumber()));
					// Requires a non-null StartNumber whenever CurrentNumber is set, and a
					// CurrentNumber that parseInt accepts; otherwise this throws before the update
					// runs. The parse runs twice, once for the log and once for the value.
					values.put("CurrentNumber", CommonMethods.intToString(Integer.parseInt(posNumberSeriesDetail.getCurrentNumber()), posNumberSeriesDetail.getStartNumber().length()));
				}
				else
				{
					values.put("CurrentNumber", "");
				}
				// The key is concatenated with "" so it reaches the where clause as a String; a
				// null key becomes the text "null" and matches no row.
				detailKey = db.update("RtlPOSDocumentNumberSeries", values, "POSDocumentNumberSeriesKey=?",new String[] { posNumberSeriesDetail.getDocumentNumberSeriesKey() + "" });
				return detailKey;
			case 0:
				if(posNumberSeriesDetail.getCurrentNumber() != null && !posNumberSeriesDetail.getCurrentNumber().equals(""))
				{
					// Same preconditions as the update branch: StartNumber must be non-null and
					// CurrentNumber numeric, or this throws and nothing is inserted. The length of
					// StartNumber is passed as the second argument.
					values.put("CurrentNumber", CommonMethods.intToString(Integer.parseInt(posNumberSeriesDetail.getCurrentNumber()), posNumberSeriesDetail.getStartNumber().length()));
				}
				else
				{
					values.put("CurrentNumber", "");
				}
				values.put("IsDeleted", 0);
                values.put("Created", date);
                values.put("Modified", date);
                values.put("ModifiedBy", 1);
                values.put("CreatedBy", 1);
				values.put("DocumentNumberSeriesType", 0);
				detailKey = db.insert("RtlPOSDocumentNumberSeries", null, values);
				return detailKey;
			default:
				break;
		}
		return -1;
	}

	/*
	 * Will check whether the POS number series is exist into the database or not
	 * Return 0 if not exist
	 * Return 1 if exist
	 * Return -1 if the query returned no cursor
	 */
	private int isPOSDocumentNumberSeriesExistIntoDB(String strServerKey)
	{
		// Looks up by the series key; the selected column is not read.
		Cursor cursor = db.rawQuery("SELECT POSDocumentNumberSeriesKey FROM RtlPOSDocumentNumberSeries" + " where POSDocumentNumberSeriesKey =?", new String[] { strServerKey });
		try {

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					return 1;
				} else {
					return 0;
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return -1;
	}

	/*
	 * Will insert/update the Payment Type into the local database.
	 */
	private long insertPaymentTypeDetail(PaymentType paymentTypeDetail,int option) 
	{
		ContentValues values = new ContentValues();
		values.put("PaymentTypeKey", getKeyValue(paymentTypeDetail.getKey()));
		values.put("Id", paymentTypeDetail.getId());
		values.put("Description", paymentTypeDetail.getDescription());
		values.put("DisplayOrder", paymentTypeDetail.getDisplayOrder());
		values.put("Type", paymentTypeDetail.getType());
		values.put("DefaultAmount", paymentTypeDetail.getDefaultAmount());
		values.put("IsActive", getIntFromBool(paymentTypeDetail.getIsActive()));
		values.put("IsAuthorized", getIntFromBool(paymentTypeDetail.getIsAuthorized()));
		values.put("RoundingMethodType", paymentTypeDetail.getRoundingMethodType());
		values.put("IsRefundable", getIntFromBool(paymentTypeDetail.getIsRefundable()));
		values.put("CurrencyKey",getKeyValue(paymentTypeDetail.getCurrencyKey()));
		values.put("SubsidiaryKey", getKeyValue(paymentTypeDetail.getSubsidiaryKey()));
		long detailKey;
		switch (option) 
		{
			case 1:		
				detailKey = db.update("PmtPaymentType", values, "PaymentTypeKey=?",new String[] { paymentTypeDetail.getKey() });
				return detailKey;
			case 0:
				// Insert-only defaults. An update keeps whatever these columns hold locally,
				// including the over-tender, receipt and authorization settings.
				values.put("AllowOverTender", 0);
				values.put("OverTenderRateType", 0);
				values.put("OverTenderRate", 0);
				values.put("MaxAmount", 0);
				values.put("MinAmount", 0);
				values.put("IsCounted", 0);
				values.put("CountType", 0);
				values.put("Franked", 0);
				values.put("FrankingPrintFormatKey", "");
				values.put("PrintingFormatKey", "");
				values.put("PrintPaymentReceipt", 0);
				values.put("PrintPaymentReceiptCount", 0);
				values.put("OpenCashDrawer", 0);
				values.put("AffectsTippleAmount", 0);
				values.put("RequireSignature", 0);
                values.put("IsDeleted", 0);
                values.put("Created", date);
                values.put("Modified", date);
                values.put("ModifiedBy", 1);
                values.put("CreatedBy", 1);
				values.put("IsIntegrated",0);
				values.put("TreatAsOnAccount",0);
				values.put("IsInformationTender",0);
				values.put("AllowPartialTender",0);
				values.put("RequireManagerAuthorization",0);
				values.put("RequireManagerAuthorizationForRefund",0);
				values.put("AllowOfflineAuthorization",0);
				values.put("AllowUsingTestPaymentProcessor",0);
				values.put("AssemblyName" ,"");
				values.put("ClassName" ,"");
				values.put("Location" ,"");
				values.put("ConfigData","");
				values.put("HideCardNumber",0);
				values.put("SurchargeKey","");
				detailKey = db.insert("PmtPaymentType", null, values);
				return detailKey;
			default:
				break;
		}
		return -1;
	}

	/* Will check whether the Payment Type is exist into the database or not
	 * Return 0 if not exist
	 * Return 1 if exist
	 * Return -1 if the query returned no cursor
	 */
	private int isPaymentTypeExistIntoDB(String strServerKey)
	{
		Cursor cursor = db.rawQuery("SELECT Id FROM PmtPaymentType" + " where PaymentTypeKey =?", new String[] { strServerKey });
		try {

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					return 1;
				} else {
					return 0;
				}
			}
		}finally{

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}
		return -1;
	}

	/*
	 * Will insert/update the Price List into the local database.
	 */
	private long insertPriceListDetail(PriceList priceListDetail,int option)
	{
	
		ContentValues values = new ContentValues();
		values.put("PriceListKey",getKeyValue(priceListDetail.getKey()));
		values.put("Id",priceListDetail.getId());
		values.put("PriceListName",priceListDetail.getPriceListName());
		values.put("PrimaryCurrencyKey",getKeyValue(priceListDetail.getPrimaryCurrencyKey()));
        values.put("SubsidiaryKey",getKeyValue(priceListDetail.getSubsidiaryKey()));
		values.put("IsActive",getIntFromBool(priceListDetail.isActive()));
		// Missing validity dates are stored as empty strings, not NULL.
		if(priceListDetail.getValidFrom() != null)
		{
			values.put("ValidFrom",priceListDetail.getValidFrom());
		}
		else
		{
			values.put("ValidFrom","");
		}
		if(priceListDetail.getValidTo() != null)
		{
			values.put("ValidTo",priceListDetail.getValidTo());
		}
		else
		{
			values.put("ValidTo","");
		}
	
		long detailKey;
		switch (option) 
		{
			case 1:		

				detailKey = db.update("PrcPriceList", values, "PriceListKey = ?",new String[] { priceListDetail.getKey() });
				return detailKey;
			case 0:
				values.put("IsDeleted", 0);
                values.put("Created", date);
                values.put("Modified", date);
                values.put("ModifiedBy", 1);
                values.put("CreatedBy", 1);
				// The additional currency keys start empty and are never touched by an update.
				values.put("AdditionalCurrencyKey1", "");
				values.put("AdditionalCurrencyKey2", "");
				detailKey = db.insert("PrcPriceList", null, values);
				return detailKey;
			default:
				break;
		}
		return -1;
	}

	/* Will check whether the Price Matrix is exist into the database or not
	 * Return 0 if not exist
	 * Return 1 if exist
	 * Return -1 if the query returned no cursor
	 */
	private int isPriceMatrixExistIntoDB(String strServerKey)
	{
		// Looks up PrcPriceMatrix by PriceMatrixKey; the selected PriceListKey is not read.
		Cursor cursor = db.rawQuery("SELECT PriceListKey FROM PrcPriceMatrix" + " where PriceMatrixKey =?", new String[] { strServerKey });
		try {

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					return 1;
				} else {
					return 0;
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return -1;
	}

	/*
	 * Will insert/update the Price Matrix into the local database.
	 */
	private long insertPriceMatrix(PriceMatrix priceMatrixDetail,int option)
	{
		// A price matrix row without a PriceListKey is skipped and -1 is returned,
		// indistinguishable from a failed insert or an unknown option.
		if(priceMatrixDetail.getPriceListKey() != null)
		{
			ContentValues values = new ContentValues();
			values.put("PriceMatrixKey",getKeyValue(priceMatrixDetail.getKey()));
			values.put("PriceListKey",getKeyValue(priceMatrixDetail.getPriceListKey()));
			values.put("ProductKey",getKeyValue(priceMatrixDetail.getProductKey()));
			values.put("Price",priceMatrixDetail.getPrice());
			// Missing matrix dates are stored as empty strings, not NULL.
			if(priceMatrixDetail.getFromDate() != null)
			{
				values.put("FromDate",priceMatrixDetail.getFromDate());
			}
			else
			{
				values.put("FromDate","");
			}
			if(priceMatrixDetail.getToDate() != null)
			{
				values.put("ToDate",priceMatrixDetail.getToDate());
			}
			else
			{
				values.put("ToDate","");
			}
			long detailKey;
			switch (option)
			{
				case 1:

					detailKey = db.update("PrcPriceMatrix", values, "PriceMatrixKey = ?",new String[] { priceMatrixDetail.getKey() });
					return detailKey;
				case 0:
					values.put("IsDeleted", 0);
					// This overload stores an empty CurrencyKey on insert, while the
					// PriceMatrixList overload copies the row's currency key.
					values.put("CurrencyKey", "");
					values.put("Created", date);
					values.put("Modified", date);
					values.put("ModifiedBy", 1);
					values.put("CreatedBy", 1);
					values.put("Price1", 0.0);
					values.put("CurrencyKey1", "");
					values.put("Price2", 0.0);
					values.put("CurrencyKey2", "");
					detailKey = db.insert("PrcPriceMatrix", null, values);
					return detailKey;
				default:
					break;
			}
		}
		return -1;
	}

	/*
	 * Will insert/update the Price Matrix into the local database.
	 */
	private long insertPriceMatrix(PriceMatrixList priceMatrixDetail,int option, String priceListKey)
	{

			// The price list key comes from the caller, not from the matrix row, and the row is
			// written even when that key is null.
			ContentValues values = new ContentValues();
			values.put("PriceMatrixKey",getKeyValue(priceMatrixDetail.getKey()));
			values.put("PriceListKey",getKeyValue(priceListKey));
			values.put("ProductKey",getKeyValue(priceMatrixDetail.getProductKey()));
			values.put("Price",priceMatrixDetail.getPrice());
			if(priceMatrixDetail.getFromDate() != null)
			{
				values.put("FromDate",priceMatrixDetail.getFromDate());
			}
			else
			{
				values.put("FromDate","");
			}
			if(priceMatrixDetail.getToDate() != null)
			{
				values.put("ToDate",priceMatrixDetail.getToDate());
			}
			else
			{
				values.put("ToDate","");
			}
			long detailKey;
			switch (option)
			{
				case 1:

					detailKey = db.update("PrcPriceMatrix", values, "PriceMatrixKey = ?",new String[] { priceMatrixDetail.getKey() });
					return detailKey;
				case 0:
					values.put("IsDeleted", 0);
					// CurrencyKey is written only on insert, so an update never changes the
					// currency of an existing matrix row.
					values.put("CurrencyKey", getKeyValue(priceMatrixDetail.getCurrencyKey()));
					values.put("Created", date);
					values.put("Modified", date);
					values.put("ModifiedBy", 1);
					values.put("CreatedBy", 1);
					values.put("Price1", 0.0);
					values.put("CurrencyKey1", "");
					values.put("Price2", 0.0);
					values.put("CurrencyKey2", "");
					detailKey = db.insert("PrcPriceMatrix", null, values);
					return detailKey;
				default:
					break;
			}

		return -1;
	}


	/* Will check whether the UOM Price Matrix is exist into the database or not
	 * Return 0 if not exist
	 * Return 1 if exist
	 * Return -1 if the query returned no cursor
	 */
	private int isPriceUOMMatrixExistIntoDB(String strServerKey)
	{
		// Looks up PrcUOMPriceMatrix by UOMPriceMatrixKey; the selected PriceListKey is not read.
		Cursor cursor = db.rawQuery("SELECT PriceListKey FROM PrcUOMPriceMatrix" + " where UOMPriceMatrixKey =?", new String[] { strServerKey });
		try {

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					return 1;
				} else {
					return 0;
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return -1;
	}

	/*
	 * Will insert/update the UOM Price Matrix into the local database.
	 */
	private long insertPrcUOMPriceMatrix(PriceUOMMatrixList priceMatrixDetail,int option, String priceListKey)
	{

		ContentValues values = new ContentValues();
		values.put("UOMPriceMatrixKey",getKeyValue(priceMatrixDetail.getKey()));
		values.put("PriceListKey",getKeyValue(priceListKey));
		values.put("ProductKey",getKeyValue(priceMatrixDetail.getProductKey()));
		values.put("UOMKey",getKeyValue(priceMatrixDetail.getUOMKey()));
		values.put("Price",priceMatrixDetail.getPrice());
		// Unlike PrcPriceMatrix, CurrencyKey here is written on update as well as on insert.
		values.put("CurrencyKey",getKeyValue(priceMatrixDetail.getCurrencyKey()));

		long detailKey;
		switch (option)
		{
			case 1:

				detailKey = db.update("PrcUOMPriceMatrix", values, "UOMPriceMatrixKey = ?",new String[] { priceMatrixDetail.getKey() });
				return detailKey;
			case 0:
				// The secondary prices, AutoUpdate and audit columns are set only on insert.
				values.put("Price1", 0.0);
				values.put("CurrencyKey1", "");
				values.put("Price2", 0.0);
				values.put("CurrencyKey2", "");
				values.put("AutoUpdate", 0);
				values.put("IsDeleted", 0);
				values.put("Created", date);
				values.put("Modified", date);
				values.put("ModifiedBy", 1);
				values.put("CreatedBy", 1);
				detailKey = db.insert("PrcUOMPriceMatrix", null, values);
				return detailKey;
			default:
				break;
		}

		return -1;
	}

}
