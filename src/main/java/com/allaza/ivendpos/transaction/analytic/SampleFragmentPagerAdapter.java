/*
 * Pages one TenderPieChartFragment per ChartPagerData entry, taking each page title from its
 * entry. It also keeps a map from position to each page the pager currently holds, so getFragment
 * can return a live chart.
 */
package com.allaza.ivendpos.transaction.analytic;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.allaza.ivendpos.datamodule.ChartPagerData;

import java.util.ArrayList;

public class SampleFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ChartPagerData> chartPagerDataArrayList;
    // Created chart fragments by page position
    private SparseArray<TenderPieChartFragment> fragmentArrList = new SparseArray<>();
    /**
     * The list is held, not copied, so page count and titles follow any later change to it.
     */
    SampleFragmentPagerAdapter(FragmentManager fragmentManager, ArrayList<ChartPagerData>
            chartPagerDataArrayList) {
        super(fragmentManager);
        this.chartPagerDataArrayList = chartPagerDataArrayList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return chartPagerDataArrayList.get(position).getPagerTitle();
    }

    @Override
    public int getCount() {
        return chartPagerDataArrayList.size();
    }

    @Override
    public Fragment getItem(int position) {

        // Each new page gets its position and the full list.
        return TenderPieChartFragment.newInstance(position,
                chartPagerDataArrayList);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // Records the page, built or restored, by position for getFragment. When the pager asks
        // for a page again, its entry is overwritten, and it is removed when the pager destroys
        // that page.
        if (item instanceof TenderPieChartFragment) {
            fragmentArrList.put(position, (TenderPieChartFragment) item);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the base class destroys the page, so getFragment never
        // returns a destroyed page.
        fragmentArrList.remove(position);
        super.destroyItem(container, position, object);
    }

    public TenderPieChartFragment getFragment(int position) {
        // Returns null when no page is tracked or when that position is not currently live.
        if (fragmentArrList != null && fragmentArrList.size() > 0) {
            return fragmentArrList.get(position);
        }

        return null;
    }
}
