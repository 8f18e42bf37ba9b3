package com.tencent.mtt.video.export;

import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.export.ISdkVideoClient;

/** The host's video service that keeps one player active across the apps that embed the module. */
interface ISdkVideoService {
    void registClient(ISdkVideoClient client, int type);

    void unRegistClient();

    /** The calling client starts playing info. */
    void switchServicePlay(in H5VideoInfo info);

    /** The calling client becomes the active one. */
    void requestActive();
}
