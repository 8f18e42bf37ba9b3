/*
 * Passes MediaPlayer video size changes to the owning SystemMediaPlayer's listener, with that
 * player as the source.
 */
package com.tencent.mtt.video.internal.media;

import android.media.MediaPlayer;

import com.tencent.common.utils.LogUtils;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

	final SystemMediaPlayer player;

	VideoSizeListener(SystemMediaPlayer player) {
		this.player = player;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		LogUtils.d("SystemMediaPlayer", "!!!onVideoSizeChanged");
		// Nothing is forwarded when no size listener is set, and the change is then dropped.
		if (player.videoSizeChangedListener != null) {
			player.videoSizeChangedListener.onVideoSizeChanged(player, width, height);
		}
	}

}
