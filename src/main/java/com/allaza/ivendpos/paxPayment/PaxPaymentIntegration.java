package com.allaza.ivendpos.paxPayment;

import android.app.Activity;
import android.content.Intent;

//this class is to integrate pax payment, and all the relevant methods
public class PaxPaymentIntegration {

    public void doPayment(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("application/json");
        intent.setPackage("com.paxitalia.cb2.xxx");
        // Limited to one package. The result comes back to the activity's onActivityResult with
        // request code 0.
        activity.startActivityForResult(intent, 0);
    }

}
