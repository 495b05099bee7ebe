/*
 * Wraps the setup screen's widgets for the sync handler. It looks controls up by ID in the given
 * activity, turns them on or off as a group, drives a progress bar, writes the sync counts and
 * shows a cancel/retry error dialog. The controls are found by findViewIds and the bar by
 * startProgressBar; until then the enable and disable methods skip the missing controls. The
 * progress methods, by contrast, use the bar without checking.
 */
package com.allaza.ivendpos.appBase.JsonWebSC;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUse;

public class JsonWebSCView 
{

	/**
	 * Activity whose current layout holds every looked-up view.
	 */
	private Activity context;
	/**
	 * Stays null until startProgressBar runs, and setProgressBarStatus, disableProgressBar and
	 * setProgressBarMax use it without checking.
	 */
	private ProgressBar progressBar;
	private ListView setuplist;
	private Button synchronizeBtn ;
	private Button serverSettingButton;
	private Button configButton;
	private Button syncButton;
	private Button synchronizeButton;
	private ImageButton backButton;
	private CustomDialogForSimpleClassUse customDialogClass;
	/**
	 * Stores the activity only; no view is looked up here.
	 */
	public JsonWebSCView(Activity context) 
	{
		this.context=context;
	}
	public void setProgressBarStatus(Integer i)
	{
		progressBar.setProgress(i);
	}

	public void disableProgressBar()
	{
		progressBar.setVisibility(View.GONE);
	}

	public void setProgressBarMax(int max) 
	{
		progressBar.setMax(max);
	}

	/**
	 * Sets a default maximum of 100, which setProgressBarMax can later replace.
	 */
	public void startProgressBar() 
	{
		progressBar=(ProgressBar)context.findViewById(R.id.progressSync);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setMax(100);
	}

	/**
	 * findViewById returns null for IDs not in the current layout. The null checks in diableViews
	 * and enableViews let one class serve screens that hold only some of these controls.
	 */
	public void findViewIds()
	{
		setuplist=(ListView)context.findViewById(R.id.lv_setUp_List);
		backButton=(ImageButton)context.findViewById(R.id.back_btn_clear_cancel_toolbar);
		synchronizeBtn= (Button) context.findViewById(R.id.synchronizeBtn);
		serverSettingButton=(Button)context.findViewById(R.id.serverSettingButton);
		configButton=(Button)context.findViewById(R.id.configButton);
		syncButton=(Button)context.findViewById(R.id.syncButton);
		synchronizeButton=(Button)context.findViewById(R.id.synchronizeButton);
	}
	/**
	 * Sets both clickable and enabled to false on each control that was found.
	 */
	public void diableViews() 
	{

		if(synchronizeBtn!=null)
		{
			synchronizeBtn.setClickable(false);
			synchronizeBtn.setEnabled(false);
		}
		if(setuplist!=null)
		{
			setuplist.setClickable(false);
			setuplist.setEnabled(false);
		}

		if(backButton!=null)
		{
			backButton.setClickable(false);
			backButton.setEnabled(false);
		}

		if(serverSettingButton!=null)
		{
			serverSettingButton.setClickable(false);
			serverSettingButton.setEnabled(false);
		}

		if(configButton!=null)
		{
			configButton.setClickable(false);
			configButton.setEnabled(false);
		}

		if(syncButton!=null)
		{
			syncButton.setClickable(false);
			syncButton.setEnabled(false);
		}

		if(synchronizeButton!=null)
		{
			synchronizeButton.setClickable(false);
			synchronizeButton.setEnabled(false);
		}
	}
	/**
	 * Reverses diableViews on the same controls, again skipping any that were not found.
	 */
	public void enableViews()
	{

		if(synchronizeBtn!=null)
		{
			synchronizeBtn.setClickable(true);
			synchronizeBtn.setEnabled(true);
		}
		if(setuplist!=null)
		{
			setuplist.setClickable(true);
			setuplist.setEnabled(true);
		}

		if(backButton!=null)
		{
			backButton.setClickable(true);
			backButton.setEnabled(true);
		}

		if(serverSettingButton!=null)
		{
			serverSettingButton.setClickable(true);
			serverSettingButton.setEnabled(true);
		}

		if(configButton!=null)
		{
			configButton.setClickable(true);
			configButton.setEnabled(true);
		}

		if(syncButton!=null)
		{
			syncButton.setClickable(true);
			syncButton.setEnabled(true);
		}

		if(synchronizeButton!=null)
		{
			synchronizeButton.setClickable(true);
			synchronizeButton.setEnabled(true);
		}


	}
	/**
	 * Looks the text views up on every call rather than caching them. The string concatenation
	 * turns each long count into its decimal text.
	 */
	public void updateSyncInfo(long customerCount, long transactionCount,String lastSyncDateTime) 
	{

		TextView customerCountTxt=(TextView)context.findViewById(R.id.customerCountTxt);
		TextView transactionCountTxt=(TextView)context.findViewById(R.id.transactionCountTxt);
		TextView lastSyncDateTimeTxt=(TextView)context.findViewById(R.id.lastSyncDateTimeTxt);
		customerCountTxt.setText(""+customerCount);
		transactionCountTxt.setText(""+transactionCount);
		lastSyncDateTimeTxt.setText(lastSyncDateTime);
	}
	/**
	 * Uses custom-language text when isCustomTextNeeded is set, else string resources. The Retry
	 * label goes on the OK button, so OK means retry to the listener.
	 */
	public void showAlertDialog(OnCustomDialogCancelOkListner dialogCancelOk)
	{
		String errorMsg=null;
		String cancelBtnText=null;
		String okTextBtnText=null;
		if(IvendPOSApp.isCustomTextNeeded)
		{
			errorMsg=IvendPOSApp.getCustomLangText("Intialize_SyncError",R.string.Intialize_SyncError);
			cancelBtnText=IvendPOSApp.getCustomLangText("Common_Cancel",R.string.Common_Cancel);
			okTextBtnText=IvendPOSApp.getCustomLangText("Common_Retry",R.string.Common_Retry);

		}else
		{
			errorMsg=AndroidUtils.getResourceString(R.string.Intialize_SyncError);
			cancelBtnText=AndroidUtils.getResourceString(R.string.Common_Cancel);
			okTextBtnText=AndroidUtils.getResourceString(R.string.Common_Retry);

		}
		customDialogClass = new CustomDialogForSimpleClassUse(context,dialogCancelOk);
		// The dialog is shown and then set up: it cannot be dismissed without a button, and the
		// currency and input widgets are hidden so only the message and two buttons remain.
		customDialogClass.show();

		customDialogClass.setCancelable(false);
		customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
		customDialogClass.getUserInputEditText().setVisibility(View.GONE);
		customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);

		customDialogClass.setCancelButtonText(cancelBtnText);
		customDialogClass.setOkButtonText(okTextBtnText);
		customDialogClass.setDialogMessage(errorMsg);

	}		
}
