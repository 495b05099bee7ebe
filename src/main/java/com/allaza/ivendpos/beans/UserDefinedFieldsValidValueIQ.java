/*
 * Holds one valid value of a user-defined field as text: its id, its description, the key of the
 * value itself and the key of the field detail it belongs to, plus an enterprise name and a
 * message. Each accessor reads or writes one field directly with no checks, so unset fields read
 * as null.
 */
package com.allaza.ivendpos.beans;

public class UserDefinedFieldsValidValueIQ {

	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	/**
	 * Every field here is capitalised, which is why the setters assign without this.
	 */
	private String Message;
	private String EnterpriseName;
	private String Id;
	private String Description;
	private String UserDefinedFieldValidValueKey;
	private String UserDefinedFieldDetailKey;
	public String getEnterpriseName() {
		return EnterpriseName;
	}
	public void setEnterpriseName(String enterpriseName) {
		EnterpriseName = enterpriseName;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getUserDefinedFieldValidValueKey() {
		return UserDefinedFieldValidValueKey;
	}
	public void setUserDefinedFieldValidValueKey(String userDefinedFieldValidValueKey) {
		UserDefinedFieldValidValueKey = userDefinedFieldValidValueKey;
	}
	public String getUserDefinedFieldDetailKey() {
		return UserDefinedFieldDetailKey;
	}
	public void setUserDefinedFieldDetailKey(String userDefinedFieldDetailKey) {
		UserDefinedFieldDetailKey = userDefinedFieldDetailKey;
	}
	
}
