/*
 * Holds a smaller payload than IvendObjects, with an SQLQuery slot and a ProductImage slot beside
 * the same key, source, operation and record-count fields, each set and read through plain
 * accessors with no checks.
 */
package com.allaza.ivendpos.serverToDeviceSync;

public class IvendScriptObject {
    /**
     * As in IvendObjects, fields share names with their types. Every setter here writes through
     * this., so an assignment still works even where a parameter's name matches its field.
     */
    private SQLQuery SQLQuery;
    private ProductImage ProductImage;
    /**
     * Primitive long and int fields read 0 until set.
     */
    private long IntegrationKey;
    private int SourceType;
    private String SourceKey;
    private int OperationType;
    private long TotalRecordCount;


    public int getOperationType() {
        return OperationType;
    }

    public void setOperationType(int operationType) {
        this.OperationType = operationType;
    }

    public String getSourceKey() {
        return this.SourceKey;
    }

    public void setSourceKey(String sourceKey) {
        this.SourceKey = sourceKey;
    }

    public long getTotalRecordCount() {
        return this.TotalRecordCount;
    }

    public void setTotalRecordCount(long totalRecordCount) {
        this.TotalRecordCount = totalRecordCount;
    }

    public long getIntegrationKey() {
        return this.IntegrationKey;
    }

    public void setIntegrationKey(long integrationKey) {
        this.IntegrationKey = integrationKey;
    }

    public int getSourceType() {
        return this.SourceType;
    }

    public void setSourceType(int sourceType) {
        this.SourceType = sourceType;
    }


    public SQLQuery getSQLQuery() {
        return SQLQuery;
    }

    public void setSQLQuery(SQLQuery sqlQuery) {
        // Stores the reference as given and does no check on the query.
        this.SQLQuery = sqlQuery;
    }


    public ProductImage getProductImage() {
        return ProductImage;
    }

    public void setProductImage(ProductImage productimage) {
        this.ProductImage = productimage;
    }
}
