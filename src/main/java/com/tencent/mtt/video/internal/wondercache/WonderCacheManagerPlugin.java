/*
 * Each method is synchronized on the manager, so adding, stopping, network changes and destroy
 * never run over the list at once.
 */
package com.tencent.mtt.video.internal.wondercache;

import com.tencent.common.http.Apn;
import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.browser.export.wc.IWonderCacheTaskMgr;
import com.tencent.mtt.video.internal.cache.VideoCacheTask;
import com.tencent.mtt.video.internal.media.WonderPlayer;

import java.util.ArrayList;

/**
 * Keeps the running cache tasks. They cache on Wi-Fi only: a change of network pauses them off
 * Wi-Fi and resumes them on it.
 */
public class WonderCacheManagerPlugin implements IWonderCacheTaskMgr {
	private static final String TAG = "WonderCacheManager";

	private final ArrayList<VideoCacheTask> tasks = new ArrayList<VideoCacheTask>();

	public synchronized void addCacheTask(VideoCacheTask task) {
		tasks.add(task);
	}

	@Override
	public synchronized void stopCacheTask(VideoCacheTask task, WonderPlayer player) {
		if (task != null) {
			task.stop();
			// A null task is ignored; a removed task misses later network changes.
			tasks.remove(task);
		}
	}

	public synchronized void onNetworkChanged() {
		boolean wifi = Apn.isWifiMode();
		LogUtils.d(TAG, "onNetworkChanged: wifi = " + wifi + ", tasks = " + tasks.size());
		for (VideoCacheTask task : tasks) {
			// Passes true off Wi-Fi and false on it, for every listed task whatever its state.
			task.pause(!wifi);
		}
	}

	public synchronized void destroy() {
		for (VideoCacheTask task : tasks) {
			task.stop();
		}
		// Clearing after the loop, not inside it, keeps the list unchanged while it is iterated.
		tasks.clear();
	}
}
