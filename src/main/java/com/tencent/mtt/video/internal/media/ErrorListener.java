/*
 * Adapts the Android MediaPlayer error callback to the owning SystemMediaPlayer's own error
 * listener, with no extra information.
 */
package com.tencent.mtt.video.internal.media;

import android.media.MediaPlayer;

import com.tencent.common.utils.LogUtils;

class ErrorListener implements MediaPlayer.OnErrorListener {

	final SystemMediaPlayer player;

	ErrorListener(SystemMediaPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtils.d("SystemMediaPlayer", "!!!onError");
		if (player.errorListener != null) {
			player.errorListener.onError(player, what, extra, null);
		}
		// Returning true marks the error as handled, so Android does not go on to call the
		// completion listener.
		return true;
	}

}
