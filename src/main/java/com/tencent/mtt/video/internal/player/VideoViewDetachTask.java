package com.tencent.mtt.video.internal.player;

/**
 * Runs on the main thread after a VideoView's video completed: the decoder is given back, and
 * play starts the video afresh.
 */
class VideoViewDetachTask implements Runnable {
    final VideoView view;

    VideoViewDetachTask(VideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (this.view.videoPlayer instanceof H5VideoPlayer) {
            ((H5VideoPlayer) this.view.videoPlayer).releasePlayer(false);
        }
    }
}
