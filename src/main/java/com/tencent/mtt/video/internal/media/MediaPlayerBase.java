/*
 * Gives players one place to keep nine listeners and to call them, so a subclass only has to turn
 * its own raw events into notifyPrepared, notifyInfo and the rest. Each notify method checks its
 * listener for null, so an event that comes before a listener is set is dropped instead of
 * failing. Beyond that it answers every optional query with zero, null, false or UNKNOW, and makes
 * the Ex prepare and the combined pause fall back to prepareAsync and pause, leaving a subclass to
 * override only what it supports.
 */
package com.tencent.mtt.video.internal.media;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * Base of the module's players: keeps the listeners and tells them of events, and answers the
 * cache and track queries for a player that has neither.
 */
public abstract class MediaPlayerBase implements IMediaPlayerInter {

	/**
	 * Each field is set by its setter and may be null; a later setter replaces the earlier
	 * listener, and passing null turns the event off.
	 */
	protected OnPreparedListener preparedListener;
	protected OnCompletionListener completionListener;
	protected OnBufferingUpdateListener bufferingUpdateListener;
	protected OnSeekCompleteListener seekCompleteListener;
	protected OnVideoSizeChangedListener videoSizeChangedListener;
	protected OnErrorListener errorListener;
	protected OnInfoListener infoListener;
	protected OnVideoStartShowingListener videoStartShowingListener;
	protected PlayerListener playerListener;

	protected void notifyPrepared() {
		if (preparedListener != null) {
			preparedListener.onPrepared(this);
		}
	}

	protected void notifyCompletion() {
		if (completionListener != null) {
			completionListener.onCompletion(this);
		}
	}

	protected void notifyBufferingUpdate(int percent) {
		if (bufferingUpdateListener != null) {
			bufferingUpdateListener.onBufferingUpdate(this, percent);
		}
	}

	protected void notifySeekComplete() {
		if (seekCompleteListener != null) {
			seekCompleteListener.onSeekComplete(this);
		}
	}

	protected void notifyVideoSizeChanged(int width, int height) {
		if (videoSizeChangedListener != null) {
			videoSizeChangedListener.onVideoSizeChanged(this, width, height);
		}
	}

	/**
	 * False when no listener is set, so an error nobody hears counts as unhandled; otherwise the
	 * listener's answer is returned.
	 */
	protected boolean notifyError(int what, int extra, Throwable throwable) {
		return errorListener != null && errorListener.onError(this, what, extra, throwable);
	}

	/**
	 * Info 3 (first frame rendered) also goes to the start-showing listener, 701 / 702 (buffering
	 * start / end) to the player listener as no data / data again.
	 */
	protected boolean notifyInfo(int what, int extra) {
		// Only one of these branches runs for a code, and a missing special listener does not stop
		// the general one: for example, what 701 with no player listener set still reaches
		// infoListener, and the return value comes only from infoListener.
		if (what == 3 && videoStartShowingListener != null) {
			videoStartShowingListener.onVideoStartShowing(this);
		} else if (what == 701 && playerListener != null) {
			playerListener.onNoVideoData(this);
		} else if (what == 702 && playerListener != null) {
			playerListener.onHaveVideoData(this);
		}
		return infoListener != null && infoListener.onInfo(this, what, extra);
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	@Override
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		bufferingUpdateListener = listener;
	}

	@Override
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		seekCompleteListener = listener;
	}

	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		videoSizeChangedListener = listener;
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		infoListener = listener;
	}

	@Override
	public void setOnVideoStartShowingListener(OnVideoStartShowingListener listener) {
		videoStartShowingListener = listener;
	}

	@Override
	public void setPlayerListener(PlayerListener listener) {
		playerListener = listener;
	}

	@Override
	public void setOnUpdateSurfaceListener(OnUpdateSurfaceListener listener) {
		// none of these players raises this event
	}

	@Override
	public void setOnTimedTextListener(OnTimedTextListener listener) {
		// none of these players raises this event
	}

	@Override
	public void setOnDepInfoListener(OnDepInfoListener listener) {
		// none of these players raises this event
	}

	@Override
	public void setOnMediaPlayerCreatedListener(IOnMediaPlayerCreatedListener listener) {
		// none of these players raises this event
	}

	@Override
	public void setOnCacheStatusInfoListener(IOnCacheStatusInfoListener listener) {
		// none of these players raises this event
	}

	@Override
	public void setTvkAdvListener(ITvkAdvListener listener) {
		// none of these players raises this event
	}

	/**
	 * A player that doesn't track its decoder answers UNKNOW, whose value is -1, so h264IsMC and
	 * the other checks on it all give false.
	 */
	@Override
	public IMediaPlayer.DecodeType getCurPlayerDecodeType() {
		return IMediaPlayer.DecodeType.UNKNOW;
	}

	@Override
	public void onActiveChanged(boolean isActive) {
	}

	@Override
	public void setWakeMode(Context context, int mode) {
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
	}

	/**
	 * A subclass without a separate extended prepare falls back to the normal one, so callers may
	 * use either.
	 */
	@Override
	public void prepareAsyncEx() throws IllegalStateException {
		prepareAsync();
	}

	@Override
	public void getMetadata(boolean updateOnly, boolean applyFilter) {
	}

	/**
	 * A player without a download of its own can only pause playback here.
	 */
	@Override
	public void pause_player_and_download() {
		pause();
	}

	@Override
	public void set_pause_when_back() {
	}

	@Override
	public boolean isLiveStreaming() {
		return false;
	}

	@Override
	public void setPlaySpeed(float speed) {
	}

	/**
	 * Ignored here; WonderPlayer overrides it with a native call.
	 */
	@Override
	public void setupDecode(int decodeType, int switchTime) {
	}

	/**
	 * Null for every id, so callers have to treat null as no data.
	 */
	@Override
	public String getData(int type) {
		return null;
	}

	@Override
	public byte[] getByteData(int type) {
		return null;
	}

	@Override
	public boolean setSwitchStream(int type, int idx) {
		return false;
	}

	/**
	 * Reports 0 as the current audio track even though there is no track list
	 * (getValidAudioTrackTitlesWrap gives null).
	 */
	@Override
	public int getCurAudioTrackIdxWrap() {
		return 0;
	}

	@Override
	public boolean setAudioTrack(int index) {
		return false;
	}

	@Override
	public Object[] getValidAudioTrackTitlesWrap() {
		return null;
	}

	@Override
	public String getJumpUrl(Object jumpInfo) {
		return null;
	}

	@Override
	public int getCurrentSpeed() {
		return 0;
	}

	/**
	 * The cache and download figures from here on answer 0, and the cache pause and resume do
	 * nothing.
	 */
	@Override
	public long getFileSize() {
		return 0;
	}

	@Override
	public long getDownloadedSize() {
		return 0;
	}

	@Override
	public long getDownloadCostTime() {
		return 0;
	}

	@Override
	public int getHttpStatus() {
		return 0;
	}

	@Override
	public long getRealTimeDownloadedLen() {
		return 0;
	}

	@Override
	public long getConnTime() {
		return 0;
	}

	@Override
	public void pauseCacheTask(boolean force) {
	}

	@Override
	public void resumeCacheTask(boolean ignoreNetworkChange) {
	}

	@Override
	public long getCacheReadPosition() {
		return 0;
	}

	@Override
	public long getPlayTime() {
		return 0;
	}

	@Override
	public void setTvkAdvViewContainer(ViewGroup container) {
	}

	/**
	 * Any what code gets null, so no extra command is handled here.
	 */
	@Override
	public Object misCallMothed(int what, Bundle param) {
		return null;
	}
}
