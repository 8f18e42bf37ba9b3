package com.tencent.mtt.video.internal.player.download;

/**
 * The dialog's confirm on a paused unpack: the unpack goes on (state 10 resumes).
 */
class ResumeTask implements Runnable {
	final DownloadBubbleManager manager;

	ResumeTask(DownloadBubbleManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.state == 10) {
			manager.onActionClick(null, false);
		}
	}
}
