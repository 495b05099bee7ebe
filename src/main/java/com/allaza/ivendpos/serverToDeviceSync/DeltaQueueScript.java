/*
 * Holds one queued change record as plain fields: an integration key, operation and source type
 * codes, a source key, a log time, a record count, and optionally a nested SQLQuery and
 * ProductImage. Values are stored and returned as set, with no parsing or validation.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class DeltaQueueScript {
    /**
     * IntegrationKey and TotalRecordCount are longs that default to 0; operationType and
     * SourceType are int codes whose values aren't defined here.
     */
    private long IntegrationKey;
    private int operationType;
    /**
     * The log time is kept as a String and never parsed, so its format is whatever the setter
     * received.
     */
    private String LogDatetime;
    private String SourceKey;
    private int SourceType;
    private long TotalRecordCount;

    public SQLQuery getSqlQuery() {
        return sqlQuery;
    }

    public void setSqlQuery(SQLQuery sqlQuery) {
        this.sqlQuery = sqlQuery;
    }

    /**
     * Both nested objects start null and are set only through their setters, so readers must
     * handle either one being absent.
     */
    private SQLQuery sqlQuery;
    private ProductImage productImage;

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public long getIntegrationKey() {
        return IntegrationKey;
    }

    public void setIntegrationKey(long IntegrationKey) {
        this.IntegrationKey = IntegrationKey;
    }

    public String getLogDatetime() {
        return LogDatetime;
    }

    public void setLogDatetime(String LogDatetime) {
        this.LogDatetime = LogDatetime;
    }

    public String getSourceKey() {
        return SourceKey;
    }

    public void setSourceKey(String SourceKey) {
        this.SourceKey = SourceKey;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int SourceType) {
        this.SourceType = SourceType;
    }

    public long getTotalRecordCount() {
        return TotalRecordCount;
    }

    public void setTotalRecordCount(long TotalRecordCount) {
        this.TotalRecordCount = TotalRecordCount;
    }

    public ProductImage getProductImage() {
        return productImage;
    }

    public void setProductImage(ProductImage ProductImage) {
        this.productImage = ProductImage;
    }
}
