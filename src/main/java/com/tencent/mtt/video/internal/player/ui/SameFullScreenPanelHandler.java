package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 2 closes the panel's menu (3 s after it opened); message 3 lays the panel's parent out
 * again after a window visibility or focus change.
 */
class SameFullScreenPanelHandler extends Handler
{
    final SameFullScreenPanel owner;

    SameFullScreenPanelHandler(SameFullScreenPanel owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
            owner.hideMenu();
            break;
        case 3:
            owner.requestParentLayout();
            break;
        default:
            break;
        }
    }
}
