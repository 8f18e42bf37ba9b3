/*
 * Stand-in for the host app's client id string (com.tencent.tbs.common.baseinfo.QUAUtils): a
 * QUA string of name=value pairs built from the device's Build values.
 */
package com.tencent.tbs.common.baseinfo;

import android.os.Build;

public class QUAUtils {

	/** The QUA string of format version 3. */
	public static String getQUA2_V3() {
		return getQUA(3);
	}

	/**
	 * "QV=version&OS=release&API=sdk&BR=brand&MO=model&DE=device"; characters other than letters,
	 * digits, '.', '_' and '-' in the values become '_'.
	 */
	public static String getQUA(int version) {
		return "QV=" + version + "&OS=" + clean(Build.VERSION.RELEASE) + "&API=" + Build.VERSION.SDK_INT
				+ "&BR=" + clean(Build.BRAND) + "&MO=" + clean(Build.MODEL) + "&DE=" + clean(Build.DEVICE);
	}

	private static String clean(String value) {
		return value == null ? "" : value.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
