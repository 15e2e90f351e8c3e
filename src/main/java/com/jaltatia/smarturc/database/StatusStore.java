package com.jaltatia.smarturc.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltatia.smarturc.entity.ACStatus;

/**
 * 空调遥控器状态的存储、查询实现
 */

public class StatusStore {

	private SharedPreferences prefs;

	public StatusStore(Context c) {

		this.prefs = c.getSharedPreferences("actatus", Context.MODE_PRIVATE);
	}

	private void putString(String key, String value) {

		// commit() writes synchronously, so a getStatus right after a save reads the new value.
		prefs.edit().putString(key, value).commit();
	}

	private String getString(String key) {
		return prefs.getString(key, null);
	}

	/**
	 * Returns null only for a null key. A key with nothing stored falls back to the database
	 * default for defCodeNum, trying UserIrDataDao before IrDataDao, and always reports power as
	 * OFF.
	 */
	public ACStatus getStatus(Context c, String key, String defCodeNum) {

		ACStatus re = null;
		if (key != null) {
			String v = getString(key);
			if (v != null) {

				re = ACStatus.fromJson(v);
			} else {
				re = new UserIrDataDao(c).getACStatus(defCodeNum);
				if (re == null) {
					re = new IrDataDao(c).findStatus(defCodeNum);
				}
				re.stPower = "OFF";
			}
		}

		return re;
	}

	public void removeStatus(String key) {
		prefs.edit().remove(key).commit();
	}

	public void saveStatus(String key, ACStatus status) {

		// OFF does not replace the stored state. Only its power flag changes, so mode, temperature
		// and fan survive for the next ON. OFF with nothing stored writes nothing, and a null
		// status is ignored.
		if (status != null && "OFF".equals(status.stPower)) {
			String v = getString(key);
			if (v != null) {
				ACStatus oldStatus = ACStatus.fromJson(v);
				oldStatus.stPower = "OFF";
				putString(key, ACStatus.toJson(oldStatus));
			}
		} else if (status != null) {
			putString(key, ACStatus.toJson(status));
		}
	}

}
