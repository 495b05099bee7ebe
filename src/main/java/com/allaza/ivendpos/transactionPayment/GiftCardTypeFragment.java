/*
 * Shows the gift card types read from the transaction database in a list and reports the chosen
 * one to the host activity. onAttach binds the activity as the selection listener, and
 * onCreateView loads the rows once and hands them to the adapter, which keeps the selected row
 * index, with -1 meaning none. The toolbar back button either delivers the selected certificate to
 * the listener or, with nothing selected, pops the fragment back stack. The save button is
 * relabelled Clear and resets the selection. giftCardDetails and the adapter share one row order,
 * so the adapter's index maps straight to a list entry.
 */
package com.allaza.ivendpos.transactionPayment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.GiftCardCertificateAdapter;
import com.allaza.ivendpos.datamodule.GiftCardCertificate;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class GiftCardTypeFragment extends Fragment implements View.OnClickListener{
    private ListView lvGiftCardType;
    private GiftCardCertificateAdapter giftCardCetAdapter;
    /**
     * Rows shown in the list; the adapter's selected index is an index into this list.
     */
    private ArrayList<GiftCardCertificate> giftCardDetails;
    private ImageButton backButton;
    private TextView titleToolbar;
    private Button saveButton;
    private Toolbar toolbar;
    /**
     * Host activity, set by the cast in onAttach; it receives the chosen certificate.
     */
    private onGiftCardTypeSelectionListener listener;
    private AppCompatActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try
        {
            // The host must implement the selection interface; a failed cast is rethrown with a
            // message, so the fragment never runs without a listener.
            listener = (onGiftCardTypeSelectionListener)activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + " must implement OnCustomerItemSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_giftcardtype_rightfragment,container,false);
        intiToolBarAndNavDrawer(view);
        lvGiftCardType=(ListView)view.findViewById(R.id.lv_gift_cardtype);
        // The helper is opened for this one read and closed right after, so the list is a snapshot
        // taken each time the view is created.
        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        giftCardDetails = dbHelper.getGiftTypeDetails();
        dbHelper.close();
        giftCardCetAdapter=new GiftCardCertificateAdapter(getActivity(),giftCardDetails);
        lvGiftCardType.setAdapter(giftCardCetAdapter);
        return view;
    }

    private void intiToolBarAndNavDrawer(View view) {
        // Toolbar setup needs an AppCompatActivity host; any other host fails this cast.
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView)view.findViewById(R.id.toolbar_title_txt);
        // With custom language text on, the title comes from the custom text lookup by key,
        // passing the string resource id alongside it.
        if(IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Payment_GiftCardType", getActivity(), R.string.Payment_GiftCardType));
        }else{
            titleToolbar.setText(getResources().getString(R.string.Payment_GiftCardType));
        }
        CommonMethods.setFortDisplayBold(getActivity(),titleToolbar);
        saveButton=(Button)view.findViewById(R.id.saveButton);
        // Removing the transformation method shows the label exactly as set instead of the
        // button's default all-caps styling.
        saveButton.setTransformationMethod(null);
        if(IvendPOSApp.isCustomTextNeeded){
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear",getActivity(),R.string.Common_Clear));
        }else{
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        }
        // The save button is reused as a text-only Clear button, so its icons are removed.
        saveButton.setCompoundDrawables(null,null,null,null);
        saveButton.setOnClickListener(this);
        backButton=(ImageButton)toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        // The action bar's own title and home/up are turned off because the layout's title
        // TextView and back button take their place.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onClearBtnClick();
                break;
        }
    }

    private void onBackBtnClick(){
        // A position of -1 means nothing is selected. For example, when the adapter reports index
        // 1, giftCardDetails.get(1) is delivered, while after Clear the fragment is simply popped.
        if(listener!=null && giftCardCetAdapter.getLvItemPosition()!=-1){
            listener.onGiftCardTypeSelected(giftCardDetails.get(giftCardCetAdapter.getLvItemPosition()));
        }else {
            getActivity().getFragmentManager().popBackStack();
        }
        Mylog.e("GiftCard","onBackBtnClick");
    }

    private void onClearBtnClick(){
        // Resetting to -1 and notifying redraws the list without a selection, so the next back
        // press pops instead of selecting.
        giftCardCetAdapter.setLvItemPosition(-1);
        giftCardCetAdapter.notifyDataSetChanged();
    }

    /**
     * Callback the host activity implements to receive the chosen gift card type.
     */
    public interface onGiftCardTypeSelectionListener{
        void onGiftCardTypeSelected(GiftCardCertificate giftCardCertificate);
    }
}
