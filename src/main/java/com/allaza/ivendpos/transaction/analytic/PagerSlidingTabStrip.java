/*
 * Shows one equal-width TextView per adapter page inside a horizontal LinearLayout that fills the
 * scroll view. setViewPager stores the pager, adds a page-change listener that restyles the
 * titles, and builds the tabs. notifyDataSetChanged reads pager, so setViewPager must be called
 * before it.
 */
package com.allaza.ivendpos.transaction.analytic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of page titles above a ViewPager: a tap on a title shows its page, a tap on the title of the
 * page already shown is reported to the OnTabReselectedListener. The title of the current page is
 * bold.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private OnTabReselectedListener tabReselectedListener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the view's width, so weight-1 tabs split it equally when they
        // fit.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        this.tabReselectedListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Every call adds another listener to the pager; earlier ones are not removed.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabStyles();
            }
        });
        notifyDataSetChanged();
    }

    /** Rebuilds the titles from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Rebuilds from scratch, dropping the old tab views and their click listeners. A null
        // adapter yields zero tabs.
        tabsContainer.removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // A final copy of i per tab, so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextColor(Color.DKGRAY);
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pager.getCurrentItem() != position) {
                        pager.setCurrentItem(position);
                    } else if (tabReselectedListener != null) {
                        tabReselectedListener.onTabReselected(position);
                    }
                }
            });
            // A width of 0 with weight 1 gives every tab the same share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Needed because rebuilding fires no page-change event, so the current title would
        // otherwise stay normal.
        updateTabStyles();
    }

    private void updateTabStyles() {
        // The child index equals the page position because the tabs were added in adapter order.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTypeface(null, i == pager.getCurrentItem() ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
