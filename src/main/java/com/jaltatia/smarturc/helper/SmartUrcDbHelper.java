/*
 * One shared SQLite helper for the app's smarturc.db at schema version 2, holding the five tables
 * named in tableNames. getInstance builds the helper lazily. onCreate runs the create statements
 * on a new database. onUpgrade adds the version-2 columns to a version-1 file and then reruns the
 * same statements; because they use "if not exists", existing tables are kept and only missing
 * ones are created.
 */
package com.jaltatia.smarturc.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltatia.smarturc.util.FileLogger;

public class SmartUrcDbHelper extends SQLiteOpenHelper {
	/**
	 * Built on first use from the first caller's Context; contexts passed later are ignored.
	 */
	private static SmartUrcDbHelper instance;
	/**
	 * Each name's position matches the index of its statement in buildCreateStatements, and that
	 * array is sized from this length. Adding a name without a statement would leave a null entry
	 * for execSQL.
	 */
	public static final String[] tableNames;
	
	static {
        tableNames = new String[] { "tbDevice", "tbCodeList", "tbUrc", "tbAVIrdata", "tbACIrdata" };
	}
	
	private SmartUrcDbHelper(final Context context) {
	    // Raising the version from 2 makes SQLiteOpenHelper call onUpgrade with the stored version
	    // on the next open.
	    super(context, "smarturc.db", null, 2);
	}

	public static SmartUrcDbHelper getInstance(final Context context){
		if (instance == null) {
			synchronized (SmartUrcDbHelper.class) {
				// Checked again inside the lock, so a thread that waited on the lock does not
				// build a second helper.
				if (instance == null) {
					instance = new SmartUrcDbHelper(context);
				}
			}
		}

		return instance;
	}
	
	private void createTables(final SQLiteDatabase db) {
		for (final String createSQL : this.buildCreateStatements()) {
	        db.execSQL(createSQL);
        }
	}
	
	private String[] buildCreateStatements() {
		final String[] createSQLs = new String[SmartUrcDbHelper.tableNames.length];
		createSQLs[0] = "create table if not exists tbDevice(_id varchar(24) primary key not null,name varchar(32) not null,"
                + "icon varchar(100) not null,categoryid varchar(12) not null,categoryname varchar(32) not null,"
                + "brandid varchar(12) not null,brandname varchar(32) not null,codenum varchar(10) not null,"
                + "urcmac varchar(20) not null,orderindex int not null default 0,province varchar(20),city varchar(20),"
                + "changeid integer,uploadid integer,ext1 text, ext2 text)";
		createSQLs[1] = "create table if not exists tbCodeList(_id varchar(24) primary key not null,deviceid text not null,"
                + "keyid text,name text,icon text,irdata text,learndata text,status integer not null default -1,orderindex integer not null default 0,"
                + "pageindex integer not null default 0,codenumx text,ext1 text, ext2 text)";
		// The create statement already includes version, changeid, uploadid and deleteddevice, so
		// new installs never need the ALTERs in onUpgrade.
		createSQLs[2] = "create table if not exists tbUrc(mac varchar(32) primary key not null,devid varchar(100) not null,devmodel varchar(32),"
                + "name varchar(32) not null,account varchar(64) not null,orderindex integer not null default 0,version integer,changeid integer,uploadid integer,"
                + "deleteddevice text,ext1 text, ext2 text)";
		createSQLs[3] = "create table if not exists tbAVIrdata(_id integer primary key autoincrement,region varchar(16) not null,"
                + "codeNum integer not null default 0,keyId integer not null default 0,dataId integer not null default 0,"
                + "CodeNumX integer not null default 0,irData text)";
		createSQLs[4] = "create table if not exists tbACIrdata(_id integer primary key autoincrement,codeNum integer not null default 0,"
                + "keyId integer not null default 0,stPower varchar(16),stMode varchar(16),stTemp integer not null default 0,"
                + "stFan varchar(16),stSwing varchar(16),irData text)";

		return createSQLs;
	}
	
	@Override
    public void onCreate(final SQLiteDatabase db) {
	    this.createTables(db);
    }
	
	@Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        FileLogger.logInfo("DBHELPER", "oldVersion=" + oldVersion + " newVersion=" + newVersion);
        // Only a version-1 file gets the ALTERs. ADD COLUMN fails on a column that already exists,
        // so these must not run against tables made by the current statements.
        if (oldVersion == 1) {
        	db.execSQL("ALTER TABLE tbUrc ADD COLUMN version integer");
        	db.execSQL("ALTER TABLE tbUrc ADD COLUMN changeid integer");
        	db.execSQL("ALTER TABLE tbUrc ADD COLUMN uploadid integer");
        	db.execSQL("ALTER TABLE tbUrc ADD COLUMN deleteddevice text");
        	db.execSQL("ALTER TABLE tbDevice ADD COLUMN changeid integer");
        	db.execSQL("ALTER TABLE tbDevice ADD COLUMN uploadid integer");
        }
        // Runs after the ALTERs. "if not exists" leaves existing tables alone, so only tables
        // missing from the old file are created.
        this.createTables(db);
    }
}
