/*
 * Opens the database file under the app's database directory through SQLiteAssetHelper.
 */
package com.jaltatia.smarturc.helper;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Opens the code library codelib.db at the path CodeLibInstaller copies it to.
 */
public class UrcDatabaseHelper extends SQLiteAssetHelper {

    public UrcDatabaseHelper(Context context) {
        // The storage directory is the parent folder of the app's default path for codelib.db,
        // with a null cursor factory and schema version 1.
        super(context, "codelib.db", context.getDatabasePath("codelib.db").getParent(), null, 1);
    }
}
