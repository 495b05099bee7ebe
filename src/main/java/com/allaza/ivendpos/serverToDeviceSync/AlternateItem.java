/*
 * Pairs a ParentProductId with a ProductId and a MatchFactor as plain mutable state, with a getter
 * and setter per field and no checks. The class is package-private and declares no constructor. A
 * new instance starts with null Strings and list, a false flag and a MatchFactor of 0.0.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class AlternateItem {
    private ArrayList<UserFieldsList2> UserFieldsList;
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private String Key;
    private String ParentProductId;
    private String ProductId;
    /**
     * Any double is accepted, including negatives and NaN; 0.0 is what an unset instance reports.
     */
    private double MatchFactor;
    
	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public boolean getGenerateIntegrationEvent() {
		return GenerateIntegrationEvent;
	}

	public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
		GenerateIntegrationEvent = generateIntegrationEvent;
	}

	public String getEnterpriseName() {
		return EnterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		EnterpriseName = enterpriseName;
	}

	public ArrayList<UserFieldsList2> getUserFieldsList() {
		return UserFieldsList;
	}

	public void setUserFieldsList(ArrayList<UserFieldsList2> userFieldsList) {
		UserFieldsList = userFieldsList;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getParentProductId() {
		return ParentProductId;
	}

	/**
	 * Nothing stops ParentProductId and ProductId from holding the same id.
	 */
	public void setParentProductId(String parentProductId) {
		ParentProductId = parentProductId;
	}

	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String productId) {
		ProductId = productId;
	}

	public double getMatchFactor() {
		return MatchFactor;
	}

	public void setMatchFactor(double matchFactor) {
		MatchFactor = matchFactor;
	}
}
