/*
 * Holds one field name/value pair as strings, with an enterprise name, a message and a
 * generateIntegrationEvent value, all passed through unchanged by plain getters and setters.
 */
package com.allaza.ivendpos.beans;

public class UserFields {

	public String getEnterpriseName() {
		return enterpriseName;
	}
	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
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
	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public String getFieldValue() {
		return fieldValue;
	}
	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}
	private String enterpriseName;
	private String message;
	private String generateIntegrationEvent;
	/**
	 * fieldName and fieldValue are independent; nothing here checks that a value has a name or
	 * that names are unique.
	 */
	private String fieldName;
	private String fieldValue;
	
}
