/*
 * Part of the stand-ins for the host app's libraries: the application Context that those
 * libraries (Apn, GUIDFactory, MttToaster, QBDownloadManager) work with. The host sets it once
 * at start, before it starts the module, as it does for its own libraries.
 */
package com.tencent.common.utils;

import android.content.Context;

public class AppContextHolder {
	private static volatile Context sAppContext;

	public static void setAppContext(Context context) {
		sAppContext = context == null ? null : context.getApplicationContext();
	}

	/** The application Context, or null before the host set it. */
	public static Context getAppContext() {
		return sAppContext;
	}
}
