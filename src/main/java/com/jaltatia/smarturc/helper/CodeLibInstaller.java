/*
 * Installs the bundled IR code-library database. needsCodeLibCopy reports whether the database
 * file is missing or holds a version other than the expected string. copyCodeLib replaces that
 * file with the asset of the same name. The version check opens the file through VersionDao, so it
 * is reached only when the file exists.
 */
package com.jaltatia.smarturc.helper;

import android.content.Context;

import com.jaltatia.smarturc.database.VersionDao;
import com.jaltatia.smarturc.util.FileLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CodeLibInstaller {
    private static final String TAG = CodeLibInstaller.class.getSimpleName();

    public static boolean needsCodeLibCopy(final Context context) {
        final String DB_NAME = "codelib.db";
        final String DB_VERSION = "15.3.001";

        // 1 check has db file
        final File dbFile = context.getDatabasePath(DB_NAME);
        if (!dbFile.exists()) {
            return true;
        }

        // 2 check db file version
        final String irVersion = new VersionDao(context).getVersion();
        FileLogger.logInfo(TAG, "ir db version = " + irVersion);
        // Any mismatch forces a copy, whether the stored version is older, newer or null.
        if (DB_VERSION.equals(irVersion)) {
            return false;
        }
        return true;
    }

    public static void copyCodeLib(final Context context) throws IOException {
        final String DB_NAME = "codelib.db";
        final File dbFile = context.getDatabasePath(DB_NAME);

        // 1 mkdirs folder if it doesn't exist
        if (!dbFile.getParentFile().exists()) {
            dbFile.getParentFile().mkdirs();
        }
        // An existing file is deleted and recreated empty before writing.
        if (dbFile.exists()) {
            dbFile.delete();
        }
        dbFile.createNewFile();

        // 2 copy file
        final InputStream is = context.getAssets().open(DB_NAME);
        final OutputStream fos = new FileOutputStream(dbFile);

        // Copies in 10240-byte chunks. Each pass writes only the bytes that read returned, so a
        // last partial chunk is not padded; the loop ends when read returns -1.
        byte[] buffer = new byte[10240];
        int length;
        try {
            while ((length = is.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
        } finally {
            // 3 close stream
            is.close();
            fos.close();
        }
    }
}
