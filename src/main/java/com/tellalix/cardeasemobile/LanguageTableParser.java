package com.tellalix.cardeasemobile;

import java.util.Hashtable;

class LanguageTableParser {

    static Hashtable<String, Hashtable<String, String[]>> parseLanguageTables(byte[] serialized) {

        // Read the stream of data
        String fileData = new String(serialized);
        // Tables are separated by '-', each line holds a key followed by '|' separated prompt lines
        Hashtable<String, Hashtable<String, String[]>> allTables = new Hashtable<String, Hashtable<String, String[]>>();
        // Every '-' splits tables, so prompt text must not contain a hyphen.
        for (String table : fileData.split("-")) {

            Hashtable<String, String[]> result = new Hashtable<String, String[]>();
            for (String prompt : table.split("[\\r\\n]+")) {
                // Lines starting with '#' or shorter than three characters are skipped. Any other
                // line needs a space before its text or substring throws.
                if (!prompt.startsWith("#") && (prompt.length() >= 3)) {
                    // Put the prompts into the hashtable.
                    result.put(prompt.substring(0, prompt.indexOf(" ")), prompt
                            .substring(prompt.indexOf(" ") + 1, prompt.length()).split("\\|"));
                }
            }

            // A table without a Language_code line throws NullPointerException. A repeated code
            // replaces the earlier table.
            allTables.put(result.get(DisplayMessages.languageCodeKey)[0], result);
        }

        return allTables;
    }
}
