package com.tencent.mtt.video.internal.player.download;

/**
 * The pause dialog's confirm: the download stays paused.
 */
class PauseTask extends SetStateTask {
	PauseTask(DownloadBubbleManager manager) {
		super(manager, (byte) 5);
	}
}
