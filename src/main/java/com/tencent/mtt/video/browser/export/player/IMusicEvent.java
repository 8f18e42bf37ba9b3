package com.tencent.mtt.video.browser.export.player;

/**
 * The host's listener for an IMusicPlayer.
 */
public interface IMusicEvent {
	void onMusicPrepare();

	void onMusicCompletion();

	void onMusicBufferingUpdate(int percent);

	void onMusicSeekCompletion(int position);

	void onMusicError(int what, int extra);

	/** The decoder plug-in must be downloaded first (size text may be empty); the host confirms. */
	void onNeedDownloadWonderPlayer(String fileExt, String sizeText, boolean autoDownload);

	void onDownloadWillStart();

	void onDownloadStart(int total);

	void onDownloadProgress(int progress);

	void onPrepareFinished(int result, int flag);
}
