package com.tencent.mtt.video.internal.utils;

import android.os.Build;

/**
 * Device facts for the reports and the API-level checks.
 */
public class DeviceUtils {
	public static String getModel() {
		return Build.MODEL;
	}

	/** The ROM's user-visible build id. */
	public static String getRomName() {
		return Build.DISPLAY;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
}
