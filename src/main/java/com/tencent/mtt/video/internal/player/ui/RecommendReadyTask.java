package com.tencent.mtt.video.internal.player.ui;

/**
 * Runs on the main thread after the recommendation reply set up the bubbles: the pause page is
 * preloaded and the stop bubble starts watching for the end of the video.
 */
class RecommendReadyTask implements Runnable {
	final VideoProductOperationController controller;

	RecommendReadyTask(VideoProductOperationController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.dialogController.scheduleShow();
		controller.pageController.requestBubbleRefresh();
	}
}
