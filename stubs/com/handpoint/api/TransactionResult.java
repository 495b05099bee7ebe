/* Stand-in for the Handpoint Android SDK (com.handpoint.api, not served): the outcome of a card transaction. */
package com.handpoint.api;

public class TransactionResult {
}
