package com.tencent.mtt.video.internal.player.ui.floatelement;

/**
 * Posted by DownloadGuideDialog.refreshWindow: lays the dialog out again for the player's current
 * size; a showing window takes the new size and position at once.
 */
class RefreshWindowRunnable implements Runnable {
	final DownloadGuideDialog dialog;

	RefreshWindowRunnable(DownloadGuideDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.updateLayout();
	}
}
