/*
 * Row that shows a field name with a plain text value, stored here and returned by getFieldValue
 * in place of the base empty string.
 */
package com.allaza.ivendpos.appBase.ListViewItems;

public class LineDescriptionItem extends LineBaseItem
{
    private String fieldValue;

    public LineDescriptionItem(String fieldName, String fieldValue)
    {
        super(fieldName, LINE_DESCRIPTION_TYPE);
        this.fieldValue = fieldValue;
    }

    /**
     * Lets subclasses such as LineNavItem reuse the stored value while supplying their own row
     * type.
     */
    public LineDescriptionItem(String fieldName, String fieldValue, int type)
    {
        super(fieldName, type);
        this.fieldValue = fieldValue;
    }

    @Override
    public String getFieldValue()
    {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue)
    {
        this.fieldValue = fieldValue;
    }

    @Override
    public String toString() {
        return super.toString()+" FieldValue = "+fieldValue;
    }
}
