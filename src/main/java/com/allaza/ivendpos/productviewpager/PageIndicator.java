/*
 * Contract for a view that follows a ViewPager's pages: it binds to a pager, optionally at a start
 * page, and relays page-change callbacks.
 */
package com.allaza.ivendpos.productviewpager;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager viewPager);
    void setViewPager(ViewPager viewPager, int initialPosition);
    void setCurrentItem(int item);
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    public void notifyDataSetChanged();
}
