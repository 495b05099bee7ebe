/*
 * Callbacks a sync task uses to drive the setup screen: onPreExecute and onPostExecute bracket a
 * run, progress methods report during it, and onPostExecute carries the result.
 */
package com.allaza.ivendpos.appBase.JsonWebSC;

import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.utility.XmlTagName;

public interface JsonWebSCInterface
{

	void enableViews();

	void updateSyncInfo(long customerCount, long newTransactionCount,String lastSyncDateTime);


	void setProgressBarStatus(Integer i);

	void disableProgressBar();

	void setProgressBarMax(int max);

	void onPreExecute();

	/**
	 * The four ints are queue sizes, passed on to the retry task when the result is
	 * DeltaQueueError.
	 */
	void onPostExecute(XmlTagName.SynchronizationError result, boolean flag,int sysque, int userque, int pdque, int pduque);

	void findViewIds();

	void showAlertDialog(OnCustomDialogCancelOkListner dialogCancelOk);

	void unbindService();
}
