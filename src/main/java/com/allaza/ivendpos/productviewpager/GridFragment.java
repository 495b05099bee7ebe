/*
 * Fragment that shows one page of a product grid. onCreate reads its arguments, and onCreateView
 * inflates the layout and tags the grid with the page number. onActivityCreated then sizes the
 * cells from the screen and attaches a GridImageAdapter, which gets the full list plus the first
 * index and count for this page. Alerts raised by the adapter are shown on the host activity
 * through CommonMethods.
 */
package com.allaza.ivendpos.productviewpager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.ShowUIAlertListener;
import com.allaza.ivendpos.datamodule.CfgCustomTransactionInfoGridDetail;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

/**
 * One page of the tablet button panel built by PagerStateAdapter. The Bundle carries the page
 * number, the whole product list, the index of the page's first tile and its tile count.
 */
public class GridFragment extends Fragment {
    private int mNum;
    private int mFirstImage = 0;
    /**
     * Stays -1 only when no arguments arrive; if a Bundle is present without this key, getInt
     * returns 0 instead.
     */
    private int mImageCount = -1;
    private String transactionType;
    private ArrayList<CfgCustomTransactionInfoGridDetail> allProduct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, every field keeps its default and allProduct stays null, and the
        // adapter is then built from that null list.
        if (args != null) {
            mNum = args.getInt("num");
            mFirstImage = args.getInt("firstImage");
            mImageCount = args.getInt("imageCount");
            transactionType = args.getString("transactionType");
            allProduct = (ArrayList<CfgCustomTransactionInfoGridDetail>) args.getSerializable("allProduct");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.demo_pager_grid, container, false);
        GridView gridView = (GridView) v.findViewById(R.id.gridView);
        // The page number is tagged on the grid so this page's grid can be found later.
        gridView.setTag(mNum);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Activity activity = getActivity();
        GridView gridView = (GridView) getView().findViewById(R.id.gridView);
        int columns = activity.getResources().getInteger(R.integer.grid_num_cols);
        int rows = activity.getResources().getInteger(R.integer.grid_num_rows);
        // The screen width is split evenly across the columns: 1280 px over 4 columns gives 320 px
        // per cell, and integer division drops any remainder.
        int width = activity.getResources().getDisplayMetrics().widthPixels / columns;
        // Dividing by rows + 2 makes each cell shorter than an even split of the screen height:
        // 800 px with 3 rows gives 800 / 5 = 160 px.
        int height = activity.getResources().getDisplayMetrics().heightPixels / (rows + 2);
        gridView.setNumColumns(columns);
        gridView.setAdapter(new GridImageAdapter(activity, new ShowUIAlertListener() {
            @Override
            public void showAlertInUi(int alertType, String message, int textColor, String backTo, String tag) {
                CommonMethods.showAlert(activity, alertType, message, textColor, backTo, tag);
            }
        }, allProduct, mFirstImage, mImageCount, width, height, PagerStateAdapter.addPrdScreenListener, transactionType));
    }
}
