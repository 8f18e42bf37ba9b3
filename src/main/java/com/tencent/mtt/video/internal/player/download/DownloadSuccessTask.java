package com.tencent.mtt.video.internal.player.download;

/**
 * Posted to the main thread by the download callback: the package is complete and goes to the
 * installer.
 */
class DownloadSuccessTask extends SetStateTask {
	DownloadSuccessTask(DownloadBubbleManager manager) {
		super(manager, (byte) 3);
	}
}
