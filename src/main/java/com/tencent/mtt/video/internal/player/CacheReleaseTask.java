/*
 * Runnable that, when run, cancels the shared VideoPreloadManager's preload for the URL it was
 * built with.
 */
package com.tencent.mtt.video.internal.player;

import com.tencent.mtt.video.internal.preload.VideoPreloadManager;

class CacheReleaseTask implements Runnable {
    final String url;
    final H5VideoPlayer player;

    CacheReleaseTask(H5VideoPlayer player, final String url) {
        this.player = player;
        this.url = url;
    }

    @Override
    public void run() {
        VideoPreloadManager.getInstance().cancelPreload(this.url);
    }
}
