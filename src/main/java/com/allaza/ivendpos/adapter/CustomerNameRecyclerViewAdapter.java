/*
 * Shows customers from a database cursor as rows with a name, a code and an edit arrow, and
 * handles taps on them. Rows for customers with a loyalty id get a configured background colour;
 * other rows get a transparent one. A tap on the arrow passes the customer key to the listener's
 * edit callback. A tap on the row either assigns the customer to the current transaction in the
 * app singleton, after special-order or layby checks, or reports the selection back through the
 * listener. Each click re-reads the cursor at the bound position, so the cursor must stay open
 * while the list is shown.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.ShowUIAlertListener;
import com.allaza.ivendpos.base.BaseLoader.LoaderHandler;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomerSelectionListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

public class CustomerNameRecyclerViewAdapter extends RecyclerView.Adapter<CustomerNameRecyclerViewAdapter.CustomerViewHolder> {

    private Cursor mCursor;
    private LayoutInflater mInflater;
    private Activity context;
    private OnCustomerSelectionListener listener;
    private final ShowUIAlertListener alertListener;
    /**
     * previousScreen equal to "Transaction" selects the transaction-assignment path on a row
     * click; trxQuotationId is only handed back to the listener when isFromQuotationRecall is
     * true.
     */
    private String previousScreen, trxQuotationId;
    private boolean isFromQuotationRecall;
    /**
     * Background for loyalty-customer rows: white unless the database holds a colour value.
     */
    private int colorCode;
    private String loyaltyCustColor;
    private int defaultColorCode;

    public CustomerNameRecyclerViewAdapter(Activity context, Cursor cursor,
                                           OnCustomerSelectionListener listener,ShowUIAlertListener alertListener,
                                           String previousScreens, boolean isFromQuotationRecall, String trxQuotationId) {
        this.alertListener = alertListener;
        this.context = context;
        mCursor = cursor;
        this.listener = listener;
        mInflater = LayoutInflater.from(context);
        previousScreen = previousScreens;
        this.trxQuotationId = trxQuotationId;
        this.isFromQuotationRecall = isFromQuotationRecall;
        colorCode = ContextCompat.getColor(context, R.color.white);
        // The helper is opened only for this single read and closed right after, so the colour is
        // fixed for the adapter's lifetime.
        CustomerFragmentDbHelper customerDbHelper = new CustomerFragmentDbHelper();
        customerDbHelper.open();
        loyaltyCustColor = customerDbHelper.getLoyaltyCustomerColor();
        customerDbHelper.close();
        // An empty value or "-" means no colour is configured and the row stays white; any other
        // value must parse as a decimal int, or Integer.parseInt throws.
        if (loyaltyCustColor != null && !loyaltyCustColor
                .equalsIgnoreCase("") && !loyaltyCustColor.equalsIgnoreCase("-")) {
            int colorInt = Integer.parseInt(loyaltyCustColor);
            // The value is treated as packed ARGB; for example -16711936 (0xFF00FF00) gives alpha
            // 255, red 0, green 255, blue 0, which Color.argb packs back into the same int.
            int alpha = (colorInt >> 24) & 0xff;
            int red = (colorInt >> 16) & 0xff;
            int green = (colorInt >> 8) & 0xff;
            int blue = (colorInt) & 0xff;
            colorCode = Color.argb(alpha, red, green, blue);
            Mylog.e("CustomerNameAdapter", "alpha=" + alpha + " red=" + red + " green=" + green + " blue=" + blue);
        }
        // Alpha 0 makes this fully transparent, so non-loyalty rows show whatever lies behind the
        // row.
        defaultColorCode = Color.argb(0, 0xf, 0x42, 0x3f);
    }

    /**
     * Swaps in a new cursor and redraws every row; a null cursor makes getItemCount return 0 and
     * empties the list.
     */
    public void setData(Cursor cursor) {
        mCursor = cursor;
        notifyDataSetChanged();
    }



    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listView = mInflater.inflate(R.layout.list_customer_analytic, null);
        return new CustomerViewHolder(listView);
    }

    @Override
    public void onBindViewHolder(final CustomerViewHolder holder, final int position) {
        // If the cursor is null or cannot reach the position, the holder is left with whatever a
        // recycled row last showed.
        if (mCursor != null && mCursor.moveToPosition(position)) {

            holder.tv_name_code.setText(mCursor.getString(mCursor.getColumnIndex("Id")));
            // Non-null parts are joined with single spaces, e.g. FirstName "Ann", MiddleName null,
            // LastName "Lee" gives "Ann Lee"; a null FirstName with LastName "Lee" gives " Lee"
            // with a leading space.
            String name = "";
            if (mCursor.getString(mCursor.getColumnIndex("FirstName")) != null) {
                name = mCursor.getString(mCursor.getColumnIndex("FirstName"));
            }
            if (mCursor.getString(mCursor.getColumnIndex("MiddleName")) != null) {
                name = name + " " + mCursor.getString(mCursor.getColumnIndex("MiddleName"));
            }
            if (mCursor.getString(mCursor.getColumnIndex("LastName")) != null) {
                name = name + " " + mCursor.getString(mCursor.getColumnIndex("LastName"));
            }

            holder.tv_print.setText(name);
            // The listener keeps the adapter position bound here and moves the cursor again when
            // the click happens.
            holder.img_image_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemEditClick(position);
                }
            });


            int hasLoyaltyId = mCursor.getInt(mCursor.getColumnIndex("HasLoyaltyId"));
            String loyaltyID = mCursor.getString(mCursor.getColumnIndex("LoyaltyId"));
            Mylog.i("CustomerAdapter", "HasLoyaltyId=" + hasLoyaltyId + " LoyaltyId=" + loyaltyID);
            // A row counts as loyalty only when HasLoyaltyId is above 0 and LoyaltyId is non-null
            // and non-empty; HasLoyaltyId 1 with LoyaltyId "" still gets the default colour.
            if (mCursor.getInt(mCursor.getColumnIndex("HasLoyaltyId")) > 0
                    && mCursor.getString(mCursor.getColumnIndex("LoyaltyId")) != null
                    && !mCursor.getString(mCursor.getColumnIndex("LoyaltyId")).equalsIgnoreCase("")) {
                // Both branches set a colour because recycled holders would otherwise keep the
                // previous row's background.
                holder.rowLayout.setBackgroundColor(colorCode);
            } else {
                holder.rowLayout.setBackgroundColor(defaultColorCode);
            }

            //set the on Click listener for list item.
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    handleListItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (mCursor != null) {
            return mCursor.getCount();
        } else {
            return 0;
        }
    }

    /**
     * Passes the row's CustomerKey, not its Id, to the edit callback.
     */
    private void onItemEditClick(int position) {
        if (mCursor != null && mCursor.moveToPosition(position)) {
            String customerKey = mCursor.getString(mCursor.getColumnIndex("CustomerKey"));
            listener.onEditCustomerClick(customerKey);

        }
    }
    
    /**
     * Reads the key and Id of the tapped row; what happens next depends on previousScreen, and
     * inside the transaction path on the current transaction's type.
     */
    private void handleListItemClick(int position) {
        if (mCursor != null && mCursor.moveToPosition(position)) {
            String customerKey = mCursor.getString(mCursor.getColumnIndex("CustomerKey"));
            String customerId = mCursor.getString(mCursor.getColumnIndex("Id"));

            if (previousScreen != null && previousScreen.equals("Transaction")) {

                CustomerFragmentDbHelper custDbHelper = new CustomerFragmentDbHelper();
                custDbHelper.open();
                // These store settings are read on every click, before knowing whether the
                // transaction type needs them.
                String deliveryFulfilmentForLayaway = custDbHelper.getDeliveryFulfilmentForLayaway();
                String deliveryFulfilmentForSpecialOrder = custDbHelper.getDeliveryFulfilmentForSpecialOrder();
                String getLayawayPlan = custDbHelper.getLayawayPlan();
                custDbHelper.close();


                LoginDataHelper loginDataHelper = new LoginDataHelper();
                loginDataHelper.open();
                // The store's cash-customer key; special orders and laybys refuse this customer.
                String cashCustKey = loginDataHelper.getCustomerKeyFromRtlStore();
                loginDataHelper.close();

                TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
                // Type names are matched case-insensitively, so "special order" also takes this
                // branch.
                if (trxTransaction != null && trxTransaction.getTrxType().equalsIgnoreCase("Special Order")) {

                    // The returned array holds a string resource id in slot 0 ("" on success), the
                    // resource name in slot 1, and slot 2 stays null.
                    String[] error = validateSpecialOrderTransaction(mCursor.getInt(mCursor.getColumnIndex("CanOrderItems")) > 0,
                            deliveryFulfilmentForSpecialOrder, customerKey, cashCustKey);
                    if (error[0].equals("")) {
                        if (customerKey != null) {
                            // The customer is only written to the transaction and singleton when a
                            // key exists, but the listener is still notified and the screen popped
                            // either way.
                            trxTransaction.setCustomerId(customerId);
                            IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);
                        }
                        if (listener != null)
                            listener.onBackBtnClick("CustomerAnalyticNameFragment", customerKey);

                        // Popping the back stack closes this customer list after the listener has
                        // been told of the choice.
                        context.getFragmentManager().popBackStack();
                    } else {
                        if (alertListener != null)
                          alertListener.showAlertInUi(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",Integer.parseInt(error[0]),error[1],error[2]);
                    }
                } else if (trxTransaction != null && trxTransaction.getTrxType().equalsIgnoreCase("Layby")) {

                    // Layby needs both a layaway plan and a fulfilment plan, unlike special order,
                    // which checks the customer's CanOrderItems flag instead of a plan.
                    String[] error = validateLaybyTransaction(getLayawayPlan, deliveryFulfilmentForLayaway, customerKey, cashCustKey);
                    if (error[0].equals("")) {
                        if (customerKey != null) {
                            trxTransaction.setCustomerId(customerId);
                            IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);
                        }
                        if (listener != null)
                            listener.onBackBtnClick("CustomerAnalyticNameFragment", customerKey);

                        context.getFragmentManager().popBackStack();
                    } else {
                        if (alertListener != null)
                            alertListener.showAlertInUi(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",Integer.parseInt(error[0]),error[1],error[2]);
                    }
                } else {

                    // Any other transaction type is assigned with no validation.
                    if (trxTransaction != null && customerKey != null) {
                        trxTransaction.setCustomerId(customerId);
                        IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);
                    }

                    if (listener != null)
                        listener.onBackBtnClick("CustomerAnalyticNameFragment", customerKey);
                    if (listener != null) {
                        // The context must be a BaseActivity here or the cast throws
                        // ClassCastException; loader 0 is destroyed before the no-argument back
                        // callback runs.
                        LoaderHandler.destroyPrevLoader((BaseActivity)context, 0);
                        listener.onBackBtnClick();
                    }
                }
            } else {
                // Outside a transaction the choice only goes to the listener, which gets a label
                // such as Id "C001", FirstName "Ann", LastName "Lee" turned into "C001 : Ann Lee".
                if (listener != null) {
                    if (customerKey != null) {
                        IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);
                    }
                    if (isFromQuotationRecall) {
                        listener.OnCustomerSelectionQuotation(customerKey, mCursor.getString(mCursor.getColumnIndex("Id"))
                                + " : " + mCursor.getString(mCursor.getColumnIndex("FirstName")) + " " + mCursor.getString(mCursor.getColumnIndex("LastName")),
                                trxQuotationId);
                    } else {
                        listener.notifyCustomerSelectionFragment(customerKey, mCursor.getString(mCursor.getColumnIndex("Id"))
                                + " : " + mCursor.getString(mCursor.getColumnIndex("FirstName")) + " " + mCursor.getString(mCursor.getColumnIndex("LastName")));
                    }
                }
            }
        }
    }

    /**
     * Checks run in order and only the first failure is reported: order permission, fulfilment
     * plan null, plan empty, cash customer, then the required address.
     */
    private String[] validateSpecialOrderTransaction(boolean canOrderItems, String specialOrderFullfillmentId, String customerKey, String cashCustomerKey) {
        String[] error = new String[3];
        error[0] = "";
        if (!canOrderItems) {
            error[0] = String.valueOf(R.string.Customer_SpecialOrderNotPermitted);
            error[1] = "Customer_SpecialOrderNotPermitted";
        } else if (specialOrderFullfillmentId == null) {
            error[0] = String.valueOf(R.string.Special_Order_FulfillmentPlanId_NotAttached_Error);
            error[1] = "Special_Order_FulfillmentPlanId_NotAttached_Error";
        } else if (specialOrderFullfillmentId.equals("")) {
            error[0] = String.valueOf(R.string.Special_Order_FulfillmentPlanId_NotAttached_Error);
            error[1] = "Special_Order_FulfillmentPlanId_NotAttached_Error";
        } else if (cashCustomerKey.equals(customerKey)) {
            error[0] = String.valueOf(R.string.CashCustomer_Error);
            error[1] = "CashCustomer_Error";
        } else if (specialOrderCheck(customerKey)) {
            error[0] = String.valueOf(R.string.SpecialOrder_RquiredAddressErrorMsg);
            error[1] = "SpecialOrder_RquiredAddressErrorMsg";
        }

        return error;
    }

    /**
     * Same ordered, first-failure-wins scheme: layaway plan null or empty, fulfilment plan null or
     * empty, cash customer, then the required address.
     */
    private String[] validateLaybyTransaction(String layboPlanId, String laybyFullfillmentId, String customerKey, String cashCustomerKey) {
        String[] error = new String[3];
        error[0] = "";
        if (layboPlanId == null) {
            error[0] = String.valueOf(R.string.Layaway_LayawayPlanId_NotAttached_Error);
            error[1] = "Layaway_LayawayPlanId_NotAttached_Error";
        } else if (layboPlanId.equals("")) {
            error[0] = String.valueOf(R.string.Layaway_LayawayPlanId_NotAttached_Error);
            error[1] = "Layaway_LayawayPlanId_NotAttached_Error";
        } else if (laybyFullfillmentId == null) {
            error[0] = String.valueOf(R.string.Layaway_FulfillmentPlanId_NotAttached_Error);
            error[1] = "Layaway_FulfillmentPlanId_NotAttached_Error";
        } else if (laybyFullfillmentId.equals("")) {
            error[0] = String.valueOf(R.string.Layaway_FulfillmentPlanId_NotAttached_Error);
            error[1] = "Layaway_FulfillmentPlanId_NotAttached_Error";
        } else if (cashCustomerKey.equals(customerKey)) {
            error[0] = String.valueOf(R.string.CashCustomer_Error);
            error[1] = "CashCustomer_Error";
        } else if (layawayCheck(customerKey)) {
            error[0] = String.valueOf(R.string.Layaway_RquiredAddressErrorMsg);
            error[1] = "Layaway_RquiredAddressErrorMsg";
        }

        return error;
    }

    /**
     * Returns true, meaning an error, only when the special-order fulfilment plan requires an
     * address and the customer has neither a shipping nor a billing address; it re-reads the plan
     * id from the database itself.
     */
    private boolean specialOrderCheck(String customerKey) {
        boolean check = false;
        CustomerFragmentDbHelper custDbHelper = new CustomerFragmentDbHelper();
        custDbHelper.open();
        String fullfillmentId = custDbHelper.getDeliveryFulfilmentForSpecialOrder();
        boolean needAddress = custDbHelper.getIsAddressRequire(fullfillmentId);
        if (needAddress) {
            check = !(custDbHelper.isShippingOrBillingAddressAvailable(customerKey));

        }
        custDbHelper.close();
        return check;
    }

    /**
     * Layby counterpart of specialOrderCheck: true means the layaway fulfilment plan needs an
     * address the customer lacks.
     */
    private boolean layawayCheck(String customerKey) {
        boolean check = false;
        CustomerFragmentDbHelper custDbHelper = new CustomerFragmentDbHelper();
        custDbHelper.open();
        String fullfillmentId = custDbHelper.getDeliveryFulfilmentForLayaway();
        boolean needAddress = custDbHelper.getIsAddressRequire(fullfillmentId);
        if (needAddress) {
            check = !(custDbHelper.isShippingOrBillingAddressAvailable(customerKey));

        }
        custDbHelper.close();
        return check;
    }

    /**
     * Inner rather than static so it can use the adapter's context for fonts.
     */
    class CustomerViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name_code, tv_print, tv_quantitiy;
        ImageView img_image_select;
        LinearLayout rowLayout;

        CustomerViewHolder(View view) {
            super(view);
            tv_name_code = (TextView) view.findViewById(R.id.tv_item_code);
            tv_print = (TextView) view.findViewById(R.id.tv_item_print);
            CommonMethods.setFortRegular(context, tv_name_code);
            tv_quantitiy = (TextView) view.findViewById(R.id.tv_item_quantity);
            // The shared row layout has a quantity field that customer rows never use, so it is
            // hidden.
            tv_quantitiy.setVisibility(View.GONE);
            img_image_select = (ImageView) view.findViewById(R.id.image_arrow);

            rowLayout = (LinearLayout) view.findViewById(R.id.row_layout);
            CommonMethods.setFortRegular(context, tv_name_code, tv_quantitiy);
            CommonMethods.setFortRegularSemiBold(context, tv_print);
        }
    }
}
