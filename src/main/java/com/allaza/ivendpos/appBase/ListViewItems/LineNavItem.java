/*
 * Navigation row: a description row with a text value plus a NavType. The NavType pairs a numeric
 * code with an Android drawable resource id for the row's icon. The constructor that takes a row
 * type serves LineDoubleNavItem, which reports LINE_DOUBLE_NAV_TYPE; the other constructor fixes
 * LINE_NAV_TYPE.
 */
package com.allaza.ivendpos.appBase.ListViewItems;

import com.allaza.ivendpos.R;

public class LineNavItem extends LineDescriptionItem
{
    /**
     * Codes run from 0 to 27 in declaration order. Many constants share one drawable; for example,
     * every chevron entry uses the same one. Only getValue or the constant itself tells them
     * apart.
     */
    public enum NavType
    {
        NAV_UDF_TYPE(0, R.drawable.zy_chevron_blue),
        NAV_INVENTORY_TYPE(1, R.drawable.zy_chevron_blue),
        NAV_COUNTRY_TYPE(2, R.drawable.zy_chevron_blue),
        NAV_STATE_TYPE(3, R.drawable.zy_chevron_blue),
        NAV_PHONE_TYPE(4, R.drawable.zy_phone),
        NAV_AL_PHONE_TYPE(5, R.drawable.zy_phone),
        NAV_PR_TAX_TYPE(6, R.drawable.zy_chevron_blue),
        NAV_SA_TAX_TYPE(7, R.drawable.zy_chevron_blue),
        NAV_MOB_PHONE_TYPE(8, R.drawable.zy_mobile_phone),
        NAV_EMAIL_TYPE(9, R.drawable.zy_email_sel),
        NAV_DOB_TYPE(10, R.drawable.zy_calender_icon_sel),
        NAV_CUSTOMER_GROUP_TYPE(11, R.drawable.zy_chevron_blue),
        NAV_CUSTOMER_DIS_TYPE(12, R.drawable.zy_chevron_blue),
        NAV_CUSTOMER_PRICE_TYPE(13, R.drawable.zy_chevron_blue),
        NAV_CUSTOMER_COMPANY_TYPE(14, R.drawable.zy_chevron_blue),
        NAV_ANNIVERSARY_DATE_TYPE(15, R.drawable.zy_calender_icon_sel),
        NAV_ADDRESS_LOC_TYPE(16, R.drawable.zy_map_pin),
        NAV_ADDRESS_BILL_LOC_TYPE(17, R.drawable.zy_map_pin),
        NAV_ADDRESS_SHIP_LOC_TYPE(18, R.drawable.zy_map_pin),
        NAV_ADDRESS_TYPE(19, R.drawable.zy_chevron_blue),
        NAV_BILL_ADDRESS_TYPE(20, R.drawable.zy_chevron_blue),
        NAV_SHIP_ADDRESS_TYPE(21, R.drawable.zy_chevron_blue),
        NAV_CONTACT_ADDRESS_TYPE(22, R.drawable.zy_chevron_blue),
        NAV_CUSTOMER_UDF_TYPE(23, R.drawable.zy_chevron_blue),
        NAV_CUSTOMER_LOY_PRG_TYPE(24, R.drawable.zy_chevron_blue),
        NAV_CUSTOMER_LOY_REF_TYPE(25, R.drawable.zy_chevron_blue),
        NAV_CUSTOMER_LOY_SEL_TYPE(26, R.drawable.zy_chevron_blue),
        NAV_CUSTOMER_GENDER_TYPE(27, R.drawable.zy_chevron_blue);

        private final int elementValue;
        /**
         * Unlike elementValue this field is not final, though nothing in the enum changes it after
         * the constructor.
         */
        private int drawable;

        NavType(int elementValue, int drawable)
        {
            this.elementValue = elementValue;
            this.drawable = drawable;
        }

        public int getValue()
        {
            return elementValue;
        }

        public int getDrawable()
        {
            return drawable;
        }

        /**
         * Prints the code and the raw resource id number, not a resource name.
         */
        @Override
        public String toString()
        {
            return "Value = "+elementValue+" Drawable = "+drawable;
        }
    }

    /**
     * Final and set once by either constructor; toString below dereferences it, so it needs a
     * non-null NavType.
     */
    private final NavType navType;

    public LineNavItem(String fieldName, String fieldValue, int type, NavType navType)
    {
        super(fieldName, fieldValue, type);
        this.navType = navType;
    }

    public LineNavItem(String fieldName, String fieldValue, NavType navType)
    {
        super(fieldName, fieldValue, LINE_NAV_TYPE);
        this.navType = navType;
    }

    public NavType getNavType()
    {
        return navType;
    }

    @Override
    public String toString() {
        return super.toString()+" NavType = "+navType.toString();
    }
}
