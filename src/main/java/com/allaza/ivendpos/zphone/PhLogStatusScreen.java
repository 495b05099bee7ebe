/*
 * Shows application log lines live in a list so they can be reported or cleared. A Mylog listener
 * registered in initializeUIComponents posts each single line or cached batch to the base handler,
 * and handleMessageInUI feeds them to LoggerListAdapter on the UI thread. The listener is dropped
 * in onStop and registered again in onRestart. When the screen is started with the IsFromPing
 * extra, or while SetupMainActivity.isAPICall() is true, the report button is hidden and cached
 * batches are ignored. In ping mode a PingAsyncTask runs until back or destroy stops it. The
 * report button toggles a popup whose buttons email the logs or delete them.
 */
package com.allaza.ivendpos.zphone;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.applicationSettings.SetupMainActivity;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.FileUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.PingAsyncTask;

import java.util.ArrayList;
import java.util.List;

/***************************************************************************************************************
 *Title: PhLogStatusScreen
 *Description: Shows the application logs for debugging and lets them be reported or cleared
 ****************************************************************************************************************/
public class PhLogStatusScreen extends BaseActivity implements View.OnClickListener {

    private static final String TAG = PhLogStatusScreen.class.getName();
    /**
     * Log-level letters matched against a line's first character; mFilter indexes into this array.
     */
    private final char[] mFilters = {'D', 'E', 'I', 'V', 'W'};
    private boolean isFromPing;
    private Handler handler;
    private ListView listView;
    private TextView logTextFromFile;
    private LoggerListAdapter mAdapter;
    private Button sendLog;
    /**
     * Set by the LoggerListAdapter constructor and used by getView to inflate rows.
     */
    private LayoutInflater mInflater;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private ImageButton backButton;
    private PopupWindow popupWindow;
    /**
     * Tracks whether the popup is showing, so each tap on the report button opens it if it is shut
     * and dismisses it if it is open.
     */
    private boolean isPopupWindowShow;
    private PingAsyncTask mTask;
    private Mylog.AddLogListener mLogsListener;
    /**
     * Index into mFilters, or -1 for no level filtering.
     */
    private int mFilter = -1;
    /**
     * Tag that lines must carry, compared case-insensitively; an empty value turns tag filtering
     * off.
     */
    private String mFilterTag = "";

    private void startPingTask() {

        // A new task is built on each start because an AsyncTask instance can be executed only
        // once; it is kept in mTask so onBackBtnClick and onDestroy can stop it.
        mTask = new PingAsyncTask();
        mTask.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fetched before the listener is built, since the listener posts every log line through
        // this handler.
        handler = getBaseHandler();

        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.fragment_log_status);
        isPopupWindowShow = false;
        intiToolBarAndNavDrawer();
        initializeUIComponents();
    }

    /**
     * This method is mainly used for initialization of the Toolbar and its buttons.
     */
    private void intiToolBarAndNavDrawer() {

        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Common_DebugViewTitle", this, R.string.Common_DebugViewTitle));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Common_DebugViewTitle));
        }

        sendLog = (Button) findViewById(R.id.saveButton);
        // Clearing the transformation method shows the label as set instead of in all caps.
        sendLog.setTransformationMethod(null);

        if (IvendPOSApp.isCustomTextNeeded) {
            sendLog.setText(IvendPOSApp.getCustomLangText("Commom_ReportLog", this, R.string.Commom_ReportLog));
        } else {
            sendLog.setText(getResources().getString(R.string.Commom_ReportLog));
        }

        CommonMethods.setFortDisplayBold(this ,titleToolbar, sendLog);
        // Removes any icons so the button shows text only.
        sendLog.setCompoundDrawables(null, null, null, null);
        sendLog.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents()
    {
        // Extras are optional; without them isFromPing stays false and the normal mode with the
        // report button is used.
        if (getIntent().getExtras() != null) {
            isFromPing = getIntent().getExtras().getBoolean("IsFromPing");
        }
        listView = (ListView) findViewById(R.id.listView);
        logTextFromFile = (TextView) findViewById(R.id.logTextFromFile);

        // Reset so that addLine does not reveal the report button until this flag becomes true
        // again.
        IvendPOSApp.checkToshowSendLogButton = false;
        if(SetupMainActivity.isAPICall() || isFromPing)
        {
            listView.setVisibility(View.VISIBLE);
            logTextFromFile.setVisibility(View.GONE);
            sendLog.setVisibility(View.GONE);
            // Rows stack from the bottom, and in normal transcript mode the list follows new lines
            // only while it is already scrolled to the end.
            listView.setStackFromBottom(true);
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            listView.setDividerHeight(0);
        }
        else
        {
            sendLog.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            logTextFromFile.setVisibility(View.GONE);
        }
        mAdapter = new LoggerListAdapter();
        listView.setAdapter(mAdapter);

        // Hands lines to the handler instead of changing the adapter directly, so all list changes
        // happen in handleMessageInUI.
        mLogsListener = new Mylog.AddLogListener() {
            @Override
            public void logMessage(String log){
                // MSG_LOG_LINE: single log line
                handler.obtainMessage(CommonConstants.MSG_LOG_LINE, log).sendToTarget();
            }

            @Override
            public void logMessages(List<String> cachedLogs) {
                // Cached batches are shown only in normal mode; in ping or API mode only single
                // lines from logMessage reach the list.
                if(!isFromPing){
                 if(!SetupMainActivity.isAPICall())
                 {
                     // MSG_LOG_LINES: batch of cached log lines
                     handler.obtainMessage(CommonConstants.MSG_LOG_LINES, cachedLogs).sendToTarget();
                 }

                }
            }
        };
        Mylog.registerLogsListener(mLogsListener);
     if(isFromPing)
     {
         startPingTask();
     }

        // Marks the debug view visible in the app singleton; onBackBtnClick and onDestroy set it
        // back to false.
        IvendPOSApp.getSingletonObject().setDebugViewVisible(true);
    }

    /**
     * Messages MSG_LOG_LINE carry one String and MSG_LOG_LINES a List of Strings, matching what the
     * listener posts.
     */
    @Override
    public void handleMessageInUI(Message message)
    {
        // Message codes other than the two log messages are ignored.
        switch (message.what)
        {

            case CommonConstants.MSG_LOG_LINE:
                mAdapter.addLine((String) message.obj);
                mAdapter.notifyDataSetChanged();
                break;
            case CommonConstants.MSG_LOG_LINES:
                mAdapter.addLines((List<String>) message.obj);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }
    @Override
    protected void onStop()
    {
        // Stops delivery while the screen is hidden; onRestart registers the same listener again.
        Mylog.clearLogsListener();
        super.onStop();
    }
    @Override
    protected void onRestart()
    {
        super.onRestart();
        Mylog.registerLogsListener(mLogsListener);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;

            case R.id.saveButton:
                addPopupBtnClicked();
                break;
        }
    }

    private void onBackBtnClick() {
        IvendPOSApp.getSingletonObject().setDebugViewVisible(false);
        if(isFromPing) {
            // mTask exists only in ping mode, so it is touched only then; stop() runs first, and
            // cancel(true) may also interrupt the running task thread.
            mTask.stop();
            mTask.cancel(true);
        }
        finish();

        // overridePendingTransition has to follow finish(); the slide directions are mirrored for
        // right-to-left layouts.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    public void addPopupBtnClicked() {
        if (isPopupWindowShow) {

            isPopupWindowShow = false;

            popupWindow.dismiss();

        } else {

             // Each opening inflates a new popup, replacing the popupWindow that the previous
             // toggle dismissed.
             LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);

            View layout = layoutInflater.inflate(R.layout.debug_popup, null);

            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            isPopupWindowShow = true;

            // Anchored to the toolbar report button field, because the local sendLog declared
            // below shadows it only from its own declaration onward.
            popupWindow.showAsDropDown(sendLog, 0, 0);


            // From here on, sendLog means the popup's own report button, not the toolbar field.
            Button sendLog = (Button) layout.findViewById(R.id.send_log);
            Button clearlog = (Button) layout.findViewById(R.id.clear_log);

            if (IvendPOSApp.isCustomTextNeeded){
                IvendPOSApp.setCustomLangText("Commom_ReportLog", sendLog);
                IvendPOSApp.setCustomLangText("Common_Clear", clearlog);
            }else{
                sendLog.setText(getResources().getString(R.string.Commom_ReportLog));
                clearlog.setText(getResources().getString(R.string.Common_Clear));
            }

            sendLog.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FileUtils.sendLogsToEmail(PhLogStatusScreen.this);
                            // Resetting the flag together with dismiss keeps the toggle in step,
                            // so the next toolbar tap opens the popup again.
                            isPopupWindowShow = false;
                            popupWindow.dismiss();

                        }
                    }
            );

            CommonMethods.setFortRegular(this, sendLog, clearlog);

            clearlog.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Deletes the stored logs, then empties the visible list; clear()
                            // refreshes the view itself.
                            Mylog.deleteLogs();
                            isPopupWindowShow = false;
                            mAdapter.clear();
                            popupWindow.dismiss();
                        }
                    }
            );
        }

    }


    private class LoggerListAdapter extends BaseAdapter
    {
        /**
         * Lines on display, never more than 100; see addLine.
         */
        private ArrayList<String> mLines;
        private boolean isAutoScrlEnabled;

        LoggerListAdapter()
        {
            super();
            mLines = new ArrayList<String>();
            isAutoScrlEnabled = true;
            mInflater =(LayoutInflater) getSystemService(PhLogStatusScreen.this.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            return mLines.size();
        }

        @Override
        public Object getItem(int i)
        {
            return mLines.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent)
        {
            // With no lines, the given view is returned unchanged, which may be null.
            if (mLines != null && mLines.size() > 0)
            {
                String line = mLines.get(i);
                TextView tv;
                if (convertView == null)
                {
                    // New rows get a monospace TextView stored as the view tag, so recycled rows
                    // skip findViewById.
                    convertView = mInflater.inflate(R.layout.log_list_item, parent, false);
                    tv = (TextView) convertView.findViewById(R.id.logListItemText);
                    tv.setTypeface(Typeface.MONOSPACE);
                    convertView.setTag(tv);
                }
                else
                {
                    tv = (TextView) convertView.getTag();
                }

                if (line != null)
                {
                    tv.setText(line.trim());
                }
                else
                {
                    tv.setText("");
                }

                // When the list looks scrolled to its end, selecting the last row keeps it pinned
                // to the newest line.
                if ((listView.getScrollY() + listView.getHeight() >= listView.getBottom()))
                {
                    listView.setSelection(mLines.size() - 1);
                }
            }

            return convertView;
        }

        public void addLine(String data)
        {
            try
            {
                // With mFilter at 2, for example, only lines whose first character is 'I' pass.
                if (mFilter != -1)
                {
                    // first character holds the log level
                    if (data.charAt(0) != mFilters[mFilter]) return;
                }
                if (!mFilterTag.equals(""))
                {
                    // extract the log tag from the line
                    String logTagStr = (data != null && data.length() != 0)?(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)?data.substring(2, data.indexOf("(")) : data.substring(33, 41) : "";
                    if (!mFilterTag.toLowerCase().equals(logTagStr.toLowerCase().trim())) return;
                }
            }
            catch (Exception e)
            {
                // Any exception while filtering, such as from a null or too-short line, is logged
                // and the line is still added.
                Mylog.e(TAG, e.getLocalizedMessage());
            }

            // The whole list is emptied when it reaches 100 lines instead of dropping the oldest,
            // so after the 100th line the 101st starts a fresh list of one.
            if(mLines.size() == 100){
                mLines.clear();
            }

            mLines.add(data);

            // Adding a line reveals the toolbar report button only while the app-wide flag is
            // true.
            if(IvendPOSApp.checkToshowSendLogButton){
                sendLog.setVisibility(View.VISIBLE);
            }
        }


        public void clear() {
            this.mLines.clear();
            this.notifyDataSetChanged();

        }

        public void addLines(List<String> cachedLogs)
        {
            // Null or empty batches are skipped. Each line goes through addLine, so filtering and
            // the 100-line limit apply line by line; the caller refreshes the view afterwards.
            if(!CommonUtils.isListEmptyOrNull(cachedLogs)){
                for (String data: cachedLogs) {
                    addLine(data);
                }
            }
        }
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        IvendPOSApp.getSingletonObject().setDebugViewVisible(false);
        // The null and cancel checks keep a task that onBackBtnClick already cancelled from being
        // stopped and cancelled again.
        if (isFromPing && mTask != null && !mTask.isCancelled()) {
            mTask.stop();
            mTask.cancel(true);
        }
    }

    @Override

    public void onBackPressed() {
        // System back takes the same path as the toolbar back button, resetting the debug flag and
        // stopping any ping task.
        onBackBtnClick();
    }
}
