/*
 * Navigation row that keeps a second NavType alongside the first; it uses LINE_DOUBLE_NAV_TYPE and
 * inherits the text value from LineNavItem.
 */
package com.allaza.ivendpos.appBase.ListViewItems;

public class LineDoubleNavItem extends LineNavItem
{
    private final NavType navType2;

    public LineDoubleNavItem(String fieldName, String fieldValue, NavType navType, NavType navType2)
    {
        super(fieldName, fieldValue, LINE_DOUBLE_NAV_TYPE, navType);
        this.navType2 = navType2;
    }

    public NavType getNavType2() {
        return navType2;
    }

    @Override
    public String toString() {
        // Both NavType texts appear in the result, the first from the superclass; navType2 must be
        // non-null here.
        return super.toString()+" NavType = "+navType2.toString();
    }
}
