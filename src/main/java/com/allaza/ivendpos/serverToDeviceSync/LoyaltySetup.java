/*
 * Holds one loyalty setup record as a mutable, package-private bean. Each private field has a
 * getter that returns it and a setter that stores the given value unchanged, with no validation
 * and no derived values. Unset strings and the list read as null, the flag reads as false, and the
 * two int settings read as 0.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class LoyaltySetup {

    /**
     * ErrorMessage
     */
    private String Message;
    public String getMessage() {return this.Message;}
    public void setMessage(String value) {this.Message = value;}
    private boolean GenerateIntegrationEvent;
    public boolean getGenerateIntegrationEvent() {return this.GenerateIntegrationEvent;}
    public void setGenerateIntegrationEvent(boolean value) {this.GenerateIntegrationEvent = value;}
    /**
     * EnterpriseName of the loyalty setup
     */
    private String EnterpriseName;
    public String getEnterpriseName() {return this.EnterpriseName;}
    public void setEnterpriseName(String value) {this.EnterpriseName = value;}
    /**
     * List of user defined fields
     */
    private ArrayList<UserFieldsList65> UserFieldsList;
    /**
     * Returns the list instance given to the setter, not a copy, so changes through it alter this
     * setup.
     */
    public ArrayList<UserFieldsList65> getUserFieldsList() {return this.UserFieldsList;}
    public void setUserFieldsList(ArrayList<UserFieldsList65> value) {this.UserFieldsList = value;}
    /**
     * Unique key
     */
    private String Key;
    public String getKey() {return this.Key;}
    public void setKey(String value) {this.Key = value;}
    /**
     * Unique identifier of entity
     */
    private String Id;
    public String getId() {return this.Id;}
    public void setId(String value) {this.Id = value;}
    /**
     * Description of loyalty setup
     */
    private String Description;
    public String getDescription() {return this.Description;}
    public void setDescription(String value) {this.Description = value;}
    /**
     * Registration Method
     */
    private int RegistrationMethod;
    /**
     * Raw int with no range check and no mapping to named methods in this class; an unset value
     * reads 0.
     */
    public int getRegistrationMethod() {return this.RegistrationMethod;}
    public void setRegistrationMethod(int value) {this.RegistrationMethod = value;}
    /**
     * Card Management Method
     */
    private int CardManagement;
    /**
     * Also a raw int, unchecked and 0 when unset.
     */
    public int getCardManagement() {return this.CardManagement;}
    public void setCardManagement(int value) {this.CardManagement = value;}
    /**
     * Subsidiary ids of the loyalty config
     */
    private String SubsidiaryIds;
    /**
     * A single String rather than a list, and this class never splits or parses it.
     */
    public String getSubsidiaryIds() {return this.SubsidiaryIds;}
    public void setSubsidiaryIds(String value) {this.SubsidiaryIds = value;}
}
