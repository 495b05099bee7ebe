/*
 * Shows the setup menu as a list of labelled icons and reports each tapped row's index to the host
 * activity through OnHeadlineSelectedListener, which onAttach requires the host to implement. The
 * highlighted row is held in SetUpAdapter and saved under the "Position" key, so it survives
 * recreation. The toolbar back button reads the shared "IsSettingChanges" flag. When settings
 * changed and the screen was not opened from the login screen, a one-button alert appears whose OK
 * restarts LoginActivity. Otherwise the flag is reset and the activity closes with a slide that
 * follows the layout direction.
 */
package com.allaza.ivendpos.applicationSettings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.LoginActivity;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.SetUpAdapter;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForConflictClass;
import com.allaza.ivendpos.utility.Mylog;

/*
 * This Fragment Class is used to show the configuration list settings
 */
public class SetupListFragment extends Fragment implements OnCustomConflictDialogCancelOkListner {

    /**
     * Icons paired by index with the labels from getCustomLangArray; both arrays go to
     * SetUpAdapter together, so a new setup entry needs an icon and a label in the same position.
     */
    private int[] arr_Images = {R.drawable.zy_server_setting_list, R.drawable.zy_configuration_list,
            R.drawable.zy_hardware_config_list, R.drawable.zy_sync_setting_list, R.drawable.zy_synchronization_list};

    /**
     * Host activity, set in onAttach; each row tap is forwarded to it before the highlight
     * changes.
     */
    private OnHeadlineSelectedListener mCallback;
    /**
     * Null until setFromWhichScreen is called; while it is null or equal to "LoginScreen", the
     * back button never shows the unsaved-settings alert.
     */
    private String Fromlogin;
    private AppCompatActivity activity;
    private ListView setuplist;
    private SetUpAdapter mSetupAdapter;
    private Toolbar toolbar;
    private ImageButton backButton;
    private TextView title;
    private static final String TAG = "SetupListFragment";
    /**
     * Kept so onDialogOkClick can dismiss the alert that showForSettingSavedAlert created.
     */
    private CustomDialogForConflictClass customDialogClass;
    private ImageButton saveButton;

    public SetupListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The cast is the only check that the host can receive onSetupSelected; a failed cast
            // is rethrown with a message naming the activity, so the crash points at the missing
            // interface.
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private String[] getCustomLangArray() {
        String[] arr_CustomList;
        // Custom labels are used only when the app-wide flag is on and the lookup returns an
        // array; a null lookup falls back to the bundled arrSetupListSettings resource.
        if (IvendPOSApp.isCustomTextNeeded) {
            arr_CustomList = IvendPOSApp.getCustomLangSetupListSettingsTypeArray(getActivity());
            if (arr_CustomList == null) {
                return getResources().getStringArray(R.array.arrSetupListSettings);
            } else {
                return arr_CustomList;
            }
        } else {
            return getResources().getStringArray(R.array.arrSetupListSettings);
        }
    }

    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Called before inflating, so whatever language it applies is already in place when the
        // layout and the label strings are loaded.
        CommonMethods.updateLanguage(getActivity());
        // Inflate the layout for this fragment
        View contentView=inflater.inflate(R.layout.setup_screen, container, false);
        intiToolBarAndNavDrawer(contentView);
        setuplist = (ListView) contentView.findViewById(R.id.lv_setUp_List);
        // After recreation, the row saved by onSaveInstanceState is checked in the ListView and
        // also passed to the adapter, which draws the highlight; on a fresh start row 0 is
        // highlighted.
        if (savedInstanceState != null) {
            Mylog.i(TAG, "savedInstanceState not null" + savedInstanceState.toString());
            Mylog.i(TAG, "position" + savedInstanceState.getInt("Position"));
            setuplist.setItemChecked(savedInstanceState.getInt("Position"), true);
            mSetupAdapter = new SetUpAdapter(getActivity(), getCustomLangArray(), arr_Images
                    , savedInstanceState.getInt("Position"));
        } else {
            mSetupAdapter = new SetUpAdapter(getActivity(), getCustomLangArray(), arr_Images, 0);
        }
        setuplist.setAdapter(mSetupAdapter);
        setuplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonMethods.hideSoftKeyboard(getActivity());
                // The host is told first, then the ListView check state and the adapter's own
                // position are updated, and notifyDataSetChanged redraws the rows so the old
                // highlight clears. For example, tapping row 2 after row 0 makes getLvItemPosition
                // return 2, which is the value onSaveInstanceState stores.
                mCallback.onSetupSelected(position);
                setuplist.setItemChecked(position, true);
                mSetupAdapter.setLvItemPosition(position);
                mSetupAdapter.notifyDataSetChanged();
            }
        });
        return contentView;

    }


    /**
     * Sets the value the back button compares against "LoginScreen"; it must be set before a back
     * press to have any effect.
     */
    public void setFromWhichScreen(String login) {
        Fromlogin = login;
    }

    // Container Activity must implement this interface
    public interface OnHeadlineSelectedListener {
        /**
         * Receives the zero-based index of the tapped row.
         */
        void onSetupSelected(int position);
    }

    /**
     * *************init Method for instantiate the all views***********
     */
    private void intiToolBarAndNavDrawer(View view) {
        // The host must be an AppCompatActivity, because the toolbar is installed below as its
        // support action bar.
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        title = (TextView) view.findViewById(R.id.toolbar_title_txt);

        title = (TextView) view.findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Login_Setup", getActivity(), R.string.Login_Setup));
        } else {
            title.setText(getResources().getString(R.string.Login_Setup));
        }

        CommonMethods.setFortDisplayBold(getActivity(), title);

        saveButton = (ImageButton) view.findViewById(R.id.saveButton);
        // This screen has nothing to save, so the shared toolbar's save button is hidden.
        saveButton.setVisibility(View.GONE);

        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethods.hideSoftKeyboard(getActivity());
                // The flag defaults to false, so when nothing is stored the activity simply
                // closes.
                boolean isSettingChanged = AppSharedPreferences.getBoolean("IsSettingChanges",false);
                // Example: opened from another screen with the flag true, the alert appears and
                // the activity stays open until OK. Opened with "LoginScreen" and the flag true,
                // the flag is cleared and the activity closes.
                if (Fromlogin != null && !Fromlogin.equals("LoginScreen") && isSettingChanged) {
                    showForSettingSavedAlert(getActivity());
                } else {
                    // Cleared before finishing so a later visit does not see a stale change.
                    AppSharedPreferences.putBoolean("IsSettingChanges",false);

                    getActivity().finish();
                    // Right-to-left layouts use the mirrored pair of slide animations, so the exit
                    // slide runs the opposite way from left-to-right layouts.
                    if (CommonMethods.isRTL(getActivity())) {
                        getActivity().overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                    } else {
                        getActivity().overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                    }

                }
            }
        });
        // Installs the custom toolbar as the action bar and turns off its built-in title and
        // home/up button; the title TextView and backButton take their place.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the adapter's highlighted row under the key that onCreateView reads back.
        outState.putInt("Position", mSetupAdapter.getLvItemPosition());
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    private void showForSettingSavedAlert(Context context) {
        String titleTxt = "";
        String messageTxt = "";
        if (IvendPOSApp.isCustomTextNeeded) {
            titleTxt = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", context, R.string.Alert_Dialog_Title_Txt);
            messageTxt = IvendPOSApp.getCustomLangText("Setting_Change_Message", context, R.string.Setting_Change_Message);
        } else {
            titleTxt = context.getResources().getString(R.string.Alert_Dialog_Title_Txt);
            messageTxt = context.getResources().getString(R.string.Setting_Change_Message);
        }

        // This fragment is passed as the listener, so the dialog's buttons reach onDialogOkClick
        // and onDialogCancelClick.
        customDialogClass = new CustomDialogForConflictClass(getActivity(), SetupListFragment.this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        // Only the single-OK layout stays visible, so OK is the one way out of the alert; the
        // input field and currency symbol are hidden as well.
        customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
        customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);

        customDialogClass.setDialogTitle(titleTxt);
        customDialogClass.setDialogMessage(messageTxt);
    }

    @Override
    public void onDialogOkClick() {
        Mylog.e("onDialogOkClick", "onDialogOkClick");

        // CLEAR_TOP brings up LoginActivity and closes any activities stacked above an existing
        // instance of it in the task.
        Intent intentService = new Intent(getActivity(), LoginActivity.class);
        intentService.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intentService.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intentService);
        // Reset before finishing so the next back press from setup does not raise the alert again.
        AppSharedPreferences.putBoolean("IsSettingChanges",false);
        // The null and isShowing checks let this run even if the dialog is already closed.
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }
        getActivity().finish();
        if (CommonMethods.isRTL(getActivity())) {
            getActivity().overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            getActivity().overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }

    }

    @Override
    public void onDialogCancelClick() {

    }


}
