package com.tencent.mtt.video.internal.utils;

import android.content.Context;

/**
 * Installed check of the browser app, for the recommend view.
 */
public class QBInstallUtils {
	public static boolean isQBInstalled(Context context) {
		return AppInstallUtils.isQBInstalled(context);
	}
}
