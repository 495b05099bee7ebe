package com.allaza.ivendpos.serverToDeviceSync;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.utility.XmlTagName;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Applies server-to-device delta sync objects to the local SQLite database. Each object is
 * dispatched on its source type to one table, and some types also rebuild child tables. The
 * per-object state is kept in fields (isRecordExist, date), so one instance must handle one object
 * at a time; two overlapping calls would overwrite each other's flags.
 */
public class DeltaQueueJSONDBHelper {
    /**
     * Every read and write in insertDataIntoLocalDB goes through this handle, so it must be open
     * before that method is called.
     */
    private SQLiteDatabase db;
    private String TAG = "DeltaQueueJSONDBHelper";
    /**
     * Existence flag for the row currently being written: 1 when a lookup found it, 0 otherwise.
     * It is reset for each object, then overwritten in turn by the parent lookup and by any nested
     * lookup that reuses it (category product links, price matrices, security role functions,
     * store address, UOM group detail). After such a loop it holds the last child's value, not the
     * parent's.
     */
    private int isRecordExist = 0;
    /**
     * Gates every parent existence lookup in the switch. When false, isRecordExist keeps the 0 set
     * at the top of insertDataIntoLocalDB. The delete branches then cannot run, and every helper
     * is called as for a new row. Child lookups that use their own local flags (surcharges,
     * subsidiaries, inventory rows, mask details, attribute valid values) ignore this gate and
     * always query.
     */
    private boolean isInitialization;
    /**
     * Holds the current date for the object being written. It is replaced for each object, never
     * per child row.
     */
    private String date;

    /**
     * Writes one incoming sync object into the local database, choosing insert, update or delete
     * for the record type given by its source type.
     */
    public void insertDataIntoLocalDB(IvendObjects ivendObjects) {
        // A null object is ignored without logging.
        if (ivendObjects != null) {
            // Reset so that a flag left over from the previous object cannot steer this one into
            // the delete or update path, above all when isInitialization is false and no lookup
            // replaces it.
            isRecordExist = 0;
            // One try covers the whole object. Any exception, such as a failed parseInt, a null
            // source type or a null child entry, stops the remaining steps for this object only.
            // This method does not roll back writes made before the exception.
            try {
                if (ivendObjects.getProduct() != null) {
                    // Alters InvProduct for user-defined fields at most once per process. The
                    // shared flag is set only after an alter with a non-empty field list, so
                    // products without user fields leave it false and a later product can still
                    // trigger the alter.
                    if (!IvendPOSApp.productAtlerStmToRunOnce && ivendObjects.getProduct().getId() != null) {
                        if (ivendObjects.getProduct().getUserFieldsList() != null && ivendObjects.getProduct().getUserFieldsList().size() > 0) {
                            atlerInvProductToAddUserDefiedField(ivendObjects.getProduct().getUserFieldsList());
                            IvendPOSApp.productAtlerStmToRunOnce = true;
                        }
                    }
                }
                // These schema steps run before the switch. If the object name is null or not
                // numeric, parseInt throws NumberFormatException, and the catch then skips this
                // object's normal table write as well.
                if (ivendObjects.getUserDefinedFieldsDetails() != null) {
                    if (ivendObjects.getUserDefinedFieldsDetails().getFieldName() != null) {
                        if (Integer.parseInt(ivendObjects.getUserDefinedFieldsDetails().getObjectName()) == XmlTagName.RetailObjectId.Product.getElementValue())
                            alterUserDefinedField("InvProduct", ivendObjects.getUserDefinedFieldsDetails());
                    }
                }

                // Customer schema changes are skipped entirely while the shared customer
                // field-name list is null, even if this object carries customer user fields.
                if (IvendPOSApp.customerUserFieldsNameList != null) {
                    if (ivendObjects.getCustomer() != null) {
                        if (!IvendPOSApp.customerAtlerStmToRunOnce && ivendObjects.getCustomer().getId() != null) {
                            if (ivendObjects.getCustomer().getUserFieldsList() != null && ivendObjects.getCustomer().getUserFieldsList().size() > 0) {
                                atlerInvCustomerToAddUserDefiedField(ivendObjects.getCustomer().getUserFieldsList());
                                IvendPOSApp.customerAtlerStmToRunOnce = true;
                            }
                        }
                    }
                    // The same user-defined field details are tested a second time. Only an object
                    // name equal to the Customer element value alters CusCustomer here, and the
                    // Product branch above has already acted on a Product value.
                    if (ivendObjects.getUserDefinedFieldsDetails() != null) {
                        if (ivendObjects.getUserDefinedFieldsDetails().getFieldName() != null) {
                            if (Integer.parseInt(ivendObjects.getUserDefinedFieldsDetails().getObjectName()) == XmlTagName.RetailObjectId.Customer.getElementValue())
                                alterUserDefinedField("CusCustomer", ivendObjects.getUserDefinedFieldsDetails());
                        }
                    }
                }

                // The source type picks the table; the operation type, read inside each case,
                // decides between delete and insert/update.
                int sourceType = ivendObjects.getSourceType();
                // Refreshed once per object, before any insert helper runs.
                date = CommonMethods.getDate();
                // If byOrdinal yields null, switching on it throws NullPointerException, which the
                // outer catch logs. A type with no case reaches default and writes nothing.
                XmlTagName.RetailObjectId retailObjectId = XmlTagName.RetailObjectId.byOrdinal(sourceType);
                switch (retailObjectId) {
                    case POSDocumentNumberSeries:
                        if (ivendObjects.getPOSNumberSeriesMaster() != null) {
                            if(ivendObjects.getPOSNumberSeriesMaster().getDocumentNumberSeriesKey()!=null) {
                                // The existence lookup runs only under initialization; otherwise
                                // the flag stays 0 from the reset.
                                if (isInitialization) {
                                    isRecordExist = isPOSDocumentNumberSeriesExistIntoDB(ivendObjects.getPOSNumberSeriesMaster().getDocumentNumberSeriesKey());
                                }
                                // Delete only when the row is known to exist and the operation
                                // type is 2 or 3. Every other combination reaches the helper
                                // below, which receives the flag: 0 is logged as an insert and any
                                // other value as an update. The same rule repeats in every case
                                // below.
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("RtlPOSDocumentNumberSeries", "POSDocumentNumberSeriesKey =?", new String[]{ivendObjects.getPOSNumberSeriesMaster().getDocumentNumberSeriesKey()});

                                    Mylog.i("iVendPOS", "Delete data from RtlPOSDocumentNumberSeries with POSDocumentNumberSeriesKey: " + ivendObjects.getPOSNumberSeriesMaster().getDocumentNumberSeriesKey());
                                } else {
                                    // A result above 0 is logged as success, and 0 or below as an
                                    // error. A failed write is only logged; later steps for this
                                    // object still run.
                                    long POSDocumentNumberSeriesID = insertPOSDocumentNumberSeriesDetail(ivendObjects.getPOSNumberSeriesMaster(), isRecordExist);
                                    if (POSDocumentNumberSeriesID > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into RtlPOSDocumentNumberSeries with POSDocumentNumberSeriesKey: " + ivendObjects.getPOSNumberSeriesMaster().getDocumentNumberSeriesKey());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into RtlPOSDocumentNumberSeries with POSDocumentNumberSeriesKey: " + ivendObjects.getPOSNumberSeriesMaster().getDocumentNumberSeriesKey());
                                        }

                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into RtlPOSDocumentNumberSeries with POSDocumentNumberSeriesKey: " + ivendObjects.getPOSNumberSeriesMaster().getDocumentNumberSeriesKey());
                                    }
                                }
                            }
                        }
                        break;
                    case DeliveryPackage:
                        if (ivendObjects.getDeliveryPackage() != null) {
                            if(ivendObjects.getDeliveryPackage().getDeliveryPackageKey() != null) {
                                Mylog.e(TAG, "DeliveryPackage=" + ivendObjects.getDeliveryPackage().getDeliveryPackageKey());
                                if (isInitialization) {
                                    isRecordExist = isDeliveryPackageExistIntoDB(ivendObjects.getDeliveryPackage().getDeliveryPackageKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("TrxDeliveryPackage", "DeliveryPackageKey = ?", new String[]{ivendObjects.getDeliveryPackage().getDeliveryPackageKey()});

                                    Mylog.i("iVendPOS", "Delete data from TrxDeliveryPackage with DeliveryPackageKey: " + ivendObjects.getDeliveryPackage().getDeliveryPackageKey());
                                } else {
                                    long isInsert = insertDeliveryPackageDetail(ivendObjects.getDeliveryPackage(), isRecordExist);
                                    if (isInsert > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into TrxDeliveryPackage with DeliveryPackageKey: " + ivendObjects.getDeliveryPackage().getDeliveryPackageKey());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into TrxDeliveryPackage with DeliveryPackageKey: " + ivendObjects.getDeliveryPackage().getDeliveryPackageKey());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into TrxDeliveryPackage with DeliveryPackageKey: " + ivendObjects.getDeliveryPackage().getDeliveryPackageKey());
                                    }
                                }
                            }
                        }
                        break;
                    case Batch:
                        if (ivendObjects.getBatch() != null) {
                            if(ivendObjects.getBatch().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isInvBatchExistIntoDB(ivendObjects.getBatch().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("InvBatch", "BatchKey = ?", new String[]{ivendObjects.getBatch().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from InvBatch with BatchNumber: " + ivendObjects.getBatch().getBatchNumber() + ", WarehouseId:" + ivendObjects.getBatch().getWarehouseId() + ", ProductId:" + ivendObjects.getBatch().getProductId() + " and Status: " + ivendObjects.getBatch().getStatus());
                                } else {
                                    long iInvBatchDetailId = insertInvBatchDetail(ivendObjects.getBatch(), isRecordExist);
                                    if (iInvBatchDetailId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into InvBatch with BatchNumber: " + ivendObjects.getBatch().getBatchNumber() + ", WarehouseId:" + ivendObjects.getBatch().getWarehouseId() + ", ProductId:" + ivendObjects.getBatch().getProductId() + " and Status: " + ivendObjects.getBatch().getStatus());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into InvBatch with BatchNumber: " + ivendObjects.getBatch().getBatchNumber() + ", WarehouseId:" + ivendObjects.getBatch().getWarehouseId() + ", ProductId:" + ivendObjects.getBatch().getProductId() + " and Status: " + ivendObjects.getBatch().getStatus());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into InvBatch with BatchNumber: " + ivendObjects.getBatch().getBatchNumber() + ", WarehouseId:" + ivendObjects.getBatch().getWarehouseId() + ", ProductId:" + ivendObjects.getBatch().getProductId() + " and Status: " + ivendObjects.getBatch().getStatus());
                                    }
                                }
                            }
                        }
                        break;
                    case InventoryItem:
                        if (ivendObjects.getInventoryItem() != null) {
                            if (ivendObjects.getInventoryItem().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isInvInventoryExistIntoDB(ivendObjects.getInventoryItem().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("InvInventoryItem", "InventoryItemKey  = ?", new String[]{ivendObjects.getInventoryItem().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from InvInventoryItem with ProductId: " + ivendObjects.getInventoryItem().getProductId() + ", WarehouseId:" + ivendObjects.getInventoryItem().getWarehouseId());
                                } else {
                                    long inventoryItemId = insertInvInventoryDetail(ivendObjects.getInventoryItem(), isRecordExist);
                                    if (inventoryItemId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into InvInventoryItem with ProductId: " + ivendObjects.getInventoryItem().getProductId() + " and WarehouseId: " + ivendObjects.getInventoryItem().getWarehouseId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into InvInventoryItem with ProductId: " + ivendObjects.getInventoryItem().getProductId() + " and WarehouseId: " + ivendObjects.getInventoryItem().getWarehouseId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into InvInventoryItem with ProductId: " + ivendObjects.getInventoryItem().getProductId() + " and WarehouseId: " + ivendObjects.getInventoryItem().getWarehouseId());
                                    }
                                }
                            }
                        }
                        break;
                    case UPCTranslation:
                        if (ivendObjects.getUPCTranslation() != null) {
                            if (ivendObjects.getUPCTranslation().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isUPCTranslationExistIntoDB(ivendObjects.getUPCTranslation().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("InvUPCTranslation", "UPCTranslationKey = ?", new String[]{ivendObjects.getUPCTranslation().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from InvUPCTranslation with ProductId: " + ivendObjects.getUPCTranslation().getProductId() + ", UPC: " + ivendObjects.getUPCTranslation().getUPC() + " and UPCTranslationQuantity: " + ivendObjects.getUPCTranslation().getUPCTranslationQuantity());
                                } else {
                                    long upcTranslationId = insertUPCTranslationDetail(ivendObjects.getUPCTranslation(), isRecordExist);
                                    if (upcTranslationId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into InvUPCTranslation with ProductId: " + ivendObjects.getUPCTranslation().getProductId() + ", UPC: " + ivendObjects.getUPCTranslation().getUPC() + " and UPCTranslationQuantity: " + ivendObjects.getUPCTranslation().getUPCTranslationQuantity());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into InvUPCTranslation with ProductId: " + ivendObjects.getUPCTranslation().getProductId() + ", UPC: " + ivendObjects.getUPCTranslation().getUPC() + " and UPCTranslationQuantity: " + ivendObjects.getUPCTranslation().getUPCTranslationQuantity());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into InvUPCTranslation with ProductId: " + ivendObjects.getUPCTranslation().getProductId() + ", UPC: " + ivendObjects.getUPCTranslation().getUPC() + " and UPCTranslationQuantity: " + ivendObjects.getUPCTranslation().getUPCTranslationQuantity());
                                    }
                                }
                            }
                        }
                        break;
                    case Warehouse:
                        if (ivendObjects.getWarehouse() != null) {
                            if (ivendObjects.getWarehouse().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isWarehouseExistIntoDB(ivendObjects.getWarehouse().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("InvWarehouse", "WarehouseKey = ?", new String[]{ivendObjects.getWarehouse().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from InvWarehouse with ID: " + ivendObjects.getWarehouse().getId());
                                } else {
                                    long warehouseId = insertWarehouseDetail(ivendObjects.getWarehouse(), isRecordExist);
                                    if (warehouseId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into InvWarehouse with ID: " + ivendObjects.getWarehouse().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into InvWarehouse with ID: " + ivendObjects.getWarehouse().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into InvWarehouse with ID: " + ivendObjects.getWarehouse().getId());
                                    }
                                }
                            }
                        }
                        break;
                    case Country:
                        if (ivendObjects.getCountry() != null) {
                            if(ivendObjects.getCountry().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isCountryExistIntoDB(ivendObjects.getCountry().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("CfgCountry", "CountryKey = ?", new String[]{ivendObjects.getCountry().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from CfgCountry with Id: " + ivendObjects.getCountry().getId());
                                } else {
                                    long countryId = insertCfgCountryDetail(ivendObjects.getCountry(), isRecordExist);
                                    if (countryId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into CfgCountry with ID: " + ivendObjects.getCountry().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into CfgCountry with ID: " + ivendObjects.getCountry().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into CfgCountry with ID: " + ivendObjects.getCountry().getId());
                                    }
                                }
                            }
                        }
                        break;
                    case Currency:
                        if (ivendObjects.getCurrency() != null) {
                            if (ivendObjects.getCurrency().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isCurrencyExistIntoDB(ivendObjects.getCurrency().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("PmtCurrency", "CurrencyKey = ?", new String[]{ivendObjects.getCurrency().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from PmtCurrency with Id: " + ivendObjects.getCurrency().getId());
                                } else {
                                    long countryId = insertPmtCurrencyDetail(ivendObjects.getCurrency(), isRecordExist);
                                    if (countryId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into PmtCurrency with ID: " + ivendObjects.getCurrency().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into PmtCurrency with ID: " + ivendObjects.getCurrency().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into PmtCurrency with ID: " + ivendObjects.getCurrency().getId());
                                    }
                                }
                            }
                        }
                        break;
                    case ExchangeRate:
                        if (ivendObjects.getExchangeRate() != null) {
                            if (ivendObjects.getExchangeRate().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isExchangeRateExist(ivendObjects.getExchangeRate().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("PmtExchangeRate", "ExchangeRateKey = ?", new String[]{ivendObjects.getExchangeRate().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from PmtExchangeRate with ExchangeRateKey: " + ivendObjects.getExchangeRate().getKey());
                                } else {
                                    long exchangeRateId = insertPmtExchangeRateDetail(ivendObjects.getExchangeRate(), isRecordExist);
                                    if (exchangeRateId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into PmtExchangeRate  with ExchangeRateKey: " + ivendObjects.getExchangeRate().getExchangeRateKey());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into PmtExchangeRate  with ExchangeRateKey: " + ivendObjects.getExchangeRate().getExchangeRateKey());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into PmtExchangeRate with ExchangeRateKey: " + ivendObjects.getExchangeRate().getExchangeRateKey());
                                    }
                                }
                            }
                        }
                        break;
                    case LayawayPlan:
                        if (ivendObjects.getLayawayPlan() != null) {
                            if (ivendObjects.getLayawayPlan().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isLayawayPlanExistIntoDB(ivendObjects.getLayawayPlan().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("PmtLayawayPlan", "LayawayPlanKey =?", new String[]{ivendObjects.getLayawayPlan().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from PmtLayawayPlan with Id: " + ivendObjects.getLayawayPlan().getId());
                                } else {
                                    long layawayPlanId = insertLayawayPlanDetail(ivendObjects.getLayawayPlan(), isRecordExist);
                                    if (layawayPlanId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into PmtLayawayPlan with ID: " + ivendObjects.getLayawayPlan().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into PmtLayawayPlan with ID: " + ivendObjects.getLayawayPlan().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into PmtLayawayPlan with ID: " + ivendObjects.getLayawayPlan().getId());
                                    }
                                }

                                // Surcharges for the plan are cleared every time, including after
                                // the plan was deleted, and then rebuilt from the payload. A null
                                // or empty list leaves the plan with none.
                                deleteDataIfAny("PmtLayawayPlanSurcharge", ivendObjects.getLayawayPlan().getKey(), "LayawayPlanKey = ?");

                                ArrayList<LayawayPlanSurchargeList> layawayPlanSurcharges = ivendObjects.getLayawayPlan().getLayawayPlanSurchargeList();
                                if (layawayPlanSurcharges != null && layawayPlanSurcharges.size() > 0) {
                                    for (int j = 0; j < layawayPlanSurcharges.size(); j++) {
                                        // The surcharge lookup runs on every object, independent
                                        // of isInitialization.
                                        int layPlanSurExist = isLayawayPlanSurExistIntoDB(layawayPlanSurcharges.get(j).getKey());
                                        long id = insertLayawayPlanSurcharge(ivendObjects.getLayawayPlan().getKey(), layawayPlanSurcharges.get(j), layPlanSurExist);
                                        if (id > 0) {
                                            if (layPlanSurExist == 0) {
                                                Mylog.i("iVendPOS", "Inserting data into PmtLayawayPlanSurcharge with Layaway Plan ID: " + ivendObjects.getLayawayPlan().getId() + " And Surcharge Key: " + layawayPlanSurcharges.get(j).getSurchargeKey());
                                            } else {
                                                Mylog.i("iVendPOS", "Updating data into PmtLayawayPlanSurcharge with Layaway Plan ID: " + ivendObjects.getLayawayPlan().getId() + " And Surcharge Key: " + layawayPlanSurcharges.get(j).getSurchargeKey());
                                            }
                                        } else {
                                            Mylog.i("iVendPOS", "Error Inserting data into PmtLayawayPlanSurcharge with Layaway Plan ID: " + ivendObjects.getLayawayPlan().getId() + " And Surcharge Key: " + layawayPlanSurcharges.get(j).getSurchargeKey());
                                        }
                                    }
                                }
                            }
                        }
                        break;

                    case Enterprise:
                        if (ivendObjects.getEnterprise() != null) {
                            if(ivendObjects.getEnterprise().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isEnterpriseExistIntoDB(ivendObjects.getEnterprise().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("CfgEnterprise", "EnterpriseKey =?", new String[]{ivendObjects.getEnterprise().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from CfgEnterprise with CompanyName: " + ivendObjects.getEnterprise().getCompanyName());
                                } else {
                                    long enterpriseId = insertEnterpriseDetail(ivendObjects.getEnterprise(), isRecordExist);
                                    if (enterpriseId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into CfgEnterprise with CompanyName: " + ivendObjects.getEnterprise().getCompanyName());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into CfgEnterprise with CompanyName: " + ivendObjects.getEnterprise().getCompanyName());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into CfgEnterprise with CompanyName: " + ivendObjects.getEnterprise().getCompanyName());
                                    }
                                }
                            }
                        }
                        break;

                    case ShippingType:
                        if (ivendObjects.getShippingType() != null) {
                            if(ivendObjects.getShippingType().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isShippingTypeExistIntoDB(ivendObjects.getShippingType().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("CfgShippingType", "ShippingTypeKey = ?", new String[]{ivendObjects.getShippingType().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from CfgShippingType with ID: " + ivendObjects.getShippingType().getId());
                                } else {
                                    long shipId = insertShippingTypeDetail(ivendObjects.getShippingType(), isRecordExist);
                                    if (shipId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into CfgShippingType with ID: " + ivendObjects.getShippingType().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into CfgShippingType with ID: " + ivendObjects.getShippingType().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into CfgShippingType with ID: " + ivendObjects.getShippingType().getId());
                                    }
                                }
                            }
                        }
                        break;

                    case State:
                        if (ivendObjects.getState() != null) {
                            if (ivendObjects.getState().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isStateExistIntoDB(ivendObjects.getState().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("CfgState", "StateKey = ?", new String[]{ivendObjects.getState().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from CfgState with ID: " + ivendObjects.getState().getId());
                                } else {
                                    long stateId = insertStateDetail(ivendObjects.getState(), isRecordExist);
                                    if (stateId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into CfgState with ID: " + ivendObjects.getState().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into CfgState with ID: " + ivendObjects.getState().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into CfgState with ID: " + ivendObjects.getState().getId());
                                    }
                                }
                            }
                        }
                        break;

                    case RetailProfile:
                        if (ivendObjects.getRetailProfile() != null) {
                            if (ivendObjects.getRetailProfile().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isRetailProfileExistIntoDB(ivendObjects.getRetailProfile().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("RetailProfile", "RetailProfileKey = ?", new String[]{ivendObjects.getRetailProfile().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from RetailProfile  with Id: " + ivendObjects.getRetailProfile().getId());
                                } else {
                                    long retailProfileId = insertRetailProfileDetail(ivendObjects.getRetailProfile(), isRecordExist);
                                    if (retailProfileId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into RetailProfile  with Id: " + ivendObjects.getRetailProfile().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into RetailProfile  with Id: " + ivendObjects.getRetailProfile().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into RetailProfile  with Id: " + ivendObjects.getRetailProfile().getId());
                                    }
                                }
                            }
                        }
                        break;

                    case User:
                        if (ivendObjects.getEmployee() != null) {
                            if(ivendObjects.getEmployee().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isEmployeeExistIntoDB(ivendObjects.getEmployee().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("LbrUser", "UserKey = ?", new String[]{ivendObjects.getEmployee().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from LbrUser with Id: " + ivendObjects.getEmployee().getId());
                                } else {
                                    long employeeId = insertEmployeeDetail(ivendObjects.getEmployee(), isRecordExist);
                                    if (employeeId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into LbrUser with ID: " + ivendObjects.getEmployee().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into LbrUser with ID: " + ivendObjects.getEmployee().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into LbrUser with ID: " + ivendObjects.getEmployee().getId());
                                    }
                                }
                                // User subsidiary links use their own flag and are looked up every
                                // time. Operation type 2 or 3 deletes each existing link, even
                                // when the user row was not found and took the insert path.
                                ArrayList<ApplicableSubsidiary2> applicableSubsidiaries = ivendObjects.getEmployee().getApplicableSubsidiaries();
                                if (applicableSubsidiaries != null && applicableSubsidiaries.size() > 0) {
                                    for (int i = 0; i < applicableSubsidiaries.size(); i++) {
                                        int iSubSubId = isSubSubsidiaryItemExistInTable(applicableSubsidiaries.get(i).getKey());
                                        if (iSubSubId == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                            db.delete("SubSubsidiaryItem", "SubsidiaryItemKey=?", new String[]{applicableSubsidiaries.get(i).getKey()});
                                            Mylog.i("iVendPOS", "Delete data from SubSubsidiaryItem with LbrUser ID: " + ivendObjects.getEmployee().getId() + " And SubsidiaryId:" + applicableSubsidiaries.get(i).getSubsidiaryId());
                                        } else {
                                            long itemId = insertEmployeeSubSubsidiaryItem(applicableSubsidiaries.get(i), iSubSubId);
                                            if (itemId > 0) {
                                                if (iSubSubId == 0) {
                                                    Mylog.i("iVendPOS", "Inserting data into SubSubsidiaryItem with LbrUser ID: " + ivendObjects.getEmployee().getId() + " And SubsidiaryId:" + applicableSubsidiaries.get(i).getSubsidiaryId());
                                                } else {
                                                    Mylog.i("iVendPOS", "Updating data into SubSubsidiaryItem with LbrUser ID: " + ivendObjects.getEmployee().getId() + " And SubsidiaryId:" + applicableSubsidiaries.get(i).getSubsidiaryId());
                                                }
                                            } else {
                                                Mylog.i("iVendPOS", "Error Inserting data into SubSubsidiaryItem with LbrUser ID: " + ivendObjects.getEmployee().getId() + " And SubsidiaryId:" + applicableSubsidiaries.get(i).getSubsidiaryId());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;

                    case ProductGroup:
                        if (ivendObjects.getProductGroup() != null) {
                            if(ivendObjects.getProductGroup().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isProductGroupExistIntoDB(ivendObjects.getProductGroup().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("InvProductGroup", "ProductGroupKey=?", new String[]{ivendObjects.getProductGroup().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from InvProductGroup with Id: " + ivendObjects.getProductGroup().getId());
                                } else {
                                    long countryId = insertProductGroupDetail(ivendObjects.getProductGroup(), isRecordExist);
                                    if (countryId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into InvProductGroup with ID: " + ivendObjects.getProductGroup().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into InvProductGroup with ID: " + ivendObjects.getProductGroup().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into InvProductGroup with ID: " + ivendObjects.getProductGroup().getId());
                                    }
                                }
                            }
                        }
                        break;

                    case ProductCategory:
                        if (ivendObjects.getProductCategory() != null) {
                            if (ivendObjects.getProductCategory().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isProductCategoryExistIntoDB(ivendObjects.getProductCategory().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("InvProductCategory", "ProductCategoryKey =?", new String[]{ivendObjects.getProductCategory().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from InvProductCategory with ProductId: " + ivendObjects.getProductCategory().getKey() + " and ProductCategoryId: " + ivendObjects.getProductCategory().getId());
                                    // This break leaves the switch, so a deleted category does not
                                    // have its product links rewritten.
                                    break;
                                } else {
                                    long id = insertProductCategoryDetail(ivendObjects.getProductCategory(), isRecordExist);
                                    if (id > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into InvProductCategory with ProductCategoryKey: " + ivendObjects.getProductCategory().getKey());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into InvProductCategory with ProductCategoryKey: " + ivendObjects.getProductCategory().getKey());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into InvProductCategory with ProductCategoryKey " + ivendObjects.getProductCategory().getKey());
                                    }
                                }
                                // Product links are only inserted or updated here, never deleted.
                                if (!CommonUtils.isListEmptyOrNull(ivendObjects.getProductCategory().getProductList())) {
                                    for (int i = 0; i < ivendObjects.getProductCategory().getProductList().size(); i++) {
                                        ProductList productList = (ProductList) ivendObjects.getProductCategory().getProductList().get(i);
                                        // When initializing, each link's lookup replaces the
                                        // category's value in isRecordExist.
                                        if (isInitialization) {
                                            isRecordExist = isProductCategoryProductExistIntoDB(productList.getKey());
                                        }

                                        long id = insertProductCategoryProduct(productList, isRecordExist, ivendObjects.getProductCategory().getKey());
                                        if (id > 0) {
                                            if (isRecordExist == 0) {
                                                Mylog.i("iVendPOS", "Inserting data into InvProductCategoryProduct with ProductKey: " + productList.getProductKey() + " and ProductCategoryKey: " + ivendObjects.getProductCategory().getKey());
                                            } else {
                                                Mylog.i("iVendPOS", "Updating data into InvProductCategoryProduct with ProductKey: " + productList.getProductKey() + " and ProductCategoryKey: " + ivendObjects.getProductCategory().getKey());
                                            }
                                        } else {
                                            Mylog.i("iVendPOS", "Error Inserting data into InvProductCategoryProduct with ProductKey: " + productList.getProductKey() + " and ProductCategoryKey: " + ivendObjects.getProductCategory().getKey());
                                        }

                                    }

                                }
                            }
                        }
                        break;

                    case Customer:
                        if (ivendObjects.getCustomer() != null) {
                            if (ivendObjects.getCustomer().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isCustomerExistIntoDB(ivendObjects.getCustomer().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("CusCustomer", "CustomerKey = ?", new String[]{ivendObjects.getCustomer().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from CusCustomer with Id: " + ivendObjects.getCustomer().getId());
                                } else {
                                    long customerId = insertCustomerDetail(ivendObjects.getCustomer(), isRecordExist);
                                    if (customerId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into CusCustomer with ID: " + ivendObjects.getCustomer().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into CusCustomer with ID: " + ivendObjects.getCustomer().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into CusCustomer with ID: " + ivendObjects.getCustomer().getId());
                                    }
                                }
                                // CfgAddress and CfgContact rows are found through the customer
                                // link tables. These two deletes must therefore run before those
                                // link tables are cleared below; in the reverse order the
                                // subselects would match nothing and the old address and contact
                                // rows would stay.
                                db.execSQL("DELETE FROM CfgAddress WHERE AddressKey IN (SELECT AddressKey FROM CusCustomerAddress WHERE CustomerKey =?)", new String[]{ivendObjects.getCustomer().getKey()});
                                db.execSQL("DELETE FROM CfgContact WHERE ContactKey IN  (SELECT ContactKey FROM CusCustomerContact WHERE CustomerKey =?)", new String[]{ivendObjects.getCustomer().getKey()});
                                // Links, contacts and receivables for the customer are cleared on
                                // every customer object and rebuilt from the payload. This also
                                // runs after the customer row itself was deleted, so a deleted
                                // customer can still get address and contact rows back if the
                                // payload carries them.
                                deleteDataIfAny("CusCustomerAddress", ivendObjects.getCustomer().getKey(), "CustomerKey = ?");
                                deleteDataIfAny("CusCustomerContact", ivendObjects.getCustomer().getKey(), "CustomerKey = ?");
                                deleteDataIfAny("ArrAccountsReceivable", ivendObjects.getCustomer().getKey(), "CustomerKey = ?");
                                Address address = ivendObjects.getCustomer().getAddress();
                                if (address != null) {
                                    // Addresses whose Address1 is null or empty are skipped;
                                    // equalsIgnoreCase("") is only an emptiness test.
                                    if (address.getAddress1() != null && !address.getAddress1().equalsIgnoreCase("")) {
                                        // A missing address key gets a random UUID. It is set on
                                        // the object itself before either insert helper is called,
                                        // so the link row and the CfgAddress row both receive the
                                        // same value.
                                        if (address.getAddressKey() == null || address.getAddressKey().equalsIgnoreCase("")) {
                                            address.setAddressKey(UUID.randomUUID().toString());
                                        }
                                        long AddressId = insertCustomerAddressDetail(ivendObjects.getCustomer().getKey(), address);
                                        if (AddressId > 0) {
                                            Mylog.i("iVendPOS", "Inserting Customer Address into CusCustomerAddress with Address1: " + address.getAddress1());
                                        } else {
                                            Mylog.i("iVendPOS", "Error Inserting Customer Address into CusCustomerAddress with Address1: " + address.getAddress1());
                                        }
                                        AddressId = insertCfgAddressDetail(address);
                                        if (AddressId > 0) {
                                            Mylog.i("iVendPOS", "Inserting Customer Address into CfgAddress with Address1: " + address.getAddress1());
                                        } else {
                                            Mylog.i("iVendPOS", "Error Inserting Customer Address into CfgAddress with Address1: " + address.getAddress1());
                                        }
                                    }
                                }
                                ArrayList<ShippingAddress> shippingAddress = ivendObjects.getCustomer().getShippingAddresses();
                                if (shippingAddress != null && shippingAddress.size() > 0) {
                                    for (int i = 0; i < shippingAddress.size(); i++) {
                                        ShippingAddress shippAddress = shippingAddress.get(i);
                                        if (shippAddress != null) {
                                            if (shippAddress.getAddress1() != null && !shippAddress.getAddress1().equalsIgnoreCase("")) {
                                                if (shippAddress.getAddressKey() == null || shippAddress.getAddressKey().equalsIgnoreCase("")) {
                                                    shippAddress.setAddressKey(UUID.randomUUID().toString());
                                                }
                                                long ShippingAddressId = insertCustomerShippingAddressDetail(ivendObjects.getCustomer().getKey(), shippAddress);
                                                if (ShippingAddressId > 0) {
                                                    Mylog.i("iVendPOS", "Inserting Customer Shipping Address into CusCustomerAddress with Address1: " + shippAddress.getAddress1());
                                                } else {
                                                    Mylog.i("iVendPOS", "Error Inserting Customer Shipping Address into CusCustomerAddress with Address1: " + shippAddress.getAddress1());
                                                }
                                                ShippingAddressId = insertCfgShippingAddressDetail(shippAddress);
                                                if (ShippingAddressId > 0) {
                                                    Mylog.i("iVendPOS", "Inserting Customer Shipping Address into CfgAddress with Address1: " + shippAddress.getAddress1());
                                                } else {
                                                    Mylog.i("iVendPOS", "Error Inserting Customer Shipping Address into CfgAddress with Address1: " + shippAddress.getAddress1());
                                                }
                                            }
                                        }
                                    }
                                }
                                ArrayList<BillingAddress> billingAddresses = ivendObjects.getCustomer().getBillingAddresses();
                                if (billingAddresses != null && billingAddresses.size() > 0) {
                                    for (int i = 0; i < billingAddresses.size(); i++) {
                                        BillingAddress billAddress = billingAddresses.get(i);
                                        if (billAddress != null) {
                                            if (billAddress.getAddress1() != null && !billAddress.getAddress1().equalsIgnoreCase("")) {
                                                if (billAddress.getAddressKey() == null || billAddress.getAddressKey().equalsIgnoreCase("")) {
                                                    billAddress.setAddressKey(UUID.randomUUID().toString());
                                                }
                                                long billingAddressId = insertCustomerBillingAddressDetail(ivendObjects.getCustomer().getKey(), billAddress);
                                                if (billingAddressId > 0) {
                                                    Mylog.i("iVendPOS", "Inserting Customer Billing Address into CusCustomerAddress with Address1: " + billAddress.getAddress1());
                                                } else {
                                                    Mylog.i("iVendPOS", "Error Inserting Customer Billing Address into CusCustomerAddress with Address1: " + billAddress.getAddress1());
                                                }

                                                billingAddressId = insertCfgBillingAddressDetail(billAddress);
                                                if (billingAddressId > 0) {
                                                    Mylog.i("iVendPOS", "Inserting Customer Billing Address into CfgAddress with Address1: " + billAddress.getAddress1());
                                                } else {
                                                    Mylog.i("iVendPOS", "Error Inserting Customer Billing Address into CfgAddress with Address1: " + billAddress.getAddress1());
                                                }
                                            }
                                        }
                                    }
                                }
                                ArrayList<Contact> contacts = ivendObjects.getCustomer().getContacts();
                                if (contacts != null && contacts.size() > 0) {
                                    for (int i = 0; i < contacts.size(); i++) {
                                        Contact contact = contacts.get(i);
                                        // Every contact gets a fresh random key on each sync, and
                                        // both inserts receive it so the link row and the
                                        // CfgContact row can be joined. No key from the payload is
                                        // read here, and the clear above keeps old rows from
                                        // piling up.
                                        String contactId = UUID.randomUUID().toString();
                                        long id = insertCustomerContactDetail(ivendObjects.getCustomer().getKey(), contact, contactId);
                                        if (id > 0) {
                                            Mylog.i("iVendPOS", "Inserting Customer Contact into CusCustomerContact with First Name: " + contact.getFirstName());
                                        } else {
                                            Mylog.i("iVendPOS", "Error Inserting Customer Contact into CusCustomerContact with First Name: " + contact.getFirstName());
                                        }
                                        id = insertCfgContactDetail(contact, contactId);
                                        if (id > 0) {
                                            Mylog.i("iVendPOS", "Inserting Customer Contact into CfgContact with First Name: " + contact.getFirstName());
                                        } else {
                                            Mylog.i("iVendPOS", "Error Inserting Customer Contact into CfgContact with First Name: " + contact.getFirstName());
                                        }
                                    }
                                }

                                // Customer subsidiary links are only inserted or updated here,
                                // never deleted, whatever the operation type.
                                ArrayList<ApplicableSubsidiary> appliSubsidiaries = ivendObjects.getCustomer().getApplicableSubsidiaries();
                                if (appliSubsidiaries != null && appliSubsidiaries.size() > 0) {
                                    for (int i = 0; i < appliSubsidiaries.size(); i++) {
                                        ApplicableSubsidiary appliSubsidiary = appliSubsidiaries.get(i);
                                        int iSubSubId = isSubSubsidiaryItemExistInTable(appliSubsidiary.getKey());
                                        long id = insertCustomerSubSubsidiaryItem(appliSubsidiary, iSubSubId);
                                        if (id > 0) {
                                            if (isRecordExist == 0) {
                                                Mylog.i("iVendPOS", "Inserting Customer Subsidiary into SubSubsidiaryItem with Subsidiary Key: " + appliSubsidiary.getSubsidiaryKey());
                                            } else {
                                                Mylog.i("iVendPOS", "Updating Customer Subsidiary into SubSubsidiaryItem with Subsidiary Key: " + appliSubsidiary.getSubsidiaryKey());
                                            }
                                        } else {
                                            Mylog.i("iVendPOS", "Error Inserting Customer Subsidiary into SubSubsidiaryItem with Subsidiary Key: " + appliSubsidiary.getSubsidiaryKey());
                                        }
                                    }
                                }

                                // Receivables were cleared above, so each entry is inserted as new
                                // with no existence check.
                                ArrayList<AccountsReceivableList> accountReceList = ivendObjects.getCustomer().getAccountsReceivableList();
                                if (accountReceList != null && accountReceList.size() > 0) {
                                    for (int i = 0; i < accountReceList.size(); i++) {
                                        AccountsReceivableList accountRec = accountReceList.get(i);
                                        long id = insertCustomerAccountReceivableDetail(ivendObjects.getCustomer().getKey(), accountRec);
                                        if (id > 0) {
                                            Mylog.i("iVendPOS", "Inserting Customer Accounts Receivable into ArrAccountsReceivable with CustomerId: " + accountRec.getCustomerId());
                                        } else {
                                            Mylog.i("iVendPOS", "Error Inserting Customer Accounts Receivable into ArrAccountsReceivable with CustomerId: " + accountRec.getCustomerId());
                                        }
                                    }
                                }
                            }
                        }
                        break;

                    case CustomerGroup:
                        if (ivendObjects.getCustomerGroup() != null) {
                            if (ivendObjects.getCustomerGroup().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isCustomerGroupExistIntoDB(ivendObjects.getCustomerGroup().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("CusCustomerGroup", "CustomerGroupKey = ?", new String[]{ivendObjects.getCustomerGroup().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from CusCustomerGroup with Id: " + ivendObjects.getCustomerGroup().getId());
                                } else {
                                    long customerId = insertCustomerGroupDetail(ivendObjects.getCustomerGroup(), isRecordExist);
                                    if (customerId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into CusCustomerGroup with ID: " + ivendObjects.getCustomerGroup().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into CusCustomerGroup with ID: " + ivendObjects.getCustomerGroup().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into CusCustomerGroup with ID: " + ivendObjects.getCustomerGroup().getId());
                                    }
                                }
                            }
                        }
                        break;
                    case ProductDiscountGroup:
                        if (ivendObjects.getProductDiscountGroup() != null) {
                            if (ivendObjects.getProductDiscountGroup().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isProductPriceGroupExist(ivendObjects.getProductDiscountGroup().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("ProductDiscountGroup", "ProductDiscountGroupKey = ?", new String[]{ivendObjects.getProductDiscountGroup().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from ProductDiscountGroup  with Id: " + ivendObjects.getProductDiscountGroup().getId());
                                } else {
                                    long productDiscountGroupId = insertProductDiscountGroup(ivendObjects.getProductDiscountGroup(), isRecordExist);
                                    if (productDiscountGroupId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into ProductDiscountGroup with Id: " + ivendObjects.getProductDiscountGroup().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into ProductDiscountGroup with Id: " + ivendObjects.getProductDiscountGroup().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into ProductDiscountGroup with Id: " + ivendObjects.getProductDiscountGroup().getId());
                                    }
                                }
                            }
                        }
                        break;
                    case DiscountGroup:
                        if (ivendObjects.getDiscountGroup() != null) {
                            if (ivendObjects.getDiscountGroup().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isDiscountGroupExist(ivendObjects.getDiscountGroup().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("PrcDiscountGroup", "DiscountGroupKey = ?", new String[]{ivendObjects.getDiscountGroup().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from PrcDiscountGroup  with Id: " + ivendObjects.getDiscountGroup().getId());
                                } else {
                                    long discountGroupId = insertDiscountGroup(ivendObjects.getDiscountGroup(), isRecordExist);
                                    if (discountGroupId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into PrcDiscountGroup with Id: " + ivendObjects.getDiscountGroup().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into PrcDiscountGroup with Id: " + ivendObjects.getDiscountGroup().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into PrcDiscountGroup with Id: " + ivendObjects.getDiscountGroup().getId());
                                    }
                                }
                            }
                        }
                        break;
                    case SalesPrice:
                        if (ivendObjects.getSalesPrice() != null) {
                            if (ivendObjects.getSalesPrice().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isSalesPriceExist(ivendObjects.getSalesPrice().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("PrcSalesPrice", "SalesPriceKey = ?", new String[]{ivendObjects.getSalesPrice().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from PrcSalesPrice   with Id: " + ivendObjects.getSalesPrice().getId());
                                } else {
                                    long salesPriceId = insertSalesPrice(ivendObjects.getSalesPrice(), isRecordExist);
                                    if (salesPriceId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into PrcSalesPrice   with Id: " + ivendObjects.getSalesPrice().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into PrcSalesPrice   with Id: " + ivendObjects.getSalesPrice().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into PrcSalesPrice   with Id: " + ivendObjects.getSalesPrice().getId());
                                    }
                                }
                            }
                        }
                        break;


                    case CustomerPriceGroup:
                        if (ivendObjects.getCustomerPriceGroup() != null) {
                            if (ivendObjects.getCustomerPriceGroup().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isCustomerPriceGroupExist(ivendObjects.getCustomerPriceGroup().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("CustomerPriceGroup", "customerPriceGroupKey = ?", new String[]{ivendObjects.getCustomerPriceGroup().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from CustomerPriceGroup  with Id: " + ivendObjects.getCustomerPriceGroup().getId());
                                } else {
                                    long CustomerPriceGroupId = insertCustomerPriceGroup(ivendObjects.getCustomerPriceGroup(), isRecordExist);
                                    if (CustomerPriceGroupId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into CustomerPriceGroup with Id: " + ivendObjects.getCustomerPriceGroup().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into CustomerPriceGroup with Id: " + ivendObjects.getCustomerPriceGroup().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into CustomerPriceGroup with Id: " + ivendObjects.getCustomerPriceGroup().getId());
                                    }
                                }
                            }
                        }
                        break;

                    case CustomerDiscountGroup:
                        if (ivendObjects.getCustomerDiscountGroup() != null) {
                            if (ivendObjects.getCustomerDiscountGroup().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isCustomerDiscountGroupExist(ivendObjects.getCustomerDiscountGroup().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("CustomerDiscountGroup", "CustomerDiscountGroupKey = ?", new String[]{ivendObjects.getCustomerDiscountGroup().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from CustomerDiscountGroup  with Id: " + ivendObjects.getCustomerDiscountGroup().getId());
                                } else {
                                    long customerDiscountGroupId = insertCustomerDiscountGroup(ivendObjects.getCustomerDiscountGroup(), isRecordExist);
                                    if (customerDiscountGroupId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into CustomerDiscountGroup with Id: " + ivendObjects.getCustomerDiscountGroup().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into CustomerDiscountGroup with Id: " + ivendObjects.getCustomerDiscountGroup().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into CustomerDiscountGroup with Id: " + ivendObjects.getCustomerDiscountGroup().getId());
                                    }
                                }
                            }
                        }
                        break;

                    case LoyaltyConfig:
                        if (ivendObjects.getLoyaltySetup() != null) {
                            if (ivendObjects.getLoyaltySetup().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isLoyaltySetupExistIntoDB(ivendObjects.getLoyaltySetup().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("CfgLoyaltyConfig", "LoyaltyConfigKey = ?", new String[]{ivendObjects.getLoyaltySetup().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from CfgLoyaltyConfig with Id: " + ivendObjects.getLoyaltySetup().getId());
                                } else {
                                    long loyaltySetupId = insertCfgLoyaltyConfigDetail(ivendObjects.getLoyaltySetup(), isRecordExist);
                                    if (loyaltySetupId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into CfgLoyaltyConfig  with Id: " + ivendObjects.getLoyaltySetup().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into CfgLoyaltyConfig  with Id: " + ivendObjects.getLoyaltySetup().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into CfgLoyaltyConfig with RegistrationMethod: " + ivendObjects.getLoyaltySetup().getId());
                                    }
                                }
                            }
                        }
                        break;
                    case LoyaltyCardInformation:
                        if (ivendObjects.getLoyaltyCardInformation() != null) {
                            if (ivendObjects.getLoyaltyCardInformation().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isLoyaltyCardInfoExistIntoDB(ivendObjects.getLoyaltyCardInformation().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("LoyaltyCardInformation", "LoyaltyCardInformationKey = ?", new String[]{ivendObjects.getLoyaltyCardInformation().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from LoyaltyCardInformation with LoyaltyId: " + ivendObjects.getLoyaltyCardInformation().getLoyaltyId());
                                } else {
                                    long loyaltyId = insertLoyaltyCardInfoDetail(ivendObjects.getLoyaltyCardInformation(), isRecordExist);
                                    if (loyaltyId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into LoyaltyCardInformation  with LoyaltyId: " + ivendObjects.getLoyaltyCardInformation().getLoyaltyId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into LoyaltyCardInformation  with LoyaltyId: " + ivendObjects.getLoyaltyCardInformation().getLoyaltyId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into LoyaltyCardInformation with LoyaltyId: " + ivendObjects.getLoyaltyCardInformation().getLoyaltyId());
                                    }
                                }
                            }
                        }
                        break;
                    case BarCodeMask:
                        if (ivendObjects.getBarCodeMask() != null) {
                            if (ivendObjects.getBarCodeMask().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isCfgBarCodeMaskExistIntoDB(ivendObjects.getBarCodeMask().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("CfgBarCodeMask", "BarcodeMaskKey=?", new String[]{ivendObjects.getBarCodeMask().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from CfgBarCodeMask  with Id: " + ivendObjects.getBarCodeMask().getId());
                                } else {
                                    long barcodeMaskId = insertCfgBarCodeMaskTable(ivendObjects.getBarCodeMask(), isRecordExist);
                                    if (barcodeMaskId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into CfgBarCodeMask  with Id: " + ivendObjects.getBarCodeMask().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into CfgBarCodeMask  with Id: " + ivendObjects.getBarCodeMask().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into CfgBarCodeMask  with Id: " + ivendObjects.getBarCodeMask().getId());
                                    }
                                }
                                // Mask details are cleared only when the payload carries a
                                // non-empty list. With a null or empty list the existing details
                                // are left untouched, unlike the surcharge and payment-type
                                // children, which are cleared unconditionally.
                                ArrayList<BarCodeMaskDetailDTOList> mListBarCodeMaskList = ivendObjects.getBarCodeMask().getBarCodeMaskDetailDTOList();
                                if (mListBarCodeMaskList != null && mListBarCodeMaskList.size() > 0) {
                                    deleteDataIfAny("CfgBarCodeMaskDetail", ivendObjects.getBarCodeMask().getKey(), "BarCodeMaskKey = ?");
                                    // Each detail is looked up after the clear above, so a match
                                    // can only be a row stored under another mask.
                                    for (int i = 0; i < mListBarCodeMaskList.size(); i++) {
                                        int iBarCodeMaskDetail = isCfgBarCodeMaskDetailExistIntoDB(mListBarCodeMaskList.get(i).getKey());
                                        if (iBarCodeMaskDetail == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                            db.delete("CfgBarCodeMaskDetail", "BarcodeMaskDetailKey=?", new String[]{mListBarCodeMaskList.get(i).getKey()});
                                            Mylog.i("iVendPOS", "Delete data from CfgBarCodeMaskDetail  with BarCodeMaskId: " + ivendObjects.getBarCodeMask().getId());
                                        } else {
                                            long barCodeMaskDetailId = insertCfgBarCodeMaskDetailTable(mListBarCodeMaskList.get(i), iBarCodeMaskDetail, ivendObjects.getBarCodeMask().getKey());
                                            if (barCodeMaskDetailId > 0) {
                                                if (iBarCodeMaskDetail == 0) {
                                                    Mylog.i("iVendPOS", "Inserting data into CfgBarCodeMaskDetail  with BarCodeMaskId: " + ivendObjects.getBarCodeMask().getId());
                                                } else {
                                                    Mylog.i("iVendPOS", "Updating data into CfgBarCodeMaskDetail  with BarCodeMaskId: " + ivendObjects.getBarCodeMask().getId());
                                                }
                                            } else {
                                                Mylog.i("iVendPOS", "Error Inserting data into CfgBarCodeMaskDetail  with BarCodeMaskId: " + ivendObjects.getBarCodeMask().getId());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case BarCodeMaskDetail:
                        if (ivendObjects.getBarcodeMaskDetail() != null) {
                            if (ivendObjects.getBarcodeMaskDetail().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isCfgBarCodeMaskDetailExistIntoDB(ivendObjects.getBarcodeMaskDetail().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("CfgBarCodeMaskDetail", "BarcodeMaskDetailKey=?", new String[]{ivendObjects.getBarcodeMaskDetail().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from CfgBarCodeMaskDetail  with BarcodeMaskDetailKey: " + ivendObjects.getBarcodeMaskDetail().getKey());
                                } else {
                                    long barcodeMaskDetailId = insertCfgBarCodeMaskDetailTable(ivendObjects.getBarcodeMaskDetail(), isRecordExist);
                                    if (barcodeMaskDetailId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into CfgBarCodeMaskDetail  with BarcodeMaskDetailKey: " + ivendObjects.getBarcodeMaskDetail().getKey());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into CfgBarCodeMaskDetail  with BarcodeMaskDetailKey: " + ivendObjects.getBarcodeMaskDetail().getKey());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into CfgBarCodeMaskDetail  with BarcodeMaskDetailKey: " + ivendObjects.getBarcodeMaskDetail().getKey());
                                    }
                                }
                            }
                        }
                        break;
                    case Store:
                        if (ivendObjects.getStore() != null) {
                            if (ivendObjects.getStore().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isStoreExistIntoDB(ivendObjects.getStore().getKey());
                                }
                                if ((isRecordExist == 1 && ivendObjects.getOperationType() == 2) || ivendObjects.getOperationType() == 3) {
                                    db.delete("RtlStore", "StoreKey = ?", new String[]{ivendObjects.getStore().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from RtlStore with ID: " + ivendObjects.getStore().getId());
                                } else {
                                    long storeId = insertStoreDetail(ivendObjects.getStore(), isRecordExist);
                                    if (storeId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into RtlStore with ID: " + ivendObjects.getStore().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into RtlStore with ID: " + ivendObjects.getStore().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into RtlStore with ID: " + ivendObjects.getStore().getId());
                                    }
                                }
                                // The store address is written only for a key that is non-null,
                                // non-empty and not "0". It is upserted even after the store row
                                // was deleted. When initializing, its lookup overwrites the
                                // store's flag.
                                if (ivendObjects.getStore().getAddressKey() != null && !ivendObjects.getStore().getAddressKey().equalsIgnoreCase("") && !ivendObjects.getStore().getAddressKey().equalsIgnoreCase("0")) {
                                    if (isInitialization) {
                                        isRecordExist = isAddressExistIntoDB(ivendObjects.getStore().getAddressKey());
                                    }
                                    long addressId = insertCfgAddressDetail(ivendObjects.getStore(), isRecordExist);
                                    if (addressId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting Store Address into CfgAddress with Address1: " + ivendObjects.getStore().getAddress1());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating Store Address into CfgAddress with Address1: " + ivendObjects.getStore().getAddress1());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error inserting into Store Address into CfgAddress with Address1: " + ivendObjects.getStore().getAddress1());
                                    }
                                }
                            }

                        }
                        break;

                    case POS:
                        if (ivendObjects.getPOS() != null) {
                            if(ivendObjects.getPOS().getKey()!=null) {
                                if (isInitialization) {
                                    isRecordExist = isPOSExistIntoDB(ivendObjects.getPOS().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("RtlPOS", "POSKey =?", new String[]{ivendObjects.getPOS().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from RtlPOS with Id: " + ivendObjects.getPOS().getId());
                                } else {
                                    long posId = insertPOSDetail(ivendObjects.getPOS(), isRecordExist);
                                    if (posId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into RtlPOS with ID: " + ivendObjects.getPOS().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into RtlPOS with ID: " + ivendObjects.getPOS().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into RtlPOS with ID: " + ivendObjects.getPOS().getId());
                                    }
                                    // Custom series rows are written only on the insert/update
                                    // path, with the same flag as the POS row. A POS delete leaves
                                    // them in place.
                                    long cfgCustomSeries = insertCfgCustomSeries(ivendObjects.getPOS(), isRecordExist);
                                    if (cfgCustomSeries > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into CfgCustomSeries with POS Key: " + ivendObjects.getPOS().getKey());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into CfgCustomSeries with POS Key: " + ivendObjects.getPOS().getKey());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into CfgCustomSeries with POS Key: " + ivendObjects.getPOS().getKey());
                                    }
                                }
                            }

                        }
                        break;

                    case Serial:
                        if (ivendObjects.getSerial() != null) {
                            if(ivendObjects.getSerial().getKey()!=null) {
                                if (isInitialization) {
                                    isRecordExist = isInvSerialExistIntoDB(ivendObjects.getSerial().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("InvSerial", "SerialKey = ?", new String[]{ivendObjects.getSerial().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from InvSerial with SerialNumber: " + ivendObjects.getSerial().getSerialNumber() + ", WarehouseId: " + ivendObjects.getSerial().getWarehouseId() + ", ProductId: " + ivendObjects.getSerial().getProductId());
                                } else {
                                    long serialId = insertSerialDetail(ivendObjects.getSerial(), isRecordExist);
                                    if (serialId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into InvSerial with SerialNumber: " + ivendObjects.getSerial().getSerialNumber() + ", WarehouseId: " + ivendObjects.getSerial().getWarehouseId() + ", ProductId: " + ivendObjects.getSerial().getProductId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into InvSerial with SerialNumber: " + ivendObjects.getSerial().getSerialNumber() + ", WarehouseId: " + ivendObjects.getSerial().getWarehouseId() + ", ProductId: " + ivendObjects.getSerial().getProductId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into InvSerial with SerialNumber: " + ivendObjects.getSerial().getSerialNumber() + ", WarehouseId: " + ivendObjects.getSerial().getWarehouseId() + ", ProductId: " + ivendObjects.getSerial().getProductId());
                                    }
                                }
                            }

                        }
                        break;

                    case Surcharge:
                        if (ivendObjects.getSurcharge() != null) {
                            if (ivendObjects.getSurcharge().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isSurchargeExistIntoDB(ivendObjects.getSurcharge().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("PrcSurcharge", "SurchargeKey = ?", new String[]{ivendObjects.getSurcharge().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from PrcSurcharge with ID: " + ivendObjects.getSurcharge().getId());
                                } else {
                                    long surchargeId = insertSurchargeDetail(ivendObjects.getSurcharge(), isRecordExist);
                                    if (surchargeId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into PrcSurcharge with ID: " + ivendObjects.getSurcharge().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into PrcSurcharge with ID: " + ivendObjects.getSurcharge().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into PrcSurcharge with ID: " + ivendObjects.getSurcharge().getId());
                                    }
                                }
                            }
                        }
                        break;

                    case Coupon:
                        if (ivendObjects.getCoupon() != null) {
                            if (ivendObjects.getCoupon().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isCouponIssueExistIntoDB(ivendObjects.getCoupon().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("ProCoupon", "CouponKey = ?", new String[]{ivendObjects.getCoupon().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from ProCoupon with Id: " + ivendObjects.getCoupon().getId());
                                } else {
                                    long surchargeId = insertCouponIssueDetail(ivendObjects.getCoupon(), isRecordExist);
                                    if (surchargeId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into ProCoupon  with Id: " + ivendObjects.getCoupon().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into ProCoupon  with Id: " + ivendObjects.getCoupon().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into ProCoupon with Id: " + ivendObjects.getCoupon().getId());
                                    }
                                }
                            }
                        }
                        break;

                    case SubsidiaryItem:
                        if (ivendObjects.getSubsidiaryItem() != null) {
                            if (ivendObjects.getSubsidiaryItem().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isSubSubsidiaryItemExistInTable(ivendObjects.getSubsidiaryItem().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("SubSubsidiaryItem", "SubsidiaryItemKey=?", new String[]{ivendObjects.getSubsidiaryItem().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from SubSubsidiaryItem with " + " SubsidiaryId:" + ivendObjects.getSubsidiaryItem().getSubsidiaryId() + " And SourceId=" + ivendObjects.getSubsidiaryItem().getSourceId() + " And Source type=" + ivendObjects.getSubsidiaryItem().getSourceType());
                                } else {
                                    long itemId = insertSubSubsidiaryItem(ivendObjects.getSubsidiaryItem(), isRecordExist);
                                    if (itemId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into SubSubsidiaryItem with SubsidiaryId:" + ivendObjects.getSubsidiaryItem().getSubsidiaryId() + " And SourceId=" + ivendObjects.getSubsidiaryItem().getSourceId() + " And Source type=" + ivendObjects.getSubsidiaryItem().getSourceType());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into SubSubsidiaryItem with SubsidiaryId:" + ivendObjects.getSubsidiaryItem().getSubsidiaryId() + " And SourceId=" + ivendObjects.getSubsidiaryItem().getSourceId() + " And Source type=" + ivendObjects.getSubsidiaryItem().getSourceType());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into SubSubsidiaryItem with SubsidiaryId:" + ivendObjects.getSubsidiaryItem().getSubsidiaryId() + " And SourceId=" + ivendObjects.getSubsidiaryItem().getSourceId() + " And Source type=" + ivendObjects.getSubsidiaryItem().getSourceType());
                                    }
                                }
                            }
                        }
                        break;

                    case BatchLocation:
                        if (ivendObjects.getBatchLocation() != null) {
                            if (ivendObjects.getBatchLocation().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isBatchLocationExist(ivendObjects.getBatchLocation().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("InvBatchLocation", "BatchLocationKey=?", new String[]{ivendObjects.getBatchLocation().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from InvBatchLocation with Batch Number: " + ivendObjects.getBatchLocation().getBatchNumber() + " And Location Id: " + ivendObjects.getBatchLocation().getLocationId());
                                } else {
                                    long batchLocationId = insertInvBatchLocation(ivendObjects.getBatchLocation(), isRecordExist);
                                    if (batchLocationId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into InvBatchLocation  with Batch Number: " + ivendObjects.getBatchLocation().getBatchNumber() + " And Location Id: " + ivendObjects.getBatchLocation().getLocationId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into InvBatchLocation  with Batch Number: " + ivendObjects.getBatchLocation().getBatchNumber() + " And Location Id: " + ivendObjects.getBatchLocation().getLocationId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into InvBatchLocation  with Batch Number: " + ivendObjects.getBatchLocation().getBatchNumber() + " And Location Id: " + ivendObjects.getBatchLocation().getLocationId());
                                    }
                                }
                            }
                        }
                        break;

                    case Manufacturer:
                        if (ivendObjects.getManufacturer() != null) {
                            if (ivendObjects.getManufacturer().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isManufacturerExistIntoDB(ivendObjects.getManufacturer().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("InvManufacturer", "ManufacturerKey =?", new String[]{ivendObjects.getManufacturer().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from InvManufacturer with Id: " + ivendObjects.getManufacturer().getId());
                                } else {
                                    long manufaturerId = insertManufacturerDetail(ivendObjects.getManufacturer(), isRecordExist);
                                    if (manufaturerId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into InvManufacturer with ID: " + ivendObjects.getManufacturer().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into InvManufacturer with ID: " + ivendObjects.getManufacturer().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into InvManufacturer with ID: " + ivendObjects.getManufacturer().getId());
                                    }
                                }
                            }
                        }
                        break;

                    case Subsidiary:
                        if (ivendObjects.getSubsidiary() != null) {
                            if (ivendObjects.getSubsidiary().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isRtlSubsidiaryExistIntoDB(ivendObjects.getSubsidiary().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("RtlSubsidiary", "SubsidiaryKey =?", new String[]{ivendObjects.getSubsidiary().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from RtlSubsidiary with ID: " + ivendObjects.getSubsidiary().getId());
                                } else {
                                    long subsidiaryId = insertRtlSubsidairyDetail(ivendObjects.getSubsidiary(), isRecordExist);
                                    if (subsidiaryId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into RtlSubsidiary with ID: " + ivendObjects.getSubsidiary().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into RtlSubsidiary with ID: " + ivendObjects.getSubsidiary().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into RtlSubsidiary with ID: " + ivendObjects.getSubsidiary().getId());
                                    }
                                }
                            }
                        }
                        break;

                    case Location:
                        if (ivendObjects.getLocation() != null) {
                            if (ivendObjects.getLocation().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isLocationExist(ivendObjects.getLocation().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("InvLocation", "LocationKey = ?", new String[]{ivendObjects.getLocation().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from InvLocation  with Id: " + ivendObjects.getLocation().getId());
                                } else {
                                    long locationId = insertInvLocation(ivendObjects.getLocation(), isRecordExist);
                                    if (locationId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into InvLocation  with Id: " + ivendObjects.getLocation().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into InvLocation  with Id: " + ivendObjects.getLocation().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into InvLocation  with Id: " + ivendObjects.getLocation().getId());
                                    }
                                }
                            }
                        }
                        break;

                    case Product:
                        if (ivendObjects.getProduct() != null) {
                            if (ivendObjects.getProduct().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isProductExistIntoDB(ivendObjects.getProduct().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("InvProduct", "ProductKey = ?", new String[]{ivendObjects.getProduct().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from InvProduct with Id: " + ivendObjects.getProduct().getId());
                                } else {
                                    long productId = insertProductDetail(ivendObjects.getProduct(), isRecordExist);
                                    if (productId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into InvProduct with ID: " + ivendObjects.getProduct().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into InvProduct with ID: " + ivendObjects.getProduct().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into InvProduct with ID: " + ivendObjects.getProduct().getId());
                                    }
                                }
                                // A null inventory list is skipped; an empty one just runs no
                                // iterations. Each entry is looked up on its own, independent of
                                // isInitialization.
                                ArrayList<ProductInventoryList> productInventoryList = ivendObjects.getProduct().getProductInventoryList();
                                // Inventory rows are deleted only when they exist and the
                                // operation type is 2 or 3; otherwise they are upserted.
                                if (productInventoryList != null) {
                                    for (int i = 0; i < productInventoryList.size(); i++) {
                                        int iProdInvExist = isProductInvInventoryItemExistIntoDB(productInventoryList.get(i).getKey());
                                        if (iProdInvExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                            db.delete("InvInventoryItem", "InventoryItemKey = ?", new String[]{productInventoryList.get(i).getKey()});
                                            Mylog.i("iVendPOS", "Delete data from InvInventoryItem with ProductId: " + productInventoryList.get(i).getProductId() + " and WarehouseId:" + productInventoryList.get(i).getWarehouseId());
                                        } else {
                                            long inventoryItemId = insertProductInventoryDetail(productInventoryList.get(i), iProdInvExist);
                                            if (inventoryItemId > 0) {
                                                if (isRecordExist == 0) {
                                                    Mylog.i("iVendPOS", "Inserting data into InvInventoryItem with ProductId: " + productInventoryList.get(i).getProductId() + " and WarehouseId:" + productInventoryList.get(i).getWarehouseId());
                                                } else {
                                                    Mylog.i("iVendPOS", "Updating data into InvInventoryItem with ProductId: " + productInventoryList.get(i).getProductId() + " and WarehouseId:" + productInventoryList.get(i).getWarehouseId());
                                                }
                                            } else {
                                                Mylog.i("iVendPOS", "Error Inserting data into InvInventoryItem with ProductId: " + productInventoryList.get(i).getProductId() + " and WarehouseId:" + productInventoryList.get(i).getWarehouseId());
                                            }
                                        }
                                    }
                                }

                                ArrayList<InventoryLocationList> inventoryLocationList = ivendObjects.getProduct().getInventoryLocationList();
                                // Inventory locations follow the same per-item rule: looked up
                                // every time, deleted only when found and the operation type is 2
                                // or 3.
                                if (inventoryLocationList != null && inventoryLocationList.size() > 0) {
                                    for (int i = 0; i < inventoryLocationList.size(); i++) {
                                        InventoryLocationList inLoc = (InventoryLocationList) ivendObjects.getProduct().getInventoryLocationList().get(i);
                                        int invLocationId = isProductInventoryLocationExist(inLoc.getKey());
                                        if (invLocationId == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                            db.delete("InvInventoryLocation", "InventoryLocationKey=?", new String[]{inLoc.getKey()});
                                            Mylog.i("iVendPOS", "Delete data from InvInventoryLocation with Product Id: " + inLoc.getProductId() + " And Location Id: " + inLoc.getLocationId());
                                        } else {
                                            long id = insertInvInventoryLocation(inLoc, invLocationId);
                                            if (id > 0) {
                                                if (invLocationId == 0) {
                                                    Mylog.i("iVendPOS", "Inserting data into InvInventoryLocation with Product Id: " + inLoc.getProductId() + " And Location Id: " + inLoc.getLocationId());
                                                } else {
                                                    Mylog.i("iVendPOS", "Updating data into InvInventoryLocation with Product Id: " + inLoc.getProductId() + " And Location Id: " + inLoc.getLocationId());
                                                }
                                            } else {
                                                Mylog.i("iVendPOS", "Error Inserting data into InvInventoryLocation with Id: " + inLoc.getProductId() + " And Location Id: " + inLoc.getLocationId());
                                            }
                                        }
                                    }
                                }
                                // Product subsidiary links follow the same per-item rule as the
                                // user's: each is looked up every time and deleted only when it
                                // exists and the operation type is 2 or 3.
                                ArrayList<ApplicableSubsidiary4> appliSubsidiaries = ivendObjects.getProduct().getApplicableSubsidiaries();
                                if (appliSubsidiaries != null && appliSubsidiaries.size() > 0) {
                                    for (int i = 0; i < appliSubsidiaries.size(); i++) {
                                        ApplicableSubsidiary4 appliSubsidiary = appliSubsidiaries.get(i);
                                        int iSubSubId = isSubSubsidiaryItemExistInTable(appliSubsidiary.getKey());
                                        if (iSubSubId == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                            db.delete("SubSubsidiaryItem", "SubsidiaryItemKey=?", new String[]{appliSubsidiary.getKey()});
                                            Mylog.i("iVendPOS", "Delete data from SubSubsidiaryItem with Subsidiary Id: " + appliSubsidiary.getSubsidiaryId());
                                        } else {
                                            long id = insertProductSubSubsidiaryItem(appliSubsidiary, iSubSubId);
                                            if (id > 0) {
                                                if (iSubSubId == 0) {
                                                    Mylog.i("iVendPOS", "Inserting data into SubSubsidiaryItem with Subsidiary Id: " + appliSubsidiary.getSubsidiaryId());
                                                } else {
                                                    Mylog.i("iVendPOS", "Updating data into SubSubsidiaryItem with Subsidiary Id: " + appliSubsidiary.getSubsidiaryId());
                                                }
                                            } else {
                                                Mylog.i("iVendPOS", "Error Inserting data into SubSubsidiaryItem with Id: " + appliSubsidiary.getSubsidiaryId());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;

                    case UOM:
                        if (ivendObjects.getUOM() != null) {
                            if (ivendObjects.getUOM().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isUOMExistIntoDB(ivendObjects.getUOM().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("InvUOM", "UOMKey=?", new String[]{ivendObjects.getUOM().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from InvUOM with Id: " + ivendObjects.getUOM().getId());
                                } else {
                                    long UOMId = insertUOMTable(ivendObjects.getUOM(), isRecordExist);
                                    if (UOMId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into InvUOM  with Id: " + ivendObjects.getUOM().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into InvUOM  with Id: " + ivendObjects.getUOM().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into InvUOM  with Id: " + ivendObjects.getUOM().getId());
                                    }
                                }
                            }
                        }
                        break;
                    case UOMGroup:
                        if (ivendObjects.getUOMGroup() != null) {
                            if (ivendObjects.getUOMGroup().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isUOMGroupExistIntoDB(ivendObjects.getUOMGroup().getUomGroupKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("InvUOMGroup", "UOMGroupKey = ?", new String[]{ivendObjects.getUOMGroup().getUomGroupKey()});
                                    Mylog.i("iVendPOS", "Delete data from InvUOMGroup  with Id: " + ivendObjects.getUOMGroup().getId());
                                } else {
                                    long UOMGroupId = insertUOMGroupTable(ivendObjects.getUOMGroup(), isRecordExist);
                                    if (UOMGroupId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into InvUOMGroup  with Id: " + ivendObjects.getUOMGroup().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into InvUOMGroup  with Id: " + ivendObjects.getUOMGroup().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into InvUOMGroup  with Id: " + ivendObjects.getUOMGroup().getId());
                                    }
                                }
                                // When initializing, the group's flag is replaced by the detail
                                // lookup. The detail row is then deleted or upserted on its own,
                                // whatever happened to the group row above.
                                if (isInitialization) {
                                    isRecordExist = isUOMGroupDetailsExistIntoDB(ivendObjects.getUOMGroup().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("InvUOMGroupDetail", "UOMGroupDetailKey = ?", new String[]{ivendObjects.getUOMGroup().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from InvUOMGroupDetail  with UOMGroupDetailKey: " + ivendObjects.getUOMGroup().getKey());
                                } else {
                                    long UOMGroupDetailId = insertUOMGroupDetailTable(ivendObjects.getUOMGroup(), isRecordExist);
                                    if (UOMGroupDetailId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into InvUOMGroupDetail  with UOMGroupDetailKey: " + ivendObjects.getUOMGroup().getKey());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into InvUOMGroupDetail  with UOMGroupDetailKey: " + ivendObjects.getUOMGroup().getKey());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into InvUOMGroupDetail  with UOMGroupDetailKey: " + ivendObjects.getUOMGroup().getKey());
                                    }
                                }
                            }
                        }
                        break;
                    case UOMPriceMatrix:
                        if (ivendObjects.getPriceUoMMatrix() != null) {
                            if (ivendObjects.getPriceUoMMatrix().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isPrcUOMPriceMatrixExistIntoDB(ivendObjects.getPriceUoMMatrix().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("PrcUOMPriceMatrix", "UOMPriceMatrixKey = ?", new String[]{ivendObjects.getPriceUoMMatrix().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from PrcUOMPriceMatrix with ProductId: " + ivendObjects.getPriceUoMMatrix().getProductId() + " and PriceListId: " + ivendObjects.getPriceUoMMatrix().getPriceListId());
                                } else {
                                    long UOMPriceMatrixId = insertPrcUOMPriceMatrixTable(ivendObjects.getPriceUoMMatrix(), isRecordExist);
                                    if (UOMPriceMatrixId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into PrcUOMPriceMatrix with ProductId: " + ivendObjects.getPriceUoMMatrix().getProductId() + " and PriceListId: " + ivendObjects.getPriceUoMMatrix().getPriceListId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into PrcUOMPriceMatrix with ProductId: " + ivendObjects.getPriceUoMMatrix().getProductId() + " and PriceListId: " + ivendObjects.getPriceUoMMatrix().getPriceListId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into PrcUOMPriceMatrix with ProductId: " + ivendObjects.getPriceUoMMatrix().getProductId() + " and PriceListId: " + ivendObjects.getPriceUoMMatrix().getPriceListId());
                                    }
                                }
                            }
                        }
                        break;

                    case PaymentType:
                        if (ivendObjects.getPaymentType() != null) {
                            if (ivendObjects.getPaymentType().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isPaymentTypeExistIntoDB(ivendObjects.getPaymentType().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("PmtPaymentType", "PaymentTypeKey =?", new String[]{ivendObjects.getPaymentType().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from PmtPaymentType with Id: " + ivendObjects.getPaymentType().getId());
                                } else {
                                    long paymentTypeId = insertPaymentTypeDetail(ivendObjects.getPaymentType(), isRecordExist);
                                    if (paymentTypeId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into PmtPaymentType with ID: " + ivendObjects.getPaymentType().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into PmtPaymentType with ID: " + ivendObjects.getPaymentType().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into PmtPaymentType with ID: " + ivendObjects.getPaymentType().getId());
                                    }
                                }
                                // All three payment-type child tables are cleared on every object,
                                // including a deleted payment type, and rebuilt from whatever
                                // lists the payload carries.
                                deleteDataIfAny("PmtPaymentTypeAttribute", ivendObjects.getPaymentType().getKey(), "PaymentTypeKey = ?");
                                deleteDataIfAny("PmtPaymentTypeSurcharge", ivendObjects.getPaymentType().getKey(), "PaymentTypeKey = ?");
                                deleteDataIfAny("PmtPaymentTypeDiscount", ivendObjects.getPaymentType().getKey(), "PaymentTypeKey = ?");

                                ArrayList<PaymentTypeAttributeList> paymentTypeAttributes = ivendObjects.getPaymentType().getPaymentTypeAttributeList();
                                if (paymentTypeAttributes != null && paymentTypeAttributes.size() > 0) {
                                    for (int i = 0; i < paymentTypeAttributes.size(); i++) {
                                        PaymentTypeAttributeList paymentTypeAttribute = paymentTypeAttributes.get(i);
                                        // After the clear above, this lookup can only find a row
                                        // stored under another payment type; it runs independent
                                        // of isInitialization.
                                        int payTypeAttributeExist = isPaymentTypeAttributeExistIntoDB(paymentTypeAttribute.getPaymentTypeAttributeKey());
                                        long id = insertPaymentTypeAttribute(paymentTypeAttribute, payTypeAttributeExist, ivendObjects.getPaymentType().getKey());
                                        if (id > 0) {
                                            if (payTypeAttributeExist == 0) {
                                                Mylog.i("iVendPOS", "Inserting data into PmtPaymentTypeAttribute  with PaymentTypeAttributeKey : " + paymentTypeAttribute.getPaymentTypeAttributeKey());
                                            } else {
                                                Mylog.i("iVendPOS", "Updating data into PmtPaymentTypeAttribute  with PaymentTypeAttributeKey : " + paymentTypeAttribute.getPaymentTypeAttributeKey());
                                            }
                                        } else {
                                            Mylog.i("iVendPOS", "Error Inserting data into PmtPaymentTypeAttribute  with PaymentTypeAttributeKey : " + paymentTypeAttribute.getPaymentTypeAttributeKey());
                                        }
                                    }
                                }
                                ArrayList<PaymentTypeSurchargeList> paymentTypeSurcharge = ivendObjects.getPaymentType().getPaymentTypeSurchargeList();
                                if (paymentTypeSurcharge != null && paymentTypeSurcharge.size() > 0) {
                                    for (int i = 0; i < paymentTypeSurcharge.size(); i++) {
                                        PaymentTypeSurchargeList paymentTypeSurcharg = paymentTypeSurcharge.get(i);
                                        int payTypeSurchargeExist = isPaymentTypeSurchargeExistIntoDB(paymentTypeSurcharg.getPaymentTypeSurchargeKey());
                                        long id = insertPaymentTypeSurcharge(paymentTypeSurcharg, payTypeSurchargeExist, ivendObjects.getPaymentType().getKey());
                                        if (id > 0) {
                                            if (payTypeSurchargeExist == 0) {
                                                Mylog.i("iVendPOS", "Inserting data into PmtPaymentTypeSurcharge  with SurchargeTypeKey : " + paymentTypeSurcharg.getSurchargeTypeKey());
                                            } else {
                                                Mylog.i("iVendPOS", "Updating data into PmtPaymentTypeSurcharge  with SurchargeTypeKey : " + paymentTypeSurcharg.getSurchargeTypeKey());
                                            }
                                        } else {
                                            Mylog.i("iVendPOS", "Error Inserting data into PmtPaymentTypeSurcharge  with SurchargeTypeKey : " + paymentTypeSurcharg.getSurchargeTypeKey());
                                        }
                                    }
                                }

                                ArrayList<PaymentTypeDiscountList> paymentTypeDiscount = ivendObjects.getPaymentType().getPaymentTypeDiscountList();
                                if (paymentTypeDiscount != null && paymentTypeDiscount.size() > 0) {
                                    for (int i = 0; i < paymentTypeDiscount.size(); i++) {
                                        PaymentTypeDiscountList paymentTypeDisc = paymentTypeDiscount.get(i);
                                        int payTypeDisExist = isPaymentTypeDiscountExistIntoDB(paymentTypeDisc.getPaymentTypeDiscountKey());
                                        long id = insertPaymentTypeDiscount(paymentTypeDisc, payTypeDisExist, ivendObjects.getPaymentType().getKey());
                                        if (id > 0) {
                                            if (payTypeDisExist == 0) {
                                                Mylog.i("iVendPOS", "Inserting data into PmtPaymentTypeDiscount  with DiscountType : " + paymentTypeDisc.getDiscountType());
                                            } else {
                                                Mylog.i("iVendPOS", "Updating data into PmtPaymentTypeDiscount  with DiscountType : " + paymentTypeDisc.getDiscountType());
                                            }
                                        } else {
                                            Mylog.i("iVendPOS", "Error Inserting data into PmtPaymentTypeDiscount  with DiscountType : " + paymentTypeDisc.getDiscountType());
                                        }
                                    }
                                }
                            }
                        }
                        break;

                    case TaxCode:
                        if (ivendObjects.getTaxCode() != null) {
                            if (ivendObjects.getTaxCode().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isTaxCodeExistIntoDB(ivendObjects.getTaxCode().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("TaxTaxCode", "TaxCodeKey = ?", new String[]{ivendObjects.getTaxCode().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from TaxTaxCode with ID: " + ivendObjects.getTaxCode().getId());
                                } else {
                                    long taxCodeId = insertTaxCodeDetail(ivendObjects.getTaxCode(), isRecordExist);
                                    if (taxCodeId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into TaxTaxCode with ID: " + ivendObjects.getTaxCode().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into TaxTaxCode with ID: " + ivendObjects.getTaxCode().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into TaxTaxCode with ID: " + ivendObjects.getTaxCode().getId());
                                    }
                                }
                                // Tax period rows are cleared on every tax code object, including
                                // a delete, and then rebuilt. Null list entries are skipped.
                                db.execSQL("DELETE FROM TaxTaxPeriodDefinition WHERE TaxCodeKey = ?", new String[]{ivendObjects.getTaxCode().getKey()});
                                if (ivendObjects.getTaxCode().getTaxPeriodDefinitionList() != null && ivendObjects.getTaxCode().getTaxPeriodDefinitionList().size() > 0) {
                                    for (int i = 0; i < ivendObjects.getTaxCode().getTaxPeriodDefinitionList().size(); i++) {
                                        if (ivendObjects.getTaxCode().getTaxPeriodDefinitionList().get(i) != null) {
                                            long id = insertTaxPeriodDefinitionDetails((TaxPeriodDefinitionList) ivendObjects.getTaxCode().getTaxPeriodDefinitionList().get(i), ivendObjects.getTaxCode().getKey());
                                            if (id > 0) {
                                                Mylog.i("iVendPOS", "Inserting data into TaxTaxPeriodDefinition with Tax Code ID: " + ivendObjects.getTaxCode().getId());
                                            } else {
                                                Mylog.i("iVendPOS", "Error Inserting data into TaxTaxPeriodDefinition with Tax Code ID: " + ivendObjects.getTaxCode().getId());
                                            }
                                        }
                                    }
                                }

                            }
                        }
                        break;
                    case CustomTransactionInfoGrid:
                        if (ivendObjects.getCustomTransactionInfoGrid() != null) {
                            if (ivendObjects.getCustomTransactionInfoGrid().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isCustomTransactionInfoGridExistIntoDB(ivendObjects.getCustomTransactionInfoGrid().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("CfgCustomTransactionInfoGrid", "CustomTransactionInfoGridKey = ?", new String[]{ivendObjects.getCustomTransactionInfoGrid().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from CfgCustomTransactionInfoGrid with Id: " + ivendObjects.getCustomTransactionInfoGrid().getId());
                                } else {
                                    long customTrInfID = insertCustomTransactionInfoGrid(ivendObjects.getCustomTransactionInfoGrid(), isRecordExist);
                                    if (customTrInfID > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into CfgCustomTransactionInfoGrid with ID: " + ivendObjects.getCustomTransactionInfoGrid().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into CfgCustomTransactionInfoGrid with ID: " + ivendObjects.getCustomTransactionInfoGrid().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into CfgCustomTransactionInfoGrid with ID: " + ivendObjects.getCustomTransactionInfoGrid().getId());
                                    }
                                }

                                ArrayList<CustomTransactionInfoGridDetailList> customTransactionInfoGridDetailList = ivendObjects.getCustomTransactionInfoGrid().getCustomTransactionInfoGridDetailList();
                                // A null detail list is skipped. Each detail is looked up by its
                                // id, independent of isInitialization, and deleted only when it
                                // exists and the operation type is 2 or 3.
                                if (customTransactionInfoGridDetailList != null) {
                                    for (int i = 0; i < customTransactionInfoGridDetailList.size(); i++) {
                                        int iCustomTransactionInfoGriDetaildExist = isCustomTransactionInfoGridDetailExistIntoDB(customTransactionInfoGridDetailList.get(i).getCustomTransactionInfoGridDetailId());
                                        if (iCustomTransactionInfoGriDetaildExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                            db.delete("CfgCustomTransactionInfoGridDetail", "CustomTransactionInfoGridDetailKey = ?", new String[]{customTransactionInfoGridDetailList.get(i).getCustomTransactionInfoGridDetailId()});
                                            Mylog.i("iVendPOS", "Delete data from CfgCustomTransactionInfoGridDetail with CustomTransactionInfoGridDetailId: " + customTransactionInfoGridDetailList.get(i).getCustomTransactionInfoGridDetailId());

                                        } else {
                                            long customTransactionInfoGridDetailId = insertCustomTransactionInfoGridDetail(customTransactionInfoGridDetailList.get(i), iCustomTransactionInfoGriDetaildExist, ivendObjects.getCustomTransactionInfoGrid().getKey());
                                            if (customTransactionInfoGridDetailId > 0) {
                                                if (iCustomTransactionInfoGriDetaildExist == 0) {
                                                    Mylog.i("iVendPOS", "Inserting data into CfgCustomTransactionInfoGridDetail with CustomTransactionInfoGridDetailId: " + customTransactionInfoGridDetailList.get(i).getCustomTransactionInfoGridDetailId());
                                                } else {
                                                    Mylog.i("iVendPOS", "Updating data into CfgCustomTransactionInfoGridDetail with CustomTransactionInfoGridDetailId: " + customTransactionInfoGridDetailList.get(i).getCustomTransactionInfoGridDetailId());
                                                }
                                            } else {
                                                Mylog.i("iVendPOS", "Error Inserting data into CfgCustomTransactionInfoGridDetail with CustomTransactionInfoGridDetailId: " + customTransactionInfoGridDetailList.get(i).getCustomTransactionInfoGridDetailId());
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        break;
                    case LineItemAttribute:
                        if (ivendObjects.getLineAttribute() != null) {
                            // This type is gated on a non-zero sequence rather than on a non-null
                            // key.
                            if (ivendObjects.getLineAttribute().getSequence() != 0) {
                                if(isInitialization) {
                                    isRecordExist = isLineAttributeExistIntoDB(ivendObjects.getLineAttribute().getLineAttributeKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("CfgLineAttribute", "LineAttributeKey=?", new String[]{ivendObjects.getLineAttribute().getLineAttributeKey()});
                                    Mylog.i("iVendPOS", "Delete data from CfgLineAttribute  with LineAttributeKey: " + ivendObjects.getLineAttribute().getLineAttributeKey());
                                } else {
                                    long saleAttrId = insertLineAttribute(ivendObjects.getLineAttribute(), isRecordExist);
                                    if (saleAttrId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into CfgLineAttribute  with LineAttributeKey: " + ivendObjects.getLineAttribute().getLineAttributeKey());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into CfgLineAttribute  with LineAttributeKey: " + ivendObjects.getLineAttribute().getLineAttributeKey());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into CfgLineAttribute  with LineAttributeKey: " + ivendObjects.getLineAttribute().getLineAttributeKey());
                                    }
                                }
                                // Each valid value is looked up every time, independent of
                                // isInitialization, and deleted only when found and the operation
                                // type is 2 or 3.
                                ArrayList<ValidValueItem> valueItems = ivendObjects.getLineAttribute().getValidValueItems();
                                if (valueItems != null && valueItems.size() > 0) {
                                    for (int i = 0; i < valueItems.size(); i++) {
                                        int iCfAttValExit = isLineAttributeValidValueExistIntoDB(valueItems.get(i).getValidValueKey());
                                        if (iCfAttValExit == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                            db.delete("CfgAttributeValidValues", "ValidValueKey=?", new String[]{valueItems.get(i).getValidValueKey()});
                                            Mylog.i("iVendPOS", "Delete data from CfgAttributeValidValues  with ValidValueKey: " + valueItems.get(i).getValidValueKey());
                                        } else {
                                            // Appending "" passes the key as a String; a null key
                                            // becomes the text "null".
                                            long id = insertLineAttributeValidValue(valueItems.get(i), iCfAttValExit, ivendObjects.getLineAttribute().getLineAttributeKey() + "");
                                            if (id > 0) {
                                                if (iCfAttValExit == 0) {
                                                    Mylog.i("iVendPOS", "Inserting data into CfgAttributeValidValues  with ValidValueKey: " + valueItems.get(i).getValidValueKey());
                                                } else {
                                                    Mylog.i("iVendPOS", "Updating data into CfgAttributeValidValues  with ValidValueKey: " + valueItems.get(i).getValidValueKey());
                                                }
                                            } else {
                                                Mylog.i("iVendPOS", "Error Inserting data into CfgAttributeValidValues  with ValidValueKey: " + valueItems.get(i).getValidValueKey());
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        break;
                    case SaleAttribute:
                        if (ivendObjects.getSaleAttribute() != null) {
                            if (ivendObjects.getSaleAttribute().getSaleAttributeKey()!= null) {
                                if (isInitialization) {
                                    isRecordExist = isSaleAttributeExistIntoDB(ivendObjects.getSaleAttribute().getSaleAttributeKey());
                                }
                                Mylog.i("DeltaQueuHandler", "isSaleAttributeExist=" + isRecordExist + " OperationType=" + ivendObjects.getOperationType());
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("CfgSaleAttribute", "SaleAttributeKey=?", new String[]{ivendObjects.getSaleAttribute().getSaleAttributeKey()});
                                    Mylog.i("iVendPOS", "Delete data from CfgSaleAttribute  with SaleAttributeKey: " + ivendObjects.getSaleAttribute().getSaleAttributeKey());
                                } else {
                                    long saleAttrId = insertSaleAttribute(ivendObjects.getSaleAttribute(), isRecordExist);
                                    if (saleAttrId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into CfgSaleAttribute  with SaleAttributeKey: " + ivendObjects.getSaleAttribute().getSaleAttributeKey());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into CfgSaleAttribute  with SaleAttributeKey: " + ivendObjects.getSaleAttribute().getSaleAttributeKey());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into CfgSaleAttribute  with SaleAttributeKey: " + ivendObjects.getSaleAttribute().getSaleAttributeKey());
                                    }
                                }
                                // Sale attribute valid values follow the same per-item rule as
                                // line attribute values.
                                ArrayList<ValidValueItem2> valueItems = ivendObjects.getSaleAttribute().getValidValueItems();
                                if (valueItems != null && valueItems.size() > 0) {
                                    for (int i = 0; i < valueItems.size(); i++) {
                                        int iCfAttValExit = isSaleAttributeValidValueExistIntoDB(valueItems.get(i).getKey());
                                        if (iCfAttValExit == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                            db.delete("CfgAttributeValidValues", "ValidValueKey=?", new String[]{valueItems.get(i).getKey()});
                                            Mylog.i("iVendPOS", "Delete data from CfgAttributeValidValues  with ValidValueKey: " + valueItems.get(i).getKey());
                                        } else {
                                            long id = insertSaleAttributeValidValue(valueItems.get(i), iCfAttValExit, ivendObjects.getSaleAttribute().getKey());
                                            if (id > 0) {
                                                if (iCfAttValExit == 0) {
                                                    Mylog.i("iVendPOS", "Inserting data into CfgAttributeValidValues  with ValidValueKey: " + valueItems.get(i).getValidValueKey());
                                                } else {
                                                    Mylog.i("iVendPOS", "Updating data into CfgAttributeValidValues  with ValidValueKey: " + valueItems.get(i).getValidValueKey());
                                                }
                                            } else {
                                                Mylog.i("iVendPOS", "Error Inserting data into CfgAttributeValidValues  with ValidValueKey: " + valueItems.get(i).getValidValueKey());
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        break;

                    case PriceList:
                        if (ivendObjects.getPriceList() != null) {
                            if (ivendObjects.getPriceList().getKey() != null) {
                                if(isInitialization) {
                                    isRecordExist = isPriceExistIntoDB(ivendObjects.getPriceList().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("PrcPriceList", "PriceListKey = ?", new String[]{ivendObjects.getPriceList().getKey() + ""});
                                    Mylog.i("iVendPOS", "Delete data from PrcPriceList  with PriceListKey: " + ivendObjects.getPriceList().getKey());

                                } else {
                                    long countryId = insertPriceListDetail(ivendObjects.getPriceList(), isRecordExist);
                                    if (countryId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into PrcPriceList with Id: " + ivendObjects.getPriceList().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into PrcPriceList with Id: " + ivendObjects.getPriceList().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into PrcPriceList with Id: " + ivendObjects.getPriceList().getId());
                                    }
                                }
                                if (ivendObjects.getPriceList().getPriceMatrixList() != null && ivendObjects.getPriceList().getPriceMatrixList().size() > 0) {
                                    for (int i = 0; i < ivendObjects.getPriceList().getPriceMatrixList().size(); i++) {
                                        PriceMatrixList priceMatLis = (PriceMatrixList) ivendObjects.getPriceList().getPriceMatrixList().get(i);
                                        // When initializing, each matrix lookup replaces the price
                                        // list's value in isRecordExist. Matrix rows are only
                                        // inserted or updated here, never deleted.
                                        if(isInitialization) {
                                            isRecordExist = isPriceMatrixExistIntoDB(priceMatLis.getKey());
                                        }
                                        long id = insertPriceMatrix(priceMatLis, isRecordExist, ivendObjects.getPriceList().getKey());
                                        if (id > 0) {
                                            if (isRecordExist == 0) {
                                                Mylog.i("iVendPOS", "Inserting data into PrcPriceMatrix with ProductKey: " + priceMatLis.getProductKey() + " and PriceListKey: " + priceMatLis.getPriceListKey());
                                            } else {
                                                Mylog.i("iVendPOS", "Updating data into PrcPriceMatrix with ProductKey: " + priceMatLis.getProductKey() + " and PriceListKey: " + priceMatLis.getPriceListKey());
                                            }
                                        } else {
                                            Mylog.i("iVendPOS", "Error Inserting data into PrcPriceMatrix with ProductKey: " + priceMatLis.getProductKey() + " and PriceListKey: " + priceMatLis.getPriceListKey());
                                        }
                                    }
                                }
                                if (ivendObjects.getPriceList().getPriceUOMMatrixList() != null && ivendObjects.getPriceList().getPriceUOMMatrixList().size() > 0) {
                                    for (int i = 0; i < ivendObjects.getPriceList().getPriceUOMMatrixList().size(); i++) {
                                        PriceUOMMatrixList uomMatrix = (PriceUOMMatrixList) ivendObjects.getPriceList().getPriceUOMMatrixList().get(i);
                                        // Same reuse of isRecordExist for the UOM matrix rows.
                                        // After this loop the flag reflects the last matrix
                                        // checked.
                                        if(isInitialization) {
                                            isRecordExist = isPriceUOMMatrixExistIntoDB(uomMatrix.getKey());
                                        }
                                        long id = insertPrcUOMPriceMatrix(uomMatrix, isRecordExist, ivendObjects.getPriceList().getKey());
                                        if (id > 0) {
                                            if (isRecordExist == 0) {
                                                Mylog.i("iVendPOS", "Inserting data into PrcUOMPriceMatrix with ProductKey: " + uomMatrix.getProductKey() + " and PriceListKey: " + uomMatrix.getPriceListKey());
                                            } else {
                                                Mylog.i("iVendPOS", "Updating data into PrcUOMPriceMatrix with ProductKey: " + uomMatrix.getProductKey() + " and PriceListKey: " + uomMatrix.getPriceListKey());
                                            }
                                        } else {
                                            Mylog.i("iVendPOS", "Error Inserting data into PrcUOMPriceMatrix with ProductKey: " + uomMatrix.getProductKey() + " and PriceListKey: " + uomMatrix.getPriceListKey());
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case StorePriceList:
                        // This if has no braces, so the inner if is its only body. The break below
                        // runs in either case.
                        if (ivendObjects.getStorePriceList() != null)
                            if (ivendObjects.getStorePriceList().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isStorePriceListExist(ivendObjects.getStorePriceList().getKey());
                                }
                                Mylog.i("DeltaQueueJSON", "isREcrodExist=" + isRecordExist + "OperationType= " + ivendObjects.getOperationType() + "StorePriceList=" + ivendObjects.getStorePriceList());
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("RtlStorePriceList", "StorePriceListKey = ?", new String[]{ivendObjects.getStorePriceList().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from RtlStorePriceList  with Key: " + ivendObjects.getStorePriceList().getKey());
                                } else {
                                    long storePriceListId = insertRtlStorePriceListDetail(ivendObjects.getStorePriceList(), isRecordExist);
                                    if (storePriceListId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into RtlStorePriceList with PriceListId: " + ivendObjects.getStorePriceList().getPriceListId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into RtlStorePriceList with PriceListId: " + ivendObjects.getStorePriceList().getPriceListId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into RtlStorePriceList with PriceListId: " + ivendObjects.getStorePriceList().getPriceListId());
                                    }
                                }
                            }
                        break;

                    case UserDefinedFieldDetail:
                        if (ivendObjects.getUserDefinedFieldsDetails() != null) {
                            if (ivendObjects.getUserDefinedFieldsDetails().getUserDefinedFieldDetailKey() != null
                                    && ivendObjects.getUserDefinedFieldsDetails().getObjectName() != null
                                    && !ivendObjects.getUserDefinedFieldsDetails().getObjectName().equalsIgnoreCase("")) {
                                // The object name must parse as an int; non-numeric text throws,
                                // and the catch skips the object. A missing table row is created
                                // first. The detail helper receives whatever key results, which
                                // may still be empty if that insert failed.
                                String userDefinedTableKey = isUserDefinedTableExist(Integer.parseInt(ivendObjects.getUserDefinedFieldsDetails().getObjectName()));
                                if (userDefinedTableKey == null || userDefinedTableKey.equalsIgnoreCase("")) {
                                    userDefinedTableKey = insertUserDefinedTable(ivendObjects.getUserDefinedFieldsDetails());
                                    if (userDefinedTableKey != null && !userDefinedTableKey.equalsIgnoreCase("")) {
                                        Mylog.i("iVendPOS", "Inserting data into CfgUserDefinedTable  with FieldName: " + ivendObjects.getUserDefinedFieldsDetails().getFieldName());
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into CfgUserDefinedTable with FieldName: " + ivendObjects.getUserDefinedFieldsDetails().getFieldName());
                                    }
                                }
                                if (isInitialization) {
                                    isRecordExist = isUserDefinedDetailsIdExists(ivendObjects.getUserDefinedFieldsDetails().getUserDefinedFieldDetailKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("CfgUserDefinedFieldDetail", "UserDefinedFieldDetailKey = ?", new String[]{ivendObjects.getUserDefinedFieldsDetails().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from CfgUserDefinedFieldDetail with FieldName: " + ivendObjects.getUserDefinedFieldsDetails().getFieldName());
                                } else {
                                    long fieldDetailId = insertUserDefinedFieldDetailsDetail(ivendObjects.getUserDefinedFieldsDetails(), userDefinedTableKey, isRecordExist);
                                    if (fieldDetailId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into CfgUserDefinedFieldDetail  with FieldName: " + ivendObjects.getUserDefinedFieldsDetails().getFieldName());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into CfgUserDefinedFieldDetail  with FieldName: " + ivendObjects.getUserDefinedFieldsDetails().getFieldName());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into CfgUserDefinedFieldDetail with FieldName: " + ivendObjects.getUserDefinedFieldsDetails().getFieldName());
                                    }
                                }
                            }
                        }
                        break;

                    case UserDefinedFieldDetailValidValue:
                        if (ivendObjects.getUserDefinedFieldsValidValue() != null) {
                            if (ivendObjects.getUserDefinedFieldsValidValue().getUserDefinedFieldValidValueKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isUserDefinedValidValueKeyExists(ivendObjects.getUserDefinedFieldsValidValue().getUserDefinedFieldValidValueKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("CfgUserDefinedFieldValidValue", "UserDefinedFieldValidValueKey = ?", new String[]{ivendObjects.getUserDefinedFieldsValidValue().getUserDefinedFieldValidValueKey()});
                                    Mylog.i("iVendPOS", "Delete data from CfgUserDefinedFieldValidValue with UserDefinedFieldValidValueKey: " + ivendObjects.getUserDefinedFieldsValidValue().getUserDefinedFieldValidValueKey());
                                } else {
                                    long validValueId = insertUserDefinedValidValueDetail(ivendObjects.getUserDefinedFieldsValidValue(), isRecordExist);
                                    if (validValueId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into CfgUserDefinedFieldValidValue  with UserDefinedFieldValidValueKey : " + ivendObjects.getUserDefinedFieldsValidValue().getUserDefinedFieldValidValueKey());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into CfgUserDefinedFieldValidValue  with UserDefinedFieldValidValueKey : " + ivendObjects.getUserDefinedFieldsValidValue().getUserDefinedFieldValidValueKey());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into CfgUserDefinedFieldValidValue with UserDefinedFieldValidValueKey : " + ivendObjects.getUserDefinedFieldsValidValue().getUserDefinedFieldValidValueKey());
                                    }
                                }
                            }
                        }
                        break;

                    case StoreGroupBase:
                        if (ivendObjects.getStoreGroup() != null) {
                            if (ivendObjects.getStoreGroup().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isStoreGroupExist(ivendObjects.getStoreGroup().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("RtlStoreGroup", "StoreGroupKey = ?", new String[]{ivendObjects.getStoreGroup().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from RtlStoreGroup  with Id: " + ivendObjects.getStoreGroup().getId());
                                } else {
                                    long storeGroupId = insertRtlStoreGroup(ivendObjects.getStoreGroup(), isRecordExist);
                                    if (storeGroupId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into RtlStoreGroup with Id: " + ivendObjects.getStoreGroup().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into RtlStoreGroup with Id: " + ivendObjects.getStoreGroup().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into RtlStoreGroup with Id: " + ivendObjects.getStoreGroup().getId());
                                    }
                                }
                            }
                        }
                        break;

                    case PriceMatrix:
                        if (ivendObjects.getPriceMatrix() != null) {
                            if (ivendObjects.getPriceMatrix().getKey() != null) {
                                if(isInitialization) {
                                    isRecordExist = isPriceMatrixExistIntoDB(ivendObjects.getPriceMatrix().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("PrcPriceMatrix", "PrcPriceMatrixKey = ?", new String[]{ivendObjects.getPriceMatrix().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from PrcPriceMatrix with PrcPriceMatrixKey: " + ivendObjects.getPriceMatrix().getProductId() + " and PriceListId: " + ivendObjects.getPriceMatrix().getPriceListId());
                                } else {
                                    // Unlike the price list branch, this helper takes no parent
                                    // key.
                                    long priceMatrixId = insertPriceMatrix(ivendObjects.getPriceMatrix(), isRecordExist);
                                    if (priceMatrixId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into PrcPriceMatrix with ProductId: " + ivendObjects.getPriceMatrix().getProductId() + " and PriceListId: " + ivendObjects.getPriceMatrix().getPriceListId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into PrcPriceMatrix with ProductId: " + ivendObjects.getPriceMatrix().getProductId() + " and PriceListId: " + ivendObjects.getPriceMatrix().getPriceListId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into PrcPriceMatrix with ProductId: " + ivendObjects.getPriceMatrix().getProductId() + " and PriceListId: " + ivendObjects.getPriceMatrix().getPriceListId());
                                    }
                                }
                                //Inventory price update
                                long id = updateInvInventoryItemPriceDetail(ivendObjects.getPriceMatrix().getProductKey(), ivendObjects.getPriceMatrix().getPrice());
                                if (id > 0) {
                                    Mylog.i("iVendPOS", "Updating data into InvInventoryItem with ProductId: " + ivendObjects.getPriceMatrix().getProductId());
                                } else {
                                    Mylog.i("iVendPOS", "Error Inserting data into InvInventoryItem with ProductId: " + ivendObjects.getPriceMatrix().getProductId());
                                }
                            }
                        }
                        break;

                    case ProductCost:
                        if (ivendObjects.getProductCost() != null) {
                            if (ivendObjects.getProductCost().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isProductCostExist(ivendObjects.getProductCost().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("InvProductCost", "ProductCostKey=?", new String[]{ivendObjects.getProductCost().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from InvProductCost with ProductId: " + ivendObjects.getProductCost().getProductId());
                                } else {
                                    long countryId = insertInvProductCost(ivendObjects.getProductCost(), isRecordExist);
                                    if (countryId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into InvProductCost  with ProductId: " + ivendObjects.getProductCost().getProductId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into InvProductCost  with ProductId: " + ivendObjects.getProductCost().getProductId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into InvProductCost  with ProductId: " + ivendObjects.getProductCost().getProductId());
                                    }
                                }
                            }
                        }
                        break;

                    case FulfillmentPlan:
                        if (ivendObjects.getFulfillmentPlan() != null) {
                            if (ivendObjects.getFulfillmentPlan().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isFulfillmentPlanExistIntoDB(ivendObjects.getFulfillmentPlan().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("FulFulfillmentPlan", "FulfillmentPlanKey =?", new String[]{ivendObjects.getFulfillmentPlan().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from FulFulfillmentPlan with Id: " + ivendObjects.getFulfillmentPlan().getId());
                                } else {
                                    long countryId = insertFulfillmentPlanDetail(ivendObjects.getFulfillmentPlan(), isRecordExist);
                                    if (countryId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into FulFulfillmentPlan with ID: " + ivendObjects.getFulfillmentPlan().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into FulFulfillmentPlan with ID: " + ivendObjects.getFulfillmentPlan().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into FulFulfillmentPlan with ID: " + ivendObjects.getFulfillmentPlan().getId());
                                    }
                                }

                                deleteDataIfAny("FulFulfillmentPlanSurcharge", ivendObjects.getFulfillmentPlan().getKey(), "FulfillmentPlanKey = ?");

                                ArrayList<FulfillmentPlanSurchargeList> fulfillmentPlanSurcharges = ivendObjects.getFulfillmentPlan().getFulfillmentPlanSurchargeList();
                                if (fulfillmentPlanSurcharges != null && fulfillmentPlanSurcharges.size() > 0) {
                                    for (int j = 0; j < fulfillmentPlanSurcharges.size(); j++) {

                                        int fulPlanSurExist = isFulfillmentPlanSurExistIntoDB(ivendObjects.getFulfillmentPlan().getKey());
                                        // Each surcharge is inserted after the clear above, with
                                        // the flag from the lookup.
                                        long id = insertFulfillmentPlanSurcharge(ivendObjects.getFulfillmentPlan().getKey(), fulfillmentPlanSurcharges.get(j), fulPlanSurExist);
                                        if (id > 0) {
                                            if (fulPlanSurExist == 0) {
                                                Mylog.i("iVendPOS", "Inserting data into FulFulfillmentPlanSurcharge with Fulfillment Plan ID: " + ivendObjects.getFulfillmentPlan().getId() + " And Surcharge Key:" + fulfillmentPlanSurcharges.get(j).getSurchargeKey());
                                            } else {
                                                Mylog.i("iVendPOS", "Updating data into FulFulfillmentPlanSurcharge with Fulfillment Plan ID: " + ivendObjects.getFulfillmentPlan().getId() + " And Surcharge Key:" + fulfillmentPlanSurcharges.get(j).getSurchargeKey());
                                            }
                                        } else {
                                            Mylog.i("iVendPOS", "Error Inserting data into FulFulfillmentPlanSurcharge with Fulfillment Plan ID: " + ivendObjects.getFulfillmentPlan().getId() + " And Surcharge Key:" + fulfillmentPlanSurcharges.get(j).getSurchargeKey());
                                        }
                                    }
                                }
                            }
                        }
                        break;

                    // Image keys are appended to "" only to pass them as Strings; the key is
                    // already known to be non-null.
                    case ProductImages:
                        Mylog.e(TAG, "OperationType=" + ivendObjects.getOperationType());
                        if (ivendObjects.getProductImage() != null) {
                            if (ivendObjects.getProductImage().getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isProductImageExist(ivendObjects.getProductImage().getKey());
                                }
                                Mylog.e(TAG, "OperationType=" + ivendObjects.getOperationType() + "isRecordExist=" + isRecordExist);
                                if ((isRecordExist == 1) && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("InvProductImages", "ProductImageKey = ?", new String[]{ivendObjects.getProductImage().getKey() + ""});
                                    Mylog.i("iVendPOS", "Delete data from InvProductImages  with Id: " + ivendObjects.getProductImage().getKey());
                                } else {
                                    long countryId = insertProductImage(ivendObjects.getProductImage(), isRecordExist);
                                    if (countryId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into InvProductImages with Id: " + ivendObjects.getProductImage().getProductId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into InvProductImages with Id: " + ivendObjects.getProductImage().getProductId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into InvProductImages with Id: " + ivendObjects.getProductImage().getProductId());
                                    }
                                }
                            }
                        }
                        break;

                    case RedeemedGiftCertificate:
                        if(ivendObjects.getRedeemedGiftCertificate() != null){
                            if(ivendObjects.getRedeemedGiftCertificate().getKey() != null){
                                RedeemedGiftCertificate redeemedGiftCertificate = ivendObjects.getRedeemedGiftCertificate();
                                if(isInitialization) {
                                    // When initializing, the certificate is matched by serial
                                    // number, certificate key and issuing store. A local row under
                                    // a different key is deleted, and the incoming object is
                                    // written as new under its own key. A match on the same key is
                                    // treated as existing, and no match as new.
                                    String key = getGiftCertificateKey(redeemedGiftCertificate.getSerialNumber(), redeemedGiftCertificate.getGiftCertificateKey(), redeemedGiftCertificate.getIssueStoreKey());
                                    if (!StringUtils.isNullOrEmpty(key)) {
                                        if (!key.equalsIgnoreCase(ivendObjects.getRedeemedGiftCertificate().getKey())) {
                                            db.delete("PmtGiftCertificate", "GiftCertificateKey = ?", new String[]{key});
                                            isRecordExist = 0;
                                        } else
                                            isRecordExist = 1;
                                    } else {
                                        isRecordExist = 0;
                                    }
                                }
                                // The delete uses the incoming key, so it removes only a row
                                // stored under that key.
                                if(isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("PmtGiftCertificate", "GiftCertificateKey = ?", new String[]{redeemedGiftCertificate.getKey()+""});
                                    Mylog.i("iVendPOS", "Delete data from PmtGiftCertificate  with Key: " + redeemedGiftCertificate.getKey());
                                }
                                else{
                                    // When not initializing, the flag is 0 here, so the helper is
                                    // called as for a new certificate.
                                    long gcId = insertRedeemedPmtGiftCertificate(redeemedGiftCertificate, isRecordExist);
                                    if(gcId>0){
                                        if(isRecordExist == 0){
                                            Mylog.i("iVendPOS", "Inserting data into PmtGiftCertificate with Id: " + redeemedGiftCertificate.getGiftCertificateId());
                                        }
                                        else{
                                            Mylog.i("iVendPOS", "Updating data into PmtGiftCertificate with Id: " + redeemedGiftCertificate.getGiftCertificateId());
                                        }
                                    }
                                    else{
                                        Mylog.i("iVendPOS", "Error Inserting data into PmtGiftCertificate with Id: " + redeemedGiftCertificate.getGiftCertificateId());
                                    }
                                }
                            }
                        }
                        break;

                    case ExpiredGiftCertificate:
                        if(ivendObjects.getExpiredGiftCertificate() != null){
                            if(ivendObjects.getExpiredGiftCertificate().getKey() != null){
                                ExpiredGiftCertificate expiredGiftCertificate = ivendObjects.getExpiredGiftCertificate();
                                if(isInitialization) {
                                    // Same matching rule as for redeemed certificates: a local row
                                    // under a different key is replaced, and a row under the same
                                    // key is updated.
                                    String key = getGiftCertificateKey(expiredGiftCertificate.getSerialNumber(), expiredGiftCertificate.getGiftCertificateKey(), expiredGiftCertificate.getIssueStoreKey());
                                    if (!StringUtils.isNullOrEmpty(key)) {
                                        if (!key.equalsIgnoreCase(ivendObjects.getExpiredGiftCertificate().getKey())) {
                                            db.delete("PmtGiftCertificate", "GiftCertificateKey = ?", new String[]{key});
                                            isRecordExist = 0;
                                        } else
                                            isRecordExist = 1;
                                    } else {
                                        isRecordExist = 0;
                                    }
                                }
                                if(isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("PmtGiftCertificate", "GiftCertificateKey = ?", new String[]{expiredGiftCertificate.getKey()+""});
                                    Mylog.i("iVendPOS", "Delete data from PmtGiftCertificate  with Key: " + expiredGiftCertificate.getKey());
                                }
                                else{
                                    long gcId = insertPmtGiftCertificate(expiredGiftCertificate, isRecordExist);
                                    if(gcId>0){
                                        if(isRecordExist == 0){
                                            Mylog.i("iVendPOS", "Inserting data into PmtGiftCertificate with Id: " + expiredGiftCertificate.getGiftCertificateId());
                                        }
                                        else{
                                            Mylog.i("iVendPOS", "Updating data into PmtGiftCertificate with Id: " + expiredGiftCertificate.getGiftCertificateId());
                                        }
                                    }
                                    else{
                                        Mylog.i("iVendPOS", "Error Inserting data into PmtGiftCertificate with Id: " + expiredGiftCertificate.getGiftCertificateId());
                                    }
                                }
                            }
                        }
                        break;

                    case SecurityFunction:
                        if (ivendObjects.getSecurityFunction() != null) {
                            SecurityFunction securityFun = ivendObjects.getSecurityFunction();
                            if (securityFun.getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isSecurityFunExists(securityFun.getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("SecSecurityFunction", "SecurityFunctionKey = ?", new String[]{securityFun.getKey()});
                                    Mylog.i("iVendPOS", "Delete data from SecSecurityFunction with Key: " + securityFun.getKey());
                                } else {
                                    long secFuncId = insertSecurityFunTable(securityFun, isRecordExist);
                                    if (secFuncId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into SecSecurityFunction  with Key: " + securityFun.getKey());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into SecSecurityFunction  with Key: " + securityFun.getKey());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into SecSecurityFunction  with Key: " + securityFun.getKey());
                                    }
                                }
                            }
                        }
                        break;

                    case SecuritySubFunction:
                        if (ivendObjects.getSecuritySubFunction() != null) {
                            SecuritySubFunction securitySubFun = ivendObjects.getSecuritySubFunction();
                            if (securitySubFun.getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isSecuritySubFunExists(securitySubFun.getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("SecSecuritySubFunction", "SecuritySubFunctionKey = ?", new String[]{securitySubFun.getKey()});
                                    Mylog.i("iVendPOS", "Delete data from SecSecuritySubFunction with Key: " + securitySubFun.getKey());
                                } else {
                                    long secSubFuncId = insertSecuritySubFunTable(securitySubFun, isRecordExist);
                                    if (secSubFuncId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into SecSecuritySubFunction  with Key: " + securitySubFun.getKey());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into SecSecuritySubFunction  with Key: " + securitySubFun.getKey());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into SecSecuritySubFunction  with Key: " + securitySubFun.getKey());
                                    }
                                }
                            }
                        }
                        break;

                    case SecurityRole:
                        if (ivendObjects.getSecurityRole() != null) {
                            SecurityRole securityRole = ivendObjects.getSecurityRole();
                            if (securityRole.getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isSecurityRoleExists(securityRole.getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("SecSecurityRole", "SecurityRoleKey = ?", new String[]{securityRole.getKey()});
                                    Mylog.i("iVendPOS", "Delete data from SecSecurityRole with Key: " + securityRole.getKey());
                                } else {
                                    long secRoleId = insertSecurityRoleTable(securityRole, isRecordExist);
                                    if (secRoleId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into SecSecurityRole  with Key: " + securityRole.getKey());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into SecSecurityRole  with Key: " + securityRole.getKey());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into SecSecurityRole  with Key: " + securityRole.getKey());
                                    }
                                }
                                // Role functions and their sub-functions are only inserted or
                                // updated here, never deleted, even when the role itself was
                                // deleted. When initializing, each lookup replaces the role's
                                // value in isRecordExist.
                                if (!CommonUtils.isListEmptyOrNull(securityRole.getSecurityRoleSecurityFunctionList())) {
                                    for (int i = 0; i < securityRole.getSecurityRoleSecurityFunctionList().size(); i++) {
                                        SecurityRoleSecurityFunction secRoleSecFun = (SecurityRoleSecurityFunction) securityRole.getSecurityRoleSecurityFunctionList().get(i);
                                        // Function entries that are null or have no key are not
                                        // written.
                                        if (secRoleSecFun != null && secRoleSecFun.getKey() != null) {
                                            if (isInitialization) {
                                                isRecordExist = isSecurityRoleFunExists(secRoleSecFun.getKey());
                                            }
                                            // The flag passed here is the one from this function's
                                            // own lookup when initializing, and 0 otherwise.
                                            long secRoleSecFunId = insertSecurityRoleFunTable(secRoleSecFun, isRecordExist);
                                            if (secRoleSecFunId > 0) {
                                                if (isRecordExist == 0) {
                                                    Mylog.i("iVendPOS", "Inserting data into SecSecurityRoleSecurityFunction  with Key: " + secRoleSecFun.getKey());
                                                } else {
                                                    Mylog.i("iVendPOS", "Updating data into SecSecurityRoleSecurityFunction  with Key: " + secRoleSecFun.getKey());
                                                }
                                            } else {
                                                Mylog.i("iVendPOS", "Error Inserting data into SecSecurityRoleSecurityFunction  with Key: " + secRoleSecFun.getKey());
                                            }
                                        }
                                        // Sub-functions are processed for each function entry in
                                        // the list, in list order.
                                        if (!CommonUtils.isListEmptyOrNull(secRoleSecFun.getSecurityRoleSecuritySubFunction())) {
                                            for (int j = 0; j < secRoleSecFun.getSecurityRoleSecuritySubFunction().size(); j++) {
                                                SecurityRoleSecuritySubFunction secRoleSecSubFun = (SecurityRoleSecuritySubFunction) secRoleSecFun.getSecurityRoleSecuritySubFunction().get(j);
                                                // Sub-function entries that are null or have no key
                                                // are not written.
                                                if (secRoleSecSubFun != null && secRoleSecSubFun.getKey() != null) {
                                                    if (isInitialization) {
                                                        isRecordExist = isSecurityRoleSubFunExists(secRoleSecSubFun.getKey());
                                                    }
                                                    long subRoleId = insertSecurityRoleSubFunTable(secRoleSecSubFun, isRecordExist);
                                                    if (subRoleId > 0) {
                                                        if (isRecordExist == 0) {
                                                            Mylog.i("iVendPOS", "Inserting data into SecSecurityRoleSecuritySubFunction  with Key: " + secRoleSecSubFun.getKey());
                                                        } else {
                                                            Mylog.i("iVendPOS", "Updating data into SecSecurityRoleSecuritySubFunction  with Key: " + secRoleSecSubFun.getKey());
                                                        }
                                                    } else {
                                                        Mylog.i("iVendPOS", "Error Inserting data into SecSecurityRoleSecuritySubFunction  with Key: " + secRoleSecSubFun.getKey());
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                        break;

                    case SecurityRoleSecurityFunction:
                        if (ivendObjects.getSecurityRoleSecurityFunction() != null) {
                            SecurityRoleSecurityFunction secRoleSecFun = ivendObjects.getSecurityRoleSecurityFunction();
                            if (secRoleSecFun.getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isSecurityRoleFunExists(secRoleSecFun.getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("SecSecurityRoleSecurityFunction", "SecurityRoleSecurityFunctionKey = ?", new String[]{secRoleSecFun.getKey()});
                                    Mylog.i("iVendPOS", "Delete data from SecSecurityRoleSecurityFunction with Key: " + secRoleSecFun.getKey());
                                } else {
                                    long secRoleSecFunId = insertSecurityRoleFunTable(secRoleSecFun, isRecordExist);
                                    if (secRoleSecFunId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into SecSecurityRoleSecurityFunction  with Key: " + secRoleSecFun.getKey());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into SecSecurityRoleSecurityFunction  with Key: " + secRoleSecFun.getKey());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into SecSecurityRoleSecurityFunction  with Key: " + secRoleSecFun.getKey());
                                    }
                                }
                            }
                        }
                        break;

                    case SecurityRoleSecuritySubFunction:
                        if (ivendObjects.getSecurityRoleSecuritySubFunction() != null) {
                            SecurityRoleSecuritySubFunction secRoleSecSubFun = ivendObjects.getSecurityRoleSecuritySubFunction();
                            if (secRoleSecSubFun.getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isSecurityRoleSubFunExists(secRoleSecSubFun.getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("SecSecurityRoleSecuritySubFunction", "SecurityRoleSecuritySubFunctionKey = ?", new String[]{secRoleSecSubFun.getKey()});
                                    Mylog.i("iVendPOS", "Delete data from SecSecurityRoleSecuritySubFunction with Key: " + secRoleSecSubFun.getKey());
                                } else {
                                    long subRoleId = insertSecurityRoleSubFunTable(secRoleSecSubFun, isRecordExist);
                                    if (subRoleId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into SecSecurityRoleSecuritySubFunction  with Key: " + secRoleSecSubFun.getKey());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into SecSecurityRoleSecuritySubFunction  with Key: " + secRoleSecSubFun.getKey());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into SecSecurityRoleSecuritySubFunction  with Key: " + secRoleSecSubFun.getKey());
                                    }
                                }
                            }
                        }
                        break;

                    case SecurityGroup:
                        if (ivendObjects.getSecurityGroup() != null) {
                            if (ivendObjects.getSecurityGroup().getKey() != null) {
                                if(isInitialization) {
                                    isRecordExist = isSecurityGroupExists(ivendObjects.getSecurityGroup().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("SecSecurityGroup", "SecurityGroupKey = ?", new String[]{ivendObjects.getSecurityGroup().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from SecSecurityGroup with Key: " + ivendObjects.getSecurityGroup().getKey());
                                } else {
                                    long secGroupId = insertSecurityGroupTable(ivendObjects.getSecurityGroup(), isRecordExist);
                                    if (secGroupId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into SecSecurityGroup  with Key: " + ivendObjects.getSecurityGroup().getKey());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into SecSecurityGroup  with Key: " + ivendObjects.getSecurityGroup().getKey());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into SecSecurityGroup  with Key: " + ivendObjects.getSecurityGroup().getKey());
                                    }
                                }
                            }
                        }
                        break;

                    case SecurityGroupSecurityFunction:
                        if (ivendObjects.getSecurityGroupSecurityFunction() != null) {
                            SecurityGroupSecurityFunction secGroupSecFun = ivendObjects.getSecurityGroupSecurityFunction();
                            if (secGroupSecFun.getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isSecurityGroupFunExists(secGroupSecFun.getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("SecSecurityGroupSecurityFunction", "SecurityGroupSecurityFunctionKey = ?", new String[]{secGroupSecFun.getKey()});
                                    Mylog.i("iVendPOS", "Delete data from SecSecurityGroupSecurityFunction with Key: " + secGroupSecFun.getKey());
                                } else {
                                    long secGroupSubFunId = insertSecurityGroupFunTable(secGroupSecFun, isRecordExist);
                                    if (secGroupSubFunId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into SecSecurityGroupSecurityFunction  with Key: " + secGroupSecFun.getKey());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into SecSecurityGroupSecurityFunction  with Key: " + secGroupSecFun.getKey());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into SecSecurityGroupSecurityFunction  with Key: " + secGroupSecFun.getKey());
                                    }
                                }
                            }
                        }
                        break;

                    case SecurityGroupSecuritySubFunction:
                        if (ivendObjects.getSecurityGroupSecuritySubFunction() != null) {
                            SecurityGroupSecuritySubFunction secGroupSecSubFun = ivendObjects.getSecurityGroupSecuritySubFunction();
                            if (secGroupSecSubFun.getKey() != null) {
                                if (isInitialization) {
                                    isRecordExist = isSecurityGroupSubFunExists(secGroupSecSubFun.getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("SecSecurityGroupSecuritySubFunction", "SecurityGroupSecuritySubFunctionKey = ?", new String[]{secGroupSecSubFun.getKey()});
                                    Mylog.i("iVendPOS", "Delete data from SecSecurityGroupSecuritySubFunction with Key: " + secGroupSecSubFun.getKey());
                                } else {
                                    long secGroupSubFunId = insertSecurityGroupSubFunTable(secGroupSecSubFun, isRecordExist);
                                    if (secGroupSubFunId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into SecSecurityGroupSecuritySubFunction  with Key: " + secGroupSecSubFun.getKey());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into SecSecurityGroupSecuritySubFunction  with Key: " + secGroupSecSubFun.getKey());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into SecSecurityGroupSecuritySubFunction  with Key: " + secGroupSecSubFun.getKey());
                                    }
                                }
                            }
                        }
                        break;

                    case SecurityUser:
                        if (ivendObjects.getSecurityUser() != null) {
                            if (ivendObjects.getSecurityUser().getKey() != null) {
                                if(isInitialization) {
                                    isRecordExist = isSecurityUserExistIntoDB(ivendObjects.getSecurityUser().getKey());
                                }
                                if (isRecordExist == 1 && (ivendObjects.getOperationType() == 2 || ivendObjects.getOperationType() == 3)) {
                                    db.delete("SecSecurityUser", "SecurityUserKey=?", new String[]{ivendObjects.getSecurityUser().getKey()});
                                    Mylog.i("iVendPOS", "Delete data from SecSecurityUser with Id: " + ivendObjects.getSecurityUser().getId());
                                } else {
                                    long userId = insertSecurityUserDetail(ivendObjects.getSecurityUser(), isRecordExist);
                                    if (userId > 0) {
                                        if (isRecordExist == 0) {
                                            Mylog.i("iVendPOS", "Inserting data into SecSecurityUser with ID: " + ivendObjects.getSecurityUser().getId());
                                        } else {
                                            Mylog.i("iVendPOS", "Updating data into SecSecurityUser with ID: " + ivendObjects.getSecurityUser().getId());
                                        }
                                    } else {
                                        Mylog.i("iVendPOS", "Error Inserting data into SecSecurityUser with ID: " + ivendObjects.getSecurityUser().getId());
                                    }
                                }
                            }
                        }
                        break;
                    // A source type with no matching case writes nothing and logs nothing.
                    default:
                        break;

                }
            } catch (Exception ex) {
                // Only the exception message is logged; the object is dropped, and the caller is
                // not told it failed.
                Mylog.e(TAG, ex.getLocalizedMessage());
            }

        }
    }


}
