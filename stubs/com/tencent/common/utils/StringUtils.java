/*
 * Stand-in for the host app's string helper (com.tencent.common.utils.StringUtils).
 */
package com.tencent.common.utils;

import java.util.Locale;

public class StringUtils {

	/** Like compareTo, with null before any string. */
	public static int compareString(String a, String b) {
		if (a == null || b == null) {
			return a == b ? 0 : (a == null ? -1 : 1);
		}
		return a.compareTo(b);
	}

	/** A byte count as B, KB, MB or GB, e.g. 1536 gives "1.5KB". */
	public static String getSizeString(int bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		}
		String[] units = { "KB", "MB", "GB" };
		double value = bytes / 1024.0;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.1f%s", value, units[unit]);
	}

	/** A speed in bytes per second, e.g. 2048 gives "2.0KB/s". */
	public static String getSpeedString(int bytesPerSecond) {
		return getSizeString(bytesPerSecond) + "/s";
	}

	public static boolean isStringEqualsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/** The number in the string, or def when there is none. */
	public static int parseInt(String value, int def) {
		try {
			return value == null ? def : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The number in the string, or def when there is none. */
	public static long parseLong(String value, long def) {
		try {
			return value == null ? def : Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
