package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 (LAYOUT_MESSAGE), sent after a window focus change, lays the video view's parent out
 * again.
 */
class WonderHandler extends Handler {
    final WonderVideoView owner;

    WonderHandler(WonderVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == WonderVideoView.LAYOUT_MESSAGE) {
            owner.requestParentLayout();
        }
    }
}
