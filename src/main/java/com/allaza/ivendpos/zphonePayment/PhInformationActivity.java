/*
 * Shows the receipt of one transaction as a vertical list. onCreate reads the transaction ID and
 * type from the launching intent, inflates the layout, and sets up the toolbar. It then builds a
 * Main for that transaction and passes its receipt items to an InformationReceiptRecyclerView
 * adapter. The toolbar hides its two icons and shows the Information title.
 */
package com.allaza.ivendpos.zphonePayment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.CommonPrinterClasses.Main;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.InformationReceiptRecyclerView;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.ReceiptBaseItem;
import com.allaza.ivendpos.datamodule.ReceiptViewer;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class PhInformationActivity extends BaseActivity {

    private RecyclerView receiptListView;
    private String transactionId, transactionType;
    ArrayList<ReceiptViewer> receiptArray;

    private ImageView rightOnlineOffline;
    private ImageView customerEditButton;
    private TextView toolbarTitleTransaction;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        // With no intent, the ID and type stay null and are passed unchanged to Main.createMain in
        // initializeUI.
        if (getIntent() != null) {
            transactionId = getIntent().getStringExtra("TransactionID");
            transactionType = getIntent().getStringExtra("TransactionType");
        }
        setContentView(R.layout.activity_paymentcomplete_information_leftfragment);
        // The recycler has to be looked up here, before initializeUI runs, because initializeUI
        // sets its layout manager and adapter.
        receiptListView = (RecyclerView) findViewById(R.id.receipt_recycler_view);
        intiToolBarAndNavDrawer();
        initializeUI();
    }

    private void initializeUI() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        receiptListView.setLayoutManager(layoutManager);
        Main main = Main.createMain(this, PhInformationActivity.this, transactionId, transactionType);
        // Registers this activity as the alert listener so that Main can report problems through
        // this screen's alerts.
        main.setAlertsListener(this);
        ArrayList<ReceiptBaseItem> receiptBaseItems = main.getReceiptData();
        // A null or empty list leaves no adapter on the recycler, so the screen shows an empty
        // list rather than failing.
        if (receiptBaseItems != null && receiptBaseItems.size() > 0) {
            InformationReceiptRecyclerView receiptItemRecyclerComponent = new InformationReceiptRecyclerView(this, receiptBaseItems);
            receiptListView.setAdapter(receiptItemRecyclerComponent);
        }
    }

    private void intiToolBarAndNavDrawer() {
        // initialize the toolbar views
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rightOnlineOffline = (ImageView) findViewById(R.id.rightOnlineOffline);
        // INVISIBLE hides the status icon and the customer edit icon but keeps their space in the
        // shared toolbar layout.
        rightOnlineOffline.setVisibility(View.INVISIBLE);
        customerEditButton = (ImageView) findViewById(R.id.customerEditButton);
        customerEditButton.setVisibility(View.INVISIBLE);

        toolbarTitleTransaction = (TextView) findViewById(R.id.toolbar_title_transaction);
        // When custom text is on, the title comes from the custom-language lookup keyed
        // "Information_Txt", with the string resource passed as its fallback argument.
        if (IvendPOSApp.isCustomTextNeeded) {
            toolbarTitleTransaction.setText(IvendPOSApp.getCustomLangText("Information_Txt", this, R.string.Information_Txt));
        } else {
            toolbarTitleTransaction.setText(getResources().getString(R.string.Information_Txt));
        }

        CommonMethods.setFortDisplayBold(this, toolbarTitleTransaction);
    }
}
