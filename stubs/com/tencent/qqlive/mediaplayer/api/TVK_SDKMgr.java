/*
 * Stand-in for the video SDK's (com.tencent.qqlive.mediaplayer.api) entry point: set-up with the
 * app key, the factory of players and of the cache manager, the ad switch and the log listener.
 * The real SDK looks a video id up on its servers; the stand-in finds it at the address
 * sVideoUrlFormat names and plays it with android.media.MediaPlayer.
 */
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class TVK_SDKMgr {
	public interface OnLogListener {
		int d(String tag, String msg);

		int e(String tag, String msg);

		int i(String tag, String msg);

		int v(String tag, String msg);

		int w(String tag, String msg);
	}

	private static final String TAG = "TVK_SDKMgr";
	/** Bytes that a preload by id fetches. */
	static final int PRELOAD_SIZE = 1024 * 1024;

	/** Where a video id is found: "%s" stands for the id. A setting, as a server address is. */
	public static volatile String sVideoUrlFormat = System.getProperty("tvk.video.url", "http://localhost:8091/tvk/%s");

	static Context sContext;
	static String sAppKey;
	static volatile boolean sAdOn = false;
	static OnLogListener sLogListener;

	public static void initSdk(Context context, String appKey, String extra) {
		sContext = context.getApplicationContext();
		sAppKey = appKey;
		log("initSdk");
	}

	/** Null until initSdk has run. */
	public static TVK_IProxyFactory getProxyFactory() {
		return sContext == null ? null : new ProxyFactory();
	}

	public static void setAdOn(boolean on) {
		sAdOn = on;
	}

	public static void setOnLogListener(OnLogListener listener) {
		sLogListener = listener;
	}

	static String getVideoUrl(String vid) {
		return String.format(sVideoUrlFormat, Uri.encode(vid));
	}

	static void log(String msg) {
		OnLogListener listener = sLogListener;
		if (listener != null) {
			listener.d(TAG, msg);
		}
	}

	static class ProxyFactory implements TVK_IProxyFactory {
		@Override
		public TVK_IMediaPlayer createMediaPlayer(Context context) {
			return new SystemTvkPlayer();
		}

		@Override
		public TVK_ICacheMgr getCacheMgr(Context context) {
			return new CacheMgr();
		}
	}

	/** Fetches the first PRELOAD_SIZE bytes of the video into the cache directory. */
	static class CacheMgr implements TVK_ICacheMgr, Runnable {
		private String url;
		private File file;

		@Override
		public void preLoadVideoById(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo,
				String definition) {
			url = getVideoUrl(videoInfo.vid);
			file = new File(new File(context.getCacheDir(), "tvk_preload"), Uri.encode(videoInfo.vid));
			new Thread(this, TAG).start();
		}

		@Override
		public void run() {
			try {
				file.getParentFile().mkdirs();
				InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int total = 0;
					int n;
					while (total < PRELOAD_SIZE && (n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
						total += n;
					}
					log("preloaded " + total + " bytes of " + url);
				} finally {
					in.close();
					out.close();
				}
			} catch (Exception e) {
				log("preload failed: " + url + ", " + e);
			}
		}
	}
}
