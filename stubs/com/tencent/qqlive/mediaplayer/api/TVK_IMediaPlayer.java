/*
 * Stand-in for the video SDK's (com.tencent.qqlive.mediaplayer.api) player interface and its
 * listeners. Completion and the other extended events reach the OnExtendEventListener.
 */
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.tencent.mtt.video.internal.media.tvk.OnExtendEventListener;

public interface TVK_IMediaPlayer {
	interface OnVideoPreparingListener {
		void onVideoPreparing(TVK_IMediaPlayer player);
	}

	interface OnVideoPreparedListener {
		void onVideoPrepared(TVK_IMediaPlayer player);
	}

	interface OnSeekCompleteListener {
		void onSeekComplete(TVK_IMediaPlayer player);
	}

	interface OnErrorListener {
		boolean onError(TVK_IMediaPlayer player, int model, int what, int extra, String detail, Object info);
	}

	interface OnInfoListener {
		boolean onInfo(TVK_IMediaPlayer player, int what, Object extra);
	}

	interface OnPermissionTimeoutListener {
		void onPermissionTimeout(TVK_IMediaPlayer player);
	}

	interface OnPreAdListener {
		void onPreAdPreparing(TVK_IMediaPlayer player);

		void onPreAdPrepared(TVK_IMediaPlayer player, long duration);
	}

	interface OnAdClickedListener {
		void onAdSkipClick(TVK_IMediaPlayer player, boolean isForce);

		void onAdFullScreenClick(TVK_IMediaPlayer player);

		void onAdExitFullScreenClick(TVK_IMediaPlayer player);

		void onAdWarnerTipClick(TVK_IMediaPlayer player);

		void onLandingViewClosed(TVK_IMediaPlayer player);

		void onAdReturnClick(TVK_IMediaPlayer player);

		void onAdDetailClick(TVK_IMediaPlayer player, TVK_NetVideoInfo.ADPageInfo pageInfo);
	}

	void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition,
			long startPosition, long skipEndPosition);

	void start();

	void pause();

	void stop();

	void release();

	void seekTo(int position);

	boolean isPlaying();

	long getCurrentPostion();

	long getDuration();

	int getVideoWidth();

	int getVideoHeight();

	String getData(int id);

	byte[] getByteData(int id);

	/** Extended queries and commands by number; null for one it doesn't know. */
	Object getExtendMediaInfo(int what, Bundle param);

	void setDisplay(Surface surface);

	void setDisplay(SurfaceHolder holder);

	void setView(ViewGroup view);

	void setOnVideoPreparedListener(OnVideoPreparedListener listener);

	void setOnSeekCompleteListener(OnSeekCompleteListener listener);

	void setOnErrorListener(OnErrorListener listener);

	void setOnInfoListener(OnInfoListener listener);

	void setOnPreAdListener(OnPreAdListener listener);

	void setOnAdClickedListener(OnAdClickedListener listener);

	void setOnExtendEventListener(OnExtendEventListener listener);
}
