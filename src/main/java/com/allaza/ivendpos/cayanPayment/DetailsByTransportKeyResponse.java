package com.allaza.ivendpos.cayanPayment;

import java.util.ArrayList;

/**
 * Details looked up by transport key: overall status and amounts, plus one PaymentDetail per
 * payment. All amounts and statuses are strings held as given, so the totals are never checked
 * against the individual payments.
 */
public class DetailsByTransportKeyResponse {
    private String ErrorMessage;
    /**
     * Null until set. The elements are PaymentDetail, a non-static inner class, so each element
     * needs an enclosing DetailsByTransportKeyResponse to be created.
     */
    private ArrayList<PaymentDetail> PaymentDetails;
    private String Status;
    /**
     * RequestedAmount and TotalAmountApproved are separate strings. Nothing here compares them, so
     * any difference between requested and approved shows only as two differing values.
     */
    private String RequestedAmount;
    private String TotalAmountApproved;
    private String ResponseType;


    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String value) {
        this.ErrorMessage = value;
    }


    public String getStatus() {
        return Status;
    }

    public void setStatus(String value) {
        this.Status = value;
    }


    public String getResponseType() {
        return ResponseType;
    }

    public void setResponseType(String value) {
        this.ResponseType = value;
    }


    public String getRequestedAmount() {
        return RequestedAmount;
    }

    public void setRequestedAmount(String value) {
        this.RequestedAmount = value;
    }


    public String getTotalAmountApproved() {
        return TotalAmountApproved;
    }

    public void setTotalAmountApproved(String value) {
        this.TotalAmountApproved = value;
    }


    /**
     * Returns the stored list itself, not a copy, so changes the caller makes are visible through
     * this object. May be null.
     */
    public ArrayList<PaymentDetail> getPaymentDetails() {
        return PaymentDetails;
    }

    /**
     * Keeps the given reference, so later changes to that list show up here.
     */
    public void setPaymentDetails(ArrayList<PaymentDetail> value) {
        this.PaymentDetails = value;
    }


    /**
     * Non-static inner class. Instances are built as outer.new PaymentDetail() and keep a
     * reference to that outer object.
     */
    public class PaymentDetail {

        private String Customer;

        /**
         * The field and its type share the name AmountDetail. In expressions inside this class the
         * name means the field.
         */
        private AmountDetail AmountDetail;

        private String EntryMode;

        /**
         * Null unless set. Nothing here requires it to be present for any PaymentType.
         */
        private GiftDetail GiftDetail;

        private String MaskedAccountNumber;

        private String TransactionDate;

        /**
         * AccountNumber and MaskedAccountNumber are set independently. Nothing here derives one
         * from the other or applies any masking.
         */
        private String AccountNumber;

        private String RFMIQ;

        /**
         * Phone number and email are stored as given, with no format check.
         */
        private String PhoneNumber;

        private String TransactionType;

        private String Token;

        /**
         * Kept as text. No date parsing or expiry check happens here.
         */
        private String ExpirationDate;

        /**
         * Per-payment status, separate from the top-level Status. The two are not kept in step
         * here.
         */
        private String Status;

        private String PaymentType;

        private String Email;

        private String AuthorizationCode;

        private String ErrorMessage;

        /**
         * The fully qualified type keeps it visibly distinct from the field of the same name.
         */
        private com.allaza.ivendpos.cayanPayment.DetailsByTransportKeyResponse.SignatureDetail SignatureDetail;

        /**
         * Gets the customer details on record if provided.
         *
         * @return The customer name
         */
        public String getCustomer() {
            return Customer;
        }

        /**
         * Sets the customer details on record if provided.
         *
         * @param value The customer name
         */
        public void setCustomer(String value) {
            this.Customer = value;
        }

        /**
         * Gets the amount breakdown details.
         *
         * @return The amount details
         */
        public AmountDetail getAmountDetail() {
            return AmountDetail;
        }

        /**
         * Sets the amount breakdown details.
         *
         * @param value The amount details
         */
        public void setAmountDetail(AmountDetail value) {
            this.AmountDetail = value;
        }

        /**
         * Gets the Entry mode
         *
         * @return The entry mode
         */
        public String getEntryMode() {
            return EntryMode;
        }

        /**
         * Sets the Entry mode
         *
         * @param value The entry mode
         */
        public void setEntryMode(String value) {
            this.EntryMode = value;
        }

        /**
         * Gets the gift card details.
         *
         * @return The gift card details
         */
        public GiftDetail getGiftDetail() {
            return GiftDetail;
        }

        /**
         * Sets the gift card details.
         *
         * @param value The gift card details
         */
        public void setGiftDetail(GiftDetail value) {
            this.GiftDetail = value;
        }

        /**
         * Gets the masked account number.
         *
         * @return The Masked Account Number
         */
        public String getMaskedAccountNumber() {
            return MaskedAccountNumber;
        }

        /**
         * Sets the masked account number.
         *
         * @param value The Masked Account Number
         */
        public void setMaskedAccountNumber(String value) {
            this.MaskedAccountNumber = value;
        }

        /**
         * Gets the transaction date.
         *
         * @return The transaction date
         */
        public String getTransactionDate() {
            return TransactionDate;
        }

        /**
         * Sets the transaction date
         *
         * @param value The transaction date
         */
        public void setTransactionDate(String value) {
            this.TransactionDate = value;
        }

        /**
         * Gets the account number.
         *
         * @return The account number
         */
        public String getAccountNumber() {
            return AccountNumber;
        }

        /**
         * Sets the account number
         *
         * @param value The account number
         */
        public void setAccountNumber(String value) {
            this.AccountNumber = value;
        }

        /**
         * Gets the RFMIQ value.
         *
         * @return The RFMIQ value
         */
        public String getRFMIQ() {
            return RFMIQ;
        }

        /**
         * Sets the RFMIQ value.
         *
         * @param value The RFMIQ
         */
        public void setRFMIQ(String value) {
            this.RFMIQ = value;
        }

        /**
         * Gets the phone number of the customer.
         *
         * @return The phone number
         */
        public String getPhoneNumber() {
            return PhoneNumber;
        }

        /**
         * Sets the phone number of the customer.
         *
         * @param value The phone number
         */
        public void setPhoneNumber(String value) {
            this.PhoneNumber = value;
        }

        /**
         * Gets the TransactionType, which identifies the type of transaction to apply to the account.
         *
         * @return The transaction type
         */
        public String getTransactionType() {
            return TransactionType;
        }

        /**
         * Sets the TransactionType, which identifies the type of transaction to apply to the account.
         *
         * @param value The transaction type
         */
        public void setTransactionType(String value) {
            this.TransactionType = value;
        }

        /**
         * Gets the token referencing the cardholder account.
         *
         * @return The token
         */
        public String getToken() {
            return Token;
        }

        /**
         * Sets the token referencing the cardholder account.
         *
         * @param value The token
         */
        public void setToken(String value) {
            this.Token = value;
        }

        /**
         * Gets the expiration date
         *
         * @return The expiration date
         */
        public String getExpirationDate() {
            return ExpirationDate;
        }

        /**
         * Sets the expiration date
         *
         * @param value The expiration date
         */
        public void setExpirationDate(String value) {
            this.ExpirationDate = value;
        }

        /**
         * Gets the transaction status
         *
         * @return The transaction status
         */
        public String getStatus() {
            return Status;
        }

        /**
         * Sets the transaction status
         *
         * @param value The transaction status
         */
        public void setStatus(String value) {
            this.Status = value;
        }


        /**
         * Gets the type of payment
         *
         * @return The payment type
         */
        public String getPaymentType() {
            return PaymentType;
        }

        /**
         * Sets the type of payment
         *
         * @param value The payment type
         */
        public void setPaymentType(String value) {
            this.PaymentType = value;
        }

        /**
         * Gets the customer's email.
         *
         * @return The email
         */
        public String getEmail() {
            return Email;
        }

        /**
         * Sets the customer's email.
         *
         * @param value The email
         */
        public void setEmail(String value) {
            this.Email = value;
        }

        /**
         * Gets the authorization code.
         *
         * @return The authorization code
         */
        public String getAuthorizationCode() {
            return AuthorizationCode;
        }

        /**
         * Sets the authorization code.
         *
         * @param value The authorization code
         */
        public void setAuthorizationCode(String value) {
            this.AuthorizationCode = value;
        }

        /**
         * Gets the error message, if any.
         *
         * @return The error message
         */
        public String getErrorMessage() {
            return ErrorMessage;
        }

        /**
         * Sets the error message, if any.
         *
         * @param value The error message
         */
        public void setErrorMessage(String value) {
            this.ErrorMessage = value;
        }

        /**
         * Gets the signature data
         *
         * @return The signature data
         */
        public SignatureDetail getSignatureDetail() {
            return SignatureDetail;
        }

        /**
         * Sets the signature data
         *
         * @param value The signature data
         */
        public void setSignatureDetail(SignatureDetail value) {
            this.SignatureDetail = value;
        }

    }

    /**
     * Package-private non-static inner class. Only code in this package can name it, and creating
     * one needs an enclosing DetailsByTransportKeyResponse. PaymentDetail.getAmountDetail is
     * public, but its result type cannot be used outside the package.
     */
    class AmountDetail {

        /**
         * All amounts are strings as received and none are summed here. AmountCharged is therefore
         * not checked against parts such as tax, tip, discount or cashback.
         */
        private String DentalAmount;

        /**
         * UserTipAmount and TipAmount are separate fields. Neither is derived from the other.
         */
        private String UserTipAmount;

        private String TipAmount;

        private String AmountCharged;

        private String TaxAmount;

        private String DiscountAmount;

        private String VisionAmount;

        /**
         * Kept separate from AmountCharged. The two can hold different values and nothing here
         * reconciles them.
         */
        private String AmountApproved;

        private String CopayAmount;

        private String ClinicalAmount;

        /**
         * A field of the same name exists on CayanRefundStatus. The two are not linked.
         */
        private String RemainingCardBalance;

        private String DonationAmount;

        /**
         * Not computed from the dental, vision, clinical, prescription or copay amounts. Whatever
         * was set is returned.
         */
        private String HealthCareTotalAmount;

        private String CashbackAmount;

        private String PrescriptionAmount;

        private String VoucherAmount;

        /**
         * Gets the dental amount.
         *
         * @return The dental amount
         */
        public String getDentalAmount() {
            return DentalAmount;
        }

        /**
         * Sets the dental amount.
         *
         * @param value The dental amount
         */
        public void setDentalAmount(String value) {
            this.DentalAmount = value;
        }

        /**
         * Gets the user tip amount.
         *
         * @return The UserTipAmount
         */
        public String getUserTipAmount() {
            return UserTipAmount;
        }

        /**
         * Sets the user tip amount.
         *
         * @param value The UserTipAmount
         */
        public void setUserTipAmount(String value) {
            this.UserTipAmount = value;
        }

        /**
         * Gets the tip amount.
         *
         * @return The TipAmount
         */
        public String getTipAmount() {
            return TipAmount;
        }

        /**
         * Sets the tip amount.
         *
         * @param value The TipAmount
         */
        public void setTipAmount(String value) {
            this.TipAmount = value;
        }

        /**
         * Gets the total amount charged
         *
         * @return The AmountCharged
         */
        public String getAmountCharged() {
            return AmountCharged;
        }

        /**
         * Sets the total amount charged
         *
         * @param value The AmountCharged
         */
        public void setAmountCharged(String value) {
            this.AmountCharged = value;
        }

        /**
         * Gets the total amount of Taxes.
         *
         * @return The TaxAmount
         */
        public String getTaxAmount() {
            return TaxAmount;
        }

        /**
         * Sets the total amount of Taxes.
         *
         * @param value The TaxAmount
         */
        public void setTaxAmount(String value) {
            this.TaxAmount = value;
        }

        /**
         * Gets the total amount of discount.
         *
         * @return The DiscountAmount
         */
        public String getDiscountAmount() {
            return DiscountAmount;
        }

        /**
         * Sets the total amount of discount.
         *
         * @param value The DiscountAmount
         */
        public void setDiscountAmount(String value) {
            this.DiscountAmount = value;
        }

        /**
         * Gets the vision amount.
         *
         * @return The VisionAmount
         */
        public String getVisionAmount() {
            return VisionAmount;
        }

        /**
         * Sets the vision amount.
         *
         * @param value The VisionAmount
         */
        public void setVisionAmount(String value) {
            this.VisionAmount = value;
        }

        /**
         * Gets the amount approved.
         *
         * @return The AmountApproved
         */
        public String getAmountApproved() {
            return AmountApproved;
        }

        /**
         * Sets the amount approved.
         *
         * @param value The AmountApproved
         */
        public void setAmountApproved(String value) {
            this.AmountApproved = value;
        }

        /**
         * Gets the co-pay amount.
         *
         * @return The CopayAmount
         */
        public String getCopayAmount() {
            return CopayAmount;
        }

        /**
         * Sets the co-pay amount.
         *
         * @param value The CopayAmount
         */
        public void setCopayAmount(String value) {
            this.CopayAmount = value;
        }

        /**
         * Gets the clinical amount.
         *
         * @return The ClinicalAmount
         */
        public String getClinicalAmount() {
            return ClinicalAmount;
        }

        /**
         * Sets the clinical amount.
         *
         * @param value The ClinicalAmount
         */
        public void setClinicalAmount(String value) {
            this.ClinicalAmount = value;
        }

        /**
         * Gets the remaining card balance.
         *
         * @return The RemainingCardBalance
         */
        public String getRemainingCardBalance() {
            return RemainingCardBalance;
        }

        /**
         * Sets the remaining card balance.
         *
         * @param value The RemainingCardBalance
         */
        public void setRemainingCardBalance(String value) {
            this.RemainingCardBalance = value;
        }

        /**
         * Gets the donation amount.
         *
         * @return The DonationAmount
         */
        public String getDonationAmount() {
            return DonationAmount;
        }

        /**
         * Sets the donation amount.
         *
         * @param value The DonationAmount
         */
        public void setDonationAmount(String value) {
            this.DonationAmount = value;
        }

        /**
         * Gets the healthcare total amount.
         *
         * @return The HealthCareTotalAmount
         */
        public String getHealthCareTotalAmount() {
            return HealthCareTotalAmount;
        }

        /**
         * Sets the healthcare total amount.
         *
         * @param value The HealthCareTotalAmount
         */
        public void setHealthCareTotalAmount(String value) {
            this.HealthCareTotalAmount = value;
        }

        /**
         * Gets the cashback amount charged.
         *
         * @return The CashbackAmount.
         */
        public String getCashbackAmount() {
            return CashbackAmount;
        }

        /**
         * Sets the cashback amount charged.
         *
         * @param value The CashbackAmount.
         */
        public void setCashbackAmount(String value) {
            this.CashbackAmount = value;
        }

        /**
         * Gets the prescription amount.
         *
         * @return The PrescriptionAmount
         */
        public String getPrescriptionAmount() {
            return PrescriptionAmount;
        }

        /**
         * Sets the prescription amount.
         *
         * @param value The PrescriptionAmount
         */
        public void setPrescriptionAmount(String value) {
            this.PrescriptionAmount = value;
        }


        /**
         * Gets the voucher amount.
         *
         * @return The VoucherAmount
         */
        public String getVoucherAmount() {
            return VoucherAmount;
        }

        /**
         * Sets the voucher amount.
         *
         * @param value The VoucherAmount
         */
        public void setVoucherAmount(String value) {
            this.VoucherAmount = value;
        }

    }

    /**
     * Package-private non-static inner class, with the same access rule as AmountDetail. The
     * balance is a string with no numeric check.
     */
    class GiftDetail {

        private String Balance;

        /**
         * Gets the balance available.
         *
         * @return Balance
         */
        public String getBalance() {
            return Balance;
        }

        /**
         * Sets the balance available.
         *
         * @param value The balance
         */
        public void setBalance(String value) {
            this.Balance = value;
        }

    }

    /**
     * Package-private non-static inner class, with the same access rule as AmountDetail. Type and
     * data are set independently, so a signature may lack its type.
     */
    class SignatureDetail {

        private String SignatureType;

        private String Signature;

        /**
         * Gets the signature type
         *
         * @return SignatureType
         */
        public String getSignatureType() {
            return SignatureType;
        }

        /**
         * Sets the signature type
         *
         * @param value The signature type
         */
        public void setSignatureType(String value) {
            this.SignatureType = value;
        }

        /**
         * Gets the signature data
         *
         * @return The signature data
         */
        public String getSignature() {
            return Signature;
        }

        /**
         * Sets the signature data
         *
         * @param value Signature data.
         */
        public void setSignature(String value) {
            this.Signature = value;
        }

    }

}
