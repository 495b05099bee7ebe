/*
 * Shows application log lines live in a list on a debug screen, fed by a Mylog listener whose
 * callbacks post messages to the base handler so that handleMessageInUI changes the adapter on the
 * UI thread. The screen opens in one of two modes. Ping or API-call mode hides the report button
 * and keeps the list pinned to the newest line. The normal mode shows a button that toggles a
 * popup for emailing or deleting the stored logs. The listener and, in ping mode, the ping task
 * are torn down in onStop and rebuilt in onRestart, and a debug-view flag on the app singleton is
 * raised while the screen is open.
 */
package com.allaza.ivendpos.syncNotification;

import android.content.Context;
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

public class SyncStatusLogActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SyncStatusLogActivity.class.getName();
    private LayoutInflater mInflater;
    /**
     * Log level letters. mFilter indexes into this array, and -1 means no level filter.
     */
    private final char mFilters[] = {'D', 'E', 'I', 'V', 'W'};
    private int mFilter = -1;
    /**
     * An empty tag means lines are not filtered by tag.
     */
    private String mFilterTag = "";
    private LoggerListAdapter mAdapter;
    private TextView logTextFromFile;
    private Toolbar toolbar;
    private Button sendLog;
    private ImageButton backButton;
    private ListView listView;
    private TextView titleToolbar;
    private Handler handler;
    private boolean isFromPing;
    private PingAsyncTask mTask;
    /**
     * Tracks whether popupWindow is on screen, so the report button can toggle it and the back
     * path can dismiss it before the activity finishes.
     */
    private boolean isPopupWindowShow;
    private PopupWindow popupWindow;
    private Mylog.AddLogListener logListener;

    /**
     * A new PingAsyncTask is built on each start because an AsyncTask instance can run only once;
     * onRestart relies on this after onStop has cancelled the previous task.
     */
    void startPingTask() {
        mTask = new PingAsyncTask();
        mTask.execute();
    }

    @Override
    public void handleMessageInUI(Message msg) {
        // These codes must match the ones posted by the listener below. MSG_LOG_LINE carries one
        // String and MSG_LOG_LINES carries a List<String>, so the adapter is only changed here.
        switch (msg.what) {
            case CommonConstants.MSG_LOG_LINE:
                mAdapter.addLine((String) msg.obj);
                mAdapter.notifyDataSetChanged();
                break;
            case CommonConstants.MSG_LOG_LINES:
                // The list carries the whole stored history, sent again on each register, so it
                // replaces the lines shown.
                mAdapter.clear();
                mAdapter.addLines((List<String>) msg.obj);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is fetched before initializeUIComponents because the log listener created
        // there posts every line through it.
        handler = getBaseHandler();
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.fragment_log_status);
        isPopupWindowShow = false;
        // Must run before initializeUIComponents, which sets the visibility of the sendLog button
        // assigned here.
        intiToolBarAndNavDrawer();
        initializeUIComponents();
    }

    /**
     * Initializing the ToolBar Resources
     */
    private void intiToolBarAndNavDrawer() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded)
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Common_DebugViewTitle", SyncStatusLogActivity.this, R.string.Common_DebugViewTitle));
        else
            titleToolbar.setText(getResources().getString(R.string.Common_DebugViewTitle));
        sendLog = (Button) findViewById(R.id.saveButton);
        // A null transformation keeps the label in its given case instead of any transformation
        // the theme applies, such as all caps.
        sendLog.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded)
            sendLog.setText(IvendPOSApp.getCustomLangText("Commom_ReportLog", SyncStatusLogActivity.this, R.string.Commom_ReportLog));
        else
            sendLog.setText(getResources().getString(R.string.Commom_ReportLog));
        CommonMethods.setFortDisplayBold(this, titleToolbar, sendLog);
        sendLog.setCompoundDrawables(null, null, null, null);
        sendLog.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        if (getIntent().getExtras() != null) {
            // getBoolean yields false when the extra is absent, so a launch without it opens the
            // normal mode.
            isFromPing = getIntent().getExtras().getBoolean("IsFromPing");
        }
        listView = (ListView) findViewById(R.id.listView);
        mAdapter = new LoggerListAdapter();
        listView.setAdapter(mAdapter);
        logTextFromFile = (TextView) findViewById(R.id.logTextFromFile);
        // While this is false, addLine leaves the report button's visibility as set below.
        IvendPOSApp.checkToshowSendLogButton = false;
        if (SetupMainActivity.isAPICall() || isFromPing) {
            listView.setVisibility(View.VISIBLE);
            logTextFromFile.setVisibility(View.GONE);
            sendLog.setVisibility(View.GONE);
            // Stacking from the bottom with normal transcript mode keeps the newest line in view
            // as lines arrive, unless the user has scrolled away.
            listView.setStackFromBottom(true);
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            listView.setDividerHeight(0);
            listView.setAdapter(mAdapter);
        } else {
            sendLog.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            logTextFromFile.setVisibility(View.GONE);
        }
        logListener = new Mylog.AddLogListener() {
            @Override
            public void logMessage(String message) {
                handler.obtainMessage(CommonConstants.MSG_LOG_LINE, message).sendToTarget();
            }

            @Override
            public void logMessages(List<String> messages) {
                // Bulk history is dropped in ping and API-call modes, so those screens show only
                // lines logged while they are open.
                if (!isFromPing && !SetupMainActivity.isAPICall()) {
                    handler.obtainMessage(CommonConstants.MSG_LOG_LINES, messages).sendToTarget();
                }
            }
        };
        // Registered after the adapter exists, since every message the listener posts ends in
        // mAdapter.
        Mylog.registerLogsListener(logListener);
        // mTask is created only in ping mode. That is why onStop touches it only when isFromPing is set.
        if (isFromPing) startPingTask();
        // Paired with setDebugViewVisible(false) in onBackBtnClick and onDestroy.
        IvendPOSApp.getSingletonObject().setDebugViewVisible(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                addPopupBtnCliecked();
                break;
        }
    }

    private void onBackBtnClick() {
        IvendPOSApp.getSingletonObject().setDebugViewVisible(false);
        // Dismissed before finishing so the popup window is not left attached to a finished
        // activity.
        if (isPopupWindowShow) {
            isPopupWindowShow = false;
            popupWindow.dismiss();
        }
        finish();
        // The slide direction is mirrored for right-to-left layouts.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * A second tap on the report button dismisses the open popup; otherwise a new PopupWindow is
     * inflated and dropped below the button. Each choice in the popup dismisses it and resets
     * isPopupWindowShow.
     */
    public void addPopupBtnCliecked() {
        if (isPopupWindowShow) {
            isPopupWindowShow = false;
            popupWindow.dismiss();
        } else {
            LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.debug_popup, null);
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            isPopupWindowShow = true;
            popupWindow.showAsDropDown(sendLog, 0, 0);
            Button sendLogButton = (Button) layout.findViewById(R.id.send_log);
            Button clearLogButton = (Button) layout.findViewById(R.id.clear_log);
            if (IvendPOSApp.isCustomTextNeeded) {
                IvendPOSApp.setCustomLangText("Commom_ReportLog", sendLogButton);
                IvendPOSApp.setCustomLangText("Common_Clear", clearLogButton);
            } else {
                sendLogButton.setText(getResources().getString(R.string.Commom_ReportLog));
                clearLogButton.setText(getResources().getString(R.string.Common_Clear));
            }
            sendLogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtils.sendLogsToEmail(SyncStatusLogActivity.this);
                    isPopupWindowShow = false;
                    popupWindow.dismiss();
                }
            });
            CommonMethods.setFortRegular(this, sendLogButton, clearLogButton);
            clearLogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the stored logs and empties both the text view and the adapter;
                    // mAdapter.clear() also notifies the list.
                    Mylog.deleteLogs();
                    logTextFromFile.setText("");
                    isPopupWindowShow = false;
                    mAdapter.clear();
                    popupWindow.dismiss();
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The listener removed in onStop is registered again, and in ping mode a fresh ping task
        // is started.
        Mylog.registerLogsListener(logListener);
        if (isFromPing) startPingTask();
    }

    @Override
    protected void onStop() {
        // Both stop() and cancel(true) are called; cancel(true) may also interrupt the task's
        // background thread.
        if (isFromPing) {
            mTask.stop();
            mTask.cancel(true);
        }
        // Without this, the listener would keep posting lines to the handler while the screen is
        // hidden.
        Mylog.clearLogsListener();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IvendPOSApp.getSingletonObject().setDebugViewVisible(false);
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    /**
     * Holds the lines shown by listView, applies the optional level and tag filters in addLine,
     * and caps the list at 100 entries.
     */
    private class LoggerListAdapter extends BaseAdapter {
        private ArrayList<String> mLines;
        private boolean isAutoScrlEnabled = true;

        LoggerListAdapter() {
            mLines = new ArrayList<String>();
            // Fills the outer mInflater that getView uses to inflate rows.
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mLines.size();
        }

        @Override
        public Object getItem(int position) {
            return mLines.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView holder;
            if (mLines != null && mLines.size() > 0) {
                final String data = mLines.get(position);
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.log_list_item, parent, false);
                    holder = (TextView) convertView.findViewById(R.id.logListItemText);
                    // Monospace keeps the columns of log lines aligned across rows.
                    holder.setTypeface(Typeface.MONOSPACE);
                    // The TextView is stored as the row's tag so recycled rows skip findViewById.
                    convertView.setTag(holder);
                } else {
                    holder = (TextView) convertView.getTag();
                }
                if (data != null)
                    holder.setText(data.trim());
                else
                    holder.setText("");
                // Auto-scroll runs only when the user is already near the end. With 50 lines and
                // the last visible row at 48, 48 >= 48, so the list jumps to row 49. With the last
                // visible row at 30, it stays put.
                boolean scrollValue = listView.getLastVisiblePosition() >= mLines.size() - 2;
                if (scrollValue)
                    listView.setSelection(mLines.size() - 1);
            }
            return convertView;
        }

        public void addLines(List<String> lines) {
            if (!CommonUtils.isListEmptyOrNull(lines)) {
                for (String line : lines) addLine(line);
            }
        }

        public void addLine(String line) {
            try {
                // With mFilter at -1 and mFilterTag empty, both checks pass and every line is
                // kept.
                if (mFilter != -1 && line.charAt(0) != mFilters[mFilter]) {
                    return;
                }
                if (!mFilterTag.equals("")) {
                    String tag = "";
                    // Extract the tag from the line; its position depends on the SDK version
                    if (line != null && line.length() != 0) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
                            tag = line.substring(2, line.indexOf("("));
                        else
                            tag = line.substring(33, 41);
                    }

                    if (!mFilterTag.toLowerCase().equals(tag.toLowerCase().trim())) {
                        return;
                    }
                }
            } catch (Exception e) {
                // An exception thrown while filtering is logged, and the line is still added,
                // since the catch falls through to the add below.
                Mylog.e(TAG, e.getLocalizedMessage());
            }

            // The list is emptied rather than trimmed. When the 101st line arrives, the 100
            // earlier lines are dropped and the list restarts with one entry.
            if (mLines.size() == 100) {
                mLines.clear();
            }
            mLines.add(line);
            if (IvendPOSApp.checkToshowSendLogButton) sendLog.setVisibility(View.VISIBLE);
        }

        /**
         * Notifies the list itself, so callers need not. handleMessageInUI then refills the
         * adapter before its own notify.
         */
        public void clear() {
            mLines.clear();
            notifyDataSetChanged();
        }
    }
}
