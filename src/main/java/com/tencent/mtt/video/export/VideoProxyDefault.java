package com.tencent.mtt.video.export;

import android.os.Bundle;
import android.view.View;

/**
 * The host's side of one player: a page's video element (or the module's own SniffVideoProxy)
 * extends this class. The player reports its events here; every callback does nothing unless
 * overridden.
 */
public class VideoProxyDefault {
	protected IH5VideoPlayer mPlayer = null;
	protected H5VideoInfo mVideoInfo = null;

	public void setVideoPlayer(IH5VideoPlayer player) {
		mPlayer = player;
	}

	/** The video the player starts; dispatchPlay plays it again. */
	public void setVideoInfo(H5VideoInfo videoInfo) {
		mVideoInfo = videoInfo;
	}

	/** 1 a page's video element, 2 the browser's proxy, 6 a sniffed video */
	public int getProxyType() {
		return 1;
	}

	/** Whether the page may play the video inline. */
	public boolean canPagePlay() {
		return false;
	}

	/** Asks the player to play mVideoInfo. */
	public void dispatchPlay(int playMode) {
		if (mPlayer != null && mVideoInfo != null) {
			mPlayer.play(mVideoInfo, playMode);
		}
	}

	public Object invokeWebViewClientMiscCallBackMethod(String method, Bundle params) {
		return null;
	}

	/** The player's view is to be shown for toMode (coming from fromMode); the host puts it where it belongs. */
	public void onAttachVideoView(View videoView, int toMode, int fromMode) {
	}

	/** Returns true to stop the switch from curMode to toMode. */
	public boolean onScreenModeChangeBefore(int curMode, int toMode) {
		return false;
	}

	public void onScreenModeChanged(int fromMode, int toMode) {
	}

	public void onPrepared(int duration, int width, int height) {
	}

	public void onPlayed() {
	}

	public void onVideoStartShowing() {
	}

	public void onSeekComplete(int position) {
	}

	public void onCompletion() {
	}

	public void onError(int what, int extra) {
	}

	public void onError2(int what, int extra, Throwable e) {
	}

	/** The player wants a SurfaceTexture from the page to draw into. */
	public void createSurfaceTexture() {
	}

	public void releaseSurfaceTexture() {
	}
}
