/*
 * Wraps one platform MediaPlayer made with the object and forwards each call to it, turning its
 * callbacks into MediaPlayerBase's notify calls. Playback speed is the one piece of state it keeps
 * itself: the speed is stored and only pushed to the platform player from start or while it is
 * playing.
 */
package com.tencent.mtt.video.internal.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.common.utils.LogUtils;

import java.io.IOException;
import java.util.Map;

/**
 * Plays through the platform's android.media.MediaPlayer. Callbacks arrive on the looper of the
 * creating thread and are handed on with this wrapper as the player.
 */
public class SystemMediaPlayer extends MediaPlayerBase {
	private static final String TAG = "SystemMediaPlayer";

	/**
	 * Made with the wrapper and never replaced; after release() the platform player, and with it
	 * this wrapper, can no longer be used.
	 */
	private final MediaPlayer mPlayer = new MediaPlayer();
	/**
	 * Last requested speed, 1.0 (normal) until set; it is kept across a pause so that start can
	 * apply it again.
	 */
	private float mSpeed = 1.0f;

	public SystemMediaPlayer() {
		// Each platform callback drops the platform player argument and passes the values on, so
		// listeners receive this wrapper instead; the info listener's return decides whether the
		// platform counts the info as handled.
		mPlayer.setOnPreparedListener(mp -> notifyPrepared());
		mPlayer.setOnCompletionListener(mp -> notifyCompletion());
		mPlayer.setOnBufferingUpdateListener((mp, percent) -> notifyBufferingUpdate(percent));
		mPlayer.setOnSeekCompleteListener(mp -> notifySeekComplete());
		mPlayer.setOnInfoListener((mp, what, extra) -> notifyInfo(what, extra));
		// Size and error go through separate listener objects that are given this wrapper.
		mPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
		mPlayer.setOnErrorListener(new ErrorListener(this));
	}

	@Override
	public IMediaPlayer.PlayerType getPlayerType() {
		return IMediaPlayer.PlayerType.SYSTEM_PLAYER;
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
		mPlayer.setDisplay(holder);
	}

	@Override
	public void setSurface(Surface surface) {
		mPlayer.setSurface(surface);
	}

	@Override
	public void setWakeMode(Context context, int mode) {
		mPlayer.setWakeMode(context, mode);
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		mPlayer.setScreenOnWhilePlaying(screenOn);
	}

	@Override
	public void setDataSource(Context context, Uri uri, Map<String, String> headers)
			throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
		LogUtils.d(TAG, "setDataSource " + uri);
		mPlayer.setDataSource(context, uri, headers);
	}

	@Override
	public void prepareAsync() throws IllegalStateException {
		mPlayer.prepareAsync();
	}

	@Override
	public void start() {
		mPlayer.start();
		// Applied after start so that a speed set while paused takes effect: setPlaySpeed(1.5f)
		// while paused only stores 1.5, and this call then applies it.
		applySpeed();
	}

	@Override
	public void stop() {
		mPlayer.stop();
	}

	@Override
	public void pause() {
		mPlayer.pause();
	}

	@Override
	public void release() {
		mPlayer.release();
	}

	@Override
	public void reset() {
		mPlayer.reset();
	}

	@Override
	public boolean isPlaying() {
		return mPlayer.isPlaying();
	}

	@Override
	public void seekTo(int msec) {
		mPlayer.seekTo(msec);
	}

	@Override
	public int getCurrentPosition() {
		return mPlayer.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return mPlayer.getDuration();
	}

	@Override
	public int getVideoWidth() {
		return mPlayer.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return mPlayer.getVideoHeight();
	}

	@Override
	public void setVideoVolume(float left, float right) {
		mPlayer.setVolume(left, right);
	}

	/**
	 * Kept and applied while playing: the platform player starts playing when given a speed
	 * while paused.
	 */
	@Override
	public void setPlaySpeed(float speed) {
		mSpeed = speed;
		if (mPlayer.isPlaying()) {
			applySpeed();
		}
	}

	/**
	 * A refused speed is logged, not thrown, so start() and setPlaySpeed still return normally,
	 * and mSpeed keeps the refused value for the next try.
	 */
	private void applySpeed() {
		try {
			mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
		} catch (Throwable t) {
			// a speed the device's player can't do leaves the speed as it was
			LogUtils.e(TAG, t);
		}
	}
}
