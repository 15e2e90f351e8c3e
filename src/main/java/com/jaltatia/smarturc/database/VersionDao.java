/*
 * Reads the stored version string from tbVersion through its own UrcDatabaseHelper, created new
 * for each VersionDao instance.
 */
package com.jaltatia.smarturc.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatia.smarturc.helper.UrcDatabaseHelper;

public class VersionDao {
	 
    private Context context;
 
    private UrcDatabaseHelper dbHelper;
 
 
    public VersionDao(Context context) {
        this.context = context;
        dbHelper = new UrcDatabaseHelper(this.context);
    }
    
    /**
	 * 查询数据库版本
	 */
	public String getVersion() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select ver from tbVersion", null);
		String version = "";
		int cursorCount = 0;
		if (cursor != null) {
			cursorCount = cursor.getCount();
		}
		if (cursorCount > 0) {
			// With several rows the last one read wins; with none, the empty string set above is
			// returned.
			while (cursor.moveToNext()) {
				version = cursor.getString(0);
			}
		}
		if(cursor != null)
			cursor.close();
		db.close();
		return version;
	}
}
