/*
 * Phone activity that shows FulfillmentSelectionFragment full screen and returns the chosen plan
 * to its caller. It copies the FulfillmentPlanKey and TrxType extras into the fragment's
 * arguments. As the fragment's OnTransactionDataListener, it takes the pick in onFulPlanReceived,
 * sets it as the result under "FulfillmentPlan" and finishes.
 */
package com.allaza.ivendpos.autoFulfillment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.interfacePkg.OnTransactionDataListener;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.TransitionUtils;

import java.util.ArrayList;

public class PhFulfillmentSelectionScreen extends BaseActivity implements OnTransactionDataListener {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.recycler_activity_layout);
        Fragment paymentTypeFragment = new FulfillmentSelectionFragment();
        // Missing extras become null arguments, which the fragment treats as no preselected plan
        // and a null transaction type.
        if (getIntent() != null) {

            Bundle bundle = new Bundle();
            bundle.putString("FulfillmentPlanKey", getIntent().getStringExtra("FulfillmentPlanKey"));
            bundle.putString("TrxType", getIntent().getStringExtra("TrxType"));
            paymentTypeFragment.setArguments(bundle);
        }

        // The tag is the fragment's simple class name, so the fragment can be looked up by that
        // name later.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_frame, paymentTypeFragment, paymentTypeFragment.getClass().getSimpleName())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onFulPlanReceived(FulfillmentPlan fulPlan) {

        Intent intent = new Intent();
        // A null plan (nothing selected) is returned with RESULT_OK too, so the caller must check
        // the extra, not the result code.
        intent.putExtra("FulfillmentPlan", fulPlan);
        setResult(RESULT_OK, intent);
        finish();
        // The app's transition helper runs after finish for the closing animation.
        TransitionUtils.startActivityTransition(this, false);
    }

    /**
     * The shown fulfillment fragment calls only onFulPlanReceived, so this and the remaining
     * interface callbacks have empty bodies here.
     */
    @Override
    public void OnLaybyPlanDataReceived(LayByPlan layByPlan) {
    }

    @Override
    public void onTaxCodeDataReceived(int entryPos, TaxCode taxCodes) {
    }

    @Override
    public void onUOMDataReceived(int entryPos, InvUOM invUOM) {
    }

    @Override
    public void onAttributeValidValuesDataReceived(String title, String id, String value, boolean forDetails) {
    }

    @Override
    public void onLineAttributeDataReceived(ArrayList<AttributeList> attributeList) {
    }

    @Override
    public void onSaleAttributeDataReceived(ArrayList<AttributeList> attributeList) {
    }

    @Override
    public void onBatchDataReceived(InvBatch invBatch) {
    }

    @Override
    public void onSerialDataReceived(InvSerial invSerial) {
    }

    @Override
    public void onSalesPersonDataReceived(LbrUser salesPerson) {
    }

    @Override
    public void onGCTrxTypeReceived(int gcTrxType) {
    }

    @Override
    public void onSurchargeDataReceived(TrxTransactionSurcharge trxTransactionSurcharge) {

    }

    @Override
    public void onSurchargeListReceived(ArrayList<TrxTransactionSurcharge> list, boolean isDelete) {

    }

    @Override
    public void onWarehouseIdReceived(String id, String name, String code) {

    }

    @Override
    public void onLocationReceived(InvLocationModel invLocationModel, String selectedLocationCode) {

    }

    @Override
    public void onBatchLocationDataReceived(InvBatchLocation invBatchLocation) {

    }
}
