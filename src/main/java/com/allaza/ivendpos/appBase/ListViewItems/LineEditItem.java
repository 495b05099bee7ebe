/*
 * Editable text row holding a value plus two int settings, inputType and imeOptions, which are
 * stored and returned unchanged; nothing here checks their values.
 */
package com.allaza.ivendpos.appBase.ListViewItems;

public class LineEditItem extends LineBaseItem
{
    /**
     * These fields are package-private, so other classes in this package can read and write them
     * without the setters.
     */
    String fieldValue;
    int inputType, imeOptions;

    public LineEditItem(String fieldName, String fieldValue, int inputType, int imeOptions)
    {
        super(fieldName, LINE_EDIT_TYPE);
        this.fieldValue = fieldValue;
        this.inputType = inputType;
        this.imeOptions = imeOptions;
    }

    /**
     * Takes an explicit row type so subclasses like LineEditNavItem can report LINE_EDIT_NAV_TYPE
     * instead of LINE_EDIT_TYPE.
     */
    public LineEditItem(String fieldName, String fieldValue, int type, int inputType, int imeOptions)
    {
        super(fieldName, type);
        this.fieldValue = fieldValue;
        this.inputType = inputType;
        this.imeOptions = imeOptions;
    }

    @Override
    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue)
    {
        this.fieldValue = fieldValue;
    }

    public int getInputType()
    {
        return inputType;
    }

    public void setInputType(int inputType)
    {
        this.inputType = inputType;
    }

    public int getImeOptions()
    {
        return imeOptions;
    }

    public void setImeOptions(int imeOptions)
    {
        this.imeOptions = imeOptions;
    }

    @Override
    public String toString() {
        return super.toString()+" FieldValue = "+fieldValue;
    }
}
