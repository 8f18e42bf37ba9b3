/*
 * Stand-in for the host app's screen measure helper (com.tencent.common.utils.GdiMeasureImpl):
 * the screen size in pixels from the Context's display metrics.
 */
package com.tencent.common.utils;

import android.content.Context;

public class GdiMeasureImpl {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
