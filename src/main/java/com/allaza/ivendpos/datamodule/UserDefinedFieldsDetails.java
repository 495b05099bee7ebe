/*
 * A plain data holder for one user-defined field's settings: its names and texts, data type and
 * length, display and search flags, and a validation pattern. It has no constructor logic, parcel
 * support or checks, so every value is whatever a caller last set, and the defaults are null, 0
 * and false.
 */
package com.allaza.ivendpos.datamodule;

/**
 * This class will hold the details of UDF added by user
 */

public class UserDefinedFieldsDetails
{
    private String userDefinedDetailKey;
    private String message;
    /**
     * Kept as a String even though the name reads like a flag; it is stored and returned without
     * conversion.
     */
    private String generateIntegrationEvent;
    private String enterpriseName;
    private String  objectName;
    private String fieldName;
    private String description;
    /**
     * dataType and dataLength are raw ints, so no range or meaning is enforced here.
     */
    private int dataType;
    private int    dataLength;
    /**
     * The boolean accessors follow the bean pattern of isX and setX, so isSearchable pairs with
     * setSearchable and isMandatory with setMandatory.
     */
    private boolean isSearchable;
    private boolean showInResults;
    private boolean displayOnly;
    private boolean isMandatory;
    /**
     * Stored only as text; it is never compiled or matched in this class, so an invalid pattern is
     * not detected here.
     */
    private String regularExpression;

    public String getUserDefinedDetailKey() {
        return userDefinedDetailKey;
    }

    public void setUserDefinedDetailKey(String userDefinedDetailKey) {
        this.userDefinedDetailKey = userDefinedDetailKey;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGenerateIntegrationEvent() {
        return generateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(String generateIntegrationEvent) {
        this.generateIntegrationEvent = generateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public boolean isSearchable() {
        return isSearchable;
    }

    public void setSearchable(boolean searchable) {
        isSearchable = searchable;
    }

    public boolean isShowInResults() {
        return showInResults;
    }

    public void setShowInResults(boolean showInResults) {
        this.showInResults = showInResults;
    }

    public boolean isDisplayOnly() {
        return displayOnly;
    }

    public void setDisplayOnly(boolean displayOnly) {
        this.displayOnly = displayOnly;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public void setMandatory(boolean mandatory) {
        isMandatory = mandatory;
    }

    public String getRegularExpression() {
        return regularExpression;
    }

    /**
     * Accepts null or any string unchanged; validation against the pattern, if any, happens
     * elsewhere.
     */
    public void setRegularExpression(String regularExpression) {
        this.regularExpression = regularExpression;
    }
}
