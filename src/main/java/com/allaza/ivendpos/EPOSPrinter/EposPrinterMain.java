/*
 * Builds print jobs for an Epson ePOS printer and sends them to the connection target stored in
 * preferences: receipts, a test page, free-form customer messages and cash-drawer pulses. Each job
 * queues text, barcode, pulse and cut commands on mPrinter. connectPrinter then connects and
 * begins a transaction, and the queued data is sent only when the status is connected and online.
 * disconnectPrinter ends the transaction, disconnects, and finalizeObject drops mPrinter, so
 * openPrinter must run again before each later job. printableStringValue turns CustomReceipt rows
 * into padded text lines and marker words, and onPtrReceive handles the SDK's asynchronous send
 * result.
 */
package com.allaza.ivendpos.EPOSPrinter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.BasePrinter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.custom.receipt.CustomReceipt;
import com.allaza.ivendpos.payment.PaymentMainActivity;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphonePayment.PhPaymentCompleteScreen;
import com.epson.epos2.Epos2CallbackCode;
import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Registering this object as the receive listener routes each send result to onPtrReceive.
 */
public class EposPrinterMain extends BasePrinter implements ReceiveListener {

	private static final String TAG = EposPrinterMain.class.getName();

	/**
	 * Non-null only from openPrinter or createPrinter until the next finalizeObject, which every
	 * disconnectPrinter call reaches.
	 */
	private Printer mPrinter = null;
	/**
	 * Passed unchanged to connect; createEposPrinter reads it from the "Target" preference, or
	 * uses an empty string when the preference is unset.
	 */
	private String target;
	/**
	 * Lets showErrorDialog skip the dialog once the activity has been collected, instead of
	 * keeping it alive.
	 */
	private WeakReference<BaseActivity> weakContext;
	private ArrayList<CustomReceipt> printableList;
	/**
	 * Columns subtracted from paperWidth when sizing separators and alignment padding in
	 * printableStringValue.
	 */
	private int wifiPrinterLessCharacterNo = 6;
	private int paperWidth;

	public EposPrinterMain(BaseActivity callerContext, String target) {
		super(callerContext);
		this.target = target;
		weakContext = new WeakReference<BaseActivity>(callerContext);
	}

	public boolean isPrinterAvailable() {
		if (mPrinter != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Rows become lines, and the marker lines "CUSBarCode" and "TraxBarCode" become barcodes of
	 * cusBarCode and transactionID. Any exception, including one from queuing on a missing
	 * printer, ends in showErrorDialog.
	 */
	public void PrintReceipt(Activity mResponseScreen, ArrayList<CustomReceipt> listReceiptData, int paperWidth, String transactionID, String cusBarCode) {

		this.printableList = listReceiptData;
		this.paperWidth = paperWidth;
		
		// printableStringValue reads the two fields set just above, so they must be assigned
		// first.
		ArrayList<String> stringList = printableStringValue();
		
		Mylog.i("TransactionID", "TransactionID:"+transactionID+" ,stringList.size():"+stringList.size());

		try {
			Mylog.i("EposPrinterMain", "printerObject : " + mPrinter);
			
			mPrinter.addTextFont(2);
			mPrinter.addTextLang(0);
			mPrinter.addTextAlign(0);

			if (stringList != null) {
				
				for(int index = 0; index < stringList.size(); index++){
					
					// Only a line that equals a marker word, ignoring case, is printed as a
					// barcode; padded text lines never match.
					if(stringList.get(index).equalsIgnoreCase("CUSBarCode")){
						Mylog.i("CUSBarCode", "ESPON CUSBarCode:"+cusBarCode);
						
						// Nothing in the loop sets the alignment back, so text queued after a
						// barcode is sent with this alignment.
						mPrinter.addTextAlign(1);
						
						//TO PRINT THE BARCODE
						mPrinter.addBarcode(cusBarCode, 9, 2, 0, 2, 100);

					}
					else if(stringList.get(index).equalsIgnoreCase("TraxBarCode")){
						Mylog.i("TransactionID", "ESPON TransactionID:"+transactionID);
						
						mPrinter.addTextAlign(1);
						
						//TO PRINT THE BARCODE
						mPrinter.addBarcode(transactionID, 9, 2, 0, 2, 100);

					}
					else{
						Mylog.i("ESPON", "ESPON Msg="+stringList.get(index));
						mPrinter.addText(stringList.get(index));	
					}
					
				}
				
				//IF NEED TO OPEN THE CASH-DRAWER
				if((mResponseScreen instanceof PhPaymentCompleteScreen || mResponseScreen instanceof PaymentMainActivity) && AppSharedPreferences.getBoolean("IsCashDrawerActive", false)){
					// A pulse failure is only logged, so the receipt still prints without the
					// drawer opening.
					try {
						mPrinter.addPulse(0, 0);
					} catch (Epos2Exception e) {
						Mylog.e(TAG, e.getLocalizedMessage());
					}
				}
				
				//CUT THE PAPER
				mPrinter.addCut(1);
				
				// Commands are only buffered up to here. When the status is not printable, nothing
				// is sent, but disconnectPrinter still runs and clears the buffer.
				if (connectPrinter()) {
					PrinterStatusInfo status = mPrinter.getStatus();
					if (isPrintable(status)) {
						mPrinter.sendData(-2);
					}
					// This drops mPrinter, so the next job needs openPrinter first.
					disconnectPrinter();
				}else{
					showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.Wifi_Printer_Error,"Wifi_Printer_Error",null);
				}
				
			}
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
			showErrorDialog();
		}
	}

	private void showErrorDialog() {

		BaseActivity mContext = weakContext.get();
		if (mContext != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setNegativeButton(mContext.getResources().getString(R.string.Common_OK), null);
			AlertDialog dialog = builder.create();
			dialog.setTitle(mContext.getResources().getString(R.string.Alert_Dialog_Title_Txt));
			dialog.setMessage(mContext.getResources().getString(R.string.Printer_CommonPrinterError));
			dialog.show();
		}
	}

	/**
	 * Prints a fixed test page with the stored ipOrMacAddress. Errors are shown through
	 * mResponseScreen rather than the weak reference.
	 */
	public void testEpsonPrint(Activity mResponseScreen) {


		try {

			mPrinter.addTextFont(2);
			mPrinter.addTextLang(0);
			mPrinter.addTextAlign(0);

			mPrinter.addText("--------------------------------------\n");
			mPrinter.addText("--------------------------------------\n");
			mPrinter.addText("--------------------------------------\n");
			mPrinter.addText("This is test print EPSON.\n");
			mPrinter.addText("IP Address-"+AppSharedPreferences.getString("ipOrMacAddress", "")+".\n");
			mPrinter.addText("--------------------------------------\n");
			mPrinter.addText("--------------------------------------\n");
			mPrinter.addText("--------------------------------------\n");

			mPrinter.addCut(1);
			if (connectPrinter()) {
				PrinterStatusInfo status = mPrinter.getStatus();
				if (isPrintable(status)) {
					mPrinter.sendData(-2);
				}
				disconnectPrinter();
			}
			else{
				showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.Wifi_Printer_Error,"Wifi_Printer_Error",null);
			}

		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());

			AlertDialog.Builder builder = new AlertDialog.Builder(mResponseScreen);
			builder.setNegativeButton(mResponseScreen.getResources().getString(R.string.Common_OK), null);
			AlertDialog dialog = builder.create();
			dialog.setTitle(mResponseScreen.getResources().getString(R.string.Alert_Dialog_Title_Txt));
			dialog.setMessage(mResponseScreen.getResources().getString(R.string.Printer_CommonPrinterError));
			dialog.show();
		}
	}

	/**
	 * Prints each line of the message as its own text command, then cuts. Errors appear as a short
	 * toast.
	 */
	public void printCustomerPaymentReceipt(Activity mResponseScreen, String customerWindow_msg) {

		try {

			mPrinter.addTextFont(2);
			mPrinter.addTextLang(0);
			mPrinter.addTextAlign(0);

			// Accepts both \n and \r\n endings. String.split drops trailing empty entries, so
			// trailing newlines add no blank lines, and an empty message prints one empty line.
			String[] messagesArray = customerWindow_msg.split("\\r?\\n");

			if (messagesArray != null && messagesArray.length>0) {

				for(int index=0; index<messagesArray.length; index++){
					mPrinter.addText(messagesArray[index]+"\n");
				}

			}

			mPrinter.addCut(1);
			if (connectPrinter()) {
				PrinterStatusInfo status = mPrinter.getStatus();
				if (isPrintable(status)) {
					mPrinter.sendData(-2);
				}
				disconnectPrinter();
			}
			else{
				showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.Wifi_Printer_Error,"Wifi_Printer_Error",null);
			}

		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
			Toast.makeText(mResponseScreen, mResponseScreen.getResources().getString(R.string.Printer_CommonPrinterError), Toast.LENGTH_SHORT).show();

		}
	}
	
	/**
	 * Includes only rows whose isPrintable is "True". A row with text yields one string: a
	 * LineBreak separator, a CutPaper separator plus feed, or aligned text. A textless row yields
	 * a barcode marker word instead.
	 */
	private ArrayList<String> printableStringValue(){
		CustomReceipt cr=null;
		StringBuilder sb=new StringBuilder();
		ArrayList<String> stringList = new ArrayList<String>();
		
		if(printableList!=null){
			
			for(int a=0; a<printableList.size(); a++){
				cr=printableList.get(a);

				if((cr.getIsPrintable()!=null && cr.getIsPrintable().equalsIgnoreCase("True"))){
					
					if(cr.getPrintText()!=null && !cr.getPrintText().equalsIgnoreCase("")){
						
						if(sb != null){
							// The builder is reused across rows; clearing it stops one row's text
							// from leaking into the next.
							sb.delete(0, sb.length());
						}
						
						if(cr.getOption()!=null && cr.getOption().equalsIgnoreCase("LineBreak")){
							
							// The separator word "NewLine" produces a single line break instead of
							// a repeated separator.
							if(cr.getConcatingString().length()>=0 && cr.getConcatingString().equalsIgnoreCase("NewLine")){
								sb.append("\n");
							}
							else if(cr.getConcatingString().length()>0){
								
								int stringLength=cr.getConcatingString().length();
								String concatedStr = cr.getConcatingString();
								
								int c;
								// Repeats the separator while a whole copy still fits in the usable
								// width (paperWidth minus 6). With width 42 and "-" that gives 36
								// characters; "=-=-=" (5 characters) gives 7 copies, or 35
								// characters, and a line break.
								for(c=0; c+stringLength<=(paperWidth-wifiPrinterLessCharacterNo);){
									c=c+stringLength;
									sb.append(concatedStr);
								}
								
								// A separator that fills the usable width exactly gets no break
								// here; a shorter leftover gets one.
								if(c<(paperWidth-wifiPrinterLessCharacterNo)){
									sb.append("\n");
								}
								
							}
						}
						else if(cr.getOption()!=null && cr.getOption().equalsIgnoreCase("CutPaper")){
							
							// Same choices as LineBreak. Here, though, an empty separator also
							// reaches the loop below, where it leaves c at 0 and gets a single
							// break.
							if(cr.getConcatingString().length()>0 && cr.getConcatingString().equalsIgnoreCase("NewLine")){
								sb.append("\n");
							}
							else{
								int stringLength=cr.getConcatingString().length();
								String concatedStr = cr.getConcatingString();
								
								// an empty separator can't fill the line
								int c;
								for(c=0; stringLength>0 && c+stringLength<=(paperWidth-wifiPrinterLessCharacterNo);){
									c=c+stringLength;
									sb.append(concatedStr);
								}
								
								if(c<(paperWidth-wifiPrinterLessCharacterNo)){
									sb.append("\n");
								}
							}
							
							// Every CutPaper row ends with three more line breaks, whatever
							// separator it used.
							sb.append("\n\n\n");
						}
						
						else if(cr.getPrintText()!=null && cr.getAlignment()!=null){
							// Width 42 with a 10-character text leaves 26. A text longer than 36
							// makes this negative, so the padding loops below add nothing.
							int remainingSpaces=(paperWidth-cr.getPrintText().length()-wifiPrinterLessCharacterNo);
							
							if(cr.getAlignment().equalsIgnoreCase("Left")){
								sb.append(cr.getPrintText());
								
								// Left text gets no padding; addNewLine decides the break from the
								// text length alone.
								sb = addNewLine(cr.getPrintText().length(), sb);
								
							}
							else if(cr.getAlignment().equalsIgnoreCase("Right")){
								String space="";
								// Right alignment: with 26 remaining, 26 spaces and the
								// 10-character text give a 36-character line.
								for(int s=0; s<remainingSpaces; s++){
									space=space + " ";
								}
								
								sb.append(space + cr.getPrintText());
								
								sb = addNewLine(space.length()+cr.getPrintText().length(), sb);
								
							}
							else if(cr.getAlignment().equalsIgnoreCase("Center")){
								String space="";
								// Center pads both sides with half the remainder: 26 gives 13 + 10
								// + 13 = 36. An odd remainder loses its last column, so 27 also
								// gives 13.
								int centerSpace = remainingSpaces/2;
								for(int s=0; s<centerSpace ;s++){
									space=space + " ";
								}
								
								sb.append(space + cr.getPrintText() + space);
								
								sb = addNewLine(space.length()+cr.getPrintText().length()+space.length(), sb);
								
							}
							
						}
						
						stringList.add(sb.toString());
					}else if(cr.getOption()!=null && cr.getOption().equalsIgnoreCase("CUSBarCode")){
						stringList.add("CUSBarCode");
					}
					else if(cr.getOption()!=null && cr.getOption().equalsIgnoreCase("TraxBarCode")){
						stringList.add("TraxBarCode");
					}

				}  			

			}//FOR END

		}
		
		return stringList;
	}
	
	/**
	 * Appends a break unless the length is a positive multiple of the full paperWidth. It compares
	 * against paperWidth, not the usable width: at width 42, lengths 36 and 50 get a break, while
	 * 42 and 84 do not.
	 */
	private StringBuilder addNewLine(int lengthOfString, StringBuilder sb){
		if(lengthOfString<paperWidth){
			sb.append("\n");
		}
		else if(lengthOfString==paperWidth || (lengthOfString%paperWidth == 0)){
			//STRING EXACTLY FIT IN THE PAPER WIDTH SO DO NOT ADD NEWLINE
		}
		else{
			sb.append("\n");	
		}
		
		return sb;
	}

	/**
	 * A connect failure is only logged; the beginTransaction result decides the outcome. On
	 * failure it disconnects and returns false, leaving mPrinter set.
	 */
	private boolean connectPrinter() {
		boolean isBeginTransaction = false;

		if (mPrinter == null) {
			return false;
		}

		try {
			mPrinter.connect(target, -2);

		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		}

		try {
			mPrinter.beginTransaction();
			isBeginTransaction = true;
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		}

		if (isBeginTransaction == false) {
			try {
				mPrinter.disconnect();
			} catch (Epos2Exception e) {
				
				return false;
			}
			return false;
		}

		return true;
	}

	/**
	 * The nested finally blocks run disconnect and finalizeObject even when ending the transaction
	 * or disconnecting throws. Calling this with no printer does nothing.
	 */
	private void disconnectPrinter() {
		
		if (mPrinter == null) {
			
			return;
		}

		try {
			mPrinter.endTransaction();
		} catch (final Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		} finally {
			try {
				mPrinter.disconnect();
			} catch (final Exception e) {
				Mylog.e(TAG, e.getLocalizedMessage());
			} finally {
				finalizeObject();
			}
		}
	}

	/**
	 * Discards queued commands and detaches this listener before dropping the reference, so a
	 * later createPrinter starts from an empty buffer.
	 */
	private void finalizeObject() {
		if (mPrinter == null) {
			return;
		}

		mPrinter.clearCommandBuffer();

		mPrinter.setReceiveEventListener(null);

		mPrinter = null;
	}

	/**
	 * Checks only that a status exists and that its connection and online values are non-zero;
	 * other status fields are not read.
	 */
	private static boolean isPrintable(PrinterStatusInfo status) {
		if (status == null) {
			return false;
		}

		if (status.getConnection() == 0) {
			return false;
		} else if (status.getOnline() == 0) {
			return false;
		} else {
			;// print available
		}

		return true;
	}

	/**
	 * Builds an instance whose target comes from the "Target" preference; openPrinter must still
	 * be called before printing.
	 */
	public static EposPrinterMain createEposPrinter(BaseActivity callerContext) {
		String target = AppSharedPreferences.getString("Target", "");
		return new EposPrinterMain(callerContext, target);
	}
	
	/**
	 * Replaces any handle with a new Printer and registers this listener. If creation fails, it
	 * calls endProgressDialogInUI and shows the printer error.
	 */
	public void openPrinter(Context context){
		if (mPrinter != null) {
			// Clearing the reference is needed because createPrinter returns early whenever a
			// handle already exists.
			mPrinter=null;
		}

		try {
			createPrinter(context);

			if (mPrinter != null) {
				mPrinter.setReceiveEventListener(this);
			}
		} catch (Epos2Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());

			disconnectPrinter();
		}

		if (mPrinter == null) {
			endProgressDialogInUI();
			
			showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.Wifi_Printer_Error,"Wifi_Printer_Error",null);
			return;
		}
	}

	/**
	 * Sends only a drawer pulse, reusing any existing handle through createPrinter without
	 * registering the listener. isError records a missing handle so the generic error shows after
	 * the try block.
	 */
	public void openCashDrawer(Context context) {

	    boolean isError = false; 
		try {
			createPrinter(context);

			if (mPrinter != null) {
				try {
					mPrinter.addPulse(0, 0);
				} catch (Epos2Exception e) {
					Mylog.e(TAG, e.getLocalizedMessage());
					
					 showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.Wifi_Printer_CashDrawerError,"Wifi_Printer_CashDrawerError",null);
				}

				if(connectPrinter()){
					PrinterStatusInfo status = mPrinter.getStatus();
					if (isPrintable(status)) {
						mPrinter.sendData(-2);
					}
					disconnectPrinter();
				}
				else{
					 showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.Wifi_Printer_CashDrawerError,"Wifi_Printer_CashDrawerError",null);
				}
			}
			else{
			  isError = true; 
				
			}
			
		} catch (Exception e) {
			// Releases the connection before alerting, so a failure midway does not leave the
			// printer connected.
			disconnectPrinter();
			Mylog.e(TAG, e.getLocalizedMessage());
			Log.i("EXPECTION_OBJECT", "** "+e);
			showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.Wifi_Printer_CashDrawerError,"Wifi_Printer_CashDrawerError",null);
			
		}
	     if(isError){
	    	 showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.Wifi_Printer_Error,"Wifi_Printer_Error",null);
	     }
	}

	/**
	 * Returns at once when a handle exists, so callers that need a fresh Printer must clear
	 * mPrinter first.
	 */
	private void createPrinter(Context context) throws Epos2Exception {
		if (mPrinter != null) {
			return;
		}

		mPrinter = new Printer(12, 0, context);
	}

	@Override
	public void onPtrReceive(final Printer printerObj, int code,	PrinterStatusInfo status, String printJobId) {
		if (code != Epos2CallbackCode.CODE_SUCCESS) {
			showUIAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.Wifi_Printer_Error,"Wifi_Printer_Error",null);
		}

		// disconnect printer.
		new Thread(new Runnable() {
			public void run() {
				disconnectPrinter();
			}
		}).start();
	}

}
