/*
 * Wraps an episode-info lookup for one URL in a Callable so it can run on an executor. call()
 * returns the H5VideoEpisodeInfo that the video data manager gives for that URL, and any exception
 * it throws reaches whoever runs the task.
 */
package com.tencent.mtt.video.internal.player;

import com.tencent.mtt.video.browser.export.data.H5VideoEpisodeInfo;
import com.tencent.mtt.video.internal.engine.VideoManager;

import java.util.concurrent.Callable;

class EpisodeInfoTask implements Callable {
    final String url;
    final H5VideoEpisodeLoader provider;

    EpisodeInfoTask(H5VideoEpisodeLoader provider, String url) {
        this.provider = provider;
        this.url = url;
    }

    @Override
    public Object call() throws Exception {
        return fetchEpisodeInfo();
    }

    public H5VideoEpisodeInfo fetchEpisodeInfo() throws Exception {
        return VideoManager.getInstance().getH5VideoDataManager().getEpisodeInfo(this.url);
    }
}
