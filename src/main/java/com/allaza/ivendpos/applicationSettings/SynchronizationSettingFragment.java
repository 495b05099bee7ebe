/*
 * Shows the synchronization settings screen. It loads stored auto-sync, fixed-time, purge,
 * auto-validate, silent-sync and record-limit preferences into switches, pickers and a text field,
 * and lets the user edit them in two expandable picker panels. It writes them back through
 * AppSharedPreferences when the toolbar save button is pressed. The view is inflated and wired
 * once in onCreate, and onCreateView only hands it back. Picker choices wait in syncTimeStr and
 * purgeTrxDateStr until Save; the sync panel's Set button is the exception, because it writes
 * AutoSync at once. A shared touch listener reads each view's "true"/"false" tag to lock or unlock
 * page scrolling while pickers are dragged.
 */
package com.allaza.ivendpos.applicationSettings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.constants.LockableScrollView;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.InputFilterMinMax;
import com.allaza.ivendpos.utility.Mylog;

import java.util.Calendar;

/**
 * One instance serves as the click listener for the save button, both panel rows, their arrows and
 * all four panel buttons, and as the checked-change listener for the switches; both callbacks
 * dispatch on the view id.
 */
public class SynchronizationSettingFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    final static String TAG = "SynchronizationSettingFragment";
    private LockableScrollView scrollViewSynchronization;
    private AppCompatActivity activity;
    private RelativeLayout layoutSyncTime, layoutTimePicker, layoutCancelSet, purgeTrxDataHeadingLinerLayout;
    private TimePicker timePickerFixedTime;
    private NumberPicker numberPickerFixedTime;
    private ImageView syncPopUpBtn, purgeTrxDataArrowImg;
    private Button cancelBtn, setBtn, purgeTrxDataCancelBtn, purgeTrxDataSetBtn;
    private SwitchCompat switchFixedTime, switchAutoValidate,
            syncSettingsAutoSyncSwitch, syncSettingsDataPurgeSwitch, silentSyncSwitch;
    private EditText syncRecordEdTxt;
    /**
     * syncTimeStr holds the pending sync interval. It is either a count of seconds such as "900",
     * or "f<hour>-<minute>" for a fixed time such as "f14-5". It is null until Set is pressed or a
     * stored value is restored. purgeTrxDateStr holds the pending purge period as an entry of
     * purgeTimeDataArray.
     */
    private String syncTimeStr, purgeTrxDateStr;
    /**
     * These are the displayed values of the two number pickers. Because each picker runs from 0 to
     * length - 1, a picker's value is always a valid index into its array.
     */
    private String[] fixedTimeIntervalSwitchBtnOff, purgeTimeDataArray;
    private LinearLayout purgeTrxDataCancelSetLinearLayout;
    private RelativeLayout purgeTrxDataTimePickerLinearLayout;
    private ImageButton backButton, saveButton;
    private Toolbar toolbar;
    private TextView title;
    private View timePickerOuterView, purgeTrxDataTimePickerDivider;
    private NumberPicker purgeTrxDataFixedNumberPicker;
    /**
     * This is the root view, inflated once in onCreate. Every findViewById in this class goes
     * through it, so it must exist before initToolbar and initializeTheUI run.
     */
    private View viewer;
    /**
     * Views tagged "false" (the pickers, their panels and, depending on stored flags, the
     * switches) lock the scroll view while touched. Any other tag, including the scroll view's own
     * "true", unlocks it.
     */
    View.OnTouchListener customOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getTag() == "false") {
                scrollViewSynchronization.setIsScrollable(false);
                // Returning false in both branches leaves the event unconsumed, so the touched
                // view still handles its own drag or tap.
                return false;
            }
            scrollViewSynchronization.setIsScrollable(true);
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating here with no parent means the whole screen is built and filled from
        // preferences once per fragment instance, before onCreateView is called.
        viewer=getActivity().getLayoutInflater().inflate(R.layout.activity_synchronization,null,false);
        // Both arrays must be loaded before initializeTheUI, because fill_numPicker,
        // fillPurgeNumPicker and setSynchronizationSetting index into them.
        fixedTimeIntervalSwitchBtnOff = getResources().getStringArray(R.array.arr_fixedTime_Switch_btn_off);
        purgeTimeDataArray = getResources().getStringArray(R.array.arr_purge_time_data);
        initToolbar();
        initializeTheUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view already built in onCreate; no inflation or preference loading happens
        // here.
        return viewer;
    }


    //Initialise the toolbar
    private void initToolbar() {
        // The cast requires the host activity to be an AppCompatActivity, since the toolbar is
        // installed with setSupportActionBar.
        activity = (AppCompatActivity) getActivity();
        toolbar = viewer.findViewById(R.id.customer_edit_toolbar);
        title = viewer.findViewById(R.id.toolbar_title_txt);
        // With custom text enabled, the title comes from the key "Setup_SyncSettings", falling
        // back to the string resource passed alongside it.
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Setup_SyncSettings", getActivity(), R.string.Setup_SyncSettings));
        } else {
            title.setText(getResources().getString(R.string.Setup_SyncSettings));
        }

        CommonMethods.setFortDisplayBold(getActivity(), title);

        saveButton = viewer.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);

        backButton = viewer.findViewById(R.id.backButton);
        // The back button is hidden, so save is the only action this toolbar offers.
        backButton.setVisibility(View.GONE);
        activity.setSupportActionBar(toolbar);
        // The action bar's own title is disabled because the title is shown in the toolbar's
        // custom TextView.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * This function initially defines the various views.
     * It also defines their OnCheckedChangeListener and sets ClickListener on them.
     */
    private void initializeTheUI() {
        findIds();

        // Switch states are restored before any checked-change listener is attached further down,
        // so restoring them does not run onCheckedChanged or open the sync panel.
        syncSettingsDataPurgeSwitch.setChecked(AppSharedPreferences.getBoolean("DataPurge", false));

        switchFixedTime.setChecked(AppSharedPreferences.getBoolean("IsFixedTimeOn", false));
        syncSettingsAutoSyncSwitch.setChecked(AppSharedPreferences.getBoolean("AutoSync", false));

        timePickerFixedTime.setIs24HourView(false);

        // The time picker starts at the current time. setSynchronizationSetting overwrites it only
        // when a fixed sync time ("f…") is stored.
        final Calendar c = Calendar.getInstance(); // calendar instance
        final int hour = c.get(Calendar.HOUR_OF_DAY);
        final int minute = c.get(Calendar.MINUTE);

        timePickerFixedTime.setCurrentHour(hour);
        timePickerFixedTime.setCurrentMinute(minute);


        // Blocking descendant focus keeps the pickers' inner text fields from taking focus, so
        // values change only by scrolling the wheels.
        timePickerFixedTime.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        numberPickerFixedTime.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        purgeTrxDataFixedNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setTagForTouchListener();

        // The pickers get their ranges and displayed values before setSynchronizationSetting calls
        // setValue on them, since NumberPicker clamps a value to its current min and max.
        fill_numPicker();
        fillPurgeNumPicker();
        setSynchronizationSetting();

        syncPopUpBtn.setOnClickListener(this);
        layoutSyncTime.setOnClickListener(this);

        purgeTrxDataHeadingLinerLayout.setOnClickListener(this);
        purgeTrxDataArrowImg.setOnClickListener(this);

        cancelBtn.setOnClickListener(this);
        setBtn.setOnClickListener(this);

        purgeTrxDataCancelBtn.setOnClickListener(this);
        purgeTrxDataSetBtn.setOnClickListener(this);

        if (switchFixedTime != null) {
            switchFixedTime.setOnCheckedChangeListener(this);
            switchAutoValidate.setOnCheckedChangeListener(this);
            syncSettingsDataPurgeSwitch.setOnCheckedChangeListener(this);
            syncSettingsAutoSyncSwitch.setOnCheckedChangeListener(this);
        }
        //To limit minimum number value as 1 and maximum as 100
        syncRecordEdTxt.setFilters(new InputFilter[]{new InputFilterMinMax(1, 100)});


        syncSettingsAutoSyncSwitch.setOnCheckedChangeListener(this);
        // Fonts and custom-language labels are applied last, after every view has been looked up.
        setCustomText();
    }


    /**
     * Links the corresponding views to their respective views.
     */
    private void findIds() {
        // Every field below is filled only here, so this must run before any other setup touches
        // the views.
        scrollViewSynchronization = viewer.findViewById(R.id.sync_scrollview);
        switchAutoValidate = viewer.findViewById(R.id.sync_auto_validate_switch);

        layoutSyncTime = viewer.findViewById(R.id.sync_time_layout);
        timePickerOuterView = viewer.findViewById(R.id.sync_time_picker_divider);
        layoutTimePicker = viewer.findViewById(R.id.sync_time_picker_layout);

        layoutCancelSet = viewer.findViewById(R.id.layout_cancel_set);
        syncPopUpBtn = viewer.findViewById(R.id.sync_time_arrow);
        cancelBtn = viewer.findViewById(R.id.btn_Cancel);
        setBtn = viewer.findViewById(R.id.btn_Set);
        silentSyncSwitch = viewer.findViewById(R.id.sync_silent_sync_switch);

        timePickerFixedTime = viewer.findViewById(R.id.sync_fixed_time_picker);
        numberPickerFixedTime = viewer.findViewById(R.id.sync_fixed_number_picker);
        switchFixedTime = viewer.findViewById(R.id.sync_fixed_time_switch);
        syncSettingsAutoSyncSwitch = viewer.findViewById(R.id.sync_auto_sync_switch);

        purgeTrxDataTimePickerDivider = viewer.findViewById(R.id.sync_purge_trx_data_divider);
        purgeTrxDataHeadingLinerLayout = viewer.findViewById(R.id.sync_purge_trx_data_value_layout);
        purgeTrxDataCancelSetLinearLayout = viewer.findViewById(R.id.sync_purge_trx_data_cancel_set_layout);
        purgeTrxDataTimePickerLinearLayout = viewer.findViewById(R.id.sync_purge_trx_data_picker_layout);
        purgeTrxDataFixedNumberPicker = viewer.findViewById(R.id.sync_purge_trx_data_picker);
        purgeTrxDataCancelBtn = viewer.findViewById(R.id.sync_purge_trx_data_cancel_btn);
        purgeTrxDataSetBtn = viewer.findViewById(R.id.sync_purge_trx_data_set_btn);
        purgeTrxDataArrowImg = viewer.findViewById(R.id.sync_purge_trx_data_value_arrow);

        syncSettingsDataPurgeSwitch = viewer.findViewById(R.id.sync_data_purge_switch);
        syncRecordEdTxt = viewer.findViewById(R.id.sync_record_limit_ed_txt);
    }

    /**
     * Defines the tag value for the Touch listeners of various views
     */
    private void setTagForTouchListener() {

        // The tag is read by customOnTouchListener, and "false" means touching this view locks
        // scrolling.
        numberPickerFixedTime.setOnTouchListener(customOnTouchListener);

        numberPickerFixedTime.setTag("false");

        timePickerFixedTime.setOnTouchListener(customOnTouchListener);

        timePickerFixedTime.setTag("false");

        switchFixedTime.setOnTouchListener(customOnTouchListener);

        switchFixedTime.setTag("false");

        layoutTimePicker.setOnTouchListener(customOnTouchListener);

        layoutTimePicker.setTag("false");

        scrollViewSynchronization.setOnTouchListener(customOnTouchListener);

        scrollViewSynchronization.setTag("true");

        switchFixedTime.setOnTouchListener(customOnTouchListener);

        // The switch's final tag follows the stored IsFixedTimeOn flag. When the flag is absent
        // the default true applies, giving the tag "false", which locks scrolling.
        if (AppSharedPreferences.getBoolean("IsFixedTimeOn", true)) {
            switchFixedTime.setTag("false");
        } else {
            switchFixedTime.setTag("true");
        }
        syncSettingsAutoSyncSwitch.setOnTouchListener(customOnTouchListener);
        syncSettingsAutoSyncSwitch.setTag("false");

        syncSettingsAutoSyncSwitch.setOnTouchListener(customOnTouchListener);
        // Tagged the same way as switchFixedTime, from AutoSync: stored true or absent gives
        // "false", stored false gives "true".
        if (AppSharedPreferences.getBoolean("AutoSync", true)) {
            syncSettingsAutoSyncSwitch.setTag("false");
        } else {
            syncSettingsAutoSyncSwitch.setTag("true");
        }

        syncSettingsDataPurgeSwitch.setOnTouchListener(customOnTouchListener);
        syncSettingsDataPurgeSwitch.setTag("false");

        syncSettingsDataPurgeSwitch.setOnTouchListener(customOnTouchListener);
        // Tagged the same way again from DataPurge, so touching the purge switch unlocks scrolling
        // only when DataPurge is stored as false.
        if (AppSharedPreferences.getBoolean("DataPurge", true)) {
            syncSettingsDataPurgeSwitch.setTag("false");
        } else {
            syncSettingsDataPurgeSwitch.setTag("true");
        }

        // The purge panel and its picker lock scrolling. Only this touch listener ever sets
        // scrolling back to true; closing a panel does not.
        purgeTrxDataTimePickerLinearLayout.setOnTouchListener(customOnTouchListener);

        purgeTrxDataTimePickerLinearLayout.setTag("false");

        purgeTrxDataFixedNumberPicker.setOnTouchListener(customOnTouchListener);

        purgeTrxDataFixedNumberPicker.setTag("false");
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the auto-sync and fixed-time switches react here. The auto-validate and data-purge
        // switches reach the default branch, so their state matters only when Save reads it.
        switch (buttonView.getId()) {
            case R.id.sync_auto_sync_switch:
                // Silent sync cannot stay on without auto sync, so turning auto sync off also
                // turns silent sync off. onSaveBtnClick enforces the same rule when it stores
                // SilentSync.
                if (!isChecked)
                    silentSyncSwitch.setChecked(false);

                break;
            case R.id.sync_fixed_time_switch://sync setting fixed time switch
                // Toggling the fixed-time switch reopens the picker panel with the picker matching
                // the new state. That is the time picker when checked and the interval number
                // picker otherwise.
                check_switch_fixed_Time();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveButton:
                onSaveBtnClick();
                break;
            case R.id.sync_time_layout:
                // The row and its arrow both toggle the same sync-time panel.
                onSyncPopupRowClick();
                break;
            case R.id.sync_time_arrow:
                onSyncPopupRowClick();
                break;
            case R.id.sync_purge_trx_data_value_layout:
                onPurgeTrxRowClick();
                break;
            case R.id.sync_purge_trx_data_value_arrow:
                onPurgeTrxRowClick();
                break;
            case R.id.btn_Cancel:
                // Cancel only closes the panel. syncTimeStr keeps whatever it held, so an earlier
                // Set or restored value still gets saved.
                switchFixedTimeOff();
                break;
            case R.id.btn_Set:
                onSetBtnClick();
                break;
            case R.id.sync_purge_trx_data_cancel_btn:
                switchFixedTimeOffPurgeTrxData();
                break;
            case R.id.sync_purge_trx_data_set_btn:
                // The picker's value indexes the displayed array directly, so the chosen label
                // itself becomes the pending purge period. It reaches preferences only through
                // Save while the purge switch is on.
                purgeTrxDateStr = purgeTimeDataArray[purgeTrxDataFixedNumberPicker.getValue()];
                switchFixedTimeOffPurgeTrxData();
                break;
            default:
                break;
        }

    }

    /**
     * Defines the OnClick event of the layout which contains fix time pickers layout
     * included forDisplay or hide as controlling accordingly.
     */
    private void onSyncPopupRowClick() {
        //sync setting time picker layout
        if (layoutCancelSet.getVisibility() == View.GONE) {
            // The visibility of the Cancel/Set row doubles as the panel's open or closed state.
            switchFixedTimeOn();
        } else {
            switchFixedTimeOff();
        }
    }

    /**
     * This function defines the OnClick event which will perform when clicking on purgeTrxData
     * time picker heading layout included forDisplay or hide as controlling accordingly.
     */
    private void onPurgeTrxRowClick() {
        //purge transaction data picker layout
        if (purgeTrxDataTimePickerLinearLayout.getVisibility() == View.GONE) {
            // The purge panel's open state is read from its picker layout's visibility.
            switchFixedTimeOnPurgeTrxData();
        } else {
            switchFixedTimeOffPurgeTrxData();
        }
    }

    /**
     * This function define the OnClickEvent of the Save Button which validates the input and
     * saves the entered values of the various fields.
     */
    private void onSaveBtnClick() {
        //Save event on Sync Setting layout
        int isRecordCountValid = isSyncRecordLimitValid();
        // Nothing is saved when validation fails. 1 means above 100, 2 means below 10, and each
        // shows its own alert.
        if (isRecordCountValid == 1) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_SyncRecordLimitExceedMsg, "Setup_SyncRecordLimitExceedMsg", null);
        } else if (isRecordCountValid == 2) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_SyncRecordLimitDeceedMsg, "Setup_SyncRecordLimitDeceedMsg", null);
        } else {
            // A valid save clears the app-wide checkToLaunchTaskTopActivity flag before any
            // preference is written.
            if (IvendPOSApp.checkToLaunchTaskTopActivity) {
                IvendPOSApp.checkToLaunchTaskTopActivity = false;
            }
            // The notification is cancelled only when auto sync was stored as on and is now
            // switched off. Because onSetBtnClick writes AutoSync as true immediately, pressing
            // Set and then turning the switch off still takes this path.
            if (!syncSettingsAutoSyncSwitch.isChecked()) {
                if (AppSharedPreferences.getBoolean("AutoSync", false)) {
                    CommonMethods.cancelSyncNotification(getActivity().getApplicationContext());
                }
            }

            // SyncTimeInterval is written only while auto sync is on; otherwise the stored
            // interval is left untouched. A null or empty pending value falls back to "f00-01"
            // when fixed time is checked, and to "60" seconds otherwise.
            if (syncSettingsAutoSyncSwitch.isChecked()) {
                if (syncTimeStr != null) {
                    if (!syncTimeStr.equals("")) {
                        AppSharedPreferences.putString("SyncTimeInterval", syncTimeStr);
                    } else {
                        if (switchFixedTime.isChecked()) {
                            syncTimeStr = "f00-01";
                        } else {
                            syncTimeStr = "60";
                        }
                        AppSharedPreferences.putString("SyncTimeInterval", syncTimeStr);
                    }
                } else {
                    if (switchFixedTime.isChecked()) {
                        syncTimeStr = "f00-01";
                    } else {
                        syncTimeStr = "60";
                    }
                    AppSharedPreferences.putString("SyncTimeInterval", syncTimeStr);
                }
            }

            //Save the purge period only when data purge is switched on
            if (syncSettingsDataPurgeSwitch.isChecked()) {
                // A null or empty pending purge period is stored as "7 Days", the same default
                // setSynchronizationSetting reads back.
                if (purgeTrxDateStr != null) {
                    if (!purgeTrxDateStr.equals("")) {
                        AppSharedPreferences.putString("PurgeTransactionData", purgeTrxDateStr);
                    } else {
                        AppSharedPreferences.putString("PurgeTransactionData", "7 Days");
                    }
                } else {
                    AppSharedPreferences.putString("PurgeTransactionData", "7 Days");
                }
            }
            // These four flags are stored on every valid save, whatever the panels hold.
            AppSharedPreferences.putBoolean("IsFixedTimeOn", switchFixedTime.isChecked());
            AppSharedPreferences.putBoolean("AutoValidateTransaction", switchAutoValidate.isChecked());
            AppSharedPreferences.putBoolean("DataPurge", syncSettingsDataPurgeSwitch.isChecked());
            AppSharedPreferences.putBoolean("AutoSync", syncSettingsAutoSyncSwitch.isChecked());
            // SilentSync is forced to false whenever auto sync is off, whatever the silent switch
            // shows.
            if (syncSettingsAutoSyncSwitch.isChecked()) {
                AppSharedPreferences.putBoolean("SilentSync", silentSyncSwitch.isChecked());
            } else {
                AppSharedPreferences.putBoolean("SilentSync", false);
            }
            // A blank field stores 100, the same default setSynchronizationSetting loads.
            // Otherwise the trimmed text is parsed, as in isSyncRecordLimitValid.
            if (syncRecordEdTxt.getText().toString().trim().equals("")) {
                AppSharedPreferences.putInt("SyncRecordCount", 100);
            } else {
                AppSharedPreferences.putInt("SyncRecordCount",
                        Integer.parseInt(syncRecordEdTxt.getText().toString().trim())
                );
            }
            // The notification is recreated on every valid save while auto sync is on, not only
            // when a setting changed, and only after all preferences above are written.
            if (syncSettingsAutoSyncSwitch.isChecked()) {
                CommonMethods.createSyncNotification(getActivity().getApplicationContext());
            }
        }
    }

    /**
     * Validates the entered count value for SyncRecordLimit
     *
     * @return returns 1 if the count value is greater than 100.
     * -> Returns 2 if the count is less than 10
     * -> Returns 0 in other case.
     */
    private int isSyncRecordLimitValid() {
        // A blank field counts as valid here, and onSaveBtnClick then stores the default of 100.
        if (syncRecordEdTxt.getText().toString().trim().equals("")) {
            return 0;
        }
        // Examples: "150" returns 1, "5" returns 2, and "50" returns 0. Both bounds are inclusive,
        // so 10 and 100 pass.
        int value = Integer.parseInt(syncRecordEdTxt.getText().toString().trim());
        if (value > 100) {
            return 1;
        } else if (value < 10) {
            return 2;
        }
        return 0;
    }

    /**
     * This function defines the onClick event of the set button included in the layout which
     * contains the various options for fixed time sync.(Every(x) hours/min.). And also, sets the
     * syncTime on AutoSYnc
     */
    private void onSetBtnClick() {
        if (switchFixedTime.isChecked()) {
            // getCurrentHour is 0–23 even though the picker shows a 12-hour clock. 2:05 PM
            // therefore gives "f14-5", with no zero padding, which setSynchronizationSetting
            // parses back with Integer.parseInt.
            int currentHour = timePickerFixedTime.getCurrentHour();
            int currentMinute = timePickerFixedTime.getCurrentMinute();
            Mylog.i("PhSync", "currentHour=" + currentHour);
            Mylog.i("PhSync", "currentMinute=" + currentMinute);
            syncTimeStr = "f" + currentHour + "-" + currentMinute;
        } else {
            // The selected label is converted to seconds. For example, "Every 15 minutes" gives
            // "900".
            int timeInSecond = convertFixedTimeStringToSeconds(fixedTimeIntervalSwitchBtnOff[numberPickerFixedTime.getValue()]);
            if (timeInSecond > 0) {
                syncTimeStr = timeInSecond + "";
            } else {
                // A label whose unit is neither minute(s) nor hour(s) converts to 0, so
                // syncTimeStr becomes null and Save falls back to "60" or "f00-01".
                syncTimeStr = null;
            }

        }

        // AutoSync is persisted here right away, before Save, and the switch is checked to match.
        // Checking it does not touch silent sync, since onCheckedChanged reacts only to
        // unchecking.
        AppSharedPreferences.putBoolean("AutoSync", true);
        syncSettingsAutoSyncSwitch.setChecked(true);

        switchFixedTimeOff();
    }

    /**
     * Converts the passed string into an integer seconds.
     *
     * @param value String that needs to converted
     * @return returns the integer seconds of the passed string value as per  hour/min.
     */
    private int convertFixedTimeStringToSeconds(String value) {
        // The label must have at least three space-separated words, with the number second and the
        // unit third. For example, "Every 2 hours" gives words[1] = "2" and words[2] = "hours".
        String words[] = value.split(" ");
        String timeS = words[1];
        String timeIdent = words[2];
        //timeIdent contains words like minutes/minute/hours/hour...
        int timeInSecond = convertTimeIntoSecond(Integer.parseInt(timeS), timeIdent.trim());
        return timeInSecond;

    }

    /**
     * This function converts the minutes and hours into the integer seconds
     *
     * @param time          value that needs to converted
     * @param timeIndicator string whether in minutes or hours and their plural
     * @return Returns the seconds equivalent to the minute or hour passed.
     */
    private int convertTimeIntoSecond(int time, String timeIndicator) {
        // Units are matched ignoring case, singular or plural. 15 with "minutes" gives 900, 2 with
        // "hours" gives 7200, and any other unit gives 0.
        if (timeIndicator.equalsIgnoreCase("minutes")
                || timeIndicator.equalsIgnoreCase("minute")) {
            return time * 60;
        } else if (timeIndicator.equalsIgnoreCase("hour")
                || timeIndicator.equalsIgnoreCase("hours")) {
            time = time * 60;
            return time * 60;
        }
        return 0;
    }

    /**
     * This function is defined to call when the saved setting values will be assigned to different
     * corresponding views
     */
    private void setSynchronizationSetting() {
        // These values are restored before any listener is attached in initializeTheUI, so they
        // trigger no side effects.
        syncRecordEdTxt.setText("" + AppSharedPreferences.getInt("SyncRecordCount", 100));
        switchAutoValidate.setChecked(AppSharedPreferences.getBoolean("AutoValidateTransaction", false));
        silentSyncSwitch.setChecked(AppSharedPreferences.getBoolean("SilentSync", false));
        // The purge picker position is restored only when DataPurge is on. A stored period that
        // matches no array entry leaves the picker where it was, at index 0 initially, while
        // purgeTrxDateStr still holds the stored text.
        if (AppSharedPreferences.getBoolean("DataPurge", false)) {
            purgeTrxDateStr = AppSharedPreferences.getString("PurgeTransactionData", "7 Days");
            if (purgeTrxDateStr != null) {
                for (int i = 0; i < purgeTimeDataArray.length; i++) {
                    if (purgeTimeDataArray[i].equals(purgeTrxDateStr.trim())) {
                        purgeTrxDataFixedNumberPicker.setValue(i);
                        break;
                    }
                }
            }
        }
        // "No" acts as the marker for "never saved". In that case syncTimeStr stays null and the
        // pickers keep their defaults.
        if (!AppSharedPreferences.getString("SyncTimeInterval", "No").equals("No")) {
            String getTime[] = AppSharedPreferences.getString("SyncTimeInterval", "No").trim().split("-");
            // Splitting on "-" separates the two formats. "900" gives ["900"], which is handled as
            // seconds, while "f14-5" gives ["f14", "5"], which is handled as a fixed time.
            if (!getTime[0].trim().startsWith("f")) {
                // The seconds are turned back into a label so the matching picker entry can be
                // found. For example, "900" becomes "Every 15 minutes".
                String timeInterval = getFixedTimeString(getTime[0].trim());
                // loop for get index
                int index = 0;
                // If no entry equals the rebuilt label, index stays 0 and the first entry is
                // selected, but syncTimeStr still keeps the stored seconds.
                for (int i = 0; i < fixedTimeIntervalSwitchBtnOff.length; i++) {
                    if (fixedTimeIntervalSwitchBtnOff[i].equals(timeInterval)) {
                        index = i;
                        break;
                    }
                }
                numberPickerFixedTime.setValue(index);
                syncTimeStr = getTime[0].trim();

            } else {
                // An "f" value with no "-" part falls back to 1:00, and syncTimeStr becomes
                // "f1-0".
                if (getTime.length < 2) {
                    timePickerFixedTime.setCurrentHour(1);
                    timePickerFixedTime.setCurrentMinute(00);
                    syncTimeStr = "f" + 1 + "-" + 00;
                } else {
                    // The leading "f" is dropped from the hour. For example, "f14-5" sets the
                    // picker to 14:05 and rebuilds syncTimeStr as "f14-5".
                    String getHour = getTime[0].substring(1);
                    timePickerFixedTime.setCurrentHour(Integer.parseInt(getHour));
                    timePickerFixedTime.setCurrentMinute(Integer.parseInt(getTime[1]));
                    syncTimeStr = "f" + Integer.parseInt(getHour) + "-" + Integer.parseInt(getTime[1]);
                }
            }
        }


    }


    /**
     * Converts the passed parameter into the time string
     *
     * @param value seconds to convert into string
     * @return Returns the interpreted string expression for the time (hours/min)
     */
    private String getFixedTimeString(String value) {
        // Seconds become whole minutes by integer division, and zero or negative input becomes 0.
        // For example, "900" gives 15 minutes and "3600" gives 60 minutes.
        int fixedTime = Integer.parseInt(value);
        if (fixedTime > 0) {
            fixedTime = fixedTime / 60; //convert to minute
        } else {
            fixedTime = 0;
        }
        String displayTime;
        // Up to 30 minutes is shown in minutes. Anything else is divided again into whole hours,
        // so 60 minutes gives "Every 1 hour" and 0 gives "Every 0 hours".
        if (fixedTime > 0 && fixedTime <= 30) {
            displayTime = fixedTime == 1 ? "Every 1 minute" : "Every " + fixedTime + " minutes";
        } else {
            fixedTime = fixedTime / 60; //convert to hour
            displayTime = fixedTime == 1 ? "Every 1 hour" : "Every " + fixedTime + " hours";
        }
        return displayTime;
    }

    /**
     * This function will display the corresponding View whether fixed time or normal sync on
     * and control the visibility of the rest layouts accordingly.
     */
    private void check_switch_fixed_Time() {

        // Opens the panel layouts but does not show timePickerOuterView or lock scrolling; only
        // switchFixedTimeOn does those.
        layoutTimePicker.setVisibility(View.VISIBLE);
        layoutCancelSet.setVisibility(View.VISIBLE);
        if (switchFixedTime.isChecked()) {
            timePickerFixedTime.setVisibility(View.VISIBLE);
            numberPickerFixedTime.setVisibility(View.GONE);
        } else {
            timePickerFixedTime.setVisibility(View.GONE);
            numberPickerFixedTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This function set the time interval through sync on numberpicker
     * by filling the different values in it
     */
    private void fill_numPicker() {
        // Excluding the picker from its parent's saved-state pass stops a hierarchy state restore
        // from replacing the value set by setSynchronizationSetting. The range 0 to length - 1
        // matches the displayed array, which NumberPicker requires to have at least that many
        // entries.
        numberPickerFixedTime.setSaveFromParentEnabled(false);
        numberPickerFixedTime.setSaveEnabled(true);
        numberPickerFixedTime.setMinValue(0);
        numberPickerFixedTime.setMaxValue(fixedTimeIntervalSwitchBtnOff.length - 1);
        numberPickerFixedTime.setDisplayedValues(fixedTimeIntervalSwitchBtnOff);
    }

    /**
     * Configures the purge picker the same way as fill_numPicker, so its value is an index into
     * purgeTimeDataArray.
     */
    private void fillPurgeNumPicker() {
        purgeTrxDataFixedNumberPicker.setSaveFromParentEnabled(false);
        purgeTrxDataFixedNumberPicker.setSaveEnabled(true);
        purgeTrxDataFixedNumberPicker.setMinValue(0);
        purgeTrxDataFixedNumberPicker.setMaxValue(purgeTimeDataArray.length - 1);
        purgeTrxDataFixedNumberPicker.setDisplayedValues(purgeTimeDataArray);
    }


    /**
     * This function defines the OnCLickEvent of the cancel button included in the fix time picker layout
     * holding the number/time pickers. On clicking of this button all the layout closes itself
     * and leaves that remaining one.
     */
    void switchFixedTimeOff() {//sync setting time picker layout layoutSyncTime

        // Hides every part of the sync-time panel. It does not change syncTimeStr or the switch
        // states.
        timePickerOuterView.setVisibility(View.GONE);
        timePickerFixedTime.setVisibility(View.GONE);
        numberPickerFixedTime.setVisibility(View.GONE);
        layoutTimePicker.setVisibility(View.GONE);
        layoutCancelSet.setVisibility(View.GONE);
    }

    /**
     * This is the counter part of the switchFixedTimeOff. It opens the inner layouts, locks the
     * scrolling and then shows either the timePickerFixedTime or the numberPickerFixedTime
     * depending on whether the fixed time switch is ON or OFF.
     */
    void switchFixedTimeOn() {

        timePickerOuterView.setVisibility(View.VISIBLE);
        scrollViewSynchronization.setIsScrollable(false);
        timePickerFixedTime.setVisibility(View.VISIBLE);
        numberPickerFixedTime.setVisibility(View.GONE);
        layoutTimePicker.setVisibility(View.VISIBLE);
        layoutCancelSet.setVisibility(View.VISIBLE);
        // Reopening the panel resets the fixed-time switch from the stored IsFixedTimeOn flag,
        // defaulting to true, which discards any unsaved toggle. If the state changes,
        // onCheckedChanged runs check_switch_fixed_Time once more.
        switchFixedTime.setChecked(AppSharedPreferences.getBoolean("IsFixedTimeOn", true));
        // This call decides which picker is visible and overrides the time-picker/number-picker
        // visibility set just above.
        check_switch_fixed_Time();

    }

    /**
     * This function defines the OnCLickEvent of the cancel button included in the purge transaction
     * data picker layout. On clicking of this button all the layout closes itself
     * and leaves that remaining one.
     */
    void switchFixedTimeOffPurgeTrxData() {//purge transaction data picker layout
        // Hides every part of the purge panel without changing purgeTrxDateStr.
        purgeTrxDataTimePickerDivider.setVisibility(View.GONE);
        purgeTrxDataFixedNumberPicker.setVisibility(View.GONE);
        purgeTrxDataTimePickerLinearLayout.setVisibility(View.GONE);
        purgeTrxDataCancelSetLinearLayout.setVisibility(View.GONE);
    }

    /**
     * This is the counter part of the switchFixedTimeOffPurgeTrxData. It locks the scrolling and
     * shows the purgeTrxDataFixedNumberPicker together with its layouts.
     */
    void switchFixedTimeOnPurgeTrxData() {//purge transaction data picker layout

        purgeTrxDataTimePickerDivider.setVisibility(View.VISIBLE);
        // Scrolling is locked as the panel opens, so the wheel can be dragged without moving the
        // page.
        scrollViewSynchronization.setIsScrollable(false);
        purgeTrxDataFixedNumberPicker.setVisibility(View.VISIBLE);
        purgeTrxDataTimePickerLinearLayout.setVisibility(View.VISIBLE);
        purgeTrxDataCancelSetLinearLayout.setVisibility(View.VISIBLE);

    }

    /**
     * This function sets the custom lang text on the required views
     */
    private void setCustomText() {
        // These labels are looked up locally because they are used only for fonts and text here.
        TextView syncAutoValidateTxt, syncIntervalTxt, syncAutoSyncOnTxt, syncTimeTxt, syncFixedTimeTxt,
                purgeTrxDataTxt, dataPurgeTxt, purgeTrxDateValueTxt, syncRecordLimitTxt, syncRecordCountTxt, silentSyncTxt;
        syncAutoValidateTxt = viewer.findViewById(R.id.sync_auto_validate_txt);
        syncIntervalTxt = viewer.findViewById(R.id.sync_interval_txt);
        syncAutoSyncOnTxt = viewer.findViewById(R.id.sync_auto_sync_txt);
        syncTimeTxt = viewer.findViewById(R.id.sync_time_txt);
        syncFixedTimeTxt = viewer.findViewById(R.id.sync_fixed_time_txt);
        purgeTrxDataTxt = viewer.findViewById(R.id.sync_purge_trx_data_txt);
        dataPurgeTxt = viewer.findViewById(R.id.sync_data_purge_txt);
        purgeTrxDateValueTxt = viewer.findViewById(R.id.sync_purge_trx_data_value_txt);
        syncRecordLimitTxt = viewer.findViewById(R.id.sync_record_limit_txt);
        syncRecordCountTxt = viewer.findViewById(R.id.sync_record_limit_value_txt);
        silentSyncTxt = viewer.findViewById(R.id.sync_silent_sync_txt);

        CommonMethods.setFortRegular(getActivity(), syncAutoValidateTxt, syncAutoSyncOnTxt,
                syncTimeTxt, syncFixedTimeTxt, dataPurgeTxt, syncRecordCountTxt);
        CommonMethods.setFortRegular(getActivity(), syncIntervalTxt, purgeTrxDataTxt, syncRecordLimitTxt, silentSyncTxt, purgeTrxDateValueTxt);

        // Custom-language text replaces the labels only when the app-wide isCustomTextNeeded flag
        // is set; otherwise the layout's own text stays. Both panels' Cancel and Set buttons share
        // the keys "Common_Cancel" and "set".
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Common_Cancel", cancelBtn);
            IvendPOSApp.setCustomLangText("set", setBtn);
            IvendPOSApp.setCustomLangText("Common_Cancel", purgeTrxDataCancelBtn);
            IvendPOSApp.setCustomLangText("set", purgeTrxDataSetBtn);
            IvendPOSApp.setCustomLangText("Sync_AutoValidateTransaction", syncAutoValidateTxt);
            IvendPOSApp.setCustomLangText("Setup_SyncInterval", syncIntervalTxt);
            IvendPOSApp.setCustomLangText("Setup_ResetAutoSync", syncAutoSyncOnTxt);
            IvendPOSApp.setCustomLangText("Setup_SyncTime", syncTimeTxt);
            IvendPOSApp.setCustomLangText("Setup_FixedTime", syncFixedTimeTxt);
            IvendPOSApp.setCustomLangText("Setup_PurgeTransactionData", purgeTrxDataTxt);
            IvendPOSApp.setCustomLangText("Setup_purgeDataONOff", dataPurgeTxt);
            IvendPOSApp.setCustomLangText("Setup_PurgeTransactionData", purgeTrxDateValueTxt);
            IvendPOSApp.setCustomLangText("Setup_SyncRecordLimitTxt", syncRecordLimitTxt);
            IvendPOSApp.setCustomLangText("Setup_SyncRecordTxt", syncRecordCountTxt);
            IvendPOSApp.setCustomLangText("Setup_SilentSync", silentSyncTxt);
        }
    }


}
