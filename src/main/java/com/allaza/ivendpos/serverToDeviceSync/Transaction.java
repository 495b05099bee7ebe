package com.allaza.ivendpos.serverToDeviceSync;

/**
 * The "Transaction" entity of a delta-queue record. Gson maps it onto IvendObjects, but no local
 * table is written from it, so none of its properties are kept.
 */
public class Transaction {
}
