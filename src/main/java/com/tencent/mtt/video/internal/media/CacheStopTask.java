/*
 * Runnable that asks the shared cache manager to stop one cache task for the given player, so the
 * call can be run on another thread or queue.
 */
package com.tencent.mtt.video.internal.media;

import com.tencent.mtt.video.internal.engine.VideoManager;

class CacheStopTask implements Runnable {
	final WonderPlayer player;
	final com.tencent.mtt.video.internal.cache.VideoCacheTask task;

	CacheStopTask(WonderPlayer player, com.tencent.mtt.video.internal.cache.VideoCacheTask task) {
		this.player = player;
		this.task = task;
	}

	@Override
	public void run() {
		VideoManager.getInstance().getWonderCacheMgr()
				.stopCacheTask(task, player);
	}
}
