/*
 * WifiPreloadTask posts this task to the player's handler; it stores the preload result on the
 * player from the handler's thread.
 */
package com.tencent.mtt.video.internal.player;

import com.tencent.mtt.video.internal.preload.PreloadTask;

class PreloadResultApplyTask implements Runnable {
    final PreloadTask result;
    final WifiPreloadTask task;

    PreloadResultApplyTask(final WifiPreloadTask task, final PreloadTask result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        this.task.player.preloadTask = this.result;
    }
}
