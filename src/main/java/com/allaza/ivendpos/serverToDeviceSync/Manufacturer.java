/*
 * Holds one manufacturer record as a package-private bean whose getters return, and setters store,
 * each field unchanged. Strings and the list default to null, and the flag defaults to false.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class Manufacturer {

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
     * EnterpriseName of the manufacturer
     */
    private String EnterpriseName;
    public String getEnterpriseName() {return this.EnterpriseName;}
    public void setEnterpriseName(String value) {this.EnterpriseName = value;}
    /**
     * List of user defined fields
     */
    private ArrayList<UserFieldsList66> UserFieldsList;
    /**
     * The same list object passed to the setter is returned, so edits through it change this
     * record.
     */
    public ArrayList<UserFieldsList66> getUserFieldsList() {return this.UserFieldsList;}
    public void setUserFieldsList(ArrayList<UserFieldsList66> value) {this.UserFieldsList = value;}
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
     * Name
     */
    private String Name;
    /**
     * Accepts null or empty text; no check is made.
     */
    public String getName() {return this.Name;}
    public void setName(String value) {this.Name = value;}
}
