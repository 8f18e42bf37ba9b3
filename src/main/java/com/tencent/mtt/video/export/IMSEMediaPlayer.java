package com.tencent.mtt.video.export;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;

/**
 * A media-source-extension player that the host supplies; the module drives it through
 * MseMediaPlayerAdapter.
 */
public interface IMSEMediaPlayer {
	interface IListener {
		void onPrepared(IMSEMediaPlayer mp);

		void onCompletion(IMSEMediaPlayer mp);

		boolean onInfo(IMSEMediaPlayer mp, int what, int extra);

		void onBufferingUpdate(IMSEMediaPlayer mp, int percent);

		void onSeekComplete(IMSEMediaPlayer mp);

		void onVideoSizeChanged(IMSEMediaPlayer mp, int width, int height);

		boolean onError(IMSEMediaPlayer mp, int what, int extra, Throwable throwable);

		void onVideoStartShowing(IMSEMediaPlayer mp);

		void onNoVideoData(IMSEMediaPlayer mp);

		void onHaveVideoData(IMSEMediaPlayer mp);

		void onTimedText(IMSEMediaPlayer mp, String text);

		void onDepInfo(IMSEMediaPlayer mp, String json);

		void onCacheStatusInfo(int playerFlag, String url, Bundle data);

		void onMediaPlayerCreated();
	}

	void setListener(IListener listener);

	void setSurface(Surface surface);

	void setWakeMode(Context context, int mode);

	void prepareAsync();

	void prepareAsyncEx();

	void getMetadata(boolean updateOnly, boolean applyFilter);

	void start();

	void pause();

	void stop();

	void seekTo(int msec);

	void pause_player_and_download();

	void set_pause_when_back();

	void release();

	void reset();

	boolean isPlaying();

	boolean isLiveStreaming();

	int getCurrentPosition();

	int getDuration();

	void setVideoVolume(float left, float right);

	void setupDecode(int decode, int decodeMode);

	int getVideoWidth();

	int getVideoHeight();

	String getData(int type);

	byte[] getByteData(int type);

	boolean setSwitchStream(int index, int startSec);

	void setScreenOnWhilePlaying(boolean screenOn);

	int getCurAudioTrackIdxWrap();

	boolean setAudioTrack(int index);

	Object[] getValidAudioTrackTitlesWrap();

	String getJumpUrl(Object jumpUrlObject);

	int getCurrentSpeed();

	long getFileSize();

	long getDownloadedSize();

	long getDownloadCostTime();

	int getHttpStatus();

	long getRealTimeDownloadedLen();

	long getConnTime();

	void pauseCacheTask(boolean force);

	void resumeCacheTask(boolean invalidPauseTask);

	long getCacheReadPosition();

	long getPlayTime();

	Object misCallMothed(int fromType, Bundle arguments);
}
