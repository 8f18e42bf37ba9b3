package com.tencent.mtt.video.internal.preload;

import android.text.TextUtils;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.engine.VideoManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Preloads, one per URL, into the app's cache directory. The tasks run under the cache manager,
 * which holds them while the device is off Wi-Fi.
 */
public class VideoPreloadManager {
	private static final String TAG = "VideoPreloadManager";
	private static VideoPreloadManager sInstance = null;

	private final HashMap<String, PreloadTask> tasks = new HashMap<String, PreloadTask>();

	public static synchronized VideoPreloadManager getInstance() {
		if (sInstance == null) {
			sInstance = new VideoPreloadManager();
		}
		return sInstance;
	}

	/**
	 * Starts the preload of url with the player's request headers, or returns the one running.
	 */
	public synchronized PreloadTask startPreload(String url, Map<String, String> headers) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		PreloadTask task = tasks.get(url);
		if (task != null && !task.isStopped()) {
			return task;
		}
		File dir = new File(VideoManager.getInstance().getApplicationContext().getCacheDir(), "video_preload");
		task = new PreloadTask(url, headers, new File(dir, Integer.toHexString(url.hashCode())));
		tasks.put(url, task);
		VideoManager.getInstance().getWonderCacheManager().addCacheTask(task);
		LogUtils.d(TAG, "startPreload: " + url);
		task.start();
		return task;
	}

	public synchronized void cancelPreload(String url) {
		PreloadTask task = tasks.remove(url);
		if (task != null) {
			LogUtils.d(TAG, "cancelPreload: " + url);
			VideoManager.getInstance().getWonderCacheMgr().stopCacheTask(task, null);
		}
	}
}
