/*
 * Shows the languages from the LanguagesArray resource in a list, marking the position saved under
 * LanguageSelPosition. On Save it pops itself and passes the selected position and a language code
 * to the host activity. onAttach requires the host to implement OnConfigurationDataListener. The
 * view and adapter are built in onCreateView, and the name-to-code map is rebuilt on every Save.
 * Back pops without reporting anything.
 */
package com.allaza.ivendpos.applicationSettings;

import android.app.Activity;
import android.app.Fragment;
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
import com.allaza.ivendpos.interfacePkg.OnConfigurationDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class LanguageFragment extends Fragment implements View.OnClickListener {

	private ImageButton backButton,saveButton;
	private View viewer;
	private Toolbar toolbar;
	private TextView title;

	private OnConfigurationDataListener languageSelectionListener;

	private AppCompatActivity activity;

	private ListView lvLanguage;
	private ArrayList<String> langArrayList;
	/**
	 * Filled only by hardCodedLangCodeHashmap, so it stays null until the first Save.
	 */
	HashMap<String, String> langCodeHashMap;

	private LanguageAdapter lAdapter;

	public LanguageFragment(){

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented the callback interface.
		// If not, it throws an exception
		try {
			languageSelectionListener = (OnConfigurationDataListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSwitchRegistration");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // viewer must be set before initToolbar, which looks up the toolbar views inside it.
		 viewer = inflater.inflate(R.layout.activity_languages, container, false);
		initToolbar();

		lvLanguage = (ListView) viewer.findViewById(R.id.lv_language);
		String[] languages = getResources().getStringArray(R.array.LanguagesArray);

		langArrayList = new ArrayList<String>(Arrays.asList(languages));
		// When nothing has been saved, the default 0 marks the first array entry.
		lAdapter = new LanguageAdapter(getActivity(), langArrayList, AppSharedPreferences.getInt("LanguageSelPosition", 0));
		lvLanguage.setAdapter(lAdapter);
		return viewer;
	}

	private void initToolbar() {
		activity = (AppCompatActivity) getActivity();
		toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
		title = (TextView) viewer.findViewById(R.id.toolbar_title_txt);

		if (IvendPOSApp.isCustomTextNeeded) {
			title.setText(IvendPOSApp.getCustomLangText("Common_Language", getActivity(), R.string.Common_Language));
		}else {
			title.setText(getResources().getString(R.string.Common_Language));
		}
		CommonMethods.setFortDisplayBold(getActivity(), title);

		saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
		saveButton.setOnClickListener(this);

		// The back button is looked up inside the toolbar, while the save button is looked up in
		// the whole view.
		backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
		backButton.setOnClickListener(this);

		activity.setSupportActionBar(toolbar);
		activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		activity.getSupportActionBar().setHomeButtonEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.backButton:
				onBackBtnClick();
				break;
			case R.id.saveButton:
				onSaveBtnClick();
				break;
		}
	}

	private void onSaveBtnClick() {
		hardCodedLangCodeHashmap();
		// The stack is popped before the listener call; the values still come from the adapter and
		// list held by this fragment.
		getActivity().getFragmentManager().popBackStack();
		if(languageSelectionListener != null) {
			// The code is found by the display name at the selected position, so each array entry
			// must match a map key exactly or the listener gets null; if position 3 holds
			// "French", it receives 3 and "fr".
			languageSelectionListener.onLanguageSelection(lAdapter.getSelectedItemPositionList(), langCodeHashMap.get(langArrayList.get(lAdapter.getSelectedItemPositionList())));
		}
	}

	private void onBackBtnClick() {
		getActivity().getFragmentManager().popBackStack();
	}

	/**
	 * Maps display names to language codes; "Custom" shares "en" with English, so those two are
	 * told apart only by position.
	 */
	private void hardCodedLangCodeHashmap(){
		langCodeHashMap = new HashMap<String, String>();

		langCodeHashMap.put("English", "en");
		langCodeHashMap.put("Latin American Spanish", "es");
		langCodeHashMap.put("German", "de");
		langCodeHashMap.put("French", "fr");
		langCodeHashMap.put("Italian", "it");
		langCodeHashMap.put("Arabic", "iw");
		langCodeHashMap.put("Portuguese", "pt");
		langCodeHashMap.put("Simplified Chinese", "zh");
		langCodeHashMap.put("Swedish", "sv");
		langCodeHashMap.put("Korean", "ko");
		langCodeHashMap.put("Spanish (Spain)", "ca");
		langCodeHashMap.put("Polish", "pl");
		langCodeHashMap.put("Dutch", "nl");
		langCodeHashMap.put("Russian", "ru");
		langCodeHashMap.put("Custom", "en");
	}
}
