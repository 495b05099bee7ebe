/*
 * Holds one retail profile's settings as a flat set of String values, each with a getter and a
 * setter that pass the value through unchanged. Nothing here parses, validates or defaults a
 * value. Flags, amounts, percentages, limits, keys, names and timeouts all go in and come out as
 * raw text, and any setting never set reads back as null. The object keeps no state beyond these
 * fields and needs no particular order of calls. Whoever fills it decides the text format of each
 * value, and every reader has to parse it the same way.
 */
package com.allaza.ivendpos.datamodule;

/**
 * A plain mutable holder with only the implicit no-argument constructor. Unlike RtlPOS and
 * StateList in the same package, it does not implement Parcelable, so it cannot be written to a
 * Parcel as it stands.
 */
public class RetailProfileSettings {
    /**
     * Every field starts as null and stays null until its setter runs. No field is final, so any
     * code holding the object can overwrite a setting at any time.
     */
    private String ApplicationTheme;
    /**
     * Amount and percent limits are Strings rather than numbers, so comparing one with a sale
     * total needs a parse first. An empty or non-numeric value fails in the caller's parse, not
     * here.
     */
    private String MaxSaleDiscountAmountAllowed;
    private String MaxSaleDiscountPercentAllowed;
    /**
     * Fields named ...Required are kept as text like the rest. No accessor turns them into
     * booleans, so each caller applies its own true/false convention, and callers that disagree
     * will read the same value differently.
     */
    private String RefundSaleReasonCodeRequired;
    private String RefundSaleCommentRequired;
    private String RefundItemReasonCodeRequired;
    private String RefundItemCommentRequired;
    private String ItemDiscountOverrideReasonRequired;
    private String ItemDiscountOverrideCommentRequired;
    private String ItemTaxOverrideReasonRequired;
    private String ItemTaxOverrideCommentRequired;
    private String MaxLineItemDiscountAmountAllowed;
    private String MaxLineItemDiscountPercentAllowed;
    /**
     * The lower and upper price-override limits are stored independently. Nothing checks that the
     * lower value is not above the upper one, or that either of them is numeric.
     */
    private String SaleItemPriceOverrideLowerLimit;
    private String SaleItemPriceOverrideUpperLimit;
    private String SaleTaxOverrideReasonRequired;
    private String SaleTaxOverrideCommentRequired;
    /**
     * Fields ending in Key hold identifiers as text. The class never looks them up, so it stores a
     * key that matches nothing just as readily as a valid one.
     */
    private String ChangeAmountPaymentTypeKey;
    private String ChangeAmountPaymentTypeCurrencyKey;
    private String CustomerInformationPanelKey;
    private String ProductInformationPanelKey;
    private String MatrixProductInformationPanelKey;
    private String ProductMatrixChildItemColor;
    private String LoyaltyCustomerColor;
    private String AutoUpdateChangeAmountInPayments;
    private String DepartmentKey;
    private String EmailReportKey;
    private String EventKey;
    private String EmailTemplateKey;
    /**
     * Stored as text with no unit fixed here. The reading code decides what the number counts and
     * what an unset (null) timeout means.
     */
    private String IdleTimeout;
    private String PerSaleLogin;
    private String POSSkinName;
    private String ManagementConsoleSkinName;
    private String CostProtectionOverride;
    private String TransactionMode;
    private String AutoAddCashierAsSalesPerson;
    private String CompleteTenderingOnZeroBalance;
    private String AutoCloseCompleteSaleView;
    private String CreateNewRowForEveryScan;
    private String AllowRefundOfPromotionalItems;
    private String AllowTaxFree;
    private String DonationProductKey;
    private String MandatorySalesPersonPerTransactionLineItem;
    private String WarnIfTransactionLineItemHasNoSalesPerson;
    /**
     * The transaction-number prefix, end and length are three unrelated Strings. Nothing checks
     * that the prefix fits within the length or that the end and length values are numeric.
     */
    private String TransactionNumberPrefix;
    private String TransactionNumberEnd;
    private String TransactionNumberLength;
    private String PoleDisplayIdleMessageKey;
    private String PoleDisplayStartTransactionMessageKey;
    private String PoleDisplayCompleteSaleMessageKey;
    /**
     * The wildcard fields are typed as String, not char, so an empty value or one longer than one
     * character is accepted. Code that needs a single character must check the length or take the
     * first char itself.
     */
    private String WildcardCharForQuantity;
    private String WildcardCharForDiscountPercentage;
    private String WildcardCharForDiscountAmount;
    private String WildcardCharForPrice;
    private String ButtonPanelKey;
    private String ManagerCreditLimitOverrideRequired;
    private String DeleteSuspendedTransaction;
    private String LoginOnPreviousBusinessDate;
    private String ExpenseReasonRequired;
    private String EmailAddressForReceipt;
    private String ExpenseCommentRequired;
    private String TransactionModeMenuAlignment;
    private String DeleteSuspendedTransactionAtDayEnd;
    private String PrintSuspendedTransaction;

    /**
     * Returns the stored reference as is, or null if the setter was never called.
     */
    public String getCostProtectionOverride() {
        return CostProtectionOverride;
    }

    /**
     * The parameter name is lowercase while the field is capitalized, so the bare field name on
     * the left resolves to the field without needing this.
     */
    public void setCostProtectionOverride(String costProtectionOverride) {
        CostProtectionOverride = costProtectionOverride;
    }

    public String getProductMatrixChildItemColor() {
        return ProductMatrixChildItemColor;
    }

    public void setProductMatrixChildItemColor(String productMatrixChildItemColor) {
        ProductMatrixChildItemColor = productMatrixChildItemColor;
    }

    public String getWarnIfTransactionLineItemHasNoSalesPerson() {
        return WarnIfTransactionLineItemHasNoSalesPerson;
    }

    public void setWarnIfTransactionLineItemHasNoSalesPerson(String warnIfTransactionLineItemHasNoSalesPerson) {
        WarnIfTransactionLineItemHasNoSalesPerson = warnIfTransactionLineItemHasNoSalesPerson;
    }

    public String getMandatorySalesPersonPerTransactionLineItem() {
        return MandatorySalesPersonPerTransactionLineItem;
    }

    public void setMandatorySalesPersonPerTransactionLineItem(String mandatorySalesPersonPerTransactionLineItem) {
        MandatorySalesPersonPerTransactionLineItem = mandatorySalesPersonPerTransactionLineItem;
    }

    /**
     * The name looks like a boolean getter, but the method returns the raw String, so a caller
     * wanting true/false must parse it. JavaBeans introspection treats an is-prefixed method as a
     * getter only when it returns boolean, so tools that rely on it see no readable property for
     * this setting.
     */
    public String isAllowTaxFree() {
        return AllowTaxFree;
    }

    public void setAllowTaxFree(String allowTaxFree) {
        AllowTaxFree = allowTaxFree;
    }

    public String getLoyaltyCustomerColor() {
        return LoyaltyCustomerColor;
    }

    public void setLoyaltyCustomerColor(String loyaltyCustomerColor) {
        LoyaltyCustomerColor = loyaltyCustomerColor;
    }

    /**
     * Same as isAllowTaxFree: an is-prefixed accessor that returns the unparsed String rather than
     * a boolean.
     */
    public String isLoginOnPreviousBusinessDate() {
        return LoginOnPreviousBusinessDate;
    }

    public void setLoginOnPreviousBusinessDate(String loginOnPreviousBusinessDate) {
        LoginOnPreviousBusinessDate = loginOnPreviousBusinessDate;
    }

    public String getTransactionMode() {
        return TransactionMode;
    }

    public void setTransactionMode(String transactionMode) {
        TransactionMode = transactionMode;
    }

    public String getSaleTaxOverrideCommentRequired() {
        return SaleTaxOverrideCommentRequired;
    }

    /**
     * The parameter has the same name as the field, so this. is required. Without it, the
     * assignment would set the parameter to itself and leave the field unchanged, with no compile
     * error.
     */
    public void setSaleTaxOverrideCommentRequired(String SaleTaxOverrideCommentRequired) {
        this.SaleTaxOverrideCommentRequired = SaleTaxOverrideCommentRequired;
    }

    public String getTransactionNumberPrefix() {
        return TransactionNumberPrefix;
    }

    /**
     * The same shadowing applies to each setter whose parameter is capitalized like its field.
     * Removing this. from any of them would silently leave that setting unset.
     */
    public void setTransactionNumberPrefix(String TransactionNumberPrefix) {
        this.TransactionNumberPrefix = TransactionNumberPrefix;
    }

    /**
     * Pairs with getSaleItemPriceOverrideLowerLimit. Example: stored values "50" and "10" must be
     * parsed to 50 and 10 before a price of 30 can be tested as lying between them. Nothing here
     * guarantees that either value is present.
     */
    public String getSaleItemPriceOverrideUpperLimit() {
        return SaleItemPriceOverrideUpperLimit;
    }

    public void setSaleItemPriceOverrideUpperLimit(String SaleItemPriceOverrideUpperLimit) {
        this.SaleItemPriceOverrideUpperLimit = SaleItemPriceOverrideUpperLimit;
    }

    public String getAutoAddCashierAsSalesPerson() {
        return AutoAddCashierAsSalesPerson;
    }

    /**
     * Unlike the neighbouring setters, the parameter here starts lowercase, so the plain
     * assignment reaches the field.
     */
    public void setAutoAddCashierAsSalesPerson(String autoAddCashierAsSalesPerson) {
        AutoAddCashierAsSalesPerson = autoAddCashierAsSalesPerson;
    }

    public String getDeleteSuspendedTransactionAtDayEnd() {
        return DeleteSuspendedTransactionAtDayEnd;
    }

    public void setDeleteSuspendedTransactionAtDayEnd(String DeleteSuspendedTransactionAtDayEnd) {
        this.DeleteSuspendedTransactionAtDayEnd = DeleteSuspendedTransactionAtDayEnd;
    }

    public String getButtonPanelKey() {
        return ButtonPanelKey;
    }

    public void setButtonPanelKey(String ButtonPanelKey) {
        this.ButtonPanelKey = ButtonPanelKey;
    }

    public String getPoleDisplayCompleteSaleMessageKey() {
        return PoleDisplayCompleteSaleMessageKey;
    }

    public void setPoleDisplayCompleteSaleMessageKey(String PoleDisplayCompleteSaleMessageKey) {
        this.PoleDisplayCompleteSaleMessageKey = PoleDisplayCompleteSaleMessageKey;
    }

    public String getEmailAddressForReceipt() {
        return EmailAddressForReceipt;
    }

    public void setEmailAddressForReceipt(String EmailAddressForReceipt) {
        this.EmailAddressForReceipt = EmailAddressForReceipt;
    }

    public String getMatrixProductInformationPanelKey() {
        return MatrixProductInformationPanelKey;
    }

    public void setMatrixProductInformationPanelKey(String MatrixProductInformationPanelKey) {
        this.MatrixProductInformationPanelKey = MatrixProductInformationPanelKey;
    }

    /**
     * May return null. A caller that searches scanned text for this value must guard against null
     * first, because String.indexOf(null) throws NullPointerException.
     */
    public String getWildcardCharForQuantity() {
        return WildcardCharForQuantity;
    }

    public void setWildcardCharForQuantity(String WildcardCharForQuantity) {
        this.WildcardCharForQuantity = WildcardCharForQuantity;
    }

    public String getChangeAmountPaymentTypeKey() {
        return ChangeAmountPaymentTypeKey;
    }

    public void setChangeAmountPaymentTypeKey(String ChangeAmountPaymentTypeKey) {
        this.ChangeAmountPaymentTypeKey = ChangeAmountPaymentTypeKey;
    }

    public String getCreateNewRowForEveryScan() {
        return CreateNewRowForEveryScan;
    }

    public void setCreateNewRowForEveryScan(String CreateNewRowForEveryScan) {
        this.CreateNewRowForEveryScan = CreateNewRowForEveryScan;
    }

    public String getAutoCloseCompleteSaleView() {
        return AutoCloseCompleteSaleView;
    }

    public void setAutoCloseCompleteSaleView(String AutoCloseCompleteSaleView) {
        this.AutoCloseCompleteSaleView = AutoCloseCompleteSaleView;
    }

    public String getPerSaleLogin() {
        return PerSaleLogin;
    }

    public void setPerSaleLogin(String PerSaleLogin) {
        this.PerSaleLogin = PerSaleLogin;
    }

    /**
     * Example: a stored "25.00" must be parsed to 25.00 before it can be compared with a discount.
     * Double.parseDouble throws on null or blank, so the caller has to decide what an unset limit
     * allows.
     */
    public String getMaxSaleDiscountAmountAllowed() {
        return MaxSaleDiscountAmountAllowed;
    }

    public void setMaxSaleDiscountAmountAllowed(String MaxSaleDiscountAmountAllowed) {
        this.MaxSaleDiscountAmountAllowed = MaxSaleDiscountAmountAllowed;
    }

    public String getRefundItemCommentRequired() {
        return RefundItemCommentRequired;
    }

    public void setRefundItemCommentRequired(String RefundItemCommentRequired) {
        this.RefundItemCommentRequired = RefundItemCommentRequired;
    }

    public String getProductInformationPanelKey() {
        return ProductInformationPanelKey;
    }

    public void setProductInformationPanelKey(String ProductInformationPanelKey) {
        this.ProductInformationPanelKey = ProductInformationPanelKey;
    }

    /**
     * The percent limit is kept apart from the amount limit and nothing links them. A caller
     * enforcing both must read and parse both.
     */
    public String getMaxSaleDiscountPercentAllowed() {
        return MaxSaleDiscountPercentAllowed;
    }

    public void setMaxSaleDiscountPercentAllowed(String MaxSaleDiscountPercentAllowed) {
        this.MaxSaleDiscountPercentAllowed = MaxSaleDiscountPercentAllowed;
    }

    public String getWildcardCharForDiscountPercentage() {
        return WildcardCharForDiscountPercentage;
    }

    public void setWildcardCharForDiscountPercentage(String WildcardCharForDiscountPercentage) {
        this.WildcardCharForDiscountPercentage = WildcardCharForDiscountPercentage;
    }

    /**
     * Returned as stored. Whether it marks the last number in a range or something else is up to
     * the caller, and nothing checks it against getTransactionNumberLength.
     */
    public String getTransactionNumberEnd() {
        return TransactionNumberEnd;
    }

    public void setTransactionNumberEnd(String TransactionNumberEnd) {
        this.TransactionNumberEnd = TransactionNumberEnd;
    }

    public String getMaxLineItemDiscountPercentAllowed() {
        return MaxLineItemDiscountPercentAllowed;
    }

    public void setMaxLineItemDiscountPercentAllowed(String MaxLineItemDiscountPercentAllowed) {
        this.MaxLineItemDiscountPercentAllowed = MaxLineItemDiscountPercentAllowed;
    }

    public String getSaleItemPriceOverrideLowerLimit() {
        return SaleItemPriceOverrideLowerLimit;
    }

    public void setSaleItemPriceOverrideLowerLimit(String SaleItemPriceOverrideLowerLimit) {
        this.SaleItemPriceOverrideLowerLimit = SaleItemPriceOverrideLowerLimit;
    }

    public String getPoleDisplayIdleMessageKey() {
        return PoleDisplayIdleMessageKey;
    }

    public void setPoleDisplayIdleMessageKey(String PoleDisplayIdleMessageKey) {
        this.PoleDisplayIdleMessageKey = PoleDisplayIdleMessageKey;
    }

    public String getEmailTemplateKey() {
        return EmailTemplateKey;
    }

    public void setEmailTemplateKey(String EmailTemplateKey) {
        this.EmailTemplateKey = EmailTemplateKey;
    }

    public String getManagerCreditLimitOverrideRequired() {
        return ManagerCreditLimitOverrideRequired;
    }

    public void setManagerCreditLimitOverrideRequired(String ManagerCreditLimitOverrideRequired) {
        this.ManagerCreditLimitOverrideRequired = ManagerCreditLimitOverrideRequired;
    }

    public String getMaxLineItemDiscountAmountAllowed() {
        return MaxLineItemDiscountAmountAllowed;
    }

    public void setMaxLineItemDiscountAmountAllowed(String MaxLineItemDiscountAmountAllowed) {
        this.MaxLineItemDiscountAmountAllowed = MaxLineItemDiscountAmountAllowed;
    }

    public String getManagementConsoleSkinName() {
        return ManagementConsoleSkinName;
    }

    public void setManagementConsoleSkinName(String ManagementConsoleSkinName) {
        this.ManagementConsoleSkinName = ManagementConsoleSkinName;
    }

    public String getItemDiscountOverrideReasonRequired() {
        return ItemDiscountOverrideReasonRequired;
    }

    public void setItemDiscountOverrideReasonRequired(String ItemDiscountOverrideReasonRequired) {
        this.ItemDiscountOverrideReasonRequired = ItemDiscountOverrideReasonRequired;
    }

    public String getRefundSaleReasonCodeRequired() {
        return RefundSaleReasonCodeRequired;
    }

    public void setRefundSaleReasonCodeRequired(String RefundSaleReasonCodeRequired) {
        this.RefundSaleReasonCodeRequired = RefundSaleReasonCodeRequired;
    }

    /**
     * Text that the caller must convert to a number before using it as a timeout. A null here
     * means no value was ever set on this instance.
     */
    public String getIdleTimeout() {
        return IdleTimeout;
    }

    public void setIdleTimeout(String IdleTimeout) {
        this.IdleTimeout = IdleTimeout;
    }

    public String getRefundItemReasonCodeRequired() {
        return RefundItemReasonCodeRequired;
    }

    public void setRefundItemReasonCodeRequired(String RefundItemReasonCodeRequired) {
        this.RefundItemReasonCodeRequired = RefundItemReasonCodeRequired;
    }

    public String getDepartmentKey() {
        return DepartmentKey;
    }

    public void setDepartmentKey(String DepartmentKey) {
        this.DepartmentKey = DepartmentKey;
    }

    public String getItemTaxOverrideReasonRequired() {
        return ItemTaxOverrideReasonRequired;
    }

    public void setItemTaxOverrideReasonRequired(String ItemTaxOverrideReasonRequired) {
        this.ItemTaxOverrideReasonRequired = ItemTaxOverrideReasonRequired;
    }

    public String getEventKey() {
        return EventKey;
    }

    public void setEventKey(String EventKey) {
        this.EventKey = EventKey;
    }

    public String getWildcardCharForDiscountAmount() {
        return WildcardCharForDiscountAmount;
    }

    public void setWildcardCharForDiscountAmount(String WildcardCharForDiscountAmount) {
        this.WildcardCharForDiscountAmount = WildcardCharForDiscountAmount;
    }

    public String getItemDiscountOverrideCommentRequired() {
        return ItemDiscountOverrideCommentRequired;
    }

    public void setItemDiscountOverrideCommentRequired(String ItemDiscountOverrideCommentRequired) {
        this.ItemDiscountOverrideCommentRequired = ItemDiscountOverrideCommentRequired;
    }

    /**
     * Theme and skin names are returned exactly as stored. Nothing ties them to the themes or
     * skins the application actually has.
     */
    public String getApplicationTheme() {
        return ApplicationTheme;
    }

    public void setApplicationTheme(String ApplicationTheme) {
        this.ApplicationTheme = ApplicationTheme;
    }

    public String getItemTaxOverrideCommentRequired() {
        return ItemTaxOverrideCommentRequired;
    }

    public void setItemTaxOverrideCommentRequired(String ItemTaxOverrideCommentRequired) {
        this.ItemTaxOverrideCommentRequired = ItemTaxOverrideCommentRequired;
    }

    /**
     * Example: with a length of "8" and a prefix of "A", the caller decides whether the prefix
     * counts toward the 8. This class does no padding or number formatting.
     */
    public String getTransactionNumberLength() {
        return TransactionNumberLength;
    }

    public void setTransactionNumberLength(String TransactionNumberLength) {
        this.TransactionNumberLength = TransactionNumberLength;
    }

    public String getExpenseReasonRequired() {
        return ExpenseReasonRequired;
    }

    public void setExpenseReasonRequired(String ExpenseReasonRequired) {
        this.ExpenseReasonRequired = ExpenseReasonRequired;
    }

    /**
     * Separate from getDeleteSuspendedTransactionAtDayEnd and getPrintSuspendedTransaction. Each
     * of these three suspended-transaction settings is read on its own, and nothing here keeps
     * them consistent with each other.
     */
    public String getDeleteSuspendedTransaction() {
        return DeleteSuspendedTransaction;
    }

    public void setDeleteSuspendedTransaction(String DeleteSuspendedTransaction) {
        this.DeleteSuspendedTransaction = DeleteSuspendedTransaction;
    }

    public String getAllowRefundOfPromotionalItems() {
        return AllowRefundOfPromotionalItems;
    }

    public void setAllowRefundOfPromotionalItems(String AllowRefundOfPromotionalItems) {
        this.AllowRefundOfPromotionalItems = AllowRefundOfPromotionalItems;
    }

    /**
     * Holds a product key as text. Whether that key exists among the products is not checked here.
     */
    public String getDonationProductKey() {
        return DonationProductKey;
    }

    public void setDonationProductKey(String DonationProductKey) {
        this.DonationProductKey = DonationProductKey;
    }

    public String getPoleDisplayStartTransactionMessageKey() {
        return PoleDisplayStartTransactionMessageKey;
    }

    public void setPoleDisplayStartTransactionMessageKey(String PoleDisplayStartTransactionMessageKey) {
        this.PoleDisplayStartTransactionMessageKey = PoleDisplayStartTransactionMessageKey;
    }

    public String getWildcardCharForPrice() {
        return WildcardCharForPrice;
    }

    public void setWildcardCharForPrice(String WildcardCharForPrice) {
        this.WildcardCharForPrice = WildcardCharForPrice;
    }

    public String getPOSSkinName() {
        return POSSkinName;
    }

    public void setPOSSkinName(String POSSkinName) {
        this.POSSkinName = POSSkinName;
    }

    public String getRefundSaleCommentRequired() {
        return RefundSaleCommentRequired;
    }

    public void setRefundSaleCommentRequired(String RefundSaleCommentRequired) {
        this.RefundSaleCommentRequired = RefundSaleCommentRequired;
    }

    public String getAutoUpdateChangeAmountInPayments() {
        return AutoUpdateChangeAmountInPayments;
    }

    public void setAutoUpdateChangeAmountInPayments(String AutoUpdateChangeAmountInPayments) {
        this.AutoUpdateChangeAmountInPayments = AutoUpdateChangeAmountInPayments;
    }

    public String getSaleTaxOverrideReasonRequired() {
        return SaleTaxOverrideReasonRequired;
    }

    public void setSaleTaxOverrideReasonRequired(String SaleTaxOverrideReasonRequired) {
        this.SaleTaxOverrideReasonRequired = SaleTaxOverrideReasonRequired;
    }

    public String getExpenseCommentRequired() {
        return ExpenseCommentRequired;
    }

    public void setExpenseCommentRequired(String ExpenseCommentRequired) {
        this.ExpenseCommentRequired = ExpenseCommentRequired;
    }

    public String getCustomerInformationPanelKey() {
        return CustomerInformationPanelKey;
    }

    public void setCustomerInformationPanelKey(String CustomerInformationPanelKey) {
        this.CustomerInformationPanelKey = CustomerInformationPanelKey;
    }

    public String getEmailReportKey() {
        return EmailReportKey;
    }

    public void setEmailReportKey(String EmailReportKey) {
        this.EmailReportKey = EmailReportKey;
    }

    /**
     * Raw text like the other settings. The tendering code that reads it must interpret it and
     * handle null.
     */
    public String getCompleteTenderingOnZeroBalance() {
        return CompleteTenderingOnZeroBalance;
    }

    public void setCompleteTenderingOnZeroBalance(String CompleteTenderingOnZeroBalance) {
        this.CompleteTenderingOnZeroBalance = CompleteTenderingOnZeroBalance;
    }

    public String getTransactionModeMenuAlignment() {
        return TransactionModeMenuAlignment;
    }

    public void setTransactionModeMenuAlignment(String TransactionModeMenuAlignment) {
        this.TransactionModeMenuAlignment = TransactionModeMenuAlignment;
    }

    public String getChangeAmountPaymentTypeCurrencyKey() {
        return ChangeAmountPaymentTypeCurrencyKey;
    }

    public void setChangeAmountPaymentTypeCurrencyKey(String ChangeAmountPaymentTypeCurrencyKey) {
        this.ChangeAmountPaymentTypeCurrencyKey = ChangeAmountPaymentTypeCurrencyKey;
    }

    /**
     * Like every accessor here, it returns the stored reference without copying. Strings are
     * immutable, so sharing the reference cannot change the setting behind this object.
     */
    public String getPrintSuspendedTransaction() {
        return PrintSuspendedTransaction;
    }

    /**
     * Accepts null, which puts the setting back into the same state as a new object that never had
     * it set.
     */
    public void setPrintSuspendedTransaction(String PrintSuspendedTransaction) {
        this.PrintSuspendedTransaction = PrintSuspendedTransaction;
    }
}
