/*
 * Holds one surcharge entry of a purchase order as a mutable value object, where each getter or
 * setter only reads or writes one private field. It starts with the same message,
 * integration-event flag, enterprise name, user field list and key fields as the other classes in
 * this package. It then adds the surcharge's amount, amount type, comment, id, tax code, tax rate
 * and the derived-looking subtotal, tax and total.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * Package-private with only the implicit constructor. A new instance has null strings and list,
 * zero amounts and a false flag until its setters are called.
 */
class PurchaseOrderSurcharge {
        private String Message;
        private boolean GenerateIntegrationEvent;
        private String EnterpriseName;
        /**
         * Stored and returned by reference, with no copy made. Mutating the list from the getter
         * changes this surcharge, and the field is null if never set.
         */
        private ArrayList<UserFieldsList107> UserFieldsList;
        private String Key;
        /**
         * Amount, SubTotal, Tax and Total are set independently. For example, setting Amount to 10
         * and TaxRate to 5 leaves Tax at its last set value, which is 0 if it was never set.
         */
        private double Amount;
        /**
         * An int code stored as given, with no range check. Any value, including negative ones,
         * reads back unchanged.
         */
        private int AmountType;
        private String Comment;
        private double SubTotal;
        private String SurchargeId;
        private double Tax;
        private String TaxCodeId;
        private double TaxRate;
        private double Total;

        public String getMessage() {
                return Message;
        }

        public void setMessage(String message) {
                Message = message;
        }

        public boolean getGenerateIntegrationEvent() {
                return GenerateIntegrationEvent;
        }

        public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
                GenerateIntegrationEvent = generateIntegrationEvent;
        }

        public String getEnterpriseName() {
                return EnterpriseName;
        }

        public void setEnterpriseName(String enterpriseName) {
                EnterpriseName = enterpriseName;
        }

        public ArrayList<UserFieldsList107> getUserFieldsList() {
                return UserFieldsList;
        }

        public void setUserFieldsList(ArrayList<UserFieldsList107> userFieldsList) {
                UserFieldsList = userFieldsList;
        }

        public String getKey() {
                return Key;
        }

        public void setKey(String key) {
                Key = key;
        }

        public double getAmount() {
                return Amount;
        }

        public void setAmount(double amount) {
                Amount = amount;
        }

        public int getAmountType() {
                return AmountType;
        }

        public void setAmountType(int amountType) {
                AmountType = amountType;
        }

        public String getComment() {
                return Comment;
        }

        public void setComment(String comment) {
                Comment = comment;
        }

        public double getSubTotal() {
                return SubTotal;
        }

        public void setSubTotal(double subTotal) {
                SubTotal = subTotal;
        }

        public String getSurchargeId() {
                return SurchargeId;
        }

        public void setSurchargeId(String surchargeId) {
                SurchargeId = surchargeId;
        }

        public double getTax() {
                return Tax;
        }

        public void setTax(double tax) {
                Tax = tax;
        }

        public String getTaxCodeId() {
                return TaxCodeId;
        }

        public void setTaxCodeId(String taxCodeId) {
                TaxCodeId = taxCodeId;
        }

        public double getTaxRate() {
                return TaxRate;
        }

        public void setTaxRate(double taxRate) {
                TaxRate = taxRate;
        }

        public double getTotal() {
                return Total;
        }

        public void setTotal(double total) {
                Total = total;
        }
    }
