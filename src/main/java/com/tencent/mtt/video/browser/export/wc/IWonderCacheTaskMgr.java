package com.tencent.mtt.video.browser.export.wc;

import com.tencent.mtt.video.internal.cache.VideoCacheTask;
import com.tencent.mtt.video.internal.media.WonderPlayer;

/**
 * Keeps the running video cache tasks.
 */
public interface IWonderCacheTaskMgr {
	/** Stops the task and forgets it; player is the one it cached for, or null. */
	void stopCacheTask(VideoCacheTask task, WonderPlayer player);
}
