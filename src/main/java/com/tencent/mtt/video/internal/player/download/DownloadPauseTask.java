package com.tencent.mtt.video.internal.player.download;

/**
 * Posted to the main thread by the download callback: the download paused.
 */
class DownloadPauseTask extends SetStateTask {
	DownloadPauseTask(DownloadBubbleManager manager) {
		super(manager, (byte) 5);
	}
}
