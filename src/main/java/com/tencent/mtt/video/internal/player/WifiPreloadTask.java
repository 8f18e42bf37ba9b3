/*
 * Works on Wi-Fi only. It cancels any preload of the given URL, builds the player's request
 * headers from the video info, and preloads the video URL with those headers. It then posts the
 * result back to the player's handler.
 */
package com.tencent.mtt.video.internal.player;

import com.tencent.common.http.Apn;
import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.internal.preload.PreloadTask;
import com.tencent.mtt.video.internal.preload.VideoPreloadManager;

class WifiPreloadTask implements Runnable {
    final String url;
    final H5VideoInfo videoInfo;
    final H5VideoPlayer player;

    WifiPreloadTask(H5VideoPlayer player, final String url, final H5VideoInfo videoInfo) {
        this.player = player;
        this.url = url;
        this.videoInfo = videoInfo;
    }

    @Override
    public void run() {
        if (!Apn.isWifiMode()) {
            return;
        }
        if (this.url != null) {
            // A null url skips the cancellation.
            VideoPreloadManager.getInstance().cancelPreload(this.url);
        }
        // The headers must be built before startPreload reads player.requestHeaders.
        this.player.buildRequestHeaders(this.videoInfo);
        final PreloadTask result = VideoPreloadManager.getInstance().startPreload(this.videoInfo.mVideoUrl, this.player.requestHeaders);
        this.player.handler.post(new PreloadResultApplyTask(this, result));
    }
}
