/*
 * Shows a read-only preview of one AR payment transaction. onCreate reads the transaction id, the
 * customer text and the header values from the fragment arguments, inflates the layout once and
 * wires it up, and onCreateView only hands back that prebuilt view. The toolbar is set up first
 * with its save and back buttons hidden. Then the payment is loaded from the transaction database
 * and bound to a list through ARPaymentAdapter, and last the four header labels and their values
 * are filled in. The setup methods share state through fields, so their order in onCreate matters.
 */
package com.allaza.ivendpos.transaction.previewTransaction;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.ARPaymentAdapter;
import com.allaza.ivendpos.datamodule.ARPayment;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

public class ARPaymentPreviewFragment extends Fragment implements View.OnClickListener
{
    /**
     * Root view, inflated once in onCreate and returned unchanged by onCreateView; every
     * findViewById in this class searches inside it.
     */
    private View viewer;
    /**
     * Host activity cast to AppCompatActivity in intiToolBarAndNavDrawer; initializeUIComponents
     * and setBackGroundTextViewDetails use it as their context, so it must be assigned before they
     * run.
     */
    private AppCompatActivity activity;

    private RelativeLayout backgroundRelLayout;
    private LinearLayout parentLinearLayout;
    private Button saveButton;

    //Toolbar Widgets
    private Toolbar toolbar;
    private TextView titleToolbar;
    private ImageButton backButton;
    /**
     * Key passed to getARPaymentDetail; stays null when the arguments are missing.
     */
    private String transactionId;
    /**
     * Shown as the toolbar title text.
     */
    private String customerStr;
    /**
     * Label views for the header rows; the matching value views are declared further down.
     */
    private TextView businessDate;
    private TextView transactionType;
    private TextView posCode;
    private TextView userName;

    // values for the header text views, passed in through the fragment arguments
    private String businessDateStr;
    private String trxType;
    private String posCodeStr;
    private String userNameStr;

    private TextView tvBusinessDateValue;
    private TextView tvTrxTypeValue;
    private TextView tvPOSCodeValue;
    private TextView tvUserNameValue;

    /**
     * Null when the database returns no payment for transactionId, in which case the list view
     * gets no adapter.
     */
    private ARPayment arPayment;
    private ListView arPaymentListView;
    private ARPaymentAdapter arPaymentAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments every string field stays null, and the header values then read ":
        // null", because Java string concatenation writes a null reference as "null".
        if (getArguments() != null)
        {
            transactionId = getArguments().getString("TransactionId");
            customerStr = getArguments().getString("CustomerStr");
            trxType = getArguments().getString("TransactionType");
            posCodeStr = getArguments().getString("POSCode");
            businessDateStr = getArguments().getString("BusinessDate");
            userNameStr = getArguments().getString("UserName");
        }
        // The view is built here with no parent and attachToRoot false, so all lookups and data
        // binding finish before onCreateView runs; getActivity() is available because onCreate
        // runs after the fragment is attached.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.activity_taxcode_right_fragment, null, false);
        // The toolbar setup must run first, because it assigns activity and titleToolbar, which
        // initializeUIComponents reads.
        intiToolBarAndNavDrawer();
        initializeUIComponents();
       }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Returns the same prebuilt view on every call; the inflater, container and saved state
        // are not used.
        return viewer;
    }

    @Override
    public void onClick(View v)
    {
        v.getId();
    }

    private void intiToolBarAndNavDrawer()
    {
        activity = (AppCompatActivity) getActivity();

        toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        saveButton = (Button) viewer.findViewById(R.id.saveButton);
        // INVISIBLE rather than GONE, so the save button still keeps its space in the toolbar
        // layout; the back button below is hidden the same way.
        saveButton.setVisibility(View.INVISIBLE);
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar, saveButton);

        // The back button is looked up inside the toolbar view rather than the whole layout.
        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setVisibility(View.INVISIBLE);
        // The following getSupportActionBar calls act on this toolbar, so it has to be installed
        // as the action bar first.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents()
    {
        // The helper is opened, queried once and closed before any view work, all on the thread
        // that runs onCreate.
        TransactionDBHelper transDBHelper = new TransactionDBHelper();
        transDBHelper.open();
        arPayment = transDBHelper.getARPaymentDetail(transactionId);
        transDBHelper.close();

        parentLinearLayout = (LinearLayout) viewer.findViewById(R.id.tax_code_parent_layout);
        backgroundRelLayout = (RelativeLayout) viewer.findViewById(R.id.backgroundRelLayout);

        businessDate= (TextView) viewer.findViewById(R.id.businessDateTxt);
        transactionType= (TextView) viewer.findViewById(R.id.tv_transactionType_payment_complete);
        posCode= (TextView) viewer.findViewById(R.id.tv_posCode_value_payment_complete);
        userName = (TextView) viewer.findViewById(R.id.userNameTxt);

        tvBusinessDateValue= (TextView) viewer.findViewById(R.id.businessDateTxt_value);
        tvTrxTypeValue= (TextView) viewer.findViewById(R.id.tv_transactionType_payment_complete_value);
        tvPOSCodeValue= (TextView) viewer.findViewById(R.id.tv_posCode_value_payment_complete_value);
        tvUserNameValue = (TextView) viewer.findViewById(R.id.userNameTxt_value);

        backgroundRelLayout.setVisibility(View.VISIBLE);

        titleToolbar.setText(customerStr);

        // Uses activity as the color context, which relies on the toolbar setup having run.
        parentLinearLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.zy_pos_and_trx_bg));
        // Only a found payment is bound; otherwise the list stays empty and only a log line
        // records it.
        if (arPayment != null)
        {
            arPaymentListView = (ListView) viewer.findViewById(R.id.lv_taxcode_items);
            arPaymentAdapter = new ARPaymentAdapter(activity, arPayment);
            arPaymentListView.setAdapter(arPaymentAdapter);
        }
        else
        {
            Mylog.i("ARPayment", ("No Records Found"));
        }

        // Header labels are filled last, after the views above have been looked up.
        setBackGroundTextViewDetails();

    }

    private void setBackGroundTextViewDetails()
    {
        // set changed language text values
        if (IvendPOSApp.isCustomTextNeeded)
        {
            businessDate.setText(IvendPOSApp.getCustomLangText("Transaction_BusinessDate", activity, R.string.Transaction_BusinessDate));
            transactionType.setText(IvendPOSApp.getCustomLangText("Transaction_Transaction", activity, R.string.Transaction_Transaction));
            userName.setText(IvendPOSApp.getCustomLangText("Login_UserName", activity, R.string.Login_UserName));
            // The POS code label is two texts joined by one space.
            posCode.setText(IvendPOSApp.getCustomLangText("Receipt_POS", activity, R.string.Receipt_POS)+" "+
                    IvendPOSApp.getCustomLangText("Customer_Code", activity, R.string.Customer_Code));

            // Values are prefixed with a colon and three spaces, identical in both branches; only
            // the label source differs.
            tvBusinessDateValue.setText(":   "+businessDateStr);
            tvTrxTypeValue.setText(":   "+trxType);
            tvPOSCodeValue.setText(":   "+posCodeStr);
            tvUserNameValue.setText(":   "+userNameStr);


        } else
        {
            // Without custom text, labels come straight from the app string resources.
            businessDate.setText(getResources().getString(R.string.Transaction_BusinessDate));
            transactionType.setText(getResources().getString(R.string.Transaction_Transaction));
            userName.setText(getResources().getString(R.string.Login_UserName));
            posCode.setText(getResources().getString(R.string.Receipt_POS)+" "+getResources().getString(R.string.Customer_Code));

            tvBusinessDateValue.setText(":   "+businessDateStr);
            tvTrxTypeValue.setText(":   "+trxType);
            tvPOSCodeValue.setText(":   "+posCodeStr);
            tvUserNameValue.setText(":   "+userNameStr);

        }
    }
}
