package com.tencent.mtt.video.internal.player.download;

/**
 * Posted to the main thread by the download callback: the download started.
 */
class DownloadStartTask implements Runnable {
	final DownloadBubbleManager manager;

	DownloadStartTask(DownloadBubbleManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.state = 4;
		manager.notifyAllViews(manager.state);
	}
}
