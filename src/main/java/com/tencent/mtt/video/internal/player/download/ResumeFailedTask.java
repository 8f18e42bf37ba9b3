package com.tencent.mtt.video.internal.player.download;

/**
 * The dialog's cancel on a paused unpack: it stays paused.
 */
class ResumeFailedTask extends SetStateTask {
	ResumeFailedTask(DownloadBubbleManager manager) {
		super(manager, (byte) 10);
	}
}
