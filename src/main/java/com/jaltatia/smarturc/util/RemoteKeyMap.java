/*
 * Holds name tables for remote-control device types, keys and icon variants, and maps category ids
 * to device icon names. A static block builds iconNameMap by joining each device type with each
 * icon suffix and pairing the result with the matching entry of deviceIconNames. The two arrays
 * must therefore stay in the same order, with one row per device type and at least as many columns
 * as there are suffixes. getDeviceIconName does not use these tables and reads from
 * RemoteResources instead.
 */
package com.jaltatia.smarturc.util;

import com.jaltatia.smarturc.config.RemoteResources;

import java.util.HashMap;
import java.util.Map;

public class RemoteKeyMap {
	public final static String[] deviceTypes = {
		"tv", "stb", "dvd", "cd", "audio",
		"home_theatre", "media_center_pc", "projector", "air_conditioner", "lighting"
	};

	/**
	 * Row i belongs to deviceTypes[i], and column j belongs to iconSuffixes[j].
	 */
	private final static String[][] deviceIconNames = {
		{"tv1_p", "tv2_p", "tv3_p"},
		{"sat1_p", "sat2_p", "sat3_p"},
		{"dvd1_p", "dvd2_p", "dvd3_p"},
		{"cd1_p", "cd2_p", "cd3_p"},
		{"audio1_p", "audio2_p", "audio3_p"},
		{"home_theatre1_p", "home_theatre2_p", "home_theatre3_p"},
		{"media_center1_p", "media_cente2_p", "media_cente3_p"},
		{"projector1_p", "projector2_p", "projector3_p"},
		{"air_conditioner1_p", "air_conditioner2_p", "air_conditioner3_p"},
		{"lighting1_p", "lighting2_p", "lighting3_p"}
	};

	public final static String[] keyNames = {
		"zero", "one", "two", "four", "five",
		"six", "seven", "eight", "nine", "stop",
		"tempadd", "tempsub", "top", "rew", "rec",
		"prech", "power", "play", "right", "ok",
		"pause", "nightlight", "mute", "mode", "lightwarm",
		"lighteli", "lightsend", "menu", "left", "input",
		"fanspeed", "ff", "enter", "exit", "down",
		"dimminus", "dimincrease", "dash", "coldlight", "alllight",
		"back"
	};

	public final static String[] iconSuffixes = {"_icon1_bg", "_icon2_bg", "_icon3_bg"};

	private static final Map<String, String> iconNameMap = new HashMap<String, String>();

	private final static int deviceTypeCount = deviceTypes.length;
	private final static int iconSuffixCount = iconSuffixes.length;

	static {
		for (int i=0; i<deviceTypeCount; i++) {
			for (int j=0; j<iconSuffixCount; j++) {
				// For example, i = 1 and j = 2 store the key "stb_icon3_bg" with the value
				// "sat3_p".
				iconNameMap.put(deviceTypes[i] + iconSuffixes[j],
						deviceIconNames[i][j]);
			}
		}
	}

	/**
	 * Compares the id as a string against fixed values and returns the first entry of the matching
	 * RemoteResources array. A null or unlisted id falls through to the same icon as "8".
	 */
	public static String getDeviceIconName(String categoryId) {
		if ("0".equals(categoryId)) {
			return RemoteResources.acDeviceIcon[0];
		} else if ("6".equals(categoryId)) {
			return RemoteResources.deviceIconFallback3[0];
		} else if ("7".equals(categoryId)) {
			return RemoteResources.deviceIconFallback4[0];
		} else if ("5".equals(categoryId)) {
			return RemoteResources.deviceIconFallback2[0];
		} else if ("11".equals(categoryId)) {
			return RemoteResources.mediaBoxDeviceIcon[0];
		} else if ("8".equals(categoryId)) {
			return RemoteResources.deviceIconFallback5[0];
		} else if ("36".equals(categoryId)) {
			return RemoteResources.deviceIconFallback6[0];
		} else if ("12".equals(categoryId)) {
			return RemoteResources.satelliteDeviceIcon[0];
		} else if ("1".equals(categoryId)) {
			return RemoteResources.tvDeviceIcon[0];
		} else if ("2".equals(categoryId)) {
			return RemoteResources.deviceIconFallback1[0];
		} else if ("10086".equals(categoryId)) {
			return RemoteResources.diyDeviceIcon[0];
		} else {
			return RemoteResources.deviceIconFallback5[0];
		}
	}
}
