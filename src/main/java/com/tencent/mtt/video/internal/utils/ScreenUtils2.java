package com.tencent.mtt.video.internal.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * System bar sizes and dp conversion.
 */
public class ScreenUtils2 {
	/** Pixels for dp on the default display, rounded. */
	public static int dpToPx(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/** Height of the status bar, 0 when the system declares none. */
	public static int getSystemBarHeight(Context context) {
		return getSystemDimen(context, "status_bar_height");
	}

	public static int getNavigationBarHeight(Context context) {
		return getSystemDimen(context, "navigation_bar_height");
	}

	/** Uses the system's own setting, else devices without a menu key have a soft bar. */
	public static boolean hasNavigationBar(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			return res.getBoolean(id);
		}
		return !ViewConfiguration.get(context).hasPermanentMenuKey();
	}

	/** Inline views sit inside the page, so padding left from a fullscreen cutout is dropped. */
	public static void adjustForNotch(View view) {
		if (view != null) {
			view.setPadding(0, 0, 0, 0);
		}
	}

	private static int getSystemDimen(Context context, String name) {
		Resources res = context.getResources();
		int id = res.getIdentifier(name, "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}
