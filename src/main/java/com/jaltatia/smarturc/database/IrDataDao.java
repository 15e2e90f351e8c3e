/*
 * Looks up infrared code data for a chosen code set: AV devices in tbIrData_AV and tbKeylist_AV,
 * air conditioners in tbIrData_AC and tbKeylist_AC. Codelist and key methods pick between the two
 * by device id "0". Each method gets a readable database from the shared helper, runs one or two
 * raw queries, copies the first or last matching row into a result, and closes the cursor and the
 * database before returning. The AC button lookups are synchronized on the DAO, so they do not
 * overlap on one instance; the AV lookups are not. Several AC lookups try an exact match first and
 * fall back to a looser query when it finds nothing.
 */
package com.jaltatia.smarturc.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jaltatia.smarturc.entity.ACStatus;
import com.jaltatia.smarturc.entity.ControllerButtonAC;
import com.jaltatia.smarturc.helper.UrcDatabaseHelper;
import com.jaltatia.smarturc.util.FileLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 遥控器（tbIrData_AV）遥控功能数据及空调（tbIrData_AC）系列数据的查询
 */
public class IrDataDao {

	private static final String TAG = IrDataDao.class.getSimpleName();

	/**
	 * Shared by all methods; each call gets its own readable database from it and closes that
	 * database.
	 */
	private UrcDatabaseHelper dbHelper;

	public IrDataDao(Context c) {
		dbHelper = new UrcDatabaseHelper(c);
	}

	/**
	 * Reads the default state of an AC code set. The key 1 row is preferred. Without one, the
	 * first row whose keyId is not 2 is used, and null is returned when the code set has no rows
	 * or only key 2 rows.
	 */
	public ACStatus findStatus(String codeNum) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select stTemp,stFan,stMode,stPower from tbIrData_AC where codeNum=? and keyId=? ",
						new String[] { codeNum, "1" });

		ACStatus re = null;
		// moveToNext both tests for a key 1 row and positions the cursor on it, so the else branch
		// reads the current row directly.
		if (!cursor.moveToNext()) {
			cursor.close();
			cursor = db.rawQuery(
					"select stTemp,stFan,stMode,keyId,stPower from tbIrData_AC where codeNum=?",
					new String[] { codeNum });
			while (cursor.moveToNext()) {
				// Rows for key 2 are skipped. keyId sits at index 3 in this query, which is why
				// stPower is read from index 4 here but from index 3 in the else branch.
				if ("2".equals(String.valueOf(cursor.getInt(3)))) {
					continue;
				}

				re = new ACStatus();
				re.stTemp = cursor.getInt(0);
				re.stFan = cursor.getString(1);
				re.stMode = cursor.getString(2);
				re.stPower = cursor.getString(4);
				break;
			}
			cursor.close();
		} else {
			re = new ACStatus();
			re.stTemp = cursor.getInt(0);
			re.stFan = cursor.getString(1);
			re.stMode = cursor.getString(2);
			re.stPower = cursor.getString(3);
			cursor.close();
		}
		db.close();
		return re;
	}

	/**
	 * Key 1 prefers a row in the given stMode and falls back to any key 1 row of the code set; key
	 * 2 ignores stMode. The first resulting row is returned, or null when none matches.
	 */
	public synchronized ControllerButtonAC findButtonData(String codenum, String keyid,
			String stMode) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;

		if (keyid.equals("1")) {
			cursor = db
					.rawQuery(
							"select stTemp,stFan,irData,stMode,stPower from tbIrData_AC where codeNum=? and keyId=? and stMode=?",
							new String[] { codenum, keyid, stMode });

			if (!cursor.moveToNext()) {
				cursor.close();
				cursor = db
						.rawQuery(
								"select stTemp,stFan,irData,stMode,stPower from tbIrData_AC where codeNum=? and keyId=?",
								new String[] { codenum, keyid });
			}
		} else if (keyid.equals("2")) {
			cursor = db
					.rawQuery(
							"select stTemp,stFan,irData,stMode,stPower from tbIrData_AC where codeNum=? and keyId=?",
							new String[] { codenum, keyid });
		}
		ControllerButtonAC re = null;

		// moveToFirst rather than moveToNext, because on the key 1 path the existence check may
		// already have placed the cursor on its first row, and moveToNext would skip that row.
		if (cursor.moveToFirst()) {

			re = new ControllerButtonAC();
			re.stTemp = cursor.getInt(0);
			re.stFan = cursor.getString(1);
			re.irData = cursor.getString(2);
			re.stMode = cursor.getString(3);
			re.stPower = cursor.getString(4);

		}

		cursor.close();
		db.close();

		return re;
	}

	/**
	 * Exact match on code set, key, mode and temperature, returning the first row or null; the int
	 * temp is bound as text, so 26 becomes "26".
	 */
	public synchronized ControllerButtonAC findButtonByModeTemp(String codenum,
			String keyid, String stMode, int temp) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;

		cursor = db
				.rawQuery(
						"select stPower,stTemp,stFan,irData,stMode from tbIrData_AC where codeNum=? and keyId=? and stMode=? and stTemp=?",
						new String[] { codenum, keyid, stMode,
								String.valueOf(temp) });

		ControllerButtonAC re = null;
		if (cursor.moveToNext()) {

			re = new ControllerButtonAC();
			re.stPower = cursor.getString(0);
			re.stTemp = cursor.getInt(1);
			re.stFan = cursor.getString(2);

			re.irData = cursor.getString(3);
			re.stMode = cursor.getString(4);

		}
		cursor.close();
		db.close();

		return re;
	}

	/**
	 * Queries by power, mode and temperature, then narrows by fan in Java. The first row is taken
	 * as the default, and a later row replaces it only when its stFan equals the wanted fan,
	 * stopping at the first such row. With rows fanA, fanB and fanB wanted, the result is fanB; if
	 * no later row matches, the first row stays.
	 */
	public synchronized ControllerButtonAC findButtonByFan(String codenum,
			String stPower, String stMode, int temp, String stFan) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;

		cursor = db
				.rawQuery(
						"select stPower,stTemp,stFan,irData,stMode from tbIrData_AC where codeNum=? and stPower=? and stMode=? and stTemp=?",
						new String[] { codenum, stPower, stMode,
								String.valueOf(temp) });

		ControllerButtonAC re = null;
		// re is set only here. When the query has no rows, the loop below also finds none, so null
		// is returned without re being touched.
		if (cursor.moveToNext()) {

			re = new ControllerButtonAC();
			re.stPower = cursor.getString(0);
			re.stTemp = cursor.getInt(1);
			re.stFan = cursor.getString(2);

			re.irData = cursor.getString(3);
			re.stMode = cursor.getString(4);

			FileLogger.logInfo(TAG,
					stFan + "/" + re.stFan);
		}
		while(cursor.moveToNext()) {
			String fan = cursor.getString(2);
			if (!fan.equals(stFan)) {
				FileLogger.logInfo(TAG,
						stFan + "/" +fan);
				continue;
			}

			re.stPower = cursor.getString(0);
			re.stTemp = cursor.getInt(1);
			re.stFan = fan;

			re.irData = cursor.getString(3);
			re.stMode = cursor.getString(4);
			break;
		}
		cursor.close();
		db.close();

		return re;
	}

	/**
	 * Key 1 wants the row matching power, temperature, fan and mode, falling back to the first key
	 * 1 row of the code set; key 2 takes the first key 2 row. stTemp arrives here as text, unlike
	 * the int used by findButtonByModeTemp.
	 */
	public synchronized ControllerButtonAC findButtonByPowerTempFan(
			String codenum, String keyid, String stPower, String stMode,
			String stTemp, String stFan) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		FileLogger.logInfo(TAG,
				"keyId = " + keyid);
		if (keyid.equals("1")) {
			cursor = db
					.rawQuery(
							"select stPower,stTemp,stFan,irData,stMode from tbIrData_AC where codeNum=? and stPower=? and stTemp=? and stFan=? and stMode=?",
							new String[] { codenum, stPower, stTemp, stFan,
									stMode });
			// getCount, not moveToNext, tests for matches, so the cursor is still before its first
			// row when it is read below.
			if (cursor.getCount() == 0) {
				cursor.close();
				cursor = db
						.rawQuery(
								"select stPower,stTemp,stFan,irData,stMode from tbIrData_AC where codeNum=? and keyId=?",
								new String[] { codenum, keyid });
			}
		} else if (keyid.equals("2")) {
			cursor = db
					.rawQuery(
							"select stPower,stTemp,stFan,irData,stMode from tbIrData_AC where codeNum=? and keyId=?",
							new String[] { codenum, keyid });
		}

		ControllerButtonAC re = null;
		if (cursor.moveToNext()) {

			re = new ControllerButtonAC();
			re.stPower = cursor.getString(0);
			re.stTemp = cursor.getInt(1);
			re.stFan = cursor.getString(2);

			re.irData = cursor.getString(3);
			re.stMode = cursor.getString(4);

		}

		cursor.close();
		db.close();

		return re;
	}

	/**
	 * AC code sets (device "0") come from tbCodeList_AC with no search flag and no ordering. AV
	 * code sets must have isSrch=1 and come in rank order. The list is empty, never null, when
	 * nothing matches.
	 */
	public ArrayList<String> listCodeNums(String deviceId, String strBrandId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		if ("0".equals(deviceId)) {
			cursor = db
					.rawQuery(
							"select codeNum from tbCodeList_AC where brandId=?",
							new String[] { strBrandId });
		} else {
			cursor = db
					.rawQuery(
							"select codeNum from tbCodeList_AV where deviceId=? and brandId=? and isSrch=1 order by rank",
							new String[] { deviceId, strBrandId });
		}
		ArrayList<String> codeNums = new ArrayList<String>();
		while (cursor.moveToNext()) {
			codeNums.add(cursor.getString(0));
		}

		cursor.close();
		db.close();

		return codeNums;
	}

	/**
	 * Builds a codeNum-to-dataId map for one key across many code sets in a single query. args
	 * holds one slot per code with keyId last, so codes [A, B] and key "5" give "in (?,?)" with
	 * args [A, B, "5"]. If a code set has several rows, the last one read wins in the map.
	 */
	public HashMap<String, String> mapDataIdsByCodes(List<String> codeNums,
			String keyId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// 拼接 in 子句的参数占位符
		String strCodeNums = "(";
		String[] args = new String[codeNums.size() + 1];
		for (int i = 0; i < codeNums.size(); i++) {
			strCodeNums += "?,";
			args[i] = String.valueOf(codeNums.get(i));
		}
		// Drops the trailing comma: "(?,?," becomes "(?,?" before ")" is added. An empty list
		// gives "()".
		if (strCodeNums.endsWith(","))
			strCodeNums = strCodeNums.substring(0, strCodeNums.length() - 1);
		strCodeNums += ")";
		args[codeNums.size()] = keyId;

		Cursor cursor = db
				.rawQuery(
						"select codeNum,dataId from tbIrData_AV where codeNum in "
								+ strCodeNums + " and keyId=?",
						args);

		int len = cursor == null ? 0 : cursor.getCount();

		HashMap<String, String> irDataList = new HashMap<String, String>();

		if (len > 0) {
			while (cursor.moveToNext()) {
				irDataList.put(cursor.getString(0), cursor.getString(1));
			}
		}

		if (cursor != null)
			cursor.close();

		db.close();

		return irDataList;
	}

	/**
	 * Returns the first row for the code set and key, whatever its mode, temperature or fan, or
	 * null when there is none.
	 */
	public synchronized ControllerButtonAC findButtonByKey(String codeNum, String keyid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		cursor = db
				.rawQuery(
						"select stPower,stTemp,stFan,irData,stMode from tbIrData_AC where codeNum=? and keyId=?",
						new String[] { codeNum, keyid });

		ControllerButtonAC re = null;
		if (cursor.moveToNext()) {

			re = new ControllerButtonAC();
			re.stPower = cursor.getString(0);
			re.stTemp = cursor.getInt(1);
			re.stFan = cursor.getString(2);

			re.irData = cursor.getString(3);
			re.stMode = cursor.getString(4);

		}

		cursor.close();
		db.close();
		return re;
	}

	/**
	 * Same match as findButtonByModeTemp with a different column order. "+stTemp + """ turns the
	 * int into its decimal text. The log line runs after the cursor and database are closed.
	 */
	public synchronized ControllerButtonAC findButtonTempIr(String codeNum, String keyId, String stMode,
			int stTemp) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		String sql = "select stTemp,stFan,irData,stPower,stMode from tbIrData_AC where codeNum=? and keyId=? and stMode=? and stTemp=?";
		cursor = db.rawQuery(sql, new String[] { codeNum, keyId, stMode,
				+stTemp + "" });

		ControllerButtonAC re = null;
		if (cursor.moveToNext()) {

			re = new ControllerButtonAC();
			re.stTemp = cursor.getInt(0);
			re.stFan = cursor.getString(1);
			re.irData = cursor.getString(2);
			re.stPower = cursor.getString(3);
			re.stMode = cursor.getString(4);

		}
		cursor.close();
		db.close();
		Log.i(TAG, "getACTempIrData codenum:" + codeNum + " keyid:" + keyId
				+ " mode:" + stMode + " temp:" + stTemp +" sql:" +sql);
		return re;
	}

	/**
	 * If several rows share the dataId, the loop leaves the last row's irData; null when there are
	 * none.
	 */
	public String findIrDataById(String dataId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select irData from tbIrData_AV where dataId=?",
				new String[] { dataId });

		int len = cursor == null ? 0 : cursor.getCount();

		String irData = null;

		if (len > 0) {
			while (cursor.moveToNext()) {
				irData = cursor.getString(0);
			}
		}

		if (cursor != null)
			cursor.close();

		db.close();

		return irData;
	}
	/**
	 * Also filters AV rows by codeNumX. Like findIrDataById, it keeps the last matching row, or
	 * returns null.
	 */
	public String findIrDataByCodeNumX(String code, String keyId, String codeNumX) {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select irData from tbIrData_AV where codeNum=? and keyId=? and codeNumX=?",
				new String[] { code, keyId, codeNumX });
		

		int len = cursor == null ? 0 : cursor.getCount();

		String irData = null;

		if (len > 0) {
			while (cursor.moveToNext()) {
				irData = cursor.getString(0);
			}
		}
		FileLogger.logInfo(TAG, "getIrDataWithCodeNumX:" +irData);

		if (cursor != null)
			cursor.close();

		db.close();
		return irData;
	}

	/**
	 * Unlike the other AV lookups, it keeps the first row and returns an empty string rather than
	 * null when no row matches.
	 */
	public String findDataId(String codeNum, String keyid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		String strCodeNums = "(";
		strCodeNums = strCodeNums.substring(0, strCodeNums.length() - 1);
		strCodeNums += ")";
		Cursor cursor = db.rawQuery(
				"select dataId from tbIrData_AV where codeNum = ? and keyId=?",
				new String[] { codeNum ,keyid});
		
		String irData = "";
		if (cursor.moveToNext()) {
			
			irData = cursor.getString(0);
		}
		
		cursor.close();
		db.close();
		
		return irData;
	}
	

	/**
	 * codeNum is a single codeNum compared with =. Returns all AV rows for it, or an empty
	 * list.
	 */
	public List<AVIrData> listAvRecords(String codeNum) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select region,codeNum,keyId,dataId,CodeNumX,irData from tbIrData_AV "
								+ "where codeNum=?",
						new String[]{codeNum});

		int len = cursor == null ? 0 : cursor.getCount();

		List<AVIrData> irDataList = new ArrayList<AVIrData>();

		if (len > 0) {
			while (cursor.moveToNext()) {
				AVIrData avIrData = new AVIrData();
				avIrData.region=cursor.getString(0);
				avIrData.codeNum=cursor.getString(1);
				avIrData.keyId=cursor.getString(2);
				avIrData.dataId=cursor.getString(3);
				avIrData.codeNumX=cursor.getString(4);
				avIrData.irData=cursor.getString(5);
				irDataList.add(avIrData);
			}
		}

		if (cursor != null)
			cursor.close();

		db.close();

		return irDataList;
	}
	
	/**
	 * Same as findIrDataByCodeNumX without the codeNumX filter, so a code set with several rows
	 * for the key yields the last one read.
	 */
	public String findIrData(String codeNum,String keyId) {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select irData from tbIrData_AV where codeNum=? and keyId=?",
				new String[] { codeNum, keyId });
		

		int len = cursor == null ? 0 : cursor.getCount();

		String irData = null;

		if (len > 0) {
			while (cursor.moveToNext()) {
				irData = cursor.getString(0);
			}
		}
		FileLogger.logInfo(TAG, "getIrData:" +irData);

		if (cursor != null)
			cursor.close();

		db.close();
		return irData;
	}
	
	
	/**
	 * Copies every AC row of the code set. stTemp is kept as text here, though the button lookups
	 * read it as an int. Returns an empty list when there are no rows.
	 */
	public List<ACIrData> listAcRecords(String codeNum) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select codeNum,keyId,stPower,stMode,stTemp,stFan,stSwing,irData from tbIrData_AC "
								+ "where codeNum=?",
						new String[]{codeNum});

		int len = cursor == null ? 0 : cursor.getCount();

		List<ACIrData> irDataList = new ArrayList<ACIrData>();

		if (len > 0) {
			while (cursor.moveToNext()) {
				ACIrData acIrData = new ACIrData();
				acIrData.codeNum=cursor.getString(0);
				acIrData.keyId=cursor.getString(1);
				acIrData.stPower=cursor.getString(2);
				acIrData.stMode=cursor.getString(3);
				acIrData.stTemp=cursor.getString(4);
				acIrData.stFan=cursor.getString(5);
				acIrData.stSwing=cursor.getString(6);
				acIrData.irData=cursor.getString(7);
				irDataList.add(acIrData);
			}
		}

		if (cursor != null)
			cursor.close();

		db.close();

		return irDataList;
	}
	/**
	 * Device "0" joins the AC key list with tbIrData_AC; other devices join the AV pair. The join
	 * has no DISTINCT, so a keyId appears once per data row, and an AC key with rows for several
	 * modes appears several times.
	 */
	public List<String> listKeyIds(String deviceId, String codeNum) {
		List<String> keyIds = null;

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		if ("0".equals(deviceId)) {
			cursor = db
					.rawQuery(
							"select tbKeylist_AC.keyId from tbKeylist_AC,tbIrData_AC where tbKeylist_AC.keyId=tbIrData_AC.keyId and tbIrData_AC.codeNum=?",
							new String[] { codeNum });
		} else {
			cursor = db
					.rawQuery(
							"select tbKeylist_AV.keyId from tbKeylist_AV,tbIrData_AV where tbKeylist_AV.keyId=tbIrData_AV.keyId and tbIrData_AV.codeNum=?",
							new String[] { codeNum });
		}

		int len = cursor == null ? 0 : cursor.getCount();

		// Always a list, empty when the join finds nothing.
		keyIds = new ArrayList<String>();

		if (len > 0) {
			while (cursor.moveToNext()) {

				keyIds.add(cursor.getString(0));
			}
		}

		if (cursor != null)
			cursor.close();

		db.close();

		return keyIds;
	}

}
