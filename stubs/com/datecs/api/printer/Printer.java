/* Stand-in for the Datecs printer SDK (com.datecs.api.printer): a plain printer that writes what it
 * is sent, as text, to the stream it was given, and keeps it for reading back. */
package com.datecs.api.printer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Printer {
    private final OutputStream out;
    private final StringBuilder printed = new StringBuilder();

    public Printer(InputStream in, OutputStream out) throws IOException {
        this.out = out;
    }

    public void printText(String text) throws IOException {
        printed.append(text);
        out.write(text.getBytes("UTF-8"));
    }

    public void feedPaper(int lines) throws IOException {
        for (int i = 0; i < lines; i++) {
            printText("\n");
        }
    }

    public void flush() throws IOException {
        out.flush();
    }

    public void release() {
    }

    /** What has been printed so far. */
    public String getPrinted() {
        return printed.toString();
    }
}
