/*
 * Static shortcuts that each call one constructor, so each item comes out with its class's default
 * row type; the constructors that take an explicit type are not used here.
 */
package com.allaza.ivendpos.appBase.ListViewItems;

public class LineItemFactory
{
    public static LineEditItem getLineEditItem(String fieldName, String fieldValue, int inputType, int imeOptions)
    {
        return new LineEditItem(fieldName, fieldValue, inputType, imeOptions);
    }

    public static LineDescriptionItem getLineDescriptionItem(String fieldName, String fieldValue)
    {
        return new LineDescriptionItem(fieldName, fieldValue);
    }

    /**
     * The count is reduced to a flag: any count above zero gives a checked row, so 3 yields true
     * while 0 or -1 yields false.
     */
    public static LineCheckedItem getLineCheckedItem(String fieldName, int checkedCount, boolean isEnabled, LineCheckedItem.CheckboxType checkboxType)
    {
        return new LineCheckedItem(fieldName, checkedCount > 0, isEnabled, checkboxType);
    }

    public static LineNavItem getLineNavItem(String fieldName, String fieldValue, LineNavItem.NavType navType)
    {
        return new LineNavItem(fieldName, fieldValue, navType);
    }

    public static LineEditNavItem getLineEditNavItem(String fieldName, String fieldValue, LineNavItem.NavType navType, int inputType, int imeOptions)
    {
        return new LineEditNavItem(fieldName, fieldValue, navType, inputType, imeOptions);
    }

    public static LineDoubleNavItem getLineDoubleNavItem(String fieldName, String fieldValue, LineNavItem.NavType navType, LineNavItem.NavType navType2)
    {
        return new LineDoubleNavItem(fieldName, fieldValue, navType, navType2);
    }
}
