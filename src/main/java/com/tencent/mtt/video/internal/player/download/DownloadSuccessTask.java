package com.tencent.mtt.video.internal.player.download;

/**
 * Posted to the main thread by the download callback: the package is complete and goes to the
 * installer.
 */
class DownloadSuccessTask implements Runnable {
	final DownloadBubbleManager manager;

	DownloadSuccessTask(DownloadBubbleManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.state = 3;
		manager.notifyAllViews(manager.state);
	}
}
