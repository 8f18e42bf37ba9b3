package com.tencent.mtt.video.export;

/**
 * The player that IQbVideoManager.createVideoPlayer hands to the host and to its VideoProxyDefault.
 */
public interface IH5VideoPlayer extends IMTTVideoPlayer {
	int getCurrentPosition();

	String getVideoUrl();

	int getScreenMode();

	void play(H5VideoInfo info, int playMode);

	/** The page's video plays on the host's MSE player from the next play on (null: no more). */
	void setMSEMediaPlayer(IMSEMediaPlayer player);
}
