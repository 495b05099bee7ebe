/*
 * Looks up the widgets of a database setup screen on a BaseActivity and switches them all together
 * between an interactive state and a locked state. The constructor only stores the activity.
 * findViewIds must run after the activity has inflated its layout, because it fills every widget
 * field from that layout. diableViews and enableViews are mirror images over the same set of
 * fields. Each field is null-checked, so either call skips widgets the layout lacks, and does
 * nothing at all if findViewIds has not run yet.
 */
package com.allaza.ivendpos.appBase.InitializeDBWeb;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;

public class InitializeDBView {

    /**
     * The activity whose inflated layout supplies every widget; this class only reads it through
     * findViewById.
     */
    private BaseActivity activity;
    /**
     * These widget fields stay null until findViewIds runs, and every use in diableViews and
     * enableViews checks for null first, so a layout that omits some of these ids still works.
     */
    private ImageButton backButton,saveBtn;
    private EditText etServerAddvalue,etApiToken;
    private ListView setuplist;
    private Button initializeBtn,qrCameraButton,apiChkBtn;
    private Button uploadDatabaseButton;
    private Button syncDatabaseButton;

    private Button serverSettingButton;
    private Button configButton;
    private Button syncButton;
    private Button synchronizeButton;
    private RelativeLayout deploymentPopUpLayout;
    private Button hardwareButton;
    private SwitchCompat switchDemoMode, advancedSettingsSwitch, enableSslSwitch, initializeOverTheAirSwitch;

    public InitializeDBView(BaseActivity activity) {
        this.activity=activity;
    }

    /**
     * Each lookup casts to the expected widget type, so an id that resolves to a different view
     * class throws ClassCastException here. An id missing from the current layout just leaves its
     * field null. Calling this again re-reads every field from whatever layout the activity
     * currently shows.
     */
    public void findViewIds() {
        saveBtn = (ImageButton) activity.findViewById(R.id.saveButton);
        switchDemoMode = (SwitchCompat) activity.findViewById(R.id.demo_mode_switch);
        advancedSettingsSwitch = (SwitchCompat) activity.findViewById(R.id.advanced_settings_switch);
        enableSslSwitch = (SwitchCompat) activity.findViewById(R.id.enable_ssl_switch);
        apiChkBtn = (Button) activity.findViewById(R.id.check_server_connectivity_btn);
        etServerAddvalue = (EditText) activity.findViewById(R.id.server_address_ed_txt);
        etApiToken= (EditText) activity.findViewById(R.id.api_token_ed_txt);
        setuplist = (ListView) activity.findViewById(R.id.lv_setUp_List);
        backButton = (ImageButton) activity.findViewById(R.id.backButton);
        initializeBtn = (Button) activity.findViewById(R.id.initialize_btn);
        qrCameraButton = (Button) activity.findViewById(R.id.scan_config_btn);
        uploadDatabaseButton = (Button) activity.findViewById(R.id.upload_database_button);
        syncDatabaseButton = (Button) activity.findViewById(R.id.sync_database_btn);
        initializeOverTheAirSwitch = (SwitchCompat) activity.findViewById(R.id.initialize_over_the_air_switch);

        serverSettingButton=(Button)activity.findViewById(R.id.serverSettingButton);
        configButton=(Button)activity.findViewById(R.id.configButton);
        syncButton=(Button)activity.findViewById(R.id.syncButton);
        synchronizeButton=(Button)activity.findViewById(R.id.synchronizeButton);
        deploymentPopUpLayout=(RelativeLayout)activity.findViewById(R.id.deployment_mode_layout);
        hardwareButton=(Button)activity.findViewById(R.id.hardware_button);
    }

    /**
     * Locks the screen: each present widget gets setEnabled(false), and most also get
     * setClickable(false), so they neither look active nor respond to taps. The save button, the
     * demo, advanced and SSL switches, and the two text fields get their two calls in separate
     * passes, but they end in the same state as the rest.
     */
    public void diableViews() {
        if (initializeBtn!=null) {
            initializeBtn.setClickable(false);
            initializeBtn.setEnabled(false);
        }
        if (setuplist!=null) {
                setuplist.setClickable(false);
                setuplist.setEnabled(false);
        }
        if (backButton!=null) {
            backButton.setClickable(false);
            backButton.setEnabled(false);
        }
        if (saveBtn!=null) {
            saveBtn.setEnabled(false);
        }
        if (switchDemoMode !=null)
        switchDemoMode.setEnabled(false);
        if (advancedSettingsSwitch !=null)
        advancedSettingsSwitch.setEnabled(false);
        if (enableSslSwitch !=null)            enableSslSwitch.setEnabled(false);
        if (apiChkBtn!=null) {
            // The connectivity check button is hidden as well as disabled. INVISIBLE keeps its
            // space in the layout, so neighbouring views do not shift when enableViews shows it
            // again.
            apiChkBtn.setVisibility(View.INVISIBLE);
            apiChkBtn.setEnabled(false);
        }
        if (etServerAddvalue!=null)
                etServerAddvalue.setEnabled(false);
        if (etApiToken!=null)
            etApiToken.setEnabled(false);

        if (saveBtn!=null)  saveBtn.setClickable(false);
        if (switchDemoMode !=null)
            switchDemoMode.setClickable(false);
        if (advancedSettingsSwitch !=null)
            advancedSettingsSwitch.setClickable(false);
        if (enableSslSwitch !=null)            enableSslSwitch.setClickable(false);
        if (etServerAddvalue!=null)
            etServerAddvalue.setClickable(false);
        if (etApiToken!=null)
            etApiToken.setClickable(false);
        // The upload, sync and over-the-air controls repeat the null check for each call; both
        // calls run whenever the view exists, with the same effect as a single guarded block.
        if (uploadDatabaseButton!=null)
            uploadDatabaseButton.setClickable(false);
        if (uploadDatabaseButton!=null)
            uploadDatabaseButton.setEnabled(false);
        if (syncDatabaseButton!=null)
            syncDatabaseButton.setClickable(false);
        if (syncDatabaseButton!=null)
            syncDatabaseButton.setEnabled(false);
        if (initializeOverTheAirSwitch!=null)
            initializeOverTheAirSwitch.setClickable(false);
        if (initializeOverTheAirSwitch!=null)
            initializeOverTheAirSwitch.setEnabled(false);


        if (serverSettingButton!=null){
            serverSettingButton.setClickable(false);
            serverSettingButton.setEnabled(false);
        }
        if (configButton!=null){
            configButton.setClickable(false);
            configButton.setEnabled(false);
        }
        if (syncButton!=null) {
            syncButton.setClickable(false);
            syncButton.setEnabled(false);
        }
        if (synchronizeButton!=null){
            synchronizeButton.setClickable(false);
            synchronizeButton.setEnabled(false);
        }
        // Disabling this container only affects the container itself, because setEnabled on a
        // ViewGroup is not passed down to its child views; children keep their own enabled state.
        if (deploymentPopUpLayout!=null) {
            deploymentPopUpLayout.setClickable(false);
            deploymentPopUpLayout.setEnabled(false);
        }
        if (hardwareButton!=null) {
            hardwareButton.setClickable(false);
            hardwareButton.setEnabled(false);

        }
    }

    /**
     * Reverses diableViews field by field, setting enabled and clickable to true and making the
     * connectivity button visible again. It does not remember the state before the lock, so a
     * widget that was disabled for another reason before diableViews becomes enabled after this
     * call.
     */
    public void enableViews() {
        if (initializeBtn!=null) {
            initializeBtn.setClickable(true);
            initializeBtn.setEnabled(true);
        }
        if (setuplist!=null) {
                setuplist.setClickable(true);
                setuplist.setEnabled(true);
        }
        if (backButton!=null) {
                backButton.setClickable(true);
                backButton.setEnabled(true);
        }
        if (saveBtn!=null) {
            saveBtn.setEnabled(true);
        }
        if (switchDemoMode !=null)
            switchDemoMode.setEnabled(true);
        if (advancedSettingsSwitch !=null)
            advancedSettingsSwitch.setEnabled(true);
        if (enableSslSwitch !=null)            enableSslSwitch.setEnabled(true);
        // Undoes the INVISIBLE set in diableViews; without it the button would be enabled but
        // still hidden.
        if (apiChkBtn!=null) {
            apiChkBtn.setVisibility(View.VISIBLE);
            apiChkBtn.setEnabled(true);
        }
        if (etServerAddvalue!=null)
            etServerAddvalue.setEnabled(true);
        if (etApiToken!=null)
            etApiToken.setEnabled(true);

        if (saveBtn!=null)  saveBtn.setClickable(true);
        if (switchDemoMode !=null)
            switchDemoMode.setClickable(true);
        if (advancedSettingsSwitch !=null)
            advancedSettingsSwitch.setClickable(true);
        if (enableSslSwitch !=null)            enableSslSwitch.setClickable(true);
        if (etServerAddvalue!=null)
            etServerAddvalue.setClickable(true);
        if (etApiToken!=null)
            etApiToken.setClickable(true);
        if (uploadDatabaseButton!=null)
            uploadDatabaseButton.setClickable(true);
        if (uploadDatabaseButton!=null)
            uploadDatabaseButton.setEnabled(true);
        if (syncDatabaseButton!=null)
            syncDatabaseButton.setClickable(true);
        if (syncDatabaseButton!=null)
            syncDatabaseButton.setEnabled(true);
        // Both calls sit under one null check here, unlike the split checks for the same switch in
        // diableViews; the result is the same either way.
        if (initializeOverTheAirSwitch!=null) {
            initializeOverTheAirSwitch.setClickable(true);
            initializeOverTheAirSwitch.setEnabled(true);
        }
        if (serverSettingButton!=null){
            serverSettingButton.setClickable(true);
            serverSettingButton.setEnabled(true);
        }
        if (configButton!=null){
            configButton.setClickable(true);
            configButton.setEnabled(true);
        }
        if (syncButton!=null) {
            syncButton.setClickable(true);
            syncButton.setEnabled(true);
        }
        if (synchronizeButton!=null){
            synchronizeButton.setClickable(true);
            synchronizeButton.setEnabled(true);
        }
        // As in diableViews, this re-enables only the container itself, not its child views.
        if (deploymentPopUpLayout!=null) {
            deploymentPopUpLayout.setClickable(true);
            deploymentPopUpLayout.setEnabled(true);
        }
        if (hardwareButton!=null) {
            hardwareButton.setClickable(true);
            hardwareButton.setEnabled(true);

        }
    }
}
