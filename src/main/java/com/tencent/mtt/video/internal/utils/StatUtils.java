package com.tencent.mtt.video.internal.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.engine.VideoSettings;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Helpers of the statistics: the screen-mode suffix of the behaviour keys, the crash text, host
 * switches, and small checks the stat paths share.
 */
public class StatUtils {
	/** Containers that the system decoder reads directly; getVideoType answers 1 for them. */
	private static final String[] SYSTEM_VIDEO_EXTS = { ".mp4", ".m4v", ".3gp", ".3gpp", ".webm", ".mkv" };

	/**
	 * The suffix a behaviour key gets for the screen mode: "_1" fullscreen (102), "_2" portrait
	 * fullscreen (104), "_3" inline (101), "_4" lite window (103), "" for any other mode.
	 */
	public static String getScreenModeSuffix(int screenMode) {
		switch (screenMode) {
		case 102:
			return "_1";
		case 104:
			return "_2";
		case 101:
			return "_3";
		case 103:
			return "_4";
		default:
			return "";
		}
	}

	public static String screenModeSuffix(int screenMode) {
		return getScreenModeSuffix(screenMode);
	}

	public static String getScreenModeTag(int screenMode) {
		return getScreenModeSuffix(screenMode);
	}

	public static String getScreenStatKey(int screenMode) {
		return getScreenModeSuffix(screenMode);
	}

	public static String getScreenModeName(int screenMode) {
		return getScreenModeSuffix(screenMode);
	}

	public static String getStatKey(int screenMode) {
		return getScreenModeSuffix(screenMode);
	}

	/** One line for the reports: exception, message and the frame that threw, without ';'. */
	public static String getCrashMessage(Exception e) {
		if (e == null) {
			return "";
		}
		StackTraceElement[] trace = e.getStackTrace();
		String msg = e + (trace.length > 0 ? " at " + trace[0] : "");
		return msg.replace(';', ',');
	}

	/** 1 when the file is in a container the system decoder reads, else 0. */
	public static int getVideoType(String path) {
		if (path != null) {
			String lower = path.toLowerCase(Locale.US);
			for (String ext : SYSTEM_VIDEO_EXTS) {
				if (lower.endsWith(ext)) {
					return 1;
				}
			}
		}
		return 0;
	}

	/** Duration in ms read from the file's metadata; 0 when it cannot be read. */
	public static long getVideoDuration(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path.startsWith("file://") ? path.substring(7) : path);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return duration != null ? Long.parseLong(duration) : 0L;
		} catch (Exception e) {
			return 0L;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				// nothing left to free
			}
		}
	}

	public static void hideSystemUi(View view) {
		ScreenUtils.set_4_4_LayoutFlags(view);
	}

	/** Host switch that takes the lite window and float features away. */
	public static boolean isFloatFeatureDisabled() {
		return VideoSettings.getInstance().getInt("VIDEO_FLOAT_DISABLED", 0) == 1;
	}

	/** Host switch that turns the recommendations off. */
	public static boolean isRecommSwitchOff() {
		return VideoSettings.getInstance().getInt("VIDEO_RECOMM_OFF", 0) == 1;
	}

	/** Low-RAM devices run without downloads and recommendations. */
	public static boolean isLiteMode() {
		ActivityManager am = (ActivityManager) VideoManager.getInstance().getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		return am != null && am.isLowRamDevice();
	}

	/** Playing without a network connection. */
	public static boolean isPlayingOffline() {
		return !NetworkUtils.isAvailable(VideoManager.getInstance().getApplicationContext());
	}

	public static boolean isUiThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/** The network and server errors (-21000 to -21999), shown with the response error text. */
	public static boolean isKnownErrorCode(int errorNo) {
		return errorNo <= -21000 && errorNo > -22000;
	}

	/** The value, or 0 when the key is missing or not a number. */
	public static int optInt(JSONObject json, String key) {
		return json != null ? json.optInt(key, 0) : 0;
	}

	/** The value, or "" when the key is missing or null. */
	public static String optString(JSONObject json, String key) {
		return json != null && !json.isNull(key) ? json.optString(key, "") : "";
	}
}
