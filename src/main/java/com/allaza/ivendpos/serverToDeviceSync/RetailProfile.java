/*
 * Holds one set of point-of-sale settings as a flat, mutable bean. It has many private fields, and
 * each one has a public getter and setter that read or write it directly. No method computes,
 * validates or links fields, so a value read back is always the last one written, or the Java
 * default (false, 0, 0.0 or null) if none was. Callers fill an instance through the setters in any
 * order and read it back through the getters, and the class imposes no call order. The one
 * collection, UserFieldsList, is shared by reference between the object and whoever set or fetched
 * it.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * This class is package-private and declares no constructor, so only code in this package can
 * create it, through the implicit no-argument constructor. A new instance starts with every
 * boolean false, every number zero, and every String and the list null. It declares no equals or
 * hashCode, so two instances with identical settings are still unequal under equals.
 */
class RetailProfile {
    /**
     * A free-form String carried alongside the typed settings. Nothing here parses it or keeps it
     * consistent with the individual fields below, so changing it leaves them untouched and the
     * reverse.
     */
    private String ProfileData;
    private String SubsidiaryKey;
    private String Message;
    /**
     * A plain flag with no behavior attached in this class. It reads false until
     * setGenerateIntegrationEvent is called, and whatever code reads it decides what true means.
     */
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * Stays null until setUserFieldsList runs, so code that iterates it must handle null. Because
     * the getter hands out this same ArrayList, an empty list and an absent list are two distinct
     * states a caller can see.
     */
    private ArrayList<UserFieldsList109> UserFieldsList;
    /**
     * Key and Id, like SubsidiaryKey and SubsidiaryId, are separate String fields. No code here
     * derives one from the other or checks that they agree, so setting one leaves its partner as
     * it was.
     */
    private String Key;
    private boolean AllowRefundOfPromotionalItems;
    private boolean AllowTaxFree;
    private boolean AutoAddCashierAsSalesPerson;
    /**
     * Time-like settings such as this one, AutoLockTimeout and IdleTimeout are stored as long with
     * no unit attached in this class. Zero is both the default and a storable value, so a reader
     * cannot tell an unset field from an explicit 0.
     */
    private long AutoCloseCompleteSaleView;
    private long AutoLockTimeout;
    private boolean AutoUpdateChangeAmountInPayments;
    /**
     * Settings for an operation come as Comment and Reason pairs, each an independent boolean.
     * Setting one of a pair never sets the other, so a caller that wants both must call both
     * setters.
     */
    private boolean CashInCommentRequired;
    private boolean CashInReasonRequired;
    private boolean CashOutCommentRequired;
    private boolean CashOutReasonRequired;
    /**
     * The currency is held as an identifier String, not a resolved object. Nothing here looks it
     * up, so a null or unknown id is kept exactly as given.
     */
    private String ChangeAmountPaymentCurrencyId;
    private boolean CompleteTenderingOnZeroBalance;
    private boolean ConfirmationForQuickComplete;
    private boolean CostProtectionOverride;
    private boolean CreateNewRowForEveryScan;
    private boolean DeleteSuspendedTransactionAtDayEnd;
    private String DepartmentId;
    private String Description;
    private String EventId;
    /**
     * Stored as a raw int with no range check. Any int, including negatives, is accepted and
     * returned unchanged, and the meaning of each value is not defined in this class.
     */
    private int EventSelection;
    private boolean ExchangeWithoutReceipt;
    private boolean ExpenseCommentRequired;
    private boolean ExpenseReasonRequired;
    private long IdleTimeout;
    private boolean ItemDiscountOverrideCommentRequired;
    private boolean ItemDiscountOverrideReasonRequired;
    private boolean ItemTaxOverrideCommentRequired;
    private boolean ItemTaxOverrideReasonRequired;
    private boolean LoginOnPreviousBusinessDate;
    /**
     * The field, getter and setter all use this same spelling, so a rename must change all three
     * together to keep the accessor names matched to the field.
     */
    private long LoyalityCustomerColor;
    private String ManagementConsoleSkinName;
    /**
     * Unlike the neighbouring Override flags, this one is an int rather than a boolean. Its
     * default is 0, and readers have to compare it as a number, not test it as true or false.
     */
    private int ManagerCreditLimitOverrideRequired;
    private boolean ManagerReprintOverrideRequired;
    private boolean MandatorySalesPersonPerTransactionLineItem;
    /**
     * The four discount caps are doubles kept exactly as set, with no clamp to a percent range or
     * to non-negative values. For example, setMaxLineItemDiscountPercentAllowed(150) stores 150.0,
     * and NaN is stored as NaN.
     */
    private double MaxLineItemDiscountAmountAllowed;
    private double MaxLineItemDiscountPercentAllowed;
    private double MaxSaleDiscountAmountAllowed;
    private double MaxSaleDiscountPercentAllowed;
    /**
     * This spelling is shared by the field and both accessors, so keep all three names in step if
     * any of them changes.
     */
    private boolean NoResulutionOpenProductSearch;
    private boolean OpenCashDrawerCommentRequired;
    private boolean OpenCashDrawerReasonRequired;
    private boolean OpenItemEditViewAutomatically;
    private boolean OpenItemEditViewOnItemClick;
    private boolean OverrideForDeletingSuspended;
    private boolean OverrideForVoidItem;
    private boolean OverrideForVoidSale;
    private boolean OverrideSalesPersonForOrderEdits;
    private boolean OverrideSalesPersonForRefund;
    /**
     * The layout, skin and pole-display message settings are String names or identifiers. None is
     * resolved or validated here, and each stays null until its setter is called.
     */
    private String POSLayoutId;
    private String POSSkinName;
    private boolean PerSaleLogin;
    private String PoleDisplayCompleteSaleMessageId;
    private String PoleDisplayIdleMessageId;
    private String PoleDisplayStartTransactionMessageId;
    private boolean PriceOverrideCommentRequired;
    private boolean PriceOverrideReasonRequired;
    private boolean PrintSuspendedTransaction;
    /**
     * Color settings are longs with no encoding or decoding applied in this class. The number
     * passed to the setter is the number the getter returns.
     */
    private long ProductMatrixChildItemColor;
    private long ProductMatrixItemColor;
    private boolean RefundCommentRequired;
    private boolean RefundItemCommentRequired;
    private boolean RefundItemReasonCodeRequired;
    private boolean RefundReasonRequired;
    private boolean RefundSaleCommentRequired;
    private boolean RefundSaleReasonCodeRequired;
    private boolean RefundWithoutReceipt;
    private boolean RestrictSearchOfOtherPOSTransaction;
    private boolean SaleDiscountCommentRequired;
    private boolean SaleDiscountReasonRequired;
    /**
     * The lower and upper price-override limits are independent doubles, and this class does not
     * keep the lower one at or below the upper. For example, setting the lower limit to 10.0 and
     * the upper to 5.0 stores both as given.
     */
    private double SaleItemPriceOverrideLowerLimit;
    private double SaleItemPriceOverrideUpperLimit;
    private boolean SaleTaxOverrideCommentRequired;
    private boolean SaleTaxOverrideReasonRequired;
    private boolean ShowNegativeInventoryResolutionScreen;
    private boolean ShowTransactionGridHeaders;
    private boolean ShutdownTerminalCommentRequired;
    private boolean ShutdownTerminalReasonCodeRequired;
    private String SubsidiaryId;
    /**
     * These mode fields, like EventSelection, are raw ints that default to 0. The set of valid
     * values is not defined in this class.
     */
    private int TouchScreenKeyBoardMode;
    private int TransactionMode;
    private int TransactionModeMenuAlignment;
    private boolean UseLastSelectedEventForNextTransaction;
    private boolean UseQuickComplete;
    private boolean UseZipValidation;
    private boolean VoidItemCommentRequired;
    private boolean VoidItemReasonRequired;
    private boolean VoidSaleCommentRequired;
    private boolean VoidSaleReasonRequired;
    private boolean WarnIfTransactionLineItemHasNoSalesPerson;
    /**
     * Although declared last, this field has no special role in the code. Like every other field,
     * it is written only by its setter and read only by its getter.
     */
    private String Id;
    /**
     * Every getter below returns its field directly, with no copy, conversion or null check. Every
     * setter assigns its argument unchanged, so a get after a set yields the same value or
     * reference.
     */
    public String getProfileData() {
        return ProfileData;
    }
    public void setProfileData(String value) { this.ProfileData = value; }
    /**
     * Returns the stored String as is, or null if setSubsidiaryKey was never called or was last
     * called with null.
     */
    public String getSubsidiaryKey() {
        return SubsidiaryKey;
    }
    public void setSubsidiaryKey(String value) { this.SubsidiaryKey = value; }
    public String getMessage() {
        return Message;
    }
    public void setMessage(String value) { this.Message = value; }
    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }
    /**
     * Takes a primitive boolean, so it can never receive null. To turn the flag off, a caller
     * passes false, which is also its starting value.
     */
    public void setGenerateIntegrationEvent(boolean value) { this.GenerateIntegrationEvent = value; }
    public String getEnterpriseName() {
        return EnterpriseName;
    }
    public void setEnterpriseName(String value) { this.EnterpriseName = value; }
    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * profile's list directly. Returns null if no list was set.
     */
    public ArrayList<UserFieldsList109> getUserFieldsList() {
        return UserFieldsList;
    }
    /**
     * Keeps the caller's list reference rather than a copy, so later edits the caller makes to
     * that list show up in this profile. Passing null clears the field.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList109> value) { this.UserFieldsList = value; }
    public String getKey() {
        return Key;
    }
    public void setKey(String value) { this.Key = value; }
    public boolean getAllowRefundOfPromotionalItems() {
        return AllowRefundOfPromotionalItems;
    }
    public void setAllowRefundOfPromotionalItems(boolean value) { this.AllowRefundOfPromotionalItems = value; }
    public boolean getAllowTaxFree() {
        return AllowTaxFree;
    }
    public void setAllowTaxFree(boolean value) { this.AllowTaxFree = value; }
    public boolean getAutoAddCashierAsSalesPerson() {
        return AutoAddCashierAsSalesPerson;
    }
    public void setAutoAddCashierAsSalesPerson(boolean value) { this.AutoAddCashierAsSalesPerson = value; }
    /**
     * Returns the stored long unchanged, which is 0 if setAutoCloseCompleteSaleView was never
     * called.
     */
    public long getAutoCloseCompleteSaleView() {
        return AutoCloseCompleteSaleView;
    }
    public void setAutoCloseCompleteSaleView(long value) { this.AutoCloseCompleteSaleView = value; }
    public long getAutoLockTimeout() {
        return AutoLockTimeout;
    }
    /**
     * Accepts any long, including 0 and negatives, with no unit conversion. The value reaches
     * callers of getAutoLockTimeout exactly as passed.
     */
    public void setAutoLockTimeout(long value) { this.AutoLockTimeout = value; }
    public boolean getAutoUpdateChangeAmountInPayments() {
        return AutoUpdateChangeAmountInPayments;
    }
    public void setAutoUpdateChangeAmountInPayments(boolean value) { this.AutoUpdateChangeAmountInPayments = value; }
    public boolean getCashInCommentRequired() {
        return CashInCommentRequired;
    }
    public void setCashInCommentRequired(boolean value) { this.CashInCommentRequired = value; }
    public boolean getCashInReasonRequired() {
        return CashInReasonRequired;
    }
    public void setCashInReasonRequired(boolean value) { this.CashInReasonRequired = value; }
    public boolean getCashOutCommentRequired() {
        return CashOutCommentRequired;
    }
    public void setCashOutCommentRequired(boolean value) { this.CashOutCommentRequired = value; }
    public boolean getCashOutReasonRequired() {
        return CashOutReasonRequired;
    }
    public void setCashOutReasonRequired(boolean value) { this.CashOutReasonRequired = value; }
    public String getChangeAmountPaymentCurrencyId() {
        return ChangeAmountPaymentCurrencyId;
    }
    public void setChangeAmountPaymentCurrencyId(String value) { this.ChangeAmountPaymentCurrencyId = value; }
    public boolean getCompleteTenderingOnZeroBalance() {
        return CompleteTenderingOnZeroBalance;
    }
    public void setCompleteTenderingOnZeroBalance(boolean value) { this.CompleteTenderingOnZeroBalance = value; }
    public boolean getConfirmationForQuickComplete() {
        return ConfirmationForQuickComplete;
    }
    public void setConfirmationForQuickComplete(boolean value) { this.ConfirmationForQuickComplete = value; }
    public boolean getCostProtectionOverride() {
        return CostProtectionOverride;
    }
    public void setCostProtectionOverride(boolean value) { this.CostProtectionOverride = value; }
    public boolean getCreateNewRowForEveryScan() {
        return CreateNewRowForEveryScan;
    }
    public void setCreateNewRowForEveryScan(boolean value) { this.CreateNewRowForEveryScan = value; }
    public boolean getDeleteSuspendedTransactionAtDayEnd() {
        return DeleteSuspendedTransactionAtDayEnd;
    }
    public void setDeleteSuspendedTransactionAtDayEnd(boolean value) { this.DeleteSuspendedTransactionAtDayEnd = value; }
    public String getDepartmentId() {
        return DepartmentId;
    }
    /**
     * Stores the department id String as given. An empty String and null are both kept, and
     * getDepartmentId can still tell them apart.
     */
    public void setDepartmentId(String value) { this.DepartmentId = value; }
    public String getDescription() {
        return Description;
    }
    public void setDescription(String value) { this.Description = value; }
    public String getEventId() {
        return EventId;
    }
    public void setEventId(String value) { this.EventId = value; }
    public int getEventSelection() {
        return EventSelection;
    }
    public void setEventSelection(int value) { this.EventSelection = value; }
    public boolean getExchangeWithoutReceipt() {
        return ExchangeWithoutReceipt;
    }
    public void setExchangeWithoutReceipt(boolean value) { this.ExchangeWithoutReceipt = value; }
    public boolean getExpenseCommentRequired() {
        return ExpenseCommentRequired;
    }
    public void setExpenseCommentRequired(boolean value) { this.ExpenseCommentRequired = value; }
    public boolean getExpenseReasonRequired() {
        return ExpenseReasonRequired;
    }
    public void setExpenseReasonRequired(boolean value) { this.ExpenseReasonRequired = value; }
    public long getIdleTimeout() {
        return IdleTimeout;
    }
    /**
     * No lower bound is enforced, so a negative timeout is stored and returned like any other
     * long.
     */
    public void setIdleTimeout(long value) { this.IdleTimeout = value; }
    public boolean getItemDiscountOverrideCommentRequired() {
        return ItemDiscountOverrideCommentRequired;
    }
    public void setItemDiscountOverrideCommentRequired(boolean value) { this.ItemDiscountOverrideCommentRequired = value; }
    public boolean getItemDiscountOverrideReasonRequired() {
        return ItemDiscountOverrideReasonRequired;
    }
    public void setItemDiscountOverrideReasonRequired(boolean value) { this.ItemDiscountOverrideReasonRequired = value; }
    public boolean getItemTaxOverrideCommentRequired() {
        return ItemTaxOverrideCommentRequired;
    }
    public void setItemTaxOverrideCommentRequired(boolean value) { this.ItemTaxOverrideCommentRequired = value; }
    public boolean getItemTaxOverrideReasonRequired() {
        return ItemTaxOverrideReasonRequired;
    }
    public void setItemTaxOverrideReasonRequired(boolean value) { this.ItemTaxOverrideReasonRequired = value; }
    public boolean getLoginOnPreviousBusinessDate() {
        return LoginOnPreviousBusinessDate;
    }
    public void setLoginOnPreviousBusinessDate(boolean value) { this.LoginOnPreviousBusinessDate = value; }
    public long getLoyalityCustomerColor() {
        return LoyalityCustomerColor;
    }
    public void setLoyalityCustomerColor(long value) { this.LoyalityCustomerColor = value; }
    public String getManagementConsoleSkinName() {
        return ManagementConsoleSkinName;
    }
    public void setManagementConsoleSkinName(String value) { this.ManagementConsoleSkinName = value; }
    /**
     * Returns an int rather than a boolean. Code that treats this as a yes/no setting must choose
     * which numbers count as required, since this class does not decide.
     */
    public int getManagerCreditLimitOverrideRequired() {
        return ManagerCreditLimitOverrideRequired;
    }
    public void setManagerCreditLimitOverrideRequired(int value) { this.ManagerCreditLimitOverrideRequired = value; }
    public boolean getManagerReprintOverrideRequired() {
        return ManagerReprintOverrideRequired;
    }
    public void setManagerReprintOverrideRequired(boolean value) { this.ManagerReprintOverrideRequired = value; }
    public boolean getMandatorySalesPersonPerTransactionLineItem() {
        return MandatorySalesPersonPerTransactionLineItem;
    }
    public void setMandatorySalesPersonPerTransactionLineItem(boolean value) { this.MandatorySalesPersonPerTransactionLineItem = value; }
    public double getMaxLineItemDiscountAmountAllowed() {
        return MaxLineItemDiscountAmountAllowed;
    }
    /**
     * Accepts any double, including negatives, infinities and NaN, and stores it without rounding.
     * A decimal such as 0.1 therefore keeps its usual binary floating-point representation.
     */
    public void setMaxLineItemDiscountAmountAllowed(double value) { this.MaxLineItemDiscountAmountAllowed = value; }
    public double getMaxLineItemDiscountPercentAllowed() {
        return MaxLineItemDiscountPercentAllowed;
    }
    public void setMaxLineItemDiscountPercentAllowed(double value) { this.MaxLineItemDiscountPercentAllowed = value; }
    public double getMaxSaleDiscountAmountAllowed() {
        return MaxSaleDiscountAmountAllowed;
    }
    public void setMaxSaleDiscountAmountAllowed(double value) { this.MaxSaleDiscountAmountAllowed = value; }
    public double getMaxSaleDiscountPercentAllowed() {
        return MaxSaleDiscountPercentAllowed;
    }
    /**
     * Like the other discount caps, the percent and amount limits for a sale are separate fields.
     * Setting one never adjusts the other, so both must be set when both matter.
     */
    public void setMaxSaleDiscountPercentAllowed(double value) { this.MaxSaleDiscountPercentAllowed = value; }
    public boolean getNoResulutionOpenProductSearch() {
        return NoResulutionOpenProductSearch;
    }
    public void setNoResulutionOpenProductSearch(boolean value) { this.NoResulutionOpenProductSearch = value; }
    public boolean getOpenCashDrawerCommentRequired() {
        return OpenCashDrawerCommentRequired;
    }
    public void setOpenCashDrawerCommentRequired(boolean value) { this.OpenCashDrawerCommentRequired = value; }
    public boolean getOpenCashDrawerReasonRequired() {
        return OpenCashDrawerReasonRequired;
    }
    public void setOpenCashDrawerReasonRequired(boolean value) { this.OpenCashDrawerReasonRequired = value; }
    public boolean getOpenItemEditViewAutomatically() {
        return OpenItemEditViewAutomatically;
    }
    public void setOpenItemEditViewAutomatically(boolean value) { this.OpenItemEditViewAutomatically = value; }
    public boolean getOpenItemEditViewOnItemClick() {
        return OpenItemEditViewOnItemClick;
    }
    public void setOpenItemEditViewOnItemClick(boolean value) { this.OpenItemEditViewOnItemClick = value; }
    public boolean getOverrideForDeletingSuspended() {
        return OverrideForDeletingSuspended;
    }
    public void setOverrideForDeletingSuspended(boolean value) { this.OverrideForDeletingSuspended = value; }
    public boolean getOverrideForVoidItem() {
        return OverrideForVoidItem;
    }
    public void setOverrideForVoidItem(boolean value) { this.OverrideForVoidItem = value; }
    public boolean getOverrideForVoidSale() {
        return OverrideForVoidSale;
    }
    public void setOverrideForVoidSale(boolean value) { this.OverrideForVoidSale = value; }
    public boolean getOverrideSalesPersonForOrderEdits() {
        return OverrideSalesPersonForOrderEdits;
    }
    public void setOverrideSalesPersonForOrderEdits(boolean value) { this.OverrideSalesPersonForOrderEdits = value; }
    public boolean getOverrideSalesPersonForRefund() {
        return OverrideSalesPersonForRefund;
    }
    public void setOverrideSalesPersonForRefund(boolean value) { this.OverrideSalesPersonForRefund = value; }
    public String getPOSLayoutId() {
        return POSLayoutId;
    }
    public void setPOSLayoutId(String value) { this.POSLayoutId = value; }
    public String getPOSSkinName() {
        return POSSkinName;
    }
    public void setPOSSkinName(String value) { this.POSSkinName = value; }
    public boolean getPerSaleLogin() {
        return PerSaleLogin;
    }
    /**
     * Only stores the flag. Changing it has no effect on any other field here, and no login logic
     * lives in this class.
     */
    public void setPerSaleLogin(boolean value) { this.PerSaleLogin = value; }
    public String getPoleDisplayCompleteSaleMessageId() {
        return PoleDisplayCompleteSaleMessageId;
    }
    public void setPoleDisplayCompleteSaleMessageId(String value) { this.PoleDisplayCompleteSaleMessageId = value; }
    public String getPoleDisplayIdleMessageId() {
        return PoleDisplayIdleMessageId;
    }
    public void setPoleDisplayIdleMessageId(String value) { this.PoleDisplayIdleMessageId = value; }
    public String getPoleDisplayStartTransactionMessageId() {
        return PoleDisplayStartTransactionMessageId;
    }
    public void setPoleDisplayStartTransactionMessageId(String value) { this.PoleDisplayStartTransactionMessageId = value; }
    public boolean getPriceOverrideCommentRequired() {
        return PriceOverrideCommentRequired;
    }
    public void setPriceOverrideCommentRequired(boolean value) { this.PriceOverrideCommentRequired = value; }
    public boolean getPriceOverrideReasonRequired() {
        return PriceOverrideReasonRequired;
    }
    public void setPriceOverrideReasonRequired(boolean value) { this.PriceOverrideReasonRequired = value; }
    public boolean getPrintSuspendedTransaction() {
        return PrintSuspendedTransaction;
    }
    public void setPrintSuspendedTransaction(boolean value) { this.PrintSuspendedTransaction = value; }
    public long getProductMatrixChildItemColor() {
        return ProductMatrixChildItemColor;
    }
    public void setProductMatrixChildItemColor(long value) { this.ProductMatrixChildItemColor = value; }
    public long getProductMatrixItemColor() {
        return ProductMatrixItemColor;
    }
    public void setProductMatrixItemColor(long value) { this.ProductMatrixItemColor = value; }
    public boolean getRefundCommentRequired() {
        return RefundCommentRequired;
    }
    public void setRefundCommentRequired(boolean value) { this.RefundCommentRequired = value; }
    public boolean getRefundItemCommentRequired() {
        return RefundItemCommentRequired;
    }
    public void setRefundItemCommentRequired(boolean value) { this.RefundItemCommentRequired = value; }
    public boolean getRefundItemReasonCodeRequired() {
        return RefundItemReasonCodeRequired;
    }
    public void setRefundItemReasonCodeRequired(boolean value) { this.RefundItemReasonCodeRequired = value; }
    public boolean getRefundReasonRequired() {
        return RefundReasonRequired;
    }
    public void setRefundReasonRequired(boolean value) { this.RefundReasonRequired = value; }
    public boolean getRefundSaleCommentRequired() {
        return RefundSaleCommentRequired;
    }
    public void setRefundSaleCommentRequired(boolean value) { this.RefundSaleCommentRequired = value; }
    public boolean getRefundSaleReasonCodeRequired() {
        return RefundSaleReasonCodeRequired;
    }
    public void setRefundSaleReasonCodeRequired(boolean value) { this.RefundSaleReasonCodeRequired = value; }
    public boolean getRefundWithoutReceipt() {
        return RefundWithoutReceipt;
    }
    /**
     * Independent of ExchangeWithoutReceipt and of the refund Comment and Reason flags. Each is
     * set and read on its own.
     */
    public void setRefundWithoutReceipt(boolean value) { this.RefundWithoutReceipt = value; }
    public boolean getRestrictSearchOfOtherPOSTransaction() {
        return RestrictSearchOfOtherPOSTransaction;
    }
    public void setRestrictSearchOfOtherPOSTransaction(boolean value) { this.RestrictSearchOfOtherPOSTransaction = value; }
    public boolean getSaleDiscountCommentRequired() {
        return SaleDiscountCommentRequired;
    }
    public void setSaleDiscountCommentRequired(boolean value) { this.SaleDiscountCommentRequired = value; }
    public boolean getSaleDiscountReasonRequired() {
        return SaleDiscountReasonRequired;
    }
    public void setSaleDiscountReasonRequired(boolean value) { this.SaleDiscountReasonRequired = value; }
    public double getSaleItemPriceOverrideLowerLimit() {
        return SaleItemPriceOverrideLowerLimit;
    }
    /**
     * No check against the upper limit is made here or in setSaleItemPriceOverrideUpperLimit. The
     * two can be set in either order without either call rejecting the other.
     */
    public void setSaleItemPriceOverrideLowerLimit(double value) { this.SaleItemPriceOverrideLowerLimit = value; }
    public double getSaleItemPriceOverrideUpperLimit() {
        return SaleItemPriceOverrideUpperLimit;
    }
    /**
     * Stores the upper limit as given. A value below the current lower limit is accepted, and
     * reading both back returns exactly what was written.
     */
    public void setSaleItemPriceOverrideUpperLimit(double value) { this.SaleItemPriceOverrideUpperLimit = value; }
    public boolean getSaleTaxOverrideCommentRequired() {
        return SaleTaxOverrideCommentRequired;
    }
    public void setSaleTaxOverrideCommentRequired(boolean value) { this.SaleTaxOverrideCommentRequired = value; }
    public boolean getSaleTaxOverrideReasonRequired() {
        return SaleTaxOverrideReasonRequired;
    }
    public void setSaleTaxOverrideReasonRequired(boolean value) { this.SaleTaxOverrideReasonRequired = value; }
    public boolean getShowNegativeInventoryResolutionScreen() {
        return ShowNegativeInventoryResolutionScreen;
    }
    public void setShowNegativeInventoryResolutionScreen(boolean value) { this.ShowNegativeInventoryResolutionScreen = value; }
    public boolean getShowTransactionGridHeaders() {
        return ShowTransactionGridHeaders;
    }
    public void setShowTransactionGridHeaders(boolean value) { this.ShowTransactionGridHeaders = value; }
    public boolean getShutdownTerminalCommentRequired() {
        return ShutdownTerminalCommentRequired;
    }
    public void setShutdownTerminalCommentRequired(boolean value) { this.ShutdownTerminalCommentRequired = value; }
    public boolean getShutdownTerminalReasonCodeRequired() {
        return ShutdownTerminalReasonCodeRequired;
    }
    public void setShutdownTerminalReasonCodeRequired(boolean value) { this.ShutdownTerminalReasonCodeRequired = value; }
    public String getSubsidiaryId() {
        return SubsidiaryId;
    }
    public void setSubsidiaryId(String value) { this.SubsidiaryId = value; }
    public int getTouchScreenKeyBoardMode() {
        return TouchScreenKeyBoardMode;
    }
    /**
     * Any int is accepted. The setter does not map or clamp values, so an out-of-range number
     * reaches whatever reads getTouchScreenKeyBoardMode.
     */
    public void setTouchScreenKeyBoardMode(int value) { this.TouchScreenKeyBoardMode = value; }
    public int getTransactionMode() {
        return TransactionMode;
    }
    /**
     * Same rule as the other mode setters: the int is stored unchanged, and 0 is both the default
     * and an ordinary storable value.
     */
    public void setTransactionMode(int value) { this.TransactionMode = value; }
    public int getTransactionModeMenuAlignment() {
        return TransactionModeMenuAlignment;
    }
    public void setTransactionModeMenuAlignment(int value) { this.TransactionModeMenuAlignment = value; }
    public boolean getUseLastSelectedEventForNextTransaction() {
        return UseLastSelectedEventForNextTransaction;
    }
    public void setUseLastSelectedEventForNextTransaction(boolean value) { this.UseLastSelectedEventForNextTransaction = value; }
    public boolean getUseQuickComplete() {
        return UseQuickComplete;
    }
    public void setUseQuickComplete(boolean value) { this.UseQuickComplete = value; }
    public boolean getUseZipValidation() {
        return UseZipValidation;
    }
    public void setUseZipValidation(boolean value) { this.UseZipValidation = value; }
    public boolean getVoidItemCommentRequired() {
        return VoidItemCommentRequired;
    }
    public void setVoidItemCommentRequired(boolean value) { this.VoidItemCommentRequired = value; }
    public boolean getVoidItemReasonRequired() {
        return VoidItemReasonRequired;
    }
    public void setVoidItemReasonRequired(boolean value) { this.VoidItemReasonRequired = value; }
    public boolean getVoidSaleCommentRequired() {
        return VoidSaleCommentRequired;
    }
    public void setVoidSaleCommentRequired(boolean value) { this.VoidSaleCommentRequired = value; }
    public boolean getVoidSaleReasonRequired() {
        return VoidSaleReasonRequired;
    }
    public void setVoidSaleReasonRequired(boolean value) { this.VoidSaleReasonRequired = value; }
    public boolean getWarnIfTransactionLineItemHasNoSalesPerson() {
        return WarnIfTransactionLineItemHasNoSalesPerson;
    }
    /**
     * The last of the setting flags. Like the others, it only stores the value and raises no
     * warning itself.
     */
    public void setWarnIfTransactionLineItemHasNoSalesPerson(boolean value) { this.WarnIfTransactionLineItemHasNoSalesPerson = value; }
    public String getId() {
        return Id;
    }
    /**
     * Replaces the Id with no uniqueness or format check. Passing null leaves the profile with no
     * Id, the same state as a fresh instance.
     */
    public void setId(String value) { this.Id = value; }
}
