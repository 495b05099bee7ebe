/*
 * Base row model for a list of fields. Each item carries a field name, an int row type taken from
 * the constants below, and an optional listener. Subclasses set the type in their constructors and
 * override getFieldValue to expose their stored text. update and setValue forward to the listener
 * only when one is set, and otherwise do nothing.
 */
package com.allaza.ivendpos.appBase.ListViewItems;

public class LineBaseItem
{
    /**
     * Row type codes: each subclass passes one of these to a constructor, and getType returns it
     * unchanged.
     */
    public static final int LINE_DESCRIPTION_TYPE   = 0;
    public static final int LINE_CHECKED_TYPE       = 1;
    public static final int LINE_NAV_TYPE           = 2;
    public static final int LINE_EDIT_TYPE          = 3;
    public static final int LINE_EDIT_NAV_TYPE      = 4;
    public static final int LINE_DOUBLE_NAV_TYPE    = 5;

    public @interface LineItemType {}

    private int type;
    private String fieldName;
    private UpdateListener updateListener;

    public LineBaseItem(String fieldName)
    {
        this.type = LINE_DESCRIPTION_TYPE;
        this.fieldName = fieldName;
    }

    public LineBaseItem(String fieldName, int type)
    {
        // Chaining through the one-argument constructor first sets the type to
        // LINE_DESCRIPTION_TYPE, which the next line then overwrites.
        this(fieldName);
        this.type = type;
    }

    public LineBaseItem(String fieldName, int type, UpdateListener updateListener)
    {
        this(fieldName);
        this.type = type;
        this.updateListener = updateListener;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getFieldName()
    {
        return fieldName;
    }

    public void setFieldName(String fieldName)
    {
        this.fieldName = fieldName;
    }

    @Override
    public String toString()
    {
        return "FieldName = "+fieldName+" Type = "+type;
    }

    public void update()
    {
        if(updateListener != null)
        {
            updateListener.run();
        }
    }

    public void setValue(String value)
    {
        if(updateListener != null)
        {
            updateListener.updateValue(value);
        }
    }

    /**
     * Base rows have no value of their own, so this returns an empty string; subclasses that do
     * not override it, such as LineCheckedItem, return the same.
     */
    public String getFieldValue()
    {
        return "";
    }

    public void setUpdateListener(UpdateListener updateListener)
    {
        this.updateListener = updateListener;
    }

    public interface UpdateListener
    {
        void run();
        void updateValue(String value);
    }
}
