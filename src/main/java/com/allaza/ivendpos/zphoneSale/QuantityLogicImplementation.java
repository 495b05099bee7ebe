/*
 * Drives the plus and minus buttons and the quantity text of one product line in a point-of-sale
 * transaction screen. setQuantityLogic sets the starting state of the views and returns a cap
 * called maxValue. That cap comes from a stock lookup, from the line's own quantity, or is fixed
 * at 1. handleIncreaseDecreaseBtn takes a click together with the current quantity and a cap, then
 * writes the new quantity text and flips the buttons. handleTxtWatcherQty does the same re-check
 * after the user types a quantity. Each entry point branches on the transaction type string, and
 * each writes the shared maxValue field that the private handlers read.
 */
package com.allaza.ivendpos.zphoneSale;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.DecimalDigitsInputFilterQty;
import com.allaza.ivendpos.utility.Mylog;
import java.math.BigDecimal;

/**
 * One instance serves one product row. The views, the product and the transaction type are fixed
 * when it is built, while maxValue changes with every public call.
 */
public class QuantityLogicImplementation {
    private static final String TAG = QuantityLogicImplementation.class.getName();

    private Activity context;
    /**
     * May be null. When set, stock lookups for sales are narrowed to its location key.
     */
    private InvLocationModel invLocationModel;
    /**
     * Hidden together with both buttons by removeIncDecUI.
     */
    private final View viewDivider;
    private ImageView imgIncrease, imgDecrease;
    private TextView quantityTxt;
    private InvProduct invProduct;
    /**
     * Cap in base units. It is compared against quantity times the unit factor, or the plain
     * quantity when the factor is 0. It is overwritten by each public entry point and by the
     * setQuantityLogicFor helpers, so click handlers use the most recent cap.
     */
    private double maxValue;
    /**
     * Matched case-insensitively against fixed names. A type that matches none leaves the buttons
     * alone in both handlers, and setQuantityLogic returns 0 for it.
     */
    private String trxType;

    /**
     * Only stores references. No view changes until a public method is called.
     */
    public QuantityLogicImplementation(final Activity context, final View viewDivider, final ImageView imgIncrease,
                                       final ImageView imgDecrease, TextView quantityTxt, InvProduct invProduct, String trxType, InvLocationModel invLocationModel) {
        this.context = context;
        this.viewDivider = viewDivider;
        this.imgDecrease = imgDecrease;
        this.imgIncrease = imgIncrease;
        this.quantityTxt = quantityTxt;
        this.invProduct = invProduct;
        this.trxType = trxType;
        this.invLocationModel = invLocationModel;
    }

    // HANDLE INC AND DEC BUTTON ENABLE AND DISABLE
    public void handleIncreaseDecreaseBtn(boolean isThisIncrease, boolean stockLessPur, double quantity, double uomBaseQuantity, double maxValue) {
        // Stored before dispatch because the private click handlers read the field, not a
        // parameter.
        this.maxValue = maxValue;
        // trxType must be non-null, since equalsIgnoreCase is called on it directly.
        if (trxType.equalsIgnoreCase("Sale")) {
            // handle sale increase decrease button
            handleIncreaseDecreaseBtnSale(isThisIncrease, stockLessPur, quantity, uomBaseQuantity);
        } else if (trxType.equalsIgnoreCase("Refund")) {
            // handle refund increase decrease button
            String trxMode = IvendPOSApp.getSingletonObject().getTrxTransaction().getPreviousActivity();
            // A refund opened from the server transaction preview is capped like an exchange. Any
            // other refund goes to the refund handler, which has no cap on increase.
            // getTrxTransaction() must return a non-null object on this path.
            if (trxMode != null && trxMode.equalsIgnoreCase("PreviewTransactionServer")) {
                handleIncreaseDecreaseBtnExchange(isThisIncrease, quantity, uomBaseQuantity);
            } else {
                handleIncreaseDecreaseBtnRefund(isThisIncrease, quantity, uomBaseQuantity);
            }

        } else if (trxType.equalsIgnoreCase("Exchange")) {
            handleIncreaseDecreaseBtnExchange(isThisIncrease, quantity, uomBaseQuantity);
        } else if (trxType.equalsIgnoreCase("Special Order")) {
            // Special Order and Quotation share the uncapped handler, which ignores the unit
            // factor and the cap.
            handleIncreaseDecreaseBtnSO(isThisIncrease, quantity);
        } else if (trxType.equalsIgnoreCase("Quotation")) {
            handleIncreaseDecreaseBtnSO(isThisIncrease, quantity);
        } else if (trxType.equalsIgnoreCase("Fulfillment")) {
            handleIncreaseDecreaseBtnExchange(isThisIncrease, quantity, uomBaseQuantity);
        }
    }

    /**
     * Re-evaluates the buttons after the quantity text changes. avaliableQty is the cap. When
     * defaultQty is 1, the buttons stay active at or above the cap, as described in uodateUi.
     */
    public void handleTxtWatcherQty(double quantity, double oumFactoredQuantity, double avaliableQty, boolean isThisIncrease, int defaultQty) {
        // handle text watcher qty
        Mylog.i("QuantityLogic", "handleTxtWatcherQty maxValue=" + avaliableQty);
        // Assigned before dispatch because the refund branch reads the field rather than
        // avaliableQty.
        maxValue = avaliableQty;

        if (trxType.equalsIgnoreCase("Sale")) {
            // handle sale increase Decrease button
            handleTxtWatcherSale(quantity, oumFactoredQuantity, avaliableQty, isThisIncrease, defaultQty);
        } else if (trxType.equalsIgnoreCase("Refund")) {
            // handle refund increase Decrease button
            handleTxtWatcherRefund(quantity, oumFactoredQuantity);
        } else if (trxType.equalsIgnoreCase("Exchange") || trxType.equalsIgnoreCase("Fulfillment")) {
            // Exchange and Fulfillment reuse the sale rule. Only the cap passed in differs.
            handleTxtWatcherSale(quantity, oumFactoredQuantity, avaliableQty, isThisIncrease, defaultQty);
        } else if (trxType.equalsIgnoreCase("Special Order") || trxType.equalsIgnoreCase("Quotation")) {
            handleTxtWatcherSO(quantity);
        }
    }


    // SALE  INC AND DCE QTY BUTTON HANDLE ON BTN CLICK EVENT
    private void handleIncreaseDecreaseBtnSale(boolean isThisIncrease, boolean stockLessPur, double quantity,
                                               double uomBaseQuantity) {
        if (isThisIncrease) {
            try {
                double totalTakenQty;
                Mylog.i("QtyLogic", "quantity=" + quantity + " uomBaseQty=" + uomBaseQuantity);
                // A unit factor of 0 counts as 1. Quantity 3 with factor 12 gives 36 base units to
                // compare against maxValue.
                if (uomBaseQuantity != 0) {
                    totalTakenQty = quantity * uomBaseQuantity;
                } else {
                    totalTakenQty = quantity;
                }

                // Purchases allowed without stock, or non-stock products, have no cap. The
                // quantity always goes up by one.
                if (stockLessPur || invProduct.getIsNonStock() == 1) {
                    quantity++;
                    if (invProduct.getAllowFractionalQuantity() == 1) {
                        quantityTxt.setText(CommonMethods.getDoubleFormat(quantity));
                    } else {
                        // Whole-number products show the floor, so 1.7 raised to 2.7 displays as
                        // "2".
                        quantityTxt.setText((int) Math.floor(quantity) + "");
                    }
                    // Minus is enabled once the new quantity reaches 2. Below that its state is
                    // left as it was.
                    if (quantity >= 2)
                        setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                } else {
                    // The cap check uses the total before the increment. That is how a total of 9
                    // against a cap of 10 can step to 10 and then be clamped by the check that
                    // follows.
                    if (totalTakenQty < maxValue) {
                        quantity++;
                        if (invProduct.getAllowFractionalQuantity() == 1) {
                            quantityTxt.setText(CommonMethods.getDoubleFormat(quantity));
                        } else {
                            quantityTxt.setText((int) Math.floor(quantity) + "");
                        }
                        if (quantity >= 2)
                            setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                        if (uomBaseQuantity != 0) {
                            totalTakenQty = quantity * uomBaseQuantity;
                        } else {
                            totalTakenQty = quantity;
                        }
                        // The increment is allowed while the total before it is below the cap, so
                        // the new total can pass maxValue. The text is then clamped to maxValue in
                        // the line's own unit and + is disabled. The parameter is a local copy, so
                        // only the displayed text changes. With factor 0 and maxValue 4.5, a
                        // quantity of 4 becomes 5, and the text shows 4.5.
                        if (totalTakenQty >= maxValue) {
                            if (invProduct.getAllowFractionalQuantity() == 1) {
                                quantityTxt.setText(CommonMethods.getDoubleFormat(uomBaseQuantity != 0 ? maxValue / uomBaseQuantity : maxValue));
                            } else {
                                quantityTxt.setText((int) Math.floor(uomBaseQuantity != 0 ? maxValue / uomBaseQuantity : maxValue) + "");
                            }
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        }
                    } else {
                        // Already at or over the cap, so only plus is disabled and the text is
                        // left unchanged.
                        setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                    }
                }
            } catch (Exception ex) {
                // Failures are only logged, so views already changed in this call keep their new
                // state.
                Mylog.e(TAG, ex.getLocalizedMessage());
            }
        } else {
            double totalTakenQty;
            if (uomBaseQuantity != 0) {
                totalTakenQty = uomBaseQuantity * quantity;
            } else {
                totalTakenQty = quantity;
            }
            try {
                // Whole-number items stop at 1. Fractional items may still step down while the
                // quantity is above 1.
                if ((invProduct.getAllowFractionalQuantity() == 1 && quantity > 1.0)
                        || (invProduct.getAllowFractionalQuantity() == 0 && quantity > 1.0)) {
                    // Rounding to two decimals with half-up removes floating-point drift. For
                    // example, 2.3 minus 1 gives 1.2999999999999998, which becomes 1.3.
                    quantity--;
                    quantity = CommonMethods.round(quantity, 2, BigDecimal.ROUND_HALF_UP);
                    if (invProduct.getAllowFractionalQuantity() == 1) {
                        quantityTxt.setText(CommonMethods.getDoubleFormat(quantity));
                    } else {
                        quantityTxt.setText((int) Math.floor(quantity) + "");
                    }
                    // Plus is re-enabled only when the total after the decrement is under the cap.
                    // With factor 12 and cap 24, going from 3 to 2 gives 24, which is not under
                    // the cap, so plus stays as it was.
                    if (quantity * (uomBaseQuantity != 0 ? uomBaseQuantity : 1) < maxValue)
                        setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                    // Fractional products lose minus once the value lands in (0, 1], so 1.5 down
                    // to 0.5 disables it. Whole-number products lose it only at exactly 1.
                    if ((invProduct.getAllowFractionalQuantity() == 1 && quantity <= 1.0 && quantity > 0.0)
                            || (invProduct.getAllowFractionalQuantity() == 0 && quantity == 1.0)) {
                        setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                    }
                } else {
                    // At or below 1 the value is not changed and only minus is disabled.
                    setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                }
            } catch (Exception ex) {
                Mylog.e(TAG, ex.getLocalizedMessage());
            }
        }
    }


    // REFUND  INC AND DCE QTY BUTTON HANDLE ON BTN CLICK EVENT
    private void handleIncreaseDecreaseBtnRefund(boolean isThisIncrease, double quantity, double uomBaseQuantity) {
        if (isThisIncrease) {
            try {

                // Server-preview refunds are capped by maxValue here. Other refunds increase with
                // no limit.
                String trxMode = IvendPOSApp.getSingletonObject().getTrxTransaction().getPreviousActivity();

                if (trxMode != null && trxMode.equalsIgnoreCase("PreviewTransactionServer")) {
                    double totalTakenQty;
                    if (uomBaseQuantity != 0) {
                        totalTakenQty = quantity * uomBaseQuantity;
                    } else {
                        totalTakenQty = quantity;
                    }
                    Mylog.i("QtyLogic", "MaxValue=" + maxValue);
                    if (totalTakenQty < maxValue) {
                        quantity++;
                        if (invProduct.getAllowFractionalQuantity() == 1) {
                            quantityTxt.setText(CommonMethods.getDoubleFormat(quantity));
                        } else {
                            quantityTxt.setText((int) Math.floor(quantity) + "");
                        }
                        if (quantity >= 2)
                            setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                        if (uomBaseQuantity != 0) {
                            totalTakenQty = quantity * uomBaseQuantity;
                        } else {
                            totalTakenQty = quantity;
                        }
                        if (totalTakenQty >= maxValue) {
                            if (invProduct.getAllowFractionalQuantity() == 1) {
                                // The clamped text shows maxValue as is, without dividing by the
                                // unit factor.
                                quantityTxt.setText(CommonMethods.getDoubleFormat(maxValue));
                            } else {
                                quantityTxt.setText((int) Math.floor(maxValue) + "");
                            }
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        }
                    } else {
                        setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                    }
                } else {
                    // Uncapped refund increase. Only the text and the minus enable change.
                    quantity++;
                    if (invProduct.getAllowFractionalQuantity() == 1) {
                        quantityTxt.setText(CommonMethods.getDoubleFormat(quantity));
                    } else {
                        quantityTxt.setText((int) Math.floor(quantity) + "");
                    }
                    if (quantity >= 2)
                        setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                }

            } catch (Exception ex) {
                Mylog.e(TAG, ex.getLocalizedMessage());
            }
        } else {
            // The value is lowered only when above 1. So 1 stays 1, and 0.5 stays 0.5 without
            // disabling minus, because the check that follows needs exactly 1.
            if (quantity > 1)
                quantity--;
            try {
                if (quantity == 1)
                    setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                // Rounded after the decrement, for the same two-decimal drift reason as in the
                // sale handler.
                quantity = CommonMethods.round(quantity, 2, BigDecimal.ROUND_HALF_UP);
                if (invProduct.getAllowFractionalQuantity() == 1) {
                    quantityTxt.setText(CommonMethods.getDoubleFormat(quantity));
                } else {
                    quantityTxt.setText((int) Math.floor(quantity) + "");
                }
            } catch (Exception ex) {
                Mylog.e(TAG, ex.getLocalizedMessage());
            }
        }
    }

    // EXCHANGE  INC AND DCE QTY BUTTON HANDLE ON BTN CLICK EVENT
    private void handleIncreaseDecreaseBtnExchange(boolean isThisIncrease, double quantity, double uomBaseQuantity) {
        // Exchange, Fulfillment and server-preview refunds share this capped path. The total is in
        // base units, with factor 0 treated as 1.
        if (isThisIncrease) {
            double totalTakenQty;
            if (uomBaseQuantity != 0) {
                totalTakenQty = quantity * uomBaseQuantity;
            } else {
                totalTakenQty = quantity;
            }
            try {
                // The cap is checked before the increment, so the new total may reach or pass it.
                // In that case the text is clamped just below.
                if (totalTakenQty < maxValue) {
                    quantity++;
                    if (invProduct.getAllowFractionalQuantity() == 1) {
                        quantityTxt.setText(CommonMethods.getDoubleFormat(quantity));
                    } else {
                        quantityTxt.setText((int) Math.floor(quantity) + "");
                    }
                    if (quantity >= 2)
                        setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                    if (uomBaseQuantity != 0) {
                        totalTakenQty = quantity * uomBaseQuantity;
                    } else {
                        totalTakenQty = quantity;
                    }
                    if (totalTakenQty >= maxValue) {
                        // The clamp is converted back into line units. A cap of 24 with factor 12
                        // shows "2". A cap of 30 shows 2.5 for fractional products, or "2" after
                        // the floor for whole-number ones.
                        if (uomBaseQuantity != 0) {
                            if (invProduct.getAllowFractionalQuantity() == 1) {
                                quantityTxt.setText(CommonMethods.getDoubleFormat(maxValue / uomBaseQuantity));
                            } else {
                                quantityTxt.setText(((int) Math.floor(maxValue / uomBaseQuantity) + ""));
                            }
                        } else {
                            if (invProduct.getAllowFractionalQuantity() == 1) {
                                quantityTxt.setText(CommonMethods.getDoubleFormat(maxValue));
                            } else {
                                quantityTxt.setText((int) Math.floor(maxValue) + "");
                            }
                        }

                        setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                    }
                    if (totalTakenQty >= maxValue) {
                        setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                    }
                } else {
                    setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                }
            } catch (Exception ex) {
                Mylog.e(TAG, ex.getLocalizedMessage());
            }
        } else {
            double totalTakenQty;
            if (uomBaseQuantity != 0) {
                totalTakenQty = quantity * uomBaseQuantity;
            } else {
                totalTakenQty = quantity;
            }
            try {
                // Lowered only while above 1. At 1 or below, only minus is disabled.
                if (quantity > 1) {
                    quantity--;
                    // Two-decimal half-up rounding, as in the other handlers.
                    quantity = CommonMethods.round(quantity, 2, BigDecimal.ROUND_HALF_UP);
                    if (invProduct.getAllowFractionalQuantity() == 1) {
                        quantityTxt.setText(CommonMethods.getDoubleFormat(quantity));
                    } else {
                        quantityTxt.setText((int) Math.floor(quantity) + "");
                    }
                    // The total after the decrement is compared, so + is re-enabled once the
                    // line is under the cap.
                    if (quantity * (uomBaseQuantity != 0 ? uomBaseQuantity : 1) < maxValue)
                        setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                    // An exact comparison, so a fractional value such as 0.5 reached from 1.5
                    // leaves minus enabled.
                    if (quantity == 1)
                        setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                } else {
                    setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                }
            } catch (Exception ex) {
                Mylog.e(TAG, ex.getLocalizedMessage());
            }
        }
    }

    // SPECIAL ORDER  INC AND DCE QTY BUTTON HANDLE ON BTN CLICK EVENT
    private void handleIncreaseDecreaseBtnSO(boolean isThisIncrease, double quantity) {
        // No cap applies. Each click adds one, and minus is enabled from 2 upward.
        if (isThisIncrease) {
            quantity++;
            try {
                if (quantity >= 2)
                    setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                if (invProduct.getAllowFractionalQuantity() == 1) {
                    quantityTxt.setText(CommonMethods.getDoubleFormat(quantity));
                } else {
                    quantityTxt.setText((int) Math.floor(quantity) + "");
                }
            } catch (Exception ex) {
                Mylog.e(TAG, ex.getLocalizedMessage());
            }
        } else {
            try {
                // At exactly 1, an order flagged as edited (getIsOrderEdited() == 1) may drop to
                // 0, while other orders stay at 1. Minus is disabled in both cases. Values below 1
                // are left unchanged.
                if (quantity > 1) {
                    quantity--;
                } else if (quantity == 1) {
                    if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null
                            && IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited() == 1) {
                        quantity--;
                    }
                    setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                }
                // Rounded to two decimals half-up before display.
                quantity = CommonMethods.round(quantity, 2, BigDecimal.ROUND_HALF_UP);
                if (invProduct.getAllowFractionalQuantity() == 1) {
                    quantityTxt.setText(CommonMethods.getDoubleFormat(quantity));
                } else {
                    quantityTxt.setText((int) Math.floor(quantity) + "");
                }
            } catch (Exception ex) {
                Mylog.e(TAG, ex.getLocalizedMessage());
            }
        }
    }

    // SALE  TXT WATCHER QTY HANDLE
    private void handleTxtWatcherSale(double quantity, double oumFactoredQuantity, double avaliableQty, boolean isThisIncrease, int defaultQty) {
        // Converts the typed quantity to base units, with factor 0 treated as 1. Quantity 2 with
        // factor 6 gives 12.
        double totalTakenQty;
        if (oumFactoredQuantity != 0) {
            totalTakenQty = quantity * oumFactoredQuantity;
        } else {
            totalTakenQty = quantity;
        }
        uodateUi(totalTakenQty, avaliableQty, isThisIncrease, defaultQty);
    }

    /**
     * Picks the button state from the total and the cap. The parameter maxValue hides the field.
     * Below the cap the standard state applies. At or above the cap, the standard state still
     * applies when isThisIncrease is true or defaultQty is 1. Otherwise, exactly at the cap
     * disables plus and enables minus, and above it disables both. For example, cap 10, total 12,
     * isThisIncrease false and defaultQty 0 disables both buttons.
     */
    private void uodateUi(double totalTakenQty, double maxValue, boolean isThisIncrease, int defaultQty) {
        if (totalTakenQty < maxValue) {
            updateIncDec(totalTakenQty);
        } else if (isThisIncrease || defaultQty == 1) {
            updateIncDec(totalTakenQty);
        } else if (totalTakenQty == maxValue) {
            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
            setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
        } else {
            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
        }
    }

    /**
     * GONE removes the buttons and the divider from the layout, not just from view. Nothing in
     * this class makes them visible again.
     */
    private void removeIncDecUI() {
        imgDecrease.setVisibility(View.GONE);
        imgIncrease.setVisibility(View.GONE);
        viewDivider.setVisibility(View.GONE);
    }

    /**
     * Totals above 1 enable both buttons, and exactly 1 disables only minus. A total between 0 and
     * 1, such as 0.5, changes nothing.
     */
    private void updateIncDec(double totalTakenQty) {
        if (totalTakenQty > 1) {
            setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
            setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
        } else if (totalTakenQty == 1) {
            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
            setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
        }
    }


    // REFUND TXT WATCHER QTY HANDLE
    private void handleTxtWatcherRefund(double quantity, double oumFactoredQuantity) {
        // Reads the maxValue field, which handleTxtWatcherQty assigns just before calling here.
        // getTrxTransaction() must return a non-null object.
        String trxMode = IvendPOSApp.getSingletonObject().getTrxTransaction().getPreviousActivity();

        if (trxMode != null && trxMode.equalsIgnoreCase("PreviewTransactionServer")) {
            double totalTakenQty;
            if (oumFactoredQuantity != 0) {
                totalTakenQty = quantity * oumFactoredQuantity;
            } else {
                totalTakenQty = quantity;
            }
            // Under the cap, minus is enabled from quantity 2 upward. At or over the cap, only
            // plus is disabled.
            if (totalTakenQty < maxValue) {
                if (quantity >= 2)
                    setEnableDisableView(imgDecrease, true, R.drawable.min_btn);

                if (totalTakenQty >= maxValue) {
                    setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                }
            } else {
                setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
            }
        } else {
            // Refunds outside the server preview ignore the cap. Above 1 both buttons are enabled,
            // and at exactly 1 minus is disabled. A typed 0.5 leaves both buttons as they were.
            if (quantity > 1) {
                setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
            }
            if (quantity == 1) {
                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
            }
        }


    }

    // SPECIAL ORDER TXT WATCHER QTY HANDLE
    private void handleTxtWatcherSO(double quantity) {
        // Special Order and Quotation have no cap, so plus is always enabled when the quantity is
        // 1 or more.
        if (quantity > 1) {
            setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
            setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
        }
        // At 1, an edited order leaves minus in its current state, which matches the click handler
        // that lets it go to 0. Other orders disable minus.
        if (quantity == 1) {
            if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null
                    && IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited() == 1) {
                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
            } else {
                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
            }

        }
    }

    /**
     * The local maxValue hides the field. Each branch returns the cap that callers pass back into
     * handleIncreaseDecreaseBtn. Layby and Gift Certificate are handled only here. A type matching
     * none of the branches returns 0 and leaves the views untouched.
     */
    public double setQuantityLogic(boolean isThisIncrease, boolean allowOverStock, double totalTakenQty, double oumFactoredQuantity, String trxProductKey) {
        double maxValue;
        Mylog.i("QuantityLogic", "TotalTakenQty=" + totalTakenQty);
        if (trxType.equalsIgnoreCase("Sale")) {
            maxValue = setQuantityLogicForSale(allowOverStock, isThisIncrease, totalTakenQty,
                    oumFactoredQuantity, trxProductKey);
        } else if (trxType.equalsIgnoreCase("Refund")) {
            String trxMode = IvendPOSApp.getSingletonObject().getTrxTransaction().getPreviousActivity();

            if (trxMode != null && trxMode.equalsIgnoreCase("PreviewTransactionServer")) {
                // Server-preview refunds use the exchange rule, where the cap is the line's own
                // base-unit total.
                maxValue = setQuantityLogicForExchangeFul(totalTakenQty, oumFactoredQuantity, allowOverStock);
            } else {
                maxValue = setQuantityLogicForRefund(isThisIncrease, totalTakenQty);
            }
        } else if (trxType.equalsIgnoreCase("Special Order")) {
            maxValue = setQuantityLogicForSO(isThisIncrease, totalTakenQty);
        } else if (trxType.equalsIgnoreCase("Layby")) {
            maxValue = setQuantityLogicForLayby();
        } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
            maxValue = setQuantityLogicForGC();
        } else if (trxType.equalsIgnoreCase("Quotation")) {
            maxValue = setQuantityLogicForSO(isThisIncrease, totalTakenQty);
        } else if (trxType.equalsIgnoreCase("Exchange")){
            maxValue = setQuantityLogicForExchangeFul(totalTakenQty, oumFactoredQuantity, allowOverStock);
        } else if (trxType.equalsIgnoreCase("Fulfillment")) {
            maxValue = setQuantityLogicForExchangeFul(totalTakenQty, oumFactoredQuantity, allowOverStock);
        }else{
            maxValue=0;
        }
        return maxValue;
    }

    /**
     * Opens a database helper that is closed near the end. When isThisIncrease is true, the
     * existing totalTakenQty drives the buttons. Otherwise the text is set from the product's
     * default quantity. In both cases the cap is the available stock, and the input mode of the
     * text field is set from the outcome.
     */
    private double setQuantityLogicForSale(boolean allowOverStock, boolean isThisIncrease, double totalTakenQty,
                                           double oumFactoredQuantity, String trxProductKey) {
        ItemEditDBHelper helper = new ItemEditDBHelper();
        helper.open();
        String warehouseKey = helper.getWarehouseKey();

        double quantity, qty;

        //0 minus btn 1 - plus btn
        if (isThisIncrease) {

            // Base-unit total used for the exact stock comparison below. Factor 0 counts as 1.
            double totalBaseQty;
            if (oumFactoredQuantity != 0) {
                totalBaseQty = totalTakenQty * oumFactoredQuantity;
            } else {
                totalBaseQty = totalTakenQty;
            }

            // Serial-tracked items are fixed at 1 with both buttons disabled. The input is also
            // locked further down.
            if (invProduct.getIsSerialTracked() == 1) {
                quantityTxt.setText("1");
                maxValue = 1;
                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
            } else if (invProduct.getIsBatchTracked() == 1) {
                if (invLocationModel != null) {
                    quantity = helper.getAvailableQtyForItemBatchLocation(invProduct.getProductKey(), warehouseKey, trxProductKey, trxType,
                            invLocationModel.getLocationKey());
                } else {
                    quantity = helper.getAvailableQtyForItemBatch(invProduct.getProductKey(), warehouseKey,
                            trxProductKey, trxType);
                }

                // Plus is disabled only when overstock is not allowed and the base total equals
                // the stock exactly. Two cases of 12 against a stock of 24 disable it, while a
                // stock of 25 leaves it enabled. Non-stock products always keep plus enabled.
                if (totalTakenQty > 1) {
                    if (invProduct.getIsNonStock() == 0) {
                        if (!allowOverStock && totalBaseQty == quantity) {
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else {
                            setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                        }
                    } else {
                        setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                    }
                    setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                } else {
                    setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                    setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                }
                // The cap is the batch stock, even when that is 0.
                maxValue = quantity;
            } else {
                if (invLocationModel != null) {
                    quantity = helper.getAvailableQtyForInventoryLocationItem(invProduct.getProductKey(),
                            warehouseKey, invLocationModel.getLocationKey());
                } else {
                    quantity = helper.getAvailableQtyForInvInventoryItem(invProduct.getProductKey(),
                            warehouseKey);
                }
                Mylog.e("QtyLogic", "qty=" + quantity + "totalTakenQty=" + totalTakenQty + "maxValue=" + maxValue);
                // A stock of 0 skips the cap update. For non-stock products or when overstock is
                // allowed, only the buttons are set, and maxValue keeps the value it already held.
                if (quantity != 0) {
                    if (totalTakenQty > 1) {
                        if (invProduct.getIsNonStock() == 0) {
                            if (!allowOverStock && totalBaseQty == quantity) {
                                setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                            } else {
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            }
                        } else {
                            setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                        }
                        setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                    } else {
                        setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                        setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                    }
                    maxValue = quantity;
                } else if (invProduct.getIsNonStock() == 1 || allowOverStock) {
                    if (totalTakenQty > 1) {
                        setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                        setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                    } else {
                        setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                        setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                    }
                }
            }
        } else {
            // getDefaultQuantity maps an unset default of 0 to 1.
            qty = getDefaultQuantity();
            // Serial and batch items both start at 1, with both buttons disabled and the cap set
            // to 1.
            if (invProduct.getIsSerialTracked() == 1 || invProduct.getIsBatchTracked() == 1) {
                quantityTxt.setText("1");
                maxValue = 1;
                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
            } else {
                if (invLocationModel != null) {
                    quantity = helper.getAvailableQtyForInventoryLocationItem(invProduct.getProductKey(), warehouseKey, invLocationModel.getLocationKey());
                } else {
                    quantity = helper.getAvailableQtyForInvInventoryItem(invProduct.getProductKey(), warehouseKey);
                }


                if (quantity != 0) {
                    Mylog.e("ItemEdit", "qty=" + quantity + " defaultQty=" + qty);
                    if (invProduct.getAllowFractionalQuantity() == 1) {
                        quantityTxt.setText(CommonMethods.getDoubleFormat(qty));
                    } else {
                        quantityTxt.setText(String.valueOf((int) Math.floor(qty)));
                    }
                    // With a default of 1, minus is disabled. Plus is disabled only when the stock
                    // is exactly 1.
                    if (qty == 1) {
                        setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                        if (qty == quantity)
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        else
                            setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                    } else if (qty >= quantity) {
                        if (invProduct.getAllowFractionalQuantity() == 1) {
                            quantityTxt.setText(CommonMethods.getDoubleFormat(1));
                        } else {
                            quantityTxt.setText(1 + "");
                        }
                        setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                    }
                    maxValue = quantity;
                } else if (invProduct.getIsNonStock() == 1 || allowOverStock) {
                    if (invProduct.getAllowFractionalQuantity() == 1) {
                        quantityTxt.setText(CommonMethods.getDoubleFormat(qty));
                    } else {
                        quantityTxt.setText((int) Math.floor(qty) + "");
                    }
                    setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                    setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                } else {
                    quantityTxt.setText("0");
                    maxValue = 0;
                    setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                    setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                }
            }
        }

        // Serial items, and stocked items whose cap is 0, get no keyboard. Fractional products get
        // decimal input with DecimalDigitsInputFilterQty. Whole-number products get digits with at
        // most 11 characters. setFilters replaces any filters set earlier.
        if (invProduct.getIsSerialTracked() == 1) {
            quantityTxt.setInputType(InputType.TYPE_NULL);
        } else if (invProduct.getIsNonStock() == 0 && maxValue == 0.0) {
            quantityTxt.setInputType(InputType.TYPE_NULL);
        } else {
            if (invProduct.getAllowFractionalQuantity() == 1) {
                quantityTxt.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL);
                quantityTxt.setFilters(new InputFilter[]{new DecimalDigitsInputFilterQty()});
            } else {
                quantityTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(11);
                quantityTxt.setFilters(FilterArray);
            }
        }
        // Closed before returning. It is reached only when nothing above throws.
        helper.close();
        Mylog.e("QtyLogic", "qty=" + quantityTxt.getText() + "maxValue=" + maxValue);

        return maxValue;
    }

    /**
     * The cap is the line's own total in base units, so the line can be lowered but not raised
     * past its starting amount. Two units with factor 12 give a cap of 24.
     */
    private double setQuantityLogicForExchangeFul(double totalTakenQty, double oumFactoredQuantity, boolean allowOverStock) {
        double totalBaseQty;
        if (oumFactoredQuantity != 0) {
            totalBaseQty = totalTakenQty * oumFactoredQuantity;
        } else {
            totalBaseQty = totalTakenQty;
        }
        // A base total of exactly 1 hides both buttons and the divider. The code after this still
        // sets their enabled state.
        if (totalBaseQty == 1) {
            removeIncDecUI();
        }
        // Serial-tracked items are fixed at 1, with both buttons disabled and the input locked.
        if (invProduct.getIsSerialTracked() == 1) {
            quantityTxt.setText("1");
            maxValue = 1;
            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
        } else if (invProduct.getIsBatchTracked() == 1) {
            // Batch lines with a non-zero total above 1 disable plus and enable minus. A total of
            // 1 or less disables minus only.
            if (totalBaseQty != 0) {
                if (totalTakenQty > 1) {
                    setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                    setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                } else {
                    setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                }
                maxValue = totalBaseQty;
            } else if (invProduct.getIsNonStock() == 1 || allowOverStock) {
                if (totalTakenQty > 1) {
                    setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                    setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                } else {
                    setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                }
            }
        } else {
            // Plain items above 1 disable plus and leave minus as it was. At 1 or less, minus is
            // disabled.
            if (totalBaseQty != 0) {
                if (totalTakenQty > 1) {
                    setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                } else {
                    setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                }
                maxValue = totalBaseQty;
            } else if (invProduct.getIsNonStock() == 1 || allowOverStock) {
                if (totalTakenQty > 1) {
                    setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                    setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                } else {
                    setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                }
            }
        }

        // The same input-mode rule as for sales: locked when serial-tracked, or when stocked with
        // a cap of 0.
        if (invProduct.getIsSerialTracked() == 1) {
            quantityTxt.setInputType(InputType.TYPE_NULL);
        } else if (invProduct.getIsNonStock() == 0 && maxValue == 0.0) {
            quantityTxt.setInputType(InputType.TYPE_NULL);
        } else {
            if (invProduct.getAllowFractionalQuantity() == 1) {
                quantityTxt.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL);
                quantityTxt.setFilters(new InputFilter[]{new DecimalDigitsInputFilterQty()});
            } else {
                quantityTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(11);
                quantityTxt.setFilters(FilterArray);
            }
        }
        return maxValue;
    }

    /**
     * Sets a cap only for serial items, or for serial or batch items on a new line, where it is 1.
     * Every other path returns the field unchanged, and the refund click handler then increases
     * without a cap.
     */
    private double setQuantityLogicForRefund(boolean isThisIncrease, double totalTakenQty) {
        double qtyLimit;
        if (isThisIncrease) {
            if (invProduct.getIsSerialTracked() == 1) {
                quantityTxt.setText("1");
                maxValue = 1;
                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
            } else if (invProduct.getIsBatchTracked() == 1) {
                // Batch and plain lines get the same handling. Minus is enabled above 1, and plus
                // is not touched.
                if (totalTakenQty > 1) {
                    setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                } else {
                    setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                }
            } else {
                if (totalTakenQty > 1) {
                    setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                } else {
                    setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                }
            }
        } else {
            // A new refund line shows the default quantity. Serial and batch items are forced to 1
            // with both buttons disabled.
            qtyLimit = getDefaultQuantity();
            if (invProduct.getIsSerialTracked() == 1 || invProduct.getIsBatchTracked() == 1) {
                quantityTxt.setText("1");
                maxValue = 1;
                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
            } else {
                if (invProduct.getAllowFractionalQuantity() == 1) {
                    quantityTxt.setText(CommonMethods.getDoubleFormat(qtyLimit));
                } else {
                    quantityTxt.setText((int) Math.floor(qtyLimit) + "");
                }
                if (getDefaultQuantity() == 1)
                    setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
            }
        }
        // Only serial items are locked. No stock check applies, so every other refund line stays
        // editable.
        if (invProduct.getIsSerialTracked() == 1) {
            quantityTxt.setInputType(InputType.TYPE_NULL);
        } else {
            if (invProduct.getAllowFractionalQuantity() == 1) {
                quantityTxt.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL);
                quantityTxt.setFilters(new InputFilter[]{new DecimalDigitsInputFilterQty()});
            } else {
                quantityTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(11);
                quantityTxt.setFilters(FilterArray);
            }
        }
        return maxValue;
    }

    /**
     * qtyOrdered is the existing line quantity when isThisIncrease is true. Otherwise the text is
     * reset to the default quantity. The cap field is returned unchanged.
     */
    private double setQuantityLogicForSO(boolean isThisIncrease, double qtyOrdered) {
        if (isThisIncrease) {
            if (qtyOrdered > 1) {
                setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
            } else {
                // At 1 or less, an edited order keeps minus enabled so the line can go to 0. Other
                // orders disable it.
                if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null
                        && IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited() == 1) {
                    setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                } else {
                    setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                }

            }
        } else {

            if (invProduct.getAllowFractionalQuantity() == 1) {
                quantityTxt.setText(CommonMethods.getDoubleFormat(getDefaultQuantity()));
            } else {
                quantityTxt.setText((int) Math.floor(getDefaultQuantity()) + "");
            }
            if (getDefaultQuantity() == 1)
                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
        }
        // Always editable. Fractional products accept decimals through
        // DecimalDigitsInputFilterQty, and whole-number products accept up to 11 digits.
        if (invProduct.getAllowFractionalQuantity() == 1) {
            quantityTxt.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL);
            quantityTxt.setFilters(new InputFilter[]{new DecimalDigitsInputFilterQty()});
        } else {
            quantityTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(11);
            quantityTxt.setFilters(FilterArray);
        }
        return maxValue;
    }

    // gift certificate quantity is fixed at 1
    private double setQuantityLogicForGC() {
        quantityTxt.setText("1");
        setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
        setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
        quantityTxt.setInputType(InputType.TYPE_NULL);
        // A cap of 1 keeps later comparisons at a single unit.
        maxValue = 1;

        return maxValue;
    }


    // layby quantity is fixed at 1; max value comes from available stock
    private double setQuantityLogicForLayby() {
        // The text is fixed at 1 with both buttons disabled and no keyboard, whatever cap is
        // computed below.
        quantityTxt.setText("1");
        setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
        setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
        quantityTxt.setInputType(InputType.TYPE_NULL);
        double quantity;

        ItemEditDBHelper helper = new ItemEditDBHelper();
        helper.open();
        String warehouseKey = helper.getWarehouseKey();
        // Serial or batch items cap at 1. Other items cap at the warehouse stock, and that lookup
        // ignores invLocationModel even when it is set.
        if (invProduct.getIsSerialTracked() == 1 || invProduct.getIsBatchTracked() == 1) {
            maxValue = 1;
        } else {
            quantity = helper.getAvailableQtyForInvInventoryItem(invProduct.getProductKey(), warehouseKey);
            // A stock of 0 gives a cap of 0, while the text still shows "1".
            if (quantity != 0) {
                maxValue = quantity;
            } else {
                maxValue = 0;
            }

        }

        helper.close();
        return maxValue;
    }


    // product default quantity, 1 when unset
    private double getDefaultQuantity() {
        // Any non-zero default, including a fractional one such as 2.5, is returned as is.
        return invProduct.getDefaultQuantity() == 0 ? 1.0 : invProduct.getDefaultQuantity();
    }

    /**
     * The enabled flag and the image are set together. Callers pair the "_sel" drawables with the
     * disabled state, and nothing here checks that pairing.
     */
    private void setEnableDisableView(ImageView imageView, boolean enable, int drawable) {
        imageView.setEnabled(enable);
        imageView.setImageResource(drawable);
    }

}
