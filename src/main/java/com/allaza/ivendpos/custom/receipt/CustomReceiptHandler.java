/*
 * Loads one receipt layout document and exposes the six item lists built from it.
 * getReceiptDetails parses only the three fixed file names it recognises; for any other name
 * nothing is read and every list comes back null. The stream comes from the bundled assets unless
 * the SwitchCustomLayout preference is on and a file of that name exists in the external layout
 * directory, which then takes precedence. Read and parse failures are logged and swallowed. The
 * getters are meaningful only after getReceiptDetails has run.
 */
package com.allaza.ivendpos.custom.receipt;

import android.content.Context;
import android.os.Environment;
import android.util.Xml;

import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.Mylog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.SAXException;

public class CustomReceiptHandler {
	private static final String TAG = CustomReceiptHandler.class.getName();
	/**
	 * Each call to getReceiptDetails replaces these six lists with the parser's own list objects,
	 * not copies; they stay null until the first call.
	 */
	private ArrayList<CustomReceipt> arrayOfPrintableItemsList;
	private ArrayList<CustomReceipt> salesProductFormatList;
	private ArrayList<CustomReceipt> tenderFormatList;
	private ArrayList<CustomReceipt> creditDebitCardInfoList;
	private ArrayList<CustomReceipt> paymentProcessorFormatList;
	private ArrayList<CustomReceipt> taxCodeBreakupList;
	private Context context;

	public CustomReceiptHandler(Context context) {
		this.context = context;
	}

	public void getReceiptDetails(String inchValue) {
		CustomReceiptXmlParser customRecepitXmlParser = new CustomReceiptXmlParser();
		Mylog.e("Main", "fileName=" + inchValue);

		try {
			// Names are matched ignoring case and without trimming, and the name is passed on
			// exactly as given, so a name with surrounding spaces is rejected here.
			if (inchValue.equalsIgnoreCase("receipt_2inch.xml")
					|| inchValue.equalsIgnoreCase("receipt_3inch.xml")
					|| inchValue.equalsIgnoreCase("x_tape_report.xml")) {
				parseStream(inchValue, customRecepitXmlParser);
			}
		} catch (Exception e) {
			// A null name also ends up here, because the equalsIgnoreCase call above throws before
			// anything is parsed.
			Mylog.e(TAG, e.getLocalizedMessage());
		}
		// This runs outside the try, so the lists are refreshed even when parsing was skipped or
		// failed. A failure partway through leaves the sections read so far filled and the later
		// ones null.
		arrayOfPrintableItemsList = customRecepitXmlParser
				.getArrayOfPrintableItemsList();
		salesProductFormatList = customRecepitXmlParser
				.getSalesProductFormatList();
		tenderFormatList = customRecepitXmlParser.getTenderFormatList();
		creditDebitCardInfoList = customRecepitXmlParser
				.getCreditDebitCardInfoList();
		paymentProcessorFormatList = customRecepitXmlParser
				.getpaymentProcessorFormatList();
		taxCodeBreakupList = customRecepitXmlParser.getTaxCodeBreakupList();
	}

	private void parseStream(String inchValue,
							 CustomReceiptXmlParser customRecepitXmlParser) throws IOException,
			SAXException {
		InputStream dataInputStream = getFileInputStream(inchValue);
		// Runs every SAX callback of the parser over the whole stream, decoded as UTF-8, before
		// returning.
		Xml.parse(dataInputStream, Xml.Encoding.UTF_8, customRecepitXmlParser);
	}

	private InputStream getFileInputStream(String stringInchValue)
			throws IOException {
		Mylog.e("Main", "fileName=" + stringInchValue);
		String fileName = null;
		// With the preference off or unset (it defaults to false), the layout always comes from
		// the asset of the same name.
		if (!AppSharedPreferences.getBoolean("SwitchCustomLayout", false)) {
			fileName = stringInchValue.trim();
			return context.getAssets().open(fileName);
		} else {
			File xmlFile = null;
			try {
				// Custom receipt layouts are read from the app's external data directory.
				File baseDirectoryPath = Environment
						.getExternalStorageDirectory();
				File directoryPath = new File(
						baseDirectoryPath.getAbsolutePath()
								+ "/Android/data/com.allaza.ivendpos/iVendPOSData/XMLReceipt");
				Mylog.i("customReceiptHandler",
						"dir=" + directoryPath.getAbsolutePath());
				fileName = stringInchValue.trim();
				xmlFile = new File(directoryPath, fileName);
				Mylog.i("customReceiptHandler",
						"full path=" + xmlFile.getAbsolutePath());
				Mylog.i("customReceiptHandler",
						"file exist=" + xmlFile.exists());

			} catch (Exception e) {
				Mylog.e(TAG, e.getLocalizedMessage());
			}
			// Falls back to the bundled asset when the external file is absent or building its
			// path threw, so turning on custom layouts still loads a receipt whenever the asset
			// exists.
			if (xmlFile == null || !xmlFile.exists()) {
				Mylog.i("customReceiptHandler",
						"file not exist");
				fileName = stringInchValue.trim();
				return context.getAssets().open(fileName);
			} else {
				Mylog.i("customReceiptHandler",
						"file exist");
				// Reached only when the external file exists, so a custom copy always overrides
				// the asset.
				return new FileInputStream(xmlFile);
			}
		}
	}

	public ArrayList<CustomReceipt> getArrayOfPrintableItemsList() {
		return arrayOfPrintableItemsList;
	}

	public ArrayList<CustomReceipt> getSalesProductFormatList() {
		return salesProductFormatList;
	}

	public ArrayList<CustomReceipt> getTenderFormatList() {
		return tenderFormatList;
	}

	public ArrayList<CustomReceipt> getCreditDebitCardInfoList() {
		return creditDebitCardInfoList;
	}

	public ArrayList<CustomReceipt> getPaymentProcessorFormatList() {
		return paymentProcessorFormatList;
	}

	public ArrayList<CustomReceipt> getTaxCodeBreakupList() {
		return taxCodeBreakupList;
	}

	/**
	 * Replaces only the tax breakup list; the next getReceiptDetails call overwrites it again.
	 */
	public void setTaxCodeBreakupList(ArrayList<CustomReceipt> taxCodeBreakupList) {
		this.taxCodeBreakupList = taxCodeBreakupList;
	}

}
