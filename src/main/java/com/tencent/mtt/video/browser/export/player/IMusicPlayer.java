package com.tencent.mtt.video.browser.export.player;

/**
 * Audio player for the host's reader (IQbVideoManager.createMusicPlayer).
 */
public interface IMusicPlayer {
	int getVersion();

	void setEvent(IMusicEvent event);

	void setMusicPath(String path);

	/** true loads the decoder plug-in, false uses the system player */
	void preLoad(boolean autoPlayer);

	/** The host's yes to IMusicEvent.onNeedDownloadWonderPlayer: 1 loads the plug-in at once, 2 normally. */
	void loadOrDownlad(int flag);

	void start();

	void pause();

	void stop();

	boolean isPlaying();

	void seekTo(int position);

	int getCurrentPosition();

	int getDuration();

	void release();
}
