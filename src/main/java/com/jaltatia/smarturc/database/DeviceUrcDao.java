/*
 * Stores device records in tbDevice and URC records in tbUrc through the helper from
 * SmartUrcDbHelper.getInstance. Each method that touches the database holds the dbHelper monitor
 * for the whole operation, gets a database, runs one statement or query and closes it before
 * returning; queryDevicesByMac is reached only from getUrcs and so runs under that lock. URC rows
 * are scoped by account and devices are linked to a URC through urcmac. getUrcs builds each
 * SmartUrc with its devices and its deleted device ids, which updateUrc stores as one "##"-joined
 * string.
 */
package com.jaltatia.smarturc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.helper.SmartUrcDbHelper;
import com.jaltatia.smarturc.util.FileLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设备 数据表操作类
 *
 */
public class DeviceUrcDao {
	
	private static final String logTag = DeviceUrcDao.class.getSimpleName();

	/**
	 * 数据库帮助类
	 */
	private SmartUrcDbHelper dbHelper;
	
	public DeviceUrcDao(Context context) {
		super();
		// Every lock below uses this helper object as its monitor, so DAOs that get the same
		// instance from getInstance do not run database work at the same time.
		dbHelper = SmartUrcDbHelper.getInstance(context);
	}
	
	/**
	 * 
	 * 插入device对象
	 * @param device 设备对象
	 * @return 返回由 insert 方法返回的值, row id
	 */
	public long insertDevice(Device device) {
		// Copies every Device field into the private overload; no field is checked, and a null
		// device throws.
		return insertDevice(device.id, device.name, device.icon, device.categoryId,device.categoryName, device.brandId,
							device.brandName, device.codeNum, device.urcMac, device.orderIndex, device.province , device.city, device.changeId, device.uploadId);
	}
	
	/**
	 * 插入设备对象
	 * 
	 * @return 返回由 insert 方法返回的值, row id
	 */
	private long insertDevice(String id, String name, String icon, String categoryId,String categoryName,
			String brandId, String brandName, String codeNum, 
			String mac,	int orderIndex, String province, String city, int changeId, int uploadId) {
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// device.id is written as _id, so the row key comes from the device rather than from
			// SQLite.
			values.put("_id", id);
			values.put("name",name);
			values.put("icon", icon);
			values.put("categoryid",categoryId);
			values.put("categoryname", categoryName);
			values.put("brandid", brandId);
			values.put("brandname", brandName);
			values.put("urcmac", mac);
			values.put("codenum", codeNum);
			values.put("orderindex", orderIndex);
			values.put("province", province);
			values.put("city", city);
			values.put("changeid", changeId);
			values.put("uploadid", uploadId);
			// SQLiteDatabase.insert returns the new row id, or -1 if the row could not be written.
			long rowId = db.insert("tbDevice", null, values);
			db.close();
			return rowId;
		}
	}

	/**
	 * 
	 * 更新设备对象
	 * @param device 设备对象
	 */
	public void updateDevice(Device device) {
		updateDevice(device.id, device.name, device.icon, device.categoryId, device.categoryName,
				device.brandId, device.brandName, device.codeNum, device.urcMac,
				device.orderIndex, device.province, device.city, device.changeId, device.uploadId);
	}
	
	/**
	 * 更新设备对象
	 * 
	 */
	private void updateDevice(String id, String name, String icon, String categoryId, String categoryName,
			String brandId, String brandName, String codeNum, String urcMac, int orderIndex, String province, String city, int changeId, int uploadId) {
		FileLogger.logInfo(logTag, id+"/"+name+"/"+urcMac+"/"+orderIndex);
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Arguments bind in order, so id comes last to fill the _id=? placeholder; every other
			// column is overwritten.
			db.execSQL("update tbDevice set name=?,icon=?,categoryid=?,categoryname=?,brandid=?,brandname=?,codenum=?,urcmac=?,orderindex=?,province=?,city=?,changeid=?,uploadid=?"
					+ "where _id=?", new Object[]{name,icon,categoryId,categoryName,brandId,brandName,codeNum,urcMac,orderIndex, province, city, changeId, uploadId, id}); 
			db.close();
		}
	}
	
	/**
	 * 根据设备ID删除设备信息
	 * 
	 * @param deviceId 设备id
	 */
	public void deleteDevice(String deviceId) {
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL("delete from tbDevice where _id = ?", new Object[] { deviceId });
			db.close();
		}
	}
	
	/**
	 * 更新设备对象的uploadId
	 * 
	 * @param deviceId 设备id
	 * @param uploadId 上传  id
	 */
	public void updateDeviceUploadId(String deviceId, int uploadId) {
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Changes only uploadid; all other columns keep their stored values.
			db.execSQL("update tbDevice set uploadid=? where _id=?", new Object[]{uploadId, deviceId});
			db.close();
		}
	}
	
	/**
	 * 
	 * 添加 urc 对象
	 * @param urc SmartUrc对象
	 * @param account 账户
	 * @return  添加成功返回 true
	 */
	public boolean addUrc(SmartUrc urc, String account) {
		synchronized (dbHelper) {
			FileLogger.logInfo(logTag, "add urc : " + urc.toString());
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("mac", urc.mac);
			values.put("name", urc.name);
			values.put("orderindex", urc.index);
			values.put("devid", urc.devId);
			values.put("devmodel", urc.devModel);
			values.put("account", account);
			values.put("version", urc.localVersion);
			values.put("changeid", urc.changeId);
			values.put("uploadid", urc.uploadId);
			// replace inserts the row after removing any existing row it would clash with on a
			// unique key; -1 means failure and becomes false. deleteddevice is not written here.
			long row = db.replace("tbUrc", null, values);
			db.close();
			return row != -1;
		}
	}
	
	/**
	 * 更新URC遥控信息到数据类表 
	 * @param urc urc 对象
	 * @param account 账户
     */
	public synchronized void updateUrc(SmartUrc urc, String account) {
		// Both the method and this block lock, so callers also wait on this DAO's own monitor as
		// well as on dbHelper.
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			StringBuffer buffer = new StringBuffer();
			// Ids are joined with "##": ["a","b"] builds "a##b##", and the last two characters are
			// cut below to leave "a##b"; a null or empty list stores an empty string.
			if (urc.deletedDevice != null && !urc.deletedDevice.isEmpty()) {
				for (String id : urc.deletedDevice) {
					buffer.append(id);
					buffer.append("##");
				}
			}
			String devices = buffer.toString();
			if(devices.length() > 0)
				devices = devices.substring(0, devices.length()-2);
			ContentValues values = new ContentValues();
			values.put("name", urc.name);
			values.put("orderindex", urc.index);
			values.put("version", urc.localVersion);
			values.put("changeid", urc.changeId);
			values.put("uploadid", urc.uploadId);
			values.put("deleteddevice", devices);
			// Only the row with this mac and account changes; mac, devid and devmodel keep their
			// stored values.
			db.update("tbUrc", values , "mac=? and account=? ", new String[]{urc.mac,account});
			db.close();
		}
	}
	
	
	/**
	 *	从数据库获取URC列表
	 * 
	 */
	public List<SmartUrc> getUrcs(String account) {
		synchronized (dbHelper) {
			// The returned list is synchronized; a null or blank account returns it empty without
			// opening the database.
			List<SmartUrc> urcs = Collections.synchronizedList(new ArrayList<SmartUrc>());
			if (account == null || account.trim().isEmpty())
				return urcs;
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Rows are sorted by orderindex, so the list follows the stored order.
			Cursor cursor = db
					.rawQuery(
							"select mac,name,orderindex,devid,devmodel,version,changeid,uploadid,deleteddevice from tbUrc where account=? order by orderindex",
							new String[] { account });
			int cursorCount = 0;
			if (cursor != null) {
				cursorCount = cursor.getCount();
			}
			if (cursorCount > 0) {
				while (cursor.moveToNext()) {
					SmartUrc urc = new SmartUrc();
					urc.mac = cursor.getString(0);
					urc.name = cursor.getString(1);
					urc.index = cursor.getInt(2);
					urc.devId = cursor.getString(3);
					urc.devModel = cursor.getString(4);
					urc.localVersion = cursor.getInt(5);
					urc.changeId = cursor.getInt(6);
					// A stored changeid of 0 is read back as 1; any other value is kept.
					urc.changeId = (urc.changeId == 0)?1:urc.changeId;
					urc.uploadId = cursor.getInt(7);
					// The "##" string is split back into ids by splitDeletedDevices.
					urc.deletedDevice = splitDeletedDevices(cursor.getString(8));
					// Loads this URC's devices while its cursor is still open and the dbHelper
					// lock is still held.
					List<Device> devices = queryDevicesByMac(urc.mac);
					urc.devices = devices;
					urcs.add(urc);
				}
			}
			cursor.close();
			db.close();
			FileLogger.logError(logTag, "urc list  :  " + urcs);
			return urcs;
		}
	}

	
	/**
	 * 判断指定的urc名称是否存在
	 * @param urcName urc 名称
	 * @param account 账户
	 * @return 存在返回 true
     */
	public boolean hasUrcWithName(String urcName, String account) {
		synchronized (dbHelper){
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			boolean hasUrc;
			Cursor cursor = db
					.rawQuery(
							"select mac from tbUrc where account=? and name=?",
							new String[] { account, urcName });
			// Any matching row counts, so duplicate names still give true.
			if (cursor.moveToNext()) {
				hasUrc = true;
			} else {
				hasUrc = false;
			}
			cursor.close();
			db.close();
			return hasUrc;
		}
	}

	
	/**
	 * 批量查询已保存的设备
	 * 
	 * @param urcMac	urc mac
	 */
	private ArrayList<Device> queryDevicesByMac(String urcMac) {
		// Takes no lock of its own; getUrcs holds dbHelper around each call.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select _id,name,icon,categoryid,categoryname,brandid,brandname,codenum,urcmac,orderindex,province,city,changeid,uploadid from tbDevice where urcmac=? order by orderindex", 
				new String[] { urcMac});
        ArrayList<Device> devices = new ArrayList<Device>();
        int cursorCount = 0;
        if (cursor != null) {
            cursorCount = cursor.getCount();
        }
        if (cursorCount > 0) {
            while (cursor.moveToNext()) {
                // The column order of the select above must stay aligned with the positions
                // cursorToDevice reads.
                devices.add(cursorToDevice(cursor));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
		return devices;
	}
	
	/** 
	 * 将查询到的cursor对象转化成device对象 
	 */
	public static Device cursorToDevice(Cursor cursor) {
		// Reads columns by position 0–13 in the order of the queryDevicesByMac select, so any
		// cursor passed here must use that column order.
		Device device = new Device();
		device.id = cursor.getString(0);
		device.name = cursor.getString(1);
		device.icon = cursor.getString(2);
		device.categoryId= cursor.getString(3);
		device.categoryName = cursor.getString(4);
		device.brandId = cursor.getString(5);
		device.brandName = cursor.getString(6);
		device.codeNum = cursor.getString(7);
		device.urcMac = cursor.getString(8);
		device.orderIndex = cursor.getInt(9);
		device.province = cursor.getString(10);
		device.city = cursor.getString(11);
		device.changeId = cursor.getInt(12);
		device.uploadId = cursor.getInt(13);
		// changeid 0 becomes 1, the same rule getUrcs applies to URCs.
		device.changeId = (device.changeId == 0)?1:device.changeId;
		return device;
	}
	
	private List<String> splitDeletedDevices(String deviceStr) {
		List<String> ids = new ArrayList<String>();
		// Null or blank input gives an empty list rather than a list holding one empty id.
		if (deviceStr == null || deviceStr.trim().isEmpty())
			return ids;
		// For example "a##b" splits into ["a","b"]; split drops trailing empty pieces.
		String[] idArr = deviceStr.split("##");
		for (int i = 0; i < idArr.length; i++) {
			ids.add(idArr[i]);
		}
		return ids;
	}

	/**
	 * 删除urc 对象
	 * @param urc urc 对象
	 * @param account 账户
	 */
	public void deleteUrc(SmartUrc urc, String account) {
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Removes only the URC row for this mac and account; tbDevice rows with that urcmac
			// are left in place.
			db.delete("tbUrc", "mac=? and account=? ", new String[]{urc.mac,account});
			db.close();
		}
		
	}


}
