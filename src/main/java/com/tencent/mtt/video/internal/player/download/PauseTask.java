package com.tencent.mtt.video.internal.player.download;

/**
 * The pause dialog's confirm: the download stays paused.
 */
class PauseTask implements Runnable {
	final DownloadBubbleManager manager;

	PauseTask(DownloadBubbleManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.state = 5;
		manager.notifyAllViews(manager.state);
	}
}
