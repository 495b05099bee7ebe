/*
 * Splits a list of quick-button grid entries into view pager pages, one GridFragment per page. The
 * constructor stores the resources and listener, then calls setup. setup reads the grid's column
 * and row counts, pads each quick button group with blank filler entries until it fills whole
 * pages, sorts the list by group and records the page count. getItem gives each page the full list
 * with the index of its first entry and its entry count, so a page shows one slice of a single
 * group.
 */
package com.allaza.ivendpos.productviewpager;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.CfgCustomTransactionInfoGridDetail;
import com.allaza.ivendpos.interfacePkg.OnAddProductScreenListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

public class PagerStateAdapter extends FragmentStatePagerAdapter{

    /**
     * Used by setup instead of the grid size and page count when the list or the resources are
     * null.
     */
    static final int DEFAULT_NUM_ITEMS = 4;
    static final int DEFAULT_NUM_FRAGMENTS = 4;
    private String transactionType;
    /**
     * Static, so all instances share it and the latest constructed adapter's listener replaces
     * earlier ones.
     */
    static OnAddProductScreenListener addPrdScreenListener;
    ArrayList<CfgCustomTransactionInfoGridDetail> allProduct;
    HashSet<String> groupHash = new HashSet<String>();

    private int mNumItems = 0;
    private int mNumFragments = 0;
    /**
     * Running page total summed across groups by getTheArrayListContent, then copied into
     * mNumFragments.
     */
    private int mNumFragments1 = 0;
    private int mRemainder = 0;
    Resources res;

    public PagerStateAdapter(FragmentManager fm, ArrayList<CfgCustomTransactionInfoGridDetail> cfgList, Resources res, OnAddProductScreenListener listener,
                             String transactionType) {
        super(fm);
        // res must be set before setup runs, because getTheArrayListContent reads this field
        // rather than setup's r parameter.
        this.res = res;
        addPrdScreenListener = listener;
        this.transactionType = transactionType;
        allProduct = cfgList;
        setup(allProduct, res);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
        // reusing cached fragments.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mNumFragments;
    }

    @Override
    public Fragment getItem(int position) {

        Bundle args = new Bundle();
        args.putInt("num", position + 1);
        // Index of the page's first entry; with a 3 by 2 grid, position 2 starts at entry 12.
        args.putInt("firstImage", mNumItems * position);

        if(transactionType!=null)
            args.putString("transactionType", transactionType);

        int count = mNumItems;
        if (position == mNumFragments - 1 && allProduct != null) {
            // Padding makes the list length a multiple of mNumItems, so this is normally 0 and the
            // last page also gets mNumItems entries.
            int prdCount = allProduct.size() % mNumItems;
            if (prdCount > 0) {
                count = prdCount;
            } else {
                count = mNumItems;
            }
        }

        args.putInt("imageCount", count);
        args.putSerializable("allProduct", allProduct);
        Fragment fragment = new GridFragment();
        fragment.setArguments(args);

        return fragment;
    }

    void setup(ArrayList<CfgCustomTransactionInfoGridDetail> cfgList, Resources r) {
        this.allProduct = cfgList;
        if (cfgList != null && r != null) {

            // setup pagerAdapter and it's items
            int nCols = r.getInteger(R.integer.grid_num_cols);
            int nRows = r.getInteger(R.integer.grid_num_rows);
            mNumItems = nCols * nRows;
            // Reset so the total is rebuilt from zero on each call.
            mNumFragments1 = 0;
            this.allProduct = getTheArrayListContent(cfgList);
            mNumFragments = mNumFragments1;
        } else {
            mNumItems = DEFAULT_NUM_ITEMS;
            mNumFragments = DEFAULT_NUM_FRAGMENTS;
        }
    }

    /**
     * Orders grid details by their quick button group.
     */
    public class CustomComparator implements Comparator<CfgCustomTransactionInfoGridDetail> {
        @Override
        public int compare(CfgCustomTransactionInfoGridDetail lhs, CfgCustomTransactionInfoGridDetail rhs) {
            return lhs.getQuickButtonGroup().compareTo(rhs.getQuickButtonGroup());
        }
    }

    private ArrayList<CfgCustomTransactionInfoGridDetail> getTheArrayListContent(ArrayList<CfgCustomTransactionInfoGridDetail> example) {

        ArrayList<String> arrayList = null;
        for (int i = 0; i < example.size(); i++) {
            // arrayList is rebuilt on every pass and only the last build, holding all groups
            // sorted, is used; an empty input leaves it null and skips padding.
            groupHash.add(example.get(i).getQuickButtonGroup());
            arrayList = getListFromSet(groupHash);
        }
        if (arrayList != null && arrayList.size() != 0) {

            for (int j = 0; j < arrayList.size(); j++) {

                ArrayList<String> containProduct = new ArrayList<String>();
                for (int i = 0; i < example.size(); i++) {

                    if (arrayList != null && arrayList.size() != 0) {
                        if (example.get(i).getQuickButtonGroup().equals(arrayList.get(j))) {
                            containProduct.add(example.get(i).getQuickButtonGroup());
                        }

                    }
                }

                int nCols = res.getInteger(R.integer.grid_num_cols);
                int nRows = res.getInteger(R.integer.grid_num_rows);
                int numItems = nCols * nRows;
                // Pages the group needs, rounded up below: 14 entries at 6 per page give 2, plus 1
                // for the remainder, so 3.
                int mNumFragments = containProduct.size() / numItems;

                if (containProduct.size() % numItems != 0)
                    mNumFragments++;

                mNumFragments1 = mNumFragments1 + mNumFragments;

                ///////////////////// for EXTRA Buttons ///////////////////////////////////
                mRemainder = containProduct.size() % numItems;

                if (mRemainder != 0) {
                    // Fillers needed to complete the group's last page: remainder 2 of 6 needs 4,
                    // making 18 entries, exactly 3 pages.
                    int nButtonsSkiped = numItems - mRemainder;

                    for (int k = 0; k < nButtonsSkiped; k++) {

                        CfgCustomTransactionInfoGridDetail model = new CfgCustomTransactionInfoGridDetail();
                        model.setQuickButtonGroup(arrayList.get(j));
                        model.setCustomTransactionInfoGridDetailId("-1"); // -1 indicates that the Product ID is Extra button.
                        model.setCaptionType(-2);
                        model.setCaption("");
                        model.setProductId("-1");
                        model.setQuantitym("");
                        model.setQuickButtonType(-1);
                        model.setQuickButtonColor("-16256");
                        model.setHeaderId("");
                        model.setIsEnabled(1);
                        // Fillers go into the caller's list itself; they carry group j, so they
                        // never match a later group in the counting loop.
                        example.add(model);
                    }
                }

            }
        }
        // The sort is stable, so real entries keep their order with fillers after them, and since
        // each group fills whole pages, no page mixes groups.
        Collections.sort(example, new CustomComparator());
        return example;

    }

    /*********************************************************************************************************************************
     Here we will convert the HashSet to a sorted ArrayList for GroupIdList.
     ********************************************************************************************************************************/
    private ArrayList<String> getListFromSet(HashSet<String> mapOfCodes) {

        ArrayList<String> containGroup = new ArrayList<String>();

        for (String group : mapOfCodes) {
            containGroup.add(group);
        }

        // HashSet iteration order is unspecified, so sorting gives a fixed group order.
        Collections.sort(containGroup);

        return containGroup;
    }

}
