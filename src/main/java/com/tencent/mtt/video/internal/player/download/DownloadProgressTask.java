package com.tencent.mtt.video.internal.player.download;

/**
 * Posted to the main thread by the download callback: new progress, which notifyView reads
 * from the manager.
 */
class DownloadProgressTask implements Runnable {
	final DownloadBubbleManager manager;

	DownloadProgressTask(DownloadBubbleManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.state = 4;
		manager.notifyAllViews(manager.state);
	}
}
