package com.tencent.mtt.video.internal.player.download;

/**
 * Posted to the main thread by the download callback: the download paused.
 */
class DownloadPauseTask implements Runnable {
	final DownloadBubbleManager manager;

	DownloadPauseTask(DownloadBubbleManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.state = 5;
		manager.notifyAllViews(manager.state);
	}
}
