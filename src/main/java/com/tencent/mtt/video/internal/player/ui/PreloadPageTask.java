package com.tencent.mtt.video.internal.player.ui;

/**
 * Runs 500 ms after the preloaded pause page reported itself ready, outside that web view's own
 * callback: the page is cached, so its web view is released.
 */
class PreloadPageTask implements Runnable {
	final PauseRecommendController controller;

	PreloadPageTask(PauseRecommendController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.releasePreloadProxy();
	}
}
