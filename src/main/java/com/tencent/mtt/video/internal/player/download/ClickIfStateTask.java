package com.tencent.mtt.video.internal.player.download;

/**
 * Acts as a click (no dialog) if the manager is still in the given state.
 */
class ClickIfStateTask implements Runnable {
	final DownloadBubbleManager manager;
	final byte state;

	ClickIfStateTask(DownloadBubbleManager manager, byte state) {
		this.manager = manager;
		this.state = state;
	}

	@Override
	public void run() {
		if (manager.state == state) {
			manager.onActionClick(null, false);
		}
	}
}
