package com.allaza.ivendpos.utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.allaza.ivendpos.R;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class FileUtils {

    private static final String TAG = FileUtils.class.getName();

    /**
     * Method to write string to file
     *
     * @param htmlCode String
     */
    public static void writeFileToSD(String htmlCode) {
        // Always writes to <external storage root>/GridHTML/GridPdfData.html, replacing any
        // earlier content because the stream is opened without append.
        String folderName = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/GridHTML";
        File directory = new File(folderName);
        // A failed mkdirs is only logged. Opening the stream then throws FileNotFoundException,
        // which is caught, so no exception reaches the caller.
        if (!directory.exists()) createDirectory(directory);

        File file = new File(directory, "GridPdfData.html");
        // PrintWriter keeps write errors to itself instead of throwing, so only failures while
        // opening the file reach the catch blocks.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file);
             PrintWriter printWriter = new PrintWriter(fileOutputStream)) {
            printWriter.write(htmlCode);
            printWriter.flush();
        } catch (FileNotFoundException e) {
            Mylog.e(TAG, "Exception = " + e.getMessage());
        } catch (IOException ex) {
            Mylog.e(TAG, "Exception = " + ex.getMessage());
        }
    }

    /**
     * Method to create a directory
     *
     * @param file The Directory object
     */
    public static void createDirectory(File file) {
        // mkdirs also returns false when the directory already exists, so check exists() first to
        // avoid a misleading log entry.
        if (!file.mkdirs()) Mylog.e(TAG, file.getName() + " mkdirs failed");
    }

    /**
     * Method to delete a file
     *
     * @param file The File object of the file to be deleted
     */
    public static void deleteFile(File file) {
        if (!file.delete()) Mylog.e(TAG, file.getName() + " delete failed");
    }

    /**
     * Method to create new file
     *
     * @param file The File object of the new file to be created
     */
    public static boolean createNewFile(File file) {
        boolean isCreated = false;
        try {
            // Returns false when the file already exists, so an existing file is logged and
            // reported as not created.
            isCreated = file.createNewFile();
            if (!isCreated) Mylog.e(TAG, file.getName() + " createNewFile failed");
        } catch (IOException ex) {
            Mylog.e(TAG, file.getName() + " createNewFile failed");
        }
        return isCreated;
    }

    /**
     * Method to send mail with log file as attachment
     *
     * @param activity Requester's activity
     */
    public static void sendLogsToEmail(Context activity) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Log File");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            // The authority must be "<package>.provider" and must match a declared FileProvider
            // whose paths cover the log file, or no URI is produced.
            emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                    activity.getApplicationContext().getPackageName()
                            + ".provider", Mylog.getFile(activity, false)));
            // Without this grant the receiving mail app cannot read the content URI.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(emailIntent,
                    activity.getResources().getString(R.string.sending_mymail)));
        } catch (ActivityNotFoundException ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        }
    }

    /**
     * Method to close pdf document and Writer objects
     *
     * @param writer:   PdfWriter object
     * @param document: Document object
     */
    public static void closePdf(PdfWriter writer, Document document) {
        // Either argument may be null. The document is closed before the writer, and any exception
        // is only logged.
        try {
            if (document != null)
                document.close();
            if (writer != null)
                writer.close();
        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        }
    }
}
