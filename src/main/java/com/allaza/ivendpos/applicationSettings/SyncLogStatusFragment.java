/*
 * Shows a live debug log in a list. onStart registers a Mylog listener that posts each line or
 * batch to the base handler, handleMessageInUI feeds the lines into LoggerListAdapter, and onStop
 * removes the listener. The layout is inflated once in onCreate, so the toolbar, list and buttons
 * exist before onCreateView picks a mode. In live mode, used when SetupMainActivity.isAPICall() is
 * true or the fragment was opened with IsFromPing (which also runs a PingAsyncTask until onStop),
 * only new lines appear. In the other mode, a toolbar button opens a popup to email or delete the
 * stored logs. The adapter keeps at most 100 lines and scrolls to the newest one when the list is
 * near its end.
 */
package com.allaza.ivendpos.applicationSettings;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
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
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.FileUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.PingAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SyncLogStatusFragment extends BaseFragment implements View.OnClickListener {
    private final static String TAG = SyncLogStatusFragment.class.getName();
    /**
     * Indexed by mFilter; addLine compares the selected character with the first character of each
     * line.
     */
    final char[] mFilters =
            {'D', 'E', 'I', 'V', 'W'};
    private View viewer;
    private ListView listView;
    private TextView logTextFromFile;
    /**
     * -1 turns level filtering off; any other value must be a valid index into mFilters.
     */
    private int mFilter = -1;
    /**
     * An empty string turns tag filtering off; otherwise a line is kept only if its extracted tag
     * matches, ignoring case and surrounding spaces.
     */
    private String mFilterTag = "";
    private Toolbar toolbar;
    private TextView titleToolbar;
    private AppCompatActivity activity;
    private ImageButton backButton;

    /**
     * Created only by startPingTask, which onStart calls when isFromPing is set; onStop stops it
     * under the same condition.
     */
    private PingAsyncTask mTask;

    private Button sendLog;
    /**
     * Created in onCreateView; handler messages dereference it, which works because the listener
     * that sends them is registered in onStart, after onCreateView.
     */
    private LoggerListAdapter mAdapter;
    private LayoutInflater mInflater;
    private PopupWindow popupWindow;
    /**
     * True while popupWindow is on screen; the toolbar button and the back button both check it
     * and close the popup instead of doing their usual action.
     */
    private boolean isPopupWindowShow;
    private Handler handler;
    /**
     * Read from the "IsFromPing" argument; stays false when no arguments were given.
     */
    private boolean isFromPing;

    public SyncLogStatusFragment() {
        // Required empty public constructor
    }

    void startPingTask() {
        mTask = new PingAsyncTask();
        // A new task is built on each start because an AsyncTask instance can be executed only
        // once.
        mTask.execute();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The log listener posts MSG_LOG_LINE and MSG_LOG_LINES to this base handler.
        handler = getBaseHandler();
        isPopupWindowShow = false;
        if (getArguments() != null)
            isFromPing = getArguments().getBoolean("IsFromPing");

        // Inflated here with no parent rather than in onCreateView. As a result the same view and
        // the widget fields found below, including sendLog, already exist when onCreateView runs,
        // and each call to onCreateView returns this one view.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.fragment_log_status, null, false);
        intiToolBarAndNavDrawer(viewer);
        listView = (ListView) viewer.findViewById(R.id.listView);
        logTextFromFile = (TextView) viewer.findViewById(R.id.logTextFromFile);
    }

    /**
     * Log lines reach the adapter only through this handler. The listener posts to it, so the
     * adapter is changed on the handler's thread. MSG_LOG_LINE carries one String; MSG_LOG_LINES
     * carries a List<String>.
     */
    @Override
    public void handleMessageInUI(Message msg) {

        switch (msg.what) {
            // single log line
            case CommonConstants.MSG_LOG_LINE:
                // addLine may drop the line through its filters; notifyDataSetChanged is called
                // either way.
                mAdapter.addLine((String) msg.obj);
                mAdapter.notifyDataSetChanged();
                break;
            // list of log lines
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reset each time the view is created; addLine shows the report button again only after
        // this flag becomes true.
        IvendPOSApp.checkToshowSendLogButton = false;

        // In live mode the report button is hidden, the list stacks from the bottom and follows
        // new lines, and dividers are removed. In the other mode the button stays visible and the
        // stored history also arrives through logMessages.
        if (SetupMainActivity.isAPICall() || isFromPing) {
            listView.setVisibility(View.VISIBLE);
            logTextFromFile.setVisibility(View.GONE);
            sendLog.setVisibility(View.GONE);
            listView.setStackFromBottom(true);
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            listView.setDividerHeight(0);
        } else {
            sendLog.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            logTextFromFile.setVisibility(View.GONE);

        }

        // A fresh adapter is built each time, so lines shown before the view was recreated are not
        // kept.
        mAdapter = new LoggerListAdapter();
        listView.setAdapter(mAdapter);
        // Marked visible here and cleared again in onDestroyView and onBackBtnClick.
        IvendPOSApp.getSingletonObject().setDebugViewVisible(true);
        return viewer;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with Mylog.clearLogsListener in onStop, so log lines reach this fragment only
        // between onStart and onStop. Both callbacks only post messages; the adapter itself is
        // changed on the handler's side.
        Mylog.registerLogsListener(new Mylog.AddLogListener() {

            @Override
            public void logMessage(String logLine) {
                handler.obtainMessage(CommonConstants.MSG_LOG_LINE, logLine).sendToTarget();
            }

            @Override
            public void logMessages(List<String> logLines) {
                // In live mode the stored history batch is ignored, so only lines logged after
                // registration appear.
                if (!isFromPing && !SetupMainActivity.isAPICall()) {
                    handler.obtainMessage(CommonConstants.MSG_LOG_LINES, logLines).sendToTarget();
                }
            }
        });
        if (isFromPing)
            startPingTask();
    }

    private void intiToolBarAndNavDrawer(View view) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) view.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Common_DebugViewTitle", getActivity(), R.string.Common_DebugViewTitle));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Common_DebugViewTitle));
        }

        sendLog = (Button) view.findViewById(R.id.saveButton);

        // Removes any text transformation, such as automatic all caps, so the label shows exactly
        // as written.
        sendLog.setTransformationMethod(null);

        if (IvendPOSApp.isCustomTextNeeded) {
            sendLog.setText(IvendPOSApp.getCustomLangText("Commom_ReportLog", getActivity(), R.string.Commom_ReportLog));
        } else {
            sendLog.setText(getResources().getString(R.string.Commom_ReportLog));
        }

        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar, sendLog);
        // Drawables are removed so the reused saveButton shows text only.
        sendLog.setCompoundDrawables(null, null, null, null);
        sendLog.setOnClickListener(this);

        // The back button is looked up inside the toolbar by its own id; onClick dispatches on
        // this id and the saveButton id.
        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                addPopupBtnCliecked();
                break;
        }
    }

    private void onBackBtnClick() {
        // Back first closes an open popup and leaves this screen in place.
        if (isPopupWindowShow && (popupWindow != null)) {
            isPopupWindowShow = false;
            popupWindow.dismiss();
            return;
        }
        SynchronizeStatusFragment mSynchronizeStatusFragment = new SynchronizeStatusFragment();

        // The fragment registered under the tag "SynchronizeStatusFragment" is removed with
        // card-flip animations; the four animators cover enter, exit, pop-enter and pop-exit.
        SyncLogStatusFragment upgradestatus = (SyncLogStatusFragment) getFragmentManager()
                .findFragmentByTag("SynchronizeStatusFragment");
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.card_flip_right_in,
                R.animator.card_flip_right_out,
                R.animator.card_flip_left_in,
                R.animator.card_flip_left_out);

        ft.remove(upgradestatus);
        ft.show(mSynchronizeStatusFragment);
        ft.commit();
        IvendPOSApp.getSingletonObject().setDebugViewVisible(false);
    }


    @Override
    public void onStop() {
        if (isFromPing) {
            // mTask exists only when isFromPing is true, the same condition used in onStart. stop
            // is called before cancel(true), and cancel(true) may also interrupt the task's
            // thread.
            mTask.stop();
            mTask.cancel(true);
        }

        // Removing the listener stops further posts to the handler once the fragment is no longer
        // started.
        Mylog.clearLogsListener();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        IvendPOSApp.getSingletonObject().setDebugViewVisible(false);
        super.onDestroyView();
    }

    public class LoggerListAdapter extends BaseAdapter {
        /**
         * Filled only through addLine, which runs from handleMessageInUI; it never holds more than
         * 100 entries.
         */
        private ArrayList<String> mLines = new ArrayList<>();

        public LoggerListAdapter() {
            // Sets the fragment's mInflater field, which getView uses; getActivity() must be
            // non-null when the adapter is built.
            mInflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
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
            // With no lines, the convertView passed in is returned unchanged.
            if (mLines != null && mLines.size() > 0) {

                String current = mLines.get(position);

                TextView text = null;
                // The TextView is stored as the row's tag, so recycled rows skip findViewById.
                if ((convertView == null)) {
                    // Inflate new one or if not found fill the text to that
                    convertView = mInflater.inflate(
                            R.layout.log_list_item, parent, false);
                    text = (TextView) convertView.findViewById(R.id.logListItemText);
                    CommonMethods.setFortRegular(getActivity(), text);
                    convertView.setTag(text);
                } else {
                    text = (TextView) convertView.getTag();
                }

                // Null lines are stored as they are by addLine and shown as empty rows.
                if (current != null)
                    text.setText(current.trim());
                else
                    text.setText("");

                // Auto scrolling
                boolean isListViewAtBottom = false;

                // Scrolls to the newest line only when the user is already at or near the end.
                // Example: with 50 lines and the last visible row at index 48, 48 >= 48, so the
                // list jumps to row 49. If the user has scrolled up to row 30, the list stays
                // where it is.
                if (listView.getLastVisiblePosition() >= mLines.size() - 2) {
                    isListViewAtBottom = true;
                }

                if (isListViewAtBottom)
                    listView.setSelection(mLines.size() - 1);

            }
            return convertView;
        }

        public void addLines(List<String> logLines) {

            // A null or empty list adds nothing.
            if (!CommonUtils.isListEmptyOrNull(logLines)) {
                for (String line : logLines) {
                    addLine(line);
                }
            }
        }

        public void addLine(String logLine) {
            try {
                // Level filter: when mFilter is -1 this check is skipped; an empty line throws
                // here and is handled by the catch below.
                if ((mFilter != -1)
                        && (logLine.charAt(0) != mFilters[mFilter])) {
                    return;
                }

                if (!mFilterTag.equals("")) {
                    String tag = "";
                    if (logLine != null && logLine.length() != 0) {
                        int sdkVersion = Build.VERSION.SDK_INT;
                        // How the tag is found depends on the platform version. Before
                        // LOLLIPOP_MR1 it is the text from index 2 up to the first '('. From
                        // LOLLIPOP_MR1 on, it is the characters at indices 33 to 40.
                        if (sdkVersion < Build.VERSION_CODES.LOLLIPOP_MR1) {
                            tag = logLine.substring(2,
                                    logLine.indexOf("("));
                        } else {
                            tag = logLine.substring(33, 41);
                        }
                    }
                    if (!mFilterTag.toLowerCase().equals(
                            tag.toLowerCase().trim())) {
                        return;
                    }
                }
            } catch (Exception e) {
                // Any failure while filtering, such as a line too short for the substring bounds,
                // is only logged; the line then falls through and is added without filtering.
                Mylog.e(TAG, e.getLocalizedMessage());
            }

            // keep at most 100 lines
            if (mLines.size() == 100) {
                // When 100 lines are already held, the whole list is emptied, not just the oldest
                // line, so the 101st line leaves a single line on screen.
                mLines.clear();
            }
            mLines.add(logLine);
            // The report button reappears on the first line added after the app-wide flag becomes
            // true.
            if (IvendPOSApp.checkToshowSendLogButton) {
                sendLog.setVisibility(View.VISIBLE);
            }
        }

        public void clear() {
            mLines.clear();
            // Notifies the list itself, so callers of clear need not call notifyDataSetChanged.
            notifyDataSetChanged();
        }
    }

    public void addPopupBtnCliecked() {

        // The toolbar button toggles: a second tap while the popup is open only closes it.
        if (isPopupWindowShow) {
            isPopupWindowShow = false;
            popupWindow.dismiss();
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = null;

        // A new popup is inflated each time it opens; any previous one was dismissed in the branch
        // above.
        layout = inflater.inflate(R.layout.debug_popup, null);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        isPopupWindowShow = true;

        // At this point sendLog is still the toolbar button field, so the popup drops down below
        // it; the local sendLog declared next hides the field for the rest of the method.
        popupWindow.showAsDropDown(sendLog, 0, 0);

        Button sendLog = (Button) layout.findViewById(R.id.send_log);
        Button clearLog = (Button) layout.findViewById(R.id.clear_log);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Commom_ReportLog", sendLog);
            IvendPOSApp.setCustomLangText("Common_Clear", clearLog);
        } else {
            sendLog.setText(getResources().getString(R.string.Commom_ReportLog));
            clearLog.setText(getResources().getString(R.string.Common_Clear));
        }

        sendLog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Emails the stored logs through FileUtils, then closes the popup.
                FileUtils.sendLogsToEmail(getActivity());
                isPopupWindowShow = false;
                popupWindow.dismiss();
            }
        });
        CommonMethods.setFortRegular(getActivity(), sendLog, clearLog);
        clearLog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Deletes the stored logs, empties the list shown here and closes the popup.
                Mylog.deleteLogs();
                isPopupWindowShow = false;
                mAdapter.clear();
                popupWindow.dismiss();
            }
        });

    }


}
