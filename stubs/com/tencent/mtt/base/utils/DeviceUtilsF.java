/*
 * Stand-in for the host app's device helper (com.tencent.mtt.base.utils.DeviceUtilsF): the
 * status-bar height from the system's own resources.
 */
package com.tencent.mtt.base.utils;

import android.content.res.Resources;

public class DeviceUtilsF {

	/** The system's status_bar_height in pixels, or 0 when the system has none. */
	public static int getStatusBarHeightFromSystem() {
		Resources res = Resources.getSystem();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}
