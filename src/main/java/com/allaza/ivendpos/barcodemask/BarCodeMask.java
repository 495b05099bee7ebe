/*
 * Splits a scanned barcode into product fields, using mask definitions stored in SQLite. The first
 * two characters select a non-deleted CfgBarCodeMask row, which supplies the mask type, total
 * length, delimiter and key; that key then loads the ordered CfgBarCodeMaskDetail rows into a list
 * of string maps. The rest of the barcode is cut either by fixed segment lengths or by the
 * delimiter, and each piece is routed by its value type into the single BarCodeElementModal
 * returned to the caller. Callers construct with the barcode, then call open,
 * barCodeResolutionMethod and close in that order. The mask fields and detail list are filled as a
 * side effect of the lookup and then read by the parsing steps.
 */
package com.allaza.ivendpos.barcodemask;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.dbhelper.DBAdapter;
import com.allaza.ivendpos.utility.DBUtils;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

public class BarCodeMask {

    private static final String TAG = BarCodeMask.class.getName();
    private String barCode;
    private String Sentinel;
    private BarCodeElementModal barCodeElementModal;
    /**
     * Detail rows in MaskOrder order. Each map holds MaskOrder, ValueType, Length, Factor,
     * BarcodeMaskKey and BarcodeMaskDetailKey as text.
     */
    private ArrayList<HashMap<String, String>> BarCodeDetailList = new ArrayList<>();
    private DBAdapter mDBConnection;
    /**
     * Assigned only by open(). Without it, the lookup query fails inside its own catch and the
     * barcode is reported as having no valid sentinel.
     */
    private SQLiteDatabase db;
    /**
     * BarcodeMaskKey, MaskType, Length and Delimiter are copied from the matched CfgBarCodeMask
     * row. Length holds the integer column as text, for example "10".
     */
    private String BarcodeMaskKey;
    private int MaskType;
    private String Length;
    private String Delimiter;

    public BarCodeMask(String barCode) {
        mDBConnection = DBUtils.createDB();
        this.barCode = barCode;
        Sentinel = getSentinel(barCode);
        barCodeElementModal = new BarCodeElementModal();
    }

    public BarCodeMask open() throws SQLException {
        db = mDBConnection.getWritableDatabase();
        return this;
    }

    public synchronized void close() {
        mDBConnection.close();
    }

    /**
     * Returns the first two characters only when the barcode is longer than two: "2112345" gives
     * "21". Null, or anything of length two or less, gives the empty string.
     */
    private String getSentinel(String barCode) {
        if (null != barCode && barCode.length() > 2) {
            return barCode.substring(0, 2);
        } else
            return "";
    }

    /**
     * Returns null only when an exception escapes a parsing step, such as a fixed-length segment
     * running past the end of the barcode or a non-numeric ValueType. Failures caught in the
     * delimiter path come back as an errorMessage on the modal instead.
     */
    public BarCodeElementModal barCodeResolutionMethod() {
        try {
            String BarCodeId = getBarCodeIdFromCfgBarCodeMask(Sentinel);    //get barCodeId from table
            // A null id covers three cases alike: no matching row, a failed query and an unopened
            // database.
            if (null != BarCodeId) {
                Mylog.i("BarcodeMAsk", "valid sentinel");
                Mylog.i("BarcodeMAsk", "MaskType=" + MaskType);
                barCodeElementModal.setValidSentinel(true);
                // A mask type that is neither fixed length nor delimiter leaves the sentinel valid
                // but sets no fields.
                if (MaskType == IvendEnums.BarCodeMaskType.FixedLength.getValue()) {
                    fixedLengthBarCodeCal();
                } else if (MaskType == IvendEnums.BarCodeMaskType.Delimiter.getValue()) {
                    Mylog.i("BarcodeMAsk", "delimiterBarCodeCal");
                    delimiterBarCodeCal();
                }
            } else {
                Mylog.i("BarcodeMAsk", "not valid sentinel");
                barCodeElementModal.setValidSentinel(false);
            }
        } catch (Exception ex) {
            Mylog.e("BarcodeMask", "Exception " + ex);
            return null;
        }
        return barCodeElementModal;
    }

    /**
     * It resolves barcode to get Product Id for fixed length type barcode.
     */
    private void fixedLengthBarCodeCal() {
        String barCodeWithoutSentinel = barCode.substring(2);
        int lengthInDB = Integer.parseInt(Length);
        String dataValue;
        // The remainder must be exactly the mask Length. With Length 10, "21" + "1234560250"
        // passes, while a 9- or 11-character remainder only sets the error message.
        if (barCodeWithoutSentinel.length() == lengthInDB) {

            int mainCounter = 0, sum = 0;
            // Segments are consumed left to right in MaskOrder, each starting where the previous
            // one ended. For example, rows ProductId (length 6) and Quantity (length 4, factor
            // 1000) turn "1234560250" into product id "123456" and quantity 250 / 1000 = 0.25.
            while (mainCounter <= BarCodeDetailList.size() - 1) {
                int ValueType = Integer.parseInt(BarCodeDetailList.get(mainCounter).get("ValueType"));
                Mylog.i("BarcodeMAsk", "ValueType=" + ValueType);
                int barcodeMaskDetailLength = Integer.parseInt(BarCodeDetailList.get(mainCounter).get("Length"));
                int start = sum;
                // If the segment lengths add up to more than the remainder, substring throws and
                // the whole resolution returns null. If they add up to less, the trailing
                // characters are ignored.
                int end = sum + barcodeMaskDetailLength;
                // Skip segments still advance the offset but pass null to the setter, so their
                // characters are never stored.
                if (ValueType != IvendEnums.BarCodeMaskValueType.Skip_Characters.getValue())
                    dataValue = barCodeWithoutSentinel.substring(start, end);
                else {
                    dataValue = null;
                }
                sum += barcodeMaskDetailLength;
                Double factor = Double.parseDouble(BarCodeDetailList.get(mainCounter).get("Factor"));
                Mylog.i("BarcodeMAsk", "BarcodeMaskKey -1=" + BarCodeDetailList.get(mainCounter).get("BarcodeMaskKey"));
                setValueToModalClass(ValueType, dataValue, factor, BarCodeDetailList.get(mainCounter).get("BarcodeMaskKey"));
                mainCounter++;
            }
        } else {
            //error
            barCodeElementModal.setErrorMessage("Barcode is invalid,unmatched length");
        }
    }

    /**
     * It resolves barcode to get Product Id for delimiter type barcode.
     */
    private void delimiterBarCodeCal() {
        String barCodeWithoutSentinel = barCode.substring(2);
        ArrayList<String> strArr = new ArrayList<>();
        int K = 0;
        // A remainder that begins with the delimiter is rejected at once with the generic error.
        if (!barCodeWithoutSentinel.startsWith(Delimiter)) {
            try (Scanner sc = new Scanner(barCodeWithoutSentinel)) {
                Mylog.i("BarcodeMAsk", "Delimiter=" + Delimiter);
                // The backslash makes a single-character delimiter such as | or . match literally
                // in Scanner's regular expression instead of acting as a regex operator.
                sc.useDelimiter("\\" + Delimiter);
                while (sc.hasNext()) {
                    strArr.add(sc.next());
                    K++;
                }
                // The token count must equal the number of detail rows, and token i is paired with
                // row i. With delimiter | and two rows, "22ABC|5" yields ["ABC", "5"].
                if (BarCodeDetailList.size() == K) {
                    for (int i = 0; i <= BarCodeDetailList.size() - 1; i++) {
                        int ValueType = Integer.parseInt(BarCodeDetailList.get(i).get("ValueType"));
                        Double factor = Double.parseDouble(BarCodeDetailList.get(i).get("Factor"));
                        String dataValue = null;
                        if (ValueType != IvendEnums.BarCodeMaskValueType.Skip_Characters.getValue())
                            dataValue = strArr.get(i);
                        Mylog.i("BarcodeMAsk", "BarcodeMaskKey -2=" + BarCodeDetailList.get(i).get("BarcodeMaskKey"));
                        setValueToModalClass(ValueType, dataValue, factor, BarCodeDetailList.get(i).get("BarcodeMaskKey"));
                    }
                } else {
                    //error
                    barCodeElementModal.setErrorMessage("Barcode is invalid,unmatched length");
                    Mylog.i("BarcodeMAsk", "Barcode is invalid,unmatched length");
                }
            } catch (Exception ex) {
                Mylog.e(TAG, "Exception = " + ex.getMessage());
                barCodeElementModal.setErrorMessage("Barcode is invalid");
            }
        } else {
            //error
            barCodeElementModal.setErrorMessage("Barcode is invalid");
            Mylog.i("BarcodeMAsk", "Barcode is invalid");
        }
    }

    /**
     * It sets the item data in modal object which is return by barcode resolution method.
     */
    private void setValueToModalClass(int ValueType, String dataValue, Double factor, String barcodeMaskKey) {
        if (ValueType == IvendEnums.BarCodeMaskValueType.ProductId.getValue()) {
            barCodeElementModal.setProductId(dataValue);
        } else if (ValueType == IvendEnums.BarCodeMaskValueType.ProductBarcode.getValue()) {
            barCodeElementModal.setProductBarcode(dataValue);
        } else if (ValueType == IvendEnums.BarCodeMaskValueType.UOMBarCode.getValue()) {
            barCodeElementModal.setUOMBarcode(dataValue);
        } else if (ValueType == IvendEnums.BarCodeMaskValueType.Quantity.getValue()) {
            Double qty = Double.valueOf(Double.parseDouble(dataValue) / factor);
            barCodeElementModal.setQuantity(qty + "");
        } else if (ValueType == IvendEnums.BarCodeMaskValueType.Price.getValue()) {
            Double price = Double.valueOf(Double.parseDouble(dataValue) / factor);
            barCodeElementModal.setPrice(price + "");
        } else if (ValueType == IvendEnums.BarCodeMaskValueType.SerialorBatch.getValue()) {
            barCodeElementModal.setSerialBatchNumber(dataValue);
        } else if (ValueType == IvendEnums.BarCodeMaskValueType.Skip_Characters.getValue()) {
            barCodeElementModal.setSkipCharacters(dataValue);
        }
        // Runs for every segment. Each detail map carries the parent mask key, so the same value
        // is written each time, falling back to "-1" when it is null or empty.
        if (null != barcodeMaskKey && !barcodeMaskKey.equals(""))
            barCodeElementModal.setBarcodeMaskKey(barcodeMaskKey);
        else
            barCodeElementModal.setBarcodeMaskKey("-1");
    }

    /**
     * It returns barcode id from CfgBarCodeMask table and loads the mask settings.
     */
    private String getBarCodeIdFromCfgBarCodeMask(String sentinel) {
        Cursor mDBCursor = null;
        String BarCodeId = null;
        try {
            // The sentinel is trimmed before matching. If several non-deleted masks share a
            // sentinel, only the first row returned is used.
            mDBCursor = db.rawQuery("SELECT * FROM CfgBarCodeMask WHERE StartSentinel=? AND IsDeleted = 0", new String[]{sentinel.trim()});

            if (mDBCursor.getCount() > 0) {
                if (mDBCursor.moveToFirst()) {
                    BarCodeId = mDBCursor.getString(mDBCursor.getColumnIndex("Id"));
                    BarcodeMaskKey = mDBCursor.getString(mDBCursor.getColumnIndex("BarCodeMaskKey"));
                    MaskType = mDBCursor.getInt(mDBCursor.getColumnIndex("MaskType"));
                    Delimiter = mDBCursor.getString(mDBCursor.getColumnIndex("Delimiter"));
                    Length = mDBCursor.getInt(mDBCursor.getColumnIndex("Length")) + "";
                    // The detail rows are loaded here, so both parsing methods depend on this
                    // lookup having run earlier in the same resolution.
                    getBarCodeDetailForIdFromCfgBarCodeMask(BarcodeMaskKey);
                    Mylog.i("barcode", "barCodeId=" + BarCodeId);
                }
            } else {
                // No matching row records an error and returns null, which the caller reports as
                // an invalid sentinel.
                barCodeElementModal.setErrorMessage("Barcode is invalid");
                return null;
            }
        } catch (Exception ex) {
            // The exception is logged and the id read so far is returned; it is null if the
            // failure came before the id was read.
            Mylog.e("BarcodeMask", "Exception " + ex);
            return BarCodeId;
        } finally {
            // The cursor is closed in finally on every path, including both early returns.
            if (mDBCursor != null && !mDBCursor.isClosed()) {
                mDBCursor.close();
            }
        }
        return BarCodeId;
    }

    /**
     * Loads the mask detail rows for the given mask key into BarCodeDetailList.
     */
    private ArrayList<HashMap<String, String>> getBarCodeDetailForIdFromCfgBarCodeMask(String BarcodeMaskKey) {

        Cursor mDBCursor = null;
        // The local Length is each row's segment length. It hides the field of the same name,
        // which holds the whole mask length.
        String MaskOrder, ValueType, Length, Factor, BarcodeMaskDetailKey;

        try {
            // Rows come back in ascending MaskOrder. fixedLengthBarCodeCal computes offsets in
            // this order, and delimiterBarCodeCal pairs tokens with rows in this order.
            mDBCursor = db.rawQuery("SELECT * FROM CfgBarCodeMaskDetail WHERE BarCodeMaskKey=? AND IsDeleted = 0 order by MaskOrder ASC",
                    new String[]{BarcodeMaskKey});
            if (mDBCursor.getCount() > 0) {
                if (mDBCursor.moveToFirst()) {
                    do {
                        // Rows are appended without clearing the list first, so each BarCodeMask
                        // resolves one barcode with a single call.
                        HashMap<String, String> hashMap = new HashMap<>();
                        MaskOrder = mDBCursor.getInt(mDBCursor.getColumnIndex("MaskOrder")) + "";
                        ValueType = mDBCursor.getString(mDBCursor.getColumnIndex("ValueType"));
                        Length = mDBCursor.getInt(mDBCursor.getColumnIndex("Length")) + "";
                        // Factor is stored as text converted from a double, for example "1000.0",
                        // and the parsing steps read it back with Double.parseDouble.
                        Factor = mDBCursor.getDouble(mDBCursor.getColumnIndex("Factor")) + "";
                        hashMap.put("MaskOrder", MaskOrder);
                        hashMap.put("ValueType", ValueType);
                        hashMap.put("Length", Length);
                        hashMap.put("Factor", Factor);
                        // Every map records the key passed in, not a column value, as
                        // BarcodeMaskKey.
                        hashMap.put("BarcodeMaskKey", BarcodeMaskKey);
                        BarcodeMaskDetailKey = mDBCursor.getString(mDBCursor.getColumnIndex("BarCodeMaskDetailKey"));
                        hashMap.put("BarcodeMaskDetailKey", BarcodeMaskDetailKey);
                        BarCodeDetailList.add(hashMap);
                    } while (mDBCursor.moveToNext());
                }
            } else {
                // No detail rows leaves the list empty. The fixed-length path then sets no fields,
                // and the delimiter path accepts only a remainder that yields no tokens.
                return BarCodeDetailList;
            }
        } catch (Exception ex) {
            Mylog.e("BarcodeMask", "Exception " + ex);
            return BarCodeDetailList;
        } finally {
            if (mDBCursor != null && !mDBCursor.isClosed()) {
                mDBCursor.close();
            }
        }
        return BarCodeDetailList;
    }

}
