/*
 * Stores and reads controller buttons as rows of the tbCodeList SQLite table, each keyed by _id
 * and grouped under a controller by the deviceid column. Every method locks the helper instance
 * returned by SmartUrcDbHelper.getInstance, opens the database, runs one statement or query and
 * closes the database before it releases the lock, so calls that share that helper run one at a
 * time. Saving writes a whole row at once, and both readers return a controller's rows sorted by
 * orderindex.
 */
package com.jaltatia.smarturc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatia.smarturc.entity.CloudSyncButtonEntity;
import com.jaltatia.smarturc.entity.ControllerButtonAV;
import com.jaltatia.smarturc.helper.SmartUrcDbHelper;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class ButtonDao {
    private static final String TAG = ButtonDao.class.getSimpleName();
    private SmartUrcDbHelper dbHelper;

    public ButtonDao(Context context) {
        dbHelper = SmartUrcDbHelper.getInstance(context);
    }

    /**
     * Matches on button.id alone, so a button whose id was never saved removes no row.
     */
    public void delete(ControllerButtonAV button) {
        synchronized (dbHelper) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            database.execSQL("delete from tbCodeList where _id = ?",
                         new Object[]{button.id});

            database.close();
        }
    }

    public void save(ControllerButtonAV button, String controllerId) {
        FileLogger.logInfo(TAG, "#" + controllerId + "#" + ControllerButtonAV.toJson(button));
        synchronized (dbHelper) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("name", button.name);
            contentValues.put("icon", button.icon == null ? "" : button.icon);
            contentValues.put("learndata", button.learnData == null ? "" : button.learnData);
            // Writes the generated id back into the caller's button, so a later save with the same
            // object replaces this row rather than adding another; a null or empty id gets a new
            // 10-character random string here.
            if (button.id == null || button.id.isEmpty())
                button.id = TextUtil.randomString(10);

            contentValues.put("_id", button.id);
            contentValues.put("deviceid", controllerId);
            contentValues.put("keyid", button.keyId);
            contentValues.put("orderindex", button.orderIndex);
            contentValues.put("pageindex", button.pageIndex);
            // Replace works as insert-or-replace: a row with the same _id is deleted and a new one
            // inserted, so columns not put above, such as irdata, status and Codenumx, do not keep
            // their stored values.
            database.replace("tbCodeList", null, contentValues);

            database.close();
        }
    }

    /**
     * Removes every button row stored under the given controller id, not one button.
     */
    public void deleteByDeviceId(String deviceId) {
        synchronized (dbHelper) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.execSQL("delete from tbCodeList where deviceid = ?",
                                new Object[]{deviceId});
            database.close();
        }
    }

    /**
     * Builds buttons for one controller, reading columns by their position in the select list;
     * deviceid at index 1 is selected but not copied into the button. Returns an empty list when
     * the controller has no rows.
     */
    public List<ControllerButtonAV> getButtonsByDeviceId(String deviceId) {
        Cursor cursor = null;
        synchronized (dbHelper) {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            cursor = database.rawQuery("select _id,deviceid,keyid,name," +
                            "icon,irdata,learndata,status," +
                            "orderindex,pageindex,Codenumx" +
                            " from tbCodeList where deviceid=? order by orderindex",
                    new String[] { deviceId });

            List<ControllerButtonAV> buttons = new ArrayList<ControllerButtonAV>();
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ControllerButtonAV button = new ControllerButtonAV();
                    button.id = cursor.getString(0);
                    button.keyId = cursor.getString(2);
                    button.name = cursor.getString(3);
                    button.icon = cursor.getString(4);
                    String irdata = cursor.getString(5);
                    String learndata = cursor.getString(6);
                    // Null irdata or learndata become empty strings, so callers can test these
                    // fields without a null check; icon, name and codeNumX are passed through as
                    // stored.
                    button.irData = irdata == null ? "" : irdata;
                    button.learnData = learndata == null ? "" : learndata;
                    button.status = cursor.getInt(7);
                    button.orderIndex = cursor.getInt(8);
                    button.pageIndex = cursor.getInt(9);
                    button.codeNumX = cursor.getString(10);
                    buttons.add(button);
                }
            }

            if (cursor != null) {
                cursor.close();
            }

            database.close();
            return buttons;
        }
    }

    /**
     * Locks this DAO as well as the shared helper, then copies columns into each entity without
     * replacing nulls. Because irdata and status are not selected here, index 5 is learndata and
     * index 6 is orderindex, unlike the indexes in getButtonsByDeviceId.
     */
    public synchronized List<CloudSyncButtonEntity> getCloudSyncButtons(String deviceId) {
        Cursor cursor = null;
        synchronized (dbHelper) {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            cursor = database.rawQuery("select _id,deviceid,keyid,name," +
                            "icon,learndata,orderindex" +
                            " from tbCodeList where deviceid=? order by orderindex",
                    new String[]{deviceId});
            List<CloudSyncButtonEntity> buttons = new ArrayList<>();
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    CloudSyncButtonEntity button = new CloudSyncButtonEntity(
                            cursor.getString(0), // id
                            cursor.getString(1), // deviceid
                            cursor.getString(2), // keyid
                            cursor.getString(3), // name
                            cursor.getString(4), // icon
                            cursor.getString(5), // learndata
                            cursor.getInt(6) // orderindex
                    );
                    buttons.add(button);
                }
            }

            if (cursor != null) {
                cursor.close();
            }

            database.close();
            return buttons;
        }
    }
}
