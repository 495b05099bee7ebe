/*
 * Checkbox row built with the LINE_CHECKED_TYPE row type. It holds a checked state that setChecked
 * can change, an enabled flag fixed at construction, and a CheckboxType tag naming which checkbox
 * it is.
 */
package com.allaza.ivendpos.appBase.ListViewItems;

public class LineCheckedItem extends LineBaseItem
{
    /**
     * Each tag carries a fixed int from 1 to 7, read with getValue, which differs from the enum
     * ordinal because ordinals start at 0.
     */
    public enum CheckboxType
    {
        LOYALTY_MEMBER(1),
        LOYALTY_ENABLE_NOTIFICATION(2),
        LOYALTY_ENABLE_PASS(3),
        DEFAULT_ADDRESS(4),
        CAN_PAY_ACCOUNT(5),
        CAN_PAY_CREDIT(6),
        DEFAULT(7);

        int checkboxType;

        CheckboxType(int checkboxType)
        {
            this.checkboxType = checkboxType;
        }

        public int getValue()
        {
            return checkboxType;
        }
    }

    private boolean isChecked;
    private boolean isEnabled;
    private CheckboxType checkboxType;

    public LineCheckedItem(String fieldName, boolean isChecked, boolean isEnabled, CheckboxType checkboxType)
    {
        super(fieldName, LINE_CHECKED_TYPE);
        this.isChecked = isChecked;
        this.isEnabled = isEnabled;
        this.checkboxType = checkboxType;
    }

    public boolean isEnabled()
    {
        return isEnabled;
    }

    public CheckboxType getCheckboxType()
    {
        return checkboxType;
    }

    public boolean isChecked()
    {
        return isChecked;
    }

    public void setChecked(boolean isChecked)
    {
        this.isChecked = isChecked;
    }

    /**
     * getFieldValue is not overridden here, so a checked row reports an empty value; its state is
     * read through isChecked.
     */
    @Override
    public String toString() {
        return super.toString()+" IsChecked = "+isChecked;
    }
}
