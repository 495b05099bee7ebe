/*
 * Callback receiving a long id and a scan object through run.
 */
package com.allaza.ivendpos.socketScanner;

import com.socketmobile.scanapi.ISktScanObject;

interface ICommandContextCallback
{
    void run(long id, ISktScanObject object);
}
