package com.tencent.mtt.video.internal.player.download;

/**
 * Sets the manager's button state and tells every view of it; the named tasks fix the state.
 */
class SetStateTask implements Runnable {
	final DownloadBubbleManager manager;
	final byte state;

	SetStateTask(DownloadBubbleManager manager, byte state) {
		this.manager = manager;
		this.state = state;
	}

	@Override
	public void run() {
		manager.state = state;
		manager.notifyAllViews(manager.state);
	}
}
