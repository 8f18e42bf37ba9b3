package com.tencent.mtt.video.internal.player.download;

import com.tencent.tbs.common.download.qb.QBDownloadManager;

/**
 * Posted to the main thread by the download callback: new progress, which notifyView reads from
 * the manager. A notice that arrives after the download ended (the manager has then reset the
 * progress to 0) is dropped.
 */
class DownloadProgressTask implements Runnable {
	final DownloadBubbleManager manager;

	DownloadProgressTask(DownloadBubbleManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (QBDownloadManager.getInstance().isQBDownloading()) {
			manager.state = 4;
			manager.notifyAllViews(manager.state);
		}
	}
}
