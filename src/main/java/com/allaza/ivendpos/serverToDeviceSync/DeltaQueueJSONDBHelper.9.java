package com.allaza.ivendpos.serverToDeviceSync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.StringUtils;

/*
 * Routines that insert or update delta records for product groups, security users,
 * serials, shipping types, states, stores, store addresses and surcharges. The insert
 * routines update when isDelta is 1, insert when it is 0 and return -1 otherwise.
 * The exist checks return 1 when the record exists, 0 when it does not and -1 when
 * the query gave no cursor.
 */
public class DeltaQueueJSONDBHelper {

	/**
	 * Written to Created and Modified on every insert. It must be set before an insert runs, or
	 * both columns are stored as NULL.
	 */
	private String date;
	private SQLiteDatabase db;

	/**
	 * Builds the columns that update and insert share. An update rewrites only these columns, so
	 * the insert-only defaults below keep their stored values. An update returns the number of
	 * rows changed, which is 0 when no row has the key. An insert returns the new row ID, or -1
	 * when SQLite rejects the row.
	 */
	private long insertProductGroupDetail(ProductGroup productGroup, int isDelta) {
		long result = -1;
		ContentValues cv = new ContentValues();
		
		cv.put("ProductGroupKey",
				getKeyValue(productGroup.getKey()));
		cv.put("Id", productGroup.getId());
		cv.put("Description",
				productGroup.getDescription());
		cv.put("IsDefault",
				getIntFromBool(productGroup.getIsDefault()));
		cv.put("FulfillmentPlanSaleKey",
				productGroup.getFulfillmentPlanSaleKey());
		cv.put("FulfillmentPlanSOKey",
				productGroup.getFulfillmentPlanSOKey());
		cv.put("FulfillmentPlanLayawayKey",
				productGroup.getFulfillmentPlanLayawayKey());
		// The WHERE clause binds the key exactly as getKey() returns it, while the stored column
		// gets getKeyValue() of that key.
		if (isDelta == 1) {
			result = db.update("InvProductGroup", cv,
					"ProductGroupKey=?",
					new String[] { productGroup.getKey() });
		} else if (isDelta == 0) {
			// These columns are written only when the row is created. A later delta never resets
			// the audit columns, age settings or InventoryCycleSetupKey.
			cv.put("RequireAgeVerification", 0);
			cv.put("MinAge", 0);
			cv.put(
					"Created",
					date);
			cv.put(
					"Modified",
					date);
			cv.put("ModifiedBy", 1);
			cv.put("CreatedBy", 1);
			cv.put("IsDeleted", 0);
			cv.put("InventoryCycleSetupKey", "");
			result = db.insert("InvProductGroup", null,
					cv);
		}
		return result;
	}

	/**
	 * Any matching row counts as existing, so duplicate keys still give 1. Whenever a cursor was
	 * returned, it is closed before the method returns.
	 */
	private int isProductGroupExistIntoDB(String productGroupKey) {
		int result = -1;
		Cursor checkId = db
				.rawQuery(
						"SELECT Id FROM InvProductGroup where ProductGroupKey =?",
						new String[] { productGroupKey });

		if (checkId != null) {
			if (checkId.getCount() > 0) {
				result = 1;
			} else {
				result = 0;
			}
		}
		if (checkId != null && !checkId.isClosed()) {
			checkId.close();
		}
		return result;
	}
	
	/*************************************************************************************
	 * private long insertSecurityUserDetail(SecurityUser securityUser, int
	 * isDelta)
	 * 
	 * 
	 * @param securityUser
	 *            ,isDelta
	 * 
	 * @return long
	 * 
	 *********************************************************************************************/
	private long insertSecurityUserDetail(SecurityUser securityUser, int isDelta) {
		// The same upsert pattern applies to SecSecurityUser. An update leaves the password
		// history, failure count, lock-out and fingerprint columns as they are.
		long result = -1;
		ContentValues cv = new ContentValues();
		
		cv.put("SecurityUserKey",
				getKeyValue(securityUser.getKey()));
		cv.put("Id", securityUser.getId());
		// A null electronic ID or password is stored as empty text rather than NULL.
		if (securityUser.getElectronicId() != null) {
			cv.put("ElectronicId",
					securityUser.getElectronicId());
		} else {
			cv.put("ElectronicId", "");
		}
		cv.put("SecurityRoleKey",
				getKeyValue(securityUser.getSecurityRoleKey()));
		if (securityUser.getPassword() != null) {
			cv.put("Password",
					securityUser.getPassword());			
		} else {
			cv.put("Password", "");
		}
		cv.put("UserKey",
				getKeyValue(securityUser.getLaborUserKey()));
		cv.put("IsActive",
				getIntFromBool(securityUser.getIsActive()));
		cv.put("IsLocked",
				getIntFromBool(securityUser.getIsLocked()));
		cv.put("IsPasswordHashed",
				getIntFromBool(securityUser.getIsPasswordHashed()));
		cv.put("HasPasswordExpired",
				getIntFromBool(securityUser.getHasPasswordExpired()));
		cv.put("StoreKey",
				getKeyValue(securityUser.getStoreKey()));
		


		// When isDelta is neither 0 nor 1, no row is written and -1 is returned.
		if (isDelta == 1) {
			result = db.update("SecSecurityUser", cv,
					"SecurityUserKey=?",
					new String[] { securityUser.getKey() });
		} else if (isDelta == 0) {
			cv.put("IsDeleted", 0);
			cv.put("MustUseMagneticCard", 0);
			cv.put("IsDeleted", 0);
			cv.put(
					"Created",
					date);
			cv.put(
					"Modified",
					date);
			cv.put("ModifiedBy", 1);
			cv.put("CreatedBy", 1);
			cv.put("CanChangePassword", 0);
			cv.put("ChangePasswordOnNextLogon", 0);
			cv.put("Password1", "");
			cv.put("Password2", "");
			cv.put("Password3", "");
			cv.put("Password4", "");
			cv.put("FailureCount", 0);
			cv.put("LastPasswordChangedOn", "");
			cv.put("LockOutTime", "");
			cv.put("Finger1", 0);
			cv.put("Finger2", 0);
			cv.put("FingerPrint1", "");
			cv.put("FingerPrint2", "");
			cv.put("SecurityUserType", 0);
			cv.put("TrainingDatabase", "");
			cv.put("IsEnterpriseAccessible", 0);
			cv.put("IsDomainUser", 0);
			cv.put("DomainUserName", "");
			cv.put("DomainUserFirstName", "");
			cv.put("DomainUserLastName", "");
			cv.put("AllowDashboardWebViewer", 0);
			cv.put("IsManagementConsoleUser", 0);
			cv.put("IsEnterpriseUser", 0);
			cv.put("Samname", "");
			cv.put("IsAPIAuthenticationUser", 0);
			cv.put("HasLicense", 0);			
			result = db.insert("SecSecurityUser", null, cv);
		}
		return result;
	}

	/*************************************************************************************
	 * private int isSecurityUserExistIntoDB(String securityUserKey)
	 * 
	 * 
	 * @param securityUserKey
	 * 
	 * @return int
	 * 
	 *********************************************************************************************/
	private int isSecurityUserExistIntoDB(String securityUserKey) {
		int result = -1;
		Cursor checkId = db.rawQuery(
				"SELECT Id FROM SecSecurityUser where SecurityUserKey =?",
				new String[] { securityUserKey });
		if (checkId != null) {
			if (checkId.getCount() > 0) {
				result = 1;
			} else {
				result = 0;
			}
		}
		if (checkId != null && !checkId.isClosed()) {
			checkId.close();
		}
		return result;
	}
	
	/*************************************************************************************
	 * private long insertSerialDetail(Serial serial, int isDelta)
	 * 
	 * 
	 * @param serial
	 *            ,isDelta
	 * 
	 * @return long
	 * 
	 *********************************************************************************************/
	private long insertSerialDetail(Serial serial, int isDelta) {
		// The same upsert pattern applies to InvSerial. LotNumber, InternalSerialNumber, Details
		// and Comments are set only when the row is created.
		long result = -1;
		ContentValues cv = new ContentValues();
		
		cv.put("SerialKey",
				getKeyValue(serial.getKey()));
		cv.put("SerialNumber",
				serial.getSerialNumber());
		cv.put("WarehouseKey",
				getKeyValue(serial.getWarehouseKey()));
		cv.put("ProductKey",
				getKeyValue(serial.getProductKey()));
		// The dates are stored as the string form of whatever the getters return.
		cv.put("AdmissionDate",
				serial.getAdmissionDate() + "");
		cv.put("ExpirationDate",
				serial.getExpirationDate() + "");
		cv.put("ManufacturingDate",
				serial.getManufacturingDate() + "");
		cv.put("Status", serial.getStatus());
		cv.put("SystemNumber",
				serial.getSystemNumber());
		cv.put("ManufacturerSerialNumber",
				serial.getManufacturerSerialNumber());
		cv.put("OriginalSerialKey",
				serial.getOriginalSerialKey());
		cv.put("Price", serial.getPrice());
		cv.put("LocationKey", getKeyValue(serial.getLocationKey()));

		if (isDelta == 1) {
			result = db.update("InvSerial", cv,
					"SerialKey = ?",
					new String[] { serial.getKey() });
		} else if (isDelta == 0) {
			cv.put("LotNumber", "");
			cv.put("InternalSerialNumber", "");
			cv.put("IsDeleted", 0);
			cv.put(
					"Created",
					date);
			cv.put("Modified",
					date);
			cv.put("ModifiedBy", 1);
			cv.put("CreatedBy", 1);
			cv.put("Details", "");
			cv.put("Comments", "");

			result = db.insert("InvSerial", null, cv);
		}
		return result;
	}

	/*************************************************************************************
	 * private int isInvSerialExistIntoDB(String serialKey)
	 * 
	 * 
	 * @param serialKey
	 * 
	 * @return int
	 * 
	 *********************************************************************************************/
	private int isInvSerialExistIntoDB(String serialKey) {
		int result = -1;
		Cursor checkId = db
				.rawQuery(
						"SELECT SerialNumber FROM InvSerial where SerialKey =?",
						new String[] { serialKey });
		if (checkId != null) {
			if (checkId.getCount() > 0) {
				result = 1;
			} else {
				result = 0;
			}
		}
		if (checkId != null && !checkId.isClosed()) {
			checkId.close();
		}
		return result;
	}
	
	/**
	 * Gets the key of the sold serial with the given number.
	 *
	 * @param serialNumber the serial number
	 * @return the sold serial key if existed, otherwise an empty string
	 */
	private String getSoldSerialKeyIfExisted(String serialNumber) {
		// Returns an empty string, never null, when no sold serial has this number, so callers
		// should test for emptiness.
		String serialKey = "";
		// Only the serial number is bound. The sold status is the enum value written into the SQL
		// text.
		Cursor checkId = db
				.rawQuery("SELECT SerialKey FROM InvSerial where SerialNumber =? AND Status = "
								+ IvendEnums.SerialStatus.Sold.getValue(), new String[] { serialNumber });
		if (DBUtil.isCursorHaveValidData(checkId)) {
			// Only one row's key is read, so if several sold serials share the number, just one
			// key comes back.
			serialKey = checkId.getString(checkId.getColumnIndex("SerialKey"));			
		}
		if (checkId != null && !checkId.isClosed()) {
			checkId.close();
		}
		return serialKey;
	}
	
	/*************************************************************************************
	 * private long insertShippingTypeDetail(ShippingType shippingType, int
	 * isDelta)
	 * 
	 * 
	 * @param shippingType
	 *            ,isDelta
	 * 
	 * @return long
	 * 
	 *********************************************************************************************/
	private long insertShippingTypeDetail(ShippingType shippingType,
			int isDelta) {
		// The same upsert pattern applies to CfgShippingType. Only Id, Description and WebPage
		// change on update.
		long result = -1;
		ContentValues cv = new ContentValues();
		
		cv.put("ShippingTypeKey",
				getKeyValue(shippingType.getKey()));
		cv.put("Id", shippingType.getId());
		cv.put("Description",
				shippingType.getDescription());
		cv.put("WebPage",
				shippingType.getWebPage());
		
		if (isDelta == 1) {
			result = db.update("CfgShippingType", cv,
					"ShippingTypeKey=?",
					new String[] { shippingType.getKey() });
		} else if (isDelta == 0) {
			cv.put("IsDeleted",
					0);
			cv.put(
					"Created",
					date);
			cv.put("Modified",
					date);
			cv.put("ModifiedBy", 1);
			cv.put("CreatedBy", 1);

			result = db.insert("CfgShippingType", null,
					cv);
		}
		return result;
	}

	/*************************************************************************************
	 * private int isShippingTypeExistIntoDB(String shippingTypeKey)
	 * 
	 * 
	 * @param shippingTypeKey
	 * 
	 * @return int
	 * 
	 *********************************************************************************************/
	private int isShippingTypeExistIntoDB(String shippingTypeKey) {
		int result = -1;
		Cursor checkId = db.rawQuery(
				"SELECT ShippingTypeKey FROM CfgShippingType where ShippingTypeKey =?",
				new String[] { shippingTypeKey });
		if (checkId != null) {
			if (checkId.getCount() > 0) {
				result = 1;
			} else {
				result = 0;
			}
		}
		if (checkId != null && !checkId.isClosed()) {
			checkId.close();
		}
		return result;
	}
	
	/*************************************************************************************
	 * private long insertStateDetail(State state, int isDelta)
	 * 
	 * 
	 * @param state
	 *            ,isDelta
	 * 
	 * @return long
	 * 
	 *********************************************************************************************/
	private long insertStateDetail(State state, int isDelta) {
		// The same upsert pattern applies to CfgState. AccountingID is set to 0 only on insert.
		long result = -1;
		ContentValues cv = new ContentValues();
		
		cv.put("StateKey",
		        getKeyValue(state.getKey()));
		cv.put("Id", state.getId());
		cv.put("Description",
				state.getDescription());
		cv.put("CountryKey",
		        getKeyValue(state.getCountryKey()));
		if (isDelta == 1) {
			result = db.update("CfgState", cv,
					"StateKey=?",
					new String[] { state.getKey() });
		} else if (isDelta == 0) {
			cv.put("IsDeleted", 0);
			cv.put("AccountingID", 0);			
			cv.put("Created",
					date);
			cv.put("Modified",
					date);
			cv.put("ModifiedBy", 1);
			cv.put("CreatedBy", 1);

			result = db.insert("CfgState", null, cv);
		}
		return result;
	}

	/*************************************************************************************
	 * private int isStateExistIntoDB(String stateKey)
	 * 
	 * 
	 * @param stateKey
	 * 
	 * @return int
	 * 
	 *********************************************************************************************/
	private int isStateExistIntoDB(String stateKey) {
		int result = -1;
		Cursor checkId = db.rawQuery(
				"SELECT Id FROM CfgState where StateKey=?",
				new String[] { stateKey });
		if (checkId != null) {
			if (checkId.getCount() > 0) {
				result = 1;
			} else {
				result = 0;
			}
		}
		if (checkId != null && !checkId.isClosed()) {
			checkId.close();
		}
		return result;
	}
	
	/*************************************************************************************
	 * private long insertStoreDetail(Store store, int isDelta)
	 * 
	 * @param store
	 *            ,isDelta
	 * 
	 * @return long
	 * 
	 *********************************************************************************************/
	private long insertStoreDetail(Store store, int isDelta) {
		// The same upsert pattern applies to RtlStore. The EStore, loyalty, API server and EOD
		// columns are set only on insert, so an update keeps their stored values.
		long result = -1;
		ContentValues cv = new ContentValues();
		
		cv.put("StoreKey",
				getKeyValue(store.getKey()));
		cv.put("Id", store.getId());
		cv.put("Description",
				store.getDescription());
		cv.put("AddressKey",
				getKeyValue(store.getAddressKey()));
		cv.put("RetailProfileKey",
				getKeyValue(store.getRetailProfileKey()));
		cv.put("CashCustomerKey",
				getKeyValue(store.getCashCustomerKey()));
		cv.put("SalesTaxCodeKey",
				getKeyValue(store.getSalesTaxCodeKey()));
		cv.put("PurchaseTaxCodeKey",
				getKeyValue(store.getPurchaseTaxCodeKey()));
		cv.put("WarehouseKey",
				getKeyValue(store.getWarehouseKey()));
		cv.put("Email", store.getEmail());
		cv.put("BankAccount",
				store.getBankAccount());
		cv.put("Bank", store.getBank());
		cv.put("SiteId", store.getSiteId());
		// Both PriceListKey and RetailPriceListKey come from getRetailPriceListKey(), so after any
		// write the two columns hold the same value.
		cv.put("PriceListKey",
				getKeyValue(store.getRetailPriceListKey()));
		cv.put("LayawayPlanKey",
				getKeyValue(store.getLayawayPlanKey()));
		cv.put("FulfillmentPlanKey",
				getKeyValue(store.getFulfillmentPlanKey()));
		// The text form of the business date wins. The Date object is the fallback, and when both
		// are absent the column gets empty text. The null check keeps the concatenation from
		// storing the word "null".
		if (!StringUtils.isNullOrEmpty(store.getBusinessDateInString())) {
			cv.put("BusinessDate",
					store.getBusinessDateInString());
		} else if (store.getBusinessDate() != null) {
			cv.put("BusinessDate",
					store.getBusinessDate() + "");
		} else {
			cv.put("BusinessDate", "");
		}
		cv.put("SalesPersonKey",
				getKeyValue(store.getSalesPersonKey()));
		cv.put("HardwareProfileKey",
				getKeyValue(store.getHardwareProfileKey()));
		cv.put("PricingStoreGroupKey",
				getKeyValue(store.getPricingStoreGroupKey()));
		cv.put("LayawayFulfillmentPlanKey",
				getKeyValue(store.getLayawayFulfillmentPlanKey()));
		cv.put("StoreType", store.getStoreType());
		cv.put("TaxationStoreGroupKey",
				getKeyValue(store.getTaxationStoreGroupKey()));
		cv.put("BaseCurrencyKey",
				getKeyValue(store.getBaseCurrencyKey()));
		cv.put("RetailPriceListKey",
				getKeyValue(store.getRetailPriceListKey()));
		
		cv.put("CustomerPriceGroupKey",
				getKeyValue(store.getCustomerPriceGroupKey()));
		cv.put("SubsidiaryKey",
				getKeyValue(store.getSubsidiaryKey()));
		
		// The address is not written here. Its row is handled separately through
		// insertCfgAddressDetail and isAddressExistIntoDB.
		if (isDelta == 1) {
			result = db.update("RtlStore", cv,
					"StoreKey=?",
					new String[] { store.getKey() });
		} else if (isDelta == 0) {
			cv.put("CustomerTemplateKey",
					"");
			cv.put("IsDeleted", 0);
			cv.put(
					"Created",
					date);
			cv.put("Modified",
					date);
			cv.put("ModifiedBy", 1);
			cv.put("CreatedBy", 1);
			cv.put("ReassignAllTillsAtEOD", 0);
			cv.put("RestartTransactionIdAtEOD", 0);
			cv.put("IsLoyaltyEnabled",
					0);
			cv.put("LoyaltyServiceEndPoint",
					"");
			cv.put("EStoreUserId", "");
			cv.put("EStorePassword", "");
			cv.put("EStoreURL", "");
			cv.put("DeviceId", "");
			cv.put("IsEStorePasswordHashed",
					0);
			cv.put("LoyaltySiteId", 0);
			cv.put("CostPriceListKey", "");
			cv.put("IsOnPremise", 0);
			cv.put("IsAddOnUpdated", 0);
			cv.put("ApiServerEnableSSL",
					0);
			cv.put("ApiServerAdvanceSetting",
					0);
			cv.put("ApiServerAddress",
					"");
			cv.put("IsOfflinePOSEnabled",
					0);
			cv.put("UseStoreSchedulerService",
					0);
			cv.put("TaxNumber", "");
			result = db.insert("RtlStore", null, cv);
		}
		return result;
	}

	/*************************************************************************************
	 * private long insertCfgAddressDetail(Store store, long isDelta)
	 * 
	 * 
	 * @param store
	 *            ,isDelta
	 * 
	 * @return long
	 * 
	 *********************************************************************************************/
	private long insertCfgAddressDetail(Store store, long isDelta) {
		// Builds the CfgAddress row from the address fields carried on the Store, keyed by the
		// store's address key. isDelta is a long here, but the same 0/1 rule applies.
		long result = -1;
		ContentValues cv = new ContentValues();
		
		cv.put("AddressKey",
				getKeyValue(store.getAddressKey()));
		cv.put("Address1",
				store.getAddress1());
		cv.put("Address2",
				store.getAddress2());
		cv.put("Address3",
				store.getAddress3());
		cv.put("City", store.getCity());
		cv.put("ZipCode",
				store.getZipCode());
		cv.put("StateKey",
				getKeyValue(store.getStateKey()));
		cv.put("CountryKey",
				getKeyValue(store.getCountryKey()));
		// County, AlternatePhoneNumber and FaxNumber are always written as empty text, on update
		// as well, so any stored values are replaced.
		cv.put("County", "");
		cv.put("PhoneNumber",
				store.getPhoneNumber());
		cv.put("AlternatePhoneNumber",
				"");
		cv.put("FaxNumber", "");
		cv.put("SalesTaxCodeKey",
				getKeyValue(store.getSalesTaxCodeKey()));
		cv.put("PurchaseTaxCodeKey",
				getKeyValue(store.getPurchaseTaxCodeKey()));

		// The update matches the raw getAddressKey() value, the same key that is stored into
		// RtlStore.AddressKey.
		if (isDelta == 1) {
			result = db.update("CfgAddress", cv,
					"AddressKey=?",
					new String[] { store.getAddressKey() });
		} else if (isDelta == 0) {
			// StreetNo, Building and GlobalLocationNumber are set only when the address is
			// created.
			cv.put("IsDeleted", 0);		
			cv.put(
					"Created",
					date);
			cv.put("Modified",
					date);
			cv.put("ModifiedBy", 1);
			cv.put("CreatedBy", 1);
			cv.put("StreetNo", "");
			cv.put("Building", "");
			cv.put("GlobalLocationNumber", "");
			result = db.insert("CfgAddress", null, cv);
		}
		return result;
	}

	/*************************************************************************************
	 * private int isStoreExistIntoDB(String storeKeyValue)
	 * 
	 * 
	 * @param storeKeyValue
	 * 
	 * @return int
	 * 
	 *********************************************************************************************/
	private int isStoreExistIntoDB(String storeKeyValue) {
		// Looks up RtlStore by StoreKey. The result is 1, 0 or -1, following the same rule as the
		// other exist checks.
		int result = -1;
		Cursor checkId = db.rawQuery(
				"SELECT Id FROM RtlStore where StoreKey=?",
				new String[] { storeKeyValue });
		if (checkId != null) {
			if (checkId.getCount() > 0) {
				result = 1;
			} else {
				result = 0;
			}
		}
		if (checkId != null && !checkId.isClosed()) {
			checkId.close();
		}
		return result;
	}

	/*************************************************************************************
	 * private int isAddressExistIntoDB(String storeKeyValue)
	 * 
	 * 
	 * @param storeKeyValue
	 * 
	 * @return int
	 * 
	 *********************************************************************************************/
	private int isAddressExistIntoDB(String storeKeyValue) {
		// The argument is compared with CfgAddress.AddressKey, so callers must pass the address
		// key.
		int result = -1;
		Cursor checkId = db.rawQuery(
				"SELECT AddressKey FROM CfgAddress where AddressKey=?",
				new String[] { storeKeyValue });
		if (checkId != null) {
			if (checkId.getCount() > 0) {
				result = 1;
			} else {
				result = 0;
			}
		}
		if (checkId != null && !checkId.isClosed()) {
			checkId.close();
		}
		return result;
	}
	
	/*************************************************************************************
	 * private long insertSurchargeDetail(Surcharge3 surcharge, int isDelta)
	 * 
	 * 
	 * @param surcharge
	 *            ,isDelta
	 * 
	 * @return long
	 * 
	 *********************************************************************************************/
	private long insertSurchargeDetail(Surcharge3 surcharge, int isDelta) {
		// The same upsert pattern applies to PrcSurcharge. LoadOnItemCost is set to 0 only on
		// insert.
		long result = -1;
		ContentValues cv = new ContentValues();
		
		cv.put("SurchargeKey",
				getKeyValue(surcharge.getKey()));
		cv.put("Id", surcharge.getId());
		cv.put("Description",
				surcharge.getDescription());
		cv.put("AmountType",
				surcharge.getAmountType());
		cv.put("Amount", surcharge.getAmount());
		cv.put("IsTaxable",
				getIntFromBool(surcharge.getIsTaxable()));
		// Each tax code key goes through getKeyValue() unless StringUtils reports it as a null or
		// empty key. In that case the column is written as empty text.
		if (!StringUtils.isNullOrEmptyKey(surcharge.getTaxCodeKey())) {
			cv.put("TaxCodeKey",
					getKeyValue(surcharge.getTaxCodeKey()));
		} else {
			cv.put("TaxCodeKey",
					"");
		}
		if (!StringUtils.isNullOrEmptyKey(surcharge.getPurchaseTaxCodeKey())) {
			cv.put("PurchaseTaxCodeKey",
					getKeyValue(surcharge.getPurchaseTaxCodeKey()));
		} else {
			cv.put("PurchaseTaxCodeKey",
					"");
		}
		cv.put("IsDiscountable",
				getIntFromBool(surcharge.getIsDiscountable()));
		cv.put("IsRefundable",
				getIntFromBool(surcharge.getIsRefundable()));
		cv.put("Type", surcharge.getType());
		cv.put("IsPaymentDiscountSurcharge",
				getIntFromBool(surcharge.getIsPaymentDiscountSurcharge()));
		// Only null is tested here, so a value that isNullOrEmptyKey would reject still passes
		// through getKeyValue().
		if (surcharge.getSubsidiaryKey() != null) {
			cv.put("SubsidiaryKey",
					getKeyValue(surcharge.getSubsidiaryKey()));
		} else {
			cv.put("SubsidiaryKey",
					"");
		}

		if (isDelta == 1) {
			result = db.update("PrcSurcharge", cv,
					"SurchargeKey=?",
					new String[] { surcharge.getKey() });
		} else if (isDelta == 0) {
			cv.put("IsDeleted", 0);
			cv.put(
					"Created",
					date);
			cv.put("Modified",
					date);
			cv.put("ModifiedBy", 1);
			cv.put("CreatedBy", 1);
			cv.put("LoadOnItemCost", 0);
			result = db.insert("PrcSurcharge", null, cv);
		}
		return result;
	}

	/*************************************************************************************
	 * private int isSurchargeExistIntoDB(String surchargeKey)
	 * 
	 * 
	 * @param surchargeKey
	 * 
	 * @return int
	 * 
	 *********************************************************************************************/
	private int isSurchargeExistIntoDB(String surchargeKey) {
		// Any number of rows sharing the surcharge key yields 1. Without a cursor the result stays
		// -1.
		int result = -1;
		Cursor checkId = db
				.rawQuery(
						"SELECT Id FROM PrcSurcharge where SurchargeKey = ?",
						new String[] { surchargeKey });
		if (checkId != null) {
			if (checkId.getCount() > 0) {
				result = 1;
			} else {
				result = 0;
			}
		}
		if (checkId != null && !checkId.isClosed()) {
			checkId.close();
		}
		return result;
	}
}
