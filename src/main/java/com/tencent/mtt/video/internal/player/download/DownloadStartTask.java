package com.tencent.mtt.video.internal.player.download;

/**
 * Posted to the main thread by the download callback: the download started.
 */
class DownloadStartTask extends SetStateTask {
	DownloadStartTask(DownloadBubbleManager manager) {
		super(manager, (byte) 4);
	}
}
