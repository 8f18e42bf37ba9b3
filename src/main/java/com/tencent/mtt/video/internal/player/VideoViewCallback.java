package com.tencent.mtt.video.internal.player;

import android.view.View;

/**
 * Player events that a SniffVideoProxy passes on to the view that hosts it.
 */
public interface VideoViewCallback {
    void onAttachVideoView(View attachedView, int curMode, int toMode);

    void onPrepared();

    void onVideoStartShowing();

    void onCompletion();

    void onSeekComplete();

    void onError();

    void onPlayerDestroyed();
}
