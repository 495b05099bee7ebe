package com.allaza.ivendpos.bomgar;

/**
 * Only a logging tag is defined here. There are no methods or state.
 */
public class BomgarSessionMain {

	/** Class name, for logging and debugging */
	private static final String TAG = BomgarSessionMain.class.getName();

}
