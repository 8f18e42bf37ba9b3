/*
 * Declares every call and listener hook a player of the module answers, so the caller can drive
 * the platform MediaPlayer wrapper and the native decoder the same way. MediaPlayerBase stores the
 * listeners, turns raw events into their calls and gives neutral answers to the rest, so a player
 * only overrides what it supports. Its setters for the surface-update, timed-text, dep-info,
 * created, cache-status and ad listeners accept the listener and drop it.
 */
package com.tencent.mtt.video.internal.media;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.Map;

/**
 * The player interface the module plays through, whatever decoder is behind it. Calls and
 * callbacks follow android.media.MediaPlayer; the rest reports on the player's download cache.
 */
public interface IMediaPlayerInter {

	/**
	 * SystemMediaPlayer answers SYSTEM_PLAYER and WonderPlayer WONDER_PLAYER;
	 * QBMediaPlayer.convertPlayerType maps the SDK's numbers back to these.
	 */
	IMediaPlayer.PlayerType getPlayerType();

	/**
	 * MediaPlayerBase answers UNKNOW; WonderPlayer returns the type that its decode value mapped
	 * to through DecodeType.valueOf when it was created.
	 */
	IMediaPlayer.DecodeType getCurPlayerDecodeType();

	void onActiveChanged(boolean isActive);

	/**
	 * WonderPlayer passes the holder's surface to setSurface, and passes a null holder on as a
	 * null surface.
	 */
	void setDisplay(SurfaceHolder holder);

	void setSurface(Surface surface);

	void setWakeMode(Context context, int mode);

	void setDataSource(Context context, Uri uri, Map<String, String> headers)
			throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

	void prepareAsync() throws IllegalStateException;

	/**
	 * Unless a player overrides it, this is the same as prepareAsync.
	 */
	void prepareAsyncEx() throws IllegalStateException;

	void getMetadata(boolean updateOnly, boolean applyFilter);

	void start();

	void stop();

	void pause();

	/** Pauses playback and the player's download along with it. */
	void pause_player_and_download();

	void set_pause_when_back();

	void release();

	void reset();

	boolean isPlaying();

	boolean isLiveStreaming();

	/**
	 * Position in milliseconds; SystemMediaPlayer forwards it unchanged, and the end of the seek
	 * is reported through OnSeekCompleteListener.
	 */
	void seekTo(int msec);

	int getCurrentPosition();

	int getDuration();

	/** 1 is normal speed. */
	void setPlaySpeed(float speed);

	void setVideoVolume(float left, float right);

	void setupDecode(int decodeType, int switchTime);

	int getVideoWidth();

	int getVideoHeight();

	/** Player data by id, e.g. 0 bit rate, 1 container format, 2 codec mime, 7 coded size "w:h". */
	String getData(int type);

	byte[] getByteData(int type);

	boolean setSwitchStream(int type, int idx);

	void setScreenOnWhilePlaying(boolean screenOn);

	int getCurAudioTrackIdxWrap();

	boolean setAudioTrack(int index);

	Object[] getValidAudioTrackTitlesWrap();

	String getJumpUrl(Object jumpInfo);

	int getCurrentSpeed();

	long getFileSize();

	long getDownloadedSize();

	long getDownloadCostTime();

	int getHttpStatus();

	long getRealTimeDownloadedLen();

	long getConnTime();

	void pauseCacheTask(boolean force);

	void resumeCacheTask(boolean ignoreNetworkChange);

	long getCacheReadPosition();

	long getPlayTime();

	void setTvkAdvViewContainer(ViewGroup container);

	Object misCallMothed(int what, Bundle param);

	/**
	 * The platform player's prepared callback and native event 1 both reach this listener through
	 * MediaPlayerBase.notifyPrepared.
	 */
	void setOnPreparedListener(OnPreparedListener listener);

	void setOnCompletionListener(OnCompletionListener listener);

	void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

	void setOnSeekCompleteListener(OnSeekCompleteListener listener);

	void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

	/**
	 * With no listener set, MediaPlayerBase.notifyError reports the error as unhandled (false).
	 */
	void setOnErrorListener(OnErrorListener listener);

	/**
	 * Gets every info code, including 3, 701 and 702, which MediaPlayerBase first routes to the
	 * start-showing and player listeners.
	 */
	void setOnInfoListener(OnInfoListener listener);

	void setOnVideoStartShowingListener(OnVideoStartShowingListener listener);

	void setPlayerListener(PlayerListener listener);

	/**
	 * The shown players accept this listener and drop it, so it is never called through them.
	 */
	void setOnUpdateSurfaceListener(OnUpdateSurfaceListener listener);

	void setOnTimedTextListener(OnTimedTextListener listener);

	void setOnDepInfoListener(OnDepInfoListener listener);

	void setOnMediaPlayerCreatedListener(IOnMediaPlayerCreatedListener listener);

	void setOnCacheStatusInfoListener(IOnCacheStatusInfoListener listener);

	void setTvkAdvListener(ITvkAdvListener listener);

	interface OnPreparedListener {
		void onPrepared(IMediaPlayerInter player);
	}

	interface OnCompletionListener {
		void onCompletion(IMediaPlayerInter player);
	}

	interface OnBufferingUpdateListener {
		void onBufferingUpdate(IMediaPlayerInter player, int percent);
	}

	interface OnSeekCompleteListener {
		void onSeekComplete(IMediaPlayerInter player);
	}

	interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(IMediaPlayerInter player, int width, int height);
	}

	interface OnErrorListener {
		/** True when the error was handled. */
		boolean onError(IMediaPlayerInter player, int what, int extra, Throwable throwable);
	}

	/**
	 * Its result becomes notifyInfo's return value, which is false when no listener is set.
	 */
	interface OnInfoListener {
		boolean onInfo(IMediaPlayerInter player, int what, int extra);
	}

	/** The first frame is on the surface. */
	interface OnVideoStartShowingListener {
		void onVideoStartShowing(IMediaPlayerInter player);
	}

	/** The player ran out of data (buffering) and got data again. */
	interface PlayerListener {
		void onNoVideoData(IMediaPlayerInter player);

		void onHaveVideoData(IMediaPlayerInter player);
	}

	interface OnUpdateSurfaceListener {
		/**
		 * Unlike the other listeners it gets no player object, only the player type and raw codes.
		 */
		void onUpdateSurface(IMediaPlayer.PlayerType playerType, int decodeType, int errorCode, int varIndex);
	}

	interface OnTimedTextListener {
		void onTimedText(IMediaPlayerInter player, String text);
	}

	interface OnDepInfoListener {
		void onDepInfo(IMediaPlayerInter player, String info);
	}

	interface IOnMediaPlayerCreatedListener {
		void onMediaPlayerCreated();
	}

	interface IOnCacheStatusInfoListener {
		void onCacheStatusInfo(int cacheStatus, String description, Bundle extra);
	}

	interface ITvkAdvListener {
		int EVENT_AD_PREPARING = 2;
		int EVENT_AD_PREPARED = 3;

		/** Event 1 is a click on the ad detail, with its page under "advUrl". */
		void onTvkAdvEvent(int event, Bundle extra);
	}
}
