package com.tencent.mtt.video.internal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks through ConnectivityManager.
 */
public class NetworkUtils {
	/** Host setting: lite windows also get FLAG_LAYOUT_NO_LIMITS. */
	public static boolean flagEnabled = false;

	public static boolean isAvailable(Context context) {
		ConnectivityManager cm = getManager(context);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}

	/** True on a metered network, such as mobile data. */
	public static boolean isRestricted(Context context) {
		ConnectivityManager cm = getManager(context);
		return cm != null && cm.isActiveNetworkMetered();
	}

	private static ConnectivityManager getManager(Context context) {
		return context != null ? (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
	}
}
