/*
 * Stand-in for the video SDK's (com.tencent.qqlive.mediaplayer.api) player: plays the video an id
 * names with android.media.MediaPlayer and reports its events in the SDK's terms (prepared, seek
 * complete and error to their listeners; completion, buffering, size, first frame and info as
 * extended events 100, 4, 8, 10, 2/3 and 20).
 */
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.tencent.mtt.video.internal.media.tvk.OnExtendEventListener;

class SystemTvkPlayer implements TVK_IMediaPlayer, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener,
		MediaPlayer.OnSeekCompleteListener {
	/** Error model of failures of the playing itself. */
	static final int MODEL_PLAYER = 1;

	private final MediaPlayer mediaPlayer = new MediaPlayer();
	private boolean prepared = false;
	private long startPosition = 0;

	private OnVideoPreparedListener preparedListener;
	private OnSeekCompleteListener seekCompleteListener;
	private OnErrorListener errorListener;
	private OnInfoListener infoListener;
	private OnExtendEventListener extendEventListener;

	SystemTvkPlayer() {
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
	}

	@Override
	public void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo,
			String definition, long startPosition, long skipEndPosition) {
		String url = TVK_SDKMgr.getVideoUrl(videoInfo.vid);
		TVK_SDKMgr.log("openMediaPlayer: " + videoInfo.vid + " at " + url);
		this.startPosition = startPosition;
		try {
			// a player stopped after an earlier video opens the next one from the idle state
			mediaPlayer.reset();
			mediaPlayer.setDataSource(context, Uri.parse(url));
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			if (errorListener != null) {
				errorListener.onError(this, MODEL_PLAYER, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, String.valueOf(e), null);
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		if (startPosition > 0) {
			mediaPlayer.seekTo((int) startPosition);
		}
		if (preparedListener != null) {
			preparedListener.onVideoPrepared(this);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		extendEvent(100, null);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		prepared = false;
		if (errorListener != null) {
			errorListener.onError(this, MODEL_PLAYER, what, extra, "", null);
		}
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
			extendEvent(10, null);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			extendEvent(2, null);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			extendEvent(3, null);
		}
		if (infoListener != null) {
			infoListener.onInfo(this, what, extra);
		}
		Bundle bd = new Bundle();
		bd.putInt("what", what);
		bd.putInt("extra", extra);
		extendEvent(20, bd);
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		extendEvent(4, percent);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Bundle bd = new Bundle();
		bd.putInt("width", width);
		bd.putInt("height", height);
		extendEvent(8, bd);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (seekCompleteListener != null) {
			seekCompleteListener.onSeekComplete(this);
		}
	}

	private void extendEvent(int event, Object obj) {
		if (extendEventListener != null) {
			extendEventListener.OnExtendEvent(event, obj);
		}
	}

	@Override
	public void start() {
		if (prepared) {
			mediaPlayer.start();
		}
	}

	@Override
	public void pause() {
		if (prepared) {
			mediaPlayer.pause();
		}
	}

	@Override
	public void stop() {
		if (prepared) {
			mediaPlayer.stop();
			prepared = false;
		}
	}

	@Override
	public void release() {
		prepared = false;
		mediaPlayer.release();
	}

	@Override
	public void seekTo(int position) {
		if (prepared) {
			mediaPlayer.seekTo(position);
		}
	}

	@Override
	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	@Override
	public long getCurrentPostion() {
		return prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public long getDuration() {
		return prepared ? mediaPlayer.getDuration() : 0;
	}

	@Override
	public int getVideoWidth() {
		return prepared ? mediaPlayer.getVideoWidth() : 0;
	}

	@Override
	public int getVideoHeight() {
		return prepared ? mediaPlayer.getVideoHeight() : 0;
	}

	/** The stand-in keeps no SDK data. */
	@Override
	public String getData(int id) {
		return null;
	}

	@Override
	public byte[] getByteData(int id) {
		return null;
	}

	/**
	 * Knows 11 (pause), 13 (is live: no duration), 15 (screen on, "screenOn"), 16 (audio track,
	 * "index") and 37 (volume, "leftVolume"/"rightVolume").
	 */
	@Override
	public Object getExtendMediaInfo(int what, Bundle param) {
		switch (what) {
			case 11:
				pause();
				return null;
			case 13:
				return prepared && mediaPlayer.getDuration() <= 0;
			case 15:
				mediaPlayer.setScreenOnWhilePlaying(param.getBoolean("screenOn"));
				return null;
			case 16:
				try {
					mediaPlayer.selectTrack(param.getInt("index"));
					return Boolean.TRUE;
				} catch (RuntimeException e) {
					return Boolean.FALSE;
				}
			case 37:
				mediaPlayer.setVolume(param.getFloat("leftVolume"), param.getFloat("rightVolume"));
				return null;
			default:
				return null;
		}
	}

	@Override
	public void setDisplay(Surface surface) {
		mediaPlayer.setSurface(surface);
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
		mediaPlayer.setDisplay(holder);
	}

	/** The ad view's container; the stand-in plays no ads. */
	@Override
	public void setView(ViewGroup view) {
	}

	@Override
	public void setOnVideoPreparedListener(OnVideoPreparedListener listener) {
		preparedListener = listener;
	}

	@Override
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		seekCompleteListener = listener;
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		infoListener = listener;
	}

	/** The stand-in plays no ads, so the ad listeners are never called. */
	@Override
	public void setOnPreAdListener(OnPreAdListener listener) {
	}

	@Override
	public void setOnAdClickedListener(OnAdClickedListener listener) {
	}

	@Override
	public void setOnExtendEventListener(OnExtendEventListener listener) {
		extendEventListener = listener;
	}
}
