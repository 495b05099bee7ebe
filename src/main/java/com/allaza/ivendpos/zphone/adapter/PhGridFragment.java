/*
 * Builds one page of a product grid in a pager, with cells sized from the screen. onCreate runs
 * first in the fragment lifecycle: it reads the page arguments, derives column and row counts from
 * the display at one cell per 100 density-independent pixels, fixes the page size at 12 and aligns
 * the first item. onCreateView inflates the grid and tags it with the page number.
 * onActivityCreated runs after both and turns the counts into a cell width and height, then
 * attaches a PhGridImageAdapter that uses PhPagerStateAdapter's shared addPrdListener. In
 * right-to-left layouts the grid is mirrored around its vertical axis.
 */
package com.allaza.ivendpos.zphone.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.ShowUIAlertListener;
import com.allaza.ivendpos.datamodule.CfgCustomTransactionInfoGridDetail;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class PhGridFragment extends Fragment {
    private int mNum;
        private PhGridImageAdapter gridImageAdapter;

    private int mFirstImage = 0;
    private int mImageCount = -1;
    private String transactionType;
    private ArrayList<CfgCustomTransactionInfoGridDetail> allProduct;
    private int columns;
    private int rows;


    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the page number is 0 and the product list and transaction type stay
        // null.
        mNum = args != null ? args.getInt("num") : 0;

        if(args != null){
            transactionType = args.getString("transactionType");
            allProduct = (ArrayList<CfgCustomTransactionInfoGridDetail>) args.getSerializable("allProduct");
            mFirstImage = args.getInt("firstImage");
        }


        mImageCount = args != null ? args.getInt("imageCount") : -1;

        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = getActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Pixels per 100 dp; e.g. a 1080×1920 screen at density 3 gives 300, so widthf is 3.6 and
        // heightf is 6.4, truncated to 3 columns and 6 rows.
        float scaleFactor = getResources().getDisplayMetrics().density * 100;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        float widthf = display.getWidth() / scaleFactor;
        float heightf = display.getHeight() / scaleFactor;

         columns = (int) widthf;

        int heightInteger = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        Mylog.e("PhGridFragment","heightInteger=" +heightInteger+" Scale Factor=" +scaleFactor);
        rows = (int)heightf;
        Mylog.e("PhGridFragment","NumCols=" +rows);

        // Every page holds 12 items whatever the imageCount argument says; e.g. firstImage 25
        // becomes 25/12 = 2, times 12 = 24, and 11 becomes 0.
        mImageCount = 12;
        // align the first image to the start of its 12-item page
        mFirstImage = (mFirstImage/(12)) * 12;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = (Activity)getActivity();
        Resources resources = activity.getResources();
        GridView gridView = (GridView) getView().findViewById(R.id.gridView);

        if (CommonMethods.isRTL(activity)) {
            // Turning the grid 180° around Y mirrors its contents, and the negative start margin
            // shifts it; the cast requires the grid's parent to be a FrameLayout.
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) gridView.getLayoutParams();
            flp.setMarginStart(-45);
            gridView.setLayoutParams(flp);
            gridView.setRotationY(180);
            gridView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int gridRows = rows;
        int gridColumns = columns;
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        int topHeight = resources.getDimensionPixelSize(R.dimen.topic_title_height) + (2 * resources.getDimensionPixelSize(R.dimen.topic_title_padding));
        int bottomHeaderHeight = 2 * resources.getDimensionPixelSize(R.dimen.title_bar_height);
        // One vertical spacing per row, plus two more around the grid.
        int vSpacingHeight = (gridRows + 2) * resources.getDimensionPixelSize(R.dimen.image_grid_vspacing);
        int otherGridHeight = resources.getDimensionPixelSize(R.dimen.other_grid_h);
        int buttonAreaHeight = resources.getDimensionPixelSize(R.dimen.button_area_height);
        int occupiedHeight = topHeight + bottomHeaderHeight + vSpacingHeight + otherGridHeight + buttonAreaHeight ;

        int availableHeight = metrics.heightPixels - occupiedHeight;
        // Keeps 60 px of width back; e.g. 1080 px wide with 3 columns gives (1080 − 60) / 3 = 340
        // px per cell.
        int availableWidth = metrics.widthPixels - 60;
        int columnWidth = availableWidth/gridColumns;
        int columnHeight = availableHeight/gridRows;

        Mylog.i("Screen Dimension", "width: " + width + " height: " + height + " availableHeight: " + availableHeight
                +" availableWidth: "+availableWidth);

        if (gridView!=null){
            gridImageAdapter = new PhGridImageAdapter(activity,new ShowUIAlertListener() {
                @Override
                public void showAlertInUi(int alertType, String message, int textColor, String backTo, String tag) {
                    CommonMethods.showAlert(getActivity(),alertType,message,textColor,backTo,tag);
                }
            }, allProduct, mFirstImage, mImageCount,columnWidth,columnHeight, PhPagerStateAdapter.addPrdListener, transactionType);
            // The grid always shows three columns; the computed column count only sets the cell
            // width passed to the adapter.
            gridView.setNumColumns(3);
            gridView.setAdapter(gridImageAdapter);
            // Returning true consumes long presses, so nothing else reacts to them.
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    return true;
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.demo_pager_grid, container, false);
        GridView gridView = (GridView)v.findViewById(R.id.gridView);

        if (CommonMethods.isRTL(getActivity())) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) gridView.getLayoutParams();
            flp.setMarginStart(-45);
            gridView.setLayoutParams(flp);
            gridView.setRotationY(180);
            gridView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // The page number from the num argument becomes the grid's tag.
        gridView.setTag(mNum);

        return v;
    }
}
