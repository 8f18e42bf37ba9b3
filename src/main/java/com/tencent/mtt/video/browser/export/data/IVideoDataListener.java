package com.tencent.mtt.video.browser.export.data;

/**
 * Asks the data manager for a drama's episodes and hears whether any were found.
 */
public interface IVideoDataListener {
	VideoRequestBoby getReqBody();

	void onReqEpisodesCompleted(boolean success, int reqMode);
}
