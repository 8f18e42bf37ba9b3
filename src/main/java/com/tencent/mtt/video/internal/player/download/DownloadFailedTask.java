package com.tencent.mtt.video.internal.player.download;

/**
 * Posted to the main thread by the download callback: the download failed.
 */
class DownloadFailedTask implements Runnable {
	final DownloadBubbleManager manager;

	DownloadFailedTask(DownloadBubbleManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.state = 6;
		manager.notifyAllViews(manager.state);
	}
}
