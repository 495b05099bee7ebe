package com.allaza.ivendpos.appBase;

import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAlerts.ShowAlerts;

/**
 * Base Printer class. The base printer class extends the ShowAlerts class, so
 * that printers can display Alert Dialogs
 * 
 * 
 */
public class BasePrinter extends ShowAlerts {
	/**
	 * Empty constructor
	 */
	public BasePrinter() {
	}

	public BasePrinter(AlertsListener listener) {
		super(listener);
	}
}
