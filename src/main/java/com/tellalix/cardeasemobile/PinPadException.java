/*
 * A ReaderException thrown for pin pad write failures, either bare or wrapping another
 * ReaderException.
 */
package com.tellalix.cardeasemobile;

class PinPadException extends ReaderException {

    private static final long serialVersionUID = 1216872435580762551L;

    public PinPadException() {
        super();
    }

    public PinPadException(ReaderException readerException) {
        super(readerException);
    }

}
