/*
 * Hosts an embedded ZXing scanner view and sends each decoded barcode to the host activity through
 * OnScanConfigurationListener, choosing the route by the "BarcodeScanRequestFragment" argument.
 * onCreate reads the arguments, inflates the layout once, sets up the toolbar, sets the camera
 * from an intent extra and arms one decode with decodeSingle; onCreateView then returns that view.
 * In "transaction" mode a bottom tab bar is shown, a Timer re-arms decoding every four seconds
 * while the fragment is resumed, and scanned text is looked up through BarcodeScannerHelper before
 * it is passed on. Other modes pop the back stack and pass the text back, checking it against
 * customers first only for "SalesEditCustomerRefNum". Failed lookups show a CustomDialogClass
 * dialog whose Continue button re-arms decoding.
 */
package com.allaza.ivendpos.zxing;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.BarcodeScanResult;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.BarcodeScannerHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnScanConfigurationListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.Mylog;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles its own toolbar and tab clicks and the error dialog's buttons; onAttach requires the
 * host activity to implement OnScanConfigurationListener.
 */
public class ToolbarCaptureFragment extends BaseFragment implements View.OnClickListener, OnCustomDialogCancelOkListner {

    private DecoratedBarcodeView barcodeScannerView;
    private ImageButton switchCameraBtn;
    private Button tvScan, tvList, tvPanel, tvCatalog;
    /**
     * Value of the "TransactionType" argument: "Layby" turns on the layby plan check, "Gift
     * Certificate" leaves the panel and catalog tabs inert, and the value is passed to the barcode
     * lookup.
     */
    private String transactionType;

    private View viewer;
    /**
     * The mode is compared without regard to case; null or empty means scan configuration mode.
     * posCode, userName and businessDate are only copied into the replacement fragment when the
     * camera is switched.
     */
    private String barcodeScanRequestFragment, posCode, userName, businessDate;

    /**
     * Created in onCreate on both branches before any decode is armed, because the callback calls
     * it without a null check.
     */
    private BeepManager beepManager;
    /**
     * True only when the SCAN_CAMERA_ID argument is exactly 1; it decides which camera id the
     * switch button passes to the next instance.
     */
    private boolean isFrontCameraEnabled;
    /**
     * A new Timer is made on every resume in transaction mode and cancelled on pause, so at most
     * one runs while the fragment is visible.
     */
    private Timer timer;
    /**
     * Holds only the most recently shown dialog; each showAlert call replaces it, and both dialog
     * buttons dismiss it.
     */
    private CustomDialogClass customDialogClass;
    private int scanCameraId = 0;
    private LinearLayout bottomPanelLayout;

    /**
     * The host activity itself, cast in onAttach; every scan result and tab click goes out through
     * it.
     */
    private OnScanConfigurationListener onScanConfigurationListener;

    /**
     * decodeSingle delivers at most one result to this callback, so decoding stops after each scan
     * until the timer, the dialog's Continue button or a new fragment arms it again.
     */
    private BarcodeCallback callback = new BarcodeCallback() {

        @Override
        public void barcodeResult(BarcodeResult result) {
            // Beeps before the null check, so a null result still beeps and vibrates.
            beepManager.playBeepSoundAndVibrate();
            if (result != null) {
                Mylog.i("ZXing", "handleDecode=" + result.getBarcodeFormat().name());
                Mylog.i("ZXing", "handleDecode=" + result.getText());

                // A non-empty mode picks one of three branches: transaction lookup, customer
                // check, or a plain return of the text; an empty mode takes the last else.
                if (barcodeScanRequestFragment != null && !barcodeScanRequestFragment.equalsIgnoreCase("")) {
                    if (barcodeScanRequestFragment.equalsIgnoreCase("transaction")) {
                        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
                        // A layby sale without a plan shows an alert and skips the lookup, so no
                        // product is added until a plan is set.
                        if ("Layby".equalsIgnoreCase(transactionType) && trxTransaction != null && trxTransaction.getLaybyPlan() == null) {
                            showAlert("SaleEdit_LayawayPlanRequired", R.string.SaleEdit_LayawayPlanRequired);
                        } else {
                            // The helper is opened and closed around this single lookup rather
                            // than kept open for the fragment's lifetime.
                            BarcodeScannerHelper barcodeScannerHelper = new BarcodeScannerHelper();
                            barcodeScannerHelper.open();
                            BarcodeScanResult barcodeScanResult = barcodeScannerHelper.getBarcodeScanResult(result.getText(), transactionType);
                            barcodeScannerHelper.close();
                            if (barcodeScanResult != null) {
                                // Product results still need a non-empty product list (see
                                // onTransactionScanResultFound); Customer results do nothing;
                                // BarcodeMask results go to the listener with the result object;
                                // any other type, or a null result, shows the barcode error
                                // dialog. The fragment stays on screen in all cases.
                                if (barcodeScanResult.getBarcodeScanType() == BarcodeScanResult.BarcodeScanType.Product.getValue()) {
                                    onTransactionScanResultFound(barcodeScanResult, result.getText(), result.getBarcodeFormat().name());
                                } else if (barcodeScanResult.getBarcodeScanType() == BarcodeScanResult.BarcodeScanType.Customer.getValue()) {
                                    // Customer barcodes are ignored while scanning products
                                } else if (barcodeScanResult.getBarcodeScanType() == BarcodeScanResult.BarcodeScanType.BarcodeMask.getValue()) {
                                    if (onScanConfigurationListener != null) {
                                        onScanConfigurationListener.onBarcodeDataReceived(barcodeScanResult, result.getText(), result.getBarcodeFormat().name(), barcodeScanRequestFragment);
                                    }
                                } else {
                                    showAlertDialogForBarcode("Common_BarcodeError", R.string.Common_BarcodeError, result.getText());
                                }
                            } else {
                                showAlertDialogForBarcode("Common_BarcodeError", R.string.Common_BarcodeError, result.getText());
                            }
                        }
                    } else if (barcodeScanRequestFragment.equalsIgnoreCase("SalesEditCustomerRefNum")) {
                        // A positive id means the text matched a customer; 0 covers both "not
                        // found" and empty text.
                        int custID = getCusCustomerFromScannedBarcode(result.getText());
                        if (custID > 0) {
                            // The scanner is popped before the listener is told, and only the raw
                            // text and format are sent, with a null scan result.
                            getFragmentManager().popBackStack();
                            if (onScanConfigurationListener != null) {
                                onScanConfigurationListener.onBarcodeDataReceived(null, result.getText(), result.getBarcodeFormat().name(), barcodeScanRequestFragment);
                            }
                        } else {
                            showAlertDialogForBarcode("Common_BarcodeError", R.string.Common_BarcodeError, result.getText());
                        }
                    } else {
                        // The remaining named modes, such as loyalty, coupon and gift certificate,
                        // do no lookup here; the caller validates the text.
                        getFragmentManager().popBackStack();
                        if (onScanConfigurationListener != null) {
                            onScanConfigurationListener.onBarcodeDataReceived(null, result.getText(), result.getBarcodeFormat().name(), barcodeScanRequestFragment);
                        }
                    }
                } else {
                    // Configuration mode pops through the activity's fragment manager, unlike the
                    // named modes, which use this fragment's.
                    getActivity().getFragmentManager().popBackStack();
                    if (onScanConfigurationListener != null) {
                        onScanConfigurationListener.onBarcodeDataReceived(null, result.getText(), result.getBarcodeFormat().name(), barcodeScanRequestFragment);
                    }
                }

            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };

    /**
     * A host that does not implement the listener fails at once with a ClassCastException that
     * names the activity, instead of failing later at the first callback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.onScanConfigurationListener = (OnScanConfigurationListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnScanConfigurationListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every string stays null and the camera id stays 0, so the fragment
        // runs in configuration mode on camera 0.
        if (getArguments() != null) {
            transactionType = getArguments().getString("TransactionType");
            barcodeScanRequestFragment = getArguments().getString("BarcodeScanRequestFragment");
            posCode = getArguments().getString("POSCode");
            userName = getArguments().getString("UserName");
            businessDate = getArguments().getString("BusinessDate");
            scanCameraId = getArguments().getInt("SCAN_CAMERA_ID", 0);
            // Only the value 1 counts as the front camera; for example SCAN_CAMERA_ID 1 sets the
            // flag, and a later switch passes 0.
            if (scanCameraId == 1) {
                isFrontCameraEnabled = true;
            }
        }

        // Inflated here with no parent so the view exists before onCreateView; the toolbar setup
        // and all findViewById calls below depend on it.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.capture_layout_journey, null, false);
        intiToolBarAndNavDrawer();
        barcodeScannerView = viewer.findViewById(R.id.zxing_barcode_scanner);

        switchCameraBtn = viewer.findViewById(R.id.switchCameraBtn);
        switchCameraBtn.setOnClickListener(this);
        // This Intent only carries SCAN_CAMERA_ID, the extra the scanner library reads to choose
        // the camera in initializeFromIntent.
        Intent scanIntent = new Intent();
        scanIntent.putExtra("SCAN_CAMERA_ID", scanCameraId);
        barcodeScannerView.initializeFromIntent(scanIntent);
        // Both branches create the beep manager and arm the first decode; only transaction mode
        // also builds the tab bar.
        if (barcodeScanRequestFragment != null && !barcodeScanRequestFragment.equals("")) {
            beepManager = new BeepManager(getActivity());
            barcodeScannerView.decodeSingle(callback);
            if (barcodeScanRequestFragment != null && barcodeScanRequestFragment.equalsIgnoreCase("transaction")) {

                tvScan = viewer.findViewById(R.id.tv_scan);
                tvList = viewer.findViewById(R.id.tv_list);
                tvPanel = viewer.findViewById(R.id.tv_button_panel);
                tvCatalog = viewer.findViewById(R.id.tv_catalog);

                bottomPanelLayout = viewer.findViewById(R.id.productBottomTabbar);

                // The Scan tab is drawn as selected, with the selected icon and dark text, while
                // List uses its normal selector and white text.
                tvScan.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_scan_camera_sel), null, null);
                tvScan.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
                tvList.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.list_btn_selector), null, null);
                tvList.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                tvScan.setOnClickListener(this);
                tvList.setOnClickListener(this);
                // Null or "Gift Certificate" types draw Panel and Catalog in the selected style
                // and attach no click listener, so tapping them does nothing; any other type makes
                // them normal, clickable tabs.
                if (transactionType != null && !transactionType.equalsIgnoreCase("Gift Certificate")) {
                    tvPanel.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.button_panelbtn_selector), null, null);
                    tvPanel.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    tvCatalog.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_catalog_icon), null, null);
                    tvCatalog.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                    tvPanel.setOnClickListener(this);
                    tvCatalog.setOnClickListener(this);
                } else {
                    tvPanel.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_button_panel_sel), null, null);
                    tvPanel.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
                    tvCatalog.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_catalog_icon_sel), null, null);
                    tvCatalog.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
                }
                // The bottom tab bar is made visible only in transaction mode.
                bottomPanelLayout.setVisibility(View.VISIBLE);
            }
        } else {
            beepManager = new BeepManager(getActivity());
            barcodeScannerView.decodeSingle(callback);
        }
    }

    /**
     * Returns the view built in onCreate; the inflater and container are not used.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }

    /**
     * Sets the toolbar title by mode; a mode that matches no branch keeps the layout's default
     * title text.
     */
    private void intiToolBarAndNavDrawer() {
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        Toolbar myToolbar = viewer.findViewById(R.id.my_awesome_toolbar);
        TextView toolbarText = viewer.findViewById(R.id.toolbar_title_txt);

        if (barcodeScanRequestFragment != null && !barcodeScanRequestFragment.equals("")) {
            // When the app-wide custom text flag is set, the title comes from getCustomLangText
            // with both a text key and a string resource id; otherwise the resource string is used
            // directly.
            if (IvendPOSApp.isCustomTextNeeded) {
                if (barcodeScanRequestFragment.equalsIgnoreCase("transaction")) {
                    toolbarText.setText(IvendPOSApp.getCustomLangText("Product_AddProduct", getActivity(), R.string.Product_AddProduct));
                } else if (barcodeScanRequestFragment.equalsIgnoreCase("SalesEditLoyalty")) {
                    toolbarText.setText(IvendPOSApp.getCustomLangText("Scan_LoyaltyCard", getActivity(), R.string.Scan_LoyaltyCard));
                } else if (barcodeScanRequestFragment.equalsIgnoreCase("PaymentLoyalty")) {
                    toolbarText.setText(IvendPOSApp.getCustomLangText("Scan_LoyaltyCard", getActivity(), R.string.Scan_LoyaltyCard));
                } else if (barcodeScanRequestFragment.equalsIgnoreCase("SalesEditCoupon")) {
                    toolbarText.setText(IvendPOSApp.getCustomLangText("Scan_ScanCoupon", getActivity(), R.string.Scan_ScanCoupon));
                } else if (barcodeScanRequestFragment.equalsIgnoreCase("PaymentGiftCertificate")) {
                    toolbarText.setText(IvendPOSApp.getCustomLangText("Scan_ScanGC", getActivity(), R.string.Scan_ScanGC));
                } else if (barcodeScanRequestFragment.equalsIgnoreCase("SalesEditCustomerRefNum")) {
                    toolbarText.setText(IvendPOSApp.getCustomLangText("Scan_ScanCustomer", getActivity(), R.string.Scan_ScanCustomer));
                }

            } else {
                if (barcodeScanRequestFragment.equalsIgnoreCase("transaction")) {
                    toolbarText.setText(getResources().getString(R.string.Product_AddProduct));
                } else if (barcodeScanRequestFragment.equalsIgnoreCase("SalesEditLoyalty")) {
                    toolbarText.setText(getResources().getString(R.string.Scan_LoyaltyCard));
                } else if (barcodeScanRequestFragment.equalsIgnoreCase("PaymentLoyalty")) {
                    toolbarText.setText(getResources().getString(R.string.Scan_LoyaltyCard));
                } else if (barcodeScanRequestFragment.equalsIgnoreCase("SalesEditCoupon")) {
                    toolbarText.setText(getResources().getString(R.string.Scan_ScanCoupon));
                } else if (barcodeScanRequestFragment.equalsIgnoreCase("SalesEditCustomerRefNum")) {
                    toolbarText.setText(getResources().getString(R.string.Scan_ScanCustomer));
                } else if (barcodeScanRequestFragment.equalsIgnoreCase("PaymentGiftCertificate")) {
                    toolbarText.setText(getResources().getString(R.string.Scan_ScanGC));
                }
            }
        } else {
            // Empty or null mode is scan configuration, titled with the setup string.
            if (IvendPOSApp.isCustomTextNeeded) {
                toolbarText.setText(IvendPOSApp.getCustomLangText("Setup_ScanConfiguration", getActivity(), R.string.Setup_ScanConfiguration));
            } else {
                toolbarText.setText(getResources().getString(R.string.Setup_ScanConfiguration));
            }
        }

        // The save button is hidden with INVISIBLE, so it keeps its layout space; onClick has no
        // case for its id.
        ImageButton saveButton = viewer.findViewById(R.id.saveButton);
        saveButton.setVisibility(View.INVISIBLE);
        saveButton.setOnClickListener(this);

        ImageButton backButton = viewer.findViewById(R.id.backButton);
        // Transaction mode removes the back button entirely, so the user leaves through the tab
        // bar; every other mode wires it to pop the back stack.
        if (barcodeScanRequestFragment != null && !barcodeScanRequestFragment.equals("")) {
            if (barcodeScanRequestFragment.equalsIgnoreCase("transaction")) {
                backButton.setVisibility(View.GONE);
            } else {
                backButton.setOnClickListener(this);
            }
        } else {
            backButton.setOnClickListener(this);
        }
        CommonMethods.setFortDisplayBold(getActivity(), toolbarText);
        // The custom toolbar becomes the action bar with its built-in title and home affordances
        // turned off, so only toolbarText shows a title.
        activity.setSupportActionBar(myToolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * The Scan tab and the save button have listeners but no case here, so clicks on them have no
     * effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;

            case R.id.switchCameraBtn:
                onSwitchCameraBtnClick();
                break;

            case R.id.tv_list:
                onListClick();
                break;

            case R.id.tv_button_panel:
                onBtnPanelClick();
                break;

            case R.id.tv_catalog:
                onCatalogBtnClick();
                break;

        }

    }

    /**
     * Pops through the activity's fragment manager, removing the most recent back stack entry.
     */
    private void onBackBtnClick() {
        getActivity().getFragmentManager().popBackStack();
    }

    /**
     * The List, Panel and Catalog tabs only notify the host activity; this fragment does not
     * navigate for them.
     */
    private void onListClick() {
        if (null != onScanConfigurationListener) {
            onScanConfigurationListener.onListBtnClicked();
        }
    }

    private void onBtnPanelClick() {
        if (null != onScanConfigurationListener) {
            onScanConfigurationListener.onButtonPanelClicked();
        }
    }

    private void onCatalogBtnClick() {
        if (null != onScanConfigurationListener) {
            onScanConfigurationListener.onCatalogBtnClicked();
        }
    }

    /**
     * Pops the current entry, then commits a fresh instance with the same arguments and the other
     * camera id into the container that matches the mode.
     */
    private void onSwitchCameraBtnClick() {
        onBackBtnClick();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Fragment captureFragment = new ToolbarCaptureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TransactionType", transactionType);
        bundle.putString("BusinessDate", businessDate);
        bundle.putString("POSCode", posCode);
        bundle.putString("UserName", userName);
        bundle.putString("BarcodeScanRequestFragment", barcodeScanRequestFragment);
        // Flips the camera: for example, front (1) becomes 0 and back (0) becomes 1 for the new
        // instance.
        if (isFrontCameraEnabled) {
            bundle.putInt("SCAN_CAMERA_ID", 0);
        } else {
            bundle.putInt("SCAN_CAMERA_ID", 1);
        }
        captureFragment.setArguments(bundle);

        if(barcodeScanRequestFragment != null && !barcodeScanRequestFragment.equals("")) {

            if (barcodeScanRequestFragment.equalsIgnoreCase("transaction")) {
                // Transaction mode replaces without a back stack entry; every other mode adds one,
                // so back returns from the new scanner.
                fragmentTransaction.replace(R.id.product_item_Fragment_addProducts, captureFragment).commit();
            } else if (barcodeScanRequestFragment.equalsIgnoreCase("SalesEditLoyalty")) {
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.cust_sales_items_edit_Fragment, captureFragment).commit();
            } else if (barcodeScanRequestFragment.equalsIgnoreCase("PaymentLoyalty")) {
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.right_fragment, captureFragment).commit();
            } else if (barcodeScanRequestFragment.equalsIgnoreCase("SalesEditCoupon")) {
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.cust_sales_items_edit_Fragment, captureFragment).commit();
            } else if (barcodeScanRequestFragment.equalsIgnoreCase("SalesEditCustomerRefNum")) {
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.cust_sales_items_edit_Fragment, captureFragment).commit();
            } else if (barcodeScanRequestFragment.equalsIgnoreCase("PaymentGiftCertificate")) {
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.right_fragment, captureFragment).commit();
            }

        }else{

            // Configuration mode uses the server settings container.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.server_settings_details, captureFragment).commit();
        }
    }

    /**
     * Resumes the camera preview and, only in transaction mode, starts periodic re-arming of
     * decodes.
     */
    @Override
    public void onResume() {
        super.onResume();
        Mylog.e("ToolbarCapture", "onResume");
        if (barcodeScannerView != null) {
            barcodeScannerView.resume();
        }
        if (barcodeScanRequestFragment != null && !barcodeScanRequestFragment.equals("")) {
            if (barcodeScanRequestFragment != null && barcodeScanRequestFragment.equalsIgnoreCase("transaction")) {
                startTimer();
            }
        }
    }

    /**
     * Cancelling the timer here stops its task from calling getActivity and decodeSingle while the
     * fragment is paused or detached.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (barcodeScannerView != null) {
            barcodeScannerView.pause();
        }
        if (barcodeScanRequestFragment != null && !barcodeScanRequestFragment.equals("")) {
            if (barcodeScanRequestFragment != null && barcodeScanRequestFragment.equalsIgnoreCase("transaction")) {
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    }

    public void decodeCallback() {
    }


    /**
     * Empty scan text does nothing; a non-empty product list is forwarded with the scan result; an
     * empty or null list shows the barcode error dialog.
     */
    private void onTransactionScanResultFound(BarcodeScanResult barcodeScanResult, String result, String resultCode) {
        if (result != null && !result.equalsIgnoreCase("")) {
            if (barcodeScanResult.getProductArrayList() != null && barcodeScanResult.getProductArrayList().size() > 0) {
                if (onScanConfigurationListener != null) {
                    onScanConfigurationListener.onBarcodeDataReceived(barcodeScanResult, result, resultCode, barcodeScanRequestFragment);
                }
            } else {
                showAlertDialogForBarcode("Common_BarcodeError", R.string.Common_BarcodeError, result);
            }
        }
    }

    /**
     * The message is built the same way in both branches by getCustomTxtIfNeeded; only the title's
     * source depends on the custom text flag.
     */
    private void showAlertDialogForBarcode(String defTextId, int errId, String result) {
        if (IvendPOSApp.isCustomTextNeeded) {
            String message = CommonMethods.getCustomTxtIfNeeded(defTextId, errId, result, getActivity());
            showAlert(getActivity(), IvendPOSApp.getCustomLangText("Alert_ScanResult", getActivity(), R.string.Alert_ScanResult), message);
        } else {
            String message = CommonMethods.getCustomTxtIfNeeded(defTextId, errId, result, getActivity());
            showAlert(getActivity(), getResources().getString(R.string.Alert_ScanResult), message);
        }
    }

    /**
     * Returns 0 for null or empty text without opening the helper; otherwise it returns what
     * isCustomerAvailable gives, and callers treat values above 0 as a match.
     */
    private int getCusCustomerFromScannedBarcode(String result) {
        int custID = 0;
        if (result != null && !result.equalsIgnoreCase("")) {
            BarcodeScannerHelper barcodeScannerHelper = new BarcodeScannerHelper();
            barcodeScannerHelper.open();
            Mylog.i("ScannerActivity", "customerID = " + result + transactionType);
            custID = barcodeScannerHelper.isCustomerAvailable(result);
            barcodeScannerHelper.close();
        }
        return custID;
    }

    /**
     * Builds a new two-button dialog each time, hides its currency and input fields, and labels
     * the buttons Continue and Cancel from custom or resource text.
     */
    private void showAlert(Context context, String dialogTitle, String message) {
        String cancelBtnTitle = "";
        String continueBtnTitle = "";
        if (IvendPOSApp.isCustomTextNeeded) {
            cancelBtnTitle = IvendPOSApp.getCustomLangText("Common_Cancel", getActivity(), R.string.Common_Cancel);
            continueBtnTitle = IvendPOSApp.getCustomLangText("Common_Continue", getActivity(), R.string.Common_Continue);
        } else {
            cancelBtnTitle = getResources().getString(R.string.Common_Cancel);
            continueBtnTitle = getResources().getString(R.string.Common_Continue);
        }

        // This fragment is the dialog's listener, so the buttons reach onDialogOkClick and
        // onDialogCancelClick.
        customDialogClass = new CustomDialogClass(getActivity(), (OnCustomDialogCancelOkListner) this);
        customDialogClass.show();

        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.setOkButtonText(continueBtnTitle);
        customDialogClass.setCancelButtonText(cancelBtnTitle);
        customDialogClass.setDialogTitle(dialogTitle);
        customDialogClass.setDialogMessage(message);
    }

    /**
     * Outside transaction mode, Cancel leaves the scanner by popping the back stack; in
     * transaction mode the scanner stays, and only the timer re-arms decoding.
     */
    @Override
    public void onDialogCancelClick() {
        if (customDialogClass != null) {
            if (customDialogClass.isShowing()) {
                customDialogClass.dismiss();
            }
        }
        if (barcodeScanRequestFragment != null) {
            if (!barcodeScanRequestFragment.equalsIgnoreCase("transaction")) {
                getFragmentManager().popBackStack();
            }
        }
    }


    /**
     * Continue re-arms one decode on whichever camera is active, so the user can try another
     * barcode.
     */
    @Override
    public void onDialogOkClick() {
        if (customDialogClass != null) {
            if (customDialogClass.isShowing()) {
                customDialogClass.dismiss();
            }
        }
        if (isFrontCameraEnabled) {
            if (barcodeScannerView != null) {
                barcodeScannerView.decodeSingle(callback);
            }
        } else {
            if (barcodeScannerView != null) {
                barcodeScannerView.decodeSingle(callback);
            }
        }
    }

    /**
     * Fires at once and then every 4000 ms, so a fragment resumed at 0 s re-arms at 0, 4 and 8 s
     * until onPause cancels it.
     */
    @Override
    public void startTimer() {

        // Re-arms a single decode every 4 seconds
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's background thread, so the decodeSingle call is
                // posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (barcodeScannerView != null) {
                            barcodeScannerView.decodeSingle(callback);
                        }
                    }
                });
            }
        }, 0L, 4000L);

    }


}
