package com.tencent.mtt.video.internal.player.download;

/**
 * The dialog's confirm on a paused unpack: the unpack goes on (state 10 resumes).
 */
class ResumeTask extends ClickIfStateTask {
	ResumeTask(DownloadBubbleManager manager) {
		super(manager, (byte) 10);
	}
}
