package com.tencent.mtt.video.internal.player.download;

/**
 * The dialog's cancel on a paused unpack: it stays paused.
 */
class ResumeFailedTask implements Runnable {
	final DownloadBubbleManager manager;

	ResumeFailedTask(DownloadBubbleManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.state = 10;
		manager.notifyAllViews(manager.state);
	}
}
