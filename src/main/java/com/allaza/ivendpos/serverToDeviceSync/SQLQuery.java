/*
 * Holds a query string together with a message, an enterprise name, an integration flag, a key and
 * a user-field list. Each of these is read and written through a getter and setter with no other
 * logic.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class SQLQuery {

    private String Message;
    public String getMessage() {
        return Message;
    }
    public void setMessage(String value) {
        this.Message = value;
    }

    private boolean GenerateIntegrationEvent;
    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }
    public void setGenerateIntegrationEvent(boolean value) {
        this.GenerateIntegrationEvent = value;
    }

    private String EnterpriseName;
    public String getEnterpriseName() {
        return EnterpriseName;
    }
    public void setEnterpriseName(String value) {
        this.EnterpriseName = value;
    }

    private ArrayList<UserFieldsList> UserFieldsList;
    public ArrayList<UserFieldsList> getUserFieldsList() {
        return UserFieldsList;
    }
    public void setUserFieldsList(ArrayList<UserFieldsList> value) {
        this.UserFieldsList = value;
    }

    private String Key;
    public String getKey() {
        return Key;
    }
    public void setKey(String value) {
        this.Key = value;
    }

    /**
     * The query text is stored and returned unchanged; this class neither parses nor runs it, and
     * it is null until set.
     */
    private String Query;
    public String getQuery() {
        return Query;
    }
    public void setQuery(String value) {
        this.Query = value;
    }

}
