package com.tellalix.cardeasemobile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits CSV text into fields; a quoted field may span several lines.
 */
class RecordReader {

    static final char SEPARATOR = ',';

    static final char QUOTE = '"';

    static final int DEFAULT_SKIP_LINES = 0;

    private BufferedReader reader;

    private boolean hasMore = true;

    private char separator;

    private char quote;

    private int skipLines;

    private boolean skipped;

    RecordReader(Reader reader) {
        this(reader, SEPARATOR, QUOTE, DEFAULT_SKIP_LINES);
    }

    /**
     * Constructs the reader using any separator and quote char.
     *
     * @param reader     the reader to an underlying CSV source.
     * @param separator  the delimiter to use for separating entries
     * @param quote      the character to use for quoted elements
     * @param skipLines  the number of lines to skip at the beginning
     */
    RecordReader(Reader reader, char separator, char quote, int skipLines) {
        this.reader = new BufferedReader(reader);
        this.separator = separator;
        this.quote = quote;
        this.skipLines = skipLines;
    }

    /**
     * Parses an incoming String and returns an array of elements.
     *
     * @param nextLine the string to parse
     * @return the parsed elements, or null if nextLine is null
     * @throws IOException if bad things happen during the read
     */
    private String[] parseLine(String nextLine) throws IOException {

        if (nextLine == null) {
            return null;
        }

        List<String> tokensOnThisLine = new ArrayList<String>();
        StringBuffer sb = new StringBuffer();
        boolean inQuotes = false;
        do {
            if (inQuotes) {
                // continuing a quoted section, reappend newline
                sb.append("\n");
                // A quoted field left open continues on the next line; at end of input the partial
                // field is kept.
                nextLine = readLine();
                if (nextLine == null)
                    break;
            }
            for (int i = 0; i < nextLine.length(); i++) {

                char c = nextLine.charAt(i);
                if (c == this.quote) {
                    // Inside quotes, a doubled quote stands for one literal quote.
                    if (inQuotes
                            && nextLine.length() > (i + 1)
                            && nextLine.charAt(i + 1) == this.quote) {

                            sb.append(nextLine.charAt(i + 1));
                            // handle '""' case
                            i++;
                    } else {
                        inQuotes = !inQuotes;
                        // the tricky case of an embedded quote in the middle
                        // if a,bc"def,g → a,bc"def,g
                        if (i <= 2 || nextLine.charAt(i - 1) == this.separator || nextLine.length() <= i+1 || nextLine.charAt(i+1) == this.separator) {
                        } else {
                            sb.append(c);
                        }
                    }
                } else if (c == separator && !inQuotes) {
                    // A separator outside quotes ends the field. The last field is added after the
                    // loop, so an empty line yields one empty field.
                    tokensOnThisLine.add(sb.toString());
                    sb = new StringBuffer(); // start work on next token
                } else {
                    sb.append(c);
                }
            }
        } while (inQuotes);
        tokensOnThisLine.add(sb.toString());
        return tokensOnThisLine.toArray(new String[0]);

    }

    /**
     * Reads the file line by line skipping expected header lines at the beginning.
     *
     * @return the next line or null if end of file is reached
     * @throws IOException if bad things happen during the read
     */
    private String readLine() throws IOException {
        // Header lines are skipped once, on the first read only.
        if (!skipped) {
            for (int i = 0; i < skipLines; i++) {
                reader.readLine();
            }
            skipped = true;
        }
        String result = reader.readLine();
        // Once the end is reached, hasMore stays false and every later call returns null.
        if (result == null) {
            hasMore = false;
        }
        return hasMore ? result : null;
    }

    /**
     * Reads the next line from the buffer and converts to a string array.
     *
     * @return a string array with each comma-separated element as a separate
     *         entry.
     *
     * @throws IOException if bad things happen during the read
     */
    String[] readNext() throws IOException {

        String nextLine = readLine();
        return hasMore ? parseLine(nextLine) : null;
    }

    /**
     * Closes the underlying reader.
     *
     * @throws IOException if the close fails
     */
    void close() throws IOException{
        reader.close();
    }
}
