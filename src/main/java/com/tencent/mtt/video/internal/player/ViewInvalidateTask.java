/*
 * Redraws the player's video view only when the view exists and the screen controller reports its
 * window showing.
 */
package com.tencent.mtt.video.internal.player;

class ViewInvalidateTask implements Runnable {

    final H5VideoPlayer player;

    ViewInvalidateTask(H5VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (this.player.videoView != null && this.player.screenController.isWindowShowing()) {
            this.player.videoView.invalidate();
        }
    }
}
