package com.tencent.mtt.video.internal.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.engine.VideoSettings;

/**
 * Installed-app checks through PackageManager, and opening urls in the browser app whose package
 * the module promotes.
 */
public class AppInstallUtils {
	private static final String TAG = "AppInstallUtils";
	/** Package of the browser app that the download and open-in-app flows target. */
	public static final String BROWSER_PACKAGE = "com.tencent.mtt";
	/** Package of the messenger host, which gets its own highlight colour. */
	public static final String WECHAT_PACKAGE = "com.tencent.mm";

	/** Returns null when the package is not installed or the name is empty. */
	public static PackageInfo getPackageInfo(String packageName, Context context, int flags) {
		if (context == null || TextUtils.isEmpty(packageName)) {
			return null;
		}
		try {
			return context.getPackageManager().getPackageInfo(packageName, flags);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isQBInstalled(Context context) {
		return getPackageInfo(BROWSER_PACKAGE, context, 0) != null;
	}

	public static boolean isQbInstalled(Context context) {
		return isQBInstalled(context);
	}

	public static boolean isAppInstalled(Context context) {
		return isQBInstalled(context);
	}

	/** The installed check on the module's application context. */
	public static boolean isInstalled() {
		return isQBInstalled(VideoManager.getInstance().getApplicationContext());
	}

	/** Installed and not disabled by the user. */
	public static boolean isQbAvailable(Context context) {
		PackageInfo info = getPackageInfo(BROWSER_PACKAGE, context, 0);
		return info != null && info.applicationInfo != null && info.applicationInfo.enabled;
	}

	public static boolean checkQbAvailable(Context context) {
		return isQbAvailable(context);
	}

	public static boolean isAvailable(Context context) {
		return isQbAvailable(context);
	}

	public static boolean isSupported(Context context) {
		return isQbAvailable(context);
	}

	/** The browser's version code, -1 when it is not installed. */
	public static int getQbVersion(Context context) {
		PackageInfo info = getPackageInfo(BROWSER_PACKAGE, context, 0);
		return info != null ? info.versionCode : -1;
	}

	public static boolean hasMinVersion(Context context, int minVersion) {
		return getQbVersion(context) >= minVersion;
	}

	/** True when the host app is the browser itself. */
	public static boolean isBuiltInQb(Context context) {
		return context != null && BROWSER_PACKAGE.equals(context.getPackageName());
	}

	public static boolean isWeChat(Context context) {
		return context != null && WECHAT_PACKAGE.equals(context.getPackageName());
	}

	public static boolean isWeChatHost(Context context) {
		return isWeChat(context);
	}

	/** Package name of the host app that loaded the module. */
	public static String getPackageName() {
		return VideoManager.getInstance().getApplicationContext().getPackageName();
	}

	public static String getHostPackageName() {
		return getPackageName();
	}

	/** Host switch: fill in the default app id for direct downloads (on unless set to 0). */
	public static boolean isDefaultAppIdEnabled() {
		return VideoSettings.getInstance().getInt("VIDEO_DEFAULT_APP_ID", 1) == 1;
	}

	/** Host switch: the host's start-task call answers a Boolean that must be checked. */
	public static boolean needCheckStartResult() {
		return VideoSettings.getInstance().getInt("VIDEO_CHECK_START_RESULT", 1) == 1;
	}

	/** Host switch: the host takes download ids as strings rather than longs. */
	public static boolean useStringDownloadId() {
		return VideoSettings.getInstance().getInt("VIDEO_STRING_DOWNLOAD_ID", 0) == 1;
	}

	/** An intent that opens the url in the browser app, carrying icon, title and launch source. */
	public static Intent buildLaunchIntent(String url, String icon, String title, Context context,
			String source) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (!TextUtils.isEmpty(url)) {
			intent.setData(Uri.parse(url));
		}
		intent.setPackage(BROWSER_PACKAGE);
		intent.putExtra("icon", icon);
		intent.putExtra("title", title);
		intent.putExtra("source", source);
		intent.putExtra("callerPackage", context != null ? context.getPackageName() : null);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** Opens the url in the browser app; false when it is missing or refuses the intent. */
	public static boolean openUrlInQb(Context context, String url, String from, Bundle extras) {
		if (!isQbAvailable(context) || TextUtils.isEmpty(url)) {
			return false;
		}
		Intent intent = buildLaunchIntent(url, null, null, context, from);
		if (extras != null) {
			intent.putExtras(extras);
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			LogUtils.d(TAG, "openUrlInQb failed: " + e);
			return false;
		}
	}

	public static boolean openInQb(Context context, String url, String from, Bundle extras) {
		return openUrlInQb(context, url, from, extras);
	}

	public static void openUrl(Context context, String url, String from, Bundle extras) {
		openUrlInQb(context, url, from, extras);
	}

	/** Hands the apk at url to the system download manager; channel names the requesting entry. */
	public static void startInstall(String url, String referer, String title, Context context,
			String channel) {
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		if (manager == null || TextUtils.isEmpty(url)) {
			return;
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setDescription(channel);
		if (!TextUtils.isEmpty(referer)) {
			request.addRequestHeader("Referer", referer);
		}
		request.setMimeType("application/vnd.android.package-archive");
		long id = manager.enqueue(request);
		LogUtils.d(TAG, "startInstall " + url + " id=" + id + " channel=" + channel);
	}
}
