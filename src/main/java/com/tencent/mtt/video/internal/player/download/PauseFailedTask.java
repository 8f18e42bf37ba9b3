package com.tencent.mtt.video.internal.player.download;

/**
 * The pause dialog's cancel: the pause is dropped and the download goes on (state 5 resumes).
 */
class PauseFailedTask implements Runnable {
	final DownloadBubbleManager manager;

	PauseFailedTask(DownloadBubbleManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.state == 5) {
			manager.onActionClick(null, false);
		}
	}
}
