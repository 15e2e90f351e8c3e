/*
 * Looks up a URL for a mail value in a SQLite database that SQLiteAssetHelper supplies from the
 * app's bundled data.db, with schema version 1.
 */
package com.jaltatia.smarturc.cloud.net;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class CloudDataDbHelper extends SQLiteAssetHelper {

    private Context context;
    public CloudDataDbHelper(Context context) {
        super(context, "data.db", null, 1);
        this.context = context;
    }

    public String findUrlByMail(String mailAddr) {
        String result = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.query("mail",
                new String[] { "url" },
                "mail in (?)", new String[]{ mailAddr }, null, null, null);
        // A URL is returned only when exactly one row matches; no match or several matches both
        // give null.
        if (c.getCount() == 1) {
            c.moveToNext();
            result = c.getString(0);
        }
        if (c != null) {
            c.close();
        }
        return result;
    }
}
