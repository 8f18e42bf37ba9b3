package com.tencent.mtt.video.export;

/**
 * A player of the module as the host lists it (IQbVideoManager.getVideoPlayerList).
 */
public interface IMTTVideoPlayer {
}
