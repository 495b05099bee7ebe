package com.tellalix.cardeasemobile;

/**
 * Where a tip (gratuity) is taken: not at all, on the pin pad, at end of day, or both.
 */
public enum CardEaseMobileTippingEnum {
    None,
    OnDevice,
    EndOfDay,
    Both
}
