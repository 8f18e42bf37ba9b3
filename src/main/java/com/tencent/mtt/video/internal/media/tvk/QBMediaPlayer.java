package com.tencent.mtt.video.internal.media.tvk;

import com.tencent.mtt.video.internal.media.IMediaPlayer;

/**
 * Player types as numbers, the way the video SDK reports them.
 */
public class QBMediaPlayer {
	/** The type whose value() is type; UNKNOW for a number no type has. */
	public static IMediaPlayer.PlayerType convertPlayerType(int type) {
		for (IMediaPlayer.PlayerType playerType : IMediaPlayer.PlayerType.values()) {
			if (playerType.value() == type) {
				return playerType;
			}
		}
		return IMediaPlayer.PlayerType.UNKNOW;
	}
}
