/*
 * Keeps terminal management settings and timestamps that decide when configuration updates and
 * status checks are due, stored under the tms_properties group. initialise loads a shared instance
 * from StorageManager, using defaults such as a required full update and 60 minutes between status
 * checks. getInstance then hands out a copy, never the shared instance itself. Callers change that
 * copy through the setters and record methods, and save writes it back into the shared instance
 * and into storage. release clears the shared instance so that getInstance throws again.
 */
package com.tellalix.cardeasemobile;

import java.util.Date;

class TmsProperties {

    /**
     * Shared master copy, guarded by the class lock; null before initialise and after release.
     */
    private static TmsProperties instance;

    private long lastSuccessfulConfigUpdateTime;
    private boolean requireFullConfigUpdate;
    private String lastConfigUpdateUtc;
    private int maximumDaysBetweenConfigUpdates;
    private String applicationUpdateRequired;
    private boolean configUpdateRequired;
    private int minimumMinutesBetweenStatusChecks;
    private long lastSuccessfulStatusUpdateTime;
    private long lastAttemptedStatusUpdateTime;
    private boolean terminalState;
    private String lastVersionConfigUpdatePerformed;
    
    private TmsProperties() {
    	super();
    	StorageManager storage = StorageManager.getInstance();
    	
    	lastSuccessfulConfigUpdateTime = storage.getLong("tms_properties", "lastSuccessfulConfigUpdateTime", 0L);
    	requireFullConfigUpdate = storage.getBoolean("tms_properties", "requireFullConfigUpdate", true);
    	lastConfigUpdateUtc = storage.getString("tms_properties", "lastConfigUpdateUtc", null);
    	maximumDaysBetweenConfigUpdates = storage.getInt("tms_properties", "maximumDaysBetweenConfigUpdates", 0);
    	applicationUpdateRequired = storage.getString("tms_properties", "applicationUpdateRequired", null);
    	configUpdateRequired = storage.getBoolean("tms_properties", "configUpdateRequired", false);
    	minimumMinutesBetweenStatusChecks = storage.getInt("tms_properties", "minimumMinutesBetweenStatusChecks", 60);
    	lastSuccessfulStatusUpdateTime = storage.getLong("tms_properties", "lastSuccessfulStatusUpdateTime", 0L);
    	lastAttemptedStatusUpdateTime = storage.getLong("tms_properties", "lastAttemptedStatusUpdateTime", 0L);
    	terminalState = storage.getBoolean("tms_properties", "terminalState", false);
    	lastVersionConfigUpdatePerformed = storage.getString("tms_properties", "lastVersionConfigUpdatePerformed", null);
    }
    
    private TmsProperties(TmsProperties other) {
    	super();
    	copyFrom(other, this);
    }
    
    /**
     * Reads storage on every call, discarding any shared state that was not saved.
     */
    synchronized static void initialise() {
    	instance = new TmsProperties();
    }
    
    /**
     * Copies every field; a field added to the class must be added here, to the constructor and to
     * save, or copies and saves will lose it.
     */
    private static void copyFrom(TmsProperties source, TmsProperties dest) {
    	dest.lastSuccessfulConfigUpdateTime = source.lastSuccessfulConfigUpdateTime;
    	dest.requireFullConfigUpdate = source.requireFullConfigUpdate;
    	dest.lastConfigUpdateUtc = source.lastConfigUpdateUtc;
    	dest.maximumDaysBetweenConfigUpdates = source.maximumDaysBetweenConfigUpdates;
    	dest.applicationUpdateRequired = source.applicationUpdateRequired;
    	dest.configUpdateRequired = source.configUpdateRequired;
    	dest.minimumMinutesBetweenStatusChecks = source.minimumMinutesBetweenStatusChecks;
    	dest.lastSuccessfulStatusUpdateTime = source.lastSuccessfulStatusUpdateTime;
    	dest.lastAttemptedStatusUpdateTime = source.lastAttemptedStatusUpdateTime;
    	dest.terminalState = source.terminalState;
    	dest.lastVersionConfigUpdatePerformed = source.lastVersionConfigUpdatePerformed;
    }
    
    synchronized static boolean isInitialised() {
    	return instance != null;
    }
    
    /**
     * Returns a fresh copy on each call, so two callers do not see each other's changes until one
     * saves, and a later save overwrites every field of an earlier one.
     */
    synchronized static TmsProperties getInstance() {
    	if (!isInitialised()) {
        	throw new CardEaseMobileInitialisationException("CardEaseMobile hasn't been initialised");
        }
    	
    	return new TmsProperties(instance);
    }
    
    synchronized static void release() {
    	instance = null;
    }
    
    void setLastConfigUpdateUtc(String utc) {
    	lastConfigUpdateUtc = utc;
    }
    
    void setTerminalState(boolean state) {
    	terminalState = state;
    }
    
    /**
     * Compares milliseconds elapsed since the last successful update with multiplier times the
     * maximum interval: 7 days is 604,800,000 ms, so multiplier 2 turns true after 14 days. The L
     * suffixes keep the product in long arithmetic. With the default of 0 days, any positive
     * elapsed time makes it true.
     */
    boolean isConfigUpdateOverdue(double multiplier) {
		return new Date().getTime() -
		          lastSuccessfulConfigUpdateTime >
		          multiplier * (maximumDaysBetweenConfigUpdates * 24L * 60L * 60L * 1000L);
    }
    
    /**
     * Throws for non-numeric text; any parsed value is stored as given, including 0.
     */
    void setMaximumDaysBetweenConfigUpdates(String maxDays) throws TmsConfigurationException {
    	try {
			maximumDaysBetweenConfigUpdates = Integer.parseInt(maxDays);
		} catch (NumberFormatException e) {
			throw new TmsConfigurationException(CardEaseMobileErrorCode.TmsConfigurationErrorCode.MaximumDaysBetweenConfigurationUpdates);
		}
    }
    
    /**
     * Accepts only an empty or one-character string. "0" records the current software version;
     * empty or any other single character clears it.
     */
    void setApplicationUpdateRequired(String update) throws TmsConfigurationException {
    	if (update.length() > 1) {
    		throw new TmsConfigurationException(CardEaseMobileErrorCode.TmsConfigurationErrorCode.ApplicationState);
    	}
    	
		applicationUpdateRequired = ((update.length() == 1) && (update.charAt(0) == '0') ? CardEaseMobileProperties.getSoftwareVersion() : null);
    }
    
    /**
     * Any non-empty text, including "0", marks an update as required; only an empty string clears
     * it.
     */
    void setConfigUpdateRequired(String update) {
    	configUpdateRequired = (update.length() > 0);
    }
    
    // Commit the current state of the properties to both storage and to the current
    // static instance so that the in memory version is the same as is in the
    // storage.
    void save() throws StorageException {
    	// First we set the instance to be the same as this object (in other words update
    	// the static version in memory with the current state of the object we have).
    	synchronized (TmsProperties.class) {
    		// Skips the in-memory copy when release has run since this copy was taken; storage is
    		// still written.
    		if (instance != null) {
    			copyFrom(this, instance);
    		}
    	}
    	
    	// Then we do the same in storage.
    	StorageManager storage = StorageManager.getInstance();
    	// Writes the same keys the private constructor reads, so the next initialise loads these
    	// values.
    	storage.beginTransaction();
    	
    	storage.setLong("tms_properties", "lastSuccessfulConfigUpdateTime", lastSuccessfulConfigUpdateTime);
    	storage.setBoolean("tms_properties", "requireFullConfigUpdate", requireFullConfigUpdate);
    	storage.setString("tms_properties", "lastConfigUpdateUtc", lastConfigUpdateUtc);
    	storage.setInt("tms_properties", "maximumDaysBetweenConfigUpdates", maximumDaysBetweenConfigUpdates);
    	storage.setString("tms_properties", "applicationUpdateRequired", applicationUpdateRequired);
    	storage.setBoolean("tms_properties", "configUpdateRequired", configUpdateRequired);
    	storage.setInt("tms_properties", "minimumMinutesBetweenStatusChecks", minimumMinutesBetweenStatusChecks);
    	storage.setLong("tms_properties", "lastSuccessfulStatusUpdateTime", lastSuccessfulStatusUpdateTime);
    	storage.setLong("tms_properties", "lastAttemptedStatusUpdateTime", lastAttemptedStatusUpdateTime);
    	storage.setBoolean("tms_properties", "terminalState", terminalState);
    	storage.setString("tms_properties", "lastVersionConfigUpdatePerformed", lastVersionConfigUpdatePerformed);
    	
    	storage.setTransactionSuccessful();
    	storage.endTransaction();
    }
    
    /**
     * Rejects unparseable text and 0; any other value replaces the default of 60.
     */
    void setMinimumMinutesBetweenStatusChecks(String minimum) throws TmsConfigurationException {
    	int minutes;
    	try {
			minutes = Integer.parseInt(minimum);
		} catch (NumberFormatException e) {
			throw new TmsConfigurationException(CardEaseMobileErrorCode.TmsConfigurationErrorCode.MinimumMinutesBetweenStatusUpdates);
		}
    	
		if (minutes == 0) {
			throw new TmsConfigurationException(CardEaseMobileErrorCode.TmsConfigurationErrorCode.MinimumMinutesBetweenStatusUpdates);
		}

		minimumMinutesBetweenStatusChecks = minutes;
    }
    
    void markFullConfigUpdateRequired() {
    	requireFullConfigUpdate = true;
    }
    
    void parseTerminalState(String state) throws TmsConfigurationException {
    	// Expects three flags delimited by '|', e.g. 1|1|0. The terminal state is set
        // only when none of the three flags is 0.
		if (state.length() != 5) {
			throw new TmsConfigurationException(CardEaseMobileErrorCode.TmsConfigurationErrorCode.TerminalState);
		}
        
        if ((state.charAt(1) != '|') || (state.charAt(3) != '|')) {
        	throw new TmsConfigurationException(CardEaseMobileErrorCode.TmsConfigurationErrorCode.TerminalState);
        }
        
        // Any character other than '0' at positions 0, 2 and 4 counts as set: "1|1|1" gives true,
        // "1|0|1" gives false.
        terminalState = !((state.charAt(0) == '0') || (state.charAt(2) == '0') || (state.charAt(4) == '0'));
    }
    
    /**
     * Changes only this copy; save must follow for the time and version to reach storage and the
     * shared instance.
     */
    void recordConfigUpdate() {
    	requireFullConfigUpdate = false;
    	lastSuccessfulConfigUpdateTime = new Date().getTime();
		configUpdateRequired = false;
		lastVersionConfigUpdatePerformed = CardEaseMobileProperties.getSoftwareVersion();
    }
    
    // If a config update will be required in 95% of the time between configuration updates.
    boolean isConfigUpdateDueSoon() {
        if (requireFullConfigUpdate || configUpdateRequired) {
        	return true;
        }
        
        // Also true when the last update was recorded under a different software version,
        // including when none was recorded and the stored version is null.
        if (!CardEaseMobileProperties.getSoftwareVersion().equals(lastVersionConfigUpdatePerformed)) {
        	return true;
        }
        
		// Uses 95% of the interval: 7 days gives 574,560,000 ms, about 6.65 days.
		return (new Date().getTime() -
		          lastSuccessfulConfigUpdateTime >
		          (maximumDaysBetweenConfigUpdates * 24L * 60L * 60L * 1000L) * 0.95d);
    }
    
    boolean isConfigUpdateDue() {
    	if (requireFullConfigUpdate || configUpdateRequired) {
        	return true;
        }
        
        if (!CardEaseMobileProperties.getSoftwareVersion().equals(lastVersionConfigUpdatePerformed)) {
        	return true;
        }
    	
		// Same checks as isConfigUpdateDueSoon but against the full interval, so for the same
		// state it turns true no earlier than that method.
		return (new Date().getTime() -
                lastSuccessfulConfigUpdateTime >
                (maximumDaysBetweenConfigUpdates * 24L * 60L * 60L * 1000L));
    }
    
    boolean isFullConfigUpdateRequired() {
    	return requireFullConfigUpdate;
    }
    
    String getLastConfigUpdateUtc() {
    	return lastConfigUpdateUtc;
    }
    
    boolean isApplicationUpdateRequired() {
    	if (applicationUpdateRequired == null) {
    		return false;
    	}
    	
    	// The stored version comes from setApplicationUpdateRequired, so the flag lapses once the
    	// running software version changes.
    	return applicationUpdateRequired.equals(CardEaseMobileProperties.getSoftwareVersion());
    }
    
    boolean isStatusRetryDue() {
    	// Measured from the last attempt, allowing 1.5 times the minimum gap: the default 60
    	// minutes gives 5,400,000 ms, or 90 minutes.
    	return (new Date().getTime() - lastAttemptedStatusUpdateTime) >
                (minimumMinutesBetweenStatusChecks * 60L * 1000L) * 1.5d;
    }
    
    boolean isStatusCheckDue() {
		// Measured from the last success: 60 minutes is 3,600,000 ms.
		return (new Date().getTime() - lastSuccessfulStatusUpdateTime) >
                (minimumMinutesBetweenStatusChecks * 60L * 1000L);
    }
    
    void recordStatusAttempt() {
    	lastAttemptedStatusUpdateTime = new Date().getTime();
    }
    
    void recordStatusSuccess() {
    	// A success also counts as an attempt, so both clocks restart together and
    	// isStatusRetryDue waits the full 1.5 intervals again.
    	lastAttemptedStatusUpdateTime = lastSuccessfulStatusUpdateTime = new Date().getTime();
    }
    
    boolean isTerminalState() {
    	return terminalState;
    }
}
