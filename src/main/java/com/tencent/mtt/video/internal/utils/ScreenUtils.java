package com.tencent.mtt.video.internal.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen sizes, API level and system UI flags.
 */
public class ScreenUtils {
	/** Smallest width in dp from which a screen counts as a tablet. */
	private static final int TABLET_MIN_WIDTH_DP = 600;
	/** Immersive fullscreen flags of API 19: layout stable, behind the bars, bars hidden, sticky. */
	private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	/** Width of the screen in its current orientation, in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getDensityDpi(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	/** "widthxheight@dpi" of the default display, for the decoder reports. */
	public static String getDisplayInfo() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels + "@" + dm.densityDpi;
	}

	public static boolean isTablet() {
		return isTablet(Resources.getSystem().getConfiguration());
	}

	public static boolean isTablet(Context context) {
		return isTablet(context.getResources().getConfiguration());
	}

	private static boolean isTablet(Configuration config) {
		return config.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
	}

	public static void setSystemUIVisibility(View view, int flags) {
		if (view != null) {
			view.setSystemUiVisibility(flags);
		}
	}

	/** Adds the immersive flags to those the view already has. */
	public static void set_4_4_LayoutFlags(View view) {
		if (view != null) {
			view.setSystemUiVisibility(view.getSystemUiVisibility() | IMMERSIVE_FLAGS);
		}
	}
}
