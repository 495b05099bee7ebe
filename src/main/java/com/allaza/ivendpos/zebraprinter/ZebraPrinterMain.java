/*
 * Prints receipts on a Zebra printer over Bluetooth: each public print method opens a connection
 * to a MAC address, asks the printer for its control language, switches a non-ZPL printer to a
 * hybrid ZPL mode, builds one ZPL label as a string and writes it. connectToIngenicoReceipt prints
 * the lines of a raw receipt string, connect prints CustomReceipt entries that
 * printableStringValue has formatted into fixed-width lines and barcode markers, and
 * testPrintZebra prints a fixed diagnostic label. All of them share the connection field, and
 * disconnect closes whichever connection is current. The constructor chosen must supply the data
 * the method reads: the receipt string for connectToIngenicoReceipt, or the list, paper width and
 * IDs for connect.
 */
package com.allaza.ivendpos.zebraprinter;

import android.app.AlertDialog;
import android.content.Context;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.custom.receipt.CustomReceipt;
import com.allaza.ivendpos.utility.Mylog;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ZebraPrinterMain {

	private static final String TAG = ZebraPrinterMain.class.getName();
	/**
	 * Set only by the two-argument constructor and split into printed lines by
	 * connectToIngenicoReceipt.
	 */
	String IngenicoReceiptString;
	private ArrayList<CustomReceipt> printableList;
	/**
	 * Characters per receipt line, set only by the five-argument constructor; padding, separators
	 * and addNewLine all measure against it.
	 */
	private int paperWidth;
	private String transactionID;
	private String customerID;

	/**
	 * Replaced by each print method, so disconnect always acts on the most recently opened
	 * connection.
	 */
	private Connection connection;
	private Context context;
	ZebraPrinter printer;

	/**
	 * Supplies everything connect and printableStringValue read.
	 */
	public ZebraPrinterMain(Context instance,ArrayList<CustomReceipt> printablelist, int paperWidth,String transactionId,String customerId){
		this.context=instance;
		this.paperWidth=paperWidth;
		this.printableList=printablelist;
		this.transactionID=transactionId;
		this.customerID=customerId;
	}
	/**
	 * Supplies the raw text for connectToIngenicoReceipt.
	 */
	public ZebraPrinterMain(Context instance,String IngenicoReceiptString) {
		this.context=instance;
		this.IngenicoReceiptString=IngenicoReceiptString;
	}

	public ZebraPrinterMain(Context instance) {
		this.context=instance;
	}

	private void makeArrayFromString(){
	}

	/**
	 * Returns the printer after attempting the write, even when that write failed and closed the
	 * connection; returns null when the language lookup fails or the connection never opened,
	 * showing an alert only in the second case.
	 */
	public ZebraPrinter connectToIngenicoReceipt(final String macAddress) {
		try {
			connection = new BluetoothConnection(macAddress);
			connection.open();
		} catch (ConnectionException e) {
			// The failed connection stays assigned but is not connected, so the isConnected check
			// below sends control to the alert branch.
			disconnect();
		}
		if (connection != null && connection.isConnected()) {
			try {
				ZebraPrinter printer = ZebraPrinterFactory.getInstance(connection);
				PrinterLanguage pl = printer.getPrinterControlLanguage();
				Mylog.e("pl", " Name " + pl.name() + "   toString " + pl.toString());

				try {
					connection.open();
					// A non-ZPL printer is sent a CPCL-prefixed setvar that sets device.languages
					// to hybrid_xml_zpl, so the ZPL written next is interpreted as ZPL.
					if (!pl.name().equals("ZPL")) {
						String cpclConfigLabel = "! U1 setvar \"device.languages\" \"hybrid_xml_zpl\"\r\n";
						connection.write(cpclConfigLabel.getBytes(StandardCharsets.US_ASCII));
						Mylog.e("pl", " Name " + pl.name() + "   toString " + pl.toString());


					}

					// Accepts both LF and CRLF line endings.
					String[] split = IngenicoReceiptString.split("\\r?\\n");

					if (split != null) {
						int fontSize=50;
						int lineHeight = 30;
						// Label length in dots: four lines give 4*30 + 50 = 170.
						int height = (split.length * lineHeight) + (fontSize);
						// ^XA opens the format, ^POI inverts print orientation, ^MNV selects
						// continuous variable-length media, and ^LL sets the label length computed
						// above.
						String ZPLCommand = "^XA\n\r";
						ZPLCommand += "^POI\n\r";
						ZPLCommand += "^MNV\n\r";
						ZPLCommand += "^LL"+height+"\n\r";
						for (int i = 0; i < split.length; i++) {
							// Lines are stacked 30 dots apart at x 0 in font F, so the fourth line
							// (i = 3) is placed at y 90.
							int curLineHeight = i * lineHeight;
							ZPLCommand += "^FO"+"0,"+curLineHeight+"\n\r";
							ZPLCommand += "^AF\n\r";
							ZPLCommand += "^FD"+ split[i]+"\n\r";
							ZPLCommand += "^FS\n\r";
						}
						// ^MFN,N turns off media feed at power-up and head close, and ^XZ closes
						// the format; both must come after every field.
						ZPLCommand += "^MFN,N";
						ZPLCommand += "^XZ";
						// Uses the platform default charset, while the setvar command above is
						// encoded as US-ASCII.
						connection.write(ZPLCommand.getBytes());
					}
					connection.close();
				} catch (ConnectionException e) {
					Mylog.e(TAG, e.getLocalizedMessage());
					disconnect();


				}
				return printer;
			} catch (ConnectionException e) {
				disconnect();
			} catch (ZebraPrinterLanguageUnknownException e) {
				disconnect();
			}
		} else {
			disconnect();
			showAlertFailedToConnect();
		}
		return null;
	}
	/**
	 * Follows the same connection and language steps as connectToIngenicoReceipt, but a write
	 * failure here shows the alert and returns null rather than returning the printer.
	 */
	public ZebraPrinter connect(final String macAddress) {

		try {
			connection = new BluetoothConnection(macAddress);
			connection.open();
		} catch (ConnectionException e) {
			disconnect();
		}
		if (connection != null && connection.isConnected()) {
			try {
				ZebraPrinter printer = ZebraPrinterFactory.getInstance(connection);
				PrinterLanguage pl = printer.getPrinterControlLanguage();
				Mylog.e("pl", " Name " + pl.name() + "   toString " + pl.toString());
				connection.open();

				try {
					if (!pl.name().equals("ZPL")) {
						String cpclConfigLabel = "! U1 setvar \"device.languages\" \"hybrid_xml_zpl\"\r\n";
						connection.write(cpclConfigLabel.getBytes(StandardCharsets.US_ASCII));
						Mylog.e("pl", " Name " + pl.name() + "   toString " + pl.toString());


					}
					// A list with one string per printable entry, where the exact strings
					// CUSBarCode and TraxBarCode stand for barcodes.
					ArrayList<String> printableStringValue = printableStringValue();

					if (printableStringValue != null) {
						int x=0;
						int fontWith1 = 30;
						int fontWith2 = 10;
						// Leaves 300 dots below the text rows: ten entries give 10*30 + 300 = 600.
						int height = (printableStringValue.size() * fontWith1) + (fontWith1 * fontWith2);
						String ZPLCommand = "^XA\n\r";
						ZPLCommand += "^POI\n\r";
						ZPLCommand += "^MNV\n\r";
						ZPLCommand += "^LL" + height + "\n\r";
						for (int i = 0; i < printableStringValue.size(); i++) {
							// The marker becomes a Code 128 barcode (^BC) of customerID with
							// module width 3, height 100 and the human-readable line printed; its
							// y uses a 32-dot step, so index 5 lands at 160 where a text row would
							// sit at 150.
							if (printableStringValue.get(i).equalsIgnoreCase("CUSBarCode")){
								int getCurrentHe=i * (fontWith1+2);
								try {
									Mylog.i("BixcustomerID", "Msg = " + customerID);
									ZPLCommand += "^FO" + 0 + "," + getCurrentHe + "\n\r";
									ZPLCommand += "^BY3\n\r";
									ZPLCommand += "^BCN,100,Y,N,N\n\r";
									ZPLCommand += "^FD" + customerID+ "\n\r";
									ZPLCommand += "^FS\n\r";
								}catch (Exception e){
									Mylog.e(TAG, e.getLocalizedMessage());
								}
							} else if (printableStringValue.get(i).equalsIgnoreCase("TraxBarCode")) {
								// The transaction barcode keeps the 30-dot text step, so index 5
								// lands at y 150.
								int getCurrentHe=i * fontWith1;
								try {
									Mylog.i("BixtransactionID", "Msg = " + transactionID);
									ZPLCommand += "^FO" +0 + "," + getCurrentHe + "\n\r";
									ZPLCommand += "^BY3\n\r";
									ZPLCommand += "^BCN,100,Y,N,N\n\r";
									ZPLCommand += "^FD" +transactionID+ "\n\r";
									ZPLCommand += "^FS\n\r";
								} catch (Exception e) {
									Mylog.e(TAG, e.getLocalizedMessage());
								}
							}else {
								Mylog.i("Bix", "Msg = " + printableStringValue.get(i));
								// Each formatted entry, including any line breaks it carries, is
								// sent as a single field at y = i*30.
								ZPLCommand += "^FO" + x + "," + i * fontWith1 + "\n\r";
								ZPLCommand += "^AF\n\r";
								ZPLCommand += "^FD" + printableStringValue.get(i) + "\n\r";
								ZPLCommand += "^FS\n\r";
							}
						}
						ZPLCommand += "^MFN,N";
						ZPLCommand += "^XZ";
						Mylog.d("ZPLCommand","ZPLCommand : "+ZPLCommand);
						Mylog.e("pl", " Name " + pl.name() + "   toString " + pl.toString());
						connection.write(ZPLCommand.getBytes());
					}
					connection.close();
				} catch (ConnectionException e) {
					Mylog.e(TAG, e.getLocalizedMessage());
					disconnect();
					// Unlike the other print methods, a failed write here also tells the user.
					showAlertFailedToConnect();
					return null;
				}
				return printer;
			} catch (ConnectionException e) {
				disconnect();
			} catch (ZebraPrinterLanguageUnknownException e) {
				disconnect();
			}
		} else {
			disconnect();
			showAlertFailedToConnect();
		}
		return null;
	}
	/**
	 * Prints seven fixed fields that include the printer's current status and control language,
	 * and returns nothing.
	 */
	public void testPrintZebra(final String macAddress) {
		try {
			connection = new BluetoothConnection(macAddress);
			connection.open();
		} catch (ConnectionException e) {
			disconnect();
		}
		if (connection != null && connection.isConnected()) {
			try {
				ZebraPrinter printer = ZebraPrinterFactory.getInstance(connection);
				PrinterLanguage pl = printer.getPrinterControlLanguage();
				try {
					connection.open();
					if (!pl.name().equals("ZPL")) {
						String cpclConfigLabel = "! U1 setvar \"device.languages\" \"hybrid_xml_zpl\"\r\n";
						connection.write(cpclConfigLabel.getBytes(StandardCharsets.US_ASCII));
						Mylog.e("pl", " Name " + pl.name() + "   toString " + pl.toString());
					}

					// i starts at 1 and is incremented after each field position, so the seven
					// fields sit at y 30 through 210 on a 17*30 = 510-dot label.
					int i = 1;
					int x = 0;
					int fontWith1 = 30;
					int height = 17 * fontWith1;
					String ZPLCommand = "^XA\n\r" +
							"^POI\n\r" +
							"^MNV\n\r" +
							"^LL" + height + "\n\r";
					ZPLCommand += "^FO" + x + "," + i * fontWith1 + "\n\r";
					ZPLCommand += "^AF\n\r";
					i++;
					ZPLCommand += "^FD--------------------------------------\n\r";
					ZPLCommand += "^FS\n\r";

					ZPLCommand += "^FO" + x + "," + i * fontWith1 + "\n\r";
					ZPLCommand += "^AF\n\r";
					i++;
					ZPLCommand += "^FD--------------------------------------\n\r";
					ZPLCommand += "^FS\n\r";

					ZPLCommand += "^FO" + x + "," + i * fontWith1 + "\n\r";
					ZPLCommand += "^AF\n\r";
					i++;
					ZPLCommand += "^FDThis is test Print Zebra\n\r";
					ZPLCommand += "^FS\n\r";

					ZPLCommand += "^FO" + x + "," + i * fontWith1 + "\n\r";
					ZPLCommand += "^AF\n\r";
					i++;
					// Queries the printer over the open connection before the label is written,
					// and prints the result's string form.
					ZPLCommand += "^FDCurrent Status - " + printer.getCurrentStatus() + "\n\r";
					ZPLCommand += "^FS\n\r";

					ZPLCommand += "^FO" + x + "," + i * fontWith1 + "\n\r";
					ZPLCommand += "^AF\n\r";
					i++;
					ZPLCommand += "^FDPrinter Controllable Language - " + printer.getPrinterControlLanguage() + "\n\r";
					ZPLCommand += "^FS\n\r";

					ZPLCommand += "^FO" + x + "," + i * fontWith1 + "\n\r";
					ZPLCommand += "^AF\n\r";
					i++;
					ZPLCommand += "^FD--------------------------------------\n\r";
					ZPLCommand += "^FS\n\r";

					ZPLCommand += "^FO" + x + "," + i * fontWith1 + "\n\r";
					ZPLCommand += "^AF\n\r";
					ZPLCommand += "^FD--------------------------------------\n\r";
					ZPLCommand += "^FS\n\r";

					ZPLCommand += "^MFN,N";
					ZPLCommand += "^XZ";

					Mylog.d("ZPLCommand","ZPLCommand : "+ZPLCommand);
					connection.write(ZPLCommand.getBytes());
					connection.close();
				} catch (ConnectionException e) {
					Mylog.e(TAG, e.getLocalizedMessage());
					disconnect();
				}
			} catch (ConnectionException e) {
				disconnect();
			} catch (ZebraPrinterLanguageUnknownException e) {
				disconnect();
			}
		} else {
			disconnect();
			showAlertFailedToConnect();
		}
	}


	/**
	 * Close errors are ignored, so any failure path can call this even when opening never
	 * succeeded.
	 */
	private void disconnect() {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (ConnectionException e) {
		}
	}


	/**
	 * Walks printableList in order and keeps only entries whose IsPrintable is "True", ignoring
	 * case. An entry with print text becomes one string: a separator line for LineBreak, a
	 * separator plus three blank lines for CutPaper, otherwise the text aligned within paperWidth.
	 * An entry without print text contributes only a barcode marker, which connect replaces with a
	 * barcode. A null list yields an empty list.
	 */
	private ArrayList<String> printableStringValue(){
		StringBuilder stringBuilder =new StringBuilder();
		ArrayList<String> array = new ArrayList<>();
		int add;
		if (printableList!=null){
			for (int i = 0; i < printableList.size(); i++) {
				CustomReceipt customData = printableList.get(i);
				if (customData.getIsPrintable()!=null && customData.getIsPrintable().equalsIgnoreCase("True")) {
					if (customData.getPrintText() != null && !customData.getPrintText().equalsIgnoreCase("")) {
						if (stringBuilder!=null)
							stringBuilder.delete(0,stringBuilder.length());
						if (customData.getOption() != null && customData.getOption().equalsIgnoreCase("LineBreak")) {
							// The length test is always true, so a ConcatingString of "NewLine"
							// yields a bare line break and any other non-empty value is repeated
							// as a separator.
							if (customData.getConcatingString().length() >= 0 && customData.getConcatingString().equalsIgnoreCase("NewLine")) {
								stringBuilder.append("\n");

							} else if (customData.getConcatingString().length() > 0) {
								int exLength = customData.getConcatingString().length();
								String str = customData.getConcatingString();
								int j;
								// Repeats the separator while a whole copy still fits in paperWidth.
								// "-=" at width 5 runs for j = 0 and 2 and yields 4 characters and
								// a line break.
								for (j = 0; j + exLength <= paperWidth; j += exLength) {
									stringBuilder.append(str);
								}
								add = j;
								// A separator that fills the width exactly gets no line break:
								// "-=" at width 4 stops with j at 4.
								if (add < paperWidth) {
									stringBuilder.append("\n");
								}
							}
						}else if (customData.getOption() != null && customData.getOption().equalsIgnoreCase("CutPaper")) {
							if (customData.getConcatingString().length() > 0 &&  customData.getConcatingString().equalsIgnoreCase("NewLine")) {
								stringBuilder.append("\n");
							} else if (customData.getConcatingString().length() > 0) {
								int exLength = customData.getConcatingString().length();
								String str = customData.getConcatingString();
								int j;
								for (j = 0; j + exLength <= paperWidth; j += exLength) {
									stringBuilder.append(str);
								}
								add = j;
								if (add < paperWidth) {
									stringBuilder.append("\n");
								}
							}
							// CutPaper always appends three more line breaks after its separator
							// or line break.
							stringBuilder.append("\n\n\n");
						}
						else if (customData.getPrintText() != null && customData.getAlignment() != null) {
							// This may be negative for text longer than paperWidth; the padding
							// loops then run zero times, so the text is printed unpadded.
							int spaces = paperWidth - customData.getPrintText().length();
							if (customData.getAlignment().equalsIgnoreCase("Left")) {
								stringBuilder.append(customData.getPrintText());
								stringBuilder=addNewLine(customData.getPrintText().length(),stringBuilder);
							} else if (customData.getAlignment().equalsIgnoreCase("Right")) {
								String emptyString = "";
								for (int j = 0; j < spaces; j++) {
									emptyString = emptyString + " ";
								}
								stringBuilder.append(emptyString + customData.getPrintText());
								// Shorter text is padded to exactly paperWidth, so addNewLine adds
								// no break: at width 32, ten characters get 22 spaces.
								stringBuilder=addNewLine(emptyString.length()+customData.getPrintText().length(),stringBuilder);
							} else if (customData.getAlignment().equalsIgnoreCase("Center")) {
								// Odd leftover space loses one column: at width 32, "TOTAL" leaves
								// 27, pads 13 per side to 31 characters, and addNewLine then
								// appends a break.
								int newAlignewidth = spaces / 2;
								String emptyString1 = "";
								for (int j = 0; j < newAlignewidth; j++) {
									emptyString1 = emptyString1 + " ";
								}
								stringBuilder.append(emptyString1 + customData.getPrintText() + emptyString1);
								stringBuilder=addNewLine(emptyString1.length()+customData.getPrintText().length()+emptyString1.length(),stringBuilder);
							}

						}
						// An entry with text but no matching option or alignment still adds an
						// empty string, which connect prints as an empty field.
						array.add(stringBuilder.toString());
					} else if (customData.getOption() != null && customData.getOption().equalsIgnoreCase("CUSBarCode")) {
						array.add("CUSBarCode");
					}else if (customData.getOption() != null && customData.getOption().equalsIgnoreCase("TraxBarCode")) {
						array.add("TraxBarCode");
					}
				}
			}
		}

		return array;
	}
	/**
	 * Appends a line break unless the length is an exact multiple of paperWidth: at width 32,
	 * lengths 0, 20 and 40 get a break, while 32 and 64 do not.
	 */
	private StringBuilder addNewLine(int totalConcatingSize,StringBuilder builder){
		if (totalConcatingSize < paperWidth) {
			builder.append("\n");
		} else if (totalConcatingSize == paperWidth || totalConcatingSize % paperWidth == 0) {
		} else {
			builder.append("\n");
		}
		return builder;
	}
	/**
	 * Builds a dialog from the context's string resources with an OK button that has no listener,
	 * so tapping it only dismisses the dialog.
	 */
	private void showAlertFailedToConnect(){
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setNegativeButton(context.getResources().getString(R.string.Common_OK), null);
		android.app.AlertDialog dialog = builder.create();
		dialog.setTitle(context.getResources().getString(R.string.Alert_Dialog_Title_Txt));
		dialog.setMessage(context.getResources().getString(R.string.Printer_CommonPrinterError));
		dialog.show();
	}

}
