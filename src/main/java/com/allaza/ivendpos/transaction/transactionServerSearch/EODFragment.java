/*
 * Runs end-of-day for the store from a screen that shows the current business date and proposes
 * the next one. On creation it reads the business date, the back-dating flag and the user id from
 * the local database, then fills in the following day as the next date. The date picker can change
 * that next date. Start sends the chosen date and the user id to the server in a background task,
 * and its string result comes back through resultsListener into updateUI. On "Success" the local
 * business date is rewritten, and a dialog hands the new date back to the calling activity and
 * closes it.
 */
package com.allaza.ivendpos.transaction.transactionServerSearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseResultsAsyncTask;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.RegisterResponseXMLHandler;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One onClick switch serves the back, start, cancel and date-picker controls, since the fragment
 * registers itself as their listener.
 */
public class EODFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = EODFragment.class.getName();

    private AppCompatActivity activity;
    private Toolbar toolbar;
    private ImageButton backButton;
    private View viewer;

    private TextView currentBDate;
    private TextView nextBDate;
    private Button startBtn;
    private Button cancelBtn;
    private TextView title;
    private ImageView datePickerImgView;
    private ImageButton saveButton;
    /**
     * Read from the database. When false, the date picker will not offer any day before the one
     * after businessDate.
     */
    private boolean allowBackDateEODAtPOS;
    /**
     * Current business date as text. Both date calculations parse it with the dd-MMM-yyyy pattern,
     * so other text makes them fail and only log.
     */
    private String businessDate;
    /**
     * Resolved from the logged-in user key in shared preferences and sent to the server as the
     * second task parameter.
     */
    private String userId;

    /**
     * Receives the task's string result and routes it into updateUI on the fragment.
     */
    private ResultsListener resultsListener = new ResultsListener<String>() {

        @Override
        public void updateResults(String result) {
            updateUI(result);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Inflated once here rather than in onCreateView, so that initToolbar and
        // initializeUIComponents can look up views before the view hierarchy is requested.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.activity_eod_layout, null, false);

        initToolbar();

        initializeUIComponents();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Returns the view built in onCreate, so the container's inflater is not used.
        return viewer;

    }

    private void initToolbar() {

        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) viewer.findViewById(R.id.eod_toolbar);
        title = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        
        if (IvendPOSApp.isCustomTextNeeded)
        {    title.setText(IvendPOSApp.getCustomLangText("Transaction_EOD", getActivity(), R.string.Transaction_EOD));
        }
        else
        {    title.setText(getResources().getString(R.string.Transaction_EOD));
        }
        CommonMethods.setFortDisplayBold(getActivity(), title);

        saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
        // This screen has nothing to save, so the toolbar's save button is hidden.
        saveButton.setVisibility(View.GONE);

        backButton = (ImageButton) viewer.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        activity.setSupportActionBar(toolbar);
        // The action bar's own title is turned off because the toolbar_title_txt view shows the
        // title instead.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);

    }

    private void initializeUIComponents() {

        currentBDate = (TextView) viewer.findViewById(R.id.current_b_date_eod_value);
        nextBDate = (TextView) viewer.findViewById(R.id.next_b_date_eod_values);
        startBtn = (Button) viewer.findViewById(R.id.start_btn_eod);
        cancelBtn = (Button) viewer.findViewById(R.id.end_btn_eod);
        datePickerImgView = (ImageView) viewer.findViewById(R.id.next_b_date_eod_img_view);

        startBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        datePickerImgView.setOnClickListener(this);

        // The helper is opened for three reads and closed right after. The date, flag and user id
        // are then kept in fields for later clicks.
        AddProductTransactionDBHelper addProductTransactionQueryHelper = new AddProductTransactionDBHelper();
        addProductTransactionQueryHelper.open();
        businessDate = addProductTransactionQueryHelper.getBusinessDate();
        allowBackDateEODAtPOS = addProductTransactionQueryHelper.allowBackDateEODAtPOS();
        String loginUserId = AppSharedPreferences.getString("LoginUserKey", "");
        userId = addProductTransactionQueryHelper.getUserId(loginUserId);
        addProductTransactionQueryHelper.close();

        try
        {
            currentBDate.setText(businessDate);
            SimpleDateFormat sdfDateToFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            Date formatDate = sdfDateToFormat.parse(businessDate);
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            calendar.setTime(formatDate);
            int year1 = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, hence the +1. For "15-Mar-2024" the string built below
            // is "2024-3-16", with the day simply incremented rather than rolled through Calendar.
            int month = calendar.get(Calendar.MONTH) + 1;
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH) + 1;
            String businessDateToShowUI = CommonMethods.getBusinessDateFormatForUI(year1 + "-" + month + "-" + dayOfMonth);
            nextBDate.setText(businessDateToShowUI);

        }
        catch (Exception ex)
        {
            // A parse failure leaves the next-date field empty. Start would then send a null date,
            // because getDateTimeFormat returns null for unparsable text.
            Mylog.e(TAG, ex.getLocalizedMessage());
        }

        if (IvendPOSApp.isCustomTextNeeded)
        {
            setCustomTxt();
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.backButton:
                onBackBtnClick();
                break;

            case R.id.start_btn_eod:
                onStartBtnClick();
                break;

            // Cancel behaves exactly like the back button: it finishes the activity without a
            // result.
            case R.id.end_btn_eod:
                onBackBtnClick();
                break;

            case R.id.next_b_date_eod_img_view:
                onDatePickerImgClick();
                break;
        }
    }

    private void onDatePickerImgClick() {

        try
        {
            SimpleDateFormat sdfDateToFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            Date formatDate = sdfDateToFormat.parse(businessDate);
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            calendar.setTime(formatDate);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            // The picker opens on the day after the business date. Its month stays zero-based
            // because DatePickerDialog takes a zero-based month.
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH) + 1;

            Mylog.e("EOD", "YEAR=" + year + "MONTH=" + month + "DAY_OF_MONTH=" + dayOfMonth);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener()
            {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                {
                    // The picker reports a zero-based month. Adding one gives the same
                    // "year-month-day" form that initializeUIComponents builds.
                    int month = monthOfYear + 1;
                    String businessDateToShowUI = CommonMethods.getBusinessDateFormatForUI(year + "-" + month + "-" + dayOfMonth);
                    nextBDate.setText(businessDateToShowUI);
                }
            }, year, month, dayOfMonth);
            if (!allowBackDateEODAtPOS)
            {
                // Back-dating not allowed: earliest selectable date is the day after the current business date
                Calendar c = Calendar.getInstance();
                // Calendar.add rolls over month and year ends, so "31-Jan-2024" gives a minimum of
                // 1 Feb 2024.
                c.setTime(formatDate);
                c.add(Calendar.DATE, 1);
                Date nextDate = c.getTime();

                datePickerDialog.getDatePicker().setMinDate(nextDate.getTime());
            }
            datePickerDialog.show();

        }
        catch (Exception ex)
        {
            Mylog.e(TAG, ex.getLocalizedMessage());
        }

    }

    private void onStartBtnClick() {

        EODAsyncTask resultAsyncTask = new EODAsyncTask(this, resultsListener);
        // The displayed next date is converted from dd-MMM-yyyy to yyyy-MM-dd. For example,
        // "16-Mar-2024" becomes "2024-03-16" before it is sent.
        String nextBusinessDate = getDateTimeFormat(nextBDate.getText().toString().trim());
        String[] params = new String[2];
        params[0] = nextBusinessDate;
        params[1] = userId;
        resultAsyncTask.execute(params);

    }

    private String getDateTimeFormat(String dateStr) {

        // Stays null if dateStr does not parse with the dd-MMM-yyyy pattern. Callers receive that
        // null, and updateUI would prefix it to "T00:00:00".
        String businessDate = null;
        try
        {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            Date date = simpleDateFormat.parse(dateStr);
            businessDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
        }
        catch (Exception ex)
        {
            Mylog.e(TAG, ex.getLocalizedMessage());
        }
        return businessDate;

    }

    /**
     * Static, so it holds no reference to the fragment. It reaches the screen only through the
     * alerts and results listeners passed to its constructor.
     */
    private static class EODAsyncTask extends BaseResultsAsyncTask<String, String, Void, String> {

        public EODAsyncTask(AlertsListener alertsListener, ResultsListener<String> resultsListener) {
            super(alertsListener, resultsListener);
        }

        @Override
        protected void onPreExecute()
        {
            // Shows an indeterminate progress dialog, which onPostExecute closes before the result
            // is handled.
            startProgressIndeterminateDialog();
        }

        @Override
        protected String doInBackground(String... params)
        {
            String eodResult = "false";

            // With no network the server is never contacted. "InternetNotAvailable" is one of the
            // three strings updateUI treats as a connection error.
            if (!NetworkUtils.isNetworkAvailable())
            {
                return "InternetNotAvailable";
            }

            try
            {
                boolean isServerReachable = CommonMethods.isServerReachable();
                Mylog.i("ProductInventory", "IsServerReachable=" + isServerReachable);

                if (isServerReachable)
                {
                    // params[0] is the yyyy-MM-dd next date and params[1] is the user id, in the
                    // order onStartBtnClick fills them.
                    eodResult = isEODSuccessful("X_EOD", params[0], params[1]);
                }
                else
                    return "InternetNotAvailable";
            }
            catch (Exception ex)
            {
                // Any exception in the reachability check or the call maps to "Failed", which
                // updateUI also shows as a connection error.
                eodResult = "Failed";
                Mylog.e(TAG, ex.getLocalizedMessage());
            }
            return eodResult;

        }

        private String isEODSuccessful(String serviceType, String nextBusinessDate, String userId) {

            String isEODSuccessful;
            String isEODSuccessfulResult = "false";
            InputStream inputStream = null;

            try
            {
                String postURL = NetworkUtils.getPostURL(serviceType);
                // The date and user id are appended as query parameters to the URL for the "X_EOD"
                // service type. The POST is made with a null body.
                postURL = postURL + "&nextBusinessDate=" + nextBusinessDate + "&userId=" + userId;
                Mylog.i("PhEODActivity", "postURL="+postURL);

                inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, null, "POST", "EOD");

                // A response stream is parsed as XML, and its register response becomes the
                // result. With no stream, a non-empty "ServerErrorMessage" saved in shared
                // preferences is returned instead, and otherwise "false" remains.
                if (inputStream != null)
                {
                    RegisterResponseXMLHandler registerResponseXMLHandler = new RegisterResponseXMLHandler();
                    Xml.parse(inputStream, Xml.Encoding.UTF_8, registerResponseXMLHandler);
                    isEODSuccessful = registerResponseXMLHandler.getRegisterResponse();
                    isEODSuccessfulResult = isEODSuccessful;
                }
                else if(!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage")))
                {
                    isEODSuccessfulResult = AppSharedPreferences.getString("ServerErrorMessage");
                }

            }
            catch (Exception ex)
            {
                CommonMethods.writeErrorLog("Error in EOD call:" + ex.getMessage());
                // Failures inside the call return "false" rather than throwing, so
                // doInBackground's own catch handles only errors outside this method.
                isEODSuccessfulResult = "false";
                Mylog.e(TAG, ex.getLocalizedMessage());

            }
            finally
            {
                // The stream is closed whether parsing succeeded or threw. A close failure is only
                // logged, so it cannot replace the result.
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (Exception closeEx)
                    {
                        Mylog.e(TAG, closeEx.getLocalizedMessage());
                    }
                }
            }
            return isEODSuccessfulResult;

        }

        @Override
        protected void onPostExecute(String databaseResult)
        {
            endProgressDialog();
            // Since this class is static, updateUI here is a method the task inherits, not the
            // fragment's private one. The fragment's resultsListener feeds a String result into
            // the fragment's updateUI.
            updateUI(databaseResult);
        }
    }

    private void setCustomTxt() {

        TextView currentBusinessDateNeededTxt = (TextView) viewer.findViewById(R.id.current_b_date_eod);
        TextView nextBusinessDateNeededTxt = (TextView) viewer.findViewById(R.id.next_b_date_eod);
        CommonMethods.setFortRegular(getActivity(), currentBusinessDateNeededTxt, nextBusinessDateNeededTxt, startBtn, cancelBtn);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("EOD_CurrentBDate", currentBusinessDateNeededTxt);
            IvendPOSApp.setCustomLangText("EOD_NextBDate", nextBusinessDateNeededTxt);
            IvendPOSApp.setCustomLangText("Common_Start", startBtn);
            IvendPOSApp.setCustomLangText("Common_Cancel", cancelBtn);
        }

    }

    private void onBackBtnClick() {

        // overridePendingTransition runs right after finish so the exit uses these slides. Under
        // right-to-left layout, the slide directions are mirrored.
        getActivity().finish();
        if (CommonMethods.isRTL(getActivity()))
        {
            getActivity().overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
        else
        {    getActivity().overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }

    }

    private void updateUI(String isEODSuccessful) {

        // "InternetNotAvailable", "Failed" and "false" all show the generic server-connection
        // error. Only an exact "Success" advances the date.
        if (isEODSuccessful.equals("InternetNotAvailable") || isEODSuccessful.equals("Failed") || isEODSuccessful.equals("false"))
        {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_ServerConnectionError, "Setup_ServerConnectionError", null);
        }
        else if (isEODSuccessful.equals("Success"))
        {
            // The local store business date gets a timestamp form. For example, "16-Mar-2024" is
            // stored as "2024-03-16T00:00:00".
            String businessDate = getDateTimeFormat(nextBDate.getText().toString().trim()) + "T00:00:00";
            AddProductTransactionDBHelper addProductTransactionQueryHelper = new AddProductTransactionDBHelper();
            addProductTransactionQueryHelper.open();
            addProductTransactionQueryHelper.updateRtlStoreBusinessDate(businessDate);
            addProductTransactionQueryHelper.close();

            showEODSuccessfulAlert(getActivity(), R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.EOD_SuccessMsg, "EOD_SuccessMsg", null);

        }
        else
        {
            // Any other string, such as a server error message from shared preferences, is shown
            // as the alert text itself with no resource id.
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", -1, null, isEODSuccessful);
        }

    }

    private void showEODSuccessfulAlert(final Context context, int titleTxtId, String langTxtKy1,
                                        int mssgTxtId, String langTxtKy2, String mssgToShow) {

        String BtnTxt1 = null;
        String BtnTxt2 = null;

        // The title and the OK button label are both resolved only when a title id is given. With
        // zero, both stay null.
        if (titleTxtId != 0)
        {
            if (IvendPOSApp.isCustomTextNeeded)
            {
                BtnTxt1 = IvendPOSApp.getCustomLangText(langTxtKy1, context, titleTxtId);
                BtnTxt2 = IvendPOSApp.getCustomLangText("Common_OK", context, R.string.Common_OK);
            }
            else
            {
                BtnTxt1 = context.getResources().getString(titleTxtId);
                BtnTxt2 = context.getResources().getString(R.string.Common_OK);
            }
        }

        // An explicit message wins. Otherwise it comes from custom language text or resources, and
        // it stays null when mssgTxtId is zero.
        if (mssgToShow == null)
        {
            if (mssgTxtId != 0)
            {
                if (IvendPOSApp.isCustomTextNeeded)
                {
                    mssgToShow = IvendPOSApp.getCustomLangText(langTxtKy2, context, mssgTxtId);
                }
                else
                {
                    mssgToShow = context.getResources().getString(mssgTxtId);
                }
            }
        }
        // Built directly with android.app.AlertDialog rather than showAlert, so that its OK button
        // can set the activity result and finish.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
        alertDialog.setTitle(BtnTxt1);
        alertDialog.setMessage(mssgToShow);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, BtnTxt2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                Intent data = new Intent();
                // Returns the next date as displayed, in dd-MMM-yyyy form, not the yyyy-MM-dd form
                // sent to the server.
                data.putExtra("BusinessDate", nextBDate.getText().toString().trim());
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
                if (CommonMethods.isRTL(getActivity()))
                {
                    getActivity().overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                }
                else
                {    getActivity().overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                }
            }
        });
        // Not cancelable, so the OK button is the only way out, and the caller always receives
        // RESULT_OK after a successful end-of-day.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }
}
