/*
 * Near the end of playback, shows a toast about the next video. The toast names the next local
 * file's title when the local lister finds one, and is a generic hint otherwise. While playing but
 * not yet past the threshold, or in screen mode 101, it posts the player's autoNextRunnable again
 * after 5000 ms.
 */
package com.tencent.mtt.video.internal.player;

import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.internal.resource.VideoResources;

class NextVideoHintTask implements Runnable {

    final H5VideoPlayer player;

    NextVideoHintTask(H5VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (this.player.isPlaying()) {
            // With duration 60000 and position 52000, 50000 < 52000, so the hint path runs; at
            // position 40000 it reschedules instead.
            if (this.player.getDuration() - 10000 < this.player.getCurrentPosition() && this.player.screenController.getScreenMode() != 101) {
                // A lister that finds no next local info falls through to the generic hint, and a
                // found info with a null H5VideoInfo shows nothing.
                if (this.player.localFileLister != null && this.player.localFileLister.fetchNextLocalInfo()) {
                    final H5VideoInfo nextInfo = this.player.localFileLister.getNextVideoInfo();
                    if (nextInfo != null) {
                        this.player.uiController.makeText(VideoResources.getString("video_hint_to_play_next_local_video") + " " + nextInfo.mWebTitle);
                    }
                }
                else {
                    this.player.uiController.makeText(VideoResources.getString("video_hint_to_play_next_video"));
                }
            }
            else {
                this.player.handler.postDelayed(this.player.autoNextRunnable, 5000L);
            }
        }
    }
}
