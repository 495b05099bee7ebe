/*
 * Hosts the setup screen, where a list fragment picks which settings fragment fills the detail
 * container R.id.server_settings_details, and the activity receives all their callbacks. Top-level
 * sections are swapped in by tag without the back stack. Drill-down screens are pushed onto the
 * back stack, either replacing the detail or hiding a tagged parent, and onBackBtnClick pops them.
 * Results from pickers, printers and payment devices are pushed into the HardwareFragment,
 * ConfigurationFragment or ServerSettingsDetailsFragment found by tag, so those tags must match
 * the ones used when the fragments were added. Scanner pairing and IDTechConfigurationActivity run
 * as separate activities whose results come back through onActivityResult.
 */
package com.allaza.ivendpos.applicationSettings;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.InitializeDBWeb.InitializeBaseActivity;
import com.allaza.ivendpos.appBase.JsonWebSC.JsonWebSCHandler;
import com.allaza.ivendpos.datamodule.BarcodeScanResult;
import com.allaza.ivendpos.datamodule.RtlPOS;
import com.allaza.ivendpos.interfacePkg.OnConfigurationDataListener;
import com.allaza.ivendpos.interfacePkg.OnConfigurationSettingListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnScanConfigurationListener;
import com.allaza.ivendpos.socketScanner.EZPairActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.socketScanner.SocketScannerMain;
import com.allaza.ivendpos.transaction.idtechIntegration.IDTechConfigurationActivity;
import com.allaza.ivendpos.transaction.idtechIntegration.ProfileDatabase;
import com.allaza.ivendpos.utility.AlertUtils;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zxing.ToolbarCaptureFragment;

/**
 * Implements the listener interfaces of its child fragments, so each fragment reports to this
 * activity and the activity forwards values to the fragment that needs them, instead of fragments
 * calling each other.
 */
public class SetupMainActivity extends InitializeBaseActivity implements SetupListFragment.OnHeadlineSelectedListener, OnConfigurationSettingListener,OnConfigurationDataListener, OnScanConfigurationListener, OnCustomDialogCancelOkListner, CustomPaymentTrxTypeFragment.CPTrxTypeListener {

    private static String TAG = SetupMainActivity.class.getSimpleName();
    /**
     * Only holds the first detail fragment added in onCreate; later switches use locals.
     */
    Fragment fragment = null;
    /**
     * Shared by the drill-down methods. Each one overwrites it with a new transaction and commits
     * it at once, so no transaction is carried from one call to the next.
     */
    FragmentTransaction transaction = null;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they must
     * stay distinct from each other.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int SOCKET_SCANNER = 101;
    private static final int IDTECH_CONFIG = 102;
    private static final int REQUEST_QR_SCAN = 103;
    /**
     * Used only in onStop, to unregister the scanner receiver.
     */
    private SocketScannerMain socketScannerMain;
    /**
     * Created fresh each time the MAC address dialog opens; the dialog callbacks and onStop act on
     * the latest instance.
     */
    private CustomDialogClass customDialogClass;
    /**
     * Names the dialog currently shown; onDialogOkClick compares it with
     * "onBluetoothMacAddressDialog" before reading the input.
     */
    private String whichDialog;
    /**
     * Static, so one value is shared by every instance and survives this activity being recreated
     * while the process lives; onKeyDown ignores the back key while it is true.
     */
    private static boolean isAPICall;

    /**
     * Starts false and gates both the view count increase in onResume and the receiver
     * unregistration in onStop.
     */
    private boolean _unregisteredBroadcast = false;
    private boolean _bluetoothIsOn = false;
    /**
     * Screen that opened setup, read from the "Fromlogin" extra and handed to SetupListFragment.
     */
    private String Fromlogin="";

    /**
     * Starts the JSON sync from onSyncBtnClick once demo mode and initialization checks pass.
     */
    private JsonWebSCHandler jsonSyncHandler;
    /**
     * Static accessors let other code mark an API call as running without holding a reference to
     * this activity.
     */
    public static boolean isAPICall() {
        return isAPICall;
    }

    public static void setIsAPICall(boolean isAPICall) {
        SetupMainActivity.isAPICall = isAPICall;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any fragment exists, so the handler is ready by the time the list can
        // trigger onSyncBtnClick.
        jsonSyncHandler = new JsonWebSCHandler(SetupMainActivity.this);

        // Direction and language are applied before setContentView, so whatever they change on
        // this activity is already in place when the layout is inflated.
        CommonMethods.forceRTLIfSupported(SetupMainActivity.this);
        CommonMethods.updateLanguage(SetupMainActivity.this);

        setContentView(R.layout.activity_setup_main_fragment);
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        // Without extras Fromlogin keeps its empty default; with extras but no "Fromlogin" key,
        // Bundle.getString returns null and that null is what reaches the list fragment.
        if(bundle!=null){
            Fromlogin=bundle.getString("Fromlogin");
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // On first creation, add the initial detail fragment
        if (savedInstanceState == null) {
            // Skipped on recreation because the FragmentManager restores the earlier fragments by
            // itself; adding again would put a second copy into the container.
            fragment = new ServerSettingsDetailsFragment();

            transaction = getFragmentManager().beginTransaction();

            //Adding serverSettingDetailsfragment in the fragment container view when application launches.
            transaction.add(R.id.server_settings_details, fragment, "ServerSettingsDetailsFragment");
            transaction.commit();

            // The list fragment comes from the layout under R.id.titles rather than being added
            // here, so it exists right after setContentView; the result is used directly, so the
            // layout must keep the fragment under that id.
            SetupListFragment frag = (SetupListFragment)
                    getFragmentManager().findFragmentById(R.id.titles);
            frag.setFromWhichScreen(Fromlogin);
        }

        // Kept for onStop, which unregisters its configuration receiver.
        socketScannerMain = new SocketScannerMain(this);
    }

    //returned from SetupListFragment on selection of an item in list.
    @Override
    public void onSetupSelected(int position){
        // Maps rows to sections: 0 server settings, 1 configuration, 2 hardware, 3 synchronization
        // settings, 4 synchronize status; any other position changes nothing. Each branch removes
        // a SyncLogStatusFragment tagged "SynchronizeStatusFragment" if present and replaces the
        // detail in the same transaction, never adding to the back stack, so popBackStack in
        // onBackBtnClick does not undo a section switch.
        Mylog.i(TAG, "Position" + position);
        if(position == 0){
            //Server Settings
            ServerSettingsDetailsFragment newFragment = new ServerSettingsDetailsFragment();
            SyncLogStatusFragment syncStatusFragment = (SyncLogStatusFragment) getFragmentManager().findFragmentByTag("SynchronizeStatusFragment");
            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            if(syncStatusFragment != null){
                transaction.remove(syncStatusFragment);
            }
            // Animators are given in enter, exit, pop enter, pop exit order as setCustomAnimations
            // expects; every transaction in this class except the first add in onCreate uses this
            // same card-flip set.
            transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                    R.animator.card_flip_left_in, R.animator.card_flip_left_out);

            //Replacing existing fragment from the fragment container view with new one.
            transaction.replace(R.id.server_settings_details, newFragment, "ServerSettingsDetailsFragment");

            // The "ServerSettingsDetailsFragment" tag is what the REQUEST_QR_SCAN result and
            // onBarcodeDataReceived look up to deliver scanned text.
            transaction.commit();

        }else if(position == 1){
            //Configuration
            ConfigurationFragment newFragment = new ConfigurationFragment();
            SyncLogStatusFragment syncStatusFragment = (SyncLogStatusFragment) getFragmentManager().findFragmentByTag("SynchronizeStatusFragment");
            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            if(syncStatusFragment != null){
                transaction.remove(syncStatusFragment);
            }

            transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                    R.animator.card_flip_left_in, R.animator.card_flip_left_out);

            //Replacing existing fragment from the fragment container view with new one.
            transaction.replace(R.id.server_settings_details, newFragment, "ConfigurationFragment");

            // Tagged "ConfigurationFragment" so onFingerPrintCheckChanges and the default add
            // mode, decimal format, fingerprint and language callbacks can find it.
            transaction.commit();

        }else if(position == 2){
            //Hardware
            HardwareFragment newFragment = new HardwareFragment();
            SyncLogStatusFragment syncStatusFragment = (SyncLogStatusFragment) getFragmentManager().findFragmentByTag("SynchronizeStatusFragment");
            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            if(syncStatusFragment != null){
                transaction.remove(syncStatusFragment);
            }
            transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,R.animator.card_flip_left_in, R.animator.card_flip_left_out);

            //Replacing existing fragment from the fragment container view with new one.
            transaction.replace(R.id.server_settings_details, newFragment, "HardwareFragment");
            // Tagged "HardwareFragment"; onActivityResult, the dialog callbacks and every printer
            // and payment connection callback look it up under this exact tag.
            transaction.commit();

        }else if(position == 3){
            //SynchronizationSettingFragment
            SynchronizationSettingFragment newFragment = new SynchronizationSettingFragment();
            SyncLogStatusFragment syncStatusFragment = (SyncLogStatusFragment) getFragmentManager().findFragmentByTag("SynchronizeStatusFragment");
            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            if(syncStatusFragment != null){
                transaction.remove(syncStatusFragment);
            }
            transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                    R.animator.card_flip_left_in, R.animator.card_flip_left_out);

            //Replacing existing fragment from the fragment container view with new one.
            transaction.replace(R.id.server_settings_details, newFragment, "SyncSettingFragment");
            transaction.commit();

        }else if(position == 4){
            //Synchronize status
            SynchronizeStatusFragment newFragment = new SynchronizeStatusFragment();
            SyncLogStatusFragment syncStatusFragment = (SyncLogStatusFragment) getFragmentManager().findFragmentByTag("SynchronizeStatusFragment");
            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            if(syncStatusFragment != null){
                transaction.remove(syncStatusFragment);
            }
            transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                    R.animator.card_flip_left_in, R.animator.card_flip_left_out);

            //Replacing existing fragment from the fragment container view with new one.
            transaction.replace(R.id.server_settings_details, newFragment, "SyncSetupFragment");

            transaction.commit();

        }
    }

    /**
     * Required by the implemented listener interfaces; this activity takes no action for these
     * four events.
     */
    @Override
    public void onPOSelBackPressed(RtlPOS rtlPOS) {

    }

    @Override
    public void onButtonPanelClicked() {

    }

    @Override
    public void onCatalogBtnClicked() {

    }

    @Override
    public void onListBtnClicked() {

    }

    @Override
    protected void onActivityResult(int i, int i1, Intent intent) {

        // Dispatches on the request code in i; i1 is the result code and intent the returned data,
        // which only the REQUEST_QR_SCAN case reads.
        Mylog.e("SetupMain", "requestCode="+i +"resultCode="+i1);
        super.onActivityResult(i, i1, intent);

        switch (i) {

            case REQUEST_ENABLE_BT:
                // Reads the adapter state now instead of trusting i1, so the decision follows
                // whether Bluetooth is actually on; if it is off the whole setup activity closes
                // after the toast.
                _bluetoothIsOn = BluetoothAdapter.getDefaultAdapter().isEnabled();
                if (!_bluetoothIsOn) {

                    //Bluetooth is not enabled. So exiting
                    Toast.makeText(this, getText(R.string.scannersettings_bluetooth_not_enabled_leaving), Toast.LENGTH_LONG).show();
                    finish();
                } else {

                    IvendPOSApp.getSingletonObject().increaseViewCount();
                }
                break;
            case SOCKET_SCANNER:
                // RESULT_OK turns the hardware socket scanner switch on, and any other result, a
                // cancel included, turns it off. If no HardwareFragment is found by tag, for
                // example after a section switch, the result is dropped.
                if (i1 == RESULT_OK) {
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null){
                        HardwareFragment hardwareFragment = (HardwareFragment) fragmentManager.findFragmentByTag("HardwareFragment");
                        if(hardwareFragment != null){
                            hardwareFragment.setSocketScannerSwitch(true);
                        }
                    }
                } else {
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null){
                        HardwareFragment hardwareFragment = (HardwareFragment) fragmentManager.findFragmentByTag("HardwareFragment");
                        if(hardwareFragment != null){
                            hardwareFragment.setSocketScannerSwitch(false);
                        }
                    }
                }
                break;

            case IDTECH_CONFIG:
                // Same pattern as SOCKET_SCANNER, applied to the configuration switch that
                // onIDTechSwitchChangeListener launched for.
                if (i1 == RESULT_OK) {
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null) {
                        HardwareFragment hardwareFragment = (HardwareFragment) fragmentManager.findFragmentByTag("HardwareFragment");
                        if (hardwareFragment != null) {
                            hardwareFragment.setIDTechConfigSwitch(true);
                        }
                    }
                }
                else{
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null) {
                        HardwareFragment hardwareFragment = (HardwareFragment) fragmentManager.findFragmentByTag("HardwareFragment");
                        if (hardwareFragment != null) {
                            hardwareFragment.setIDTechConfigSwitch(false);
                        }
                    }
                }
                break;

            case REQUEST_QR_SCAN:
                // Only a successful result that carries data is used; the text arrives as the
                // "ScannedBarcode" extra and goes to the server settings fragment, the same target
                // onBarcodeDataReceived uses.
                if (i1 == RESULT_OK && intent != null) {

                    String scannedBarcode = intent.getStringExtra("ScannedBarcode");

                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null){
                        ServerSettingsDetailsFragment serverSettingsDetailsFragment = (ServerSettingsDetailsFragment) fragmentManager.findFragmentByTag("ServerSettingsDetailsFragment");
                        if(serverSettingsDetailsFragment != null){
                            serverSettingsDetailsFragment.onReceiveQrcode(scannedBarcode);
                        }
                    }
                }
                break;

            default:
                break;

        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Increases the view count only while _unregisteredBroadcast is true, the same flag that
        // makes onStop unregister the scanner receiver.
        if (_unregisteredBroadcast) {

            Mylog.i(TAG, "OnResume called");
            IvendPOSApp.getSingletonObject().increaseViewCount();
        }

    }

    @Override
    public void onSocketMobileScannerCheckChanges(boolean isChecked) {
        // Only switching on does anything; switching off is left to the fragment. From API 26 (O)
        // up the address is asked of the user in a dialog, and below that it is read from the
        // device and pairing starts at once.
        if (isChecked) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                onBluetoothMacAddressDialog();
            } else {

                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                String deviceMacAddress;

                // Up to API 22 the adapter's getAddress supplies the address; for API 23 to 25 it
                // comes from the secure setting "bluetooth_address". Either string is passed as is
                // to EZPairActivity, whose result lands in onActivityResult under SOCKET_SCANNER.
                if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1){
                    deviceMacAddress  = mBluetoothAdapter.getAddress();
                }else{
                    deviceMacAddress = android.provider.Settings.Secure.getString(getContentResolver(), "bluetooth_address");
                }

                Intent calibrationIntent = new Intent(SetupMainActivity.this, EZPairActivity.class);
                // to pass bluetooth mac Address
                calibrationIntent.putExtra("BluetoothMacAddress", deviceMacAddress);
                startActivityForResult(calibrationIntent, SOCKET_SCANNER);
                // Slide direction is mirrored for right-to-left layouts; the same RTL check guards
                // every activity launch and finish in this class.
                if (CommonMethods.isRTL(SetupMainActivity.this)) {
                    overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                } else {
                    overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                }
            }
        }
    }

    @Override
    public void onIDTechSwitchChangeListener(boolean isChecked) {
        // Only the on state is handled. The profile database picks the path: when it is set to use
        // the auto-config profile nothing is launched; otherwise IDTechConfigurationActivity
        // starts and its result sets the switch in onActivityResult under IDTECH_CONFIG.
        Mylog.i(TAG, "IsChecked"+isChecked);
        if(isChecked){

            ProfileDatabase profileDatabase = new ProfileDatabase(this);
            profileDatabase.initializeDB();
            if (!profileDatabase.getIsUseAutoConfigProfile()) {
                Intent configIntent = new Intent(SetupMainActivity.this, IDTechConfigurationActivity.class);
                startActivityForResult(configIntent, IDTECH_CONFIG);
                if(CommonMethods.isRTL(SetupMainActivity.this)){
                    overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                }else{
                    overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                }

            }
            // Closed on both paths, whether or not the configuration activity was started.
            profileDatabase.closeDB();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Acts only on the first down event of the back key (repeat count 0) and only while
        // isAPICall is false, so a held key or a press during an API call does not close setup. In
        // every other case the method returns false without calling super and without finishing.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && !isAPICall) {
            finish();
            // These animations are the reverse of the launch ones, so leaving slides the other
            // way: in RTL mode a launch uses slide_in_right while this exit uses slide_in_left.
            if(CommonMethods.isRTL(SetupMainActivity.this)){
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }else{
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }

            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onLanguageSelectionClicked() {
        // Drill-down screens like this one replace the detail and go on the back stack, so
        // popBackStack in onBackBtnClick brings the previous detail fragment back.
        LanguageFragment languageFragment = new LanguageFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        transaction.replace(R.id.server_settings_details, languageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onEmailConfigurationClicked() {
        // Same replace-and-back-stack pattern as onLanguageSelectionClicked.
        EmailConfigurationFragment emailConfigurationFragment = new EmailConfigurationFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        transaction.replace(R.id.server_settings_details, emailConfigurationFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onFingerPrintCheckChanges(boolean isChecked) {
        // Only the on state opens the screen. ConfigurationFragment is hidden and the new screen
        // added on top, rather than replaced, so it stays added with its state, reappears as it
        // was after popBackStack and is still found by tag when onFingerPrintSave runs.
        if (isChecked) {
            FingerPrintConfigFragment fingerPrintConfigFragment = new FingerPrintConfigFragment();
            transaction = getFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            transaction.setCustomAnimations(R.animator.card_flip_right_in,R.animator.card_flip_right_out,R.animator.card_flip_left_in, R.animator.card_flip_left_out);

            Bundle args = new Bundle();
            args.putBoolean("IsFingerPrintOn",isChecked);
            ConfigurationFragment configurationFragment = (ConfigurationFragment) getFragmentManager().findFragmentByTag("ConfigurationFragment");
            if (configurationFragment != null){
                transaction.hide(configurationFragment);
            }

            transaction.add(R.id.server_settings_details, fingerPrintConfigFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public void onDefaultAddModeRowClicked() {
        // Replaces ConfigurationFragment instead of hiding it; the pick comes back through
        // onDefaultAddModeSelected, which looks the configuration fragment up by tag.
        DefaultProductAddModeFragment defaultProductAddModeFragment = new DefaultProductAddModeFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        transaction.replace(R.id.server_settings_details, defaultProductAddModeFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSyncBtnClick() {

        // will be called when user click for Sync
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            // The app-wide flag is cleared before any other check, so it is reset even when the
            // sync is refused below.
            IvendPOSApp.checkToLaunchTaskTopActivity = false;
        }
        //Checks if demo mode is enabled or not
        if (AppSharedPreferences.getBoolean("DemoMode", false)) {
            //Shows Alert message when trying to sync while demomode is enabled .
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_DemoModeWarning, "Common_DemoModeWarning", null);

        } else if (!AppSharedPreferences.getBoolean("InitializeDone", false)) {
            //Shows Alert message when trying to sync before intializing database .
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Initialize_initializeFirst, "Initialize_initializeFirst", null);
        } else {
            // Reached only with DemoMode false and InitializeDone true; with DemoMode true the
            // demo warning is shown even if initialization is also missing, since demo mode is
            // checked first.
            Mylog.i("iVendPOS", "Clicked On Sync");
            jsonSyncHandler.startJsonSyncCall(SetupMainActivity.this);
        }
    }

    @Override
    public void onScannerBtnClick(){
        // Adds the capture fragment over the current detail without hiding it, tagged
        // "ScanFragment" and put on the back stack, so popBackStack in onBackBtnClick removes it.
        ToolbarCaptureFragment scanFragment = new ToolbarCaptureFragment();
        transaction = getFragmentManager().beginTransaction();
        //Setting animation
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);

        transaction.add(R.id.server_settings_details, scanFragment, "ScanFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }
    @Override
    public void onCustomPaymentSwitchChanged(boolean isChecked) {
        // Opens the transaction type screen whatever isChecked is. HardwareFragment is hidden
        // rather than replaced, so it keeps its state under the new screen and stays findable by
        // tag.
        CustomPaymentTrxTypeFragment customPaymentTypesFragment = new CustomPaymentTrxTypeFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.setCustomAnimations(R.animator.card_flip_right_in,R.animator.card_flip_right_out,R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        HardwareFragment hardwareFragment = (HardwareFragment) getFragmentManager().findFragmentByTag("HardwareFragment");
        if (hardwareFragment != null){
            transaction.hide(hardwareFragment);
        }
        transaction.add(R.id.server_settings_details, customPaymentTypesFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Callback handler
     * @param selectedDecimalText
     */
    @Override
    public void onDecimalFormatReceived(String selectedDecimalText) {
        // The current selection travels to the picker as the "DecimalFormat" argument; the user's
        // choice comes back through onDecimalFormatSelected.
        DecimalFormatSelectionFragment decimalFormatSelectionFragment = new DecimalFormatSelectionFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        Bundle args = new Bundle();
        args.putString("DecimalFormat", selectedDecimalText);
        decimalFormatSelectionFragment.setArguments(args);
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        transaction.replace(R.id.server_settings_details, decimalFormatSelectionFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Interface callback for wifi printer switch fragment
     * @param isWiFiPrinterConnected
     */
    @Override
    public void onWiFiPrinterConnected(boolean isWiFiPrinterConnected) {
        // Forwards the connection state to HardwareFragment when it is found by tag, and otherwise
        // drops it. onmPOPPrinterConnected, onHandpointStateConnection, onCardEaseStateConnection
        // and onCayanStateConnection follow the same pattern with their own setters.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null){
            HardwareFragment hardwareFragment = (HardwareFragment) fragmentManager.findFragmentByTag("HardwareFragment");
            if(hardwareFragment != null){
                hardwareFragment.setWiFiPrinterMode(isWiFiPrinterConnected);
            }
        }
    }
    @Override
    public void onmPOPPrinterConnected(boolean ismPOPPrinterConnected) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null){
            HardwareFragment hardwareFragment = (HardwareFragment) fragmentManager.findFragmentByTag("HardwareFragment");
            if(hardwareFragment != null){
                hardwareFragment.setmPOPPrinterMode(ismPOPPrinterConnected);
            }
        }
    }

    /**
     * handle callback for wifi printer switch fragment
     * @param isWiFiConfigEnabled
     */
    @Override
    public void onWiFiPrintConfigClicked(boolean isWiFiConfigEnabled) {
        // Replaces the detail and goes on the back stack, unlike the payment device screens below,
        // which hide HardwareFragment and add on top.
        WiFiPrinterConfigFragment wiFiPrinterConfigFragment = new WiFiPrinterConfigFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle args = new Bundle();
        args.putBoolean("IsWifiPrintEnable", isWiFiConfigEnabled);

        transaction.replace(R.id.server_settings_details, wiFiPrinterConfigFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    @Override
    public void onmPOPPrintConfigClicked(boolean ismPOPConfigEnabled) {
        // Same replace-and-back-stack pattern as onWiFiPrintConfigClicked.
        mPOPConfigFragment mPOPPrinterConfigFragment = new mPOPConfigFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle args = new Bundle();
        args.putBoolean("ismPOPPrintEnable", ismPOPConfigEnabled);

        transaction.replace(R.id.server_settings_details, mPOPPrinterConfigFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Open Handpoint configuration fragment
     *
     * @param enabled
     */
    @Override
    public void onHandpointSwitchCheckChange(boolean enabled) {
        // Opens the screen whatever enabled is. HardwareFragment is hidden, not replaced, so
        // onHandpointStateConnection can still find it by tag and push the connection state while
        // this screen is on top.
        HandpointConfigurationFragment handpointConfigurationFragment = new HandpointConfigurationFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.setCustomAnimations(R.animator.card_flip_right_in,R.animator.card_flip_right_out,R.animator.card_flip_left_in, R.animator.card_flip_left_out);

        Bundle args = new Bundle();
        args.putBoolean("HandpointEnabled",enabled);

        HardwareFragment hardwareFragment = (HardwareFragment) getFragmentManager().findFragmentByTag("HardwareFragment");
        if (hardwareFragment != null){
            transaction.hide(hardwareFragment);
        }
        transaction.add(R.id.server_settings_details,handpointConfigurationFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onCardEaseSwitchCheckChange(boolean enabled) {
        // Same hide-and-add pattern as onHandpointSwitchCheckChange, paired with
        // onCardEaseStateConnection.
        CardEaseConfigurationFragment cardEaseConfigurationFragment = new CardEaseConfigurationFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.setCustomAnimations(R.animator.card_flip_right_in,R.animator.card_flip_right_out,R.animator.card_flip_left_in, R.animator.card_flip_left_out);

        Bundle args = new Bundle();
        args.putBoolean("CardEaseEnabled",enabled);

        HardwareFragment hardwareFragment = (HardwareFragment) getFragmentManager().findFragmentByTag("HardwareFragment");
        if (hardwareFragment != null){
            transaction.hide(hardwareFragment);
        }
        transaction.add(R.id.server_settings_details,cardEaseConfigurationFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onCayanSwitchCheckChange(boolean enabled) {
        // Same hide-and-add pattern as onHandpointSwitchCheckChange, paired with
        // onCayanStateConnection.
        CayanConfigFragment cayanConfigFragment = new CayanConfigFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.setCustomAnimations(R.animator.card_flip_right_in,R.animator.card_flip_right_out,R.animator.card_flip_left_in, R.animator.card_flip_left_out);

        Bundle args = new Bundle();
        args.putBoolean("CayanEnabled",enabled);

        HardwareFragment hardwareFragment = (HardwareFragment) getFragmentManager().findFragmentByTag("HardwareFragment");
        if (hardwareFragment != null){
            transaction.hide(hardwareFragment);
        }
        transaction.add(R.id.server_settings_details,cayanConfigFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onPOSelectionClicked() {
        // Replaces the detail and goes on the back stack, so onBackBtnClick returns to the screen
        // that opened the selection.
        POSSelectionFragment posSelectionFragment = new POSSelectionFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.setCustomAnimations(R.animator.card_flip_right_in,R.animator.card_flip_right_out,R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        transaction.replace(R.id.server_settings_details,posSelectionFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Callback interface for handpoint
     *
     * @param isConnected
     */
    @Override
    public void onHandpointStateConnection(boolean isConnected) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null){
            HardwareFragment hardwareFragment = (HardwareFragment) fragmentManager.findFragmentByTag("HardwareFragment");
            if(hardwareFragment != null){
                hardwareFragment.setHandpointMode(isConnected);
            }
        }
    }

    @Override
    public void onCardEaseStateConnection(boolean isConnected) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null){
            HardwareFragment hardwareFragment = (HardwareFragment) fragmentManager.findFragmentByTag("HardwareFragment");
            if(hardwareFragment != null){
                hardwareFragment.setCardEaseMode(isConnected);
            }
        }
    }

    /**
     * Callback response for Cayan
     *
     * @param isConnected
     */
    @Override
    public void onCayanStateConnection(boolean isConnected) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null){
            HardwareFragment hardwareFragment = (HardwareFragment) fragmentManager.findFragmentByTag("HardwareFragment");
            if(hardwareFragment != null){
                hardwareFragment.setCayanMode(isConnected);
            }
        }
    }

    @Override
    public void onDefaultAddModeSelected(String selectedProductMode,int selectedPosition) {
        // Unlike the hardware callbacks, the looked-up ConfigurationFragment is used without a
        // null test, so a fragment tagged "ConfigurationFragment" must be findable when a pick
        // arrives; the decimal format, fingerprint and language callbacks below work the same way.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null){
            ConfigurationFragment configurationFragment = (ConfigurationFragment) fragmentManager.findFragmentByTag("ConfigurationFragment");

            configurationFragment.setDefaultProductMode(selectedProductMode,selectedPosition);
        }
    }

    @Override
    public void onDecimalFormatSelected(String selectedDecimalFormat) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null){
            ConfigurationFragment configurationFragment = (ConfigurationFragment) fragmentManager.findFragmentByTag("ConfigurationFragment");

            configurationFragment.setDecimalFormat(selectedDecimalFormat);
        }
    }

    @Override
    public void onFingerPrintSave(boolean isFingerPrintEnabled) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null){
            ConfigurationFragment configurationFragment = (ConfigurationFragment) fragmentManager.findFragmentByTag("ConfigurationFragment");

            configurationFragment.setFingerPrintMode(isFingerPrintEnabled);
        }
    }

    @Override
    public void onLanguageSelection(int selectedPosition, String langCode) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null){
            ConfigurationFragment configurationFragment = (ConfigurationFragment) fragmentManager.findFragmentByTag("ConfigurationFragment");

            // The order flips here: langCode goes first to setLanguageSelected and the position
            // second.
            configurationFragment.setLanguageSelected(langCode,selectedPosition);
        }
    }

    @Override
    public void onBarcodeDataReceived(BarcodeScanResult scanResult, String result, String barcodeType, String eventSource) {
        // Only result is used; scanResult, barcodeType and eventSource are not read. The text goes
        // to the server settings fragment exactly as a REQUEST_QR_SCAN result does.
        Mylog.e("SetupMainActivity","result="+result);
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null){
            ServerSettingsDetailsFragment serverSettingsDetailsFragment = (ServerSettingsDetailsFragment) fragmentManager.findFragmentByTag("ServerSettingsDetailsFragment");
            if(serverSettingsDetailsFragment != null){
                serverSettingsDetailsFragment.onReceiveQrcode(result);
            }
        }
    }

    /**
     * Open MAC Address Dialog since used in case of API 26 or above
     */
    private void onBluetoothMacAddressDialog() {
        // Texts come from the custom language strings when IvendPOSApp.isCustomTextNeeded is set,
        // and from resources otherwise. whichDialog is recorded before the dialog is built, and
        // this is the only place customDialogClass is created, so whichDialog is set whenever the
        // dialog exists.
        String dialogTitle = "";
        String dialogMessage = "";

        if (IvendPOSApp.isCustomTextNeeded) {
            dialogTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", SetupMainActivity.this, R.string.Alert_Dialog_Title_Txt);
            dialogMessage = IvendPOSApp.getCustomLangText("Setup_SocketScannerMacAddress", SetupMainActivity.this, R.string.Setup_SocketScannerMacAddress);
        } else {
            dialogTitle = getResources().getString(R.string.Alert_Dialog_Title_Txt);
            // dialogMessage is still empty here, so the concatenation yields only the resource
            // string.
            dialogMessage = dialogMessage + getResources().getString(R.string.Setup_SocketScannerMacAddress);
        }

        whichDialog = "onBluetoothMacAddressDialog";
        customDialogClass = new CustomDialogClass(SetupMainActivity.this, this);
        customDialogClass.show();
        customDialogClass.setDialogTitle(dialogTitle);
        customDialogClass.setDialogMessage(dialogMessage);
        customDialogClass.hideCurrencySymbol();
        // Plain text input, since a MAC address holds letters and colons; the currency symbol is
        // hidden because the value is not an amount.
        customDialogClass.getUserInputEditText().setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void onDialogCancelClick() {

        // Acts only while the dialog is showing, so a click after dismissal changes nothing;
        // cancelling turns the socket scanner switch back off because no address was given.
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null){
                HardwareFragment hardwareFragment = (HardwareFragment) fragmentManager.findFragmentByTag("HardwareFragment");
                if(hardwareFragment != null){
                    hardwareFragment.setSocketScannerSwitch(false);
                }
            }
        }
    }

    @Override
    public void onDialogOkClick() {

        // Handles OK only while the dialog is showing. Input that trims to empty, such as "  ", is
        // rejected; any other input goes to EZPairActivity exactly as typed, untrimmed, and the
        // pairing result arrives under SOCKET_SCANNER.
        if (customDialogClass != null && customDialogClass.isShowing()) {

            if (whichDialog.equals("onBluetoothMacAddressDialog")) {

                String userInputMacAddress = customDialogClass.getUserInputValue();

                if (!(userInputMacAddress.trim().equalsIgnoreCase(""))) {

                    Intent scannerCalibrationIntent = new Intent(SetupMainActivity.this, EZPairActivity.class);
                    scannerCalibrationIntent.putExtra("BluetoothMacAddress", userInputMacAddress);
                    startActivityForResult(scannerCalibrationIntent, SOCKET_SCANNER);
                    if (CommonMethods.isRTL(SetupMainActivity.this)) {
                        overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                    } else {
                        overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                    }
                } else {

                    // For blank input the switch is set to true and an error alert is shown
                    // instead of starting pairing.
                    FragmentManager msgfragmentManager = getFragmentManager();
                    if (msgfragmentManager != null) {
                        HardwareFragment hardwareFragment = (HardwareFragment) msgfragmentManager.findFragmentByTag("HardwareFragment");
                        if (hardwareFragment != null) {
                            hardwareFragment.setSocketScannerSwitch(true);
                        }
                    }
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_SocketScannerMacAddressError, "Setup_SocketScannerMacAddressError", null);

                }
            }
            // The dialog is dismissed after either branch.
            customDialogClass.dismiss();
        }
    }

    //Overridden Methods
    @Override
    public void onStop() {


        // Closes the MAC address dialog through AlertUtils before the activity stops.
        AlertUtils.closeDialog(customDialogClass);

        // The scanner receiver is unregistered only while _unregisteredBroadcast is true, matching
        // the view count increase in onResume.
        if (_unregisteredBroadcast) {
            Mylog.i(TAG, "unregister socket receiver");
            socketScannerMain.unregisterReceiverForConfigSettings();
        }
        super.onStop();
    }

    @Override
    public void onBackBtnClick(){
        // Pops the last screen added with addToBackStack, so a hidden parent such as
        // HardwareFragment or ConfigurationFragment shows again; with an empty back stack, as
        // after a section switch from onSetupSelected, nothing changes.
        FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager != null){
            fragmentManager.popBackStack();
        }
    }
}
