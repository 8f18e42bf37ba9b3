package com.tencent.mtt.video.internal.player.download;

/**
 * Posted to the main thread by the download callback: the download failed.
 */
class DownloadFailedTask extends SetStateTask {
	DownloadFailedTask(DownloadBubbleManager manager) {
		super(manager, (byte) 6);
	}
}
