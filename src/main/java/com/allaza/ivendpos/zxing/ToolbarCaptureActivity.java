/*
 * Runs the camera barcode scanner for the point-of-sale app and sends each decoded code to
 * whichever screen launched it. Launch extras set the caller tag, transaction type and camera, and
 * onCreate and onResume arm a single decode on the scanner view. For most callers the text and
 * format go into shared preferences and the screen closes with RESULT_OK. For product scans in a
 * transaction, a database lookup picks one of three paths: a fast add of the line (after which the
 * screen restarts itself for the next scan), the item edit screen, or a chooser when several
 * products match. The dialog callbacks read whichAlertDialog and the cached product fields, so the
 * code must set these before it shows a dialog.
 */
package com.allaza.ivendpos.zxing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.DuplicateSerialProductChooseAdapter;
import com.allaza.ivendpos.barcodemask.BarcodeObjectFetchedModel;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.BarcodeScanResult;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.BarcodeScannerHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FastScanningModeItemCalculation;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphoneSale.PhAddProductScreen;
import com.allaza.ivendpos.zphoneSale.PhProductInformationScreen;
import com.allaza.ivendpos.zphoneSale.PhSaleButtonPanelScreen;
import com.allaza.ivendpos.zphoneSale.PhTransactionValidation;
import com.allaza.ivendpos.zphoneSale.ProductItemEditActivity;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Handles both kinds of input itself: onClick covers the toolbar, camera and tab buttons, and the
 * custom dialog calls back into onDialogOkClick and onDialogCancelClick.
 */
public class ToolbarCaptureActivity extends BaseActivity implements View.OnClickListener, OnCustomDialogCancelOkListner {

    private DecoratedBarcodeView barcodeScannerView;
    private ImageButton switchCameraBtn;
    /**
     * True while the front camera is the active one. onCreate sets it from the SCAN_CAMERA_ID
     * extra, and onSwitchCameraBtnClick and the relaunch code flip it.
     */
    private boolean isFrontCameraEnabled;
    private BeepManager beepManager;
    private String transactionType;
    private Button tvScan, tvList, tvPanel, tvCatalog;
    /**
     * Names the screen that asked for the scan. It picks the toolbar title, whether the tab bar
     * appears and how the callback handles a result. When it is null or empty, the result is
     * simply stored and the screen closes.
     */
    private String barcodeScanRequestFragment;
    /**
     * isFromSerialBatch, serialBatchNumber and productKey, together with invProduct,
     * isBarcodeMaskAvail and barcodeMaskDetail below, hold the scanned item while a dialog is
     * open. This lets the OK and Cancel handlers finish the add or open the edit screen
     * afterwards.
     */
    private boolean isFromSerialBatch;
    private String serialBatchNumber;
    private String productKey;
    /**
     * Camera id from the SCAN_CAMERA_ID extra, defaulting to 0. A value equal to
     * CAMERA_FACING_FRONT (1) marks the front camera as active.
     */
    private int scanCameraId = 0;
    private CustomDialogClass customDialogClass;
    private String posCode, userName, businessDate;
    /**
     * Tag of the dialog now open: "showAlert", "MaximumOpenPrice" or "showNoSalesPersonSelDialog".
     * The dialog callbacks branch on it, and onDialogCancelClick resets it to null.
     */
    private String whichAlertDialog = null;
    private InvProduct invProduct;
    private boolean isBarcodeMaskAvail;
    private BarcodeObjectFetchedModel barcodeMaskDetail;
    /**
     * Kept only so the camera switch can pass it on to the relaunched screen. It defaults to -1
     * when the extra is missing.
     */
    private int passedRequestCode = -1;
    private LinearLayout bottomPanelLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent has no extras, every field keeps its default. The title, tab bar and
        // beep are then skipped, but onResume still arms a decode.
        if (getIntent().getExtras() != null) {
            transactionType = getIntent().getExtras().getString("TransactionType");
            barcodeScanRequestFragment = getIntent().getExtras().getString("BarcodeScanRequestFragment");
            posCode = getIntent().getStringExtra("POSCode");
            userName = getIntent().getStringExtra("UserName");
            businessDate = getIntent().getStringExtra("BusinessDate");
            scanCameraId = getIntent().getIntExtra("SCAN_CAMERA_ID", 0);
            passedRequestCode = getIntent().getIntExtra("PassedRequestCode", -1);

            // Any other id, including the default 0, leaves the flag false, so the switch button's
            // first tap moves to the front camera.
            if (scanCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT)
                isFrontCameraEnabled = true;
        }
        // The layout must be set before the toolbar setup and the findViewById calls below, or the
        // view lookups would fail.
        setContentView(R.layout.capture_layout_journey);

        // Runs after the extras are read, because the title depends on barcodeScanRequestFragment.
        intiToolBarAndNavDrawer();

        barcodeScannerView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        switchCameraBtn = (ImageButton) findViewById(R.id.switchCameraBtn);
        switchCameraBtn.setOnClickListener(this);

        // The scanner view reads its settings from the same intent. The SCAN_CAMERA_ID extra is
        // the key the ZXing scanner uses to choose the camera, which is why the camera switch only
        // has to change that extra and restart.
        barcodeScannerView.initializeFromIntent(getIntent());

        // The beep and the first decode are set up only when a caller tag is present. With no tag,
        // beepManager stays null and the callback skips the beep.
        if (barcodeScanRequestFragment != null && !barcodeScanRequestFragment.equals("")) {
            beepManager = new BeepManager(this);

            // decodeSingle delivers one result and then stops decoding. Each further scan needs a
            // new decodeSingle call, which onResume or a fresh instance of this screen provides.
            barcodeScannerView.decodeSingle(callback);

            // The bottom tab bar (scan, list, button panel, catalog) appears only for the
            // product-adding transaction flow. For every other caller, bottomPanelLayout keeps its
            // layout default.
            if (barcodeScanRequestFragment != null && barcodeScanRequestFragment.equalsIgnoreCase("transaction")) {
                /*
                * Getting the buttons of the bottom tab bar and the tab bar layout
                * */
                tvScan = findViewById(R.id.tv_scan);
                tvList = findViewById(R.id.tv_list);
                tvPanel = findViewById(R.id.tv_button_panel);
                tvCatalog = findViewById(R.id.tv_catalog);
                bottomPanelLayout = findViewById(R.id.productBottomTabbar);

                // The scan tab uses the selected icon and dark text because it is the current tab.
                // The list tab gets the normal selector and white text, with a click listener.
                tvScan.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_scan_camera_sel), null, null);
                tvScan.setTextColor(ContextCompat.getColor(this, R.color.blackish));

                tvList.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.list_btn_selector), null, null);
                tvList.setTextColor(ContextCompat.getColor(this, R.color.white));

                tvScan.setOnClickListener(this);
                tvList.setOnClickListener(this);

                // For any type other than "Gift Certificate", the panel and catalog tabs are
                // active with click listeners. For gift certificates, or a null type, they take
                // the selected-style look and get no listener, so tapping them does nothing.
                if (transactionType != null && !transactionType.equalsIgnoreCase("Gift Certificate")) {
                    tvPanel.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.button_panelbtn_selector), null, null);
                    tvPanel.setTextColor(ContextCompat.getColor(this, R.color.white));

                    tvCatalog.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_catalog_icon), null, null);
                    tvCatalog.setTextColor(ContextCompat.getColor(this, R.color.white));

                    tvPanel.setOnClickListener(this);
                    tvCatalog.setOnClickListener(this);

                } else {
                    tvPanel.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_button_panel_sel), null, null);
                    tvPanel.setTextColor(ContextCompat.getColor(this, R.color.blackish));

                    tvCatalog.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_catalog_icon_sel), null, null);
                    tvCatalog.setTextColor(ContextCompat.getColor(this, R.color.blackish));
                }

                // The bar is made visible only once all four tabs are styled.
                bottomPanelLayout.setVisibility(View.VISIBLE);

            }
        }

    }

    private void intiToolBarAndNavDrawer() {

        ImageButton saveButton, backButton;

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        TextView titleTxtView = (TextView) findViewById(R.id.toolbar_title_txt);
        // The title is set only for the seven known tags. Any other tag, or no tag, leaves the
        // layout's own title text.
        if (barcodeScanRequestFragment != null && !barcodeScanRequestFragment.equals("")) {

            // When custom language text is on, each title is looked up by key, with the string
            // resource as fallback. Otherwise the resource is used directly. Both chains map the
            // same tags to the same keys.
            if (IvendPOSApp.isCustomTextNeeded) {

                if (barcodeScanRequestFragment.equalsIgnoreCase("transaction")) {
                    titleTxtView.setText(IvendPOSApp.getCustomLangText("Product_AddProduct", this,R.string.Product_AddProduct));

                } else if (barcodeScanRequestFragment.equalsIgnoreCase("SalesEditLoyalty")) {
                    titleTxtView.setText(IvendPOSApp.getCustomLangText("Scan_LoyaltyCard", this,R.string.Scan_LoyaltyCard));
                } else if (barcodeScanRequestFragment.equalsIgnoreCase("PaymentLoyalty")) {
                    titleTxtView.setText(IvendPOSApp.getCustomLangText("Scan_LoyaltyCard", this,R.string.Scan_LoyaltyCard));
                } else if (barcodeScanRequestFragment.equalsIgnoreCase("SalesEditCoupon")) {
                    titleTxtView.setText(IvendPOSApp.getCustomLangText("Scan_ScanCoupon", this,R.string.Scan_ScanCoupon));
                } else if (barcodeScanRequestFragment.equalsIgnoreCase("PaymentGiftCertificate")) {
                    titleTxtView.setText(IvendPOSApp.getCustomLangText("Scan_ScanGC", this,R.string.Scan_ScanGC));
                } else if (barcodeScanRequestFragment.equalsIgnoreCase("SalesEditCustomerRefNum")) {
                    titleTxtView.setText(IvendPOSApp.getCustomLangText("Scan_ScanCustomer", this,R.string.Scan_ScanCustomer));
                } else if (barcodeScanRequestFragment.equalsIgnoreCase("ServerSettingScreen")) {
                    titleTxtView.setText(IvendPOSApp.getCustomLangText("Setup_ScanConfiguration", this,R.string.Setup_ScanConfiguration));
                }

            } else {
                if (barcodeScanRequestFragment.equalsIgnoreCase("transaction")) {
                    titleTxtView.setText(getResources().getString(R.string.Product_AddProduct));

                } else if (barcodeScanRequestFragment.equalsIgnoreCase("SalesEditLoyalty")) {
                    titleTxtView.setText(getResources().getString(R.string.Scan_LoyaltyCard));
                } else if (barcodeScanRequestFragment.equalsIgnoreCase("PaymentLoyalty")) {
                    titleTxtView.setText(getResources().getString(R.string.Scan_LoyaltyCard));
                } else if (barcodeScanRequestFragment.equalsIgnoreCase("SalesEditCoupon")) {
                    titleTxtView.setText(getResources().getString(R.string.Scan_ScanCoupon));

                } else if (barcodeScanRequestFragment.equalsIgnoreCase("SalesEditCustomerRefNum")) {
                    titleTxtView.setText(getResources().getString(R.string.Scan_ScanCustomer));
                } else if (barcodeScanRequestFragment.equalsIgnoreCase("PaymentGiftCertificate")) {
                    titleTxtView.setText(getResources().getString(R.string.Scan_ScanGC));
                } else if (barcodeScanRequestFragment.equalsIgnoreCase("ServerSettingScreen")) {
                    titleTxtView.setText(getResources().getString(R.string.Setup_ScanConfiguration));
                }
            }
        }

        saveButton = findViewById(R.id.saveButton);
        // The save button is part of the shared toolbar layout. It is hidden because this screen
        // has nothing to save.
        saveButton.setVisibility(View.INVISIBLE);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        //Setting custom font
        CommonMethods.setFortDisplayBold(this, titleTxtView);

        // The toolbar becomes the action bar but shows neither the default title nor an up arrow.
        // The centred text view and the custom back button stand in for them.
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        getSupportActionBar().setHomeButtonEnabled(false);

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id. The scan tab is registered as a listener but has no case
        // here, so tapping the already-selected tab does nothing.
        switch (view.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
            case R.id.switchCameraBtn:
                onSwitchCameraBtnClick();
                break;
            case R.id.tv_button_panel:
                onBtnPanelClick();
                break;
            case R.id.tv_catalog:
                onCatalogBtnClick();
                break;
            case R.id.tv_list:
                onListClick();
                break;

        }
    }

    /**
     * This method is used to handle clicking of the list button
     */

    private void onListClick() {
        // The list, panel and catalog tabs all pass the same four session extras (transaction
        // type, POS code, user name, business date). They start the target without animation and
        // then finish, so the scanner is replaced rather than left on the back stack.
        Intent previousActivity = new Intent(this, PhAddProductScreen.class);
        previousActivity.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        previousActivity.putExtra("TransactionType", transactionType);
        previousActivity.putExtra("POSCode", posCode);
        previousActivity.putExtra("UserName", userName);
        previousActivity.putExtra("BusinessDate", businessDate);
        startActivity(previousActivity);
        finish();

    }

    /**
     * This method is used to handle clicking of the button panel button
     */

    private void onBtnPanelClick() {
        // Same hand-off as the list tab, but to the button panel screen.
        Intent previousActivity = new Intent(this, PhSaleButtonPanelScreen.class);
        previousActivity.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        previousActivity.putExtra("TransactionType", transactionType);
        previousActivity.putExtra("POSCode", posCode);
        previousActivity.putExtra("UserName", userName);
        previousActivity.putExtra("BusinessDate", businessDate);
        startActivity(previousActivity);
        finish();

    }

    /**
     * This method is used to handle clicking of the catalog button
     */
    private void onCatalogBtnClick() {
        // Same hand-off as the list tab, but to the product catalog screen.
        Intent previousActivity = new Intent(this, PhProductInformationScreen.class);
        previousActivity.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        previousActivity.putExtra("TransactionType", transactionType);
        previousActivity.putExtra("POSCode", posCode);
        previousActivity.putExtra("UserName", userName);
        previousActivity.putExtra("BusinessDate", businessDate);
        startActivity(previousActivity);
        finish();
    }

    /**
     * This method is used to handle clicking of the back button
     *
     */
    private void onBackBtnClick() {
        // overridePendingTransition is called right after finish, so the closing slide applies to
        // this exit. In right-to-left layouts the slide direction is mirrored.
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /*
    This method is used to handle the clicking of the camera switch button
     */
    private void onSwitchCameraBtnClick() {

        Mylog.e("ToolbarCapture", "ScanCameraId=" + scanCameraId);
        // The current intent is reused, so every original extra (POS code, user name, business
        // date and so on) carries over to the new instance. Only the entries put below are
        // changed.
        Intent intent = getIntent();
        // Calling overridePendingTransition with zeros both before and after finish suppresses the
        // animations, so the restart looks like the camera flipping in place.
        overridePendingTransition(0, 0);

        finish();

        overridePendingTransition(0, 0);

        // Flips between the ids 0 and 1. For example, front (1) becomes back (0). The new value
        // only takes effect through the extra, because this instance is already finishing and the
        // new one reads SCAN_CAMERA_ID again in onCreate and initializeFromIntent.
        if (isFrontCameraEnabled) {
            isFrontCameraEnabled = false;
            intent.putExtra("SCAN_CAMERA_ID", 0);

        } else {
            isFrontCameraEnabled = true;
            intent.putExtra("SCAN_CAMERA_ID", 1);
        }


        // Re-puts the caller tag, transaction type and request code. The new instance therefore
        // keeps the same title, tab bar and result handling.
        intent.putExtra("TransactionType", transactionType);
        intent.putExtra("PassedRequestCode", passedRequestCode);
        intent.putExtra("BarcodeScanRequestFragment", barcodeScanRequestFragment);
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the camera and arms another single decode on every resume. This is how scanning
        // starts again after the item edit screen or another screen on top of this one closes.
        if (barcodeScannerView != null) {
            barcodeScannerView.resume();
            barcodeScannerView.decodeSingle(callback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the scanner view stops the camera preview while the screen is in the background.
        if (barcodeScannerView != null)
            barcodeScannerView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    @Override
    public boolean onSupportNavigateUp() {
        // The up action goes through onBackPressed, so it uses the same animated finish as the
        // back button.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the scanner view handles are consumed. All other keys fall through to the default
        // activity handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the single result armed by decodeSingle. It first sorts by caller tag, then, for
     * the transaction flow, by what the database says the barcode is.
     */
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {


            // The beep, when set up, plays for every decoded barcode, before checking which screen
            // asked for it.
            if (beepManager != null)
                beepManager.playBeepSoundAndVibrate();
            // A null result does nothing more than the beep. No decode is armed again until the
            // next resume.
            if (result != null) {
                Mylog.i("ZXing", "handleDecode=" + result.getBarcodeFormat().name());
                Mylog.i("ZXing", "handleDecode=" + result.getText());


                // The empty-tag branch and the final else both store the raw result and close.
                // Only "transaction" and "SalesEditCustomerRefNum" get extra handling.
                if (barcodeScanRequestFragment != null && !barcodeScanRequestFragment.equalsIgnoreCase("")) {
                    if (barcodeScanRequestFragment.equalsIgnoreCase("transaction")) {
                        // A Layby sale whose current transaction has no layby plan yet is blocked
                        // with an alert, and the barcode is not looked up. If there is no current
                        // transaction, or another type is used, the lookup goes ahead.
                        if ("Layby".equalsIgnoreCase(transactionType) &&
                                IvendPOSApp.getSingletonObject().getTrxTransaction() != null &&
                                IvendPOSApp.getSingletonObject().getTrxTransaction().getLaybyPlan() == null) {
                            showAlert("SaleEdit_LayawayPlanRequired", R.string.SaleEdit_LayawayPlanRequired);
                        } else {
                            // The helper is opened, queried with the barcode text and transaction
                            // type, and closed before branching. No database handle stays open
                            // while the dialogs or the next screens run.
                            String scannedBarcode = result.getText();
                            BarcodeScannerHelper scannerHelper = new BarcodeScannerHelper();
                            scannerHelper.open();
                            BarcodeScanResult barcodeScanResult = scannerHelper.getBarcodeScanResult(scannedBarcode, transactionType);
                            scannerHelper.close();
                            // A null lookup result is reported the same way as an unknown scan
                            // type, with the barcode error alert.
                            if (barcodeScanResult != null) {
                            /*
                           This condition is used if the scanned barcode is found to be a product barcode
                             */
                                if (barcodeScanResult.getBarcodeScanType() == BarcodeScanResult.BarcodeScanType.Product.getValue()) {
                                    onProductBarcodeReceived(barcodeScanResult, scannedBarcode);
                                } else if (barcodeScanResult.getBarcodeScanType() == BarcodeScanResult.BarcodeScanType.Customer.getValue()) {
                                    // Customer barcodes are ignored while adding products
                                } else if (barcodeScanResult.getBarcodeScanType() == BarcodeScanResult.BarcodeScanType.BarcodeMask.getValue()) {
                                    // A barcode-mask match carries its own product, and possibly
                                    // serial or batch data, in the fetched model. The raw text
                                    // goes along with it.
                                    onTransactionScanResultFound(result.getText(), barcodeScanResult.getBarcodeObjectFetchedModel());
                                } else {
                                    // Any other scan type is shown as a barcode error containing
                                    // the scanned text.
                                    showAlertDialogForBarcode("Common_BarcodeError", R.string.Common_BarcodeError, result.getText());
                                }
                            } else {
                                showAlertDialogForBarcode("Common_BarcodeError", R.string.Common_BarcodeError, result.getText());
                            }
                        }


                    } else if (barcodeScanRequestFragment.equalsIgnoreCase("SalesEditCustomerRefNum")) {
                /*
                 * Store the scanned data in the shared preference
                 * and then return to the parent view
                 */

                        int scannedCustomerKey = getCusCustomerFromScannedBarcode(result.getText());
                        if (scannedCustomerKey > 0) {
                            // The result is written to the app's private preferences under the
                            // package name. It is not put in the result intent, so the caller has
                            // to read the "ScannedBarcode" and "BarcodeFormat" keys. commit writes
                            // synchronously, so the values are stored before the caller resumes.
                            SharedPreferences sharedpreferences = getSharedPreferences(getPackageName(),
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ScannedBarcode", result.getText());
                            editor.putString("BarcodeFormat", result.getBarcodeFormat().name());
                            editor.commit();

                            // setResult must come before finish, or the caller would not receive
                            // RESULT_OK.
                            setResult(RESULT_OK);

                            //Closing the activity to return to the previous activity
                            finish();
                            if(CommonMethods.isRTL(ToolbarCaptureActivity.this)){
                                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                            }else{
                                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                            }
                        } else {
                            showAlertDialogForBarcode("Common_BarcodeError", R.string.Common_BarcodeError, result.getText());
                        }


                    } else {
                /*
                 * Store the scanned data in the shared preference
                 * and then return to the parent view
                 */

                        SharedPreferences sharedpreferences = getSharedPreferences(getPackageName(),
                                Context.MODE_PRIVATE);
                        // Every other caller tag (loyalty, coupon, gift certificate, server
                        // settings and so on) gets the barcode back unchecked, through the same
                        // preference keys and RESULT_OK.
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("ScannedBarcode", result.getText());
                        editor.putString("BarcodeFormat", result.getBarcodeFormat().name());
                        editor.commit();

                        setResult(RESULT_OK);

                        //Closing the activity to return to the previous activity
                        finish();
                        if (CommonMethods.isRTL(ToolbarCaptureActivity.this)) {
                            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                        } else {
                            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                        }
                    }
                } else {
            /*
                 * Store the scanned data in the shared preference
                 * and then return to the parent view
                 */

                    SharedPreferences sharedpreferences = getSharedPreferences(getPackageName(),
                            Context.MODE_PRIVATE);
                    // With no caller tag at all, the result is still stored and returned the same
                    // way.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("ScannedBarcode", result.getText());
                    editor.putString("BarcodeFormat", result.getBarcodeFormat().name());
                    editor.commit();

                    setResult(RESULT_OK);

                    //Closing the activity to return to the previous activity
                    finish();
                    if (CommonMethods.isRTL(ToolbarCaptureActivity.this)) {
                        overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                    } else {
                        overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                    }
                }

            }
        }

        // Possible result points are ignored, so no feedback is drawn during detection.
        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }

    };


    /*
  This method is used if the scanned barcode type is found to be a product barcode
   */
    private void onProductBarcodeReceived(BarcodeScanResult barcodeScanResult, String scannedBarcode) {

        // Handles a barcode the lookup classed as a product. The list holds every product the code
        // matched, and its size decides between a direct path (one match) and the chooser dialog
        // (several). An empty barcode does nothing.
        ArrayList<InvProduct> productArrayList = barcodeScanResult.getProductArrayList();
        if (scannedBarcode != null && !scannedBarcode.equalsIgnoreCase("")) {
            // The "SwitchFastScanningMode" preference, default false, picks the fast path. In fast
            // mode a match can be added to the sale straight away. Otherwise every match opens the
            // item edit screen.
            if (AppSharedPreferences.getBoolean("SwitchFastScanningMode", false) == true) {
                if (productArrayList != null && productArrayList.size() > 0) {
                    // Exactly one match goes straight on. Two or more open the chooser, with the
                    // fast-mode flag passed through.
                    if (productArrayList.size() == 1) {
                        /*
                         * Getting the product key of the product for which we obtained the barcode
                         *  and opening the add product detail view for it
                         */

                        InvProduct product = productArrayList.get(0);
                        // A null entry in a one-item list ends the handling with no alert.
                        if (product != null) {
                            // && binds tighter than ||. The direct add applies when the product is
                            // neither serial- nor batch-tracked, or when the transaction type
                            // allows direct adds for tracked products too and the barcode is not
                            // a serial barcode.
                            if (product.getIsSerialTracked() != 1 && product.getIsBatchTracked() != 1
                                    || CommonMethods.isFastScanningAddModeSerialBatchAllowed(transactionType)
                                    && !(product.getBarcodeType() != null && product.getBarcodeType().equalsIgnoreCase("Serial"))) {
                                // In the direct-add case an AlternateUPC product is passed with
                                // the serial/batch flag true and a null number. This makes
                                // onFastScanningMode use the InvProduct overload of
                                // addFastScanningProductData instead of the key-only one.
                                if (product.getBarcodeType() != null && product.getBarcodeType().equalsIgnoreCase("AlternateUPC")) {
                                    onFastScanningMode(product, true, null);
                                } else {
                                    onFastScanningMode(product, false, null);
                                }
                            } else {
                                // A serial barcode, or a tracked product in a transaction type that
                                // does not allow tracked direct adds: a serial barcode is checked for duplicates
                                // first, and a batch barcode is added with its number.
                                if (product.getBarcodeType() != null && product.getBarcodeType().equalsIgnoreCase("Serial")) {
                                    // A serial barcode already on the sale for the same product is
                                    // rejected. Otherwise the scanned text itself is added as the
                                    // serial number.
                                    if (isSerialAlreadyAdded(product.getProductKey(), scannedBarcode)) {
                                        showAlertDialogForBarcode("ItemEdit_SerialAlreadyExistError", R.string.ItemEdit_SerialAlreadyExistError, scannedBarcode);
                                    } else {
                                        onFastScanningMode(product, true, scannedBarcode);
                                    }
                                } else if (product.getBarcodeType() != null && product.getBarcodeType().equalsIgnoreCase("Batch")) {
                                    // A batch barcode is added directly with the scanned text as
                                    // its batch number. Unlike serials, batches are not checked
                                    // for duplicates.
                                    onFastScanningMode(product, true, scannedBarcode);
                                }else if (product.getBarcodeType() != null && product.getBarcodeType().equalsIgnoreCase("AlternateUPC")) {
                                    // A tracked product scanned through an AlternateUPC barcode
                                    // opens the item edit screen with its default quantity and
                                    // alternate unit, so the user can choose the serial or batch
                                    // there.
                                    invokeItemEditScreen(product);
                                } else {
                                    // Any other tracked product opens the item edit screen with no
                                    // serial or batch number filled in.
                                    startItemEditScreen(productArrayList.get(0).getProductKey(), false, false, null);
                                }
                            }

                        }
                    } else {

                        chooseDuplicateSerialProductAlert(barcodeScanResult, scannedBarcode, true);
                    }
                } else {
                    // Fast mode with no matching products shows the barcode error.
                    showAlertDialogForBarcode("Common_BarcodeError", R.string.Common_BarcodeError, scannedBarcode);
                }
            } else {
                // Normal mode never adds directly. For example, a serial barcode "S123" that is
                // not yet on the sale opens the item edit screen with IsSerialBatchAvail true and
                // SerialBatchNo "S123". A plain UPC opens it with neither value.
                if (productArrayList != null && productArrayList.size() > 0) {
                    if (productArrayList.size() == 1) {
                        /*
                         * Getting the product key of the product for which we obtained the barcode
                         *  and opening the add product detail view for it
                         */
                        InvProduct product = productArrayList.get(0);
                        if (product.getBarcodeType() != null && product.getBarcodeType().equalsIgnoreCase("Serial")) {
                            if (isSerialAlreadyAdded(product.getProductKey(), scannedBarcode)) {
                                showAlertDialogForBarcode("ItemEdit_SerialAlreadyExistError", R.string.ItemEdit_SerialAlreadyExistError, scannedBarcode);
                            } else {
                                startItemEditScreen(productArrayList.get(0).getProductKey(), false, true, scannedBarcode);
                            }
                        } else if (product.getBarcodeType() != null && product.getBarcodeType().equalsIgnoreCase("Batch")) {
                            startItemEditScreen(productArrayList.get(0).getProductKey(), false, true, scannedBarcode);
                        }else if (product.getBarcodeType() != null && product.getBarcodeType().equalsIgnoreCase("AlternateUPC")) {
                            invokeItemEditScreen(product);
                        } else {
                            startItemEditScreen(productArrayList.get(0).getProductKey(), false, false, null);
                        }

                    } else {
                        // Several matches in normal mode go to the chooser with fast mode off, so
                        // any pick ends on an edit screen.
                        chooseDuplicateSerialProductAlert(barcodeScanResult, scannedBarcode, false);
                    }
                } else {
                    showAlertDialogForBarcode("Common_BarcodeError", R.string.Common_BarcodeError, scannedBarcode);
                }
            }
        }


    }

    /**
     * Handles barcode-mask matches. In fast mode the product inside the mask model decides the
     * path: serial-tracked, batch-tracked or untracked. A model with no product is a barcode
     * error. In normal mode any valid model opens the item edit screen with the mask flag set.
     */
    private void onTransactionScanResultFound(String scannedBarcode, BarcodeObjectFetchedModel barcodeObjectFetchedModel) {
        if (scannedBarcode != null && !scannedBarcode.equalsIgnoreCase("")) {
            if (AppSharedPreferences.getBoolean("SwitchFastScanningMode", false) == true) {
                if (barcodeObjectFetchedModel != null && barcodeObjectFetchedModel.getInvProduct() != null) {
                    if (barcodeObjectFetchedModel.getInvProduct().getIsSerialTracked() == 1) {
                        if (barcodeObjectFetchedModel.getInSerial() != null) {
                            // The duplicate check uses the serial number decoded from the mask,
                            // not the whole scanned text, because the mask barcode can carry more
                            // than the serial.
                            if (isSerialAlreadyAdded(barcodeObjectFetchedModel.getInvProduct().getProductKey(), barcodeObjectFetchedModel.getInSerial().getSerialNumber())) {
                                showAlertDialogForBarcode("ItemEdit_SerialAlreadyExistError", R.string.ItemEdit_SerialAlreadyExistError, scannedBarcode);
                            } else {
                                onFastScanningMode(scannedBarcode, true, barcodeObjectFetchedModel);
                            }
                        } else {
                            // A tracked product whose mask gave no serial opens the edit screen,
                            // unless this transaction type allows fast adds of tracked items. In
                            // that case the line is added without a serial.
                            if (!CommonMethods.isFastScanningAddModeSerialBatchAllowed(transactionType)) {
                                // Here the scanned barcode, not a product key, is passed as the
                                // ProductKey extra. IsBarcodeMaskDetAvail true tells the edit
                                // screen how to read it.
                                startItemEditScreen(scannedBarcode, true, false, null);
                            } else {
                                onFastScanningMode(scannedBarcode, true, barcodeObjectFetchedModel);
                            }
                        }
                    } else if (barcodeObjectFetchedModel.getInvProduct().getIsBatchTracked() == 1) {
                        // A batch-tracked product with a batch in the mask is added directly.
                        // Batches get no duplicate check.
                        if (barcodeObjectFetchedModel.getInBatch() != null) {
                            onFastScanningMode(scannedBarcode, true, barcodeObjectFetchedModel);
                        } else {
                            if (!CommonMethods.isFastScanningAddModeSerialBatchAllowed(transactionType)) {
                                startItemEditScreen(scannedBarcode, true, false, null);
                            } else {
                                onFastScanningMode(scannedBarcode, true, barcodeObjectFetchedModel);
                            }
                        }
                    } else {
                        // Untracked products from a mask are always fast-added when fast mode is
                        // on.
                        onFastScanningMode(scannedBarcode, true, barcodeObjectFetchedModel);
                    }
                } else {
                    showAlertDialogForBarcode("Common_BarcodeError", R.string.Common_BarcodeError, scannedBarcode);
                }
            } else {
                if (barcodeObjectFetchedModel != null && barcodeObjectFetchedModel.getInvProduct() != null) {
                    startItemEditScreen(scannedBarcode, true, false, null);
                } else {
                    showAlertDialogForBarcode("Common_BarcodeError", R.string.Common_BarcodeError, scannedBarcode);
                }
            }
        }
    }

    /**
     * Tries to add a barcode-mask line directly. The productKey argument carries the scanned
     * barcode text when called from the mask flow. The result code of
     * isAllowedFastScanningTransaction decides the path: 0 runs the checks and may add the line, 2
     * sends the user to the edit screen, and any other value shows the quantity-required alert.
     */
    private void onFastScanningMode(String productKey, boolean isBarcodeMaskAvail, BarcodeObjectFetchedModel barcodeMaskDetail) {
        int fastScanningMode = 0;
        // With a mask, the permission check uses the key of the mask's product, because the
        // productKey argument is then the scanned text.
        if (isBarcodeMaskAvail) {
            fastScanningMode = CommonMethods.isAllowedFastScanningTransaction(this, transactionType, barcodeMaskDetail.getInvProduct().getProductKey());

        } else {
            fastScanningMode = CommonMethods.isAllowedFastScanningTransaction(this, transactionType, productKey);
        }
        if (fastScanningMode == 0) {

            // Two settings are read from the database and the helper is closed before any
            // branching. One says whether a missing sales person only warns, the other whether it
            // blocks the direct add.
            InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
            invProductDBHelper.open();
            boolean isSalesPersonWarningEnabled = invProductDBHelper.isSalesPersonWarnMsgPerTrxItem();
            boolean isSalesPersonMandatory = invProductDBHelper.isSalesPersonMandatoryPerTrxItem();
            invProductDBHelper.close();

            PhTransactionValidation transValidation = new PhTransactionValidation(this, null);

            AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
            addProductTransactionDBHelper.open();
            ArrayList<AttributeList> attributeListArrayList = addProductTransactionDBHelper.getLineAttributeList(transactionType);
            addProductTransactionDBHelper.close();
            // Required line attributes for this transaction type are checked first. A non-empty
            // first element of the result means an attribute is missing, and the item edit screen
            // opens so the user can fill it in.
            String[] lineAttributeValidation = transValidation.getLineAttributeValidation(attributeListArrayList, transactionType);
            // The sales person comes from the transaction singleton. Null means none is chosen,
            // which the mandatory and warning checks below test.
            LbrUser salesPersonData = IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData();
            if (!lineAttributeValidation[0].equals("")) {
                startItemEditScreen(productKey, isBarcodeMaskAvail, false, null);
            } else if (isSalesPersonMandatory && salesPersonData == null) {
                startItemEditScreen(productKey, isBarcodeMaskAvail, false, null);
            } else if ((barcodeMaskDetail.getInvProduct().getIsOpenPrice() == 1 && barcodeMaskDetail.getInvProduct().getMaximumOpenPrice() !=0)) {
                if (barcodeMaskDetail.getInvProduct().getPrice() > barcodeMaskDetail.getInvProduct().getMaximumOpenPrice()) {

                    String maximumOpenPriceMessage = null;

                    if (IvendPOSApp.isCustomTextNeeded) {
                        if (IvendPOSApp.customStringHasMap.containsKey("ItemEdit_MaximumOpenPriceError") && IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError") != null) {
                            // The currency symbol and the maximum are joined into one string,
                            // which fills the template's placeholder. The custom template is used
                            // only when it exists and is not null. Otherwise the resource template
                            // is used.
                            maximumOpenPriceMessage = String.format(IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError"), IvendPOSApp.getSingletonObject().getCurrencySymbol() + barcodeMaskDetail.getInvProduct().getMaximumOpenPrice());
                        } else {
                            maximumOpenPriceMessage = String.format(getResources().getString(R.string.ItemEdit_MaximumOpenPriceError), IvendPOSApp.getSingletonObject().getCurrencySymbol() + barcodeMaskDetail.getInvProduct().getMaximumOpenPrice());
                        }
                    } else {
                        maximumOpenPriceMessage = String.format(getResources().getString(R.string.ItemEdit_MaximumOpenPriceError), IvendPOSApp.getSingletonObject().getCurrencySymbol() + barcodeMaskDetail.getInvProduct().getMaximumOpenPrice());
                    }

                    // The scan is cached so that onDialogOkClick can open the item edit screen for
                    // this same product after the user dismisses the price alert.
                    this.productKey = productKey;
                    this.serialBatchNumber = null;
                    this.invProduct = barcodeMaskDetail.getInvProduct();
                    this.isFromSerialBatch = false;
                    this.isBarcodeMaskAvail = isBarcodeMaskAvail;
                    this.barcodeMaskDetail = barcodeMaskDetail;
                    whichAlertDialog = "MaximumOpenPrice";
                    // The open-price dialog shows only the single OK button, so only
                    // onDialogOkClick can follow it. It opens the edit screen.
                    customDialogClass = new CustomDialogClass(this, this);
                    customDialogClass.show();
                    customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
                    customDialogClass.getUserInputEditText().setVisibility(View.GONE);
                    customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
                    customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
                    customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
                    customDialogClass.setDialogTitle(getResources().getString(R.string.Alert_Dialog_Title_Txt));
                    customDialogClass.setDialogMessage(maximumOpenPriceMessage);
                } else {
                    if (isSalesPersonWarningEnabled && salesPersonData == null) {
                        // With a warning configured and no sales person, the user chooses: OK
                        // opens the edit screen, Continue (the cancel button) adds the line
                        // anyway.
                        showNoSalesPersonSelDialog(productKey, null, false, null, isBarcodeMaskAvail, barcodeMaskDetail);
                    } else {
                        /*
                           If all required conditions are met, we are adding product to the invoice as line item in the transaction
                                           */
                        FastScanningModeItemCalculation fastScanningModeItemCalculation = new FastScanningModeItemCalculation(this);
                        if (isBarcodeMaskAvail) {
                            fastScanningModeItemCalculation.addFastScanningProductData(barcodeMaskDetail, transactionType);
                        } else {
                            fastScanningModeItemCalculation.addFastScanningProductData(productKey, transactionType);
                        }
                        //Setting the quantity array to fetch the quantity dropdown
                        CommonMethods.setQuantityArray();

                        // Both branches restart this screen from its own intent with no animation,
                        // giving a fresh instance and a fresh single decode for the next scan. The
                        // reused intent keeps its original SCAN_CAMERA_ID, so the camera does not
                        // change. Flipping the field only touches the instance that is finishing.
                        if (isFrontCameraEnabled) {
                            isFrontCameraEnabled = false;
                            Intent intent = getIntent();
                        /*
                        Disable the transition animation when open the activity
                        */
                            overridePendingTransition(0, 0);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            finish();
                            overridePendingTransition(0, 0);
                            intent.putExtra("CameraValue", 0);
                            intent.putExtra("TransactionType", transactionType);
                            intent.putExtra("BarcodeScanRequestFragment", barcodeScanRequestFragment);
                            startActivity(intent);


                        } else {
                            isFrontCameraEnabled = true;
                            Intent intent = getIntent();
                        /*
                        Disable the transition animation when open the activity
                        */
                            overridePendingTransition(0, 0);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            finish();
                            overridePendingTransition(0, 0);
                            intent.putExtra("CameraValue", 0);
                            intent.putExtra("TransactionType", transactionType);
                            intent.putExtra("BarcodeScanRequestFragment", barcodeScanRequestFragment);
                            startActivity(intent);
                        }


                    }
                }
            } else if (isSalesPersonWarningEnabled && salesPersonData == null) {
                // Products that are not open-price, or have a 0 cap, skip straight to the optional
                // sales-person warning.
                showNoSalesPersonSelDialog(productKey, null, false, null, isBarcodeMaskAvail, barcodeMaskDetail);
            } else {
                /*
               If all required conditions are met, we are adding product to the invoice as line item in the transaction
                                */
                FastScanningModeItemCalculation fastScanningModeItemCalculation = new FastScanningModeItemCalculation(this);
                // Same add-and-restart sequence as in the open-price branch above, for products
                // without a price cap.
                if (isBarcodeMaskAvail) {
                    fastScanningModeItemCalculation.addFastScanningProductData(barcodeMaskDetail, transactionType);
                } else {
                    fastScanningModeItemCalculation.addFastScanningProductData(productKey, transactionType);
                }
                //Setting the quantity array to fetch the quantity dropdown
                CommonMethods.setQuantityArray();

                if (isFrontCameraEnabled) {
                    isFrontCameraEnabled = false;
                    Intent intent = getIntent();
                        /*
                        Disable the transition animation when open the activity
                        */
                    overridePendingTransition(0, 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    overridePendingTransition(0, 0);
                    intent.putExtra("CameraValue", 0);
                    intent.putExtra("TransactionType", transactionType);
                    intent.putExtra("BarcodeScanRequestFragment", barcodeScanRequestFragment);
                    startActivity(intent);


                } else {
                    isFrontCameraEnabled = true;
                    Intent intent = getIntent();
                        /*
                        Disable the transition animation when open the activity
                        */
                    overridePendingTransition(0, 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    overridePendingTransition(0, 0);
                    intent.putExtra("CameraValue", 0);
                    intent.putExtra("TransactionType", transactionType);
                    intent.putExtra("BarcodeScanRequestFragment", barcodeScanRequestFragment);
                    startActivity(intent);
                }


            }


        } else if (fastScanningMode == 2) {
            // Code 2 skips the direct add and opens the item edit screen.
            startItemEditScreen(productKey, isBarcodeMaskAvail, false, null);
        } else {
            // Any code other than 0 or 2 shows the quantity-required alert and adds nothing.
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_QuantityRequired, "ItemEdit_QuantityRequired", null);
        }

    }

    /**
     * Caches the whole scan context before showing the dialog. Neither dialog callback receives
     * arguments, so these fields are all they have to finish the add or open the edit screen.
     */
    private void showNoSalesPersonSelDialog(String productKey, InvProduct invProduct, boolean isFromSerialBatch, String serialBatchNumber, boolean isBarcodeMaskAvail, BarcodeObjectFetchedModel barcodeMaskDetail) {
        this.productKey = productKey;
        this.serialBatchNumber = serialBatchNumber;
        this.invProduct = invProduct;
        this.isFromSerialBatch = isFromSerialBatch;
        this.isBarcodeMaskAvail = isBarcodeMaskAvail;
        this.barcodeMaskDetail = barcodeMaskDetail;

        // The names do not match their roles. alertLeftButtonTitle becomes the dialog title,
        // alertMessageTitle the message, alertRightButtonTitle the OK button text and alertMsgText
        // the cancel button text.
        String alertLeftButtonTitle, alertRightButtonTitle, alertMessageTitle,
                alertMsgText;

        if (IvendPOSApp.isCustomTextNeeded) {
            alertLeftButtonTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", this,R.string.Alert_Dialog_Title_Txt);
            alertMessageTitle = IvendPOSApp.getCustomLangText("ItemEdit_NoSalesPersonSelMsg", this,R.string.ItemEdit_NoSalesPersonSelMsg);
            alertMsgText = IvendPOSApp.getCustomLangText("Common_Continue", this,R.string.Common_Continue);
            alertRightButtonTitle = IvendPOSApp.getCustomLangText("ItemEdit_ItemEdit", this,R.string.ItemEdit_ItemEdit);
        } else {
            alertLeftButtonTitle = getResources().getString(R.string.Alert_Dialog_Title_Txt);
            alertMessageTitle = getResources().getString(R.string.ItemEdit_NoSalesPersonSelMsg);
            alertMsgText = getResources().getString(R.string.Common_Continue);
            alertRightButtonTitle = getResources().getString(R.string.ItemEdit_ItemEdit);
        }

        // The tag sends OK (labelled with the item edit text) to the edit screen and Cancel
        // (labelled Continue) to adding the line without a sales person.
        whichAlertDialog = "showNoSalesPersonSelDialog";
        customDialogClass = new CustomDialogClass(this, this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.setOkButtonText(alertRightButtonTitle);
        customDialogClass.setCancelButtonText(alertMsgText);
        customDialogClass.setDialogTitle(alertLeftButtonTitle);
        customDialogClass.setDialogMessage(alertMessageTitle);

    }

    /**
     * Does the same as the mask overload, but starts from an InvProduct. When isFromSerialBatch is
     * true, the line is added with serialBatchNumber. A null product returns at once with no
     * feedback.
     */
    private void onFastScanningMode(InvProduct invProduct, boolean isFromSerialBatch, String serialBatchNumber) {

        if (invProduct == null)
            return;

        // The product's own key is used for the permission check. A result of 0 runs the same
        // check order as the mask flow: attributes, mandatory sales person, open-price cap, then
        // the sales-person warning.
        int fastScanningMode = CommonMethods.isAllowedFastScanningTransaction(this, transactionType, invProduct.getProductKey());

        if (fastScanningMode == 0) {

            InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
            invProductDBHelper.open();
            boolean isSalesPersonWarningEnabled = invProductDBHelper.isSalesPersonWarnMsgPerTrxItem();
            boolean isSalesPersonMandatory = invProductDBHelper.isSalesPersonMandatoryPerTrxItem();
            invProductDBHelper.close();

            PhTransactionValidation transValidation = new PhTransactionValidation(this, null);

            AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
            addProductTransactionDBHelper.open();
            ArrayList<AttributeList> attributeListArrayList = addProductTransactionDBHelper.getLineAttributeList(transactionType);
            addProductTransactionDBHelper.close();
            String[] lineAttributeValidation = transValidation.getLineAttributeValidation(attributeListArrayList, transactionType);
            LbrUser salesPersonData = IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData();
            if (!lineAttributeValidation[0].equals("")) {
                // When the edit screen opens because of a missing attribute or sales person, the
                // serial or batch number goes with it, so the user does not have to re-enter it.
                startItemEditScreen(invProduct.getProductKey(), false, isFromSerialBatch, serialBatchNumber);
            } else if (isSalesPersonMandatory && salesPersonData == null) {
                startItemEditScreen(invProduct.getProductKey(), false, isFromSerialBatch, serialBatchNumber);
            } else if (invProduct.getIsOpenPrice() == 1 && invProduct.getMaximumOpenPrice() != 0) {
                if (invProduct.getPrice() > invProduct.getMaximumOpenPrice()) {

                    String maximumOpenPriceMessage = null;

                    if (IvendPOSApp.isCustomTextNeeded) {
                        if (IvendPOSApp.customStringHasMap.containsKey("ItemEdit_MaximumOpenPriceError") && IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError") != null) {
                            maximumOpenPriceMessage = String.format(IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError"), IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice());
                        } else {
                            maximumOpenPriceMessage = String.format(getResources().getString(R.string.ItemEdit_MaximumOpenPriceError), IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice());
                        }
                    } else {
                        maximumOpenPriceMessage = String.format(getResources().getString(R.string.ItemEdit_MaximumOpenPriceError), IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice());
                    }


                    // The cache marks this as a non-mask scan. If the sales-person dialog later
                    // ends in an add, onDialogCancelClick then takes the serial/batch or
                    // product-key path.
                    this.productKey = invProduct.getProductKey();
                    this.serialBatchNumber = serialBatchNumber;
                    this.invProduct = invProduct;
                    this.isFromSerialBatch = isFromSerialBatch;
                    this.isBarcodeMaskAvail = false;
                    this.barcodeMaskDetail = null;
                    whichAlertDialog = "MaximumOpenPrice";
                    customDialogClass = new CustomDialogClass(this, this);
                    customDialogClass.show();
                    customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
                    customDialogClass.getUserInputEditText().setVisibility(View.GONE);
                    customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
                    customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
                    customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
                    customDialogClass.setDialogTitle(getResources().getString(R.string.Alert_Dialog_Title_Txt));
                    customDialogClass.setDialogMessage(maximumOpenPriceMessage);
                } else {
                    if (isSalesPersonWarningEnabled && salesPersonData == null) {
                        showNoSalesPersonSelDialog(invProduct.getProductKey(), invProduct, isFromSerialBatch, serialBatchNumber, false, null);
                    } else {
                        /*
                           If all required conditions are met, we are adding product to the invoice as line item in the transaction
                                           */
                        FastScanningModeItemCalculation fastScanningModeItemCalculation = new FastScanningModeItemCalculation(this);
                        // With the flag set, the whole product and its number go to the InvProduct
                        // overload. This includes AlternateUPC scans passed with a null number.
                        // Otherwise only the key is passed.
                        if (isFromSerialBatch) {
                            fastScanningModeItemCalculation.addFastScanningProductData(invProduct, transactionType, serialBatchNumber);
                        } else {
                            fastScanningModeItemCalculation.addFastScanningProductData(invProduct.getProductKey(), transactionType);
                        }
                        //Setting the quantity array to fetch the quantity dropdown
                        CommonMethods.setQuantityArray();

                        if (isFrontCameraEnabled) {
                            isFrontCameraEnabled = false;
                            Intent intent = getIntent();
                            /*
                            Disable the transition animation when open the activity
                            */
                            overridePendingTransition(0, 0);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            finish();
                            overridePendingTransition(0, 0);
                            intent.putExtra("CameraValue", 0);
                            intent.putExtra("TransactionType", transactionType);
                            intent.putExtra("BarcodeScanRequestFragment", barcodeScanRequestFragment);
                            startActivity(intent);


                        } else {
                            isFrontCameraEnabled = true;
                            Intent intent = getIntent();
                        /*
                        Disable the transition animation when open the activity
                        */
                            overridePendingTransition(0, 0);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            finish();
                            overridePendingTransition(0, 0);
                            intent.putExtra("CameraValue", 0);
                            intent.putExtra("TransactionType", transactionType);
                            intent.putExtra("BarcodeScanRequestFragment", barcodeScanRequestFragment);
                            startActivity(intent);
                        }

                    }
                }
            } else if (isSalesPersonWarningEnabled && salesPersonData == null) {
                // No price cap applies, so the only remaining gate is the optional sales-person
                // warning.
                showNoSalesPersonSelDialog(invProduct.getProductKey(), invProduct, isFromSerialBatch, serialBatchNumber, false, null);
            } else {
                /*
               If all required conditions are met, we are adding product to the invoice as line item in the transaction
                                */
                FastScanningModeItemCalculation fastScanningModeItemCalculation = new FastScanningModeItemCalculation(this);
                // Same add-then-restart sequence as the capped-price branch, for products without
                // an open-price cap.
                if (isFromSerialBatch) {
                    fastScanningModeItemCalculation.addFastScanningProductData(invProduct, transactionType, serialBatchNumber);
                } else {
                    fastScanningModeItemCalculation.addFastScanningProductData(invProduct.getProductKey(), transactionType);
                }
                //Setting the quantity array to fetch the quantity dropdown
                CommonMethods.setQuantityArray();

                if (isFrontCameraEnabled) {
                    isFrontCameraEnabled = false;
                    Intent intent = getIntent();
                    /*
                    Disable the transition animation when open the activity
                    */
                    overridePendingTransition(0, 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    overridePendingTransition(0, 0);
                    intent.putExtra("CameraValue", 0);
                    intent.putExtra("TransactionType", transactionType);
                    intent.putExtra("BarcodeScanRequestFragment", barcodeScanRequestFragment);
                    startActivity(intent);


                } else {
                    isFrontCameraEnabled = true;
                    Intent intent = getIntent();
                        /*
                        Disable the transition animation when open the activity
                        */
                    overridePendingTransition(0, 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    overridePendingTransition(0, 0);
                    intent.putExtra("CameraValue", 0);
                    intent.putExtra("TransactionType", transactionType);
                    intent.putExtra("BarcodeScanRequestFragment", barcodeScanRequestFragment);
                    startActivity(intent);
                }

            }

        } else if (fastScanningMode == 2) {
            // Code 2 opens the edit screen without the serial or batch number, even when one was
            // scanned.
            startItemEditScreen(invProduct.getProductKey(), false, false, null);
        } else {
            // With custom text the title uses the Alert_ScanResult key, otherwise the
            // Alert_Dialog_Title_Txt resource. The message is the quantity-required text in both
            // cases. Through showAlert, Cancel then closes the scanner and Continue restarts it.
            if (IvendPOSApp.isCustomTextNeeded) {
                showAlert(this, IvendPOSApp.getCustomLangText("Alert_ScanResult", this,R.string.Alert_ScanResult), IvendPOSApp.getCustomLangText("ItemEdit_QuantityRequired", this,R.string.ItemEdit_QuantityRequired));
            } else {
                showAlert(this, getResources().getString(R.string.Alert_Dialog_Title_Txt), getResources().getString(R.string.ItemEdit_QuantityRequired));
            }
        }

    }


    /*
  This method is used to open the item edit screen
  */
    private void startItemEditScreen(String productKey, boolean isBarcodMaskAvail, boolean isFromSerialBatch, String serialBatchNumber) {
        // Opens the item edit screen on top of this one without finishing it. When the edit screen
        // closes, onResume arms the next scan. SerialBatchNo is added only when the flag is true.
        Intent intent = new Intent(ToolbarCaptureActivity.this, ProductItemEditActivity.class);
        intent.putExtra("ProductKey", productKey);
        intent.putExtra("TransactionType", transactionType);
        intent.putExtra("IsFromEdit", false);
        intent.putExtra("IsBarcodeMaskDetAvail", isBarcodMaskAvail);
        intent.putExtra("IsSerialBatchAvail", isFromSerialBatch);
        if (isFromSerialBatch) {
            intent.putExtra("SerialBatchNo", serialBatchNumber);
        }
        startActivity(intent);
        // The slide direction here is fixed and does not mirror for right-to-left layouts.
        overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }

    /**
     * Opens the edit screen for an AlternateUPC scan. IsFromUPCTranslation, the product's default
     * quantity and its alternate unit key let that screen apply the alternate unit. The mask and
     * serial/batch flags are always false.
     */
    private void invokeItemEditScreen(InvProduct invProduct) {
        Intent intent = new Intent(this, ProductItemEditActivity.class);
        intent.putExtra("ProductKey", invProduct.getProductKey());
        intent.putExtra("TransactionType", transactionType);
        intent.putExtra("IsFromEdit", false);
        intent.putExtra("IsBarcodeMaskDetAvail", false);
        intent.putExtra("IsSerialBatchAvail", false);
        intent.putExtra("DefaultQty", invProduct.getDefaultQuantity());
        intent.putExtra("AlternateUOMKey", invProduct.getUpcAlternateUOMKey());
        intent.putExtra("IsFromUPCTranslation", true);
        startActivity(intent);
        // The slide here mirrors for right-to-left layouts, in the opposite pairing to the back
        // button's exit slide.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /*
  This method is used to show an alert for the scanned barcode
   */
    private void showAlertDialogForBarcode(String key, int itemNotFound, String barcode) {
        // Both branches build the message the same way, with the barcode filled into the text for
        // the given key or resource. Only the source of the title differs. The alert goes through
        // showAlert, so Cancel closes the scanner and Continue restarts it.
        if (IvendPOSApp.isCustomTextNeeded) {
            String msgTxt = CommonMethods.getCustomTxtIfNeeded(key, itemNotFound, barcode, this);
            showAlert(this, IvendPOSApp.getCustomLangText("Alert_ScanResult", this, R.string.Alert_ScanResult), msgTxt);
        } else {
            String msgTxt = CommonMethods.getCustomTxtIfNeeded(key, itemNotFound, barcode, this);
            showAlert(this, getResources().getString(R.string.Alert_ScanResult), msgTxt);
        }
    }

    /*
    This method is used to check whether a customer is available for the scanned barcode
     */
    private int getCusCustomerFromScannedBarcode(String customerID) {
        // Returns 0 for a null or empty ID without opening the database, and otherwise whatever
        // key isCustomerAvailable returns. The caller treats only values above 0 as a found
        // customer.
        int customerKeyLong = 0;

        if (customerID != null && !customerID.equalsIgnoreCase("")) {
            BarcodeScannerHelper barcodeScannerHelper = new BarcodeScannerHelper();
            barcodeScannerHelper.open();
            Mylog.i("ScannerActivity", "customerID = " + customerID + transactionType);
            customerKeyLong = barcodeScannerHelper.isCustomerAvailable(customerID);
            barcodeScannerHelper.close();
        }
        return customerKeyLong;

    }

    /*
        This method is used to display an alert with the given title and message
        and the Cancel and Continue buttons
         */
    private void showAlert(Context thisActivity, String titleStr, String msgStr) {
        // The left label goes on Cancel and the right label on Continue (the OK button). Whatever
        // the title and message, Cancel closes the scanner and Continue restarts it for another
        // scan.
        String alertLeftButtonTitle, alertRightButtonTitle;
        if (IvendPOSApp.isCustomTextNeeded) {
            alertLeftButtonTitle = IvendPOSApp.getCustomLangText("Common_Cancel", this,R.string.Common_Cancel);
            alertRightButtonTitle = IvendPOSApp.getCustomLangText("Common_Continue", this,R.string.Common_Continue);
        } else {
            alertLeftButtonTitle = getResources().getString(R.string.Common_Cancel);
            alertRightButtonTitle = getResources().getString(R.string.Common_Continue);
        }


        // Tagging the dialog as "showAlert" sends both buttons to the generic branches of the
        // dialog callbacks.
        whichAlertDialog = "showAlert";
        customDialogClass = new CustomDialogClass(this, this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.setOkButtonText(alertRightButtonTitle);
        customDialogClass.setCancelButtonText(alertLeftButtonTitle);
        customDialogClass.setDialogTitle(titleStr);
        customDialogClass.setDialogMessage(msgStr);

    }


    /*
    This method is used to implement code to be run when Cancel button is clicked in the custom dialog
     */
    @Override
    public void onDialogCancelClick() {
        // For the sales-person warning, Cancel is the Continue choice: the line is added without a
        // sales person, and the screen restarts for the next scan.
        if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("showNoSalesPersonSelDialog")) {
            if (customDialogClass != null && customDialogClass.isShowing())
                customDialogClass.dismiss();

            FastScanningModeItemCalculation fastScanningModeItemCalculation = new FastScanningModeItemCalculation(this);
            // The cached flags pick the add overload. The InvProduct flow sets the mask flag false
            // and the mask flow sets isFromSerialBatch false. So a mask scan reaches the second
            // branch, where invProduct was cached as null, and a plain scan uses the product's
            // key.
            if (isFromSerialBatch) {
                fastScanningModeItemCalculation.addFastScanningProductData(invProduct, transactionType, serialBatchNumber);
            } else if (isBarcodeMaskAvail) {
                fastScanningModeItemCalculation.addFastScanningProductData(barcodeMaskDetail, transactionType);
            } else {
                fastScanningModeItemCalculation.addFastScanningProductData(invProduct.getProductKey(), transactionType);
            }
            //Setting the quantity array to fetch the quantity dropdown
            CommonMethods.setQuantityArray();

            // The same self-restart as after a direct add, so scanning continues on a fresh
            // instance.
            if (isFrontCameraEnabled) {
                isFrontCameraEnabled = false;
                Intent intent = getIntent();
                        /*
                        Disable the transition animation when open the activity
                        */
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                intent.putExtra("CameraValue", 0);
                intent.putExtra("TransactionType", transactionType);
                intent.putExtra("BarcodeScanRequestFragment", barcodeScanRequestFragment);
                startActivity(intent);


            } else {
                isFrontCameraEnabled = true;
                Intent intent = getIntent();
                        /*
                        Disable the transition animation when open the activity
                        */
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                intent.putExtra("CameraValue", 0);
                intent.putExtra("TransactionType", transactionType);
                intent.putExtra("BarcodeScanRequestFragment", barcodeScanRequestFragment);
                startActivity(intent);
            }


        } else {
            // For "showAlert" and any other tag, Cancel closes the scanner and returns to the
            // previous screen with the exit slide.
            if (customDialogClass != null && customDialogClass.isShowing())
                customDialogClass.dismiss();

            finish();
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        }
        // Cleared after either branch, so a stale tag cannot steer a later dialog.
        whichAlertDialog = null;
    }


    /*
    This method is used to implement code to be run when Ok button is clicked in the custom dialog
     */
    @Override
    public void onDialogOkClick() {
        // The sales-person dialog returns after starting the item edit screen, so the checks below
        // do not run for it.
        if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("showNoSalesPersonSelDialog")) {
            // Sales-person OK opens the edit screen with the cached key, mask flag and
            // serial/batch data, so the user can pick a sales person there.
            if (customDialogClass != null && customDialogClass.isShowing())
                customDialogClass.dismiss();
            startItemEditScreen(productKey, isBarcodeMaskAvail, isFromSerialBatch, serialBatchNumber);
            return;
        }

        // The price-cap dialog's single OK opens the edit screen for the cached product so the
        // price can be corrected.
        if(whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("MaximumOpenPrice")){
            if (customDialogClass != null && customDialogClass.isShowing())
                customDialogClass.dismiss();
            startItemEditScreen(productKey, isBarcodeMaskAvail, isFromSerialBatch, serialBatchNumber);
        } else {
            // OK on a generic "showAlert" dialog (labelled Continue) restarts the screen without
            // animation and discards the failed scan, ready for the next one.
            if (customDialogClass != null && customDialogClass.isShowing())
                customDialogClass.dismiss();

            if (isFrontCameraEnabled) {
                isFrontCameraEnabled = false;
                Intent intent = getIntent();
                        /*
                        Disable the transition animation when open the activity
                        */
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                intent.putExtra("CameraValue", 0);
                intent.putExtra("TransactionType", transactionType);
                intent.putExtra("BarcodeScanRequestFragment", barcodeScanRequestFragment);
                startActivity(intent);


            } else {
                isFrontCameraEnabled = true;
                Intent intent = getIntent();
                        /*
                        Disable the transition animation when open the activity
                        */
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                intent.putExtra("CameraValue", 0);
                intent.putExtra("TransactionType", transactionType);
                intent.putExtra("BarcodeScanRequestFragment", barcodeScanRequestFragment);
                startActivity(intent);
            }
        }
    }

    /*
   This method is used to check if the product with same serial number is already added to the transaction
    */
    private boolean isSerialAlreadyAdded(String productKey, String scannedBarcode) {
        // Scans every line of the current transaction. It returns true only when a line's product
        // key matches case-insensitively and its serial or batch number equals the scanned text
        // exactly. Lines with a null or empty number never match. For example, key "P1" with
        // "S123" already on the sale returns true, and "s123" does not.
        boolean isSerialAlreadyAdded = false;

        LinkedHashMap<String, AddProductItemData> addProductItemDataLinkedHashMap = IvendPOSApp.getSingletonObject().getItemDetails();
        ArrayList<AddProductItemData> itemDataArrayList = null;
        if (addProductItemDataLinkedHashMap != null && addProductItemDataLinkedHashMap.size() > 0) {
            // The map values are copied into a list in insertion order. An empty or null map
            // returns false without copying anything.
            itemDataArrayList = getPurchaseProductData(addProductItemDataLinkedHashMap);
            if (itemDataArrayList != null && itemDataArrayList.size() > 0) {
                for (AddProductItemData addProductItemData : itemDataArrayList) {
                    if (addProductItemData != null) {
                        if (addProductItemData.getProductKey().equalsIgnoreCase(productKey)) {
                            if (addProductItemData.getBatchSerialNumber() != null && !addProductItemData.getBatchSerialNumber().equalsIgnoreCase("") && addProductItemData.getBatchSerialNumber().equals(scannedBarcode)) {
                                isSerialAlreadyAdded = true;
                                break;
                            }
                        }
                    }
                }
            }

        }
        return isSerialAlreadyAdded;
    }

    /*
   This method is used to get the list of product from the hashmap
    */
    private ArrayList<AddProductItemData> getPurchaseProductData(LinkedHashMap<String, AddProductItemData> addProductItemDataLinkedHashMap) {
        // Builds the list by looking up each key in the map's own key order, so the list follows
        // the order the lines were added.
        ArrayList<AddProductItemData> addProductItemDataArrayList = new ArrayList<>();
        ArrayList<String> keyList = new ArrayList<String>(addProductItemDataLinkedHashMap.keySet());

        if (keyList.size() != 0) {
            for (int i = 0; i < keyList.size(); i++) {
                addProductItemDataArrayList.add(addProductItemDataLinkedHashMap.get(keyList.get(i)));
            }
        }
        return addProductItemDataArrayList;
    }

    /**
     * Shows a list of every product the barcode matched and lets the user pick one. The pick is
     * then routed like a single match, with isFastScanningMode choosing a direct add or the edit
     * screen. The chooser reuses a payment-detail dialog layout and its list view.
     */
    private void chooseDuplicateSerialProductAlert(BarcodeScanResult barcodeScanResult, String scannedBarcode, boolean isFastScanningMode) {
        final ArrayList<InvProduct> invProductArrayList = barcodeScanResult.getProductArrayList();

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.payment_dis_sur_dialog_layout, null, false);
        dialog.setContentView(view);
        // The dialog can be cancelled with the back key or the close button. Closing it picks no
        // product.
        dialog.setCancelable(true);


        Button closeBtn = (Button) dialog.findViewById(R.id.closeButton);
        ListView reasonListView = (ListView) dialog.findViewById(R.id.paymentDetaillist);
        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // A serial-tracked pick from a serial scan is checked for duplicates using the
                // product's own detail number, while the error message shows the scanned text. A
                // pick that is not yet on the sale is added, or edited, with that detail number.
                if (invProductArrayList.get(position).getIsSerialTracked() == 1 && barcodeScanResult.getProductScanType() == BarcodeScanResult.ProductScanType.Serial.getValue()) {
                    if (isSerialAlreadyAdded(invProductArrayList.get(position).getProductKey(), invProductArrayList.get(position).getProductDetailNumber())) {
                        String msgTxt = CommonMethods.getCustomTxtIfNeeded("ItemEdit_SerialAlreadyExistError", R.string.ItemEdit_SerialAlreadyExistError, scannedBarcode, ToolbarCaptureActivity.this);
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_SerialAlreadyExistError, "ItemEdit_SerialAlreadyExistError", msgTxt);
                    } else {
                        if (isFastScanningMode) {
                            onFastScanningMode(invProductArrayList.get(position), true, invProductArrayList.get(position).getProductDetailNumber());
                        } else {
                            startItemEditScreen(invProductArrayList.get(position).getProductKey(), false, true, invProductArrayList.get(position).getProductDetailNumber());
                        }
                    }

                } else if (invProductArrayList.get(position).getIsSerialTracked() != 1 && invProductArrayList.get(position).getIsBatchTracked() != 1) {
                    if (isFastScanningMode) {
                        if (invProductArrayList.get(position).getBarcodeType() != null && invProductArrayList.get(position).getBarcodeType().equalsIgnoreCase("AlternateUPC")) {
                            onFastScanningMode(invProductArrayList.get(position), true, null);
                        } else {
                            onFastScanningMode(invProductArrayList.get(position), false, null);
                        }
                    } else {
                        if (invProductArrayList.get(position).getBarcodeType() != null && invProductArrayList.get(position).getBarcodeType().equalsIgnoreCase("AlternateUPC")) {
                            invokeItemEditScreen(invProductArrayList.get(position));
                        } else {
                            startItemEditScreen(invProductArrayList.get(position).getProductKey(), false, false, null);
                        }
                    }
                } else if (barcodeScanResult.getProductScanType() == BarcodeScanResult.ProductScanType.Serial.getValue()
                        || barcodeScanResult.getProductScanType() == BarcodeScanResult.ProductScanType.Batch.getValue()) {
                    if (isFastScanningMode) {
                        onFastScanningMode(invProductArrayList.get(position), true, invProductArrayList.get(position).getProductDetailNumber());
                    } else {
                        startItemEditScreen(invProductArrayList.get(position).getProductKey(), false, true, invProductArrayList.get(position).getProductDetailNumber());
                    }
                } else {
                    // The remaining picks always open an edit screen, even in fast mode. These are
                    // tracked products whose scan type was neither serial nor batch, and
                    // serial-tracked picks from a batch scan.
                    if (invProductArrayList.get(position).getBarcodeType() != null && invProductArrayList.get(position).getBarcodeType().equalsIgnoreCase("AlternateUPC")) {
                        invokeItemEditScreen(invProductArrayList.get(position));
                    } else {
                        startItemEditScreen(invProductArrayList.get(position).getProductKey(), false, false, null);
                    }
                }
            }
        });

        TextView titleText = (TextView) dialog.findViewById(R.id.paymentDetailTitle);

        // With custom text, both the close button and the title come from language keys. Otherwise
        // only the title is set from resources, and the close button keeps its layout text.
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText( "Common_Cancel",closeBtn);
            IvendPOSApp.setCustomLangText( "ItemEdit_SelectProduct",titleText);
        } else {
            titleText.setText(getResources().getString(R.string.ItemEdit_SelectProduct));
        }

        // The adapter gets the whole scan result and the barcode, and the click handler indexes
        // the same product list by position.
        reasonListView.setAdapter(new DuplicateSerialProductChooseAdapter(this, barcodeScanResult, scannedBarcode));


        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*
 This method is used to implement the functionalities to be performed when the window has focus changed
                */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus sets the app-wide flag checkToLaunchLoginScreenOnNewVersion. Losing focus
        // while the app moves to the background sets checkToLaunchTaskTopActivity, which onRestart
        // reads.
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            boolean val = CommonMethods.isApplicationBroughtToBackground(this);
            if (val) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    /**
     * This method launches the login screen on restart if the app was sent to the background
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // If the app went to the background while this screen was up, the restart sends the user
        // to the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(ToolbarCaptureActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same finish-and-slide as the toolbar back button.
        onBackBtnClick();
    }
}
