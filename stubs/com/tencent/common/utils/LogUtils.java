/*
 * Stand-in for the host app's log helper (com.tencent.common.utils.LogUtils): hands each message
 * on to android.util.Log and times named steps for printCostTime.
 */
package com.tencent.common.utils;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;

public class LogUtils {
	private static final HashMap<String, Long> sStartTimes = new HashMap<String, Long>();

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg, Object value) {
		Log.d(tag, msg + value);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, Throwable t) {
		Log.e(tag, String.valueOf(t), t);
	}

	/** Starts (or restarts) the clock of a named job. */
	public static synchronized void startTiming(String name) {
		sStartTimes.put(name, SystemClock.elapsedRealtime());
	}

	/** Logs the time since startTiming(name); a job never started starts here. */
	public static synchronized void printCostTime(String name, String step, String msg) {
		long now = SystemClock.elapsedRealtime();
		Long start = sStartTimes.get(name);
		if (start == null) {
			start = now;
			sStartTimes.put(name, now);
		}
		Log.d(name, step + ": " + msg + ", cost " + (now - start) + " ms");
	}
}
