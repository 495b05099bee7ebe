package com.allaza.ivendpos.zphoneFulfillment;

import com.allaza.ivendpos.transaction.fulfillment.FulfillmentSignatureCaptureActivity;

/**
 * Phone signature capture of a fulfillment; the screen and the posting are the tablet's.
 */
public class PhFulfillmentSignatureCaptureActivity extends FulfillmentSignatureCaptureActivity {
}
