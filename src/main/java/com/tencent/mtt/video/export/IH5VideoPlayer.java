package com.tencent.mtt.video.export;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.mtt.video.browser.export.player.ui.IPopAdvController;

/**
 * The player that IQbVideoManager.createVideoPlayer hands to the host and to its VideoProxyDefault.
 */
public interface IH5VideoPlayer extends IMTTVideoPlayer {
	int getCurrentPosition();

	String getVideoUrl();

	int getScreenMode();

	void play(H5VideoInfo info, int playMode);

	/** The page paused the video; reason as the controls give it. */
	void dispatchPauseByUser(int reason);

	void seekTo(int position, boolean fromUser);

	/** Screen modes as H5VideoInfo.mScreenMode: 101 inline, 102/104/105 fullscreen, 103 lite window, 107 same-layer. */
	void switchScreen(int mode);

	/** Leaves the video for good: the view goes and the player is released. */
	void doExitPlay(boolean immediate);

	/** Shows the host's adverts over this player. */
	IPopAdvController getPopAdvController();

	/** The host's ad container over the controls; handleAdContainer 2/3 adds it, 1 opens bundle's "advUrl". */
	FrameLayout createAdContainerLayout();

	void handleAdContainer(int type, Bundle bundle);

	/** The page's video plays on the host's MSE player from the next play on (null: no more). */
	void setMSEMediaPlayer(IMSEMediaPlayer player);
}
