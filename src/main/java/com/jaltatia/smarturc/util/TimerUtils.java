/*
 * Converts air-conditioner timers between entity fields, a compact '$'/'#' info string and request
 * JSON, and builds the option lists and labels that timer screens show. The static deviceStates
 * list of recorded IR states is shared by the option builders, hasOnState and the task builders.
 * An option is enabled, and a task gets an IR code, only when a matching recorded state exists, so
 * deviceStates has to be assigned before those methods run. Before a request is encoded,
 * computeWeekBits fixes the week bits of one-time timers from the current clock. sendAsync starts
 * a TimerRequestThread that performs both steps and sends the JSON through UrcManager.
 */
package com.jaltatia.smarturc.util;

import android.content.Context;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.activity.ModeItem;
import com.jaltatia.smarturc.database.ACIrData;
import com.jaltatia.smarturc.entity.ACTimerEntity;
import com.jaltatia.smarturc.entity.TimerEntity;
import com.jaltatia.smarturc.manager.UrcManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimerUtils {
	/**
	 * Display names indexed in step with modeCodes; an entity's mode field is an index into both
	 * arrays.
	 */
	public static final String modeNames[] = new String[] { "自动", "制冷", "除湿",
			"送风", "制热" };
	/**
	 * Display names indexed in step with fanCodes; an entity's fan field is an index into both
	 * arrays.
	 */
	public static final String fanNames[] = new String[] { "自动", "大风", "中风",
			"低风" };

	/**
	 * Compared with ACIrData.stMode; the index order must match modeNames and the mode values
	 * already stored in timers.
	 */
	public static final String modeCodes[] = new String[] { "AUTO", "COOL",
			"DRY", "FAN", "HEAT" };
	/**
	 * Compared with ACIrData.stFan; the index order must match fanNames and the stored fan values.
	 */
	public static final String fanCodes[] = new String[] { "FAN AUTO",
			"FAN HI", "FAN MID", "FAN LOW" };

	/**
	 * Maps today to one bit of the week mask used throughout: Monday 0x01 up to Saturday 0x20 and
	 * Sunday 0x40, so 0x7f means every day.
	 */
	private static int currentWeekdayBit() {
		int c;
		java.util.Calendar cal = java.util.Calendar.getInstance();
		int day = cal.get(Calendar.DAY_OF_WEEK);
		switch (day) {
		case Calendar.SUNDAY:
			c = 0x40;
			break;
		case Calendar.MONDAY:
			c = 1;
			break;
		case Calendar.TUESDAY:
			c = 2;
			break;
		case Calendar.WEDNESDAY:
			c = 4;
			break;
		case Calendar.THURSDAY:
			c = 8;
			break;
		case Calendar.FRIDAY:
			c = 0x10;
			break;
		case Calendar.SATURDAY:
			c = 0x20;
			break;
		// Calendar returns only the seven days above, so this Monday fallback is never chosen.
		default:
			c = 1;
		}
		return c;
	}

	/**
	 * Minutes since local midnight, the same scale as openTime and closeTime; for example, 13:45
	 * gives 825.
	 */
	public static int currentMinuteOfDay() {
		java.util.Calendar cal = java.util.Calendar.getInstance();
		int h = cal.get(Calendar.HOUR_OF_DAY);
		int m = cal.get(Calendar.MINUTE);
		return toMinutes(h, m);
	}

	public static int toMinutes(int h, int m) {
		return h * 60 + m;
	}

	/**
	 * The match ignores case; an unknown or null code falls back to index 0 (AUTO) rather than
	 * failing.
	 */
	public static int indexOfMode(String s) {
		for (int i = 0; i < modeCodes.length; i++)
			if (modeCodes[i].equalsIgnoreCase(s))
				return i;
		return 0;
	}

	/**
	 * The match ignores case; an unknown or null code falls back to index 0 (FAN AUTO).
	 */
	public static int indexOfFan(String s) {
		for (int i = 0; i < fanCodes.length; i++)
			if (fanCodes[i].equalsIgnoreCase(s))
				return i;
		return 0;
	}

	/**
	 * Returns -1 when either text is null or not an integer. There is no range check, so "25" and
	 * "90" give 1590.
	 */
	public static int parseMinutes(String h, String m) {
		int mins = -1;
		try {
			mins = Integer.parseInt(h) * 60 + Integer.parseInt(m);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			mins = -1;
		}
		return mins;
	}

	/**
	 * Only types 1 and 2, which have an open time, get a turn-on code: the first ON state whose
	 * mode, fan and temperature match. The list therefore holds at most one code, and is empty if
	 * nothing matches.
	 */
	public static List<String> collectOnCodes(ACTimerEntity t) {
		List<String> cds = new ArrayList<String>();
		if (t.type == 2 || t.type == 1) {
			// t.mode and t.fan index the code arrays directly, so they must lie in 0–4 and 0–3.
			String mode = modeCodes[t.mode];
			String fan = fanCodes[t.fan];
			String temp = String.valueOf(t.temp);
			for (ACIrData a : deviceStates) {
				if (mode.equals(a.stMode) && fan.equals(a.stFan)
						&& temp.equals(a.stTemp)
						&& "ON".equalsIgnoreCase(a.stPower)) {
					cds.add(a.irData);
					break;
				}
			}
		}
		return cds;
	}

	/**
	 * Types 1 and 3, which have a close time, get the IR code of the first recorded OFF state,
	 * whatever its mode or fan. The list is empty if no OFF state is recorded.
	 */
	public static List<String> collectOffCodes(ACTimerEntity t) {
		List<String> cds = new ArrayList<String>();
		if (t.type == 3 || t.type == 1) {
			for (ACIrData a : deviceStates) {
				if ("OFF".equalsIgnoreCase(a.stPower)) {
					cds.add(a.irData);
					break;
				}
			}
		}
		return cds;
	}

	/**
	 * Returns one item per mode in modeCodes order, with the mode index as value. A mode is
	 * enabled only if some recorded ON state uses it.
	 */
	public static List<ModeItem> modeOptions(ACTimerEntity t, Context c) {
		List<ModeItem> mis = new ArrayList<ModeItem>();
		for (int i = 0; i < modeCodes.length; i++) {
			ModeItem m = new ModeItem();
			m.text = modeNames[i];
			m.value = i;
			m.selected = t.mode == m.value;
			m.enabled = false;
			for (ACIrData a : deviceStates) {
				if (a.stPower.equals("ON") && a.stMode.equals(modeCodes[i])) {
					m.enabled = true;
					break;
				}
			}
			mis.add(m);
		}
		return mis;
	}

	/**
	 * A fan speed is enabled only if an ON state exists for it at the timer's current mode and
	 * temperature, so the fan choices depend on those two values being set first.
	 */
	public static List<ModeItem> fanOptions(ACTimerEntity t, Context c) {
		List<ModeItem> mis = new ArrayList<ModeItem>();
		for (int i = 0; i < fanCodes.length; i++) {
			ModeItem m = new ModeItem();
			m.text = fanNames[i];
			m.value = i;
			m.selected = t.fan == m.value;
			m.enabled = false;
			for (ACIrData a : deviceStates) {
				if (a.stPower.equals("ON")
						&& a.stMode.equals(modeCodes[t.mode])
						&& a.stTemp.equals(String.valueOf(t.temp))
						&& a.stFan.equals(fanCodes[i])) {
					m.enabled = true;
					break;
				}
			}
			mis.add(m);
		}
		return mis;
	}

	/**
	 * Collects the distinct temperatures recorded for the timer's mode as labels such as "26°C".
	 * The HashSet drops duplicates and the sort compares text, so "18°C" comes before "26°C".
	 */
	public static List<String> temperaturesForMode(ACTimerEntity t) {
		Set<String> tss = new HashSet<String>();
		for (ACIrData a : deviceStates) {
			if (a.stPower.equals("ON") && a.stMode.equals(modeCodes[t.mode])) {
				tss.add(a.stTemp);
			}
		}
		List<String> ts = new ArrayList<String>();
		for (String s : tss) {
			ts.add(s + "\u00b0C");
		}
		Collections.sort(ts);
		return ts;
	}

	/**
	 * Returns seven items, Monday to Sunday, whose values are the week bits. A type 3 timer shows
	 * its close mask and every other type its open mask. Nothing is selected unless the timer
	 * repeats.
	 */
	public static List<ModeItem> weekdayOptions(TimerEntity t, Context c) {
		List<ModeItem> mis = new ArrayList<ModeItem>();
		int weekBits = t.openWeek;
		if (t.type == 3) {
			weekBits = t.closeWeek;
		}

		ModeItem m = new ModeItem();
		m.text = c.getString(R.string.time_monday);
		m.enabled = true;
		m.value = 0x01;
		m.selected = t.repeat == 1 && (weekBits & 0x01) != 0;
		mis.add(m);

		m = new ModeItem();
		m.text = c.getString(R.string.time_tuesday);
		m.enabled = true;
		m.value = 0x02;
		m.selected = t.repeat == 1 && (weekBits & 0x02) != 0;
		mis.add(m);

		m = new ModeItem();
		m.text = c.getString(R.string.time_wednesday);
		m.enabled = true;
		m.value = 0x04;
		m.selected = t.repeat == 1 && (weekBits & 0x04) != 0;
		mis.add(m);

		m = new ModeItem();
		m.text = c.getString(R.string.time_thursday);
		m.enabled = true;
		m.value = 0x08;
		m.selected = t.repeat == 1 && (weekBits & 0x08) != 0;
		mis.add(m);

		m = new ModeItem();
		m.text = c.getString(R.string.time_friday);
		m.enabled = true;
		m.value = 0x10;
		m.selected = t.repeat == 1 && (weekBits & 0x10) != 0;
		mis.add(m);

		m = new ModeItem();
		m.text = c.getString(R.string.time_saturday);
		m.enabled = true;
		m.value = 0x20;
		m.selected = t.repeat == 1 && (weekBits & 0x20) != 0;
		mis.add(m);

		m = new ModeItem();
		m.text = c.getString(R.string.time_sunday);
		m.enabled = true;
		m.value = 0x40;
		m.selected = t.repeat == 1 && (weekBits & 0x40) != 0;
		mis.add(m);

		return mis;
	}

	/**
	 * Returns null if building the JSON throws.
	 */
	static JSONObject buildRequestJson(TimerEntity timer, int op) {
		JSONObject json = null;
		json = toRequestJson(timer, op);
		return json;
	}

	/**
	 * Mutates the given timer in place; call it before buildRequestJson so the encoded masks are
	 * current.
	 */
	static void refreshWeekBits(TimerEntity timer) {
		computeWeekBits(timer);
	}
	
	/**
	 * Every operation sends id, dev_id and operation. Only operations 0 and 1 add repeat, enable,
	 * info and tasks, and a type other than 1–3 sends an empty info string and an empty task
	 * array. A JSONException turns the whole result into null.
	 */
	private static JSONObject toRequestJson(TimerEntity timer, int op) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", timer.id);
			json.put("dev_id", timer.deviceId);
			json.put("operation", op);
			if (op == 1 || op == 0) {
				json.put("repeat", timer.repeat);
				json.put("enable", timer.enable);
				String info = "";
				JSONArray tasks = new JSONArray();
				switch (timer.type) {
				case 1:
					// Types 1–3 must be ACTimerEntity instances, as parseTimer creates them; a
					// plain TimerEntity here throws ClassCastException.
					info = encodeFullInfo((ACTimerEntity) timer);
					tasks = buildTasks((ACTimerEntity) timer);
					break;
				case 2:
					info = encodeAcInfo((ACTimerEntity) timer);
					tasks = buildTasks((ACTimerEntity) timer);
					break;
				case 3:
					info = encodeTimerInfo((ACTimerEntity) timer);
					tasks = buildTasks((ACTimerEntity) timer);
					break;
				default:
					break;
				}
				json.put("info", info);
				json.put("tasks", tasks);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	// For one-time timers, the week bit is today if the time is still ahead, else tomorrow.
	private static void computeWeekBits(TimerEntity timer) {
		int current_week_day = currentWeekdayBit();
		int now = currentMinuteOfDay();
		switch (timer.type) {

		case 1:
			if (timer.repeat == 0) {
				// A time equal to the current minute counts as passed and moves to tomorrow.
				if (timer.openTime > now) {
					timer.openWeek = (current_week_day);
				} else {
					// The shift wraps Sunday into Monday: Saturday 0x20 becomes 0x40, and Sunday
					// 0x40 becomes 128 % 127 = 1. This is correct only for the single-day bit that
					// currentWeekdayBit returns.
					timer.openWeek = ((current_week_day << 1) % 127);
				}
			}
			// A close time later than the open time falls on the same day; otherwise it falls on
			// the following day: each day bit moves one day on, Sunday 0x40 to Monday 0x01.
			if (timer.closeTime > timer.openTime) {
				// Unlike the open mask, this also runs for repeating timers, so a type 1 close
				// mask is always derived from the open mask and never kept as stored.
				timer.closeWeek = (timer.openWeek);
			} else {
				// Example: open mask 0x41 (Monday and Sunday) gives (0x82 | 0x01) & 0x7f = 0x03,
				// which is Monday and Tuesday.
				timer.closeWeek = (((timer.openWeek << 1) | (timer.openWeek >> 6)) & 0x7f);
			}
			break;

		case 2:
			if (timer.repeat == 0) {
				if (timer.openTime > now) {
					timer.openWeek = (current_week_day);
				} else {
					timer.openWeek = ((current_week_day << 1) % 127);
				}
			}
			break;

		case 3:
			if (timer.repeat == 0) {
				// A close time equal to the current minute counts as passed and moves to tomorrow.
				if (timer.closeTime > now) {
					timer.closeWeek = (current_week_day);
				} else {
					timer.closeWeek = ((current_week_day << 1) % 127);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Reverses the info encoding "<type>$<fields joined by #>". Type 1 needs 8 fields (mode, temp,
	 * fan, swing, open time, open week, close time, close week), type 2 the first 6 of these, and
	 * type 3 close time and close week. A wrong field count or an unknown type returns a plain
	 * TimerEntity. A non-numeric field returns null.
	 */
	public static TimerEntity parseTimer(JSONObject json) {
		if (json == null)
			return null;
		TimerEntity timer = new TimerEntity();
		timer.id = json.optString("id", "");
		timer.deviceId = json.optString("dev_id", "");
		timer.repeat = json.optInt("repeat", 0);
		timer.enable = json.optInt("enable", 0);
		String info = json.optString("info", "");
		// The '$' must be escaped because split takes a regex. Example:
		// "1$0#26#0#0#480#31#1320#31" gives type 1, mode AUTO, 26 degrees, on at 8:00 and off at
		// 22:00, both Monday to Friday (31 = 0x1f).
		String[] spl = info.split("\\$");
		int n = spl.length;
		try {
			// Without a '$' followed by text, only id, dev_id, repeat and enable are filled and
			// type keeps its default.
			if (n > 1) {
				timer.type = Integer.valueOf(spl[0]);
				spl = spl[1].split("#");
				switch (timer.type) {
				case 1:
					if (spl.length == 8) {
						// timer is reassigned so that the returned object is the AC subtype
						// carrying the parsed fields.
						ACTimerEntity t = new ACTimerEntity(timer);
						timer = t;
						t.mode = Integer.valueOf(spl[0]);
						t.temp = Integer.valueOf(spl[1]);
						t.fan = Integer.valueOf(spl[2]);
						t.swing = Integer.valueOf(spl[3]);
						timer.openTime = Integer.valueOf(spl[4]);
						timer.openWeek = Integer.valueOf(spl[5]);
						timer.closeTime = Integer.valueOf(spl[6]);
						timer.closeWeek = Integer.valueOf(spl[7]);
					}
					break;
				case 2:
					if (spl.length == 6) {
						ACTimerEntity t = new ACTimerEntity(timer);
						timer = t;
						t.mode = Integer.valueOf(spl[0]);
						t.temp = Integer.valueOf(spl[1]);
						t.fan = Integer.valueOf(spl[2]);
						t.swing = Integer.valueOf(spl[3]);
						timer.openTime = Integer.valueOf(spl[4]);
						timer.openWeek = Integer.valueOf(spl[5]);
					}
					break;
				case 3:
					if (spl.length == 2) {
						ACTimerEntity t = new ACTimerEntity(timer);
						timer = t;
						timer.closeTime = Integer.valueOf(spl[0]);
						timer.closeWeek = Integer.valueOf(spl[1]);
					}
					break;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			timer = null;
		}
		return timer;
	}

	/**
	 * Matches the same mode, temperature and fan triple as collectOnCodes, but requires power to
	 * be exactly "ON". A type 1 or 2 timer that passes this check therefore gets a turn-on code.
	 */
	public static boolean hasOnState(ACTimerEntity t) {
		for (ACIrData a : deviceStates) {
			if (a.stPower.equals("ON") && a.stMode.equals(modeCodes[t.mode])
					&& a.stTemp.equals(String.valueOf(t.temp))
					&& a.stFan.equals(fanCodes[t.fan])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Turns minutes of the day into H:MM without padding the hour; for example, 485 gives "8:05"
	 * and 1320 gives "22:00".
	 */
	public static String formatTime(int time) {
		int h = time / 60;
		int m = time % 60;
		String s;
		if (m == 0) {
			s = String.valueOf(h) + ":00";
		} else if (m > 0 && m <= 9) {
			s = String.valueOf(h) + ":0" + String.valueOf(m);
		} else {
			s = String.valueOf(h) + ":" + String.valueOf(m);
		}
		return s;
	}

	/**
	 * A non-repeating timer or an empty mask reads as once, and 0x7f reads as every day. Otherwise
	 * short day names follow the week prefix from Monday to Sunday, each followed by a space, so
	 * the text ends with a space.
	 */
	public static String describeWeekdays(int repeat, int week, Context c) {
		StringBuffer result = new StringBuffer();
		if (repeat == 0 || week == 0) {
			result.append(c.getString(R.string.time_once));
		} else if (week == 0x7f) {
			result.append(c.getString(R.string.time_everyday));
		} else {
			result.append(c.getString(R.string.time_week));
			if ((week & 0x01) != 0) {
				result.append(c.getString(R.string.time_monday_s));
				result.append(" ");
			}
			if ((week & 0x02) != 0) {
				result.append(c.getString(R.string.time_tuesday_s));
				result.append(" ");
			}
			if ((week & 0x04) != 0) {
				result.append(c.getString(R.string.time_wednesday_s));
				result.append(" ");
			}
			if ((week & 0x08) != 0) {
				result.append(c.getString(R.string.time_thursday_s));
				result.append(" ");
			}
			if ((week & 0x10) != 0) {
				result.append(c.getString(R.string.time_friday_s));
				result.append(" ");
			}
			if ((week & 0x20) != 0) {
				result.append(c.getString(R.string.time_saturday_s));
				result.append(" ");
			}
			if ((week & 0x40) != 0) {
				result.append(c.getString(R.string.time_sunday_s));
				result.append(" ");
			}
		}
		return result.toString();
	}

	/**
	 * Each entry pairs power, mode, fan and temperature strings with an IR code (irData). All
	 * matching here compares those strings with the code arrays and String.valueOf(temp).
	 */
	public static List<ACIrData> deviceStates;

	/**
	 * Writes the 8-field type 1 layout that parseTimer reads, so the field order must match it
	 * exactly.
	 */
	private static String encodeFullInfo(ACTimerEntity t) {
		StringBuffer info = new StringBuffer();
		info.append(t.type).append("$").append(t.mode).append("#").append(t.temp)
				.append("#").append(t.fan).append("#").append(t.swing)
				.append("#").append(t.openTime).append("#").append(t.openWeek)
				.append("#").append(t.closeTime).append("#").append(t.closeWeek);
		return info.toString();
	}

	/**
	 * The type 2 layout is the first six type 1 fields, with no close time or close week.
	 */
	private static String encodeAcInfo(ACTimerEntity t) {
		StringBuffer info = new StringBuffer();
		info.append(t.type).append("$").append(t.mode).append("#").append(t.temp)
				.append("#").append(t.fan).append("#").append(t.swing)
				.append("#").append(t.openTime).append("#").append(t.openWeek);
		return info.toString();
	}

	/**
	 * Type 3 carries only close time and close week after the '$'.
	 */
	private static String encodeTimerInfo(ACTimerEntity t) {
		StringBuffer info = new StringBuffer();
		info.append(t.type).append("$").append(t.closeTime).append("#")
				.append(t.closeWeek);
		return info.toString();
	}

	/**
	 * Each task string is "1$<week>#<minute>#<index>#0#0#<IR code>". On codes use the open mask
	 * and time, off codes the close mask and time, and the index restarts at 0 for each list. For
	 * example, mask 31, minute 480 and code X give "1$31#480#0#0#0#X", and a type 1 timer yields
	 * at most two tasks.
	 */
	private static JSONArray buildTasks(ACTimerEntity t) {
		List<String> ons = collectOnCodes(t);
		List<String> offs = collectOffCodes(t);
		JSONArray tasks = new JSONArray();
		for (int i = 0; i < ons.size(); i++) {
			StringBuffer task = new StringBuffer();
			task.append(1).append("$").append(t.openWeek).append("#")
					.append(t.openTime).append("#").append(i * 1).append("#")
					.append(0).append("#").append(0).append("#")
					.append(ons.get(i));
			tasks.put(task.toString());
		}

		for (int i = 0; i < offs.size(); i++) {
			StringBuffer task = new StringBuffer();
			task.append(1).append("$").append(t.closeWeek).append("#")
					.append(t.closeTime).append("#").append(i * 1).append("#")
					.append(0).append("#").append(0).append("#")
					.append(offs.get(i));
			tasks.put(task.toString());
		}

		return tasks;
	}

	/**
	 * Returns immediately; the new thread rewrites the entity's week bits and then calls the
	 * callback off the caller's thread.
	 */
	public static void sendAsync(UrcManager transport, String path, TimerEntity entity,
			int op, TimerCallback callback) {
		TimerRequestThread t = new TimerRequestThread(entity, op, transport,
				path, callback);
		t.start();
	}
}
