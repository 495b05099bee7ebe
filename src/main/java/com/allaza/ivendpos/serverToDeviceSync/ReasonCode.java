/*
 * Holds one reason code record as a mutable value object. After the message, integration-event
 * flag, enterprise name, user field list and key fields shared with the other classes in this
 * package come an id, a description, an int type and an active flag. Each field has exactly one
 * getter and one setter, and these only read or write that field.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * Package-private with only the implicit constructor. IsActive therefore starts false, so an
 * instance built without setIsActive(true) reads as inactive.
 */
class ReasonCode {
        private String Message;

        private boolean GenerateIntegrationEvent;

        private String EnterpriseName;

        /**
         * The list is kept by reference and is null until set. Changes made through the returned
         * list alter this record.
         */
        private ArrayList<UserFieldsList108> UserFieldsList;

        private String Key;

        /**
         * Id and Key are separate strings, and neither is derived from the other. Setting Id
         * leaves Key null if it was never set.
         */
        private String Id;

        private String Description;

        /**
         * An int stored exactly as given. Any value, including negative or unknown codes, is
         * accepted.
         */
        private int ReasonCodeType;

        private boolean IsActive;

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

        public ArrayList<UserFieldsList108> getUserFieldsList() {
                return UserFieldsList;
        }

        public void setUserFieldsList(ArrayList<UserFieldsList108> userFieldsList) {
                UserFieldsList = userFieldsList;
        }

        public String getKey() {
                return Key;
        }

        public void setKey(String key) {
                Key = key;
        }

        public String getId() {
                return Id;
        }

        public void setId(String id) {
                Id = id;
        }

        public String getDescription() {
                return Description;
        }

        public void setDescription(String description) {
                Description = description;
        }

        public int getReasonCodeType() {
                return ReasonCodeType;
        }

        public void setReasonCodeType(int reasonCodeType) {
                ReasonCodeType = reasonCodeType;
        }

        /**
         * Named with get rather than is. Lookups by the name getIsActive find it, while isActive
         * does not exist.
         */
        public boolean getIsActive() {
                return IsActive;
        }

        public void setIsActive(boolean isActive) {
                IsActive = isActive;
        }
}
