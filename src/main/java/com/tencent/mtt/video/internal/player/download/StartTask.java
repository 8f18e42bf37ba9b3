package com.tencent.mtt.video.internal.player.download;

import android.os.Bundle;

/**
 * A start request that passed the ability check (at once, or from the check's dialog): it acts on
 * the button state as a click does.
 */
class StartTask implements Runnable {
	final DownloadBubbleManager manager;
	final Bundle data;

	StartTask(DownloadBubbleManager manager, Bundle data) {
		this.manager = manager;
		this.data = data;
	}

	@Override
	public void run() {
		manager.onActionClick(data, true);
	}
}
