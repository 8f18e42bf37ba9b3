package com.tencent.mtt.video.export;

/** A player process as the host's video service sees it. */
interface ISdkVideoClient {
    /** Another client became the active player: this one must stop being active. */
    void deActivePlayer();
}
