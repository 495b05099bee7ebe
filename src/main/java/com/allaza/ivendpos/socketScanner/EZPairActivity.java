/*
 * Screen for pairing a scanner with one of this device's already-bonded Bluetooth devices.
 * onCreate fills two parallel lists from the bonded set and shows the names in the list view. The
 * pair button reads the adapter's selected position, stores that entry and shows a Progress
 * dialog. The dialog's onStart broadcasts START_EZ_PAIR with the device name and host address, and
 * its onStop broadcasts STOP_EZ_PAIR. Error and completion broadcasts dismiss the dialog, and
 * completion sets the flag that decides whether going back returns RESULT_OK or RESULT_CANCELED.
 */
package com.allaza.ivendpos.socketScanner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.SocketAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.Set;

public class EZPairActivity extends BaseActivity {

    // fields for Toolbar
    private Toolbar toolbar;
    private TextView title;
    private ImageButton saveButton;
    private ImageButton backButton;

    /**
     * Holds the name, a newline and the address for each kept bonded device; the pair button
     * indexes it by the list view's selected position.
     */
    private ArrayList<String> bluetoothDeviceList;
    /**
     * Holds only the names, which the adapter shows; it is filled in the same loop as
     * bluetoothDeviceList, so index i refers to the same device in both.
     */
    private ArrayList<String> bluetoothDeviceListWithoutMac;
    private ListView socketListView;
    private SocketAdapter socketAdapter;
    /**
     * Null until the first pair click, which is why the pairing receiver checks for null before
     * dismissing; each click replaces it with a new dialog.
     */
    private Progress progressDialog;
    /**
     * Read from the launching intent, then stripped of its colons in onCreate before it is sent
     * with the start broadcast.
     */
    private String _hostBluetoothAddress;
    /**
     * Set on each pair click to the chosen name-and-address entry, then cut down to the name in
     * Progress.onStart.
     */
    private String _deviceSelectedToPairWith;

    /* Receiver registered for the following actions
	 * 
	 * NOTIFY_SCANAPI_INIT_COMPLETE
	 * NOTIFY_SCANNER_ARRIVAL
	 * NOTIFY_SCANNER_REMOVAL
	 * NOTIFY_ERROR_MESSAGE
	 * NOTIFY_CLOSE_ACTIVITY
	 * */
    private final BroadcastReceiver _newItemsReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {

            // Actions are matched ignoring case; the removal and close actions are also registered
            // for this receiver but match no branch, so they do nothing here.
            if (intent.getAction().equalsIgnoreCase(IvendPOSApp.NOTIFY_SCANAPI_INIT_COMPLETE)){

                // Ends the loading dialog started in onCreate, which stays up until the scan API
                // reports that it is ready.
                endProgressDialog();

                Toast.makeText(context, "Scan API Initialized", Toast.LENGTH_SHORT).show();
            }
            else if (intent.getAction().equalsIgnoreCase(IvendPOSApp.NOTIFY_SCANNER_ARRIVAL)){

                Toast.makeText(context, intent.getStringExtra(IvendPOSApp.EXTRA_DEVICENAME), Toast.LENGTH_SHORT).show();
            }
            else if (intent.getAction().equalsIgnoreCase(IvendPOSApp.NOTIFY_ERROR_MESSAGE)){

                Toast.makeText(context, intent.getStringExtra(IvendPOSApp.EXTRA_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Becomes true only when the completion broadcast arrives and is never reset; both back paths
     * use it to choose the activity result.
     */
    private boolean isPairingCompleted=false;

    /**
     * Listens for the pairing outcome, matching actions with contains rather than equality.
     * Dismissing the dialog here also runs Progress.onStop, which sends the stop broadcast.
     */
    private BroadcastReceiver _broadcastReveiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if ( intent.getAction().contains(IvendPOSApp.NOTIFY_ERROR_MESSAGE)){
                if ( progressDialog != null)
                    progressDialog.dismiss();
                Toast.makeText(context, intent.getStringExtra(IvendPOSApp.EXTRA_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
            }
            else if ( intent.getAction().contains(IvendPOSApp.NOTIFY_EZ_PAIR_COMPLETED)){
                if ( progressDialog != null)
                    progressDialog.dismiss();
                Toast.makeText(context, "Pairing Completed", Toast.LENGTH_SHORT).show();
                isPairingCompleted=true;
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets run in landscape, phones in portrait and fullscreen.
        if(CommonMethods.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
        }

        // If the extra is absent the address stays null, and the Bluetooth check below then treats
        // pairing as impossible.
        if ( this.getIntent() != null)
            _hostBluetoothAddress = this.getIntent().getStringExtra("BluetoothMacAddress");

        setContentView(R.layout.ezpair);

        initToolbar();
        bluetoothDeviceList = new ArrayList<>();
        bluetoothDeviceListWithoutMac = new ArrayList<>();

        // Shown before any receiver is registered; only the init-complete broadcast closes it.
        startProgressDialog(getCustomizeTextRes("Ezpair_to_Scanner_Loading_Msg",R.string.Ezpair_to_Scanner_Loading_Msg));

        // Registering the New Item Receivers
        //-----------------------------------
        //NOTIFY_SCANAPI_INIT_COMPLETE
        IntentFilter newItemFilter;
        IntentFilter iFilter;

        // One receiver object is registered under five separate single-action filters.
        iFilter = new IntentFilter(IvendPOSApp.NOTIFY_SCANAPI_INIT_COMPLETE);
        this.registerReceiver(_newItemsReceiver, iFilter);

        //NOTIFY_SCANNER_ARRIVAL
        iFilter = new IntentFilter(IvendPOSApp.NOTIFY_SCANNER_ARRIVAL);
        this.registerReceiver(_newItemsReceiver, iFilter);

        iFilter = new IntentFilter(IvendPOSApp.NOTIFY_SCANNER_REMOVAL);
        this.registerReceiver(_newItemsReceiver, iFilter);

        iFilter = new IntentFilter(IvendPOSApp.NOTIFY_ERROR_MESSAGE);
        this.registerReceiver(_newItemsReceiver, iFilter);

        iFilter = new IntentFilter(IvendPOSApp.NOTIFY_CLOSE_ACTIVITY);
        this.registerReceiver(_newItemsReceiver, iFilter);

        //Increase the view count
        IvendPOSApp.getSingletonObject().increaseViewCount();

        // Receivers for the pairing progress
        newItemFilter = new IntentFilter(IvendPOSApp.NOTIFY_ERROR_MESSAGE);
        // The pairing receiver has its own filters, so the error action is delivered to both
        // receivers.
        this.registerReceiver(_broadcastReveiver, newItemFilter);

        newItemFilter = new IntentFilter(IvendPOSApp.NOTIFY_EZ_PAIR_COMPLETED);
        this.registerReceiver(_broadcastReveiver, newItemFilter);

        Button startPairingButton = (Button)findViewById(R.id.buttonPairToScanner);
        if ( startPairingButton != null)
            startPairingButton.setOnClickListener(_onStartPairing);

        socketListView = findViewById(R.id.listViewScanners);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Pairing needs a Bluetooth adapter and a host address that is non-empty and contains a
        // colon; otherwise the button is disabled and faded.
        if ( bluetoothAdapter != null && _hostBluetoothAddress!=null &&
                !_hostBluetoothAddress.equalsIgnoreCase("") && _hostBluetoothAddress.contains(":")) {

            Mylog.i("EZPAIR", "_hostBluetoothAddress=" + _hostBluetoothAddress);
            if (_hostBluetoothAddress.contains(":")) {
                // Every colon is removed, so the address is sent without separators.
                _hostBluetoothAddress = _hostBluetoothAddress.replace(":", "");
            }
            // Only devices that are already bonded are offered; no discovery is started.
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

            // If there are paired devices
            if ( pairedDevices!=null && pairedDevices.size() > 0)
            {
                Mylog.e("EZPairActivity","PairedDevice Size="+ pairedDevices.size());
                // Loop through paired devices
                for (BluetoothDevice device : pairedDevices) {
                    // Keep name and address for pairing, and the name alone for the ListView
                    if ( device!=null && device.getAddress()!=null && !device.getAddress().equalsIgnoreCase("") ) {
                        // Devices without an address are skipped for both lists at once, which
                        // keeps their indices aligned.
                        Mylog.e("EZPairActivity", "Address=" + device.getName() + "\n" + device.getAddress());
                        // getAddress gives a 17-character address, so each entry is the name plus
                        // 18 characters, the amount that Progress.onStart cuts off.
                        bluetoothDeviceList.add(device.getName() + "\n" + device.getAddress());
                        bluetoothDeviceListWithoutMac.add(device.getName());
                    }
                }
            }
            else{
                // A null or empty bonded set leaves nothing to pair with, so the button is
                // disabled in the same way.
                if ( startPairingButton !=null) {
                    startPairingButton.setEnabled(false);
                    startPairingButton.setBackgroundColor(getResources().getColor(R.color.header_strip_color_faded));
                }
            }
        }else{
            if ( startPairingButton !=null) {
                startPairingButton.setEnabled(false);
                startPairingButton.setBackgroundColor(ContextCompat.getColor(this,R.color.header_strip_color_faded));
            }

        }
        // When no device was kept, no adapter is set and socketAdapter stays null.
        if(bluetoothDeviceListWithoutMac!=null && bluetoothDeviceListWithoutMac.size()>0){
            socketAdapter= new SocketAdapter(this,bluetoothDeviceListWithoutMac);
            socketListView.setAdapter(socketAdapter);
        }

        // Custom texts are applied last, over the layout's defaults.
        setCustomText();
    }

    /**
     * Sets the localised title, hides the save button, and wires the back button to set the
     * pairing result and close with a slide that follows the layout direction.
     */
    private void initToolbar(){
        toolbar = findViewById(R.id.toolbar_ezpair);
        title = findViewById(R.id.toolbar_title_txt);
        if(IvendPOSApp.isCustomTextNeeded){
            title.setText(IvendPOSApp.getCustomLangText("Ezpair_Header_Txt",this, R.string.Ezpair_Header_Txt));
        }
        else{
            title.setText(getResources().getString(R.string.Ezpair_Header_Txt));
        }
        CommonMethods.setFortDisplayBold(this,title);

        saveButton =(ImageButton) findViewById(R.id.saveButton);
        // INVISIBLE rather than GONE, so the button still takes up its space in the toolbar.
        saveButton.setVisibility(View.INVISIBLE);

        backButton =(ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the same result logic as the back key in onKeyDown.
                if(isPairingCompleted) {
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                }else{
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_CANCELED, returnIntent);
                }
                finish();
                // Animate the transition according to the layout direction
                if(CommonMethods.isRTL()) {
                    // Right-to-left layouts slide the opposite way, mirroring the left-to-right
                    // animation.
                    overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                }else{
                    overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                }
            }
        });

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after the setSupportActionBar call above, so this
        // order must be kept.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }


    /**
     * Unregistering a receiver removes all of its filters, so one call covers the five
     * registrations made in onCreate.
     */
    @Override
    protected void onDestroy() {
        //To unregister the New Item Receivers

        if ( _newItemsReceiver != null)
            this.unregisterReceiver(_newItemsReceiver);

        //Decrease the view count
        IvendPOSApp.getSingletonObject().decreaseViewCount();

        // Reached after the view count is lowered, which balances the increase in onCreate.
        super.onDestroy();
    }

    /*
     * Given to capture the key "back" button pressed.
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key gives the same result and animation as the toolbar back button; returning
        // true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Send the pairing result back to the caller
            Intent returnIntent = new Intent();

            if(isPairingCompleted) {
                setResult(Activity.RESULT_OK, returnIntent);
            }else{
                setResult(Activity.RESULT_CANCELED, returnIntent);
            }

            // To finish this Activity
            this.finish();

            // Animate the transition according to the layout direction
            if(CommonMethods.isRTL()) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }else{
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Replaces the description and button texts only when custom text is needed; otherwise the
     * layout's own strings stay.
     */
    private void setCustomText() {
        TextView startDescription=(TextView)findViewById(R.id.ezpairScannerDes);
        Button startbtn=(Button)findViewById(R.id.buttonPairToScanner);
        if(IvendPOSApp.isCustomTextNeeded){
            IvendPOSApp.setCustomLangText("Ezpair_Scanner_Pairing_Msg",startDescription);
            IvendPOSApp.setCustomLangText("Pair_to_Scanner_Txt",startbtn);
        }
    }
    /**
     * Returns the custom text for id when custom text is enabled, and otherwise the resource
     * string given by defaultStringId.
     */
    private String getCustomizeTextRes(String id, int defaultStringId){
        if(IvendPOSApp.isCustomTextNeeded){
            return IvendPOSApp.getCustomLangText(id,this, defaultStringId);
        }
        return getResources().getString(defaultStringId);
    }
    /**
     * Starts pairing by showing a Progress dialog; the broadcast itself is sent from the dialog's
     * onStart.
     */
    private View.OnClickListener _onStartPairing = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Showing the progress dialog starts EZ pairing with the selected device
            int position = socketAdapter.getLvItemPosition();
            // A position of -1 means no row is selected, and the click then does nothing. The
            // position indexes bluetoothDeviceList, the list with addresses, while the rows show
            // bluetoothDeviceListWithoutMac.
            if ( bluetoothDeviceList != null && bluetoothDeviceList.size() > 0 && position != -1){

                _deviceSelectedToPairWith = bluetoothDeviceList.get(position);
                if ( _deviceSelectedToPairWith !=  null){
                    progressDialog = new Progress(EZPairActivity.this);
                    progressDialog.setTitle(getCustomizeTextRes("Ezpair_to_Scanner_Alert",R.string.Ezpair_to_Scanner_Alert));
                    progressDialog.setMessage(getCustomizeTextRes("Ezpair_to_Scanner_Loading_Msg",R.string.Ezpair_to_Scanner_Loading_Msg));
                    // Not cancelable, so it closes only through the error or completion
                    // broadcasts.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }
        }
    };

    /**
     * Ties the pairing broadcasts to the dialog's lifecycle: start in onStart, stop in onStop.
     */
    private class Progress extends ProgressDialog {

        public Progress(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();

            Intent startIntent = new Intent(IvendPOSApp.START_EZ_PAIR);

            // If no entry was selected, no start broadcast is sent.
            if ( _deviceSelectedToPairWith != null){
                // Strip the trailing newline and MAC address, leaving the device name
                if (_deviceSelectedToPairWith.length() > 18){
                    // The field itself is overwritten, so after this it holds only the name.
                    _deviceSelectedToPairWith = _deviceSelectedToPairWith.substring(0,_deviceSelectedToPairWith.length()-18);
                }
                startIntent.putExtra(IvendPOSApp.EXTRA_EZ_PAIR_DEVICE, _deviceSelectedToPairWith);
                startIntent.putExtra(IvendPOSApp.EXTRA_EZ_PAIR_HOST_ADDRESS, _hostBluetoothAddress);

                sendBroadcast(startIntent);
            }
        }

        @Override
        protected void onStop() {
            super.onStop();

            // Sent on every stop, including dismissal after an error or after completion.
            Intent stopIntent = new Intent(IvendPOSApp.STOP_EZ_PAIR);
            sendBroadcast(stopIntent);

        }

        @Override
        public void show() {
            super.show();
        }

    }

}
