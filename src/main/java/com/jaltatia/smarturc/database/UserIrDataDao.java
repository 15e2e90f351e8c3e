/*
 * Reads and writes IR frames in two SQLite tables through a SmartUrcDbHelper instance: tbACIrdata
 * rows are keyed by code set, key and state columns, and tbAVIrdata rows by code set, key and
 * CodeNumX. Each method locks dbHelper, opens the database and runs raw SQL with bound arguments.
 * It copies the matching rows into ACStatus, ControllerButtonAC, ACIrData or a String, then closes
 * the cursor and the database before returning. Several keyId 1 lookups retry with a looser query
 * when the exact state has no row. The two save methods upsert one entry at a time.
 */
package com.jaltatia.smarturc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jaltatia.smarturc.entity.ACStatus;
import com.jaltatia.smarturc.entity.ControllerButtonAC;
import com.jaltatia.smarturc.helper.SmartUrcDbHelper;
import com.jaltatia.smarturc.util.FileLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Smart URC 数据库的数据访问接口，定义增删改查。
 */
public class UserIrDataDao {
    private static final String TAG = UserIrDataDao.class.getSimpleName();
    /**
     * Shared helper and also the monitor every method locks, so DAO instances holding the same
     * helper never run their queries at the same time.
     */
    private SmartUrcDbHelper dbHelper;

    public UserIrDataDao(Context context) {
        // Only the helper is obtained here; each method opens and closes its own database.
        dbHelper = SmartUrcDbHelper.getInstance(context);
    }

    /**
     * Returns the stored AC state for a code set. It uses the row with keyId 1 if one exists,
     * otherwise the first row whose keyId is not 2, and returns null when neither exists.
     */
    public ACStatus getACStatus(String codeNum) {
        // The lock covers opening, both queries and closing, so another method of this class
        // cannot close the database while these cursors are in use.
        synchronized (dbHelper) {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            // 按照关键字1来查询
            Cursor acCursor = database.rawQuery("select stTemp,stFan,stMode,stPower from tbACIrdata where codeNum=? and keyId=? ",
                    new String[]{codeNum, "1"});

            // Stays null when the keyId 1 query is empty and either every fallback row has keyId 2
            // or the code set has no rows at all.
            ACStatus status = null;
            // On a fresh cursor, moveToNext both tests for a row and moves onto the first one, so
            // the else branch reads that row directly.
            if(!acCursor.moveToNext()){
                // 没有按照关键字1查询到，取第一条keyId不为2的记录
                acCursor.close();
                // This query selects keyId as column 3, which moves stPower to column 4. The reads
                // below use those indices.
                acCursor = database.rawQuery("select stTemp,stFan,stMode,keyId,stPower from tbACIrdata " +
                        "where codeNum=?", new String[]{codeNum});

                // Rows are visited in the order SQLite returns them; with no ORDER BY, the row
                // kept is whichever non-2 row comes first.
                while (acCursor.moveToNext()) {
                    // keyId is read as an integer and compared as text, so every row whose keyId
                    // reads as the integer 2 is skipped.
                    if ("2".equals(String.valueOf(acCursor.getInt(3)))) {
                        continue;
                    }

                    // Created only for the first row that passes the test, and the break then ends
                    // the scan.
                    status = new ACStatus();
                    // stTemp is read with getInt, so text such as "26" becomes 26; stFan, stMode
                    // and stPower stay strings.
                    status.stTemp = acCursor.getInt(0);
                    status.stFan = acCursor.getString(1);
                    status.stMode = acCursor.getString(2);
                    status.stPower = acCursor.getString(4);
                    break;
                }
                acCursor.close();
            }else{
                // 按照关键字1来查询到
                status = new ACStatus();
                // This branch reads the first keyId 1 row; stPower is column 3 here because keyId
                // is not selected.
                status.stTemp = acCursor.getInt(0);
                status.stFan = acCursor.getString(1);
                status.stMode = acCursor.getString(2);
                status.stPower = acCursor.getString(3);
                acCursor.close();
            }

            // Each path has already closed its cursor, and the database is closed even when status
            // is null.
            database.close();
            return status;
        }
    }

    /**
     * Looks up the IR frame for a key. For keyId 1 it first tries an exact match on power,
     * temperature, fan and mode, then falls back to any keyId 1 row of the code set. For keyId 2
     * it matches on the key alone. Returns null when no row is found.
     */
    public synchronized ControllerButtonAC findACIrDataByKeyId(String codeNum, String keyId, String stPower,String stMode, String stTemp, String stFan) {
        // The method is synchronized on this DAO and also locks dbHelper, so it is serialized with
        // other synchronized calls on this instance and with every method of any DAO sharing the
        // helper.
        synchronized (dbHelper) {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            Cursor cursor = null;

            FileLogger.logInfo(TAG,"keyId = " + keyId);
            // keyId must not be null, since equals is called on it.
            if(keyId.equals("1"))
            {
                // This query has no keyId filter, so any row of the code set with the same power,
                // temperature, fan and mode strings matches.
                cursor = database.rawQuery("select stPower,stTemp,stFan,irData," +
                        "stMode from tbACIrdata where codeNum=? " +
                        "and stPower=? and stTemp=? and stFan=? and stMode=?", new String[]{
                        codeNum, stPower, stTemp, stFan, stMode
                });
                // Only an empty exact result triggers the fallback, and the first cursor is closed
                // before the variable is reused so it is not left open.
                if(cursor.getCount() == 0)
                {
                    cursor.close();
                    // The fallback drops all state arguments and keeps only codeNum and keyId.
                    cursor = database.rawQuery("select stPower,stTemp,stFan,irData," +
                            "stMode from tbACIrdata where codeNum=? and keyId=?", new String[]{
                            codeNum, keyId
                    });
                }

            }
            else if(keyId.equals("2"))
            {
                // For keyId 2 the state arguments are not used at all.
                cursor = database.rawQuery("select stPower,stTemp,stFan,irData," +
                        "stMode from tbACIrdata where codeNum=? and keyId=?", new String[]{
                        codeNum, keyId
                });
            }

            ControllerButtonAC ir = null;
            // Only the first matching row is used.
            if (cursor.moveToNext()) {
                ir = new ControllerButtonAC();
                ir.stPower = cursor.getString(0);
                // Column order is stPower, stTemp, stFan, irData, stMode; stTemp alone is read as
                // an int.
                ir.stTemp = cursor.getInt(1);
                ir.stFan = cursor.getString(2);
                ir.irData = cursor.getString(3);
                ir.stMode = cursor.getString(4);
            }

            // The cursor and the database are closed whether or not a row was found.
            cursor.close();
            database.close();

            return ir;
        }
    }

    /**
     * @param stTemp 输入的温度
     */
    public synchronized ControllerButtonAC getACIrDataByModeTemp(String codeNum,
                                                                 String keyId,
                                                                 String stMode,
                                                                 int stTemp) {
        // Declared outside the lock so it can be returned after the block; null means no row
        // matched all four filters.
        ControllerButtonAC ir = null;
        synchronized (dbHelper) {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            // stTemp is bound as its decimal text, so 26 is passed as "26".
            Cursor cursor = database.rawQuery("select stPower,stTemp,stFan,irData," +
                                              "stMode from tbACIrdata " +
                                              "where codeNum=? " +
                                              "and keyId=? and stMode=? and stTemp=?", new String[]{
                                                                codeNum, keyId, stMode, String.valueOf(stTemp)
                                                        });

            // Only the first row is used; power and fan are not filtered, so they come from
            // whichever matching row SQLite returns first.
            if (cursor.moveToNext()) {
                ir = new ControllerButtonAC();
                ir.stPower = cursor.getString(0);
                ir.stTemp = cursor.getInt(1);
                ir.stFan = cursor.getString(2);
                ir.irData = cursor.getString(3);
                ir.stMode = cursor.getString(4);
            }

            cursor.close();
            database.close();
        }

        return ir;
    }

    /**
     * Finds the frame for a power, mode and temperature combination, preferring the row whose fan
     * equals module. When no fan matches, the first row of the query is kept. Returns null when
     * nothing matches.
     */
    public synchronized ControllerButtonAC findACIrDataByFan(String codeNum, String stPower,String stMode, int stTemp, String module) {
        synchronized (dbHelper) {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            // stFan is not in the WHERE clause, so rows for every fan setting at this power, mode
            // and temperature come back, and the fan is chosen below.
            Cursor cursor = database.rawQuery("select stPower,stTemp,stFan,irData," +
                    "stMode from tbACIrdata " +
                    "where codeNum=? " +
                    "and stPower=? and stMode=? and stTemp=?", new String[]{
                    codeNum, stPower, stMode, String.valueOf(stTemp)
            });

            ControllerButtonAC ir = null;
            // Example with rows whose fans are A, B, C in cursor order: for module B, ir starts as
            // A, and the loop then reads B, matches and overwrites ir; for module D, B and C are
            // skipped and ir stays A. If A itself equals module, later rows fail the test and A is
            // kept.
            if (cursor.moveToNext()) {
                ir = new ControllerButtonAC();
                ir.stPower = cursor.getString(0);
                ir.stTemp = cursor.getInt(1);
                ir.stFan = cursor.getString(2);
                ir.irData = cursor.getString(3);
                ir.stMode = cursor.getString(4);
                // Logs the wanted fan next to the first row's fan.
                FileLogger.logInfo(TAG,module + "/" + ir.stFan);
            }
            // Scanning resumes at the second row, because the first one was already taken as the
            // default.
            while (cursor.moveToNext()){
                String stFan = cursor.getString(2);
                // Rows after the first must have a non-null stFan, since equals is called on it.
                if(!stFan.equals(module)){
                    FileLogger.logInfo(TAG,module + "/" + stFan);
                    continue;
                }

                // The matching row replaces the default taken from the first row.
                ir.stPower = cursor.getString(0);
                ir.stTemp = cursor.getInt(1);
                ir.stFan = stFan;
                ir.irData = cursor.getString(3);
                ir.stMode = cursor.getString(4);
                // The break keeps the first match after the default; later matches are not read.
                break;
            }

            cursor.close();
            database.close();

            return ir;
        }
    }

    /**
     * Returns irData from the last matching row, or null when no row matches.
     */
    public String getAVIrData(String codeNum, String keyId) {
        // Declared before the lock, but opened and closed inside it.
        Cursor cursor = null;
        synchronized (dbHelper) {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            cursor = database.rawQuery("select irData from tbAVIrdata where codeNum=? and keyId=?",
                    new String[] {codeNum, keyId});

            String irData = null;
            // With no rows the loop is skipped and irData stays null.
            if (cursor != null && cursor.getCount() > 0) {
                // Each row overwrites the previous value, so when rows are duplicated the last one
                // in cursor order wins.
                while (cursor.moveToNext()) {
                    irData = cursor.getString(0);
                }
            }

            // The frame itself is written to the log, or null when nothing matched.
            FileLogger.logInfo(TAG, "getIrData:" + irData);

            if (cursor != null) {
                cursor.close();
            }
            // Closed on every return path, even when no row matched.
            database.close();
            return irData;
        }
    }

    /**
     * Works like getAVIrData, with codeNumX matched as well.
     */
    public String getAVIrDataWithCodeNumX(String codeNum, String keyId, String CodeNumX) {
        Cursor cursor = null;
        synchronized (dbHelper) {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            // The column is written codeNumX here and CodeNumX in saveAVIrDataList; SQLite column
            // names ignore case, so both name the same column.
            cursor = database.rawQuery("select irData from tbAVIrdata where codeNum=? and keyId=? and codeNumX=?",
                    new String[]{codeNum, keyId, CodeNumX});

            String irData = null;
            if (cursor != null && cursor.getCount() > 0) {
                // As in getAVIrData, the last row in cursor order wins when several match.
                while (cursor.moveToNext()) {
                    irData = cursor.getString(0);
                }
            }

            FileLogger.logInfo(TAG, "getIrDataWithCodeNumX:" + irData);

            if (cursor != null) {
                cursor.close();
            }
            database.close();
            return irData;
        }
    }

    /**
     * Upserts each entry. It updates the row matched by codeNum, keyId and CodeNumX, and inserts
     * only when no row was updated. The writes are not wrapped in a transaction, so a failure
     * partway leaves the earlier entries written.
     */
    public void saveAVIrDataList(List<AVIrData> irDataList) {
        synchronized (dbHelper) {
            // A writable database is needed for update and insert; the lock keeps the other
            // methods of this class from closing it mid-loop.
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            for (AVIrData irData : irDataList) {
                // One ContentValues is reused for every entry, so it is cleared first to keep
                // values from carrying over.
                contentValues.clear();
                // region and dataId are written but are not part of the match, so an update
                // replaces them on the existing row.
                contentValues.put("region", irData.region);
                contentValues.put("codeNum", irData.codeNum);
                contentValues.put("keyId", irData.keyId);
                contentValues.put("dataId", irData.dataId);
                contentValues.put("CodeNumX", irData.codeNumX);
                contentValues.put("irData", irData.irData);
                // update returns how many rows changed. Example: a list holding the same codeNum,
                // keyId and codeNumX twice inserts on the first pass and updates that row on the
                // second, so the second irData is kept.
                int num = database.update("tbAVIrdata",
                        contentValues,
                        "codeNum=? and keyId=? and CodeNumX=?",
                        new String[]{irData.codeNum, irData.keyId, irData.codeNumX});
                // Zero rows updated means no match, so the same values are inserted; several
                // matches are all updated and nothing is inserted.
                if (num <= 0)
                    database.insert("tbAVIrdata", null, contentValues);
            }

            // An empty list still opens and closes the database, and writes nothing.
            database.close();
        }
    }

    /**
     * Returns the first row for the code set and key, or null.
     */
    public synchronized ControllerButtonAC getACIrDataByKey(String codeNum,
                                                            String keyId) {
        ControllerButtonAC ir = null;
        synchronized (dbHelper) {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            // Only codeNum and keyId filter the rows; with no ORDER BY, several matches yield
            // whichever row SQLite returns first.
            Cursor cursor = database.rawQuery("select stPower,stTemp,stFan,irData," +
                                               "stMode from tbACIrdata where codeNum=? " +
                                               "and keyId=?", new String[]{
                                                   codeNum, keyId
                                            });

            if (cursor.moveToNext()) {
                ir = new ControllerButtonAC();
                ir.stPower = cursor.getString(0);
                // Column order is stPower, stTemp, stFan, irData, stMode, the same as in
                // findACIrDataByKeyId.
                ir.stTemp = cursor.getInt(1);
                ir.stFan = cursor.getString(2);
                ir.irData = cursor.getString(3);
                ir.stMode = cursor.getString(4);
            }

            cursor.close();
            database.close();
        }

        return ir;
    }

    /**
     * 根据keyId和stMode查询
     */
    public synchronized ControllerButtonAC getACIrDataByKeyMode(String codeNum,
                                                                String keyId,
                                                                String stMode) {
        ControllerButtonAC ir = null;
        synchronized (dbHelper) {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            // For keyId 1 the mode filter is tried first, and any keyId 1 row of the code set is
            // used if no row has that mode. For keyId 2 the mode is ignored.
            if(keyId.equals("1"))
            {
                // This method selects stTemp, stFan, irData, stMode, stPower, so its indices
                // differ from findACIrDataByKeyId.
                cursor = database.rawQuery("select stTemp,stFan,irData,stMode,stPower from tbACIrdata where codeNum=? " +
                                "and keyId=? and stMode=?", new String[]{codeNum, keyId,stMode});
                // An empty mode match falls back to any keyId 1 row, so the returned stMode may
                // differ from the one asked for.
                if(cursor.getCount() == 0) {
                    cursor.close();
                    cursor = database.rawQuery("select stTemp,stFan,irData,stMode,stPower from tbACIrdata where codeNum=? " +
                                    "and keyId=?",
                            new String[]{codeNum, keyId});
                }
            }
            else if(keyId.equals("2"))
                cursor = database.rawQuery("select stTemp,stFan,irData,stMode,stPower from tbACIrdata where codeNum=? " +
                            "and keyId=?",
                    new String[]{codeNum, keyId});

            if (cursor.moveToNext()) {
                ir = new ControllerButtonAC();
                // Only the first row is read, with stTemp as an int and the rest as strings.
                ir.stTemp = cursor.getInt(0);
                ir.stFan = cursor.getString(1);
                ir.irData = cursor.getString(2);
                ir.stMode = cursor.getString(3);
                ir.stPower = cursor.getString(4);
            }

            cursor.close();
            database.close();

            return ir;
        }
    }

    /**
     * Uses the same filter as getACIrDataByModeTemp, but the select lists the columns in a
     * different order, so the indices below differ.
     */
    public synchronized ControllerButtonAC getACIrDataByModeTempFull(String codeNum,
                                                                 String keyId,
                                                                 String stMode,
                                                                 int stTemp) {
        ControllerButtonAC ir = null;
        synchronized (dbHelper) {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            // Kept in a variable so the same text can be logged below.
            String sql = "select stTemp,stFan,irData,stPower,stMode from tbACIrdata " +
                    "where codeNum=? " +
                    "and keyId=? and stMode=? and stTemp=?";
            Cursor cursor = database.rawQuery(sql, new String[]{
                    codeNum, keyId, stMode, String.valueOf(stTemp)
            });

            if (cursor.moveToNext()) {
                ir = new ControllerButtonAC();
                ir.stTemp = cursor.getInt(0);
                ir.stFan = cursor.getString(1);
                ir.irData = cursor.getString(2);
                // Here stPower is column 3 and stMode is column 4.
                ir.stPower = cursor.getString(3);
                ir.stMode = cursor.getString(4);
            }

            cursor.close();
            database.close();
            // Logged with android.util.Log after the database is closed; it records the arguments
            // and the SQL, not the row found.
            Log.i(TAG,"getACTempIrData codenum:" + codeNum
                    + " keyid:" + keyId
                    + " mode:" + stMode
                    + " temp:" + stTemp
                    + " sql:" + sql);
        }

        return ir;
    }

    /**
     * Returns every AC row of one code set with all fields as text, including stTemp. The list is
     * empty when nothing matches.
     */
    public List<ACIrData> getACIrDataList(String codeNum) {
        Cursor cursor = null;
        synchronized (dbHelper) {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            cursor = database.rawQuery("select codeNum,keyId,stPower,stMode,stTemp,stFan,stSwing,irData from tbACIrdata" +
                                        " where codeNum=?", new String[]{codeNum});
            // A new list is built on every call and is returned empty when nothing matches, never
            // null.
            List<ACIrData> irDataList = new ArrayList<ACIrData>();
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ACIrData irData = new ACIrData();
                    irData.codeNum = cursor.getString(0);
                    irData.keyId = cursor.getString(1);
                    irData.stPower = cursor.getString(2);
                    irData.stMode = cursor.getString(3);
                    // stTemp is read with getString here, unlike the ControllerButtonAC lookups
                    // that use getInt.
                    irData.stTemp = cursor.getString(4);
                    irData.stFan = cursor.getString(5);
                    irData.stSwing = cursor.getString(6);
                    irData.irData = cursor.getString(7);
                    irDataList.add(irData);
                }
            }

            if (cursor != null) {
                cursor.close();
            }
            database.close();
            return irDataList;
        }
    }

    /**
     * Upserts each row, matched on the code number, the key and all five state columns, and
     * inserts when no row was updated. The reused ContentValues is cleared on each pass.
     */
    public void saveACIrDataList(List<ACIrData> irDataList) {
        synchronized (dbHelper) {
            // A writable database, opened once for the whole list.
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            for (ACIrData irData : irDataList) {
                contentValues.clear();
                contentValues.put("codeNum", irData.codeNum);
                contentValues.put("keyId", irData.keyId);
                contentValues.put("stPower", irData.stPower);
                contentValues.put("stMode", irData.stMode);
                contentValues.put("stTemp", irData.stTemp);
                contentValues.put("stSwing", irData.stSwing);
                contentValues.put("stFan", irData.stFan);
                contentValues.put("irData", irData.irData);
                // stTemp is a String here and is bound as-is, whereas the lookups above convert an
                // int with String.valueOf.
                int num = database.update("tbACIrdata",
                                            contentValues,
                                            "codeNum=? and keyId=? and stPower=? and " +
                                            "stMode=? and stTemp=? and " +
                                            "stSwing=? and stFan=?",
                                            new String[]{irData.codeNum, irData.keyId, irData.stPower,
                                                irData.stMode, irData.stTemp,
                                                irData.stSwing, irData.stFan});
                // Example: saving the same key and state with a new irData updates the stored
                // frame, while a row that differs only in stFan counts as new and is inserted
                // beside the old one.
                if (num <= 0)
                    database.insert("tbACIrdata", null, contentValues);
            }

            // The database is closed once, after the whole list.
            database.close();
        }
    }

}
