package com.tencent.mtt.video.internal.media;

/**
 * The owner of a player, asked by the player to release the video of the given player type, e.g.
 * when its decoder is needed elsewhere.
 */
public interface ICallBackForReleaseUI {

	void releaseVideo(int playerType, boolean force);
}
