/*
 * Turns images into PDF content and PNG data: addImage decodes a byte array into an iText Image,
 * centres it, stretches it to a fixed size and appends it to an open Document. saveSignature draws
 * a View onto a Bitmap and writes it to a file as PNG, and getBitmapByteArray encodes a Bitmap to
 * PNG bytes in memory, which addImage can take as input. addImage and saveSignature log failures
 * through Mylog instead of throwing, so their callers get no error back.
 */
package com.allaza.ivendpos.utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

public class ImageUtils {

    private static final String TAG = ImageUtils.class.getName();

    /**
     * Method to add image on PDF Document
     *
     * @param document:         Document object
     * @param signatureByte: Image bytes to be added
     */
    public static void addImage(Document document, byte[] signatureByte) {

        Image img = null;
        try {
            img = Image.getInstance(signatureByte);
        } catch (BadElementException | MalformedURLException e) {
            Mylog.e(TAG, "Exception = " + e.getMessage());
        } catch (IOException e) {
            Mylog.e(TAG, "Exception = " + e.getMessage());
        }

        // img stays null when decoding failed, and then nothing is added to the document.
        if (img != null) {
            img.setAlignment(Image.ALIGN_CENTER);
            // The aspect ratio is not kept: a 300 by 100 image becomes 600 by 500 points, so it is
            // stretched.
            img.scaleAbsolute(600f, 500f);

            try {
                document.add(img);
            } catch (DocumentException ex) {
                Mylog.e(TAG, "Exception = " + ex.getMessage());
            }
        }
    }

    /**
     * Method to capture signature as image
     *
     * @param v      View object of the canvas
     * @param bitmap Bitmap object
     * @param width  int
     * @param height int
     * @param file   File object
     */
    public static void saveSignature(View v, Bitmap bitmap, int width,
                                     int height, File file) {
        Mylog.v(TAG, "Width: " + v.getWidth());
        Mylog.v(TAG, "Height: " + v.getHeight());
        // Without a given bitmap, a new RGB_565 one of width by height is made; that format has no
        // alpha channel, and the view is clipped to those bounds when drawn.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(bitmap);
        try (FileOutputStream mFileOutStream = new FileOutputStream(file)) {
            v.draw(canvas);
            // PNG is lossless, so the encoder ignores the quality value 40.
            bitmap.compress(Bitmap.CompressFormat.PNG, 40, mFileOutStream);
            mFileOutStream.flush();
        } catch (Exception e) {
            Mylog.v(TAG, "Exception = " + e.toString());
        }

    }

    public static byte[] getBitmapByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG,100, stream);
        return stream.toByteArray();
    }

}
