package com.tencent.mtt.video.internal.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.common.utils.LogUtils;
import com.tencent.tbs.common.stat.TBSStatManager;

/**
 * Opens videos and pages in the browser app from the download entries, and reports those opens
 * and the install progress of the browser as behaviour keys.
 */
public class DownloadStats {
	private static final String TAG = "DownloadStats";
	/** Address of the page that resolves a video id for the browser app; a setting. */
	public static String sOidbUrlBase = "qb://video/oidb";

	/** The url the browser opens for video vid of the given channel, found on page url. */
	public static String buildOidbUrl(long vid, int channel, String url, String referer,
			boolean forDownload) {
		return sOidbUrlBase + "?vid=" + vid + "&ch=" + channel + "&url=" + Uri.encode(url)
				+ "&ref=" + Uri.encode(referer) + "&download=" + (forDownload ? 1 : 0);
	}

	/** The launch source that tells the browser which ability opened it. */
	public static String getLaunchSource(int abilityType) {
		return "video_ability_" + abilityType;
	}

	public static void openQb(String url, String extra, String title, Context context,
			int abilityType, int screenMode) {
		openQbWithPosId(url, extra, title, context, abilityType, screenMode, -1);
	}

	public static void openInQB(String url, String extra, String title, Context context,
			int abilityType, int screenMode) {
		openQbWithPosId(url, extra, title, context, abilityType, screenMode, -1);
	}

	/** posId -1 means no operation position. The open is reported only when it succeeded. */
	public static void openQbWithPosId(String url, String extra, String title, Context context,
			int abilityType, int screenMode, int posId) {
		Intent intent = AppInstallUtils.buildLaunchIntent(url, extra, title, context,
				getLaunchSource(abilityType));
		intent.putExtra("PosID", posId);
		try {
			context.startActivity(intent);
			reportOpenQb(abilityType, StatUtils.getScreenModeSuffix(screenMode));
		} catch (Exception e) {
			LogUtils.d(TAG, "openQb failed: " + e);
		}
	}

	public static void reportOpenQb(int abilityType, CharSequence screenSuffix) {
		report("VIDEO_OPEN_QB_" + abilityType + screenSuffix);
	}

	public static void reportAction(int actionType, String screenSuffix) {
		report("VIDEO_PRODUCT_ACTION_" + actionType + screenSuffix);
	}

	public static void reportInstalling(int abilityType, int screenMode) {
		report("VIDEO_QB_INSTALLING_" + abilityType + StatUtils.getScreenModeSuffix(screenMode));
	}

	public static void reportInstallFinished(int abilityType, int screenMode) {
		report("VIDEO_QB_INSTALLED_" + abilityType + StatUtils.getScreenModeSuffix(screenMode));
	}

	private static void report(String key) {
		TBSStatManager.getInstance().userBehaviorStatistics(key);
		LogUtils.d(TAG, "report " + key);
	}
}
