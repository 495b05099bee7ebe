package com.tellalix.cardeasemobile;

/**
 * Used to manage the connection state of the application, so that it is known whether a connection
 * request is already in progress.
 * 
 */
class ConnectionStateHolder {

    /**
     * Shared by all callers in the process; it starts as Idle.
     */
    private static ConnectionState state = ConnectionState.Idle;

    static synchronized ConnectionState getState() {
        return state;
    };

    static synchronized void setState(ConnectionState newState) {
        state = newState;
    };
}
