package com.allaza.ivendpos.zphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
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
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.constants.LockableScrollView;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForConflictClass;
import com.allaza.ivendpos.utility.InputFilterMinMax;
import com.allaza.ivendpos.utility.Mylog;

import java.util.Calendar;

/**
 * Sync settings screen. Values here are written to preferences only on Save; the pickers open in
 * place inside a lockable scroll view.
 */
public class PhSyncSettingScreen extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,OnCustomConflictDialogCancelOkListner{

	static  final String TAG = "SynchronizationSettingFragment";

	/*Toolbar title*/
	TextView title;
	/*UI variables list*/
	private EditText syncRecordEdTxt;
	private LockableScrollView scrollViewSynchronization;;
	private SwitchCompat switchAutoValidate;
	private SwitchCompat silentSyncSwitch;
	private SwitchCompat syncSettingsDataPurgeSwitch;
	private SwitchCompat syncSettingsAutoSyncSwitch;
	private SwitchCompat switchFixedTime;
	private RelativeLayout layoutSyncTime,layoutTimePicker,layoutCancelSet;
	private ImageView syncPopUpBtn;
	private Button cancelBtn,setBtn;
	private TimePicker timePickerFixedTime;
	private NumberPicker numberPickerFixedTime;


	private LinearLayout purgeTrxDataCancelSetLinearLayout;
	private RelativeLayout purgeTrxDataHeadingLinerLayout,purgeTrxDataTimePickerLinearLayout;
	private NumberPicker purgeTrxDataFixedNumberPicker;
	private View purgeTrxDataTimePickerDivider;
	private Button purgeTrxDataCancelBtn,purgeTrxDataSetBtn;
	private ImageView purgeTrxDataArrowImg;

	private String syncTimeStr;
	private String purgeTrxDateStr;
	private View timePickerOuterView;

	private Toolbar toolbar;
	private ImageButton backButton,saveButton;
	private String[] fixedTimeIntervelSwitchBtnOff;
	private String[] purgeTimeDataArray;
	private CustomDialogForConflictClass customDialogClass;

	View.OnTouchListener customOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Touching a view tagged "false" locks scrolling and any other tag unlocks it.
			// Returning false lets the touched view still handle the event itself.
			if(v.getTag()=="false")
			{
				scrollViewSynchronization.setIsScrollable(false);
				return false;
			}
			else
			{
				scrollViewSynchronization.setIsScrollable(true);
				return false;
			}
		}
	};
	private String Fromlogin = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_synchronization);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Stays an empty string when the screen is started without extras.
			Fromlogin = bundle.getString("Fromlogin");
		}
		fixedTimeIntervelSwitchBtnOff = getResources().getStringArray(R.array.arr_fixedTime_Switch_btn_off);
		purgeTimeDataArray = getResources().getStringArray(R.array.arr_purge_time_data);

		/*Initialize the toolbar*/
		initToolbar();
		/*Initialize the UI*/
		initializeTheUI();
	}
	/**
	 * Initialize the toolbar and set save button listener
	 */
	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.sync_setting_toolbar);
		title = (TextView) findViewById(R.id.toolbar_title_txt);
		if(IvendPOSApp.isCustomTextNeeded) {
			title.setText(IvendPOSApp.getCustomLangText("Setup_SyncSettings",this,R.string.Setup_SyncSettings));
		} else {
			title.setText(this.getResources().getString(R.string.Setup_SyncSettings));
		}
		CommonMethods.setFortDisplayBold(this, title);
		saveButton = (ImageButton) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(this);

		backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
		backButton.setOnClickListener(this);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
	}
	/**
	 * I am initialize the UI or set correct value of the UI
	 */
	private void initializeTheUI() {
		findIds();
		/*set the data purge switch value*/
		syncSettingsDataPurgeSwitch.setChecked(AppSharedPreferences.getBoolean("DataPurge",false));
		/*set the fixed time switch vale*/
		switchFixedTime.setChecked(AppSharedPreferences.getBoolean("IsFixedTimeOn",false));

		/*set the auto sync switch value*/
		syncSettingsAutoSyncSwitch.setChecked(AppSharedPreferences.getBoolean("AutoSync",false));
		// Only the display uses AM/PM; getCurrentHour still returns 0 to 23.
		timePickerFixedTime.setIs24HourView(false);
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		// The current time is only a starting value; a stored fixed time replaces it in
		// setSynchronizationSetting.
		timePickerFixedTime.setCurrentHour(hour);
		timePickerFixedTime.setCurrentMinute(minute);
		timePickerFixedTime.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		numberPickerFixedTime.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		purgeTrxDataFixedNumberPicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		setTagForTouchListener();
		// Both pickers need their range and labels before setSynchronizationSetting calls setValue
		// on them.
		fill_numPicker();//fill the fixed Time number picker
		fillPurgeNumPicker();//fill the purge data


		/*Set the synchronization saved setting of the user*/
		setSynchronizationSetting();
		syncPopUpBtn.setOnClickListener(this);
		layoutSyncTime.setOnClickListener(this);

		purgeTrxDataHeadingLinerLayout.setOnClickListener(this);//purge data heading layout
		purgeTrxDataArrowImg.setOnClickListener(this);//purge data dropdown arrow

		cancelBtn.setOnClickListener(this);//cancel the sync popup for fixed time
		setBtn.setOnClickListener(this);//set the popup for fixed time
		purgeTrxDataCancelBtn.setOnClickListener(this);//Purge trx data cancelBtn
		purgeTrxDataSetBtn.setOnClickListener(this);//Purge trx data setBtn

		// Listeners are attached only after the switches are set from preferences. Otherwise
		// restoring the fixed-time switch would fire onCheckedChanged, open the picker and clear
		// syncTimeStr.
		if(switchFixedTime != null){
			switchFixedTime.setOnCheckedChangeListener(this);
			switchAutoValidate.setOnCheckedChangeListener(this);
			syncSettingsDataPurgeSwitch.setOnCheckedChangeListener(this);
			syncSettingsAutoSyncSwitch.setOnCheckedChangeListener(this);
		}

		/*Limit the record count input to 1-100*/
		syncRecordEdTxt.setFilters(new InputFilter[]{ new InputFilterMinMax(1, 100)});
		/*auto sync the switch and check the status*/
		syncSettingsAutoSyncSwitch.setOnCheckedChangeListener(this);

		setCustomText();
	}
	/**
	 * Find the UI of the screen
	 */
	private void findIds() {
		scrollViewSynchronization = (LockableScrollView) findViewById(R.id.sync_scrollview);
		switchAutoValidate = (SwitchCompat) findViewById(R.id.sync_auto_validate_switch);
		layoutSyncTime = (RelativeLayout) findViewById(R.id.sync_time_layout);

		timePickerOuterView = findViewById(R.id.sync_time_picker_divider);
		layoutTimePicker = (RelativeLayout) findViewById(R.id.sync_time_picker_layout);

		layoutCancelSet = (RelativeLayout) findViewById(R.id.layout_cancel_set);
		syncPopUpBtn = (ImageView) findViewById(R.id.sync_time_arrow);
		cancelBtn = (Button)findViewById(R.id.btn_Cancel);
		setBtn = (Button)findViewById(R.id.btn_Set);
		silentSyncSwitch = (SwitchCompat) findViewById(R.id.sync_silent_sync_switch);
		timePickerFixedTime = (TimePicker)findViewById(R.id.sync_fixed_time_picker);
		numberPickerFixedTime = (NumberPicker)findViewById(R.id.sync_fixed_number_picker);
		switchFixedTime = (SwitchCompat)findViewById(R.id.sync_fixed_time_switch);
		syncSettingsAutoSyncSwitch = (SwitchCompat)findViewById(R.id.sync_auto_sync_switch);

		purgeTrxDataTimePickerDivider = findViewById(R.id.sync_purge_trx_data_divider);
		purgeTrxDataHeadingLinerLayout = (RelativeLayout) findViewById(R.id.sync_purge_trx_data_value_layout);
		purgeTrxDataCancelSetLinearLayout = (LinearLayout) findViewById(R.id.sync_purge_trx_data_cancel_set_layout);
		purgeTrxDataTimePickerLinearLayout = (RelativeLayout) findViewById(R.id.sync_purge_trx_data_picker_layout);
		purgeTrxDataFixedNumberPicker = (NumberPicker) findViewById(R.id.sync_purge_trx_data_picker);
		purgeTrxDataCancelBtn = (Button)findViewById(R.id.sync_purge_trx_data_cancel_btn);
		purgeTrxDataSetBtn = (Button)findViewById(R.id.sync_purge_trx_data_set_btn);
		purgeTrxDataArrowImg = (ImageView)findViewById(R.id.sync_purge_trx_data_value_arrow);
		syncSettingsDataPurgeSwitch = (SwitchCompat) findViewById(R.id.sync_data_purge_switch);

		syncRecordEdTxt = (EditText)findViewById(R.id.sync_record_limit_ed_txt);

		Button btnServerSetting = (Button) findViewById(R.id.serverSettingButton);
		Button btnConfiguration = (Button) findViewById(R.id.configButton);
		Button btnSync = (Button) findViewById(R.id.syncButton);
		Button btnSynchronize = (Button) findViewById(R.id.synchronizeButton);
		Button btnHardware = (Button) findViewById(R.id.hardware_button);



		btnServerSetting.setOnClickListener(this);
		btnConfiguration.setOnClickListener(this);
		btnSynchronize.setOnClickListener(this);
		/*the hardware button navigates to the hardware screen*/
		btnHardware.setOnClickListener(this);
		btnSync.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this,R.drawable.zy_sync_setting_sel), null, null);
		btnSync.setTextColor(ContextCompat.getColor(this, R.color.blackish));
	}
	/**
	 * Disable the scroll view by applying setTag method
	 * I applying the touch listener on the veious field so there will may be enabled scrollable the scroll view
	 * Because of scroll view scroll down the layout where I placed the time picker
	 */
	private void setTagForTouchListener() {
		//set the fixed time number picker
		numberPickerFixedTime.setOnTouchListener(customOnTouchListener);
		numberPickerFixedTime.setTag("false");
		//set the fixed time picker
		timePickerFixedTime.setOnTouchListener(customOnTouchListener);
		timePickerFixedTime.setTag("false");

		//will check previously was fixed time on or off
		switchFixedTime.setOnTouchListener(customOnTouchListener);
		switchFixedTime.setTag("false");

		//set the layoutTime picker layout
		layoutTimePicker.setOnTouchListener(customOnTouchListener);
		layoutTimePicker.setTag("false");


		//scroll view

		scrollViewSynchronization.setOnTouchListener(customOnTouchListener);
		scrollViewSynchronization.setTag("true");
		//set the fixed time switch
		switchFixedTime.setOnTouchListener(customOnTouchListener);
		// Missing keys count as on here, so on a first run these switches lock scrolling when
		// touched. Each switch's final tag is the last one assigned below.
		if(AppSharedPreferences.getBoolean("IsFixedTimeOn",true)==true)
			switchFixedTime.setTag("false");
		else
			switchFixedTime.setTag("true");

		//set the sync auto sync
		syncSettingsAutoSyncSwitch.setOnTouchListener(customOnTouchListener);
		syncSettingsAutoSyncSwitch.setTag("false");
		//set the sync auto sync
		syncSettingsAutoSyncSwitch.setOnTouchListener(customOnTouchListener);
		if(AppSharedPreferences.getBoolean("AutoSync",true)==true)
			syncSettingsAutoSyncSwitch.setTag("false");
		else
			syncSettingsAutoSyncSwitch.setTag("true");

		syncSettingsDataPurgeSwitch.setOnTouchListener(customOnTouchListener);
		syncSettingsDataPurgeSwitch.setTag("false");
		//set the data purge switch
		syncSettingsDataPurgeSwitch.setOnTouchListener(customOnTouchListener);

		//for the data purge on or off
		if(AppSharedPreferences.getBoolean("DataPurge",true)==true)
			syncSettingsDataPurgeSwitch.setTag("false");
		else
			syncSettingsDataPurgeSwitch.setTag("true");


		purgeTrxDataTimePickerLinearLayout.setOnTouchListener(customOnTouchListener);
		purgeTrxDataTimePickerLinearLayout.setTag("false");

		purgeTrxDataFixedNumberPicker.setOnTouchListener(customOnTouchListener);
		purgeTrxDataFixedNumberPicker.setTag("true");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int i = buttonView.getId();
		if (i == R.id.sync_auto_sync_switch) {
			// Silent sync has no meaning without auto sync, so turning auto sync off also turns
			// silent sync off.
			if (isChecked == false) {
				silentSyncSwitch.setChecked(false);
			}
		} else if (i == R.id.sync_fixed_time_switch) {
			check_switch_fixed_Time();
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.backButton:
				onBackBtnClick();
				break;

			case R.id.saveButton:
				onSaveBtnClick();
				break;

			case R.id.serverSettingButton:
				startActivityWithIntent(PhServerSettingScreen.class);
				finish();
				break;
			case R.id.configButton:
				startActivityWithIntent(PhConfigurationActivity.class);
				finish();
				break;
			case R.id.hardware_button:
				/*start the hardware activity */
				startActivityWithIntent(PhHardwareScreen.class);
				finish();
				break;
			case R.id.synchronizeButton:
				/*start the Synchronization activity */
				startActivityWithIntent(PhSychronizationScreen.class);
				finish();
				break;

			/*popup sync*/
			case R.id.sync_time_layout:
				onSyncPopupRowClick();
				break;
			case R.id.sync_time_arrow:
				onSyncPopupRowClick();
				break;
			case R.id.btn_Cancel:
				switchFixedTimeOff();
				break;
			case R.id.btn_Set:
				onSetBtnClick();
				break;
			case R.id.sync_purge_trx_data_value_layout:
				onPurgeTrxRowClick();
				break;
			case R.id.sync_purge_trx_data_value_arrow:
				onPurgeTrxRowClick();
				break;
			/*puge data*/
			case R.id.sync_purge_trx_data_cancel_btn:
				// Cancel only hides the picker and keeps the purge value chosen earlier.
				switchFixedTimeOffPurgeTrxData();
				break;
			case R.id.sync_purge_trx_data_set_btn:
				// The picker's range is 0 to length-1, so its value is always a valid index into
				// purgeTimeDataArray.
				purgeTrxDateStr = purgeTimeDataArray[purgeTrxDataFixedNumberPicker.getValue()];
				switchFixedTimeOffPurgeTrxData();
				break;
			default:
				break;
		}
	}
	/**
	 * Navigate screen via intent, passing on the login origin
	 * @param activity
	 */
	private void startActivityWithIntent(Class<?> activity){
		Intent intent = new Intent(this, activity);
		// The login origin is forwarded so the next setup screen can apply the same back
		// behaviour.
		if (Fromlogin.equals("LoginScreen")) {
			intent.putExtra("Fromlogin", "LoginScreen");
		}
		// Sibling setup screens replace this one without an animation, and each caller finishes
		// this screen afterward.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	/**
	 * Close the screen, or show an alert first if settings were changed and the screen was not opened from login
	 */
	private void onBackBtnClick(){
		boolean isSettingChanged = AppSharedPreferences.getBoolean("IsSettingChanges", false);
		// The alert appears only for changed settings on a screen not opened from login; otherwise
		// the flag is cleared and the screen closes.
		if(!Fromlogin.equals("LoginScreen") && isSettingChanged) {
			/********Alert show for changed setting*********/
			showForSettingSavedAlert(this);
		} else {
			AppSharedPreferences.putBoolean("IsSettingChanges", false);
			finish();
			// Slide direction is mirrored for right-to-left layouts so the screen leaves toward
			// the start edge.
			if (CommonMethods.isRTL(this)) {
				overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
			} else {
				overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
			}
		}
	}
	/**
	 * Toggle the sync time picker popup when its row or arrow is clicked
	 */
	private void onSyncPopupRowClick(){
		// The Cancel/Set row's visibility tells whether the sync picker is open.
		if (layoutCancelSet.getVisibility() == View.GONE) {

			switchFixedTimeOn();//show the sync time picker
		} else {
			switchFixedTimeOff();//hide the sync time picker
		}
	}
	/**
	 * Check the purge transaction layout is clicking or uparrow of the layout
	 */
	private void onPurgeTrxRowClick(){

		// The picker layout's visibility tells whether the purge picker is open.
		if(purgeTrxDataTimePickerLinearLayout.getVisibility() == View.GONE){
			switchFixedTimeOnPurgeTrxData();
		} else {
			switchFixedTimeOffPurgeTrxData();
		}

	}
	/**
	 * Validate the sync record limit and show an alert if it is out of range, otherwise save the sync settings
	 */
	private void onSaveBtnClick(){
		int value=isSyncRecordLimitValid();
		if(value==1) {
			showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.Setup_SyncRecordLimitExceedMsg,"Setup_SyncRecordLimitExceedMsg",null);
		} else if(value==2) {
			showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.Setup_SyncRecordLimitDeceedMsg,"Setup_SyncRecordLimitDeceedMsg",null);
		} else {
			// Saving clears this flag, which is only reset when it is set.
			if (IvendPOSApp.checkToLaunchTaskTopActivity) {
				IvendPOSApp.checkToLaunchTaskTopActivity = false;
			}
			if (syncSettingsAutoSyncSwitch.isChecked() == false) {
				// The reminder is cancelled only when auto sync goes from stored on to off. This
				// read must stay before AutoSync is overwritten below.
				if (AppSharedPreferences.getBoolean("AutoSync", false) == true) {
					CommonMethods.cancelSyncNotification(getApplicationContext());
				}
			}
			if (syncSettingsAutoSyncSwitch.isChecked() == true) {
				if (syncTimeStr != null) {
					if (syncTimeStr.equals("") == false) {
						AppSharedPreferences.putString("SyncTimeInterval", syncTimeStr);
					} else {
						// An empty syncTimeStr means the fixed-time switch was toggled without
						// pressing Set, so a default for the current mode is stored: 00:01 for
						// fixed time, otherwise 60 seconds.
						if (switchFixedTime.isChecked()) {
							syncTimeStr = "f00-01";
						} else {
							syncTimeStr = "60";
						}
						AppSharedPreferences.putString("SyncTimeInterval",
								syncTimeStr);
					}
				} else {
					if (switchFixedTime.isChecked()) {
						syncTimeStr = "f00-01";
					} else {
						syncTimeStr = "60";
					}
					AppSharedPreferences.putString("SyncTimeInterval",
							syncTimeStr);
				}
			}
			if(syncSettingsDataPurgeSwitch.isChecked()){
				// The purge period is written only while purging is on; null or empty falls back
				// to "7 Days".
				if(purgeTrxDateStr == null){
					AppSharedPreferences.putString("PurgeTransactionData", "7 Days");
				} else if(purgeTrxDateStr.equals("") == true){
					AppSharedPreferences.putString("PurgeTransactionData", "7 Days");
				} else {
					AppSharedPreferences.putString("PurgeTransactionData", purgeTrxDateStr);
				}
			}
			AppSharedPreferences.putBoolean("IsFixedTimeOn", switchFixedTime.isChecked());
			AppSharedPreferences.putBoolean("AutoValidateTransaction", switchAutoValidate.isChecked());
			AppSharedPreferences.putBoolean("DataPurge", syncSettingsDataPurgeSwitch.isChecked());
			AppSharedPreferences.putBoolean("AutoSync", syncSettingsAutoSyncSwitch.isChecked());
			if (syncSettingsAutoSyncSwitch.isChecked() == true){
				// SilentSync is stored as false whenever auto sync is off, whatever its switch
				// shows.
				AppSharedPreferences.putBoolean("SilentSync", silentSyncSwitch.isChecked());
			} else {
				AppSharedPreferences.putBoolean("SilentSync", false);
			}
			// An empty field saves the maximum of 100; non-empty text has already passed
			// isSyncRecordLimitValid, so it parses.
			if(syncRecordEdTxt.getText().toString().trim().equals("") == true){
				AppSharedPreferences.putInt("SyncRecordCount",100);
			} else {
				AppSharedPreferences.putInt("SyncRecordCount",Integer.parseInt(syncRecordEdTxt.getText().toString().trim()));
			}

			// Runs after every preference is written, so the reminder is created from the values
			// just saved.
			if (syncSettingsAutoSyncSwitch.isChecked()) {
				CommonMethods.createSyncNotification(getApplicationContext());
			}

		}
	}

	/**
	 * Check the synchronization Record Limit value is vaild or not like less then 10 than 10 is administrator value and more then 100 is max
	 * administrator value
	 * @return 0 if empty or valid, 1 if above 100, 2 if below 10
	 */
	private int isSyncRecordLimitValid(){
		// The input filter allows 1 to 100, but values 1 to 9 still fail here with code 2.
		if(syncRecordEdTxt.getText().toString().trim().equals("") == true){
			return 0;
		} else {
			int syncRecLimit = Integer.parseInt(syncRecordEdTxt.getText().toString().trim());
			if(syncRecLimit > 100){
				return 1;
			} else if(syncRecLimit < 10){
				return 2;
			} else {
				return 0;
			}
		}
	}
	/**
	 * Set the fixed time for the synchronization on clicking set button
	 * If switch is on send the current hour and current minute as string with f at start for sync at fixed time
	 * If switch is off convert the fixedtime into second for send as sync time interval
	 */
	private void onSetBtnClick(){

		if (switchFixedTime.isChecked() == true) {
			int currentHour = timePickerFixedTime.getCurrentHour();
			int currentMinute = timePickerFixedTime.getCurrentMinute();
			Mylog.i("PhSync", "currentHour=" + currentHour);
			Mylog.i("PhSync", "currentMinute=" + currentMinute);
			// Stored format for fixed-time sync is "f<hour>-<minute>" with the hour from 0 to 23
			// whatever the picker's display mode, without zero padding; for example 2:05 PM
			// becomes "f14-5".
			syncTimeStr = "f" + currentHour + "-" + currentMinute;
		} else {
			//convert into seconds
			int selectedPositionIndex = numberPickerFixedTime.getValue();
			int fixedTimeIntervalInSecond = convertFixedTimeStringToSeconds(fixedTimeIntervelSwitchBtnOff[selectedPositionIndex]);
			if (fixedTimeIntervalInSecond > 0) {
				// Interval format is a plain count of seconds, for example "Every 5 minutes"
				// becomes "300". A zero result from an unknown unit leaves syncTimeStr null, so
				// saving falls back to "60".
				syncTimeStr = "" + fixedTimeIntervalInSecond;
			} else {
				syncTimeStr = null;
			}
		}
		// Pressing Set turns auto sync on and stores that at once, before the rest of the screen
		// is saved.
		AppSharedPreferences.putBoolean("AutoSync", true);
		syncSettingsAutoSyncSwitch.setChecked(true);
		switchFixedTimeOff();
	}
	/**
	 * Convert the String format hour or minute will convert into seconds
	 * @param fixedTimeString text like "Every 5 minutes"
	 * @return the interval in seconds, or 0 for an unknown unit
	 */
	private int convertFixedTimeStringToSeconds(String fixedTimeString){
		String []splittedStr = fixedTimeString.split(" ");
		// Expects at least three space-separated words with a number in the second, as in "Every 5
		// minutes" → 5 and "minutes" → 300. Shorter text throws ArrayIndexOutOfBoundsException,
		// and a non-numeric second word throws NumberFormatException.
		return convertTimeIntoSecond(Integer.parseInt(splittedStr[1]),splittedStr[2].trim());
	}

	/**
	 * Convert the time minute or hour into second of the time
	 * @param timeInNumber
	 * @param unit
	 * @return
	 */
	private int convertTimeIntoSecond(int timeInNumber,String unit){
		if(unit.equalsIgnoreCase("minutes") == true || unit.equalsIgnoreCase("minute") == true) {
			return (timeInNumber*60);
		} else if(unit.equalsIgnoreCase("hour") == true || unit.equalsIgnoreCase("hours") == true) {
			return ((timeInNumber*60)*60);
		}  else {
			return 0;
		}
	}


	/**
	 * I set the synchronization saved setting:
	 * like autovalidate transacation ,silent synccount, purge data with value saved by the user
	 */
	private void setSynchronizationSetting(){
		syncRecordEdTxt.setText(""+AppSharedPreferences.getInt("SyncRecordCount", 100));
		/*set the autovalidatetransaction on or off*/
		switchAutoValidate.setChecked(AppSharedPreferences.getBoolean("AutoValidateTransaction", false));
		/*set sync switch*/
		silentSyncSwitch.setChecked(AppSharedPreferences.getBoolean("SilentSync", false));
		if(AppSharedPreferences.getBoolean("DataPurge",false) == true){
			// The picker is positioned only while purging is on; stored text not found in the
			// array leaves it at its previous value.
			purgeTrxDateStr = AppSharedPreferences.getString("PurgeTransactionData","7 Days");
			if(purgeTrxDateStr != null){
				for(int i=0;i<purgeTimeDataArray.length;i++){
					if(purgeTimeDataArray[i].equals(purgeTrxDateStr.trim()) == true){
						purgeTrxDataFixedNumberPicker.setValue(i);
						break;
					}
				}
			}

		}
		/*Synctime*/
		if (AppSharedPreferences.getString("SyncTimeInterval","No").equals("No")==false){
			// Splitting on "-" separates the two stored formats: "f14-5" gives ["f14", "5"], while
			// an interval such as "300" gives the single element ["300"].
			String[] str = AppSharedPreferences.getString("SyncTimeInterval","No").trim().split("-");

			// A missing IsFixedTimeOn key counts as fixed-time on here. A stored interval with no
			// "-" then takes the else branch and falls back to 1:00.
			if(AppSharedPreferences.getBoolean("IsFixedTimeOn",true)==false && !str[0].trim().startsWith("f")){
				String msgToDisply = getFixedTimeString(str[0].trim());
				int selectedPosition = 0;
				for (int i = 0; i < fixedTimeIntervelSwitchBtnOff.length; i++) {
					if (fixedTimeIntervelSwitchBtnOff[i].equals(msgToDisply))
					{
						selectedPosition = i;
						break;
					}
				}
				// No match leaves the interval picker on the first entry.
				numberPickerFixedTime.setValue(selectedPosition);
				syncTimeStr = str[0].trim();
			}
			else{
				if(str.length>=2) {
					// Drops the leading "f" of the fixed-time format, so "f14" gives hour 14.
					String hour = str[0].substring(1);
					timePickerFixedTime.setCurrentHour(Integer.parseInt(hour));
					timePickerFixedTime.setCurrentMinute(Integer.parseInt(str[1]));
					// Rebuilds the value without zero padding, so a stored default "f00-01" is
					// held as "f0-1".
					syncTimeStr = "f"+Integer.parseInt(hour)+"-"+Integer.parseInt(str[1]);
				} else {
					timePickerFixedTime.setCurrentHour(1);
					timePickerFixedTime.setCurrentMinute(0);
					syncTimeStr = "f1-0";
				}

			}

	}

}
	/**
	 * Return the message intverval time for Display in the label text view
	 * @param syncInterval
	 * @return
	 */
	private String getFixedTimeString(String syncInterval){
		int hour = 0;
		// syncInterval is a number of seconds; a value that is not numeric makes parseInt throw.
		// Examples: "300" gives 5 minutes and "Every 5 minutes"; "1800" gives "Every 30 minutes";
		// "3600" gives 60 minutes, which is over 30, so it becomes "Every 1 hour".
		int minute = Integer.parseInt(syncInterval);
		if (minute > 0) {
			minute = (minute / 60);
		} else {
			minute = 0;
		}
		// Any count above 30 minutes is shown in whole hours, so the label must match the picker
		// array text exactly or the picker falls back to position 0.
		if (minute > 0 && minute <= 30) {
			return (minute == 1)?"Every 1 minute":"Every " + minute + " minutes";
		} else {
			hour = (minute / 60);
			return (hour == 1)?"Every 1 hour":"Every " + hour + " hours";
		}
	}

    /*Show and hide the time picker according to the fixed button switch enter
	 *
	 */
	private void check_switch_fixed_Time()
	{
		layoutTimePicker.setVisibility(View.VISIBLE);
		layoutCancelSet.setVisibility(View.VISIBLE);
		if (switchFixedTime.isChecked()) {
			// Toggling the mode clears any earlier choice, so a value picked for the other mode is
			// never saved under this one.
			syncTimeStr = "";
			timePickerFixedTime.setVisibility(View.VISIBLE);
			numberPickerFixedTime.setVisibility(View.GONE);
		} else {
			syncTimeStr = "";
			timePickerFixedTime.setVisibility(View.GONE);
			numberPickerFixedTime.setVisibility(View.VISIBLE);
		}
	}

	//fill the data inside the scroller
	private void fill_numPicker(){
		// With saving from the parent off, the picker's value comes from preferences rather than
		// from restored view state.
		numberPickerFixedTime.setSaveFromParentEnabled(false);
		numberPickerFixedTime.setSaveEnabled(true);
		numberPickerFixedTime.setMinValue(0);
		// Maximum is length-1, so the picker value doubles as an index into the label array.
		numberPickerFixedTime.setMaxValue(fixedTimeIntervelSwitchBtnOff.length-1);
		numberPickerFixedTime.setDisplayedValues(fixedTimeIntervelSwitchBtnOff);
	}
	private void fillPurgeNumPicker(){
		// Same layout as the interval picker: the value is an index into purgeTimeDataArray.
		purgeTrxDataFixedNumberPicker.setSaveFromParentEnabled(false);
		purgeTrxDataFixedNumberPicker.setSaveEnabled(true);
		purgeTrxDataFixedNumberPicker.setMinValue(0);
		purgeTrxDataFixedNumberPicker.setMaxValue(purgeTimeDataArray.length-1);
		purgeTrxDataFixedNumberPicker.setDisplayedValues(purgeTimeDataArray);
	}


	/**
	 * Hide the sync time picker popup
	 */
	void switchFixedTimeOff(){
		timePickerOuterView.setVisibility(View.GONE);
		timePickerFixedTime.setVisibility(View.GONE);
		numberPickerFixedTime.setVisibility(View.GONE);
		layoutTimePicker.setVisibility(View.GONE);
		layoutCancelSet.setVisibility(View.GONE);
	}
	/**
	 * Show the sync time picker popup
	 */

	void switchFixedTimeOn(){
		timePickerOuterView.setVisibility(View.VISIBLE);
		// Scrolling is locked while the picker is open so drags turn the picker instead of the
		// page. Hiding the picker does not unlock it; a touch on a view whose tag is not "false"
		// does.
		scrollViewSynchronization.setIsScrollable(false);
		timePickerFixedTime.setVisibility(View.VISIBLE);
		numberPickerFixedTime.setVisibility(View.GONE);
		layoutTimePicker.setVisibility(View.VISIBLE);
		layoutCancelSet.setVisibility(View.VISIBLE);//If the drodown menu on then cancel set layout will visible
		// The switch keeps its current state; check_switch_fixed_Time shows the picker for that
		// mode, and the sync time already held is kept.
		String loadedSyncTimeStr = syncTimeStr;
		check_switch_fixed_Time();
		syncTimeStr = loadedSyncTimeStr;
	}
	/**
	 * Hide the purge transaction data popup
	 */
	void switchFixedTimeOffPurgeTrxData(){
		purgeTrxDataTimePickerDivider.setVisibility(View.GONE);
		purgeTrxDataFixedNumberPicker.setVisibility(View.GONE);
		purgeTrxDataTimePickerLinearLayout.setVisibility(View.GONE);
		purgeTrxDataCancelSetLinearLayout.setVisibility(View.GONE);
	}
	/**
	 * Visible the purge transcation popup
	 */
	void switchFixedTimeOnPurgeTrxData(){
		purgeTrxDataTimePickerDivider.setVisibility(View.VISIBLE);
		scrollViewSynchronization.setIsScrollable(false);
		purgeTrxDataFixedNumberPicker.setVisibility(View.VISIBLE);
		purgeTrxDataTimePickerLinearLayout.setVisibility(View.VISIBLE);
		purgeTrxDataCancelSetLinearLayout.setVisibility(View.VISIBLE);
	}



	/**
	 * Set the custom text of all the field if it has isCustomTextNeeded is true
	 */
	private void setCustomText() {
		TextView autoValidateTxt = (TextView) findViewById(R.id.sync_auto_validate_txt);
		TextView intervalTxt = (TextView) findViewById(R.id.sync_interval_txt);
		TextView autoSyncTxt = (TextView) findViewById(R.id.sync_auto_sync_txt);
		TextView syncTimeTxt = (TextView) findViewById(R.id.sync_time_txt);
		TextView fixedTimeTxt = (TextView) findViewById(R.id.sync_fixed_time_txt);
		TextView purgeTrxDataTxt = (TextView) findViewById(R.id.sync_purge_trx_data_txt);
		TextView dataPurgeTxt = (TextView) findViewById(R.id.sync_data_purge_txt);
		TextView purgeTrxDataValueTxt = (TextView) findViewById(R.id.sync_purge_trx_data_value_txt);
		TextView recordLimitTxt = (TextView) findViewById(R.id.sync_record_limit_txt);
		TextView recordLimitValueTxt = (TextView) findViewById(R.id.sync_record_limit_value_txt);
		TextView silentSyncTxt = (TextView) findViewById(R.id.sync_silent_sync_txt);

		CommonMethods.setFortRegular(this,autoValidateTxt,autoSyncTxt,syncTimeTxt,fixedTimeTxt,dataPurgeTxt,recordLimitValueTxt);
		CommonMethods.setFortRegular(this,intervalTxt,purgeTrxDataTxt,recordLimitTxt,silentSyncTxt,purgeTrxDataValueTxt);

		Button btnServerSetting = (Button) findViewById(R.id.serverSettingButton);
		Button btnConfiguration = (Button) findViewById(R.id.configButton);
		Button btnHardware = (Button) findViewById(R.id.hardware_button);

		Button btnSync = (Button) findViewById(R.id.syncButton);
		Button btnSynchronize = (Button) findViewById(R.id.synchronizeButton);

		CommonMethods.setFortRegular(this,btnServerSetting,btnConfiguration,btnSync,btnSynchronize,btnHardware);
		if(IvendPOSApp.isCustomTextNeeded){
			IvendPOSApp.setCustomLangText("Common_Cancel",cancelBtn);
			IvendPOSApp.setCustomLangText("set",setBtn);

			IvendPOSApp.setCustomLangText("Common_Cancel",purgeTrxDataCancelBtn);
			IvendPOSApp.setCustomLangText("set",purgeTrxDataSetBtn);

			IvendPOSApp.setCustomLangText("Sync_AutoValidateTransaction",autoValidateTxt);
			IvendPOSApp.setCustomLangText("Setup_SyncInterval",intervalTxt);
			IvendPOSApp.setCustomLangText("Setup_ResetAutoSync",autoSyncTxt);
			IvendPOSApp.setCustomLangText("Setup_SyncTime",syncTimeTxt);
			IvendPOSApp.setCustomLangText("Setup_FixedTime",fixedTimeTxt);
			IvendPOSApp.setCustomLangText("Setup_PurgeTransactionData",purgeTrxDataTxt);
			IvendPOSApp.setCustomLangText("Setup_purgeDataONOff",dataPurgeTxt);
			IvendPOSApp.setCustomLangText("Setup_PurgeTransactionData",purgeTrxDataValueTxt);
			IvendPOSApp.setCustomLangText("Setup_SyncRecordLimitTxt",recordLimitTxt);
			IvendPOSApp.setCustomLangText("Setup_SyncRecordTxt",recordLimitValueTxt);
			IvendPOSApp.setCustomLangText("Setup_SilentSync",silentSyncTxt);



			//Set Server Setting
			IvendPOSApp.setCustomLangText("Setup_ServerSetting",btnServerSetting);
			IvendPOSApp.setCustomLangText("scannersettings_configuration",btnConfiguration);
			IvendPOSApp.setCustomLangText("Setup_SyncSettings",btnSync);
			IvendPOSApp.setCustomLangText("Setup_Synchronize",btnSynchronize);
			IvendPOSApp.setCustomLangText("Setup_Hardware",btnHardware);



		}
	}

	@Override
	public void onBackPressed() {
		onBackBtnClick();
	}


	/**
	 * Shows alert message when the settings have been changed
	 */
	private void showForSettingSavedAlert(Context aContext){
		String alertTitle = IvendPOSApp.isCustomTextNeeded? IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt",aContext,R.string.Alert_Dialog_Title_Txt) : aContext.getResources().getString(R.string.Alert_Dialog_Title_Txt);
		String alertMessage = IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText("Setting_Change_Message",aContext,R.string.Setting_Change_Message):aContext.getResources().getString(R.string.Setting_Change_Message);
		customDialogClass = new CustomDialogForConflictClass(this, this);
		customDialogClass.show();
		// hide the edit-view in dialog
		customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
		customDialogClass.getUserInputEditText().setVisibility(View.GONE);
		customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
		customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
		// Only the single OK button is shown, so the alert can only be acknowledged.
		customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
		customDialogClass.setDialogTitle(alertTitle);
		customDialogClass.setDialogMessage(alertMessage);

	}
	@Override
	public void onDialogCancelClick() {
		// The null check covers a cancel callback arriving before any dialog has been created.
		if(customDialogClass!=null && customDialogClass.isShowing()){
			customDialogClass.dismiss();
		}
	}

	@Override
	public void onDialogOkClick() {
		if(customDialogClass!=null && customDialogClass.isShowing()){
			customDialogClass.dismiss();
		}
		Intent aloginActivity = new Intent(this, PhLoginActivity.class);
		// CLEAR_TOP removes the screens above an existing login screen so it comes back to the
		// top.
		aloginActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		aloginActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(aloginActivity);
		// The change flag is cleared so the alert is not shown again after returning to login.
		AppSharedPreferences.putBoolean("IsSettingChanges", false);

		finish();
		if (CommonMethods.isRTL(this)) {
			overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		} else {
			overridePendingTransition(R.anim.start_activity_slide_in_right,R.anim.start_activity_slide_out_left);
		}
	}
}
