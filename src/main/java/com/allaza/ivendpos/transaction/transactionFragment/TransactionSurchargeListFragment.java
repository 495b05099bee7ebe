/*
 * Shows the surcharges of a transaction line, received as a parcelable list, and lets the user
 * reveal a row's delete button by flinging it sideways, ask the host to add a surcharge, and
 * return the list. onCreate reads the arguments and builds the whole view, toolbar and list in
 * advance, so onCreateView only returns that view. The add button passes the sales-edit flag and
 * extended price to the purchase listener. New entries come back through updateSurchargeList,
 * which appends to the same list. On back, the list (which may be null) and the flag go to the
 * transaction listener before the back stack is popped.
 */
package com.allaza.ivendpos.transaction.transactionFragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.TransactionSurchargeAdapter;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.interfacePkg.OnPurchaseItemListener;
import com.allaza.ivendpos.interfacePkg.OnTransactionDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class TransactionSurchargeListFragment extends Fragment implements View.OnClickListener {

    private OnPurchaseItemListener purchaseItemListener;
    /**
     * Built in onCreate, before the view lifecycle starts, and returned as-is by onCreateView.
     */
    private View viewer;
    private static final String TAG = TransactionSurchargeListFragment.class.getName();
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private Button saveButton;
    private ImageButton backButton;
    private ListView surchargeListView;
    private TransactionSurchargeAdapter transactionSurchargeAdapter;
    private ArrayList<TrxTransactionSurcharge> trxTransactionSurchargeArrayList;

    /**
     * The three swipe limits are in pixels, worked out from density-independent values in
     * initializeUIComponents.
     */
    private int REL_SWIPE_MIN_DISTANCE ;
    private int REL_SWIPE_MAX_OFF_PATH ;
    private int REL_SWIPE_THRESHOLD_VELOCITY;
    private OnTransactionDataListener transactionDataListener;
    /**
     * Not used here except to pass it unchanged to onSurchargeClicked.
     */
    private double extendedPrice;

    public TransactionSurchargeListFragment() {
    }

    private boolean isFromSalesEdit=false;
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // Both casts share one try, so if the host lacks either interface, attaching fails with a
        // ClassCastException and does not carry on with null listeners.
        try{
            purchaseItemListener = (OnPurchaseItemListener) activity;
            transactionDataListener = (OnTransactionDataListener) activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString()
                    + " must implement purchaseItemListener");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(getActivity());
        if(getArguments()!=null){
            isFromSalesEdit = getArguments().getBoolean("IsFromSalesEdit",false);
            // If this argument is absent, the list stays null and no adapter is set until
            // updateSurchargeList creates one.
            trxTransactionSurchargeArrayList = getArguments().getParcelableArrayList("SurchargeArrayList");
            extendedPrice = getArguments().getDouble("ExtendedPrice",0.0);
        }
        // Inflated with a null parent because onCreate has no container; the same view is returned
        // from onCreateView.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.surcharge_list_layout,null,false);
        intiToolBarAndNavDrawer(viewer);
        initializeUIComponents();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * Setting the view of this fragment
         * */
        return viewer;
    }

    /**
     * Sets up the surcharge list and its swipe-to-delete gesture handling.
     */
    private void initializeUIComponents() {
        surchargeListView=viewer.findViewById(R.id.surchargeListView);
        // An adapter is created only when the list exists, so whenever the list is non-null the
        // adapter is non-null too, and updateSurchargeList depends on that.
        if(trxTransactionSurchargeArrayList!=null){
            transactionSurchargeAdapter =new TransactionSurchargeAdapter(
                    getActivity(), trxTransactionSurchargeArrayList);
            surchargeListView.setAdapter(transactionSurchargeAdapter);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts dp to pixels as value × densityDpi / 160, rounded by adding 0.5 before
        // truncating; at densityDpi 320 this gives 120 × 2 + 0.5 = 240.5, which becomes 240 px.
        REL_SWIPE_MIN_DISTANCE =(int)(120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5);
        final GestureDetector gestureDetector = new GestureDetector(
                getActivity(),new MyGestureDetector());
        View.OnTouchListener gestureListener = new View.OnTouchListener() {

            public boolean onTouch(View pView, MotionEvent pEvent) {
                // A null event is reported as not handled.
                if (pEvent != null)
                    return gestureDetector.onTouchEvent(pEvent);
                else
                    return false;
            }
        };
        // onFling and onSingleTapUp return false, so the detector does not report those gestures
        // as consumed and the list still gets its normal touch handling.
        surchargeListView.setOnTouchListener(gestureListener);


    }
    /**
     * Turns horizontal flings on list rows into showing or hiding that row's btnToDel button; at
     * most one row is tracked as showing it.
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        // child index of the row whose delete button is shown, or -1
        int currentShowedView=-1;
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if(surchargeListView!=null && e2!=null && e1!=null ) {
                // The adapter position under the start of the fling, which is negative when the
                // touch did not begin on a row; it is stored in the shared mPosition field.
                mPosition = surchargeListView.pointToPosition((int) e1.getX(), (int) e1.getY());
                try {
                    // A fling that drifts vertically more than the off-path limit is treated as a
                    // scroll, not a swipe, and is ignored.
                    if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH)
                        return false;
                    // right to left swipe
                    if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE
                            && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {

                        // A right-to-left fling that is long and fast enough acts as a toggle: if
                        // a button is already showing it is hidden, otherwise the button of the
                        // flung row is shown.
                        if (surchargeListView != null && mPosition>=0) {
                            if(currentShowedView!=-1){
                                View view = surchargeListView.getChildAt(currentShowedView);
                                if(view!=null) {
                                    final Button btn = view.findViewById(R.id.btnToDel);
                                    btn.setVisibility(View.GONE);
                                }
                                currentShowedView=-1;
                            }else {
                                // getChildAt counts only visible children, so the adapter position
                                // is turned into a child index; with the first visible position at
                                // 5 and mPosition 7, the child index is 2.
                                currentShowedView = mPosition - surchargeListView.getFirstVisiblePosition();
                                View view = surchargeListView.getChildAt(currentShowedView);
                                if (view != null) {
                                    final Button btn = view.findViewById(R.id.btnToDel);
                                    btn.setVisibility(View.VISIBLE);
                                }//end if
                            }//end if
                        }

                    } else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE
                            && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
                        // left to right swipe
                        if (surchargeListView != null && mPosition>=0) {
                            // A left-to-right fling hides the tracked button, and the tracking is
                            // reset only if that child view was found; when nothing is tracked, it
                            // hides the flung row's button.
                            if(currentShowedView!=-1){
                                View view = surchargeListView.getChildAt(currentShowedView);
                                if (view != null) {
                                    final Button btn = view.findViewById(R.id.btnToDel);
                                    btn.setVisibility(View.GONE);
                                    currentShowedView=-1;
                                }//end if
                            } else {
                                View view = surchargeListView.getChildAt(mPosition - surchargeListView.getFirstVisiblePosition());
                                if (view != null) {
                                    final Button btn = view.findViewById(R.id.btnToDel);
                                    btn.setVisibility(View.GONE);
                                }//end if
                            }
                        }
                    }
                } catch(Exception e)  {
                    // Any exception while finding or changing the row views is logged, and the
                    // fling has no effect.
                    Mylog.e(TAG,e.getLocalizedMessage());
                }

            }
            // Every path ends by returning false, so flings are never reported as consumed.
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            return false;
        }
    }
    /**
     * Written by onFling on each fling that starts and ends with non-null events; it holds the
     * adapter position the last fling began on.
     */
    private int mPosition =0;
    private void intiToolBarAndNavDrawer(View v){
        activity = (AppCompatActivity) getActivity();
        toolbar = v.findViewById(R.id.customer_edit_toolbar);

        titleToolbar= v.findViewById(R.id.toolbar_title_txt);

        if(IvendPOSApp.isCustomTextNeeded)
            titleToolbar.setText(IvendPOSApp.getCustomLangText("ItemEdit_Surcharge",getActivity(),R.string.ItemEdit_Surcharge) );
        else
            titleToolbar.setText(getResources().getString(R.string.ItemEdit_Surcharge));

        saveButton = v.findViewById(R.id.saveButton);

        if(IvendPOSApp.isCustomTextNeeded)
            saveButton.setText(IvendPOSApp.getCustomLangText("ItemEdit_SurchargeListAddSur",getActivity(),R.string.ItemEdit_SurchargeListAddSur) );
        else
            saveButton.setText(getResources().getString(R.string.ItemEdit_SurchargeListAddSur));

        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar, saveButton);

        // Removing the transformation method stops the default all-caps styling of the button
        // label.
        saveButton.setTransformationMethod(null);
        saveButton.setOnClickListener(this);

        backButton= toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        // The layout's toolbar becomes the activity's action bar, with its built-in title and home
        // button turned off in favour of the custom title TextView.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                addSurchargeBtnClick();
                break;
        }
    }


    private void onBackBtnClick(){
        if(transactionDataListener!=null){
            // Sends the same list object received in the arguments, including any entries
            // updateSurchargeList has appended, or null if no list was ever supplied.
            transactionDataListener.onSurchargeListReceived(trxTransactionSurchargeArrayList,isFromSalesEdit);
        }
        getActivity().getFragmentManager().popBackStack();
    }
    private void addSurchargeBtnClick(){
        if(purchaseItemListener!= null){
            // This only passes null, the flag and the price to the listener; the list does not
            // change here, and new entries arrive through updateSurchargeList.
            purchaseItemListener.onSurchargeClicked(null,isFromSalesEdit,extendedPrice);
        }

    }
    /**
     * A null surcharge is ignored. When a list exists, the entry is appended in place and the
     * adapter is refreshed; otherwise a new list and adapter are created and attached.
     */
    public void updateSurchargeList(TrxTransactionSurcharge trxTransactionSurcharge){
        if(trxTransactionSurcharge!=null){
            if(trxTransactionSurchargeArrayList!=null){
                // The entry is appended to the list received from the arguments, so the caller
                // that supplied that list sees the addition too.
                trxTransactionSurchargeArrayList.add(trxTransactionSurcharge);
                transactionSurchargeAdapter.notifyDataSetChanged();

            }else {
                trxTransactionSurchargeArrayList = new ArrayList<>();
                trxTransactionSurchargeArrayList.add(trxTransactionSurcharge);
                transactionSurchargeAdapter =new TransactionSurchargeAdapter(
                        getActivity(), trxTransactionSurchargeArrayList);
                surchargeListView.setAdapter(transactionSurchargeAdapter);
            }
        }
    }
}
