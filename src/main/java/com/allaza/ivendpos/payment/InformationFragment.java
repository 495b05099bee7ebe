/*
 * Shows a vertical list of receipt items for one transaction under a toolbar titled Information.
 * onCreateView inflates the layout and sets up the toolbar. The host then calls initializeUI with
 * a transaction id and type, which loads the receipt items through Main off the main thread and
 * binds them to the list. A progress dialog covers the load and is closed on data, completion or
 * error.
 */
package com.allaza.ivendpos.payment;

import android.os.Bundle;
import android.util.Log;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allaza.ivendpos.CommonPrinterClasses.Main;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.RxUtils.RxUtils;
import com.allaza.ivendpos.adapter.InformationReceiptRecyclerView;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.ReceiptBaseItem;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class InformationFragment  extends BaseFragment {
    /**
     * Set in onCreateView, so initializeUI may only be called after the view has been created.
     */
    private RecyclerView receiptListView;
    private Toolbar toolbar;
    private TextView toolbarTitleTransaction;
    private ImageView rightOnlineOffline, customerEditButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_paymentcomplete_information_leftfragment, container, false);
        receiptListView = (RecyclerView) view.findViewById(R.id.receipt_recycler_view);
        intiToolBarAndNavDrawer(view);
        return view;
    }

    public void initializeUI(final String transactionId, final String transactionType) {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        receiptListView.setLayoutManager(llm);
        fetchInformationData(transactionId, transactionType);
    }

    /**
     * Builds the receipt rows on an io scheduler thread and delivers them on the main thread,
     * where the adapter and the dialog may be touched.
     */
    private void fetchInformationData(final String transactionId, final String transactionType) {
        startProgressDialog(getString(R.string.Message_PleaseWaitLoading));
        RxUtils.makeObservable(new Callable<ArrayList<ReceiptBaseItem>>() {
            @Override
            public ArrayList<ReceiptBaseItem> call() {
                // The host activity must be a BaseActivity for this cast, and it is read on the
                // background thread when the subscription runs.
                BaseActivity activity = (BaseActivity) getActivity();
                Main main = Main.createMain(activity, InformationFragment.this, transactionId, transactionType);
                return main.getReceiptData();

            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<ReceiptBaseItem>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the dialog is closed, the error is logged and a message is shown.
                        endProgressDialog();
                        Log.e("InformationFragment", "Failed to load receipt data", e);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load receipt information", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // onNext also closes the dialog, so it is dismissed as soon as data
                        // arrives and again here on completion.
                        endProgressDialog();
                    }

                    @Override
                    public void onNext(ArrayList<ReceiptBaseItem> itemList) {
                        // A null or empty list sets no adapter, so no rows are shown, but the
                        // dialog is still closed below.
                        if (itemList != null && itemList.size() > 0) {
                            InformationReceiptRecyclerView receiptRecyclerViewAdapter = new InformationReceiptRecyclerView(getActivity(), itemList);
                            receiptListView.setAdapter(receiptRecyclerViewAdapter);
                        }
                        endProgressDialog();
                    }
                });
    }

    private void intiToolBarAndNavDrawer(View v) {
        //Toolbar
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        rightOnlineOffline = (ImageView) v.findViewById(R.id.rightOnlineOffline);
        // INVISIBLE rather than GONE keeps the icon's space in the toolbar layout.
        rightOnlineOffline.setVisibility(View.INVISIBLE);
        customerEditButton = (ImageView) v.findViewById(R.id.customerEditButton);
        customerEditButton.setVisibility(View.INVISIBLE);
        toolbarTitleTransaction = (TextView) v.findViewById(R.id.toolbar_title_transaction);
        // With custom text enabled, the title comes from the custom language text keyed
        // "Information_Txt", with the string resource passed along. Otherwise the resource string
        // is used directly.
        if (IvendPOSApp.isCustomTextNeeded) {
            toolbarTitleTransaction.setText(IvendPOSApp.getCustomLangText("Information_Txt", getActivity(), R.string.Information_Txt));
        } else {
            toolbarTitleTransaction.setText(getResources().getString(R.string.Information_Txt));
        }
        CommonMethods.setFortDisplayBold(getActivity(), toolbarTitleTransaction);
    }
}
