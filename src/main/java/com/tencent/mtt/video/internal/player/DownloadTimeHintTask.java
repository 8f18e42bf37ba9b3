/*
 * Runnable that shows the reduce-all-time download hint only while playback has not yet reached
 * position 1000.
 */
package com.tencent.mtt.video.internal.player;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.resource.VideoResources;

class DownloadTimeHintTask implements Runnable {

    final H5VideoPlayer player;

    DownloadTimeHintTask(H5VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        LogUtils.d("H5VideoPlayer", "getCurrentPosition2 = " + this.player.getCurrentPosition());
        // A position of 800 shows the toast; a position of 1000 or more shows nothing.
        if (this.player.getCurrentPosition() < 1000) {
            this.player.uiController.makeText(VideoResources.getString("video_download_reduce_all_time"));
        }
    }
}
