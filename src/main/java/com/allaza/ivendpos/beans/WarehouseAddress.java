package com.allaza.ivendpos.beans;

import java.io.Serializable;

/**
 * The address of a warehouse (WarehouseIQ.getAddress).
 */
public class WarehouseAddress implements Serializable {

}
