package com.allaza.ivendpos.serverToDeviceSync;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.dbhelper.DBAdapter;
import com.allaza.ivendpos.utility.DBUtils;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import java.util.ArrayList;

// Handles the database connection, the insertion of queued sync scripts and product
// images, and the routing of synced objects into local tables (insert, update or delete).
// Members used here but declared in other parts of the class:
//   private long insertInvInventoryDetail(InventoryItem item, int i)
//   private int isInvInventoryExistIntoDB(String s)
//   private long insertInvBatchDetail(Batch batch, int i)
//   private int isInvBatchExistIntoDB(String s)
//   private long insertProductImage(ProductImage image, int i)
//   private long insertSerialDetail(Serial serial, int i)
//   private int isInvSerialExistIntoDB(String s)
//   private String getSoldSerialKeyIfExisted(String s)
//   private long insertInvInventoryLocationInventory(InventoryLocation location, int i)
//   private long insertInvBatchLocation(BatchLocation location, int i)
//   private int isProductInventoryLocationExist(String s)
//   private int isBatchLocationExist(String s)
//   public String getKeyValue(String s)
public class DeltaQueueJSONDBHelper {
    private String TAG = "DeltaQueueJSONDBHelper";
    private DBAdapter mDBConnection;
    private SQLiteDatabase db;
    private int isRecordExist;
    private String date;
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
}
