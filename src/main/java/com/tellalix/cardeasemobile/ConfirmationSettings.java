package com.tellalix.cardeasemobile;

/**
 * Holds the tipping mode setting.
 */
enum ConfirmationSettings {

    /**
     * One shared setting, None by default. Both counts as on-device and end-of-day tipping; None
     * counts as neither.
     */
    INSTANCE;
	
    private CardEaseMobileTippingEnum tippingMode = CardEaseMobileTippingEnum.None;
    /**
     * When on, approved authorisations wait for an explicit confirmation instead of being
     * auto-confirmed. Off by default.
     */
    private boolean manualConfirmEnabled;

    public void setManualConfirmEnabled(boolean enabled) {
        manualConfirmEnabled = enabled;
    }

    public boolean isManualConfirmEnabled() {
        return manualConfirmEnabled;
    }

    public void setTippingMode(CardEaseMobileTippingEnum mode) {
        tippingMode = mode;
    }

    public boolean isTipOnDevice() {
        return tippingMode == CardEaseMobileTippingEnum.OnDevice || tippingMode == CardEaseMobileTippingEnum.Both;
    }

    public boolean isTipAtEndOfDay() {
        return tippingMode == CardEaseMobileTippingEnum.EndOfDay || tippingMode == CardEaseMobileTippingEnum.Both;
    }

    public CardEaseMobileTippingEnum getTippingMode() {
        return tippingMode;
    }
}
