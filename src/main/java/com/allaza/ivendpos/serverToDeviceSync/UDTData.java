/*
 * Groups a named table's rows: TableName labels the set, and UDTRows holds the UDTRow records,
 * each with its own key and user-field list. Accessors only read and assign, so the row list is
 * null until set and is shared by reference with whoever passed it in.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class UDTData {
    private boolean GenerateIntegrationEvent;

    private String Message;

    private String TableName;

    private ArrayList<UDTRow> UDTRows;

    public boolean getGenerateIntegrationEvent ()
    {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent (boolean GenerateIntegrationEvent)
    {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public String getMessage ()
    {
        return Message;
    }

    public void setMessage (String Message)
    {
        this.Message = Message;
    }

    public String getTableName ()
    {
        return TableName;
    }

    public void setTableName (String TableName)
    {
        this.TableName = TableName;
    }

    public ArrayList<UDTRow> getUDTRows ()
    {
        return UDTRows;
    }

    public void setUDTRows (ArrayList<UDTRow> UDTRows)
    {
        this.UDTRows = UDTRows;
    }
}
