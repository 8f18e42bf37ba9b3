package com.tencent.mtt.video.internal.player.download;

/**
 * The pause dialog's cancel: the pause is dropped and the download goes on (state 5 resumes).
 */
class PauseFailedTask extends ClickIfStateTask {
	PauseFailedTask(DownloadBubbleManager manager) {
		super(manager, (byte) 5);
	}
}
