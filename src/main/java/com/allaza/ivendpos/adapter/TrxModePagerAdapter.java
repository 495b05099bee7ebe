/*
 * Supplies a ViewPager with three PhTrxModeSelectionFragment pages, each created by index and
 * titled "Page 0" to "Page 2".
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.allaza.ivendpos.zphoneCustomer.PhTrxModeSelectionFragment;

public class TrxModePagerAdapter extends FragmentPagerAdapter {
    private static int NUM_ITEMS = 3;
    private Activity activity;

    public TrxModePagerAdapter(Activity activity,FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        // Each position from 0 to 2 gets a new fragment given its own index and label.
        // FragmentPagerAdapter calls this only when it has no fragment for that page yet.
        // Positions beyond NUM_ITEMS fall through to null.
        switch (position) {
            case 0:
                return PhTrxModeSelectionFragment.newInstance(0, "Page # 0");
            case 1:
                return PhTrxModeSelectionFragment.newInstance(1, "Page # 1");
            case 2:
                return PhTrxModeSelectionFragment.newInstance(2, "Page # 2");
            default:
                return null;
        }
    }

    // Returns the page title
    @Override
    public CharSequence getPageTitle(int position) {
        // The title is built from the position alone, so position 1 gives "Page 1".
        return "Page " + position;
    }
}
