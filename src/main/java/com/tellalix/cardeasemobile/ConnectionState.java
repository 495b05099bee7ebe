package com.tellalix.cardeasemobile;

/**
 * Defines the connection state of the queried reader.
 * <ul>
 * <li><b>Idle</b> - No connection in progress.</li>
 * <li><b>Connecting</b> - Connection in progress.</li>
 * </ul>
 * 
 */
enum ConnectionState {
    /**
     * Idle is the value ConnectionStateHolder starts with.
     */
    Idle, /** Connection in progress */
    Connecting
}
