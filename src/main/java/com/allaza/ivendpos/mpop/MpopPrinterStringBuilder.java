/*
 * Turns receipt data into printer byte commands built with CommandDataList. Each public builder
 * starts with the same four-byte prefix, adds text lines and ends with the same three-byte suffix.
 * PrintReceipt first lays out CustomReceipt rows as fixed-width text through printableStringValue,
 * with addNewLine deciding the line breaks, and turns placeholder rows into barcode commands. It
 * may then append the drawer byte, and shows an error dialog if adding bytes fails.
 */
package com.allaza.ivendpos.mpop;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.custom.receipt.CustomReceipt;
import com.allaza.ivendpos.payment.PaymentMainActivity;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphonePayment.PhPaymentCompleteScreen;

import java.util.ArrayList;

public class MpopPrinterStringBuilder {
	private static final String TAG = MpopPrinterStringBuilder.class.getName();
	Activity context;
	
	public MpopPrinterStringBuilder(Activity context){
		this.context = context;
	}

	public static byte[] printTestReceipt(Context context) {

		CommandDataList dataList = new CommandDataList();

		try {
			dataList.add(0x1b, 0x1d, 0x61, 0x01);

			dataList.add("------------------------------\n");
			dataList.add("------------------------------\n");
			dataList.add("------------------------------\n");

			dataList.add("This is test print mPOP.\n");

			dataList.add("------------------------------\n");
			dataList.add("------------------------------\n");
			dataList.add("------------------------------\n");

			dataList.add(0x1b, 0x64, 0x03);
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		}

		return dataList.getByteArray();
	}
	
	public static byte[] printCustomerReceipt(Context context,String encode){
		CommandDataList dataList = new CommandDataList();

		try {
			dataList.add(0x1b, 0x1d, 0x61, 0x01);

			// Splits on LF or CRLF and adds back a plain LF. For example, "A\r\nB" gives "A\n" and
			// "B\n". An empty string yields a single "\n".
			String[] encodeItems = encode.split("\\r?\\n");

			if (encodeItems != null && encodeItems.length > 0) {
				for (int i = 0; i < encodeItems.length; i++) {
					dataList.add(encodeItems[i] + "\n");
				}
			}

			dataList.add(0x1b, 0x64, 0x03);
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		}

		return dataList.getByteArray();
	}
	
	public static byte[] PrintReceipt(Activity context, ArrayList<CustomReceipt> lstCustomReceipt, int boundaryVal,String stringQrCode,String barCode) {
		
		// Layout runs before the try block, so an exception thrown during layout reaches the
		// caller without the error dialog.
		ArrayList<String> StringList = printableStringValue(boundaryVal,stringQrCode,barCode,lstCustomReceipt);
		
		CommandDataList dataList = new CommandDataList();
		Mylog.i("", "----------------------transactionID:" + stringQrCode + " ,stringList.size():" + StringList.size());
		try {
			dataList.add(0x1b, 0x1d, 0x61, 0x01);

			if (StringList != null) {
				for (int i = 0; i < StringList.size(); i++) {
				
					// Marker entries become barcode commands, and the marker text itself is never
					// printed. CUSBarCode uses barCode and TraxBarCode uses stringQrCode, each
					// placed between a fixed six-byte header and a one-byte trailer.
					if (StringList.get(i).equalsIgnoreCase("CUSBarCode")) {
						dataList.add(0x1b,0x62, 0x06, 0x02, 0x01, 0x20).add(barCode).add(new int[]{0x1e});
						
					} else if (StringList.get(i).equalsIgnoreCase("TraxBarCode")) {
						dataList.add(0x1b,0x62, 0x06, 0x02, 0x01, 0x20).add(stringQrCode).add(new int[]{0x1e});
						
					} else {
						Mylog.i("StarPrinterMain","Star Msg="+ StringList.get(i));
						dataList.add(StringList.get(i));
					
					}
				}
			}

			dataList.add(0x1b, 0x64, 0x03);
			
			// The drawer byte goes after the suffix only when printing from the two payment
			// screens and the IsmPOPCashDrawerActive preference is true. The preference defaults
			// to false.
			if((context instanceof PhPaymentCompleteScreen || context instanceof PaymentMainActivity) && (AppSharedPreferences.getBoolean("IsmPOPCashDrawerActive",false))){
				dataList.add(new int[]{0x07});
			}
			
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
			// The dialog is shown, but the bytes added before the exception are still returned.
			showConnectionErrorDialog(context);

		}

		return dataList.getByteArray();

	}

	/**
	 * Shows the printer error dialog.
	 */
	private static void showConnectionErrorDialog(Activity context) {
		// The dialog is shown before its views are hidden and its texts are set. Any exception is
		// only logged.
		try {
			CustomDialogClass cdc = new CustomDialogClass(context);
			cdc.show();
			cdc.getCurrencySymbolTextView().setVisibility(View.GONE);
			cdc.getUserInputEditText().setVisibility(View.GONE);
			cdc.getUserInputEditTextLayout().setVisibility(View.GONE);
			cdc.getOkCancelLayout().setVisibility(View.GONE);
			cdc.getsingleOkLayout().setVisibility(View.VISIBLE);
			cdc.setDialogTitle(context.getResources().getString(R.string.Alert_Dialog_Title_Txt));
			cdc.setDialogMessage(context.getResources().getString(R.string.Printer_CommonPrinterError));

		} catch (Exception ex) {
			Mylog.e(TAG, ex.getLocalizedMessage());
		}
	}
	
	/**
	 * Returns one entry per printable row: formatted text for rows that have text, or the marker
	 * CUSBarCode or TraxBarCode for textless rows with that option. Rows not flagged IsPrintable
	 * "True", and textless rows with any other option, add nothing.
	 */
	private static ArrayList<String> printableStringValue(int boundaryVal,String stringQrCode,String barCode,ArrayList<CustomReceipt> lstCustomReceipt){
		
		StringBuilder sb = new StringBuilder();
		ArrayList<String> StringList = new ArrayList<String>();
		
		if(lstCustomReceipt != null)
		{
			for (int j = 0; j < lstCustomReceipt.size(); j++) 
			{
				String dd = "";
				if(j==65){
					Mylog.i("", "----------------------transactionID:" + stringQrCode);
				}
				CustomReceipt objReceipt = lstCustomReceipt.get(j);
				if (objReceipt.getIsPrintable() != null && objReceipt.getIsPrintable().equalsIgnoreCase("True")) 
				{
					if (objReceipt.getPrintText() != null && !objReceipt.getPrintText().equalsIgnoreCase("")) 
					{
						// One builder is reused for all rows, so it is cleared here. Each list
						// entry is a separate toString copy.
						if (sb != null) {
							sb.delete(0, sb.length());
						}

						if (objReceipt.getOption() != null && objReceipt.getOption().equalsIgnoreCase("LineBreak")) 
						{

							// The concating string "NewLine" gives one blank line, and any other
							// non-empty string is repeated across the width. An empty string adds
							// an empty entry.
							if (objReceipt.getConcatingString().length() >= 0 && objReceipt.getConcatingString().equalsIgnoreCase("NewLine")) 
							{
								sb.append("\n");
							} 
							else if (objReceipt.getConcatingString().length() > 0) 
							{
								int linebreaklength = objReceipt.getConcatingString().length();
								String printItem = objReceipt.getConcatingString();
								int n = 0;
								// Repeats the pattern while a whole copy still fits in boundaryVal.
								// Example: "-=" with boundaryVal 5 gives "-=-=", 4 characters, and
								// a line break.
								while (n + linebreaklength <= boundaryVal) {
									sb.append(printItem);
									n += linebreaklength;
								}

								if (n < boundaryVal)
									sb.append("\n");
							}

						}
						else if (objReceipt.getOption() != null && objReceipt.getOption().equalsIgnoreCase("CutPaper")) {

							// Fills the line the same way as LineBreak, then always adds three
							// more line feeds.
							if (objReceipt.getConcatingString().length() > 0 && objReceipt.getConcatingString().equalsIgnoreCase("NewLine")) {
								sb.append("\n");
							} else if (objReceipt.getConcatingString().length() > 0) {
								int linebreaklength = objReceipt.getConcatingString().length();
								String printItem = objReceipt.getConcatingString();
								int n = 0;
								while (n + linebreaklength <= boundaryVal) {
									sb.append(printItem);
									n += linebreaklength;
								}
								if (n < boundaryVal)
									sb.append("\n");
							}
							
							sb.append("\n\n\n");
						}
						else 
						{
							// A null alignment, or one that is not Left, Right or Center, adds an
							// empty entry.
							if (objReceipt.getPrintText() != null && objReceipt.getAlignment() != null) {
								
								// This is negative when the text is wider than boundaryVal. Right
								// and Center then add no padding.
								int remainingSpaceCount = boundaryVal - objReceipt.getPrintText().length();								
								
								if(objReceipt.getAlignment().equalsIgnoreCase("Left"))
								{	
									sb.append(objReceipt.getPrintText());
									sb = addNewLine(objReceipt.getPrintText().length(), sb, boundaryVal);
								} 
								else if(objReceipt.getAlignment().equalsIgnoreCase("Right")) 
								{
									
									// For example, width 8 and text "ABC" give five spaces and
									// then ABC, exactly 8 characters, so addNewLine adds no break.
									for (int i = 0; i < remainingSpaceCount; i++) {
										dd += " ";
									}
									
									sb.append(dd + objReceipt.getPrintText());
									sb = addNewLine(dd.length() + objReceipt.getPrintText().length(), sb, boundaryVal);
									
								} 
								else if (objReceipt.getAlignment().equalsIgnoreCase("Center")) 
								{
	
									// Both branches round the half down, so odd slack loses a
									// column. For example, width 11 and "ABCD" give slack 7, three
									// spaces on each side and 10 characters, followed by a line
									// break.
									if (remainingSpaceCount % 2 == 0)
										remainingSpaceCount = remainingSpaceCount / 2;
									else
										remainingSpaceCount = (remainingSpaceCount / 2);

									for (int i = 0; i < remainingSpaceCount; i++) {
										dd += " ";
									}
									
									sb.append(dd + objReceipt.getPrintText() + dd);
									sb = addNewLine(dd.length() + objReceipt.getPrintText().length() + dd.length(), sb, boundaryVal);
								}

							}
							
						}

						StringList.add(sb.toString());
					}
					else{
					
						if(objReceipt.getOption()!=null && objReceipt.getOption().equalsIgnoreCase("CUSBarCode"))
						{
							StringList.add("CUSBarCode");
						
						} else if(objReceipt.getOption()!=null && objReceipt.getOption().equalsIgnoreCase("TraxBarCode"))
						{
							StringList.add("TraxBarCode");
						
						}
					}
				}
			}
		}
		return StringList;
	}
	
	/**
	 * Returns the same builder. For example, with width 32 a length of 40 gives 40 % 32 = 8 and a
	 * break, while 64 gives none. boundaryVal must be non-zero: any positive length would reach %
	 * 0 and throw ArithmeticException.
	 */
	private static StringBuilder addNewLine(int length, StringBuilder sb, int boundaryVal) {
		
		/*
		 * Shorter than a line: end it. Exactly one line or a whole multiple
		 * of the line length: no extra line break.
		 */
		if (length < boundaryVal)
			sb.append("\n");
		else if (length != boundaryVal && length % boundaryVal != 0)
			sb.append("\n");

		return sb;
	}

}
