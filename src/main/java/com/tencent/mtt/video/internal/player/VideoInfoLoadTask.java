/*
 * Starts a new video: the player state is reset, the proxy then receives the info, and playback
 * starts last.
 */
package com.tencent.mtt.video.internal.player;

import com.tencent.mtt.video.export.H5VideoInfo;

class VideoInfoLoadTask implements Runnable {
    final H5VideoInfo videoInfo;
    final H5VideoPlayer player;

    VideoInfoLoadTask(H5VideoPlayer player, final H5VideoInfo videoInfo) {
        this.player = player;
        this.videoInfo = videoInfo;
    }

    @Override
    public void run() {
        this.player.resetState();
        this.player.proxy.setVideoInfo(this.videoInfo);
        this.player.startPlayback(this.videoInfo);
    }
}
