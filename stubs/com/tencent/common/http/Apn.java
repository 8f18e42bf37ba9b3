/*
 * Stand-in for the host app's network type helper (com.tencent.common.http.Apn): reads the active
 * network from ConnectivityManager and, for mobile networks, its TelephonyManager network type.
 * Works on the Context the host set in AppContextHolder; without one it reports no network.
 */
package com.tencent.common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.common.utils.AppContextHolder;

public class Apn {

	private static NetworkInfo getActiveNetwork() {
		Context context = AppContextHolder.getAppContext();
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info : null;
	}

	/** The TelephonyManager network type of the connected mobile network, or -1. */
	private static int getMobileType() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getSubtype() : -1;
	}

	public static boolean isNetworkConnected() {
		return getActiveNetwork() != null;
	}

	public static boolean isWifiMode() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean is2GMode() {
		switch (getMobileType()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_GSM:
				return true;
			default:
				return false;
		}
	}

	public static boolean is3GMode() {
		switch (getMobileType()) {
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				return true;
			default:
				return false;
		}
	}

	/** LTE and newer (NR counts here too, as the module knows no faster mode). */
	public static boolean is4GMode() {
		switch (getMobileType()) {
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_IWLAN:
			case TelephonyManager.NETWORK_TYPE_NR:
				return true;
			default:
				return false;
		}
	}

	public static boolean is3GOr2GMode() {
		return is2GMode() || is3GMode();
	}
}
