package com.tencent.mtt.video.internal.player.ui;

/**
 * Posted after the video view changed size: fits the surface to the new size in the current frame
 * mode.
 */
class LayoutRunnable implements Runnable {
    final WonderVideoView owner;

    LayoutRunnable(WonderVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateVideoFrameMode(owner.frameMode);
    }
}
