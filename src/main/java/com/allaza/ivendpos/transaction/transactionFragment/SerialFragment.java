/*
 * Lets the user pick one serial or batch for a product line. When "IsSerialTracked" is true it
 * lists InvSerial rows; otherwise it lists InvBatchLocation rows when a non-empty "LocationKey" is
 * given, and InvBatch rows when it is not. onCreateView reads the arguments, sets up the toolbar,
 * queries ItemEditDBHelper and pre-selects the row whose key matches "ProductDetailKey". The
 * serial list leaves out serials already used by other lines of the same product in the app's
 * shared item details. Back sends the selection to the host through OnTransactionDataListener and
 * pops the back stack, while Clear resets the adapter selection to -1. The same IsSerialTracked
 * and locationKey tests decide both which list is built and which callback fires, so they must
 * stay in step.
 */
package com.allaza.ivendpos.transaction.transactionFragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.BatchItemAdapter;
import com.allaza.ivendpos.adapter.SerialItemAdapter;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnTransactionDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SerialFragment extends Fragment implements View.OnClickListener {

    private final static String TAG = "SerialFragment";
    private Toolbar toolbar;
    private AppCompatActivity activity;
    private TextView titleToolbar;
    private ImageButton backButton;
    private Button saveButton;
    /**
     * Chooses serial mode over batch mode. It is read from the arguments before the toolbar is
     * built, because the title depends on it.
     */
    private boolean IsSerialTracked;
    private OnTransactionDataListener onTrxDataListener;
    /**
     * Only one of these three lists is filled per screen, depending on IsSerialTracked and
     * locationKey.
     */
    private ArrayList<InvBatch> invBatchList;
    private ArrayList<InvSerial> invSerialList;
    private ArrayList<InvBatchLocation> invBatchLocationList;
    private BatchItemAdapter batchItemAdapter;
    private SerialItemAdapter serialItemAdapter;
    private ListView lvProductSerial;
    private String transactionType;
    /**
     * Key of the serial, batch or batch location already on the line being edited. It drives the
     * pre-selection and, in serial mode, keeps this line's own serial selectable.
     */
    private String productDetailKey;
    private String productKey;
    private int gcTypeInt;
    /**
     * A non-null, non-empty value switches batch mode from plain batches to batch locations.
     */
    private String locationKey;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onTrxDataListener = (OnTransactionDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnTransactionDataListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_serial_rightfragment, container, false);
        // Without arguments IsSerialTracked stays false and locationKey stays null, so the screen
        // shows the plain batch list with nothing pre-selected.
        if (getArguments() != null) {
            IsSerialTracked = getArguments().getBoolean("IsSerialTracked");
            transactionType = getArguments().getString("TransactionType");
            productDetailKey = getArguments().getString("ProductDetailKey");
            productKey = getArguments().getString("ProductKey");
            gcTypeInt = getArguments().getInt("GCType");
            locationKey = getArguments().getString("LocationKey");
            Mylog.i(TAG, "SerialTracked" + IsSerialTracked);

        }

        // This must run after the arguments are read, since the title chooses between Serial and
        // Batch based on IsSerialTracked.
        intiToolBarAndNavDrawer(view);
        lvProductSerial = view.findViewById(R.id.lv_serial_items);

        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();
        // The warehouse key from the helper is passed to every list query, alongside the
        // locationKey argument.
        String fixedLocationKey = itemEditDBHelper.getWarehouseKey();
        // Any exception while loading is logged and swallowed, which can leave the list without an
        // adapter; the click handlers check for null adapters for this reason.
        try {
            if (IsSerialTracked) {

                // Collects serial keys already taken by other lines of this product, so the query
                // does not offer them again.
                ArrayList<String> alreadySelectedDetailKeyList = new ArrayList<>();
                LinkedHashMap<String, AddProductItemData> addProductItemDataLinkedHashMap = IvendPOSApp.getSingletonObject().getItemDetails();
                ArrayList<AddProductItemData> productItemDataArrayList = getPurchaseProductData(addProductItemDataLinkedHashMap);

                if (productItemDataArrayList != null && productItemDataArrayList.size() > 0) {
                    for (int index = 0; index < productItemDataArrayList.size(); index++) {
                        AddProductItemData addProductItemData = productItemDataArrayList.get(index);
                        // Product keys are compared ignoring case, and null entries in the item
                        // details are skipped.
                        if (addProductItemData != null && addProductItemData.getProductKey().equalsIgnoreCase(productKey)) {
                            // When an existing line is being edited, its own serial is not
                            // excluded, so it stays selectable. For example, if lines for product
                            // P hold serials S1 and S2 and the edited line holds S1, the exclusion
                            // list is [S2]. With no detail key, every matching line's serial is
                            // excluded.
                            if (!StringUtils.isNullOrEmptyKey(productDetailKey)) {
                                if (addProductItemData.getInvSerial() != null) {
                                    if (!addProductItemData.getInvSerial().getSerialKey().equalsIgnoreCase(productDetailKey)) {
                                        alreadySelectedDetailKeyList.add(addProductItemData.getInvSerial().getSerialKey());
                                    }
                                }
                            } else {
                                if (addProductItemData.getInvSerial() != null)
                                    alreadySelectedDetailKeyList.add(addProductItemData.getInvSerial().getSerialKey());
                            }
                        }
                    }
                }

                // The exclusion list and both location keys go to the query that builds the
                // offered serials.
                invSerialList = itemEditDBHelper.getInvSerialList(productKey, fixedLocationKey, transactionType, gcTypeInt, alreadySelectedDetailKeyList, locationKey);
                int selectedItemPosition = -1;

                // Pre-selects the first serial whose key equals productDetailKey, ignoring case;
                // it stays -1 when no key matches or the list is null or empty.
                if (productDetailKey != null && invSerialList != null && invSerialList.size() != 0) {
                    for (int index = 0; index < invSerialList.size(); index++) {
                        String serialKey = invSerialList.get(index).getSerialKey();
                        if (serialKey.equalsIgnoreCase(productDetailKey)) {
                            selectedItemPosition = index;
                            break;
                        }
                    }
                }

                serialItemAdapter = new SerialItemAdapter(getActivity(), invSerialList, selectedItemPosition);
                lvProductSerial.setAdapter(serialItemAdapter);
                // Single-choice mode lets the list view keep at most one row checked.
                lvProductSerial.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

            } else {


                //Check if transaction is location tracking enable , if location tracking is enable it will return list of BatchLocation otherwise BatchList will be return
                if (locationKey != null && !locationKey.equalsIgnoreCase("")) {
                    // The location-tracked path reads batch locations filtered by the supplied
                    // locationKey.
                    invBatchLocationList = itemEditDBHelper.getInvBatchLocationList(productKey, fixedLocationKey, transactionType, locationKey);
                    int selectedItemPosition = -1;

                    if (productDetailKey != null && invBatchLocationList != null && invBatchLocationList.size() > 0) {
                        for (int index = 0; index < invBatchLocationList.size(); index++) {
                            String batcLoctaionhKey = invBatchLocationList.get(index).getBatchLocationKey();
                            if (batcLoctaionhKey.equalsIgnoreCase(productDetailKey)) {
                                selectedItemPosition = index;
                                break;
                            }
                        }
                    }

                    // The trailing true selects the adapter constructor for batch-location rows;
                    // the plain batch branch below omits it.
                    batchItemAdapter = new BatchItemAdapter(getActivity(), invBatchLocationList, selectedItemPosition, transactionType, true);
                } else {
                    invBatchList = itemEditDBHelper.getInvBatchList(productKey, fixedLocationKey, transactionType);
                    int selectedItemPosition = -1;

                    if (productDetailKey != null && invBatchList != null && invBatchList.size() > 0) {
                        for (int index = 0; index < invBatchList.size(); index++) {
                            String batchKey = invBatchList.get(index).getBatchKey();
                            if (batchKey.equalsIgnoreCase(productDetailKey)) {
                                selectedItemPosition = index;
                                break;
                            }
                        }
                    }

                    batchItemAdapter = new BatchItemAdapter(getActivity(), invBatchList, selectedItemPosition, transactionType);
                }
                // Both batch branches share batchItemAdapter, so Clear and back work the same for
                // either list.
                lvProductSerial.setAdapter(batchItemAdapter);
                lvProductSerial.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            }

        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        // This runs after the catch, so the helper is also closed when loading threw an Exception.
        itemEditDBHelper.close();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * To initialize toolbar and nav drawer
     *
     * @param view
     */
    private void intiToolBarAndNavDrawer(View view) {
        activity = ((AppCompatActivity) getActivity());
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) view.findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded) {
            if (IsSerialTracked) {
                titleToolbar.setText(IvendPOSApp.getCustomLangText("ItemEdit_Serial", getActivity(), R.string.ItemEdit_Serial));
            } else {
                titleToolbar.setText(IvendPOSApp.getCustomLangText("ItemEdit_Batch", getActivity(), R.string.ItemEdit_Batch));
            }
        } else {
            if (IsSerialTracked) {
                titleToolbar.setText(getResources().getString(R.string.ItemEdit_Serial));
            } else {
                titleToolbar.setText(getResources().getString(R.string.ItemEdit_Batch));
            }
        }

        saveButton = view.findViewById(R.id.saveButton);
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded) {
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", getActivity(), R.string.Common_Clear));
        } else {
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        }
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar, saveButton);
        saveButton.setCompoundDrawables(null, null, null, null);
        saveButton.setOnClickListener(this);
        backButton = toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * Copies the map's values into a list in the map's key iteration order, which for a
     * LinkedHashMap is insertion order. It returns null for a null or empty map, which the caller
     * checks. Values are copied as stored, so a null value becomes a null element.
     */
    private ArrayList<AddProductItemData> getPurchaseProductData(LinkedHashMap<String, AddProductItemData> trxTransactionDetailsHashMap) {
        ArrayList<AddProductItemData> addProductItemDataArrayList = null;
        if (trxTransactionDetailsHashMap != null && trxTransactionDetailsHashMap.size() != 0) {
            addProductItemDataArrayList = new ArrayList<>();
            // The keys are taken in the map's own order; no sorting happens despite the variable
            // name.
            ArrayList<String> sortDetailKey = new ArrayList<>(trxTransactionDetailsHashMap.keySet());
            if (sortDetailKey.size() != 0) {
                for (int index = 0; index < sortDetailKey.size(); index++) {
                    addProductItemDataArrayList.add(trxTransactionDetailsHashMap.get(sortDetailKey.get(index)));
                }
            }
        }
        return addProductItemDataArrayList;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onClearBtnClick();
                break;
        }
    }

    /**
     * On clear button click
     */
    private void onClearBtnClick() {
        // Resets whichever adapter the current mode uses. The null checks cover the case where
        // loading failed before an adapter was created.
        if (IsSerialTracked) {
            if (serialItemAdapter != null) {
                serialItemAdapter.setLvItemPosition(-1);
                serialItemAdapter.notifyDataSetChanged();
            }
        } else {
            if (batchItemAdapter != null) {
                batchItemAdapter.setLvItemPosition(-1);
                batchItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * On back button click
     */
    private void onBackBtnClick() {
        // Both sending the result and popping the screen happen only when a listener is attached.
        if (onTrxDataListener != null) {
            if (IsSerialTracked) {
                if (serialItemAdapter != null && serialItemAdapter.getLvItemPosition() != -1) {
                    // The adapter position indexes invSerialList, the same list the adapter was
                    // built from.
                    InvSerial invSerial = invSerialList.get(serialItemAdapter.getLvItemPosition());
                    onTrxDataListener.onSerialDataReceived(invSerial);
                    onBackPressed();
                } else {
                    onTrxDataListener.onSerialDataReceived(null);
                    onBackPressed();
                }
            } else {
                if (batchItemAdapter != null && batchItemAdapter.getLvItemPosition() != -1) {

                    //Check if transaction is location tracking enable , if location tracking is enable it will return list of BatchLocation otherwise BatchList will be return
                    if (locationKey != null && !locationKey.equalsIgnoreCase("")) {
                        InvBatchLocation invBatchLocation = invBatchLocationList.get(batchItemAdapter.getLvItemPosition());
                        onTrxDataListener.onBatchLocationDataReceived(invBatchLocation);
                    } else {
                        InvBatch invBatch = invBatchList.get(batchItemAdapter.getLvItemPosition());
                        onTrxDataListener.onBatchDataReceived(invBatch);
                    }

                    onBackPressed();
                } else {
                    // With no selection, batch mode reports null through onBatchDataReceived,
                    // including when the batch-location list was shown.
                    onTrxDataListener.onBatchDataReceived(null);
                    onBackPressed();
                }
            }
        }
    }

    /**
     * On back press
     */
    private void onBackPressed() {
        // Pops the activity's fragment back stack, returning to the previous screen.
        getActivity().getFragmentManager().popBackStack();
    }
}
