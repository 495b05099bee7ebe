/*
 * Describes a unit-of-measure grouping line: a group Id and Description, plus a base unit and an
 * alternate unit, each named by id, key and description, with a quantity on each side. It is a
 * plain holder, and no method converts between units or checks that the base and alternate sides
 * differ. Any ratio, such as AlternateQuantity over BaseQuantity, is left to callers. Fields
 * default to null, 0 or false until set.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class UOMGroup {
    /**
     * LineNumber is a long that defaults to 0; no ordering or uniqueness is enforced here.
     */
    private long LineNumber;

    private String EnterpriseName;

    private String Message;

    private boolean GenerateIntegrationEvent;

    private ArrayList<UserFieldsList183> UserFieldsList;

    private String Key;

    private String Id;

    private String Description;

    private String BaseUOMId;

    private String AlternateUOMId;

    /**
     * Both quantities are doubles that default to 0. A caller dividing one by the other must guard
     * against a zero BaseQuantity, because 12.0 / 0.0 yields Infinity rather than an exception.
     */
    private double AlternateQuantity;

    private double BaseQuantity;

    private String BaseUOMDescription;

    /**
     * Each side has both a key and an id, and the setters update them independently, so changing
     * BaseUOMId leaves BaseUOMKey and BaseUOMDescription as they were.
     */
    private String AlternateUOMKey;

    private String BaseUOMKey;

    /**
     * UOMGroupKey is separate from Key, and nothing here keeps the two in step.
     */
    private String UOMGroupKey;

    private String AlternateUOMDescription;

    /**
     * The accessor names spell Uom while the field spells UOM; code that matches by name must use
     * each spelling as written.
     */
    public String getUomGroupKey() {
        return UOMGroupKey;
    }

    public void setUomGroupKey(String uomGroupKey) {
        UOMGroupKey = uomGroupKey;
    }

    public String getBaseUOMKey() {
        return BaseUOMKey;
    }

    public void setBaseUOMKey(String baseUOMKey) {
        BaseUOMKey = baseUOMKey;
    }

    public String getAlternateUOMKey() {
        return AlternateUOMKey;
    }

    public void setAlternateUOMKey(String alternateUOMKey) {
        AlternateUOMKey = alternateUOMKey;
    }


    public String getMessage ()
    {
        return Message;
    }

    public void setMessage (String Message)
    {
        this.Message = Message;
    }

    public boolean getGenerateIntegrationEvent ()
    {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent (boolean GenerateIntegrationEvent)
    {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public String getEnterpriseName ()
    {
        return EnterpriseName;
    }

    public void setEnterpriseName (String EnterpriseName)
    {
        this.EnterpriseName = EnterpriseName;
    }

    public ArrayList<UserFieldsList183> getUserFieldsList ()
    {
        return UserFieldsList;
    }

    public void setUserFieldsList (ArrayList<UserFieldsList183> UserFieldsList)
    {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey ()
    {
        return Key;
    }

    public void setKey (String Key)
    {
        this.Key = Key;
    }

    public String getId ()
    {
        return Id;
    }

    public void setId (String Id)
    {
        this.Id = Id;
    }

    public String getDescription ()
    {
        return Description;
    }

    public void setDescription (String Description)
    {
        this.Description = Description;
    }

    public String getBaseUOMId ()
    {
        return BaseUOMId;
    }

    public void setBaseUOMId (String BaseUOMId)
    {
        this.BaseUOMId = BaseUOMId;
    }

    public String getBaseUOMDescription ()
    {
        return BaseUOMDescription;
    }

    public void setBaseUOMDescription (String BaseUOMDescription)
    {
        this.BaseUOMDescription = BaseUOMDescription;
    }

    public long getLineNumber ()
    {
        return LineNumber;
    }

    public void setLineNumber (long LineNumber)
    {
        this.LineNumber = LineNumber;
    }

    public String getAlternateUOMId ()
    {
        return AlternateUOMId;
    }

    public void setAlternateUOMId (String AlternateUOMId)
    {
        this.AlternateUOMId = AlternateUOMId;
    }

    public String getAlternateUOMDescription ()
    {
        return AlternateUOMDescription;
    }

    public void setAlternateUOMDescription (String AlternateUOMDescription)
    {
        this.AlternateUOMDescription = AlternateUOMDescription;
    }

    public double getAlternateQuantity ()
    {
        return AlternateQuantity;
    }

    public void setAlternateQuantity (double AlternateQuantity)
    {
        this.AlternateQuantity = AlternateQuantity;
    }

    public double getBaseQuantity ()
    {
        return BaseQuantity;
    }

    public void setBaseQuantity (double BaseQuantity)
    {
        this.BaseQuantity = BaseQuantity;
    }
}
