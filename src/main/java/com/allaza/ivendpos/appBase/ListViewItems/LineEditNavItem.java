/*
 * Editable row that also carries a LineNavItem.NavType. It extends LineEditItem rather than
 * LineNavItem, so it keeps its own nav field, which, unlike the one in LineNavItem, setNavType can
 * replace.
 */
package com.allaza.ivendpos.appBase.ListViewItems;

public class LineEditNavItem extends LineEditItem
{
    private LineNavItem.NavType navType;

    public LineEditNavItem(String fieldName, String fieldValue, LineNavItem.NavType navType, int inputType, int imeOptions)
    {
        super(fieldName, fieldValue, LINE_EDIT_NAV_TYPE, inputType, imeOptions);
        this.navType = navType;
    }

    public LineNavItem.NavType getNavType()
    {
        return navType;
    }

    public void setNavType(LineNavItem.NavType navType)
    {
        this.navType = navType;
    }

    @Override
    public String toString() {
        return super.toString()+navType.toString();
    }
}
