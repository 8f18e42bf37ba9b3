package com.tencent.mtt.video.internal.player.download;

/**
 * A view that shows the browser app's download. DownloadBubbleManager calls it on the main thread
 * with one call per button state (see notifyView).
 */
public interface DownloadViewCallback {
	/** State 1: the app is installed. */
	void onInstalled();

	/** States 2 and 8: nothing runs; the package is to be downloaded, or is there to install. */
	void onReady();

	/** State 3: the package went to the installer. */
	void onInstalling();

	/** 1.5 s after an installing notice. */
	void afterInstalling();

	/** States 4 and 9: download (or unpack) progress, 0 to 100. */
	void onProgress(int progress);

	/** States 5 and 10: paused at the given progress. */
	void onPaused(int progress);

	/** State 6: the download failed. */
	void onFailed();

	/** 2 s after a failure notice. */
	void afterFailed();
}
