package com.allaza.ivendpos.serverToDeviceSync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.beans.CustomerIQ;
import com.allaza.ivendpos.beans.PostTransactionItem;
import com.allaza.ivendpos.beans.UserFields;
import com.allaza.ivendpos.dbhelper.DBAdapter;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.DBUtils;
import com.allaza.ivendpos.utility.FileUtils;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.utility.XmlTagName;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.UUID;

// Handles the database connection, the insertion of queued sync scripts and product
// images, and the routing of synced objects into local tables (insert, update or delete).
public class DeltaQueueJSONDBHelper {
    private String TAG = "DeltaQueueJSONDBHelper";
    private DBAdapter mDBConnection;
    private SQLiteDatabase db;
    /**
     * Existence flag for the row currently being written: 1 when a lookup found it, 0 otherwise.
     * It is reset for each object, then overwritten in turn by the parent lookup and by any nested
     * lookup that reuses it (category product links, price matrices, security role functions,
     * store address, UOM group detail). After such a loop it holds the last child's value, not the
     * parent's.
     */
    private int isRecordExist;
    private String date;
    /**
     * Gates every parent existence lookup in insertDataIntoLocalDB. When false, isRecordExist keeps
     * the 0 set at the top of that method, the delete branches cannot run, and every helper is
     * called as for a new row.
     */
    private boolean isInitialization = false;

    public DeltaQueueJSONDBHelper(boolean checkFlag){
        this.isInitialization = checkFlag;
        mDBConnection = DBUtils.createDB();
    }
    private static boolean isInteger(String s, int radix) {
        if (s.isEmpty())
            return false;
        for (int i = 0; i < s.length(); i++) {
            if (i == 0 && s.charAt(i) == '-') {
                if (s.length() == 1)
                    return false;
                else
                    continue;
            }
            if (Character.digit(s.charAt(i), radix) < 0)
                return false;
        }
        return true;
    }
    // --------------------------------------------------------------------------------------
    // open() / close() DB(SQLite) connection and transaction handling
    // --------------------------------------------------------------------------------------
    public DeltaQueueJSONDBHelper open() throws SQLException {
        this.db = this.mDBConnection.getWritableDatabase();
        return this;
    }

    public void beginTransaction() {
        this.db.beginTransaction();
    }

    public void endTransaction() {
        this.db.endTransaction();
    }

    public void setTransactionSuccessful() {
        this.db.setTransactionSuccessful();
    }

    public synchronized void close() {
        this.mDBConnection.close();
    }
    // --------------------------------------------------------------------------------------
    // insertDeltaQueueScript(ArrayList<DeltaQueueScript>) inserting all queries into local DB
    // --------------------------------------------------------------------------------------
    public void insertDeltaQueueScript(ArrayList<DeltaQueueScript> arrSqlQuery){
        if(arrSqlQuery != null && arrSqlQuery.size() > 0){
            this.db.beginTransaction();
            try{
                DeltaQueueScript deltaQueueScript;
                for(int i = 0; i < arrSqlQuery.size(); i++){
                    deltaQueueScript = arrSqlQuery.get(i);
                    if(deltaQueueScript != null){
                        // -99: plain SQL query, 51: product image
                        switch (deltaQueueScript.getSourceType()){
                            case -99:
                                if(deltaQueueScript.getSqlQuery() != null && deltaQueueScript.getSqlQuery().getQuery() != null && !deltaQueueScript.getSqlQuery().getQuery().equalsIgnoreCase("")){
                                    try{
                                        if(i == arrSqlQuery.size() - 1)
                                            Mylog.i("iVendPOS", "Insert Query of IntegrationKey="+deltaQueueScript.getIntegrationKey());
                                        this.db.execSQL(deltaQueueScript.getSqlQuery().getQuery());
                                    }catch (Exception e) {
                                        Mylog.e(TAG, e.getLocalizedMessage());
                                        Mylog.i("iVendPOS", "Error on IntegrationKey="+deltaQueueScript.getIntegrationKey());
                                        Mylog.i("iVendPOS", "Error Query="+deltaQueueScript.getSqlQuery().getQuery());
                                    }
                                }
                                break;
                            case 51:
                                Mylog.e("DeltaQueueJSONDBHelper", "ProductImage");
                                if(deltaQueueScript.getProductImage() != null)
                                {
                                    try{
                                        if(this.insertProductImage(deltaQueueScript.getProductImage()) > 0){
                                            Mylog.i("iVendPOS", "Inserting data into InvProductImages with ProductId: " + deltaQueueScript.getProductImage().getProductId());
                                        }else{
                                            Mylog.i("iVendPOS", "Error Inserting data into InvProductImages with ProductId: " + deltaQueueScript.getProductImage().getProductId());
                                        }
                                    }catch (Exception e) {
                                        Mylog.e(TAG, e.getLocalizedMessage());
                                        Mylog.i("iVendPOS", "Error on IntegrationKey="+deltaQueueScript.getIntegrationKey());
                                        Mylog.i("iVendPOS", "Error Inserting data into InvProductImages with productId="+deltaQueueScript.getProductImage().getProductId());
                                    }
                                }
                                break;
                        }
                    }
                }
                this.db.setTransactionSuccessful();
            }catch (Exception e){
                Mylog.e(TAG, e.getLocalizedMessage());
            }finally{
                this.db.endTransaction();
            }
        }
    }
    private long insertProductImage(ProductImage productImage){
        long returnValue = -1;
        ContentValues values = new ContentValues();
        values.put("ProductImageKey", this.getKeyValue(productImage.getKey()));
        values.put("ProductKey", this.getKeyValue(productImage.getProductKey()));
        values.put("ImageData", productImage.getImageBase64String());
        returnValue = this.db.insert("InvProductImages", null, values);
        return  returnValue;
    }
    // Operation types 2 and 3 remove an existing record; otherwise it is inserted or updated.
    public void updateSyncInventoryDataIntoLocalDB(IvendObjects ivendObject){
        if(ivendObject != null){
            if(ivendObject.getInventoryItem() != null && ivendObject.getInventoryItem().getKey() != null){
                InventoryItem mInventoryItem = ivendObject.getInventoryItem();
                int isRecordExist = this.isInvInventoryExistIntoDB(mInventoryItem.getKey());
                if(isRecordExist == 1 && (ivendObject.getOperationType() == 2 || ivendObject.getOperationType() == 3)){
                    this.db.delete("InvInventoryItem", "InventoryItemKey =?", new String[] { mInventoryItem.getKey() });
                    Mylog.i("iVendPOS", "Delete data from InvInventoryItem with InventoryItemKey: " + mInventoryItem.getKey());
                }else{
                    if(this.insertInvInventoryDetail(mInventoryItem, isRecordExist) > 0){
                        if(isRecordExist == 0){
                            Mylog.i("iVendPOS", "Inserting data into InvInventoryItem with InventoryItemKey: " + mInventoryItem.getKey());
                        }else{
                            Mylog.i("iVendPOS", "Updating data into InvInventoryItem with InventoryItemKey: " + mInventoryItem.getKey());
                        }
                    }else{
                        Mylog.i("iVendPOS", "Error Inserting data into InvInventoryItem with InventoryItemKey: " + mInventoryItem.getKey());
                    }
                }
            }else if(ivendObject.getBatch() != null && ivendObject.getBatch().getKey() != null){
                int isRecordExist = this.isInvBatchExistIntoDB(ivendObject.getBatch().getKey());
                if(isRecordExist == 1 && (ivendObject.getOperationType() == 2 || ivendObject.getOperationType() == 3)){
                    this.db.delete("InvBatch", "BatchKey =?", new String[] { ivendObject.getBatch().getKey() });
                    Mylog.i("iVendPOS", "Delete data from InvBatch with BatchKey: " + ivendObject.getBatch().getKey());
                }else{
                    if(this.insertInvBatchDetail(ivendObject.getBatch(), isRecordExist) > 0){
                        if(isRecordExist == 0){
                            Mylog.i("iVendPOS", "Inserting data into InvBatch with BatchKey: " + ivendObject.getBatch().getKey());
                        }else{
                            Mylog.i("iVendPOS", "Updating data into InvBatch with BatchKey: " + ivendObject.getBatch().getKey());
                        }
                    }else{
                        Mylog.i("iVendPOS", "Error Inserting data into InvBatch with BatchKey: " + ivendObject.getBatch().getKey());
                    }
                }
            }else if(ivendObject.getSerial() != null && ivendObject.getSerial().getKey() !=null){
                if(ivendObject.getSerial().getStatus() == IvendEnums.SerialStatus.Sold.getValue()){
                    String oldSerialKey = this.getSoldSerialKeyIfExisted(ivendObject.getSerial().getSerialNumber());
                    if(!StringUtils.isNullOrEmpty(oldSerialKey) && !ivendObject.getSerial().getKey().equals(oldSerialKey)) {
                        this.db.delete("InvSerial", "SerialKey =? ", new String[]{oldSerialKey});
                    }
                }
                int isRecordExist = this.isInvSerialExistIntoDB(ivendObject.getSerial().getKey());
                if(isRecordExist == 1 && (ivendObject.getOperationType() == 2 || ivendObject.getOperationType() == 3)){
                    this.db.delete("InvSerial", "SerialKey =? ", new String[]{ivendObject.getSerial().getKey()});
                    Mylog.i("iVendPOS", "Delete data from InvSerial with SerialKey: " + ivendObject.getSerial().getKey());
                }else{
                    if(this.insertSerialDetail(ivendObject.getSerial(), isRecordExist) > 0){
                        if(isRecordExist == 0){
                            Mylog.i("iVendPOS", "Inserting data into InvSerial with SerialKey: " + ivendObject.getSerial().getKey());
                        }else{
                            Mylog.i("iVendPOS", "Updating data into InvSerial with SerialKey: " + ivendObject.getSerial().getKey());
                        }
                    }else{
                        Mylog.i("iVendPOS", "Error Inserting data into InvSerial with SerialKey: " + ivendObject.getSerial().getKey());
                    }
                }
            }else if(ivendObject.getBatchLocation() != null && ivendObject.getBatchLocation().getKey() != null){
                BatchLocation mBatchLocation = ivendObject.getBatchLocation();
                int isRecordExist = this.isBatchLocationExist(mBatchLocation.getKey());
                if(isRecordExist == 1 && (ivendObject.getOperationType() == 2 || ivendObject.getOperationType() == 3)){
                    this.db.delete("InvBatchLocation", "BatchLocationKey=?", new String[]
                            { mBatchLocation.getKey()});
                    Mylog.i("iVendPOS", "Delete data from InvBatchLocation with BatchLocationKey: " + mBatchLocation.getKey());
                }else{
                    if(this.insertInvBatchLocation(mBatchLocation, isRecordExist) > 0){
                        if(isRecordExist == 0){
                            Mylog.i("iVendPOS", "Inserting data into InvBatchLocation with BatchLocationKey: " + mBatchLocation.getKey());
                        }else{
                            Mylog.i("iVendPOS", "Updating data into InvBatchLocation with BatchLocationKey: " + mBatchLocation.getKey());
                        }
                    }else{
                        Mylog.i("iVendPOS", "Error Inserting data into InvBatchLocation with BatchLocationKey: " + mBatchLocation.getKey());
                    }
                }
            }else if(ivendObject.getInventoryLocation() != null && ivendObject.getInventoryLocation().getKey() != null){
                int isRecordExist = this.isProductInventoryLocationExist(ivendObject.getInventoryLocation().getKey());
                if(isRecordExist == 1 && (ivendObject.getOperationType() == 2 || ivendObject.getOperationType() == 3)){
                    this.db.delete("InvInventoryLocation", "InventoryLocationKey=?", new String[]
                            { ivendObject.getInventoryLocation().getKey()});
                    Mylog.i("iVendPOS", "Delete data from InvInventoryLocation with InventoryLocationKey: " + ivendObject.getInventoryLocation().getKey());
                }else{
                    if(this.insertInvInventoryLocationInventory(ivendObject.getInventoryLocation(), isRecordExist) > 0){
                        if(isRecordExist == 0){
                            Mylog.i("iVendPOS", "Inserting data into InvInventoryLocation with InventoryLocationKey: " + ivendObject.getInventoryLocation().getKey());
                        }else{
                            Mylog.i("iVendPOS", "Updating data into InvInventoryLocation with InventoryLocationKey: " + ivendObject.getInventoryLocation().getKey());
                        }
                    }else{
                        Mylog.i("iVendPOS", "Error Inserting data into InvInventoryLocation with InventoryLocationKey: " + ivendObject.getInventoryLocation().getKey());
                    }
                }
            }
        }
    }

    // Applies server-to-device delta sync objects to the local SQLite database. Each object is
    // dispatched on its source type to one table, and some types also rebuild child tables. The
    // per-object state is kept in fields (isRecordExist, date), so one instance must handle one object
    // at a time; two overlapping calls would overwrite each other's flags.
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
                                    db.delete("RtlRetailProfile", "RetailProfileKey = ?", new String[]{ivendObjects.getRetailProfile().getKey()});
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
                                        ProductList productList = ivendObjects.getProductCategory().getProductList().get(i);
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
                                    db.delete("PrcProductDiscountGroup", "ProductDiscountGroupKey = ?", new String[]{ivendObjects.getProductDiscountGroup().getKey()});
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
                                    db.delete("CusCustomerPriceGroup", "customerPriceGroupKey = ?", new String[]{ivendObjects.getCustomerPriceGroup().getKey()});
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
                                    db.delete("CusCustomerDiscountGroup", "CustomerDiscountGroupKey = ?", new String[]{ivendObjects.getCustomerDiscountGroup().getKey()});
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
                                    db.delete("LoyLoyaltyCardInformation", "LoyaltyCardInformationKey = ?", new String[]{ivendObjects.getLoyaltyCardInformation().getKey()});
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
                                        InventoryLocationList inLoc = ivendObjects.getProduct().getInventoryLocationList().get(i);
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
                                            long id = insertTaxPeriodDefinitionDetails(ivendObjects.getTaxCode().getTaxPeriodDefinitionList().get(i), ivendObjects.getTaxCode().getKey());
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
                                        PriceMatrixList priceMatLis = ivendObjects.getPriceList().getPriceMatrixList().get(i);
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
                                        PriceUOMMatrixList uomMatrix = ivendObjects.getPriceList().getPriceUOMMatrixList().get(i);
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
                                        SecurityRoleSecurityFunction secRoleSecFun = securityRole.getSecurityRoleSecurityFunctionList().get(i);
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
                                                SecurityRoleSecuritySubFunction secRoleSecSubFun = secRoleSecFun.getSecurityRoleSecuritySubFunction().get(j);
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

    // Applies queued server-to-device changes to the local database. Each routine fills a
    // ContentValues row from one record and either updates the existing row (mode 1) or inserts
    // a new one (mode 0); any other mode returns -1.
    /*
     * for Updating PMT Gift Certificate Table
     */
    private long insertRedeemedPmtGiftCertificate(
            RedeemedGiftCertificate redeemedGiftCertificate, int operationType) {
        // Builds a PmtGiftCertificate row from a redeemed certificate. The columns set here are
        // written in both modes. Columns set only inside the insert branch are never changed by a
        // later update.
        ContentValues cv = new ContentValues();
        cv.put("GiftCertificateKey",
                getKeyValue(redeemedGiftCertificate.getKey()));
        cv.put("CustomerKey",
                redeemedGiftCertificate.getCustomerKey());
        cv.put("SerialNumberKey",
                redeemedGiftCertificate.getSerialNumberKey());
        cv.put("BalanceAmount",
                redeemedGiftCertificate.getFinalBalance());
        // ValidDate and IssueDate are converted with toString() without a null check, so both must
        // be non-null or this throws before anything is written.
        cv.put("ValidDate",
                redeemedGiftCertificate.getValidDate().toString());
        cv.put("IssueDate",
                redeemedGiftCertificate.getIssueDate().toString());
        cv.put("IssueStoreKey",
                redeemedGiftCertificate.getIssueStoreKey());
        cv.put("Status",
                redeemedGiftCertificate.getStatusValue());
        cv.put("SerialNumber",
                redeemedGiftCertificate.getSerialNumber());

        // In update mode the return value is the number of rows changed, so 0 means no row
        // matched. The match uses the raw getKey() string, while the key column is written through
        // getKeyValue, and the two must agree for the update to hit this row.
        if (operationType == 1) {
            return db.update("PmtGiftCertificate", cv,
                    "GiftCertificateKey = ? ",
                    new String[]{redeemedGiftCertificate.getKey()});
        } else if (operationType == 0) {

            // These columns are added only after the update branch is passed. That keeps
            // ProductKey, the transaction keys, the totals and the audit columns from being
            // overwritten on update. ProductKey comes from getGiftCertificateKey(), not from
            // getKey().
            cv.put("ProductKey",
                    redeemedGiftCertificate.getGiftCertificateKey());
            // A new random UUID is generated on every insert. Applying the same record twice in
            // insert mode therefore produces two rows with different transaction keys.
            cv.put("TransactionKey", UUID.randomUUID()
                    .toString());
            cv.put("TransactionGiftCertificateKey",
                    UUID.randomUUID().toString());
            cv.put("Price", 0.0);
            cv.put("Quantity", 1);
            cv.put("Total",
                    redeemedGiftCertificate.getFinalBalance());
            cv.put("SubsidiaryKey", "");
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            return db.insert("PmtGiftCertificate", null, cv);
        }
        // Any mode other than 0 or 1 ends here. SQLiteDatabase.insert also returns -1 on failure,
        // so the result alone does not show which of the two happened.
        return -1l;
    }

    /*
     * for Updating PMT Gift Certificate Table
     */
    private long insertPmtGiftCertificate(
            ExpiredGiftCertificate expiredGiftCertificate, int operationType) {
        // Builds exactly the same PmtGiftCertificate row as insertRedeemedPmtGiftCertificate, only
        // from an expired record. A column change in one needs the same change in the other to
        // keep the two aligned.
        ContentValues cv = new ContentValues();
        cv.put("GiftCertificateKey",
                getKeyValue(expiredGiftCertificate.getKey()));
        cv.put("CustomerKey",
                expiredGiftCertificate.getCustomerKey());
        cv.put("SerialNumberKey",
                expiredGiftCertificate.getSerialNumberKey());
        cv.put("BalanceAmount",
                expiredGiftCertificate.getFinalBalance());
        cv.put("ValidDate",
                expiredGiftCertificate.getValidDate().toString());
        cv.put("IssueDate",
                expiredGiftCertificate.getIssueDate().toString());
        cv.put("IssueStoreKey",
                expiredGiftCertificate.getIssueStoreKey());
        cv.put("Status",
                expiredGiftCertificate.getStatusValue());
        cv.put("SerialNumber",
                expiredGiftCertificate.getSerialNumber());

        if (operationType == 1) {
            return db.update("PmtGiftCertificate", cv,
                    "GiftCertificateKey = ? ",
                    new String[]{expiredGiftCertificate.getKey()});
        } else if (operationType == 0) {

            cv.put("ProductKey",
                    expiredGiftCertificate.getGiftCertificateKey());
            cv.put("TransactionKey", UUID.randomUUID()
                    .toString());
            cv.put("TransactionGiftCertificateKey",
                    UUID.randomUUID().toString());
            cv.put("Price", 0.0);
            cv.put("Quantity", 1);
            cv.put("Total",
                    expiredGiftCertificate.getFinalBalance());
            cv.put("SubsidiaryKey", "");
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            return db.insert("PmtGiftCertificate", null, cv);
        }
        return -1l;
    }

    /*
     * for updating sec security group
     */
    private long insertSecurityGroupTable(SecurityGroup securityGroup,
                                          int operationType) {
        ContentValues cv = new ContentValues();
        cv.put("SecurityGroupKey",
                getKeyValue(securityGroup.getKey()));

        // Only the key column is in the values at this point. An update therefore rewrites just
        // SecurityGroupKey, and Id and Description are set, to empty strings, only on insert.
        if (operationType == 1) {
            return db.update("SecSecurityGroup", cv,
                    "SecurityGroupKey = ? ",
                    new String[]{securityGroup.getKey()});
        } else if (operationType == 0) {
            cv.put("Id", "");
            cv.put("Description", "");
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            return db.insert("SecSecurityGroup", null, cv);
        }
        return -1l;
    }

    /*
     * for updating sec security group function
     */
    private long insertSecurityGroupFunTable(
            SecurityGroupSecurityFunction securityGroupSecurityFunction,
            int operationType) {
        ContentValues cv = new ContentValues();
        cv.put("SecurityGroupSecurityFunctionKey",
                getKeyValue(securityGroupSecurityFunction.getKey()));
        cv.put("SecurityFunctionKey",
                securityGroupSecurityFunction.getSecurityFunctionKey());
        cv.put("SecurityGroupKey",
                securityGroupSecurityFunction.getSecurityGroupKey());
        cv.put("AccessLevel",
                securityGroupSecurityFunction.getAccessLevel());

        if (operationType == 1) {
            return db.update("SecSecurityGroupSecurityFunction", cv,
                    "SecurityGroupSecurityFunctionKey = ? ",
                    new String[]{securityGroupSecurityFunction.getKey()});
        } else if (operationType == 0) {
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            return db.insert("SecSecurityGroupSecurityFunction", null, cv);
        }
        return -1l;
    }

    /*
     * for updating sec security group sub function
     */
    private long insertSecurityGroupSubFunTable(
            SecurityGroupSecuritySubFunction securityGroupSecuritySubFunction,
            int operationType) {
        ContentValues cv = new ContentValues();
        cv.put("SecurityGroupSecuritySubFunctionKey",
                getKeyValue(securityGroupSecuritySubFunction.getKey()));
        cv.put("SecuritySubFunctionKey",
                securityGroupSecuritySubFunction.getSecuritySubFunctionKey());
        cv.put("SecurityGroupKey",
                securityGroupSecuritySubFunction.getSecurityGroupKey());
        cv.put("AccessLevel",
                securityGroupSecuritySubFunction.getAccessLevel());

        if (operationType == 1) {
            return db.update("SecSecurityGroupSecuritySubFunction", cv,
                    "SecurityGroupSecuritySubFunctionKey = ? ",
                    new String[]{securityGroupSecuritySubFunction.getKey()});
        } else if (operationType == 0) {
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            return db.insert("SecSecurityGroupSecuritySubFunction", null, cv);
        }
        return -1l;
    }

    /*
     * for Updating sec security role table
     */
    private long insertSecurityRoleTable(SecurityRole securityRole,
                                         int operationType) {
        ContentValues cv = new ContentValues();
        cv.put("SecurityRoleKey",
                getKeyValue(securityRole.getKey()));
        cv.put("Id", securityRole.getId());
        cv.put("Description", securityRole.getDescription());
        cv.put("DisplayProfileKey",
                securityRole.getDisplayProfileId());
        cv.put("CanAssignAtStore",
                getIntFromBool(securityRole.getCanAssignAtStore()));

        if (operationType == 1) {
            return db.update("SecSecurityRole", cv,
                    "SecurityRoleKey = ? ",
                    new String[]{securityRole.getKey()});
        } else if (operationType == 0) {
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            return db.insert("SecSecurityRole", null, cv);
        }
        return -1l;
    }

    /*
     * for updating sec security role function
     */
    private long insertSecurityRoleFunTable(
            SecurityRoleSecurityFunction securityRoleSecurityFunction,
            int operationType) {
        ContentValues cv = new ContentValues();
        cv.put("SecurityRoleSecurityFunctionKey",
                getKeyValue(securityRoleSecurityFunction.getKey()));
        cv.put("SecurityRoleKey",
                securityRoleSecurityFunction.getSecurityRoleKey());
        cv.put("SecurityFunctionKey",
                securityRoleSecurityFunction.getSecurityFunctionKey());
        cv.put("AccessLevel",
                securityRoleSecurityFunction.getAccessLevel());

        if (operationType == 1) {
            return db.update("SecSecurityRoleSecurityFunction", cv,
                    "SecurityRoleSecurityFunctionKey = ? ",
                    new String[]{securityRoleSecurityFunction.getKey()});
        } else if (operationType == 0) {
            // Unlike most other routines, this insert writes no Created, Modified, CreatedBy or
            // ModifiedBy columns.
            return db.insert("SecSecurityRoleSecurityFunction", null, cv);
        }
        return -1l;
    }

    /*
     * for updating sec security role Sub function
     */
    private long insertSecurityRoleSubFunTable(
            SecurityRoleSecuritySubFunction securityRoleSecuritySubFunction,
            int operationType) {
        ContentValues cv = new ContentValues();
        cv.put("SecurityRoleSecuritySubFunctionKey",
                getKeyValue(securityRoleSecuritySubFunction.getKey()));
        cv.put("SecurityRoleKey",
                securityRoleSecuritySubFunction.getSecurityRoleKey());
        cv.put("SecuritySubFunctionKey",
                securityRoleSecuritySubFunction.getSecuritySubFunctionKey());
        cv.put("AccessLevel",
                securityRoleSecuritySubFunction.getAccessLevel());
        cv.put("SecurityFunctionKey",
                securityRoleSecuritySubFunction.getSecurityFunctionKey());

        if (operationType == 1) {
            return db.update("SecSecurityRoleSecuritySubFunction", cv,
                    "SecurityRoleSecuritySubFunctionKey = ? ",
                    new String[]{securityRoleSecuritySubFunction.getKey()});
        } else if (operationType == 0) {
            // Like the role-function insert, this writes no audit columns.
            return db.insert("SecSecurityRoleSecuritySubFunction", null, cv);
        }
        return -1l;
    }

    /*
     * for updating sec security fuction
     */
    private long insertSecurityFunTable(SecurityFunction secFun,
                                        int operationType) {
        ContentValues cv = new ContentValues();
        cv.put("SecurityFunctionKey",
                getKeyValue(secFun.getKey()));
        cv.put("OrderBy", getIntFromBool(secFun.getOrderBy()));
        cv.put("IsActive", getIntFromBool(secFun.getIsActive()));
        cv.put("ShowInLoyaltyStandalone", getIntFromBool(secFun.getShowInLoyaltyStandalone()));

        if (operationType == 1) {
            return db.update("SecSecurityFunction", cv,
                    "SecurityFunctionKey = ? ",
                    new String[]{secFun.getKey()});
        } else if (operationType == 0) {
            cv.put("Id", "");
            cv.put("Description", "");
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            return db.insert("SecSecurityFunction", null, cv);
        }
        return -1l;
    }

    /*
     * for updating sec security sub function
     */
    private long insertSecuritySubFunTable(SecuritySubFunction secSubFun,
                                           int operationType) {
        ContentValues cv = new ContentValues();
        cv.put("SecuritySubFunctionKey",
                getKeyValue(secSubFun.getKey()));
        cv.put("SecurityFunctionKey  ",
                secSubFun.getSecurityFunctionKey());
        cv.put("OrderBy", getIntFromBool(secSubFun.getOrderBy()));
        cv.put("IsActive", getIntFromBool(secSubFun.getIsActive()));
        cv.put("ShowInLoyaltyStandalone", getIntFromBool(secSubFun.getShowInLoyaltyStandalone()));
        // IsBooleanType is set to 1 before the mode check, so both inserts and updates write it.
        cv.put("IsBooleanType", 1);
        if (operationType == 1) {
            return db.update("SecSecuritySubFunction", cv,
                    "SecuritySubFunctionKey = ? ",
                    new String[]{secSubFun.getKey()});
        } else if (operationType == 0) {
            cv.put("Id", "");
            cv.put("Description", "");
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            return db.insert("SecSecuritySubFunction", null, cv);
        }
        return -1l;
    }

    private long insertInvInventoryDetail(InventoryItem inventoryItem,
                                          int operationType) {
        ContentValues cv = new ContentValues();
        cv.put("InventoryItemKey",
                getKeyValue(inventoryItem.getKey()));
        cv.put("ProductKey",
                getKeyValue(inventoryItem.getProductKey()));
        cv.put("WarehouseKey",
                getKeyValue(inventoryItem.getWarehouseKey()));
        // A null tax code key is stored as an empty string rather than being passed to
        // getKeyValue. The same rule applies to SalesTaxKey below.
        if (inventoryItem.getPurchaseTaxCodeKey() != null)
            cv.put("PurchaseTaxKey",
                    getKeyValue(inventoryItem.getPurchaseTaxCodeKey()));
        else
            cv.put("PurchaseTaxKey", "");
        if (inventoryItem.getSalesTaxCodeKey() != null)
            cv.put("SalesTaxKey",
                    getKeyValue(inventoryItem.getSalesTaxCodeKey()));
        else
            cv.put("SalesTaxKey", "");
        cv.put("InStockQuantity",
                inventoryItem.getInStockQuantity());
        cv.put("OnLayawayQuantity",
                inventoryItem.getOnLayawayQuantity());
        // This is written in both modes, so every update resets the fulfillment quantity to "0",
        // whatever the record holds.
        cv.put("OnFulFillmentQuantity", "0");
        cv.put("AvailableQuantity",
                inventoryItem.getAvailableQuantity());
        cv.put("Price", inventoryItem.getPrice());
        cv.put("LeadTime", inventoryItem.getLeadTime());
        cv.put("IsLocked",
                getIntFromBool(inventoryItem.getLocked()));
        cv.put("CostProtectionMarginType", inventoryItem.getCostProtectionMarginType());
        cv.put("CostProtectionMarginValue", inventoryItem.getCostProtectionMarginValue());

        cv.put("AverageCost", inventoryItem.getAverageCost());
        cv.put("IsInclusiveTaxed",
                getIntFromBool(inventoryItem.getIsInclusiveTaxed()));
        cv.put("IsOnHold",
                getIntFromBool(inventoryItem.getIsOnHold()));
        cv.put("IsTaxExempt",
                getIntFromBool(inventoryItem.getIsTaxExempt()));
        cv.put("TransactionType",
                inventoryItem.getProductTransactionType());
        cv.put("MaximumOpenPrice", inventoryItem.getMaximumOpenPrice());
        if (operationType == 1) {
            return db.update(
                    "InvInventoryItem",
                    cv,
                    "InventoryItemKey = ? ",
                    new String[]{inventoryItem.getKey()});
        } else if (operationType == 0) {
            // Audit columns are added on insert only, so an update leaves Created and Modified as
            // they were.
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            return db.insert("InvInventoryItem", null, cv);
        }
        return -1l;
    }

    // Returns 1 if the inventory item exists, 0 if not, -1 if the query gave no cursor.
    private int isInvInventoryExistIntoDB(String key) {
        // Only whether a row exists matters here. The selected ProductId value is never read.
        Cursor cursor = db.rawQuery("SELECT ProductId FROM InvInventoryItem where InventoryItemKey=?",
                new String[]{key});
        if (cursor != null) {
            // The cursor is closed on each branch before returning, so no path leaves it open.
            if (cursor.getCount() > 0) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                return 1;
            } else {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                return 0;
            }
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return -1;
        }
    }

    private long insertInvBatchDetail(Batch batch, int operationType) {
        // Stays -1 when the mode is neither 0 nor 1, which matches the other routines.
        long result = -1;
        ContentValues cv = new ContentValues();
        cv.put("BatchKey", getKeyValue(batch.getKey()));
        cv.put("BatchNumber", batch.getBatchNumber());
        cv.put("WarehouseKey",
                getKeyValue(batch.getWarehouseKey()));
        cv.put("ProductKey", getKeyValue(batch.getProductKey()));
        // String concatenation turns a null date into the text "null". Only ExpirationDate, below,
        // maps null to an empty string; AdmissionDate and ManufacturingDate do not.
        cv.put("AdmissionDate", batch.getAdmissionDate() + "");
        if (batch.getExpirationDate() != null)
            cv.put("ExpirationDate", batch.getExpirationDate() + "");
        else
            cv.put("ExpirationDate", "");
        cv.put("ManufacturingDate", batch.getManufacturingDate()
                + "");
        cv.put("InStockQuantity", batch.getInStockQuantity());
        cv.put("CommittedQuantity", batch.getCommittedQuantity());
        cv.put("OnOrderQuantity", batch.getOnOrderQuantity());
        cv.put("OnRentQuantity", batch.getOnRentQuantity());
        cv.put("LostQuantity", batch.getLostQuantity());
        cv.put("InReturnQuantity", batch.getInReturnQuantity());
        cv.put("AvailableQuantity", batch.getAvailableQuantity());
        cv.put("OnLayawayQuantity", batch.getOnLayawayQuantity());
        cv.put("ReleasedQuantity", batch.getReleasedQuantity());
        cv.put("Status", batch.getStatus());
        cv.put("Price", batch.getPrice());

        if (operationType == 1) {
            result = db.update("InvBatch", cv, "BatchKey = ?",
                    new String[]{batch.getKey()});
        } else if (operationType == 0) {
            // These defaults are written only on insert, so an update keeps whatever CommentKey,
            // Details, AllocatedQuantity, ReservedQuantity and Comments the row already has.
            cv.put("CommentKey", "");
            cv.put("IsDeleted", 0);
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            cv.put("Details", "");
            cv.put("AllocatedQuantity", 0.0);
            cv.put("ReservedQuantity", 0.0);
            cv.put("Comments", "");
            result = db.insert("InvBatch", null, cv);
        }
        return result;
    }

    // Returns 1 if the batch exists, 0 if not, -1 if the query gave no cursor.
    private int isInvBatchExistIntoDB(String batchKey) {
        Cursor cursor = db.rawQuery("SELECT BatchNumber FROM InvBatch where BatchKey =?",
                new String[]{batchKey}
        );
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                return 1;
            } else {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                return 0;
            }
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            return -1;
        }
    }

    private long insertPmtExchangeRateDetail(ExchangeRate exchangeRate,
                                             int operationType) {
        long result = -1;
        ContentValues cv = new ContentValues();
        cv.put("ExchangeRateKey", getKeyValue(exchangeRate.getExchangeRateKey()));
        cv.put("CurrencyKey", getKeyValue(exchangeRate.getCurrencyKey()));
        cv.put("BaseCurrencyKey", getKeyValue(exchangeRate.getBaseCurrencyKey()));

        if (exchangeRate.getEffectiveDate() != null) {
            // Every "T" in the value is replaced with a space. For example, "yyyy-MM-ddTHH:mm:ss"
            // becomes "yyyy-MM-dd HH:mm:ss". A value without "T" is stored unchanged, and a null
            // value is stored as an empty string.
            if (exchangeRate.getEffectiveDate().contains("T")) {
                cv.put("EffectiveDate", exchangeRate.getEffectiveDate().replace("T", " ")
                        + "");
            } else {
                cv.put("EffectiveDate", exchangeRate.getEffectiveDate()
                        + "");
            }

        } else {
            cv.put("EffectiveDate", "");
        }
        cv.put("BuyRate", exchangeRate.getRate());
        cv.put("SellRate", exchangeRate.getSellRate());

        if (operationType == 1) {
            // The row is matched on getKey(), while the ExchangeRateKey column is written from
            // getExchangeRateKey(). Both must name the same rate for the update to hit the
            // intended row.
            result = db.update("PmtExchangeRate", cv, "ExchangeRateKey=?",
                    new String[]{exchangeRate.getKey()});
        } else if (operationType == 0) {
            cv.put("IsDeleted", 0);
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            result = db.insert("PmtExchangeRate", null, cv);
        }
        return result;
    }

    /**
     * Only RegistrationMethod, CardManagement, Id, Description and the key come from the record.
     * Every other column is filled in only when the row is inserted.
     */
    private long insertCfgLoyaltyConfigDetail(LoyaltySetup loyaltySetup, int operationType) {
        long result = -1;
        ContentValues cv = new ContentValues();
        cv.put("LoyaltyConfigKey", getKeyValue(loyaltySetup.getKey()));
        cv.put("RegistrationMethod", loyaltySetup.getRegistrationMethod());

        cv.put("CardManagement", loyaltySetup.getCardManagement());
        cv.put("Id", loyaltySetup.getId());
        cv.put("Description", loyaltySetup.getDescription());

        if (operationType == 1) {
            result = db.update("CfgLoyaltyConfig", cv, "LoyaltyConfigKey=?",
                    new String[]{loyaltySetup.getKey()});
        } else if (operationType == 0) {
            // These zero and empty defaults apply only on insert. An update leaves every one of
            // these columns at its stored value, including any values set locally since the
            // insert.
            cv.put("AwardBonusPointsOnRegistration", 0);
            cv.put("AwardBonusCurrencyUnitsOnRegistration", 0.0);
            cv.put("PlanDefinitionBasis", 0);
            cv.put("SpecialDaysForCustomerSetting", 0);
            cv.put("ConflictResolutionOption", 0);
            cv.put("ConflictResolutionMethod", 0);
            cv.put("MembershipSlabDeescalationMethod", 0);
            cv.put("RedemptionMethod", 0);
            cv.put("RefundMethod", 0);
            cv.put("AgeingExpiryOverrideAllowed", 0);
            cv.put("NumberOfDaysNotExceedingExpirationDate", 0);
            cv.put("GracePeriodAfterOverride", 0);
            cv.put("MinimumSlabValueCalculatedOn", 0);
            cv.put("IsDeleted", 0);
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            cv.put("IsSMSSetupEnabled", 0);
            cv.put("CustomerSpecialDaysBackward", 0);
            cv.put("CustomerSpecialDaysForward", 0);
            cv.put("AutomaticAfterXDays", 0);
            cv.put("EnableEmailNotification", 0);
            cv.put("ExchangeLoyaltyDataBetweenStore", 0);
            cv.put("EmailSMSServiceInterval", 0);
            cv.put("IsNegativeBalanceInAdjustmentJournal", 0);
            cv.put("IsPostHTMLRecipt", 0);
            cv.put("CustomerPortalAPIUrl", "");
            cv.put("ReportKey", "");
            cv.put("IsStandAloneLoyalty", 0);
            cv.put("AwardPointsOnLoyaltyTender", 0);
            cv.put("AwardBonusPointsOnReferralEnrollment", 0);
            cv.put("AwardBonusCurrencyOnReferralEnrollment", 0.0d);
            cv.put("AwardBonusPointsOnReferralFirstTransaction", 0);
            cv.put("AwardBonusCurrencyOnReferralFirstTransaction", 0.0d);
            cv.put("CompanyName", "");
            cv.put("iVendAPIURL", "");
            cv.put("DoNotAwardPointWithRedeemption", 0);
            cv.put("IncludeTaxInAawrdPoint", 0);
            cv.put("PointsAllocationMechanism", 0);
            cv.put("IsDefault", 0);

            result = db.insert("CfgLoyaltyConfig", null, cv);
        }
        return result;
    }

    // Writes objects from the server delta queue into the local SQLite tables. Each insert method
    // takes objectAction, where 1 updates the row matching the object's key and 0 inserts a new row.
    // An update returns the number of rows changed and an insert returns the new row id. Callers get
    // -1 both for an unknown action and for an insert that SQLiteDatabase rejected.
    // objectAction: 1 updates the existing row, 0 inserts a new one; anything else returns -1.
    private long insertLoyaltyCardInfoDetail(LoyaltyCardInformation loyaltyCardInformation, int objectAction) {
        ContentValues alternateKeyCv = new ContentValues();
        alternateKeyCv.put("LoyaltyCardInformationKey", getKeyValue(loyaltyCardInformation.getKey()));
        if (loyaltyCardInformation.getCustomer() != null)
            alternateKeyCv.put("CustomerKey", getKeyValue(loyaltyCardInformation.getCustomer().getKey()));
        else
            alternateKeyCv.put("CustomerKey", "");
        alternateKeyCv.put("Salutation", loyaltyCardInformation.getSalutation());
        alternateKeyCv.put("Title", loyaltyCardInformation.getTitle());
        alternateKeyCv.put("FirstName", loyaltyCardInformation.getFirstName());
        alternateKeyCv.put("MiddleName", loyaltyCardInformation.getMiddleName());
        alternateKeyCv.put("LastName", loyaltyCardInformation.getLastName());
        alternateKeyCv.put("NickName", loyaltyCardInformation.getNickName());
        alternateKeyCv.put("Gender", loyaltyCardInformation.getGender());
        if (loyaltyCardInformation.getBirthDate() != null) {
            // The null check matters because concatenating null with "" would store the text
            // "null" instead of an empty string. A present date is stored as its toString() text.
            alternateKeyCv.put("BirthDate", loyaltyCardInformation.getBirthDate() + "");
        } else {
            alternateKeyCv.put("BirthDate", "");
        }
        if (loyaltyCardInformation.getAnniversaryDate() != null) {
            alternateKeyCv.put("AnniversaryDate", loyaltyCardInformation.getAnniversaryDate() + "");
        } else {
            alternateKeyCv.put("AnniversaryDate", "");
        }
        alternateKeyCv.put("CompanyName", loyaltyCardInformation.getCompanyName());
        alternateKeyCv.put("MobilePhone", loyaltyCardInformation.getMobilePhone());
        alternateKeyCv.put("PhoneNumber", loyaltyCardInformation.getPhoneNumber());
        alternateKeyCv.put("AlternatePhoneNumber", loyaltyCardInformation.getAlternatePhoneNumber());
        alternateKeyCv.put("FaxNumber", loyaltyCardInformation.getFaxNumber());
        alternateKeyCv.put("Email", loyaltyCardInformation.getEmail());
        alternateKeyCv.put("WebPage", loyaltyCardInformation.getWebPage());
        alternateKeyCv.put("Address1", loyaltyCardInformation.getAddress1());
        alternateKeyCv.put("Address2", loyaltyCardInformation.getAddress2());
        alternateKeyCv.put("Address3", loyaltyCardInformation.getAddress3());
        alternateKeyCv.put("City", loyaltyCardInformation.getCity());
        alternateKeyCv.put("ZipCode", loyaltyCardInformation.getZipCode());
        alternateKeyCv.put("StateKey", getKeyValue(loyaltyCardInformation.getStateKey()));
        alternateKeyCv.put("CountryKey", getKeyValue(loyaltyCardInformation.getCountryKey()));
        alternateKeyCv.put("CustomerGroupKey", getKeyValue(loyaltyCardInformation.getCustomerGroupKey()));
        alternateKeyCv.put("ElectronicId", loyaltyCardInformation.getElectronicId());
        alternateKeyCv.put("LoyaltyId", loyaltyCardInformation.getLoyaltyId());
        alternateKeyCv.put("StoreKey", getKeyValue(loyaltyCardInformation.getStoreKey()));
        alternateKeyCv.put("SlabKey", getKeyValue(loyaltyCardInformation.getSlabKey()));
        // Booleans go through getIntFromBool because these columns hold integers rather than
        // booleans.
        alternateKeyCv.put("IsActive", getIntFromBool(loyaltyCardInformation.getIsActive()));
        alternateKeyCv.put("OnHold", getIntFromBool(loyaltyCardInformation.getOnHold()));
        alternateKeyCv.put("ReferredByKey", getKeyValue(loyaltyCardInformation.getReferredByKey()));
        alternateKeyCv.put("LoyaltyConfigKey", getKeyValue(loyaltyCardInformation.getLoyaltyConfigKey()));
        alternateKeyCv.put("EnableLoyaltyNotification", getIntFromBool(loyaltyCardInformation.getEnableLoyaltyNotification()));
        alternateKeyCv.put("EnablePassNotification", getIntFromBool(loyaltyCardInformation.isEnablePassNotification()));
        // The update writes only the columns above. The insert-only defaults below are never
        // touched on update, so the existing registration, membership and audit values are kept.
        if (objectAction == 1) {
            // The stored key column gets getKeyValue's result, but the WHERE clause matches on
            // getKey() as received. Both must name the same row for the update to hit anything.
            return db.update("LoyLoyaltyCardInformation", alternateKeyCv, "LoyaltyCardInformationKey=?", new String[]{loyaltyCardInformation.getKey()});
        } else if (objectAction == 0) {
            alternateKeyCv.put("RegistrationMethod", "");
            alternateKeyCv.put("RegistrationDate", "");
            alternateKeyCv.put("CardExpiryDate", "");
            alternateKeyCv.put("IsDeleted", 0);
            alternateKeyCv.put("Created", date);
            alternateKeyCv.put("CreatedBy", "1");
            alternateKeyCv.put("Modified", date);
            alternateKeyCv.put("ModifiedBy", "1");
            alternateKeyCv.put("MembershipGroupKey", "");
            alternateKeyCv.put("HasMembershipGroup", 0);
            alternateKeyCv.put("IsPointsAwardedOnReferralFirstTransaction", 0);
            return db.insert("LoyLoyaltyCardInformation", null, alternateKeyCv);
        } else {
            return -1;
        }
    }

    /**
     * Returns the UserDefinedTableKey of the first row whose ObjectId matches, or null when there
     * is none. The cursor is closed before returning in both cases.
     */
    private String isUserDefinedTableExist(int objectName) {
        String userDefinedTableKey = null;
        Cursor cursor = null;
        cursor = db.rawQuery("SELECT UserDefinedTableKey FROM CfgUserDefinedTable where ObjectId=?", new String[]{String.valueOf(objectName)});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                // Only the first matching row is read. If several rows share an ObjectId, the rest
                // are ignored.
                userDefinedTableKey = cursor.getString(cursor.getColumnIndex("UserDefinedTableKey"));
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return userDefinedTableKey;
    }

    /**
     * Creates a new table row under a fresh random UUID and returns that key only when the insert
     * produced a row id above 0. Otherwise it returns null, and callers must not go on to insert
     * field details for it.
     */
    private String insertUserDefinedTable(UserDefinedFieldsDetails userDefinedFieldsDetails) {
        ContentValues alternateKeyCv = new ContentValues();
        String userDefinedTableKey = UUID.randomUUID().toString();
        // This one value of 1 sets every flag below to true and also serves as CreatedBy and
        // ModifiedBy. Changing it changes all of them.
        int systemTableAction = 1;
        alternateKeyCv.put("UserDefinedTableKey", userDefinedTableKey);
        alternateKeyCv.put("IsSystemTable", systemTableAction);
        // getObjectName() must parse as an int, or Integer.parseInt throws NumberFormatException.
        // Only the Customer and Product object ids get a TableName. Any other id inserts the row
        // with no TableName.
        if (Integer.parseInt(userDefinedFieldsDetails.getObjectName()) == IvendEnums.ObjectName.Customer.getValue()) {
            alternateKeyCv.put("TableName", "CusCustomer");
        } else if (Integer.parseInt(userDefinedFieldsDetails.getObjectName()) == IvendEnums.ObjectName.Product.getValue()) {
            alternateKeyCv.put("TableName", "InvProduct");
        }
        alternateKeyCv.put("Description", userDefinedFieldsDetails.getDescription());
        alternateKeyCv.put("IsReplicable", systemTableAction);
        alternateKeyCv.put("IsHistoryTracked", systemTableAction);
        alternateKeyCv.put("SupportsSoftDelete", systemTableAction);
        // Stored as an int so that isUserDefinedTableExist, which binds String.valueOf(int), can
        // find this row by ObjectId.
        alternateKeyCv.put("ObjectId", Integer.parseInt(userDefinedFieldsDetails.getObjectName()));
        alternateKeyCv.put("AllowImportExport", systemTableAction);
        alternateKeyCv.put("Created", date);
        alternateKeyCv.put("Modified", date);
        alternateKeyCv.put("ModifiedBy", systemTableAction);
        alternateKeyCv.put("CreatedBy", systemTableAction);
        long insertId = db.insert("CfgUserDefinedTable", null, alternateKeyCv);
        // SQLiteDatabase.insert returns -1 on failure. Row ids start at 1, so any positive id
        // means the row was written.
        if (insertId > 0) {
            return userDefinedTableKey;
        } else {
            return null;
        }
    }

    /**
     * userDefinedTableKey is supplied by the caller, either from isUserDefinedTableExist or from
     * insertUserDefinedTable. It is written as given on both insert and update.
     */
    private long insertUserDefinedFieldDetailsDetail(UserDefinedFieldsDetails userDefinedFieldsDetails, String userDefinedTableKey, int objectAction) {
        ContentValues alternateKeyCv = new ContentValues();
        alternateKeyCv.put("UserDefinedFieldDetailKey", getKeyValue(userDefinedFieldsDetails.getUserDefinedFieldDetailKey()));
        alternateKeyCv.put("UserDefinedTableKey", userDefinedTableKey);
        alternateKeyCv.put("FieldName", userDefinedFieldsDetails.getFieldName());
        alternateKeyCv.put("Description", userDefinedFieldsDetails.getDescription());
        alternateKeyCv.put("DataType", userDefinedFieldsDetails.getDataType());
        alternateKeyCv.put("DataLength", userDefinedFieldsDetails.getDataLength());
        alternateKeyCv.put("IsSearchable", getIntFromBool(userDefinedFieldsDetails.getIsSearchable()));
        alternateKeyCv.put("ShowInResults", getIntFromBool(userDefinedFieldsDetails.getShowInResults()));
        alternateKeyCv.put("DisplayOnly", getIntFromBool(userDefinedFieldsDetails.getDisplayOnly()));
        alternateKeyCv.put("RegularExpression", userDefinedFieldsDetails.getRegularExpression());
        alternateKeyCv.put("IsMandatory", getIntFromBool(userDefinedFieldsDetails.getIsMandatory()));

        if (objectAction == 1) {
            // Matches on getUserDefinedFieldDetailKey() as received, while the column above holds
            // getKeyValue's result.
            return db.update("CfgUserDefinedFieldDetail", alternateKeyCv, "UserDefinedFieldDetailKey=? ", new String[]{userDefinedFieldsDetails.getUserDefinedFieldDetailKey()});
        } else if (objectAction == 0) {
            alternateKeyCv.put("Created", date);
            alternateKeyCv.put("Modified", date);
            alternateKeyCv.put("ModifiedBy", 1);
            alternateKeyCv.put("CreatedBy", 1);
            return db.insert("CfgUserDefinedFieldDetail", null, alternateKeyCv);
        } else {
            return -1;
        }
    }

    private long insertUserDefinedValidValueDetail(UserDefinedFieldsValidValue2 userDefinedFieldsValidValue, int objectAction) {
        ContentValues alternateKeyCv = new ContentValues();
        alternateKeyCv.put("UserDefinedFieldValidValueKey", getKeyValue(userDefinedFieldsValidValue.getUserDefinedFieldValidValueKey()));
        alternateKeyCv.put("UserDefinedFieldDetailKey", getKeyValue(userDefinedFieldsValidValue.getUserDefinedFieldDetailKey()));
        alternateKeyCv.put("Id", userDefinedFieldsValidValue.getId());
        alternateKeyCv.put("Description", userDefinedFieldsValidValue.getDescription());
        // On update, IsDeleted is left as stored, so a soft-deleted valid value stays deleted.
        if (objectAction == 1) {
            return db.update("CfgUserDefinedFieldValidValue", alternateKeyCv, "UserDefinedFieldValidValueKey=?", new String[]{userDefinedFieldsValidValue.getUserDefinedFieldValidValueKey()});
        } else if (objectAction == 0) {
            alternateKeyCv.put("IsDeleted", 0);
            alternateKeyCv.put("Created", date);
            alternateKeyCv.put("Modified", date);
            alternateKeyCv.put("ModifiedBy", 1);
            alternateKeyCv.put("CreatedBy", 1);
            return db.insert("CfgUserDefinedFieldValidValue", null, alternateKeyCv);
        } else {
            return -1;
        }

    }

    private long insertCouponIssueDetail(Coupon coupon, int objectAction) {
        ContentValues alternateKeyCv = new ContentValues();
        alternateKeyCv.put("CouponKey", getKeyValue(coupon.getKey()));
        alternateKeyCv.put("Id", coupon.getId());
        alternateKeyCv.put("Description", coupon.getDescription());
        alternateKeyCv.put("TriggerQuantity", coupon.getTriggerQuantity());
        alternateKeyCv.put("ApplicableQuantity", coupon.getApplicableQuantity());
        alternateKeyCv.put("MultiplyValue", coupon.getMultiplyValue());
        alternateKeyCv.put("UPCCode", coupon.getUPCCode());
        alternateKeyCv.put("RedemptionNumberPerStore", coupon.getRedemptionNumberPerStore());
        if (coupon.getStartDate() != null) {
            alternateKeyCv.put("StartDate", coupon.getStartDate() + "");
        } else {
            alternateKeyCv.put("StartDate", "");
        }
        if (coupon.getEndDate() != null) {
            alternateKeyCv.put("EndDate", coupon.getEndDate() + "");
        } else {
            alternateKeyCv.put("EndDate", "");
        }
        alternateKeyCv.put("TriggerMultiple", coupon.getTriggerMultiple());
        alternateKeyCv.put("DiscountType", coupon.getDiscountType());
        alternateKeyCv.put("DiscountValue", coupon.getDiscountValue());
        alternateKeyCv.put("MinimumOrderValue", coupon.getMinimumOrderValue());
        alternateKeyCv.put("RedemptionOncePerCustomer", coupon.getRedemptionOncePerCustomer());
        alternateKeyCv.put("IsSerialControlled", getIntFromBool(coupon.getIsSerialControlled()));
        alternateKeyCv.put("SerialOption", coupon.getSerialOption());
        alternateKeyCv.put("SubsidiaryKey", getKeyValue(coupon.getSubsidiaryKey()));
        alternateKeyCv.put("CanIssueAtPOS", getIntFromBool(coupon.getCanIssueAtPOS()));
        alternateKeyCv.put("CanPrintAtPOS", getIntFromBool(coupon.getCanPrintAtPOS()));
        // On update, IsDeleted, the audit columns and the template and pass columns keep their
        // stored values. Only the insert path sets them, filling the template and pass columns
        // with empty strings.
        if (objectAction == 1) {
            return db.update("ProCoupon", alternateKeyCv, "CouponKey=?", new String[]{coupon.getKey()});
        } else if (objectAction == 0) {
            alternateKeyCv.put("IsDeleted", 0);
            alternateKeyCv.put("Created", date);
            alternateKeyCv.put("Modified", date);
            alternateKeyCv.put("ModifiedBy", 1);
            alternateKeyCv.put("CreatedBy", 1);
            alternateKeyCv.put("ReportKey", "");
            alternateKeyCv.put("CouponPassTemplate", "");
            alternateKeyCv.put("CouponEmailTemplate", "");
            alternateKeyCv.put("PassDescription", "");
            alternateKeyCv.put("PassValue", "");
            return db.insert("ProCoupon", null, alternateKeyCv);
        } else {
            return -1;
        }
    }

    // The existence checks return 1 when a row is found, 0 when none is, -1 when no cursor came back.
    private int isExchangeRateExist(String exchangeRateKey) {
        int isExistIntoDB = 0;
        Cursor cursor = null;
        cursor = db.rawQuery("SELECT ExchangeRateKey FROM PmtExchangeRate where ExchangeRateKey=?", new String[]{exchangeRateKey});
        // The cursor is only counted, never moved. It is closed whether or not a row was found.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExistIntoDB = 1;
            }
        } else {
            isExistIntoDB = -1;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isExistIntoDB;
    }

    private int isLoyaltySetupExistIntoDB(String loyaltyConfigKey) {
        int isExistIntoDB = 0;
        Cursor cursor = null;
        cursor = db.rawQuery("SELECT LoyaltyConfigKey FROM CfgLoyaltyConfig where LoyaltyConfigKey=?", new String[]{loyaltyConfigKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExistIntoDB = 1;
            }
        } else {
            isExistIntoDB = -1;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isExistIntoDB;
    }

    private int isLoyaltyCardInfoExistIntoDB(String loyaltyCardInformationKey) {
        int isExistIntoDB = 0;
        Cursor cursor = null;
        // Only the row count is used. The selected column is irrelevant to the result.
        cursor = db.rawQuery("SELECT LoyaltyId FROM LoyLoyaltyCardInformation where LoyaltyCardInformationKey=?", new String[]{loyaltyCardInformationKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExistIntoDB = 1;
            }
        } else {
            isExistIntoDB = -1;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isExistIntoDB;
    }

    private int isUserDefinedDetailsIdExists(String userDefinedFieldDetailKey) {
        int isExistIntoDB = 0;
        Cursor cursor = null;
        cursor = db.rawQuery("SELECT FieldName FROM CfgUserDefinedFieldDetail WHERE UserDefinedFieldDetailKey = ?", new String[]{userDefinedFieldDetailKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExistIntoDB = 1;
            }
        } else {
            isExistIntoDB = -1;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isExistIntoDB;
    }

    private int isUserDefinedValidValueKeyExists(String userDefinedFieldValidValueKey) {
        int isExistIntoDB = 0;
        Cursor cursor = null;
        cursor = db.rawQuery("SELECT UserDefinedFieldValidValueKey FROM CfgUserDefinedFieldValidValue WHERE UserDefinedFieldValidValueKey=?", new String[]{userDefinedFieldValidValueKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExistIntoDB = 1;
            }
        } else {
            isExistIntoDB = -1;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isExistIntoDB;
    }

    private int isCouponIssueExistIntoDB(String couponIssueIdentifier) {
        int isExistIntoDB = 0;
        Cursor cursor = null;
        // CouponKey is the match column. The parameter is passed straight through as the bound
        // value.
        cursor = db.rawQuery("SELECT Id FROM ProCoupon where CouponKey=?", new String[]{couponIssueIdentifier});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExistIntoDB = 1;
            }
        } else {
            isExistIntoDB = -1;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isExistIntoDB;
    }

    private long insertCfgCountryDetail(Country country, int objectAction) {
        ContentValues alternateKeyCv = new ContentValues();
        alternateKeyCv.put("CountryKey", getKeyValue(country.getKey()));
        alternateKeyCv.put("Id", country.getId());
        alternateKeyCv.put("Description", country.getDescription());

        if (objectAction == 1) {
            // String.valueOf turns a null key into the text "null", so the update would then match
            // only a row whose key is literally "null".
            return db.update("CfgCountry", alternateKeyCv, "CountryKey=?", new String[]{String.valueOf(country.getKey())});
        } else if (objectAction == 0) {
            alternateKeyCv.put("AccountingID", "");
            alternateKeyCv.put("IsDeleted", 0);
            alternateKeyCv.put("Created", date);
            alternateKeyCv.put("Modified", date);
            alternateKeyCv.put("ModifiedBy", 1);
            alternateKeyCv.put("CreatedBy", 1);
            return db.insert("CfgCountry", null, alternateKeyCv);
        } else {
            return -1;
        }
    }

    private int isCountryExistIntoDB(String countryKey) {
        int isExistIntoDB = 0;
        Cursor cursor = null;
        cursor = db.rawQuery("SELECT Id FROM CfgCountry where CountryKey =?", new String[]{countryKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExistIntoDB = 1;
            }
        } else {
            isExistIntoDB = -1;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isExistIntoDB;
    }

    private long insertPmtCurrencyDetail(Currency currency, int objectAction) {
        ContentValues alternateKeyCv = new ContentValues();
        alternateKeyCv.put("CurrencyKey", getKeyValue(currency.getKey()));
        alternateKeyCv.put("Id", currency.getId());
        // Missing values fall back to "USD" and "en-US" rather than being stored as NULL. This
        // holds on update as well, so an update without them overwrites existing values with these
        // defaults.
        if (currency.getDescription() != null) {
            alternateKeyCv.put("Description", currency.getDescription());
        } else {
            // A null description becomes "USD", so two currencies missing descriptions end up with
            // the same text.
            alternateKeyCv.put("Description", "USD");
        }
        if (currency.getCultureInfo() != null) {
            alternateKeyCv.put("CultureInfo", currency.getCultureInfo());
        } else {
            alternateKeyCv.put("CultureInfo", "en-US");
        }
        if (currency.getIsBaseCurrency()) {
            alternateKeyCv.put("IsBaseCurrency", 1);
        } else {
            alternateKeyCv.put("IsBaseCurrency", 0);
        }
        // IsDeleted is written on the update path too, so an update from the server clears a soft
        // delete on the currency row. The other tables here set IsDeleted only when inserting.
        alternateKeyCv.put("IsDeleted", 0);

        if (objectAction == 1) {
            return db.update("PmtCurrency", alternateKeyCv, "CurrencyKey=?", new String[]{currency.getKey()});
        } else if (objectAction == 0) {
            alternateKeyCv.put("AccountingID", "");
            alternateKeyCv.put("IsDeleted", 0);
            alternateKeyCv.put("Created", date);
            alternateKeyCv.put("Modified", date);
            alternateKeyCv.put("ModifiedBy", 1);
            alternateKeyCv.put("CreatedBy", 1);
            return db.insert("PmtCurrency", null, alternateKeyCv);
        } else {
            return -1;
        }
    }

    /**
     * The argument is matched against CurrencyKey, whatever the parameter is called.
     */
    private int isCurrencyExistIntoDB(String countryKey) {
        int isExistIntoDB = 0;
        Cursor cursor = null;
        cursor = db.rawQuery("SELECT Id FROM PmtCurrency where CurrencyKey =?", new String[]{countryKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExistIntoDB = 1;
            }
        } else {
            isExistIntoDB = -1;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isExistIntoDB;
    }

    private long insertCustomTransactionInfoGrid(CustomTransactionInfoGrid customTransactionInfoGrid, int objectAction) {
        ContentValues alternateKeyCv = new ContentValues();
        alternateKeyCv.put("CustomTransactionInfoGridKey", getKeyValue(customTransactionInfoGrid.getKey()));
        alternateKeyCv.put("Id", customTransactionInfoGrid.getId());
        alternateKeyCv.put("Description", customTransactionInfoGrid.getDescription());
        alternateKeyCv.put("SectionType", customTransactionInfoGrid.getSectionType());
        alternateKeyCv.put("Sequence", customTransactionInfoGrid.getSequence());
        alternateKeyCv.put("Caption", customTransactionInfoGrid.getCaption());
        alternateKeyCv.put("IsDefault", getIntFromBool(customTransactionInfoGrid.getIsDefault()));
        alternateKeyCv.put("SubsidiaryKey", getKeyValue(customTransactionInfoGrid.getSubsidiaryKey()));
        if (objectAction == 1) {
            return db.update("CfgCustomTransactionInfoGrid", alternateKeyCv, "CustomTransactionInfoGridKey=?", new String[]{customTransactionInfoGrid.getKey()});
        } else if (objectAction == 0) {
            alternateKeyCv.put("IsDeleted", 0);
            alternateKeyCv.put("Created", date);
            alternateKeyCv.put("Modified", date);
            alternateKeyCv.put("ModifiedBy", 1);
            alternateKeyCv.put("CreatedBy", 1);
            // These display columns are only set on insert, to zero. An update from the server
            // never changes them.
            alternateKeyCv.put("ScreenPercent", 0.0);
            alternateKeyCv.put("QBPRowCount", 0);
            alternateKeyCv.put("QBPColumnCount", 0);
            alternateKeyCv.put("QBPDisplayPrice", 0.0);
            alternateKeyCv.put("QBPDisplayQuantity", 0);
            return db.insert("CfgCustomTransactionInfoGrid", null, alternateKeyCv);
        } else {
            return -1;
        }
    }

    private int isCustomTransactionInfoGridExistIntoDB(String customTransactionInfoGridKey) {
        int isExistIntoDB = 0;
        Cursor cursor = null;
        cursor = db.rawQuery("SELECT CustomTransactionInfoGridKey FROM CfgCustomTransactionInfoGrid where CustomTransactionInfoGridKey =?", new String[]{customTransactionInfoGridKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExistIntoDB = 1;
            }
        } else {
            isExistIntoDB = -1;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isExistIntoDB;
    }

    // Builds ContentValues rows from model objects and inserts or updates them in the local SQLite tables.
    /**
     * Writes one grid-detail row under headerKey. A flag of 1 updates the existing row, 0 inserts
     * a new one, and any other value (such as -1 from the existence check) writes nothing and
     * returns -1. On update the result is the number of rows changed; on insert it is the new row
     * id, or -1 if the insert fails.
     */
    private long insertCustomTransactionInfoGridDetail(CustomTransactionInfoGridDetailList objList, int flag, String headerKey) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("CustomTransactionInfoGridDetailKey", getKeyValue(objList.getCustomTransactionInfoGridDetailId()));
        values.put("CustomTransactionInfoGridKey", getKeyValue(headerKey));
        values.put("ValueType", objList.getValueType());
        values.put("ValueSource", objList.getValueSource());
        // Only a caption type of 0 is kept as given. Any other value is stored as the Description
        // caption type, so 3 and 7 are both saved as Description.
        if (objList.getCaptionType() == 0) {
            values.put("CaptionType", objList.getCaptionType());
        } else {
            values.put("CaptionType", IvendEnums.TransactionInfoGridCaptionType.Description.getValue());
        }
        values.put("Caption", objList.getCaption());
        values.put("DisplayProductImage", getIntFromBool(objList.getDisplayProductImage()));
        values.put("Sequence", objList.getSequence());
        values.put("ProductKey", getKeyValue(objList.getProductKey()));
        values.put("Quantity", objList.getQuantity());
        values.put("DisplayBlankRow", getIntFromBool(objList.getDisplayBlankRow()));
        values.put("QuickButtonType", objList.getQuickButtonType());
        values.put("QuickButtonGroup", objList.getQuickButtonGroup());
        values.put("QuickButtonColor", objList.getQuickButtonColor());
        // A null or empty parent key is stored as "" and not passed through getKeyValue, so
        // top-level rows always hold an empty string here.
        if (!StringUtils.isNullOrEmpty(objList.getParentGridDetailKey()))
            values.put("ParentGridDetailKey", getKeyValue(objList.getParentGridDetailKey()));
        else
            values.put("ParentGridDetailKey", "");
        values.put("IsEnabled", getIntFromBool(objList.getIsEnabled()));
        values.put("HeaderKey", getKeyValue(objList.getHeaderKey()));

        if (flag == 1) {
            id = (long) db.update("CfgCustomTransactionInfoGridDetail", values,
                    "CustomTransactionInfoGridDetailKey=?", new String[]{objList.getCustomTransactionInfoGridDetailId()});
        } else if (flag == 0) {
            //conditions for insert new row
            values.put("IsDeleted", getIntFromBool(objList.getIsDeleted()));
            // Timestamps come from the date field, so it must be set before any insert. If it is
            // still null, Created and Modified are stored as NULL.
            values.put("Created", date);
            values.put("Modified", date);
            // Creator and modifier are always recorded as user 1.
            values.put("ModifiedBy", 1);
            values.put("CreatedBy", 1);
            // These display defaults are set only on insert, so an update never resets a
            // foreground colour, bold flag or font size that is already stored.
            values.put("QuickButtonForeColor", "");
            values.put("IsBold", 0);
            values.put("QuickButtonFontSize", 0);
            id = db.insert("CfgCustomTransactionInfoGridDetail", null, values);
        }
        return id;
    }

    /**
     * Returns 1 if a row with this key exists, 0 if none does, and -1 if no cursor came back. The
     * result is meant to be passed as the flag to the insert/update method.
     */
    private int isCustomTransactionInfoGridDetailExistIntoDB(String customerGridDetailKey) {
        Cursor c = db.rawQuery("SELECT CustomTransactionInfoGridDetailKey FROM CfgCustomTransactionInfoGridDetail where CustomTransactionInfoGridDetailKey =?", new String[]{customerGridDetailKey});
        int flag = -1;
        if (c != null) {
            if (c.getCount() > 0) {
                flag = 1;// Already Exist
            } else {
                flag = 0;
            }
        }
        // The cursor is closed before returning so repeated checks during a sync do not keep
        // cursors open.
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return flag;
    }

    /**
     * Inserts or updates one customer row using the same flag rule as the grid detail: 1 updates,
     * 0 inserts, and anything else writes nothing and returns -1.
     */
    private long insertCustomerDetail(Customer customer, int flag) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("CustomerKey", getKeyValue(customer.getKey()));
        values.put("Id", customer.getId());
        // Null name parts are stored as "" so these columns never hold NULL. The other text fields
        // below are passed through as they are.
        if (customer.getFirstName() != null) {
            values.put("FirstName", customer.getFirstName());
        } else {
            values.put("FirstName", "");
        }
        if (customer.getMiddleName() != null) {
            values.put("MiddleName", customer.getMiddleName());
        } else {
            values.put("MiddleName", "");
        }

        if (customer.getLastName() != null) {
            values.put("LastName", customer.getLastName());
        } else {
            values.put("LastName", "");
        }

        values.put("Salutation", customer.getSalutation());
        values.put("Title", customer.getTitle());
        values.put("NickName", customer.getNickName());
        values.put("CompanyName", customer.getCompanyName());
        values.put("AddressKey", customer.getAddressKey());
        values.put("Email", customer.getEmail());
        values.put("WebPage", customer.getWebPage());
        values.put("LoyalityId", customer.getLoyalityId());
        values.put("IsTaxExempt", getIntFromBool(customer.getIsTaxExempt()));
        values.put("TaxNumber", customer.getTaxNumber());
        values.put("CustomerGroupKey", getKeyValue(customer.getCustomerGroupKey()));
        values.put("SalesTaxCodeKey", getKeyValue(customer.getSalesTaxCodeKey()));
        if (customer.getStoreKey() != null) {
            values.put("StoreKey", customer.getStoreKey());
        } else {
            values.put("StoreKey", "");
        }
        values.put("IsActive", getIntFromBool(customer.getIsActive()));
        values.put("OnHold", getIntFromBool(customer.getOnHold()));
        values.put("IsMarketing", getIntFromBool(customer.getIsMarketing()));
        values.put("PhoneNumber", customer.getPhoneNumber());
        values.put("AlternatePhoneNumber", customer.getAlternatePhoneNumber());
        values.put("MobilePhone", customer.getMobilePhone());
        values.put("FaxNumber", customer.getFaxNumber());
        // Both a null and an empty shipping type become "". For the price list below, only null is
        // checked, so an empty key still goes through getKeyValue.
        if (customer.getShippingTypeKey() != null && !customer.getShippingTypeKey().equalsIgnoreCase("")) {
            values.put("ShippingTypeKey", getKeyValue(customer.getShippingTypeKey()));
        } else {
            values.put("ShippingTypeKey", "");
        }

        if (customer.getPriceListKey() != null) {
            values.put("PriceListKey", getKeyValue(customer.getPriceListKey()));
        } else {
            values.put("PriceListKey", "");
        }
        values.put("MultiCurrency", getIntFromBool(customer.getIsMultiCurrency()));
        values.put("HasLoyaltyId", getIntFromBool(customer.getHasLoyaltyId()));
        values.put("CustomerDiscount", customer.getCustomerDiscount());
        values.put("PaymentTypeKey", customer.getPaymentTypeKey());
        values.put("ElectronicId", customer.getElectronicId());
        values.put("Gender", customer.getGender());
        if (customer.getBirthDate() != null) {
            // The date object is stored using its string form. A null date is stored as "".
            values.put("BirthDate", "" + customer.getBirthDate());
        } else {
            values.put("BirthDate", "");
        }
        if (customer.getAnniversaryDate() != null) {
            values.put("AnniversaryDate", "" + customer.getAnniversaryDate());
        } else {
            values.put("AnniversaryDate", "");
        }
        values.put("CanOrderItems", getIntFromBool(customer.getCanOrderItems()));
        values.put("TaxCompanyType", customer.getTaxCompanyType());

        values.put("CustomerDiscountGroupKey", getKeyValue(customer.getCustomerDiscountGroupKey()));
        values.put("CustomerPriceGroupKey", getKeyValue(customer.getCustomerPriceGroupKey()));

        values.put("IsTaxFree", getIntFromBool(customer.getIsTaxFree()));
        // user-defined fields are stored in columns named after the field
        ArrayList<UserFieldsList13> userFields = customer.getUserFieldsList();
        // Each user field is written to the column whose name matches the field name. If a name
        // has no matching column, the whole insert or update fails. If the same name appears
        // twice, the later value wins.
        if (userFields != null && userFields.size() > 0) {
            for (int i = 0; i < userFields.size(); i++) {
                values.put(userFields.get(i).getFieldName(), userFields.get(i).getFieldValue());
            }
        }

        // The update rewrites only the columns set above. The insert-only columns below keep their
        // stored values.
        if (flag == 1) {
            // Update data based on Key
            id = (long) db.update("CusCustomer", values, "CustomerKey=?", new String[]{customer.getKey()});
        } else if (flag == 0) {
            //conditions for insert new row
            values.put("BillingAddressKey", "");
            values.put("ShippingAddressKey", "");
            values.put("HomeCurrencyKey", "");
            values.put("AccountingID", "");
            values.put("PrimaryContactKey", "");
            values.put("IsTemplate", "");
            values.put("RequireRenter", "");
            values.put("RequireSignature", "");
            values.put("CreditCardKey", "");
            values.put("IsDeleted", 0);
            values.put("Created", date);
            values.put("Modified", date);
            values.put("ModifiedBy", 1);
            values.put("CreatedBy", 1);
            values.put("IsGDPR", 0);
            id = db.insert("CusCustomer", null, values);
        }
        return id;
    }

    /**
     * Returns 1 if the customer exists, 0 if not, and -1 if no cursor came back or the query
     * threw. In the error case the error is logged and nothing is written by the caller's flag
     * branch.
     */
    private int isCustomerExistIntoDB(String customerKey) {
        int flag = -1;
        try {
            Cursor c = db.rawQuery("SELECT Id FROM CusCustomer where CustomerKey =?", new String[]{customerKey});

            if (c != null) {
                if (c.getCount() > 0) {
                    flag = 1;// Already Exist
                } else {
                    flag = 0;
                }
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return flag;
    }

    /**
     * Adds a customer-to-address link row. There is no existence check and no update path, so this
     * always attempts an insert.
     */
    private long insertCustomerAddressDetail(String customerKey, Address address) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("CustomerAddressKey", getKeyValue(address.getKey()));
        values.put("CustomerKey", getKeyValue(customerKey));
        values.put("AddressKey", getKeyValue(address.getAddressKey()));
        values.put("AddressType", address.getAddressType());
        // IsDefault is stored as the getter returns it, without getIntFromBool.
        values.put("IsDefault", address.getIsDefault());
        id = db.insert("CusCustomerAddress", null, values);
        return id;
    }

    /**
     * Writes the shared address row that a CusCustomerAddress link points to through AddressKey.
     * The shipping and billing variants below set the same columns, so any column change must be
     * made in all three.
     */
    private long insertCfgAddressDetail(Address address) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("AddressKey", getKeyValue(address.getAddressKey()));
        values.put("Address1", address.getAddress1());
        values.put("Address2", address.getAddress2());
        values.put("Address3", address.getAddress3());
        values.put("City", address.getCity());
        values.put("ZipCode", address.getZipCode());

        values.put("StateKey", getKeyValue(address.getStateKey()));
        values.put("CountryKey", getKeyValue(address.getCountryKey()));
        values.put("County", address.getCounty());
        values.put("PhoneNumber", address.getPhoneNumber());
        values.put("AlternatePhoneNumber", address.getAlternatePhoneNumber());
        values.put("FaxNumber", address.getFaxNumber());
        values.put("SalesTaxCodeKey", getKeyValue(address.getSalesTaxCodeKey()));
        values.put("PurchaseTaxCodeKey", getKeyValue(address.getPurchaseTaxCodeKey()));
        values.put("IsDeleted", 0);
        values.put("Created", date);
        values.put("Modified", date);
        values.put("ModifiedBy", 1);
        values.put("CreatedBy", 1);
        values.put("StreetNo", address.getStreetNo());
        values.put("Building", address.getBuilding());
        values.put("GlobalLocationNumber", address.getGlobalLocationNumber());
        id = db.insert("CfgAddress", null, values);
        return id;
    }

    private long insertCustomerShippingAddressDetail(String customerKey, ShippingAddress shippingAddress) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("CustomerAddressKey", getKeyValue(shippingAddress.getKey()));
        values.put("CustomerKey", getKeyValue(customerKey));
        values.put("AddressKey", getKeyValue(shippingAddress.getAddressKey()));
        values.put("AddressType", shippingAddress.getAddressType());
        values.put("IsDefault", shippingAddress.getIsDefault());
        id = db.insert("CusCustomerAddress", null, values);
        return id;
    }

    private long insertCfgShippingAddressDetail(ShippingAddress address) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("AddressKey", getKeyValue(address.getAddressKey()));
        values.put("Address1", address.getAddress1());
        values.put("Address2", address.getAddress2());
        values.put("Address3", address.getAddress3());
        values.put("City", address.getCity());
        values.put("ZipCode", address.getZipCode());
        values.put("StateKey", getKeyValue(address.getStateKey()));
        values.put("CountryKey", getKeyValue(address.getCountryKey()));
        values.put("County", address.getCounty());
        values.put("PhoneNumber", address.getPhoneNumber());
        values.put("AlternatePhoneNumber", address.getAlternatePhoneNumber());
        values.put("FaxNumber", address.getFaxNumber());
        values.put("SalesTaxCodeKey", getKeyValue(address.getSalesTaxCodeKey()));
        values.put("PurchaseTaxCodeKey", getKeyValue(address.getPurchaseTaxCodeKey()));
        values.put("IsDeleted", 0);
        values.put("Created", date);
        values.put("Modified", date);
        values.put("ModifiedBy", 1);
        values.put("CreatedBy", 1);
        values.put("StreetNo", address.getStreetNo());
        values.put("Building", address.getBuilding());
        values.put("GlobalLocationNumber", address.getGlobalLocationNumber());
        id = db.insert("CfgAddress", null, values);
        return id;
    }

    private long insertCustomerBillingAddressDetail(String customerKey, BillingAddress billingAddress) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("CustomerAddressKey", getKeyValue(billingAddress.getKey()));
        values.put("CustomerKey", getKeyValue(customerKey));
        values.put("AddressKey", getKeyValue(billingAddress.getAddressKey()));
        values.put("AddressType", billingAddress.getAddressType());
        values.put("IsDefault", billingAddress.getIsDefault());
        id = db.insert("CusCustomerAddress", null, values);
        return id;
    }

    private long insertCfgBillingAddressDetail(BillingAddress billingAddress) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("AddressKey", getKeyValue(billingAddress.getAddressKey()));
        values.put("Address1", billingAddress.getAddress1());
        values.put("Address2", billingAddress.getAddress2());
        values.put("Address3", billingAddress.getAddress3());
        values.put("City", billingAddress.getCity());
        values.put("ZipCode", billingAddress.getZipCode());
        values.put("StateKey", getKeyValue(billingAddress.getStateKey()));
        values.put("CountryKey", getKeyValue(billingAddress.getCountryKey()));
        values.put("County", billingAddress.getCounty());
        values.put("PhoneNumber", billingAddress.getPhoneNumber());
        values.put("AlternatePhoneNumber", billingAddress.getAlternatePhoneNumber());
        values.put("FaxNumber", billingAddress.getFaxNumber());
        values.put("SalesTaxCodeKey", getKeyValue(billingAddress.getSalesTaxCodeKey()));
        values.put("PurchaseTaxCodeKey", getKeyValue(billingAddress.getPurchaseTaxCodeKey()));
        values.put("IsDeleted", 0);
        values.put("Created", date);
        values.put("Modified", date);
        values.put("ModifiedBy", 1);
        values.put("CreatedBy", 1);
        values.put("StreetNo", billingAddress.getStreetNo());
        values.put("Building", billingAddress.getBuilding());
        values.put("GlobalLocationNumber", billingAddress.getGlobalLocationNumber());
        id = db.insert("CfgAddress", null, values);
        return id;
    }

    /**
     * contactKey is passed in rather than read from the contact. It must be the same value given
     * to insertCfgContactDetail so that the link row and the contact row match.
     */
    private long insertCustomerContactDetail(String customerKey, Contact contact, String contactKey) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("CustomerContactKey", getKeyValue(contact.getKey()));
        values.put("CustomerKey", getKeyValue(customerKey));
        values.put("ContactKey", contactKey);
        values.put("IsDefault", getIntFromBool(contact.getIsDefault()));
        id = db.insert("CusCustomerContact", null, values);
        return id;
    }

    /**
     * Inserts the contact row. Its key comes from the caller, not from the contact object.
     */
    private long insertCfgContactDetail(Contact contact, String contactKey) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("ContactKey", contactKey);
        values.put("FirstName", contact.getFirstName());
        values.put("MiddleName", contact.getMiddleName());
        values.put("LastName", contact.getLastName());
        values.put("Title", contact.getTitle());
        values.put("Salutation", contact.getSalutation());
        values.put("NickName", contact.getNickName());
        values.put("Phone1", contact.getPhone1());
        values.put("Phone2", contact.getPhone2());
        values.put("MobilePhone", contact.getMobilePhone());
        values.put("Fax", contact.getFax());
        values.put("Email", contact.getEmail());
        values.put("Pager", contact.getPager());
        values.put("Comment1", contact.getComment1());
        values.put("Comment2", contact.getComment2());
        values.put("CanPayOnAccount", getIntFromBool(contact.getCanPayOnAccount()));
        values.put("CanPayWithCredit", getIntFromBool(contact.getCanPayWithCredit()));
        values.put("IsDeleted", 0);
        values.put("Created", date);
        values.put("Modified", date);
        values.put("ModifiedBy", 1);
        values.put("CreatedBy", 1);
        values.put("SalesTaxCodeKey", getKeyValue(contact.getSalesTaxCodeKey()));
        values.put("ContactDiscount", contact.getContactDiscount());
        values.put("Gender", contact.getGender());
        values.put("Profession", contact.getProfession());
        if (contact.getBirthDate() != null) {
            values.put("BirthDate", "" + contact.getBirthDate());
        } else {
            values.put("BirthDate", "");
        }
        values.put("BirthCity", contact.getBirthCity());
        values.put("CountryKey", getKeyValue(contact.getCountryKey()));
        id = db.insert("CfgContact", null, values);
        return id;
    }

    /**
     * Only the key, balance, credit limit, tax and status fields come from the source object.
     * Aging amounts, last payment, bank details and order/layaway balances always start at zero or
     * empty.
     */
    private long insertCustomerAccountReceivableDetail(String customerKey, AccountsReceivableList accountsReceivableDetail) {
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("AccountsReceivableKey", getKeyValue(accountsReceivableDetail.getKey()));
        values.put("CustomerKey", getKeyValue(customerKey));
        values.put("Balance", accountsReceivableDetail.getBalance());
        values.put("CreditLimit", accountsReceivableDetail.getCreditLimit());
        values.put("CreditWarningLevel", 0);
        values.put("BankCountry", "");
        values.put("Bank", "");
        values.put("BankAccount", "");
        values.put("BankBranch", "");
        values.put("AgingAmount1", 0.0);
        values.put("AgingAmount2", 0.0);
        values.put("AgingAmount3", 0.0);
        values.put("AgingAmount4", 0.0);
        values.put("LastPaymentAmount", 0.0);
        values.put("LastPaymentDate", "");
        values.put("IsDeleted", 0);
        values.put("Created", date);
        values.put("Modified", date);
        values.put("ModifiedBy", 1);
        values.put("CreatedBy", 1);
        values.put("OrderBalance", 0.0);
        values.put("LayawayBalance", 0.0);
        values.put("SubsidiaryKey", getKeyValue(accountsReceivableDetail.getSubsidiaryKey()));
        values.put("SalesTaxCodeKey", getKeyValue(accountsReceivableDetail.getSalesTaxCodeKey()));
        values.put("PriceListKey", getKeyValue(accountsReceivableDetail.getPriceListKey()));
        // These flags are stored as the getters return them, without getIntFromBool, unlike the
        // customer row.
        values.put("IsTaxExempt", accountsReceivableDetail.getIsTaxExempt());
        values.put("TaxNumber", accountsReceivableDetail.getTaxNumber());
        values.put("ElectronicId", accountsReceivableDetail.getElectronicId());
        values.put("PaymentTypeKey", getKeyValue(accountsReceivableDetail.getPaymentTypeKey()));
        values.put("IsActive", accountsReceivableDetail.getIsActive());
        values.put("IsTaxFree", accountsReceivableDetail.getIsTaxFree());
        values.put("OnHold", accountsReceivableDetail.getOnHold());
        id = db.insert("ArrAccountsReceivable", null, values);
        return id;
    }

    /**
     * Uses the same flag rule: 1 updates, 0 inserts, and anything else returns -1 without writing.
     * Unlike the grid detail, IsDeleted here is written on both update and insert.
     */
    private long insertCustomerGroupDetail(CustomerGroup customerGroup, int flag) {

        long id = -1;
        ContentValues contentValues = new ContentValues();
        contentValues.put("CustomerGroupKey", getKeyValue(customerGroup.getKey()));
        contentValues.put("Id", customerGroup.getId());
        contentValues.put("Description", customerGroup.getDescription());
        contentValues.put("SalesTaxCodeKey", getKeyValue(customerGroup.getSalesTaxCodeKey()));
        contentValues.put("IsDefault", getIntFromBool(customerGroup.getIsDefault()));
        contentValues.put("IsDeleted", getIntFromBool(customerGroup.isDeleted()));
        if (flag == 1) {
            // Update data based on Key
            id = (long) db.update("CusCustomerGroup", contentValues, "CustomerGroupKey=?", new String[]{customerGroup.getKey()});
        } else if (flag == 0) {
            //conditions for insert new row
            contentValues.put("Created", date);
            contentValues.put("Modified", date);
            contentValues.put("ModifiedBy", 1);
            contentValues.put("CreatedBy", 1);

            id = db.insert("CusCustomerGroup", null, contentValues);

        }
        return id;
    }

    // The is...ExistIntoDB helpers return 1 when the row exists, 0 when it does not and -1 on error.
    // The insert...Detail helpers take that value as operationType: 1 updates the row, 0 inserts it.
    private int isCustomerGroupExistIntoDB(String customerGroupId) {
        // Stays -1 when the query throws, because the exception is only logged. It also stays -1
        // when rawQuery gives no cursor. Only the row count decides the result; no column value is
        // read.
        int flag = -1;
        try {

            Cursor cursor = db.rawQuery("SELECT Id FROM CusCustomerGroup where CustomerGroupKey =?", new String[]{customerGroupId});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        }
        return flag;
    }

    /**
     * Writes one LbrUser row from a synced employee. Pass 1 to update the row matched by UserKey,
     * 0 to insert a new one.
     */
    private long insertEmployeeDetail(Employee employee, int operationType) {
        ContentValues values = new ContentValues();
        values.put("UserKey", getKeyValue(employee.getKey()));
        values.put("Id", employee.getId());
        // FirstName and JobTitle are stored as "" when absent. MiddleName, LastName and Email are
        // passed through unchanged, null included.
        if (employee.getFirstName() != null)
            values.put("FirstName", employee.getFirstName());
        else
            values.put("FirstName", "");
        values.put("MiddleName", employee.getMiddleName());
        values.put("LastName", employee.getLastName());
        if (employee.getJobTitle() != null)
            values.put("JobTitle", employee.getJobTitle());
        else
            values.put("JobTitle", "");
        values.put("TeamKey", getKeyValue(employee.getTeamKey()));
        values.put("DepartmentKey", getKeyValue(employee.getDepartmentKey()));
        values.put("RetailProfileKey", getKeyValue(employee.getRetailProfileKey()));
        values.put("IsActive", getIntFromBool(employee.getIsActive()));
        values.put("OrderEntry", getIntFromBool(employee.getOrderEntry()));
        values.put("UsesTimeClock", getIntFromBool(employee.getUsesTimeClock()));
        values.put("IsTeamBanking", getIntFromBool(employee.getIsTeamBanking()));
        values.put("IsManager", getIntFromBool(employee.getIsManager()));
        values.put("IsSalesPerson", getIntFromBool(employee.getIsSalesPerson()));
        // A null or empty store key is stored as "" directly and is never passed to getKeyValue.
        if (employee.getStoreKey() != null && !employee.getStoreKey().equalsIgnoreCase("")) {
            values.put("StoreKey", getKeyValue(employee.getStoreKey()));
        } else {
            values.put("StoreKey", "");
        }
        values.put("Email", employee.getEmail());
        values.put("IsEodAllowedAtPos", getIntFromBool(employee.isEODAllowedAtPOS()));
        // On update the result is the number of rows changed, or 0 when no row has this key. On
        // insert it is the new row id, or -1 when SQLite rejects the row. Callers must read the
        // value according to operationType.
        if (operationType == 1) {
            return db.update("LbrUser", values, "UserKey=?", new String[]{employee.getKey()});

        } else if (operationType == 0) {

            // These columns are filled only on insert. An update leaves whatever the row already
            // holds in them.
            values.put("CommissionPlanKey", "");
            values.put("PositionKey", "");
            values.put("AddressKey", "");

            values.put("IsDeleted", 0);
            // Created and Modified both take the date field, so it must be set before an insert.
            // ModifiedBy and CreatedBy are fixed at 1.
            values.put("Created", date);
            values.put("Modified", date);
            values.put("ModifiedBy", 1);
            values.put("CreatedBy", 1);
            values.put("CultureInfo", "");
            values.put("AllowDashboardDesigning", 0);
            values.put("AllowDashboardWebViewer", 0);
            values.put("MobilePhone", "");
            values.put("AllowPosUnlock", 0);
            values.put("AllowTransctionApproval", 0);

            return db.insert("LbrUser", null, values);
        }
        // Any operationType other than 0 or 1 writes nothing and returns -1. That includes the -1
        // an existence check returns after an error, so a failed lookup never turns into an
        // insert.
        return -1;
    }

    /**
     * Writes one RtlSubsidiary row. Pass 1 to update by SubsidiaryKey, 0 to insert. Description,
     * TimeZoneId and CultureInfo go in as received, null included.
     */
    private long insertRtlSubsidairyDetail(Subsidiary subsidiary, int operationType) {
        ContentValues values = new ContentValues();
        values.put("SubsidiaryKey", getKeyValue(subsidiary.getKey()));
        values.put("Id", subsidiary.getId());
        values.put("Description", subsidiary.getDescription());
        values.put("LocalCurrencyKey", getKeyValue(subsidiary.getCurrencyKey()));
        values.put("IsTaxInclusive", getIntFromBool(subsidiary.getIsTaxInclusive()));
        values.put("TimeZoneId", subsidiary.getTimeZoneId());
        values.put("CultureInfo", subsidiary.getCultureInfo());

        if (operationType == 1) {
            return db.update("RtlSubsidiary", values, "SubsidiaryKey=?", new String[]{subsidiary.getKey()});

        } else if (operationType == 0) {

            // Filled only on insert; an update keeps the existing AddressKey and IsDefault.
            values.put("AddressKey", "");

            values.put("IsDeleted", 0);
            values.put("Created", date);
            values.put("Modified", date);
            values.put("ModifiedBy", 1);
            values.put("CreatedBy", 1);
            values.put("IsDefault", 0);

            return db.insert("RtlSubsidiary", null, values);
        }
        return -1;

    }

    private int isEmployeeExistIntoDB(String employeeId) {
        int flag = -1;
        try {

            Cursor cursor = db.rawQuery("SELECT Id FROM LbrUser where UserKey =?", new String[]{employeeId});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        }
        return flag;
    }

    private int isRtlSubsidiaryExistIntoDB(String subsidiaryId) {
        int flag = -1;
        try {

            Cursor cursor = db.rawQuery("SELECT Id FROM RtlSubsidiary where SubsidiaryKey =?", new String[]{subsidiaryId});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        }
        return flag;
    }

    /**
     * Writes the CfgEnterprise row. Pass 1 to update by EnterpriseKey, 0 to insert. Most columns
     * are rewritten in both modes, and only the audit columns are insert-only.
     */
    private long insertEnterpriseDetail(Enterprise enterprise, int operationType) {

        ContentValues values = new ContentValues();
        values.put("EnterpriseKey", getKeyValue(enterprise.getKey()));
        values.put("CompanyName", enterprise.getCompanyName());
        values.put("AddressKey", getKeyValue(enterprise.getAddressKey()));
        values.put("SellTaxCodeKey", getKeyValue(enterprise.getSellTaxCodeKey()));
        values.put("PurchaseTaxCodeKey", getKeyValue(enterprise.getPurchaseTaxCodeKey()));
        values.put("FederalTaxId", enterprise.getFederalTaxId());
        values.put("RetailProfileKey", getKeyValue(enterprise.getRetailProfileKey()));
        values.put("AllowNegativeInventory", getIntFromBool(enterprise.getAllowNegativeInventory()));
        values.put("ERPSystemType", enterprise.getERPSystemType());
        values.put("Localization", enterprise.getLocalizationType());
        values.put("RoundingType", enterprise.getRoundingType());

        values.put("CheckCustomerCreditLimit", getIntFromBool(enterprise.getCheckCustomerCreditLimit()));
        values.put("PricingResolution", enterprise.getPricingResolution());
        values.put("ShowProductListByVendor", getIntFromBool(enterprise.getShowProductListByVendor()));
        values.put("UseTransactionConsolidation", getIntFromBool(enterprise.getUseTransactionConsolidation()));
        values.put("UseCashCustomerForConsolidation", getIntFromBool(enterprise.getUseCashCustomerForConsolidation()));
        values.put("RollupIntervalType", enterprise.getRollupIntervalType());
        values.put("RollupInterval", enterprise.getRollupInterval());
        values.put("UseInterstoreTransaction", getIntFromBool(enterprise.getUseInterstoreTransaction()));
        values.put("UseSerialBasedPricing", getIntFromBool(enterprise.getUseSerialBasedPricing()));
        values.put("SaleDiscountAfterTax", getIntFromBool(enterprise.getSaleDiscountAfterTax()));
        values.put("IgnoreDiscountItemsForSaleDiscount", getIntFromBool(enterprise.getIgnoreDiscountItemsForSaleDiscount()));
        values.put("AllowMultipleTransactionMode", getIntFromBool(enterprise.getAllowMultipleTransactionMode()));
        values.put("AllowMultipleSalesPersonOnItem", getIntFromBool(enterprise.getAllowMultipleSalesPersonOnItem()));
        values.put("IsLoyaltyEnabled", getIntFromBool(enterprise.getIsLoyaltyEnabled()));
        values.put("LoyaltyServiceEndPoint", enterprise.getLoyaltyServiceEndPoint());
        values.put("OpenSalesAttributeAutomatically", enterprise.getOpenSalesAttributeAutomatically());
        values.put("ApplyLayawayOnSale", getIntFromBool(enterprise.getApplyLayawayOnSale()));
        values.put("CollectSaleOrderAdvance", getIntFromBool(enterprise.getCollectSaleOrderAdvance()));
        values.put("RoundAmountInInvoice", getIntFromBool(enterprise.getRoundAmountInInvoice()));
        values.put("IsClubEnabled", getIntFromBool(enterprise.getIsClubEnabled()));
        values.put("ClubServiceEndPoint", enterprise.getClubServiceEndPoint());
        values.put("ClubUserId", enterprise.getClubUserId());
        values.put("ClubPassword", enterprise.getClubPassword());
        values.put("AllowGiftCertificateSaleRedemption", getIntFromBool(enterprise.getAllowGiftCertificateSaleRedemption()));
        values.put("CanDeliverFromGeneralWarehouse", getIntFromBool(enterprise.getCanDeliverFromGeneralWarehouse()));
        values.put("ParticipateInUserExperience", getIntFromBool(enterprise.getParticipateInUserExperience()));
        values.put("RollupOnlyCashCustomerInvoices", getIntFromBool(enterprise.getRollupOnlyCashCustomerInvoices()));
        values.put("IsPassbookIntegrated", getIntFromBool(enterprise.getIsPassbookIntegrated()));


        // These fixed values are written on update as well as insert. Every update of an
        // enterprise row therefore resets these columns to the defaults here. Only the few entries
        // that read from the enterprise object keep a synced value.
        values.put("AllowPriceChangeInGRPO", 0);
        values.put("SmtpServerHost", "");
        values.put("SmtpUserName", "");
        values.put("SmtpUserPassword", "");
        values.put("SmtpServerPort", "");
        values.put("SmtpServerEnableSSL", "");
        values.put("Email", "");
        values.put("AutoSelectSerialBatchType", "");
        values.put("TransactionServerType", "");
        values.put("ApiServerEnableSSL", "");
        values.put("ApiServerAdvanceSetting", "");
        values.put("ApiServerAddress", "");
        values.put("AllowPartialReceivingOfInventory", "");
        values.put("CompanyId", "");
        values.put("IsTrxServerIntegrated", getIntFromBool(enterprise.getIsTrxServerIntegrated()));
        values.put("TransactionSearchType", "");
        values.put("TransactionRecordsCount", 0);
        values.put("ExchangeTransactionDataBetweenStore", 0);
        values.put("FontName", "");
        values.put("ReplicationBatchSize", 0);
        values.put("AllowUserDefinedProductId", 0);
        values.put("ExpiryDateRequiredForBatch", 0);
        values.put("ExpiryDateRequiredForSerial", 0);
        values.put("ManageStoreWiseExchangeRates", 0);
        values.put("IsBranchEnabled", 0);
        values.put("AllowAddItemInGoodReturnForGRPO", 0);
        values.put("AllowBackDateAtEndOfDay", getIntFromBool(enterprise.isAllowBackDateAtEndOfDay()));
        values.put("EnableSMSNotification", 0);
        values.put("SMSGateway", "");
        values.put("Location", "");
        values.put("AssemblyName", "");
        values.put("ClassName", "");
        values.put("ConfigData", "");
        values.put("CompanyTimeZoneId", "");
        // Stored as the double 0.0 rather than the integer 0 used for the other numeric defaults.
        values.put("CompanyTimeZoneOffSetInMinutes", 0.0d);
        values.put("AssignCustomerToAllBranch", 0);
        values.put("UseAdvanceAuthorization", 0);
        values.put("CultureInfo", "");
        values.put("AllowOverReceivingInGRPO", 0);
        values.put("AllowOverReceivingInStockTransfer", 0);
        values.put("EnableLocation", getIntFromBool(enterprise.getEnableLocation()));
        values.put("IsMultipleSubsidiaryEnabled", getIntFromBool(enterprise.getIsMultipleSubsidiaryEnabled()));
        values.put("AllowGCRedemptionAcrossSubsidiaries", 0);
        values.put("AllowLoyaltyAcrossSubsidiaries", 0);
        values.put("EnableLogReplication", 0);
        values.put("AssignCustomersToAllSubsidiary", getIntFromBool(enterprise.getAssignCustomersToAllSubsidiary()));
        values.put("InventoryCountMergeDateType", 0);
        values.put("AllowZeroPrice", 0);

        values.put("InventoryReplicationInStoreGroup", 0);
        values.put("ValidateTransactionOnRefund", 0);


        if (operationType == 1) {
            return db.update("CfgEnterprise", values, "EnterpriseKey = ?", new String[]{enterprise.getKey()});
        } else if (operationType == 0) {
            values.put("IsDeleted", 0);
            values.put("Created", date);
            values.put("Modified", date);
            values.put("ModifiedBy", 1);
            values.put("CreatedBy", 1);
            return db.insert("CfgEnterprise", null, values);
        }
        return -1;
    }

    private int isEnterpriseExistIntoDB(String enterpriseId) {

        int flag = -1;
        try {

            // Selects CompanyName rather than Id, but only the row count is used, so the chosen
            // column does not change the result.
            Cursor cursor = db.rawQuery("SELECT CompanyName FROM CfgEnterprise where EnterpriseKey =?", new String[]{enterpriseId});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        }
        return flag;
    }

    /**
     * Writes one FulFulfillmentPlan row. Its surcharges are written separately through
     * insertFulfillmentPlanSurcharge.
     */
    private long insertFulfillmentPlanDetail(FulfillmentPlan plan, int operationType) {
        ContentValues values = new ContentValues();
        values.put("FulfillmentPlanKey", getKeyValue(plan.getKey()));
        values.put("Id", plan.getId());
        values.put("Description", plan.getDescription());
        values.put("RequireAddress", getIntFromBool(plan.getRequireAddress()));
        values.put("InventoryAllocationMethod", plan.getInventoryAllocationMethod());
        values.put("MinLeadTime", plan.getMinLeadTime());
        // Same rule as StoreKey for employees: a null or empty subsidiary key is stored as ""
        // without going through getKeyValue.
        if (!StringUtils.isNullOrEmpty(plan.getSubsidiaryKey()))
            values.put("SubsidiaryKey", getKeyValue(plan.getSubsidiaryKey()));
        else
            values.put("SubsidiaryKey", "");
        if (operationType == 1) {
            return db.update("FulFulfillmentPlan", values, "FulfillmentPlanKey = ?", new String[]{plan.getKey()});
        } else if (operationType == 0) {
            values.put("IsDeleted", 0);
            values.put("Created", date);
            values.put("Modified", date);
            values.put("ModifiedBy", 1);
            values.put("CreatedBy", 1);
            values.put("ReserveQuantity", 0);
            return db.insert("FulFulfillmentPlan", null, values);
        }
        return -1;
    }

    /**
     * Writes one plan surcharge row. Pass 1 to update by FulfillmentPlanSurchargeKey, 0 to insert.
     */
    private long insertFulfillmentPlanSurcharge(String parentId, FulfillmentPlanSurchargeList fulfillmentPlanSurchargeList, int operationType) {
        ContentValues values = new ContentValues();
        values.put("FulfillmentPlanSurchargeKey", getKeyValue(fulfillmentPlanSurchargeList.getKey()));
        // The plan key comes from the caller, not from the surcharge object. The caller must pass
        // the key of the plan this surcharge belongs to.
        values.put("FulfillmentPlanKey", getKeyValue(parentId));
        values.put("SurchargeKey", getKeyValue(fulfillmentPlanSurchargeList.getSurchargeKey()));
        values.put("PayInAdvance", getIntFromBool(fulfillmentPlanSurchargeList.getPayInAdvance()));
        if (operationType == 1) {
            return db.update("FulFulfillmentPlanSurcharge", values, "FulfillmentPlanSurchargeKey=?", new String[]{fulfillmentPlanSurchargeList.getKey()});

        } else if (operationType == 0) {
            // Surcharge rows get the audit columns on insert but no IsDeleted flag.
            values.put("Created", date);
            values.put("Modified", date);
            values.put("ModifiedBy", 1);
            values.put("CreatedBy", 1);
            return db.insert("FulFulfillmentPlanSurcharge", null, values);
        }
        return -1;
    }

    private int isFulfillmentPlanExistIntoDB(String fulfillmentId) {
        int flag = -1;
        try {

            // Only existence matters; a plan with any Id counts as present.
            Cursor cursor = db.rawQuery("SELECT Id FROM FulFulfillmentPlan  where FulfillmentPlanKey =?", new String[]{fulfillmentId});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        }
        return flag;
    }

    private int isFulfillmentPlanSurExistIntoDB(String fulfillmentPlanSurKey) {
        int flag = -1;
        try {

            // Looks the surcharge up by its own key, not by the plan key, so two surcharges of one
            // plan are checked separately.
            Cursor cursor = db.rawQuery("SELECT FulfillmentPlanKey FROM FulFulfillmentPlanSurcharge  where FulfillmentPlanSurchargeKey=?", new String[]{fulfillmentPlanSurKey});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        }
        return flag;
    }

    /**
     * Writes one PmtLayawayPlan row. Installment counts, duration and deposit values are stored as
     * received, with no range check.
     */
    private long insertLayawayPlanDetail(LayawayPlan layawayPlan, int operationType) {
        ContentValues values = new ContentValues();
        values.put("LayawayPlanKey", getKeyValue(layawayPlan.getKey()));
        values.put("Id", layawayPlan.getId());
        values.put("Description", layawayPlan.getDescription());
        values.put("IsActive", getIntFromBool(layawayPlan.getIsActive()));
        values.put("InstallmentCount", layawayPlan.getInstallmentCount());
        values.put("MinInstallmentCount", layawayPlan.getMinInstallmentCount());
        values.put("MaxInstallmentCount", layawayPlan.getMaxInstallmentCount());
        values.put("DurationType", layawayPlan.getDurationType());
        values.put("InstallmentDuration", layawayPlan.getInstallmentDuration());
        values.put("FirstInstallmentDue", layawayPlan.getFirstInstallmentDue());
        values.put("InventoryAllocationMethod", layawayPlan.getInventoryAllocationMethod());
        values.put("DepositType", layawayPlan.getDepositType());
        values.put("Deposit", layawayPlan.getDeposit());
        values.put("MinimumDeliveryPercentage", layawayPlan.getMinimumDeliveryPercentage());
        // Unlike the fulfillment plan, the subsidiary key here goes to getKeyValue even when it is
        // null or empty.
        values.put("SubsidiaryKey", getKeyValue(layawayPlan.getSubsidiaryKey()));

        if (operationType == 1) {
            return db.update("PmtLayawayPlan", values, "LayawayPlanKey=?", new String[]{layawayPlan.getKey()});
        } else if (operationType == 0) {
            // Filled only on insert, so an update never touches TolerenceDays or
            // InstallmentTaxMethod.
            values.put("TolerenceDays", 0);
            values.put("InstallmentTaxMethod", 0);
            values.put("IsDeleted", 0);
            values.put("Created", date);
            values.put("Modified", date);
            values.put("ModifiedBy", 1);
            values.put("CreatedBy", 1);
            return db.insert("PmtLayawayPlan", null, values);
        }
        return -1;
    }

    /**
     * Writes one layaway surcharge row. An update rewrites the plan key too, so a surcharge can be
     * moved to another plan.
     */
    private long insertLayawayPlanSurcharge(String parentKey, LayawayPlanSurchargeList layawayPlanSurcharge, int operationType) {
        ContentValues values = new ContentValues();
        values.put("LayawayPlanSurchargeKey", getKeyValue(layawayPlanSurcharge.getKey()));
        values.put("LayawayPlanKey", getKeyValue(parentKey));
        values.put("SurchargeKey", getKeyValue(layawayPlanSurcharge.getSurchargeKey()));
        if (operationType == 1) {
            return db.update("PmtLayawayPlanSurcharge", values, "LayawayPlanSurchargeKey = ?", new String[]{layawayPlanSurcharge.getKey()});
        } else if (operationType == 0) {
            // Layaway surcharge rows hold only the three key columns. No audit or IsDeleted
            // columns are written, on insert or on update.
            return db.insert("PmtLayawayPlanSurcharge", null, values);
        }
        return -1;
    }

    // DB helper for syncing JSON data with local db.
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

    // Writes server sync objects into local SQLite tables. Every insert method takes actionType 1 to
    // update the row whose key column equals the object's raw key, or 0 to insert a new row. Any other
    // value writes nothing and returns -1. An update returns the number of rows changed, so a key with
    // no local row gives 0 and nothing is inserted. An insert returns the new row id, or -1 if SQLite
    // rejects the row.
    // actionType 1 updates the existing row, 0 inserts a new one; any other value returns -1.
    private long insertRtlStorePriceListDetail(StorePriceList storePriceList ,int actionType){
        long result=-1;
        ContentValues cv = new ContentValues();
        cv.put("StorePriceListKey", getKeyValue(storePriceList.getKey()));
        cv.put("SourceType", storePriceList.getSourceType());
        cv.put("SourceKey", getKeyValue(storePriceList.getSourceKey()));
        cv.put("PriceListKey", getKeyValue(storePriceList.getPriceListKey()));
        cv.put("SubsidiaryKey", getKeyValue(storePriceList.getSubsidiaryKey()));

        if(storePriceList.getFromEffectiveDate() != null){
            // The string is built by concatenation, so the column holds the value's toString()
            // form. A null date is stored as an empty string, never as SQL NULL.
            cv.put("FromDate", ""+storePriceList.getFromEffectiveDate());
        }else{
            cv.put("FromDate", "");
        }

        cv.put("IsActive", getIntFromBool(storePriceList.getIsActive()));

        cv.put("IsDeleted", getIntFromBool(storePriceList.getIsDeleted()));

        if(actionType == 1) {
            // The WHERE argument is the raw key, while the column was written through getKeyValue.
            // The update finds the row only when both forms are equal.
            result = db.update("RtlStorePriceList", cv, "StorePriceListKey = ?", new String[]{storePriceList.getKey()});
        }else if(actionType == 0){
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);

            result = db.insert("RtlStorePriceList", null, cv);
        }
        return result;
    }

    private long insertRtlStoreGroup(StoreGroup storeGroup ,int actionType){
        long result=-1;
        ContentValues cv = new ContentValues();
        cv.put("StoreGroupKey", getKeyValue(storeGroup.getKey()));
        cv.put("Id", storeGroup.getId());
        cv.put("Description", storeGroup.getDescription());
        cv.put("GroupType", storeGroup.getGroupType());
        cv.put("PriceListKey", getKeyValue(storeGroup.getPriceListKey()));
        cv.put("SubsidiaryKey", getKeyValue(storeGroup.getSubsidiaryKey()));
        if(actionType == 1) {
            result = db.update("RtlStoreGroup", cv, "StoreGroupKey = ?", new String[]{storeGroup.getKey()});
        }else if(actionType == 0){
            // IsDeleted is forced to 0 only when the row is created. Updates leave the stored flag
            // as it is, unlike the price list, which copies IsDeleted from the object on both
            // paths.
            cv.put("IsDeleted",0);
            cv.put("Created",date);
            cv.put("Modified",date);
            cv.put("ModifiedBy",1);
            cv.put("CreatedBy",1);

            result = db.insert("RtlStoreGroup", null, cv);
        }
        return result;
    }

    /**
     * Images carry no audit columns. An update overwrites ImageData for the matching
     * ProductImageKey.
     */
    private long insertProductImage(ProductImage productImg, int actionType){
        long result=-1;
        ContentValues cv = new ContentValues();
        cv.put("ProductImageKey", getKeyValue(productImg.getKey()));
        cv.put("ProductKey", getKeyValue(productImg.getProductKey()));
        cv.put("ImageData", productImg.getImageBase64String());
        if(actionType == 1) {
            result = db.update("InvProductImages", cv, "ProductImageKey = ?", new String[]{productImg.getKey()});
        }else if(actionType == 0){
            result = db.insert("InvProductImages", null, cv);
        }
        return result;
    }

    /**
     * Only ProductKey is matched, so the price is set on every inventory row for the product,
     * across all warehouses. Returns how many rows changed, 0 if the product has none.
     */
    private long updateInvInventoryItemPriceDetail(String productKey, double price){
        ContentValues cv = new ContentValues();
        cv.put("Price", price);
        return db.update("InvInventoryItem", cv, "ProductKey = ?", new String[]{productKey});
    }

    // Returns 1 if the row exists, 0 if not, -1 if the query gave no cursor.
    private int isPriceExistIntoDB(String priceKey) {
        int flag=0;
        Cursor mCursor = db.rawQuery("SELECT PriceListKey FROM PrcPriceList where PriceListKey =?", new String[] {priceKey});
        if (mCursor != null) {
            if(mCursor.getCount() > 0) {
                flag = 1;
            }
        }else{
            flag = -1;
        }

        if(mCursor != null && !mCursor.isClosed()){
            mCursor.close();
        }

        return flag;
    }

    private long insertProductDetail(Product prod, int actionType){
        long result = -1;
        ContentValues cv = new ContentValues();
        cv.put("ProductKey", getKeyValue(prod.getKey()));
        cv.put("Id", prod.getId());
        // Null text becomes an empty string so these columns are never NULL. Other text fields
        // below, such as ExternalLink or Comments, are passed through as they are and may be NULL.
        if(prod.getDescription() != null){
            cv.put("Description", prod.getDescription());
        }else {
            cv.put("Description", "");
        }
        if( prod.getShortDescription() != null) {
            cv.put("Description2", prod.getShortDescription());
        }else{
            cv.put("Description2", "");
        }
        if( prod.getLongDescription() != null) {
            cv.put("Description3", prod.getLongDescription());
        }else{
            cv.put("Description3", "");
        }
        cv.put("ProductGroupKey", getKeyValue(prod.getProductGroupKey()));
        cv.put("SalesTaxCodeKey", getKeyValue(prod.getSalesTaxCodeKey()));
        cv.put("PurchaseTaxCodeKey", getKeyValue(prod.getPurchaseTaxCodeKey()));
        cv.put("AllowFractionalQuantity", getIntFromBool(prod.getAllowFractionalQuantity()));
        cv.put("DiscountsAllowed", getIntFromBool(prod.getDiscountsAllowed()));
        cv.put("HasUpsells", getIntFromBool(prod.getHasUpsells()));
        cv.put("HasAlternateProducts", getIntFromBool(prod.getHasAlternateProducts()));
        cv.put("IsBatchTracked", getIntFromBool(prod.getIsBatchTracked()));
        cv.put("IsExchangable", getIntFromBool(prod.getIsExchangable()));
        cv.put("IsNonStock", getIntFromBool(prod.getIsNonStock()));
        cv.put("IsRefundable", getIntFromBool(prod.getIsRefundable()));
        cv.put("IsSaleable", getIntFromBool(prod.getIsSaleable()));
        cv.put("IsSerialTracked", getIntFromBool(prod.getIsSerialTracked()));
        cv.put("IsWeighed", getIntFromBool(prod.getIsWeighed()));
        cv.put("IsKit", getIntFromBool(prod.getIsKit()));
        cv.put("IsAssembly", getIntFromBool(prod.getIsAssembly()));
        cv.put("CanLayaway", getIntFromBool(prod.getCanLayaway()));
        cv.put("CanOrder", getIntFromBool(prod.getCanOrder()));
        cv.put("IsOnHold", getIntFromBool(prod.getIsOnHold()));
        cv.put("IsTaxExempt", getIntFromBool(prod.getIsTaxExempt()));
        cv.put("IsOpenPrice", getIntFromBool(prod.getIsOpenPrice()));
        cv.put("IsOpenDescription", getIntFromBool(prod.getIsOpenDescription()));
        cv.put("IsInclusiveTaxed", getIntFromBool(prod.getIsInclusiveTaxed()));
        cv.put("DefaultQuantity", prod.getDefaultQuantity());
        cv.put("BasePrice", prod.getBasePrice());
        if(prod.getUPC() != null) {
            cv.put("UPC", prod.getUPC());
        }else{
            cv.put("UPC", "");
        }
        cv.put("RequireAgeVerification", prod.getRequireAgeVerification());
        cv.put("MinAge", prod.getMinAge());
        cv.put("ManufacturerKey", getKeyValue(prod.getManufacturerKey()));

        cv.put("LeadTime", prod.getLeadTime());
        cv.put("IsGiftCertificate", getIntFromBool(prod.getIsGiftCertificate()));
        cv.put("IsZeroValue", getIntFromBool(prod.getIsZeroValue()));
        cv.put("IsPurchasable", getIntFromBool(prod.getIsPurchasable()));
        cv.put("IsMatrixItem", getIntFromBool(prod.getIsMatrixItem()));
        cv.put("IsMatrixChildItem", getIntFromBool(prod.getIsMatrixChildItem()));
        cv.put("IsTwoDimensionalMatrixItem", getIntFromBool(prod.getIsTwoDimensionalMatrixItem()));
        cv.put("GiftCertificateType", prod.getGiftCertificateType());
        cv.put("PriceOverrideAllowed", getIntFromBool(prod.getPriceOverrideAllowed()));
        cv.put("CanSellExpiredItem", getIntFromBool(prod.getCanSellExpiredItem()));
        cv.put("CanRefundExpiredItem", getIntFromBool(prod.getCanRefundExpiredItem()));
        cv.put("LoyaltyPointsRedeemable", prod.getLoyaltyPointsRedeemable());
        cv.put("IsStoreCredit", getIntFromBool(prod.getIsStoreCredit()));
        cv.put("MaximumOpenPrice", prod.getMaximumOpenPrice());
        cv.put("IgnoreDiscountItemsForSaleDiscount", getIntFromBool(prod.getIgnoreDiscountItemsForSaleDiscount()));
        cv.put("SaleDiscountsAllowed", getIntFromBool(prod.getSaleDiscountsAllowed()));

        cv.put("ProductClassKey", getKeyValue(prod.getProductClassKey()));
        cv.put("HasPackageGroup", prod.getHasPackageGroup());
        cv.put("UOMGroupKey", getKeyValue(prod.getUOMGroupKey()));

        cv.put("PurchaseUOMKey", prod.getPurchaseUOMKey());
        cv.put("PurchaseUOMPackageKey", prod.getPurchaseUOMPackageKey());
        cv.put("SaleUOMKey", prod.getSaleUOMKey());
        cv.put("SaleUOMPackageKey", prod.getSaleUOMPackageKey());


        cv.put("InventoryUOMKey", getKeyValue(prod.getInventoryUOMKey()));
        cv.put("InventoryCountingUOMKey", prod.getInventoryCountingUOMKey());
        cv.put("BarCodeMaskKey", getKeyValue(prod.getBarcodeMaskKey()));
        cv.put("ReturnDays", prod.getReturnDays());
        cv.put("CostingMethod", prod.getCostingMethod());
        cv.put("CostingSubMethod", prod.getCostingSubMethod());
        cv.put("ProductDiscountGroupKey", getKeyValue(prod.getProductDiscountGroupKey()));
        cv.put("IsEBTItem", getIntFromBool(prod.getIsEBTItem()));
        cv.put("ExternalLink", prod.getExternalLink());
        cv.put("IsTaxOnly", getIntFromBool(prod.getIsTaxOnly()));
        cv.put("VariantCode", prod.getVariantCode());
        cv.put("Comments", prod.getComment());
        cv.put("FulfillmentPlanSaleKey", prod.getFulfillmentPlanSaleKey());
        cv.put("FulfillmentPlanSOKey", prod.getFulfillmentPlanSOKey());
        cv.put("FulfillmentPlanLayawayKey", prod.getFulfillmentPlanLayawayKey());
        cv.put("AllowZeroPrice", getIntFromBool(prod.getAllowZeroPrice()));

        // User fields are stored in columns named after the field
        ArrayList<UserFieldsList78> userFieldsList = prod.getUserFieldsList();
        if (userFieldsList != null) {
            for (int incL = 0; incL < userFieldsList.size(); incL++) {
                cv.put(userFieldsList.get(incL).getFieldName(), userFieldsList.get(incL).getFieldValue());
            }
        }

        if(actionType == 1) {
            result = db.update("InvProduct", cv, "ProductKey=?", new String[]{prod.getKey()});
        }else if(actionType == 0){
            // These defaults are applied only when the row is created. An update leaves whatever
            // the columns already hold.
            cv.put("PreferedVendorKey", "");
            cv.put("HasWarrantyAvailable", 0);
            cv.put("IsRentable", 0);
            cv.put("HasImage", 0);
            cv.put("AccountingID", "");
            cv.put("IsDeleted", 0);

            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);

            cv.put("ParentMartixProductKey", "");
            cv.put("DefaultExpiryPeriod", "");
            cv.put("ExpiryMessageDays", "");
            cv.put("PackageGroupKey", "");
            cv.put("ExpiryMessageDays", "");
            cv.put("GiftCertificatePassTemplate", "");
            cv.put("GiftCertificateEmailTemplate", "");
            cv.put("PassDescription", "");
            cv.put("PassValue", "");
            cv.put("CommentKey", "");
            cv.put("AutoSelectSerialBatchType", 0);
            cv.put("UsePriceEmbeddedBarcode", 0);
            cv.put("MustSwipeCard", 0);
            cv.put("DiscountsGroupAllowed", 0);
            cv.put("ExpiryDateRequiredForBatch", 0);
            cv.put("ExpiryDateRequiredForSerial", 0);
            cv.put("PrimaryFilterAttributeKey", "");
            cv.put("TwoDimensionalFilterAttributeKey", "");
            cv.put("GracePeriod", 0);
            cv.put("ReprintGCOnRedemption", 0);
            cv.put("MinimumReprintingAmount", 0);
            cv.put("IsPrintingRequired", 0);
            cv.put("MaxQuantityPerTransaction", 0);
            cv.put("IsDynamicAssembly", 0);
            cv.put("MaxDiscountAmount", 0.0);
            cv.put("MaxDiscountPercentage", 0.0);

            result = db.insert("InvProduct", null, cv);
        }
        return result;
    }

    /**
     * Same 1 / 0 / -1 result as isPriceExistIntoDB, checked by ProductKey. The cursor is closed
     * before returning, so callers only get the flag.
     */
    private int isProductExistIntoDB(String productKey) {
        int flag=0;
        Cursor mCursor = db.rawQuery("SELECT Id FROM InvProduct where ProductKey =?", new String[] {productKey});
        if (mCursor != null) {
            if(mCursor.getCount() > 0) {
                flag = 1;
            }
        }else{
            flag = -1;
        }

        if(mCursor != null && !mCursor.isClosed()){
            mCursor.close();
        }

        return flag;
    }

    private long insertProductInventoryDetail(ProductInventoryList invInvenList, int actionType){
        long result=-1;
        ContentValues cv = new ContentValues();
        cv.put("InventoryItemKey", getKeyValue(invInvenList.getKey()));
        cv.put("ProductKey", getKeyValue(invInvenList.getProductKey()));
        cv.put("WarehouseKey", getKeyValue(invInvenList.getWarehouseKey()));

        // A missing tax key is stored as an empty string rather than passed to getKeyValue.
        if( invInvenList.getPurchaseTaxCodeKey() != null) {
            cv.put("PurchaseTaxKey", getKeyValue(invInvenList.getPurchaseTaxCodeKey()));
        }else{
            cv.put("PurchaseTaxKey", "");
        }

        if( invInvenList.getSalesTaxCodeKey() != null) {
            cv.put("SalesTaxKey", getKeyValue(invInvenList.getSalesTaxCodeKey()));
        }else {
            cv.put("SalesTaxKey", "");
        }
        cv.put("InStockQuantity", invInvenList.getInStockQuantity());
        cv.put("OnLayawayQuantity", invInvenList.getOnLayawayQuantity());
        // Reset to "0" on both insert and update, so every sync clears any locally held fulfilment
        // quantity for this item.
        cv.put("OnFulFillmentQuantity", "0");
        cv.put("AvailableQuantity", invInvenList.getAvailableQuantity());
        cv.put("Price", invInvenList.getPrice());
        cv.put("LeadTime", invInvenList.getLeadTime());
        cv.put("IsLocked", getIntFromBool(invInvenList.getLocked()));
        cv.put("CostProtectionMarginType", invInvenList.getCostProtectionMarginType());
        cv.put("CostProtectionMarginValue", invInvenList.getCostProtectionMarginValue());
        cv.put("AverageCost", invInvenList.getAverageCost());
        cv.put("IsInclusiveTaxed", getIntFromBool(invInvenList.getIsInclusiveTaxed()));
        cv.put("IsOnHold", getIntFromBool(invInvenList.getIsOnHold()));
        cv.put("IsTaxExempt", getIntFromBool(invInvenList.getIsTaxExempt()));
        cv.put("TransactionType", invInvenList.getProductTransactionType());
        cv.put("MaximumOpenPrice", invInvenList.getMaximumOpenPrice());
        if(actionType == 1) {
            result = db.update("InvInventoryItem", cv, "InventoryItemKey = ? ", new String[]{invInvenList.getKey()});
        }else if(actionType == 0){
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);

            result = db.insert("InvInventoryItem", null, cv);
        }
        return result;
    }


    /**
     * Both ProductId and WarehouseId must match. The same product in another warehouse returns 0.
     * Same 1 / 0 / -1 result as the other existence checks.
     */
    private int isInvInventoryItemExistIntoDB(com.allaza.ivendpos.beans.InventoryItem inventoryItem) {
        int flag=0;
        Cursor mCursor = db.rawQuery("SELECT ProductId FROM InvInventoryItem where ProductId =? and WarehouseId =?", new String[] {inventoryItem.getProductId(), inventoryItem.getWarehouseId()});
        if (mCursor != null) {
            if(mCursor.getCount() > 0) {
                flag = 1;
            }
        }else{
            flag = -1;
        }

        if(mCursor != null && !mCursor.isClosed()){
            mCursor.close();
        }

        return flag;
    }

    /**
     * Checks by InventoryItemKey only, regardless of warehouse. Returns 1 if a row exists, 0 if
     * not, and -1 if no cursor came back.
     */
    private int isProductInvInventoryItemExistIntoDB(String inventoryItemKey) {
        int flag=0;
        Cursor mCursor = db.rawQuery("SELECT ProductKey FROM InvInventoryItem where InventoryItemKey =?", new String[] {inventoryItemKey});
        if (mCursor != null) {
            if(mCursor.getCount() > 0) {
                flag = 1;
            }
        }else{
            flag = -1;
        }

        if(mCursor != null && !mCursor.isClosed()){
            mCursor.close();
        }

        return flag;
    }

    private long insertProductCategoryDetail(ProductCategory productCategory, int actionType){
        long result=-1;
        ContentValues cv = new ContentValues();
        cv.put("ProductCategoryKey", getKeyValue(productCategory.getKey()));
        cv.put("Id", productCategory.getId());
        cv.put("Description", productCategory.getDescription());
        if(actionType == 1){
            result = db.update("InvProductCategory", cv, "ProductCategoryKey =?", new String[]{productCategory.getKey()});
        }else if(actionType == 0){
            // IsReporting and IsDeleted are set to 0 only on insert. An update changes only Id and
            // Description and keeps both flags.
            cv.put("IsReporting", 0);

            cv.put("Created",date);
            cv.put("Modified",date);
            cv.put("ModifiedBy",1);
            cv.put("CreatedBy",1);

            cv.put("IsDeleted", 0);
            result = db.insert("InvProductCategory", null, cv);
        }
        return result;
    }

    /**
     * The category key comes from the parameter, not from the list entry, and only it goes through
     * getKeyValue. The link key and ProductKey are stored exactly as received, and the update
     * matches on that same raw link key.
     */
    private long insertProductCategoryProduct(ProductList productCategoryProduct, int actionType, String productCategoryKey){
        long result=-1;
        ContentValues cv = new ContentValues();
        cv.put("ProductCategoryProductKey", productCategoryProduct.getKey());
        cv.put("ProductCategoryKey", getKeyValue(productCategoryKey));
        cv.put("ProductKey", productCategoryProduct.getProductKey());
        if(actionType == 1){
            result = db.update("InvProductCategoryProduct", cv,"ProductCategoryProductKey =?", new String[]{productCategoryProduct.getKey()});
        }else if(actionType == 0){
            cv.put("Created",date);
            cv.put("Modified",date);
            cv.put("ModifiedBy",1);
            cv.put("CreatedBy",1);

            result = db.insert("InvProductCategoryProduct", null, cv);
        }
        return result;
    }

    /**
     * Same 1 / 0 / -1 result as the other existence checks, keyed by ProductCategoryKey.
     */
    private int isProductCategoryExistIntoDB(String productCategoryKey) {
        int flag=0;
        Cursor mCursor = db.rawQuery("SELECT ProductCategoryKey FROM InvProductCategory where ProductCategoryKey =?", new String[] {productCategoryKey});
        if (mCursor != null) {
            if(mCursor.getCount() > 0) {
                flag = 1;
            }
        }else{
            flag = -1;
        }

        if(mCursor != null && !mCursor.isClosed()){
            mCursor.close();
        }

        return flag;
    }

    /**
     * Same 1 / 0 / -1 result, keyed by the link row's ProductCategoryProductKey rather than by the
     * category or product.
     */
    private int isProductCategoryProductExistIntoDB(String productCategoryProductKey) {
        int flag=0;
        Cursor mCursor = db.rawQuery("SELECT ProductKey FROM InvProductCategoryProduct WHERE ProductCategoryProductKey =? ", new String[] {productCategoryProductKey});
        if (mCursor != null) {
            if(mCursor.getCount() > 0) {
                flag = 1;
            }
        }else{
            flag = -1;
        }

        if(mCursor != null && !mCursor.isClosed()){
            mCursor.close();
        }

        return flag;
    }

    // Routines that insert or update delta records for product groups, security users,
    // serials, shipping types, states, stores, store addresses and surcharges. The insert
    // routines update when isDelta is 1, insert when it is 0 and return -1 otherwise.
    // The exist checks return 1 when the record exists, 0 when it does not and -1 when
    // the query gave no cursor.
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

    // Writes records from server-to-device sync into the local SQLite tables. db must be open and date
    // set before any method runs, because every insert stamps Created and Modified with date.
    /**
     * Returns the number of rows changed when action is 1, the new row id (or -1) when action is
     * 0, and -1 without touching the database for any other action. Callers must read the result
     * according to the action they passed.
     */
    private long insertTaxCodeDetail(TaxCode taxCodeList, int action) {
        long taxCodeDetailId = -1;
        ContentValues cv = new ContentValues();
        cv.put("TaxCodeKey", getKeyValue(taxCodeList.getKey()));
        cv.put("Id", taxCodeList.getId());
        cv.put("Description", taxCodeList.getDescription());
        cv.put("Rate", taxCodeList.getRate());
        cv.put("IsExempt", getIntFromBool(taxCodeList.getIsExempt()));
        cv.put("TaxType", taxCodeList.getType());
        cv.put("SubsidiaryKey", getKeyValue(taxCodeList.getSubsidiaryKey()));

        // action: 1 = update existing row, 0 = insert new row
        if (action == 1) {
            String whereClause = "TaxCodeKey=?";
            taxCodeDetailId = db.update("TaxTaxCode", cv, whereClause, new String[]{taxCodeList.getKey()});
        } else if (action == 0) {
            // Audit and default columns are written only on insert, so an update keeps the row's
            // Created, CreatedBy and IsDeleted values.
            int deafultValue = 0;
            cv.put("TaxExpenses", deafultValue);
            cv.put("Threshhold", 0.0);
            cv.put("IsDeleted", deafultValue);
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            cv.put("AccountingID", "");
            cv.put("LoadonItemCost", 0);
            taxCodeDetailId = db.insert("TaxTaxCode", null, cv);
        }
        return taxCodeDetailId;
    }

    /**
     * Always inserts and has no update path, so applying the same definition twice adds a second
     * row. IsDeleted is taken from the record here, while the other inserts force it to 0.
     */
    private long insertTaxPeriodDefinitionDetails(TaxPeriodDefinitionList taxPeriodDefinitionList, String taxCodekey) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("TaxPeriodDefinitionKey", getKeyValue(taxPeriodDefinitionList.getKey()));
        contentValues.put("TaxCodeKey", getKeyValue(taxCodekey));
        contentValues.put("Rate", taxPeriodDefinitionList.getTaxRate());
        // A missing start date is stored as an empty string, not SQL NULL.
        if (taxPeriodDefinitionList.getStartDate() != null) {
            contentValues.put("StartDate", taxPeriodDefinitionList.getStartDate() + "");
        } else {
            contentValues.put("StartDate", "");
        }
        contentValues.put("IsDeleted", getIntFromBool(taxPeriodDefinitionList.getIsDeleted()));
        contentValues.put("Created", date);
        contentValues.put("Modified", date);
        contentValues.put("ModifiedBy", 1);
        contentValues.put("CreatedBy", 1);
        return db.insert("TaxTaxPeriodDefinition", null, contentValues);
    }

    private int isTaxCodeExistIntoDB(String taxCodeKey) {
        // Returns 1 if the key exists, 0 if not, -1 if the query returned no cursor
        int status = -1;
        String selectQuery = "SELECT Id FROM TaxTaxCode where TaxCodeKey=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{taxCodeKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                status = 1;
            } else {
                status = 0;
            }
        }
        // Only the row count is read, so the cursor is closed before returning whether or not it
        // had rows.
        if (cursor != null && !cursor.isClosed()) cursor.close();
        return status;
    }

    /**
     * Follows the same action rules as insertTaxCodeDetail. IsDefault is set only on insert, so an
     * update never changes which translation is the default.
     */
    private long insertUPCTranslationDetail(UPCTranslation upcTranslation, int action) {
        long upcTranslationId = -1;
        ContentValues cv = new ContentValues();
        cv.put("UPCTranslationKey", getKeyValue(upcTranslation.getKey()));
        cv.put("ProductKey", getKeyValue(upcTranslation.getProductKey()));
        cv.put("UPC", upcTranslation.getUPC());
        cv.put("UPCTranslationQuantity", upcTranslation.getUPCTranslationQuantity());
        cv.put("UOMKey", getKeyValue(upcTranslation.getUomKey()));

        if (action == 1) {
            String whereClause = "UPCTranslationKey = ?";
            upcTranslationId = db.update("InvUPCTranslation", cv, whereClause,
                    new String[]{upcTranslation.getKey()});
        } else if (action == 0) {
            int defaulatValue = 0;
            cv.put("IsDeleted", defaulatValue);
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            cv.put("IsDefault", getIntFromBool(upcTranslation.getIsDefault()));
            upcTranslationId = db.insert("InvUPCTranslation", null, cv);
        }
        return upcTranslationId;
    }

    private int isUPCTranslationExistIntoDB(String upcTranslatioKey) {
        // Returns 1 if the key exists, 0 if not, -1 if the query returned no cursor
        int status = -1;
        String selectQuery = "SELECT ProductKey FROM InvUPCTranslation where UPCTranslationKey=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{upcTranslatioKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                status = 1;
            } else {
                status = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()) cursor.close();
        return status;
    }

    private long insertWarehouseDetail(Warehouse warehouse, int action) {
        long warehouseId = -1;
        ContentValues cv = new ContentValues();
        cv.put("WarehouseKey", getKeyValue(warehouse.getKey()));
        cv.put("Id", warehouse.getId());
        cv.put("Description", warehouse.getDescription());
        cv.put("AddressKey", warehouse.getAddressKey());
        cv.put("SalesTaxCodeKey", getKeyValue(warehouse.getSalesTaxCodeKey()));
        cv.put("PurchaseTaxCodeKey", getKeyValue(warehouse.getPurchaseTaxCodeKey()));
        cv.put("PriceListKey", getKeyValue(warehouse.getPriceListKey()));
        cv.put("BranchCode", warehouse.getBranchCode());
        // A numeric type string is stored unchanged. A name is mapped case-insensitively, with
        // General to 0, Retail to 1 and InTransit to 2; a null or unknown name is stored as -1.
        if (isInteger(warehouse.getWarehouseType(), 10)) {
            cv.put("WarehouseType", warehouse.getWarehouseType());
        } else {
            // Map the warehouse type name to its numeric code
            int warehouseType = -1;
            if (warehouse.getWarehouseType() != null) {
                if (warehouse.getWarehouseType().equalsIgnoreCase("General")) {
                    warehouseType = 0;
                } else if (warehouse.getWarehouseType().equalsIgnoreCase("Retail")) {
                    warehouseType = 1;
                } else if (warehouse.getWarehouseType().equalsIgnoreCase("InTransit")) {
                    warehouseType = 2;
                }
            }
            cv.put("WarehouseType", warehouseType);
        }

        cv.put("InTransitWarehouseKey", getKeyValue(warehouse.getInTransitWarehouseKey()));
        cv.put("OwnerShipType", warehouse.getOwnerShipType());
        cv.put("SubsidiaryKey", getKeyValue(warehouse.getSubsidiaryKey()));
        cv.put("SalesLocationKey", getKeyValue(warehouse.getDefaultSalesLocationKey()));
        cv.put("RefundLocationKey", getKeyValue(warehouse.getDefaultRefundLocationKey()));
        cv.put("FulfilmentLocationKey", getKeyValue(warehouse.getDefaultFulfilmentLocationKey()));

        cv.put("GoodsReceiveLocationKey", getKeyValue(warehouse.getDefaultGoodsReceiveLocationKey()));
        cv.put("StockTransferLocationKey", getKeyValue(warehouse.getDefaultStockTransferLocationKey()));
        cv.put("GoodsIssueLocationKey", getKeyValue(warehouse.getDefaultGoodsIssueLocationKey()));
        cv.put("GoodsReturnLocationKey", getKeyValue(warehouse.getDefaultGoodsReturnLocationKey()));

        cv.put("IsLocationEnabled", getIntFromBool(warehouse.getIsLocationEnabled()));
        cv.put("DefaultLocationKey", getKeyValue(warehouse.getDefaultLocationKey()));
        cv.put("UseDefaultLocation", getIntFromBool(warehouse.getUseDefaultLocation()));
        cv.put("AllowNegativeInventory", getIntFromBool(warehouse.isAllowNegativeInventory()));

        // Every mapped column, including all location keys, is overwritten on update. Missing
        // fields in the incoming record replace stored values.
        if (action == 1) {
            String whereClause = "WarehouseKey=?";
            warehouseId = db.update("InvWarehouse", cv, whereClause,
                    new String[]{warehouse.getKey()});
        } else if (action == 0) {
            int deafultValue = 0;
            cv.put("IsDeleted", deafultValue);
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            // A new warehouse starts active with an empty store group. An update leaves both
            // columns as they are.
            cv.put("InventoryStoreGroupKey", "");
            cv.put("IsActive", 1);
            warehouseId = db.insert("InvWarehouse", null, cv);
        }

        return warehouseId;
    }

    private long insertDeliveryPackageDetail(DeliveryPackage deliveryPackage, int action) {
        long deliveryPackageId = -1;
        ContentValues cv = new ContentValues();
        cv.put("DeliveryPackageKey", getKeyValue(deliveryPackage.getDeliveryPackageKey()));
        cv.put("DeliveryPackageId", getKeyValue(deliveryPackage.getDeliveryPackageId()));
        cv.put("POSKey", getKeyValue(deliveryPackage.getPosKey()));
        cv.put("CustomerKey", getKeyValue(deliveryPackage.getCustomerKey()));
        // A zero amount is stored as 0.0 without rounding; any other amount goes through
        // CommonMethods.round.
        if (deliveryPackage.getPackageAmount() != 0) {
            cv.put("PackageAmount", CommonMethods.round(deliveryPackage.getPackageAmount(), 3, BigDecimal.ROUND_HALF_UP));
        } else
            cv.put("PackageAmount", 0.0);
        cv.put("Status", deliveryPackage.getStatus());
        // A missing delivery date is stored as an empty string rather than SQL NULL.
        if (deliveryPackage.getDeliveryDate() != null) {
            cv.put("DeliveryDate", deliveryPackage.getDeliveryDate() + "");
        } else {
            cv.put("DeliveryDate", "");
        }
        cv.put("TransactionKey", getKeyValue(deliveryPackage.getTransactionKey()));
        cv.put("TransactionId", deliveryPackage.getTransactionId());

        if (action == 1) {
            String whereClause = "DeliveryPackageKey=?";
            deliveryPackageId = db.update("TrxDeliveryPackage", cv, whereClause,
                    new String[]{deliveryPackage.getDeliveryPackageKey()});
        } else if (action == 0) {
            int deafultValue = 0;
            cv.put("IsDeleted", deafultValue);
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            // LocationKey is filled only on insert, so an update keeps whatever location the row
            // already has.
            cv.put("LocationKey", "");
            deliveryPackageId = db.insert("TrxDeliveryPackage", null, cv);
        }

        return deliveryPackageId;
    }

    private int isWarehouseExistIntoDB(String warehouseKey) {
        // Returns 1 if the key exists, 0 if not, -1 if the query returned no cursor
        int status = -1;
        String selectQuery = "SELECT Id FROM InvWarehouse where WarehouseKey =?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{warehouseKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                status = 1;
            } else {
                status = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()) cursor.close();
        return status;
    }

    private int isDeliveryPackageExistIntoDB(String deliveryPackageKey) {
        // Returns 1 if the key exists, 0 if not, -1 if the query returned no cursor
        int status = -1;
        String selectQuery = "SELECT DeliveryPackageKey FROM TrxDeliveryPackage where DeliveryPackageKey =?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{deliveryPackageKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                status = 1;
            } else {
                status = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()) cursor.close();
        return status;
    }

    public void updateDataToTransactionTableNewOrUpdate(String transactionId, String deviceKey) {
        try {
            ContentValues values = new ContentValues();
            values.put("NewOrUpdate", "0");
            values.put("iVendTransactionKey", deviceKey);
            // This stores the four-character text "null", not SQL NULL, so a query testing
            // SuspendedTransactionKey IS NULL will not match these rows.
            values.put("SuspendedTransactionKey", "null");
            String whereClause = "TransactionId=?";
            db.update("TrxTransaction", values, whereClause, new String[]{transactionId});
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Issues one update per key, and no transaction is opened here, so an exception partway
     * through leaves the earlier packages already set to status "2". An empty list changes
     * nothing.
     */
    public void updateDataToTrxDeliveryPkgStatus(ArrayList<String> deliveryPkgKeylist, String deliveryTransactionId) {
        for (int allKey = 0; allKey < deliveryPkgKeylist.size(); allKey++) {
            ContentValues values = new ContentValues();
            values.put("Status", "2");
            values.put("DeliveryTransactionId", deliveryTransactionId);
            String whereClause = "DeliveryPackageKey=?";
            db.update("TrxDeliveryPackage", values, whereClause, new String[]{deliveryPkgKeylist.get(allKey)});
        }
    }

    /**
     * Same loop as the status update, but it sets only DeliveryTransactionId and leaves Status
     * unchanged.
     */
    public void updateDataToTrxDeliveryPkgTrxId(ArrayList<String> deliveryPkgKeylist, String deliveryTransactionId) {
        for (int allKey = 0; allKey < deliveryPkgKeylist.size(); allKey++) {
            ContentValues values = new ContentValues();
            values.put("DeliveryTransactionId", deliveryTransactionId);
            String whereClause = "DeliveryPackageKey=?";
            db.update("TrxDeliveryPackage", values, whereClause, new String[]{deliveryPkgKeylist.get(allKey)});
        }
    }

    public void updateDataToTrxTransactionSaleItem(PostTransactionItem postTransactionItem, String transactionItemKey,
                                                   String transactionItemId, String transactionId, String originalDocumentKey) {
        ContentValues values = new ContentValues();
        values.put("DiscountType", postTransactionItem.getDiscountType());
        values.put("DiscountPercent", postTransactionItem.getDiscountPercent());
        values.put("DiscountAmount", postTransactionItem.getManualDiscountAmount());
        values.put("iVendTransactionItemKey", transactionItemKey);
        values.put("OriginalDocumentKey", originalDocumentKey);
        // OriginalDetailKey gets the same value as iVendTransactionItemKey.
        values.put("OriginalDetailKey", transactionItemKey);
        // The item id is unique only within its transaction, so both ids are needed to pick out
        // one row.
        String whereClause = "TransactionItemId=? AND "
                + "TransactionId=?";
        db.update("TrxTransactionSaleItem", values, whereClause, new String[]{transactionItemId, transactionId});
    }

    public void updateDataToTrxTransactionSaleItemQuotation(PostTransactionItem postTransactionItem, String transactionItemKey,
                                                            String transactionItemId, String transactionId, String originalDocumentKey) {
        ContentValues values = new ContentValues();
        values.put("DiscountType", postTransactionItem.getDiscountType());
        values.put("DiscountPercent", postTransactionItem.getDiscountPercent());
        values.put("DiscountAmount", postTransactionItem.getManualDiscountAmount());
        values.put("iVendTransactionItemKey", transactionItemKey);
        values.put("OriginalDocumentKey", originalDocumentKey);
        values.put("OriginalDetailKey", transactionItemKey);
        String whereClause = "OriginalDetailKey=? AND "
                + "TransactionId=?";
        // Rows are matched on OriginalDetailKey equal to transactionItemId, and the same update
        // sets OriginalDetailKey to transactionItemKey. A second call with the same id finds the
        // row again only when the two values are equal.
        db.update("TrxTransactionSaleItem", values, whereClause, new String[]{transactionItemId, transactionId});
    }

    public void updateDataToTrxTransactionOrder(PostTransactionItem postTransactionItem, String transactionItemKey,
                                                String transactionItemId, String transactionId, String originalDocumentKey) {
        ContentValues values = new ContentValues();
        values.put("DiscountType", postTransactionItem.getDiscountType());
        values.put("DiscountPercent", postTransactionItem.getDiscountPercent());
        values.put("DiscountAmount", postTransactionItem.getManualDiscountAmount());
        values.put("iVendTransactionItemKey", transactionItemKey);
        values.put("OriginalDocumentKey", originalDocumentKey);
        values.put("OriginalDetailKey", transactionItemKey);
        String whereClause = "TransactionOrderId=? AND "
                + "TransactionId=?";
        db.update("TrxTransactionOrder", values, whereClause, new String[]{transactionItemId, transactionId});
    }

    public void updateDataToTrxTransactionOrderQuotation(PostTransactionItem postTransactionItem, String transactionItemKey,
                                                         String transactionItemId, String transactionId, String originalDocumentKey) {
        ContentValues values = new ContentValues();
        values.put("DiscountType", postTransactionItem.getDiscountType());
        values.put("DiscountPercent", postTransactionItem.getDiscountPercent());
        values.put("DiscountAmount", postTransactionItem.getManualDiscountAmount());
        values.put("iVendTransactionItemKey", transactionItemKey);
        values.put("OriginalDocumentKey", originalDocumentKey);
        values.put("OriginalDetailKey", transactionItemKey);
        // Matches OriginalDetailKey against transactionItemId and then overwrites that column with
        // transactionItemKey, so a repeated call with the same id matches only if both values are
        // equal.
        String whereClause = "OriginalDetailKey=? AND "
                + "TransactionId=?";
        db.update("TrxTransactionOrder", values, whereClause, new String[]{transactionItemId, transactionId});
    }

    /**
     * Writes to TrxTransactionOrder with the same match as updateDataToTrxTransactionOrder, so
     * layaway lines share that table.
     */
    public void updateDataToTrxTransactionLayaway(PostTransactionItem postTransactionItem, String transactionItemKey,
                                                  String transactionItemId, String transactionId, String originalDocumentKey) {
        ContentValues values = new ContentValues();
        values.put("DiscountType", postTransactionItem.getDiscountType());
        values.put("DiscountPercent", postTransactionItem.getDiscountPercent());
        values.put("DiscountAmount", postTransactionItem.getManualDiscountAmount());
        values.put("iVendTransactionItemKey", transactionItemKey);
        values.put("OriginalDocumentKey", originalDocumentKey);
        values.put("OriginalDetailKey", transactionItemKey);
        String whereClause = "TransactionOrderId=? AND "
                + "TransactionId=?";
        db.update("TrxTransactionOrder", values, whereClause, new String[]{transactionItemId, transactionId});
    }

    public void updateDataToTrxTransactionQuotation(PostTransactionItem postTransactionItem, String transactionItemKey,
                                                    String transactionItemId, String transactionId, String originalDocumentKey) {
        ContentValues values = new ContentValues();
        values.put("DiscountType", postTransactionItem.getDiscountType());
        values.put("DiscountPercent", postTransactionItem.getDiscountPercent());
        values.put("DiscountAmount", postTransactionItem.getManualDiscountAmount());
        values.put("iVendTransactionItemKey", transactionItemKey);
        values.put("OriginalDocumentKey", originalDocumentKey);
        values.put("OriginalDetailKey", transactionItemKey);
        String whereClause = "TransactionQuotationId=? AND "
                + "TransactionId=?";
        db.update("TrxTransactionQuotation", values, whereClause, new String[]{transactionItemId, transactionId});
    }

    /**
     * Only keys are written and discount columns are left alone. The coupon table is matched on
     * its TransactionOrderId column.
     */
    public void updateDataToTrxCoupon(String transactionItemKey, String transactionItemId, String transactionId, String originalDocumentKey) {
        ContentValues values = new ContentValues();
        values.put("iVendTransactionItemKey", transactionItemKey);
        values.put("OriginalDocumentKey", originalDocumentKey);
        values.put("OriginalDetailKey", transactionItemKey);
        String whereClause = "TransactionOrderId=? AND "
                + "TransactionId=?";
        db.update("TrxTransactionCoupon", values, whereClause, new String[]{transactionItemId, transactionId});
    }

    /**
     * Every TrxTransaction row linked to this quotation id gets the same iVendTransactionKey.
     */
    public void updataDataQuotationConvertTransaction(String transactionKey, String transactionQuotationId) {
        ContentValues values = new ContentValues();
        values.put("iVendTransactionKey", transactionKey);
        String whereClause = "TransactionQuotationId=?";
        db.update("TrxTransaction", values, whereClause, new String[]{transactionQuotationId});
    }

    public String getTransactionIdFromQuotation(String quotationId) {

        String transActionId = null;
        String selectQuery = "SELECT TransactionId"
                + " FROM TrxTransaction WHERE "
                + "TransactionQuotationId=?";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{quotationId});
            // When several rows share the quotation id, the loop keeps the last one read. If there
            // is no row or the query fails, null is returned.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    transActionId = cursor.getString(cursor.getColumnIndex("TransactionId"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return transActionId;
    }

    private long insertUOMTable(UOM uomList, int action) {
        long deliveryPackageId = -1;
        ContentValues cv = new ContentValues();
        cv.put("UOMKey", getKeyValue(uomList.getKey()));
        cv.put("Id", uomList.getId());
        cv.put("Description", uomList.getDescription());

        if (action == 1) {
            String whereClause = "UOMKey=?";
            deliveryPackageId = db.update("InvUOM", cv, whereClause,
                    new String[]{uomList.getKey()});
        } else if (action == 0) {
            int defaulatValue = 0;
            cv.put("IsDeleted", defaulatValue);
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            deliveryPackageId = db.insert("InvUOM", null, cv);
        }

        return deliveryPackageId;
    }

    /**
     * The group row is keyed by getUomGroupKey, not getKey. getKey is used by the detail table.
     */
    private long insertUOMGroupTable(UOMGroup uomGroup, int action) {
        long deliveryPackageId = -1;
        ContentValues cv = new ContentValues();
        cv.put("UOMGroupKey", getKeyValue(uomGroup.getUomGroupKey()));
        cv.put("Id", uomGroup.getId());
        cv.put("Description", uomGroup.getDescription());
        cv.put("BaseUOMKey", getKeyValue(uomGroup.getBaseUOMKey()));

        if (action == 1) {
            String whereClause = "UOMGroupKey = ?";
            deliveryPackageId = db.update("InvUOMGroup", cv, whereClause,
                    new String[]{uomGroup.getUomGroupKey()});
        } else if (action == 0) {
            int defaulatValue = 0;
            cv.put("IsDeleted", defaulatValue);
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            deliveryPackageId = db.insert("InvUOMGroup", null, cv);
        }

        return deliveryPackageId;
    }

    /**
     * The record's own key becomes the detail key and its group key links the line to the parent
     * InvUOMGroup row. The update path matches on the detail key only.
     */
    private long insertUOMGroupDetailTable(UOMGroup uomGroup, int action) {
        long deliveryPackageId = -1;
        ContentValues cv = new ContentValues();
        cv.put("UOMGroupDetailKey", getKeyValue(uomGroup.getKey()));
        cv.put("UOMGroupKey", getKeyValue(uomGroup.getUomGroupKey()));
        cv.put("LineNumber", uomGroup.getLineNumber());
        cv.put("UOMKey", getKeyValue(uomGroup.getAlternateUOMKey()));
        cv.put("AltQty", uomGroup.getAlternateQuantity());
        cv.put("BaseUOMKey", getKeyValue(uomGroup.getBaseUOMKey()));
        cv.put("BaseQty", uomGroup.getBaseQuantity());

        if (action == 1) {
            String whereClause = "UOMGroupDetailKey = ?";
            deliveryPackageId = db.update("InvUOMGroupDetail", cv, whereClause,
                    new String[]{uomGroup.getKey()});
        } else if (action == 0) {
            int defaulatValue = 0;
            cv.put("IsDeleted", defaulatValue);
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            deliveryPackageId = db.insert("InvUOMGroupDetail", null, cv);
        }

        return deliveryPackageId;
    }

    // Private helpers that write configuration, pricing, attribute and inventory records
    // into the local database, either inserting a new row (flag 0) or updating an
    // existing one (flag 1). Any other flag value yields -1.
  /**
   * Writes one UOM price row. Flag 1 returns the number of rows changed, which is 0 when no row
   * has the key. Flag 0 returns the new row id. Any other flag returns -1. SQLiteDatabase.insert
   * also returns -1 when the insert fails, so a caller cannot tell a failed insert from an unknown
   * flag.
   */
  private long insertPrcUOMPriceMatrixTable(PriceUoMMatrix priceUoMMatrix,
      int insertUpdateFlag) {
    ContentValues values = new ContentValues();
    values.put("UOMPriceMatrixKey", getKeyValue(priceUoMMatrix.getKey()));
    values.put("PriceListKey", getKeyValue(priceUoMMatrix.getPriceListKey()));
    values.put("ProductKey", getKeyValue(priceUoMMatrix.getProductKey()));
    values.put("UOMKey", getKeyValue(priceUoMMatrix.getUOMKey()));
    values.put("Price", priceUoMMatrix.getPrice());
    values.put("CurrencyKey", getKeyValue(priceUoMMatrix.getCurrencyKey()));

    if (insertUpdateFlag == 1) {
      return db
          .update("PrcUOMPriceMatrix", values, "UOMPriceMatrixKey = ?", new String[]{
              priceUoMMatrix.getKey()});
    } else if (insertUpdateFlag == 0) {
      // The secondary price and currency columns, AutoUpdate, IsDeleted and the audit fields are
      // set only on insert. An update keeps whatever the row already holds in them.
      values.put("Price1", 0.0);
      values.put("CurrencyKey1", "");
      values.put("Price2", 0.0);
      values.put("CurrencyKey2", "");
      values.put("AutoUpdate", 0);
      values.put("IsDeleted", 0);
      // Created and Modified get the same date, so a new row has equal timestamps. Updates never
      // set Modified, so it keeps the insert time.
      values.put("Created", date);
      values.put("Modified", date);
      values.put("ModifiedBy", 1);
      values.put("CreatedBy", 1);
      return db.insert("PrcUOMPriceMatrix", null, values);

    } else {
      return -1;
    }
  }

  /**
   * Writes one barcode mask header and follows the same flag and return contract as the price
   * matrix writer. Its detail rows go to CfgBarCodeMaskDetail through the overloads below.
   */
  private long insertCfgBarCodeMaskTable(BarCodeMask barCodeMask, int insertUpdateFlag) {

    ContentValues contentValues = new ContentValues();
    contentValues.put("BarcodeMaskKey", getKeyValue(barCodeMask.getKey()));
    contentValues.put("Id", barCodeMask.getId());
    contentValues.put("Description", barCodeMask.getDescription());
    contentValues.put("MaskType", barCodeMask.getMaskType());
    contentValues.put("Delimiter", barCodeMask.getDelimiter());
    contentValues.put("StartSentinel", barCodeMask.getStartSentinel());
    contentValues.put("Length", barCodeMask.getLength());

    if (insertUpdateFlag == 1) {

      return db.update(
          "CfgBarCodeMask", contentValues, "BarcodeMaskKey=?",
          new String[]{barCodeMask.getKey()});

    } else if (insertUpdateFlag == 0) {
      contentValues.put("IsDeleted", 0);
      contentValues.put("Created", date);
      contentValues.put("Modified", date);
      contentValues.put("ModifiedBy", 1);
      contentValues.put("CreatedBy", 1);
      return db.insert("CfgBarCodeMask", null, contentValues);

    } else {
      return -1;
    }
  }

  /**
   * This overload is for details that arrive inside their parent mask, so the parent key comes
   * from the caller and not from the detail object.
   */
  private long insertCfgBarCodeMaskDetailTable(
      BarCodeMaskDetailDTOList barCodeMaskDetail, int insertUpdateFlag,
      String parentKey) {

    ContentValues contentValues = new ContentValues();
    contentValues.put("BarcodeMaskDetailKey", getKeyValue(barCodeMaskDetail.getKey(

    )));
    contentValues.put("BarCodeMaskKey", getKeyValue(parentKey));
    contentValues.put("MaskOrder", barCodeMaskDetail.getMaskOrder());
    contentValues.put("ValueType", barCodeMaskDetail.getValueType());
    contentValues.put("Length", barCodeMaskDetail.getLength());
    contentValues.put("Factor", barCodeMaskDetail.getFactor());

    if (insertUpdateFlag == 1) {

      return db.update(
          "CfgBarCodeMaskDetail", contentValues, "BarcodeMaskDetailKey=?",
          new String[]{String.valueOf(barCodeMaskDetail.getKey())});

    } else if (insertUpdateFlag == 0) {
      contentValues.put("IsDeleted", 0);
      contentValues.put("Created", date);
      contentValues.put("Modified", date);
      contentValues.put("ModifiedBy", 1);
      contentValues.put("CreatedBy", 1);
      return db.insert("CfgBarCodeMaskDetail", null, contentValues);

    } else {
      return -1;
    }
  }

  /**
   * This overload is for standalone detail records, so the parent key is read from the detail
   * itself. Both overloads write the same table and match on the same key column, so a row
   * inserted through one can be updated through the other.
   */
  private long insertCfgBarCodeMaskDetailTable(
      BarCodeMaskDetail barCodeMaskDetail, int insertUpdateFlag) {

    ContentValues contentValues = new ContentValues();
    contentValues.put("BarcodeMaskDetailKey", getKeyValue(barCodeMaskDetail.getKey()));
    contentValues.put("BarCodeMaskKey", getKeyValue(barCodeMaskDetail.getBarcodeMaskKey()));
    contentValues.put("MaskOrder", barCodeMaskDetail.getMaskOrder());
    contentValues.put("ValueType", barCodeMaskDetail.getValueType());
    contentValues.put("Length", barCodeMaskDetail.getLength());
    contentValues.put("Factor", barCodeMaskDetail.getFactor());

    if (insertUpdateFlag == 1) {

      return db.update(
          "CfgBarCodeMaskDetail", contentValues, "BarcodeMaskDetailKey=?",
          new String[]{String.valueOf(barCodeMaskDetail.getKey())});

    } else if (insertUpdateFlag == 0) {
      contentValues.put("IsDeleted", 0);
      contentValues.put("Created", date);
      contentValues.put("Modified", date);
      contentValues.put("ModifiedBy", 1);
      contentValues.put("CreatedBy", 1);
      return db.insert("CfgBarCodeMaskDetail", null, contentValues);

    } else {
      return -1;
    }
  }

  /**
   * Writes one retail profile, with the same flag and return contract as the other writers.
   */
  private long insertRetailProfileDetail(RetailProfile retailProfileDetail, int insertUpdateFlag) {

    ContentValues values = new ContentValues();
    values.put("RetailProfileKey", getKeyValue(retailProfileDetail.getKey()));
    values.put("Id", retailProfileDetail.getId());
    values.put("Description", retailProfileDetail.getDescription());
    values.put("ProfileData", retailProfileDetail.getProfileData());
    values.put("SubsidiaryKey", getKeyValue(retailProfileDetail.getSubsidiaryKey()));

    if (insertUpdateFlag == 1) {
      return db
          .update("RtlRetailProfile", values, "RetailProfileKey =?", new String[]{
              retailProfileDetail.getKey()});
    } else if (insertUpdateFlag == 0) {
      values.put("IsDeleted", 0);
      values.put("Created", date);
      values.put("Modified", date);
      values.put("ModifiedBy", 1);
      values.put("CreatedBy", 1);
      // LayoutKey is set to an empty string only on insert, so an update keeps any layout already
      // assigned to the profile.
      values.put("LayoutKey", "");
      return db.insert("RtlRetailProfile", null, values);

    } else {
      return -1;
    }
  }

  /**
   * Writes one sale attribute. Each boolean flag goes through getIntFromBool before it is stored.
   */
  private long insertSaleAttribute(SaleAttribute saleAttribute, int insertUpdateFlag) {

    ContentValues values = new ContentValues();
    values.put("SaleAttributeKey", getKeyValue(saleAttribute.getSaleAttributeKey()));
    values.put("Name", saleAttribute.getName());
    values.put("Sequence", saleAttribute.getSequence());
    values.put("Required", getIntFromBool(saleAttribute.getRequired()));
    values.put("CaptureType", saleAttribute.getCaptureType());
    values.put("ValidationType", saleAttribute.getValidationType());
    values.put("DefaultValue", saleAttribute.getDefaultValue());
    values.put("IsActive", getIntFromBool(saleAttribute.getIsActive()));
    values.put("Sale", getIntFromBool(saleAttribute.getSale()));
    values.put("SaleRefund", getIntFromBool(saleAttribute.getSaleRefund()));
    values.put("SaleExchange", getIntFromBool(saleAttribute.getSaleExchange()));
    values.put("SpecialOrder", getIntFromBool(saleAttribute.getSpecialOrder()));
    values.put("Layaway", getIntFromBool(saleAttribute.getLayaway()));
    values.put("Quotation", getIntFromBool(saleAttribute.getQuotation()));
    values.put("GiftCertificate", getIntFromBool(saleAttribute.getGiftCertificate()));
    values.put("CouponIssue", getIntFromBool(saleAttribute.getCouponIssue()));
    values.put("AdvancePayment", getIntFromBool(saleAttribute.getAdvancePayment()));
    values.put("RegExPattern", saleAttribute.getRegExPattern());
    values.put("Delivery", getIntFromBool(saleAttribute.getDelivery()));
    // IsVisible is set before the branch, so an update also forces an existing sale attribute back
    // to visible. The line attribute writer sets it only on insert.
    values.put("IsVisible", 1);

    if (insertUpdateFlag == 1) {

      return db.update(
          "CfgSaleAttribute", values, "SaleAttributeKey=?",
          new String[]{saleAttribute.getSaleAttributeKey()});

    } else if (insertUpdateFlag == 0) {
      values.put("IsDeleted", 0);
      values.put("Created", date);
      values.put("Modified", date);
      values.put("ModifiedBy", 1);
      values.put("CreatedBy", 1);
      // The integration fields and ValueTable start empty on insert, and an update leaves them as
      // they are.
      values.put("IsIntegrated", 0);
      values.put("IntegratedFieldName", "");
      values.put("ValueTable", "");
      return db.insert("CfgSaleAttribute", null, values);

    } else {
      return -1;
    }
  }

  /**
   * Writes one payment type attribute. Its parent key comes from the caller and not from the
   * attribute object.
   */
  private long insertPaymentTypeAttribute(
      PaymentTypeAttributeList paymentTypeAttribute, int insertUpdateFlag,
      String paymentTypeKey) {

    int isMasked = getIntFromBool(paymentTypeAttribute.getIsMasked());

    ContentValues values = new ContentValues();
    values.put("PaymentTypeAttributeKey", getKeyValue(paymentTypeAttribute
        .getPaymentTypeAttributeKey()));
    values.put("PaymentTypeKey", getKeyValue(paymentTypeKey));
    values.put("Id", paymentTypeAttribute.getId());
    values.put("Description", paymentTypeAttribute.getDescription());
    values.put("Type", paymentTypeAttribute.getType());
    values.put("IsRequired", getIntFromBool(paymentTypeAttribute.getIsRequired()));
    values.put("MinimumStringLength", paymentTypeAttribute.getMinimumStringLength());
    values.put("MaximumStringLength", paymentTypeAttribute.getMaximumStringLength());
    values.put("MinimumNumericValue", paymentTypeAttribute.getMinimumNumericValue());
    values.put("MaximumNumericValue", paymentTypeAttribute.getMaximumNumericValue());

    // A null date is stored as an empty string and not as SQL NULL. A non-null date is stored as
    // its string form through concatenation. The same rule applies to MaximumDate and to the
    // surcharge and discount date ranges.
    if (paymentTypeAttribute.getMinimumDate() != null) {
      values.put("MinimumDate", "" + paymentTypeAttribute.getMinimumDate());
    } else {
      values.put("MinimumDate", "");
    }
    if (paymentTypeAttribute.getMaximumDate() != null) {
      values.put("MaximumDate", "" + paymentTypeAttribute.getMaximumDate());
    } else {
      values.put("MaximumDate", "");
    }

    values.put("BooleanValue", getIntFromBool(paymentTypeAttribute.getBooleanValue()));
    values.put("IsActive", getIntFromBool(paymentTypeAttribute.getIsActive()));
    values.put("DefaultValue", paymentTypeAttribute.getDefaultValue());
    values.put("isMasked", isMasked);

    if (insertUpdateFlag == 1) {

      return db.update("PmtPaymentTypeAttribute", values, "PaymentTypeAttributeKey  = ?",
          new String[]{paymentTypeAttribute.getPaymentTypeAttributeKey()});
    } else if (insertUpdateFlag == 0) {
      values.put("IsDeleted", 0);
      values.put("Created", date);
      values.put("Modified", date);
      values.put("ModifiedBy", 1);
      values.put("CreatedBy", 1);
      return db.insert("PmtPaymentTypeAttribute", null, values);

    } else {
      return -1;
    }
  }

  /**
   * Writes one surcharge row under the payment type key passed in. IsEnabled is stored as the
   * getter returns it, without going through getIntFromBool.
   */
  private long insertPaymentTypeSurcharge(
      PaymentTypeSurchargeList paymentTypeSurcharge, int insertUpdateFlag,
      String paymentTypeKey) {

    ContentValues values = new ContentValues();
    values.put("PaymentTypeSurchargeKey", getKeyValue(paymentTypeSurcharge
        .getPaymentTypeSurchargeKey()));
    values.put("PaymentTypeKey", getKeyValue(paymentTypeKey));
    values.put("SurchargeTypeKey", paymentTypeSurcharge.getSurchargeTypeKey());

    if (paymentTypeSurcharge.getFromDate() != null) {
      values.put("FromDate", "" + paymentTypeSurcharge.getFromDate());
    } else {
      values.put("FromDate", "");
    }

    if (paymentTypeSurcharge.getToDate() != null) {
      values.put("ToDate", "" + paymentTypeSurcharge.getToDate());
    } else {
      values.put("ToDate", "");
    }

    values.put("IsEnabled", paymentTypeSurcharge.getIsEnabled());
    values.put("MinValue", paymentTypeSurcharge.getMinValue());
    values.put("AccountType", paymentTypeSurcharge.getAccountType());

    if (insertUpdateFlag == 1) {

      return db.update("PmtPaymentTypeSurcharge", values, "PaymentTypeSurchargeKey  = ?",
          new String[]{paymentTypeSurcharge.getPaymentTypeSurchargeKey()});
    } else if (insertUpdateFlag == 0) {
      values.put("IsDeleted", 0);
      values.put("Created", date);
      values.put("Modified", date);
      values.put("ModifiedBy", 1);
      values.put("CreatedBy", 1);
      return db.insert("PmtPaymentTypeSurcharge", null, values);

    } else {
      return -1;
    }
  }

  /**
   * Writes one discount row under the payment type key passed in, and follows the same date and
   * IsEnabled handling as the surcharge writer.
   */
  private long insertPaymentTypeDiscount(
      PaymentTypeDiscountList paymentTypeDiscount, int insertUpdateFlag,
      String paymentTypeKey) {

    ContentValues values = new ContentValues();
    values.put("PaymentTypeDiscountKey", getKeyValue(paymentTypeDiscount
        .getPaymentTypeDiscountKey()));
    values.put("PaymentTypeKey", getKeyValue(paymentTypeKey));
    values.put("DiscountType", paymentTypeDiscount.getDiscountType());
    values.put("Discount", paymentTypeDiscount.getDiscount());

    if (paymentTypeDiscount.getFromDate() != null) {
      values.put("FromDate", "" + paymentTypeDiscount.getFromDate());
    } else {
      values.put("FromDate", "");
    }

    if (paymentTypeDiscount.getToDate() != null) {
      values.put("ToDate", "" + paymentTypeDiscount.getToDate());
    } else {
      values.put("ToDate", "");
    }
    values.put("IsEnabled", paymentTypeDiscount.getIsEnabled());
    values.put("MinValue", paymentTypeDiscount.getMinValue());
    values.put("AccountType", paymentTypeDiscount.getAccountType());

    if (insertUpdateFlag == 1) {

      return db.update("PmtPaymentTypeDiscount", values, "PaymentTypeDiscountKey  = ?",
          new String[]{paymentTypeDiscount.getPaymentTypeDiscountKey()});
    } else if (insertUpdateFlag == 0) {
      values.put("IsDeleted", 0);
      values.put("Created", date);
      values.put("Modified", date);
      values.put("ModifiedBy", 1);
      values.put("CreatedBy", 1);
      return db.insert("PmtPaymentTypeDiscount", null, values);

    } else {
      return -1;
    }
  }

  /**
   * Sale attribute valid values share CfgAttributeValidValues with line attribute valid values,
   * and AttributeKey is the only column that tells them apart. The update matches on ValidValueKey
   * alone, so it changes a row of either kind that has that key.
   */
  private long insertSaleAttributeValidValue(ValidValueItem2 saleAttributeValidValue,
      int insertUpdateFlag, String attributeKey) {

    ContentValues values = new ContentValues();
    values.put("ValidValueKey", getKeyValue(saleAttributeValidValue.getKey()));
    values.put("AttributeKey", getKeyValue(attributeKey));
    values.put("Id", saleAttributeValidValue.getId());
    values.put("Description", saleAttributeValidValue.getDescription());
    values.put("Type", saleAttributeValidValue.getType());

    if (insertUpdateFlag == 1) {

      return db.update(
          "CfgAttributeValidValues", values,
          "ValidValueKey=?", new String[]{saleAttributeValidValue.getKey()});

    } else if (insertUpdateFlag == 0) {
      // The insert writes only the five columns set above, with no IsDeleted or audit fields,
      // unlike the other writers.
      return db.insert("CfgAttributeValidValues", null, values);

    } else {
      return -1;
    }
  }

  /**
   * Writes one line attribute. Unlike the sale attribute writer, it stores no CaptureType.
   */
  private long insertLineAttribute(LineAttribute lineAttribute, int insertUpdateFlag) {

    ContentValues values = new ContentValues();
    values.put("LineAttributeKey", getKeyValue(lineAttribute.getLineAttributeKey()));
    values.put("Name", lineAttribute.getName());
    values.put("Sequence", lineAttribute.getSequence());
    values.put("Required", getIntFromBool(lineAttribute.getRequired()));
    values.put("ValidationType", lineAttribute.getValidationType());
    values.put("DefaultValue", lineAttribute.getDefaultValue());
    values.put("IsActive", getIntFromBool(lineAttribute.getIsActive()));
    values.put("Sale", getIntFromBool(lineAttribute.getSale()));
    values.put("SaleRefund", getIntFromBool(lineAttribute.getSaleRefund()));
    values.put("SaleExchange", getIntFromBool(lineAttribute.getSaleExchange()));
    values.put("SpecialOrder", getIntFromBool(lineAttribute.getSpecialOrder()));
    values.put("Layaway", getIntFromBool(lineAttribute.getLayaway()));
    values.put("Quotation", getIntFromBool(lineAttribute.getQuotation()));
    values.put("GiftCertificate", getIntFromBool(lineAttribute.getGiftCertificate()));
    values.put("CouponIssue", getIntFromBool(lineAttribute.getCouponIssue()));
    values.put("AdvancePayment", getIntFromBool(lineAttribute.getAdvancePayment()));
    values.put("RegExPattern", lineAttribute.getRegExPattern());
    values.put("Delivery", getIntFromBool(lineAttribute.getDelivery()));

    if (insertUpdateFlag == 1) {

      return db.update(
          "CfgLineAttribute", values, "LineAttributeKey=?",
          new String[]{lineAttribute.getLineAttributeKey()});

    } else if (insertUpdateFlag == 0) {
      values.put("ValueTable", "");
      values.put("IsDeleted", 0);
      values.put("Created", date);
      values.put("Modified", date);
      values.put("ModifiedBy", 1);
      values.put("CreatedBy", 1);
      values.put("IsIntegrated", 0);
      values.put("IntegratedFieldName", "");
      // On this table IsVisible is written only on insert, so an update keeps the row's current
      // visibility.
      values.put("IsVisible", 1);

      return db.insert("CfgLineAttribute", null, values);

    } else {
      return -1;
    }
  }

  /**
   * The valid value key is read through getValidValueKey here, while the sale attribute variant
   * reads it through getKey.
   */
  private long insertLineAttributeValidValue(ValidValueItem lineAttributeValidValue,
      int insertUpdateFlag, String attributeKey) {

    ContentValues values = new ContentValues();
    values.put("ValidValueKey", getKeyValue(lineAttributeValidValue.getValidValueKey()));
    values.put("AttributeKey", getKeyValue(attributeKey));
    values.put("Id", lineAttributeValidValue.getId());
    values.put("Description", lineAttributeValidValue.getDescription());
    values.put("Type", lineAttributeValidValue.getType());

    if (insertUpdateFlag == 1) {
      return db.update("CfgAttributeValidValues", values, "ValidValueKey =?",
          new String[]{lineAttributeValidValue.getValidValueKey()});
    } else if (insertUpdateFlag == 0) {
      return db.insert("CfgAttributeValidValues", null, values);
    } else {
      return -1;
    }
  }

  /**
   * This writer and the next both write InvInventoryLocation from two different record types and
   * set the same columns. The insert adds the audit fields but no IsDeleted column.
   */
  private long insertInvInventoryLocation(InventoryLocationList invInventoryLocationList,
      int insertUpdateFlag) {

    ContentValues values = new ContentValues();
    values.put("InventoryLocationKey", getKeyValue(invInventoryLocationList.getKey()));
    values.put("ProductKey", getKeyValue(invInventoryLocationList.getProductKey()));
    values.put("WarehouseKey", getKeyValue(invInventoryLocationList.getWarehouseKey()));
    values.put("LocationKey", getKeyValue(invInventoryLocationList.getLocationKey()));
    values.put("InStockQuantity", invInventoryLocationList.getInStockQuantity());
    values.put("InReturnQuantity", invInventoryLocationList.getInReturnQuantity());
    values.put("OnLayawayQuantity", invInventoryLocationList.getOnLayawayQuantity());
    values.put("OnOrderQuantity", invInventoryLocationList.getOnOrderQuantity());
    values.put("OnFulFillmentQuantity", invInventoryLocationList.getOnFulFillmentQuantity());
    values.put("AvailableQuantity", invInventoryLocationList.getAvailableQuantity());
    values.put("AllocatedQuantity", invInventoryLocationList.getAllocatedQuantity());

    // An update overwrites every quantity column with the incoming values and does not add to the
    // stored amounts.
    if (insertUpdateFlag == 1) {
      return db.update("InvInventoryLocation", values,
          "InventoryLocationKey=?", new String[]{invInventoryLocationList.getKey()});
    } else if (insertUpdateFlag == 0) {
      values.put("Created", date);
      values.put("Modified", date);
      values.put("ModifiedBy", 1);
      values.put("CreatedBy", 1);
      return db.insert("InvInventoryLocation", null, values);
    } else {
      return -1;
    }
  }

  private long insertInvInventoryLocationInventory(
      InventoryLocation invInventoryLocation,
      int insertUpdateFlag) {

    ContentValues values = new ContentValues();
    values.put("InventoryLocationKey", getKeyValue(invInventoryLocation.getKey()));
    values.put("ProductKey", getKeyValue(invInventoryLocation.getProductKey()));
    values.put("WarehouseKey", getKeyValue(invInventoryLocation.getWarehouseKey()));
    values.put("LocationKey", getKeyValue(invInventoryLocation.getLocationKey()));
    values.put("InStockQuantity", invInventoryLocation.getInStockQuantity());
    values.put("InReturnQuantity", invInventoryLocation.getInReturnQuantity());
    values.put("OnLayawayQuantity", invInventoryLocation.getOnLayawayQuantity());
    values.put("OnOrderQuantity", invInventoryLocation.getOnOrderQuantity());
    values.put("OnFulFillmentQuantity", invInventoryLocation.getOnFulFillmentQuantity());
    values.put("AvailableQuantity", invInventoryLocation.getAvailableQuantity());
    values.put("AllocatedQuantity", invInventoryLocation.getAllocatedQuantity());

    if (insertUpdateFlag == 1) {

      return db.update("InvInventoryLocation", values, "InventoryLocationKey=?",
          new String[]{invInventoryLocation.getKey()});
    } else if (insertUpdateFlag == 0) {
      values.put("Created", date);
      values.put("Modified", date);
      values.put("ModifiedBy", 1);
      values.put("CreatedBy", 1);
      return db.insert("InvInventoryLocation", null, values);
    } else {
      return -1;
    }
  }

  /**
   * Writes one subsidiary item that links SourceKey to a subsidiary. Its insert adds the audit
   * fields but no IsDeleted column.
   */
  private long insertSubSubsidiaryItem(SubsidiaryItem subsidiaryItem, int insertUpdateFlag) {

    ContentValues values = new ContentValues();

    values.put("SubsidiaryItemKey", getKeyValue(subsidiaryItem.getKey()));
    values.put("SubsidiaryKey", getKeyValue(subsidiaryItem.getSubsidiaryKey()));
    values.put("SourceKey", getKeyValue(subsidiaryItem.getSourceKey()));
    values.put("SourceType", subsidiaryItem.getSourceType());

    if (insertUpdateFlag == 1) {
      return db.update("SubSubsidiaryItem",
          values, "SubsidiaryItemKey=?", new String[]{subsidiaryItem.getKey()});
    } else if (insertUpdateFlag == 0) {
      values.put("Created", date);
      values.put("Modified", date);
      values.put("ModifiedBy", 1);
      values.put("CreatedBy", 1);
      return db.insert("SubSubsidiaryItem", null, values);
    } else {
      return -1;
    }
  }

    // Writes server delta records into the local SQLite tables. Each writer takes isUpdate: 1 updates
    // the row matched by its key, 0 inserts a new row with audit columns, and any other value writes
    // nothing and returns -1. Each exists check returns 1 when a row with the key is present, 0 when
    // none is, and -1 when no cursor came back.
    // ___ SUB SUBSIDIARY ITEM OPERATION START_______

    private long insertEmployeeSubSubsidiaryItem(ApplicableSubsidiary2 applicableSubsidiary, int isUpdate){
        // Stays -1 when isUpdate is neither 0 nor 1. On update it becomes the count of changed
        // rows, so 0 means no row matched. On insert it becomes the new row id, or -1 on failure.
        long i = -1;
        ContentValues values = new ContentValues();
        // The stored key goes through getKeyValue, but the update below matches on getKey() as
        // received. An update finds the row only when getKeyValue leaves the key unchanged.
        values.put("SubsidiaryItemKey",getKeyValue(applicableSubsidiary.getKey()));
        values.put("SubsidiaryKey",getKeyValue(applicableSubsidiary.getSubsidiaryKey()));
        values.put("SourceKey",getKeyValue(applicableSubsidiary.getSourceKey()));
        values.put("SourceType",applicableSubsidiary.getSourceType());
        // The update keeps Created, CreatedBy, Modified and ModifiedBy exactly as the insert wrote
        // them.
        if (isUpdate == 1){
            i = db.update("SubSubsidiaryItem",values,"SubsidiaryItemKey=?",new String[]{applicableSubsidiary.getKey()});
        }else if (isUpdate == 0){
            values.put("Created",date);
            values.put("Modified",date);
            // ModifiedBy and CreatedBy are fixed to 1 for every synced row.
            values.put("ModifiedBy",1);
            values.put("CreatedBy",1);
            i = db.insert("SubSubsidiaryItem",null,values);
        }
        return i;
    }

    /**
     * Same mapping as the employee variant, taking ApplicableSubsidiary. All three variants write
     * SubSubsidiaryItem keyed by SubsidiaryItemKey, so rows from every source share one key space.
     */
    private long insertCustomerSubSubsidiaryItem(ApplicableSubsidiary applicableSubsidiary, int isUpdate){
        long i = -1;
        ContentValues values = new ContentValues();
        values.put("SubsidiaryItemKey",getKeyValue(applicableSubsidiary.getKey()));
        values.put("SubsidiaryKey",getKeyValue(applicableSubsidiary.getSubsidiaryKey()));
        values.put("SourceKey",getKeyValue(applicableSubsidiary.getSourceKey()));
        values.put("SourceType",applicableSubsidiary.getSourceType());
        if (isUpdate == 1){
            i = db.update("SubSubsidiaryItem",values,"SubsidiaryItemKey=?",new String[]{applicableSubsidiary.getKey()});
        }else if (isUpdate == 0){
            values.put("Created",date);
            values.put("Modified",date);
            values.put("ModifiedBy",1);
            values.put("CreatedBy",1);
            i = db.insert("SubSubsidiaryItem",null,values);
        }
        return i;
    }

    /**
     * Third copy of the SubSubsidiaryItem mapping, taking ApplicableSubsidiary4. A column change
     * has to be made in all three copies.
     */
    private long insertProductSubSubsidiaryItem(ApplicableSubsidiary4 applicableSubsidiary4, int isUpdate){
        long i = -1;
        ContentValues values = new ContentValues();
        values.put("SubsidiaryItemKey",getKeyValue(applicableSubsidiary4.getKey()));
        values.put("SubsidiaryKey",getKeyValue(applicableSubsidiary4.getSubsidiaryKey()));
        values.put("SourceKey",getKeyValue(applicableSubsidiary4.getSourceKey()));
        values.put("SourceType",applicableSubsidiary4.getSourceType());
        if (isUpdate == 1){
            i = db.update("SubSubsidiaryItem",values,"SubsidiaryItemKey=?",new String[]{applicableSubsidiary4.getKey()});
        }else if (isUpdate == 0){
            values.put("Created",date);
            values.put("Modified",date);
            values.put("ModifiedBy",1);
            values.put("CreatedBy",1);
            i = db.insert("SubSubsidiaryItem",null,values);
        }
        return i;
    }

    // ___ SUB SUBSIDIARY ITEM OPERATION END _______

    // __ INVENTORY MANAGEMENT __

    private long insertInvBatchLocation(BatchLocation batchLocation, int isUpdate){
        long i = -1;
        ContentValues values = new ContentValues();
        values.put("BatchLocationKey",getKeyValue(batchLocation.getKey()));
        values.put("BatchKey",getKeyValue(batchLocation.getBatchKey()));
        values.put("BatchNumber",batchLocation.getBatchNumber());
        values.put("WarehouseKey",getKeyValue(batchLocation.getWarehouseKey()));
        values.put("ProductKey",getKeyValue(batchLocation.getProductKey()));
        values.put("LocationKey",getKeyValue(batchLocation.getLocationKey()));
        // A null date is stored as an empty string, not SQL NULL, so readers must test for "" as
        // well. A non-null date is stored as the string that concatenation produces from it.
        if (batchLocation.getAdmissionDate() != null){
            values.put("AdmissionDate", batchLocation.getAdmissionDate() + "");
        }else {
            values.put("AdmissionDate", "");
        }
        if (batchLocation.getExpirationDate() != null){
            values.put("ExpirationDate", batchLocation.getExpirationDate() + "");
        }else {
            values.put("ExpirationDate", "");
        }
        if (batchLocation.getManufacturingDate() != null){
            values.put("ManufacturingDate", batchLocation.getManufacturingDate() + "");
        }else {
            values.put("ManufacturingDate", "");
        }
        // Every quantity is overwritten on update, so the server values replace whatever the
        // device held.
        values.put("InStockQuantity",batchLocation.getInStockQuantity());
        values.put("CommittedQuantity",batchLocation.getCommittedQuantity());
        values.put("OnOrderQuantity",batchLocation.getOnOrderQuantity());
        values.put("OnRentQuantity",batchLocation.getOnRentQuantity());
        values.put("LostQuantity",batchLocation.getLostQuantity());
        values.put("InReturnQuantity",batchLocation.getInReturnQuantity());
        values.put("AvailableQuantity",batchLocation.getAvailableQuantity());
        values.put("OnLayawayQuantity",batchLocation.getOnLayawayQuantity());
        values.put("ReleasedQuantity",batchLocation.getReleasedQuantity());
        values.put("Status",batchLocation.getStatus());
        values.put("Price",batchLocation.getPrice());

        if (isUpdate == 1){
            i = db.update("InvBatchLocation", values, "BatchLocationKey=?",new String[]{batchLocation.getKey()});
        }else if (isUpdate == 0){
            // These columns get defaults only on insert. An update keeps the device's CommentKey,
            // Details, Comments, AllocatedQuantity and IsDeleted.
            values.put("CommentKey","");
            values.put("Details","");
            values.put("IsDeleted",0);
            values.put("Created",date);
            values.put("Modified",date);
            values.put("ModifiedBy",1);
            values.put("CreatedBy",1);
            values.put("AllocatedQuantity",0.0);
            values.put("Comments","");
            i = db.insert("InvBatchLocation", null,values);
        }
        return i;
    }

    private long insertInvLocation(Location location,int isUpdate) {
        long i = -1;
        ContentValues values = new ContentValues();
        values.put("LocationKey",getKeyValue(location.getKey()));
        values.put("Id",location.getId());
        values.put("Description",location.getDescription());
        values.put("WarehouseKey",getKeyValue(location.getWarehouseKey()));
        // Boolean flags are stored as integers through getIntFromBool.
        values.put("IsDefault",getIntFromBool(location.getIsDefault()));
        values.put("Sales",getIntFromBool(location.getSales()));
        values.put("Refund",getIntFromBool(location.getRefund()));
        values.put("Fulfilment",getIntFromBool(location.getFulfilment()));
        values.put("GoodsReceive",getIntFromBool(location.getGoodsReceive()));
        values.put("StockTransfer",getIntFromBool(location.getStockTransfer()));
        values.put("GoodsIssue",getIntFromBool(location.getGoodsIssue()));
        values.put("GoodsReturn",getIntFromBool(location.getGoodsReturn()));
        values.put("Freeze",getIntFromBool(location.getFreeze()));
        values.put("IsActive",getIntFromBool(location.getIsActive()));

        if (isUpdate == 1){
            i = db.update("InvLocation",values,"LocationKey =?",new String[]{location.getKey()});
        }else if (isUpdate == 0){
            // LocationTransfer and IsDeleted are set only on insert, so an update cannot change
            // either on an existing location.
            values.put("LocationTransfer",0);
            values.put("IsDeleted",0);
            values.put("Created",date);
            values.put("Modified",date);
            values.put("ModifiedBy",1);
            values.put("CreatedBy",1);
            i = db.insert("InvLocation",null,values);
        }
        return i;
    }

    private long insertInvProductCost(ProductCost productCost, int isUpdate){
        long i = -1;
        ContentValues values = new ContentValues();
        values.put("ProductCostKey",getKeyValue(productCost.getKey()));
        values.put("InventoryItemKey",getKeyValue(productCost.getInventoryItemKey()));
        // A null effective date becomes an empty string, as with the batch dates.
        if (productCost.getEffectiveDate() != null){
            values.put("EffectiveDate",productCost.getEffectiveDate() + "");
        }else {
            values.put("EffectiveDate","");
        }
        values.put("Cost",productCost.getCost());
        values.put("ProductKey",getKeyValue(productCost.getProductKey()));
        values.put("WarehouseKey",getKeyValue(productCost.getWarehouseKey()));
        values.put("SubsidiaryKey",getKeyValue(productCost.getSubsidiaryKey()));

        if (isUpdate == 1){
            i  =  db.update("InvProductCost",values,"ProductCostKey=?",new String[]{productCost.getKey()});
        }else if (isUpdate == 0){
            values.put("IsDeleted",0);
            values.put("Created",date);
            values.put("Modified",date);
            values.put("ModifiedBy",1);
            values.put("CreatedBy",1);
            i = db.insert("InvProductCost",null,values);
        }

        return i;
    }

    // __ INVENTORY MANAGEMENT __

    // __ PRICE MANAGEMENT OPERATION START __

    long insertSalesPrice(SalesPrice salesPrice, int isUpdate) {
        long i = -1;
        ContentValues values = new ContentValues();
        values.put("SalesPriceKey", getKeyValue(salesPrice.getKey()));
        values.put("Id", salesPrice.getId());
        values.put("SalesType", salesPrice.getSalesType());
        values.put("SalesTypeSourceKey", getKeyValue((salesPrice.getSalesTypeSourceKey())));
        values.put("ProductKey", getKeyValue(salesPrice.getProductKey()));
        values.put("UOMKey", getKeyValue((salesPrice.getUOMKey())));
        values.put("MinimumQuantity", salesPrice.getMinimumQuantity());
        values.put("CurrencyKey", getKeyValue((salesPrice.getCurrencyKey())));
        values.put("Price", salesPrice.getPrice());
        if (salesPrice.getStartDate() != null){
            values.put("StartDate", salesPrice.getStartDate() + "");
        }else {
            values.put("StartDate", "");
        }
        if (salesPrice.getEndDate() != null){
            values.put("EndDate", salesPrice.getEndDate() + "");
        }else {
            values.put("EndDate", "");
        }
        values.put("IsInclusive",salesPrice.getIsInclusive());
        values.put("AllowInvoiceDiscount",salesPrice.getAllowInvoiceDiscount());
        values.put("AllowLineDiscount",salesPrice.getAllowLineDiscount());
        values.put("VariantCode",salesPrice.getVariantCode());
        // IsDeleted is written on both paths, so a server-side delete reaches an existing row as a
        // flag rather than a row removal.
        values.put("IsDeleted", getIntFromBool(salesPrice.getIsDeleted()));

        if (isUpdate == 1) {
            i = db.update("PrcSalesPrice", values, "SalesPriceKey = ?", new String[]{salesPrice.getKey()});
        } else if (isUpdate == 0) {
            values.put("Created", date);
            values.put("Modified", date);
            values.put("ModifiedBy", 1);
            values.put("CreatedBy", 1);
            i = db.insert("PrcSalesPrice", null, values);
        }
        return i;
    }

    long insertDiscountGroup(DiscountGroup discountGroup, int isUpdate){
        long i = -1;
        ContentValues values = new ContentValues();
        values.put("DiscountGroupKey", getKeyValue(discountGroup.getKey()));
        values.put("Id", discountGroup.getId());
        values.put("SalesType", discountGroup.getSalesType());
        values.put("SalesTypeSourceKey", getKeyValue(discountGroup.getSalesTypeSourceKey()));
        values.put("CurrencyKey", getKeyValue(discountGroup.getCurrencyKey()));
        values.put("LineDiscountPercent", discountGroup.getLineDiscountPercent());
        values.put("MinimumQuantity", discountGroup.getMinimumQuantity());
        if (discountGroup.getStartDate() != null){
            values.put("StartDate", discountGroup.getStartDate() + "");
        }else {
            values.put("StartDate", "");
        }
        if (discountGroup.getEndDate() != null){
            values.put("EndDate", discountGroup.getEndDate() + "");
        }else {
            values.put("EndDate", "");
        }
        values.put("DiscountGroupType", discountGroup.getDiscountGroupType());
        values.put("DiscountGroupTypeSourceKey", getKeyValue(discountGroup.getDiscountGroupTypeSourceKey()));
        values.put("UOMKey", getKeyValue(discountGroup.getUOMKey()));
        values.put("VariantCode", discountGroup.getVariantCode());
        // IsDeleted is written on both paths here too, as 1 or 0.
        values.put("IsDeleted", discountGroup.getIsDeleted() ? 1 : 0);

        if (isUpdate == 1){
            i = db.update("PrcDiscountGroup", values,"DiscountGroupKey = ?", new String[]{discountGroup.getKey()});
        }else if (isUpdate == 0){
            values.put("Created", date);
            values.put("Modified", date);
            values.put("ModifiedBy", 1);
            values.put("CreatedBy", 1);

            i = db.insert("PrcDiscountGroup",null,values);
        }

        return i;
    }

    long insertCustomerPriceGroup(CustomerPriceGroup customerPriceGroup, int isUpdate){
        long i = -1;
        ContentValues values = new ContentValues();
        values.put("CustomerPriceGroupKey", getKeyValue(customerPriceGroup.getKey()));
        values.put("Id", customerPriceGroup.getId());
        values.put("Description", customerPriceGroup.getDescription());
        // Stored exactly as the getter returns it, with no 0/1 conversion, on both insert and
        // update.
        values.put("IsDeleted", customerPriceGroup.getIsDeleted());

        if (isUpdate == 1){
            i = db.update("CusCustomerPriceGroup", values, "CustomerPriceGroupKey = ?",new String[]{customerPriceGroup.getKey()});
        }else if (isUpdate == 0){
            values.put("Created",date);
            values.put("Modified",date);
            values.put("ModifiedBy",1);
            values.put("CreatedBy",1);

            i = db.insert("CusCustomerPriceGroup",null,values);
        }

        return i;
    }

    long insertCustomerDiscountGroup(CustomerDiscountGroup customerDiscountGroup , int isUpdate){
        long i = -1;
        ContentValues values = new ContentValues();
        values.put("CustomerDiscountGroupKey", getKeyValue(customerDiscountGroup.getKey()));
        values.put("Id", customerDiscountGroup.getId());
        values.put("Description",customerDiscountGroup.getDescription());

        if (isUpdate == 1){
            i = db.update("CusCustomerDiscountGroup",values,"CustomerDiscountGroupKey = ?",new String[]{customerDiscountGroup.getKey()});
        }else if (isUpdate == 0){
            // IsDeleted is written only on insert, so the update path leaves an existing row's
            // flag as it is.
            values.put("IsDeleted", 0);
            values.put("Created",date);
            values.put("Modified",date);
            values.put("ModifiedBy",1);
            values.put("CreatedBy",1);
            i = db.insert("CusCustomerDiscountGroup",null,values);
        }

        return i;
    }

    long insertProductDiscountGroup(ProductDiscountGroup productDiscountGroup, int isUpdate){
        long i = -1;
        ContentValues values = new ContentValues();
        values.put("ProductDiscountGroupKey", getKeyValue(productDiscountGroup.getKey()));
        values.put("Id", productDiscountGroup.getId());
        values.put("Description",productDiscountGroup.getDescription());

        if (isUpdate == 1){
            i = db.update("PrcProductDiscountGroup",values,"ProductDiscountGroupKey = ?",new String[]{productDiscountGroup.getKey()});
        }else if (isUpdate == 0) {
            // As with customer discount groups, IsDeleted is set only when the row is first
            // inserted.
            values.put("IsDeleted", 0);
            values.put("Created",date);
            values.put("Modified",date);
            values.put("ModifiedBy",1);
            values.put("CreatedBy",1);

            i = db.insert("PrcProductDiscountGroup",null,values);
        }

        return i;
    }

    // ___ PRICE MANAGEMENT OPERATION END ___

    // ___PAYMENTS TYPE START _________


    //  1 ---> Exists in to database
    //  0 ---> Does not exists in to database
    // -1 ---> Query returned no cursor
    private int isPaymentTypeAttributeExistIntoDB(String key){
        int i = -1;
        // Only the row count is read, so the selected column just names the key being tested.
        Cursor cursor = db.rawQuery("SELECT PaymentTypeAttributeKey FROM PmtPaymentTypeAttribute where PaymentTypeAttributeKey=?", new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        // Closed before returning so that no cursor stays open per key checked.
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    /**
     * Same 1/0/-1 result and cursor handling as the payment type attribute check.
     */
    private int isPaymentTypeSurchargeExistIntoDB(String key){
        int i = -1;
        Cursor cursor = db.rawQuery("SELECT PaymentTypeSurchargeKey FROM PmtPaymentTypeSurcharge  where PaymentTypeSurchargeKey=?", new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    /**
     * Same 1/0/-1 result and cursor handling as the payment type attribute check.
     */
    private int isPaymentTypeDiscountExistIntoDB(String key){
        int i = -1;
        Cursor cursor = db.rawQuery("SELECT PaymentTypeDiscountKey FROM PmtPaymentTypeDiscount  where PaymentTypeDiscountKey=?", new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    // ___PAYMENTS TYPE END __________

    // ___ SALES ATTRIBUTE GROUP START ___ PRODUCT ATTRIBUTE

    private int isSaleAttributeExistIntoDB(String key){
        // Same 1/0/-1 result as the payment type checks. The cursor is closed on every path that
        // got one.
        int i = -1;
        Cursor cursor = db.rawQuery("SELECT SaleAttributeKey FROM CfgSaleAttribute WHERE SaleAttributeKey=?", new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    /**
     * Reads the same table and column as isLineAttributeValidValueExistIntoDB, so both give the
     * same answer for a given key.
     */
    private int isSaleAttributeValidValueExistIntoDB(String key){
        int i = -1;
        Cursor cursor = db.rawQuery("SELECT ValidValueKey FROM CfgAttributeValidValues WHERE ValidValueKey=?",new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    // ___ LINE ATTRIBUTE START ___

    private int isLineAttributeExistIntoDB(String key){
        int i = -1;
        Cursor cursor = db.rawQuery("SELECT LineAttributeKey FROM CfgLineAttribute WHERE LineAttributeKey=?", new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    /**
     * Queries CfgAttributeValidValues by ValidValueKey, the same lookup as
     * isSaleAttributeValidValueExistIntoDB. A key present for either attribute kind reports 1
     * here.
     */
    private int isLineAttributeValidValueExistIntoDB(String key){
        int i = -1;
        Cursor cursor = db.rawQuery("SELECT ValidValueKey FROM CfgAttributeValidValues WHERE ValidValueKey =?", new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    // ___ SECURITY SECTION START __

    private int isSecurityGroupExists(String key){
        // Security checks follow the same 1/0/-1 contract. Only presence by key is tested, never
        // any other column.
        int i = -1;
        Cursor cursor = db.rawQuery("SELECT SecurityGroupKey FROM SecSecurityGroup where SecurityGroupKey =?", new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    private int isSecurityGroupFunExists(String key){
        // Matches on the link row's own key, not on the group or function keys it joins.
        int i = -1;
        Cursor cursor = db.rawQuery("SELECT SecurityGroupSecurityFunctionKey FROM SecSecurityGroupSecurityFunction where SecurityGroupSecurityFunctionKey =?", new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    private int isSecurityGroupSubFunExists(String key){
        // Matches on the link row's own key, not on the group or sub-function keys it joins.
        int i = -1;
        Cursor cursor = db.rawQuery("SELECT SecurityGroupSecuritySubFunctionKey FROM SecSecurityGroupSecuritySubFunction where SecurityGroupSecuritySubFunctionKey =?", new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    private int isSecurityRoleExists(String key){
        // Same presence test by primary key, with the cursor closed before returning.
        int i = -1;
        Cursor cursor = db.rawQuery("SELECT SecurityRoleKey FROM SecSecurityRole where SecurityRoleKey =?", new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    // ___ SECURITY SECTION END ___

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
