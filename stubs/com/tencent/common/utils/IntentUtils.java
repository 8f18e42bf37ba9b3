/*
 * Stand-in for the host app's intent helper (com.tencent.common.utils.IntentUtils).
 */
package com.tencent.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class IntentUtils {
	private static final String TAG = "IntentUtils";

	/** Package of the browser app that the module opens and offers to download. */
	public static final String BROWSER_PACKAGE = "com.tencent.mtt";

	public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcess(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		return am == null ? null : am.getRunningAppProcesses();
	}

	/** Starts the browser app's launcher activity; does nothing when it is not installed. */
	public static void startQQBrowser(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(BROWSER_PACKAGE);
		if (intent == null) {
			LogUtils.d(TAG, "browser app not installed");
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
	}
}
