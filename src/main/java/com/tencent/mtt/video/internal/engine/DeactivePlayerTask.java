package com.tencent.mtt.video.internal.engine;

import com.tencent.common.utils.LogUtils;

/**
 * Runs the video service's deActivePlayer on the main thread: another app's player became
 * active, so none of this process's players stays active.
 */
class DeactivePlayerTask implements Runnable {
	final VideoServiceClient client;

	DeactivePlayerTask(VideoServiceClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		LogUtils.d("VideoServiceClient", "deActivePlayer");
		VideoManager.getInstance().deActivePlayers(null);
	}
}
