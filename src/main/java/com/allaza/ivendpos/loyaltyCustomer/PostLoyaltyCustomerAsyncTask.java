/*
 * Sends a loyalty customer registration or update to the server in the background, then saves the
 * result locally and leaves the screen. doInBackground checks that the server is reachable, builds
 * the request XML and posts it. It turns the reply into one of "SUCCESS", "FAILED" or
 * "NOTREACHABLE", or null when an exception is thrown. setLoyaltyCustomerDetails stores the parsed
 * reply in cusResponseObj as a side effect. onPostExecute then reads that reply to copy the
 * server's loyalty id and keys into loyaltyCardInformation before writing the card, customer and
 * sync rows. On success or when the server can't be reached, TransitionUI notifies a listener and
 * pops the fragment on tablets, or finishes the activity with the loyalty id on phones.
 */
package com.allaza.ivendpos.loyaltyCustomer;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.util.Xml;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.DialogsHandler;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.LoyaltyCustomer;
import com.allaza.ivendpos.datamodule.LoyaltyCardInformation;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.deviceToServerSync.CustomerDetailXML;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnLoyaltyCustomerListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.RegisterLoyaltyCustomerResponseXMLHandler;

import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * This class used to register & update the loyalty customer.
 */
public class PostLoyaltyCustomerAsyncTask extends BaseAsyncTask<String, String, String> implements OnCustomConflictDialogCancelOkListner {

    private static final String TAG = PostLoyaltyCustomerAsyncTask.class.getName();
    /**
     * Parsed server reply; it is set only inside setLoyaltyCustomerDetails, and stays null if the
     * post returned no stream or failed.
     */
    private LoyaltyCustomer cusResponseObj;
    private LoyaltyCardInformation loyaltyCardInformation;
    private OnLoyaltyCustomerListener loyaltyListener;
    /**
     * True when an existing loyalty customer is being updated rather than registered; it picks the
     * database path in updateDataToDB and the success message.
     */
    private boolean isFromEdit;
    /**
     * Holds the activity weakly so the task does not keep a finished screen alive; TransitionUI
     * does nothing once it has been collected.
     */
    private WeakReference<BaseActivity> weakContext;

    /**
     * PostLoyaltyCustomerAsyncTask constructor
     * @param context the class object
     * @param loyaltyCardInformation global class object
     * @param loyaltyListener refernce of the interface
     * @param isFromEdit boolean for identifying the request generation origin
     */
    public PostLoyaltyCustomerAsyncTask(BaseActivity context, LoyaltyCardInformation loyaltyCardInformation, OnLoyaltyCustomerListener loyaltyListener, boolean isFromEdit) {
        super(context);
        this.loyaltyListener = loyaltyListener;
        weakContext = new WeakReference<>(context);
        this.loyaltyCardInformation = loyaltyCardInformation;
        this.isFromEdit = isFromEdit;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        startProgressIndeterminateDialog();
    }

    @Override
    protected String doInBackground(String... string) {
        String response = null;
        String serverAddress = AppSharedPreferences.getString("ServerAddress", "https://google.com");
        try {
            // An unreachable server short-circuits to "NOTREACHABLE" without building or sending
            // any XML.
            if (CommonMethods.ServerRechableCall(serverAddress)) {
                ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
                itemEditDBHelper.open();
                // The ERP system type from the enterprise record decides how CustomerDetailXML
                // formats the request.
                String typeID = itemEditDBHelper.getERPSystemTypeFromEnterprise();
                itemEditDBHelper.close();
                CustomerDetailXML customerXml = new CustomerDetailXML(typeID);
                response = setLoyaltyCustomerDetails("X_RegisterLoyaltyCustomer", customerXml.getLoyaltyRegisterCustomerXMLStr(loyaltyCardInformation, null));

                Mylog.i("PostLoyalty", "LoyaltyResponse=" + response);

                // The reply message must equal "Success", ignoring case. Any other message,
                // including a null one when no reply could be parsed, becomes "FAILED" and is
                // written to the error log.
                if (response != null && response.equalsIgnoreCase(
                        "Success")) {
                    // Success
                    response = "SUCCESS";
                } else {
                    // Error
                    CommonMethods.writeErrorLog("Error in Post Loyalty Customer:- "+response);
                    response = "FAILED";
                }
            } else {
                // not reachable
                response = "NOTREACHABLE";
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
            // Any exception maps to null, and onPostExecute shows the generic loyalty error alert
            // for it.
            response = null;
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        //dismiss progressbar
        endProgressDialog();
        if (result != null) {
            // "SUCCESS" can only come from a message read off cusResponseObj, so cusResponseObj is
            // not null on this path.
            if (result.equals("SUCCESS")) {
                //Fire success alert with message
                Mylog.i("POSTLoyalty","loyaltyContentValues="+ cusResponseObj.getLoyaltyId());
                loyaltyCardInformation.setLoyaltyId(cusResponseObj.getLoyaltyId());
                if (cusResponseObj.getCustomerIQ() != null)
                loyaltyCardInformation.setCustomerKey(cusResponseObj.getCustomerIQ().getCustomerKey());

                // The server's loyalty id and keys must be copied in first.
                // updateDataSyncDetailsTable uses the card key as SyncKey, and updateDataToDB
                // looks records up by that key and the loyalty id.
                loyaltyCardInformation.setLoyaltyCardInformationKey(cusResponseObj.getKey());
                updateDataSyncDetailsTable(0);
                updateDataToDB();

                // The end listener is set before the alert is shown, so closing the success alert
                // moves on to the next screen.
                setEndDialogListener();

                if (isFromEdit) {
                    showAlert(R.string.Loyalty_LoyaltySuccessInformation, "Loyalty_LoyaltySuccessInformation", R.string.Loyalty_LoyaltyUpdated, "Loyalty_LoyaltyUpdated", getCustomMsgTxt(cusResponseObj.getLoyaltyId(), "Loyalty_LoyaltyUpdated", R.string.Loyalty_LoyaltyUpdated));
                } else {
                    showAlert(R.string.Loyalty_LoyaltySuccessInformation, "Loyalty_LoyaltySuccessInformation", R.string.Loyalty_LoyaltyActivated, "Loyalty_LoyaltyActivated", getCustomMsgTxt(cusResponseObj.getLoyaltyId(), "Loyalty_LoyaltyActivated", R.string.Loyalty_LoyaltyActivated));
                }
            } else if (result.equals("FAILED")) {
                //Fire failure alert with message
                if (cusResponseObj != null && cusResponseObj.getMessage() != null && !cusResponseObj.getMessage().equals(""))
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Loyalty_LoyaltyNotActivated, "Loyalty_LoyaltyNotActivated", getCustomMsgTxt(cusResponseObj.getMessage(), "Loyalty_LoyaltyNotActivated", R.string.Loyalty_LoyaltyNotActivated));
                else if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage")))
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Loyalty_LoyaltyNotActivated, "Loyalty_LoyaltyNotActivated", AppSharedPreferences.getString("ServerErrorMessage"));
                else
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Loyalty_LoyaltyErrorInformation, "Loyalty_LoyaltyErrorInformation", null);

            } else if (result.equals("NOTREACHABLE")) {
                //Save locally, mark as not synced and leave the screen
                updateDataToDB();
                updateDataSyncDetailsTable(1);
                TransitionUI(CommonMethods.isTablet(), loyaltyCardInformation.getLoyaltyId());
            }
        } else
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Loyalty_LoyaltyErrorInformation, "Loyalty_LoyaltyErrorInformation", null);
        super.onPostExecute(result);
    }

    /**
     * this will use to set the endDialog listener
     */
    private void setEndDialogListener() {
        setAlertEndListener(new DialogsHandler.DialogEndListener() {
            @Override
            public void dialogHasEnded(boolean status) {
                // The listener removes itself before moving on, so a later alert from this task
                // does not trigger the transition a second time.
                setAlertEndListener(null);
                TransitionUI(CommonMethods.isTablet(), loyaltyCardInformation.getLoyaltyId());
            }
        });
    }

    @Override
    public void onDialogOkClick() {
        // This uses the id from the server reply, so it relies on cusResponseObj having been set
        // by a completed post.
        TransitionUI(CommonMethods.isTablet(), cusResponseObj.getLoyaltyId());
    }

    /**
     * this will launch to the next screen
     * @param isTablet boolean for differentiating tablet or mobile phone
     * @param loyaltyId id of the registered customer
     */
    private void TransitionUI(boolean isTablet, String loyaltyId) {
        BaseActivity context = weakContext.get();
        if (context == null)
            return;
        // Tablets show this flow as a fragment, so the listener is told the new id and the back
        // stack is popped. Phones return the id to the previous activity as RESULT_OK.
        if (isTablet) {
            if (loyaltyListener != null)
                loyaltyListener.onLoyaltyCustomerListUpdate(loyaltyId);
            context.getFragmentManager().popBackStack();
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("LoyaltyId", loyaltyId);
            context.setResult(Activity.RESULT_OK, resultIntent);
            context.finish();
            if (CommonMethods.isRTL(context)) {
                context.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                context.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        }
    }

    @Override
    public void onDialogCancelClick() {
        // this will not required
    }

    /**
     * Formats the custom text for the key, or else the resource string, with the given message
     * @param message value inserted into the text
     * @param key custom text key
     * @param resourceId fallback string resource
     * @return the formatted text
     */
    private String getCustomMsgTxt(String message, String key, int resourceId) {
        // Custom text is used only when enabled and a non-null entry exists for the key; otherwise
        // the string resource is the template. For example, a template "Loyalty %s activated" with
        // message "L100" gives "Loyalty L100 activated".
        if (IvendPOSApp.isCustomTextNeeded) {
            if (IvendPOSApp.customStringHasMap.containsKey(key) && (IvendPOSApp.customStringHasMap.get(key) != null)) {
                return (String.format(IvendPOSApp.customStringHasMap.get(key), message));
            } else {
                String defaulttxt = IvendPOSApp.getAppContext().getResources().getString(resourceId).toString();
                return (String.format(defaulttxt, message));
            }
        } else {
            String defaulttxt = IvendPOSApp.getAppContext().getResources().getString(resourceId).toString();
            return (String.format(defaulttxt, message));
        }

    }
    /**
     * updating the data in the database
     */
    private void updateDataToDB() {
        CustomerFragmentDbHelper cusFragmentDbHelper = new CustomerFragmentDbHelper();
        cusFragmentDbHelper.openForInserting();
        // On edit, the card row is updated by its key. The customer linked to the loyalty id is
        // then updated only if one is found.
        if (isFromEdit) {
            ContentValues loyaltyContentValues = cusFragmentDbHelper.getLoyaltyCustomerContentValues(loyaltyCardInformation);
            cusFragmentDbHelper.updateRecordInDB("LoyLoyaltyCardInformation", loyaltyContentValues, "LoyaltyCardInformationKey=?", new String[]{loyaltyCardInformation.getLoyaltyCardInformationKey()});
            String customerKey = cusFragmentDbHelper.getCustomerKeyFromLoyaltyId(loyaltyCardInformation.getLoyaltyId());

            if (customerKey != null && !customerKey.equalsIgnoreCase("")) {
                ContentValues customerContentValues = cusFragmentDbHelper.getCustomerContentValuesFromLoyalty(loyaltyCardInformation);
                cusFragmentDbHelper.updateRecordInDB("CusCustomer", customerContentValues, "CustomerKey=?", new String[]{customerKey});

                // Address work runs only when the card's Address1 value is non-empty. An existing
                // address row is updated by address type None and customer id; otherwise a new row
                // is inserted. The subsidiary receivable ids are then updated if subsidiaries are
                // enabled.
                if (!loyaltyContentValues.getAsString("Address1").equalsIgnoreCase("")) {
                    if (cusFragmentDbHelper.checkCustomerAddressExist(loyaltyCardInformation.getCustomerAddressKey())) {
                        ContentValues addressContentValues = cusFragmentDbHelper.getAddressLoyaltyCustomerContentValues(loyaltyCardInformation, customerKey);
                        cusFragmentDbHelper.updateRecordsInDB("CusCustomerAddress", addressContentValues, "addressType =? and customerId = ?", new String[]{IvendEnums.AddressType.byOrdinal(IvendEnums.AddressType.None.getValue()).toString(), customerKey});
                    } else {
                        ContentValues addressContentValues = cusFragmentDbHelper.getAddressLoyaltyCustomerContentValues(loyaltyCardInformation, customerKey);
                        cusFragmentDbHelper.insertRecordsInDB("CusCustomerAddress", null, addressContentValues);
                    }
                    if (cusFragmentDbHelper.isSubsidiaryEnable()) {
                        String subsidiaryKey = cusFragmentDbHelper.getSubsidiaryKey();
                        cusFragmentDbHelper.updateSubsidiaryIdArrReceivable(loyaltyCardInformation.getElectronicId(), customerKey, subsidiaryKey);
                    }
                }
            }
        } else {
            ContentValues cusContentValues = cusFragmentDbHelper.getLoyaltyCustomerContentValues(loyaltyCardInformation);
            // On registration, the card row is found by loyalty id and updated if it exists, or
            // inserted if not. Running the save twice for the same id therefore does not add a
            // second row.
            String key = cusFragmentDbHelper.getLoyaltyCardInfoKeyFromId(loyaltyCardInformation.getLoyaltyId());
            if (key != null && !key.equalsIgnoreCase("")) {
                cusFragmentDbHelper.updateRecordInDB("LoyLoyaltyCardInformation", cusContentValues, "LoyaltyCardInformationKey=?", new String[]{key});
            } else {
                cusFragmentDbHelper.insertRecordsInDB("LoyLoyaltyCardInformation", null, cusContentValues);
            }
        }
        cusFragmentDbHelper.closeForInserting();
    }
    /**
     * Adds one SyncDetailsTable row per call for the card key, with the given IsSynced value and a
     * zero attempt count. Callers pass 0 after a server success and 1 when the server was
     * unreachable.
     */
    private void updateDataSyncDetailsTable(int isSynced) {
        CustomerFragmentDbHelper cusFragmentDbHelper = new CustomerFragmentDbHelper();
        cusFragmentDbHelper.openForInserting();
        ContentValues detailValues = new ContentValues();
        detailValues.put("SyncKey", loyaltyCardInformation.getLoyaltyCardInformationKey());
        detailValues.put("TableName", "LoyLoyaltyCardInformation");
        detailValues.put("IsSynced", isSynced);
        detailValues.put("SyncTime", CommonMethods.getDate());
        detailValues.put("SyncAttempt", 0);
        cusFragmentDbHelper.insertRecordsInDB("SyncDetailsTable", null, detailValues);
        cusFragmentDbHelper.closeForInserting();
    }
    /**
     *  this method is used for the requesting server operation
     *
     * @param mehodName web method name to hit server
     * @param xmlToSend request xml format
     * @return the response message
     */
    private String setLoyaltyCustomerDetails(String mehodName, String xmlToSend) {
        // The result is the message from the parsed reply. It stays null when the server returns
        // no stream or any step throws, and the caller then treats the post as failed.
        String respMessage = null;
        InputStream dataSyncResponse = null;
        try {
            String url = NetworkUtils.getPostURL(mehodName);
            Mylog.e("XMLformed", "xmlToSend: " + xmlToSend);
            dataSyncResponse = CommonWebServiceCall.getPostDataFromOrToServer(url, xmlToSend, "POST", "LoyaltyCustomerDetails");
            if (dataSyncResponse != null) {
                RegisterLoyaltyCustomerResponseXMLHandler registerLoyaltyCustomerResponseXMLHandler = new RegisterLoyaltyCustomerResponseXMLHandler();
                try {
                    // The reply stream is closed in the finally block even if parsing throws. An
                    // exception from parsing is logged by the outer catch, and the result then
                    // stays null.
                    Xml.parse(dataSyncResponse, Xml.Encoding.UTF_8, registerLoyaltyCustomerResponseXMLHandler); // Parsing
                } finally {
                    dataSyncResponse.close();
                }
                cusResponseObj = registerLoyaltyCustomerResponseXMLHandler.getCustomerResponseObject();
                respMessage = cusResponseObj.getMessage();
            }
        } catch (Exception e) {
            CommonMethods.writeErrorLog("Error in Post Loyalty Customer:- "+e.getMessage());
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return respMessage;
    }
}
