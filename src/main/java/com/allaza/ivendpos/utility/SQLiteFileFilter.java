package com.allaza.ivendpos.utility;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts the SQLite database files (".sqlite") of a backup folder.
 */
public class SQLiteFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().toLowerCase(Locale.ENGLISH).endsWith(".sqlite");
    }
}
