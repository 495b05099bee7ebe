package com.tellalix.cardeasemobile;

/**
 * The colour format of a signature image.
 */
public enum SignatureFormatEnum {
    MONO,
    COLOUR
}
