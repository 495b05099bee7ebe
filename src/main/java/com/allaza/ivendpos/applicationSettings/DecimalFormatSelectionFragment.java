/*
 * Shows the decimal formats from the DecimalFormatArray resource with one entry marked, and
 * reports the choice to the host when the user goes back. The current format arrives as the
 * "DecimalFormat" argument and is matched against the list, ignoring case, to find the starting
 * position. If there is no match, the first entry is used. LanguageAdapter tracks the selected
 * position; the back button turns it into the matching string, passes that to the host's
 * OnConfigurationDataListener and, on tablets, pops the fragment back stack.
 */
package com.allaza.ivendpos.applicationSettings;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.LanguageAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.interfacePkg.OnConfigurationDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class DecimalFormatSelectionFragment extends BaseFragment implements View.OnClickListener {

    private View viewer;
    private ListView decimalFormatListView;
    private LanguageAdapter  lAdapter;
    /**
     * Host cast in onAttach; it receives the chosen format string on back.
     */
    private OnConfigurationDataListener decimalFormatDataListener;
    /**
     * Kept as a field so the back handler can turn the adapter's position into its string.
     */
    private ArrayList<String> decimalFormatArray;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener makes this cast fail, and it is rethrown
            // with a message at attach time.
            decimalFormatDataListener = (OnConfigurationDataListener) activity;


        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSwitchRegistration");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewer = inflater.inflate(R.layout.activity_languages, container, false);
        String chosenDecimalFormat = null;
        // With no arguments, chosenDecimalFormat stays null and the first row is selected.
        if (getArguments() != null) {
            chosenDecimalFormat = getArguments().getString("DecimalFormat");
        }

        //initialize Toolbar
        initToolbar();

        decimalFormatListView = (ListView) viewer.findViewById(R.id.lv_language);

        String[] language = getResources().getStringArray(R.array.DecimalFormatArray);
        decimalFormatArray = new ArrayList<String>(Arrays.asList(language));


        // Stays 0 when no format was given, the list is empty, or nothing matches. If the argument
        // equals the third entry ignoring case, the loop stops at i = 2.
        int listselectedPOS = 0;
        if (!StringUtils.isNullOrEmpty(chosenDecimalFormat) && !CommonUtils.isListEmptyOrNull(decimalFormatArray)) {

            for (int i = 0; i < decimalFormatArray.size(); i++) {
                if (decimalFormatArray.get(i).equalsIgnoreCase(chosenDecimalFormat)) {
                    listselectedPOS = i;
                    break;
                }

            }

        }
        // LanguageAdapter receives the starting position to mark and later reports the user's
        // selection.
        lAdapter = new LanguageAdapter(getActivity(), decimalFormatArray, listselectedPOS);
        decimalFormatListView.setAdapter(lAdapter);


        return viewer;
    }


    private void initToolbar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Toolbar toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        TextView title = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        // Uses the app's custom language text when that flag is set, otherwise the plain string
        // resource.
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Setup_DecimalFormat", getActivity(), R.string.Setup_DecimalFormat));
        } else {
            title.setText(getResources().getString(R.string.Setup_DecimalFormat));
        }
        CommonMethods.setFortDisplayBold(getActivity(), title);
        ImageButton saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
        // The save button is hidden because the selection is committed by going back.
        saveButton.setVisibility(View.GONE);
        ImageButton backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here.
        int id = v.getId();
        switch (id) {
            case R.id.backButton:
                onBackBtnClick();
                break;
        }

    }

    private void onBackBtnClick() {

        // A position of -1 means nothing is selected. The host is then not notified, but the back
        // stack is still popped on tablets.
        if(decimalFormatDataListener!=null && lAdapter.getSelectedItemPositionList()  !=-1) {
            String numberDecimalFormat = decimalFormatArray.get(lAdapter.getSelectedItemPositionList());
            decimalFormatDataListener.onDecimalFormatSelected(numberDecimalFormat);
        }

        // Only on tablets does this method pop the back stack; on other devices it does not close
        // the screen itself.
        if (CommonMethods.isTablet()) {
            FragmentManager fm = getActivity().getFragmentManager();
            fm.popBackStack();
        }
    }
}
