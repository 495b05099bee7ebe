/*
 * Callback pair that AbstractByteLink receives in its constructor and keeps as connection.
 */
package com.tellalix.cardeasemobile;

interface StateListener {
    void onReady();

    void onConnectionChanged(boolean connected);
}
