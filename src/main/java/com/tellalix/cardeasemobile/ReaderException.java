package com.tellalix.cardeasemobile;

/**
 * Thrown when a link operation failed because the reader is not connected.
 * 
 */
class ReaderException extends Exception {
    private static final long serialVersionUID = -5706397692108797836L;

    public ReaderException() {
        super();
    }

    /**
     * Keeps the given exception as the cause.
     */
    public ReaderException(ReaderException e) {
        super(e);
    }
}
