/*
 * Stand-in for the host app's device id (com.tencent.tbs.common.baseinfo.GUIDFactory): a random
 * GUID of 32 hex digits, made once and kept in the SharedPreferences of the Context in
 * AppContextHolder (only for this process when the host set none).
 */
package com.tencent.tbs.common.baseinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.common.utils.AppContextHolder;

import java.util.UUID;

public class GUIDFactory {
	private static final String PREFS = "guid_factory";
	private static final String KEY_GUID = "guid";
	private static GUIDFactory sInstance;

	private String mGuid;

	private GUIDFactory() {
	}

	public static synchronized GUIDFactory getInstance() {
		if (sInstance == null) {
			sInstance = new GUIDFactory();
		}
		return sInstance;
	}

	public synchronized String getStrGuid() {
		if (mGuid == null) {
			Context context = AppContextHolder.getAppContext();
			SharedPreferences prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			mGuid = prefs == null ? null : prefs.getString(KEY_GUID, null);
			if (mGuid == null) {
				mGuid = UUID.randomUUID().toString().replace("-", "");
				if (prefs != null) {
					prefs.edit().putString(KEY_GUID, mGuid).apply();
				}
			}
		}
		return mGuid;
	}
}
