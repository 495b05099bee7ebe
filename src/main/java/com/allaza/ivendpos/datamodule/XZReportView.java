package com.allaza.ivendpos.datamodule;

import java.io.Serializable;

/**
 * A divider line of the X/Z report.
 */
public class XZReportView implements Serializable {

}
