/*
 * Keeps the terminal's settings, loads them from the "properties" section of StorageManager and
 * writes them back inside one storage transaction. The package-private setters take the comma- and
 * bar-delimited strings they are given, check length and character class, and throw
 * TmsConfigurationException with a code that names the bad setting. The public setters check
 * user-entered values, throw PropertyFormatException, and raise the configChanged and
 * transactionHistoryReset flags that save() turns into calls on TmsProperties and
 * SOAPTransactionHistory. Per-AID getters search an AID-keyed list by exact match, then by the
 * AID's first 10 characters, then fall back to a default. File methods derive a vendor from the
 * pin pad address and pass it to StorageManager, and the last-transaction records and ICC tags
 * live in their own storage sections.
 */
package com.tellalix.cardeasemobile;

import net.iharder.Base64;

import android.content.Context;
import android.util.Log;

import com.tellalix.ICCTag;
import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.PropertyFormatErrorCode;
import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.TmsConfigurationErrorCode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holds every terminal setting in one object. One shared instance is kept in a static field.
 * Callers get their own copy from fetch(), change it through the setters, and publish it with
 * save(). save() copies the values into the shared instance and writes them to StorageManager.
 */
public class CardEaseMobileProperties {

    /**
     * Chooses which group of stored files a file operation works on. It is passed to StorageManager
     * together with the pinpad vendor.
     */
    enum FileCategory {
        /**
         * Configuration is the category the caKeys, iccApps and PinPadDisplayPrompts files use,
         * and Software is the one the kernel file uses, as passed by the install and get...Bytes
         * methods further down.
         */
        Configuration,
        ConfigurationContactless,
        Software
    }

    /**
     * getPinpadVendor derives one of these from the pin pad address and returns Empty when the
     * address fits none of its three ReaderDetector checks. The kernel, CA key and ICC app install
     * methods do not ask getPinpadVendor; each passes one fixed constant of this enum instead.
     */
    enum PinpadVendor {
        Empty,
        THYRON,
        MIURA,
        DATECS
    }

    /**
     * Stored codes for receiptSourceEmail and receiptSourceSms. The two setters accept the single
     * digits 0 to 3 and store them unchanged. The two getters map them to ReceiptSourceEnum
     * values, and any other number found in storage is read as Device.
     */
    private static final int SOURCE_NONE = 0;
    private static final int SOURCE_DEVICE = 1;
    private static final int SOURCE_CENTRAL = 2;
    private static final int SOURCE_BOTH = 3;

    /**
     * The shared instance. It is null until create() runs and null again after clearInstance().
     * Every static method that reads or replaces it is synchronized on the class, and save() takes
     * the same class lock while copying into it.
     */
    private static CardEaseMobileProperties instance = null;

    /**
     * Compile-time constants returned by the three static getters below. They are never loaded
     * from or written to StorageManager.
     */
    private static final String SOFTWARE_NAME = "CardEase Mobile";
    private static final String SOFTWARE_VERSION = "1.11.1752";
    private static final String SOFTWARE_VERSION_NAME = "Shamrock";

    /**
     * Chooses which credential set is in force: getCardEaseTerminalId, getTransactionKey and
     * isTransactionHistorySetUp read the live fields when this is true and the test fields when it
     * is false. The setters for either set raise configChanged or transactionHistoryReset only
     * when the set they touch matches the current mode.
     */
    private boolean liveMode;
    private String liveCardEaseTerminalId;
    private String liveTransactionKey;
    private String liveWebMisUsername;
    private String liveWebMisPassword;
    private String testCardEaseTerminalId;
    private String testTransactionKey;
    private String testWebMisUsername;
    private String testWebMisPassword;

    /**
     * Loaded with a null default, so getServerUrl, getWebMisUrl and getWebMisEmailAddress can
     * return null until a value has been set and saved. setServerUrl and setWebMisUrl store any
     * string without checks; only the e-mail setter checks anything, and that is just a length.
     */
    private String serverUrl, webMisUrl, webMisEmail;
    /**
     * Defaults to 45 when nothing is stored. setServerTimeout accepts any non-negative int,
     * including 0.
     */
    private int serverTimeout;
    private boolean receiptCopyToSelf;
    private String receiptHeader, receiptFooter;
    /**
     * Built by setEmailAddresses from a comma list without checking each address. copyFields
     * shares this Vector by reference, but the setter always builds a new Vector, so a setter call
     * on one copy never changes the list another copy holds.
     */
    private Vector<String> emailAddresses;

    /**
     * Holds one of the SOURCE_* codes. The constructor's default of 1 is SOURCE_DEVICE, the same
     * code the setters store for an empty string.
     */
    private int receiptSourceEmail;
    private int receiptSourceSms;
    
    private String countryCode;
    /**
     * Set only by setCurrency or loaded from storage. getMaximumAmount and getMinimumAmount read
     * its exponent, so it must be non-null whenever either amount holds anything other than "-1".
     */
    private Currency currency;
    private String merchantCategoryCode;
    private String merchantNameAddress;
    private String constraintChecks;
    private String terminalSerialNumber;
    private String terminalType;
    private String terminalCapabilities, terminalAdditionalCapabilities;
    private String transactionCategoryCode;
    /**
     * Kept as the numeric strings of up to four characters that setTimeOut1, setTimeOut2 and
     * setTimeOut3 accept; they are never parsed to numbers in this class.
     */
    private String timeOut1, timeOut2, timeOut3;
    private String terminalLanguage;

    /**
     * The default merchant account identifiers. The ...For(aid), ...ForPrefix and ...ForPanDigits
     * lookups start from these and switch to the amex or diners field only when that alternative
     * field is non-null.
     */
    private String acquirerIdentifier, terminalIdentifier, merchantIdentifier;
    private String amexAcquirerIdentifier, amexTerminalIdentifier, amexMerchantIdentifier;
    private String dinersAcquirerIdentifier, dinersTerminalIdentifier, dinersMerchantIdentifier;
    
    /**
     * One row of the per-AID table that addIccTacEntry fills: an AID of 1 to 32 hex characters, a
     * 4-hex application version and three 10-hex tac values. getApplicationVersionFor and the
     * getTac...For methods search these rows by AID.
     */
    static class IccTacEntry {
    	String aid, applicationVersion, tacDefault, tacDenial, tacOnline;
    	
    	IccTacEntry(String ia, String iv, String td, String tn, String to) {
    		this.aid = ia;
    		this.applicationVersion = iv;
    		this.tacDefault = td;
    		this.tacDenial = tn;
    		this.tacOnline = to;
    	}
    	
    	/**
    	 * Copies each field. The fields are Strings, so later reassigning a field of either entry
    	 * leaves the other unchanged.
    	 */
    	IccTacEntry(IccTacEntry in) {
    		this.aid = in.aid;
    		this.applicationVersion = in.applicationVersion;
    		this.tacDefault = in.tacDefault;
    		this.tacDenial = in.tacDenial;
    		this.tacOnline = in.tacOnline;
    	}
    }
    
    /**
     * Replaced as a whole by setIccTacEntries and otherwise only appended to by addIccTacEntry
     * during that call. It is null when nothing was stored, and then getApplicationVersionFor and
     * the three getTac...For methods return null.
     */
    private Vector<IccTacEntry> iccTacEntries;
    
    /**
     * An AID key paired with a string value. The lookups accept a key equal to the AID or one that
     * starts with the AID's first 10 characters. The set... parsers store keys exactly as given
     * and validate only the values.
     */
    static class ValuePair {
    	String key, value;
    	
    	ValuePair(String k, String v) {
    		this.key = k;
    		this.value = v;
    	}
    	
    	ValuePair(ValuePair in) {
    		this.key = in.key;
    		this.value = in.value;
    	}
    }
    
    /**
     * Each setting from here down to ddolSet has a default string plus an AID-keyed list. The
     * matching set... method parses both from "default|aid,value|aid,value", and the matching
     * getter tries an exact AID, then a 10-character AID prefix, then the default.
     */
    private String defaultForceOnline;
    private Vector<ValuePair> forceOnlineSet;
    private String defaultRandomTargetPercentage;
    private Vector<ValuePair> randomTargetPercentageSet;
    private String defaultMaxRandomTargetPercentage;
    private Vector<ValuePair> maxRandomTargetPercentageSet;
    private String defaultRandomThresholdValue;
    private Vector<ValuePair> randomThresholdValueSet;
    private String defaultFloorLimit;
    private Vector<ValuePair> floorLimitSet;
    private String defaultTdol;
    private Vector<ValuePair> tdolSet;
    private String defaultDdol;
    private Vector<ValuePair> ddolSet;
    
    /**
     * posModeEntryCode holds "" or two digits and processType holds one digit, as their setters
     * check. Both are loaded with a null default.
     */
    private String posModeEntryCode, processType;

    /**
     * signatureCheckRequired is the only one of these whose setter treats an empty string as true.
     * The constructor still loads it with a false default when nothing is stored.
     */
    private boolean signatureCaptureSupported;
    private boolean signatureCheckRequired;
    private boolean signatureCheckRequiredWhenNoCvm;
    private boolean noCvmRefundsSupported;

    private String defaultTerminalRiskManagementData;
    private Vector<ValuePair> terminalRiskManagementDataSet;

    private boolean outputDebugging;

    private boolean simulateCommsFailure;

    private String applicationLatestVersion, applicationGuiLatestVersion;
    private String applicationUpdateUrl;

    /**
     * Name of the chosen pin pad. For Bluetooth connections it is also what getPinpadAddress
     * returns. It defaults to "" so that setPinPad can call equals on it.
     */
    private String pinpadName;
    /**
     * lastTmsKernelVersion receives the crc passed to installKernel. setPinPad blanks both strings
     * whenever a different pin pad is chosen.
     */
    private String lastTmsKernelVersion, kernelVersionOnPinpad;

    private String printerName;

    /**
     * Either "" or four digits, as setOperatorPin checks. It is loaded with a null default.
     */
    private String operatorPin;

    private boolean linkedRefundsSupported;
    private boolean standaloneRefundsSupported;

    /**
     * Raised by installCaKeys and installIccApps, and lowered only by clearCaKeysUpdateRequired
     * and clearIccAppsUpdateRequired. They are stored under the keys requireCaKeysUpdate and
     * requireIccAppsUpdate.
     */
    private boolean caKeysUpdateRequired, iccAppsUpdateRequired;

    /**
     * Null or empty means isValidHomeNetworkIdentity accepts any SIM. Otherwise it holds the 5- or
     * 6-digit prefixes that setValidHomeNetworkIdentities checked.
     */
    private Vector<String> validHomeNetworkIdentities;

    /**
     * lastTransactionDetails and lastRefundDetails cache serialized records from the
     * transaction_details section and are loaded on the first get. transactionInProgress lives in
     * memory only. copyFields passes all three on by reference.
     */
    private Transaction lastTransactionDetails;
    private Transaction lastRefundDetails;
    private Transaction transactionInProgress;

    /**
     * Default to "0" and "44", the same values setInternationalDiallingCode stores for an empty
     * string.
     */
    private String phoneNumberTrunkPrefix;
    private String phoneNumberInternationalCallingCode;
    private boolean fullIccRefundsSupported;

    // Connection type. It may be bluetooth, so pinpadName will be used as address,
    // or USB, in which case usbPinpadAddress will be used.
    private String usbPinpadAddress;

    /**
     * Set together from the four flags of setRefundSignatureCheckRequired. The two contactless
     * flags also feed isContactlessSignatureRequired.
     */
    private boolean iccRefundSignatureCheckRequired, swipeRefundSignatureCheckRequired,
    				contactlessIccSignatureCheckRequired, contactlessMagstripeSignatureCheckRequired;
    
    private boolean operatorPinRequiredForVerification, operatorPinRequiredForRefunds;
    
    /**
     * Defaults to 3. setOperatorPinRequiredForVerification changes it only when its first flag is
     * Y.
     */
    private int operatorPinVerificationRetries;
    
    private boolean cashSupported, chequeSupported;
    
    /**
     * isTransactionHistorySupported needs both of these to be non-null. Their setters keep the
     * previous value when given an empty string.
     */
    private String soapUsername;
    private String soapPassword;
    
    private boolean offlineProcessingSupported;

    /**
     * Set together by setFloorLimits in the order emv, magstripe, contactless emv, contactless
     * magstripe. Each defaults to 0 when nothing is stored.
     */
    private int contactlessEmvFloorLimit;
    private int contactlessMagstripeFloorLimit;
    private int magstripeFloorLimit;
    private int emvFloorLimit;
    /**
     * The count and amount limits come from setOfflineTransactionVolumeLimits, which accepts
     * negative numbers. The storage limit and retry period come from their own single-number
     * setters.
     */
    private int offlineStoredRequestsLimit;
    private int offlineAmountLimit;
    private int offlineStorageLimit;
    private int offlineRequestRetryPeriod;
    
    private boolean offlineAuthsSupported;
    private boolean forcedAcceptanceSupported;
    
    /**
     * Kept as the decimal text that setMaximumAmount and setMinimumAmount accepted. "-1" marks "no
     * limit"; it is also the load default and what an empty setter argument stores.
     */
    private String maximumAmount;
    private String minimumAmount;
    
    /**
     * Set together by setCardDataInputCapability. Chip and swipe default to true and both
     * contactless flags default to false.
     */
    private boolean emvEnabled;
    private boolean magstripeEnabled;
    private boolean contactlessEmvEnabled;
    private boolean contactlessMagstripeEnabled;
    
    private boolean magstripeCreditSupported;
    private boolean magstripeDebitSupported;
    
    private boolean partialApprovalsSupported;
    private boolean partialApprovalsAutoconfirmSupported;
    
    /**
     * Only the string is stored and loaded. merchantAccounts is parsed from it on demand by
     * getMerchantAccounts, or assigned together with it by setMerchantAccounts.
     */
    private String merchantAccountsString;
    private MerchantAccountList merchantAccounts;
    
    /**
     * Set in pairs by setTestReceiptSelectorOverride from "acquirer,provider". They are stored
     * under the testReceiptSelector... key names.
     */
    private String testReceiptAcquirerOverride, testReceiptProviderOverride;
    
    /**
     * Both come from setTippingSupported, and isGratuitySupportAvailable combines them into one
     * enum value.
     */
    private boolean endOfDayTippingSupported, onDeviceTippingSupported;
    

    /**
     * Per-copy flags that the setters raise and save() acts on. They are neither loaded, stored
     * nor copied by copyFields, so every copy returned by fetch() starts with both false.
     */
    private boolean configChanged, transactionHistoryReset;
    
    // Terminal configuration
    private ApplicationRegistry terminalConfiguration;
    /**
     * The stored form of the terminal configuration. copyFields does not carry the parsed
     * terminalConfiguration across, so a copy rebuilds it from this string on its first
     * getTerminalConfiguration call.
     */
    private String terminalConfigurationString;

    // =========================================================================

    private CardEaseMobileProperties() {

        // Loads every field from the "properties" section of StorageManager. The key names here
        // must match those written in save(). Several differ from the field names:
        // testWebMISUsername, requireCaKeysUpdate, operatorPinForVerificationNumberOfRetries and
        // testReceiptSelectorAcquirerOverride.
        StorageManager properties = StorageManager.getInstance(); 

        // Load properties from StorageManager
        this.liveMode = properties.getBoolean("properties", "liveMode", true);
        // Credentials default to "" rather than null because the public setters call equals on the
        // current values.
        this.testCardEaseTerminalId = properties.getString("properties", "testCardEaseTerminalId", "");
        this.testTransactionKey = properties.getString("properties", "testTransactionKey", "");
        this.liveCardEaseTerminalId = properties.getString("properties", "liveCardEaseTerminalId", "");
        this.liveTransactionKey = properties.getString("properties", "liveTransactionKey", "");
        this.testWebMisUsername = properties.getString("properties", "testWebMISUsername", "");
        this.testWebMisPassword = properties.getString("properties", "testWebMISPassword", "");
        this.liveWebMisUsername = properties.getString("properties", "liveWebMISUsername", "");
        this.liveWebMisPassword = properties.getString("properties", "liveWebMISPassword", "");

        // A null default means no server URL until one is set and saved.
        this.serverUrl = properties.getString("properties", "serverUrl", null);

        this.webMisUrl = properties.getString("properties", "webMisUrl", null);
        this.webMisEmail = properties.getString("properties", "webMisEmail", null);

        // 45 is used only when no serverTimeout key is stored.
        this.serverTimeout = properties.getInt("properties", "serverTimeout", 45);

        this.receiptCopyToSelf = properties.getBoolean("properties", "receiptCopyToSelf", false);
        this.receiptHeader = properties.getString("properties", "receiptHeader", null);
        this.receiptFooter = properties.getString("properties", "receiptFooter", null);

        // The e-mail list and the currency are read through typed StorageManager methods that pair
        // with setEmailAddresses and setCurrency in save(). Both default to null.
        this.emailAddresses = properties.getEmailAddresses("properties", null);

        this.countryCode = properties.getString("properties", "countryCode", null);

        this.currency = properties.getCurrency("properties", null);

        this.merchantCategoryCode = properties.getString("properties", "merchantCategoryCode", null);
        this.merchantNameAddress = properties.getString("properties", "merchantNameAddress", null);

        this.constraintChecks = properties.getString("properties", "constraintChecks", null);

        this.terminalSerialNumber = properties.getString("properties", "terminalSerialNumber", null);
        this.terminalType = properties.getString("properties", "terminalType", null);
        this.terminalCapabilities = properties.getString("properties", "terminalCapabilities", null);
        this.terminalAdditionalCapabilities = 
            properties.getString("properties", "terminalAdditionalCapabilities", null);

        this.transactionCategoryCode = properties.getString("properties", "transactionCategoryCode", null);

        this.timeOut1 = properties.getString("properties", "timeOut1", null);
        this.timeOut2 = properties.getString("properties", "timeOut2", null);
        this.timeOut3 = properties.getString("properties", "timeOut3", null);

        this.terminalLanguage = properties.getString("properties", "terminalLanguage", null);

        this.acquirerIdentifier = properties.getString("properties", "acquirerIdentifier", null);
        this.terminalIdentifier = properties.getString("properties", "terminalIdentifier", null);
        this.merchantIdentifier = properties.getString("properties", "merchantIdentifier", null);

        this.amexAcquirerIdentifier = properties.getString("properties", "amexAcquirerIdentifier", null);
        this.amexTerminalIdentifier = properties.getString("properties", "amexTerminalIdentifier", null);
        this.amexMerchantIdentifier = properties.getString("properties", "amexMerchantIdentifier", null);

        this.dinersAcquirerIdentifier = properties.getString("properties", "dinersAcquirerIdentifier", null);
        this.dinersTerminalIdentifier = properties.getString("properties", "dinersTerminalIdentifier", null);
        this.dinersMerchantIdentifier = properties.getString("properties", "dinersMerchantIdentifier", null);
        
        // The ICC entries use their own typed getter, paired with setApplicationEntries in save().
        // A null result leaves the TAC lookups returning null.
        this.iccTacEntries = properties.getApplicationEntries("properties", null);
        
        this.defaultForceOnline = properties.getString("properties", "defaultForceOnline", null);
        // A null list, the load default, makes getForceOnlineFor skip straight to
        // defaultForceOnline. The other AID-keyed lists below behave the same way.
        this.forceOnlineSet = properties.getKeyValuePairs("properties", "forceOnlineSet", null);

        this.defaultRandomTargetPercentage = 
            properties.getString("properties", "defaultRandomTargetPercentage", null);
        this.randomTargetPercentageSet = 
            properties.getKeyValuePairs("properties", "randomTargetPercentageSet", null);

        this.defaultMaxRandomTargetPercentage = 
            properties.getString("properties", "defaultMaxRandomTargetPercentage", null);
        this.maxRandomTargetPercentageSet = 
            properties.getKeyValuePairs("properties", "maxRandomTargetPercentageSet", null);

        this.defaultRandomThresholdValue = 
            properties.getString("properties", "defaultRandomThresholdValue", null);
        this.randomThresholdValueSet = 
            properties.getKeyValuePairs("properties", "randomThresholdValueSet", null);

        this.defaultFloorLimit = properties.getString("properties", "defaultFloorLimit", null);
        this.floorLimitSet = properties.getKeyValuePairs("properties", "floorLimitSet", null);

        this.defaultTdol = properties.getString("properties", "defaultTdol", null);
        this.tdolSet = properties.getKeyValuePairs("properties", "tdolSet", null);

        this.defaultDdol = properties.getString("properties", "defaultDdol", null);
        this.ddolSet = properties.getKeyValuePairs("properties", "ddolSet", null);

        this.posModeEntryCode = properties.getString("properties", "posModeEntryCode", null);
        this.processType = properties.getString("properties", "processType", null);

        this.signatureCaptureSupported = 
            properties.getBoolean("properties", "signatureCaptureSupported", false);

        this.signatureCheckRequired = 
            properties.getBoolean("properties", "signatureCheckRequired", false);
        this.signatureCheckRequiredWhenNoCvm =
            properties.getBoolean("properties", "signatureCheckRequiredWhenNoCvm", false);
        // Loads as true when unset, while setNoCvmRefundsSupported stores false for an empty
        // string.
        this.noCvmRefundsSupported = properties.getBoolean("properties", "noCvmRefundsSupported", true);

        this.defaultTerminalRiskManagementData = 
            properties.getString("properties", "defaultTerminalRiskManagementData", null);
        this.terminalRiskManagementDataSet = 
            properties.getKeyValuePairs("properties", "terminalRiskManagementDataSet", null);

        this.outputDebugging = properties.getBoolean("properties", "outputDebugging", false);

        this.simulateCommsFailure = properties.getBoolean("properties", "simulateCommsFailure", false);

        this.applicationLatestVersion = properties.getString("properties", "applicationLatestVersion", "");
        this.applicationGuiLatestVersion = properties.getString("properties", "applicationGuiLatestVersion", "");
        this.applicationUpdateUrl = properties.getString("properties", "applicationUpdateUrl", "");

        this.pinpadName = properties.getString("properties", "pinpadName", "");
        this.lastTmsKernelVersion = properties.getString("properties", "lastTmsKernelVersion", "");
        this.kernelVersionOnPinpad = properties.getString("properties", "kernelVersionOnPinpad", "");

        this.printerName = properties.getString("properties", "printerName", "");

        // Stays null when no operatorPin key exists, so getOperatorPin can return null.
        this.operatorPin = properties.getString("properties", "operatorPin", null);

        this.linkedRefundsSupported = 
                properties.getBoolean("properties", "linkedRefundsSupported", false);
            this.standaloneRefundsSupported = 
                properties.getBoolean("properties", "standaloneRefundsSupported", false);

        this.caKeysUpdateRequired = properties.getBoolean("properties", "requireCaKeysUpdate", false);
        this.iccAppsUpdateRequired = properties.getBoolean("properties", "requireIccAppsUpdate", false);

        this.validHomeNetworkIdentities = 
            properties.getStrings("properties", "validHomeNetworkIdentities", null);

        // 1 is SOURCE_DEVICE, so with nothing stored both receipt sources read as Device.
        this.receiptSourceEmail = properties.getInt("properties", "receiptSourceEmail", 1);
        this.receiptSourceSms = properties.getInt("properties", "receiptSourceSms", 1);

        this.fullIccRefundsSupported = properties.getBoolean("properties", "fullIccRefundsSupported", false);

        // These defaults match the values setInternationalDiallingCode stores for empty input.
        this.phoneNumberTrunkPrefix = properties.getString("properties", "phoneNumberTrunkPrefix", "0");
        this.phoneNumberInternationalCallingCode = 
            properties.getString("properties", "phoneNumberInternationalCallingCode", "44");

        this.iccRefundSignatureCheckRequired = 
        		properties.getBoolean("properties", "iccRefundSignatureCheckRequired", false);
        this.swipeRefundSignatureCheckRequired = 
        		properties.getBoolean("properties", "swipeRefundSignatureCheckRequired", false);
        this.contactlessIccSignatureCheckRequired = 
        		properties.getBoolean("properties", "contactlessIccSignatureCheckRequired", false);
        this.contactlessMagstripeSignatureCheckRequired = 
        		properties.getBoolean("properties", "contactlessMagstripeSignatureCheckRequired", false);
        
        // Defaults to true together with a retry count of 3 a few lines below, so PIN verification
        // starts enabled.
        this.operatorPinRequiredForVerification = 
        		properties.getBoolean("properties", "operatorPinRequiredForVerification", true);
        this.operatorPinRequiredForRefunds = 
        		properties.getBoolean("properties", "operatorPinRequiredForRefunds", false);
        
        // 3 applies only when the differently named key is absent.
        this.operatorPinVerificationRetries = 
        		properties.getInt("properties", "operatorPinForVerificationNumberOfRetries", 3);
        
        this.cashSupported = properties.getBoolean("properties", "cashSupported", false);
        this.chequeSupported = properties.getBoolean("properties", "chequeSupported", false);

        this.soapUsername = properties.getString("properties", "soapUsername", null);
        this.soapPassword = properties.getString("properties", "soapPassword", null);
        
        this.offlineProcessingSupported = 
        		properties.getBoolean("properties", "offlineProcessingSupported", false);
        
        this.contactlessEmvFloorLimit = properties.getInt("properties", "contactlessEmvFloorLimit", 0);
        this.contactlessMagstripeFloorLimit = 
        		properties.getInt("properties", "contactlessMagstripeFloorLimit", 0);
        
        this.magstripeFloorLimit = properties.getInt("properties", "magstripeFloorLimit", 0);
        this.emvFloorLimit = properties.getInt("properties", "emvFloorLimit", 0);
        
        this.offlineStoredRequestsLimit = properties.getInt("properties", "offlineStoredRequestsLimit", 0);
        this.offlineAmountLimit = properties.getInt("properties", "offlineAmountLimit", 0);
        
        // Defaults are 30*24*60*60 = 2,592,000 and 24*60*60 = 86,400, the same units their setters
        // store.
        this.offlineStorageLimit = 
        		properties.getInt("properties", "offlineStorageLimit", 30 * 24 * 60 * 60);
        this.offlineRequestRetryPeriod = 
        		properties.getInt("properties", "offlineRequestRetryPeriod", 24 * 60 * 60);
        
        // Loads as true when unset, but setOfflineAuthsSupported stores false for an empty string.
        this.offlineAuthsSupported = properties.getBoolean("properties", "offlineAuthsSupported", true);
        this.forcedAcceptanceSupported = properties.getBoolean("properties", "forcedAcceptanceSupported", false);

        // "-1" is the "no limit" marker that getMaximumAmount and getMinimumAmount turn into -1
        // without reading the currency.
        this.maximumAmount = properties.getString("properties", "maximumAmount", "-1");
        this.minimumAmount = properties.getString("properties", "minimumAmount", "-1");
        
        // Chip and swipe are on when unset; both contactless kinds are off.
        this.emvEnabled = properties.getBoolean("properties", "emvEnabled", true);
        this.magstripeEnabled = properties.getBoolean("properties", "magstripeEnabled", true);
        this.contactlessEmvEnabled = properties.getBoolean("properties", "contactlessEmvEnabled", false);
        this.contactlessMagstripeEnabled = 
        		properties.getBoolean("properties", "contactlessMagstripeEnabled", false);
        
        this.magstripeCreditSupported = properties.getBoolean("properties", "magstripeCreditSupported", false);
        this.magstripeDebitSupported = properties.getBoolean("properties", "magstripeDebitSupported", false);
        
        this.partialApprovalsSupported = properties.getBoolean("properties", "partialApprovalsSupported", false);
        this.partialApprovalsAutoconfirmSupported = 
        		properties.getBoolean("properties", "partialApprovalsAutoconfirmSupported", false);
        
        // Only the string is loaded; getMerchantAccounts parses it on first use.
        this.merchantAccountsString = properties.getString("properties", "merchantAccountsString", null);
        
        this.testReceiptAcquirerOverride = 
        		properties.getString("properties", "testReceiptSelectorAcquirerOverride", null);
        this.testReceiptProviderOverride = 
        		properties.getString("properties", "testReceiptSelectorProviderOverride", null);
        
        this.onDeviceTippingSupported = properties.getBoolean("properties", "onDeviceTippingSupported", false);
        this.endOfDayTippingSupported = properties.getBoolean("properties", "endOfDayTippingSupported", false);
        
        // The constructor never loads usbPinpadAddress, the three Transaction fields, the parsed
        // merchantAccounts and terminalConfiguration, or the two change flags. They start null or
        // false and are filled on demand or by setters.
        this.terminalConfigurationString = properties.getString("properties", "terminalConfigurationString", null);
    }

    // =========================================================================

    // Create new object with values copied from given object
    private CardEaseMobileProperties(CardEaseMobileProperties in) {

    	// copyFields assigns references, so this copy shares the shared instance's Vectors,
    	// Currency and Transactions until one of its own setters replaces them.
    	copyFields(in, this);
    }

    /**
     * Replaces the shared instance with a fresh load from StorageManager. Copies already returned
     * by fetch() keep their old values and overwrite the new ones if they are saved.
     */
    static synchronized void create() {
        // Swapping under the class lock means fetch() sees either the old instance or the fully
        // built new one.
        instance = new CardEaseMobileProperties();
    }
    
    /**
     * Assigns every stored field plus usbPinpadAddress, merchantAccounts and the three Transaction
     * references from in to out. References are shared, not duplicated. configChanged,
     * transactionHistoryReset and the parsed terminalConfiguration are not copied.
     */
    private static void copyFields(CardEaseMobileProperties in, CardEaseMobileProperties out) {
    	
    	out.liveMode = in.liveMode;
        out.testCardEaseTerminalId = in.testCardEaseTerminalId;
        out.testTransactionKey = in.testTransactionKey;
        out.testWebMisUsername = in.testWebMisUsername;
        out.testWebMisPassword = in.testWebMisPassword;
        out.liveCardEaseTerminalId = in.liveCardEaseTerminalId;
        out.liveTransactionKey = in.liveTransactionKey;
        out.liveWebMisUsername = in.liveWebMisUsername;
        out.liveWebMisPassword = in.liveWebMisPassword;

        out.serverUrl = in.serverUrl;

        out.webMisUrl = in.webMisUrl;
        out.webMisEmail = in.webMisEmail;

        out.serverTimeout = in.serverTimeout;

        out.receiptCopyToSelf = in.receiptCopyToSelf;
        out.receiptHeader = in.receiptHeader;
        out.receiptFooter = in.receiptFooter;

        out.emailAddresses = in.emailAddresses;

        out.receiptSourceEmail = in.receiptSourceEmail;
        out.receiptSourceSms = in.receiptSourceSms;

        out.countryCode = in.countryCode;

        out.currency = in.currency;

        out.merchantCategoryCode = in.merchantCategoryCode;
        out.merchantNameAddress = in.merchantNameAddress;
        out.constraintChecks = in.constraintChecks;
        out.terminalSerialNumber = in.terminalSerialNumber;
        out.terminalType = in.terminalType;
        out.terminalCapabilities = in.terminalCapabilities;
        out.terminalAdditionalCapabilities = in.terminalAdditionalCapabilities;
        out.transactionCategoryCode = in.transactionCategoryCode;

        out.timeOut1 = in.timeOut1;
        out.timeOut2 = in.timeOut2;
        out.timeOut3 = in.timeOut3;

        out.terminalLanguage = in.terminalLanguage;

        out.acquirerIdentifier = in.acquirerIdentifier;
        out.terminalIdentifier = in.terminalIdentifier;
        out.merchantIdentifier = in.merchantIdentifier;

        out.amexAcquirerIdentifier = in.amexAcquirerIdentifier;
        out.amexTerminalIdentifier = in.amexTerminalIdentifier;
        out.amexMerchantIdentifier = in.amexMerchantIdentifier;

        out.dinersAcquirerIdentifier = in.dinersAcquirerIdentifier;
        out.dinersTerminalIdentifier = in.dinersTerminalIdentifier;
        out.dinersMerchantIdentifier = in.dinersMerchantIdentifier;
        
        out.iccTacEntries = in.iccTacEntries;
        
        out.defaultForceOnline = in.defaultForceOnline;
        out.forceOnlineSet = in.forceOnlineSet;

        out.defaultRandomTargetPercentage = in.defaultRandomTargetPercentage;
        out.randomTargetPercentageSet = in.randomTargetPercentageSet;

        out.defaultMaxRandomTargetPercentage = in.defaultMaxRandomTargetPercentage;
        out.maxRandomTargetPercentageSet = in.maxRandomTargetPercentageSet;

        out.defaultRandomThresholdValue = in.defaultRandomThresholdValue;
        out.randomThresholdValueSet = in.randomThresholdValueSet;

        out.defaultFloorLimit = in.defaultFloorLimit;
        out.floorLimitSet = in.floorLimitSet;

        out.defaultTdol = in.defaultTdol;
        out.tdolSet = in.tdolSet;

        out.defaultDdol = in.defaultDdol;
        out.ddolSet = in.ddolSet;

        out.posModeEntryCode = in.posModeEntryCode;
        out.processType = in.processType;
        out.signatureCaptureSupported = in.signatureCaptureSupported;

        out.signatureCheckRequired = in.signatureCheckRequired;
        out.signatureCheckRequiredWhenNoCvm = in.signatureCheckRequiredWhenNoCvm;
        out.noCvmRefundsSupported = in.noCvmRefundsSupported;

        out.defaultTerminalRiskManagementData = in.defaultTerminalRiskManagementData;
        out.terminalRiskManagementDataSet = in.terminalRiskManagementDataSet;

        out.outputDebugging = in.outputDebugging;

        out.simulateCommsFailure = in.simulateCommsFailure;

        out.applicationLatestVersion = in.applicationLatestVersion;
        out.applicationGuiLatestVersion = in.applicationGuiLatestVersion;
        out.applicationUpdateUrl = in.applicationUpdateUrl;

        out.pinpadName = in.pinpadName;
        out.lastTmsKernelVersion = in.lastTmsKernelVersion;
        out.kernelVersionOnPinpad = in.kernelVersionOnPinpad;
        out.printerName = in.printerName;

        out.operatorPin = in.operatorPin;
        out.linkedRefundsSupported = in.linkedRefundsSupported;
        out.standaloneRefundsSupported = in.standaloneRefundsSupported;

        out.caKeysUpdateRequired = in.caKeysUpdateRequired;
        out.iccAppsUpdateRequired = in.iccAppsUpdateRequired;
        out.fullIccRefundsSupported = in.fullIccRefundsSupported;

        out.validHomeNetworkIdentities = in.validHomeNetworkIdentities;

        out.lastTransactionDetails = in.lastTransactionDetails;
        out.lastRefundDetails = in.lastRefundDetails;
        out.transactionInProgress = in.transactionInProgress;

        out.phoneNumberTrunkPrefix = in.phoneNumberTrunkPrefix;
        out.phoneNumberInternationalCallingCode = in.phoneNumberInternationalCallingCode;
        
        out.iccRefundSignatureCheckRequired = in.iccRefundSignatureCheckRequired;
        out.swipeRefundSignatureCheckRequired = in.swipeRefundSignatureCheckRequired;
        out.contactlessIccSignatureCheckRequired = in.contactlessIccSignatureCheckRequired;
        out.contactlessMagstripeSignatureCheckRequired = in.contactlessMagstripeSignatureCheckRequired;
        
        out.operatorPinRequiredForVerification = in.operatorPinRequiredForVerification;
        out.operatorPinRequiredForRefunds = in.operatorPinRequiredForRefunds;
        
        out.operatorPinVerificationRetries = in.operatorPinVerificationRetries;
        
        out.cashSupported = in.cashSupported;
        out.chequeSupported = in.chequeSupported;

        out.soapUsername = in.soapUsername;
        out.soapPassword = in.soapPassword;

        out.offlineProcessingSupported = in.offlineProcessingSupported;
        
        out.contactlessEmvFloorLimit = in.contactlessEmvFloorLimit;
        out.contactlessMagstripeFloorLimit = in.contactlessMagstripeFloorLimit;
        out.magstripeFloorLimit = in.magstripeFloorLimit;
        out.emvFloorLimit = in.emvFloorLimit;
        
        out.offlineStoredRequestsLimit = in.offlineStoredRequestsLimit;
        out.offlineAmountLimit = in.offlineAmountLimit;
        
        out.offlineStorageLimit = in.offlineStorageLimit;
        out.offlineRequestRetryPeriod = in.offlineRequestRetryPeriod;
        
        out.offlineAuthsSupported = in.offlineAuthsSupported;
        out.forcedAcceptanceSupported = in.forcedAcceptanceSupported;
        
        out.maximumAmount = in.maximumAmount;
        out.minimumAmount = in.minimumAmount;
        
        out.emvEnabled = in.emvEnabled;
        out.magstripeEnabled = in.magstripeEnabled;
        out.contactlessEmvEnabled = in.contactlessEmvEnabled;
        out.contactlessMagstripeEnabled = in.contactlessMagstripeEnabled;
        
        out.magstripeCreditSupported = in.magstripeCreditSupported;
        out.magstripeDebitSupported = in.magstripeDebitSupported;
        
        out.partialApprovalsSupported = in.partialApprovalsSupported;
        out.partialApprovalsAutoconfirmSupported = in.partialApprovalsAutoconfirmSupported;
        
    	out.usbPinpadAddress = in.usbPinpadAddress;
    	
    	out.merchantAccounts = in.merchantAccounts;
    	out.merchantAccountsString = in.merchantAccountsString;
    	
        out.testReceiptAcquirerOverride = in.testReceiptAcquirerOverride;
        out.testReceiptProviderOverride = in.testReceiptProviderOverride;
    	
        out.onDeviceTippingSupported = in.onDeviceTippingSupported;
        out.endOfDayTippingSupported = in.endOfDayTippingSupported;
        
        // Only the string crosses over. When out is the shared instance, any terminalConfiguration
        // it had parsed earlier stays as it was, while copies from fetch() start without one and
        // parse this string.
        out.terminalConfigurationString = in.terminalConfigurationString;
    }
    
    // =========================================================================

    private void validateTerminalRiskManagementData(String s) throws TmsConfigurationException {

        // Accepts at most 16 hex characters. The length test runs first, so a value of 17 or more
        // characters fails with the same code before the hex check.
        if (s.length() > 16) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.TerminalRiskManagementData);
        }

        if (!CardEaseMobileUtils.isHexString(s)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.TerminalRiskManagementData);
        }
    }
    
    // =========================================================================

    private void addIccTacEntry(String s) throws TmsConfigurationException {
    	
    	// Parses one "aid,version,tacDefault,tacDenial,tacOnline" entry, for example
    	// "A0000000031010,0096,ABCDEF0123,ABCDEF0123,ABCDEF0123". Each part is checked for length
    	// and hex before the next one is cut.
    	String b = null;
    	
    	try {
	    	int a = 0;
	    	// A missing comma makes indexOf return -1. substring then throws
	    	// StringIndexOutOfBoundsException, a subclass of IndexOutOfBoundsException, which the
	    	// catch at the end turns into IccTacSet.
	    	int i = s.indexOf(',');
	    	
	    	b = s.substring(a, i);
	    	
	    	// The AID may be 1 to 32 hex characters; a blank AID such as ",0096,..." fails here.
	    	if ((b.length() < 1) || (b.length() > 32)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.Aid);
	    	}
	    	
	    	if (!CardEaseMobileUtils.isHexString(b)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.Aid);
	    	}
	    	
	    	a = i + 1;
	    	i = s.indexOf(',', a);
	    	
	    	String c = s.substring(a, i);
	    	
	    	// The version must be exactly 4 hex characters, such as "0096"; "96" fails.
	    	if (c.length() != 4) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.ApplicationVersionNumber);
	    	}
	    	
	    	if (!CardEaseMobileUtils.isHexString(c)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.ApplicationVersionNumber);
	    	}
	    	
	    	a = i + 1;
	    	i = s.indexOf(',', a);
	    	
	    	String d = s.substring(a, i);
	    	
	    	// Each of the three tac values must be exactly 10 hex characters.
	    	if (d.length() != 10) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.TacDefault);
	    	}
	    	
	    	if (!CardEaseMobileUtils.isHexString(d)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.TacDefault);
	    	}
	    	
	    	a = i + 1;
	    	i = s.indexOf(',', a);
	    	
	    	String e = s.substring(a, i);
	    	
	    	if (e.length() != 10) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.TacDenial);
	    	}
	    	
	    	if (!CardEaseMobileUtils.isHexString(e)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.TacDenial);
	    	}
	    	
	    	a = i + 1;
	    	
	    	// The last part takes the rest of the string, so a sixth comma-separated part makes it
	    	// longer than 10 characters and it fails as TacOnline.
	    	String f = s.substring(a);
	    	
	    	if (f.length() != 10) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.TacOnline);
	    	}
	    	
	    	if (!CardEaseMobileUtils.isHexString(f)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.TacOnline);
	    	}
	    	
	    	// Appended only after all five parts pass. A failing entry adds nothing, but entries
	    	// appended earlier in the same setIccTacEntries call stay in the list.
	    	iccTacEntries.addElement(new IccTacEntry(b, c, d, e, f));
    	} catch (IndexOutOfBoundsException e) {
    		// Only cutting errors reach here. The checks inside the try throw
    		// TmsConfigurationException, which this catch does not intercept.
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.IccTacSet);
    	}
    }
    
    // =========================================================================

    private void validateForceOnline(String s) throws TmsConfigurationException {

        // Accepts "", "0" or "1". An empty string passes both tests, so a default or an AID value
        // may be blank.
        if (s.length() > 1) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.ForceOnline);
        }

        if (s.length() == 1) {
            if ((!s.equals("0")) && (!s.equals("1"))) {
                throw new TmsConfigurationException(TmsConfigurationErrorCode.ForceOnline);
            }
        }
    }
    
    // =========================================================================

    static synchronized boolean isInitialised() {
        // fetch() calls this while already holding the class lock. Java monitors are re-entrant,
        // so the nested synchronized call does not block.
        return instance != null;
    }
    
    // =========================================================================

    private void validateTargetPercentage(String s) throws TmsConfigurationException {

        // Exactly two digits: "05" and "50" pass, while "5" and "100" fail on length.
        if (s.length() != 2) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.TargetPercentageRandomSelection);
        }

        if (!CardEaseMobileUtils.isNumeric(s)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.TargetPercentageRandomSelection);
        }
    }
    
    // =========================================================================

    private void validateMaxTargetPercentage(String s) throws TmsConfigurationException {

        // The same two-digit rule as validateTargetPercentage, reported with the Max... code.
        if (s.length() != 2) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.MaxTargetPercentageRandomSelection);
        }

        if (!CardEaseMobileUtils.isNumeric(s)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.MaxTargetPercentageRandomSelection);
        }
    }
    
    // =========================================================================

    private void validateThresholdValue(String s) throws TmsConfigurationException {

        // 1 to 12 digits. "0" passes and an empty string fails on length.
        if ((s.length() < 1) || (s.length() > 12)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.ThresholdValueRandomSelection);
        }

        if (!CardEaseMobileUtils.isNumeric(s)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.ThresholdValueRandomSelection);
        }
    }
    
    // =========================================================================

    private void validateFloorLimit(String s) throws TmsConfigurationException {

        // The same 1-to-12-digit rule as the threshold value, reported as FloorLimit.
        if ((s.length() < 1) || (s.length() > 12)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.FloorLimit);
        }

        if (!CardEaseMobileUtils.isNumeric(s)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.FloorLimit);
        }
    }
    
    // =========================================================================

    private void validateTdol(String s) throws TmsConfigurationException {

        // At most 32 hex characters. The length test runs before the hex test.
        if (s.length() > 32) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.Tdol);
        }

        if (!CardEaseMobileUtils.isHexString(s)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.Tdol);
        }
    }
    
    // =========================================================================

    private void validateDdol(String s) throws TmsConfigurationException {

        // The same 32-hex rule as validateTdol, reported as Ddol.
        if (s.length() > 32) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.Ddol);
        }

        if (!CardEaseMobileUtils.isHexString(s)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.Ddol);
        }
    }
    
    // =========================================================================

    private void validateHomeNetworkIdentity(String s) throws TmsConfigurationException {
    	
    	// 5 or 6 digits. isValidHomeNetworkIdentity later treats each of these as a prefix of the
    	// SIM's network identity.
    	if ((s.length() < 5)|| (s.length() > 6)) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.HomeNetworkIdentity);
    	}
    	
    	if (!CardEaseMobileUtils.isNumeric(s)) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.HomeNetworkIdentity);
    	}
    }

    // =========================================================================

    // Discard the shared instance
    static synchronized void clearInstance() {

        // After this, fetch() throws until create() runs again. Copies handed out earlier still
        // work, and save() on one of them skips the shared-instance copy but still writes to
        // storage.
        instance = null;
    }

    // =========================================================================

    public static synchronized CardEaseMobileProperties fetch() {

        // The exception is unchecked in the sense that fetch() declares nothing; callers must run
        // create() first.
        if (!isInitialised()) {
            throw new CardEaseMobileInitialisationException("CardEaseMobile hasn't been initialised");
        }

        // Each call builds a new object through copyFields, so two callers never share field
        // assignments, and a caller sees later saves only by fetching again.
        return new CardEaseMobileProperties(instance);
    }

    // =========================================================================

    public static String getSoftwareName() {
        return SOFTWARE_NAME;
    }

    // =========================================================================

    public static String getSoftwareVersion() {
        return SOFTWARE_VERSION;
    }

    // =========================================================================

    public static String getSoftwareVersionName() {
        return SOFTWARE_VERSION_NAME;
    }

    // =========================================================================

    String getTerminalLanguage() {
        return this.terminalLanguage;
    }
    
    // =========================================================================

    String getAcquirerIdentifierFor(String aid) {

        // Starts from the default and switches to amexAcquirerIdentifier only when the AID's first
        // 10 characters equal A000000025, ignoring case, and that field is set. For example
        // "a0000000250101" selects it. An AID shorter than 10 characters always gets the default.
        // There is no diners branch here.
        String acquirerIdentifier = this.acquirerIdentifier;

        if (aid.length() >= 10) {
            String front = aid.substring(0, 10);

            if (front.equalsIgnoreCase("A000000025")) {
                if (this.amexAcquirerIdentifier != null) {
                    acquirerIdentifier = this.amexAcquirerIdentifier;
                }
            }
        }

        return acquirerIdentifier;
    }

    // =========================================================================

    String getTerminalIdentifierFor(String aid) {

        // The same rule as getAcquirerIdentifierFor, applied to the terminal identifier.
        String terminalIdentifier = this.terminalIdentifier;

        if (aid.length() >= 10) {
            String front = aid.substring(0, 10);

            if (front.equalsIgnoreCase("A000000025")) {
                if (this.amexTerminalIdentifier != null) {
                    terminalIdentifier = this.amexTerminalIdentifier;
                }
            }
        }

        return terminalIdentifier;
    }
    
    String getPhoneNumberTrunkPrefix() {
    	return this.phoneNumberTrunkPrefix;
    }

    // =========================================================================

    String getMerchantIdentifierFor(String aid) {

        // The same rule again, for the merchant identifier.
        String merchantIdentifier = this.merchantIdentifier;

        if (aid.length() >= 10) {
            String front = aid.substring(0, 10);

            if (front.equalsIgnoreCase("A000000025")) {
                if (this.amexMerchantIdentifier != null) {
                    merchantIdentifier = this.amexMerchantIdentifier;
                }
            }
        }

        return merchantIdentifier;
    }

    // =========================================================================

    String getPhoneNumberInternationalCallingCode() {
    	return this.phoneNumberInternationalCallingCode;
    }
    
    // =========================================================================
    
    MerchantAccountList getMerchantAccounts() {
    	
    	// Parses lazily from the stored string. A failed parse clears the string, so it is not
    	// parsed again, this call and later ones return null, and a later save() writes null for
    	// it.
    	if (this.merchantAccounts == null) {
    		if ((this.merchantAccountsString != null) && (this.merchantAccountsString.length() > 0)) {
    			this.merchantAccounts = MerchantAccountList.parse(this.merchantAccountsString);
    			
    			if (this.merchantAccounts == null) {
        			this.merchantAccountsString = null;
        			return null;
    			}
    		}
    	}
    	
    	return this.merchantAccounts;
    }
    
    // =========================================================================

    String getTerminalIdentifierForPrefix(String prefix) {

        // Looks at the first two characters only. "34" or "37" selects amexTerminalIdentifier and
        // "36" selects dinersTerminalIdentifier, each only when that field is set. Any other
        // prefix, or a prefix shorter than 2, keeps the default. For example "3712" gives the amex
        // value, or the default if it is null.
        String terminalIdentifier = this.terminalIdentifier;

        if (prefix.length() >= 2) {
            String front = prefix.substring(0, 2);

            if ((front.equals("34")) || (front.equals("37"))) {
                if (this.amexTerminalIdentifier != null) {
                    terminalIdentifier = this.amexTerminalIdentifier;
                }
            } else if (front.equals("36")) {
                if (this.dinersTerminalIdentifier != null) {
                    terminalIdentifier = this.dinersTerminalIdentifier;
                }
            }
        }

        return terminalIdentifier;
    }

    // =========================================================================

    String getPosModeEntryCode() {
        return this.posModeEntryCode;
    }

    // =========================================================================

    String getTerminalIdentifierForPanDigits(String digits) {

        // Skips the first character and passes the next two as the prefix: "5371" checks "37".
        // With fewer than 3 digits, the default terminalIdentifier comes back without any prefix
        // check.
        if (digits.length() >= 3) {
            return getTerminalIdentifierForPrefix(digits.substring(1, 3));
        }

        return this.terminalIdentifier;
    }

    // =========================================================================

    String getProcessType() {
        return this.processType;
    }

    // =========================================================================

    String getMerchantIdentifierForPrefix(String prefix) {

        // The same two-character mapping as getTerminalIdentifierForPrefix, applied to the
        // merchant identifiers.
        String merchantIdentifier = this.merchantIdentifier;

        if (prefix.length() >= 2) {
            String front = prefix.substring(0, 2);

            if ((front.equals("34")) || (front.equals("37"))) {
                if (this.amexMerchantIdentifier != null) {
                    merchantIdentifier = this.amexMerchantIdentifier;
                }
            } else if (front.equals("36")) {
                if (this.dinersMerchantIdentifier != null) {
                    merchantIdentifier = this.dinersMerchantIdentifier;
                }
            }
        }

        return merchantIdentifier;
    }

    // =========================================================================

    String getMerchantIdentifierForPanDigits(String digits) {

        // The same index-1-to-3 slice as getTerminalIdentifierForPanDigits.
        if (digits.length() >= 3) {
            return getMerchantIdentifierForPrefix(digits.substring(1, 3));
        }

        return this.merchantIdentifier;
    }

    // =========================================================================

    boolean isOutputDebugging() {
        return this.outputDebugging;
    }

    // =========================================================================

    void setMerchantAccount(String str) throws TmsConfigurationException {
    	
    	// An empty string clears all three default identifiers, so every lookup above returns null
    	// unless an alternative field applies.
    	if (str.length() == 0) {
    		this.acquirerIdentifier = null;
    		this.merchantIdentifier = null;
    		this.terminalIdentifier = null;
    		
    		return;
    	}
    	
    	// Parses "acquirer,merchant,terminal", for example "12345,MERCH001,TERM01": the acquirer
    	// is 1 to 11 digits, the merchant 1 to 15 printable ASCII characters, the terminal 1 to 8.
    	try {
	    	int a = 0;
	    	int i = str.indexOf(',');
	    	
	    	String sa = str.substring(a, i);
	    	
	    	if ((sa.length() < 1) || (sa.length() > 11)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.AcquirerIdentifier);
	    	}
	    	
	    	if (!CardEaseMobileUtils.isNumeric(sa)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.AcquirerIdentifier);
	    	}
	    	
	    	// Each part is stored as soon as it passes. A failure in a later part leaves the
	    	// earlier fields already changed.
	    	this.acquirerIdentifier = sa;
	    	
	    	a = i + 1;
	    	i = str.indexOf(',', a);
	    	
	    	String si = str.substring(a, i);
	    	
	    	if ((si.length() < 1) || (si.length() > 15)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.MerchantIdentifier);
	    	}
	    	
	    	if (!CardEaseMobileUtils.isPrintableAscii(si)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.MerchantIdentifier);
	    	}
	    	
	    	this.merchantIdentifier = si;
	    	
	    	a = i + 1;
	    	
	    	// The terminal part is everything after the second comma, so "1,2,3,4" gives "3,4" and
	    	// relies on the printable-ASCII and length checks.
	    	String ti = str.substring(a);
	    	
	    	if ((ti.length() < 1) || (ti.length() > 8)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.TerminalIdentifier);
	    	}
	    	
	    	if (!CardEaseMobileUtils.isPrintableAscii(ti)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.TerminalIdentifier);
	    	}
	    	
	    	this.terminalIdentifier = ti;
    	} catch (IndexOutOfBoundsException e) {
    		// A missing comma ends up here through substring with index -1 and is reported as
    		// MerchantAccount rather than as a per-field code.
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.MerchantAccount);
    	}
    }

    // =========================================================================

    boolean isSimulateCommsFailure() {
        return this.simulateCommsFailure;
    }
    
    // =========================================================================

    void setAmexMerchantAccount(String str) throws TmsConfigurationException {

    	// Empty clears the three amex fields, so the ...For and ...ForPrefix lookups fall back to
    	// the defaults. Otherwise this parses the same "acquirer,merchant,terminal" format and
    	// limits as setMerchantAccount.
    	if (str.length() == 0) {
    		this.amexAcquirerIdentifier = null;
    		this.amexMerchantIdentifier = null;
    		this.amexTerminalIdentifier = null;
    		
    		return;
    	}
    	
    	try {
	    	int a = 0;
	    	int i = str.indexOf(',');
	    	
	    	// Parts are stored one by one, as in setMerchantAccount, so a bad merchant part leaves
	    	// a new acquirer in place.
	    	String sa = str.substring(a, i);
	    	
	    	if ((sa.length() < 1) || (sa.length() > 11)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.AmexAcquirerIdentifier);
	    	}
	    	
	    	if (!CardEaseMobileUtils.isNumeric(sa)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.AmexAcquirerIdentifier);
	    	}
	    	
	    	this.amexAcquirerIdentifier = sa;
	    	
	    	a = i + 1;
	    	i = str.indexOf(',', a);
	    	
	    	String si = str.substring(a, i);
	    	
	    	if ((si.length() < 1) || (si.length() > 15)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.AmexMerchantIdentifier);
	    	}
	    	
	    	if (!CardEaseMobileUtils.isPrintableAscii(si)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.AmexMerchantIdentifier);
	    	}
	    	
	    	this.amexMerchantIdentifier = si;
	    	
	    	a = i + 1;
	    	
	    	String ti = str.substring(a);
	    	
	    	if ((ti.length() < 1) || (ti.length() > 8)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.AmexTerminalIdentifier);
	    	}
	    	
	    	if (!CardEaseMobileUtils.isPrintableAscii(ti)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.AmexTerminalIdentifier);
	    	}
	    	
	    	this.amexTerminalIdentifier = ti;
    	} catch (IndexOutOfBoundsException e) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.AmexMerchantAccount);
    	}
    }

    // =========================================================================

    boolean isSignatureCaptureSupported() {
    	return this.signatureCaptureSupported;
    }

    // =========================================================================

    void setDinersMerchantAccount(String str) throws TmsConfigurationException {

    	// Empty clears the three diners fields so the "36" prefix falls back to the defaults.
    	// Otherwise this parses the same three-part format as setMerchantAccount, with Diners...
    	// error codes.
    	if (str.length() == 0) {
    		this.dinersAcquirerIdentifier = null;
    		this.dinersMerchantIdentifier = null;
    		this.dinersTerminalIdentifier = null;
    		
    		return;
    	}
    	
    	try {
	    	int a = 0;
	    	int i = str.indexOf(',');
	    	
	    	String sa = str.substring(a, i);
	    	
	    	if ((sa.length() < 1) || (sa.length() > 11)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.DinersAcquirerIdentifier);
	    	}
	    	
	    	if (!CardEaseMobileUtils.isNumeric(sa)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.DinersAcquirerIdentifier);
	    	}
	    	
	    	this.dinersAcquirerIdentifier = sa;
	    	
	    	a = i + 1;
	    	i = str.indexOf(',', a);
	    	
	    	String si = str.substring(a, i);
	    	
	    	if ((si.length() < 1) || (si.length() > 15)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.DinersMerchantIdentifier);
	    	}
	    	
	    	if (!CardEaseMobileUtils.isPrintableAscii(si)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.DinersMerchantIdentifier);
	    	}
	    	
	    	this.dinersMerchantIdentifier = si;
	    	
	    	a = i + 1;
	    	
	    	String ti = str.substring(a);
	    	
	    	if ((ti.length() < 1) || (ti.length() > 8)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.DinersTerminalIdentifier);
	    	}
	    	
	    	if (!CardEaseMobileUtils.isPrintableAscii(ti)) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.DinersTerminalIdentifier);
	    	}
	    	
	    	this.dinersTerminalIdentifier = ti;
    	} catch (IndexOutOfBoundsException e) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.DinersMerchantAccount);
    	}
    }

    // =========================================================================

    boolean isSignatureCheckRequired() {
    	return this.signatureCheckRequired;
    }

    // =========================================================================

	void setMerchantAccounts(String s) throws TmsConfigurationException {

		// Unlike most setters here, an empty string is rejected instead of clearing the value.
		if ((s == null) || (s.length() == 0)) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.MerchantAccounts);
		}
		
		// The parse result is assigned before the check. On failure merchantAccounts is null while
		// merchantAccountsString still holds the previous text, so the next getMerchantAccounts
		// call parses that previous text again.
		this.merchantAccounts = MerchantAccountList.parse(s);
		
		if (this.merchantAccounts == null) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.MerchantAccounts);
		}
		
		// The string is replaced only after a successful parse, so the stored text and the parsed
		// object describe the same accounts.
		this.merchantAccountsString = s;
	}

    // =========================================================================

	boolean isSignatureCheckRequiredWhenNoCvm() {
		return this.signatureCheckRequiredWhenNoCvm;
	}
	
	// =========================================================================

	void setIccTacEntries(String s) throws TmsConfigurationException {

		// An empty string is rejected. There is no way to clear the table through this setter.
		if (s.length() == 0) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.IccTacSet);
		}

		// The old table is dropped before parsing. If an entry fails, the table keeps only the
		// entries that came before it.
		this.iccTacEntries = new Vector<IccTacEntry>();
		
		int a, i;
		
		a = 0;
		// Entries are split on '|'. A trailing '|' adds no entry because of the a < s.length()
		// test below, while "||" hands addIccTacEntry an empty string, which fails as IccTacSet.
		i = s.indexOf('|');
		
		while (i != -1) {
			addIccTacEntry(s.substring(a, i));
			
			a = i + 1;
			i = s.indexOf('|', a);
		}
		
		if (a < s.length()) {
			addIccTacEntry(s.substring(a));
		}
	}

	// =========================================================================

	boolean isNoCvmRefundsSupported() {
		return this.noCvmRefundsSupported;
	}

	// =========================================================================

	String getConstraintChecks() {
		return this.constraintChecks;
	}

	// =========================================================================

	String getApplicationVersionFor(String aid) {
		
		// Two passes: first an exact AID match, then the first row whose AID starts with the given
		// AID's first 10 characters. For "A0000000031010", a row keyed "A0000000039999" is found
		// in the second pass. With no match, or no table, the result is null; there is no default.
		if (this.iccTacEntries != null) {
			
			int l = this.iccTacEntries.size();
			
			for (int a = 0; a < l; a++) {
				IccTacEntry e = this.iccTacEntries.elementAt(a);
				
				if (e.aid.equals(aid)) {
					return e.applicationVersion;
				}
			}
			
			// An AID shorter than 10 characters skips the prefix pass. Rows earlier in the table
			// win when several share the prefix.
			if (aid.length() >= 10) {
				String front = aid.substring(0, 10);
				
				for (int a = 0; a < l; a++) {
					IccTacEntry e = this.iccTacEntries.elementAt(a);
					
					if (e.aid.startsWith(front)) {
						return e.applicationVersion;
					}
				}
			}
		}
		
		return null;
	}

	// =========================================================================

	String getTacDefaultFor(String aid) {
		
		// The same two-pass search as getApplicationVersionFor, returning tacDefault, or null with
		// no match.
		if (this.iccTacEntries != null) {
			
			int l = this.iccTacEntries.size();
			
			for (int a = 0; a < l; a++) {
				IccTacEntry e = this.iccTacEntries.elementAt(a);
				
				if (e.aid.equals(aid)) {
					return e.tacDefault;
				}
			}
			
			if (aid.length() >= 10) {
				String front = aid.substring(0, 10);
				
				for (int a = 0; a < l; a++) {
					IccTacEntry e = this.iccTacEntries.elementAt(a);
					
					if (e.aid.startsWith(front)) {
						return e.tacDefault;
					}
				}
			}
		}
		
		return null;
	}
	
	// =========================================================================
	
	boolean isContactlessSignatureRequired() {
		// True when either contactless signature flag set by setRefundSignatureCheckRequired is
		// true.
		return this.contactlessIccSignatureCheckRequired || this.contactlessMagstripeSignatureCheckRequired;
	}
	
	// =========================================================================
	
	String getTacDenialFor(String aid) {

		// The same two-pass search, returning tacDenial.
		if (this.iccTacEntries != null) {

			int l = this.iccTacEntries.size();

			for (int a = 0; a < l; a++) {
				IccTacEntry e = this.iccTacEntries.elementAt(a);

				if (e.aid.equals(aid)) {
					return e.tacDenial;
				}
			}

			if (aid.length() >= 10) {
				String front = aid.substring(0, 10);

				for (int a = 0; a < l; a++) {
					IccTacEntry e = this.iccTacEntries.elementAt(a);

					if (e.aid.startsWith(front)) {
						return e.tacDenial;
					}
				}
			}
		}

		return null;
	}

	// =========================================================================
	
    boolean isSwipeRefundSignatureCheckRequired() {
    	return this.swipeRefundSignatureCheckRequired;
    }
    
    // =========================================================================
    
	String getTacOnlineFor(String aid) {

		// The same two-pass search, returning tacOnline.
		if (this.iccTacEntries != null) {

			int l = this.iccTacEntries.size();

			for (int a = 0; a < l; a++) {
				IccTacEntry e = this.iccTacEntries.elementAt(a);

				if (e.aid.equals(aid)) {
					return e.tacOnline;
				}
			}

			if (aid.length() >= 10) {
				String front = aid.substring(0, 10);

				for (int a = 0; a < l; a++) {
					IccTacEntry e = this.iccTacEntries.elementAt(a);

					if (e.aid.startsWith(front)) {
						return e.tacOnline;
					}
				}
			}
		}

		return null;
	}
	
	// =========================================================================
	
    boolean isIccRefundSignatureCheckRequired() {
    	return this.iccRefundSignatureCheckRequired;
    }

    // =========================================================================
    
	String getRefundCapability() {

		// The result is the digit 2 × pinpad + noCvm: "3" when the pin pad is supported and no-CVM
		// refunds are allowed, "2" for the pin pad alone, "1" for no-CVM alone and "0" for
		// neither.
		String result = "0";

		if (PinpadSupport.INSTANCE.isSupported()) {
			if (isNoCvmRefundsSupported()) {
				result = "3";
			} else {
				result = "2";
			}
		} else if (isNoCvmRefundsSupported()) {
			result = "1";
		}

		return result;
	}

	// =========================================================================

	String getForceOnlineFor(String aid) {

		// The exact key match is tried first. For aid "A0000000031010" with pairs ("A000000003",
		// "1") and ("A0000000031010", "0"), the exact pair gives "0" even though the prefix pair
		// comes first in the list.
		if (this.forceOnlineSet != null) {

			int l = this.forceOnlineSet.size();

			for (int a = 0; a < l; a++) {
				ValuePair p = this.forceOnlineSet.elementAt(a);

				if (p.key.equals(aid)) {
					return p.value;
				}
			}

			// The prefix pass takes the first pair whose key starts with the AID's first 10
			// characters. A key shorter than 10 characters can never match here because startsWith
			// needs the whole prefix.
			if (aid.length() >= 10) {
				String front = aid.substring(0, 10);

				for (int a = 0; a < l; a++) {
					ValuePair p = this.forceOnlineSet.elementAt(a);

					if (p.key.startsWith(front)) {
						return p.value;
					}
				}
			}
		}
		
		// This default can be null when nothing was ever set or stored.
		return this.defaultForceOnline;
	}

	// =========================================================================

	String getPinpadSupportCode() {
		
		// "1" when PinpadSupport reports support, otherwise "0".
		if (PinpadSupport.INSTANCE.isSupported()) {
			return "1";
		}
		
		return "0";
	}
	
	// =========================================================================
	
	void setForceOnline(String s) throws TmsConfigurationException {

		// Parses "default|aid,value|aid,value". A string without '|' is just the default, for
		// example "1".
		int i = s.indexOf('|');

		// The AID list is replaced before parsing, so a string without '|' also removes every
		// AID-specific value.
		this.forceOnlineSet = new Vector<ValuePair>();

		if (i != -1) {
			// Default
			int a = 0;
			int l = i;

			// Tracing "1|A0000000031010,0|A000000004,1": the default is "1", the loop adds
			// ("A0000000031010", "0"), and the tail adds ("A000000004", "1").
			String ss = s.substring(a, l);
			validateForceOnline(ss);
			this.defaultForceOnline = ss;

			// AID-specific values
			a = i + 1;
			i = s.indexOf('|', a);

			while (i != -1) {
				String sk = s.substring(a, i);

				// The key is everything before the first comma and the value everything after it.
				// A value containing another comma is longer than one character and fails
				// validation.
				int j = sk.indexOf(',');

				String k1 = sk.substring(0, j);
				String v1 = sk.substring(j + 1);
				validateForceOnline(v1);
				this.forceOnlineSet.addElement(new ValuePair(k1, v1));

				a = i + 1;
				i = s.indexOf('|', a);
			}

			// A trailing '|' leaves a equal to the length, so no empty pair is added.
			if (a < s.length()) {
				String sk = s.substring(a);

				int j = sk.indexOf(',');

				String k1 = sk.substring(0, j);
				String v1 = sk.substring(j + 1);
				validateForceOnline(v1);
				this.forceOnlineSet.addElement(new ValuePair(k1, v1));
			}
		} else {
			validateForceOnline(s);
			this.defaultForceOnline = s;
		}
	}

	// =========================================================================

	String getPinpadAddress() {
		
		// The address depends on the connection type reported by CardEaseMobile, not on a stored
		// setting.
		CardEaseMobile instance = CardEaseMobile.getInstance();
		ConnectionSettings.ConnectionType kind = instance.getConnectionType();
		
		if (kind == ConnectionSettings.ConnectionType.Usb) {
			// A null USB address becomes "" so callers can test the length without a null check.
			return (this.usbPinpadAddress != null) ? this.usbPinpadAddress : "";
		}
		
		else if (kind == ConnectionSettings.ConnectionType.Bluetooth) {
			// For Bluetooth the pin pad name doubles as its address and can be null only if
			// pinpadName was set to null.
			return this.pinpadName;
		}
		
		// Some other connection type
		else {
			return "";
		}
	}
	
	// =========================================================================
	
	String getRandomTargetPercentage(String aid) {

		// The same exact-then-prefix-then-default lookup as getForceOnlineFor, over
		// randomTargetPercentageSet.
		if (this.randomTargetPercentageSet != null) {

			int l = this.randomTargetPercentageSet.size();

			for (int a = 0; a < l; a++) {
				ValuePair p = this.randomTargetPercentageSet.elementAt(a);

				if (p.key.equals(aid)) {
					return p.value;
				}
			}

			if (aid.length() >= 10) {
				String front = aid.substring(0, 10);

				for (int a = 0; a < l; a++) {
					ValuePair p = this.randomTargetPercentageSet.elementAt(a);

					if (p.key.startsWith(front)) {
						return p.value;
					}
				}
			}
		}

		return this.defaultRandomTargetPercentage;
	}

	// =========================================================================

	String getLastTmsKernelVersion() {
		return this.lastTmsKernelVersion;
	}
	
	// =========================================================================
	
	void setRandomTargetPercentage(String s) throws TmsConfigurationException {

		// The same "default|aid,value" parsing as setForceOnline, with each value checked by
		// validateTargetPercentage. "50|A0000000031010,20" gives the default "50" and one pair
		// with "20".
		int i = s.indexOf('|');

		this.randomTargetPercentageSet = new Vector<ValuePair>();

		if (i != -1) {
			// Default
			int a = 0;
			int l = i;

			String ss = s.substring(a, l);

			validateTargetPercentage(ss);

			this.defaultRandomTargetPercentage = ss;

			// AID-specific values
			a = i + 1;
			i = s.indexOf('|', a);

			while (i != -1) {
				String sk = s.substring(a, i);

				int j = sk.indexOf(',');

				String k1 = sk.substring(0, j);
				String v1 = sk.substring(j + 1);
				validateTargetPercentage(v1);
				this.randomTargetPercentageSet.addElement(new ValuePair(k1, v1));

				a = i + 1;
				i = s.indexOf('|', a);
			}

			if (a < s.length()) {
				String sk = s.substring(a);

				int j = sk.indexOf(',');

				String k1 = sk.substring(0, j);
				String v1 = sk.substring(j + 1);
				validateTargetPercentage(v1);
				this.randomTargetPercentageSet.addElement(new ValuePair(k1, v1));
			}
		} else {
			validateTargetPercentage(s);
			this.defaultRandomTargetPercentage = s;
		}
	}
	
	// =========================================================================

	String getKernelVersionOnPinpad() {
		return this.kernelVersionOnPinpad;
	}
	
	// =========================================================================

	String getMaxRandomTargetPercentage(String aid) {

		// The same lookup as getForceOnlineFor, over maxRandomTargetPercentageSet and its default.
		if (this.maxRandomTargetPercentageSet != null) {

			int l = this.maxRandomTargetPercentageSet.size();

			for (int a = 0; a < l; a++) {
				ValuePair p = this.maxRandomTargetPercentageSet.elementAt(a);

				if (p.key.equals(aid)) {
					return p.value;
				}
			}

			if (aid.length() >= 10) {
				String front = aid.substring(0, 10);

				for (int a = 0; a < l; a++) {
					ValuePair p = this.maxRandomTargetPercentageSet.elementAt(a);

					if (p.key.startsWith(front)) {
						return p.value;
					}
				}
			}
		}

		return this.defaultMaxRandomTargetPercentage;
	}

	// =========================================================================

	void setMaxRandomTargetPercentage(String s) throws TmsConfigurationException {

		// The same parsing as setForceOnline, with values checked by validateMaxTargetPercentage,
		// for example "99|A000000004,80".
		int i = s.indexOf('|');

		this.maxRandomTargetPercentageSet = new Vector<ValuePair>();

		if (i != -1) {
			// Default
			int a = 0;
			int l = i;

			String ss = s.substring(a, l);

			validateMaxTargetPercentage(ss);

			this.defaultMaxRandomTargetPercentage = ss;

			// AID-specific values
			a = i + 1;
			i = s.indexOf('|', a);

			while (i != -1) {
				String sk = s.substring(a, i);

				int j = sk.indexOf(',');

				String k1 = sk.substring(0, j);
				String v1 = sk.substring(j + 1);
				validateMaxTargetPercentage(v1);
				this.maxRandomTargetPercentageSet.addElement(new ValuePair(k1, v1));

				a = i + 1;
				i = s.indexOf('|', a);
			}

			if (a < s.length()) {
				String sk = s.substring(a);

				int j = sk.indexOf(',');

				String k1 = sk.substring(0, j);
				String v1 = sk.substring(j + 1);
				validateMaxTargetPercentage(v1);
				this.maxRandomTargetPercentageSet.addElement(new ValuePair(k1, v1));
			}
		} else {
			validateMaxTargetPercentage(s);
			this.defaultMaxRandomTargetPercentage = s;
		}
	}
	
	// =========================================================================

	byte[] getKernelBytes() throws IOException {
		
		// Returns null when no pin pad address is known, because readFile checks the address
		// first. No crc is passed for the kernel file.
		return readFile("kernel", FileCategory.Software, null);
	}
	
	// =========================================================================
	
	String getOperatorPin() {
		return this.operatorPin;
	}

	// =========================================================================

	String getRandomThresholdValue(String aid) {

		// The same lookup as getForceOnlineFor, over randomThresholdValueSet.
		if (this.randomThresholdValueSet != null) {

			int l = this.randomThresholdValueSet.size();

			for (int a = 0; a < l; a++) {
				ValuePair p = this.randomThresholdValueSet.elementAt(a);

				if (p.key.equals(aid)) {
					return p.value;
				}
			}

			if (aid.length() >= 10) {
				String front = aid.substring(0, 10);

				for (int a = 0; a < l; a++) {
					ValuePair p = this.randomThresholdValueSet.elementAt(a);

					if (p.key.startsWith(front)) {
						return p.value;
					}
				}
			}
		}

		return this.defaultRandomThresholdValue;
	}

	// =========================================================================

	void setRandomThresholdValue(String s) throws TmsConfigurationException {

		// The same parsing as setForceOnline. Each value must be 1 to 12 digits, so
		// "0|A000000004,5000" is accepted while "|A000000004,5000" fails on the empty default.
		int i = s.indexOf('|');

		this.randomThresholdValueSet = new Vector<ValuePair>();

		if (i != -1) {
			// Default
			int a = 0;
			int l = i;

			String ss = s.substring(a, l);

			validateThresholdValue(ss);

			this.defaultRandomThresholdValue = ss;

			// AID-specific values
			a = i + 1;
			i = s.indexOf('|', a);

			while (i != -1) {
				String sk = s.substring(a, i);

				int j = sk.indexOf(',');

				String k1 = sk.substring(0, j);
				String v1 = sk.substring(j + 1);

				validateThresholdValue(v1);

				this.randomThresholdValueSet.addElement(new ValuePair(k1, v1));

				a = i + 1;
				i = s.indexOf('|', a);
			}

			if (a < s.length()) {
				String sk = s.substring(a);

				int j = sk.indexOf(',');

				String k1 = sk.substring(0, j);
				String v1 = sk.substring(j + 1);
				validateThresholdValue(v1);
				this.randomThresholdValueSet.addElement(new ValuePair(k1, v1));
			}
		} else {
			validateThresholdValue(s);
			this.defaultRandomThresholdValue = s;
		}
	}

	// =========================================================================
	
	boolean isOperatorPinRequiredForVerification() {
		return this.operatorPinRequiredForVerification;
	}
	
	// =========================================================================

    int getOperatorPinVerificationRetries() {
    	return this.operatorPinVerificationRetries;
    }
    
    // =========================================================================

	String getFloorLimit(String aid) {

		// The same lookup as getForceOnlineFor, over floorLimitSet. It returns the stored digit
		// string, not an int.
		if (this.floorLimitSet != null) {

			int l = this.floorLimitSet.size();

			for (int a = 0; a < l; a++) {
				ValuePair p = this.floorLimitSet.elementAt(a);

				if (p.key.equals(aid)) {
					return p.value;
				}
			}

			if (aid.length() >= 10) {
				String front = aid.substring(0, 10);

				for (int a = 0; a < l; a++) {
					ValuePair p = this.floorLimitSet.elementAt(a);

					if (p.key.startsWith(front)) {
						return p.value;
					}
				}
			}
		}

		return this.defaultFloorLimit;
	}

	// =========================================================================

	void setFloorLimit(String s) throws TmsConfigurationException {

		// The same parsing as setForceOnline with 1-to-12-digit values. This string-based setting
		// is separate from the four int floor limits set by setFloorLimits.
		int i = s.indexOf('|');

		this.floorLimitSet = new Vector<ValuePair>();

		if (i != -1) {
			// Default
			int a = 0;
			int l = i;

			String ss = s.substring(a, l);

			validateFloorLimit(ss);

			this.defaultFloorLimit = ss;

			// AID-specific values
			a = i + 1;
			i = s.indexOf('|', a);

			while (i != -1) {
				String sk = s.substring(a, i);

				int j = sk.indexOf(',');

				String k1 = sk.substring(0, j);
				String v1 = sk.substring(j + 1);
				validateFloorLimit(v1);
				this.floorLimitSet.addElement(new ValuePair(k1, v1));

				a = i + 1;
				i = s.indexOf('|', a);
			}

			if (a < s.length()) {
				String sk = s.substring(a);

				int j = sk.indexOf(',');

				String k1 = sk.substring(0, j);
				String v1 = sk.substring(j + 1);
				validateFloorLimit(v1);
				this.floorLimitSet.addElement(new ValuePair(k1, v1));
			}
		} else {
			validateFloorLimit(s);
			this.defaultFloorLimit = s;
		}
	}

	// =========================================================================

	boolean isCaKeysUpdateRequired() {
		return this.caKeysUpdateRequired;
	}
	
	// =========================================================================
	
	String getTerminalRiskManagementData(String aid) {

		// The same lookup as getForceOnlineFor, over terminalRiskManagementDataSet.
		if (this.terminalRiskManagementDataSet != null) {

			int l = this.terminalRiskManagementDataSet.size();

			for (int a = 0; a < l; a++) {
				ValuePair p = this.terminalRiskManagementDataSet.elementAt(a);

				if (p.key.equals(aid)) {
					return p.value;
				}
			}

			if (aid.length() >= 10) {
				String front = aid.substring(0, 10);

				for (int a = 0; a < l; a++) {
					ValuePair p = this.terminalRiskManagementDataSet.elementAt(a);

					if (p.key.startsWith(front)) {
						return p.value;
					}
				}
			}
		}

		return this.defaultTerminalRiskManagementData;
	}
	
	// =========================================================================
	
    String queryFileName(String versionNumber, FileCategory category) {
    	
    	// No address means no vendor can be derived, so the method returns null before
    	// StorageManager is asked.
    	String address = getPinpadAddress();

    	if ((address == null) || (address.length() < 1)) {
    		return null;
    	}
    	
    	StorageManager eirStore = StorageManager.getInstance();
    	return eirStore.queryFileName(versionNumber, category, getPinpadVendor(), null);
    }
    
    // =========================================================================

    HashMap<String, String> getFileVersions(FileCategory category) {
    	
    	String address = getPinpadAddress();
    	
    	// Returns null without an address, like queryFileName. Otherwise the map comes from
    	// StorageManager for the current vendor.
    	if ((address == null) || (address.length() < 1)) {
    		return null;
    	}
    	
    	HashMap<String, String> versions = new HashMap<String, String>();

        StorageManager eirStore = StorageManager.getInstance();
    	return eirStore.getFileVersionMap(category, getPinpadVendor());
    }

    // =========================================================================

    void saveLastTransactionDetails(Transaction in) throws StorageException {

    	// The field is updated before the write, so if setSerializable throws, this copy still
    	// returns the new record from getLastTransactionDetails.
    	this.lastTransactionDetails = in;

    	StorageManager properties = StorageManager.getInstance();
        properties.setSerializable("transaction_details", "last_transaction_details", in);
    }
    
    // =========================================================================
    
    void installFile(String versionNo, FileCategory category, String data, String crc, String deviceFilename,
    		PinpadVendor vendor) throws TmsConfigurationException, StorageException {
    	
    	// A file is stored when there is non-empty data or a crc. Otherwise the else branch
    	// deletes the stored copy.
    	if (((data != null) && (data.length() >= 1)) || (crc != null)) {
            byte[] decodedData;
            
        	try {
        		// DONT_GUNZIP stops the Base64 library from unzipping data that looks
        		// gzip-compressed, so the stored bytes are exactly the decoded bytes.
        		decodedData = Base64.decode(data, Base64.DONT_GUNZIP);
        	} catch (IOException e) {
        		throw new TmsConfigurationException(TmsConfigurationErrorCode.FileDecodeError);
        	}
            
            // The size limit is checked by digit count: 99,999,999 bytes gives the 8-character
            // "99999999" and passes, while 100,000,000 gives 9 characters and fails.
            String decodedDataSizeStr = Long.toString(decodedData.length);

            if (decodedDataSizeStr.length() > 8) {
                throw new TmsConfigurationException(TmsConfigurationErrorCode.FileSizeTooLarge);
            }

            StorageManager eirStore = StorageManager.getInstance();
            // The crc and the device filename are handed to StorageManager with the bytes; this
            // class does not verify the crc itself.
            eirStore.saveFile(versionNo, category, decodedData, crc, deviceFilename, vendor);

            Log.d("CardEaseMobileProperties", String.format("InsertFile [Name:%s] [Size:%d]",
            		versionNo, decodedData.length));
    	} else {
    		// No data: remove any stored copy
    		StorageManager eirStore = StorageManager.getInstance();
    		
    		// Deletion happens only for a file that exists, so asking to remove an absent file is
    		// a no-op.
    		if (eirStore.fileExists(versionNo, category, vendor)) {
    			eirStore.deleteFile(versionNo, category, vendor);
    		}
    	}
    }
    
    // =========================================================================

    void installKernel(String data, String crc) throws TmsConfigurationException, StorageException {

        // The data is decoded here first so a decode error is reported as PinpadKernel rather than
        // installFile's generic FileDecodeError.
        byte[] decodedData;
        
    	try {
    		decodedData = Base64.decode(data);
    	} catch (IOException e) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.PinpadKernel);
    	}
    	
        String decodedDataSizeStr = Long.toString(decodedData.length);

        if (decodedDataSizeStr.length() > 8) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.FileSizeTooLarge);
        }

        // installFile decodes the same Base64 text again and stores it under the fixed name
        // "kernel" in the Software category, with a fixed device filename and vendor.
        installFile("kernel", FileCategory.Software, data, crc, "f:\\boot", PinpadVendor.THYRON);
        // The crc becomes lastTmsKernelVersion only after installFile returns without throwing.
        setLastTmsKernelVersion(crc);
    }

    // =========================================================================

	void saveLastTransactionTags(Vector<ICCTag> in) throws StorageException {

		// Encodes tags as "id,value|id,value". The reader splits each entry at its first comma, so
		// an id must not contain ',' and neither part may contain '|'. A null list stores null and
		// an empty list stores "".
		String encoded;
		
		if (in != null) {
			StringBuilder out = new StringBuilder();
			boolean firstOne = true;
			
			for (ICCTag t : in) {
				if (firstOne) {
					firstOne = false;
				} else {
					out.append('|');
				}
				
				out.append(t.getID());
				out.append(',');
				out.append(t.getValue());
			}
			
			encoded = out.toString();
		} else {
			encoded = null;
		}
						
		StorageManager eirStore = StorageManager.getInstance();
		eirStore.setString("transaction_data", "lastTransactionICCTags", encoded);
	}
	
    // =========================================================================

    byte[] readFile(String versionNo, FileCategory category, String callerCrc) {
    	
    	// The same address guard as queryFileName: no pin pad address gives null instead of file
    	// bytes.
    	String address = getPinpadAddress();
    	
    	if ((address == null) || (address.length() < 1)) {
    		return null;
    	}
    	
        StorageManager eirStore = StorageManager.getInstance();        
        return eirStore.readFileData(versionNo, category, callerCrc, getPinpadVendor());
    }

    // =========================================================================

    void installCaKeys(String data) throws TmsConfigurationException, StorageException {

        // Decoding first reports bad Base64 as PinpadCaKeys before installFile decodes the text
        // again.
        byte[] decodedData;
        
    	try {
    		decodedData = Base64.decode(data);
    	} catch (IOException e) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.PinpadCaKeys);
    	}
    	
        String decodedDataSizeStr = Long.toString(decodedData.length);

        if (decodedDataSizeStr.length() > 8) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.FileSizeTooLarge);
        }

        installFile("caKeys", FileCategory.Configuration, data, null, "f:\\cakeys.cfg",
        		PinpadVendor.THYRON);

        // Raised only after the file is installed. It stays true, across saves, until
        // clearCaKeysUpdateRequired runs.
        this.caKeysUpdateRequired = true;
    }

    // =========================================================================
    
    boolean isMagstripeCreditOrDebitSupported() {
    	// True if either magstripe account type from setMagstripeAccountTypesSupported is on.
    	return this.magstripeCreditSupported || this.magstripeDebitSupported;
    }
    
    // =========================================================================
    
    void installIccApps(String data) throws TmsConfigurationException, StorageException {
    	
        // Decoding first reports bad Base64 as PinpadIccApps; the same 8-digit size rule then
        // applies.
        byte[] decodedData;
        
    	try {
    		decodedData = Base64.decode(data);
    	} catch (IOException e) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.PinpadIccApps);
    	}
    	
        String decodedDataSizeStr = Long.toString(decodedData.length);

        if (decodedDataSizeStr.length() > 8) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.FileSizeTooLarge);
        }

        installFile("iccApps", FileCategory.Configuration, data, null, "f:\\iccapp.cfg",
        		PinpadVendor.THYRON);

        // Raised after a successful install and cleared only by clearIccAppsUpdateRequired.
        this.iccAppsUpdateRequired = true;
    }
    
    // =========================================================================
    
    boolean isMagstripeCreditSupported() {
    	return this.magstripeCreditSupported;
    }
    
    // =========================================================================
    
	void setValidHomeNetworkIdentities(String s) throws TmsConfigurationException {
    	
    	// The list is replaced first, so an empty string leaves it empty and
    	// isValidHomeNetworkIdentity then accepts any network. Entries are split on '|' and each
    	// must be 5 or 6 digits.
    	this.validHomeNetworkIdentities = new Vector<String>();
    	
    	if (s.length() > 0) {
	    	int a = 0;
	    	int i = s.indexOf('|');
	    	
	    	while (i != -1) {
	    		String ss = s.substring(a, i);
	    		
	    		validateHomeNetworkIdentity(ss);
	    		
	    		this.validHomeNetworkIdentities.add(ss);
	    		
	    		a = i + 1;
	    		i = s.indexOf('|', a);
	    	}
	    	
	    	if (a < s.length()) {
	    		String ss = s.substring(a);
	    		
	    		validateHomeNetworkIdentity(ss);
	    		
	    		this.validHomeNetworkIdentities.add(ss);
	    	}
    	}
    }
    
    // =========================================================================
    
    boolean isMagstripeDebitSupported() {
    	return this.magstripeDebitSupported;
    }
    
    // =========================================================================

    void setReceiptSourceSms(String str) throws TmsConfigurationException {

        // Accepts "", or one digit from 0 to 3. A longer string, such as "10", fails on length
        // before parsing.
        if (str.length() > 1) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.ReceiptSourceSms);
        }

        if (str.length() == 1) {
            try {
                int num = Integer.parseInt(str);

                if ((num < 0) || (num > 3)) {
                    throw new TmsConfigurationException(TmsConfigurationErrorCode.ReceiptSourceSms);
                }

                this.receiptSourceSms = num;
            } catch (NumberFormatException e) {
                throw new TmsConfigurationException(TmsConfigurationErrorCode.ReceiptSourceSms);
            }
        } else {
            // An empty string means SOURCE_DEVICE, matching the load default.
            this.receiptSourceSms = SOURCE_DEVICE;
        }
    }
    
    // =========================================================================
    
    boolean isPartialApprovalsSupported() {
    	return this.partialApprovalsSupported;
    }

    // =========================================================================

    void setReceiptSourceEmail(String str) throws TmsConfigurationException {

        // The same rules as setReceiptSourceSms, for the e-mail receipt source.
        if (str.length() > 1) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.ReceiptSourceEmail);
        }

        if (str.length() == 1) {
            try {
                int num = Integer.parseInt(str);

                if ((num < 0) || (num > 3)) {
                    throw new TmsConfigurationException(TmsConfigurationErrorCode.ReceiptSourceEmail);
                }

                this.receiptSourceEmail = num;
            } catch (NumberFormatException e) {
                throw new TmsConfigurationException(TmsConfigurationErrorCode.ReceiptSourceEmail);
            }
        } else {
            this.receiptSourceEmail = SOURCE_DEVICE;
        }
    }
    
    // =========================================================================

    boolean isPartialApprovalsAutoconfirmSupported() {
    	return this.partialApprovalsAutoconfirmSupported;
    }
    
    // =========================================================================
    
	String getUsbPinpadAddress() {
		// Not loaded or stored by this class, so it is null after create() until
		// setUsbPinpadAddress runs.
		return usbPinpadAddress;
	}
	
	// =========================================================================
	
	void setFullIccRefundsSupported(String s) throws TmsConfigurationException {
		
		// Takes "Y", "N" or "". Only uppercase letters are accepted, and an empty string means
		// false.
		if (s.length() > 1) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.FullIccRefundsSupported);
		}
		
		if (s.length() == 1) {
			char c = s.charAt(0);
			
			if (c == 'Y') {
				this.fullIccRefundsSupported = true;
			} else if (c == 'N') {
				this.fullIccRefundsSupported = false;
			} else {
				throw new TmsConfigurationException(TmsConfigurationErrorCode.FullIccRefundsSupported);
			}
		} else {
			this.fullIccRefundsSupported = false;
		}
	}
	
	// =========================================================================
	
	String getTestReceiptAcquirerOverride() {
		return this.testReceiptAcquirerOverride;
	}
	
	// =========================================================================
	
	void setOfflineProcessingSupported(String s) throws TmsConfigurationException {
		
		// The only accepted digits are 0 (off) and 2 (on). "1" is numeric but still fails, and an
		// empty string means off.
		if (s.length() > 1) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.OfflineSupport);
		}

		if ((s.length() > 0) && (!CardEaseMobileUtils.isNumeric(s))) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.OfflineSupport);
		}
		
		if (s.length() == 1) {
			try {
				int num = Integer.parseInt(s);
				
				if ((num == 0) || (num == 2)) {
					this.offlineProcessingSupported = (num == 0) ? false : true;
				} else {
					throw new TmsConfigurationException(TmsConfigurationErrorCode.OfflineSupport);
				}
			} catch (NumberFormatException e) {
				throw new TmsConfigurationException(TmsConfigurationErrorCode.OfflineSupport);
			}
		} else {
			this.offlineProcessingSupported = false;
		}
	}
	
	// =========================================================================
	
    String getTestReceiptProviderOverride() {
    	return this.testReceiptProviderOverride;
    }
    
    // =========================================================================
    
	void setFloorLimits(String s) throws TmsConfigurationException {
		
		// Needs "emv,magstripe,contactlessEmv,contactlessMagstripe", for example "0,0,3000,0". The
		// 7-character minimum is four single digits plus three commas.
		if (s.length() < 7) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.FloorLimits);
		}
		
		// split drops trailing empty parts, so "1,2,3,4," still yields four parts and is accepted,
		// while "1,2,3" fails the length test first.
		String[] as = s.split(",");
		
		if (as.length != 4) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.FloorLimits);
		}
		
		for (String str : as) {
			if (!CardEaseMobileUtils.isNumeric(str)) {
				throw new TmsConfigurationException(TmsConfigurationErrorCode.FloorLimits);
			}
		}
		
		try {
			// A number too large for an int makes parseInt throw; that is reported as FloorLimits
			// after any earlier assignments in this block have already happened.
			this.emvFloorLimit = Integer.parseInt(as[0]);
			this.magstripeFloorLimit = Integer.parseInt(as[1]);
			this.contactlessEmvFloorLimit = Integer.parseInt(as[2]);
			this.contactlessMagstripeFloorLimit = Integer.parseInt(as[3]);
		} catch (NumberFormatException e) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.FloorLimits);
		}
	}
	
	// =========================================================================

    void setOfflineTransactionVolumeLimits(String s) throws TmsConfigurationException {
    	
    	// Needs two comma-separated numbers, each optionally led by '-', for example "-1,500". The
    	// minimum length of 3 fits "1,2".
    	if (s.length() < 3) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.OfflineTransactionVolumeLimits);
    	}
    	
    	String[] as = s.split(",");
    	
    	if (as.length != 2) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.OfflineTransactionVolumeLimits);
    	}
    	
    	for (String str : as) {
    		if (str.startsWith("-")) {
    			if (!CardEaseMobileUtils.isNumeric(str.substring(1))) {
    				throw new TmsConfigurationException(TmsConfigurationErrorCode.OfflineTransactionVolumeLimits);
    			}
    		} else {
        		if (!CardEaseMobileUtils.isNumeric(str)) {
        			throw new TmsConfigurationException(TmsConfigurationErrorCode.OfflineTransactionVolumeLimits);
        		}
    		}
    	}
    	
		try {
			// The stored request count comes first and the amount limit second.
			this.offlineStoredRequestsLimit = Integer.parseInt(as[0]);
			this.offlineAmountLimit = Integer.parseInt(as[1]);
		} catch (NumberFormatException e) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.OfflineTransactionVolumeLimits);
		}
    }
    
    // =========================================================================
    
    boolean isEndOfDayTippingSupported() {
    	return this.endOfDayTippingSupported;
    }
    
    // =========================================================================
    
    void setOfflineStorageLimit(String s) throws TmsConfigurationException {
    	
    	// Any all-digit string that fits in an int is accepted. Errors use the
    	// OfflineRequestRetryMaximumTimeInterval code.
    	if (s.length() < 1) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.OfflineRequestRetryMaximumTimeInterval);
    	}
    	
    	if (!CardEaseMobileUtils.isNumeric(s)) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.OfflineRequestRetryMaximumTimeInterval);
    	}
    	
    	try {
    		this.offlineStorageLimit = Integer.parseInt(s);
    	} catch (NumberFormatException e) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.OfflineRequestRetryMaximumTimeInterval);
    	}
    }
    
    // =========================================================================
    
    boolean isOnDeviceTippingSupported() {
    	return this.onDeviceTippingSupported;
    }
    
    // =========================================================================
    
    ApplicationRegistry getTerminalConfiguration() {

    	// Parses lazily from the stored string. On a failed parse the string is cleared, so later
    	// calls return null without parsing again, and save() then writes null.
    	if (this.terminalConfiguration == null) {
    		if ((this.terminalConfigurationString != null) && (this.terminalConfigurationString.length() > 0)) {
    			this.terminalConfiguration = ApplicationRegistry.create(this.terminalConfigurationString);
    			
    			if (this.terminalConfiguration == null) {
    				this.terminalConfigurationString = null;
    				return null;
    			}
    		}
    	}
    	
    	return this.terminalConfiguration;
    }
    
	// =========================================================================

	void setOfflineRequestRetryPeriod(String s) throws TmsConfigurationException {

		// The same digit-only rule as setOfflineStorageLimit, reported with the
		// ...MinimumTimeInterval code.
		if (s.length() < 1) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.OfflineRequestRetryMinimumTimeInterval);
		}

		if (!CardEaseMobileUtils.isNumeric(s)) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.OfflineRequestRetryMinimumTimeInterval);
		}

		try {
			this.offlineRequestRetryPeriod = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.OfflineRequestRetryMinimumTimeInterval);
		}
	}
    
	// =========================================================================

    void setOfflineAuthsSupported(String s) throws TmsConfigurationException {
    	
    	// "Y", "N" or "". An empty string means false, although the load default is true.
    	if (s.length() > 1) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.OfflineAuthsSupported);
    	}

    	if (s.length() == 1) {
    		char c = s.charAt(0);
    		
    		if (c == 'Y') {
    			this.offlineAuthsSupported = true;
    		} else if (c == 'N') {
    			this.offlineAuthsSupported = false;
    		} else {
    			throw new TmsConfigurationException(TmsConfigurationErrorCode.OfflineAuthsSupported);
    		}
    	} else {
    		this.offlineAuthsSupported = false;
    	}
    }
    
	// =========================================================================
	
    void setForcedAcceptanceSupported(String s) throws TmsConfigurationException {
    	
    	// "Y", "N" or "", with an empty string meaning false.
    	if (s.length() > 1) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.ForcedAcceptanceSupported);
    	}
    	
    	if (s.length() == 1) {
    		char c = s.charAt(0);
    		
    		if (c == 'Y') {
    			this.forcedAcceptanceSupported = true;
    		} else if (c == 'N') {
    			this.forcedAcceptanceSupported = false;
    		} else {
    			throw new TmsConfigurationException(TmsConfigurationErrorCode.ForcedAcceptanceSupported);
    		}
    	} else {
    		this.forcedAcceptanceSupported = false;
    	}
    }
    
	// =========================================================================
	
    void setMaximumAmount(String amount) throws TmsConfigurationException {
    	
    	// An empty string resets the amount to the "-1" no-limit marker.
    	if (amount.length() == 0) {
    		this.maximumAmount = "-1";
    		return;
    	}
    	
    	if (!CardEaseMobileUtils.isDecimalNumeric(amount)) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.MaximumAmount);
    	}
    	
    	// The number is parsed only to reject negatives; the original text is stored, so "12.50"
    	// stays "12.50" until getMaximumAmount converts it.
    	try {
    		double ma = Double.parseDouble(amount);
    		
    		if (ma < 0.0) {
    			throw new TmsConfigurationException(TmsConfigurationErrorCode.MaximumAmount);
    		}
    	} catch (NumberFormatException e) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.MaximumAmount);
    	}
    	
    	this.maximumAmount = amount;
    }
    
	// =========================================================================
    
    void setMinimumAmount(String amount) throws TmsConfigurationException {
    	
    	// An empty string resets the amount to "-1". setMinimumAmount does not compare the value
    	// with the maximum.
    	if (amount.length() == 0) {
    		this.minimumAmount = "-1";
    		return;
    	}
    	
    	if (!CardEaseMobileUtils.isDecimalNumeric(amount)) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.MinimumAmount);
    	}
    	
    	try {
    		double ma = Double.parseDouble(amount);
    		
    		if (ma < 0.0) {
    			throw new TmsConfigurationException(TmsConfigurationErrorCode.MinimumAmount);
    		}
    	} catch (NumberFormatException e) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.MinimumAmount);
    	}
    	
    	this.minimumAmount = amount;
    }
    
	// =========================================================================
	
    void setCardDataInputCapability(String s) throws TmsConfigurationException {
    	
    	// Four numeric flags "emv,magstripe,contactlessEmv,contactlessMagstripe". Only the exact
    	// text "1" turns one on, so "1,1,0,0" enables chip and swipe, and "10" or "2" counts as
    	// off.
    	if (s.length() < 7) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.CardDataInputCapability);
    	}
    	
    	String[] as = s.split(",");
    	
    	if (as.length != 4) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.CardDataInputCapability);
    	}
    	
    	for (String str : as) {
    		if (!CardEaseMobileUtils.isNumeric(str)) {
    			throw new TmsConfigurationException(TmsConfigurationErrorCode.CardDataInputCapability);
    		}
    	}
    	
    	this.emvEnabled = as[0].equals("1");
    	this.magstripeEnabled = as[1].equals("1");
    	this.contactlessEmvEnabled = as[2].equals("1");
    	this.contactlessMagstripeEnabled = as[3].equals("1");
    }
    
	// =========================================================================
    
    void setMagstripeAccountTypesSupported(String s) throws TmsConfigurationException {
    	
    	// Two numeric flags "credit,debit", at least "1,0" in length. Again only "1" means
    	// supported.
    	if (s.length() < 3) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.MagstripeAccountTypesSupported);
    	}
    	
    	String[] as = s.split(",");
    	
    	if (as.length != 2) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.MagstripeAccountTypesSupported);
    	}
    	
    	for (String str : as) {
    		if (!CardEaseMobileUtils.isNumeric(str)) {
    			throw new TmsConfigurationException(TmsConfigurationErrorCode.MagstripeAccountTypesSupported);
    		}
    	}
    	
    	this.magstripeCreditSupported = as[0].equals("1");
    	this.magstripeDebitSupported = as[1].equals("1");
    }
    
	// =========================================================================
	
    void setPartialApprovalsSupported(String s) throws TmsConfigurationException {
    	
    	// "Y", "N" or "". An empty string turns partial approvals off.
    	if (s.length() > 1) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.PartialApprovalsSupported);
    	}
    	
    	if (s.length() == 1) {
    		char c = s.charAt(0);
    		
    		if (c == 'Y') {
    			this.partialApprovalsSupported = true;
    		} else if (c == 'N') {
    			this.partialApprovalsSupported = false;
    		} else {
    			throw new TmsConfigurationException(TmsConfigurationErrorCode.PartialApprovalsSupported);
    		}
    	} else {
    		this.partialApprovalsSupported = false;
    	}
    }
    
	// =========================================================================
	
    void setPartialApprovalsCompletionSupported(String s) throws TmsConfigurationException {
    	
    	// "1" means partial approvals are not auto-confirmed and "2" means they are. An empty
    	// string means not auto-confirmed.
    	if (s.length() > 1) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.PartialApprovalsCompletionSupport);
    	}
    	
    	if (s.length() == 1) {
    		char c = s.charAt(0);
    		
    		if (c == '1') {
    			this.partialApprovalsAutoconfirmSupported = false;
    		} else if (c == '2') {
    			this.partialApprovalsAutoconfirmSupported = true;
    		} else {
    			throw new TmsConfigurationException(TmsConfigurationErrorCode.PartialApprovalsCompletionSupport);
    		}
    	} else {
    		this.partialApprovalsAutoconfirmSupported = false;
    	}
    }

	// =========================================================================
	
	void setUsbPinpadAddress(String s) {
		// Stored unchecked and not saved to storage. setPinPad resets it to "" whenever a new pin
		// pad is chosen.
		this.usbPinpadAddress = s;
	}
	
	// =========================================================================

    void setTestReceiptSelectorOverride(String s) throws TmsConfigurationException {

    	// "acquirer,provider" sets both overrides; anything after the second part is ignored. Null
    	// or empty clears both.
    	if ((s != null) && (s.length() > 0)) {
    		String[] as = s.split(",");
    		
    		if (as.length < 2) {
    			throw new TmsConfigurationException(TmsConfigurationErrorCode.TestReceiptSelectorOverride);
    		}
    		
    		this.testReceiptAcquirerOverride = as[0];
    		this.testReceiptProviderOverride = as[1];
    	} else  {
    		this.testReceiptAcquirerOverride = null;
    		this.testReceiptProviderOverride = null;
    	}
    }
    
	// =========================================================================
    
	void setTippingSupported(String s) throws TmsConfigurationException {

		// Parses "onDevice,endOfDay" flags where only "1" means on, for example "1,0". Unlike most
		// setters here, an empty string is rejected.
		if ((s != null) && (s.length() > 0)) {
			String[] as = s.split(",");

			if (as.length < 2) {
				throw new TmsConfigurationException(TmsConfigurationErrorCode.TippingSupported);
			}

			this.onDeviceTippingSupported = as[0].equals("1");
			this.endOfDayTippingSupported = as[1].equals("1");
		} else {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.TippingSupported);
		}
	}
    
	// =========================================================================
	
	void setTerminalConfiguration(String s) throws TmsConfigurationException {
		
		// Rejects null or empty input, then parses. On a failed parse terminalConfiguration is
		// left null while the old string remains, so getTerminalConfiguration later parses the old
		// string again.
		if ((s == null) || (s.length() == 0)) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.TerminalConfigurationFormat);
		}
		
		this.terminalConfiguration = ApplicationRegistry.create(s);
		
		if (this.terminalConfiguration == null) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.TerminalConfigurationFormat);
		}
		
		this.terminalConfigurationString = s;
	}

	// =========================================================================

	String getTdol(String aid) {

		// The same lookup as getForceOnlineFor, over tdolSet.
		if (this.tdolSet != null) {

			int l = this.tdolSet.size();

			for (int a = 0; a < l; a++) {
				ValuePair p = this.tdolSet.elementAt(a);

				if (p.key.equals(aid)) {
					return p.value;
				}
			}

			if (aid.length() >= 10) {
				String front = aid.substring(0, 10);

				for (int a = 0; a < l; a++) {
					ValuePair p = this.tdolSet.elementAt(a);

					if (p.key.startsWith(front)) {
						return p.value;
					}
				}
			}
		}

		return this.defaultTdol;
	}

	// =========================================================================

    void clearCaKeysUpdateRequired() {
    	// Changes only this copy; the lowered flag reaches storage and the shared instance when
    	// save() runs.
    	this.caKeysUpdateRequired = false;
    }

    // =========================================================================


	void setTdolSet(String s) throws TmsConfigurationException {

		// The same "default|aid,value" parsing as setForceOnline, with each value checked as at
		// most 32 hex characters.
		int i = s.indexOf('|');

		this.tdolSet = new Vector<ValuePair>();

		if (i != -1) {
			// Default
			int a = 0;
			int l = i;

			String ss = s.substring(a, l);

			validateTdol(ss);

			this.defaultTdol = ss;

			// AID-specific values
			a = i + 1;
			i = s.indexOf('|', a);

			while (i != -1) {
				String sk = s.substring(a, i);

				int j = sk.indexOf(',');

				String k1 = sk.substring(0, j);
				String v1 = sk.substring(j + 1);
				validateTdol(v1);
				this.tdolSet.addElement(new ValuePair(k1, v1));

				a = i + 1;
				i = s.indexOf('|', a);
			}

			if (a < s.length()) {
				String sk = s.substring(a);

				int j = sk.indexOf(',');

				String k1 = sk.substring(0, j);
				String v1 = sk.substring(j + 1);
				validateTdol(v1);
				this.tdolSet.addElement(new ValuePair(k1, v1));
			}
		} else {
			validateTdol(s);
			this.defaultTdol = s;
		}
	}

	// =========================================================================

	byte[] getCaKeysBytes() throws IOException {
		
		// Null when no pin pad address is known, as for every readFile call.
		return readFile("caKeys", FileCategory.Configuration, null);
	}

	// =========================================================================

	String getDdol(String aid) {

		// The same lookup as getForceOnlineFor, over ddolSet.
		if (this.ddolSet != null) {

			int l = this.ddolSet.size();

			for (int a = 0; a < l; a++) {
				ValuePair p = this.ddolSet.elementAt(a);

				if (p.key.equals(aid)) {
					return p.value;
				}
			}

			if (aid.length() >= 10) {
				String front = aid.substring(0, 10);

				for (int a = 0; a < l; a++) {
					ValuePair p = this.ddolSet.elementAt(a);

					if (p.key.startsWith(front)) {
						return p.value;
					}
				}
			}
		}

		return this.defaultDdol;
	}
	
	// =========================================================================

	boolean isIccAppsUpdateRequired() {
		return this.iccAppsUpdateRequired;
	}

	// =========================================================================

    void clearIccAppsUpdateRequired() {
    	// Like clearCaKeysUpdateRequired, this takes effect in storage only after save().
    	this.iccAppsUpdateRequired = false;
    }

    // =========================================================================


	void setDdolSet(String s) throws TmsConfigurationException {

		// The same parsing as setTdolSet, with values checked by validateDdol.
		int i = s.indexOf('|');

		this.ddolSet = new Vector<ValuePair>();

		if (i != -1) {
			// Default
			int a = 0;
			int l = i;

			String ss = s.substring(a, l);

			validateDdol(ss);

			this.defaultDdol = ss;

			// AID-specific values
			a = i + 1;
			i = s.indexOf('|', a);

			while (i != -1) {
				String sk = s.substring(a, i);

				int j = sk.indexOf(',');

				String k1 = sk.substring(0, j);
				String v1 = sk.substring(j + 1);
				validateDdol(v1);
				this.ddolSet.addElement(new ValuePair(k1, v1));

				a = i + 1;
				i = s.indexOf('|', a);
			}

			if (a < s.length()) {
				String sk = s.substring(a);

				int j = sk.indexOf(',');

				String k1 = sk.substring(0, j);
				String v1 = sk.substring(j + 1);
				validateDdol(v1);
				this.ddolSet.addElement(new ValuePair(k1, v1));
			}
		} else {
			validateDdol(s);
			this.defaultDdol = s;
		}
	}

	// =========================================================================
	
	void setPosModeEntryCode(String s) throws TmsConfigurationException {

		// Accepts an empty string or exactly two characters, which must then pass the numeric
		// check.
		int len = s.length();

		if ((len != 0) && (len != 2)) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.PosModeEntryCode);
		}

		if (!CardEaseMobileUtils.isNumeric(s)) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.PosModeEntryCode);
		}

		this.posModeEntryCode = s;
	}

	// =========================================================================

	byte[] getIccAppsBytes() throws IOException {
		
		// Null when no pin pad address is known.
		return readFile("iccApps", FileCategory.Configuration, null);
	}
	
	// =========================================================================
	
	void setProcessType(String s) throws TmsConfigurationException {

		// Exactly one digit is required; there is no empty-string case.
		if (s.length() != 1) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.ProcessType);
		}

		if (!CardEaseMobileUtils.isNumeric(s)) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.ProcessType);
		}

		this.processType = s;
	}

	// =========================================================================

	boolean isLastTransactionTagsPresent() {
		
		// Reads storage on every call instead of caching, so it reflects the latest
		// saveLastTransactionTags from any copy.
		StorageManager eirStore = StorageManager.getInstance();
		String data = eirStore.getString("transaction_data", "lastTransactionICCTags", null);
		
		return ((data != null) && (data.length() > 0));
	}
	
	// =========================================================================

	Vector<ICCTag> getLastTransactionTags() {

		// Reverses saveLastTransactionTags: "9F02,000000001000|5F2A,0826" gives two ICCTags, split
		// on '|' and then at each entry's first comma. Absent or empty data returns null, not an
		// empty list.
		StorageManager eirStore = StorageManager.getInstance();
		String data = eirStore.getString("transaction_data", "lastTransactionICCTags", null);

		if ((data == null) || (data.length() == 0)) {
			return null;
		}
		
		Vector<ICCTag> result = new Vector<ICCTag>();
		
		int i;
		
		ICCTag tag;
		
		i = data.indexOf('|');
		
		if (i != -1) {
			int a = 0;
			
			while (i != -1) {
				String td = data.substring(a, i);
				
				int j = td.indexOf(',');
				
				String tid = td.substring(0, j);
				String ttext = td.substring(j + 1);
				
				result.add(new ICCTag(tid, ttext));
				
				a = i + 1;
				i = data.indexOf('|', a);
			}
			
			// A trailing '|' leaves nothing after the last separator, so the loop's results are
			// returned without an extra tag.
			if (a >= data.length()) {
				return result;
			}
			
			String td = data.substring(a);
			
			int j = td.indexOf(',');
			
			String tid = td.substring(0, j);
			String ttext = td.substring(j + 1);
			
			tag = new ICCTag(tid, ttext);
		} else {
			// A single entry with no '|' is split at its only comma.
			int j = data.indexOf(',');
			
			String tid = data.substring(0, j);
			String ttext = data.substring(j + 1);
			
			tag = new ICCTag(tid, ttext);
		}
		
		result.add(tag);
		return result;
	}

	// =========================================================================

	void setOutputDebugging(String s) throws TmsConfigurationException {

		// "Y", "N" or "", with an empty string meaning false.
		if (s.length() > 1) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.OutputDebugging);
		}

		if (s.length() == 1) {
			char c = s.charAt(0);

			if (c == 'Y') {
				this.outputDebugging = true;
			} else if (c == 'N') {
				this.outputDebugging = false;
			} else {
				throw new TmsConfigurationException(TmsConfigurationErrorCode.OutputDebugging);
			}
		} else {
			this.outputDebugging = false;
		}
	}
	
	// =========================================================================

	void setSimulateCommsFailure(String s) throws TmsConfigurationException {

		// "Y", "N" or "", with an empty string meaning false.
		if (s.length() > 1) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.SimulateCommsFailure);
		}

		if (s.length() == 1) {
			char c = s.charAt(0);

			if (c == 'Y') {
				this.simulateCommsFailure = true;
			} else if (c == 'N') {
				this.simulateCommsFailure = false;
			} else {
				throw new TmsConfigurationException(TmsConfigurationErrorCode.SimulateCommsFailure);
			}
		} else {
			this.simulateCommsFailure = false;
		}
	}
	
	// =========================================================================
	
    boolean isFullIccRefundsDisabled() {
    	// The inverse of fullIccRefundsSupported.
    	return !this.fullIccRefundsSupported;
    }
    
	// =========================================================================
	
    void setSignatureCaptureSupported(String s) throws TmsConfigurationException {
    	
    	// "Y", "N" or "", with an empty string meaning false.
    	if (s.length() > 1) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.SignatureCaptureSupported);
    	}

    	if (s.length() == 1) {
    		char c = s.charAt(0);
    		
    		if (c == 'Y') {
    			this.signatureCaptureSupported = true;
    		} else if (c == 'N') {
    			this.signatureCaptureSupported = false;
    		} else {
    			throw new TmsConfigurationException(TmsConfigurationErrorCode.SignatureCaptureSupported);
    		}
    	} else {
    		this.signatureCaptureSupported = false;
    	}
    }
    
	// =========================================================================
    
    byte[] getPinPadDisplayPromptsBytes() throws IOException {
    	
    	// Null when no pin pad address is known.
    	return readFile("PinPadDisplayPrompts", FileCategory.Configuration, null);
    }
    
	// =========================================================================

    PinpadVendor getPinpadVendor() {
    	
    	// The three ReaderDetector checks run in order and the first match wins. An empty or
    	// unmatched address gives Empty.
    	PinpadVendor result = PinpadVendor.Empty;
    	
    	String address = getPinpadAddress();
    	
        if (ReaderDetector.isMiuraFamily(address)) {
        	result = PinpadVendor.MIURA;
        } else if (ReaderDetector.isMptFamily(address)) {
        	result = PinpadVendor.THYRON;
        } else if (ReaderDetector.isDbpFamily(address)) {
        	result = PinpadVendor.DATECS;
        }
        
        return result;
    }
    
	// =========================================================================
    
    void setSignatureCheckRequired(String s) throws TmsConfigurationException {
    	
    	if (s.length() > 1) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.SignatureCheckRequired);
    	}

    	if (s.length() == 1) {
    		char c = s.charAt(0);
    		
    		if (c == 'Y') {
    			this.signatureCheckRequired = true;
    		} else if (c == 'N') {
    			this.signatureCheckRequired = false;
    		} else {
    			throw new TmsConfigurationException(TmsConfigurationErrorCode.SignatureCheckRequired);
    		}
    	} else {
    		// Unlike the other Y/N setters, an empty string turns the check on.
    		this.signatureCheckRequired = true;
    	}
    }
    
	// =========================================================================
    
    int getEmvFloorLimit() {
    	return this.emvFloorLimit;
    }
    
	// =========================================================================
    
    void setSignatureCheckRequiredWhenNoCvm(String s) throws TmsConfigurationException {
    	
    	// "Y", "N" or "", with an empty string meaning false.
    	if (s.length() > 1) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.SignatureCheckRequiredNoCvm);
    	}

    	if (s.length() == 1) {
    		char c = s.charAt(0);
    		
    		if (c == 'Y') {
    			this.signatureCheckRequiredWhenNoCvm = true;
    		} else if (c == 'N') {
    			this.signatureCheckRequiredWhenNoCvm = false;
    		} else {
    			throw new TmsConfigurationException(TmsConfigurationErrorCode.SignatureCheckRequiredNoCvm);
    		}
    	} else {
    		this.signatureCheckRequiredWhenNoCvm = false;
    	}
    }
    
	// =========================================================================
    
    int getMagstripeFloorLimit() {
    	return this.magstripeFloorLimit;
    }
    
	// =========================================================================
    
    void setNoCvmRefundsSupported(String s) throws TmsConfigurationException {
    	
    	// "Y", "N" or "". An empty string means false, although the load default is true.
    	if (s.length() > 1) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.NoCvmRefundsSupported);
    	}

    	if (s.length() == 1) {
    		char c = s.charAt(0);
    		
    		if (c == 'Y') {
    			this.noCvmRefundsSupported = true;
    		} else if (c == 'N') {
    			this.noCvmRefundsSupported = false;
    		} else {
    			throw new TmsConfigurationException(TmsConfigurationErrorCode.NoCvmRefundsSupported);
    		}
    	} else {
    		this.noCvmRefundsSupported = false;
    	}
    }
    
	// =========================================================================
    
    int getContactlessEmvFloorLimit() {
    	return this.contactlessEmvFloorLimit;
    }
    
	// =========================================================================
    
    void setRefundSignatureCheckRequired(String s) throws TmsConfigurationException {
    	
    	// Exactly seven characters split into four "0" or "1" flags, in the order icc refund,
    	// swipe refund, contactless icc, contactless magstripe. For example "1,0,0,1" sets the
    	// first and last. "10,0,0,0" fails on length.
    	if (s.length() != 7) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.RefundSignatureCheckRequired);
    	}
    	
    	String[] as = s.split(",");
    	
    	if (as.length != 4) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.RefundSignatureCheckRequired);
    	}
    	
    	for (String str : as) {
    		if (!(str.equals("0") || str.equals("1"))) {
    			throw new TmsConfigurationException(TmsConfigurationErrorCode.RefundSignatureCheckRequired);
    		}
    	}

    	this.iccRefundSignatureCheckRequired = as[0].equals("1");
    	this.swipeRefundSignatureCheckRequired = as[1].equals("1");
    	this.contactlessIccSignatureCheckRequired = as[2].equals("1");
    	this.contactlessMagstripeSignatureCheckRequired = as[3].equals("1");
    }
    
	// =========================================================================
    
    int getContactlessMagstripeFloorLimit() {
    	return this.contactlessMagstripeFloorLimit;
    }
    
	// =========================================================================
    
    void setConstraintChecks(String s) throws TmsConfigurationException {

    	// Accepts "" or one character 0-9 or A-F. Lowercase a-f is rejected.
    	if (s.length() > 1) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.ConstraintChecks);
    	}

    	if (s.length() == 1) {
    		char c = s.charAt(0);

    		if ((c < '0') || (c > '9')) {
    			if ((c < 'A') || (c > 'F')) {
    				throw new TmsConfigurationException(TmsConfigurationErrorCode.ConstraintChecks);
    			}
    		}
    	}
    	
    	this.constraintChecks = s;
    }
    
	// =========================================================================
    
    int getOfflineStoredRequestsLimit() {
    	return this.offlineStoredRequestsLimit;
    }
    
	// =========================================================================
    
    void setApplicationLatestVersion(String str) {
        this.applicationLatestVersion = str;
    }

    // =========================================================================
    
    int getOfflineAmountLimit() {
    	return this.offlineAmountLimit;
    }
    
	// =========================================================================
    
    void setApplicationGuiLatestVersion(String str) {
        this.applicationGuiLatestVersion = str;
    }
    
	// =========================================================================
    
    int getOfflineStorageLimit() {
    	return this.offlineStorageLimit;
    }
    
	// =========================================================================
    
    void setApplicationUpdateUrl(String str) {
        this.applicationUpdateUrl = str;
    }
    
	// =========================================================================
    
    int getOfflineRequestRetryPeriod() {
    	return this.offlineRequestRetryPeriod;
    }
    
	// =========================================================================
    
    void setLastTmsKernelVersion(String str) {
        this.lastTmsKernelVersion = str;
    }
    
	// =========================================================================

	public boolean areCashTransactionsSupported() {
		return this.cashSupported;
	}
	
	// =========================================================================

	public boolean areChequeTransactionsSupported() {
		return this.chequeSupported;
	}
	
	// =========================================================================
	
	public boolean areLinkedRefundsSupported() {
		return this.linkedRefundsSupported;
	}
	
	// =========================================================================
	
	public boolean areStandaloneRefundsSupported() {
		return this.standaloneRefundsSupported;
	}
	
	// =========================================================================

    void setKernelVersionOnPinpad(String str) {
        this.kernelVersionOnPinpad = str;
    }
    
	// =========================================================================

	boolean isOfflineAuthsSupported() {
		return this.offlineAuthsSupported;
	}
	
    // =========================================================================

    void setOperatorPin(String str) throws TmsConfigurationException {

        // Accepts "" or exactly four characters, which must then pass the numeric check.
        if ((str.length() != 0) && (str.length() != 4)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.OperatorPin);
        }

        if (!CardEaseMobileUtils.isNumeric(str)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.OperatorPin);
        }

        this.operatorPin = str;
    }
	
	// =========================================================================
	
    boolean isForcedAcceptanceSupported() {
    	return this.forcedAcceptanceSupported;
    }

    // =========================================================================

    int getMaximumAmount() {

    	// "-1" returns -1 without touching the currency. Any other text is converted by
    	// parseScaledInt with the currency's exponent, so currency must be set by then.
    	if (this.maximumAmount.equals("-1")) {
    		return -1;
    	}
    	
        return CardEaseMobileUtils.parseScaledInt(this.maximumAmount, this.currency.getExponent());
    }
    
	// =========================================================================

    void setOperatorPinRequiredForRefunds(String s) throws TmsConfigurationException {
    	
    	// Only the first comma-separated part counts and must be "Y" or "N"; later parts are
    	// ignored. "," splits into an empty array and is caught by the length test below.
    	if (s.length() < 1) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.OperatorPinRequiredForRefunds);
    	}
    	
    	String[] as = s.split(",");
    	
    	if (as.length < 1) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.OperatorPinRequiredForRefunds);
    	}
    	
    	String a1 = as[0];
    	
		if (a1.length() != 1) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.OperatorPinRequiredForRefunds);
		}
		
		if (!(a1.equals("Y") || a1.equals("N"))) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.OperatorPinRequiredForRefunds);
		}
		
		this.operatorPinRequiredForRefunds = a1.equals("Y");
    }
    
	// =========================================================================
	
    int getMinimumAmount() {
    	
    	// The same "-1" shortcut and currency-exponent conversion as getMaximumAmount.
    	if (this.minimumAmount.equals("-1")) {
    		return -1;
    	}
    	
    	return CardEaseMobileUtils.parseScaledInt(this.minimumAmount, this.currency.getExponent());
    }
    
	// =========================================================================

    void setOperatorPinRequiredForVerification(String s) throws TmsConfigurationException {
    	
    	// The first part must be "Y" or "N". With "Y", a second part gives the retry count, so
    	// "Y,3" turns verification on with 3 retries, and "N" turns it off and leaves the retry
    	// count unchanged.
    	if (s.length() < 1) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.OperatorPinRequiredForVerification);
    	}
    	
    	String[] as = s.split(",");
    	
    	if (as.length < 1) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.OperatorPinRequiredForVerification);
    	}
    	
    	String a1 = as[0];
    	
		if (a1.length() != 1) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.OperatorPinRequiredForVerification);
		}
		
		if (!(a1.equals("Y") || a1.equals("N"))) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.OperatorPinRequiredForVerification);
		}
		
		// The flag is set before the retry part is checked, so "Y,x" throws after verification has
		// already been turned on in this copy.
		this.operatorPinRequiredForVerification = a1.equals("Y");
		
		if (this.operatorPinRequiredForVerification) {
			// "Y" alone or "Y," is shorter than 3 characters and fails here. "Y,," passes this
			// test but splits to one part and fails the next.
			if (s.length() < 3) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.OperatorPinRequiredForVerification);
			}
			
			if (as.length < 2) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.OperatorPinRequiredForVerification);
			}
			
			String a2 = as[1];
			
			if (a2.length() < 1) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.OperatorPinRequiredForVerification);
			}
			
			try {
				// Any int parseInt accepts is stored, including 0 or a negative number.
				this.operatorPinVerificationRetries = Integer.parseInt(a2);
			} catch (NumberFormatException e) {
	    		throw new TmsConfigurationException(TmsConfigurationErrorCode.OperatorPinRequiredForVerification);
			}
		}
		
    }
    
	// =========================================================================

	void setLinkedRefundsSupported(String s) throws TmsConfigurationException {

		// "Y", "N" or "", with an empty string meaning false.
		if (s.length() > 1) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.LinkedRefundsSupported);
		}

		if (s.length() == 1) {
			char c = s.charAt(0);

			if (c == 'Y') {
				this.linkedRefundsSupported = true;
			} else if (c == 'N') {
				this.linkedRefundsSupported = false;
			} else {
				throw new TmsConfigurationException(TmsConfigurationErrorCode.LinkedRefundsSupported);
			}
		} else {
			this.linkedRefundsSupported = false;
		}
	}

	// =========================================================================

	boolean isEmvEnabled() {
		return this.emvEnabled;
	}
	
	// =========================================================================

	void setStandaloneRefundsSupported(String s) throws TmsConfigurationException {

		// "Y", "N" or "", with an empty string meaning false.
		if (s.length() > 1) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.StandaloneRefundsSupported);
		}

		if (s.length() == 1) {
			char c = s.charAt(0);

			if (c == 'Y') {
				this.standaloneRefundsSupported = true;
			} else if (c == 'N') {
				this.standaloneRefundsSupported = false;
			} else {
				throw new TmsConfigurationException(TmsConfigurationErrorCode.StandaloneRefundsSupported);
			}
		} else {
			this.standaloneRefundsSupported = false;
		}
	}
	
	// =========================================================================
	
	boolean isMagstripeEnabled () {
		return this.magstripeEnabled;
	}

	// =========================================================================

	void setCashSupported(String s) throws TmsConfigurationException {

		// "Y", "N" or "", with an empty string meaning false.
		if (s.length() > 1) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.CashSupported);
		}

		if (s.length() == 1) {
			char c = s.charAt(0);

			if (c == 'Y') {
				this.cashSupported = true;
			} else if (c == 'N') {
				this.cashSupported = false;
			} else {
				throw new TmsConfigurationException(TmsConfigurationErrorCode.CashSupported);
			}
		} else {
			this.cashSupported = false;
		}
	}
	
	// =========================================================================
	
	boolean isContactlessEnabled() {
		// True when either contactless kind from setCardDataInputCapability is on.
		return this.contactlessEmvEnabled || this.contactlessMagstripeEnabled;
	}
	
	// =========================================================================
	
	void setChequeSupported(String s) throws TmsConfigurationException {

		// "Y", "N" or "", with an empty string meaning false.
		if (s.length() > 1) {
			throw new TmsConfigurationException(TmsConfigurationErrorCode.ChequeSupported);
		}

		if (s.length() == 1) {
			char c = s.charAt(0);

			if (c == 'Y') {
				this.chequeSupported = true;
			} else if (c == 'N') {
				this.chequeSupported = false;
			} else {
				throw new TmsConfigurationException(TmsConfigurationErrorCode.ChequeSupported);
			}
		} else {
			this.chequeSupported = false;
		}
	}
	
	// =========================================================================
	
    boolean isMagstripeOnly() {
    	// True only for swipe on with chip and both contactless kinds off. The load defaults, with
    	// chip and swipe on, give false.
    	return (this.magstripeEnabled && !(this.emvEnabled || this.contactlessEmvEnabled || this.contactlessMagstripeEnabled));
    }
    
	// =========================================================================
	
    HashMap<String, String> getFileNameVersions(FileCategory category) {
    	
    	// The same address guard as readFile; otherwise StorageManager builds the map for the
    	// current vendor.
    	String address = getPinpadAddress();
    	
    	if ((address == null) || (address.length() < 1)) {
    		return null;
    	}
    	
    	HashMap<String, String> versions = new HashMap<String, String>();

        StorageManager eirStore = StorageManager.getInstance();
    	return eirStore.getFileNameVersionMap(category, getPinpadVendor());
    }
    
    // =========================================================================

    void saveLastRefundDetails(Transaction in) throws StorageException {

    	// As with saveLastTransactionDetails, the cache is updated before the write, so a failing
    	// write still leaves the new record in this copy.
    	this.lastRefundDetails = in;

    	StorageManager properties = StorageManager.getInstance();
        properties.setSerializable("transaction_details", "last_refund_details", in);
    }
    
	// =========================================================================
    
    void setTerminalRiskManagementDataSet(String s) throws TmsConfigurationException {

        // The same "default|aid,value" parsing as setForceOnline, with each value checked as at
        // most 16 hex characters, for example "ABCD|A000000004,1234".
        int i = s.indexOf('|');

        this.terminalRiskManagementDataSet = new Vector<ValuePair>();

        if (i != -1) {
            // Default
            int a = 0;
            int l = i;

            String ss = s.substring(a, l);

            validateTerminalRiskManagementData(ss);

            this.defaultTerminalRiskManagementData = ss;

            // AID-specific values
            a = i + 1;
            i = s.indexOf('|', a);

            while (i != -1) {
                String sk = s.substring(a, i);

                int j = sk.indexOf(',');

                String k1 = sk.substring(0, j);
                String v1 = sk.substring(j + 1);

                validateTerminalRiskManagementData(v1);

                this.terminalRiskManagementDataSet.addElement(new ValuePair(k1, v1));

                a = i + 1;
                i = s.indexOf('|', a);
            }

            if (a < s.length()) {
                String sk = s.substring(a);

                int j = sk.indexOf(',');

                String k1 = sk.substring(0, j);
                String v1 = sk.substring(j + 1);

                validateTerminalRiskManagementData(v1);

                this.terminalRiskManagementDataSet.addElement(new ValuePair(k1, v1));
            }
        } else {
            validateTerminalRiskManagementData(s);
            this.defaultTerminalRiskManagementData = s;
        }
    }
    
    // =========================================================================
    
    void setTransactionInProgress(Transaction in) {
    	// Held in memory only. save() does not write it to StorageManager, but copyFields carries
    	// it into the shared instance.
    	this.transactionInProgress = in;
    }

    // =========================================================================

    void setCountryCode(String str) throws TmsConfigurationException {

        // Exactly three characters that pass the numeric check, such as "826".
        if (str.length() != 3) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.CountryCode);
        }

        if (!CardEaseMobileUtils.isNumeric(str)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.CountryCode);
        }

        this.countryCode = str;
    }
    
    // =========================================================================

    Transaction getLastTransactionDetails() {

    	// Read lazily from storage. If nothing is stored the field stays null and the next call
    	// reads storage again.
    	if (this.lastTransactionDetails == null) {
    		StorageManager properties = StorageManager.getInstance();

    		this.lastTransactionDetails = (Transaction)properties.readSerializedValue("transaction_details",
    					"last_transaction_details");
    	}

    	return this.lastTransactionDetails;
    }
    
    // =========================================================================

    void setCurrency(String str) throws TmsConfigurationException {

        // Parses "numeric,alpha,exponent,symbol", for example "826,GBP,2,£": a 3-digit code, three
        // uppercase letters A-Z, one digit, then a non-empty symbol.
        try {
        	int i = str.indexOf(',');
        	
            String numericCode = str.substring(0, i);
            
            if (numericCode.length() != 3) {
                throw new TmsConfigurationException(TmsConfigurationErrorCode.Currency);
            } else if (!CardEaseMobileUtils.isNumeric(numericCode)) {
                throw new TmsConfigurationException(TmsConfigurationErrorCode.Currency);
            } else {
            	
            	int a = i + 1;
            	// With only three parts, this indexOf returns -1 and the substring for the
            	// exponent throws, which the catch turns into Currency.
            	i = str.indexOf(',', a);
            	
            	String alphaCode = str.substring(a, i);
            	
            	if (alphaCode.length() != 3) {
                    throw new TmsConfigurationException(TmsConfigurationErrorCode.Currency);
                }
            	
            	for (int j = 0; j < 3; j++) {
            		char ch = alphaCode.charAt(j);
            		
            		if ((ch < 'A') || (ch > 'Z')) {
                        throw new TmsConfigurationException(TmsConfigurationErrorCode.Currency);
            		}
            	}
            	
            	a = i + 1;
            	i = str.indexOf(',', a);
            	
            	String exponentText = str.substring(a, i);
            	
            	if (exponentText.length() != 1) {
                    throw new TmsConfigurationException(TmsConfigurationErrorCode.Currency);
            	}
            	
                if (!CardEaseMobileUtils.isNumeric(exponentText)) {
                    throw new TmsConfigurationException(TmsConfigurationErrorCode.Currency);
                }
                
            	a = i + 1;
            	
            	// The symbol is the rest of the string, so it may itself contain commas.
            	String symbol = str.substring(a);
            	
            	if (symbol.length() == 0) {
                    throw new TmsConfigurationException(TmsConfigurationErrorCode.Currency);
            	}
            	
            	int exponent = Integer.parseInt(exponentText);

                // The Currency is built only after every part passes, so a failure leaves the
                // previous currency unchanged.
                this.currency = new Currency(numericCode, symbol, alphaCode, exponent);
            }
        } catch (IndexOutOfBoundsException e) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.Currency);
        } catch (NumberFormatException e) {
        	throw new TmsConfigurationException(TmsConfigurationErrorCode.Currency);
        }
    }
    
    // =========================================================================

    Transaction getLastRefundDetails() {

    	// Read lazily like getLastTransactionDetails, from the last_refund_details key.
    	if (this.lastRefundDetails == null) {
    		StorageManager properties = StorageManager.getInstance();

    		this.lastRefundDetails = (Transaction)properties.readSerializedValue("transaction_details",
    					"last_refund_details");
    	}

    	return this.lastRefundDetails;
    }
    
    // =========================================================================

    void setMerchantCategoryCode(String str) throws TmsConfigurationException {

        // Exactly four characters that pass the numeric check.
        if (str.length() != 4) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.MerchantCategoryCode);
        }

        if (!CardEaseMobileUtils.isNumeric(str)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.MerchantCategoryCode);
        }

        this.merchantCategoryCode = str;
    }
    
    // =========================================================================

    Transaction getTransactionInProgress() {
    	return this.transactionInProgress;
    }
    
	// =========================================================================

    void setMerchantNameAddress(String str) throws TmsConfigurationException {

        // 1 to 100 printable ASCII characters.
        if ((str.length() < 1) || (str.length() > 100)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.MerchantNameAddress);
        }

        if (!CardEaseMobileUtils.isPrintableAscii(str)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.MerchantNameAddress);
        }

        this.merchantNameAddress = str;
    }
    
	// =========================================================================

    String getCountryCode() {
        return this.countryCode;
    }
    
    // =========================================================================

    void setReceiptCopyToSelf(String str) throws TmsConfigurationException {

        // "Y", "N" or "", with an empty string meaning false.
        if (str.length() > 1) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.ReceiptCopyToSelf);
        }

        if (str.length() == 1) {
            char c = str.charAt(0);

            if (c == 'Y') {
                this.receiptCopyToSelf = true;
            } else if (c == 'N') {
                this.receiptCopyToSelf = false;
            } else {
                throw new TmsConfigurationException(TmsConfigurationErrorCode.ReceiptCopyToSelf);
            }
        } else {
            this.receiptCopyToSelf = false;
        }
    }
    
    // =========================================================================

    public String getAmexMerchantIdentifier() {
        return this.amexMerchantIdentifier;
    }

    // =========================================================================

    public String getApplicationGuiLatestVersion() {
        return this.applicationGuiLatestVersion;
    }

    // =========================================================================

    public String getApplicationLatestVersion() {
        return this.applicationLatestVersion;
    }

    // =========================================================================

    public String getApplicationUpdateUrl() {
        return this.applicationUpdateUrl;
    }

    // =========================================================================

    public Currency getCurrency() {
        return this.currency;
    }

    // =========================================================================

    public String getDinersMerchantIdentifier() {
        return this.dinersMerchantIdentifier;
    }

    // =========================================================================

    public String getLiveCardEaseTerminalId() {
        return this.liveCardEaseTerminalId;
    }

    // =========================================================================

    public String getLiveTransactionKey() {
        return this.liveTransactionKey;
    }

    // =========================================================================

    public String getLiveWebMISPassword() {
        return this.liveWebMisPassword;
    }

    // =========================================================================

    public String getLiveWebMISUsername() {
        return this.liveWebMisUsername;
    }

    // =========================================================================

    public String getMerchantIdentifier() {
        return this.merchantIdentifier;
    }

    // =========================================================================

    public String getMerchantNameAddress() {
        return this.merchantNameAddress;
    }

    // =========================================================================

    public String getPinPadName() {
        return this.pinpadName;
    }

    // =========================================================================

    public String getPrinterName() {
    	return this.printerName;
    }

    // =========================================================================

    public ReceiptSourceEnum getReceiptSourceEmail() {

        // Maps the stored code; any number outside 0 to 3 falls back to Device.
        if (this.receiptSourceEmail == SOURCE_NONE) {
            return ReceiptSourceEnum.Neither;
        } else if (this.receiptSourceEmail == SOURCE_DEVICE) {
            return ReceiptSourceEnum.Device;
        } else if (this.receiptSourceEmail == SOURCE_CENTRAL) {
            return ReceiptSourceEnum.Central;
        } else if (this.receiptSourceEmail == SOURCE_BOTH) {
            return ReceiptSourceEnum.Both;
        }

        return ReceiptSourceEnum.Device;
    }

    // =========================================================================

    public ReceiptSourceEnum getReceiptSourceSms() {

        if (this.receiptSourceSms == SOURCE_NONE) {
            return ReceiptSourceEnum.Neither;
        } else if (this.receiptSourceSms == SOURCE_DEVICE) {
            return ReceiptSourceEnum.Device;
        } else if (this.receiptSourceSms == SOURCE_CENTRAL) {
            return ReceiptSourceEnum.Central;
        } else if (this.receiptSourceSms == SOURCE_BOTH) {
            return ReceiptSourceEnum.Both;
        }

        return ReceiptSourceEnum.Device;
    }

    // =========================================================================

    public String getTestCardEaseTerminalId() {
        return this.testCardEaseTerminalId;
    }

    // =========================================================================

    public String getTestTransactionKey() {
        return this.testTransactionKey;
    }

    // =========================================================================

    public String getTestWebMISPassword() {
        return this.testWebMisPassword;
    }

    // =========================================================================

    public String getTestWebMISUsername() {
        return this.testWebMisUsername;
    }

    // =========================================================================

    public String getWebMisEmailAddress() {
        return this.webMisEmail;
    }

    // =========================================================================

    public String getWebMisUrl() {
        return this.webMisUrl;
    }

    // =========================================================================

    String getReceiptHeader() {
        return this.receiptHeader;
    }

    // =========================================================================

    void setReceiptHeader(String text) {
        this.receiptHeader = text;
    }

    // =========================================================================

    void setReceiptFooter(String text) {
        this.receiptFooter = text;
    }

    // =========================================================================

    boolean isReceiptCopyToSelf() {
        return this.receiptCopyToSelf;
    }

    // =========================================================================

    public boolean isApplicationUpdateRequired() {
        // Reads TmsProperties, not any field of this copy.
        return TmsProperties.getInstance().isApplicationUpdateRequired();
    }

    // =========================================================================

    public CardEaseMobileTippingEnum isGratuitySupportAvailable() {
    	
    	// The two tipping flags give Both, OnDevice, EndOfDay or None.
    	if (this.onDeviceTippingSupported && this.endOfDayTippingSupported) {
    		return CardEaseMobileTippingEnum.Both;
    	} else if (this.onDeviceTippingSupported) {
    		return CardEaseMobileTippingEnum.OnDevice;
    	} else if (this.endOfDayTippingSupported) {
    		return CardEaseMobileTippingEnum.EndOfDay;
    	} else {
    	
    		return CardEaseMobileTippingEnum.None;
    	}
    }

    // =========================================================================

    public boolean isLiveMode() {
        return this.liveMode;
    }

    // =========================================================================

    public boolean isOfflineProcessingSupported() {
        return this.offlineProcessingSupported;
    }

    // =========================================================================

    public boolean isOperatorPinRequiredForRefunds() {
        return this.operatorPinRequiredForRefunds;
    }

    // =========================================================================

    public boolean isTerminalEnabled() {
        // Also delegates to TmsProperties, so saving this object does not change the answer.
        return TmsProperties.getInstance().isTerminalState();
    }

    // =========================================================================

    public boolean isTransactionHistorySetUp() {
    	
    	// Needs SOAP credentials plus a non-empty username and password for the mode in force.
    	// Changing liveMode can flip the answer without touching any credential.
    	if (!isTransactionHistorySupported()) {
    		return false;
    	}
    	
    	if (this.liveMode) {
    		return (this.liveWebMisUsername != null) && (this.liveWebMisUsername.length() > 0) &&
    			   (this.liveWebMisPassword != null) && (this.liveWebMisPassword.length() > 0);
    	} else {
    		return (this.testWebMisUsername != null) && (this.testWebMisUsername.length() > 0) &&
    			   (this.testWebMisPassword != null) && (this.testWebMisPassword.length() > 0);
    	}
    }

    // =========================================================================

    public boolean isTransactionHistorySupported() {
        // Empty strings count as present here; only null fails.
        return ((this.soapUsername != null) && (this.soapPassword != null));
    }

    // =========================================================================

	public boolean isValidHomeNetworkIdentity(Context ctx) {
		
		// With no prefixes configured, any SIM passes.
		if ((this.validHomeNetworkIdentities == null) || (this.validHomeNetworkIdentities.size() == 0)) {
			return true;
		}
		
		String networkIdentity = SimInfo.getHomeNetworkIdentity(ctx);
		
		// Each stored value is a prefix: with the list ["12345"], the identity "123456" matches.
		// An empty identity fails whenever prefixes exist.
		if (networkIdentity.length() > 0) {
			for (String vnp : this.validHomeNetworkIdentities) {
				if (networkIdentity.startsWith(vnp)) {
					return true;
				}
			}
			
			return false;
		} else {
			return false;
		}
	}
	
    // =========================================================================

    String getReceiptFooter() {
       return this.receiptFooter;
    }

    // =========================================================================

    void setEmailAddresses(String emailAddresses) {
    	
    	// Splits on commas without checking addresses. An empty string gives an empty list, "a,,b"
    	// keeps an empty middle entry, and a trailing comma adds nothing.
    	this.emailAddresses = new Vector<String>();
    	
    	int a = 0;
    	int i = emailAddresses.indexOf(',');
    	
    	while (i != -1) {
    		String address = emailAddresses.substring(a, i);
    		this.emailAddresses.addElement(address);
    		
    		a = i + 1;
    		i = emailAddresses.indexOf(',', a);
    	}
    	
    	if (a < emailAddresses.length()) {
    		String address = emailAddresses.substring(a);
    		this.emailAddresses.addElement(address);
    	}
    }

    // =========================================================================

    String getMerchantCategoryCode() {
       return this.merchantCategoryCode;
    }

    // =========================================================================

    void setWebMisEmailAddress(String email) throws TmsConfigurationException {

        // Only the length is checked, up to 320 characters; an empty string is accepted.
        if (email.length() > 320) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.WebmisEmailAddress);
        }

        this.webMisEmail = email;
    }

    // =========================================================================

    Vector<String> getEmailAddresses() {
        return this.emailAddresses;
    }

    // =========================================================================

    void setSoapUsername(String username) throws TmsConfigurationException {

        // Null throws. Empty flags a history reset but keeps the previous username. A username
        // over 50 characters throws, reported as SOAPUsername.
        if (username == null) {
        	throw new TmsConfigurationException(TmsConfigurationErrorCode.SOAPUsername);
        } else if (username.length() == 0) {
        	this.transactionHistoryReset = true;
        } else if (username.length() > 50) {
        	throw new TmsConfigurationException(TmsConfigurationErrorCode.SOAPUsername);
        } else {
            this.transactionHistoryReset = true;
            this.soapUsername = username;
        }
    }

    // =========================================================================

    String getCardEaseTerminalId() {

        // Picks the live or test id by liveMode at call time.
        if (this.liveMode) {
            return this.liveCardEaseTerminalId;
        }

        return this.testCardEaseTerminalId;
    }

    // =========================================================================

    void setSoapPassword(String password) throws TmsConfigurationException {

        // The same pattern as setSoapUsername, with isValidPassword in place of the length limit.
        if (password == null) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.SOAPPassword);
        } else if (password.length() == 0) {
            this.transactionHistoryReset = true;
        } else if (!CardEaseMobileUtils.isValidPassword(password)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.SOAPPassword);
        } else {
            this.transactionHistoryReset = true;
            this.soapPassword = password;
        }
    }

    // =========================================================================

    String getTransactionKey() {

        // Picks the live or test key by liveMode.
        if (this.liveMode) {
            return this.liveTransactionKey;
        }

        return this.testTransactionKey;
    }

    // =========================================================================

    void setServerUrl(String url) {
        this.serverUrl = url;
    }

    // =========================================================================

    String getSoapUsername() {
        return this.soapUsername;
    }

    // =========================================================================

    void setWebMisUrl(String url) {
        this.webMisUrl = url;
    }

    // =========================================================================

    String getSoapPassword() {
        return this.soapPassword;
    }

    // =========================================================================

    void setServerTimeout(String str) throws TmsConfigurationException {

        // Any non-negative int is accepted; text that is not an int, or is out of int range, gives
        // ServerTimeout.
        int num = 0;

        try {
            num = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.ServerTimeout);
        }

        if (num < 0) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.ServerTimeout);
        }

        this.serverTimeout = num;
    }
    
    // =========================================================================

    String getServerUrl() {
        return this.serverUrl;
    }

    // =========================================================================

    void setTerminalSerialNumber(String str) throws TmsConfigurationException {

        // Exactly 8 printable ASCII characters.
        if (str.length() != 8) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.TerminalSerialNumber);
        }

        if (!CardEaseMobileUtils.isPrintableAscii(str)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.TerminalSerialNumber);
        }

        this.terminalSerialNumber = str;
    }

    // =========================================================================

    int getServerTimeout() {
        return this.serverTimeout;
    }

    // =========================================================================

    void setTerminalType(String str) throws TmsConfigurationException {

        // Exactly two characters that pass the numeric check.
        if (str.length() != 2) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.TerminalType);
        }

        if (!CardEaseMobileUtils.isNumeric(str)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.TerminalType);
        }

        this.terminalType = str;
    }
    
    // =========================================================================

    String getTerminalSerialNumber() {
        return this.terminalSerialNumber;
    }

    // =========================================================================

    void setTerminalCapabilities(String str) throws TmsConfigurationException {

        // Exactly 6 hex characters.
        if (str.length() != 6) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.TerminalCapabilities);
        }

        if (!CardEaseMobileUtils.isHexString(str)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.TerminalCapabilities);
        }

        this.terminalCapabilities = str;
    }

    // =========================================================================

    public void save() throws StorageException {

        // Copy to the shared instance
    	synchronized (CardEaseMobileProperties.class) {
    		// The shared instance is updated first, under the class lock, so a fetch() running
    		// after this block sees the new values even while the storage writes below are still
    		// running.
    		if (instance != null) {
    			copyFields(this, instance);
    		}
    	}

        TmsProperties tProps = TmsProperties.getInstance();
        
        // configChanged is consumed here: TmsProperties is told a full update is needed and the
        // flag is cleared on this copy.
        if (this.configChanged) {
            tProps.markFullConfigUpdateRequired();
            this.configChanged = false;
        }

        // TmsProperties is saved whether or not configChanged was set.
        tProps.save();
        
        if (this.transactionHistoryReset) {
        	// Raised by credential and live-mode changes, as well as by the SOAP setters; it drops
        	// the current SOAPTransactionHistory.
        	SOAPTransactionHistory.dispose();
        }
        
        // Save to StorageManager
        StorageManager properties = StorageManager.getInstance();
        // All the writes below are made between beginTransaction and the
        // setTransactionSuccessful/endTransaction pair at the end.
        properties.beginTransaction();

        properties.setBoolean("properties", "liveMode", this.liveMode);
        properties.setString("properties", "testCardEaseTerminalId", this.testCardEaseTerminalId);
        properties.setString("properties", "testTransactionKey", this.testTransactionKey);
        properties.setString("properties", "liveCardEaseTerminalId", this.liveCardEaseTerminalId);
        properties.setString("properties", "liveTransactionKey", this.liveTransactionKey);
        properties.setString("properties", "testWebMISUsername", this.testWebMisUsername);
        properties.setString("properties", "testWebMISPassword", this.testWebMisPassword);
        properties.setString("properties", "liveWebMISUsername", this.liveWebMisUsername);
        properties.setString("properties", "liveWebMISPassword", this.liveWebMisPassword);

        properties.setString("properties", "serverUrl", this.serverUrl);

        properties.setString("properties", "webMisUrl", this.webMisUrl);
        properties.setString("properties", "webMisEmail", this.webMisEmail);

        properties.setInt("properties", "serverTimeout", this.serverTimeout);

        properties.setBoolean("properties", "receiptCopyToSelf", this.receiptCopyToSelf);
        properties.setString("properties", "receiptHeader", this.receiptHeader);
        properties.setString("properties", "receiptFooter", this.receiptFooter);

        // The e-mail list, currency and ICC entries use typed StorageManager setters that pair
        // with the typed getters in the constructor.
        properties.setEmailAddresses("properties", this.emailAddresses);

        properties.setString("properties", "countryCode", this.countryCode);

        properties.setCurrency("properties", this.currency);

        properties.setString("properties", "merchantCategoryCode", this.merchantCategoryCode);
        properties.setString("properties", "merchantNameAddress", this.merchantNameAddress);

        properties.setString("properties", "constraintChecks", this.constraintChecks);

        properties.setString("properties", "terminalSerialNumber", this.terminalSerialNumber);
        properties.setString("properties", "terminalType", this.terminalType);
        properties.setString("properties", "terminalCapabilities", this.terminalCapabilities);
        properties.setString("properties", "terminalAdditionalCapabilities", this.terminalAdditionalCapabilities);
        properties.setString("properties", "transactionCategoryCode", this.transactionCategoryCode);

        properties.setString("properties", "timeOut1", this.timeOut1);
        properties.setString("properties", "timeOut2", this.timeOut2);
        properties.setString("properties", "timeOut3", this.timeOut3);
        
        properties.setString("properties", "terminalLanguage", this.terminalLanguage);

        properties.setString("properties", "acquirerIdentifier", this.acquirerIdentifier);
        properties.setString("properties", "terminalIdentifier", this.terminalIdentifier);
        properties.setString("properties", "merchantIdentifier", this.merchantIdentifier);

        properties.setString("properties", "amexAcquirerIdentifier", this.amexAcquirerIdentifier);
        properties.setString("properties", "amexTerminalIdentifier", this.amexTerminalIdentifier);
        properties.setString("properties", "amexMerchantIdentifier", this.amexMerchantIdentifier);

        properties.setString("properties", "dinersAcquirerIdentifier", this.dinersAcquirerIdentifier);
        properties.setString("properties", "dinersTerminalIdentifier", this.dinersTerminalIdentifier);
        properties.setString("properties", "dinersMerchantIdentifier", this.dinersMerchantIdentifier);
        
        properties.setApplicationEntries("properties", this.iccTacEntries);
        
        properties.setString("properties", "defaultForceOnline", this.defaultForceOnline);
        // Lists are passed exactly as held, including null when nothing was ever set or stored.
        properties.setKeyValuePairs("properties", "forceOnlineSet", this.forceOnlineSet);

        properties.setString("properties", "defaultRandomTargetPercentage", this.defaultRandomTargetPercentage);
        properties.setKeyValuePairs("properties", "randomTargetPercentageSet", this.randomTargetPercentageSet);

        properties.setString("properties", "defaultMaxRandomTargetPercentage", this.defaultMaxRandomTargetPercentage);
        properties.setKeyValuePairs("properties", "maxRandomTargetPercentageSet", this.maxRandomTargetPercentageSet);

        properties.setString("properties", "defaultRandomThresholdValue", this.defaultRandomThresholdValue);
        properties.setKeyValuePairs("properties", "randomThresholdValueSet", this.randomThresholdValueSet);

        properties.setString("properties", "defaultFloorLimit", this.defaultFloorLimit);
        properties.setKeyValuePairs("properties", "floorLimitSet", this.floorLimitSet);

        properties.setString("properties", "defaultTdol", this.defaultTdol);
        properties.setKeyValuePairs("properties", "tdolSet", this.tdolSet);

        properties.setString("properties", "defaultDdol", this.defaultDdol);
        properties.setKeyValuePairs("properties", "ddolSet", this.ddolSet);

        properties.setString("properties", "posModeEntryCode", this.posModeEntryCode);
        properties.setString("properties", "processType", this.processType);

        properties.setBoolean("properties", "signatureCaptureSupported", this.signatureCaptureSupported);

        properties.setBoolean("properties", "signatureCheckRequired", this.signatureCheckRequired);
        properties.setBoolean("properties", "signatureCheckRequiredWhenNoCvm", this.signatureCheckRequiredWhenNoCvm);
        properties.setBoolean("properties", "noCvmRefundsSupported", this.noCvmRefundsSupported);

        properties.setString("properties", "defaultTerminalRiskManagementData", this.defaultTerminalRiskManagementData);
        properties.setKeyValuePairs("properties", "terminalRiskManagementDataSet", this.terminalRiskManagementDataSet);

        properties.setBoolean("properties", "outputDebugging", this.outputDebugging);
        properties.setBoolean("properties", "simulateCommsFailure", this.simulateCommsFailure);

        properties.setString("properties", "applicationLatestVersion", this.applicationLatestVersion);
        properties.setString("properties", "applicationGuiLatestVersion", this.applicationGuiLatestVersion);
        properties.setString("properties", "applicationUpdateUrl", this.applicationUpdateUrl);

        properties.setString("properties", "pinpadName", this.pinpadName);
        properties.setString("properties", "lastTmsKernelVersion", this.lastTmsKernelVersion);
        properties.setString("properties", "kernelVersionOnPinpad", this.kernelVersionOnPinpad);
        properties.setString("properties", "printerName", this.printerName);
        properties.setString("properties", "operatorPin", this.operatorPin);

        properties.setBoolean("properties", "linkedRefundsSupported", this.linkedRefundsSupported);
        properties.setBoolean("properties", "standaloneRefundsSupported", this.standaloneRefundsSupported);

        properties.setBoolean("properties", "requireCaKeysUpdate", this.caKeysUpdateRequired);
        properties.setBoolean("properties", "requireIccAppsUpdate", this.iccAppsUpdateRequired);

        properties.setStrings("properties", "validHomeNetworkIdentities", this.validHomeNetworkIdentities);

        properties.setInt("properties", "receiptSourceEmail", this.receiptSourceEmail);
        properties.setInt("properties", "receiptSourceSms", this.receiptSourceSms);

        properties.setBoolean("properties", "fullIccRefundsSupported", this.fullIccRefundsSupported);
        properties.setString("properties", "phoneNumberTrunkPrefix", this.phoneNumberTrunkPrefix);
        properties.setString("properties", "phoneNumberInternationalCallingCode", this.phoneNumberInternationalCallingCode);
        
        properties.setBoolean("properties", "iccRefundSignatureCheckRequired", this.iccRefundSignatureCheckRequired);
        properties.setBoolean("properties", "swipeRefundSignatureCheckRequired", this.swipeRefundSignatureCheckRequired);
        properties.setBoolean("properties", "contactlessIccSignatureCheckRequired", this.contactlessIccSignatureCheckRequired);
        properties.setBoolean("properties", "contactlessMagstripeSignatureCheckRequired", this.contactlessMagstripeSignatureCheckRequired);
        
        properties.setBoolean("properties", "operatorPinRequiredForVerification", this.operatorPinRequiredForVerification);
        properties.setBoolean("properties", "operatorPinRequiredForRefunds", this.operatorPinRequiredForRefunds);
        properties.setInt("properties", "operatorPinForVerificationNumberOfRetries", this.operatorPinVerificationRetries);
        
        properties.setBoolean("properties", "cashSupported", this.cashSupported);
        properties.setBoolean("properties", "chequeSupported", this.chequeSupported);

        properties.setString("properties", "soapUsername", this.soapUsername);
        properties.setString("properties", "soapPassword", this.soapPassword);
        
        properties.setBoolean("properties", "offlineProcessingSupported", this.offlineProcessingSupported);

        properties.setInt("properties", "contactlessEmvFloorLimit", this.contactlessEmvFloorLimit);
        properties.setInt("properties", "contactlessMagstripeFloorLimit", this.contactlessMagstripeFloorLimit);
        
        properties.setInt("properties", "magstripeFloorLimit", this.magstripeFloorLimit);
        properties.setInt("properties", "emvFloorLimit", this.emvFloorLimit);
        
        properties.setInt("properties", "offlineStoredRequestsLimit", this.offlineStoredRequestsLimit);
        properties.setInt("properties", "offlineAmountLimit", this.offlineAmountLimit);
        
        properties.setInt("properties", "offlineStorageLimit", this.offlineStorageLimit);
        properties.setInt("properties", "offlineRequestRetryPeriod", this.offlineRequestRetryPeriod);
        
        properties.setBoolean("properties", "offlineAuthsSupported", this.offlineAuthsSupported);
        
        properties.setBoolean("properties", "forcedAcceptanceSupported", this.forcedAcceptanceSupported);
        
        properties.setString("properties", "maximumAmount", this.maximumAmount);
        properties.setString("properties", "minimumAmount", this.minimumAmount);
        
        properties.setBoolean("properties", "emvEnabled", this.emvEnabled);
        properties.setBoolean("properties", "magstripeEnabled", this.magstripeEnabled);
        properties.setBoolean("properties", "contactlessEmvEnabled", this.contactlessEmvEnabled);
        properties.setBoolean("properties", "contactlessMagstripeEnabled", this.contactlessMagstripeEnabled);
        
        properties.setBoolean("properties", "magstripeCreditSupported", this.magstripeCreditSupported);
        properties.setBoolean("properties", "magstripeDebitSupported", this.magstripeDebitSupported);
        
        properties.setBoolean("properties", "partialApprovalsSupported", this.partialApprovalsSupported);
        properties.setBoolean("properties", "partialApprovalsAutoconfirmSupported", this.partialApprovalsAutoconfirmSupported);
        
        // Only the merchant account and terminal configuration strings are written; the parsed
        // objects are rebuilt from them on demand.
        properties.setString("properties", "merchantAccountsString", this.merchantAccountsString);
        
        properties.setString("properties", "testReceiptSelectorAcquirerOverride", this.testReceiptAcquirerOverride);
        properties.setString("properties", "testReceiptSelectorProviderOverride", this.testReceiptProviderOverride);

        properties.setBoolean("properties", "endOfDayTippingSupported", this.endOfDayTippingSupported);
        properties.setBoolean("properties", "onDeviceTippingSupported", this.onDeviceTippingSupported);
        
        properties.setString("properties", "terminalConfigurationString", this.terminalConfigurationString);

        properties.setTransactionSuccessful();
        properties.endTransaction();
    }

    // =========================================================================

    public void setLiveCardEaseTerminalId(String terminalId) throws PropertyFormatException {

        // Validated first. configChanged is raised only for a real change made while in live mode;
        // the same value, or any change in test mode, leaves it alone.
        if (!CardEaseMobileUtils.isValidTerminalID(terminalId)) {
            throw new PropertyFormatException(PropertyFormatErrorCode.LiveCardEaseTerminalId);
        }

        if (!this.liveCardEaseTerminalId.equals(terminalId)) {
        	
        	if (this.liveMode) {
        		this.configChanged = true;
        	}
        	
            this.liveCardEaseTerminalId = terminalId;
        }
    }

    // =========================================================================

    public void setLiveMode(boolean mode) {

        // A real change raises both flags, so save() asks for a full configuration update and
        // drops the transaction history.
        if (this.liveMode != mode) {
        	this.configChanged = true;
        	this.transactionHistoryReset = true;
        }

        this.liveMode = mode;
    }

    // =========================================================================

    public void setLiveTransactionKey(String key) throws PropertyFormatException {

        // The same rule as setLiveCardEaseTerminalId: a changed key raises configChanged only in
        // live mode.
        if (!CardEaseMobileUtils.isValidTransactionKey(key)) {
            throw new PropertyFormatException(PropertyFormatErrorCode.LiveTransactionKey);
        }

        if (!this.liveTransactionKey.equals(key)) {
        	
        	if (this.liveMode) {
        		this.configChanged = true;
        	}
        	
            this.liveTransactionKey = key;
        }
    }

    // =========================================================================

    public void setLiveWebMISPassword(String password) throws PropertyFormatException {

        // In live mode the history reset is raised even when the password is unchanged.
        if (!CardEaseMobileUtils.isValidPassword(password)) {
            throw new PropertyFormatException(PropertyFormatErrorCode.LiveWebMISPassword);
        }

        if (this.liveMode) {
            this.transactionHistoryReset = true;
        }

        this.liveWebMisPassword = password;
    }

    // =========================================================================

    public void setLiveWebMISUsername(String username) throws PropertyFormatException {

        // The username must be a valid e-mail address; the history reset follows the same
        // live-mode rule as the password setter.
        if (!CardEaseMobileUtils.isValidEmailAddress(username)) {
            throw new PropertyFormatException(PropertyFormatErrorCode.LiveWebMISUsername);
        }

        if (this.liveMode) {
            this.transactionHistoryReset = true;
        }

        this.liveWebMisUsername = username;
    }

    // =========================================================================

    /** Names the connected pin pad as the device reports itself, without a pairing check. */
    void setPinPadName(String name) {
        this.pinpadName = name;
    }

    // =========================================================================

    public void setPinPad(String name) throws PropertyFormatException {

    	// Null or empty is reported as PinpadNotPaired.
    	if ((name == null) || (name.length() <= 0)) {
        	throw new PropertyFormatException(PropertyFormatErrorCode.PinpadNotPaired);
    	}
    	
    	// An unchanged name returns before any pairing check, so no flags are raised.
    	if (this.pinpadName.equals(name)) {
    		// No change
    		return;
    	}
    	
    	// First, try to match the name against paired Bluetooth PIN-pads
    	String[] pairedPinPads = CardEaseMobile.getInstance().getPairedPinPads();
    	
    	for (int a = 0; a < pairedPinPads.length; a++) {
    		if (pairedPinPads[a].equals(name)) {
    			this.configChanged = true;
    			// A new pin pad clears both kernel version strings and the USB address and raises
    			// configChanged.
    			this.kernelVersionOnPinpad = "";
    			this.lastTmsKernelVersion = "";
    			
    			this.pinpadName = name;
    			this.usbPinpadAddress = "";
    			
    			return;
    		}
    	}
    	
    	// Second, try to match the name against connected USB PIN-pads
    	if (CardEaseMobile.getInstance().getUsbPinPads().containsKey(name)) {
			// The USB branch makes the same resets as the paired branch.
			this.pinpadName = name;
			this.configChanged = true;
			
			this.kernelVersionOnPinpad = "";
			this.lastTmsKernelVersion = "";
			
			this.usbPinpadAddress = "";
			
			return;
    	}
    	
    	// Third, throw an exception to say that the device was not matched
    	throw new PropertyFormatException(PropertyFormatErrorCode.PinpadNotPaired);
    }

    // =========================================================================

    public void setPrinter(String name) throws PropertyFormatException {
    	
    	// Null or empty is reported as PrinterNotPaired.
    	if ((name == null) || (name.length() <= 0)) {
        	throw new PropertyFormatException(PropertyFormatErrorCode.PrinterNotPaired);
    	}

    	// Try to match the name against paired Bluetooth printers
    	String[] pairedPrinters = CardEaseMobile.getInstance().getPairedPrinters();
    	
    	for (int a = 0; a < pairedPrinters.length; a++) {
    		if (pairedPrinters[a].equals(name)) {
    			// A paired but unchanged name returns without raising configChanged.
    			if (!this.printerName.equals(name)) {
    				this.configChanged = true;
    				this.printerName = name;
    			}
    			
    			return;
    		}
    	}
    	
    	// At this point, it has not been matched against a known Bluetooth printer
    	throw new PropertyFormatException(PropertyFormatErrorCode.PrinterNotPaired);
    }

    // =========================================================================

    public void setTestCardEaseTerminalId(String terminalId) throws PropertyFormatException {

        // In test mode a changed id raises configChanged; in live mode it is stored quietly.
        if (!CardEaseMobileUtils.isValidTerminalID(terminalId)) {
            throw new PropertyFormatException(PropertyFormatErrorCode.TestCardEaseTerminalId);
        }

        if (!this.testCardEaseTerminalId.equals(terminalId)) {
        	
        	if (!this.liveMode) {
        		this.configChanged = true;
        	}
        	
            this.testCardEaseTerminalId = terminalId;
        }
    }

    // =========================================================================

    public void setTestTransactionKey(String key) throws PropertyFormatException {

        // Mirrors setTestCardEaseTerminalId for the key.
        if (!CardEaseMobileUtils.isValidTransactionKey(key)) {
            throw new PropertyFormatException(PropertyFormatErrorCode.TestTransactionKey);
        }

        if (!this.testTransactionKey.equals(key)) {
        	
        	if (!this.liveMode) {
        		this.configChanged = true;
        	}
        	
            this.testTransactionKey = key;
        }
    }

    // =========================================================================

    public void setTestWebMISPassword(String password) throws PropertyFormatException {

        // In test mode the history reset is raised even when the password is unchanged.
        if (!CardEaseMobileUtils.isValidPassword(password)) {
            throw new PropertyFormatException(PropertyFormatErrorCode.TestWebMISPassword);
        }

        if (!this.liveMode) {
            this.transactionHistoryReset = true;
        }

        this.testWebMisPassword = password;
    }

    // =========================================================================

    public void setTestWebMISUsername(String username) throws PropertyFormatException {

        // The username must be a valid e-mail address; the reset is raised only in test mode.
        if (!CardEaseMobileUtils.isValidEmailAddress(username)) {
            throw new PropertyFormatException(PropertyFormatErrorCode.TestWebMISUsername);
        }

        if (!this.liveMode) {
            this.transactionHistoryReset = true;
        }

        this.testWebMisUsername = username;
    }
    
	// =========================================================================

    String getTerminalType() {
        return this.terminalType;
    }

    // =========================================================================

    void setTerminalAdditionalCapabilities(String str) throws TmsConfigurationException {

        // Exactly 10 hex characters.
        if (str.length() != 10) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.TerminalAdditionalCapabilities);
        }

        if (!CardEaseMobileUtils.isHexString(str)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.TerminalAdditionalCapabilities);
        }

        this.terminalAdditionalCapabilities = str;
    }

    // =========================================================================

    String getTerminalCapabilities() {
        return this.terminalCapabilities;
    }

    // =========================================================================

    void setTransactionCategoryCode(String str) throws TmsConfigurationException {

        // Accepts "" or one printable ASCII character.
        int len = str.length();

        if ((len != 0) && (len != 1)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.TransactionCategoryCode);
        }

        if (!CardEaseMobileUtils.isPrintableAscii(str)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.TransactionCategoryCode);
        }

        this.transactionCategoryCode = str;
    }

    // =========================================================================

    String getTerminalAdditionalCapabilities() {
        return this.terminalAdditionalCapabilities;
    }

    // =========================================================================

    void setTimeOut1(String str) throws TmsConfigurationException {

        // At most four characters that pass the numeric check. The same rule applies to
        // setTimeOut2 and setTimeOut3.
        if (str.length() > 4) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.TimeOut1);
        }

        if (!CardEaseMobileUtils.isNumeric(str)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.TimeOut1);
        }

        this.timeOut1 = str;
    }

    // =========================================================================

    String getTransactionCategoryCode() {
        return this.transactionCategoryCode;
    }

    // =========================================================================

    void setTimeOut2(String str) throws TmsConfigurationException {

        // The same rule as setTimeOut1.
        if (str.length() > 4) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.TimeOut2);
        }

        if (!CardEaseMobileUtils.isNumeric(str)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.TimeOut2);
        }

        this.timeOut2 = str;
    }

    // =========================================================================

    String getTimeOut1() {
        return this.timeOut1;
    }

    // =========================================================================

    void setTimeOut3(String str) throws TmsConfigurationException {

        // The same rule as setTimeOut1.
        if (str.length() > 4) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.TimeOut3);
        }

        if (!CardEaseMobileUtils.isNumeric(str)) {
            throw new TmsConfigurationException(TmsConfigurationErrorCode.TimeOut3);
        }

        this.timeOut3 = str;
    }

    // =========================================================================
    
    String getTimeOut2() {
        return this.timeOut2;
    }
    
    // =========================================================================

    void setTerminalLanguage(String str) throws TmsConfigurationException {

    	if (str.length() == 0) {
    		// Empty string means don't use this property
    		this.terminalLanguage = "";
    		return;
    	}

    	// Expects "two,three" lowercase codes, for example "en,eng". Only the first is stored; the
    	// second is checked but discarded, and parts after it are ignored.
    	String[] as = str.split(",");

    	if (as.length < 2) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.TerminalLanguage);
    	}

    	String a1 = as[0];

    	if (a1.length() != 2) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.TerminalLanguage);
    	}

    	if (!CardEaseMobileUtils.isLowercaseAlpha(a1)) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.TerminalLanguage);
    	}

    	// Stored before the second part is checked, so "en,x" throws after terminalLanguage has
    	// already become "en".
    	this.terminalLanguage = a1;

    	String a2 = as[1];

    	if (a2.length() != 3) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.TerminalLanguage);
    	}

    	if (!CardEaseMobileUtils.isLowercaseAlpha(a2)) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.TerminalLanguage);
    	}
    }
    
    // =========================================================================

    String getTimeOut3() {
        return this.timeOut3;
    }
    
	// =========================================================================

    void setInternationalDiallingCode(String str) throws TmsConfigurationException {

    	if (str.length() == 0) {
    		// Empty string means use the default values
    		this.phoneNumberTrunkPrefix = "0";
    		this.phoneNumberInternationalCallingCode = "44";
    		
    		return;
    	}
    	
    	// Note: the following array may have empty strings in it
    	String[] as = str.split(",", -1);
    	
    	// With limit -1, "44," splits into ["44", ""] and gives an empty trunk prefix. Without it,
    	// the trailing empty part would be dropped and the input rejected as having one part.
    	if (as.length < 2) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.InternationalDiallingCode);
    	}
    	
    	String a1 = as[0];
    	
		// The calling code must be 1 to 7 characters and pass the numeric check.
		if ((a1.length() == 0) || (a1.length() > 7)) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.InternationalDiallingCode);
		}
		
		if (!CardEaseMobileUtils.isNumeric(a1)) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.InternationalDiallingCode);
		}
		
		// Stored before the trunk prefix is checked, so a bad second part leaves the new calling
		// code in place.
		this.phoneNumberInternationalCallingCode = a1;
		
    	String a2 = as[1];
    	
		// The trunk prefix may be empty, or up to two characters that pass the numeric check:
		// "44,0" and "1," are accepted, "44,012" is not.
		if ((a2.length() != 0) && ((a2.length() > 2) || (!CardEaseMobileUtils.isNumeric(a2)))) {
    		throw new TmsConfigurationException(TmsConfigurationErrorCode.InternationalDiallingCode);
		}
		
		this.phoneNumberTrunkPrefix = a2;
    }

    // =========================================================================

    /**
     * The machine reference sent with requests: the pin pad name, or "" when none is chosen.
     */
    String getMachineReference() {
        return this.pinpadName == null ? "" : this.pinpadName;
    }

    // =========================================================================

    /** The card scheme id (CardSchemeID number) for an application identifier, or null. */
    String getCardSchemeIdForAid(String aid) {
        // A null aid returns null before CardSchemeID.fromAid is called. Integer.toString gives
        // the id as decimal text.
        CardSchemeID id = aid == null ? null : CardSchemeID.fromAid(aid);
        return id == null ? null : Integer.toString(id.getCardSchemeID());
    }

    /** The card scheme id for the PAN in track data, or null. */
    String getCardSchemeIdForTrack(String track) {
        // A track with no extractable PAN gives null.
        String pan = CardUtils.extractPan(track);
        CardSchemeID id = pan == null ? null : CardSchemeID.fromPan(pan);
        return id == null ? null : Integer.toString(id.getCardSchemeID());
    }

    /** The scheme name the merchant account gives for an application identifier, or null. */
    String getCardSchemeNameForAid(String aid) {
        // lookup is called with no PAN here, while the track variant below passes the PAN.
        CardScheme scheme = aid == null ? null : SchemeRegistry2.getInstance().lookup(null, null).withSchemeId(CardSchemeID.fromAid(aid));
        return scheme == null ? null : scheme.getValue();
    }

    /** The scheme name the merchant account gives for the PAN in track data, or null. */
    String getCardSchemeNameForTrack(String track) {
        String pan = CardUtils.extractPan(track);
        // A null PAN returns null before SchemeRegistry2 is asked.
        CardScheme scheme = pan == null ? null : SchemeRegistry2.getInstance().lookup(null, pan).withSchemeId(CardSchemeID.fromPan(pan));
        return scheme == null ? null : scheme.getValue();
    }

    /** Cashback is not offered, so the default cashback amount is always 0. */
    String getDefaultCashbackAmount() {
        return "0";
    }

    /** The shortest PIN the pin pad accepts (the EMV minimum). */
    String getMinPinLength() {
        return "4";
    }
}
